package com.renlafen.youyangapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.obritia.jiangjinapp.member.FragmentOrderBase;
import com.renlafen.youyangapp.main.MainActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.main.SplashActivity;
import com.renlafen.youyangapp.map.DemoApplication;
import com.renlafen.youyangapp.util.SDBHelper;

import contentserver.ContentServer;

/**
 * Runs each test as the phone would: the app's data folder exists, the bundled database is fresh,
 * and the content server's stand-in answers every request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final File DATA_DIR = new File("/data/data/com.renlafen.youyangapp.main");

	protected ContentServer server;

	@Before
	public void startPhone() throws Exception {
		// a fresh app process: its first-load flags are set again
		DemoApplication.isJDFirst = DemoApplication.isXWFirst = true;
		DemoApplication.isGLTFirst = DemoApplication.isGLGFirst = DemoApplication.isGLEFirst = true;
		DemoApplication.isGLLFirst = DemoApplication.isGLMFirst = true;
		FragmentOrderBase.LoadDataState = FragmentOrderBase.loadDataverSionCodeBase = 0;
		DATA_DIR.mkdirs();
		new File(DATA_DIR, "databases/youyang.db").delete();
		server = new ContentServer();
		// background tasks run as soon as they start; their results still come back through the main thread
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
		new SDBHelper().copyDataBase(RuntimeEnvironment.getApplication());
	}

	/** Runs what is due on the main thread, waiting up to a few seconds for background tasks. */
	protected static void idle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Fills a registration or reset form in the order its checks run. */
	protected static void fill(Activity form, String prefix, String name, String phone, String pwd1, String pwd2) {
		int[] ids = { R.id.page5_regist_uName, R.id.page5_regist_uPhone, R.id.page5_regist_uPwd1, R.id.page5_regist_uPwd2 };
		if (prefix.equals("forget")) {
			ids = new int[] { R.id.page5_forget_uName, R.id.page5_forget_uPhone, R.id.page5_forget_uPwd1, R.id.page5_forget_uPwd2 };
		}
		String[] values = { name, phone, pwd1, pwd2 };
		for (int i = 0; i < 4; i++) {
			type(form, ids[i], values[i]);
		}
	}

	/** A finger's drag through the given heights, on the view as shown. */
	public static void drag(View view, int... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Lets the given seconds pass on the main thread. */
	protected static void wait(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		idle();
	}

	/** The browser's part: the page at the URL a screen gave its WebView. */
	protected static String browse(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		String page = in.hasNext() ? in.next() : "";
		in.close();
		return page;
	}

	/** The arguments of the page's first call of a bridge method, e.g. "goods.clickOnbuy". */
	protected static String[] bridgeCall(String page, String method) {
		int start = page.indexOf(method + "('");
		if (start < 0) {
			throw new AssertionError(method + " not in " + page);
		}
		start += method.length() + 2;
		return page.substring(start, page.indexOf("')", start)).split("','", -1);
	}

	/** The phone's start: the splash screen, then the main screen it opens. */
	protected static MainActivity startApp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Intent main = shadowOf(splash).getNextStartedActivity();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		idle();
		return activity;
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
