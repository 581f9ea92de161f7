/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: a place found by a search.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {

	public String name;
	public String address;
	public GeoPoint pt;
}
