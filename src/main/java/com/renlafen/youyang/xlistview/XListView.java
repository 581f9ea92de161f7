/*
 * ListView with a pull-down header and a pull-up footer, both resized by onTouchEvent while the
 * list still scrolls normally. At the top, a downward drag grows the header's visible height;
 * releasing past the content height calls onRefresh and keeps the header open until stopRefresh.
 * At the bottom, with loading enabled, an upward drag grows the footer's bottom margin; releasing
 * past 50 px, or clicking the footer, calls onLoadMore once until stopLoadMore.
 */
package com.renlafen.youyang.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;

/**
 * 下拉刷新、上拉加载更多的 ListView
 */
public class XListView extends ListView {

	/**
	 * Finger distance is divided by this, so a 90 px drag changes the header or footer by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 marks that no position is recorded; the next event then seeds it, so that event's delta
	 * is zero.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		// ListView 把高度 0 当作未设高度，故可见高度设在外层 LinearLayout 里的头部上
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, ViewGroup.LayoutParams.MATCH_PARENT, 0);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		// The natural content height, read from the layout, so the header layout needs a fixed
		// pixel height; a visible height above it arms a refresh.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(header);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Loading is off by default: the footer content is hidden and not clickable until the
		// caller enables it.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，保证它在最后
		if (!mFooterAdded) {
			// Adding the footer before super.setAdapter lets the list include it when it wraps the
			// new adapter.
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(R.string.xlistview_footer_hint_normal, false);
			// Clicking the footer starts loading, just as a pull past the threshold does.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Collapses the header to zero; the flag is cleared first so that the arrow and the
			// normal hint return.
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(R.string.xlistview_footer_hint_normal, false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0, so dragging up past the closed position leaves the header closed.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		// mPullRefreshing must already hold its new value here, because the arrow, spinner and
		// hint are all chosen from it.
		boolean ready = lp.height > mHeaderHeight;
		mHeaderArrow.setVisibility(mPullRefreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private int getFooterPull() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterPull(int pull) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Clamped at 0; while loading, the hint keeps its loading look, and otherwise a margin
		// above 50 px shows the ready hint.
		lp.bottomMargin = Math.max(0, pull);
		mFooterContent.setLayoutParams(lp);
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(lp.bottomMargin > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal, false);
		}
	}

	private void setFooterState(int hint, boolean loading) {
		mFooterHint.setText(hint);
		mFooterHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void startLoadMore() {
		// Repeated triggers while a load is pending are ignored until stopLoadMore clears the
		// flag.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(R.string.xlistview_footer_hint_normal, true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// getCount includes the header and footer rows, so position 0 is the header wrapper;
			// an open header keeps taking deltas even when they point upward, which shrinks it.
			if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				// An upward drag has a negative delta, so subtracting it grows the margin: a -90
				// px drag adds 50.
				setFooterPull(getFooterPull() - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		default:
			// Up, cancel and any other action end the gesture. The header snaps to its content
			// height if refreshing and to 0 otherwise, and the footer returns to 0 after any load
			// has been started.
			mLastY = -1;
			if (getHeaderVisibleHeight() > mHeaderHeight && !mPullRefreshing) {
				mPullRefreshing = true;
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}
			setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
			if (mEnablePullLoad && getFooterPull() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			setFooterPull(0);
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
