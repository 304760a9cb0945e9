/*
 * Stand-in for the ad network SDK's dislike dialog (see README, "Stand-ins"): a dialog of
 * reasons; picking one calls onSelected, cancelling calls onCancel.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows three fixed reasons in an AlertDialog on the given activity; with no callback set, picking
 * or cancelling does nothing.
 */
public class TTAdDislike {
    private static final String[] REASONS = {"Not interested", "Seen too often", "Misleading"};

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(REASONS, (dialog, which) -> {
                    if (callback != null) {
                        callback.onSelected(which, REASONS[which]);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
