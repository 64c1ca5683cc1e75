/*
 * Tests the purchase plug-in flow. This covers resolving the dynamic URLs, fetching and storing
 * the plug-in config at login, downloading the plug-in APK, parsing the config command, deciding
 * when the plug-in is needed, and paying through an installed plug-in. A local HttpServer answers
 * each request path from the bodies map. The plug-in bean is cached in a static field, so tests
 * seed it or clear it by reflection.
 */
package com.talnora.googlepay.plug;

import static com.evlatix.fun.UnityHostExample.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.evlatix.fun.MainActivity;
import com.evlatix.fun.MainActivityTest;
import com.sun.net.httpserver.HttpServer;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.plug.beans.GooglePurchPlugBean;
import com.talnora.googlepay.plug.entrance.GooglePurchPlugUtil;
import com.talnora.googlepay.plug.task.GooglePurchPlugBeanCmd;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The purchase plug-in (job 7) and the dynamic URLs it is fetched from (job 9), against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GooglePurchPlugTest {

	/**
	 * Maps a request path to its response body. A path with no entry gets a 404 with no body,
	 * which is how tests make a URL fail. JUnit creates a new instance for each test, so entries
	 * never carry over.
	 */
	private final Map<String, String> bodies = new HashMap<String, String>();
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the OS pick a free port. The port actually bound is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = bodies.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			// A length of -1 means no response body. So a missing path gives 404 with no body,
			// while "{'code':1001}" gives 200 with its 13 bytes.
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() throws Exception {
		server.stop(0);
		// The cached bean is a static field, so it is cleared after each test to stop one test's
		// bean reaching the next.
		setPlugBean(null);
	}

	private static void setPlugBean(GooglePurchPlugBean bean) throws Exception {
		Field field = GooglePurchPlugUtil.class.getDeclaredField("googlePurchPlugBean");
		field.setAccessible(true);
		field.set(null, bean);
	}

	private UrlBean initDynamicUrl(String preferredUrl, String spareUrl) throws Exception {
		// A one-element array lets the lambda store the result. It starts as a fresh UrlBean
		// rather than null, so a null return proves the callback ran and delivered null.
		UrlBean[] result = { new UrlBean() };
		EfunDynamicUrl.initDynamicUrl(app, "evlfun", preferredUrl, spareUrl, cmd -> result[0] = ((EfunDynamicUrlCmd) cmd).getResult());
		settle();
		return result[0];
	}

	@Test
	public void loginFetchesThePlugConfigFromTheStoredUrlAndDownloadsThePlug() throws Exception {
		// org.json accepts single-quoted JSON. The response points the preferred URL at this
		// server.
		bodies.put("/game_dynamicUrl.shtml", "{'code':1000,'efunGamePreferredUrl':'" + base + "','efunGameSpareUrl':''}");
		// Each config entry gives its value in remark, keyed by buttonKey. The versionCode '3'
		// later becomes 3 and appears in the APK name.
		bodies.put("/gamePackage_findloginWays.shtml", "{'code':1000,'buttonControlJson':["
				+ "{'buttonKey':'gamePackageName','remark':'com.evlatix.fun'},{'buttonKey':'plugPackageName','remark':'com.plug'},"
				+ "{'buttonKey':'plugActionName','remark':'com.plug.PAY'},{'buttonKey':'plugVersionCode','remark':'3'},"
				+ "{'buttonKey':'plugUrl','remark':'" + base + "plug.apk'}]}");
		bodies.put("/plug.apk", "apk bytes");
		// Port 1 is expected to refuse the connection, so the preferred URL fails and the spare
		// URL (this server) answers. The resolved preferred URL then comes from that response
		// body.
		UrlBean urlBean = initDynamicUrl("http://127.0.0.1:1/", base);
		assertEquals(base, urlBean.getEfunGamePreferredUrl());
		assertEquals(base, EfunDynamicUrl.getUrlBean(app).getEfunGamePreferredUrl());

		Robolectric.buildActivity(MainActivity.class).setup().get().login();
		settle();
		assertTrue(new File(app.getFilesDir(), "googlePurchPlugBean.cf").isFile());
		// Clearing the static cache means the values checked next cannot come from the field set
		// during login.
		setPlugBean(null);
		GooglePurchPlugBean bean = GooglePurchPlugUtil.getGooglePurchPlugBean(app);
		assertEquals("com.plug.PAY", bean.getPlugActionName());
		assertEquals(3, bean.getPlugVersionCode());
		// The APK is saved as efunplug/<plugPackageName>_v<versionCode>.apk, so com.plug with
		// version 3 gives com.plug_v3.apk.
		assertEquals("apk bytes", new String(Files.readAllBytes(new File(app.getFilesDir(), "efunplug/com.plug_v3.apk").toPath())));
	}

	@Test
	public void dynamicUrlIsNullWhenNeitherUrlAnswersCode1000() throws Exception {
		// Only the spare path has a body, so the preferred URL gets a 404. The spare URL answers
		// code 1001, which is not 1000, so the result is null and nothing is stored.
		bodies.put("/spare/game_dynamicUrl.shtml", "{'code':1001}");
		assertNull(initDynamicUrl(base + "dead", base + "spare"));
		assertNull(EfunDynamicUrl.getUrlBean(app));
	}

	@Test
	public void beanCmdKeepsItsResultUnlessCode1000AndNeedsButtonControlJson() throws Exception {
		bodies.put("/other", "{'code':1001}");
		bodies.put("/nobuttons", "{'code':1000}");
		GooglePurchPlugBeanCmd cmd = new GooglePurchPlugBeanCmd();
		GooglePurchPlugBean before = new GooglePurchPlugBean();
		cmd.setGooglePurchPlugBean(before);
		cmd.setGooglePurchPlugUrl(base + "other");
		cmd.execute();
		// With code 1001 the command leaves the bean it was given in place, and this checks it is
		// the same object.
		assertSame(before, cmd.getResult());
		cmd.setGooglePurchPlugUrl(base + "nobuttons");
		// Code 1000 without buttonControlJson makes execute throw instead of returning.
		assertThrows(JSONException.class, cmd::execute);
	}

	@Test
	public void plugIsNeededForTheGamePackageOrAWhiteListedUserWithAnHttpUrl() {
		GooglePurchPlugBean bean = new GooglePurchPlugBean();
		bean.setPlugUrl("http://plug/p.apk");
		// gamePackageName is a '|' separated list, and one entry matches this app's package.
		bean.setGamePackageName("other|com.evlatix.fun");
		assertTrue(bean.isNeedPurchPlug(app, "u1"));
		bean.setGamePackageName("other");
		// With no package match, the '|' separated white list decides, so u1 passes and u2 does
		// not.
		bean.setWhiteListNames("u0|u1");
		assertTrue(bean.isNeedPurchPlug(app, "u1"));
		assertFalse(bean.isNeedPurchPlug(app, "u2"));
		// A URL that does not use http makes the plug-in unneeded, even for a white-listed user.
		bean.setPlugUrl("ftp://plug/p.apk");
		assertFalse(bean.isNeedPurchPlug(app, "u1"));
	}

	@Test
	public void rechargeGoesThroughTheInstalledPlugAndItsResultBroadcast() throws Exception {
		GooglePurchPlugBean bean = new GooglePurchPlugBean();
		bean.setGamePackageName("com.evlatix.fun");
		bean.setPlugPackageName("com.plug");
		bean.setPlugActionName("com.plug.PAY");
		bean.setPlugVersionCode(3);
		bean.setPlugUrl("http://plug/p.apk");
		// The bean is seeded straight into the cache, so this test makes no network call.
		setPlugBean(bean);
		PackageInfo plug = new PackageInfo();
		plug.packageName = "com.plug";
		plug.versionCode = 3;
		// Installs com.plug at version 3, the same as the bean's plugVersionCode.
		shadowOf(app.getPackageManager()).installPackage(plug);
		ResolveInfo resolveInfo = new ResolveInfo();
		resolveInfo.activityInfo = new ActivityInfo();
		resolveInfo.activityInfo.packageName = "com.plug";
		// Makes an intent with action com.plug.PAY resolve to the plug-in package.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.plug.PAY"), resolveInfo);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.recharge(MainActivityTest.PAY);
		Intent purchase = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.plug.PAY", purchase.getAction());
		assertEquals("se.sexwa.5usd", purchase.getStringExtra("paramSku"));
		assertEquals("c1", purchase.getStringExtra("creditId"));
		Intent result = new Intent("com.plug.pay.result").putExtra("efunOrderId", "o1").putExtra("purchaseState", 0);
		// The same result is broadcast twice, and the main looper runs after each. The single ""
		// entry expected below shows the repeated result reaches Unity only once.
		app.sendBroadcast(result);
		shadowOf(Looper.getMainLooper()).idle();
		app.sendBroadcast(result);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(""), MainActivityTest.unity("OnRechargeSuccess"));
	}
}
