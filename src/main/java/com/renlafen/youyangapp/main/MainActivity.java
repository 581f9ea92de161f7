/*
 * Hosts the bottom tab bar and swaps one fragment at a time into R.id.content. Tabs 0 to 4 each
 * have a OneTab; pages 5 and 6 have fragment tags but no tab. Tab clicks, the launch intent, back
 * presses and fragments (through onSetPage) all call setChosedIndex. That method updates the
 * icons, removes the outgoing fragment and brings in the incoming one in a single transaction,
 * then records the index in m_iLastIndex.
 */
package com.renlafen.youyangapp.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyang.xlistview.fragment_jingqudongtai_all;
import com.renlafen.youyang.xlistview.fragment_lvtou_all;
import com.renlafen.youyangapp.util.ImageLoaderNative;
import com.obritia.jiangjinapp.member.MemberActivity;
import com.obritia.jiangjinapp.ticketcenter.FragmentTCBase;
import com.obritia.jiangjinapp.ticketcenter.TCFragmentActivity;
import com.obritia.jiangjinapp.ticketcenter.http.TCTask;

import java.util.Vector;

public class MainActivity extends FragmentActivity implements View.OnClickListener,FragmentInterface, FragmentTCBase.LoadDataListener {
	public static String curFragmentTag;
	private FragmentManager fragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private Vector<OneTab> m_aTabes = new Vector<OneTab>();
	private int m_iLastIndex;
	private ImageLoaderNative imageLoaderNative;
	private long mExitTime;
	private int selJinQuItem=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		imageLoaderNative = new ImageLoaderNative(this);

