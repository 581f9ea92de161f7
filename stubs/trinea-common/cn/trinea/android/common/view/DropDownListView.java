/*
 * Stand-in for cn.trinea.android.common.view.DropDownListView (trinea's android-common library),
 * which no registry serves: only what the app calls. A ListView that calls the listener given to
 * setOnBottomListener once when it is scrolled to its end, until onBottomComplete().
 */
package cn.trinea.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	private View.OnClickListener onBottomListener;
	private boolean isOnBottomLoading = false;

	public DropDownListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnBottomListener(View.OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	public void onBottomComplete() {
		isOnBottomLoading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isOnBottomLoading
				&& onBottomListener != null) {
			isOnBottomLoading = true;
			onBottomListener.onClick(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
