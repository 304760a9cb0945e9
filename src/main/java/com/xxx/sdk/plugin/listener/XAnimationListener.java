/*
 * Writes a debug line when an animation starts or ends and ignores repeats. The lines appear only
 * while the pay SDK's Log is on.
 */
package com.xxx.sdk.plugin.listener;

import android.view.animation.Animation;

import com.xxx.sdk.core.log.Log;

/**
 * Logs the page animations of the pay screen.
 */
public class XAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
		Log.d("XSDK", "animation start");
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d("XSDK", "animation end");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
