/*
 * Exercises the app's third bottom tab, whose fragment (tag "2") holds a RadioGroup and a
 * ViewPager of three child pages for news, activities and videos. Tests start the app through
 * AppTestBase, open the tab, reach pages by the tags FragmentPagerAdapter gives them, and tap rows
 * to catch the Intent they start. The server field supplies the data: tests edit records with
 * server.change, or stop it to get no answer and then put a new one back.
 */
package com.renlafen.youyang.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renlafen.youyangapp.AppTestBase;
import com.renlafen.youyangapp.main.DongtaiInfoActivity;
import com.renlafen.youyangapp.main.MainActivity;
import com.renlafen.youyangapp.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SceneryNewsTest extends AppTestBase {

	/**
	 * Set by openTab, which every test here but the detail test calls first.
	 */
	private MainActivity main;
	private View tabView;

	private void openTab() {
		main = startApp();
		main.findViewById(R.id.page_3_layout).performClick();
		idle();
		tabView = main.getSupportFragmentManager().findFragmentByTag("2").getView();
	}

	/** Page 0 (news), 1 (activities) or 2 (videos) of the tab. */
	private View page(int position) {
		// FragmentPagerAdapter tags its pages "android:switcher:" plus the pager's id and the
		// position, so this reaches only a page the pager has already created.
		return main.getSupportFragmentManager().findFragmentByTag("2").getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.myVpg + ":" + position).getView();
	}

	private static AdapterView<?> list(View page) {
		AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.listView);
		// A page without a listView falls back to its gridview.
		return list != null ? list : (AdapterView<?>) page.findViewById(R.id.gridview);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private Intent tap(View row, int id) {
		row.findViewById(id).performClick();
		// Returns the next Intent the click asked the main activity to start, taking it off the
		// shadow's queue so each tap is read once.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Pulls the page's list up at its end and lets the wait before the fetch pass. */
	private void pullUp(View page) {
		AdapterView<?> list = list(page);
		// Selecting the last row puts the list at its end, and idle lays it out there before the
		// 300 px upward drag on the pull wrapper.
		list.setSelection(list.getCount() - 1);
		idle();
		drag(page.findViewById(R.id.xmPtrv), 400, 390, 100, 100);
		wait(3);
	}

	@Test
	public void theTabsAndThePagerStayInStepAndAPageLoadsWhenShown() {
		openTab();
		assertEquals("景区动态", text(tabView, R.id.Title));
		RadioGroup tabs = (RadioGroup) tabView.findViewById(R.id.myRgp);
		ViewPager pager = (ViewPager) tabView.findViewById(R.id.myVpg);
		assertEquals("活动预告", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertEquals(0xFFEBA3AE, ((ColorDrawable) tabView.findViewById(R.id.myBtn4).getBackground()).getColor());
		// Page 1 already exists as the pager's neighbour, yet the test expects it empty until it
		// is shown.
		assertEquals(0, list(page(1)).getCount());
		tabs.getChildAt(1).performClick();
		idle();
		// Clicking a tab moves the pager, and the same colour value moves from myBtn4 to myBtn5;
		// below, moving the pager checks the matching tab.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xFFEBA3AE, ((ColorDrawable) tabView.findViewById(R.id.myBtn5).getBackground()).getColor());
		assertEquals(3, list(page(1)).getCount());
		pager.setCurrentItem(2);
		idle();
		assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
		assertEquals(3, list(page(2)).getCount());
	}

	@Test
	public void newsShowsBigPicturesInTheCarouselAndTheRestAsRowsNewestFirst() {
		openTab();
		AdapterView<?> news = list(page(0));
		// One carousel row holding the two big-picture items, then two ordinary rows.
		assertEquals(1 + 2, news.getCount());
		View carousel = news.getAdapter().getView(0, null, news);
		assertEquals(2, ((ViewPager) carousel.findViewById(R.id.headviewpager)).getAdapter().getCount());
		View row = news.getAdapter().getView(1, null, news);
		assertEquals("龙潭古镇修缮完工", text(row, R.id.Title));
		assertEquals("老街重现风貌", text(row, R.id.Info));
		assertTrue(text(row, R.id.Time).length() > 0);
		// The row's rl view opens the detail screen with the section title, the item id and the
		// type name it loads.
		Intent intent = tap(row, R.id.rl);
		assertEquals(DongtaiInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("新闻资讯", intent.getStringExtra("title"));
		assertEquals("4", intent.getStringExtra("id"));
		assertEquals("dynamic_news", intent.getStringExtra("typename"));
	}

	@Test
	public void aPullAtTheEndFetchesNewerNewsAndSaysWhenThereIsNone() throws Exception {
		openTab();
		pullUp(page(0));
		// With nothing new on the server, the pull only shows a toast and keeps the three rows.
		assertEquals("未获取更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(3, list(page(0)).getCount());

		server.change("docs", "3", "Title", "阿蓬江漂流季火热开启");
		server.change("docs", "4", "IsDelete", "1");
		pullUp(page(0));
		AdapterView<?> news = list(page(0));
		// After doc 4 is deleted and doc 3 renamed, the second pull leaves the carousel and one
		// row with the new title, so the rows follow the server's current list.
		assertEquals(1 + 1, news.getCount());
		assertEquals("阿蓬江漂流季火热开启", text(news.getAdapter().getView(1, null, news), R.id.Title));
	}

	@Test
	public void withoutBigPicturesEveryNewsItemStillHasItsRow() throws Exception {
		// Changed before openTab so the first load already sees no big pictures; the four distinct
		// titles collected below show that no item is lost or repeated.
		server.change("docs", "1", "IsBigPic", "0");
		server.change("docs", "2", "IsBigPic", "0");
		openTab();
		AdapterView<?> news = list(page(0));
		assertEquals(4, news.getCount());
		java.util.Set<String> titles = new java.util.HashSet<String>();
		for (int i = 0; i < 4; i++) {
			titles.add(text(news.getAdapter().getView(i, null, news), R.id.Title));
		}
		assertEquals(4, titles.size());
		assertTrue(titles.contains("阿蓬江漂流季开启") && titles.contains("桃花源景区春季开园"));
	}

	@Test
	public void aPullThatGetsNoAnswerKeepsTheRowsAndSaysSo() throws Exception {
		openTab();
		server.stop();
		pullUp(page(0));
		assertEquals("未获取更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(3, list(page(0)).getCount());
		// Puts back a running server for stopServer in the base class.
		server = new contentserver.ContentServer();
	}

	@Test
	public void fetchingAgainBeforeTheActivitiesFirstLoadShowsThem() {
		openTab();
		// button1 on the activities page fetches at once, without the page being shown.
		page(1).findViewById(R.id.button1).performClick();
		idle();
		assertEquals(3, list(page(1)).getCount());
	}

	@Test
	public void aPageSwipedAwayFromLoadsNothingWhileHidden() throws Exception {
		server.stop();
		openTab();
		((RadioGroup) tabView.findViewById(R.id.myRgp)).getChildAt(2).performClick();
		idle();
		server = new contentserver.ContentServer();
		((ViewPager) tabView.findViewById(R.id.myVpg)).setCurrentItem(1);
		idle();
		assertEquals(3, list(page(1)).getCount());
		assertEquals(0, list(page(2)).getCount());
	}

	@Test
	public void withNothingAtAllTheNewsPageOffersToFetchAgain() throws Exception {
		server.stop();
		openTab();
		// With no answer the news page shows nothing_data; button1 fetches again and hides it.
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.nothing_data).getVisibility());
		server = new contentserver.ContentServer();
		page(0).findViewById(R.id.button1).performClick();
		idle();
		assertEquals(View.GONE, page(0).findViewById(R.id.nothing_data).getVisibility());
		assertEquals(3, list(page(0)).getCount());
	}

	@Test
	public void activitiesListOnlyActivitiesAndOpenAsPreviews() {
		openTab();
		((RadioGroup) tabView.findViewById(R.id.myRgp)).getChildAt(1).performClick();
		idle();
		AdapterView<?> activities = list(page(1));
		View row = activities.getAdapter().getView(0, null, activities);
		assertEquals("亲子徒步活动", text(row, R.id.Title));
		Intent intent = tap(row, R.id.rl);
		assertEquals("活动预告", intent.getStringExtra("title"));
		assertEquals("dynamic_activities", intent.getStringExtra("typename"));
	}

	@Test
	public void videosPlayInThePhonesPlayer() {
		openTab();
		((ViewPager) tabView.findViewById(R.id.myVpg)).setCurrentItem(2);
		idle();
		AdapterView<?> videos = list(page(2));
		View cell = videos.getAdapter().getView(0, null, videos);
		assertEquals("阿蓬江风光", text(cell, R.id.Titles));
		Intent intent = tap(cell, R.id.rl);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("video/*", intent.getType());
		assertEquals("http://www.app-server.example:82/upload/video/10.mp4", intent.getData().toString());
	}

	@Test
	public void theNewsDetailLoadsTheDocAndFallsBackToTheBundledPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DongtaiInfoActivity.class)
				.putExtra("title", "新闻资讯").putExtra("id", "4").putExtra("typename", "dynamic_news");
		// Built directly with the extras a news row passes, so the detail screen runs without the
		// tab.
		DongtaiInfoActivity detail = Robolectric.buildActivity(DongtaiInfoActivity.class, intent).setup().get();
		assertEquals("新闻资讯", text(detail.getWindow().getDecorView(), R.id.title));
		WebView web = (WebView) detail.findViewById(R.id.news_web);
		assertEquals("http://www.app-server.example:82/web/doc/content.ashx?id=4&typeName=dynamic_news",
				shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, detail.findViewById(R.id.err).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
		// Sends the WebView client a load error with code -2, WebViewClient's host-lookup error,
		// after which the screen loads its bundled 404 page; the back button then finishes the
		// activity.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
		assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
		detail.findViewById(R.id.page3_info_button).performClick();
		assertTrue(detail.isFinishing());
	}
}
