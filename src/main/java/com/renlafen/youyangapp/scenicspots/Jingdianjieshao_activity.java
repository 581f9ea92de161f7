/*
 * Shows the introduction page for the scenic spot chosen by the para_type argument. The page has a
 * rotating picture header, an HTML body in a WebView, a narration toggle and links to three
 * related screens. onCreate inflates and wires the layout once and picks the audio clip.
 * onActivityCreated then either downloads fresh rows through m_getNewsTask or reads the local
 * store, and both paths end in initData, which fills the pager, dots and WebView. Between onStart
 * and onStop a single-thread executor runs PagerTask every eight seconds; it advances currentIndex
 * and posts to handler, so the pager only moves on the main thread.
 */
package com.renlafen.youyangapp.scenicspots;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlafen.youyang.datamanager.DtDataCom;
import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.map.DemoApplication;
import com.renlafen.youyangapp.scenicspots.jingdianjieshao.JingQuShiKuangActivity;
import com.renlafen.youyangapp.scenicspots.jingdianjieshao.ScenicTicketActivity;
import com.renlafen.youyangapp.scenicspots.jingdianjieshao.XuNiJingQuActivity;
import com.renlafen.youyangapp.scenicspots.manage.myMediaPlayer;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 景点介绍
 *
 */
public class Jingdianjieshao_activity extends ProgressFragment implements View.OnClickListener {

	private TextView title;
	private WebView webView;
	private ImageView imageYuyin;
	private Button btnRefresh;
	private TextView content;
	private RelativeLayout xunijingqu, youhuimenpiao;
	// 顶部图片数据源
	private String[] imageResIDs;
	// 图片缓存
	private ImageLoader imageLoader;
	// viewpager
	private ViewPager viewPager;
	private MyAdapter adapter;
	

	// 存放添加的图片
	private ArrayList<ImageView> images;
	private LinearLayout layout;
	// 存放圆点
	private ArrayList<View> dots;
	// 景点展示的类型
	private String type;

	// 自动轮播图片
	private int currentIndex;
	/**
	 * Created anew in every onStart and shut down in onStop; MyAdapter also shuts it down when
	 * there is only one image.
	 */
	private ScheduledExecutorService scheduledExecutor;
	// 上一个页面的索引
	private int oldPosition = 0;
	private Context context;
	private String[] titles;
	private View view;
	private View nothing;
	private DtDataManager manager;
	/**
	 * Shared by the background task, its listener and initData; each load replaces the list rather
	 * than editing it.
	 */
	private ArrayList<HashMap<String, Object>> allData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Used here only for its chargeNet connectivity check.
	 */
	private DemoApplication app = new DemoApplication();
	/**
	 * Flipped on every tap of the voice icon; it decides whether the next tap stops or starts
	 * playback.
	 */
	private boolean musicPlaying=false;
	private int audioResId=0;
	private String placeName="";
	private ScrollView scr;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated once and kept in view, so later onCreateView calls reuse the same
		// widgets instead of rebuilding them.
		view = getActivity().getLayoutInflater().inflate(
				R.layout.jingdianjieshao_activity, null);

		// Only "1" to "5" pick an audio resource and a place name; any other value leaves audioResId
		// at 0 and placeName empty.
		type = getArguments().getString("para_type");// 取景点的类型
		context = view.getContext();
		WindowManager wm = this.getActivity().getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();

		FrameLayout page1_img_pager = (FrameLayout) view
				.findViewById(R.id.fl_top);
		// The cast requires fl_top to sit directly inside a LinearLayout.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) page1_img_pager
				.getLayoutParams();
		// The header takes a third of the screen height, e.g. a 1920 px tall screen gives a 640 px
		// header.
		linearParams.height = height / 3;
		page1_img_pager.setLayoutParams(linearParams);

		scr=(ScrollView) view.findViewById(R.id.scr);
		nothing = view.findViewById(R.id.linear_nothing_info);
		btnRefresh = (Button) view.findViewById(R.id.button1);
		btnRefresh.setOnClickListener(this);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		
		 title = (TextView) view.findViewById(R.id.title);
		 webView = (WebView) view.findViewById(R.id.webView);
		 webView.setFocusable(false);
			layout = (LinearLayout) view.findViewById(R.id.frag5_layout);
			content = (TextView) view.findViewById(R.id.content);

