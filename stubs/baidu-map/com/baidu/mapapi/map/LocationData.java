/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the position a locator reports.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
