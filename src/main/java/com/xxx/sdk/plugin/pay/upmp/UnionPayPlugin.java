/*
 * pay keeps the handler and starts the pay client for a result. handlePayResult later turns the
 * returned intent's "pay_result" into a state. The two calls share the handler field, so
 * handlePayResult relies on an earlier pay.
 */
package com.xxx.sdk.plugin.pay.upmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.xxx.sdk.plugin.data.OrderResult;
import com.xxx.sdk.plugin.pay.IPayPlugin;

/**
 * UnionPay: starts the UnionPay client for result with the order's transaction number, and turns
 * its answer into 111 with 0 (success), 1 (fail) or 2 (cancel).
 */
public class UnionPayPlugin implements IPayPlugin {

	public static final String ACTION_PAY = "com.unionpay.uppay.PAY";
	public static final String EXTRA_TN = "tn";
	public static final int REQUEST_CODE = 10;

	private Handler handler;

	@Override
	public void pay(Activity activity, OrderResult result, Handler handler) {
		this.handler = handler;
		Intent intent = new Intent(ACTION_PAY);
		intent.putExtra(EXTRA_TN, result.getPayInfo());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void handlePayResult(Intent data) {
		// A null intent sends nothing to the handler.
		if (data == null) {
			return;
		}
		String result = data.getStringExtra("pay_result");
		// Example: "SUCCESS" gives 0 and "Cancel" gives 2; any other text, or none, gives 1.
		int state = "success".equalsIgnoreCase(result) ? 0 : "cancel".equalsIgnoreCase(result) ? 2 : 1;
		handler.sendMessage(handler.obtainMessage(111, state));
	}
}
