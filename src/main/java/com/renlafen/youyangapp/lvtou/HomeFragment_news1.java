/*
 * Shows stored news in a drop-down list and refreshes it from the network. onCreateView runs the
 * database copy, reads the stored rows into an adapter and starts a load. A load posts a runnable
 * that sends message 1 to the handler, and the handler starts the fetch task. On success the
 * listener merges the new rows into the store, rereads it and installs a new adapter; a failed
 * fetch leaves the list as it was. Reaching the bottom triggers another load after two seconds.
 */
package com.renlafen.youyangapp.lvtou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.trinea.android.common.view.DropDownListView;

import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.lvtou.manage.LtDataCom;
import com.renlafen.youyangapp.lvtou.manage.LtDataManager;
import com.renlafen.youyangapp.lvtou.manage.NewsAdapter;
import com.renlafen.youyangapp.main.BaseFragment;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;
import com.renlafen.youyangapp.util.SDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class HomeFragment_news1 extends BaseFragment implements View.OnTouchListener{
	/**
	 * 视图布局
	 */
	View view = null;
	
	/**
	 * 刷新
	 */
	private Runnable runnable;
	private NewsAdapter newsAdapter;
	private ArrayList<HashMap<String,Object>> newsData;
	private ImageLoader newsImageLoader;
	
	private DropDownListView dp_lv_news;
	
	private LtDataManager manager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.lt_news_activity, null);
		findView();
		SDBHelper locallySQL = new SDBHelper();
		// SDBHelper.copyDataBase runs before initToFindView, whose first step reads stored news.
		locallySQL.copyDataBase(view.getContext());
		initToFindView();
		
		return view;
	}
	
	
	private void findView(){
		dp_lv_news = (DropDownListView) view.findViewById(R.id.dp_lv_news);
	}
	
	
	private void initToFindView(){
		
		manager = new LtDataManager();
		newsData = manager.getLtNewsData(view.getContext());
		newsImageLoader = new ImageLoader(view.getContext(),false);
		
		dp_lv_news.setOnBottomListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)
		    {
		        Handler handler = new Handler();
		        Runnable runnable = new Runnable(){
		            public void run()
		            {
		                getData();
		                // onBottomComplete is called as soon as the load is queued, not when the
		                // task finishes, so the bottom indicator closes while the fetch may still
		                // be running.
		                dp_lv_news.onBottomComplete();
		            }
		        };
		        handler.postDelayed(runnable, 2000);
		    }
		});
		
		
		newsAdapter = new NewsAdapter(view.getContext(),newsData,newsImageLoader);
		dp_lv_news.setAdapter(newsAdapter);
		
		getData();
		
	}
	
	
	private void getData()
	{
		runnable = new Runnable(){
			public void run()
			{
				// Routing through message 1 means the task is always started on the handler's
				// thread, which is the thread that constructed this fragment.
				handler.sendEmptyMessage(1);
			}
		
		};
		
		handler.post(runnable);
	}
	
	
	/**
	 * Field initializers run at construction, so this handler exists before onCreateView first
	 * calls getData.
	 */
	private final Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				try
				{
					m_getNewsTask m_getNewsTask1 = new m_getNewsTask();
					m_getNewsTask1.setListener(mGetNewsTaskListener);
					m_getNewsTask1.execute();
					
					System.out.println("send...");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
		
		
	};
	
	private TaskListener mGetNewsTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (result == TaskResult.OK) {	
				// Merges the fetched batch into the store, then shows the whole stored set through
				// a new adapter.
				manager.addLtNewsData(newsData, view.getContext());
				newsData = manager.getLtNewsData(view.getContext());
				newsAdapter = new NewsAdapter(view.getContext(),newsData,newsImageLoader);
				dp_lv_news.setAdapter(newsAdapter);
				newsAdapter.notifyDataSetChanged();
			} 
		}
	};

	public class m_getNewsTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				LtDataCom newsCon = new LtDataCom();
				String ltinto_time = manager.getLtNewsMaxAddTime(view.getContext());
				if(ltinto_time == null){
					ltinto_time = "1";
				}
				// Overwrites newsData with only the fetched batch; on success the listener
				// restores the full list from the store.
				newsData = newsCon.getLtNewsListData(ltinto_time);
			} catch (JSONException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			} catch (HttpException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return newsData != null ? TaskResult.OK : TaskResult.FAILED;
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, so whatever view this is set on reports every touch as
		// consumed.
		return true;
	}
}
