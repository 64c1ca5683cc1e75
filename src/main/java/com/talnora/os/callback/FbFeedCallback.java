/*
 * Nests the listener that efunShare hands to the Facebook share.
 */
package com.talnora.os.callback;

public class FbFeedCallback {

	public interface FbFeedListener {
		void onSuccess();

		void onFail();
	}
}
