/*
 * Asks the map search service for the address of each given point and logs each address that comes
 * back. The constructor binds an MKSearch to the application's map engine, with this object as
 * listener, and issues one reverse-geocode request per point. Answers arrive later in
 * onGetAddrResult. An empty point list sends no request. The other callbacks are required by
 * MKSearchListener and do nothing.
 */
package com.renlafen.youyangapp.map;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * 根据GEOPoint搜索地址名称
 */
public class GeoCoderDemo implements MKSearchListener {

	private static final String TAG = "GeoCoderDemo";

	public GeoCoderDemo(Context context, ArrayList<GeoPoint> points) {
		MKSearch search = new MKSearch();
		// The application context must be a DemoApplication; otherwise the cast throws
		// ClassCastException.
		search.init(((DemoApplication) context.getApplicationContext()).mBMapManager, this);
		for (GeoPoint point : points) {
			search.reverseGeocode(point);
		}
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		// A non-zero error or a null result is dropped silently, so a failed point produces no log
		// line.
		if (error == 0 && res != null) {
			Log.d(TAG, res.strAddr);
		}
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult res, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult res, int type, int error) {
	}
}
