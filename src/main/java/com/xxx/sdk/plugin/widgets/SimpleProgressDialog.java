/*
 * A spinner-only dialog that the back key cannot close, so the code that shows it must dismiss it.
 */
package com.xxx.sdk.plugin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog with a progress spinner, shown while the pay screen waits for the pay server.
 */
public class SimpleProgressDialog extends Dialog {

	public SimpleProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
