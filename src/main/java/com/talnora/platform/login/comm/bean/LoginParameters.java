/*
 * Immutable sign-in result that efunLogin takes from SignInService, logs, and hands to the game's
 * OnEfunLoginListener; all four fields are set once in the constructor.
 */
package com.talnora.platform.login.comm.bean;

/**
 * 登录结果
 */
public class LoginParameters {

	private final String code;
	private final long userId;
	private final long timestamp;
	private final String sign;

	public LoginParameters(String code, long userId, long timestamp, String sign) {
		this.code = code;
		this.userId = userId;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	public String getCode() {
		return code;
	}

	public long getUserId() {
		return userId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
