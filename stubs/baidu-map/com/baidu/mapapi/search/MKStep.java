/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: one step of a route.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKStep {

	private final GeoPoint point;
	private final String content;

	public MKStep(GeoPoint point, String content) {
		this.point = point;
		this.content = content;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getContent() {
		return content;
	}
}
