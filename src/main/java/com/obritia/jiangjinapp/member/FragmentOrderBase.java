/*
 * Base fragment that requires its host activity to implement LoadDataListener. It holds static
 * load state shared by all order fragments, which is reset whenever any of them is destroyed.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 *业务说明：订单基类
 * 
 */
public class FragmentOrderBase extends Fragment{

	private final static String TAG = "FragmentOrderBase";
	public static final int LoadDataState_Load = 1;//正在加载数据
	public static final int LoadDataState_Stop = 2;//停止加载数据
	/**
	 * 0 is neither loading nor stopped; it is the value before the first load and after a reset.
	 */
	public static int LoadDataState = 0;
	public static int loadDataverSionCodeBase = 0;
	public LoadDataListener loadDataListener;
	
	@Override
	public void onAttach(Activity activity) {
		try {
			loadDataListener = (LoadDataListener) activity;	
		} catch (Exception e) {
			// Any failure of the cast above is rethrown as a ClassCastException naming the
			// activity.
			throw new ClassCastException(activity.toString() + "must implement\tmbtnListener");
		}
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// With the counter back at 0, the next fragment created starts a load in onCreateView.
		loadDataverSionCodeBase = 0;
		LoadDataState = 0;
	}
	
	/**
	 * 主页面实现次接口，通过onLoadData，向主页面传闭包
	 * 
	 */
	public interface LoadDataListener {
		public void onLoadData(UpdateViewListener updateViewListener,int account_Id);
	}
	
	/**
	 * 定义一个闭包
	 * 
	 */
	public interface UpdateViewListener{
		public void onUpdateViewListener();	//执行一个闭包	
	}
}
