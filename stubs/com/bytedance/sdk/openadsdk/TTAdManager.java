/*
 * Stand-in for the ad network SDK's manager (see README, "Stand-ins"). No permission is asked
 * for: the stand-in needs none.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
