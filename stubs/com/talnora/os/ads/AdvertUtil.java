/*
 * Stand-in for the ad SDKs (AppsFlyer, Chartboost, Facebook, AdWords). They are remote services:
 * each call only logs (tag "ads") what it was handed.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.util.Log;

public class AdvertUtil {

	private static void log(String message) {
		Log.i("ads", message);
	}

	public static class AdsAppflyer {
		public static void appFlyer(Context context) {
			log("AppsFlyer started for " + context.getPackageName());
		}

		public static void trackEvent(Context context, String event) {
			log("AppsFlyer event " + event);
		}
	}

	public static class AdsChartboost {
		public static void init() {
			log("Chartboost init");
		}

		public static void destory() {
			log("Chartboost destroy");
		}

		public static void stopService() {
			log("Chartboost stop");
		}
	}

	public static class AdsFacebook {
		public static void facebook(Context context) {
			log("Facebook install reported for " + context.getPackageName());
		}
	}

	public static class AdsAdwords {
		public static void Adwords(Context context) {
			log("AdWords install reported for " + context.getPackageName());
		}
	}
}
