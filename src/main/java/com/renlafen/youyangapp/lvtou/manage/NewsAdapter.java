/*
 * Feeds a ListView from a list of maps shaped like those LtDataCom and LtDataManager build.
 * Position 0 always uses a separate header layout that receives no data, while every later row
 * shows the item's Title and a fixed image through the shared ImageLoader and opens
 * LtnewsItemActivity with the item's Id and typeName when tapped. The two view types let the list
 * recycle header rows and item rows separately, and a holder tagged on each row avoids repeated
 * findViewById calls.
 */
package com.renlafen.youyangapp.lvtou.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.youyangapp.lvtou.LtnewsItemActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAdapter extends BaseAdapter{
	
	//声明格式器
	private LayoutInflater newsItemInflater;
	//声明数据源
	private ArrayList<HashMap<String, Object>> newsData;
	//声明图片载入器
	private ImageLoader newsImageLoader;
	//声明上下文
	private Context newsContext;
	
	/** 新闻适配器构造方法
	 */
	public NewsAdapter(Context para_newsContext,ArrayList<HashMap<String, Object>> para_newsData,ImageLoader para_newsImageLoader) {
		newsItemInflater = LayoutInflater.from(para_newsContext);
		this.newsData = para_newsData;
		this.newsImageLoader=para_newsImageLoader;
		newsContext = para_newsContext;
	}
	
	/** 返回行数 */
	@Override
	public int getCount() {
		return newsData.size();//返回行数
	}

	/** 返回指定行的数据 */
	@Override
	public Object getItem(int position) {
		return newsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	/** 获取第几条数据是那种类型。
	 */
	@Override
	public int getItemViewType(int position){
		// Position 0 is type 0 (header) and all others are type 1; values must stay within 0 to
		// getViewTypeCount()-1.
		return position == 0 ? 0 : 1;
	}
	/**
	 * 获取有多少种类型：新闻的轮播和新闻列表
	 */
	@Override
	public int getViewTypeCount(){
		return 2;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		int typeId = getItemViewType(position);
		
		NewsViewHolder newsViewHolder;
		
		if(convertView==null){
			newsViewHolder = new NewsViewHolder();
			
			if(typeId == 0){
				// The header row fills none of the holder's fields, so its holder keeps null views
				// and is never used for binding.
				convertView = newsItemInflater.inflate(R.layout.item_page3_dongtai_2_1, null);
			}else{
				convertView = newsItemInflater.inflate(R.layout.lt_news_activity_item, null);
				
				newsViewHolder.iv_news_item = (ImageView)convertView.findViewById(R.id.iv_news_item);
				
				newsViewHolder.tv_news_item_title = (TextView)convertView.findViewById(R.id.tv_news_item_title);
				newsViewHolder.tv_news_item_content = (TextView)convertView.findViewById(R.id.tv_news_item_content);
			}
			convertView.setTag(newsViewHolder);
			convertView.setPadding(0, 0, 0, 20);//为ListView中的每一行与下一行添加分割的间距
		}else{
			newsViewHolder = (NewsViewHolder)convertView.getTag();
		}
		if(convertView != null){
			if(typeId != 0){
				newsViewHolder.tv_news_item_title.setText(newsData.get(position).get("Title").toString());
				// Loads the same fixed image for every row; the item's TitlePic is not used, and
				// the content text view is never set.
				newsImageLoader.DisplayImage("http://203.0.113.10/lvyoujpg/jing_qu_pic_1.jpg", newsViewHolder.iv_news_item, R.drawable.loading);//加载图片
				// A new listener is set on each bind so the captured position matches the row a
				// recycled view currently shows.
				convertView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// 加载指定的Activity
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Id and typeName are read when tapped, so both keys must be present in
						// every map or this throws.
						bundle.putString("para_id",newsData.get(position).get("Id").toString());
						bundle.putString("para_typename",newsData.get(position).get("typeName").toString());
						intent.putExtras(bundle);
						intent.setClass(newsContext, LtnewsItemActivity.class);
						newsContext.startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}
	/** 按照自定义样式填充数据
	 */
	private class NewsViewHolder{
		private ImageView iv_news_item;
		private TextView tv_news_item_content;
		private TextView tv_news_item_title;
	}
}
