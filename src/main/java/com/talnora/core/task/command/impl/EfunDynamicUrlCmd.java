/*
 * Fetches the game's addresses from the preferred host, falling back to the spare one, and
 * serializes the parsed UrlBean to urlBean.cf under saveFilePath; the callback then reads
 * getResponse and getResult.
 */
package com.talnora.core.task.command.impl;

import android.util.Log;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.task.command.abstracts.EfunCommonCmd;
import com.talnora.core.tools.EfunStringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 从首选地址获取游戏的动态地址, 失败时用备用地址
 */
public class EfunDynamicUrlCmd extends EfunCommonCmd<UrlBean> {
	private static final long serialVersionUID = 1L;

	private String gameCode;
	private String preferredUrl;
	private String spareUrl;
	private String saveFilePath;
	/**
	 * Holds the body of the last request that returned HTTP 200, even one later rejected, and
	 * stays empty if none did.
	 */
	private String response = "";
	/**
	 * Set only when a body has code 1000; null means neither host gave usable data.
	 */
	private UrlBean urlBean = null;

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	@Override
	public UrlBean getResult() {
		return urlBean;
	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		// For base x and game code g the address is x/game_dynamicUrl.shtml?gameCode=g, and the
		// loop stops at the first host whose request returns true.
		for (String url : new String[] { preferredUrl, spareUrl }) {
			try {
				if (request(EfunStringUtil.checkUrl(url) + "game_dynamicUrl.shtml?gameCode=" + gameCode)) {
					break;
				}
			} catch (Exception e) {
				Log.w("efun", "dynamicUrl failed: " + url + " " + e);
			}
		}
		// Write errors are not caught, so they leave execute while urlBean is already set.
		if (urlBean != null && saveFilePath != null) {
			new File(saveFilePath).mkdirs();
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(saveFilePath + File.separator + "urlBean.cf"));
			try {
				oos.writeObject(urlBean);
			} finally {
				oos.close();
			}
		}
	}

	private boolean request(String url) throws Exception {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		HttpResponse httpResponse = client.execute(new HttpGet(url));
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			Log.i("efun", "dynamicUrl result:" + httpResponse.getStatusLine());
			return false;
		}
		response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		Log.i("efun", "dynamicUrl result:" + response);
		JSONObject json = new JSONObject(response);
		// A missing code reads as 0 and counts as failure, like any value other than 1000.
		if (json.optInt("code") != 1000) {
			return false;
		}
		urlBean = new UrlBean();
		urlBean.setEfunGamePreferredUrl(json.optString("efunGamePreferredUrl"));
		urlBean.setEfunGameSpareUrl(json.optString("efunGameSpareUrl"));
		return true;
	}
}
