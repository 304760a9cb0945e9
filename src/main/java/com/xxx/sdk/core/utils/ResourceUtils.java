/*
 * Finds resource ids at run time from names such as "R.layout.x_p_pay_type_item", in the app's own
 * package. The view, string and toast helpers all go through getResourceID.
 */
package com.xxx.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Finds resources by their "R.type.name" names, so the SDK needs no R class of its own.
 */
public class ResourceUtils {

	public static int getResourceID(Context context, String resName) {
		// Example: "R.id.x_p_pay_type_icon" splits into R, id and x_p_pay_type_icon; part 1 is the
		// type and part 2 the name. An unknown name gives 0.
		String[] parts = resName.split("\\.");
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}

	public static View getView(Activity activity, String resName) {
		return activity.findViewById(getResourceID(activity, resName));
	}

	public static String getString(Context context, String resName) {
		return context.getString(getResourceID(context, resName));
	}

	public static void showTip(Context context, String resName) {
		Toast.makeText(context, getString(context, resName), Toast.LENGTH_SHORT).show();
	}
}
