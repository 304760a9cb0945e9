/*
 * Lets the game hide or show the banner: each call first records the choice in AdControl, then
 * asks the native-ad plug-in to act.
 */
package com.sollaza.adsdk.platform;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.control.AdControl;

/**
 * The banner switch of the game: records that the game hid the banner and drives the plug-in.
 */
public class ASCAdPlatform {
    private static ASCAdPlatform instance;

    public static ASCAdPlatform getInstance() {
        if (instance == null) {
            instance = new ASCAdPlatform();
        }
        return instance;
    }

    /**
     * Needs ASCAdManager.init first, since the plug-in is null until then.
     */
    public void hideBanner() {
        AdControl.getInstance().setBannerHide(true);
        ASCAdManager.getInstance().getAdNative().hideNativeBanner();
    }

    public void showBanner() {
        AdControl.getInstance().setBannerHide(false);
        ASCAdManager.getInstance().getAdNative().showNativeBanner();
    }
}
