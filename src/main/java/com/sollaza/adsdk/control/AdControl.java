/*
 * Reads the native-ad switches and indexes from the settings that ASCAdManager loaded, and holds
 * two banner flags shared by ASCAdPlatform and the ad code. The getters read the settings again on
 * every call, so a property changed at run time counts at once. They need ASCAdManager.init to
 * have run first.
 */
package com.sollaza.adsdk.control;

import com.sollaza.adsdk.ASCAdManager;

/**
 * The ad switches from the settings, and the banner state shared by the ad classes.
 */
public class AdControl {
    private static AdControl instance;

    /** The game hid the banner. */
    private boolean bannerHide = false;
    /** A banner ad has been shown. */
    private boolean bannerShow = false;

    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    /**
     * False when the key is missing, since SDKParams.getBoolean falls back to "false".
     */
    public boolean getNativeBannerEnable() {
        return ASCAdManager.getInstance().getSDKParams().getBoolean("NATIVE_BANNER_ENABLE");
    }

    public boolean getNativeClickMiss() {
        return ASCAdManager.getInstance().getSDKParams().getBoolean("NATIVE_CLICK_MISS");
    }

    /**
     * 1 when the key is missing; a value that is not an integer throws NumberFormatException.
     */
    public int getNativeBannerIndex() {
        return ASCAdManager.getInstance().getSDKParams().getInt("NATIVE_BANNER_INDEX", 1);
    }

    public int getNativeIntersIndex() {
        return ASCAdManager.getInstance().getSDKParams().getInt("NATIVE_INTERS_INDEX", 1);
    }

    public boolean isBannerHide() {
        return bannerHide;
    }

    public void setBannerHide(boolean bannerHide) {
        this.bannerHide = bannerHide;
    }

    public boolean isBannerShow() {
        return bannerShow;
    }

    public void setBannerShow(boolean bannerShow) {
        this.bannerShow = bannerShow;
    }
}
