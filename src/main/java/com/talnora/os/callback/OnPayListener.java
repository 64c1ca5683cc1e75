/*
 * efunPay reports success through OnSuccess and everything else, downloads included, through
 * OnOthers.
 */
package com.talnora.os.callback;

public interface OnPayListener {
	void OnSuccess();

	void OnOthers();
}
