/*
 * Page-change listener for the banner: on selection, the dot at that position gets the focused
 * background, every other dot gets the normal one, and the caption shows that page's title; the
 * scroll callbacks do nothing.
 */
package com.renlafen.youyangapp.dynamic.adv;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;

import java.util.List;

/**
 * 轮播翻页时点亮对应的圆点并显示该页标题
 */
public class AdvGuidePageChangeListener implements ViewPager.OnPageChangeListener {

	private final ImageView[] dots;
	private final TextView title;
	private final List<String> titles;

	public AdvGuidePageChangeListener(ImageView[] dots, TextView title, List<String> titles) {
		this.dots = dots;
		this.title = title;
		this.titles = titles;
	}

	@Override
	public void onPageSelected(int position) {
		// Dots and titles are indexed by page position, so both need an entry for each page;
		// selecting page 2 focuses dots[2] and shows titles.get(2).
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
		title.setText(titles.get(position));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
