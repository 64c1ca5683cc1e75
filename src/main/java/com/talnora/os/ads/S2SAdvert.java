/*
 * Implements the service-to-service listener callbacks that start the ad SDKs and push messaging.
 * On every run, the service starts AppsFlyer and Chartboost. It then requests dynamic URLs and
 * passes the cached preferred and spare URLs to the push manager. The one-time hook is empty, and
 * stop and destroy shut down Chartboost.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.content.Intent;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.pushnotification.task.EfunPushManager;

/**
 * Service2Service 回调
 *
 */
public class S2SAdvert implements S2SListener {
	/**
	 * These keep the last URLs read from the cached UrlBean and are null until one is found.
	 */
	private String preferredUrl ;
	private String sparedUrl ;

	// 服务会频繁的调用这个方法
	@Override
	public void s2sRunEvery(Context context, Intent intent, int startId) {

		AdvertUtil.AdsAppflyer.appFlyer(context);
		//广告初始化
		AdvertUtil.AdsChartboost.init();

		// The callback only logs a null result; the URLs below are read from getUrlBean right
		// after this call.
		EfunDynamicUrl.initDynamicUrl(context, EfunResConfiguration.getGameCode(context), "http://sdk.preferred.example", "http://sdk.spare.example",
				new EfunCommandCallBack() {
					@Override
					public void cmdCallBack(EfunCommand cmd) {
						UrlBean urlBean = ((EfunDynamicUrlCmd) cmd).getResult();
						if (urlBean == null) {
							EfunLogUtil.logW("urlbean is null in response");
							return;
						}
					}
				});
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(context);
		// With no cached bean, push gets the previous run's URLs, or null on the first run.
		if (urlBean != null){
			preferredUrl = urlBean.getEfunGamePreferredUrl();
			sparedUrl = urlBean.getEfunGameSpareUrl();
		}
		EfunPushManager.getInstance()
				.setGameCode(context, EfunResConfiguration.getGameCode(context))
				.setPreUrl(context, preferredUrl).setSpareUrl(context, sparedUrl)
				.setPushConfig(context,"push.example","")
				.setAppPlatform(context, EfunResConfiguration.getAppPlatform(context))
				.startPush(context);
	}

	// 只会执行一次，用来初始化一些只能调用一次的广告sdk
	@Override
	public void onlyOnceForADS(Context context, Intent intent, int startId) {

	}

	// 在最后即将删除的时候
	@Override
	public void s2sonDestroy(Context context) {
		AdvertUtil.AdsChartboost.destory();
	}

	@Override
	public void s2sResultRunOnlyOne(Context context) {
		AdvertUtil.AdsFacebook.facebook(context);
		AdvertUtil.AdsAdwords.Adwords(context);
	}

	@Override
	public void s2sonStopServic(Context context,
			Intent intent) {
		AdvertUtil.AdsChartboost.stopService();
	}
}
