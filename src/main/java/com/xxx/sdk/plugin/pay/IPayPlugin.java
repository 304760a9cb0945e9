/*
 * Each plug-in reports back by sending messages to the handler that PayManager passes in.
 */
package com.xxx.sdk.plugin.pay;

import android.app.Activity;
import android.os.Handler;

import com.xxx.sdk.plugin.data.OrderResult;

/**
 * Pays an order that the pay server made, and answers the pay screen's handler.
 */
public interface IPayPlugin {
	void pay(Activity activity, OrderResult result, Handler handler);
}
