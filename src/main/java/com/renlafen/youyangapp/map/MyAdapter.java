/*
 * List adapter that shows the name and address of each MKPoiInfo in the list it is given; the item
 * id is simply the position.
 */
package com.renlafen.youyangapp.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.renlafen.youyangapp.main.R;

import java.util.ArrayList;

/**
 * 周边搜索结果：名称和地址
 */
public class MyAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<MKPoiInfo> list;

	/**
	 * The list is held, not copied, so the caller's changes appear after notifyDataSetChanged.
	 */
	public MyAdapter(Context context, ArrayList<MKPoiInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list offers one and inflates a new row only otherwise.
		// attachToRoot false lets the parent supply layout params while leaving it to the ListView
		// to add the row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_page2_poi, parent, false);
		}
		MKPoiInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.address)).setText(info.address);
		return convertView;
	}
}
