/*
 * PayManager and PayDirectReceiver both call it with the coins the player has left.
 */
package com.xxx.sdk.plugin.listener;

/**
 * Set by the game with PayManager.setPayListener. code: 0 paid, 1 failed, 2 cancelled, 3 the pay
 * server could not be reached.
 */
public interface IPayListener {
	void onPayResult(int code, int leftCoin);
}
