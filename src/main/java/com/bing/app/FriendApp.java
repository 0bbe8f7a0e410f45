/*
 * Holds one static, publicly writable Address string shared across the app.
 */
package com.bing.app;

public class FriendApp {
	public static String Address;
}
