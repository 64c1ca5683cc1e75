/*
 * Downloads one file by HTTP GET to saveFilePath on a worker thread, creating its parent
 * directories and overwriting any existing file.
 */
package com.talnora.googlepay.plug.task;

import android.util.Log;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 下载支付插件的命令对象
 */
public class DownloadGooglePurchPlugCmd extends EfunCommand {
	private static final long serialVersionUID = 1L;

	private String downLoadFileUrl;
	private String saveFilePath;

	public void setDownLoadFileUrl(String downLoadFileUrl) {
		this.downLoadFileUrl = downLoadFileUrl;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	@Override
	public String getResponse() {
		// Returns the target path whether or not a file was written, so it does not show success.
		return saveFilePath;
	}

	@Override
	public void execute() throws Exception {
		Log.i("efun", "开始下载：" + downLoadFileUrl);
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		HttpResponse response = client.execute(new HttpGet(downLoadFileUrl));
		// A non-200 status ends quietly without a file or exception, while network errors
		// propagate to EfunCommandExecute, which logs them.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			Log.i("efun", "download result:" + response.getStatusLine());
			return;
		}
		// saveFilePath must name a file inside a directory, since getParentFile is null for a bare
		// name.
		new File(saveFilePath).getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(saveFilePath);
		try {
			response.getEntity().writeTo(fos);
		} finally {
			fos.close();
		}
		Log.i("efun", "download saved: " + saveFilePath);
	}
}
