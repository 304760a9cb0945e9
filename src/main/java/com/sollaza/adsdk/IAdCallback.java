/*
 * Tells the game which ad closed and whether it was clicked.
 */
package com.sollaza.adsdk;

/**
 * Set by the game with ASCAdManager.setAdCallback to hear when an ad closes.
 */
public interface IAdCallback {
    void onAdClose(String adType, boolean isClick);
}
