/*
 * Plans a driving route from the device's current position to a destination given in the extras
 * and lets the user step through it. onCreate makes sure the map engine exists, centres the map on
 * the destination and starts a location client. The first fix stops the client and sends a driving
 * search. The search result draws the route, and the previous and next buttons then move through
 * its steps via browseNode. route and nodeIndex are the state these callbacks share.
 */
package com.renlafen.youyangapp.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.renlafen.youyangapp.main.R;

/**
 * 从当前位置到商家的驾车路线；extras："name" 商家名称，"area" 商家位置 "纬度,经度"
 */
public class MapNavigationActivity extends Activity implements MKSearchListener, BDLocationListener {

	private MapView mMapView;
	private TextView startText;
	private MKSearch mSearch;
	private LocationClient mLocClient;
	private GeoPoint endPt;
	private MKRoute route;
	private int nodeIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) getApplication();
		// The engine is created here when the application holds none, before setContentView
		// inflates the MapView.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(app);
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		setContentView(R.layout.map_page1_routeplan);
		mMapView = (MapView) findViewById(R.id.bmapView_route);
		mMapView.getController().setZoom(12);
		startText = (TextView) findViewById(R.id.start_route);
		// Each part of the extra is scaled from degrees to microdegrees and truncated, so
		// "28.5,108.75" gives GeoPoint(28500000, 108750000). A missing comma or a part that is not
		// a number throws.
		String[] area = getIntent().getStringExtra("area").split(",");
		endPt = new GeoPoint((int) (Double.parseDouble(area[0].trim()) * 1E6),
				(int) (Double.parseDouble(area[1].trim()) * 1E6));
		((TextView) findViewById(R.id.end_route)).setText(getIntent().getStringExtra("name"));
		mMapView.getController().setCenter(endPt);

		((Button) findViewById(R.id.pre_route)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From the initial -1 this asks for -2, which browseNode ignores, so previous does
				// nothing until a step has been shown.
				browseNode(nodeIndex - 1);
			}
		});
		((Button) findViewById(R.id.next_route)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From the initial -1, the first press shows step 0.
				browseNode(nodeIndex + 1);
			}
		});

		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, this);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();
		Toast.makeText(this, "地图定位中", Toast.LENGTH_SHORT).show();
	}

	/** 定位成功后按当前位置规划路线 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping on the first fix keeps later fixes from starting more searches.
		mLocClient.stop();
		MKPlanNode start = new MKPlanNode();
		// Converted to microdegrees the same way as the destination, in the bd09ll coordinates
		// requested in onCreate.
		start.pt = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		MKPlanNode end = new MKPlanNode();
		end.pt = endPt;
		startText.setText("我的位置");
		// Both ends use the same fixed city name. The answer comes back in
		// onGetDrivingRouteResult.
		mSearch.drivingSearch("重庆", start, "重庆", end);
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		if (error != 0 || res == null) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first route of the first plan is used, and it is kept for browseNode.
		route = res.getPlan(0).getRoute(0);
		RouteOverlay routeOverlay = new RouteOverlay(this, mMapView);
		routeOverlay.setData(route);
		// Clearing first means that a repeated result still leaves a single route overlay on the
		// map.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(routeOverlay);
		mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		mMapView.getController().animateTo(res.getStart().pt);
		mMapView.refresh();
		// Reset so that the next button starts from step 0 of the new route.
		nodeIndex = -1;
	}

	/** 浏览路线节点：地图移到该节点并显示它的说明 */
	private void browseNode(int index) {
		// Ignores presses before a route exists and any index outside 0..steps-1, leaving
		// nodeIndex unchanged. For example, with 5 steps, next from step 4 asks for 5 and does
		// nothing.
		if (route == null || index < 0 || index >= route.getNumSteps()) {
			return;
		}
		nodeIndex = index;
		mMapView.getController().animateTo(route.getStep(index).getPoint());
		Toast.makeText(this, route.getStep(index).getContent(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		// The MapView needs the activity's pause and resume forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates and the search are stopped before the map view is destroyed.
		mLocClient.stop();
		mSearch.destory();
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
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
