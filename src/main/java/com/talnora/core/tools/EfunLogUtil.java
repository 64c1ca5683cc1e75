/*
 * Wraps Android logging under the tag efun: debug and info lines are dropped until enabled, both
 * start off, and warnings always print.
 */
package com.talnora.core.tools;

import android.util.Log;

/**
 * SDK日志, 调试和信息日志可以分别打开
 */
public class EfunLogUtil {

	private static final String TAG = "efun";
	private static boolean debug = false;
	private static boolean info = false;

	public static void enableDebug(boolean enable) {
		debug = enable;
	}

	public static void enableInfo(boolean enable) {
		info = enable;
	}

	public static void logD(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	public static void logI(String msg) {
		if (info) {
			Log.i(TAG, msg);
		}
	}

	public static void logW(String msg) {
		Log.w(TAG, msg);
	}
}
