/*
 * Binds news rows, each a map of fields, to list items showing title, summary, date and first
 * picture, and opens DongtaiInfoActivity for a row when its item is tapped. Item views are
 * recycled, with a ViewHolder kept in each view's tag so the child lookups happen only once per
 * inflated view.
 */
package com.renlafen.youyangapp.scenicspots;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.youyangapp.main.DongtaiInfoActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 新闻资讯adapter
 * 
 */
public class NewsInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private ImageLoader imageLoader;
	private Context context;

	public NewsInfoAdapter(Context mContext,ArrayList<HashMap<String, Object>> mData) {
		mInflater = LayoutInflater.from(mContext);
		data = mData;
		context = mContext;
		imageLoader = new ImageLoader(context,true);
	}

	public int getCount() {
		// A null list counts as empty.
		return data != null ? data.size() : 0;
	}

	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only new views are inflated and looked up; recycled ones reuse their holder, and every
		// field is rewritten below so no old row shows through.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_wanfagonglue_list,
					null);
			holder.Pic = (ImageView) convertView.findViewById(R.id.Pic_gonglue);
			holder.info = (TextView) convertView.findViewById(R.id.Info_gonglue);
			holder.Title = (TextView) convertView.findViewById(R.id.Title_gonglue);
			holder.time = (TextView) convertView.findViewById(R.id.time_gonglue);
			convertView.setTag(holder);
			convertView.setPadding(0, 0, 0, 10);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.Title.setText(data.get(position).get("Title").toString());
		holder.info.setText(data.get(position).get("SmallContent").toString());
		holder.time.setVisibility(View.VISIBLE);
		// LastDoTime is read as seconds in a string and parsed to long; a value of 0 shows as
		// empty text.
		holder.time.setText(formatDateTime(Long.parseLong(data.get(position).get("LastDoTime").toString())));
		String[] imgs = null;
		final String id = data.get(position).get("Id").toString();
		String imgUrl = data.get(position).get("TitlePic").toString();
		// Only the first '|'-separated path of TitlePic is displayed, with the loading drawable
		// until it arrives.
		if (imgUrl != null & imgUrl.split("\\|").length > 0) {
			imgs = imgUrl.split("\\|");
		}
		imageLoader.DisplayImage("http://media.example:82/"+imgs[0],holder.Pic,R.drawable.loading);
		
		//添加事件监听器
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, DongtaiInfoActivity.class);
				// The row Id is sent under both the type and the id keys.
				intent.putExtra("type", id);
				intent.putExtra("title", "新闻资讯");
				intent.putExtra("id", id);
				// Concatenating with "" turns a missing typeName into the text "null" rather than
				// a null extra.
				intent.putExtra("typename",""+data.get(position).get("typeName"));
				context.startActivity(intent);

			}
		});
		return convertView;
	}
	
	// time 以秒为单位
	private String formatDateTime(long time) {
		// The stored time is in seconds, so it is multiplied by 1000 to give the milliseconds Date
		// expects, e.g. 1500000000 becomes 1500000000000.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time * 1000));
	}

	class ViewHolder {
		private ImageView Pic;
		private TextView info;
		private TextView Title;
		private TextView time;
		
	}

}
