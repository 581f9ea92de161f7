/*
 * One scenic area shown as three swipeable pages, all told which area through the same "para_type"
 * argument. onCreate sets the header title from the area number, builds the three fragments and
 * puts them in a ViewPager. It then keeps the radio tabs and the pager in step: checking a tab
 * moves the pager and the cursor, and swiping checks the matching tab.
 */
package com.renlafen.youyangapp.scenicspots;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.renlafen.youyang.xlistview.MyFragmentPagerAdapter;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

import java.util.ArrayList;

/**
 * 景区页面：景点介绍、玩法攻略、新闻资讯三个标签；extra "para_type" 为景区 "1" 到 "5"
 */
public class BaseActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {

	private static final int[] TAB_IDS = { R.id.button1_jingqu, R.id.button2_jingqu, R.id.button3_jingqu };
	private static final int[] NAME_IDS = { R.string.taohuayuan_str, R.string.gontanguzhen_str,
			R.string.apengjiang_str, R.string.longtanguzhen_str, R.string.menghuantaoyuan_str };

	protected String type;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private View cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taohuanyuan_activity);
		type = getIntent().getStringExtra("para_type");
		((ComHeader) findViewById(R.id.titleBar_jingqu)).init(this, getString(NAME_IDS[Integer.parseInt(type) - 1]));

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new Jingdianjieshao_activity());
		fragments.add(new Wanfagonglue_activity());
		fragments.add(new Xinwenzixun_activity());
		// Each fragment gets its own Bundle holding the same type.
		for (Fragment fragment : fragments) {
			Bundle bundle = new Bundle();
			bundle.putString("para_type", type);
			fragment.setArguments(bundle);
		}
		cursor = findViewById(R.id.cursor_jingqu);
		viewPager = (ViewPager) findViewById(R.id.viewpager_jingqu);
		// A limit of 2 keeps all three pages alive, since no page is more than two positions from
		// another.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_jingqu);
		// The first tab is checked before the listener is attached, so this initial check does not
		// move the pager.
		radioGroup.check(TAB_IDS[0]);
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				viewPager.setCurrentItem(i);
				// The cursor slides by whole tab widths: the tab at index 2 moves it 2 × its width
				// from the start.
				cursor.setTranslationX(i * cursor.getWidth());
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Checking the tab triggers onCheckedChanged, which moves the cursor and sets the pager to
		// the page it already shows.
		radioGroup.check(TAB_IDS[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
