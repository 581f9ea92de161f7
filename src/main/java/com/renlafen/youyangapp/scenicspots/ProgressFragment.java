/*
 * Base fragment that switches between a progress area and a content area inside its own view.
 */
package com.renlafen.youyangapp.scenicspots;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;

/**
 * 先显示加载进度，内容就绪后显示内容；子类在 onCreateView 中返回 R.layout.fragment_progress
 */
public class ProgressFragment extends Fragment {

	private View mProgressContainer;
	private View mContentContainer;

	/**
	 * Must run after the fragment's view exists and before setContentShown, because it records the
	 * two containers that method toggles. It replaces whatever content was there.
	 */
	public void setContentView(View view) {
		ViewGroup content = (ViewGroup) getView().findViewById(R.id.content_container);
		mProgressContainer = getView().findViewById(R.id.progress_container);
		mContentContainer = content;
		content.removeAllViews();
		content.addView(view);
	}

	public void setEmptyText(String text) {
		((TextView) getView().findViewById(R.id.progress_text)).setText(text);
	}

	/**
	 * Exactly one container is visible: true shows the content and hides the progress area, false
	 * does the reverse.
	 */
	public void setContentShown(boolean shown) {
		mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
		mContentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
