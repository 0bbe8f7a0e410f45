/*
 * Picks a pending transition: type 1 slides in from the left, and any other type fades in.
 */
package com.michael.util;

import android.app.Activity;

public class AnimUtil {
	public static void setTransition(Activity activity, int type) {
		activity.overridePendingTransition(type == 1 ? android.R.anim.slide_in_left : android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
