package com.renlafen.youyang.xlistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyVideosBaseAdapter extends BaseAdapter implements ListAdapter
{
	Context myContext;
	List<HashMap<String, Object>> myData;
	LayoutInflater myInflater;

	public MyVideosBaseAdapter(Context para_context) 
	{
		super();
		this.myContext = para_context;
		this.myData = new ArrayList<HashMap<String, Object>>();
		this.myInflater = LayoutInflater.from(para_context);
	}
	public void setData(ArrayList<HashMap<String, Object>> para_myData)
	{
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// 得到屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) myContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The picture is half the screen wide and 40 px shorter than that. For example, a 1080 px
		// wide screen gives 540 × 500.
		int width = dm.widthPixels, height = dm.heightPixels;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				width / 2, width / 2 - 40);
		// 通过convertView与ViewHolder融合解决性能问题
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.item_page3_dongtai_3,
					null);
			holder.Pic = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.Title = (TextView) convertView.findViewById(R.id.Titles);
			// The size is set only at inflation, so a recycled row keeps the size measured when it
			// was created.
			holder.Pic.setLayoutParams(param);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);

			convertView.setTag(holder);
			convertView.setPadding(0, 0, 0, 20);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (convertView != null && myData.size() > 0 && myData != null)
		{

			holder.Title.setText((String) myData.get(position).get("Title"));

			// 绑定imageview与监听器
			ImageLoader m_asynImageLoader = new ImageLoader(myContext, true);
			// Each bind clears the loader's cache before starting this row's load.
			m_asynImageLoader.clearCache();
			m_asynImageLoader.DisplayImage(NetConfig.getOuterUrlCon()
					+ myData.get(position).get("TitlePic").toString(),
					holder.Pic, R.drawable.moren);

			holder.rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// 交给系统的视频播放器打开
					Uri uri=Uri.parse(NetConfig.getOuterUrlCon()+
							myData.get(position).get("URL").toString());
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri,"video/*");
					myContext.startActivity(intent);

					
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
		private TextView Title;
		private RelativeLayout rl;
	}
}
