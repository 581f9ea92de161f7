/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: a marker.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setGeoPoint(GeoPoint point) {
		this.point = point;
	}
}
