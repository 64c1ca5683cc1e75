/*
 * Connects a Unity game to a third-party login, payment, sharing and tracking SDK from an Android
 * activity. The lifecycle overrides pass onCreate, onResume, onPause, onActivityResult and
 * onDestroy on to the SDK singleton, and some of them also report a numeric platform status. The
 * methods Unity calls build SDK entity objects, mostly from a JSON string, and send results back
 * through UnitySendMessage or UnitySendJson. Login stores uid and token in fields that recharge
 * and showFloatBar later read. Until a successful login callback, uid is null. JSON parse failures
 * reach Unity as OnError with an errorMsg entry.
 */
package com.evlatix.fun;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.callback.FbFeedCallback;
import com.talnora.os.callback.OnPayListener;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunChannelType;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.unity3d.player.UnityPlayerExActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerExActivity {

	/**
	 * Set only by the login success callback as sign + "&&&" + timestamp, so sign "ab" with
	 * timestamp 17 gives "ab&&&17". It stays null before that.
	 */
	private String token;
	/**
	 * Holds the user id from the last successful login. recharge and showFloatBar pass it to the
	 * SDK unchanged, including null.
	 */
	private String uid;
	private String username;
	private String nickname;
	private final String platformName = "EFAN_GOOGLE";
	private final String appId = "";
	private final String weChatId = "";

	/**
	 * Created once and reused by every login call, and each call replaces its callback.
	 */
	public EfunLoginEntity efunLoginEntity = new EfunLoginEntity();
	public EfunPayEntity efunPayEntity = null;
	public EfunShareEntity efunShareEntity = null;
	public EfunPlatformEntity efunPlatform = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Debug and info logging both follow BuildConfig.DEBUG, which is true here.
		EfunLogUtil.enableDebug(BuildConfig.DEBUG);
		EfunLogUtil.enableInfo(BuildConfig.DEBUG);
		EfunSDK.getInstance().efunChannelType(
				MainActivity.this,
				BuildConfig.DEBUG ? EfunChannelType.CHANNEL_GOOGLE
						: EfunChannelType.CHANNEL_GOOGLE);
		EfunSDK.getInstance().efunAds(MainActivity.this);
		// Sent as soon as the setup calls above return, not from any SDK callback.
		UnitySendMessage("OnInitSuccess", "");

	}

	public void login() {
		// Posts the work to the UI thread, so the callback registration and the SDK login call run
		// there whatever thread Unity calls from.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				efunLoginEntity
						.setEfunCallBack(new OnEfunLoginListener() {

							@Override
							public void onFinishLoginProcess(
									LoginParameters params) {
								// Codes "1000" and "1006" both count as success. Any other code,
								// null included, goes to OnError with the code in the message.
								if ("1000".equals(params.getCode())
										|| "1006".equals(params.getCode())) {
									String sign = params.getSign();
									String timeStamp = String.valueOf(params
											.getTimestamp());
									token = sign + "&&&" + timeStamp;
									uid = String.valueOf(params.getUserId());
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("userId", uid);
									map.put("token", token);
									UnitySendJson("OnLoginSuccess", map);
								} else {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("errorMsg", "login failed, code " + params.getCode());
									UnitySendJson("OnError", map);
								}
							}

		});
		// The callback is set before this call so the SDK already holds the listener when the
		// login process finishes.
		EfunSDK.getInstance().efunLogin(MainActivity.this, efunLoginEntity);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Reports status 6 before the SDK's onDestroy and before super, in that order.
		// baiduDestroy sends the same status.
		efunPlatform = new EfunPlatformEntity();
		efunPlatform.setPlatformStatu(6);
		EfunSDK.getInstance().efunPlatformByStatu(MainActivity.this,
				efunPlatform);
		EfunSDK.getInstance().onDestroy(MainActivity.this);
		super.onDestroy();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// The superclass and the SDK resume first, and status 5 is reported afterwards. onPause
		// follows the same pattern with status 4.
		EfunSDK.getInstance().onResume(MainActivity.this);
		efunPlatform = new EfunPlatformEntity();
		efunPlatform.setPlatformStatu(5);
		EfunSDK.getInstance().efunPlatformByStatu(MainActivity.this,
				efunPlatform);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EfunSDK.getInstance().onPause(MainActivity.this);
		efunPlatform = new EfunPlatformEntity();
		efunPlatform.setPlatformStatu(4);
		EfunSDK.getInstance().efunPlatformByStatu(MainActivity.this,
				efunPlatform);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed to the SDK after the superclass has handled it.
		EfunSDK.getInstance().onActivityResult(MainActivity.this, requestCode,
				resultCode, data);
	}

	public void recharge(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each recharge builds a fresh pay entity, so no values carry over from an
					// earlier request.
					efunPayEntity = new EfunPayEntity();

					efunPayEntity.setEfunCallBack(new OnPayListener() {

						@Override
						public void OnSuccess() {
							Log.i("efun", "");
							UnitySendMessage("OnRechargeSuccess", "");
						}

						@Override
						public void OnOthers() {
							Log.i("efun", "");
							UnitySendMessage("OnRechargeError", "");
						}
					});

					// getString throws JSONException for any missing key. That stops the request
					// before efunPay and reports the exception text as OnError.
					JSONObject jsonObject = new JSONObject(json);
					String productId = jsonObject
							.getString("EFUN_PRM_PRODUCT_ID");

					String creditID = jsonObject
							.getString("EFUN_PRM_CREDIT_ID");
					String serverCode = jsonObject
							.getString("EFUN_PRM_SERVER_CODE");
					String roleName = jsonObject
							.getString("EFUN_PRM_ROLE_NAME");
					String roleLevel = jsonObject
							.getString("EFUN_PRM_ROLE_LEVEL");
					String remark = jsonObject
							.getString("EFUN_PRM_REMARK");
					// The role id comes from the EFUN_PRM_EFUN_USER_ID key. The SDK user id, by
					// contrast, comes from the uid field set at login.
					String roleId = jsonObject
							.getString("EFUN_PRM_EFUN_USER_ID");
					// Maps each known product id to a price and a diamond label. For example, the
					// 5usd id gives "4.99" and "300 Diamond". An id that no branch matches leaves
					// money and stone unset, yet the payment is still sent.
					if (productId.equals("se.sexwa.1usd")) {
						efunPayEntity.setPayMoney("0.99");
						efunPayEntity.setPayStone("60 Diamond");
					} else if (productId.equals("se.sexwa.5usd")) {
						efunPayEntity.setPayMoney("4.99");
						efunPayEntity.setPayStone("300 Diamond");
					} else if (productId.equals("se.sexwa.10usd")) {
						efunPayEntity.setPayMoney("9.99");
						efunPayEntity.setPayStone("600 Diamond");
					} else if (productId.equals("se.sexwa.20usd")) {
						efunPayEntity.setPayMoney("19.99");
						efunPayEntity.setPayStone("1320 Diamond");
					} else if (productId.equals("se.sexwa.50usd")) {
						efunPayEntity.setPayMoney("49.99");
						efunPayEntity.setPayStone("3450 Diamond");
					} else if (productId.equals("se.sexwa.100usd")) {
						efunPayEntity.setPayMoney("99.99");
						efunPayEntity.setPayStone("7500 Diamond");
					} else if (productId.equals("")) {
						efunPayEntity.setPayMoney("2.99");
						efunPayEntity.setPayStone("30 days SILVER  VIP");
					} else if (productId.equals("")) {
						efunPayEntity.setPayMoney("19.99");
						efunPayEntity.setPayStone("30 days GOLDEN VIP");
					} else if (productId.equals("")) {
						efunPayEntity.setPayMoney("29.99");
						efunPayEntity.setPayStone("30 days PLATINUM VIP");
					}
					efunPayEntity.setCreditId(creditID);
					efunPayEntity.setPayType(EfunPayType.PAY_GOOGLE);
					efunPayEntity.setProductId(productId);
					efunPayEntity.setRemark(remark);
					efunPayEntity.setRoleId(roleId);
					efunPayEntity.setRoleLevel(roleLevel);
					efunPayEntity.setRoleName(roleName);
					// Null if login has not yet succeeded, since uid is only assigned in the login
					// callback.
					efunPayEntity.setUserId(uid);
					efunPayEntity.setServerCode(serverCode);
					EfunSDK.getInstance().efunPay(MainActivity.this,
							efunPayEntity);
				} catch (JSONException e) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("errorMsg", e.toString());
					UnitySendJson("OnError", map);
				}
			}
		});
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getAppId() {
		return appId;
	}

	public String getWeChatId() {
		return weChatId;
	}

	/**
	 * 获取用户ID
	 */
	public String getUserId_2() {
		return uid;
	}

	public String getUserName() {
		return username;
	}

	public String getNickName() {
		return nickname;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Parses role details from JSON and reports them to the SDK with platform status 1, on the UI
	 * thread like login and recharge.
	 */
	public void showFloatBar(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(json);
					efunPlatform = new EfunPlatformEntity();
					String serverCode = jsonObject
							.getString("EFUN_PRM_SERVER_CODE");
					String roleName = jsonObject
							.getString("EFUN_PRM_ROLE_NAME");
					String roleLevel = jsonObject
							.getString("EFUN_PRM_ROLE_LEVEL");
					String creditId = jsonObject
							.getString("EFUN_PRM_CREDIT_ID");
					efunPlatform.setCreditId(creditId);
					efunPlatform.setRemark("");
					// The role id is filled with the credit id, not read from a separate key.
					efunPlatform.setRoleId(creditId);
					efunPlatform.setRoleLevel(roleLevel);
					efunPlatform.setRoleName(roleName);
					efunPlatform.setServerCode(serverCode);
					efunPlatform.setUserId(uid);
					efunPlatform.setPlatformStatu(1);
					EfunSDK.getInstance().efunPlatformByStatu(
							MainActivity.this, efunPlatform);

				} catch (JSONException e) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("errorMsg", e.toString());
					UnitySendJson("OnError", map);
				}

			}
		});
	}

	public void hideFloatBar() {

	}

	/**
	 * Reports status 6 without calling the SDK's onDestroy. It runs on the caller's thread, with
	 * no runOnUiThread.
	 */
	public void baiduDestroy() {
		Log.e("", "destroy");
		efunPlatform = new EfunPlatformEntity();
		efunPlatform.setPlatformStatu(6);
		EfunSDK.getInstance().efunPlatformByStatu(MainActivity.this,
				efunPlatform);

	}
	/**
	 * Only reports the status through baiduDestroy. uid and token keep their values.
	 */
	public void logout(){
		baiduDestroy();

	}

	/**
	 * Runs on the caller's thread, unlike login and recharge. Both share callbacks only log an
	 * empty message, so Unity gets no result.
	 */
	public void faceBookShare(final String title, final String content,
			final String imgPath) {
		efunShareEntity = new EfunShareEntity();
		efunShareEntity.setEfunCallBack(new FbFeedCallback.FbFeedListener() {

			@Override
			public void onSuccess() {
				Log.i("efun", "");

			}

			@Override
			public void onFail() {
				Log.i("efun", "");

			}
		});
		efunShareEntity.setShareLinkUrl("https://www.facebook.com/ExampleGamePage");
		efunShareEntity.setShareCaption(title);
		efunShareEntity.setShareDescrition(content);
		// The title serves as both the caption and the link name.
		efunShareEntity.setShareLinkName(title);
		efunShareEntity.setSharePictureUrl(imgPath);
		efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_FACEBOOK);
		EfunSDK.getInstance().efunShare(MainActivity.this, efunShareEntity);

	}
	/**
	 * Sends the credit id from the JSON to the SDK's tracking call. A missing or malformed key is
	 * reported to Unity as OnError.
	 */
	public void efunTrackEvent(String json){
		Log.e("Unity", "levelcheck555555555");
		try {
			JSONObject jsonObject = new JSONObject(json);

			String creditId = jsonObject
					.getString("EFUN_PRM_CREDIT_ID");
			EfunSDK.getInstance().efunTrackingEvent(MainActivity.this, creditId);

			Log.e("efun", "creditId" + creditId);
		} catch (JSONException e1) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("errorMsg", e1.toString());
			UnitySendJson("OnError", map);
		}
	}

	

}
