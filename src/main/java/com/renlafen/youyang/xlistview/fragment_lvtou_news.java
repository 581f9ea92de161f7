/*
 * Shows a list of news rows in a pull-to-refresh list. Rows are read first from LtDataManager's
 * local store; when the store is empty, a GenericTask asks LtDataCom for rows newer than the
 * store's latest add time. setUserVisibleHint, a footer pull and the button all post the shared
 * Runnable myRun on myHd, and myRun starts the task. The task's listener saves new rows, reloads
 * mData from the store and switches the empty and loading panels. The view is inflated once in
 * onCreate and returned from every onCreateView, so widgets found in init stay valid.
 */
package com.renlafen.youyang.xlistview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renlafen.youyang.datamanager.LtDataCom;
import com.renlafen.youyang.datamanager.LtDataManager;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class fragment_lvtou_news extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private PullToRefreshView xmPtrv;
	private ListView listView;
	/**
	 * Root view inflated once in onCreate; the task also uses its context to reach the data store.
	 */
	private View v = null;
	public static boolean isLoad = true;
	private Button btn_loading;
	/**
	 * Rows the adapter shows: null until the first visible load, then replaced by a fresh read
	 * from the store after each successful request.
	 */
	private ArrayList<HashMap<String, Object>> mData;
	/**
	 * Batch from the last request, written in the task's background step and read in
	 * onPostExecute.
	 */
	private ArrayList<HashMap<String, Object>> net_mData;
	private MyNews1BaseAdapter myNba;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private Handler myHd;
	/**
	 * Set by a footer pull so myRun also ends the footer spinner; onPostExecute clears it so a
	 * later button or visibility load leaves the footer alone.
	 */
	private boolean handleFooterRefresh;
	private RelativeLayout nothing_data, loading_data;

	/**
	 * A single shared instance, so removeCallbacks can cancel it while it is still queued. The
	 * footer spinner ends as soon as the request starts, not when its result arrives.
	 */
	private Runnable myRun = new Runnable() {

		@Override
		public void run() {
			getData();
			if (handleFooterRefresh) {
				xmPtrv.onFooterRefreshComplete();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// attachToRoot false gives the view layout params from the pager container without adding
		// it there.
		v = inflater.inflate(R.layout.fragment_lvtou_news,
				(ViewGroup) getActivity().findViewById(R.id.myVpg), false);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 复用onCreate中创建的视图，先从旧的父布局中移除
		ViewGroup p = (ViewGroup) v.getParent();
		// A view that still has a parent cannot be added again, and Android throws if it is; this
		// removes every child of the old parent, v included.
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return v;
	}

	private void init() {
		xmPtrv = (PullToRefreshView) v.findViewById(R.id.xmPtrv);
		xmPtrv.setEnablePullTorefresh(true);
		listView = (ListView) v.findViewById(R.id.listView);
		nothing_data = (RelativeLayout) v.findViewById(R.id.nothing_data);
		loading_data = (RelativeLayout) v.findViewById(R.id.loading_data);
		btn_loading = (Button) v.findViewById(R.id.button1);
		btn_loading.setOnClickListener(this);
		myNba = new MyNews1BaseAdapter(v.getContext());
		listView.setAdapter(myNba);
		xmPtrv.setOnHeaderRefreshListener(this);
		xmPtrv.setOnFooterRefreshListener(this);

	}

	/**
	 * myHd is created only here, on the first call, and kept so a later call cancels what it
	 * posted; the refresh callbacks, onClick and onPause need this to have run once first.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (myHd == null) {
			myHd = new Handler();
		}
		// Loads only on a shown hint once the page is added. isLoad is static, so it switches
		// loading for every instance of this fragment at once.
		if (isVisibleToUser && isAdded() && isLoad) {
			nothing_data.setVisibility(View.GONE);
			loading_data.setVisibility(View.GONE);
			System.out.println("1==================================");
			// Example: on the first visible hint mData is null, so the store is read; 0 rows posts
			// myRun and a request, while any stored rows are shown with no request.
			if (mData == null || mData.size() == 0) {
				LtDataManager manager = new LtDataManager();
				mData = manager.getLtNewsData(v.getContext());
				if (mData == null || mData.size() == 0) {
					myHd.post(myRun);
				} else if (mData != null && mData.size() > 0) {
					myNba.setData(mData);
					myNba.notifyDataSetChanged();
					nothing_data.setVisibility(View.GONE);
				}
			} else if (mData != null && mData.size() > 0) {
				nothing_data.setVisibility(View.GONE);
			}

		} else {
			// Cancels only a queued myRun that has not run yet; a task already executing still
			// delivers its result.
			myHd.removeCallbacks(myRun);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		handleFooterRefresh = true;
		// The request starts 2000 ms after the pull.
		myHd.postDelayed(myRun, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull makes no request; after 2000 ms it only rebinds the current mData and ends
		// the header spinner.
		myHd.postDelayed(new Runnable() {

			@Override
			public void run() {
				myNba.setData(mData);
				myNba.notifyDataSetChanged();
				xmPtrv.onHeaderRefreshComplete();
			}
		}, 2000);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			// Posts with no delay and leaves handleFooterRefresh as it is.
			myHd.post(myRun);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		System.out.println("onPause-1==================================");
		super.onPause();
		// Stops a delayed footer-pull request from firing while paused, and ends any footer
		// spinner still showing.
		myHd.removeCallbacks(myRun);
		xmPtrv.onFooterRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// 更新的网络请求 <---------------------------------------------------->
	private void getData() {
		m_getNewsTask m_getNewsTask1 = new m_getNewsTask();
		m_getNewsTask1.setListener(mGetNewsTaskListener);
		m_getNewsTask1.execute();
	}

	/**
	 * 框架网络连接任务（新闻）
	 */
	private class m_getNewsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			LtDataCom dataCom = new LtDataCom();
			LtDataManager manager = new LtDataManager();

			String ltnews_time = manager.getLtNewsMaxAddTime(v.getContext());
			// When the store has no add time, "1" is sent instead.
			if (ltnews_time == null) {
				ltnews_time = "1";
			}
			// Cleared first so that a thrown exception cannot leave the previous batch to be
			// judged as this call's result.
			net_mData = null;
			try {
				net_mData = dataCom.getLtNewsListData(ltnews_time);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
			// An empty reply counts as FAILED, the same as a parse or HTTP error, which leaves no rows.
			return net_mData != null && net_mData.size() > 0 ? TaskResult.OK
					: TaskResult.FAILED;
		}

	}

	/**
	 * 框架网络连接监听器
	 */
	private TaskListener mGetNewsTaskListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			nothing_data.setVisibility(View.GONE);
			// The loading panel covers the list only when no rows are shown yet.
			if (mData == null || mData.size() <= 0) {
				loading_data.setVisibility(View.VISIBLE);
			} else {
				loading_data.setVisibility(View.GONE);
			}
			super.onPreExecute(task);
		}

		@SuppressWarnings({ "unused", "unchecked" })
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (result == TaskResult.OK) {
				LtDataManager manager = new LtDataManager();
				// New rows go into the store first and the list is then read back from it, so it
				// shows all stored rows, not just this batch.
				manager.addLtNewsData(net_mData, v.getContext());
				if (mData != null) {
					for (int i = 0; i < net_mData.size(); i++) {
						mData.add((HashMap<String, Object>) net_mData.get(i));
					}
					mData.clear();
				}
				mData = manager.getLtNewsData(v.getContext());
				myNba.setData(mData);
				myNba.notifyDataSetChanged();
				nothing_data.setVisibility(View.GONE);
			} else if (mData == null || mData.size() <= 0) {
				nothing_data.setVisibility(View.VISIBLE);
			} else if (mData != null && mData.size() > 0) {
				Toast.makeText(getActivity(), "未获取更多数据",
						Toast.LENGTH_SHORT).show();
				nothing_data.setVisibility(View.GONE);
			}
			// These steps run for every result: the loading panel hides, a queued myRun is dropped
			// and the footer flag is cleared.
			loading_data.setVisibility(View.GONE);
			myHd.removeCallbacks(myRun);
			handleFooterRefresh = false;
		}

	};

}
