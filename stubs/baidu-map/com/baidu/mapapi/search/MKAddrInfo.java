/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the answer of a reverse geocoding.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public GeoPoint geoPt;
	public String strAddr;
}
