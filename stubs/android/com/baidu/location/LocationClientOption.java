/* Stand-in for Baidu's location SDK (a device service, not had here): only the members that the app calls. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	/**
	 * This setter and every one below ignore their value, whereas Baidu's option keeps each value
	 * for the client.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
