/*
 * Pairs an order id with the state the pay server gave it; PayManager uses state 0 when the query
 * fails.
 */
package com.xxx.sdk.plugin.data;

/**
 * The state of an order on the pay server: 1 paid, anything else not.
 */
public class OrderQueryResult {

	private String orderId;
	private int state;

	public OrderQueryResult(String orderId, int state) {
		this.orderId = orderId;
		this.state = state;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getState() {
		return state;
	}
}
