/*
 * Splits the records given to setData into big-picture and small-picture lists and serves them to
 * a list view. When any big-picture record exists, row 0 holds a ViewPager carousel of all of
 * them, and later rows show the small-picture records one per row. getView binds rows through view
 * holders kept in fields, so holder1, viewadapter and runnable refer to the carousel row bound
 * most recently. A runnable posted on viewHandler turns the carousel by sending the next page
 * index as a message, and onPageSelected reposts it six seconds later. Tapping a row or a carousel
 * image opens DongtaiInfoActivity with that record's Id and typeName.
 */
package com.renlafen.youyang.xlistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.DongtaiInfoActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter that folds every big-picture item into one carousel row at position 0, when there
 * is any. Every other row shows one small-picture item.
 */
public class MyNewsBaseAdapter extends BaseAdapter implements ListAdapter
{
	Context myContext;
	List<HashMap<String, Object>> myData;
	LayoutInflater myInflater;
	/**
	 * Records whose IsBigPic is "1" and that have a TitlePic. Every setData call rebuilds this
	 * list, and the carousel shows all of it.
	 */
	List<HashMap<String, Object>> bigPicData;  //大图
	/**
	 * Records with a TitlePic whose IsBigPic is anything other than "1". Each one becomes a plain
	 * row.
	 */
	List<HashMap<String, Object>> smallPicData;//小图

	public MyNewsBaseAdapter(Context para_context)
	{
		super();
		this.myContext = para_context;
		this.myData = new ArrayList<HashMap<String, Object>>();
		this.myInflater = LayoutInflater.from(para_context);
	}
	/**
	 * Keeps the given list and re-sorts it. Each record with a non-null TitlePic goes into exactly
	 * one of the two lists, chosen by IsBigPic. Records without TitlePic stay in myData but are
	 * never shown. With null or empty input both lists stay empty, so getCount returns 0. Every
	 * record needs an IsBigPic entry, because equals is called on it. Observers are not notified
	 * here.
	 */
	public void setData(ArrayList<HashMap<String, Object>> para_myData)
	{
		this.bigPicData=new ArrayList<HashMap<String, Object>>();   //装大图
		this.smallPicData=new ArrayList<HashMap<String, Object>>(); //装小图
		this.myData = para_myData;
		if (myData!=null&&myData.size()>0)
		{
			for (int i = 0; i < myData.size(); i++) 
			{
				// For example, records (IsBigPic "1", picture), (IsBigPic "0", picture) and
				// (IsBigPic "0", no picture) give one big and one small entry. getCount then
				// returns 1 + 1 = 2.
				if (myData.get(i).get("IsBigPic").equals("1")&&myData.get(i).get("TitlePic")!=null) 
				{
					this.bigPicData.add(myData.get(i));   
				}
				if (!myData.get(i).get("IsBigPic").equals("1")&&myData.get(i).get("TitlePic")!=null) 
				{
					this.smallPicData.add(myData.get(i));
				}					
			}
		}	
	}
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getCount()
	 */
	public int getCount() 
	{    
		// 所有大图合并为第一项轮播, followed by one row per small-picture item
		return (myData!=null&&myData.size()>0) ? smallPicData.size()+(bigPicData.size()>0?1:0) : 0;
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
		// Row 0 is the carousel (type 1) when there are big pictures, and all other rows are plain
		// news rows (type 0). Returned types must stay below getViewTypeCount().
		return position>0||bigPicData.size()==0?0:1;
	} 
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	public int getViewTypeCount() {
  
		return 2;
	}
	
