/*
 * Runs form POSTs one at a time on a single background thread and reports each reply to a Callback
 * on that thread. init makes the executor and destroy stops it, so post works only between them; a
 * second init keeps the running executor. doPost returns the reply text only for status 200 and
 * turns any other status into an IOException.
 */
package com.xxx.sdk.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form values to the pay server on a background executor, between init and destroy.
 */
public class HttpClient {

	/** Gets the reply text, or the failure, on the executor's thread. */
	public interface Callback {
		void onSuccess(String response);

		void onFailure(Exception e);
	}

	private static HttpClient instance;

	private ExecutorService executor;

	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public void init() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
	}

	public void destroy() {
		if (executor != null) {
			// shutdownNow interrupts a running request and drops queued ones, whose callbacks then
			// never run.
			executor.shutdownNow();
			executor = null;
		}
	}

	public void post(final String url, final Map<String, String> params, final Callback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String response;
				try {
					response = doPost(url, params);
				} catch (IOException e) {
					callback.onFailure(e);
					return;
				}
				// onSuccess is called outside the try, so an exception thrown by the callback is
				// never passed back to onFailure.
				callback.onSuccess(response);
			}
		});
	}

	private static String doPost(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Example: type=WEIXIN and price=600 give "type=WEIXIN&price=600", in the map's
			// iteration order.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Reads 4 KB chunks until end of stream, then decodes all bytes at once, so a
				// UTF-8 character split across chunks stays whole.
				for (int n; (n = in.read(buffer)) != -1; ) {
					text.write(buffer, 0, n);
				}
				return text.toString("UTF-8");
			}
		} finally {
			// Runs on every path, including the throw for an error status.
			conn.disconnect();
		}
	}
}