		initViews();
		fragmentManager = getSupportFragmentManager();
		// Starting at 3 makes the first setChosedIndex(0) differ from the last index. Tab 3's
		// fragment is created but was never added, so its detach is skipped and only fragment 0 is
		// added.
		m_iLastIndex = 3;
		setChosedIndex(0);
		// A "page" extra is parsed as an integer and then switches from tab 0 to that page; a
		// non-numeric value throws NumberFormatException.
		String page = getIntent().getStringExtra("page");
		if (page != null)
			setChosedIndex(Integer.parseInt(page));
	}
	

	private void initViews() {

		m_aTabes.clear();

		int[] aViewId = { R.id.page_1_layout, R.id.page_2_layout,
				R.id.page_3_layout, R.id.page_4_layout, R.id.page_5_layout };
		int[] aImageId = { R.id.page_1_image, R.id.page_2_image,
				R.id.page_3_image, R.id.page_4_image, R.id.page_5_image };
		int[] aUnSelectResId = { R.drawable.index_btn_1_on,
				R.drawable.index_btn_2_on, R.drawable.index_btn_3_on,
				R.drawable.index_btn_4_on, R.drawable.index_btn_5_on };
		int[] aSelectResId = { R.drawable.index_btn_1, R.drawable.index_btn_2,
				R.drawable.index_btn_3, R.drawable.index_btn_4,
				R.drawable.index_btn_5 };

		// Each tab's view carries its position as its tag, which onClick parses back into the
		// index, and each tab starts with its unselected icon.
		for (int i = 0; i < 5; i++) {
			OneTab page = new OneTab();
			page.view = findViewById(aViewId[i]);
			page.view.setOnClickListener(this);
			page.view.setTag(i);
			page.image = (ImageView) findViewById(aImageId[i]);
			page.selectResId = aSelectResId[i];
			page.unselectResId = aUnSelectResId[i];
			imageLoaderNative.DisplayImage("" + page.unselectResId, page.image,
					0);

			m_aTabes.add(page);
		}

	}

	/**
	 * Reuses any fragment the manager already holds under this tag, so switching back keeps its
	 * state. Otherwise it creates one by tag; tag 5 yields null, which the attach and detach
	 * helpers ignore.
	 */
	private Fragment getFragment(String tag) {
		Fragment f = fragmentManager.findFragmentByTag(tag);
		if (f == null) {
			if (TextUtils.equals(tag, "0")) {

				f = new Page1Fragment();
			} else if (TextUtils.equals(tag, "1")) {
				f = new Page2Fragment();
			} else if (TextUtils.equals(tag, "2")) {
				f = new fragment_jingqudongtai_all();
			} else if (TextUtils.equals(tag, "3")) {
				f = new TCFragmentActivity();
			} else if (TextUtils.equals(tag, "4")) {
				f = new MemberActivity();
			} else if (TextUtils.equals(tag, "5")) {
			} else if (TextUtils.equals(tag, "6")) {
				f = new fragment_lvtou_all();
			}
		}

		return f;
	}

	@Override
	public void onClick(View v) {
		int iTag = Integer.parseInt(v.getTag().toString());
		setChosedIndex(iTag);
	};

	int selChosedIndex=0;
	public void setChosedIndex(int index) {
		if (index != m_iLastIndex) {
			selChosedIndex = index;
			// Pages 5 and 6 have no OneTab, so they are never looked up in m_aTabes, and only a
			// real outgoing tab has its icon reset.
			if (5 == index || 6 == index) {
				if (m_iLastIndex != 6 && m_iLastIndex != 5) {
					OneTab old = m_aTabes.get(m_iLastIndex);
					imageLoaderNative.DisplayImage(
							"" + old.unselectResId, old.image, 0);
				}
				mFragmentTransaction = fragmentManager.beginTransaction();
				detachFragment(getFragment(String
						.format("%d", m_iLastIndex)));
				attachFragment(
						R.id.content,
						getFragment(String.format("%d", index)),
						String.format("%d", index));
				commitTransactions();
				m_iLastIndex = index;
				return;
			} else {
				if (m_iLastIndex == 6 || m_iLastIndex == 5){
					mFragmentTransaction = fragmentManager.beginTransaction();
					OneTab now = m_aTabes.get(index);
					
					detachFragment(getFragment(String
							.format("%d", m_iLastIndex)));
					imageLoaderNative.DisplayImage(
							"" + now.selectResId, now.image, 0);
					attachFragment(
							R.id.content,
							getFragment(String.format("%d", index)),
							String.format("%d", index));
					commitTransactions();
					m_iLastIndex = index;	
					return;
				}
					
			}
			// Tab to tab, for example 0 to 2: tab 0 shows unselectResId, fragment 0 is detached,
			// tab 2 shows selectResId, and fragment 2 is attached or added.
			OneTab old = m_aTabes.get(m_iLastIndex);
			OneTab now = m_aTabes.get(index);
			if (old != null && now != null) {
				mFragmentTransaction = fragmentManager.beginTransaction();
				imageLoaderNative.DisplayImage(
						"" + old.unselectResId, old.image, 0);
				detachFragment(getFragment(String
						.format("%d", m_iLastIndex)));
				imageLoaderNative.DisplayImage(
						"" + now.selectResId, now.image, 0);
				attachFragment(
						R.id.content,
						getFragment(String.format("%d", index)),
						String.format("%d", index));
				commitTransactions();
				m_iLastIndex = index;
			}

		}
	}

	/**
	 * Must run before m_iLastIndex is updated, because it reads that field to spot an outgoing tab
	 * 1. That fragment is hidden rather than detached, so its view survives.
	 */
	private void detachFragment(Fragment fragment) {
		if (fragment != null) {
			if (!fragment.isDetached() && fragment.isAdded()) {
				Log.d("detachFragment-->", fragment.getTag());
				ensureTransaction();
				if (m_iLastIndex == 1)
					mFragmentTransaction.hide(fragment);
				else
					mFragmentTransaction.detach(fragment);
			}
		}
	}

	private FragmentTransaction ensureTransaction() {
		if (mFragmentTransaction == null) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			mFragmentTransaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}

		return mFragmentTransaction;
	}

	private void attachFragment(int layout, Fragment f, String tag) {
		if (f != null) {
			// Mirrors the hide in detachFragment: tab 1 is added once and shown afterwards, while
			// other fragments are reattached if detached or added on first use.
			if(selChosedIndex==1){
				if(!f.isAdded()){
					ensureTransaction();
					mFragmentTransaction.add(layout, f, tag);
				}else
					mFragmentTransaction.show(f);
			}else if (f.isDetached()) {
				ensureTransaction();
				mFragmentTransaction.attach(f);
			} else if (!f.isAdded()) {
				ensureTransaction();
				mFragmentTransaction.add(layout, f, tag);
			}
		}
	}

	private void commitTransactions() {

		// Clearing the field after commit makes the next ensureTransaction start a fresh
		// transaction.
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
			mFragmentTransaction.commit();
			mFragmentTransaction = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back from page 6 returns to tab 0. Elsewhere, the first press shows a toast, and a
			// second press within 2000 ms finishes the activity; presses 2.5 s apart just show the
			// toast again.
			if( m_iLastIndex==6){
				setChosedIndex(0);
			}
			else if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
	
			} else {
				finish();
			}
			return true;
			}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSetPage(int page, int item) {
		// Stores the item before switching, so the incoming fragment can read it through
		// onGetItem.
		selJinQuItem = item;
		setChosedIndex(page);
	}

	@Override
	public int onGetItem() {
		return selJinQuItem;
	}

	@Override
	public void onLoadData(FragmentTCBase.UpdateViewListener updateViewListener) {
		String lastAddTime = new DtDataManager()
				.getGoodsMaxAddTime(this);
		// With no stored goods time, "1" is sent as the last add time.
		if(lastAddTime==null)lastAddTime="1";
		new TCTask(this,lastAddTime, updateViewListener);
	}
}
