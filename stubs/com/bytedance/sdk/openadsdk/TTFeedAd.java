/*
 * Stand-in for the ad network SDK's feed ad (see README, "Stand-ins"): a native ad with a large
 * image.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFeedAd extends TTNativeAd {
    /** The image mode of an ad with one large image. */
    public static final int IMAGE_MODE_LARGE_IMG = 3;

    TTFeedAd(String codeId) {
        super(codeId);
    }

    /** The stand-in downloads no app. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }
}
