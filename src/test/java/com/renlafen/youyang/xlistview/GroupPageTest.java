/*
 * Robolectric tests for the group page opened from page1_lvtou_btn on the main screen. openPage
 * keeps the view of the fragment tagged "6", showTab clicks a RadioGroup child and then fetches
 * that pager page, and tab() does the same lookup without clicking. The four tabs are checked
 * against the ContentServer data: the intro, group news, recruitment posts and a contact map.
 * Tests that stop the server assign a new ContentServer to server afterward.
 */
package com.renlafen.youyang.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.renlafen.youyang.datamanager.LtDataManager;
import com.renlafen.youyangapp.AppTestBase;
import com.renlafen.youyangapp.lvtou.LtrecruItemActivity;
import com.renlafen.youyangapp.main.DongtaiInfoActivity;
import com.renlafen.youyangapp.main.MainActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.map.MyPopupOverlay;

import org.junit.Test;
import org.robolectric.Robolectric;

import contentserver.ContentServer;

public class GroupPageTest extends AppTestBase {

	/**
	 * Expected both on the intro tab and in the LtDataManager store, which lets the intro still
	 * show once the server is stopped.
	 */
	private static final String INTRO = "酉阳旅游投资集团负责全县旅游资源的开发、建设和经营管理。";

	private MainActivity main;
	private View pageView;

	private void openPage() {
		main = startApp();
		main.findViewById(R.id.page1_lvtou_btn).performClick();
		idle();
		pageView = main.getSupportFragmentManager().findFragmentByTag("6").getView();
	}

	/**
	 * Clicking a radio button relies on the group's listener to move the pager; tab(i) is read
	 * only after idle().
	 */
	private View showTab(int i) {
		((RadioGroup) pageView.findViewById(R.id.myRgp)).getChildAt(i).performClick();
		idle();
		return tab(i);
	}

	private View tab(int i) {
		return main.getSupportFragmentManager().findFragmentByTag("6").getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.myVpg + ":" + i).getView();
	}

	private static AdapterView<?> list(View tab) {
		return (AdapterView<?>) tab.findViewById(R.id.listView);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theTabsAndThePagerStayInStep() {
		openPage();
		assertEquals("旅投集团", text(pageView, R.id.Title));
		// The cast requires a plain ColorDrawable background, and the colour is compared as an
		// ARGB int.
		assertEquals(0xFFEBA3AE, ((ColorDrawable) pageView.findViewById(R.id.myBtn5).getBackground()).getColor());
		ViewPager pager = (ViewPager) pageView.findViewById(R.id.myVpg);
		showTab(1);
		assertEquals(1, pager.getCurrentItem());
		// Tests the other direction: moving the pager must check radio button 2, and the
		// recruitment list there holds 3 posts.
		pager.setCurrentItem(2);
		idle();
		assertTrue(((RadioButton) ((RadioGroup) pageView.findViewById(R.id.myRgp)).getChildAt(2)).isChecked());
		assertEquals(3, list(tab(2)).getCount());
	}

	@Test
	public void theIntroIsFetchedStoredAndShownOfflineToo() throws Exception {
		openPage();
		assertEquals(INTRO, text(tab(0), R.id.tv_intro));
		assertEquals(INTRO, new LtDataManager().getLtIntroData(main));
		// With the server stopped, switching to page 1 and back makes the group page show its
		// intro again, which must now come from the stored copy.
		server.stop();
		main.findViewById(R.id.page_1_layout).performClick();
		idle();
		main.findViewById(R.id.page1_lvtou_btn).performClick();
		idle();
		pageView = main.getSupportFragmentManager().findFragmentByTag("6").getView();
		assertEquals(INTRO, text(tab(0), R.id.tv_intro));
		// Replaces the stopped server with a new one.
		server = new ContentServer();
	}

	@Test
	public void groupNewsListsOnlyGroupNewsNewestFirstAndOpensIt() {
		openPage();
		AdapterView<?> news = list(showTab(1));
		assertEquals(3, news.getCount());
		// This list is read without a header offset, so position 0 is the newest group news item.
		View row = news.getAdapter().getView(0, null, news);
		assertEquals("集团开展安全生产检查", text(row, R.id.Title));
		assertEquals("排查隐患", text(row, R.id.Info));
		row.findViewById(R.id.rl).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DongtaiInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("集团动态", intent.getStringExtra("title"));
		assertEquals("dongtai", intent.getStringExtra("typename"));
	}

	@Test
	public void aPullAtTheEndFetchesNewerGroupNewsAndDropsDeletedOnes() throws Exception {
		openPage();
		View tab = showTab(1);
		// After doc 26 is deleted and doc 27 retitled, a pull at the end must shrink the list from
		// 3 to 2 and put the retitled item first.
		server.change("docs", "26", "IsDelete", "1");
		server.change("docs", "27", "Title", "集团与高校签订战略合作协议");
		AdapterView<?> news = list(tab);
		// Scrolling to the last row makes the upward drag from 400 to 100 a pull at the end of the
		// list.
		news.setSelection(news.getCount() - 1);
		idle();
		drag(tab.findViewById(R.id.xmPtrv), 400, 390, 100, 100);
		wait(3);
		assertEquals(2, news.getCount());
		assertEquals("集团与高校签订战略合作协议", text(news.getAdapter().getView(0, null, news), R.id.Title));
	}

	@Test
	public void recruitmentListsOnlyPostsAndShowsThePostOpened() {
		openPage();
		AdapterView<?> posts = list(showTab(2));
		assertEquals(3, posts.getCount());
		View row = posts.getAdapter().getView(0, null, posts);
		assertEquals("招聘景区讲解员", text(row, R.id.title));
		row.findViewById(R.id.rl).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LtrecruItemActivity.class.getName(), intent.getComponent().getClassName());
		LtrecruItemActivity post = Robolectric.buildActivity(LtrecruItemActivity.class, intent).setup().get();
		assertEquals("招聘景区讲解员", text(post.getWindow().getDecorView(), R.id.title));
		assertEquals("热爱旅游，形象良好", text(post.getWindow().getDecorView(), R.id.tv_content));
		post.findViewById(R.id.lt_recru_item_back).performClick();
		assertTrue(post.isFinishing());
	}

	@Test
	public void theContactMapShowsTheGroupsPlace() {
		openPage();
		MapView map = (MapView) showTab(3).findViewById(R.id.mapView);
		// The overlay's first item must sit at the same latitude as the map centre.
		assertEquals(28829659, map.getMapCenter().getLatitudeE6());
		assertEquals(108781452, map.getMapCenter().getLongitudeE6());
		assertEquals(15f, map.getZoomLevel(), 0.01f);
		assertTrue(map.getOverlays().get(0) instanceof MyPopupOverlay);
		assertEquals(28829659, ((MyPopupOverlay) map.getOverlays().get(0)).getItem(0).getPoint().getLatitudeE6());
	}

	@Test
	public void theNewsPageSwipedAwayFromLoadsNothingWhileHidden() throws Exception {
		server.stop();
		openPage();
		showTab(1);
		server = new ContentServer();
		((ViewPager) pageView.findViewById(R.id.myVpg)).setCurrentItem(2);
		idle();
		assertEquals(3, list(tab(2)).getCount());
		assertEquals(0, list(tab(1)).getCount());
	}
}
