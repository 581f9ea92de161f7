/*
 * Robolectric tests of a scenic-spot screen's three tabs and the screens they open. These are the
 * introduction with its pictures, page, audio guide, virtual tour, discount tickets and live view;
 * the strategies list with its day plan; and the news list. Most tests reach a spot from the home
 * page as a user does, keep the main activity in a field that openSpot reuses, and find tab
 * fragments through the pager's fragment tags. Server data is changed through AppTestBase's server
 * before a refresh button is pressed. The audio tests read the player singleton's private field by
 * reflection to check the player's state.
 */
package com.renlafen.youyangapp.scenicspots.jingdianjieshao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlafen.youyang.datamanager.Goods_DataManager;
import com.renlafen.youyangapp.AppTestBase;
import com.renlafen.youyangapp.main.DongtaiInfoActivity;
import com.renlafen.youyangapp.main.MainActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.scenicspots.BaseActivity;
import com.renlafen.youyangapp.scenicspots.WanfagonglueInfoActivity;
import com.renlafen.youyangapp.scenicspots.manage.myMediaPlayer;
import com.obritia.jiangjinapp.ticketcenter.TCItemActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import contentserver.ContentServer;

public class ScenicSpotTest extends AppTestBase {

	private static final int[] SPOTS = { R.id.page1_image_1, R.id.page1_image_2, R.id.page1_image_3,
			R.id.page1_image_4, R.id.page1_image_5 };

	/**
	 * Shared by the helpers. main survives across openSpot calls within a test, so a test that
	 * calls startApp itself first keeps that same activity. spot always holds the most recently
	 * opened spot screen, and it is what tab and click read from.
	 */
	private MainActivity main;
	private BaseActivity spot;

	/** Opens spot n (1 to 5) from the home page, as a user does. */
	private BaseActivity openSpot(int n) {
		// n indexes SPOTS from 1, so n=2 clicks page1_image_2. idle() lets posted main-thread work
		// run before the caller looks at the tabs.
		if (main == null) {
			main = startApp();
		}
		main.findViewById(SPOTS[n - 1]).performClick();
		spot = Robolectric.buildActivity(BaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		return spot;
	}

	/** The view of tab 0 (intro), 1 (strategies) or 2 (news). */
	private View tab(int position) {
		// Uses the tag format FragmentPagerAdapter assigns: "android:switcher:" + pager id + ":" +
		// position. If no fragment was added under that tag, findFragmentByTag returns null and
		// getView throws NullPointerException.
		return spot.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_jingqu + ":" + position).getView();
	}

	/**
	 * The view must belong to spot, since the started intent is read from spot's shadow. Returns
	 * null when the click starts nothing.
	 */
	private Intent click(View tab, int id) {
		tab.findViewById(id).performClick();
		return shadowOf(spot).getNextStartedActivity();
	}

