/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the engine's state callbacks.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
