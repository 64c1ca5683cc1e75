/*
 * Stand-in for the sign-in service. It signs the player in at once: code 1000, a user id made on
 * the first sign-in and kept for the install, the current time, and a sign computed from the two.
 */
package com.talnora.platform.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.platform.login.comm.bean.LoginParameters;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class SignInService {

	public static LoginParameters signIn(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("efun_signin", Context.MODE_PRIVATE);
		long userId = preferences.getLong("userId", 0);
		if (userId == 0) {
			userId = 10000000 + new Random().nextInt(90000000);
			preferences.edit().putLong("userId", userId).apply();
		}
		long timestamp = System.currentTimeMillis();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((userId + "" + timestamp).getBytes());
			String sign = String.format("%032x", new BigInteger(1, digest));
			Log.i("signin", "signed in userId=" + userId + " timestamp=" + timestamp);
			return new LoginParameters("1000", userId, timestamp, sign);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
