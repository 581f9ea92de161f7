/*
 * Base class for the app's page fragments that ties each fragment to its host activity and wires a
 * shared row of five image buttons. onAttach stores the host as a FragmentInterface so subclasses
 * can ask it to switch pages, and it fails at once if the host does not implement that interface.
 * A subclass calls bindJinQuButton with its inflated layout, which routes all five buttons to one
 * listener that opens BaseActivity with a para_type matching the button. The lifecycle overrides
 * only log under TAG and delegate to Fragment.
 */
package com.renlafen.youyangapp.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renlafen.youyangapp.scenicspots.BaseActivity;

public class BaseFragment extends Fragment {
	private static final String TAG="BaseFragment";
	public static String curFragmentTag = MainActivity.curFragmentTag;
	public ImageButton btn1,btn2,btn3,btn4,btn5;
	public FragmentInterface fragmentInterface;

	/**
	 * Expects a layout that contains all five page1_image_N ids; if one is missing, its field
	 * stays null and the setOnClickListener call below throws.
	 */
	public void bindJinQuButton(View m_layout) {
		btn1 = (ImageButton) m_layout
				.findViewById(R.id.page1_image_1);
		btn2 = (ImageButton) m_layout
				.findViewById(R.id.page1_image_2);
		btn3 = (ImageButton) m_layout
				.findViewById(R.id.page1_image_3);
		btn4 = (ImageButton) m_layout
				.findViewById(R.id.page1_image_4);
		btn5 = (ImageButton) m_layout
				.findViewById(R.id.page1_image_5);
		btn1.setOnClickListener(onSelJingQuPage);
		btn2.setOnClickListener(onSelJingQuPage);
		btn3.setOnClickListener(onSelJingQuPage);
		btn4.setOnClickListener(onSelJingQuPage);
		btn5.setOnClickListener(onSelJingQuPage);
	}
	/**
	 * The cases differ only in the para_type extra, which is the button's position as a string:
	 * page1_image_3, for example, starts BaseActivity with para_type "3". Clicks from any other
	 * view fall to default and do nothing.
	 */
	View.OnClickListener onSelJingQuPage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.page1_image_1:
				intent = new Intent();
				intent.putExtra("para_type", "1");
				intent.setClass(v.getContext(), BaseActivity.class);
				BaseFragment.this.startActivity(intent);
				break;
			case R.id.page1_image_2:
				intent = new Intent();
				intent.putExtra("para_type", "2");
				intent.setClass(v.getContext(), BaseActivity.class);
				BaseFragment.this.startActivity(intent);
				break;
			case R.id.page1_image_3:
				intent = new Intent();
				intent.putExtra("para_type", "3");
				intent.setClass(v.getContext(), BaseActivity.class);
				BaseFragment.this.startActivity(intent);
				break;
			case R.id.page1_image_4:
				intent = new Intent();
				intent.putExtra("para_type", "4");
				intent.setClass(v.getContext(), BaseActivity.class);
				BaseFragment.this.startActivity(intent);
				break;
			case R.id.page1_image_5:
				intent = new Intent();
				intent.putExtra("para_type", "5");
				intent.setClass(v.getContext(), BaseActivity.class);
				BaseFragment.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs before the fragment's view exists, so fragmentInterface is set before any click handler
	 * built in onCreateView can use it. A failed cast is rethrown with the activity's name in the
	 * message.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			fragmentInterface = (FragmentInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
		Log.d(TAG, "onAttach------");
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate------");
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView-------");
		// Fragment's own implementation supplies no view, so subclasses that show a layout
		// override this method.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated------");
	}
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart------");
	}
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume------");
	}
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause------");
	}
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop------");
	}
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(TAG, "onDestroyView------");
	}
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy------");
	}
	public void onDetach() {
		super.onDetach();
		Log.d(TAG, "onDetach------");
	}

}
