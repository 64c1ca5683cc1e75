/*
 * Checks that EfunAdsService calls its S2S advert listener at each point of the service lifecycle
 * and starts push registration. The test swaps the listener for a recording proxy, drives the
 * service through two start commands, task removal and destroy, and then compares the recorded
 * call order. It also reads the push stub's log.
 */
package com.talnora.ads;

import static com.evlatix.fun.UnityHostExample.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnora.ads.callback.S2SListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EfunAdsServiceTest {

	@Test
	public void serviceDrivesS2SAdvertAtEachMomentAndStartsPush() throws Exception {
		ServiceController<EfunAdsService> controller = Robolectric.buildService(EfunAdsService.class).create();
		// The listener field is private, so the test reads and replaces it by reflection after
		// create() has run.
		Field field = EfunAdsService.class.getDeclaredField("s2sListener");
		field.setAccessible(true);
		S2SListener advert = (S2SListener) field.get(controller.get());
		List<String> calls = new ArrayList<String>();
		// The proxy records each method name and then passes the call on to the original listener,
		// so the service behaves as before while every call is logged in order.
		field.set(controller.get(), Proxy.newProxyInstance(S2SListener.class.getClassLoader(), new Class<?>[] { S2SListener.class },
				(proxy, method, args) -> {
					calls.add(method.getName());
					return method.invoke(advert, args);
				}));
		// There are two start commands, with start ids 1 and 2. The expected list holds
		// s2sRunEvery twice but onlyOnceForADS and s2sResultRunOnlyOne once each.
		controller.startCommand(0, 1).startCommand(0, 2);
		settle();
		controller.get().onTaskRemoved(new Intent());
		controller.destroy();
		assertEquals(List.of("onlyOnceForADS", "s2sRunEvery", "s2sResultRunOnlyOne", "s2sRunEvery", "s2sonStopServic", "s2sonDestroy"), calls);
		// The push stub logs one line per startPush under tag "push". The first entry shows which
		// game code and platform the service passed to its setters.
		String push = ShadowLog.getLogsForTag("push").get(0).msg;
		assertTrue(push, push.contains("gameCode=evlfun") && push.contains("platform=google"));
	}
}
