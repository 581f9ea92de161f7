/*
 * Binds a day-by-day itinerary list in which each row shows a day heading with its time, a title,
 * formatted content and an optional first picture. The day heading appears only on a row whose Day
 * differs from the row before it, so rows must arrive sorted by Day for each day to get one
 * heading.
 */
package com.renlafen.youyangapp.scenicspots;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;
import com.renlafen.youyangapp.util.TextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 玩法攻略adapter
 * 
 */
public class WanFaGongLueAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	// 图片存储器
	private ImageLoader imageLoader;

	public WanFaGongLueAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		this.data = data;
		this.context = context;
		imageLoader = new ImageLoader(context,true);
	}
	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no data this returns 0 rather than null.
		return data != null ? data.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflater is created on demand from the stored context when a new row view is
			// needed.
			inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.item_wanfagonglue_info,null);
			holder.time = (TextView) convertView.findViewById(R.id.time_gonglue);
			holder.title = (TextView) convertView.findViewById(R.id.title_gonglue);
			holder.content = (TextView) convertView.findViewById(R.id.content_gonglue);
			holder.img = (ImageView) convertView.findViewById(R.id.img_gonglue);
			convertView.setTag(holder);
			convertView.setPadding(0,5, 0, 15);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//对于时间我们做以下处理:
		//与上一项同一天时不再显示天数
		String day = data.get(position).get("Day").toString();
		
		// Rows with Day 1, 1, 2 show a pink "第1天" heading, then a black time-only row, then a pink
		// "第2天" heading. An empty previous map counts as a new day.
		if (position > 0 
				&& !data.get(position - 1).isEmpty()
				&&day.equals(data.get(position - 1).get("Day"))) {
			holder.time.setTextColor(Color.BLACK);
			day = "";
		} else {
			holder.time.setTextColor(Color.rgb(233, 126, 159));
			day = "第" + day + "天" + "\n";
		}
		holder.time.setText(day +data.get(position).get("Time").toString());
		holder.title.setText(data.get(position).get("Title").toString());
		holder.content.setText(TextViewUtils.toText(data.get(position).get("Content").toString()));
		//首图
		String[] imgs = null;
		String imgUrl = data.get(position).get("TitlePic").toString();
		if (imgUrl != null & imgUrl.split("\\|").length > 0) {
			imgs = imgUrl.split("\\|");
		}
		// A first path that equals the bare media server address means the row has no picture, so
		// the image is hidden; otherwise the path is loaded as a full address.
		if (imgs[0].equals("http://media.example:82/")) {
			holder.img.setVisibility(View.GONE);
		} else {
			// Visibility is set on both branches because a recycled view may have been hidden for
			// an earlier row.
			holder.img.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(imgs[0], holder.img, R.drawable.loading);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView time;
		private TextView title;
		private TextView content;
		private ImageView img;
	}

}
