/*
 * Builds a path under the app files directory ending in a separator, so 'plug' gives '<files
 * dir>/plug/'; create makes missing directories first.
 */
package com.talnora.googlepay.plug.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/**
	 * 应用文件目录下的子目录, 以分隔符结尾
	 */
	public static String getRealPath(Context context, String dirName, boolean create) {
		File dir = new File(context.getFilesDir(), dirName);
		if (create) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
