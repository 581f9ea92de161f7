/*
 * Drives the map tab's Page2Fragment (the second bottom tab, fragment tag "1") and the map
 * navigation screen on Robolectric. The device position comes from LocationClient.setPosition.
 * startTour sets it before pressing start, which locates the phone and plans a route to the chosen
 * goal, and noFix clears it after each test. Other tests skip locating and hand bindData route
 * results built by route, to check how the summary and the step list are worded.
 */
package com.renlafen.youyangapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKStep;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.obritia.jiangjinapp.ticketcenter.TCItemActivity;
import com.renlafen.youyangapp.AppTestBase;
import com.renlafen.youyangapp.map.MapNavigationActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SmartTourTest extends AppTestBase {

	/** the county town: a fix near a restaurant and a toilet of the map's place list */
	private static final BDLocation COUNTY = new BDLocation(28.84141, 108.767201, 10, 0);

	private View page;

	private Page2Fragment openMap() {
		MainActivity main = startApp();
		main.findViewById(R.id.page_2_layout).performClick();
		idle();
		// Tag "1" is the second tab's fragment; page is kept so text and clicks can reach its
		// views.
		Page2Fragment fragment = (Page2Fragment) main.getSupportFragmentManager().findFragmentByTag("1");
		page = fragment.getView();
		return fragment;
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private void startTour() {
		// The position must be set before the click, since the click starts locating.
		LocationClient.setPosition(COUNTY);
		page.findViewById(R.id.page2_map_start).performClick();
		idle();
	}

	@After
	public void noFix() {
		// setPosition is called on the class, so a fix left here would reach the next test.
		LocationClient.setPosition(null);
	}

	@Test
	public void thePageShowsTaohuayuanAndClampsTheDepartureTime() {
		// The shown time is checked against clock readings taken before and after, so a minute
		// that ends during openMap still matches one of them.
		Date before = new Date();
		Page2Fragment map = openMap();
		Date after = new Date();
		assertEquals("智慧旅游", text(R.id.Title));
		assertEquals(28859621, map.mMapView.getMapCenter().getLatitudeE6());
		assertEquals(108770241, map.mMapView.getMapCenter().getLongitudeE6());
		assertEquals(28859621, map.myOverlay.getItem(0).getPoint().getLatitudeE6());
		String shown = text(R.id.page2_time_h) + ":" + text(R.id.page2_time_m);
		assertTrue(shown, shown.equals(before.getHours() + ":" + before.getMinutes())
				|| shown.equals(after.getHours() + ":" + after.getMinutes()));
		((TextView) page.findViewById(R.id.page2_time_h)).setText("30");
		((TextView) page.findViewById(R.id.page2_time_m)).setText("75");
		// Typed values of 30 and 75 are clamped to the largest hour and minute, 23 and 59.
		assertEquals("23", text(R.id.page2_time_h));
		assertEquals("59", text(R.id.page2_time_m));
	}

	@Test
	public void theDestinationPickerMovesTheMarkerAndTheGoal() {
		Page2Fragment map = openMap();
		page.findViewById(R.id.page2_sel_jingdian).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		assertEquals(5, menu.getAdapter().getCount());
		// Choosing entry 1 of the five sets the goal's name, endPt and marker to the same point,
		// and closes the popup.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		assertEquals("龙潭古镇", text(R.id.page2_select_jingdian));
		assertEquals(28760638, map.endPt.getLatitudeE6());
		assertEquals(28760638, map.myOverlay.getItem(0).getPoint().getLatitudeE6());
		assertFalse(popup.isShowing());
	}

	@Test
	public void theFirstFixPlansTheRouteToTheGoal() {
		openMap();
		LocationClient.setPosition(COUNTY);
		page.findViewById(R.id.page2_map_start).performClick();
		// The first toast appears at once on the click; the second only after idle lets the fix
		// arrive and the route come back.
		assertEquals("地图定位中", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("线路导航已启动", ShadowToast.getTextOfLatestToast());
		assertEquals("桃花源", text(R.id.page2_end_str));
		assertTrue(text(R.id.page2_map_gaikuang), text(R.id.page2_map_gaikuang).matches("概况：全程约[0-9.]+公里/[0-9]+分钟"));
		// The arrival reads as same day, next day or day of month, each with a two-digit time.
		assertTrue(text(R.id.page2_map_gaikuang_date).matches("(当日|次日)\\d\\d:\\d\\d|\\d\\d日\\d\\d:\\d\\d"));
		assertEquals("1. 桃花源\n", text(R.id.page2_map_step));
	}

	@Test
	public void nearbyPlacesWaitForARouteAndThenListTheChosenKindNearTheStart() {
		openMap();
		RadioButton food = (RadioButton) page.findViewById(R.id.page2_radio1);
		food.setChecked(true);
		// Before a route exists, a kind button is refused: a toast, the button turned back off and
		// the place list left hidden.
		assertEquals("请开始智慧旅游！", ShadowToast.getTextOfLatestToast());
		assertFalse(food.isChecked());
		assertEquals(View.GONE, page.findViewById(R.id.page2_map_poi_Linearlayout).getVisibility());

		startTour();
		food.setChecked(true);
		idle();
		ListView places = (ListView) page.findViewById(R.id.page2_map_poi_list);
		assertEquals(View.VISIBLE, page.findViewById(R.id.page2_map_poi_Linearlayout).getVisibility());
		// From COUNTY the food kind lists one place, and that kind's marker image is shown.
		assertEquals(1, places.getAdapter().getCount());
		assertEquals("县城美食街", ((MKPoiInfo) places.getAdapter().getItem(0)).name);
		assertEquals(View.VISIBLE, page.findViewById(R.id.page2_radio1_img).getVisibility());

		((RadioButton) page.findViewById(R.id.page2_radio2)).setChecked(true);
		idle();
		// The kind buttons exclude each other: choosing the toilet kind clears food, swaps the
		// images and relists the places.
		assertFalse(food.isChecked());
		assertEquals("县城广场公厕", ((MKPoiInfo) places.getAdapter().getItem(0)).name);
		assertEquals(View.GONE, page.findViewById(R.id.page2_radio1_img).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.page2_radio2_img).getVisibility());
	}

	@Test
	public void aKindWithNothingInReachListsNoPlaces() {
		openMap();
		// A fix elsewhere, where food is listed but no toilet is in reach, so the list empties.
		LocationClient.setPosition(new BDLocation(28.9129, 108.3601, 10, 0));
		page.findViewById(R.id.page2_map_start).performClick();
		idle();
		((RadioButton) page.findViewById(R.id.page2_radio1)).setChecked(true);
		idle();
		ListView places = (ListView) page.findViewById(R.id.page2_map_poi_list);
		assertEquals("古镇豆花饭", ((MKPoiInfo) places.getAdapter().getItem(0)).name);
		((RadioButton) page.findViewById(R.id.page2_radio2)).setChecked(true);
		idle();
		assertEquals(0, places.getAdapter().getCount());
	}

	private static MKDrivingRouteResult route(int metres, int seconds, String... steps) {
		MKStep[] list = new MKStep[steps.length];
		for (int i = 0; i < steps.length; i++) {
			// Step i lies i millionths of a degree north of COUNTY, whose 28.84141 and 108.767201
			// are 28841410 and 108767201 in E6 units; the start node takes the first step's point,
			// so at least one step is needed.
			list[i] = new MKStep(new GeoPoint(28841410 + i, 108767201), steps[i]);
		}
		MKPlanNode start = new MKPlanNode();
		start.pt = list[0].getPoint();
		return new MKDrivingRouteResult(start, new MKRoutePlan(new MKRoute(Arrays.asList(list)), metres, seconds));
	}

	private void departAt(String h, String m) {
		((TextView) page.findViewById(R.id.page2_time_h)).setText(h);
		((TextView) page.findViewById(R.id.page2_time_m)).setText(m);
	}

	@Test
	public void theSummaryWordsDistanceTimeAndArrival() {
		Page2Fragment map = openMap();
		departAt("8", "0");
		// Departing 08:00 with 60 s of driving arrives at 08:01; 1000 m stays in metres, while
		// 2350 m and 5000 m are given in kilometres, 5000 as 5.0.
		map.bindData(route(1000, 60, "从起点出发", "进入桃花源-到达终点"));
		assertEquals("概况：全程约1000米/1分钟", text(R.id.page2_map_gaikuang));
		assertEquals("当日08:01", text(R.id.page2_map_gaikuang_date));

		map.bindData(route(2350, 3725, "从起点出发", "进入渝湘高速-100米", "进入桃花源-到达终点"));
		assertEquals("概况：全程约2.35公里/1小时3分钟", text(R.id.page2_map_gaikuang));
		// Only the turns are listed: the start step is dropped, and each 进入…-… step keeps the name
		// between 进入 and the dash.
		assertEquals("1. 渝湘高速\n2. 桃花源\n", text(R.id.page2_map_step));

		map.bindData(route(5000, 3599, "从起点出发", "进入桃花源-到达终点"));
		assertEquals("概况：全程约5.0公里/59分钟", text(R.id.page2_map_gaikuang));

		departAt("23", "30");
		// 23:30 plus 2700 s (45 min) passes midnight, giving 00:15 the next day; when the next day
		// is the first of a month, the expected text uses the day-of-month form instead.
		map.bindData(route(30000, 2700, "从起点出发", "进入桃花源-到达终点"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(tomorrow.get(Calendar.DATE) == 1 ? String.format("%02d日12:15", 1) : "次日00:15",
				text(R.id.page2_map_gaikuang_date));
	}

	@Test
	public void aRouteWithoutTurnsKeepsTheNearbySearchShut() {
		Page2Fragment map = openMap();
		map.bindData(route(800, 120, "从起点出发", "到达终点"));
		// bindData alone marks the tour started, yet a route with only start and arrival steps
		// still refuses the nearby search.
		assertTrue(map.isMapStart);
		((RadioButton) page.findViewById(R.id.page2_radio3)).setChecked(true);
		assertEquals("请开始智慧旅游！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.page2_map_poi_Linearlayout).getVisibility());
	}

	@Test
	public void aGoodsPlaceGetsItsOwnRouteWithSteps() {
		Intent goods = new Intent(RuntimeEnvironment.getApplication(), TCItemActivity.class).putExtra("id", 1)
				.putExtra("tcTyleId", 1);
		TCItemActivity item = Robolectric.buildActivity(TCItemActivity.class, goods).setup().get();
		// The place's coordinates go in as one "latitude,longitude" string, and the call starts
		// MapNavigationActivity.
		item.gotomapArea("桃源农家饭庄", "28.8608,108.7721");
		Intent intent = shadowOf(item).getNextStartedActivity();
		assertEquals(MapNavigationActivity.class.getName(), intent.getComponent().getClassName());

		// Set before the navigation screen is built, so its locating finds COUNTY and its route
		// starts there.
		LocationClient.setPosition(COUNTY);
		MapNavigationActivity nav = Robolectric.buildActivity(MapNavigationActivity.class, intent).setup().get();
		idle();
		assertEquals("桃源农家饭庄", ((TextView) nav.findViewById(R.id.end_route)).getText().toString());
		assertEquals("我的位置", ((TextView) nav.findViewById(R.id.start_route)).getText().toString());
		// next and pre step through the route, each showing the current step as a toast.
		nav.findViewById(R.id.next_route).performClick();
		assertEquals("从起点出发", ShadowToast.getTextOfLatestToast());
		nav.findViewById(R.id.next_route).performClick();
		assertEquals("进入桃源农家饭庄-到达终点", ShadowToast.getTextOfLatestToast());
		nav.findViewById(R.id.pre_route).performClick();
		assertEquals("从起点出发", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pressingStartAgainLeavesOneLocatorThatStopsWithThePage() {
		Page2Fragment map = openMap();
		startTour();
		page.findViewById(R.id.page2_map_start).performClick();
		idle();
		// After start is pressed twice, the fragment is removed; a new fix and six seconds must
		// then leave the map centre where it was, so no locator is still moving it.
		map.getFragmentManager().beginTransaction().remove(map).commit();
		map.getFragmentManager().executePendingTransactions();
		int latitude = map.mMapView.getMapCenter().getLatitudeE6();
		LocationClient.setPosition(new BDLocation(28.9, 108.8, 10, 0));
		wait(6);
		assertEquals(latitude, map.mMapView.getMapCenter().getLatitudeE6());
	}
}

