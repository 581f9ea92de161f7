/*
 * Shows a grid of video entries that come first from a local store and then from the server, with
 * pull-down and pull-up refresh. The view is inflated once in onCreate and returned again on each
 * onCreateView. A visible hint, a footer pull or the retry button posts myRun on myHd. myRun
 * starts an m_getNewsTask, whose listener saves the fetched rows to the store, reloads mData from
 * it and rebinds the adapter. handleFooterRefresh is the state shared by the footer pull, myRun
 * and the listener.
 */
package com.renlafen.youyang.xlistview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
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

/**
 * 实现带头部和尾部的刷新
 */
public class fragment_jingqudongtai_videos extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	GridView mGridView;
	private ArrayList<HashMap<String, Object>> net_mData; // 从服务器读取出来的数据
	private ArrayList<HashMap<String, Object>> mData; // 将要显示在页面上的数据
	private MyVideosBaseAdapter myNba; // 自定义的数据显示适配器
	/**
	 * Set by a footer pull so that myRun closes the footer refresh; onPostExecute clears it again.
	 */
	private boolean handleFooterRefresh;
	private Handler myHd;
	private PullToRefreshView xmPtrv;
	private View v = null;
	public static boolean isLoad = true; // 定义状态，判断页面是否显示时才去读取服务器数据
	private RelativeLayout nothing_data, loading_data; // “没有取到数据”布局和loading布局
	private Button btn_loading; // 实现点击页面时读取服务器数据
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");// 刷新时间格式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		// Inflated once, with the activity's pager as layout parent but not attached, so the same
		// view and its filled grid outlive each rebuild of the fragment's view.
		v = mInflater.inflate(R.layout.fragment_jingqudongtai_videos1,
				(ViewGroup) getActivity().findViewById(R.id.myVpg), false);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 从旧的父布局中移除视图
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			// This clears every child of that parent, not only v.
			p.removeAllViewsInLayout();
		}
		return v;
	}

	// 初始化控件
	private void init() {
		xmPtrv = (PullToRefreshView) v.findViewById(R.id.xmPtrv);
		xmPtrv.setEnablePullTorefresh(true);
		mGridView = (GridView) v.findViewById(R.id.gridview);
		
		nothing_data = (RelativeLayout) v.findViewById(R.id.nothing_data);
		loading_data = (RelativeLayout) v.findViewById(R.id.loading_data);
		btn_loading = (Button) v.findViewById(R.id.button1);
		btn_loading.setOnClickListener(this);
		myNba = new MyVideosBaseAdapter(v.getContext());
		mGridView.setAdapter(myNba);
		xmPtrv.setOnHeaderRefreshListener(this);
		xmPtrv.setOnFooterRefreshListener(this);
	}

	// 监听当前页面的状态
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The Handler is made on the first visibility change and kept, so a later call cancels
		// what it posted. myHd stays null until this first runs, and the footer, click and pause
		// paths rely on it.
		if (myHd == null) {
			myHd = new Handler();
		}
		// Loads only on a shown hint once the page is added. isLoad is static, so every instance
		// of this class shares it.
		if (isVisibleToUser && isAdded() && isLoad) {
			nothing_data.setVisibility(View.GONE);
			loading_data.setVisibility(View.GONE);
			System.out.println("3==================================");

			// Cached rows are tried first, and the network is asked only when the store also has
			// none, as on a first visit with an empty store.
			if (mData == null || mData.size() == 0) {
				DtDataManager1 av1 = new DtDataManager1();
				mData = av1.getDtVideoData(v.getContext());
				if (mData == null || mData.size() == 0) {
					myHd.post(myRun);// 不加这句就可以实现首次进入不实现异步任务方法
				} else {
					if (mData != null && mData.size() > 0) {
						myNba.setData(mData);
						myNba.notifyDataSetChanged();
						nothing_data.setVisibility(View.GONE);
					}
				}
			} else {
				if (mData != null && mData.size() > 0)
					nothing_data.setVisibility(View.GONE);
			}
		} else {

			// When the page is hidden or isLoad is false, a fetch still waiting on myHd is
			// dropped; a task already running is not stopped.
			myHd.removeCallbacks(myRun);
		}
	}

	// 实现上拉监听
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		this.handleFooterRefresh = true;
		// The fetch starts 2000 ms after the pull. myRun then closes the footer as soon as the
		// task is started, before its result arrives.
		myHd.postDelayed(myRun, 2000);
	}

	// 实现下拉监听
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down does not reach the network: after 2000 ms it rebinds the rows already in mData
		// and closes the header.
		myHd.postDelayed(new Runnable() {
			@Override
			public void run() {
				myNba.setData(mData);
				myNba.notifyDataSetChanged();
				xmPtrv.onHeaderRefreshComplete();
			}
		}, 2000);
	}

	// vpg中触发加载
	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.button1) {
			myHd.post(myRun);
		}
	}

	// 异步读取网络数据的方法
	private Runnable myRun = new Runnable() {
		@Override
		public void run() {
			getData();
			if (handleFooterRefresh)
				xmPtrv.onFooterRefreshComplete();
		}
	};

	@Override
	public void onPause() {
		System.out.println("onPause-3==================================");
		super.onPause();
		// Drops a queued fetch so it cannot start while paused, and closes any open footer
		// refresh.
		myHd.removeCallbacks(myRun);
		xmPtrv.onFooterRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 异步方法Read data from the network
	private void getData() {
		m_getNewsTask m_getNewsTask1 = new m_getNewsTask();
		m_getNewsTask1.setListener(mGetNewsTaskListener);
		m_getNewsTask1.execute();
	}

	// 异步读取服务器数据任务
	private class m_getNewsTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			DtDataCom1 Avdc = new DtDataCom1();
			DtDataManager1 Avdm = new DtDataManager1();
			// The latest stored add time is sent as the request value; when the store returns
			// null, "1" is sent instead.
			String dtvedios_time = Avdm.getDtVideoMaxAddTime(v.getContext());
			if (dtvedios_time == null) {
				dtvedios_time = "1";
			}

			// Written here on the task's worker and read in onPostExecute; it is reset first so
			// that a failed request cannot pass on the previous request's rows.
			net_mData = null;
			try {
				// Exceptions are only printed and leave no rows.
				net_mData = Avdc.getDtVideoListData(dtvedios_time);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
			// An empty list also counts as failure, so the listener shows the empty layout or a
			// toast instead of rebinding.
			if (net_mData == null || net_mData.size() <= 0) {
				return TaskResult.FAILED;
			} else
				return TaskResult.OK;

		}
	}

	// 异步读取服务器数据任务的监听器
	private TaskListener mGetNewsTaskListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			nothing_data.setVisibility(View.GONE);
			// The loading layout covers only an empty grid; when rows are on screen, the fetch
			// runs without it.
			if (mData == null || mData.size() <= 0)
				loading_data.setVisibility(View.VISIBLE);
			else
				loading_data.setVisibility(View.GONE);
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (result == TaskResult.OK) {

				DtDataManager1 av1 = new DtDataManager1();
				// Rows are saved before the grid refreshes, so the next visible load and the next
				// request's add time both see them.
				av1.addDtVideoData(net_mData, v.getContext());

				if (mData != null) {
					for (int i = 0; i < net_mData.size(); i++) {

						mData.add(net_mData.get(i));

					}
					mData.clear();
				}
				// mData is replaced by a full read of the store, so the grid shows every stored
				// row, the new ones included.
				mData = av1.getDtVideoData(v.getContext());
				myNba.setData(mData);
				myNba.notifyDataSetChanged();

				nothing_data.setVisibility(View.GONE);
			} else {
				// 表示没有取到数据，但是有数据
				if (mData != null && mData.size() > 0) {
					Toast.makeText(v.getContext(), "未获取更多数据",
							Toast.LENGTH_SHORT).show();
					nothing_data.setVisibility(View.GONE);

				} else {
					nothing_data.setVisibility(View.VISIBLE);
				}
			}
			// Runs on both outcomes: it hides loading, drops any fetch queued meanwhile and clears
			// the footer flag for the next pull.
			loading_data.setVisibility(View.GONE);
			myHd.removeCallbacks(myRun);
			handleFooterRefresh = false;

		}
	};
}
