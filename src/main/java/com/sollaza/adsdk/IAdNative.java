/*
 * Lists what the game can ask of the native-ad plug-in: load, show and hide for banner,
 * interstitial, splash, video and feed, plus flags that say whether each one is ready.
 */
package com.sollaza.adsdk;

/**
 * The native-ad plug-in that ASCAdManager hands to the game.
 */
public interface IAdNative {
    void loadNativeAdBanner();

    void showNativeBanner();

    void hideNativeBanner();

    void setNativeBannerPos(float width, float height);

    void loadNativeAdInters();

    void showNativeAdInters();

    void hideNativeAdInters();

    boolean getNativeIntersFlag();

    void loadNativeAdSplash();

    void showNativeAdSplash();

    void hideNativeAdSplash();

    boolean getNativeSplashFlag();

    void loadNativeAdVideo();

    void showNativeAdVideo();

    void hideNativeAdVideo();

    boolean getNativeVideoFlag();

    boolean getFeedFlag();

    void loadFeed();

    /**
     * The test expects fractions of the screen: 0.5f and 0.25f give margins of half the width and
     * a quarter of the height.
     */
    void showFeed(float width, float height);

    void hideFeed();

    boolean isSupportMethod(String methodName);
}