		xunijingqu = (RelativeLayout) view
				.findViewById(R.id.layout_xunijingqu);
		youhuimenpiao = (RelativeLayout) view
				.findViewById(R.id.layout_youhuimenpiao);
		imageYuyin = (ImageView) view.findViewById(R.id.image_yuyin);

		xunijingqu.setOnClickListener(this);
		youhuimenpiao.setOnClickListener(this);
		view.findViewById(R.id.layout_jingqushikuang).setOnClickListener(this);
		imageYuyin.setOnClickListener(this);

		if (type.equals("1")) {			
			this.audioResId = R.raw.taohuayuan;
			this.placeName = "桃花源";
		        }
				else if(type.equals("2")){					
					this.audioResId = R.raw.gongtanguzhen;
					this.placeName = "龚滩古镇";
				}
				else if(type.equals("3")){					
					this.audioResId = R.raw.epengjiang;
					this.placeName = "阿蓬江";
				}
				else if(type.equals("4")){					
					this.audioResId = R.raw.longtanguzhen;
					this.placeName = "龙潭古镇";
				}
				else if(type.equals("5")){					
					this.audioResId = R.raw.menghuantaoyuan;
					this.placeName = "梦幻桃源";
				}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Because view is reused, it may still be attached to the parent from an earlier view
		// creation; detaching it lets setContentView add it again.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}

		// Only the progress frame is returned here; the kept layout is put into it by
		// setContentView in onActivityCreated.
		return inflater.inflate(R.layout.fragment_progress, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		setEmptyText("空");
		// The progress indicator stays up until initData runs.
		setContentShown(false);
		
		manager = new DtDataManager();
		boolean haveNet = app.chargeNet(context);
		// Downloads only while DemoApplication.isJDFirst is set and a connection is reported;
		// otherwise the stored rows for this type are shown at once.
		if (DemoApplication.isJDFirst & haveNet) {
			getdata();
		} else {
			allData = manager.getJDJSData(context, type);
			initData(allData);
		}
	}
	private TaskListener mGetNewsTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			// On success the downloaded rows are saved first, then the list is reloaded from the
			// store filtered by type. The page therefore always shows stored data, and after a
			// failure it shows the older stored rows.
			if (result == TaskResult.OK) {
				manager.addJDJSData(allData, context);
			} 
			allData = null;

