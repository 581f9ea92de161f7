/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the layer drawing a transit route (only named by the app).
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.map;

public class TransitOverlay extends Overlay {
}
