/*
 * Pager adapter over a fixed list of views: the page at a position is that list entry, added to
 * the pager when instantiated and removed when destroyed.
 */
package com.renlafen.youyang.xlistview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 新闻列表第一行的轮播图
 */
public class ListFistItemViewPageAdapter extends PagerAdapter {

	private final List<? extends View> views;

	public ListFistItemViewPageAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A reused view may still be attached to an earlier parent; detaching it first avoids the
		// exception for adding a child that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
