/*
 * Adapts a list of HashMap rows to two list item layouts: position 0 always inflates
 * item_page3_dongtai_1_1 with no data, and every other row inflates item_page3_dongtai_1 showing
 * "Title", "SmallContent" and the "TitlePic" image. Each created view carries a ViewHolder as its
 * tag, so recycled views are rebound directly. Every item's click launches DongtaiInfoActivity
 * with a slide-left animation and does not pass the row.
 */
package com.renlafen.youyangapp.jingqudongtai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import java.util.ArrayList;
import java.util.HashMap;

public class JingqudongtaiShipingAdapter extends BaseAdapter {
    /**
     * The caller's list is shared rather than copied; getCount and getView read it on every call.
     */
    private ArrayList<HashMap<String,Object>> mData = null;
    /**
     * It is cast to Activity on click to set the transition, so passing a non-Activity context
     * would fail there.
     */
    private Context context;    
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;

	
	@SuppressWarnings("rawtypes")
	public JingqudongtaiShipingAdapter(Context context, ArrayList<HashMap<String, Object>> para_Data, ImageLoader para_imageLoader){ 
    	 mInflater=LayoutInflater.from(context);
    	 this.context=context;
         mData = para_Data;
         this.imageLoader=para_imageLoader;
    }
    
    @Override
    public int getCount() {
            return mData.size();
    }
    
    @Override
    public Object getItem(int position) {
            return mData.get(position);
    }
    
    @Override
    public long getItemId(int position) {
            // Returning the position means an item's id changes when rows are inserted or moved.
            return position;
    }
    
    /**
     * The first row is type 0 and the rest are type 1; because two types are declared, recycling
     * never mixes the first-row view with data-row views.
     */
    public int getItemViewType(int position) {
		if(position==0){
			return 0;
		}else{
			return 1;
		}
	}
	public int getViewTypeCount() { 
		return 2; 
	} 
    
    @SuppressLint("InflateParams") @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
    	int typeId=getItemViewType(position);
        ViewHolder holder=null;
        // For type 0, the holder is created with null fields, which is fine because binding skips
        // that type.
        if (convertView == null) {
                holder=new ViewHolder(); 
                switch (typeId){
    	        case 0:
    	        	convertView = mInflater.inflate(R.layout.item_page3_dongtai_1_1, null);
    	        	break;
    	        default:
                	convertView = mInflater.inflate(R.layout.item_page3_dongtai_1, null);    	        	
                	holder.Pic = (ImageView)convertView.findViewById(R.id.Pic); 
                	holder.Title = (TextView)convertView.findViewById(R.id.Title);
                	holder.Info = (TextView)convertView.findViewById(R.id.Info);                	
                    break;
                }
                convertView.setTag(holder);
                // The 20-pixel bottom gap is set only at creation, and recycled views keep it.
                convertView.setPadding(0, 0, 0, 20);
        } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
        }
        // The first row is static, so nothing is read from mData for position 0.
        if(typeId!=0){
	        // Bind the data efficiently with the holder.
	        holder.Title.setText((String)mData.get(position).get("Title"));
	        holder.Info.setText((String)mData.get(position).get("SmallContent"));
	        this.imageLoader.DisplayImage((String)mData.get(position).get("TitlePic"), holder.Pic, R.drawable.loading);
        }
        // Rebinding replaces the listener; since it ignores position, every item leads to the same
        // activity.
        convertView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent();
    			intent.setClass(context,DongtaiInfoActivity.class);			
    			context.startActivity(intent);
    			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        	}
        	});
        return convertView;
      }
    
}
