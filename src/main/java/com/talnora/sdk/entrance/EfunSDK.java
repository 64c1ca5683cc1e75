/*
 * Single entry point the game calls for login, payment, the ad service, a float button, sharing
 * and tracking. One shared instance keeps the channel type and float button between calls. Login
 * relies on addresses an earlier EfunDynamicUrl fetch saved, and pay goes through the purchase
 * plug-in, which may send it back to native billing.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talnora.ads.EfunAdsService;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.GoogleBilling;
import com.talnora.googlepay.plug.callback.GooglePurchPlugCallBack;
import com.talnora.googlepay.plug.entrance.GooglePurchPlugUtil;
import com.talnora.os.ads.AdvertUtil;
import com.talnora.os.share.FacebookShare;
import com.talnora.platform.login.SignInService;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * SDK入口
 */
public class EfunSDK {

	private static final EfunSDK instance = new EfunSDK();
	/**
	 * Only read by efunPay's log line.
	 */
	private String channelType;
	/** 悬浮按钮, 没有显示时为null */
	private Button floatBar;

	public static EfunSDK getInstance() {
		return instance;
	}

	public void efunChannelType(Activity activity, String channelType) {
		this.channelType = channelType;
		EfunLogUtil.logD("channelType: " + channelType);
	}

	/**
	 * 启动广告服务
	 */
	public void efunAds(Activity activity) {
		// Each call starts the service again; EfunAdsService runs its once-only callbacks on the
		// first start.
		activity.startService(new Intent(activity, EfunAdsService.class));
	}

	public void efunLogin(final Activity activity, EfunLoginEntity entity) {
		// The result is used as is; its code is not checked here, so failures also reach the
		// listener.
		LoginParameters params = SignInService.signIn(activity);
		EfunLogUtil.logI("login code: " + params.getCode() + " userId: " + params.getUserId());
		// Null until an earlier address fetch saved urlBean.cf; then plug-in config loads with the
		// preferred address and the user id as text, so 42 becomes "42".
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(activity);
		if (urlBean != null) {
			GooglePurchPlugUtil.initGooglePurchPlugBean(new EfunCommandCallBack() {
				@Override
				public void cmdCallBack(EfunCommand command) {
					EfunLogUtil.logD("googlePurchPlugBean loaded");
				}
			}, activity, EfunResConfiguration.getGameCode(activity), urlBean.getEfunGamePreferredUrl(),
					String.valueOf(params.getUserId()));
		} else {
			EfunLogUtil.logW("no game url stored, purchase plug-in config not loaded");
		}
		// Runs in both branches, after initGooglePurchPlugBean returns.
		entity.getEfunCallBack().onFinishLoginProcess(params);
	}

	public void efunPay(final Activity activity, final EfunPayEntity entity) {
		EfunLogUtil.logI("efunPay " + entity.getPayType() + " " + entity.getProductId() + " "
				+ entity.getPayMoney() + " " + entity.getPayStone() + " on channel " + channelType);
		// A null type or any type other than google is refused here, and the pay listener gets no
		// call at all.
		if (!EfunPayType.PAY_GOOGLE.equals(entity.getPayType())) {
			EfunLogUtil.logW("pay type not supported: " + entity.getPayType());
			return;
		}
		GooglePurchPlugUtil.checkPlugAndPurch(activity, entity.getUserId(), EfunResConfiguration.getGameCode(activity),
				entity.getProductId(), entity.getUserId(), entity.getCreditId(), entity.getServerCode(),
				entity.getRoleLevel(), entity.getRoleName(), entity.getRemark(), new GooglePurchPlugCallBack() {
					@Override
					public void downloading() {
						entity.getEfunCallBack().OnOthers();
					}

					@Override
					public void finishedPurch(String efunOrderId, int purchaseState) {
						// State 0 counts as success; every other state goes to OnOthers.
						if (purchaseState == 0) {
							entity.getEfunCallBack().OnSuccess();
						} else {
							entity.getEfunCallBack().OnOthers();
						}
					}

					@Override
					public void nativePurch() {
						// Reached when the plug-in hands the purchase back to in-package billing,
						// whose boolean answer picks the listener method.
						if (GoogleBilling.purchase(activity, entity.getProductId())) {
							entity.getEfunCallBack().OnSuccess();
						} else {
							entity.getEfunCallBack().OnOthers();
						}
					}
				});
	}

	/**
	 * 悬浮按钮: 1显示, 4隐藏, 5重新显示, 6移除
	 */
	public void efunPlatformByStatu(Activity activity, EfunPlatformEntity entity) {
		int statu = entity.getPlatformStatu();
		// Status 1 builds the button only when none exists; a repeated 1 falls through the chain
		// and just logs.
		if (statu == 1 && floatBar == null) {
			floatBar = new Button(activity);
			floatBar.setText("Menu");
			floatBar.setTextColor(Color.WHITE);
			floatBar.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
			activity.addContentView(floatBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
		} else if (floatBar == null) {
			return;
		} else if (statu == 4) {
			floatBar.setVisibility(View.GONE);
		} else if (statu == 5) {
			floatBar.setVisibility(View.VISIBLE);
		} else if (statu == 6) {
			((ViewGroup) floatBar.getParent()).removeView(floatBar);
			// Clearing the field lets a later status 1 build a new button.
			floatBar = null;
		}
		// Logs the resulting state, so status 4 logs 'float bar statu 4: hidden'; codes other than
		// 1, 4, 5 and 6 change nothing.
		EfunLogUtil.logI("float bar statu " + statu + ": " + (floatBar == null ? "removed" : floatBar.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
	}

	public void efunShare(Activity activity, EfunShareEntity entity) {
		// Only the facebook type is handled; others are logged and the listener is never called.
		if (EfunShareType.EFUN_SHARE_FACEBOOK.equals(entity.getShareType())) {
			FacebookShare.share(activity, entity.getShareLinkUrl(), entity.getShareCaption(), entity.getShareDescrition(),
					entity.getShareLinkName(), entity.getSharePictureUrl(), entity.getEfunCallBack());
		} else {
			EfunLogUtil.logW("share type not supported: " + entity.getShareType());
		}
	}

	public void efunTrackingEvent(Activity activity, String event) {
		AdvertUtil.AdsAppflyer.trackEvent(activity, event);
	}

	public void onResume(Activity activity) {
		EfunLogUtil.logD("onResume " + activity.getLocalClassName());
	}

	public void onPause(Activity activity) {
		EfunLogUtil.logD("onPause " + activity.getLocalClassName());
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		EfunLogUtil.logD("onActivityResult " + requestCode + " " + resultCode);
	}

	/**
	 * 停止广告服务, 解除插件储值的广播接收
	 */
	public void onDestroy(Activity activity) {
		// Stopping the service ends the ads lifecycle started by efunAds and leads to its
		// s2sonDestroy.
		activity.stopService(new Intent(activity, EfunAdsService.class));
		GooglePurchPlugUtil.unregisterReceiver(activity);
	}
}
