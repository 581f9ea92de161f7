/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the answer of a nearby search.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {

	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
