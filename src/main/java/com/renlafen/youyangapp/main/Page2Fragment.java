/*
 * Shows a map tab that plans a driving route from the device's current position to one of five
 * fixed destinations, then keeps listing nearby places of one kind around the traveller. Picking a
 * destination in the popup menu moves the single destination marker. The start control clears all
 * overlays and calls mapStart, which builds a fresh location client and route-search object. The
 * first location fix becomes startGeoPoint and fires SearchButtonProcess; the driving result is
 * drawn and passed to bindData, which fills the summary, arrival time and turn list and sets
 * isMapStart. After that, the radio buttons and later location fixes run searchPoi, and its
 * results fill the nearby-place list.
 */
package com.renlafen.youyangapp.main;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKStep;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.renlafen.youyangapp.map.DemoApplication;
import com.renlafen.youyangapp.map.GeoCoderDemo;
import com.renlafen.youyangapp.map.MyAdapter;
import com.renlafen.youyangapp.map.MyPopupOverlay;
import com.renlafen.youyangapp.util.ComHeader;
import com.renlafen.youyangapp.util.ListViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Page2Fragment extends BaseFragment {
	View m_layout;
	MapView mMapView = null;
	LocationData locData = null;
	MyPopupOverlay myOverlay;
	public MyLocationListenner myListener = new MyLocationListenner();
	MKSearch mSearch = null;// 搜索模块
	Button mBtnCusRoute = null;
	Button mBtnCusIcon = null;
	/**
	 * Starts at -2 and is set to -1 once a driving route arrives; nothing else in this class reads
	 * it or moves it on.
	 */
	int nodeIndex = -2; // 节点索引,供浏览节点时使用
	MKRoute route = null; // 保存驾车/步行路线数据的变量，供浏览节点时使用
	TransitOverlay transitOverlay = null;
	RouteOverlay routeOverlay = null;
	boolean useDefaultIcon = false;
	ScrollView scrollView;
	TextView time_h;
	TextView time_m;
	TextView select_jingdian;
	LinearLayout map_start;
	LinearLayout map_poi_Linearlayout;
	LocationClient mLocClient;
	private PopupWindow popupWindow;

	DemoApplication app;
	GeoPoint pt;

	RadioButton radio1;
	ImageView radio1_img;
	RadioButton radio2;
	ImageView radio2_img;
	RadioButton radio3;
	ImageView radio3_img;

	MyLocationOverlay myLocationOverlay;

	public GeoPoint endPt;// 终点

	GeoPoint p_taohuayuan;// 桃花源GEO
	GeoPoint p_nongtanguzhen;// 龚滩古镇GEO
	GeoPoint p_longtanguzhen;// 龙潭古镇GEO
	GeoPoint p_apengjiang;// 阿蓬江GEO
	GeoPoint p_menghuantaoyuan;// 梦幻桃源GEO

	/**
	 * Timed refreshes in the location listener also re-run this type. It stays 0 until a radio
	 * button triggers a search, and 0 takes the else branch in searchPoi.
	 */
	int searchPoiTypeID = 0;// 查找周边ID。1为餐厅，2为厕所，其他为加油站
	/**
	 * Wall-clock millis of the last nearby search. Starting at 0 makes the first 60-second check
	 * in the location listener pass at once.
	 */
	private long mExitTime = 0;// 上次查找时间
	int searchType = -1;// 搜索类型
	ArrayList<MKPoiInfo> mkList = null;
	ListView map_poi = null;
	MyAdapter myAdapter = null;

	/**
	 * Set false when a route search is sent and true only at the end of bindData. The radio
	 * buttons and the timed searches require it together with a non-empty routeNode.
	 */
	public Boolean isMapStart = false;// 地图是否启动
	/**
	 * Points of the steps whose text holds the turn keyword in bindData; only these are numbered
	 * in the step list.
	 */
	public ArrayList<GeoPoint> routeNode = new ArrayList<GeoPoint>();// 拐弯动作节点
	/**
	 * Every step point of the plan, in route order, handed to the reverse geocoder.
	 */
	public ArrayList<GeoPoint> routeNodeAll = new ArrayList<GeoPoint>();// 全部动作节点
	/**
	 * Null means no fix yet: the next location fix fills it and starts a route search, which is
	 * why the start control resets it.
	 */
	public GeoPoint startGeoPoint = null;// 起始点



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_layout = inflater.inflate(R.layout.fragment_index_page2, container,
				false);
		ComHeader comHeader = (ComHeader) m_layout.findViewById(R.id.titleBar);
		comHeader.init("智慧旅游");
		// 地图初始化
		app = (DemoApplication) (this.getActivity()).getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplication());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		// 地点名称-地点GEO 桃花源-28859621, 108770241 龚滩古镇-28913345, 108359376
		// 龙潭古镇-28760638, 108974625 阿蓬江-28948063, 108423653
		p_taohuayuan = new GeoPoint(28859621, 108770241);
		// Like the first point, these are integer degrees times one million, the same form the
		// location listener builds with 1E6.
		p_nongtanguzhen = new GeoPoint(28913345, 108359376);
		p_longtanguzhen = new GeoPoint(28760638, 108974625);
		p_apengjiang = new GeoPoint(28948063, 108423653);
		p_menghuantaoyuan = new GeoPoint(28859621, 108770241);
		// The first destination is both the default end point and the first marker, so a route can
		// be planned without opening the menu.
		endPt = p_taohuayuan;
		// 获取地图控件引用
		mMapView = (MapView) m_layout.findViewById(R.id.bmapView);

		// 去除默认放大缩小控件
		mMapView.setBuiltInZoomControls(false);
		mMapView.getController().setZoom(15);

		// 标记默认终点
		addtucheng1(p_taohuayuan);
		mMapView.getController().setCenter(p_taohuayuan);
		mMapView.getController().enableClick(true);

		// 处理地图拖拽时与ScrollView的滑动冲突
		scrollView = (ScrollView) m_layout.findViewById(R.id.page2_scrollview);
		// While a finger is down or moving on the map, the enclosing ScrollView is told not to
		// intercept, so a drag pans the map instead of scrolling the page. On ACTION_UP,
		// interception is allowed again.
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput(v);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 当手指离开屏幕时候重新让ScrollView不禁止事件传递
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					// 当手指落下屏幕的时候，禁止ScrollView事件传递
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event unconsumed, so the map view still handles the
				// gesture itself.
				return false;
			}
		});

		initView();
		// 我的位置
		myLocationOverlay = new MyLocationOverlay(mMapView);
		// 隐藏软键盘
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput(v);
				return false;
			}
		});
		return m_layout;
	}

	// 隐藏软键盘
	public void hideSoftInput(View v) {
		// Any view attached to the window supplies the token, so the map, the scroll view and
		// clicked controls can all close the keyboard.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制关闭软键盘
	}

	/**
	 * Binds the controls of the inflated layout and wires their listeners. It reads m_layout, so
	 * it can only run after onCreateView has inflated it.
	 */
	public void initView() {
		time_h = (TextView) m_layout.findViewById(R.id.page2_time_h);
		time_m = (TextView) m_layout.findViewById(R.id.page2_time_m);
		select_jingdian = (TextView) m_layout
				.findViewById(R.id.page2_select_jingdian);
		map_start = (LinearLayout) m_layout.findViewById(R.id.page2_map_start);
		LinearLayout sel_jingdian = (LinearLayout) m_layout
				.findViewById(R.id.page2_sel_jingdian);
		sel_jingdian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput(v);
				showWindow(v);
			}
		});
		time_h.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String hStr = time_h.getText().toString();
				// Empty text is skipped, so clearing the field leaves it empty; bindData later
				// reads an empty field as 0.
				if (hStr != "" && hStr.length() > 0) {
					System.out.println("hStr=" + hStr);
					// Values above 23 become "23". That setText fires this watcher again, which
					// then stops because 23 passes the check.
					if (Integer.parseInt(hStr) > 23) {
						time_h.setText("23");
					}
				}
			}
		});
		time_m.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String mStr = time_m.getText().toString();
				if (mStr != "" && mStr.length() > 0) {
					System.out.println("mStr=" + mStr);
					// Same clamp for minutes: anything above 59 becomes "59", and the re-fired
					// watcher then leaves it alone.
					if (Integer.parseInt(mStr) > 59) {
						time_m.setText("59");
					}
				}
			}
		});
		// The destination overlay is dropped and nulled before all overlays are cleared, so the
		// next addtucheng1 builds a new one. Nulling startGeoPoint makes the next location fix
		// plan a fresh route.
		map_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput(v);
				if (myOverlay != null) {
					myOverlay.removeAll();
					myOverlay = null;
				}
				startGeoPoint = null;
				if (select_jingdian != null) {
					TextView text2 = (TextView) m_layout
							.findViewById(R.id.page2_end_str);
					// The chosen destination name is copied to the end-point label at the moment
					// of starting.
					text2.setText(select_jingdian.getText());
				}
				mMapView.getOverlays().clear();
				mapStart();
			}
		});
		// Hour and minute fields default to the current time; for example, 9:05 shows "9" and "5".
		Date now = new Date();
		time_h.setText("" + now.getHours());
		time_m.setText("" + now.getMinutes());

		// 厕所，餐厅，加油站
		map_poi_Linearlayout = (LinearLayout) m_layout
				.findViewById(R.id.page2_map_poi_Linearlayout);
		radio1 = (RadioButton) m_layout.findViewById(R.id.page2_radio1);
		radio2 = (RadioButton) m_layout.findViewById(R.id.page2_radio2);
		radio3 = (RadioButton) m_layout.findViewById(R.id.page2_radio3);
		radio1_img = (ImageView) m_layout.findViewById(R.id.page2_radio1_img);
		radio2_img = (ImageView) m_layout.findViewById(R.id.page2_radio2_img);
		radio3_img = (ImageView) m_layout.findViewById(R.id.page2_radio3_img);
		// The three radio buttons do not share a group, so each checked handler unchecks the other
		// two and shows only its own image. Unchecking another button calls that button's handler
		// with false, which does nothing. Before a route exists, the handler unchecks itself and
		// shows a prompt.
		radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == true) {
					if (isMapStart && routeNode.size() > 0) {
						// The number passed selects the keyword in searchPoi: 1 and 2 pick their
						// own terms, and 3 falls to the else term.
						searchPoi(1);
						radio2.setChecked(false);
						radio3.setChecked(false);
						radio1_img.setVisibility(RadioButton.VISIBLE);
						radio2_img.setVisibility(RadioButton.GONE);
						radio3_img.setVisibility(RadioButton.GONE);
						if (map_poi_Linearlayout.getVisibility() == LinearLayout.GONE) {
							map_poi_Linearlayout
									.setVisibility(LinearLayout.VISIBLE);
						}
					} else {
						Toast.makeText(getActivity(), "请开始智慧旅游！",
								Toast.LENGTH_SHORT).show();
						radio1.setChecked(false);
					}
				}
			}
		});
		radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == true) {
					if (isMapStart && routeNode.size() > 0) {
						searchPoi(2);
						radio1.setChecked(false);
						radio3.setChecked(false);
						radio2_img.setVisibility(RadioButton.VISIBLE);
						radio1_img.setVisibility(RadioButton.GONE);
						radio3_img.setVisibility(RadioButton.GONE);
						if (map_poi_Linearlayout.getVisibility() == LinearLayout.GONE) {
							map_poi_Linearlayout
									.setVisibility(LinearLayout.VISIBLE);
						}
					} else {
						Toast.makeText(getActivity(), "请开始智慧旅游！",
								Toast.LENGTH_SHORT).show();
						radio2.setChecked(false);
					}
				}
			}
		});
		radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == true) {
					if (isMapStart && routeNode.size() > 0) {
						searchPoi(3);
						radio1.setChecked(false);
						radio2.setChecked(false);
						radio3_img.setVisibility(RadioButton.VISIBLE);
						radio1_img.setVisibility(RadioButton.GONE);
						radio2_img.setVisibility(RadioButton.GONE);
						if (map_poi_Linearlayout.getVisibility() == LinearLayout.GONE) {
							map_poi_Linearlayout
									.setVisibility(LinearLayout.VISIBLE);
						}
					} else {
						Toast.makeText(getActivity(), "请开始智慧旅游！",
								Toast.LENGTH_SHORT).show();
						radio3.setChecked(false);
					}
				}
			}
		});
	}

	/**
	 * Sends a nearby search around startGeoPoint with radius 1000, but only when a route has
	 * produced turn nodes and a start point exists. Results arrive later in onGetPoiResult.
	 */
	public void searchPoi(int type) {
		if (isMapStart && routeNode.size() > 0 && startGeoPoint != null) {
			// Stamping the time here restarts the 60-second wait in the location listener, whether
			// the search came from a radio button or from that timer.
			mExitTime = System.currentTimeMillis();
			// Remembered so that timed refreshes repeat the same kind of search; any value other
			// than 1 or 2, including 0, uses the else keyword.
			searchPoiTypeID = type;
			/* 使用周边搜索 搜索餐厅等 */
			if (type == 1) {
				mSearch.poiSearchNearBy("餐厅", startGeoPoint, 1000);
			} else if (type == 2) {
				mSearch.poiSearchNearBy("厕所", startGeoPoint, 1000);
			} else {
				mSearch.poiSearchNearBy("加油站", startGeoPoint, 1000);
			}
		}
	}

	// 设置坐标点
	public void addtucheng1(GeoPoint point) {
		if (myOverlay == null) {
			myOverlay = new MyPopupOverlay(getActivity(), getResources()
					.getDrawable(R.drawable.nav_turn_via_1), mMapView);
			myOverlay.setUseDefaultMarker(false);
			List<OverlayItem> items = new ArrayList<OverlayItem>();
			OverlayItem item = new OverlayItem(point, "", "");
			items.add(item);
			myOverlay.addItem(items);
			mMapView.getOverlays().add(myOverlay);
		} else {
			myOverlay.getItem(0).setGeoPoint(point);
			myOverlay.updateItem(myOverlay.getItem(0));
		}
		// Redraws the map so the new or moved marker appears.
		mMapView.refresh();
	}

	// 开始启动按钮
	public void mapStart() {
		// 定位初始化; a client from an earlier start stops first
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this.getActivity()
				.getApplicationContext());
		// A fresh LocationData receives each fix in the listener before being handed to
		// myLocationOverlay.
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(1);
		// A scan span of 5000 ms asks for a fix every five seconds. These repeated fixes drive the
		// map recentering and the timed nearby searches.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		Toast.makeText(this.getActivity(), "地图定位中", Toast.LENGTH_SHORT).show();
		/**
		 * 设置事件监听
		 */
		if (mSearch != null) {
			// The previous search object is destroyed before a new one is made, so only the new
			// object with this listener is in use.
			mSearch.destory();
		}
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// A non-zero error code or a null result ends here with a not-found toast.
				// isMapStart stays false, so nearby searches remain blocked.
				if (error != 0 || res == null) {
					Toast.makeText(getActivity(), "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(getActivity(), "线路导航已启动", Toast.LENGTH_SHORT)
						.show();
				searchType = 0;
				routeOverlay = new RouteOverlay(getActivity(), mMapView);

				// Only the first route of the first plan is drawn and kept in route, though
				// bindData walks every route of that plan.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				// Zooms to fit the route's latitude and longitude spans, then pans to the start
				// point.
				mMapView.getController().zoomToSpan(
						routeOverlay.getLatSpanE6(),
						routeOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);

				route = res.getPlan(0).getRoute(0); // 供浏览节点时使用
				nodeIndex = -1;
				bindData(res);
			}

			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}

			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// 餐厅、加油站、卫生间
				if (error != 0 || res == null) {
					return;
				}
				mkList = res.getAllPoi();
				ListView map_poi = (ListView) m_layout
						.findViewById(R.id.page2_map_poi_list);
				myAdapter = new MyAdapter(getActivity(), mkList);
				map_poi.setAdapter(myAdapter);
				// The list height is recalculated after each new adapter because the item count
				// changes.
				ListViewUtils.setListViewHeightBasedOnChildren(map_poi);
			}

			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
			}
		});
	}

	// 自车导航
	public void bindData(MKDrivingRouteResult res) {
		StringBuffer restxt = new StringBuffer("概况：全程约");
		MKRoutePlan mkRoutePlan = res.getPlan(0);
		int distance = mkRoutePlan.getDistance();// 米
		int time = mkRoutePlan.getTime();// 秒
		// Distances above 1000 m show as kilometres with a decimal: 12345 gives 12.345. Exactly
		// 1000 or less stays in metres.
		if (distance > 1000) {
			restxt.append(mkRoutePlan.getDistance() / 1000.0 + "公里");
		} else {
			restxt.append(mkRoutePlan.getDistance() + "米");
		}
		// Seconds split into hours, minutes and leftover seconds: 3725 s gives h=1, m=2, s=5.
		int h = time / 3600;
		int m = (time - h * 3600) / 60;
		int s = (time - h * 3600) % 60;
		restxt.append("/");
		if (h > 0) {
			restxt.append(h + "小时");
		}
		// Leftover seconds round the minutes up, so 3725 s reads 1 hour 3 minutes. At m=59 there
		// is no rounding up, so 3599 s shows 59 minutes and never 60.
		if (s > 0 && m < 59) {
			m = m + 1;
		}
		restxt.append(m + "分钟");
		// 控件
		TextView map_gaikuang = (TextView) m_layout
				.findViewById(R.id.page2_map_gaikuang);
		TextView map_gaikuang_date = (TextView) m_layout
				.findViewById(R.id.page2_map_gaikuang_date);
		TextView map_step = (TextView) m_layout
				.findViewById(R.id.page2_map_step);
		map_gaikuang.setText(restxt.toString());
		String s_h = time_h.getText().toString();
		String s_m = time_m.getText().toString();
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		// 出发时间为空时按0处理
		int h2 = s_h.length() > 0 ? Integer.parseInt(s_h) : 0;
		// Hours above 24 or below 0 fall back to 0, and the same holds for minutes above 60 or
		// below 0. 24 and 60 pass through, and Date rolls them over.
		if (h2 > 24 || h2 < 0) {
			h2 = 0;
		}
		int m2 = s_m.length() > 0 ? Integer.parseInt(s_m) : 0;
		if (m2 > 60 || m2 < 0) {
			m2 = 0;
		}
		// Departure is today's date with the entered hour and minute; the seconds stay those of
		// the current time.
		now.setHours(h2);
		now.setMinutes(m2);
		c.setTime(now);
		// The trip's hours and rounded minutes are added to reach the arrival time.
		c.add(Calendar.HOUR, h);
		c.add(Calendar.MINUTE, m);
		DateFormat df = new SimpleDateFormat("HH:mm");
		DateFormat df2 = new SimpleDateFormat("dd日HH:mm");
		// The day-of-month difference picks the label: 0 is the same day and 1 is the next day.
		// For example, 23:30 plus 1 hour 3 minutes gives next day 00:33. Across a month end the
		// difference is negative, so the day-number format is used.
		if (c.get(Calendar.DATE) - now.getDate() == 0) {
			map_gaikuang_date.setText("当日" + df.format(c.getTime()));
		} else if (c.get(Calendar.DATE) - now.getDate() == 1) {
			map_gaikuang_date.setText("次日" + df.format(c.getTime()));
		} else {
			map_gaikuang_date.setText(df2.format(c.getTime()));
		}
		int n = 1;
		routeNode.clear();
		routeNodeAll.clear();
		StringBuffer resStep = new StringBuffer();
		// Every route of plan 0 adds all its step points to routeNodeAll in order, while routeNode
		// keeps only steps whose content contains the keyword.
		for (int i = 0; i < mkRoutePlan.getNumRoutes(); i++) {
			MKRoute mkRoute = mkRoutePlan.getRoute(i);
			for (int j = 0; j < mkRoute.getNumSteps(); j++) {
				MKStep mkStep = mkRoute.getStep(j);
				routeNodeAll.add(mkStep.getPoint());
				if (mkStep.getContent().indexOf("进入") != -1) {
					// The label is the text before the first "-", cut to what follows the
					// two-character keyword. For content "p" + keyword + "q-r" the line reads "1.
					// q".
					String str = mkStep.getContent().split("-")[0];
					str = str.substring(str.indexOf("进入") + 2);
					routeNode.add(mkStep.getPoint());
					resStep.append(n++ + ". " + str + "\n");
				}
			}
		}
		map_step.setText(resStep.toString());

		// Set only here, after routeNode is rebuilt; it unblocks the radio buttons and timed
		// searches once at least one turn was found.
		isMapStart = true;// 表示地图开始智慧旅游
		// 根据GEOPoint搜索地址名称
		if (routeNode.size() > 0) {
			// Reverse geocoding of all step points starts only when at least one turn node exists.
			new GeoCoderDemo(getActivity(), routeNodeAll);
		}
	}

	// 自车导航-搜索第一条路线中的起点和终点
	public void SearchButtonProcess() {
		// 对节点搜索
		route = null;
		routeOverlay = null;
		transitOverlay = null;
		// Each plan node takes the start or destination point when that point is set; a null point
		// leaves the node's pt unset.
		MKPlanNode stNode = new MKPlanNode();
		if (startGeoPoint != null) {
			stNode.pt = startGeoPoint;
		}
		MKPlanNode enNode = new MKPlanNode();
		if (endPt != null) {
			enNode.pt = endPt;
		}
		// isMapStart goes false until bindData finishes, so nearby searches stop while the new
		// route is pending. The same city name is passed for both ends.
		isMapStart = false;
		mSearch.drivingSearch("重庆", stNode, "重庆", enNode);
	}

	/**
	 * Receives the periodic fixes from mLocClient. Each fix recenters the map and updates the
	 * location overlay. The first fix after a start also begins route planning, and later fixes
	 * refresh the nearby search at most once per 60 s.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 当前位置
			if (mMapView == null)
				return;
			// A null fix is ignored.
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();

				// Degrees become integer microdegrees; for example, latitude 29.5 becomes
				// 29500000.
				pt = new GeoPoint(
						(int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				mMapView.getController().animateTo(pt);
				myLocationOverlay.setData(locData);

				// Only the first fix after a start plans the route and adds the location overlay
				// with compass, because startGeoPoint stays set afterwards.
				if (startGeoPoint == null) {
					startGeoPoint = pt;
					SearchButtonProcess();
					mMapView.getOverlays().add(myLocationOverlay);
					myLocationOverlay.enableCompass();
				}
				mMapView.refresh();

				// 计算时间，用于判断是否进行下一步搜索
				if (isMapStart && routeNode.size() > 0
						&& ((System.currentTimeMillis() - mExitTime) > 60000)) {
					// Moving the search centre to the latest fix lets the nearby list follow the
					// traveller. searchPoi resets mExitTime, so the next refresh waits another 60
					// s.
					startGeoPoint = pt;
					// 搜索附近信息
					searchPoi(searchPoiTypeID);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onPause() {
		// The map view's lifecycle is forwarded so it pauses and resumes with the fragment.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	public void onHiddenChanged(boolean hidden) {
		// The keyboard is closed whenever the tab is hidden or shown, provided the map view
		// exists.
		if (mMapView != null) {
			hideSoftInput(mMapView);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {

		// Releases the list data, the search object and the location client before the map view is
		// destroyed.
		if (mkList != null) {
			mkList.clear();
			mkList = null;
		}
		if (myAdapter != null) {
			myAdapter = null;
		}
		if (map_poi != null) {
			map_poi.setAdapter(null);
			map_poi.removeAllViews();
			map_poi.destroyDrawingCache();
		}
		if (mSearch != null) {
			mSearch.destory();
			mSearch = null;
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// The map view goes last, after the search and location client that used it have stopped.
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * pop展示列表
	 * 
	 * @param parent
	 */
	private void showWindow(View parent) {
		// The popup and its list are built once and reused; later calls only show it again.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewMenu = layoutInflater.inflate(R.layout.ppw_menu, null);

			ListView lvMenu = (ListView) viewMenu.findViewById(R.id.lvGroup);
			SimpleAdapter adapter = new SimpleAdapter(getActivity(),
					getMenuData(), R.layout.ppw_listitem_menu,
					new String[] { "title" }, new int[] { R.id.menu_item_title });
			lvMenu.setAdapter(adapter);

			// 新建PopupWindow对象，指定宽度和高度
			popupWindow = new PopupWindow(viewMenu);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that the outside-touchable setting closes the popup
			// on touches outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// 监听菜单的触摸
			lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long l) {
					TextView text = (TextView) view
							.findViewById(R.id.menu_item_title);
					select_jingdian.setText(text.getText());
					// The chosen title sets endPt by exact text match against the getMenuData
					// titles, and any unmatched title takes the last destination. The marker is
					// then moved and the map panned.
					if (text.getText().equals("桃花源")) {
						endPt = p_taohuayuan;
					} else if (text.getText().equals("龙潭古镇")) {
						endPt = p_longtanguzhen;
					} else if (text.getText().equals("龚滩古镇")) {
						endPt = p_nongtanguzhen;
					} else if (text.getText().equals("阿蓬江")) {
						endPt = p_apengjiang;
					} else {
						endPt = p_menghuantaoyuan;
					}
					addtucheng1(endPt);
					mMapView.getController().animateTo(endPt);
					if (popupWindow != null)
						popupWindow.dismiss();
				}
			});
		}
		// Shown under the anchor view, shifted up 3 pixels.
		popupWindow.showAsDropDown(parent, 0, -3);
	}

	/**
	 * Builds the five destination entries in menu order, each a map whose "title" key
	 * SimpleAdapter binds to menu_item_title. The titles must stay equal to the strings checked in
	 * the item click handler.
	 */
	public List<Map<String, Object>> getMenuData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> hashmap = new HashMap<String, Object>();
		hashmap.put("title", "桃花源");
		list.add(hashmap);

		hashmap = new HashMap<String, Object>();
		hashmap.put("title", "龙潭古镇");
		list.add(hashmap);

		hashmap = new HashMap<String, Object>();
		hashmap.put("title", "龚滩古镇");
		list.add(hashmap);

		hashmap = new HashMap<String, Object>();
		hashmap.put("title", "阿蓬江");
		list.add(hashmap);

		hashmap = new HashMap<String, Object>();
		hashmap.put("title", "梦幻桃源");
		list.add(hashmap);
		return list;
	}
}
