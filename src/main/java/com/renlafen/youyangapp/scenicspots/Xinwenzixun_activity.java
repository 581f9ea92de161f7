/*
 * A news fragment that splits stored news rows between a picture carousel and a list. Rows with
 * IsBigPic "1" and a TitlePic become ViewPager pages in a list header, with one dot indicator per
 * page. All other rows fill the RefreshListView. Rows come from DtDataManager's local store. A
 * background fetch runs on the first load when a network is available (static
 * DemoApplication.isXWFirst), on pull-to-refresh, and from the retry button. It saves items newer
 * than the latest stored add-time, and then the screen is rebuilt from the store.
 */
package com.renlafen.youyangapp.scenicspots;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlafen.youyang.datamanager.DtDataCom;
import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.dynamic.adv.AdvAdapter;
import com.renlafen.youyangapp.dynamic.adv.AdvGuidePageChangeListener;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.map.DemoApplication;
import com.renlafen.youyangapp.scenicspots.manage.RefreshListView;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class Xinwenzixun_activity extends ProgressFragment  implements RefreshListView.IRefreshListener, View.OnClickListener{
	private RefreshListView listView_lv;
	private ArrayList<HashMap<String, Object>> allData =new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> lvData =new ArrayList<HashMap<String, Object>>();
	private DtDataManager manager; 
	private NewsInfoAdapter adapter;
	private Context context;
	private ImageLoader imageLoader;
	private String type;	
	private View view;
	private View linear_nothing;
	private int height;
	
	private Button btnRefresh;
	
	private ImageView[] imageViews = null;//小圆点图片的集合
    private ImageView imageView = null;
    private TextView title;//显示在图片下的标题
    private ViewPager advPager = null;
    private ViewGroup group;
    private boolean hasPager=false;
	
	private DemoApplication app =new DemoApplication();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// As in the strategy fragment, this layout is kept in view and installed later by
		// setContentView, while the progress layout is returned.
		view = inflater.inflate(R.layout.activity_xin_wen_xi_xun,container, false);
		type = getArguments().getString("para_type");
		context=this.getActivity();
		
		WindowManager wm = this.getActivity().getWindowManager();
        // The display height in pixels, used later to make the carousel a third of the screen
        // tall.
        height = wm.getDefaultDisplay().getHeight();
        
		linear_nothing = view.findViewById(R.id.linear_nothing_info);
		btnRefresh =(Button) view.findViewById(R.id.button1);
		btnRefresh.setOnClickListener(this);
		
		listView_lv=(RefreshListView) view.findViewById(R.id.dp_gv_chi);
		listView_lv.setInterface(this);
		listView_lv.setType("xw");
		imageLoader=new ImageLoader(this.context, true);
		
		return inflater.inflate(R.layout.fragment_progress, container, false);
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		setEmptyText("空");
		setContentShown(false);
		manager=new DtDataManager();
		boolean haveNet=app.chargeNet(context);
		// A single non-short-circuit & joins the two conditions. The fetch runs only when this is
		// the first news load and a network is present; otherwise stored rows are shown at once.
		if(DemoApplication.isXWFirst & haveNet){
			getdata();
		}else{
			allData=manager.getDtNewsData(context,type);
			initViewPager(allData);
		}
	}
	
	
	private void setPagerViews(){
		// The list gets one header, however often this runs; later loads refill it.
		if(!hasPager){
			View pagerHeader = LayoutInflater.from(context).inflate(R.layout.header_news_info_pager, null);
			listView_lv.addHeaderView(pagerHeader);
			hasPager=true;
			advPager = (ViewPager) pagerHeader.findViewById(R.id.adv_pager);
			title = (TextView) pagerHeader.findViewById(R.id.textView_title);
			group = (ViewGroup) pagerHeader.findViewById(R.id.viewGroup);
		
			FrameLayout page1_img_pager = (FrameLayout)pagerHeader.findViewById(R.id.news_img_pager);
			// The frame's params are cast to LinearLayout.LayoutParams, so in the header layout
			// this frame must stay a direct child of a LinearLayout.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) page1_img_pager.getLayoutParams();
			linearParams.height = height/3;// 高度设为屏幕高度的三分之一
			page1_img_pager.setLayoutParams(linearParams);
		}
		// Old dots are removed on every call, so each rebuild starts with an empty indicator row
		// before initViewPager adds one dot per picture.
		group.removeAllViews();
	}
	
	/**
	 * A new adapter replaces the previous one on every call. A header added earlier stays on the
	 * list.
	 */
	private void showList(ArrayList<HashMap<String, Object>> mList){
		adapter = new NewsInfoAdapter(context,mList);
		adapter.notifyDataSetChanged();
		listView_lv.setAdapter(adapter);
	}
	
	@Override
	public void onRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				getdata();
				// As in the strategy fragment, this runs right after the task starts, not when it
				// finishes.
				listView_lv.refreshCompleted();
			}
		}, 2000);
	}


	/**
	 * Rebuilds both the carousel and the list from the given rows. lvData is cleared first, so no
	 * rows carry over from an earlier load. Example: three rows where only the second has IsBigPic
	 * "1" and a TitlePic give one carousel page and two list rows. Every row must contain
	 * IsBigPic, because equals is called on it directly.
	 */
	private void initViewPager(ArrayList<HashMap<String, Object>> list){
		if (view != null) {
			setContentShown(true);
		}
		if(list!=null&&list.size()!=0){      //有数据
			linear_nothing.setVisibility(View.GONE);
			listView_lv.setVisibility(View.VISIBLE);
		}else{
			linear_nothing.setVisibility(View.VISIBLE);
			listView_lv.setVisibility(View.GONE);
		}
		
		List<String> titlelist = new ArrayList<String>();
		List<String> imagelist = new ArrayList<String>();
		List<String> idlist = new ArrayList<String>();
		List<String> typelist = new ArrayList<String>();
		lvData.clear();
		for(int i=0;i<list.size();i++){
			if(list.get(i).get("IsBigPic").equals("1") && list.get(i).get("TitlePic")!=null){
				idlist.add((String) list.get(i).get("Id"));
				typelist.add((String) list.get(i).get("typeName"));
				titlelist.add((String) list.get(i).get("Title"));
				imagelist.add((String) list.get(i).get("TitlePic"));
			}else{
				lvData.add(list.get(i));
			}
		}
		int len = imagelist.size();
		// With no big pictures, no header is added and the list is shown alone. A header created
		// by an earlier load stays in place.
		if(len>0){
			setPagerViews();
			List<View> advPics = new ArrayList<View>();
			for(int i=0;i<imagelist.size();i++){
				String urlBig=imagelist.get(i);
				ImageView img=new ImageView(context);
				img.setAdjustViewBounds(true);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
		        // Stored TitlePic values are relative paths joined to a fixed image host prefix.
		        imageLoader.DisplayImage("http://www.images.example:82/"+urlBig, img, R.drawable.xm_loadb);
		        advPics.add(img);
			}
			// Each picture gets one 10×10 px dot with a 5 px left margin and a 10 px bottom
			// margin. Only the first dot starts focused, matching page 0.
			imageViews = new ImageView[advPics.size()];
			for (int i=0;i<advPics.size();i++){
			        imageView = new ImageView(context);
			        imageView.setLayoutParams(new ViewGroup.LayoutParams(
			          10,10));
			        LinearLayout.LayoutParams lssssl=new LinearLayout.LayoutParams(10,10);
			        lssssl.setMargins(5, 0, 0, 10);
			        imageView.setLayoutParams(lssssl);
			        imageViews[i] = imageView;
			        if (i == 0) {
			            //默认选中第一张图片
			            imageViews[i]
			                    .setBackgroundResource(R.drawable.dot_focused);
			        } else {
			            imageViews[i]
			            .setBackgroundResource(R.drawable.dot_normal);
			        }
			        // The caption always starts with the first picture's title. The page-change
			        // listener is given the dots, the caption view and the full title list.
			        title.setText(""+titlelist.get(0));
			        group.addView(imageViews[i]);
			    }
			advPager.setOnPageChangeListener(new AdvGuidePageChangeListener(imageViews , title , titlelist));
			// The id and type-name lists run parallel to the pictures, index for index, because
			// all four lists were filled in the same loop.
			advPager.setAdapter(new AdvAdapter(context, advPics,idlist,typelist));
			advPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					event.getAction();
					// Returning false leaves every touch to the pager's own handling.
					return false;
				}
			});
		}
		
		showList(lvData);
	}
	/**
	 * The background step of a news fetch. It requests items newer than the latest stored
	 * add-time, or sends "1" when the store returns null. The reply goes into allData, which the
	 * listener reads.
	 */
	public class m_getNewsTask extends GenericTask {
	    @Override
	    protected TaskResult _doInBackground(TaskParams ... arg0) {
			
			try{
				DtDataCom dataCom=new DtDataCom();
				String dtnews_time=manager.getDtNewsMaxAddTime(context);
		    	if(dtnews_time==null) dtnews_time="1";
				// allData is nulled before the request, so a JSON or HTTP failure ends as FAILED
				// instead of saving the old rows again.
				allData=null;
				allData=dataCom.getJingQuNewsListData(dtnews_time);
			}catch(JSONException e){
				  e.printStackTrace();
			}catch(HttpException e){
				  e.printStackTrace();
			}
			if(allData==null||allData.size()<1){
				return TaskResult.FAILED;
			}
			return allData.size() > 0 ? TaskResult.OK : TaskResult.AUTH_ERROR;
	    }
	}

	private TaskListener mGetNewsTaskListener = new TaskAdapter() {
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Only an OK result is saved. After any result, the screen is rebuilt from the local
			// store for this type, so a failed fetch still shows saved news. The first-load flag
			// is cleared even after a failure.
			super.onPostExecute(task, result);
			if (result == TaskResult.OK) {
				manager.addDtNewsData(allData, context);
			}
			allData=manager.getDtNewsData(context,type);
			DemoApplication.isXWFirst=false;
			initViewPager(allData);

		}
	};
	private void getdata(){
		m_getNewsTask getNewsTask = new m_getNewsTask();
		getNewsTask.setListener(mGetNewsTaskListener);
		getNewsTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			getdata();
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.clearCache();
	}
	
}
