/*
 * Stand-in for Google Play billing. It logs (tag "billing") each purchase it is handed and
 * answers unpaid; only a test's own call to setPaid makes it answer paid.
 */
package com.talnora.googlepay;

import android.content.Context;
import android.util.Log;

public class GoogleBilling {

	private static boolean paid = false;

	public static void setPaid(boolean paid) {
		GoogleBilling.paid = paid;
	}

	public static boolean purchase(Context context, String sku) {
		Log.i("billing", "purchase " + sku + (paid ? ": paid" : ": unpaid"));
		return paid;
	}
}
