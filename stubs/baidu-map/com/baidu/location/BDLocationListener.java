/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the locator's callbacks.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
