/*
 * Shows a map centred on one fixed point with a marker overlay, and passes pause, resume and view
 * teardown on to the MapView. The map manager is kept on the application object and is created
 * only by the first fragment that finds it missing.
 */
package com.renlafen.youyang.xlistview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.renlafen.youyangapp.lvtou.LiuYanActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.map.DemoApplication;
import com.renlafen.youyangapp.map.MyPopupOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系信息populayoutview
 * 
 */
public class fragment_lvtou_contact extends Fragment {
	View view = null;
	DemoApplication app;
	private MapView mapView;
	private TextView textView;

	GeoPoint p_taohuayuan; // 桃花源经纬度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.lt_contact_activity, null);
		// 从旧的父布局中移除视图
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}

		// 地图初始化
		app = (DemoApplication) getActivity().getApplication();
		// Made once per application and shared; later fragments reuse the existing manager.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity().getApplication());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		// GeoPoint takes latitude and longitude as integers in millionths of a degree.
		p_taohuayuan = new GeoPoint(28829659, 108781452);
		
		// 地图初始化
		mapView = (MapView) view.findViewById(R.id.mapView);
		// 不显示内置缩放控件
		mapView.setBuiltInZoomControls(false);
		// 设置地图缩放比例
		mapView.getController().setZoom(15.0f);
		addtucheng1(p_taohuayuan);
		mapView.getController().setCenter(p_taohuayuan);
		mapView.getController().enableClick(true);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 再次添加桃花源标注
		addtucheng1(p_taohuayuan);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The MapView is destroyed together with the fragment's view, while pause and resume
		// follow the fragment's own lifecycle.
		mapView.destroy();
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	View.OnClickListener tvliuyanOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Explicit intent built from the inflated view's context.
			intent.setClass(view.getContext(), LiuYanActivity.class);
			startActivity(intent);
		}
	};

	// 添加桃花源标注
	public void addtucheng1(GeoPoint point) {
		// Each call builds a new overlay holding one item and adds it to the map's overlay list
		// without removing earlier ones, so the two calls in this class leave two overlays;
		// refresh then redraws the map.
		MyPopupOverlay myOverlay = new MyPopupOverlay(getActivity(),
				this.getResources().getDrawable(R.drawable.nav_turn_via_1),
				mapView);
		myOverlay.setUseDefaultMarker(false);

		List<OverlayItem> items = new ArrayList<OverlayItem>();
		OverlayItem item = new OverlayItem(point, "", "");

		items.add(item);
		myOverlay.addItem(items);// 这种方式可以实现多处标注
		mapView.getOverlays().add(myOverlay);

		mapView.refresh();
	}
}
