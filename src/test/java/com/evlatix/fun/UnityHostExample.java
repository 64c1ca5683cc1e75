package com.evlatix.fun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talnora.ads.EfunAdsService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game shell with Robolectric as Android and this class as Unity:
 * mvn -q test -Dtest=UnityHostExample -Dunity.calls=examples/unity-calls.txt
 * Each line of the file names a public method of MainActivity, then its String arguments split on '|'.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/** Lets the background commands end and the main looper run what they posted, until both are idle. */
	public static void settle() throws InterruptedException {
		boolean running;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			running = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().equals("EfunCommandExecute")) {
					thread.join(30000);
					running = true;
				}
			}
		} while (running);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		MainActivity activity = controller.get();
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		ServiceController<EfunAdsService> ads = Robolectric.buildService(EfunAdsService.class, service).create().startCommand(0, 1);
		settle();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] words = line.trim().split(" ", 2);
			Object[] args = words.length > 1 ? words[1].split("\\|", -1) : new Object[0];
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			System.out.println("> " + line);
			Object result = MainActivity.class.getMethod(words[0], types).invoke(activity, args);
			settle();
			System.out.println("< " + words[0] + " returned " + result);
		}
		controller.pause().stop().destroy();
		if (shadowOf(activity.getApplication()).getNextStoppedService() != null) {
			ads.destroy();
		}
	}
}
