/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: the search service. Answers are computed
 * on the main thread from the request: a driving route is the straight way between its two points
 * (great-circle metres, time at DRIVING_SPEED), a nearby search and reverse geocoding use the
 * place list places.txt beside this file.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MKSearch {

	/** metres a second: 40 km/h */
	public static final double DRIVING_SPEED = 40 / 3.6;
	public static final int TYPE_POI_LIST = 11;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public void destory() {
		listener = null;
	}

	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (start.pt == null || end.pt == null) {
					listener.onGetDrivingRouteResult(null, 4);
					return;
				}
				double metres = start.pt.distanceTo(end.pt);
				List<MKStep> steps = Arrays.asList(new MKStep(start.pt, "从起点出发"),
						new MKStep(end.pt, "进入" + nearest(end.pt).name + "-到达终点"));
				MKRoutePlan plan = new MKRoutePlan(new MKRoute(steps), (int) Math.round(metres),
						(int) Math.round(metres / DRIVING_SPEED));
				listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, plan), 0);
			}
		});
		return 0;
	}

	public int poiSearchNearBy(final String key, final GeoPoint center, final int radius) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
				for (Place place : places()) {
					if (place.kind.equals(key) && center.distanceTo(place.info.pt) <= radius) {
						found.add(place.info);
					}
				}
				listener.onGetPoiResult(new MKPoiResult(found), TYPE_POI_LIST, 0);
			}
		});
		return 0;
	}

	public int reverseGeocode(final GeoPoint point) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				info.strAddr = nearest(point).address;
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	private static MKPoiInfo nearest(GeoPoint point) {
		MKPoiInfo best = null;
		for (Place place : places()) {
			if (best == null || point.distanceTo(place.info.pt) < point.distanceTo(best.pt)) {
				best = place.info;
			}
		}
		return best;
	}

	private static class Place {
		String kind;
		MKPoiInfo info = new MKPoiInfo();
	}

	private static List<Place> places;

	/** kind|name|address|latitude|longitude a line */
	private static synchronized List<Place> places() {
		if (places == null) {
			places = new ArrayList<Place>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						MKSearch.class.getResourceAsStream("places.txt"), "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					String[] f = line.split("\\|");
					Place place = new Place();
					place.kind = f[0];
					place.info.name = f[1];
					place.info.address = f[2];
					place.info.pt = new GeoPoint((int) (Double.parseDouble(f[3]) * 1E6),
							(int) (Double.parseDouble(f[4]) * 1E6));
					places.add(place);
				}
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return places;
	}
}
