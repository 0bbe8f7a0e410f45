/* Stand-in for Baidu's location SDK (a device service, not had here): a client that never gets a fix. */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	public LocationClient(Context context) {
	}

	/**
	 * The listener is dropped here, whereas Baidu's client keeps it to report each fix.
	 */
	public void registerLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	public void stop() {
	}
}
