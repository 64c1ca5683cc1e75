/*
 * Stand-in for the push notification service. It keeps what the setters hand it and startPush
 * only logs (tag "push") the registration that it would make.
 */
package com.talnora.pushnotification.task;

import android.content.Context;
import android.util.Log;

public class EfunPushManager {

	private static final EfunPushManager instance = new EfunPushManager();
	private String gameCode;
	private String preUrl;
	private String spareUrl;
	private String pushConfig;
	private String appPlatform;

	public static EfunPushManager getInstance() {
		return instance;
	}

	public EfunPushManager setGameCode(Context context, String gameCode) {
		this.gameCode = gameCode;
		return this;
	}

	public EfunPushManager setPreUrl(Context context, String preUrl) {
		this.preUrl = preUrl;
		return this;
	}

	public EfunPushManager setSpareUrl(Context context, String spareUrl) {
		this.spareUrl = spareUrl;
		return this;
	}

	public EfunPushManager setPushConfig(Context context, String host, String key) {
		this.pushConfig = host + " " + key;
		return this;
	}

	public EfunPushManager setAppPlatform(Context context, String appPlatform) {
		this.appPlatform = appPlatform;
		return this;
	}

	public void startPush(Context context) {
		Log.i("push", "startPush gameCode=" + gameCode + " preUrl=" + preUrl + " spareUrl=" + spareUrl
				+ " config=" + pushConfig + " platform=" + appPlatform);
	}
}
