/*
 * Holds one native banner and one native interstitial and hands calls to them once they exist.
 * initSDK requests permissions at once, then after 3000 ms parses the IDs and runs initAdDelay.
 * initAdDelay creates both models, initialises the interstitial, and loads the banner a further
 * 2000 ms later, about five seconds after start. Until the models exist, the banner and
 * interstitial methods do nothing or return false.
 */
package com.sollaza.sdk.nv;

import android.os.Handler;
import android.util.Log;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.SDKParams;
import com.sollaza.sdk.config.TTAdManagerHolder;

public class AdPangolinNativeSDK {

    //<editor-fold desc="">
    private static AdPangolinNativeSDK instance;

    private NativeBanner native_banner;
    private NativeIntersModel native_inters;

    /**
     * Empty until the delayed parse. An interstitial ID shorter than four characters stops both
     * models from being created.
     */
    private String nativeId_banner = "";
    private String nativeId_inters = "";

    public static AdPangolinNativeSDK getInstance() {
        if (instance == null) {
            instance = new AdPangolinNativeSDK();
        }
        return instance;
    }

    private void parseSDKParams(SDKParams sdkParams) {
        nativeId_banner = sdkParams.getString("PANGOLIN_AD_NATIVE_BANNER");
        nativeId_inters = sdkParams.getString("PANGOLIN_AD_NATIVE_INTERS");
    }

    public void initSDK(SDKParams sdkParams) {
        Log.d("ASCSDK", "initSDK ================= pangolin native");
        Log.d("ASCSDK", "init ad with param ======= " + "b = " + nativeId_banner + " ==== " + "i = " + nativeId_inters);

        TTAdManagerHolder.get().requestPermissionIfNecessary(ASCAdManager.getInstance().getContext());
        // new Handler() binds to the calling thread's Looper, so initSDK must run on a thread that
        // has one; the delayed runnable also runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseSDKParams(sdkParams);
                initAdDelay();
            }
        }, 3000);
    }

    public void initAdDelay() {
        Log.d("ASCSDK", "initAdDelay ================= initAdDelay 1s");
        if (nativeId_inters != null && nativeId_inters.length() >= 4) {
            // The banner model is also created under the interstitial ID check, so a missing
            // interstitial ID leaves the banner unavailable as well.
            native_inters = new NativeIntersModel();
            native_banner = new NativeBanner();
            // AdControl supplies an index, which is passed to the model as its tag.
            int tag = AdControl.getInstance().getNativeIntersIndex();
            native_inters.initNativeAd(tag, nativeId_inters);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNativeAdBanner();
                }
            }, 2000);
        }
    }

    //</editor-fold>


    /*
     * Native Ad Banner Action
     * */
    //<editor-fold desc="Native Ad Banner Action">
    public void loadNativeAdBanner() {
        int tag = AdControl.getInstance().getNativeBannerIndex();
        // The banner loads only when the model exists, AdControl reports banners enabled, and the
        // banner is not currently hidden.
        if (native_banner != null && AdControl.getInstance().getNativeBannerEnable() && !AdControl.getInstance().isBannerHide()) {
            native_banner.init(tag, nativeId_banner);
        }
    }

    public void showNativeBanner() {
        if (native_banner != null) {
            native_banner.showNativeBanner();
        }
    }

    public void hideNativeBanner() {
        if (native_banner != null) {
            native_banner.hideNativeBanner();
        }
    }

    public void setNativeBannerPos(float width, float height) {
        if (native_banner != null) {
            native_banner.setNativeBannerPos(width, height);
        }
    }
    //</editor-fold>

    /*
     * Native Ad Inters Action
     * */
    //<editor-fold desc="Native Ad Inters Action">
    public void loadNativeAdInters() {
        if (native_inters != null) {
            native_inters.loadNativeAd(nativeId_inters);
        }
    }

    public void showNativeAdInters() {
        if (native_inters != null) {
            native_inters.showNativeAd();
        }
    }

    public void hideNativeAdInters() {
        if (native_inters != null) {
            native_inters.hideNativeAd();
        }
    }

    //查询是否使用
    public boolean getNativeIntersFlag() {
        // Same polling pattern as the feed flag: a missing ad triggers loadNativeAdInters on the
        // UI thread. If the caller is already on the UI thread, runOnUiThread runs that load at
        // once, before the flag is read again.
        boolean nativeFlag = false;
        if (native_inters != null) {
            if (!native_inters.getNativeFlag()) {
                ASCAdManager.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadNativeAdInters();
                    }
                });
            }
            nativeFlag = native_inters.getNativeFlag();
        }
        return nativeFlag;
    }
    //</editor-fold>

    /*
     * Native Ad Splash Action
     * */
    //<editor-fold desc="Native Ad Splash Action">
    public void loadNativeAdSplash() {

    }

    public void showNativeAdSplash() {

    }

    public void hideNativeAdSplash() {

    }

    public boolean getNativeSplashFlag() {
        return false;
    }
    //</editor-fold>

    /*
     * Native Ad Video Action
     * */
    //<editor-fold desc="Native Ad Video Action">
    public void loadNativeAdVideo() {

    }

    public void showNativeAdVideo() {

    }

    public void hideNativeAdVideo() {

    }

    public boolean getNativeVideoFlag() {
        return false;
    }
    //</editor-fold>


}
