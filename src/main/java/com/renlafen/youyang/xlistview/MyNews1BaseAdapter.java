/*
 * List adapter that shows cached dynamic items as rows with a picture, title, summary and
 * formatted time, and opens DongtaiInfoActivity for the tapped item. setData swaps in the caller's
 * list, getCount and getItem read it, and getView inflates or reuses a row, fills it from the map
 * at that position and sets its click handler. The maps use the keys written by DtDataManager1
 * reads, and the picture URL is built here from NetConfig.getOuterUrlCon() plus TitlePic. As with
 * any BaseAdapter, the ListView only redraws after notifyDataSetChanged is called.
 */
package com.renlafen.youyang.xlistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.DongtaiInfoActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNews1BaseAdapter extends BaseAdapter implements ListAdapter {

	Context myContext;

	List<HashMap<String, Object>> myData;

	LayoutInflater myInflater;

	/**
	 * Starts with an empty list so getCount is 0 before setData is called.
	 */
	public MyNews1BaseAdapter(Context para_context) {
		myContext = para_context;
		myData = new ArrayList<HashMap<String, Object>>();
		myInflater = LayoutInflater.from(para_context);
	}

	/**
	 * Stores the caller's list reference; call notifyDataSetChanged afterwards so the ListView
	 * redraws. A null list makes getCount return 0.
	 */
	public void setData(ArrayList<HashMap<String, Object>> para_myData) {
		myData = para_myData;
	}

	@Override
	public int getCount() {
		return myData != null ? myData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return myData != null ? myData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	// 此方法决定id为0的item 使用哪个ViewType(View)
	@Override
	public int getItemViewType(int position) {
		// Row 0 reports type 0 and all other rows type 1, so the ListView never gives row 0 a
		// recycled view from another row; both types inflate the same layout.
		return position == 0 ? 0 : 1;
	}

	// 返回当前adapter有多少个type的view
	@Override
	public int getViewTypeCount() {
		// Must be greater than every type getItemViewType returns (0 and 1), as ListView requires.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.item_page3_dongtai_1, null);
			viewHolder.Pic = (ImageView) convertView.findViewById(R.id.Pic);
			viewHolder.Title = (TextView) convertView.findViewById(R.id.Title);
			viewHolder.Info = (TextView) convertView.findViewById(R.id.Info);
			viewHolder.Time = (TextView) convertView.findViewById(R.id.Time);
			viewHolder.rl = (LinearLayout) convertView.findViewById(R.id.rl);

			convertView.setTag(viewHolder);
			// Bottom padding of 20 pixels is set only when a row is inflated; reused rows keep it.
			convertView.setPadding(0,0,0,20);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if(convertView != null && myData.size()> 0 && myData!=null){
			viewHolder.Title.setText((String) myData.get(position).get("Title"));
			viewHolder.Info.setText((String) myData.get(position).get("SmallContent"));
			// LastDoTime is formatted by XmUtils.getStrTime before display; the map values are
			// cast to String.
			viewHolder.Time.setText(XmUtils.getStrTime((String)myData.get(position).get("LastDoTime")));
			ImageLoader m_asynImageLoader = new ImageLoader(myContext, true);
			// Expects TitlePic to be a path relative to the outer base; R.drawable.xm_loads is
			// passed as the default image.
			m_asynImageLoader.DisplayImage(NetConfig.getOuterUrlCon()
							+ myData.get(position).get("TitlePic").toString(),
					viewHolder.Pic, R.drawable.xm_loads);
			// The listener is replaced on every bind and captures this call's final position, so a
			// tap on a reused row opens the item now shown there.
			viewHolder.rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extras id and typename are built by string concatenation, so a missing
					// value is sent as "null"; the context must be an Activity, because it is cast
					// for the transition.
					Intent DetailIntent = new Intent();
					DetailIntent.setClass(myContext, DongtaiInfoActivity.class);
					DetailIntent.putExtra("title", "集团动态");
					DetailIntent.putExtra("id", "" + myData.get(position).get("Id"));
					DetailIntent.putExtra("typename", "" + myData.get(position).get("typeName"));
					myContext.startActivity(DetailIntent);
					((Activity) myContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}
		convertView.requestFocus();
		return convertView;
	}

	/**
	 * Holds the five child views found once at inflation, so reused rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView Pic;
		private TextView Title;
		private TextView Info;
		private TextView Time;
		private LinearLayout rl;

	}



}
