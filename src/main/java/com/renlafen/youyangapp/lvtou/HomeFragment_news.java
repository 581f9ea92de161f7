/*
 * Shows a news list under a swipeable header of up to three big pictures, filled from a local
 * store that is topped up from the network. geneItems starts a task that fetches rows newer than
 * the latest stored add time into mData. On success the listener merges them into the store and
 * rereads the whole store; on failure it only rereads the store. gethead then picks the header
 * slides from those rows and installs a fresh list adapter. Pull-to-refresh and load-more each
 * post a delayed reload, and the isruning flag they share decides whether a fired reload fetches
 * or only closes the indicators.
 */
package com.renlafen.youyangapp.lvtou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.youyang.datamanager.LtDataCom;
import com.renlafen.youyang.datamanager.LtDataManager;
import com.renlafen.youyang.xlistview.XListView;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.main.DongtaiInfoActivity;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class HomeFragment_news extends Fragment implements XListView.IXListViewListener {
	/**
	 * 页面滚动控件
	 */
	private ViewPager viewPager;
	/**
	 * 放置图片的控件
	 */
	private ArrayList<ImageView> images;
	/**
	 * 布局控件
	 */
	private RelativeLayout layout;
	/**
	 * Rows on screen. The fetch task overwrites this with the new batch, and the listener then
	 * replaces it with everything read back from the store.
	 */
	private ArrayList<HashMap<String, Object>> mData;
	/**
	 * adapter
	 */
	private MyAdapters adapter;
	/**
	 * List adapter that gethead rebuilds after every load; onLoadMore notifies whichever instance
	 * is current at that moment.
	 */
	MyAdapter m_adapter;
	
	private int pageNum1=1;
	private LtDataManager manager;
	private Context context;
	/**
	 * 放置圆点的容器
	 */
	private ArrayList<View> dots;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * 数据加载
	 */
	private View loading;
	/**
	 * 记住上一次偏离的页面
	 */
	private int oldPosition = 0;
	/**
	 * 当前页
	 */
	private int currentIndex;
	/**
	 * 第一点
	 */
	View dot1;
	/**
	 * 第二点
	 */
	View dot2;
	/**
	 * 第三点
	 */
	View dot3;
	/**
	 * 页面标题
	 */
	private TextView title;
	/**
	 * 列表滑动头部
	 */
	View head;
	/**
	 * 滚动图片标题
	 */
	String[] titles;
	/**
	 * 滚动广告内容ID
	 */
	String[] id;
	/**
	 * 广告类型
	 */
	String [] typename;
	/**
	 * 滚动图片路径
	 */
	String[] images2;
	/**
	 * Shared by onRefresh and onLoadMore: each sets it to 0 right after posting its delayed
	 * runnable, and a runnable that goes on to reload sets it to 1.
	 */
	int isruning =0;
	/**
	 * Empty-state view with a retry button, shown instead of the list when a fetch fails and the
	 * store is empty.
	 */
	View nonthing;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_jingqu_fragment_new,
				container, false);
		manager = new LtDataManager();
		context=this.getActivity();
		mListView = (XListView) v.findViewById(R.id.xListView);
		LayoutInflater inflaters = LayoutInflater.from(getActivity());
		// The carousel header is inflated once and reused; gethead attaches it to the list only
		// when some rows carry a big picture.
		head = inflaters.inflate(R.layout.item_page3_dongtai_1_1, null);
		dot1 = head.findViewById(R.id.dot_0);
		dot2 = head.findViewById(R.id.dot_1);
		dot3 = head.findViewById(R.id.dot_2);
		loading=v.findViewById(R.id.loading);
		layout=(RelativeLayout) v.findViewById(R.id.layout);
		viewPager = (ViewPager) head.findViewById(R.id.viewPager);
		title = (TextView) head.findViewById(R.id.title);
		nonthing=v.findViewById(R.id.nothing);
		// The first load starts here; every view the task listener touches (loading, layout,
		// nonthing, head) has already been looked up above.
		geneItems();
		Button refresh=(Button) nonthing.findViewById(R.id.button1);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears the shown rows before retrying; the listener refills mData from the store
				// whether or not the fetch succeeds.
				mData.clear();
				geneItems();
			}
		});
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		return v;
	}
	class ViewHolder{  
        private ImageView Pic;
        private TextView Title;  
        private TextView Info;  
    }
	/**
	 * Collects, in list order, the rows whose IsBigPic is "1" and that have a TitlePic, and uses
	 * them as header slides. With none the header is hidden, with one to three all become slides,
	 * and with more only the first three do; for example, five qualifying rows give three slides
	 * and three dots. Removing the header before adding it keeps it in the list once across
	 * repeated loads. The list adapter is rebuilt over all rows at the end, whatever happened to
	 * the header.
	 */
	private  void gethead(final ArrayList<HashMap<String, Object>> mData){
		ArrayList<HashMap<String, Object>> Testtitle=mData;
		List<String> titlelist=new ArrayList<String>();
		List<String> imagelist=new ArrayList<String>();
		List<String> idlist=new ArrayList<String>();
		List<String> typenamelist=new ArrayList<String>();
		for (int i=0;i<Testtitle.size();i++){
			if (Testtitle.get(i).get("IsBigPic").equals("1")){
				if (Testtitle.get(i).get("TitlePic")!=null){
				titlelist.add((String) Testtitle.get(i).get("Title"));
				imagelist.add((String) Testtitle.get(i).get("TitlePic"));
				idlist.add((String) Testtitle.get(i).get("Id"));
				typenamelist.add((String)Testtitle.get(i).get("typeName"));}
			}
		}
		if(imagelist.size()!=0){
		head.setVisibility(View.VISIBLE);
		if (imagelist.size()<=3){	
		mListView.removeHeaderView(head);
		mListView.addHeaderView(head);
		titles = new String[imagelist.size()];
		images2= new String[imagelist.size()];
		id=new String[imagelist.size()];
		typename=new String[imagelist.size()];
		for(int i=0;i<imagelist.size();i++){
			titles[i] = titlelist.get(i).toString();
			images2[i] = imagelist.get(i).toString();
			id[i] = idlist.get(i).toString();
			typename[i] = typenamelist.get(i).toString();
		}
		initData(titles, images2);				
		}
		else{
			mListView.removeHeaderView(head);
			mListView.addHeaderView(head);
			titles = new String[3];
			images2= new String[3];
			id=new String[3];
			typename=new String[3];
			for(int i=0;i<3;i++){
				titles[i] = titlelist.get(i).toString();
				images2[i] = imagelist.get(i).toString();
				id[i] = idlist.get(i).toString();
				typename[i] = typenamelist.get(i).toString();
			}
			initData(titles, images2);
		}
		}
		else{
			// The header is hidden here but not removed from the list; a later load with big pictures
		// shows it again.
			head.setVisibility(View.GONE);
		}
			// The adapter wraps the list passed in, so the list shows exactly the rows this load
			// read back.
			m_adapter = new MyAdapter(context, mData);
        	mListView.setAdapter(m_adapter);
        	m_adapter.notifyDataSetChanged();
	}
	/**
	 * 获取数据
	 */
	private void geneItems() {
		// Each load builds a new task that reports to the shared listener below.
		m_getNewsTask m_getNewsTask1 = new m_getNewsTask();
		m_getNewsTask1.setListener(mGetNewsTaskListener);
		
		m_getNewsTask1.execute();
	}

	/**
	 * 获取完数据
	 */
	private void onLoad() {
		// Closes both the pull-down and the load-more indicators, whichever one started the load,
		// and sets the refresh-time label.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * 查询处理子线程
	 */
	private TaskListener mGetNewsTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
			// The spinner replaces the whole content layout while a load runs.
			loading.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			loading.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			if (result == TaskResult.OK) {	
				// Merges the fetched batch into the store, then rereads the store so the list
				// holds old and new rows together.
				manager.addLtNewsData(mData, context);
				mData = manager.getLtNewsData(context);
				mListView.setVisibility(View.VISIBLE);
				nonthing.setVisibility(View.GONE);
				gethead(mData);
			} else {
				// On failure the list falls back to what was stored earlier; only an empty store
				// switches to the empty-state view.
				mData = manager.getLtNewsData(context);
				if (mData.size() == 0) {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
					mListView.setVisibility(View.GONE);
					nonthing.setVisibility(View.VISIBLE);
				}
				else{
				gethead(mData);
				}
			}
		}
	};

	/**
	 * Requests rows newer than the latest stored add time, or "1" when the store gives none. OK
	 * means mData is non-null afterwards; a request that threw is FAILED.
	 */
	public class m_getNewsTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				LtDataCom newsCon = new LtDataCom();
				String ltinto_time = manager.getLtNewsMaxAddTime(context);
				if (ltinto_time == null) {
					ltinto_time="1";
				} 
				// Writes the fragment's mData field directly; the listener reads it back in
				// onPostExecute when the result is OK.
				mData = newsCon.getLtNewsListData(ltinto_time);
			} catch (JSONException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			} catch (HttpException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}

			return mData != null ? TaskResult.OK : TaskResult.FAILED;
		}
	}

	/**
	 * 适配器
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> data;

		public MyAdapter(Context context, ArrayList<HashMap<String, Object>> mData) {
			mInflater = LayoutInflater.from(context);
			// Keeps the list passed in, not a copy, so changes to that list appear on the next
			// notify.
			data = mData;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 每个convert view都会调用此方法，获得当前所需要的view样式
		@Override
		public int getItemViewType(int position) {
			// Row 0 gets its own view type even though both types inflate the same layout, so
			// recycled views are never swapped between row 0 and the other rows.
			return (position == 0) ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder myView = null;
			// A view is inflated only for a fresh slot; the holder stored in its tag avoids
			// repeated findViewById calls when the view is reused.
			if (convertView == null) {
				myView = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_page3_dongtai_1,
						null);
				myView.Pic = (ImageView)convertView.findViewById(R.id.Pic);
				myView.Title = (TextView)convertView.findViewById(R.id.Title);
				myView.Info = ((TextView)convertView.findViewById(R.id.Info));
				convertView.setTag(myView);
				convertView.setPadding(0, 0, 0, 20);
			} else {
				myView = (ViewHolder) convertView.getTag();
			}
			myView.Title.setText((String) data.get(position).get("Title"));
			myView.Info.setText((String) data.get(position).get("SmallContent"));
			ImageLoader asyncImageLoader = new ImageLoader(getActivity(),true);
			asyncImageLoader.DisplayImage((String) data.get(position).get("TitlePic"), myView.Pic, R.drawable.test_b3);
			// The click listener is replaced on every bind, so a recycled view opens the row it
			// now shows rather than the row it was created for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myintent0 = new Intent();
					myintent0.setClass(context, DongtaiInfoActivity.class);
					myintent0.putExtra("title", "新闻咨询");
					myintent0.putExtra("id", data.get(position).get("Id")+"");
					myintent0.putExtra("typename", data.get(position).get("typeName")+"");
					startActivity(myintent0);
					getActivity().overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});
			return convertView;
		}

	};

	/**
	 * 定义Adapter类
	 */
	private class MyAdapters extends PagerAdapter {
		@Override
		public int getCount() {
			// One page per header image, so the modulo by images.size() below leaves each position
			// unchanged; with three images the positions are 0, 1 and 2.
			return images.size();

		}

		/**
		 * 判断一个view是否和instantiateItem方法创建的对象有关，如果有关，就显示这个view
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the page view itself as its key object, so an identity check
			// is enough.
			return view == object;
		}

		/** view是容器类型,实例化对应的位置上的view对象,实例化有可能是从已有的视图对象中取数据
		 *   */
		@Override
		public Object instantiateItem(ViewGroup viewpager, final int position) {	
		View view =images.get(position % images.size());	
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent myintent0 = new Intent();
				myintent0.setClass(context, DongtaiInfoActivity.class);
				myintent0.putExtra("title", "新闻咨询");
				myintent0.putExtra("id", id[position % images.size()]);
				myintent0.putExtra("typename", typename[position % images.size()]);
				startActivity(myintent0);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
			viewpager.addView(images.get(position % images.size()));

			return images.get(position % images.size());
		}

		/** view是容器类型,移除对应位置的view */
		@Override
		public void destroyItem(ViewGroup viewpager, int position, Object object) {

			viewpager.removeView(images.get(position % images.size()));
		}

	}

	/**
	 * Method 初始化数据
	 */
	private void initData(final String[] titles, String[] images2) {
		// Builds one ImageView per path and loads each image into it with test_b3 as the
		// placeholder, then gives the list to a new pager adapter. titles needs at least one entry
		// because titles[0] becomes the caption.
		images = new ArrayList<ImageView>();
		for (int i = 0; i < images2.length; i++) {
			ImageView imageView = new ImageView(context);
			ImageLoader m_asynImageLoader=new ImageLoader(context,false);
			String s=images2[i];
			m_asynImageLoader.DisplayImage(images2[i], imageView, R.drawable.test_b3);
			images.add(imageView);
		}
		title.setText(titles[0]);
		adapter = new MyAdapters();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		dots = new ArrayList<View>();
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		// The number of visible dots follows the slide count: one path shows dot1 only, two show
		// dot1 and dot2, and three or more show all three. gethead never passes more than three.
		if (images2.length == 1) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.GONE);
			dot3.setVisibility(View.GONE);
		} else if (images2.length == 2) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.GONE);
		} else {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 页面变化监听器
	 */
	/*
	 * 当一个view可以看见的时候执行：instantiateItem->isViewFromObject->(view)
	 * view变化的时候执行：isViewFromObject 交换两个view位置的时候执行：isViewFromObject↑
	 * view消失的时候执行：instantiateItem->destroyItem->isViewFromObject
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * arg0 ：当前页面 arg1 ：当前页面偏移的百分比 arg2 ：当前页面偏移的像素位置
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * position ：当前选中的页面
		 */
		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			// Example: swiping from page 0 to page 1 with three slides sets the caption to
			// titles[1], focuses dot 1 and resets dot 0. oldPosition starts at 0, so the first
			// selection resets dot 0.
			title.setText(titles[position % images.size()]);
			dots.get(position % images.size()).setBackgroundResource(R.drawable.dot_focused);
			dots.get(oldPosition % images.size()).setBackgroundResource(R.drawable.dot_normal);// 清空上一圆点
			oldPosition = position;
		}
	}
	
	/**
	 * 内存管理
	 */
	@Override
	public void onDestroy() {
		System.gc();   //清除内存
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
		// The reload runs three seconds after the pull, on the handler created in onCreateView. It
		// clears mData, starts a fetch, reattaches the current adapter and closes the indicators
		// at once; the fetched rows arrive later through the task listener, which installs a new
		// adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isruning == 1) {
					onLoad();
				} else {
							isruning = 1;
							mData.clear();
							geneItems();
							mListView.setAdapter(m_adapter);
							onLoad();
							isruning = 1;
						}
					
						
					}
		}, 3000);
		// Cleared right after posting, so when the runnable fires it sees 1 only if another posted
		// runnable has set the flag since this call.
		isruning = 0;

	}

		@Override
		public void onLoadMore() {
				// Same delayed pattern as onRefresh, but mData is kept. geneItems fetches rows
				// newer than the stored maximum and the listener rereads the whole store, so
				// load-more reloads everything rather than appending a page.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isruning == 1) {
							onLoad();
						} else {
							isruning = 1;
									geneItems();
									// Notifies the current adapter at once; the fetched rows
									// appear only when gethead installs its new adapter.
									m_adapter.notifyDataSetChanged();
									onLoad();
								
							
								
							}
						}
				}, 3000);
				isruning = 0;
			
	}
}
