/*
 * Robolectric tests that launch the app through AppTestBase's startApp and drive its home screen
 * as a user would. They cover the five bottom tabs, the home page's spot pictures and group
 * button, the back key, and a spot screen opened from the home page. Helpers read the fragment in
 * the content container and, through Robolectric's bitmap shadows, the drawable resource behind
 * each tab icon, so a tab counts as selected by the picture it shows. Started activities are read
 * from the launching activity's shadow queue; where a test goes further, it builds them with
 * Robolectric.buildActivity from that same intent.
 */
package com.renlafen.youyangapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obritia.jiangjinapp.member.MemberActivity;
import com.obritia.jiangjinapp.member.OrderActivity2;
import com.obritia.jiangjinapp.member.PaymentActivity;
import com.obritia.jiangjinapp.ticketcenter.TCFragmentActivity;
import com.renlafen.youyang.xlistview.fragment_jingqudongtai_all;
import com.renlafen.youyang.xlistview.fragment_lvtou_all;
import com.renlafen.youyangapp.AppTestBase;
import com.renlafen.youyangapp.goods.goodsItemActivity;
import com.renlafen.youyangapp.lvtou.ContactActivity;
import com.renlafen.youyangapp.lvtou.IntroActivity;
import com.renlafen.youyangapp.lvtou.LiuYanActivity;
import com.renlafen.youyangapp.scenicspots.BaseActivity;
import com.renlafen.youyangapp.scenicspots.jingdianjieshao.YuYinJieShuoActivity;
import com.renlafen.youyangapp.util.ShowImageActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	/**
	 * Indexed by tab number 0 to 4: TABS holds the clickable layouts and ICONS the matching
	 * images, so one index must name the same tab in both arrays.
	 */
	private static final int[] TABS = { R.id.page_1_layout, R.id.page_2_layout, R.id.page_3_layout,
			R.id.page_4_layout, R.id.page_5_layout };
	private static final int[] ICONS = { R.id.page_1_image, R.id.page_2_image, R.id.page_3_image,
			R.id.page_4_image, R.id.page_5_image };

	/**
	 * Recovers the drawable resource an icon was decoded from, using the bitmap's Robolectric
	 * shadow. The icon must hold a BitmapDrawable, otherwise the cast throws ClassCastException.
	 */
	private static int iconOf(MainActivity main, int tab) {
		ImageView icon = (ImageView) main.findViewById(ICONS[tab]);
		return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	/**
	 * Returns the fragment now sitting in the R.id.content container, or null if there is none.
	 */
	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * The chosen tab must show index_btn_N and every other tab index_btn_N_on, with N counted from
	 * 1. For example, for tab 2 icon 2 is checked against index_btn_3 and icons 0, 1, 3 and 4
	 * against their _on drawables. The loop stops at the first mismatch and the message names that
	 * tab.
	 */
	private static void assertSelected(MainActivity main, int tab) {
		int[] on = { R.drawable.index_btn_1, R.drawable.index_btn_2, R.drawable.index_btn_3, R.drawable.index_btn_4,
				R.drawable.index_btn_5 };
		int[] off = { R.drawable.index_btn_1_on, R.drawable.index_btn_2_on, R.drawable.index_btn_3_on,
				R.drawable.index_btn_4_on, R.drawable.index_btn_5_on };
		for (int i = 0; i < 5; i++) {
			assertEquals("tab " + i, i == tab ? on[i] : off[i], iconOf(main, i));
		}
	}

	@Test
	public void theSplashCopiesTheDatabaseAndOpensTheHomePage() {
		// The database file is deleted first, so its existence after startApp can only come from
		// the launch itself.
		File db = new File(DATA_DIR, "databases/youyang.db");
		db.delete();
		MainActivity main = startApp();
		assertTrue(db.exists());
		assertTrue(shown(main) instanceof Page1Fragment);
		assertSelected(main, 0);
	}

	@Test
	public void theTabsSwitchPagesAndIcons() {
		MainActivity main = startApp();
		Class<?>[] pages = { Page1Fragment.class, Page2Fragment.class, fragment_jingqudongtai_all.class,
				TCFragmentActivity.class, MemberActivity.class };
		// The order starts at tab 1 and ends on tab 0, so every click moves away from the tab
		// already selected, including the final return to the home tab.
		for (int tab : new int[] { 1, 2, 3, 4, 0 }) {
			main.findViewById(TABS[tab]).performClick();
			idle();
			// Each page's fragment is looked up by a tag equal to its tab index as a string, e.g.
			// "3". The idle() before it lets the posted fragment transaction run first.
			assertTrue("tab " + tab, pages[tab].isInstance(main.getSupportFragmentManager().findFragmentByTag("" + tab)));
			assertTrue(main.getSupportFragmentManager().findFragmentByTag("" + tab).isVisible());
			assertSelected(main, tab);
		}
	}

	@Test
	public void theHomePageOpensTheSpotsAndTheGroupPage() {
		MainActivity main = startApp();
		int[] spots = { R.id.page1_image_1, R.id.page1_image_2, R.id.page1_image_3, R.id.page1_image_4,
				R.id.page1_image_5 };
		for (int i = 0; i < 5; i++) {
			main.findViewById(spots[i]).performClick();
			// getNextStartedActivity removes the intent from the shadow's queue, so each pass sees
			// only the intent its own click started. Picture i must send para_type i+1; e.g. the
			// third picture sends "3".
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("" + (i + 1), intent.getStringExtra("para_type"));
		}
		ImageView banner = (ImageView) main.findViewById(R.id.page1_image0);
		assertEquals(R.drawable.index_bl,
				shadowOf(((BitmapDrawable) banner.getDrawable()).getBitmap()).getCreatedFromResId());

		// The group button replaces the home fragment in the content container with
		// fragment_lvtou_all once the posted transaction runs.
		main.findViewById(R.id.page1_lvtou_btn).performClick();
		idle();
		assertTrue(shown(main) instanceof fragment_lvtou_all);
	}

	@Test
	public void backLeavesPageSixThenAsksBeforeItExits() {
		MainActivity main = startApp();
		main.findViewById(R.id.page1_lvtou_btn).performClick();
		idle();
		// One ACTION_DOWN event is reused for all three presses. The first press goes from the
		// group page back to the home fragment without finishing. On the home page, the next press
		// only shows the exit-prompt toast, and the press after it finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idle();
		assertTrue(shown(main) instanceof Page1Fragment);
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void theScreensThatNothingOpensStillOpen() {
		Class<?>[] screens = { goodsItemActivity.class, ShowImageActivity.class, OrderActivity2.class,
				PaymentActivity.class, IntroActivity.class, ContactActivity.class, LiuYanActivity.class,
				YuYinJieShuoActivity.class };
		for (Class<?> screen : screens) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("para_type", "1");
			// setup() takes each activity through create, start and resume. Every screen gets the
			// same para_type extra and must neither finish during setup nor leave its content root
			// empty.
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
			assertFalse(screen.getSimpleName(), activity.isFinishing());
			assertTrue(screen.getSimpleName(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
		}
	}

	@Test
	public void aSpotShowsItsNameAndThreeTabsInStep() {
		MainActivity main = startApp();
		main.findViewById(R.id.page1_image_2).performClick();
		// The spot screen is built from the intent the second picture started, so it receives
		// para_type "2".
		BaseActivity spot = Robolectric.buildActivity(BaseActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		idle();
		assertEquals("龚滩古镇", ((TextView) spot.findViewById(R.id.Title)).getText().toString());
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) spot
				.findViewById(R.id.viewpager_jingqu);
		assertEquals(3, pager.getAdapter().getCount());
		// Pager and radio group are checked in both directions. The third button moves the pager
		// to page 2, and moving the pager to page 1 checks the second button.
		spot.findViewById(R.id.button3_jingqu).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(R.id.button2_jingqu, ((RadioGroup) spot.findViewById(R.id.radiogroup_jingqu)).getCheckedRadioButtonId());
	}
}
