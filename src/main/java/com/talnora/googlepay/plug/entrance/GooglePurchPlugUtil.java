/*
 * Static entry points that fetch the plugin configuration, start the plugin download, and route
 * each purchase. A purchase goes to the game's own flow, waits on a download, launches the
 * installed plugin, or installs a saved APK. Three static fields are shared across calls: the
 * cached configuration, a flag marking a running download, and the single result receiver.
 * initGooglePurchPlugBean fills the cache and tries a download once the server answers. When the
 * cache is empty, checkPlugAndPurch falls back to googlePurchPlugBean.cf in the app's files
 * directory, the same directory the configuration command is given as its save path. The
 * synchronized methods share one class lock, so the check-then-set on the download flag cannot
 * interleave between them.
 */
package com.talnora.googlepay.plug.entrance;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.googlepay.plug.beans.GooglePurchPlugBean;
import com.talnora.googlepay.plug.callback.GooglePurchPlugCallBack;
import com.talnora.googlepay.plug.receiver.GooglePurchReceiver;
import com.talnora.googlepay.plug.task.DownloadGooglePurchPlugCmd;
import com.talnora.googlepay.plug.task.GooglePurchPlugBeanCmd;
import com.talnora.googlepay.plug.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * 纯净版插件的工具类
 * 
 */
public class GooglePurchPlugUtil {

	/**
	 * Set when a download command starts and cleared by its callback or by a failure to start it;
	 * keeps a second download from starting in parallel.
	 */
	private static volatile boolean downloading = false;
	/**
	 * The receiver currently waiting for a plugin payment result, or null; at most one is
	 * registered at a time.
	 */
	private static volatile GooglePurchReceiver googlePurchReceiver;
	/**
	 * Once non-null, the stored file is not read again. Each server answer replaces it, possibly
	 * with null.
	 */
	private static volatile GooglePurchPlugBean googlePurchPlugBean = null;


	/**
	 * 初始化插件相关信息
	 * 
	 * @param context
	 * @param gameCode
	 */
	public static void initGooglePurchPlugBean(final EfunCommandCallBack callBack, final Context context, final String gameCode, String gameUrl, final String efunUserName) {
		// The request built below carries the game code, this app's versionCode and its package
		// name as query parameters.
		gameUrl = EfunStringUtil.checkUrl(gameUrl);
		PackageInfo packageInfo = null;
		PackageManager manager = context.getPackageManager();
		try {
			// 获取当前程序的PackageInfo
			packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initGooglePurchPlugBean(
				context,
				new StringBuilder(String.valueOf(gameUrl)).append("gamePackage_findloginWays.shtml?gameCode=")
						.append(gameCode).append("&versionCode=").append(packageInfo.versionCode)
						.append("&packVersionCode=")
						.append(packageInfo.packageName).toString(), efunUserName, callBack);
	}

	/**
	 * 从服务器端获取配置信息
	 * 
	 * @param gameUrl
	 */
	private static void initGooglePurchPlugBean(final Context context, String gameUrl, final String efunUserName, final EfunCommandCallBack callBack) {
		// Runs without a progress display and is given the files directory as its save location.
		GooglePurchPlugBeanCmd googlePurchPlugBeanCmd = new GooglePurchPlugBeanCmd();
		googlePurchPlugBeanCmd.setGooglePurchPlugUrl(gameUrl);
		googlePurchPlugBeanCmd.setSaveFilePath(context.getFilesDir().getAbsolutePath());
		googlePurchPlugBeanCmd.setContext(context);
		googlePurchPlugBeanCmd.setEfunUserName(efunUserName);
		googlePurchPlugBeanCmd.setShowProgress(false);
		googlePurchPlugBeanCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
                GooglePurchPlugBeanCmd googlePurchPlugBeanCmd = (GooglePurchPlugBeanCmd) command;
                // The cache is filled and a download attempted before the caller is notified, so
                // the caller already sees the new configuration.
                googlePurchPlugBean = googlePurchPlugBeanCmd.getResult();
                GooglePurchPlugUtil.downloadFile(context, efunUserName, googlePurchPlugBean);
				callBack.cmdCallBack(command);
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, googlePurchPlugBeanCmd);
	}

