/*
 * Turns a pay-result intent into one listener call. onPayResult is static, so the same mapping
 * also works without a broadcast. Missing extras give code 3 and 0 coins, and with no listener set
 * the result is dropped.
 */
package com.xxx.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xxx.sdk.plugin.listener.IPayListener;
import com.xxx.sdk.plugin.service.PayManager;

/**
 * Gets the pay screen's PAY_RESULT_NOTIFY broadcast and hands its code and coins left to the
 * game's listener.
 */
public class PayDirectReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		onPayResult(intent);
	}

	public static void onPayResult(Intent intent) {
		IPayListener listener = PayManager.getInstance().getPayListener();
		if (listener != null) {
			listener.onPayResult(intent.getIntExtra("code", 3), intent.getIntExtra("leftCoin", 0));
		}
	}
}
