/*
 * Stand-in for the ad network SDK's native ad (see README, "Stand-ins"): made from the code id of
 * its slot, with one image and an icon.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String codeId;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        return "Ad " + codeId;
    }

    public String getDescription() {
        return "Sample ad of code id " + codeId;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("http://localhost/ad/" + codeId + "/image.png"));
    }

    public TTImage getIcon() {
        return new TTImage("http://localhost/ad/" + codeId + "/icon.png");
    }

    public int getInteractionType() {
        // 3: the ad opens a page.
        return 3;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, listener);
    }

    /**
     * A tap on a click view calls onAdClicked, on a creative view onAdCreativeClick; onAdShow is
     * called once here. The dislike view is left to the caller.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        // This stub calls onAdShow as soon as views are registered, shown or not; the SDK calls it
        // when the ad is displayed.
        listener.onAdShow(this);
    }
}
