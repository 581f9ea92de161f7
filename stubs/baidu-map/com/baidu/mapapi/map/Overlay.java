/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the base of what is laid over the map.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
