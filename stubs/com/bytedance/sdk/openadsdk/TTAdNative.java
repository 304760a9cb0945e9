/*
 * Stand-in for the ad network SDK's ad loader (see README, "Stand-ins"). A code id of digits gets
 * one ad made from the slot; any other code id gets onError. Both answer on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class TTAdNative {
    public static final int ERROR_CODE_NO_AD = 20001;

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(java.util.List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(java.util.List<TTFeedAd> ads);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        mainHandler.post(() -> {
            if (isValid(slot)) {
                listener.onNativeAdLoad(Collections.singletonList(new TTNativeAd(slot.getCodeId())));
            } else {
                listener.onError(ERROR_CODE_NO_AD, "no ad for code id " + slot.getCodeId());
            }
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        mainHandler.post(() -> {
            if (isValid(slot)) {
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(slot.getCodeId())));
            } else {
                listener.onError(ERROR_CODE_NO_AD, "no ad for code id " + slot.getCodeId());
            }
        });
    }

    private static boolean isValid(AdSlot slot) {
        return slot.getCodeId() != null && slot.getCodeId().matches("\\d+") && slot.getAdCount() > 0;
    }
}
