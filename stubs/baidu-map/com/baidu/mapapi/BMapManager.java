/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the SDK's engine manager.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}
}
