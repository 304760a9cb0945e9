/*
 * Adapts the native and feed ad calls of IAdNative to two shared singletons. Banner and
 * interstitial calls go to AdPangolinNativeSDK, and feed calls go to AdFeedSDK. Construction
 * starts both with the same SDKParams from ASCAdManager. Every other method only forwards, so each
 * behaves as its target does, including doing nothing before that target has finished its own
 * setup.
 */
package com.sollaza.sdk.nv;

import android.app.Activity;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAdNative;
import com.sollaza.sdk.utils.Arrays;

public class AdPangolinNative implements IAdNative {
    /**
     * Both initSDK calls run here, so creating this adapter is what builds the feed overlay and
     * schedules the delayed native setup. AdPangolinNativeSDK creates a Handler, so this must run
     * on a thread with a Looper, normally the main thread.
     */
    public AdPangolinNative(Activity activity) {
        AdPangolinNativeSDK.getInstance().initSDK(ASCAdManager.getInstance().getSDKParams());
        AdFeedSDK.getInstance().initSDK(ASCAdManager.getInstance().getSDKParams());
    }

    @Override
    public void loadNativeAdBanner() {
        AdPangolinNativeSDK.getInstance().loadNativeAdBanner();
    }

    @Override
    public void showNativeBanner() {
        AdPangolinNativeSDK.getInstance().showNativeBanner();
    }

    @Override
    public void hideNativeBanner() {
        AdPangolinNativeSDK.getInstance().hideNativeBanner();
    }

    @Override
    public void setNativeBannerPos(float width, float height) {
        // The two values are passed on unchanged; NativeBanner.setNativeBannerPos decides what
        // they mean.
        AdPangolinNativeSDK.getInstance().setNativeBannerPos(width, height);
    }

    @Override
    public void loadNativeAdInters() {
        AdPangolinNativeSDK.getInstance().loadNativeAdInters();
    }

    @Override
    public void showNativeAdInters() {
        AdPangolinNativeSDK.getInstance().showNativeAdInters();
    }

    @Override
    public void hideNativeAdInters() {
        AdPangolinNativeSDK.getInstance().hideNativeAdInters();
    }

    @Override
    public boolean getNativeIntersFlag() {
        // Returns false until the interstitial model exists, and asks that model to load when it
        // reports no ad.
        return AdPangolinNativeSDK.getInstance().getNativeIntersFlag();
    }

    @Override
    public void loadNativeAdSplash() {
        AdPangolinNativeSDK.getInstance().loadNativeAdSplash();
    }

    @Override
    public void showNativeAdSplash() {
        AdPangolinNativeSDK.getInstance().showNativeAdSplash();
    }

    @Override
    public void hideNativeAdSplash() {
        AdPangolinNativeSDK.getInstance().hideNativeAdSplash();
    }

    @Override
    public boolean getNativeSplashFlag() {
        return AdPangolinNativeSDK.getInstance().getNativeSplashFlag();
    }

    @Override
    public void loadNativeAdVideo() {
        AdPangolinNativeSDK.getInstance().loadNativeAdVideo();
    }

    @Override
    public void showNativeAdVideo() {
        AdPangolinNativeSDK.getInstance().showNativeAdVideo();
    }

    @Override
    public void hideNativeAdVideo() {
        AdPangolinNativeSDK.getInstance().hideNativeAdVideo();
    }

    @Override
    public boolean getNativeVideoFlag() {
        return AdPangolinNativeSDK.getInstance().getNativeVideoFlag();
    }

    //Feed

    @Override
    public boolean getFeedFlag() {
        return AdFeedSDK.getInstance().getFeedFlag();
    }

    @Override
    public void loadFeed() {
    }

    @Override
    public void showFeed(float width, float height) {
        AdFeedSDK.getInstance().showFeedPos(width, height);
    }

    @Override
    public void hideFeed() {
        AdFeedSDK.getInstance().hideFeed();
    }

    /*
    *
    * 工具类
    * */
    //<editor-fold desc="工具类">
    private String[] supportedMethods = new String[]{
            "showNativeBanner", "hideNativeBanner", "getNativeBannerEnable",
            "showNativeAdInters","hideNativeAdInters","getNativeIntersFlag",
            "showNativeAdSplash","hideNativeAdSplash","getNativeSplashFlag",
            "showNativeAdVideo","hideNativeAdVideo","getNativeVideoFlag"
    };

    /**
     * Answers by passing the fixed supportedMethods name list and the requested name to
     * Arrays.contain.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
    //</editor-fold>
}