	/**
	 * The carousel click listeners and the runnable read holder1 and viewadapter when they fire,
	 * not when the row is bound.
	 */
	ViewHolder holder0 = null;
	ViewPagerHolder holder1 = null;
	// Viewpage适配器
    ListFistItemViewPageAdapter viewadapter = null;
    /**
     * Delay between automatic page turns: 1000 × 6 = 6000 ms.
     */
    private int autoChangeTime=1000*6;	
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// On the carousel row itself, row is -1, but only the plain-row path uses it.
		final int row = bigPicData.size() > 0 ? position - 1 : position;
		if (this.getItemViewType(position) == 0)
		{
			if (convertView == null) 
			{
				holder0= new ViewHolder();
				convertView = myInflater.inflate(R.layout.item_page3_dongtai_1, null);
				holder0.Pic = (ImageView) convertView.findViewById(R.id.Pic);
				holder0.Title = (TextView) convertView.findViewById(R.id.Title);
				holder0.Info = (TextView) convertView.findViewById(R.id.Info);
				holder0.Time = (TextView) convertView.findViewById(R.id.Time);
				holder0.rl = (LinearLayout) convertView.findViewById(R.id.rl);
				convertView.setTag(holder0);
				// A 10 px bottom padding is set once, at inflation, so recycled rows keep it.
				convertView.setPadding(0, 0, 0, 10);
			} 
			else holder0 = (ViewHolder) convertView.getTag();
		}
		else if (this.getItemViewType(position) == 1)
		{
			// convertView为null的时候初始化convertView。
			if (convertView == null) 
			{
				holder1 = new ViewPagerHolder();
				convertView = myInflater.inflate(R.layout.head_viewpager,null);
				holder1.viewPager = (ViewPager) convertView.findViewById(R.id.headviewpager);
				holder1.rl_tv = (TextView) convertView.findViewById(R.id.rl_tv);	
				convertView.setTag(holder1);
			} 
			else holder1 = (ViewPagerHolder) convertView.getTag();
		}
		if (this.getItemViewType(position) == 0&&smallPicData.size()>0&&smallPicData!=null) 
		{
			if (convertView!=null) 
			{
				// With a carousel at row 0, row n shows smallPicData entry n-1. For example, row 1
				// shows entry 0. Without one, row n shows entry n.
				holder0.Title.setText((String) smallPicData.get(row).get("Title"));
				holder0.Info.setText((String) smallPicData.get(row).get("SmallContent"));
				holder0.Time.setText(XmUtils.getStrTime((String) smallPicData.get(row).get("LastDoTime")));
				// 绑定imageview与监听器
				ImageLoader m_asynImageLoader = new ImageLoader(myContext, true);

				m_asynImageLoader.DisplayImage(NetConfig.getOuterUrlCon()+ smallPicData.get(row).get("TitlePic").toString(),holder0.Pic, R.drawable.loadb);

				// The listener is replaced on every bind, so a recycled row opens the record it
				// now shows. The final local row is captured for the tap.
				holder0.rl.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent0=new Intent();
						intent0.setClass(myContext, DongtaiInfoActivity.class);
						intent0.putExtra("title", "新闻资讯");
						intent0.putExtra("id", smallPicData.get(row).get("Id")+"");
						intent0.putExtra("typename", smallPicData.get(row).get("typeName")+"");
						myContext.startActivity(intent0);
						((Activity) myContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});	
			}
		} 
		else if (this.getItemViewType(position) == 1&& convertView != null&&bigPicData.size()>0&&bigPicData!=null)
		{
			// Each bind of row 0 builds one ImageView per big-picture record, in list order. Page
			// i therefore matches bigPicData entry i.
			List<ImageView> listtemp = new ArrayList<ImageView>();
			// 绑定imageview与监听器
			ImageLoader m_asynImageLoader = new ImageLoader(myContext, true);
			// 绑定多张图片的数据以及设置图片的比例。

			if (convertView != null&&bigPicData.size()>0)
			{
				// 遍历所有大图数据，绑定imageview与图片数据。
				for (int i = 0; i < bigPicData.size(); i++) 
				{
					// 得到屏幕高度
					DisplayMetrics dm = new DisplayMetrics();
					((Activity) (myContext)).getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Each page fills the parent's width and is one third of the screen height
					// tall. For example, a 1920 px tall screen gives 640 px. myContext must be an
					// Activity for this cast.
					int height = dm.heightPixels; 
					ImageView img = new ImageView(myContext);
					// control height here
					img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height / 3));
		
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					m_asynImageLoader.DisplayImage(NetConfig.getOuterUrlCon()+ bigPicData.get(i).get("TitlePic").toString(),img, R.drawable.xm_loadb);
					
					listtemp.add(img);		
					// The caption starts at the first record's title. onPageScrollStateChanged
					// later replaces it with the title of the current page.
					holder1.rl_tv.setText(bigPicData.get(0).get("Title").toString());
					// 绑定监听器
					img.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View view)
						{
							Intent intent0=new Intent();
							intent0.setClass(myContext, DongtaiInfoActivity.class);
							intent0.putExtra("title","新闻资讯");
							// The record is looked up from the page showing at tap time, so every
							// image gives the same result for the same current page.
							intent0.putExtra("id", bigPicData.get(holder1.viewPager.getCurrentItem()).get("Id")+"");
							intent0.putExtra("typename", bigPicData.get(holder1.viewPager.getCurrentItem()).get("typeName")+"");
							myContext.startActivity(intent0);
							((Activity) myContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					});
					
				}
			}
			
			
			// 设置好listtemp里面的imageview属性，将它们添加到轮播数组里。
			viewadapter = new ListFistItemViewPageAdapter(listtemp);
                          
			// A reused pager gets a fresh adapter on each bind, so it shows the current page list.
			holder1.viewPager.setAdapter(viewadapter);
			holder1.viewPager.setOnPageChangeListener(myOnPageChangeListener);
			// 自动翻页
			runnable = new Runnable() {
				public void run() {
					// The chain ends once the list has left the screen.
					if (holder1.viewPager.getWindowToken() == null) {
						return;
					}
					// 如果是现在页面的最后一页
					int next =holder1.viewPager.getCurrentItem() + 1;
					if (next >= viewadapter.getCount()) 
					{
						next = 0;
					}
					// The page change goes through viewHandler, so setCurView runs on that
					// handler's thread. For example, with 3 pages and page 2 showing, next becomes
					// 3 and wraps to 0.
					viewHandler.sendEmptyMessage(next);
				}
			};
			// The runnable does not repost itself. The next turn is scheduled when the page change
			// it causes reaches onPageSelected. Each bind of row 0 posts one more runnable and
			// overwrites the field, so later cancellations reach only the newest.
			viewHandler.postDelayed(runnable, autoChangeTime);  
			
		}

		convertView.requestFocus();
		return convertView;
	}
	/**
	 * Caches a plain row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder {

		private ImageView Pic;
		private TextView Title, Info, Time;
		private LinearLayout rl;
	}

	/**
	 * Carousel row views, found when the row is inflated.
	 */
	class ViewPagerHolder {
		private RelativeLayout rl_vpg;
		private ViewPager viewPager;
		private TextView rl_tv;
	}
	// 设置滑动页面。
	private void setCurView(int position)
	{
		if (position < 0 || position > this.viewadapter.getCount()) 
		{
			return;
		}
		this.holder1.viewPager.setCurrentItem(position);
	}

	private Runnable runnable;
	
	// 轮播图片监视器。
	ViewPager.OnPageChangeListener myOnPageChangeListener =  new ViewPager.OnPageChangeListener()
	{
		// Any page change, whether from a swipe or from the handler, cancels the pending turn and
		// schedules the next one autoChangeTime later. A swipe therefore restarts the six-second
		// wait.
		public void onPageSelected(int position) {
			viewHandler.removeCallbacks(runnable);
			viewHandler.postDelayed(runnable, autoChangeTime);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
		}

		@Override
		public void onPageScrollStateChanged(int state) 
		{
	
			// Sets the caption from the current page's record on every scroll state change,
			// including when a scroll settles.
			holder1.rl_tv.setText(bigPicData.get(holder1.viewPager.getCurrentItem()).get("Title").toString());
	
		}

	};
	// 通过handler设置当前viewpager选择对象。
	private final Handler viewHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			setCurView(msg.what);
		}
	};
}
