/*
 * Map overlay of items whose marker image can be switched between the map's default and the
 * drawable given at construction.
 */
package com.renlafen.youyangapp.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 地图上的标注
 */
public class MyPopupOverlay extends ItemizedOverlay<OverlayItem> {

	private final Drawable customMarker;

	public MyPopupOverlay(Context context, Drawable marker, MapView mapView) {
		super(marker, mapView);
		// Kept separately because the inherited marker field is set to null when switching to the
		// default, and this copy restores it.
		customMarker = marker;
	}

	/**
	 * @param useDefault true：用地图默认的标注图；false：用构造时给的图
	 */
	public void setUseDefaultMarker(boolean useDefault) {
		marker = useDefault ? null : customMarker;
	}
}
