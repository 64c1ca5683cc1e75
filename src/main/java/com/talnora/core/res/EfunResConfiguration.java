/*
 * Reads game settings from string resources found by name at runtime; a missing name yields
 * identifier 0, for which getString throws Resources.NotFoundException.
 */
package com.talnora.core.res;

import android.content.Context;

/**
 * 游戏在strings.xml里的配置
 */
public class EfunResConfiguration {

	public static String getGameCode(Context context) {
		return getString(context, "efunGameCode");
	}

	public static String getAppPlatform(Context context) {
		return getString(context, "efunAppPlatform");
	}

	private static String getString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
