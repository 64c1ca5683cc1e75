/*
 * Payment request for efunPay, adding the listener, pay type and product to the shared role
 * fields.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.os.callback.OnPayListener;

public class EfunPayEntity extends EfunRoleEntity {

	private OnPayListener efunCallBack;
	/**
	 * Compared with EfunPayType.PAY_GOOGLE; anything else ends the payment without a callback.
	 */
	private String payType;
	/**
	 * Passed to the purchase plug-in and, on fallback, to native billing.
	 */
	private String productId;
	/**
	 * payMoney and payStone are only logged by efunPay.
	 */
	private String payMoney;
	private String payStone;

	public OnPayListener getEfunCallBack() {
		return efunCallBack;
	}

	public void setEfunCallBack(OnPayListener efunCallBack) {
		this.efunCallBack = efunCallBack;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getPayStone() {
		return payStone;
	}

	public void setPayStone(String payStone) {
		this.payStone = payStone;
	}
}
