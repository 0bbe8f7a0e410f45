/*
 * Carries an unread count, exposed only through a getter.
 */
package com.im.vo;

public class SessionList {
	private int notReadNum;

	public int getNotReadNum() {
		return notReadNum;
	}
}
