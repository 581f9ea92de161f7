/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: a point in degrees times 1e6.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {

	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	/** Great-circle distance in metres. */
	public double distanceTo(GeoPoint other) {
		double lat1 = Math.toRadians(latitudeE6 / 1E6);
		double lat2 = Math.toRadians(other.latitudeE6 / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((other.longitudeE6 - longitudeE6) / 1E6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
