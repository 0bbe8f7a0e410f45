/*
 * Holds a static uid string that any code may read or set.
 */
package com.bing.support.debug;

public class G {
	public static String uid;
}
