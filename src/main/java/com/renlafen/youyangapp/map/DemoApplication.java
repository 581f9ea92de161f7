/*
 * Creates and initialises the map engine once per process and keeps it in the public mBMapManager
 * field. Map screens and searches reach it by casting the application context. The class also
 * holds process-wide first-load flags for the scenic pages and offers a connectivity check.
 */
package com.renlafen.youyangapp.map;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用：持有地图引擎，记录各景区页面是否首次加载
 */
public class DemoApplication extends Application {

	private static final String TAG = "DemoApplication";

	/**
	 * These are static, so each flag starts true when the process starts and is shared by every
	 * screen until something changes it.
	 */
	public static boolean isJDFirst = true;// 景点介绍
	public static boolean isXWFirst = true;// 新闻资讯
	public static boolean isGLTFirst = true;// 玩法攻略：桃花源
	public static boolean isGLGFirst = true;// 玩法攻略：龚滩古镇
	public static boolean isGLEFirst = true;// 玩法攻略：阿蓬江
	public static boolean isGLLFirst = true;// 玩法攻略：龙潭古镇
	public static boolean isGLMFirst = true;// 玩法攻略：梦幻桃源

	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mBMapManager = new BMapManager(this);
		mBMapManager.init(new MyGeneralListener());
	}

	/**
	 * 是否联网
	 */
	public boolean chargeNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns false when no network is active, because getActiveNetworkInfo then returns null,
		// and also when a network exists but is not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 地图引擎的网络和授权状态
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int error) {
			Log.w(TAG, "map network error " + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			Log.w(TAG, "map permission error " + error);
		}
	}
}
