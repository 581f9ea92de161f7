/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the locator's options.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	int priority;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
