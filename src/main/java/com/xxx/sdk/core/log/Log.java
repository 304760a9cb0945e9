/*
 * Gates the pay SDK's debug, warning and error lines on one static flag. The flag is off until
 * init and off again after destory, so messages outside that window are dropped.
 */
package com.xxx.sdk.core.log;

/**
 * The pay SDK's log: writes to android.util.Log between init and destory.
 */
public class Log {

	private static boolean enabled = false;

	public static void init(android.content.Context context) {
		enabled = true;
	}

	public static void destory() {
		enabled = false;
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (enabled) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			android.util.Log.e(tag, msg);
		}
	}
}
