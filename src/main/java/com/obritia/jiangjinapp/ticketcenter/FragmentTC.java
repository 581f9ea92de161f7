/*
 * A list fragment for one goods type that shows rows from the local DtDataManager store and asks
 * its parent to fetch new data. Refresh bumps the version counter in FragmentTCBase, marks a load
 * as running and hands updateViewListener to the parent's onLoadData. When that callback runs, the
 * rows are re-read, the refresh animation stops, the update time is saved, and the fragment
 * records the shared version it has applied. FragmentTCBase keeps the load state and version as
 * statics, so all six page fragments share them. When a page is selected, onLoadNativeData
 * compares versions to decide whether to re-read local data.
 */
package com.obritia.jiangjinapp.ticketcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyang.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class FragmentTC extends FragmentTCBase  implements TCFragmentActivity.LoadNativeData  {

	private static final String TAG = "TestFragment";
	private XListView mListView;
	private View view;
	private DtDataManager goodsDataManager = new DtDataManager();
	private FragmentTCAdapter adapter;
	private ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Goods type id from the parent; it is the string key passed to getGoodsData and the type id
	 * given to the adapter.
	 */
	private int goodsTyle = 0;
	/**
	 * The shared version this fragment last applied; onLoadNativeData compares it with
	 * loadDataverSionCodeBase to detect a newer finished load.
	 */
	private int loadDataversionCode = 0;

	public FragmentTC() {
	}
	
	/**
	 * The fragment passed in must implement LoadDataListener, or this cast throws
	 * ClassCastException.
	 */
	public FragmentTC(int goodsTyleId,Fragment fragment) {
		super();
		loadDataListener = (LoadDataListener) fragment;
		goodsTyle = goodsTyleId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_page4_order_fragment_1,
				container, false);
		mListView = (XListView) view.findViewById(R.id.xListView);
		// Pull-up loading is turned off, which matches the empty onLoadMore.
		mListView.setPullLoadEnable(false);
		mListView.stopLoadMore();
		mListView.setXListViewListener(ixListViewListener);
		adapter = new FragmentTCAdapter(getActivity(), mData,goodsTyle);
		mListView.setAdapter(adapter);

		SharedPreferences preferences = getActivity().getSharedPreferences(
				"goodsUpdate", Context.MODE_PRIVATE);
		mListView.setRefreshTime(preferences.getString("updateTime", ""));
		// Refresh raises the shared version above 0, so only a fragment whose view is created
		// first starts a load; the others rely on onLoadNativeData.
		if (FragmentTCBase.loadDataverSionCodeBase == 0)
			Refresh();
		
		Button button1 = (Button) view.findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// updateListViewData hides the list when there is no data, so it is made visible
				// again before retrying.
				mListView.setVisibility(View.VISIBLE);
				Refresh();
			}
		});
		return view;
	}

	/**
	 * @Title: Refresh
	 * @Description: 刷新商品列表
	 * @throws
	 */
	private void Refresh() {
		// While the shared state is LoadDataState_Load, a new request only ends the pull animation
		// and no second fetch is started.
		if (FragmentTCBase.LoadDataState == LoadDataState_Load)
			mListView.stopRefresh();
		else {
			FragmentTCBase.loadDataverSionCodeBase = FragmentTCBase.loadDataverSionCodeBase + 1;
			FragmentTCBase.LoadDataState = LoadDataState_Load;
			loadDataListener.onLoadData(updateViewListener);
		}
	}

	private void updateListViewData() {
		// A non-empty result replaces mData in place; the adapter holds this same list object, so
		// notifyDataSetChanged is enough to show it.
		ArrayList<HashMap<String, Object>> iData = goodsDataManager.getGoodsData(goodsTyle + "");
		
		if (iData != null && iData.size() > 0) {
			mData.clear();
			mData.addAll(iData);
		}
		else{//如果没有数据显示则不容许刷新
			// On a null or empty result, the old rows stay in mData, but the list is hidden and
			// the empty panel is shown.
			view.findViewById(R.id.linear_nothing_info).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadNativeData() {
		// view is still null if the page is selected before onCreateView, so the empty-panel
		// branch checks it first.
		if (FragmentTCBase.loadDataverSionCodeBase!=loadDataversionCode)
			updateListViewData();
		else{
			if (mData.size()<1){
				if (view!=null){
					view.findViewById(R.id.linear_nothing_info).setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		}
	}

	XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			Refresh();
		}

		@Override
		public void onLoadMore() {
			
		}
	};

	/**
	 * Completion callback sent with each load request; it is created once per fragment and reused.
	 */
	UpdateViewListener updateViewListener = new UpdateViewListener() {

		@Override
		public void onUpdateViewListener() {
			updateListViewData();
			mListView.stopRefresh();
			FragmentActivity fragmentActivity = getActivity();
			// getActivity() returns null once the fragment is detached, so the timestamp is not
			// saved or shown then.
			if (fragmentActivity!=null){
				SharedPreferences preferences = fragmentActivity.getSharedPreferences(
						"goodsUpdate", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
				String updatetime = df.format(new Date());// new Date()为获取当前系统时间
				editor.putString("updateTime", updatetime);
				editor.commit();
				mListView.setRefreshTime(updatetime);
			}

			// This must run after the rows are re-read, so onLoadNativeData skips re-reading until
			// another Refresh raises the shared counter.
			loadDataversionCode= FragmentTCBase.loadDataverSionCodeBase;
		}
	};

}
