/*
 * isEmpty treats whitespace-only text as empty; toInt trims and falls back to the default on null
 * or non-numeric input.
 */
package com.michael.util;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}
}
