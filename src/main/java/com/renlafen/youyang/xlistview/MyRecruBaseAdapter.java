/*
 * Shows one title per record, reusing a tagged holder for each row. setData only swaps the list
 * reference. Tapping a row opens LtrecruItemActivity with the record's Id as para_Id. Both view
 * types use the same layout and the same binding.
 */
package com.renlafen.youyang.xlistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renlafen.youyangapp.lvtou.LtrecruItemActivity;
import com.renlafen.youyangapp.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyRecruBaseAdapter extends BaseAdapter implements ListAdapter
{
	Context myContext;
	List<HashMap<String, Object>> myData;
	LayoutInflater myInflater;

	public MyRecruBaseAdapter(Context para_context) 
	{
		super();
		this.myContext = para_context;
		this.myData = new ArrayList<HashMap<String, Object>>();
		this.myInflater = LayoutInflater.from(para_context);
	}
	/**
	 * Keeps the given list itself, not a copy. After null, getCount returns 0 and the list shows
	 * nothing.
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
		// The list view keeps a separate recycle pool per type. Row 0's view is therefore never
		// reused for other rows, even though the layout is the same.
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		RecruViewHolder recruViewHolder;
		
		if (convertView == null) {
			recruViewHolder = new RecruViewHolder();
			convertView = myInflater.inflate(R.layout.lt_recru_activity_item,
					null);
			recruViewHolder.title = (TextView) convertView
					.findViewById(R.id.title);
			recruViewHolder.rl = (LinearLayout) convertView
					.findViewById(R.id.rl);

			convertView.setTag(recruViewHolder);
		} else {
			recruViewHolder = (RecruViewHolder) convertView.getTag();
		}

		// getCount is 0 when the list is null or empty, so with either one no row is requested.
		if (myData != null && convertView != null&&myData.size()>0) 
		{
			// Each record needs Title and Id, since toString is called on both.
			recruViewHolder.title.setText(myData.get(position).get("Title")
					.toString());

			recruViewHolder.rl.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{

					Intent intent = new Intent();
					intent.setClass(myContext, LtrecruItemActivity.class);
					// myData is read when the tap happens, so the Id comes from the list set at
					// that moment, at this position.
					intent.putExtra("para_Id", myData.get(position).get("Id")
							.toString());
					myContext.startActivity(intent);
					((Activity) myContext).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}

		convertView.requestFocus();
		return convertView;
	}
	private class RecruViewHolder {

		private TextView title;
		private LinearLayout rl;
	}
}
