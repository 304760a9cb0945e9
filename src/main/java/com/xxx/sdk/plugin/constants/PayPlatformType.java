/*
 * Pay types; each name is sent to the pay server as the order's type.
 */
package com.xxx.sdk.plugin.constants;

public enum PayPlatformType {
	WEIXIN, ALIPAY, UNION, XCOIN
}