	/**
	 * 检测插件并判断是否需要使用插件进行购买
	 * 
	 * @param context
	 * @param efunUserName
	 *            用户名
	 * @param googlePurchPlugCallBack
	 *            回掉
	 */
	public synchronized static void checkPlugAndPurch(final Context context, final String efunUserName, final String gameCode, final String paramSku, final String userId, final String creditId,
			final String serverCode, final String level, final String role, final String remark, final GooglePurchPlugCallBack googlePurchPlugCallBack) {
        // Decision order: not eligible leads to native purchase; download needed reports
        // downloading; plugin installed at the configured version launches it; otherwise a saved
        // APK is installed. Only the first two branches call back at once. The launch branch
        // reports later through finishedPurch, and the install branch calls nothing.
        GooglePurchPlugBean googlePurchPlugBean = getGooglePurchPlugBean(context);

		if (googlePurchPlugBean != null && googlePurchPlugBean.isNeedPurchPlug(context, efunUserName)) {
			if(googlePurchPlugBean!=null &&googlePurchPlugBean.isNeedDownloadPlug(context, efunUserName)){
				// If a download is already running, the caller is still told downloading but no
				// second download starts.
				if (!downloading) {
					downloadFile(context, efunUserName, googlePurchPlugBean);
					Log.i("efun", "----------------开始下载插件------------------");
				} else {
					Log.i("efun", "----------------下载插件中------------------");
				}
				googlePurchPlugCallBack.downloading();
			}else if(googlePurchPlugBean!=null &&googlePurchPlugBean.isIntentAvailable(context)){
				Log.i("efun", "----------------使用插件进行储值------------------");
				// Drops any earlier receiver so that results of an old purchase cannot reach this
				// one.
				unregisterReceiver(context);
				// The plugin must broadcast on its package + ".pay.result", e.g. "p.q.pay.result"
				// for package p.q.
				String payBroadcastAction = new StringBuilder(String.valueOf(googlePurchPlugBean.getPlugPackageName())).append(".pay.result").toString();
				googlePurchReceiver = new GooglePurchReceiver(new GooglePurchReceiver.GooglePurchListener() {
					@Override
					public void onPayReturn(Intent intent) {
						String efunOrderId = intent.getStringExtra("efunOrderId") ;
						// A missing purchaseState is read as 1001.
						int purchaseState = intent.getIntExtra("purchaseState", 1001) ;
						Log.i("efun", new StringBuilder("onPayReturn")
						.append(" efunOrderId: ").append(efunOrderId)
						.append(" purchaseState: ").append(purchaseState).toString());
						// Unregistering before notifying means each purchase reports at most one
						// result.
						unregisterReceiver(context);
						googlePurchPlugCallBack.finishedPurch(efunOrderId, purchaseState);
					}
				});
				IntentFilter filter = new IntentFilter();
				filter.addAction(payBroadcastAction);
				context.registerReceiver(googlePurchReceiver, filter);

				Intent intent = new Intent(googlePurchPlugBean.getPlugActionName());
				intent.putExtra("userId", userId);
				intent.putExtra("creditId", creditId);
				intent.putExtra("serverCode", serverCode);
				intent.putExtra("level", level);
				intent.putExtra("role", role);
				intent.putExtra("remark", remark);
				
				intent.putExtra("gameCode", gameCode);
				intent.putExtra("paramSku", paramSku);
				context.startActivity(intent);
			}else if(googlePurchPlugBean!=null){
				// Reached when no download is needed yet the plugin is not installed at this
				// version, which normally means a matching APK is already saved; the name matches
				// the one downloadFile saves to.
				String filePath = FileUtil.getRealPath(context, "efunplug", true);
				String apkSaveParh = new StringBuilder(String.valueOf(filePath)).append(googlePurchPlugBean.getPlugPackageName())
						.append("_v").append(googlePurchPlugBean.getPlugVersionCode()).append(".apk").toString();
				Log.i("efun", "apkSaveParh：" + apkSaveParh);
				if (googlePurchPlugBean.isExists(context, apkSaveParh)) {
					Log.i("efun", "----------------安装插件------------------");
				}
				installApk(context, apkSaveParh);
			}
		} else {
			Log.i("efun", "----------------使用游戏包内储值------------------");
			googlePurchPlugCallBack.nativePurch();
		}
	}

