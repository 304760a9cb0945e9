/*
 * Loads the pay settings once, when made, and reads them on demand. A missing file is reported to
 * the pay SDK's Log and leaves every getter at its default: a null server address, an empty
 * contact and every pay switch off.
 */
package com.xxx.sdk.plugin.data;

import android.content.Context;

import com.xxx.sdk.core.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The pay settings, read from assets/xsdk_config.properties.
 */
public class SDKConfig extends Properties {

	public SDKConfig(Context context) {
		try (InputStream in = context.getAssets().open("xsdk_config.properties")) {
			load(in);
		} catch (IOException e) {
			Log.e("XSDK", "xsdk_config.properties not read: " + e);
		}
	}

	/** The pay server's address, e.g. http://127.0.0.1:18650 */
	public String getServerUrl() {
		return getProperty("SERVER_URL");
	}

	/** On: the pay result goes to the game directly instead of by broadcast. */
	public boolean isWxH5() {
		return isOn("WX_H5");
	}

	public String getContractQQ() {
		return getProperty("CONTACT_QQ", "");
	}

	public boolean isWeixinPayOpenState() {
		return isOn("WEIXIN_PAY_OPEN");
	}

	public boolean isAlipayPayOpenState() {
		return isOn("ALIPAY_PAY_OPEN");
	}

	public boolean isUnionPayOpenState() {
		return isOn("UNION_PAY_OPEN");
	}

	public boolean isXcoinOpenState() {
		return isOn("XCOIN_PAY_OPEN");
	}

	/**
	 * Only "true", in any case, turns a switch on; a missing key reads as "false".
	 */
	private boolean isOn(String key) {
		return Boolean.parseBoolean(getProperty(key, "false").trim());
	}
}
