/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: a layer of markers drawn with one marker picture.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> items = new ArrayList<Item>();
	protected Drawable marker;
	protected final MapView mapView;

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public boolean updateItem(Item item) {
		return items.contains(item);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public int size() {
		return items.size();
	}
}
