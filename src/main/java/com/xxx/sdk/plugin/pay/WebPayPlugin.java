/*
 * Opens payInfo with any app that can view it, then tells the pay screen to show its paying page.
 * It never learns the outcome itself.
 */
package com.xxx.sdk.plugin.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.xxx.sdk.plugin.data.OrderResult;

/**
 * WeChat and Alipay by web page: opens the order's pay page and shows the "paying" page (113),
 * where the user says paid or retries.
 */
public class WebPayPlugin implements IPayPlugin {

	@Override
	public void pay(Activity activity, OrderResult result, Handler handler) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getPayInfo())));
		handler.sendEmptyMessage(113);
	}
}
