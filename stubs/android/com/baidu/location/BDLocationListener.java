/* Stand-in for Baidu's location SDK (a device service, not had here): only the members that the app calls. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
