/*
 * Holds one new order as PayManager reads it from the server's JSON. PayManager.getPayPlugin picks
 * a plug-in by payType, and that plug-in reads payInfo.
 */
package com.xxx.sdk.plugin.data;

import com.xxx.sdk.plugin.constants.PayPlatformType;

/**
 * The pay server's answer to a new order. payInfo is the pay page address for WEIXIN and ALIPAY,
 * and the UnionPay transaction number for UNION.
 */
public class OrderResult {

	private PayPlatformType payType;
	private String orderId;
	private String payInfo;

	public OrderResult(PayPlatformType payType, String orderId, String payInfo) {
		this.payType = payType;
		this.orderId = orderId;
		this.payInfo = payInfo;
	}

	public PayPlatformType getPayType() {
		return payType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPayInfo() {
		return payInfo;
	}
}
