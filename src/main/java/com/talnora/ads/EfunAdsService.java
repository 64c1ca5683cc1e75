/*
 * Forwards service lifecycle events to one S2SAdvert built in onCreate. Each start calls
 * s2sRunEvery, the first start of this instance also calls onlyOnceForADS, and a flag in the
 * efun_ads preferences limits s2sResultRunOnlyOne to once until app data is cleared.
 */
package com.talnora.ads;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.talnora.ads.callback.S2SListener;
import com.talnora.os.ads.S2SAdvert;

/**
 * 广告服务, 在各个时机调用S2SListener
 */
public class EfunAdsService extends Service {

	private S2SListener s2sListener;

	@Override
	public void onCreate() {
		super.onCreate();
		s2sListener = new S2SAdvert();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// startId为1是服务创建后的第一次启动
		if (startId == 1) {
			s2sListener.onlyOnceForADS(this, intent, startId);
		}
		s2sListener.s2sRunEvery(this, intent, startId);
		SharedPreferences preferences = getSharedPreferences("efun_ads", MODE_PRIVATE);
		if (!preferences.getBoolean("s2sResultRunOnlyOne", false)) {
			preferences.edit().putBoolean("s2sResultRunOnlyOne", true).apply();
			s2sListener.s2sResultRunOnlyOne(this);
		}
		// START_STICKY lets Android recreate the service after killing it, and such a restart may
		// pass a null intent.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		s2sListener.s2sonStopServic(this, rootIntent);
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onDestroy() {
		s2sListener.s2sonDestroy(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
