/*
 * Sends the pay screen's requests to the pay server over HttpClient and answers on the screen's
 * handler from the executor thread. parseExtraData must run first, because it loads the config
 * that holds the server address. requestOrder stores the handler, the order and, once the reply
 * parses, orderResult; callPayPlugin, queryCurrOrderState and payFailCallback then work on that
 * stored state, so they follow a request. Coin payment takes a separate path straight to message
 * 111.
 */
package com.xxx.sdk.plugin.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.plugin.constants.PayPlatformType;
import com.xxx.sdk.plugin.data.OrderQueryResult;
import com.xxx.sdk.plugin.data.OrderResult;
import com.xxx.sdk.plugin.data.PayOrder;
import com.xxx.sdk.plugin.data.SDKConfig;
import com.xxx.sdk.plugin.listener.IPayListener;
import com.xxx.sdk.plugin.pay.IPayPlugin;
import com.xxx.sdk.plugin.pay.WebPayPlugin;
import com.xxx.sdk.plugin.pay.upmp.UnionPayPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the pay server for the pay screen and answers its handler: 110 with the new order,
 * 111 with the coin pay state, 114 with the order state, 115 when no order could be made.
 */
public class PayManager {

	private static PayManager instance;

	private SDKConfig sdkConfig;
	private IPayListener payListener;
	/**
	 * Handler of the latest request; callPayPlugin and queryCurrOrderState answer to it.
	 */
	private Handler handler;
	private PayOrder order;
	/**
	 * Set only when a new-order reply parses; queryCurrOrderState reads its id.
	 */
	private OrderResult orderResult;

	/**
	 * One plug-in of each kind lives as long as the manager, so the UnionPay plug-in keeps its
	 * handler between pay and its result.
	 */
	private final IPayPlugin webPayPlugin = new WebPayPlugin();
	private final UnionPayPlugin unionPayPlugin = new UnionPayPlugin();

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * Reads the order from the starting intent's extras "price" (hundredths) and "leftCoin", and
	 * loads the SDK config.
	 */
	public PayOrder parseExtraData(Activity activity) {
		sdkConfig = new SDKConfig(activity);
		Intent intent = activity.getIntent();
		// An intent without these extras gives a price of 0 and 0 coins.
		return new PayOrder(intent.getIntExtra("price", 0), intent.getIntExtra("leftCoin", 0));
	}

	public SDKConfig getSdkConfig() {
		return sdkConfig;
	}

	public void setPayListener(IPayListener payListener) {
		this.payListener = payListener;
	}

	public IPayListener getPayListener() {
		return payListener;
	}

	/**
	 * The three pay-with methods differ only in the type they send.
	 */
	public void payWithWeixin(Activity activity, PayOrder payOrder, int flag, Handler handler) {
		requestOrder(PayPlatformType.WEIXIN, payOrder, flag, handler);
	}

	public void payWithAlipay(Activity activity, PayOrder payOrder, int flag, Handler handler) {
		requestOrder(PayPlatformType.ALIPAY, payOrder, flag, handler);
	}

	public void payWithUpmp(Activity activity, PayOrder payOrder, int flag, Handler handler) {
		requestOrder(PayPlatformType.UNION, payOrder, flag, handler);
	}

	private void requestOrder(final PayPlatformType type, PayOrder payOrder, int flag, final Handler handler) {
		// Handler and order are stored before the request, so the later calls answer this pay
		// screen.
		this.handler = handler;
		this.order = payOrder;
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type.name());
		params.put("price", String.valueOf(payOrder.getPrice()));
		params.put("flag", String.valueOf(flag));
		// Example: ALIPAY with price 600 and flag 1 posts type=ALIPAY, price=600 and flag=1 to the
		// server address plus /order/new.
		HttpClient.getInstance().post(sdkConfig.getServerUrl() + "/order/new", params, new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// The reply must hold orderId and payInfo. A reply that is not JSON, or lacks
					// either field, goes to onFailure and is answered with 115 instead of 110.
					orderResult = new OrderResult(type, json.getString("orderId"), json.getString("payInfo"));
				} catch (JSONException e) {
					onFailure(e);
					return;
				}
				// The handler carries the result from the executor thread to its own looper.
				handler.sendMessage(handler.obtainMessage(110, orderResult));
			}

			@Override
			public void onFailure(Exception e) {
				Log.e("XSDK", "new order failed: " + e);
				handler.sendEmptyMessage(115);
			}
		});
	}

	public void callPayPlugin(Activity activity, OrderResult result) {
		// Passes on the handler of the last request, so the plug-in answers the same pay screen.
		getPayPlugin(result.getPayType()).pay(activity, result, handler);
	}

	/** The web pay plugin for WEIXIN and ALIPAY, the UnionPay plugin for UNION, else null. */
	public IPayPlugin getPayPlugin(PayPlatformType type) {
		switch (type) {
		case WEIXIN:
		case ALIPAY:
			return webPayPlugin;
		case UNION:
			return unionPayPlugin;
		default:
			return null;
		}
	}

	/** Answers 111 with 0 when the pay server took the coins, 1 when it refused or can't be reached. */
	public void payWithCoin(Activity activity, PayOrder payOrder, final Handler handler) {
		this.handler = handler;
		this.order = payOrder;
		Map<String, String> params = new HashMap<String, String>();
		params.put("price", String.valueOf(payOrder.getPrice()));
		params.put("leftCoin", String.valueOf(payOrder.getLeftCoin()));
		HttpClient.getInstance().post(sdkConfig.getServerUrl() + "/coin/pay", params, new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				// Example: {"state":1} sends 111 with 0. {"state":0}, a reply with no state, or
				// text that is not JSON sends 111 with 1.
				handler.sendMessage(handler.obtainMessage(111, stateOf(response) == 1 ? 0 : 1));
			}

			@Override
			public void onFailure(Exception e) {
				Log.e("XSDK", "coin pay failed: " + e);
				handler.sendMessage(handler.obtainMessage(111, 1));
			}
		});
	}

	/** Answers 114 with the state of the last order, state 0 when the server can't be reached. */
	public void queryCurrOrderState() {
		// The id is captured now, so the answer names the order that was asked about even if a
		// newer order replaces orderResult meanwhile.
		final String orderId = orderResult.getOrderId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		HttpClient.getInstance().post(sdkConfig.getServerUrl() + "/order/query", params, new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				// State is whatever number the server sent, and 0 when it sent none.
				handler.sendMessage(handler.obtainMessage(114, new OrderQueryResult(orderId, stateOf(response))));
			}

			@Override
			public void onFailure(Exception e) {
				Log.e("XSDK", "order query failed: " + e);
				handler.sendMessage(handler.obtainMessage(114, new OrderQueryResult(orderId, 0)));
			}
		});
	}

	/** The "state" of a pay server reply: 1 paid; 0 when the reply has none. */
	private static int stateOf(String response) {
		try {
			// getInt also accepts a numeric string such as "1".
			return new JSONObject(response).getInt("state");
		} catch (JSONException e) {
			return 0;
		}
	}

	/**
	 * Passes the code and the coins left on the last order; with no listener set, nothing happens.
	 */
	public void payFailCallback(int code) {
		if (payListener != null) {
			payListener.onPayResult(code, order.getLeftCoin());
		}
	}
}
