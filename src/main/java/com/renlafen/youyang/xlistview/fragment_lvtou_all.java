/*
 * Hosts four child pages in a ViewPager, with one row of radio buttons as tabs and a second row of
 * buttons whose background marks the chosen tab. A tab tap and a swipe both end in the same state:
 * the pager on that page, its button checked and its strip tinted. Before a page is shown, the
 * static isLoad flags of fragment_lvtou_news and fragment_lvtou_recru are set, so that only the
 * page being shown loads its data.
 */
package com.renlafen.youyang.xlistview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

import java.util.ArrayList;

public class fragment_lvtou_all extends Fragment implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	public ViewPager viewPager;
	private MyFragmentPagerAdapter myadapter;// 首先声明一个FragmentPagerAdapter的对象
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private RadioGroup myRgp;
	private ArrayList<RadioButton> titleList = new ArrayList<RadioButton>();
	private ArrayList<Integer> radioButtonIdsList = new ArrayList<Integer>();
	private RadioButton myBtn1, myBtn2, myBtn3, myBtn4, myBtn5, myBtn6, myBtn7,
			myBtn8;
	private ComHeader myCh;
	private int currIndex = 0;
	View v = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once in onCreate with no parent, so init can wire the pager and buttons before any
		// view is requested; onCreateView returns this same view.
		v = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_lvtou_all, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 从旧的父布局中移除视图
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void init() {
		fragmentList.add(new fragment_lvtou_instro());
		fragmentList.add(new fragment_lvtou_news());
		fragmentList.add(new fragment_lvtou_recru());
		fragmentList.add(new fragment_lvtou_contact());
		// Index 0 clears both isLoad flags, so neither fragment_lvtou_news nor
		// fragment_lvtou_recru loads while the first page is showing.
		handleSetUserVisibleHint(currIndex);
		// 顶部标题栏
		myCh = (ComHeader) v.findViewById(R.id.myCh);
		myCh.init(getActivity(), R.string.lvtou_myCh_str, 0);
		// 初始化按钮
		myBtn1 = (RadioButton) v.findViewById(R.id.myBtn1);
		// Tab ids are replaced with 0 to 3, so a checked id equals its page index.
		// radioButtonIdsList keeps them in page order, and the lookups by id below depend on this.
		myBtn1.setId(0);
		radioButtonIdsList.add(0);
		// Checked before the group listener is set, so no change event fires for the first tab.
		myBtn1.setChecked(true);
		myBtn2 = (RadioButton) v.findViewById(R.id.myBtn2);
		myBtn2.setId(1);
		radioButtonIdsList.add(1);
		myBtn3 = (RadioButton) v.findViewById(R.id.myBtn3);
		myBtn3.setId(2);
		radioButtonIdsList.add(2);
		myBtn4 = (RadioButton) v.findViewById(R.id.myBtn4);
		myBtn4.setId(3);
		radioButtonIdsList.add(3);
		// myBtn5 to myBtn8 get no listener; they only mark the chosen tab through changeBgColor.
		myBtn5 = (RadioButton) v.findViewById(R.id.myBtn5);
		myBtn6 = (RadioButton) v.findViewById(R.id.myBtn6);
		myBtn7 = (RadioButton) v.findViewById(R.id.myBtn7);
		myBtn8 = (RadioButton) v.findViewById(R.id.myBtn8);
		// 初始化vpg的数据
		myadapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentList);
		viewPager = (ViewPager) v.findViewById(R.id.myVpg);
		// A limit of 3 keeps all four pages alive around any current page, so switching tabs does
		// not destroy child views.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(myadapter);
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(this);
		// 实现按钮与vpg的交互
		myRgp = (RadioGroup) v.findViewById(R.id.myRgp);
		myRgp.setOnCheckedChangeListener(this);
	}

	// 按钮与vpg点击的交互事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the page whose id matches. The flags are set before setCurrentItem, so the page
		// being made visible already sees its own isLoad as true. An id that is not in the list
		// changes nothing.
		for (int i = 0; i < radioButtonIdsList.size(); i++) {
			int tempId = radioButtonIdsList.get(i);
			if (checkedId == tempId) {
				handleSetUserVisibleHint(i);// 按钮点击事件中加载数据
				viewPager.setCurrentItem(i);
				changeBgColor(i);
				break;
			}
		}

	}

	// vpg滚动监听事件
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 实现按钮的radiogroup管理
	@Override
	public void onPageSelected(int position) {
		// position is 0 to 3. Checking the button fires onCheckedChanged, which updates the isLoad flags.
		// A swipe has already shown the page before the flags follow it, so the page is asked to
		// load once its flag is set.
		int tempId = radioButtonIdsList.get(position);
		if (!((RadioButton) v.findViewById(tempId)).isChecked()) {
			handleSetUserVisibleHint(position);
			fragmentList.get(position).setUserVisibleHint(true);
		}
		((RadioButton) v.findViewById(tempId)).setChecked(true);
		changeBgColor(position);
	}

	// 实现在用户可见时才加载数据
	private void handleSetUserVisibleHint(int checkNum) {
		// Only page 1 (fragment_lvtou_news) and page 2 (fragment_lvtou_recru) have flags. For
		// example, checkNum 2 sets recru true and news false, while pages 0 and 3 turn both off.
		switch (checkNum) {
		case 0:
			fragment_lvtou_news.isLoad = false;
			fragment_lvtou_recru.isLoad = false;
			break;
		case 1:
			fragment_lvtou_news.isLoad = true;
			fragment_lvtou_recru.isLoad = false;
			break;
		case 2:
			fragment_lvtou_news.isLoad = false;
			fragment_lvtou_recru.isLoad = true;
			break;
		case 3:
			fragment_lvtou_news.isLoad = false;
			fragment_lvtou_recru.isLoad = false;
			break;
		default:
			break;
		}
	}

	// 实现顶部按钮选中时改变背景色
	private void changeBgColor(int num) {
		// The chosen page's strip is tinted "#EBA3AE" and the rest are set to white; for example,
		// num 2 tints myBtn7. Any other value leaves the colors as they are.
		switch (num) {
		case 0:
			myBtn5.setBackgroundColor(Color.parseColor("#EBA3AE"));
			myBtn6.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn7.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn8.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case 1:
			myBtn5.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn6.setBackgroundColor(Color.parseColor("#EBA3AE"));
			myBtn7.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn8.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case 2:
			myBtn5.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn6.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn7.setBackgroundColor(Color.parseColor("#EBA3AE"));
			myBtn8.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case 3:
			myBtn5.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn6.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn7.setBackgroundColor(Color.parseColor("#ffffff"));
			myBtn8.setBackgroundColor(Color.parseColor("#EBA3AE"));
			break;

		default:
			break;
		}

	}
}
