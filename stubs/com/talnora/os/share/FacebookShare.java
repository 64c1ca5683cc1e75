/*
 * Stand-in for Facebook's feed share. It logs (tag "facebook") the post it is handed and answers
 * the listener: a post with an http(s) link succeeds, one without fails.
 */
package com.talnora.os.share;

import android.content.Context;
import android.util.Log;

import com.talnora.os.callback.FbFeedCallback;

public class FacebookShare {

	public static void share(Context context, String link, String caption, String description, String linkName,
			String picture, FbFeedCallback.FbFeedListener listener) {
		Log.i("facebook", "share link=" + link + " caption=" + caption + " description=" + description
				+ " linkName=" + linkName + " picture=" + picture);
		if (link != null && link.startsWith("http")) {
			listener.onSuccess();
		} else {
			listener.onFail();
		}
	}
}
