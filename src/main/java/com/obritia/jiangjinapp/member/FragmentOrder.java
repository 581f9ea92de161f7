/*
 * Shows one order category in a pull-to-refresh list, reading rows from the local database through
 * FragmentOrderDataManager and drawing them with FragmentOrderAdapter. A refresh does not load
 * data itself. It asks the host activity, through loadDataListener from the base class, to load
 * for the stored account id, and the activity later calls updateViewListener. The static counters
 * in FragmentOrderBase are shared by every order fragment. One fragment's refresh therefore raises
 * the version that the others compare in onLoadNativeData to decide whether to reread their rows.
 */
package com.obritia.jiangjinapp.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyang.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 类说明：订单
 * <p/>
 */
@SuppressLint("ValidFragment")
public class FragmentOrder extends FragmentOrderBase implements OrderFragmentActivity.LoadNativeData {
	private static final String TAG = "TestFragment";
	private XListView mListView;
	private View view;
	private FragmentOrderDataManager orderDataManager = new FragmentOrderDataManager();
	/**
	 * The adapter holds this same list instance, so it is changed in place with clear and addAll
	 * and never reassigned.
	 */
	private ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	private FragmentOrderAdapter adapter;
	/**
	 * Category passed to getOrederListData: 2 selects unpaid orders, 3 selects the rest, and any
	 * other value selects all.
	 */
	private int orderTyle = 0;
	/**
	 * Shared version this fragment last displayed. Differing from the base counter means a refresh
	 * has happened since.
	 */
	private int loadDataversionCode = 0;
	private int account_Id = 0;
	private SharedPreferences preferences;
	
	public FragmentOrder(int orderTyleId) {
		this.orderTyle = orderTyleId;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_page4_order_fragment_1, container, false);
		mListView = (XListView) view.findViewById(R.id.xListView);
		// Load-more is turned off, so only a pull-down or the button below starts loading.
		mListView.setPullLoadEnable(false);
		mListView.stopLoadMore();
		mListView.setXListViewListener(ixListViewListener);
		adapter = new FragmentOrderAdapter(getActivity(), mData);
		mListView.setAdapter(adapter);
		//设置刷新时间
		SharedPreferences preferences = getActivity().getSharedPreferences("FragmentOrder", Context.MODE_PRIVATE);
		mListView.setRefreshTime(preferences.getString("updateTime", ""));
		
		// Falls back to 0 when no account is stored, and the query then filters on UserId 0.
		account_Id = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE).getInt("ID", 0);
		// Only a fragment created while the shared counter is still 0 starts a load. Later ones
		// pick up data through onLoadNativeData.
		if(FragmentOrderBase.loadDataverSionCodeBase == 0){
			Refresh();
		}
		
		Button button1 = (Button)view.findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListView.setVisibility(View.VISIBLE);
				ixListViewListener.onRefresh();
			}
		});
		
		return view;
	}
	
	/**
	 * 下拉刷新
	 */
	XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
		/*
		 * 刷新
		 */
		@Override
		public void onRefresh() {
			Refresh();
		}

		/*
		 * 加载更多
		 */
		@Override
		public void onLoadMore() {
			
		}
	};
	/**
	 * 刷新数据
	 */
	private void Refresh(){
		// While a load is already running, the pull gesture is just ended, so no second request is
		// issued.
		if(FragmentOrderBase.LoadDataState == FragmentOrderBase.LoadDataState_Load){
			mListView.stopRefresh();
		}else{
			// Bumping the shared counter before the request makes every fragment's stored version
			// stale, so each rereads on its next onLoadNativeData.
			loadDataverSionCodeBase++;
			FragmentOrderBase.LoadDataState = FragmentOrderBase.LoadDataState_Load;
			loadDataListener.onLoadData(updateViewListener,account_Id);
		}
	}
	
	/**
	 * 更新数据
	 */
	UpdateViewListener updateViewListener = new UpdateViewListener() {
		@Override
		public void onUpdateViewListener() {
			updateListViewData();
			mListView.stopRefresh();
			//保存最后刷新时间
			FragmentActivity fragmentActivity = getActivity();
			// The fragment may be detached by the time the callback arrives. The refresh time is
			// then not saved, but the displayed version is still recorded below.
			if(fragmentActivity!=null){
				SharedPreferences preferences = fragmentActivity.getSharedPreferences("FragmentOrder", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String updatetime = df.format(new Date());
				editor.putString("updateTime",updatetime);
				editor.commit();
				mListView.setRefreshTime(updatetime);
			}
			// Recording the version shown lets onLoadNativeData skip rereading until another
			// refresh raises the counter.
			loadDataversionCode = FragmentOrderBase.loadDataverSionCodeBase;
		}
	};
	/**
	 * 初始化显示本地数据
	 */
	private void updateListViewData() {
		ArrayList<HashMap<String, Object>> iData = orderDataManager.getOrederListData(orderTyle,account_Id);
		// An empty result keeps the previous rows and shows the notice. A non-empty result
		// replaces all rows and shows the list again.
		if(iData!=null&&iData.size()>0){
			mData.clear();
			mData.addAll(iData);
			if(view!=null){
				view.findViewById(R.id.linear_nothing_info).setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}else if(view!=null){//本地暂无数据，显示提示信息
			view.findViewById(R.id.linear_nothing_info).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		Log.i("mData", mData+"");
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onLoadNativeData() {
		// Example: if the counter is 3 and this fragment last showed 2, it rereads. If both are 3,
		// it only shows the empty notice when it holds no rows.
		if(loadDataversionCode != FragmentOrderBase.loadDataverSionCodeBase){
			updateListViewData();
		}else{
			if(mData.size()<1&&view!=null){
				view.findViewById(R.id.linear_nothing_info).setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onLoadServerData() {
		Refresh();
		
	}
}
