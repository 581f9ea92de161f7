/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the map view's controller.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	GeoPoint center;
	float zoom = 12;
	private boolean clickable;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public void animateTo(GeoPoint center) {
		this.center = center;
	}

	/** Zooms out until a span of that many degrees times 1e6 fits: one level a doubling. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(Math.max(latSpanE6, lonSpanE6), 1);
		zoom = Math.max(3, Math.min(19, 19 - (float) Math.ceil(Math.log(span / 1000.0) / Math.log(2))));
	}

	public void enableClick(boolean clickable) {
		this.clickable = clickable;
	}
}
