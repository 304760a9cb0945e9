/*
 * Keeps the game's activity, its ad settings and the native-ad plug-in in one lazily made
 * singleton, and counts ad events in SharedPreferences. The getters and setUserAdInfo rely on init
 * having run, since init alone fills those fields. AdControl and ASCAdPlatform reach the settings
 * and the plug-in through getInstance.
 */
package com.sollaza.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sollaza.sdk.SDKParams;
import com.sollaza.sdk.nv.AdPangolinNative;

/**
 * The ad manager that the game starts from its activity's onCreate with init.
 */
public class ASCAdManager {
    private static ASCAdManager instance;

    private Activity context;
    private SDKParams sdkParams;
    private IAdNative adNative;
    private IAdCallback adCallback;

    /**
     * Made on the first call; every later call returns that same object.
     */
    public static ASCAdManager getInstance() {
        if (instance == null) {
            instance = new ASCAdManager();
        }
        return instance;
    }

    /**
     * Settings are loaded before the plug-in is made. A second call replaces all three fields.
     */
    public void init(Activity activity) {
        context = activity;
        sdkParams = new SDKParams(activity);
        adNative = new AdPangolinNative(activity);
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public IAdNative getAdNative() {
        return adNative;
    }

    public void setAdCallback(IAdCallback callback) {
        adCallback = callback;
    }

    /**
     * Counts one event per (adType, action) pair in the app's SharedPreferences "asc_ad_info",
     * under the key "adType_action". adType 5 is the native banner, 6 the native interstitial;
     * action 1 is shown, 2 clicked.
     */
    public void setUserAdInfo(int adType, int action) {
        SharedPreferences prefs = context.getSharedPreferences("asc_ad_info", Context.MODE_PRIVATE);
        // Example: adType 5 with action 1 gives key "5_1". A stored 2 then becomes 3, and a
        // missing key counts up from 0.
        String key = adType + "_" + action;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /**
     * With no callback set, the close is dropped without notice.
     */
    public void setCallbackForAdClose(String adType, boolean isClick) {
        if (adCallback != null) {
            adCallback.onAdClose(adType, isClick);
        }
    }
}
