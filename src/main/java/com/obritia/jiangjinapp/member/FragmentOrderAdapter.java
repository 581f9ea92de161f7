/*
 * Binds each order row map to a recycled item view, setting its texts and picture and showing one
 * of two action pairs chosen by OrderStatus. Status 1 shows a pay action that opens
 * TCPaymentActivity for the order number; the result returns to the host activity. Any other
 * status shows an action that opens TicketCenterSelectActivity with the row's QR picture and
 * number code. The list is the caller's own instance, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.obritia.jiangjinapp.member;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;
import com.obritia.jiangjinapp.ticketcenter.TCPaymentActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类说明：适配器
 * <p>
 */
public class FragmentOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> data;
	FragmentActivity mFragmentActivity;
	
	ImageLoader m_asynImageLoader;
	public FragmentOrderAdapter(FragmentActivity context, ArrayList<HashMap<String, Object>> mData) {
		this.mInflater = LayoutInflater.from(context);
		this.data = mData;
		this.mFragmentActivity = context;
		 m_asynImageLoader = new ImageLoader(context, true);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an order across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each item view is inflated once and its children are cached in a ViewHolder stored as
		// the tag; recycled views reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_page4_order_1, null);
			holder.Pic = (ImageView) convertView.findViewById(R.id.Pic);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.No_text = (TextView) convertView.findViewById(R.id.item_order_No_text);
			holder.Price_text = (TextView) convertView.findViewById(R.id.item_order_Price_text);
			holder.Number_text = (TextView) convertView.findViewById(R.id.item_order_Number_text);
			holder.Total_text = (TextView) convertView.findViewById(R.id.item_order_Total_text);
			holder.status_1 = (TextView) convertView.findViewById(R.id.item_order_status_1);
			holder.status_2 = (TextView) convertView.findViewById(R.id.item_order_status_2);
			holder.status_11 = (TextView) convertView.findViewById(R.id.item_order_status_11);
			holder.status_21 = (TextView) convertView.findViewById(R.id.item_order_status_21);
			
			convertView.setTag(holder);
			// Padding of 20 pixels at the bottom spaces the rows apart.
			convertView.setPadding(0, 0, 0, 20);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.No_text.setText((String) data.get(position).get("No"));
		holder.Title.setText((String) data.get(position).get("GoodsName"));
		holder.Price_text.setText((String) data.get(position).get("Price"));
		// Number is stored as an Integer, so it is turned into text by concatenation instead of a
		// cast.
		holder.Number_text.setText(data.get(position).get("Number")+"");
		holder.Total_text.setText((String) data.get(position).get("Total"));
		// OrderStatus is stored as an Integer and converted via toString. A row without this key
		// throws here.
		if(Integer.parseInt(data.get(position).get("OrderStatus")
				.toString()) == 1){//待付款
			holder.status_1.setVisibility(View.GONE);
			holder.status_11.setVisibility(View.GONE);
			holder.status_2.setVisibility(View.VISIBLE);
			holder.status_21.setVisibility(View.VISIBLE);
			// The tag carries the number just written to the row. A listener on a recycled view
			// therefore sends the current row's order and not an earlier one.
			holder.status_21.setTag(holder.No_text.getText().toString());
			holder.status_21.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String no = (String) v.getTag();
					Intent intent = new Intent();
					intent.putExtra("no", no);
					// postType 2 goes to the payment screen with the order number. Request code 0
					// identifies the reply in the host activity.
					intent.putExtra("postType", 2);
					intent.setClass(mFragmentActivity, TCPaymentActivity.class);
					mFragmentActivity.startActivityForResult(intent,0);
				}
			});
		}else{//购买中
			holder.status_1.setVisibility(View.VISIBLE);
			holder.status_11.setVisibility(View.VISIBLE);
			holder.status_2.setVisibility(View.GONE);
			holder.status_21.setVisibility(View.GONE);
			// A fresh map on each bind keeps a recycled view from carrying an earlier row's
			// values.
			holder.map = new HashMap<String,String>();
			holder.map.put("QRCodePic", (String) data.get(position).get("QRCodePic"));
			holder.map.put("NumberCode", (String) data.get(position).get("NumberCode"));
			holder.status_11.setTag(holder.map);
			holder.status_11.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = (HashMap<String, String>) v.getTag();
					Intent intent = new Intent();
					// toString throws if either value in the row was null.
					intent.putExtra("QRCodePic", map.get("QRCodePic").toString());
					intent.putExtra("NumberCode", map.get("NumberCode").toString());
					intent.setClass(mFragmentActivity, TicketCenterSelectActivity.class);
					mFragmentActivity.startActivity(intent);
				}
			});
		}
		
		// The stored picture path is appended to the base network URL, and the loading drawable is
		// shown until the image arrives.
		m_asynImageLoader.DisplayImage(NetConfig.getNetURL()+data.get(position).get("GoodsPic"), holder.Pic,R.drawable.loading);
		// The row receives a click listener that does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
		
	}
	
	/**
	 * Caches one item view's children so they are looked up only when the view is first inflated.
	 */
	class ViewHolder {
		public TextView No_text;
		public TextView Price_text;
		public TextView Number_text;
		public TextView Total_text;
		public TextView status_1;
		public TextView status_2;
		public TextView status_11;
		public TextView status_21;
		HashMap<String, String> map;
		private ImageView Pic;
		private TextView Title;
	}
}
