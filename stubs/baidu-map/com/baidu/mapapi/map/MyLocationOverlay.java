/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the layer showing the user's position.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	private final MapView mapView;
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public boolean enableCompass() {
		compass = true;
		return true;
	}
}
