/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the layer drawing a route.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class RouteOverlay extends Overlay {

	private final MapView mapView;
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public int getLatSpanE6() {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < route.getNumSteps(); i++) {
			GeoPoint p = route.getStep(i).getPoint();
			min = Math.min(min, p.getLatitudeE6());
			max = Math.max(max, p.getLatitudeE6());
		}
		return max - min;
	}

	public int getLonSpanE6() {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < route.getNumSteps(); i++) {
			GeoPoint p = route.getStep(i).getPoint();
			min = Math.min(min, p.getLongitudeE6());
			max = Math.max(max, p.getLongitudeE6());
		}
		return max - min;
	}
}