	@Test
	public void theIntroShowsTheSpotsPicturesAndPage() {
		openSpot(2);
		View intro = tab(0);
		// Spot 2 has three pictures, so dot_2, the third dot, is shown and dot_3 stays hidden: the
		// visible dots follow the picture count.
		assertEquals(3, ((ViewPager) intro.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, intro.findViewById(R.id.dot_2).getVisibility());
		assertEquals(View.GONE, intro.findViewById(R.id.dot_3).getVisibility());
		// The loaded page URL carries the spot id 2 and typeName scenicspots.
		assertEquals("http://www.app-server.example:82/web/doc/content.ashx?id=2&typeName=scenicspots",
				shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(View.GONE, intro.findViewById(R.id.linear_nothing_info).getVisibility());
	}

	@Test
	public void aSpotWithMorePicturesThanDotsShowsTheFirstFive() throws Exception {
		// Six names separated by '|' are stored for spot 2. Only five pages are built, and
		// selecting page 4 shows dot_4.
		server.change("intros", "2", "Pic", "a.png|b.png|c.png|d.png|e.png|f.png");
		openSpot(2);
		ViewPager pictures = (ViewPager) tab(0).findViewById(R.id.viewPager);
		assertEquals(5, pictures.getAdapter().getCount());
		pictures.setCurrentItem(4);
		assertEquals(View.VISIBLE, tab(0).findViewById(R.id.dot_4).getVisibility());
	}

	@Test
	public void withNothingStoredAndNoAnswerTheIntroOffersToFetchAgain() throws Exception {
		// The app starts while the server still answers, then the server stops before spot 1
		// opens, so only the spot's own fetch fails and its nothing-info panel appears. A new
		// ContentServer is in place before the retry button (button1) is pressed, and the retry
		// then fills the three pictures.
		main = startApp();
		server.stop();
		openSpot(1);
		View intro = tab(0);
		assertEquals(View.VISIBLE, intro.findViewById(R.id.linear_nothing_info).getVisibility());
		server = new ContentServer();
		intro.findViewById(R.id.button1).performClick();
		idle();
		assertEquals(View.GONE, intro.findViewById(R.id.linear_nothing_info).getVisibility());
		assertEquals(3, ((ViewPager) intro.findViewById(R.id.viewPager)).getAdapter().getCount());
	}

	private static MediaPlayer player() throws Exception {
		// Reads myMediaPlayer's private mPlayer from its singleton. The tap-twice test expects
		// this to be null once playback stops.
		Field field = myMediaPlayer.class.getDeclaredField("mPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(myMediaPlayer.getInstance());
	}

	/** The phone's media service: every audio guide plays for 250 ms. */
	private static void playableAudio() {
		// ShadowMediaPlayer needs media info for a data source before it can prepare it. This
		// provider answers every source with a 250 ms duration and zero preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(250, 0);
			}
		});
	}

	@Test
	public void theAudioGuidePlaysOnATapAndStopsOnTheNext() throws Exception {
		playableAudio();
		openSpot(3);
		View intro = tab(0);
		intro.findViewById(R.id.image_yuyin).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
		// A second tap on the same icon stops playback and leaves mPlayer null.
		intro.findViewById(R.id.image_yuyin).performClick();
		assertNull(player());
	}

	@Test
	public void anotherSpotsAudioGuideReleasesThePlayerBeforeIt() throws Exception {
		playableAudio();
		openSpot(3);
		tab(0).findViewById(R.id.image_yuyin).performClick();
		// The first player is kept so its state can be checked after the second spot's guide
		// starts. It must be released (END), and a different, started player must take its place
		// in the singleton.
		MediaPlayer first = player();
		openSpot(2);
		tab(0).findViewById(R.id.image_yuyin).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
	}

