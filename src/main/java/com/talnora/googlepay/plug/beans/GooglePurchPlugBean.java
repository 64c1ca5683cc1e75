/*
 * Holds the plugin settings for a game and answers whether that plugin should be used, is
 * installed, is already saved as an APK, or still has to be downloaded. The settings are the game
 * package and user lists, the plugin package, intent action, version code and download URL.
 * isNeedDownloadPlug combines the other checks in a fixed order: installed plugin first, then
 * eligibility, then the saved file. The package and user lists are '|'-separated strings matched
 * exactly by isContains. Instances are serializable so a configuration can be stored as a file and
 * read back.
 */
package com.talnora.googlepay.plug.beans;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.talnora.googlepay.plug.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 谷歌储值插件配置之bean
 */
public class GooglePurchPlugBean implements Serializable{

    /**
     * Kept at 1 so that a configuration stored by ObjectInputStream's counterpart still reads back
     * after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A '|'-separated list of package names; the running app's package is looked up in it.
     */
    private String gamePackageName;
    private int    gameVersionCode;
    private String gameCode;
    /**
     * A '|'-separated list of user names that also make the plugin apply, whatever the package.
     */
    private String whiteListNames;

    private String plugPackageName;
    /**
     * Intent action used both to find an installed plugin and to launch it.
     */
    private String plugActionName;
    /**
     * Installed plugins and saved APKs must equal this exactly; any other version, older or newer,
     * counts as absent.
     */
    private int    plugVersionCode;
    /**
     * Must start with "http" (so "https" also passes) or the plugin is never used.
     */
    private String plugUrl;

    public String getPlugPackageName() {
        return plugPackageName;
    }

    public void setPlugPackageName(String plugPackageName) {
        this.plugPackageName = plugPackageName;
    }

    public String getPlugActionName() {
        return plugActionName;
    }

    public void setPlugActionName(String plugActionName) {
        this.plugActionName = plugActionName;
    }

    public int getPlugVersionCode() {
        return plugVersionCode;
    }

    public void setPlugVersionCode(int plugVersionCode) {
        this.plugVersionCode = plugVersionCode;
    }

    public String getPlugUrl() {
        return plugUrl;
    }

    public void setPlugUrl(String plugUrl) {
        this.plugUrl = plugUrl;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public int getGameVersionCode() {
        return gameVersionCode;
    }

    public void setGameVersionCode(int gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getWhiteListNames() {
        return whiteListNames;
    }

    public void setWhiteListNames(String whiteListNames) {
        this.whiteListNames = whiteListNames;
    }

    /**
     * 是否需要下载纯净版插件和下载地址是否存在
     * @return
     */
    public boolean isNeedDownloadPlug(Context context, String efunUserName) {
        // True only when no plugin of the configured version is installed, the plugin applies to
        // this app or user, and no matching APK is saved yet.
        boolean result = false;
        if (isIntentAvailable(context)) {
            Log.i("efun", "-----------本地已经安装该插件-----------");
        } else {
            // The name is directory + package + "_v" + version + ".apk", so package p.q at version
            // 3 ends in "p.q_v3.apk"; GooglePurchPlugUtil builds the same name for download and
            // install, so the formats must stay in step.
            String filePath = FileUtil.getRealPath(context, "efunplug", true);
            String apkSaveParh = new StringBuilder(String.valueOf(filePath)).append(plugPackageName)
                    .append("_v").append(plugVersionCode).append(".apk").toString();
            Log.i("efun", "apkSaveParh：" + apkSaveParh);
            if (isNeedPurchPlug(context, efunUserName) ) {
                // A saved file whose package or version does not match counts as missing, so a
                // fresh download is requested.
                if (isExists(context, apkSaveParh)) {
                    Log.i("efun", "-----------本地已经存在该插件，但需要安装-----------");
                } else {
                    result = true;
                    Log.i("efun", "-----------需要下载插件-----------");
                }
            }
        }
        return result;
    }

    /**
     * 判断是否需要使用插件
     * @return
     */
    public boolean isNeedPurchPlug(Context context, String efunUserName) {
        // Either list can enable the plugin, but a null or non-http URL turns it off even for a
        // listed user.
        return (isContains(gamePackageName, context.getPackageName()) || isContains(whiteListNames, efunUserName))
                && plugUrl != null && plugUrl.startsWith("http");
    }

    /**
     * 判断本地是否安装插件
     * @param context
     * @return
     */
    public boolean isIntentAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(plugActionName);
        // MATCH_DEFAULT_ONLY limits the result to activities that a plain startActivity with this
        // action could reach; only the first match is checked.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            try {
                String packageName = list.get(0).activityInfo.packageName;
                // If the package cannot be read, for example because it was removed meanwhile, the
                // exception is swallowed and the result is false.
                PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                if (info.versionCode == plugVersionCode) {
                    return true;
                } else {
                    Log.i("efun", "-----------已经安装的插件和返回的版本号不一致-----------");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断分隔字符串中是否包含目标字符串
     * @param longStr
     * @param targetStr
     * @return
     */
    private boolean isContains(String longStr, String targetStr) {
        boolean res = false;
        // A blank list or a blank target always gives false, so a null user name never matches.
        if (longStr == null || "".equals(longStr.trim())) {
            return res;
        }
        if (targetStr == null || "".equals(targetStr.trim())) {
            return res;
        }
        // The split takes a regex, hence the escaped pipe. Entries are not trimmed, so "a|b"
        // contains "b" but "a| b" does not.
        String[] longStrArray = longStr.split("\\|");
        if (longStrArray != null && longStrArray.length > 0) {
            List<String> longStrList = Arrays.asList(longStrArray);
            if (longStrList != null && longStrList.contains(targetStr)) {
                res = true;
            }
        }
        return res;
    }

    /**
     * 判断文件是否存在
     *
     * @param context
     * @param File_Path
     * @return
     */
    public boolean isExists(Context context, String File_Path) {
        boolean exists = false;
        try {
            File file = new File(File_Path);
            if (file != null && file.exists() && file.isFile()) {
                // 读取apk文件信息
                PackageManager pm = context.getPackageManager();
                // Parses the saved archive without installing it; an unreadable or partial file
                // yields null and so false.
                PackageInfo info = pm.getPackageArchiveInfo(File_Path, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    String packageName = appInfo.packageName; // 得到安装包名称
                    int versionCode = info.versionCode; // 得到版本信息
                    if (packageName.equals(plugPackageName) && versionCode == plugVersionCode) {
                        exists = true;
                    } else {
                        Log.i("efun", "-----------文件信息不匹配-----------");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }
}
