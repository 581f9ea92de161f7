/*
 * Binds records to rows showing a picture, title, summary and date, reusing a tagged holder for
 * each row. The date is LastDoTime, a count of seconds formatted by XmUtils.getStrTime. The
 * picture loads from NetConfig.getOuterUrlCon() followed by TitlePic. Tapping a row opens
 * DongtaiInfoActivity titled 活动预告 with the record's Id and typeName.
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

public class MySportsBaseAdapter extends BaseAdapter implements ListAdapter
{
	Context myContext;
	List<HashMap<String, Object>> myData;
	LayoutInflater myInflater;

	public MySportsBaseAdapter(Context para_context)
	{
		super();
		this.myContext = para_context;
		this.myData = new ArrayList<HashMap<String, Object>>();
		this.myInflater = LayoutInflater.from(para_context);
	}
	/**
	 * Keeps the given list itself. After null, getCount returns 0.
	 */
	public void setData(ArrayList<HashMap<String, Object>> para_myData) {
		this.myData = para_myData;
	}
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getCount()
	 */
	public int getCount() 
	{    
		return myData != null ? myData.size() : 0;
	}
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItem(int)
	 */
	public Object getItem(int position)
	{
		return myData != null ? myData.get(position) : null;
	}
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItemId(int)
	 */
	public long getItemId(int position)
	{
		return position;
	}
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	public int getItemViewType(int position)
	{
		// Row 0 has its own recycle pool, though both types inflate the same layout.
		return position==0?0:1;
	}
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	public int getViewTypeCount()
	{
		return 2;
	}
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent)
	{
		// 通过convertView与ViewHolder融合解决性能问题
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.item_page3_dongtai_1,null);
			holder.Pic = (ImageView) convertView.findViewById(R.id.Pic);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Info = (TextView) convertView.findViewById(R.id.Info);
			holder.Time = (TextView) convertView.findViewById(R.id.Time);
			holder.rl = (LinearLayout) convertView.findViewById(R.id.rl);

			convertView.setTag(holder);
			// A 20 px bottom padding is set once, at inflation, so recycled rows keep it.
			convertView.setPadding(0, 0, 0, 20);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list getCount is 0, so no row is requested and this block is skipped.
		if (convertView != null && myData.size() > 0&&myData!=null) {

			holder.Title.setText((String) myData.get(position).get("Title"));
			holder.Info.setText((String) myData.get(position).get(
					"SmallContent"));
			// LastDoTime must be a string of decimal seconds. getStrTime parses it with
			// Long.valueOf, which throws NumberFormatException for anything else.
			holder.Time.setText(XmUtils.getStrTime((String) myData
					.get(position).get("LastDoTime")));

			// 绑定imageview与监听器
			ImageLoader m_asynImageLoader = new ImageLoader(myContext, true);
			m_asynImageLoader.DisplayImage(NetConfig.getOuterUrlCon()
					+ myData.get(position).get("TitlePic").toString(),
					holder.Pic, R.drawable.xm_loads);

			// 绑定监听器
			holder.rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Intent intent0 = new Intent();
					intent0.setClass(myContext, DongtaiInfoActivity.class);
					intent0.putExtra("title", "活动预告");
					intent0.putExtra("id",
							myData.get(position).get("Id") + "");
					// Concatenating with "" turns a missing Id or typeName into the text "null"
					// rather than throwing.
					intent0.putExtra("typename",
							myData.get(position).get("typeName") + "");
					myContext.startActivity(intent0);
					((Activity) myContext).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);

				}
			});

		}

		convertView.requestFocus();
		return convertView;
	}
	class ViewHolder {

		private ImageView Pic;
		private TextView Title, Info, Time;
		private LinearLayout rl;
	}
}
