/*
 * Checks that three pull-to-refresh list widgets turn finger drags into listener calls, on
 * Robolectric. Each test fills a widget with two rows and registers listeners that append a word
 * to the shared calls list. It then attaches and lays out the widget with layout, replays drags
 * through AppTestBase.drag and compares calls. JUnit makes a new instance for each test, so calls
 * starts empty every time.
 */
package com.renlafen.youyang.xlistview;

import static org.junit.Assert.assertEquals;

import static com.renlafen.youyangapp.AppTestBase.drag;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.scenicspots.manage.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pull gestures of the app's list widgets reach their listeners. */
@RunWith(RobolectricTestRunner.class)
public class PullGestureTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> calls = new ArrayList<String>();

	/** Shows the view on a screen, as a list is shown on the phone. */
	private static void layout(View view) {
		// A view can have only one parent, so only the first call attaches it to a new activity;
		// later calls just let pending layout and posted work run.
		if (view.getParent() == null) {
			Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ArrayAdapter<String> rows() {
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a", "b" });
	}

	@Test
	public void xListViewRefreshesOnAPullDownAndLoadsMoreOnAPullUp() {
		XListView list = new XListView(context);
		list.setPullLoadEnable(true);
		list.setAdapter(rows());
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		layout(list);
		assertEquals("the header is hidden at rest", 0, list.getChildAt(0).getHeight());
		// drag sends DOWN at the first height, MOVE at the middle ones and UP at the last, so this
		// is a 30 px downward pull.
		drag(list, 10, 30, 40, 40);
		assertEquals("a short pull does nothing", 0, calls.size());
		// A 200 px pull downward; stopRefresh and a second layout end the refresh before the 200
		// px upward pull below asks for more.
		drag(list, 10, 110, 210, 210);
		list.stopRefresh();
		layout(list);
		drag(list, 500, 400, 300, 300);
		assertEquals("[refresh, more]", calls.toString());
	}

	@Test
	public void pullToRefreshViewCallsHeaderAndFooterListeners() {
		View root = LayoutInflater.from(context).inflate(R.layout.fragment_jingqudongtai_news, null);
		PullToRefreshView view = (PullToRefreshView) root.findViewById(R.id.xmPtrv);
		((ListView) root.findViewById(R.id.listView)).setAdapter(rows());
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) {
				calls.add("header");
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView v) {
				calls.add("footer");
			}
		});
		layout(root);
		// A 300 px downward drag on the wrapper, not on the inner list; the refresh is marked
		// complete before the 300 px upward drag.
		drag(view, 100, 110, 400, 400);
		view.onHeaderRefreshComplete();
		layout(root);
		drag(view, 400, 390, 100, 100);
		assertEquals("[header, footer]", calls.toString());
	}

	@Test
	public void refreshListViewRefreshesOnlyWhenPulledPastItsHeader() {
		RefreshListView list = new RefreshListView(context);
		list.setType("gl");
		list.setAdapter(rows());
		list.setInterface(new RefreshListView.IRefreshListener() {
			public void onRefresh() {
				calls.add("refresh");
			}
		});
		layout(list);
		// Three events, DOWN at 100 then MOVE and UP at 130, make a 30 px pull that must not
		// refresh; the 200 px pull below must refresh once.
		drag(list, 100, 130, 130);
		assertEquals(0, calls.size());
		drag(list, 100, 200, 300, 300);
		assertEquals(1, calls.size());
	}
}
