/*
 * Drives MainActivity under Robolectric as Unity would and checks what it sends back, read from
 * the UnityPlayer log tag where each message is a method name, a space and its payload. Each test
 * gets a fresh activity, and teardown resets the static billing flag.
 */
package com.evlatix.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.ads.EfunAdsService;
import com.talnora.googlepay.GoogleBilling;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Single-quoted JSON, which org.json accepts, holding every key a payment needs.
	 */
	public static final String PAY = "{'EFUN_PRM_PRODUCT_ID':'se.sexwa.5usd','EFUN_PRM_CREDIT_ID':'c1','EFUN_PRM_SERVER_CODE':'s1',"
			+ "'EFUN_PRM_ROLE_NAME':'Hero','EFUN_PRM_ROLE_LEVEL':'12','EFUN_PRM_REMARK':'r','EFUN_PRM_EFUN_USER_ID':'c1'}";
	/**
	 * Role keys for the float button, with no product or remark.
	 */
	private static final String ROLE = "{'EFUN_PRM_SERVER_CODE':'s1','EFUN_PRM_ROLE_NAME':'Hero','EFUN_PRM_ROLE_LEVEL':'12','EFUN_PRM_CREDIT_ID':'c1'}";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** What Unity got for this method, in order. */
	public static List<String> unity(String method) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			// Matching the method plus a space keeps OnError from matching a longer name;
			// 'OnLoginSuccess {...}' yields '{...}', and a bare 'OnInitSuccess ' yields ''.
			if (item.msg.startsWith(method + " ")) {
				messages.add(item.msg.substring(method.length() + 1));
			}
		}
		return messages;
	}

	@Before
	public void start() {
		// setup runs create, start, postCreate, resume and visible, so onCreate side effects are
		// already logged.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// The paid flag is static and would carry into the next test.
		GoogleBilling.setPaid(false);
		// Tests that destroy the activity themselves must not be destroyed twice.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void startTellsUnityAndRunsTheAdsServiceUntilDestroy() {
		assertEquals(List.of(""), unity("OnInitSuccess"));
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(EfunAdsService.class.getName(), started.getComponent().getClassName());
		controller.pause().stop().destroy();
		Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
		assertEquals(EfunAdsService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void loginGivesUnityTheSignedInUser() throws Exception {
		activity.login();
		JSONObject login = new JSONObject(unity("OnLoginSuccess").get(0));
		assertTrue(activity.getUserId_2().matches("\\d+"));
		assertTrue(activity.getToken().matches("[0-9a-f]{32}&&&\\d+"));
		assertEquals(activity.getUserId_2(), login.getString("userId"));
		assertEquals(activity.getToken(), login.getString("token"));
		// Feeding a failing code straight to the login listener reaches the error path without a
		// real sign-in failure.
		activity.efunLoginEntity.getEfunCallBack().onFinishLoginProcess(new LoginParameters("1101", 0, 0, null));
		assertEquals("login failed, code 1101", new JSONObject(unity("OnError").get(0)).getString("errorMsg"));
	}

	@Test
	public void rechargeAnswersWhatBillingAnswers() {
		activity.recharge(PAY);
		// With billing unpaid the recharge fails; after setPaid(true) the same request succeeds.
		assertEquals(List.of(""), unity("OnRechargeError"));
		GoogleBilling.setPaid(true);
		activity.recharge(PAY);
		assertEquals(List.of(""), unity("OnRechargeSuccess"));
	}

	@Test
	public void callsMissingARequiredKeyGiveOnError() throws Exception {
		// Renaming the key removes EFUN_PRM_REMARK, and the two '{}' calls lack their keys too, so
		// three OnError messages arrive and the recharge never reaches billing.
		activity.recharge(PAY.replace("EFUN_PRM_REMARK", "other"));
		activity.showFloatBar("{}");
		activity.efunTrackEvent("{}");
		List<String> errors = unity("OnError");
		assertEquals(3, errors.size());
		assertTrue(new JSONObject(errors.get(0)).getString("errorMsg").contains("EFUN_PRM_REMARK"));
		assertTrue(unity("OnRechargeError").isEmpty());
	}

	@Test
	public void floatBarShowsHidesWithThePauseAndGoesAtLogout() {
		activity.showFloatBar(ROLE);
		ViewGroup content = activity.findViewById(android.R.id.content);
		View bar = content.getChildAt(0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Pausing hides the button, resuming shows it again, and logout removes it.
		controller.pause();
		assertEquals(View.GONE, bar.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, bar.getVisibility());
		activity.logout();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void shareReachesFacebookAndAnswersTheListener() {
		activity.faceBookShare("Level 12", "Hero", "/shot.png");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		// The share fields appear in the second-to-last log line, and the last line carries the
		// efun tag.
		assertTrue(logs.get(logs.size() - 2).msg.contains("caption=Level 12 description=Hero linkName=Level 12 picture=/shot.png"));
		assertEquals("efun", logs.get(logs.size() - 1).tag);
	}

	@Test
	public void trackingTracksTheGivenCreditId() {
		activity.efunTrackEvent("{'EFUN_PRM_CREDIT_ID':'c1'}");
		// Tracking logs under the ads tag and reports no error.
		assertEquals("AppsFlyer event c1", ShadowLog.getLogsForTag("ads").get(0).msg);
		assertTrue(unity("OnError").isEmpty());
	}
}
