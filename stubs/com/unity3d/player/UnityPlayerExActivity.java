/*
 * Stand-in for the Unity engine's player activity. The engine is not part of this project: this
 * activity only logs (tag "UnityPlayer") each message that the game's scripts would get.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class UnityPlayerExActivity extends Activity {

	public void UnitySendMessage(String method, String message) {
		Log.i("UnityPlayer", method + " " + message);
	}

	public void UnitySendJson(String method, Map<String, Object> map) {
		UnitySendMessage(method, new JSONObject(map).toString());
	}
}
