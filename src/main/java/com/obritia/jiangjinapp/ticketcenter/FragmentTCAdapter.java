/*
 * Binds goods rows to list items using a view holder. Each row is a HashMap read by the keys Id,
 * Title, SmallContent, TitlePic and itemTicketList. The adapter uses the caller's list object
 * itself, so the fragment's changes appear after notifyDataSetChanged. Each item shows at most two
 * ticket name and price pairs and loads its picture through ImageLoader. A tap opens
 * TCItemActivity with the row's id and the adapter's type id.
 */
package com.obritia.jiangjinapp.ticketcenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTCAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	Context mContext;
	private ArrayList<HashMap<String, Object>> data;
	private int tcTyleId;
	ImageLoader m_asynImageLoader;

	public FragmentTCAdapter(Context context,ArrayList<HashMap<String, Object>> mData,int tcTyleId) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		data = mData;
		this.tcTyleId=tcTyleId;
		m_asynImageLoader = new ImageLoader(context,true);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_page3_ticketcenter_1, null);
			holder.Pic = (ImageView) convertView.findViewById(R.id.Pic);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.info = (TextView) convertView.findViewById(R.id.page3_info);
			
			holder.ticket_name_1 = (TextView) convertView.findViewById(R.id.goods_ticket_name_1);
			holder.ticket_name_2 = (TextView) convertView.findViewById(R.id.goods_ticket_name_2);
			holder.ticket_price_1 = (TextView) convertView.findViewById(R.id.goods_ticket_price_1);
			holder.ticket_price_2 = (TextView) convertView.findViewById(R.id.goods_ticket_price_2);
			holder.ticket_1 = (LinearLayout) convertView.findViewById(R.id.goods_ticket_1);
			holder.ticket_2 = (LinearLayout) convertView.findViewById(R.id.goods_ticket_2);
			convertView.setTag(holder);
			convertView.setPadding(0, 0, 0, 10);//左、上、右、下 
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// Id must be present and parse as an int, or this throws; it is kept on the holder so the
		// click handler can read it from the view's tag.
		holder.id=Integer.parseInt( data.get(position).get("Id").toString());
		
		holder.info.setText((String) data.get(position).get("SmallContent"));
		holder.Title.setText((String) data.get(position).get("Title"));
		
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> itemTicketList = (ArrayList<HashMap<String, Object>>) data.get(position).get("itemTicketList");
		// Both ticket rows are hidden first because a recycled view may still show another row's
		// tickets. For example, three tickets show only the first two, and one ticket leaves
		// ticket_2 hidden.
		holder.ticket_1.setVisibility(View.GONE);
		holder.ticket_2.setVisibility(View.GONE);
		if (itemTicketList!=null){
			for (int i=0;i<itemTicketList.size()&&i<2;i++){
				HashMap<String, Object> item = itemTicketList.get(i);
				if (i==0){
					holder.ticket_1.setVisibility(View.VISIBLE);
					holder.ticket_name_1.setText(item.get("Name")+":");
					holder.ticket_price_1.setText(item.get("Price")+"元");
				}
				if (i==1){
					holder.ticket_2.setVisibility(View.VISIBLE);
					holder.ticket_name_2.setText(item.get("Name")+":");
					holder.ticket_price_2.setText(item.get("Price")+"元");
				}
			}
		}
		// The image URL is the server base URL with TitlePic appended directly.
		m_asynImageLoader.DisplayImage(NetConfig.getNetURL()+data.get(position).get("TitlePic"),holder.Pic, R.drawable.loading);
		// The handler reads the holder from the clicked view's tag instead of capturing position,
		// so it uses whichever Id was bound to that recycled view last.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext, TCItemActivity.class);
				intent.putExtra("id", holder.id);
				intent.putExtra("tcTyleId", tcTyleId);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one item, plus the Id of the row last bound to it.
	 */
	class ViewHolder{
		private TextView Title;//标题
		private ImageView Pic;//图片
		public TextView info;
		private int id;
		
		public TextView ticket_name_1;
		public TextView ticket_price_1;
		public TextView ticket_name_2;
		public TextView ticket_price_2;
		public LinearLayout ticket_1;
		public LinearLayout ticket_2;
	}	
}
