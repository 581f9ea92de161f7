/*
 * A pager page that lists news rows. When it is shown, it first loads rows from the local
 * DtDataManager1 cache into a MyNewsBaseAdapter, and it posts myRun for a network fetch only when
 * that cache is empty. myRun starts an m_getNewsTask, whose background step asks DtDataCom1 for
 * rows newer than the newest stored add time. Its listener then writes those rows to the cache,
 * rereads the whole list from there and refreshes the adapter. Footer pulls, the retry button and
 * the first load all go through myRun, while header pulls only redraw the current rows.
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

import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.main.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class fragment_jingqudongtai_news extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private Button btn_loading;
	private RelativeLayout loading_data, nothing_data;
	private ListView listView;
	private View v = null;
	private PullToRefreshView xmPtrv;
	private MyNewsBaseAdapter myNba;
	/**
	 * This class never writes it, so it only reads this gate on every visible hint.
	 */
	public static  boolean isLoad = true;
	private Handler myHd;
	/**
	 * mData backs the adapter and is replaced by a fresh cache read after each successful fetch.
	 * net_mData is written on the task's background thread and read by the listener when the task
	 * completes.
	 */
	private ArrayList<HashMap<String, Object>> mData,net_mData;
	
	/**
	 * When true, myRun also ends the footer spinner. It is set by footer pulls and the first load,
	 * and cleared in onPostExecute.
	 */
	private boolean handleFooterRefresh = false;

	/**
	 * The button, footer pulls and the hint all post this one instance, so removeCallbacks(myRun)
	 * cancels whichever is still queued. getData only starts the task, so the footer spinner ends
	 * before the fetch returns.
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
		// The page's pager is passed only as a layout reference and the view is not attached. This
		// lets the view be built before onCreateView and kept across view rebuilds.
		v = inflater.inflate(R.layout.fragment_jingqudongtai_news,
				(ViewGroup) getActivity().findViewById(R.id.myVpg), false);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same view instance is returned every time, so its children are first removed from
		// any old parent before it goes to a new container.
		ViewGroup p = (ViewGroup) v.getParent();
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
		myNba = new MyNewsBaseAdapter(v.getContext());
		listView.setAdapter(myNba);
		xmPtrv.setOnHeaderRefreshListener(this);
		xmPtrv.setOnFooterRefreshListener(this);
	}

	// 懒加载
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The Handler is made on the first call, on the calling thread's looper, which is the main
		// thread for fragment callbacks. It is kept, so a later call cancels what it posted.
		if (myHd == null) {
			myHd = new Handler();
		}
		// Loads only on a shown hint once the page is added; the static isLoad flag is shared by
		// every instance.
		if (isVisibleToUser && isAdded() && isLoad) {
			nothing_data.setVisibility(View.GONE);
			loading_data.setVisibility(View.GONE);
			System.out.println("1==================================");
			// The memory list comes first, then the cache, and the network is asked only when both
			// are empty.
			if (mData == null || mData.size() == 0) {
				DtDataManager1 dtDataManager = new DtDataManager1();
				mData = dtDataManager.getDtNewsData(v.getContext());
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
		}
		else {
			// Hiding the page only drops a queued myRun; a task that has already started still
			// runs to completion.
			myHd.removeCallbacks(myRun);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		handleFooterRefresh = true;
		// With the two-second delay the footer spinner stays visible; pausing or hiding the page
		// before it elapses cancels the fetch.
		myHd.postDelayed(myRun, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull does no fetch: after two seconds it hands the same rows back to the
		// adapter and closes the header.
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
		if (view.getId() == R.id.button1) {
			myHd.post(myRun);
		}
	}

	@Override
	public void onPause() {
		System.out.println("onPause-1==================================");
		super.onPause();
		myHd.removeCallbacks(myRun);
		// Closes a footer spinner whose queued fetch was just cancelled.
		xmPtrv.onFooterRefreshComplete();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The first load runs as if from a footer pull, so myRun also calls
		// onFooterRefreshComplete.
		handleFooterRefresh = true;
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private TaskListener mGetNewsTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			nothing_data.setVisibility(View.GONE);
			// The full-page loading view appears only while nothing is listed yet; otherwise the
			// fetch runs behind the existing rows.
			if (mData == null || mData.size()<=0) {
				loading_data.setVisibility(View.VISIBLE);
			} else {
				loading_data.setVisibility(View.GONE);
			}
			super.onPreExecute(task);

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (result == TaskResult.OK) {
				DtDataManager1 dtm1 = new DtDataManager1();
				// New rows go to the cache first and the list is then reread from it, so the cache
				// decides what is shown and in what order.
				dtm1.addDtNewsData(net_mData, v.getContext());
				
				if (mData != null) {
					for (int i = 0; i < net_mData.size(); i++) {
						mData.add(net_mData.get(i));
					}
					
					mData.clear();
				}
				
				mData = dtm1.getDtNewsData(v.getContext());
				
				myNba.setData(mData);
				myNba.notifyDataSetChanged();
				nothing_data.setVisibility(View.GONE);
			} else {
				// On FAILED, an empty list shows the no-data view with its retry button; otherwise
				// a toast appears and the old rows stay.
				if (mData == null || mData.size()<=0) {
					nothing_data.setVisibility(View.VISIBLE);
				} else {						
					Toast.makeText(getActivity(), "未获取更多数据", Toast.LENGTH_SHORT)
							.show();
					nothing_data.setVisibility(View.GONE);
				}
			}
			loading_data.setVisibility(View.GONE);	
			// Drops any myRun queued during the fetch, and resets the footer flag so a later
			// button retry skips onFooterRefreshComplete.
			myHd.removeCallbacks(myRun);
			handleFooterRefresh = false;
		}

	};

	private void getData() {
		m_getNewsTask task = new m_getNewsTask();
		task.setListener(mGetNewsTaskListener);
		task.execute();
	}

	private class m_getNewsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			DtDataCom1 dtc = new DtDataCom1();
			DtDataManager1 dtdm = new DtDataManager1();
			// The newest stored add time is the lower bound of the request, so only newer rows are
			// asked for; when nothing is stored, "1" is sent.
			String time = dtdm.getDtNewsMaxAddTime(v.getContext());
			if (time == null) {
				time = "1";
			}
			// Reset before the call so a thrown exception leaves null rather than the previous
			// batch.
			net_mData = null;
			try {
				net_mData = dtc.getDtNewsListData(time);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
			// Exceptions are only logged and leave no rows. OK needs at least one row, so an empty
			// reply counts as FAILED.
			if (net_mData != null && net_mData.size() > 0) {
				return TaskResult.OK;
			} else {
				return TaskResult.FAILED;
			}
		}
	}
}
