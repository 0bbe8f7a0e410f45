/* Stand-in for Baidu's location SDK (a device service, not had here): only the members that the app calls. */
package com.baidu.location;

public class BDLocation {
	private String addrStr;

	/**
	 * Always null in this stub, since nothing sets addrStr; Baidu's SDK fills it when an address
	 * was requested.
	 */
	public String getAddrStr() {
		return addrStr;
	}
}