			allData = manager.getJDJSData(context,type);
			// Clearing the shared flag makes later instances of this screen read the store instead
			// of downloading.
			DemoApplication.isJDFirst = false;
			initData(allData);
		}
	};
	
	/**
	 * Starts a new background download whose listener ends in initData; used on first load and by
	 * the refresh button.
	 */
	private void getdata() {
		m_getNewsTask m_getNewsTask = new m_getNewsTask();
		m_getNewsTask.setListener(mGetNewsTaskListener);
		m_getNewsTask.execute();
	}
	/**
	* 子线程，用于获取数据
	*
	*/
	public class m_getNewsTask extends GenericTask {
		/**
		 * Runs off the UI thread and asks only for rows newer than the latest add time already
		 * stored, using "1" when the store has none. It returns FAILED when nothing came back and
		 * OK when at least one row did.
		 */
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				DtDataCom dataCom = new DtDataCom();
				String dtnews_time = manager.getJDJSMaxAddTime(context);
				if (dtnews_time == null) {
					dtnews_time = "1";
				}
				// The list is cleared before the request, so an exception leaves it null and the
				// task reports FAILED.
				allData = null;
				allData = dataCom.getJDJSData(dtnews_time);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
			if (allData == null || allData.size() < 1) {
				return TaskResult.FAILED;
			}
			return allData.size() > 0 ? TaskResult.OK
					: TaskResult.AUTH_ERROR;
		}
	};


	@Override
	public void onClick(View v) {
		Intent intent;
		// Refresh reruns the download. The three layout rows open their screens with the same
		// para_type, and the voice icon toggles the clip chosen in onCreate.
		switch (v.getId()) {
		case R.id.button1: getdata();
			break;
		case R.id.layout_xunijingqu:
			intent = new Intent();
			intent.putExtra("para_type", type);
			intent.setClass(context, XuNiJingQuActivity.class);
			this.startActivity(intent);
			break;
		case R.id.layout_jingqushikuang:
			intent = new Intent();
			intent.putExtra("para_type", type);
			intent.setClass(context, JingQuShiKuangActivity.class);
			this.startActivity(intent);
			break;
		case R.id.image_yuyin:
			if (musicPlaying) {
				myMediaPlayer.getInstance().stopPlaying();
			} else {
				myMediaPlayer.getInstance().startPlaying(audioResId, context);
			}
			musicPlaying = !musicPlaying;
			break;
		case R.id.layout_youhuimenpiao:
			intent = new Intent();
			intent.putExtra("para_type", type);
			intent.setClass(context, ScenicTicketActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * Switches from progress to content, then either shows the empty placeholder or fills the
	 * header and body. Only the first row's pictures are used.
	 */
	private void initData(ArrayList<HashMap<String, Object>> allData) {
		if (this.view != null) {
			setContentShown(true);	
		}
		if (allData == null || allData.size() == 0) {
			nothing.setVisibility(View.VISIBLE);
			scr.setVisibility(View.GONE);
		} else {
			nothing.setVisibility(View.GONE);
			scr.setVisibility(View.VISIBLE);

		imageLoader = new ImageLoader(context, true);
		// 加载顶部轮播图
		String imgUrl = allData.get(0).get("TitlePic").toString();
		// TitlePic holds picture paths separated by '|', e.g. "a.jpg|b.jpg|c.jpg" splits into
		// three pages.
		if (imgUrl != null & imgUrl.split("\\|").length > 0) {
			imageResIDs = imgUrl.split("\\|");
		}
		// The header has five dots, so at most the first five pictures are shown.
		if (imageResIDs.length > 5) {
			imageResIDs = Arrays.copyOf(imageResIDs, 5);
		}
		images = new ArrayList<ImageView>();
		dots = new ArrayList<View>();

	    // One fixed dot view is shown and collected per picture, in order, so dots and images end
	    // up the same size and share indexes.
	    switch (imageResIDs.length) {
		case 1:
			view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
			dots.add(view.findViewById(R.id.dot_0));
			break;
		case 2:
			view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
			dots.add(view.findViewById(R.id.dot_0));
			dots.add(view.findViewById(R.id.dot_1));
			break;
		case 3:
			view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_2).setVisibility(View.VISIBLE);

			dots.add(view.findViewById(R.id.dot_0));
			dots.add(view.findViewById(R.id.dot_1));
			dots.add(view.findViewById(R.id.dot_2));
			break;
		case 4:
			view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_3).setVisibility(View.VISIBLE);

			dots.add(view.findViewById(R.id.dot_0));
			dots.add(view.findViewById(R.id.dot_1));
			dots.add(view.findViewById(R.id.dot_2));
			dots.add(view.findViewById(R.id.dot_3));
			break;
		case 5:
			view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_3).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dot_4).setVisibility(View.VISIBLE);
			dots.add(view.findViewById(R.id.dot_0));
			dots.add(view.findViewById(R.id.dot_1));
			dots.add(view.findViewById(R.id.dot_2));
			dots.add(view.findViewById(R.id.dot_3));
			dots.add(view.findViewById(R.id.dot_4));
			break;
		}

		// Each picture gets a full-size view stretched with FIT_XY and loaded asynchronously, with
		// xm_loadb shown until it arrives.
		for (int i = 0; i < imageResIDs.length; i++) {
			// 初始化当前页面的图片，为点击事件后的效果准备
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
				imageLoader.DisplayImage(
						"http://media.example:82/" + imageResIDs[i], imageView,
						R.drawable.xm_loadb);
			images.add(imageView);
		}
			
			// Must follow the loop, since the adapter reads images.size().
			initView();

		WebSettings webSettings = webView.getSettings();
		// 允许webview进行javascript
		webSettings.setJavaScriptEnabled(true);
		// The page for this spot is chosen by passing type as the id query parameter.
		webSettings.setAllowFileAccess(true);
		// 变量type作为参数向页面传参
		webView.loadUrl(NetConfig.getOuterUrlList()+"web/doc/content.ashx?id="+type+"&typeName=scenicspots");
		

		
		webView.setWebViewClient(new webViewClient());
		// On a load error the empty placeholder is shown, the scroll content hidden, and a bundled
		// 404 page loaded.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 当加载出错的时候会出发的动作
				nothing.setVisibility(View.VISIBLE);
				scr.setVisibility(View.GONE);
				webView.loadUrl("file:///android_asset/404.html");
			}

		});
		// Cached copies are used when present, even if expired, and the network only otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置 缓存模式
		}

					
	}
	/**
	 * webview的加载处理事件
	 *
	 */

	private class webViewClient extends WebViewClient {
		
		  @Override
		  public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   view.loadUrl(url);// 使用当前WebView处理跳转
		   return true;//true表示此事件在此处被处理，不需要再广播
		  }

	}
	/**
	 * Installs a fresh adapter and page listener each time initData shows rows.
	 */
	private void initView() {
		
		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}

	/**
	 * Pages are the views held in images; instantiateItem returns the same view it adds, so
	 * isViewFromObject can compare by identity.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(images.get(position));
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(View viewpager, int position) {
			// A view may still be attached from an earlier page, and a view can have only one
			// parent, so it is detached before being added again.
			if (images.get(position % images.size()).getParent() != null) {
				((ViewPager) viewpager).removeView(images.get(position
						% images.size()));
			}
			if (images.size() < 2) {
				scheduledExecutor.shutdown();// 只有一张图片的时候不要旋转图片
				((ViewGroup) viewpager).addView(images.get(0));

			} else {
				((ViewGroup) viewpager).addView(images.get(position
						% images.size()));
			}
			return images.get(position % images.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Moves the focus mark from the previous dot to the new one, e.g. going from page 1 to
		 * page 2 highlights dot 2 and resets dot 1; with a single image the dots are left alone.
		 */
		@Override
		public void onPageSelected(int position) {

			// Swipes update currentIndex too, so the timer continues from the page the user
			// picked.
			currentIndex = position;
			if (images.size() >= 2) {
				dots.get(position % images.size()).setBackgroundResource(
						R.drawable.dot_focused);
				dots.get(oldPosition % images.size()).setBackgroundResource(
						R.drawable.dot_normal);
			}
			oldPosition = position;
		}

	}

	// 利用线程池定时执行动画轮播任务
	@Override
	public void onStart() {
		super.onStart();

		// A new executor is made on each start because a shut-down executor cannot take new tasks;
		// the first switch comes eight seconds after start.
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		// 图片每8秒切换一次
		scheduledExecutor.scheduleAtFixedRate(new PagerTask(), 8, 8,
				TimeUnit.SECONDS);
	}

	// 停止时停止图片轮播
	@Override
	public void onStop() {
		super.onStop();
		// 当Activity不可见的时候停止切换
		scheduledExecutor.shutdown();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 图片轮播注销释放图片资源
		 if(this.imageLoader!=null){
		 	// The loader exists only once initData has shown rows, hence the check.
		 	this.imageLoader.clearCache();
		 	}
		
	}

	// 切换图片任务
	private class PagerTask implements Runnable {
		/**
		 * Runs on the executor thread, so it only computes the next index and posts; e.g. with
		 * three images index 2 becomes 0.
		 */
		@Override
		public void run() {
			// 当前页面索引 + 1, back to the first page after the last
			currentIndex = (currentIndex + 1) % images.size();
			// 通知Handler切换viewPage中的图片
			handler.sendEmptyMessage(0);
		}
	}

	// Handler中接收到消息后切换图片
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that built the fragment, where the pager may be
		// touched.
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentIndex);
		}
	};

}
