/*
 * Robolectric tests that drive the ticket centre from the main screen through to payment.
 * openCentre clicks page_4_layout and keeps the view of the fragment tagged "3". showTab clicks
 * one of the six tab views and fetches that tab's page by the ViewPager tag, and rows/row read the
 * XListView adapter past its header and footer views. openGoods chains these to open the first
 * goods of tab 0 as a TCItemActivity, which later tests drive through its bridge methods, the
 * login and register screens and the payment screen. Results passed between screens are replayed
 * by hand with receiveResult, so each started intent must be taken before the next activity is
 * built.
 */
package com.obritia.jiangjinapp.ticketcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obritia.jiangjinapp.member.LoginActivity;
import com.obritia.jiangjinapp.member.OrderFragmentActivity;
import com.obritia.jiangjinapp.member.RegistActivity;
import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyang.xlistview.XListView;
import com.renlafen.youyangapp.AppTestBase;
import com.renlafen.youyangapp.main.MainActivity;
import com.renlafen.youyangapp.main.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class TicketCentreTest extends AppTestBase {

	/**
	 * Tab view ids in pager order; TABS[i] must belong to pager page i, because showTab clicks
	 * TABS[i] and then looks up the page tagged with the same i.
	 */
	private static final int[] TABS = { R.id.page5_user_goods_item1, R.id.page5_user_goods_item2,
			R.id.page5_user_goods_item3, R.id.page5_user_goods_item4, R.id.page5_user_goods_item5,
			R.id.page5_user_goods_item6 };

	/**
	 * Set by openCentre; showTab, openGoods and the tests that use them need openCentre to have
	 * run first.
	 */
	private MainActivity main;
	private View centre;

	/**
	 * idle() comes after the click so the fragment lookup runs only once the switch has been
	 * processed; if no fragment is tagged "3", findFragmentByTag returns null and getView()
	 * throws.
	 */
	private void openCentre() {
		main = startApp();
		main.findViewById(R.id.page_4_layout).performClick();
		idle();
		centre = main.getSupportFragmentManager().findFragmentByTag("3").getView();
	}

	private View showTab(int i) {
		centre.findViewById(TABS[i]).performClick();
		idle();
		// FragmentPagerAdapter tags its pages "android:switcher:<pager view id>:<position>", so
		// this finds page i without going through the adapter.
		return main.getSupportFragmentManager().findFragmentByTag("3").getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i).getView();
	}

	/**
	 * Counts data rows only, since a ListView adapter with headers or footers counts them too; for
	 * example, 8 adapter entries with one header and one footer give 8 - 1 - 1 = 6 goods.
	 */
	private static int rows(View page) {
		ListView list = (ListView) page.findViewById(R.id.xListView);
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(View page, int i) {
		ListView list = (ListView) page.findViewById(R.id.xListView);
		// A null convertView makes the adapter build a fresh row, and the header offset makes i =
		// 0 the first data row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private TCItemActivity openGoods() {
		openCentre();
		row(showTab(0), 0).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call would
		// not return it again.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(TCItemActivity.class, intent).setup().get();
	}

	/**
	 * Reads the last URL the WebView was asked to load, which is what every URL assertion below
	 * compares.
	 */
	private static String url(android.app.Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void everyTabListsItsKindOfGoods() {
		openCentre();
		assertEquals("预定中心", ((TextView) centre.findViewById(R.id.Title)).getText().toString());
		// Indexed by tab: tab 0 must list 6 goods and every other tab 3, and firsts[i] is the
		// title of tab i's first row.
		int[] counts = { 6, 3, 3, 3, 3, 3 };
		String[] firsts = { "桃花源门票", "桃花源土家织锦", "桃花源摆手舞晚会", "桃花源土家菜馆", "桃花源山居客栈", "桃花源旅游大巴" };
		for (int i = 0; i < 6; i++) {
			View page = showTab(i);
			assertEquals("tab " + i, counts[i], rows(page));
			assertEquals(firsts[i], ((TextView) row(page, 0).findViewById(R.id.Title)).getText().toString());
		}
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnTickets() {
		openCentre();
		ListView list = (ListView) showTab(0).findViewById(R.id.xListView);
		View row = row(showTab(0), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.goods_ticket_2).getVisibility());
		// Passing the old row as convertView lets the adapter recycle it, exactly as a scrolling
		// list would.
		row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
		assertEquals("龚滩古镇观光车票", ((TextView) row.findViewById(R.id.Title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.goods_ticket_1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.goods_ticket_2).getVisibility());
	}

	@Test
	public void aPullRefreshDropsGoodsThatAreDeletedOrDisabled() throws Exception {
		openCentre();
		View page = showTab(5);
		server.change("goods", "19", "IsDelete", "1");
		server.change("goods", "20", "IsEnable", "0");
		server.change("goods", "21", "IsEnable", "0");
		// The drag moves downward over the list from 100 to 350, the pull gesture that starts the
		// refresh.
		drag(page.findViewById(R.id.xListView), 100, 150, 200, 250, 300, 350, 350);
		idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.linear_nothing_info).getVisibility());
		assertEquals(0, new DtDataManager().getGoodsData("3").size());
	}

	@Test
	public void onlyTheFirstTwoTicketsOfAGoodsAreKept() throws Exception {
		JSONArray tickets = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			// For i = 1 this gives Id 101, TypeId 1 and Price "10", and i = 3 gives 103, 3 and
			// "30".
			tickets.put(new JSONObject().put("Id", 100 + i).put("GoodId", 7).put("TypeId", i).put("Price", "" + i * 10));
		}
		// Changed before openCentre so that the first load already sees three tickets.
		server.change("goods", "7", "TicketList", tickets);
		openCentre();
		ArrayList<HashMap<String, Object>> goods = new DtDataManager().getGoodsData("5");
		assertEquals(7, Integer.parseInt(goods.get(0).get("Id").toString()));
		assertEquals(2, ((ArrayList<?>) goods.get(0).get("itemTicketList")).size());
	}

	@Test
	public void aRowShowsTheGoodsPageWhoseBridgeDials() throws Exception {
		TCItemActivity item = openGoods();
		assertEquals("http://www.app-server.example:82/web/goods/info.aspx?goodsId=1", url(item));
		// bridgeCall returns the arguments the goods page passes to goods.callPhone, and feeding
		// phone[0] to callPhone must start a dial intent with a tel: URI, not a call.
		String[] phone = bridgeCall(browse(url(item)), "goods.callPhone");
		item.callPhone(phone[0]);
		Intent dial = shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:023-75550001", dial.getData().toString());
	}

	@Test
	public void aLinkLoadsInPlaceAndOnlyTheAppsOwnPagesGetTheBridge() {
		Object[][] screens = { { openGoods(), "goods" },
				{ Robolectric.buildActivity(TCPaymentActivity.class).setup().get(), "tcPayment" } };
		for (Object[] screen : screens) {
			android.app.Activity activity = (android.app.Activity) screen[0];
			WebView web = (WebView) activity.findViewById(R.id.web_view);
			// Calling the client's shouldOverrideUrlLoading stands in for a tapped link; the test
			// expects the client to load the URL itself.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
			assertEquals("http://elsewhere.example/page", url(activity));
			assertNull(shadowOf(web).getJavascriptInterface((String) screen[1]));
			String own = "http://www.app-server.example:82/web/goods/info.aspx?goodsId=2";
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
			assertEquals(own, url(activity));
			assertNotNull(shadowOf(web).getJavascriptInterface((String) screen[1]));
		}
	}

	/**
	 * Signs in on a LoginActivity built from the intent the goods screen started, then hands its
	 * result code and intent back to the goods screen by hand, since the test framework does not
	 * deliver the result.
	 */
	private void signIn(TCItemActivity item, Intent login) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		type(activity, R.id.page5_login_name, "youke01");
		type(activity, R.id.page5_login_pwd, "123456");
		activity.findViewById(R.id.page5_login).performClick();
		idle();
		shadowOf(item).receiveResult(login, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
	}

	@Test
	public void buyingAsksForASignInAndThenShowsTheOrderForm() throws Exception {
		// The account must exist on the server before signIn uses these credentials.
		server.addAccount("youke01", "123456", "13800000001");
		TCItemActivity item = openGoods();
		String[] buy = bridgeCall(browse(url(item)), "goods.clickOnbuy");
		// Without a sign-in, buying shows a toast and starts LoginActivity; after signIn the same
		// call loads buys.aspx, where the "2" passed as the third argument shows up as selNum=2.
		item.clickOnbuy(buy[0], buy[1], "2");
		assertEquals("请登陆后购买！", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(item).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		signIn(item, login);
		item.clickOnbuy(buy[0], buy[1], "2");
		assertEquals("http://www.app-server.example:82/web/goods/buys.aspx?selTicketId=1&goodsId=1&selNum=2&account_ID=1",
				url(item));
	}

	@Test
	public void registeringFromTheBuysSignInGoesOnToTheOrderForm() throws Exception {
		TCItemActivity item = openGoods();
		item.clickOnbuy("1", "1", "2");
		Intent login = shadowOf(item).getNextStartedActivity();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		activity.findViewById(R.id.page5_regist).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, request.intent).setup().get();
		fill(regist, "regist", "youke02", "13800000002", "123456", "123456");
		regist.findViewById(R.id.page5_regist_btn).performClick();
		idle();
		// Results go back in order: the login screen must get the registration result before it
		// can return its own result to the goods screen.
		shadowOf(activity).receiveResult(request.intent, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
		shadowOf(item).receiveResult(login, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		item.clickOnbuy("1", "1", "2");
		assertEquals("http://www.app-server.example:82/web/goods/buys.aspx?selTicketId=1&goodsId=1&selNum=2&account_ID=1",
				url(item));
	}

	@Test
	public void payingRecordsAnUnpaidOrderAndOpensTheMembersOrders() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		TCItemActivity item = openGoods();
		item.clickOnbuy("1", "1", "2");
		signIn(item, shadowOf(item).getNextStartedActivity());
		item.clickOnbuy("1", "1", "2");
		String[] pay = bridgeCall(browse(url(item)), "goods.clickOnPayment");
		// Buying 2 tickets, the page passes a unit price of 40.0 and a total of 80.0 = 2 × 40.0 to
		// goods.clickOnPayment.
		assertEquals("40.0", pay[2]);
		assertEquals("80.0", pay[3]);
		item.clickOnPayment(pay[0], pay[1], pay[2], pay[3], pay[4], pay[5]);
		Intent intent = shadowOf(item).getNextStartedActivity();
		// The mobile extra must be the phone number the account was added with.
		assertEquals("13800000001", intent.getStringExtra("mobile"));
		TCPaymentActivity payment = Robolectric.buildActivity(TCPaymentActivity.class, intent).setup().get();
		String page = browse(url(payment));
		assertTrue(page.contains("未支付"));
		// Takes 10 characters from the first "YY" in the page as the order number; loading the URL
		// again with it in place of No=null must still show the order as unpaid.
		String no = page.substring(page.indexOf("YY"), page.indexOf("YY") + 10);
		assertTrue(browse(url(payment).replace("No=null", "No=" + no)).contains("未支付"));

		assertTrue(page.contains("tcPayment.openOrderInfo()"));
		// Opening the order info must finish both the goods and payment screens and start
		// OrderFragmentActivity with type 2.
		payment.openOrderInfo();
		assertTrue(item.isFinishing());
		assertTrue(payment.isFinishing());
		Intent orders = shadowOf(payment).getNextStartedActivity();
		assertEquals(OrderFragmentActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(2, orders.getIntExtra("type", 0));
	}
}
