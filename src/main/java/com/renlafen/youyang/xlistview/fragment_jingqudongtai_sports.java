/*
 * A pager page that lists activity rows from DtDataManager1 through a MySportsBaseAdapter. A
 * visible hint shows cached rows, and it posts myRun for a network fetch only when memory and
 * cache are both empty. myRun starts an m_getNewsTask that asks DtDataCom1 for rows newer than the
 * newest stored add time. On success the listener stores them and rereads the full list from the
 * cache. Loading starts only from setUserVisibleHint, the retry button or a footer pull; header
 * pulls just redraw what is already held.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class fragment_jingqudongtai_sports extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private  Button btn_loading;
	private  RelativeLayout loading_data,nothing_data;
	private ListView listView;
	private View v = null;
	private PullToRefreshView xmPtrv;
	private MySportsBaseAdapter myNba;
	/**
	 * This class never assigns it, so every visible hint checks the same static value.
	 */
	public static boolean isLoad = true;

	private Handler myHd;
	private ArrayList<HashMap<String, Object>> mData;
	/**
	 * Filled on the task's background thread and read by onPostExecute; it holds null after a
	 * thrown error.
	 */
	private ArrayList<HashMap<String, Object>> net_mData;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Tells myRun to end the footer spinner; it is set by footer pulls and cleared when a fetch
	 * completes.
	 */
	private boolean handleFooterRefresh = false;

	/**
	 * One shared instance, so a single removeCallbacks(myRun) cancels a queued fetch from any
	 * source. The footer spinner ends as soon as the task starts, not when it finishes.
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
		// Inflated once without attaching, so the root view can be built before onCreateView and
		// reused.
		v = inflater.inflate(R.layout.fragment_jingqudongtai_sports,
				(ViewGroup) getActivity().findViewById(R.id.myVpg), false);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches the kept view from a previous parent before it is handed to a new container.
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
		myNba = new MySportsBaseAdapter(v.getContext());
		listView.setAdapter(myNba);
		xmPtrv.setOnHeaderRefreshListener(this);
		xmPtrv.setOnFooterRefreshListener(this);

	}

	// 懒加载
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The Handler is created on the calling thread's looper on the first hint call and kept,
		// so a later call cancels what it posted.
		if (myHd == null) {
			myHd = new Handler();
		}
		// Loads only on a shown hint once the page is added; isLoad is static and shared across
		// instances.
		if (isVisibleToUser && isAdded() && isLoad) {
			nothing_data.setVisibility(View.GONE);
			loading_data.setVisibility(View.GONE);
			System.out.println("2==================================");
			// Argument 0 is passed both here and after a fetch, so both reads use the same cache
			// query.
			if (mData == null || mData.size() == 0) {
				DtDataManager1 dtDataManager = new DtDataManager1();
				mData = dtDataManager.getDtActivityData(v.getContext(), 0);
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
			// Only a queued myRun is removed; a task that is already running still completes and
			// updates the list.
			myHd.removeCallbacks(myRun);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		handleFooterRefresh = true;
		// Two seconds later the fetch starts, unless onPause or a hidden hint cancels it first.
		myHd.postDelayed(myRun, 2000);
	}
@Override
public void onHeaderRefresh(PullToRefreshView view) {
	// No network call is made here: the current rows are given back to the adapter and the header
	// closes after two seconds.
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
		System.out.println("onPause-2==================================");
		super.onPause();
		myHd.removeCallbacks(myRun);
		// Ends a footer spinner whose fetch may have just been cancelled.
		xmPtrv.onFooterRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private TaskListener mGetNewsTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			nothing_data.setVisibility(View.GONE);
			// The full-page loading view is shown only while the list is empty.
			if (mData == null || mData.size() <= 0) {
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
				// Rows are stored first and the displayed list is then rebuilt from the cache, so
				// the cache decides content and order.
				dtm1.addDtActivityData(net_mData, v.getContext());

				if (mData != null) {
					for (int i = 0; i < net_mData.size(); i++) {
						mData.add(net_mData.get(i));
					}

					mData.clear();
				}

				mData = dtm1.getDtActivityData(v.getContext(), 0);

				myNba.setData(mData);
				myNba.notifyDataSetChanged();
				nothing_data.setVisibility(View.GONE);
			} else {
				// With nothing listed, the no-data view with its retry button appears; with rows
				// present, a toast says no more data was found.
				if (mData == null || mData.size()<=0) {
					nothing_data.setVisibility(View.VISIBLE);
				} else {						
					Toast.makeText(v.getContext(), "未获取更多数据", Toast.LENGTH_SHORT)
							.show();
					nothing_data.setVisibility(View.GONE);
				}				
			}
			loading_data.setVisibility(View.GONE);	
			// Removes any myRun queued while the task ran, and clears the footer flag so a later
			// retry does not close the footer.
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
			// Only rows newer than the stored maximum add time are requested; an empty cache falls
			// back to "1".
			String time = dtdm.getDtActivityMaxAddTime(v.getContext());
			if (time == null) {
				time = "1";
			}
			// Cleared first so a failed request cannot leave an earlier batch to be stored again.
			net_mData = null;
			try {
				net_mData = dtc.getDtActivityListData(time);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
			// Errors are only logged and leave no rows. An empty or null reply yields FAILED, which
			// leads to the toast.
			if (net_mData != null && net_mData.size() > 0) {
				return TaskResult.OK;
			} else {
				return TaskResult.FAILED;
			}
		}
	}
	
}
