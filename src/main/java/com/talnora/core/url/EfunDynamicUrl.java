/*
 * Starts the background address fetch and reads back what it saved; both sides use urlBean.cf in
 * the app files directory, so getUrlBean sees data only after an earlier fetch succeeded.
 */
package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * 游戏动态地址: 从服务器获取并保存在本地
 */
public class EfunDynamicUrl {

	public static void initDynamicUrl(Context context, String gameCode, String preferredUrl, String spareUrl, EfunCommandCallBack callBack) {
		EfunDynamicUrlCmd cmd = new EfunDynamicUrlCmd();
		cmd.setGameCode(gameCode);
		cmd.setPreferredUrl(preferredUrl);
		cmd.setSpareUrl(spareUrl);
		cmd.setSaveFilePath(context.getFilesDir().getAbsolutePath());
		cmd.setCallback(callBack);
		// Returns at once; callBack later runs on the main thread even if both hosts failed.
		EfunCommandExecute.getInstance().asynExecute(context, cmd);
	}

	/**
	 * 读取保存在本地的地址, 没有时返回null
	 */
	public static UrlBean getUrlBean(Context context) {
		File file = new File(context.getFilesDir(), "urlBean.cf");
		if (!file.isFile()) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			try {
				return (UrlBean) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
