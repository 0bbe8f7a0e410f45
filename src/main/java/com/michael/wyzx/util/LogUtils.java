/*
 * Writes info-level log lines under the fixed wyzx tag.
 */
package com.michael.wyzx.util;

import android.util.Log;

public class LogUtils {
	public static void info(String msg) {
		Log.i("wyzx", msg);
	}
}
