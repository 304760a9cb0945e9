/*
 * Carries one purchase from the pay screen's intent to the server calls; only leftCoin can change
 * after it is made.
 */
package com.xxx.sdk.plugin.data;

/**
 * The order that the game pays: price in hundredths, and the coins the player has left.
 */
public class PayOrder {

	private int price;
	private int leftCoin;

	public PayOrder(int price, int leftCoin) {
		this.price = price;
		this.leftCoin = leftCoin;
	}

	public int getPrice() {
		return price;
	}

	public int getLeftCoin() {
		return leftCoin;
	}

	public void setLeftCoin(int leftCoin) {
		this.leftCoin = leftCoin;
	}
}
