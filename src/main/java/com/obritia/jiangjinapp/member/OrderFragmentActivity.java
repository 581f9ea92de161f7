/*
 * Shows orders in a ViewPager of three FragmentOrder pages, with three header layouts acting as
 * tabs. Tapping a tab only sets the pager's page. The page-change listener then moves the
 * highlight, keeps the new fragment in loadNativeData and calls its onLoadNativeData. Any activity
 * result asks that fragment to reload from the server, and fragments request data through
 * onLoadData, which creates an OrderTask.
 */
package com.obritia.jiangjinapp.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.renlafen.youyang.xlistview.MyFragmentPagerAdapter;
import com.obritia.jiangjinapp.member.http.OrderTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 Activity
 * 
 */

public class OrderFragmentActivity extends FragmentActivity implements FragmentOrderBase.LoadDataListener {

	private LinearLayout item1, item2, item3, selectedItem;
	// 存放每个可点击Layout的集合
	private List<LinearLayout> list = new ArrayList<LinearLayout>();
	// Tab Activity中的ViewPager
	private ViewPager mPager;
	// 存放Fragment的集合
	private ArrayList<FragmentOrderBase> fragmentsList;
	// 选择子Activity类型
	private int selType;

	/**
	 * Fragment of the page currently shown; it is set in Init and on each page change, and
	 * onActivityResult uses it.
	 */
	public LoadNativeData loadNativeData;
	private static final String TAG = "OrderFragmentActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_order);
		((ComHeader) findViewById(R.id.titleBar)).init(this, "我的订单");
		selType = getIntent().getIntExtra("type", 0);
		System.out.println("selTypeselTypeselTypeselTypeselTypeselType=" + selType);
		Init();
	}

	private void Init() {

		item1 = (LinearLayout) findViewById(R.id.page5_user_order_item1);
		item2 = (LinearLayout) findViewById(R.id.page5_user_order_item2);
		item3 = (LinearLayout) findViewById(R.id.page5_user_order_item3);

		item1.setOnClickListener(new MyOnClickListener(0));
		item2.setOnClickListener(new MyOnClickListener(1));
		item3.setOnClickListener(new MyOnClickListener(2));

		// Highlight bookkeeping starts at the first tab whatever selType is; onPageSelected swaps
		// the colors from here.
		selectedItem = item1;

		// The list index equals the pager page, so onPageSelected can map a page number back to
		// its tab layout.
		list.add(item1);
		list.add(item2);
		list.add(item3);

		mPager = (ViewPager) findViewById(R.id.vPager);
		// 存放Fragement的集合
		fragmentsList = new ArrayList<FragmentOrderBase>();
		// 添加Fragment
		FragmentOrderBase fragmentOrder1 = new FragmentOrder(1);
		FragmentOrderBase fragmentOrder2 = new FragmentOrder(2);
		FragmentOrderBase fragmentOrder3 = new FragmentOrder(3);
		// The adding order fixes the pages: page 0 is FragmentOrder(1), page 1 is FragmentOrder(2)
		// and page 2 is FragmentOrder(3).
		fragmentsList.add(fragmentOrder1);
		fragmentsList.add(fragmentOrder2);
		fragmentsList.add(fragmentOrder3);

		// 绑定适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		// 设置viewPage的OnPageChangeListener监听器
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 设置viewPager的初始页面为选择的页面
		mPager.setCurrentItem(selType);
		// selType indexes both the pager and this list, so it must be 0 to 2; any other value
		// throws IndexOutOfBoundsException here. The cast requires each page fragment to implement
		// LoadNativeData.
		loadNativeData = (LoadNativeData) fragmentsList.get(selType);
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Handles both taps and swipes. Example: going to page 2 highlights item3, restores the
		 * previous tab's colors and calls onLoadNativeData on FragmentOrder(3).
		 */
		public void onPageSelected(int page) {
			LinearLayout li = list.get(page);
			{
				li.setBackgroundColor(Color.parseColor("#FF999C"));// 将点击的Item设置背景颜色
				if (li.getChildCount() > 0) {
					TextView t = (TextView) li.getChildAt(0);// 获取第一个子View
					t.setBackgroundColor(Color.parseColor("#ffffff"));
					t.setTextColor(Color.parseColor("#FF999C"));// 将点击文本颜色值改变
				}

				selectedItem.setBackgroundColor(Color.parseColor("#ffffff"));
				if (selectedItem.getChildCount() > 0) {
					TextView tt = (TextView) selectedItem.getChildAt(0);// 获取第一个子View
					tt.setBackgroundColor(Color.parseColor("#FF999C"));
					tt.setTextColor(Color.parseColor("#ffffff"));
				}
				selectedItem = li;

			}

			loadNativeData = (LoadNativeData) fragmentsList.get(page);
			loadNativeData.onLoadNativeData();
		}
	}

	/**
	 * LinearLayout 标签点击事件
	 */

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0; // 用于显示标签对应的Fragment

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The page-change listener does the highlighting and loading, so the click only moves
			// the pager.
			mPager.setCurrentItem(index);

		}
	}

	/**
	 * 活动结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are ignored; every result triggers a server reload of the page
		// shown.
		if (loadNativeData != null) {
			loadNativeData.onLoadServerData();
		}
	}

	/**
	 * 本地缓存数据加载接口
	 */
	public interface LoadNativeData
	{
		/** 加载本地缓存数据 */
		void onLoadNativeData();

		/** 重新加载新的数据 */
		void onLoadServerData();
	}

	/**
	 * 根据不同的查找条件，加载订单
	 */
	@Override
	public void onLoadData(FragmentOrderBase.UpdateViewListener updateViewListener,
			int account_Id) {
		// Passes this context, the account id and the fragment's update listener to a new
		// OrderTask, which is not kept here.
		new OrderTask(this, account_Id, updateViewListener);
	}
}
