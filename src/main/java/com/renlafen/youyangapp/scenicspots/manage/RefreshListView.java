/*
 * ListView whose header can be pulled down to ask for a refresh. The header starts hidden by a top
 * padding equal to minus its height. Touch events drive the state from NONE through PULL and
 * RELEASE to REFRESHING, and onRefresh runs when the finger lifts past the threshold.
 * refreshCompleted returns the list to NONE. The time of each completed refresh is saved in
 * preferences under the list's type and shown in the header.
 */
package com.renlafen.youyangapp.scenicspots.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的 ListView；type 区分各个列表，头部显示该列表上次刷新的时间
 */
public class RefreshListView extends ListView {

	/**
	 * NONE means hidden. PULL means dragged but not far enough. RELEASE means far enough that
	 * lifting refreshes. REFRESHING means the header is held open until refreshCompleted.
	 */
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private TextView tip;
	private TextView lastUpdateTime;
	private View arrow;
	private ProgressBar progress;
	private int headerHeight;
	private boolean isRemark;
	private int startY;
	private int state = NONE;
	private String type = "";
	private IRefreshListener iRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.header_layout, null);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdateTime = (TextView) header.findViewById(R.id.lastupdate_time);
		arrow = header.findViewById(R.id.arrow);
		progress = (ProgressBar) header.findViewById(R.id.progress);
		View content = header.findViewById(R.id.layout_header);
		// Uses the height declared in the layout, because the header has not been measured yet.
		headerHeight = content.getLayoutParams().height;
		setTopPadding(-headerHeight);
		addHeaderView(header);
	}

	private void setTopPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
	}

	public void setInterface(IRefreshListener iRefreshListener) {
		this.iRefreshListener = iRefreshListener;
	}

	public void setType(String type) {
		this.type = type;
		// Shows the time that an earlier refreshCompleted saved for this type, or empty text if
		// none was saved.
		lastUpdateTime.setText(prefs().getString(type, ""));
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the gesture starts with position 0 visible, that is,
			// with the list at its top.
			if (getFirstVisiblePosition() == 0) {
				isRemark = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting in RELEASE starts a refresh, and lifting in PULL hides the header again. In
			// the other states nothing changes here.
			if (state == RELEASE) {
				state = REFRESHING;
				reflashViewByState();
				if (iRefreshListener != null) {
					iRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				state = NONE;
				reflashViewByState();
			}
			isRemark = false;
			break;
		}
		// The event always goes on to ListView, so normal scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}

	private void onMove(MotionEvent ev) {
		// Ignored unless the gesture started at the top, and also while a refresh is running.
		if (!isRemark || state == REFRESHING) {
			return;
		}
		int space = (int) ev.getY() - startY;
		// Dragging back to or above the start point hides the header and resets the state.
		if (space <= 0) {
			if (state != NONE) {
				state = NONE;
				reflashViewByState();
			}
			return;
		}
		// With headerHeight 80, a 50 px drag gives padding -30 and PULL. A 120 px drag gives
		// padding 40 and, being over 110, RELEASE.
		setTopPadding(space - headerHeight);
		state = space > headerHeight + 30 ? RELEASE : PULL;
		tip.setText(state == RELEASE ? "松开可以刷新！" : "下拉可以刷新！");
	}

	private void reflashViewByState() {
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == REFRESHING) {
			// Padding 0 shows the whole header while refreshing; in any other state the header is
			// hidden again.
			setTopPadding(0);
			tip.setText("正在刷新...");
		} else {
			setTopPadding(-headerHeight);
			tip.setText("下拉可以刷新！");
		}
	}

	/** 刷新完成：头部复原并记下这次刷新的时间 */
	public void refreshCompleted() {
		// The owner must call this when its refresh ends; until then the state stays REFRESHING
		// and onMove ignores every pull.
		state = NONE;
		isRemark = false;
		reflashViewByState();
		String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date());
		// commit writes synchronously, so the time is stored before the header shows it.
		prefs().edit().putString(type, time).commit();
		lastUpdateTime.setText(time);
	}

	public interface IRefreshListener {
		void onRefresh();
	}
}
