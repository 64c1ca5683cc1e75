package com.talnora.googlepay.plug.callback;

/**
 * 插件储值的回调
 */
public interface GooglePurchPlugCallBack {
	/** 插件下载中 */
	void downloading();

	/** 插件储值结束 */
	void finishedPurch(String efunOrderId, int purchaseState);

	/** 使用游戏包内储值 */
	void nativePurch();
}
