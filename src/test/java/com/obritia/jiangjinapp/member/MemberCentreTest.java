/*
 * Robolectric tests of the member centre tab and the screens it opens: signing in and out, the
 * registration and password-reset checks, the profile and head picture, and the order lists and
 * payment pages. Each test drives the real screens by clicks and starts each opened activity from
 * the intent the previous one recorded. It feeds results back with receiveResult, so the chain
 * runs as it does on a device. Each test first adds its accounts and orders to the inherited
 * server, and it reads the "account" preferences to see what the app stored.
 */
package com.obritia.jiangjinapp.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obritia.jiangjinapp.ticketcenter.TCPaymentActivity;
import com.renlafen.youyangapp.AppTestBase;
import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.MainActivity;
import com.renlafen.youyangapp.main.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberCentreTest extends AppTestBase {

	private MainActivity main;
	private View tab;

	private void openTab() {
		main = startApp();
		main.findViewById(R.id.page_5_layout).performClick();
		idle();
		// The member tab is the fragment tagged "4" in the main screen's fragment manager; the
		// tests click in its view.
		tab = main.getSupportFragmentManager().findFragmentByTag("4").getView();
	}

	/** The resource a picture came from; 0 for a downloaded one. */
	private static int shown(ImageView picture) {
		// Reads the resource id that Robolectric recorded for the shown bitmap. The drawable must
		// be a BitmapDrawable, or the cast fails.
		return shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static SharedPreferences account() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("account", 0);
	}

	/** Starts the screen that the last tap opened, with the intent it was given. */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the last started activity is not the expected screen, then builds that
		// screen with the same intent so that its extras arrive.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Signs in through the tab's 登录 button, as a user does; the result goes back to the tab. */
	private void signIn(String name, String password) {
		tab.findViewById(R.id.page4_member_set_btn).performClick();
		// The sign-in screen is started for a result. Its result code and data are handed back to
		// the main screen below, as the framework would do when the screen finishes.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		type(login, R.id.page5_login_name, name);
		type(login, R.id.page5_login_pwd, password);
		login.findViewById(R.id.page5_login).performClick();
		idle();
		shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle();
	}

	@Test
	public void signedOutEveryButtonOpensTheSignIn() {
		openTab();
		assertEquals("会员中心", text(tab, R.id.Title));
		assertEquals("登录", text(tab, R.id.page4_member_set_btn));
		assertEquals(R.drawable.page3_info_head, shown((ImageView) tab.findViewById(R.id.Pic)));
		for (int id : new int[] { R.id.page4_member_btn1, R.id.page4_member_btn2, R.id.page4_member_btn3,
				R.id.page4_member_Info_btn, R.id.page4_member_info_btn, R.id.page4_member_set_btn }) {
			// Each click's started activity is taken and checked before the next click, so every
			// button is tested on its own.
			tab.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void signingInShowsTheAccountAndSigningOutClearsIt() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		openTab();
		signIn("youke01", "123456");
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("youke01", text(tab, R.id.page4_account_nick));
		assertEquals("退出", text(tab, R.id.page4_member_set_btn));
		// The test expects the first account on the server to have ID 1 and sign-in to store it in
		// the "account" preferences.
		assertEquals(1, account().getInt("ID", 0));

		tab.findViewById(R.id.page4_member_set_btn).performClick();
		assertEquals("登录", text(tab, R.id.page4_member_set_btn));
		// The default -1 makes this pass only if sign-out writes ID 0, not if it merely removes
		// the key.
		assertEquals(0, account().getInt("ID", -1));
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldSignsNobodyIn() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		openTab();
		signIn("youke01", "654321");
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		// Default 0 here, so a missing ID and an ID of 0 both count as signed out.
		assertEquals(0, account().getInt("ID", 0));

		tab.findViewById(R.id.page4_member_set_btn).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// Cleared so that getLatestDialog below sees only dialogs opened by this click.
		ShadowDialog.reset();
		type(login, R.id.page5_login_name, "youke01");
		login.findViewById(R.id.page5_login).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		// A rejected field gives a toast, opens no dialog and leaves the screen open.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
	}

	/**
	 * Each row holds account, phone, password and confirmation, followed by the expected toast.
	 * The empty-password row also leaves the confirmation empty, so its expected message requires
	 * the password check to come before the confirmation check. Registration and reset must give
	 * the same message for each row.
	 */
	private static final String[][] REFUSED = { { "", "13800000001", "123456", "123456", "帐号不能为空！" },
			{ "youke", "13800000001", "123456", "123456", "帐号长度必须大于6位！" },
			{ "youke02", "", "123456", "123456", "电话号码不能为空！" }, { "youke02", "13800000001", "", "", "密码不能为空！" },
			{ "youke02", "13800000001", "12345", "12345", "密码必须大于6位！" },
			{ "youke02", "13800000001", "123456", "", "确认密码不能为空！" },
			{ "youke02", "13800000001", "123456", "123457", "两次输入密码不匹配！" } };

	private LoginActivity openLogin() {
		openTab();
		tab.findViewById(R.id.page4_member_set_btn).performClick();
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivityForResult().intent)
				.setup().get();
	}

	@Test
	public void theRegistrationChecksRefuseEachBadField() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.page5_regist).performClick();
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		for (String[] bad : REFUSED) {
			fill(regist, "regist", bad[0], bad[1], bad[2], bad[3]);
			regist.findViewById(R.id.page5_regist_btn).performClick();
			assertEquals(bad[4], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused rows may close the screen.
		assertFalse(regist.isFinishing());
	}

	@Test
	public void aNewNameRegistersAndSignsInWhileATakenNameIsRefused() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		LoginActivity login = openLogin();
		login.findViewById(R.id.page5_regist).performClick();
		ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, request.intent).setup().get();
		// The account name already exists on the server, so the first attempt must be refused and
		// the screen must stay open for a second try.
		fill(regist, "regist", "youke01", "13800000002", "123456", "123456");
		regist.findViewById(R.id.page5_regist_btn).performClick();
		idle();
		assertEquals("账户名称已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(regist.isFinishing());

		fill(regist, "regist", "youke02", "13800000002", "123456", "123456");
		regist.findViewById(R.id.page5_regist_btn).performClick();
		idle();
		assertTrue(regist.isFinishing());
		// The new account is the second on the server, so ID 2. Registering also stores the name,
		// leaving the user signed in.
		assertEquals(2, account().getInt("ID", 0));
		assertEquals("youke02", account().getString("uname", ""));
		// Feeding the registration result to the sign-in screen must close it too, returning
		// straight to the tab.
		shadowOf(login).receiveResult(request.intent, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aRegistrationThatGetsNoAnswerFailsWithoutClaimingTheNameIsTaken() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.page5_regist).performClick();
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		// Stopped after the screens are open, so only the registration request finds no server.
		server.stop();
		fill(regist, "regist", "youke02", "13800000002", "123456", "123456");
		regist.findViewById(R.id.page5_regist_btn).performClick();
		idle();
		// When no answer arrives, the failure message must appear, not the name-taken one.
		assertEquals("注册失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(regist.isFinishing());
		// Replaced so the field does not hold a stopped server after this test.
		server = new contentserver.ContentServer();
	}

	@Test
	public void theResetChecksRefuseEachBadFieldAndAWrongPhone() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		LoginActivity login = openLogin();
		login.findViewById(R.id.forgetpassword).performClick();
		ForgetPasswordActivity reset = open(login, ForgetPasswordActivity.class);
		for (String[] bad : REFUSED) {
			fill(reset, "forget", bad[0], bad[1], bad[2], bad[3]);
			reset.findViewById(R.id.page5_forget_btn).performClick();
			assertEquals(bad[4], ShadowToast.getTextOfLatestToast());
		}
		// A phone that does not belong to the account must be refused by the server.
		fill(reset, "forget", "youke01", "13900000000", "abcdef", "abcdef");
		reset.findViewById(R.id.page5_forget_btn).performClick();
		idle();
		assertEquals("设置失败！", ShadowToast.getTextOfLatestToast());

		fill(reset, "forget", "youke01", "13800000001", "abcdef", "abcdef");
		reset.findViewById(R.id.page5_forget_btn).performClick();
		idle();
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(reset.isFinishing());
		// Signing in with the new password shows the reset reached the server. The sign-in screen
		// used here is the one that opened the reset.
		type(login, R.id.page5_login_name, "youke01");
		type(login, R.id.page5_login_pwd, "abcdef");
		login.findViewById(R.id.page5_login).performClick();
		idle();
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}

	private InfoActivity openProfile() {
		tab.findViewById(R.id.page4_member_Info_btn).performClick();
		InfoActivity info = open(main, InfoActivity.class);
		idle();
		return info;
	}

	@Test
	public void theProfileShowsTheServersAccountAndSendsAnEditedField() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		openTab();
		signIn("youke01", "123456");
		InfoActivity info = openProfile();
		assertEquals("youke01", text(info, R.id.page5_info_nick));
		assertEquals("13800000001", text(info, R.id.page5_info_phone));

		info.findViewById(R.id.page5_info_linear_signature).performClick();
		ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		InfoFieldActivity field = Robolectric.buildActivity(InfoFieldActivity.class, request.intent).setup().get();
		assertEquals("签名", text(field, R.id.page5_info_field_title));
		type(field, R.id.page5_info_field_edittext, "爱旅游");
		field.Subtn(null);
		shadowOf(info).receiveResult(request.intent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
		idle();
		assertEquals("爱旅游", text(info, R.id.page5_info_signature));

		// Local preferences are cut down to ID and name, and a new profile screen is built, so the
		// signature shown must come from the server rather than from anything the edit stored
		// locally.
		account().edit().clear().commit();
		account().edit().putInt("ID", 1).putString("uname", "youke01").commit();
		info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		idle();
		assertEquals("爱旅游", text(info, R.id.page5_info_signature));
	}

	@Test
	public void theProfileShowsTheNicknameOfWhoeverSignedInLast() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		server.addAccount("youke02", "123456", "13800000002");
		openTab();
		signIn("youke01", "123456");
		openProfile();
		tab.findViewById(R.id.page4_member_set_btn).performClick();
		signIn("youke02", "123456");
		// With the server stopped, the nickname must come from what the app stored, and the test
		// expects the second sign-in's rather than one kept from the first profile visit.
		server.stop();
		InfoActivity info = openProfile();
		assertEquals("youke02", text(info, R.id.page5_info_nick));
		server = new contentserver.ContentServer();
	}

	@Test
	public void aNewHeadPictureIsUploadedAndShownOnTheTab() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		openTab();
		signIn("youke01", "123456");
		InfoActivity info = openProfile();
		info.findViewById(R.id.page5_member_info_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		InfoHeadImageActivity head = Robolectric.buildActivity(InfoHeadImageActivity.class, pick.intent).setup().get();

		// the phone's gallery answers with a picture, its crop app writes the cut picture
		File photo = new File(Environment.getExternalStorageDirectory(), "gallery.png");
		FileOutputStream out = new FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		head.findViewById(R.id.page5_info_img_photo1).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(head).getNextStartedActivityForResult();
		// Picking must go through ACTION_PICK, and the answer's data is the file URI of the test
		// photo.
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(head).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
		Uri cut = (Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		java.nio.file.Files.copy(photo.toPath(), new File(cut.getPath()).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// Receiving the crop result must finish the head picture screen.
		assertTrue(head.isFinishing());

		shadowOf(info).receiveResult(pick.intent, shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());
		idle();
		// After the result reaches the profile, the stored HeadImage name must end in .png, and
		// the server must serve a non-empty file under that name.
		String name = account().getString("HeadImage", "");
		assertTrue(name, name.endsWith(".png"));
		assertTrue(browse(NetConfig.getNetURL() + "files/account/headImage/" + name).length() > 0);
		((MemberActivity) main.getSupportFragmentManager().findFragmentByTag("4")).onResume();
		ImageView tabHead = (ImageView) tab.findViewById(R.id.Pic);
		// Waits up to 20 idle rounds for the download to replace the default head.
		for (int i = 0; i < 20 && shown(tabHead) == R.drawable.page3_info_head; i++) {
			idle();
		}
		assertTrue(shown(tabHead) != R.drawable.page3_info_head);
	}

	/** An order recorded by the payment service, as the ticket centre's payment does. */
	private String order(int account, int goodsId, int ticketId) throws Exception {
		// Creates an order through the payment page, as the ticket centre does, with Price and
		// Total both 0.
		String page = browse(NetConfig.getNetURL() + "web/payment/default.aspx?oderType=1&No=null&goodsId=" + goodsId
				+ "&Num=1&TicketId=" + ticketId + "&Price=0&Total=0&account_ID=" + account + "&mobile=");
		// Takes the 10 characters starting at the first "YY", such as "YY00000001", as the order
		// number.
		return page.substring(page.indexOf("YY"), page.indexOf("YY") + 10);
	}

	private View ordersTab(OrderFragmentActivity orders, int i) {
		int[] tabs = { R.id.page5_user_order_item1, R.id.page5_user_order_item2, R.id.page5_user_order_item3 };
		orders.findViewById(tabs[i]).performClick();
		idle();
		return orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i).getView();
	}

	private static ListView list(View page) {
		return (ListView) page.findViewById(R.id.xListView);
	}

	private static View row(View page, int i) {
		ListView list = list(page);
		// Adapter positions include the header views, so data row i sits after them.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static int rows(View page) {
		ListView list = list(page);
		// Counts only data rows, leaving out header and footer views.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private OrderFragmentActivity openOrders() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		server.addAccount("youke02", "123456", "13800000002");
		// Three orders are created: YY00000001 for account 1, then paid; YY00000002 for account 1,
		// left unpaid; and a third for account 2, which must not appear in account 1's lists.
		server.pay(order(1, 2, 3));
		order(1, 1, 1);
		order(2, 1, 2);
		openTab();
		signIn("youke01", "123456");
		tab.findViewById(R.id.page4_member_btn1).performClick();
		OrderFragmentActivity orders = open(main, OrderFragmentActivity.class);
		idle();
		return orders;
	}

	@Test
	public void eachOrderTabListsOnlyItsOwnOrdersOfTheSignedInAccount() throws Exception {
		OrderFragmentActivity orders = openOrders();
		// Tab 0 lists both of account 1's orders, tab 1 the unpaid YY00000002, and tab 2 the paid
		// YY00000001.
		assertEquals(2, rows(ordersTab(orders, 0)));
		View unpaid = ordersTab(orders, 1);
		assertEquals(1, rows(unpaid));
		assertEquals("YY00000002", text(row(unpaid, 0), R.id.item_order_No_text));
		View buying = ordersTab(orders, 2);
		assertEquals(1, rows(buying));
		assertEquals("YY00000001", text(row(buying, 0), R.id.item_order_No_text));
	}

	@Test
	public void aPendingOrderOpensTheUnpaidPaymentPage() throws Exception {
		OrderFragmentActivity orders = openOrders();
		row(ordersTab(orders, 1), 0).findViewById(R.id.item_order_status_21).performClick();
		ShadowActivity.IntentForResult pay = shadowOf(orders).getNextStartedActivityForResult();
		// The pay button passes the order number and postType 2, and the payment page it loads
		// must show the order as unpaid.
		assertEquals("YY00000002", pay.intent.getStringExtra("no"));
		assertEquals(2, pay.intent.getIntExtra("postType", 0));
		TCPaymentActivity payment = Robolectric.buildActivity(TCPaymentActivity.class, pay.intent).setup().get();
		String url = shadowOf((android.webkit.WebView) payment.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(browse(url).contains("未支付"));
	}

	@Test
	public void aPaidOrderShowsItsTicketCodes() throws Exception {
		OrderFragmentActivity orders = openOrders();
		View paid = row(ordersTab(orders, 2), 0);
		// A paid row hides the pay button; its ticket button opens the code choice with the
		// order's numeric code.
		assertEquals(View.GONE, paid.findViewById(R.id.item_order_status_21).getVisibility());
		paid.findViewById(R.id.item_order_status_11).performClick();
		TicketCenterSelectActivity select = open(orders, TicketCenterSelectActivity.class);
		String numberCode = select.getIntent().getStringExtra("NumberCode");

		select.SubtnShuZiMa(null);
		TicketCenterShuZiMaActivity number = open(select, TicketCenterShuZiMaActivity.class);
		assertEquals(numberCode, text(number, R.id.text_suzhima));
		assertEquals(8, numberCode.length());

		// A fresh select screen is built from the same intent, and it opens the QR screen.
		select = Robolectric.buildActivity(TicketCenterSelectActivity.class, select.getIntent()).setup().get();
		select.SubtnErWeiMa(null);
		TicketCenterErWeiMaActivity qr = open(select, TicketCenterErWeiMaActivity.class);
		ImageView picture = (ImageView) qr.findViewById(R.id.imageView);
		// Polls up to 20 idle rounds until the QR picture replaces the loading image.
		for (int i = 0; i < 20 && shown(picture) == R.drawable.loading; i++) {
			idle();
		}
		assertTrue(shown(picture) != R.drawable.loading);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// The media URI is given an output stream, so saving writes the picture's bytes where the
		// test can count them.
		shadowOf(qr.getContentResolver()).registerOutputStream(
				Uri.parse("content://media/external/images/media/1"), saved);
		qr.findViewById(R.id.page4_ticketcenter_erweima_save).performClick();
		assertEquals("图片保存成功，请访问相册查看！", ShadowToast.getTextOfLatestToast());
		assertTrue(saved.size() > 0);
	}

	@Test
	public void returningFromAPaymentRefreshesTheShownTabWhoseNewOrderReplacesTheNotice() throws Exception {
		server.addAccount("youke01", "123456", "13800000001");
		openTab();
		signIn("youke01", "123456");
		OrderFragmentActivity orders = Robolectric.buildActivity(OrderFragmentActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		idle();
		View unpaid = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":1").getView();
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.linear_nothing_info).getVisibility());
		order(1, 1, 1);
		// Plays the return from a payment; the shown tab must reload and show the new order in
		// place of the notice.
		orders.onActivityResult(1, 1, null);
		idle();
		assertEquals(1, rows(unpaid));
		assertEquals(View.GONE, unpaid.findViewById(R.id.linear_nothing_info).getVisibility());
		assertEquals(View.VISIBLE, list(unpaid).getVisibility());
	}

	@Test
	public void theOrderPageOpensOnItsLastTabAndOnlyBackLeavesItsPayment() {
		OrderActivity2 page = Robolectric.buildActivity(OrderActivity2.class).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		// The order page must load with ordertype=4.
		assertTrue(url, url.startsWith(NetConfig.getNetURL() + "web/account/order.aspx?ordertype=4&"));
		page.uClickOnPayment2("2");
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
				shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
		// Keys other than back must leave the payment page open. Back finishes it with state true
		// in the result.
		payment.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(payment.isFinishing());
		payment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(payment.isFinishing());
		assertTrue(shadowOf(payment).getResultIntent().getBooleanExtra("state", false));
	}
}
