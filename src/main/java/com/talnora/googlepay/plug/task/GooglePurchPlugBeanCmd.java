/*
 * Downloads the Google purchase plug-in settings over HTTP, turns them into a GooglePurchPlugBean
 * and can also store that bean on disk. A caller sets the URL and, optionally, a save directory,
 * then calls execute, then reads getResult. execute sends a GET request and checks for status 200
 * and a reply code of 1000. It then parses the array of button entries into bean fields and, if a
 * path is set, serializes the bean to a file.
 */
package com.talnora.googlepay.plug.task;

import android.content.Context;
import android.util.Log;

import com.talnora.core.task.command.abstracts.EfunCommonCmd;
import com.talnora.googlepay.plug.beans.GooglePurchPlugBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付插件的命令对象
 * 
 * @ClassName GooglePurchPlugBeanCmd
 */
public class GooglePurchPlugBeanCmd extends EfunCommonCmd<GooglePurchPlugBean> {
	private static final long serialVersionUID = 1L;
	
	private Context context;
	
	/**
	 * Stays null until a reply with code 1000 is parsed; a later failed run keeps the earlier
	 * bean.
	 */
	private GooglePurchPlugBean googlePurchPlugBean = null;
	private String efunUserName;
	/**
	 * A null or blank value makes execute return at once without a request.
	 */
	private String googlePurchPlugUrl = null;//地址
	/**
	 * Directory for the serialized bean; null or blank skips writing.
	 */
	private String saveFilePath = null;

	
	
	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public GooglePurchPlugBean getGooglePurchPlugBean() {
		return googlePurchPlugBean;
	}

	public void setGooglePurchPlugBean(GooglePurchPlugBean googlePurchPlugBean) {
		this.googlePurchPlugBean = googlePurchPlugBean;
	}

	public String getEfunUserName() {
		return efunUserName;
	}

	public void setEfunUserName(String efunUserName) {
		this.efunUserName = efunUserName;
	}

	public String getGooglePurchPlugUrl() {
		return googlePurchPlugUrl;
	}

	public void setGooglePurchPlugUrl(String googlePurchPlugUrl) {
		this.googlePurchPlugUrl = googlePurchPlugUrl;
	}
	
	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}


	@Override
	public GooglePurchPlugBean getResult() {
		return googlePurchPlugBean;
	}

	@Override
	public String getResponse() {
		// Always empty; the reply body is only logged, not kept.
		return "";
	}

	@Override
	public void execute() throws Exception {
		if (googlePurchPlugUrl == null || "".equals(googlePurchPlugUrl.trim())) {
			Log.e("efun", "googlePurchPlugUrl is empty");
			return;
		}
		
		Log.i("efun", "开始下载："+googlePurchPlugUrl);
		
		HttpGet request = new HttpGet(googlePurchPlugUrl);
		HttpClient client = new DefaultHttpClient();
		
		// Both the connect and read timeouts are 10000 ms; timeouts and other network errors
		// propagate out of execute, which declares Exception.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		
		HttpResponse response = client.execute(request);
		if (response != null) {
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.i("efun", "googlePurchPlug result:"+result);
								
				if (result != null && !"".equals(result.trim())) {
					// Malformed JSON throws JSONException out of execute.
					JSONObject resultJsonObject1 = new JSONObject(result);
					int code = resultJsonObject1.optInt("code");
					// Any code other than 1000 leaves googlePurchPlugBean unchanged.
					if (code == 1000) {
						String buttonControlJson = resultJsonObject1.optString("buttonControlJson");
						// The array is sent as a JSON string inside the object, so it is parsed a
						// second time; a missing key gives an empty string, which is not a valid
						// array and throws.
						JSONArray resultJsonArray = new JSONArray(buttonControlJson);
						googlePurchPlugBean = new GooglePurchPlugBean();
						
						// Each entry names a bean field in buttonKey and carries the value in
						// remark; unknown keys are ignored, and a repeated key overwrites the
						// earlier value.
						for (int i = 0; i < resultJsonArray.length(); i++){
							JSONObject resultJsonObject = resultJsonArray.getJSONObject(i);
							// optString returns an empty string rather than null, so the equals
							// checks below cannot fail on a missing key.
							String buttonKey = resultJsonObject.optString("buttonKey");
							
							if (buttonKey.equals("gameCode")){
								googlePurchPlugBean.setGameCode(resultJsonObject.optString("remark", ""));
							}else if (buttonKey.equals("gamePackageName")){
								googlePurchPlugBean.setGamePackageName(resultJsonObject.optString("remark", ""));
							}else if (buttonKey.equals("gameVersionCode")){
								// A missing or non-numeric remark gives 0, for example
								// {"buttonKey":"gameVersionCode","remark":"x"}.
								googlePurchPlugBean.setGameVersionCode(resultJsonObject.optInt("remark", 0));
							}else if (buttonKey.equals("whiteListNames")){
								googlePurchPlugBean.setWhiteListNames(resultJsonObject.optString("remark", ""));
							}else if (buttonKey.equals("plugPackageName")){
								googlePurchPlugBean.setPlugPackageName(resultJsonObject.optString("remark", ""));
							}else if (buttonKey.equals("plugActionName")){
								googlePurchPlugBean.setPlugActionName(resultJsonObject.optString("remark", ""));
							}else if (buttonKey.equals("plugVersionCode")){
								googlePurchPlugBean.setPlugVersionCode(resultJsonObject.optInt("remark", 0));
							}else if (buttonKey.equals("plugUrl")){
								googlePurchPlugBean.setPlugUrl(resultJsonObject.optString("remark", ""));
							}
						}
						
						if (saveFilePath != null && !"".equals(saveFilePath.trim())) {
							Log.i("efun", "googlePurchPlug saveFilePath: "+saveFilePath+File.separator+"googlePurchPlugBean.cf");
							File saveFileDir = new File(saveFilePath);
							if (!saveFileDir.exists()) {
								saveFileDir.mkdirs();
							}
							
							// Fixed file name, so each run overwrites the previous file in the
							// same directory.
							FileOutputStream fos = new FileOutputStream(saveFilePath+File.separator+"googlePurchPlugBean.cf");
							ObjectOutputStream oos = new ObjectOutputStream(fos);
							try {
								oos.writeObject(googlePurchPlugBean);
								oos.close();
								fos.close();
							} catch (IOException e) {
								// Write errors, including a bean that is not Serializable, are
								// only printed, so execute still returns normally with the bean
								// set.
								System.out.println(e);		
							}
						}
					}
				}
			} else {
				// A non-200 status is only logged, and the result stays as it was.
				Log.i("efun", "googlePurchPlug result:"+response.getStatusLine());
			}
		}
	}
	
}
