/*
 * Vertical layout holding a hidden header, the wrapped AdapterView and a footer. It drives every
 * pull by changing only the header's top margin, which shifts all the children together. Touches
 * are taken over only when isRefreshViewScroll finds the list at its top and pulled down, or at
 * its bottom and pulled up. onTouchEvent then moves the margin and relabels the header or footer.
 * On release the view either snaps back or starts refreshing and calls the listener. The caller
 * must call onHeaderRefreshComplete or onFooterRefreshComplete, because new pulls are refused
 * while either end is refreshing.
 */
package com.renlafen.youyang.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 包住一个 ListView 或 GridView：在顶部下拉松开刷新，在底部上拉松开加载更多
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Label states shared by the header and footer; PULL_DOWN, PULL_UP and PULL_NONE below instead
	 * record the direction of the current gesture.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 0;
	private static final int PULL_NONE = -1;

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mLastMotionY;
	private int mHeaderState;
	private int mFooterState;
	private int mPullState;
	private boolean mEnablePullTorefresh = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		// Taken from the layout's fixed height, so the header layout needs an explicit pixel
		// height; a match or wrap value would be a negative constant here.
		mHeaderViewHeight = mHeaderView.getLayoutParams().height;
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative margin equal to the height hides the header above the top edge; a margin of 0
		// shows it fully.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterViewHeight = mFooterView.getLayoutParams().height;
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		// Added after the inflated children, so the footer comes last, below the list, just as the
		// header added in the constructor comes first.
		addView(mFooterView);
		// Keeps the last AdapterView child found; with none, isRefreshViewScroll refuses and no
		// pull starts.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a pull at a list edge is taken over; any other move goes on to the child, so
			// the list scrolls normally.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			mLastMotionY = y;
			// 没有子控件接住按下事件时，这里才判断拉动方向
			if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
				break;
			}
			// The new margin decides the label. Pulling down, a margin of 0 or more means the
			// header is fully out. Pulling up with a 60 px header and a 50 px footer, a margin of
			// -110 or lower means the footer is fully out.
			int topMargin = changingHeaderViewTopMargin(deltaY);
			if (mPullState == PULL_DOWN) {
				setHeaderState(topMargin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else if (mPullState == PULL_UP) {
				setFooterState(Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight
						? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel either commits the pull or restores the resting margin, which is
			// minus the header height.
			int margin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN) {
				if (margin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP) {
				if (Math.abs(margin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		return true;
	}

	/** 列表在顶部且向下拉，或在底部且向上拉时，由本控件接管触摸 */
	private boolean isRefreshViewScroll(int deltaY) {
		// Refused while either end is refreshing, when there is no list, or when there is no
		// vertical motion; on success it also records the pull direction in mPullState.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView == null || deltaY == 0) {
			return false;
		}
		if (deltaY > 0) {
			if (!mEnablePullTorefresh) {
				return false;
			}
			// An empty list counts as being at the top; otherwise the first visible item must be
			// the adapter's first and not scrolled above the top padding.
			View child = mAdapterView.getChildAt(0);
			if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop())) {
				mPullState = PULL_DOWN;
				return true;
			}
		} else {
			// An empty list counts as being at the bottom; otherwise the last child must end
			// inside the view and be the adapter's last item.
			View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			if (lastChild == null || (lastChild.getBottom() <= mAdapterView.getHeight()
					&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1)) {
				mPullState = PULL_UP;
				return true;
			}
		}
		return false;
	}

	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// A drag moves the margin by three tenths of the finger distance. The int cast truncates
		// toward zero, so at margin -60 a 1 px drag down gives -59, but a 1 px drag up leaves -60.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// 下拉时不能把头部拉到顶部以上，上拉时不能把它拉回下面
		if (deltaY > 0 && mPullState == PULL_UP && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			// Once the margin is back within the header height, reverse motion stops instead of
			// pulling the other way; the next guard does the same for a downward pull.
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void headerRefreshing() {
		setHeaderState(REFRESHING);
		// Margin 0 holds the header fully open while refreshing, and the REFRESHING state blocks
		// new pulls until onHeaderRefreshComplete.
		setHeaderTopMargin(0);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		setFooterState(REFRESHING);
		// Holds the list raised by the header height plus the footer height, so the footer stays
		// visible while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mHeaderProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderTextView.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mFooterProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mFooterTextView.setText(state == REFRESHING ? R.string.pull_to_refresh_footer_refreshing_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		// The update time is stamped only when a header refresh was in progress, in local time as
		// year-month-day hour:minute.
		if (mHeaderState == REFRESHING) {
			mHeaderUpdateTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		}
		setHeaderState(PULL_TO_REFRESH);
	}

	public void onFooterRefreshComplete() {
		// Restoring the resting margin drops the footer back below the list.
		setHeaderTopMargin(-mHeaderViewHeight);
		setFooterState(PULL_TO_REFRESH);
	}

	/**
	 * Turns off only pull-down refresh; pull-up loading still works.
	 */
	public void setEnablePullTorefresh(boolean enable) {
		mEnablePullTorefresh = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
