/*
 * Passes every received broadcast intent unchanged to the listener given at construction; that
 * listener must not be null, or the first broadcast throws.
 */
package com.talnora.googlepay.plug.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收插件储值结果的广播
 */
public class GooglePurchReceiver extends BroadcastReceiver {

	public interface GooglePurchListener {
		void onPayReturn(Intent intent);
	}

	private final GooglePurchListener listener;

	public GooglePurchReceiver(GooglePurchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onPayReturn(intent);
	}
}