	/**
	 * 解除广播接收
	 * @param context
	 */
	public synchronized static void unregisterReceiver(Context context){
		// If unregistering throws, for example because the receiver was registered through another
		// context, the field keeps its old value.
		if (googlePurchReceiver != null) {
			try {
				context.unregisterReceiver(googlePurchReceiver);
				googlePurchReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 安装Apk的Intent
	 * 
	 * @param context
	 * @param apkSaveParh
	 */
	private synchronized static void installApk(Context context, String apkSaveParh) {
		Log.i("efun", "installApk：" + apkSaveParh);
		// A missing file is only logged; the caller gets no signal.
		File apkfile = new File(apkSaveParh);
		if (!apkfile.exists()) {
			Log.i("efun", "---------------没有发现要安装的文件------------------");
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			// Needed to start the installer from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 从服务器下载插件
	 * 
	 * @param context
	 * @param efunUserName
	 * @param googlePurchPlugBean
	 */
	public synchronized static void downloadFile(final Context context, final String efunUserName, final GooglePurchPlugBean googlePurchPlugBean) {
		// Re-checks the need first, so calling this with a null or stale configuration does
		// nothing.
		if (googlePurchPlugBean!=null &&googlePurchPlugBean.isNeedDownloadPlug(context, efunUserName)) {
			if (downloading) {
				Log.i("efun", "----------------下载插件结束回调------------------");
			} else {
				try {
					String filePath = FileUtil.getRealPath(context, "efunplug", true);
					// Set before the command is built so that a concurrent caller sees a download
					// in progress; the catch below resets it if setup throws.
					downloading = true;
					DownloadGooglePurchPlugCmd downloadGooglePurchPlugCmd = new DownloadGooglePurchPlugCmd();
					downloadGooglePurchPlugCmd.setDownLoadFileUrl(googlePurchPlugBean.getPlugUrl());
					downloadGooglePurchPlugCmd.setSaveFilePath(new StringBuilder(String.valueOf(filePath))
							.append(googlePurchPlugBean.getPlugPackageName()).append("_v")
							.append(googlePurchPlugBean.getPlugVersionCode()).append(".apk").toString());
					downloadGooglePurchPlugCmd.setCallback(new EfunCommandCallBack() {
						@Override
						public void cmdCallBack(EfunCommand command) {
							Log.i("efun", "----------------下载插件结束回调------------------");
							// Cleared whenever the command calls back, whether or not the file
							// arrived; the next check decides from the file itself.
							downloading = false;
						}
					});
					EfunCommandExecute.getInstance().asynExecute(context, downloadGooglePurchPlugCmd);
				} catch (Exception e) {
					downloading = false;
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获得存在本地的配置文件
	 * @param context
	 * @return
	 */
	public synchronized static GooglePurchPlugBean getGooglePurchPlugBean(Context context){
	    // A failed read, such as a missing file or an incompatible class, leaves the cache null,
	    // so the next call tries the file again.
	    if (googlePurchPlugBean == null) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(new StringBuilder(context.getFilesDir().getAbsolutePath())
                        .append(File.separator).append("googlePurchPlugBean.cf").toString());
                ois = new ObjectInputStream(fis);
                googlePurchPlugBean = (GooglePurchPlugBean) ois.readObject();
                ois.close();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return googlePurchPlugBean;
	}
}
