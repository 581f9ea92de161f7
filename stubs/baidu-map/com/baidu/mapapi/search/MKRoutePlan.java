/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: a route plan: its routes, length in metres and time in seconds.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private final MKRoute route;
	private final int distance;
	private final int time;

	public MKRoutePlan(MKRoute route, int distance, int time) {
		this.route = route;
		this.distance = distance;
		this.time = time;
	}

	public MKRoute getRoute(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("route " + index);
		}
		return route;
	}

	public int getNumRoutes() {
		return 1;
	}

	public int getDistance() {
		return distance;
	}

	public int getTime() {
		return time;
	}
}
