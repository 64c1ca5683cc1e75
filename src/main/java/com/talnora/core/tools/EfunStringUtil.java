/*
 * Makes a base address end in '/': 'a' becomes 'a/', and null stays null.
 */
package com.talnora.core.tools;

public class EfunStringUtil {

	/**
	 * 地址以"/"结尾, 调用者在后面接上路径
	 */
	public static String checkUrl(String url) {
		if (url != null && !url.endsWith("/")) {
			return url + "/";
		}
		return url;
	}
}
