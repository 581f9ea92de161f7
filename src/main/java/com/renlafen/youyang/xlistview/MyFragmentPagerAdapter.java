/*
 * Feeds the pager the fragments of a caller-owned list in list order; the list is kept by
 * reference, so getCount reflects its current size.
 */
package com.renlafen.youyang.xlistview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按顺序翻页显示一组 Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<? extends Fragment> fragmentList;

	public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
