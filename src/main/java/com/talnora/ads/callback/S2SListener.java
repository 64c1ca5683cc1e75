package com.talnora.ads.callback;

import android.content.Context;
import android.content.Intent;

/**
 * 广告服务(Service2Service)的回调
 */
public interface S2SListener {
	/** 服务每次启动 */
	void s2sRunEvery(Context context, Intent intent, int startId);

	/** 服务第一次启动 */
	void onlyOnceForADS(Context context, Intent intent, int startId);

	/** 服务销毁 */
	void s2sonDestroy(Context context);

	/** 每次安装只执行一次 */
	void s2sResultRunOnlyOne(Context context);

	/** 任务被移除 */
	void s2sonStopServic(Context context, Intent intent);
}
