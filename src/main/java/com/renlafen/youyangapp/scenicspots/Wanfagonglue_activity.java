/*
 * A fragment that lists strategy objects for one category code, the "para_type" argument, which is
 * checked as "1" to "5". It has pull-to-refresh and a retry button. Rows always reach the screen
 * from the local store through Goods_DataManager. A background fetch only saves newer rows into
 * that store, and the list is then reread, so saved rows still appear when the fetch fails. Static
 * per-category flags on DemoApplication make opening the fragment fetch only the first time each
 * category is shown. Tapping a row opens WanfagonglueInfoActivity with that row's Id.
 */
package com.renlafen.youyangapp.scenicspots;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.youyang.datamanager.Goods_DataManager;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.map.DemoApplication;
import com.renlafen.youyangapp.scenicspots.manage.RefreshListView;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Wanfagonglue_activity extends ProgressFragment  implements RefreshListView.IRefreshListener, View.OnClickListener{
	private RefreshListView listView;
	/**
	 * In the shown code this instance is used only for chargeNet. The first-load flags are static
	 * fields on the class.
	 */
	private DemoApplication app =new DemoApplication();
	private ArrayList<HashMap<String, Object>> resList=new ArrayList<HashMap<String,Object>>();
	private Goods_DataManager manager; 
	
	private MyAdapter adapter;
	private Context context;
	private ImageLoader imageLoader;
	private String type;	
	private View view;
	private View linear_nothing;
	private Button btnRefresh;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The real layout is inflated and kept in view, but the progress layout is returned.
		// onActivityCreated puts view in through setContentView, so widgets must be looked up from
		// view.
		view = inflater.inflate(R.layout.wanfagonglue_activity,container, false);
		// The fragment must be created with arguments. getArguments() returns null otherwise, and
		// this call throws.
		type = getArguments().getString("para_type");
		context=this.getActivity();
		imageLoader=new ImageLoader(this.context, true);
		listView=(RefreshListView) view.findViewById(R.id.listView_gonglue);
		listView.setInterface(this);
		listView.setType("gl");
		
		linear_nothing = view.findViewById(R.id.linear_nothing_info);
		btnRefresh =(Button) view.findViewById(R.id.button1);
		btnRefresh.setOnClickListener(this);
		return inflater.inflate(R.layout.fragment_progress, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		setEmptyText("空");
		// Content stays hidden behind the progress indicator until showList calls
		// setContentShown(true).
		setContentShown(false);
		manager=new Goods_DataManager();
		// With a network and a category whose flag is still set, a background fetch starts, and
		// its listener shows the list. In every other case, including an unrecognised code such as
		// "6", rows are read locally at once. Example: type "2" with isGLGFirst true and a network
		// starts getdata(). A later visit finds the flag cleared and reads locally. type must not
		// be null here.
		boolean haveNet=app.chargeNet(context);
		if(haveNet){
			if(type.equals("1")&&DemoApplication.isGLTFirst){
				getdata();
			}else if(type.equals("2")&&DemoApplication.isGLGFirst){
				getdata();
			}else if(type.equals("3")&&DemoApplication.isGLEFirst){
				getdata();
			}else if(type.equals("4")&&DemoApplication.isGLLFirst){
				getdata();
			}else if(type.equals("5")&&DemoApplication.isGLMFirst){
				getdata();
			}else{
				resList=manager.getStrategyObjData(this.context,type);
				//data 数据解析集合
				showList(resList);
			}
		}else{
			resList=manager.getStrategyObjData(this.context,type);
			//data 数据解析集合
			showList(resList);
		}
	}
	
	/**
	 * Runs after both a local read and a finished fetch. A null or empty list shows the
	 * placeholder. A fresh adapter replaces the previous one on every call.
	 */
	private void showList(ArrayList<HashMap<String, Object>> mList){
		if (view != null) {
			setContentShown(true);
		}
		if(mList!=null && mList.size()!=0){      //有数据
			linear_nothing.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			linear_nothing.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter = new MyAdapter(context,mList);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}
	
	private void getdata(){
		// Each call builds a new task. Calls from refresh and from the retry button can overlap,
		// and all of them write the shared resList field.
		TCTask m_getNewsTask = new TCTask();
		m_getNewsTask.setListener(mTaskListener);
		m_getNewsTask.execute();
	}
	
	@Override
	public void onRefresh() {
		// getdata() runs 2000 ms after the pull. refreshCompleted is called as soon as getdata
		// returns, which means the task has started but not finished.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getdata();
				listView.refreshCompleted();
			}
		}, 2000);
	}
	
	private class MyAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		private LayoutInflater mInflater;
		public MyAdapter(Context context, ArrayList<HashMap<String, Object>> mData) {
			this.mInflater = LayoutInflater.from(context);
			this.data = mData;
		}

		public int getCount() {
			return data != null ? data.size() : 0;
		}

		public Object getItem(int position) {
			return data != null ? data.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.item_wanfagonglue_list,null);
				holder.Pic = (ImageView) convertView.findViewById(R.id.Pic_gonglue);
				holder.info = (TextView) convertView.findViewById(R.id.Info_gonglue);
				holder.Title = (TextView) convertView.findViewById(R.id.Title_gonglue);
				holder.time = (TextView) convertView.findViewById(R.id.time_gonglue);

				convertView.setTag(holder);
				convertView.setPadding(0, 0, 0, 10);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every row map must hold Title, SmallContent, TitlePic and Id, because toString() is
			// called on each value directly.
			holder.Title.setText(data.get(position).get("Title").toString());
			holder.info.setText(data.get(position).get("SmallContent").toString());
			holder.time.setVisibility(View.GONE);
			// TitlePic may hold several paths separated by '|', and only the first is loaded.
			// Example: "a.jpg|b.jpg" splits into two entries, and a.jpg is shown.
			String imgUrl = data.get(position).get("TitlePic").toString();
			final  String id = data.get(position).get("Id").toString();
			String[] imgs=null;
			if(imgUrl!=null & imgUrl.split("\\|").length>0){
				imgs=imgUrl.split("\\|");
			}
			imageLoader.DisplayImage(imgs[0],holder.Pic, R.drawable.loading);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(context, WanfagonglueInfoActivity.class);
					// The row's Id is sent under the key "type", which WanfagonglueInfoActivity
					// reads as its lookup key.
					intent.putExtra("type", id);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			return convertView;
		}
	}
	
	class ViewHolder{
		private ImageView Pic;
		private TextView info;
		private TextView Title;
		private TextView time;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.clearCache();
	}
	
	/**
	 * The background step of a fetch. It reads the latest stored add-times for both strategy
	 * tables of this type and requests rows newer than them. The reply goes into resList, which
	 * onPostExecute reads.
	 */
	private class TCTask extends GenericTask {
	    @Override
	    protected TaskResult _doInBackground(TaskParams ... arg0) {

	    	try {
	    		Map<String, Object> time = manager.getNewGoodMaxAddTime(context,type);
	    		// resList is cleared first, so a JSON or HTTP failure leaves null and the task
	    		// reports FAILED instead of reusing the last list.
	    		resList=null;
	    		resList=manager.getStrategyListData(time.get("time_Strategy").toString(),time.get("time_StrategyObj").toString(),type);
	    	} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
	    	if(resList==null||resList.size()<1){
	    		return TaskResult.FAILED;
	    	}
	    	return resList.size() > 0 ? TaskResult.OK : TaskResult.AUTH_ERROR;
	    }
	}
	
	private TaskListener mTaskListener = new TaskAdapter() {
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (result == TaskResult.OK) {
				if(resList!=null&&resList.size()>0){
					// The reply is read as a list whose first map holds two row lists,
					// "listStrategy" and "listStrategyObj". Each is saved to its local table.
					manager.addStrategyData((ArrayList<HashMap<String, Object>>) resList.get(0).get("listStrategy"), context);
					manager.addStrategyObjData((ArrayList<HashMap<String, Object>>)resList.get(0).get("listStrategyObj"), context);
				}
			} else {
				Log.e("nothing","nothing");
			}
			// Whatever the result, the list is reread from the local store, so a failed fetch
			// still shows rows saved earlier.
			resList=manager.getStrategyObjData(context,type);
			// Clearing this category's flag stops onActivityCreated from fetching it again. The
			// flag is cleared after a failure too.
			if(type.equals("1")){
				DemoApplication.isGLTFirst=false;
			}else if(type.equals("2")){
				DemoApplication.isGLGFirst=false;
			}else if(type.equals("3")){
				DemoApplication.isGLEFirst=false;
			}else if(type.equals("4")){
				DemoApplication.isGLLFirst=false;
			}else if(type.equals("5")){
				DemoApplication.isGLMFirst=false;
			}
			showList(resList);
		}
	};

	/**
	 * The retry button forces a fetch regardless of the first-load flags.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			getdata();
			break;
		}
	}
}