	@Test
	public void theVirtualTourTurnsAndSwitchesItsPanorama() {
		openSpot(1);
		Intent intent = click(tab(0), R.id.layout_xunijingqu);
		assertEquals("1", intent.getStringExtra("para_type"));
		XuNiJingQuActivity tour = Robolectric.buildActivity(XuNiJingQuActivity.class, intent).setup().get();
		assertEquals("虚拟景区", ((TextView) tour.findViewById(R.id.Title)).getText().toString());
		// Drag from (100,100) to (200,150). dx=100 becomes yAngle 30 and dy=50 becomes xAngle 15,
		// i.e. 0.3 per pixel: horizontal movement turns about y and vertical movement about x.
		long t = SystemClock.uptimeMillis();
		tour.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		tour.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 150, 0));
		assertEquals(30f, tour.mBall.yAngle, 0.01f);
		assertEquals(15f, tour.mBall.xAngle, 0.01f);
		Object first = tour.mBall;
		// button2 swaps in a new panorama object whose yAngle starts at 0, while the title stays
		// the same.
		tour.findViewById(R.id.button2).performClick();
		assertNotEquals(first, tour.mBall);
		assertEquals(0f, tour.mBall.yAngle, 0.01f);
		assertEquals("虚拟景区", ((TextView) tour.findViewById(R.id.Title)).getText().toString());
		tour.findViewById(R.id.Back).performClick();
		assertTrue(tour.isFinishing());
	}

	@Test
	public void discountTicketsListTheSpotsTicketGoods() {
		main = startApp();
		// Tab 4 is opened and left before the spot opens. withNoGoodsStoredTheTicketScreenSaysSo
		// skips this step and expects the ticket screen's nothing-stored panel instead of rows.
		main.findViewById(R.id.page_4_layout).performClick();
		idle();
		main.findViewById(R.id.page_1_layout).performClick();
		idle();
		openSpot(1);
		ScenicTicketActivity tickets = Robolectric
				.buildActivity(ScenicTicketActivity.class, click(tab(0), R.id.layout_youhuimenpiao)).setup().get();
		ListView list = (ListView) tickets.findViewById(R.id.listView_scenic_ticket);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("桃花源门票", ((TextView) row.findViewById(R.id.Title)).getText().toString());
		assertEquals("成人票:", ((TextView) row.findViewById(R.id.goods_ticket_name_1)).getText().toString());
		assertEquals("儿童票:", ((TextView) row.findViewById(R.id.goods_ticket_name_2)).getText().toString());
		// A row click opens TCItemActivity with the int extra tcTyleId set to 4. getIntExtra falls
		// back to 0 when the extra is missing, so a missing extra fails the check.
		row.performClick();
		Intent item = shadowOf(tickets).getNextStartedActivity();
		assertEquals(TCItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(4, item.getIntExtra("tcTyleId", 0));
	}

	@Test
	public void withNoGoodsStoredTheTicketScreenSaysSo() {
		openSpot(2);
		ScenicTicketActivity tickets = Robolectric
				.buildActivity(ScenicTicketActivity.class, click(tab(0), R.id.layout_youhuimenpiao)).setup().get();
		assertEquals(View.VISIBLE, tickets.findViewById(R.id.linear_nothing_info).getVisibility());
	}

	@Test
	public void theLiveViewShowsTheLastHoursAndStartsTheCameraStream() {
		openSpot(4);
		Intent intent = click(tab(0), R.id.layout_jingqushikuang);
		assertEquals("4", intent.getStringExtra("para_type"));
		// The hour is read both before and after setup, so the check still passes if an hour
		// boundary is crossed while the activity builds.
		int before = new Date().getHours();
		JingQuShiKuangActivity live = Robolectric.buildActivity(JingQuShiKuangActivity.class, intent).setup().get();
		int after = new Date().getHours();
		assertEquals("当前", text(live.getWindow().getDecorView(), R.id.jktime));
		String hours = text(live.getWindow().getDecorView(), R.id.jktime1) + text(live.getWindow().getDecorView(), R.id.jktime5);
		// jktime1 shows one hour before the current hour and jktime5 five hours before, wrapping
		// at midnight. For example, at hour 2 they read "1时" and "21时", so hours is "1时21时".
		assertTrue(hours, hours.equals(((before + 23) % 24) + "时" + ((before + 19) % 24) + "时")
				|| hours.equals(((after + 23) % 24) + "时" + ((after + 19) % 24) + "时"));
		live.findViewById(R.id.PlayShiKuag).performClick();
		assertTrue(shadowOf((VideoView) live.findViewById(R.id.PlayvideoView)).getVideoURIString().startsWith("rtsp://"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void strategiesListTheSpotsEnabledOnesAndOpenTheDayPlan() {
		openSpot(1);
		ListView list = (ListView) tab(1).findViewById(R.id.listView_gonglue);
		// The adapter count includes header views, so they are subtracted to get the two strategy
		// rows. Position 1 is read as the first strategy, just after the single header.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("桃花源一日游", text(row, R.id.Title_gonglue));
		row.performClick();
		Intent intent = shadowOf(spot).getNextStartedActivity();
		Activity plan = Robolectric.buildActivity(WanfagonglueInfoActivity.class, intent).setup().get();
		ListView days = (ListView) plan.findViewById(R.id.listView_gonglueInfo);
		assertEquals(3, days.getAdapter().getCount());
		// The day label is put before the time only on a day's first entry. The 08:00 and 09:00
		// entries start days 1 and 2, and 13:00 continues day 1.
		assertEquals("第1天\n08:00", text(days.getAdapter().getView(0, null, days), R.id.time_gonglue));
		assertEquals("13:00", text(days.getAdapter().getView(1, null, days), R.id.time_gonglue));
		assertEquals("第2天\n09:00", text(days.getAdapter().getView(2, null, days), R.id.time_gonglue));
	}

	@Test
	public void eachSpotGetsItsOwnStrategiesWhateverWasFetchedBefore() {
		openSpot(1);
		// Spot 1's screen is finished before spot 2 opens. Spot 2 must still list its own two
		// strategies, not spot 1's.
		spot.finish();
		openSpot(2);
		ListView list = (ListView) tab(1).findViewById(R.id.listView_gonglue);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals("龚滩古镇一日游", text(list.getAdapter().getView(1, null, list), R.id.Title_gonglue));
	}

	@Test
	public void aStrategyDeletedOnTheServerLeavesTheListOnTheNextFetch() throws Exception {
		openSpot(1);
		// Marks strategy 1 as deleted on the server; after the refresh button, only the other
		// strategy remains.
		server.change("strategyObjs", "1", "IsDelete", "1");
		tab(1).findViewById(R.id.button1).performClick();
		idle();
		ListView list = (ListView) tab(1).findViewById(R.id.listView_gonglue);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals("桃花源两日深度游", text(list.getAdapter().getView(1, null, list), R.id.Title_gonglue));
	}

	@Test
	public void aStrategyFetchWithTheNewestMarkersGetsNothingNew() throws Exception {
		// Calls the data manager directly with the first two arguments at 1 and spot 1. The first
		// reply map holds three strategy objects.
		HashMap<String, Object> reply = new Goods_DataManager().getStrategyListData("1", "1", "1").get(0);
		assertEquals(3, ((ArrayList<?>) reply.get("listStrategyObj")).size());
		// Raising both of the first two arguments to 1800000000 for the same spot gives a reply
		// whose listStrategyObj and listStrategy are both empty.
		reply = new Goods_DataManager().getStrategyListData("1800000000", "1800000000", "1").get(0);
		assertEquals(0, ((ArrayList<?>) reply.get("listStrategyObj")).size());
		assertEquals(0, ((ArrayList<?>) reply.get("listStrategy")).size());
	}

	@Test
	public void newsShowsTheSpotsBigPicturesAboveItsOtherNews() {
		openSpot(3);
		ListView list = (ListView) tab(2).findViewById(R.id.dp_gv_chi);
		// The count includes header views as well as news rows, and
		// aNewsRefreshRefillsTheShownHeader expects two headers, so position 2 is the first news
		// row.
		assertEquals(2 + 2, list.getAdapter().getCount());
		ViewPager header = (ViewPager) tab(2).findViewById(R.id.adv_pager);
		assertEquals(1, header.getAdapter().getCount());
		assertEquals("阿蓬江迎来旅游旺季", text(tab(2), R.id.textView_title));
		assertEquals(1, ((android.view.ViewGroup) tab(2).findViewById(R.id.viewGroup)).getChildCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("阿蓬江新增停车场", text(row, R.id.Title_gonglue));
		row.performClick();
		// The news row opens DongtaiInfoActivity with a title extra and the scenicspots_news type
		// name.
		Intent intent = shadowOf(spot).getNextStartedActivity();
		assertEquals(DongtaiInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("新闻资讯", intent.getStringExtra("title"));
		assertEquals("scenicspots_news", intent.getStringExtra("typename"));
	}

	@Test
	public void aNewsRefreshRefillsTheShownHeader() throws Exception {
		openSpot(3);
		server.change("docs", "17", "Title", "阿蓬江漂流节开幕");
		// Refreshing after doc 17's title changes must update the header in place. The header view
		// count stays at two, the title shows the new text, and there is still one dot.
		tab(2).findViewById(R.id.button1).performClick();
		idle();
		ListView list = (ListView) tab(2).findViewById(R.id.dp_gv_chi);
		assertEquals(1, list.getHeaderViewsCount() - 1);
		assertEquals("阿蓬江漂流节开幕", text(tab(2), R.id.textView_title));
		assertEquals(1, ((android.view.ViewGroup) tab(2).findViewById(R.id.viewGroup)).getChildCount());
	}
}
