/*
 * Base fragment whose statics hold load state shared by every goods fragment, with two callbacks:
 * one to request a load and one to signal it finished.
 */
package com.obritia.jiangjinapp.ticketcenter;

import android.support.v4.app.Fragment;

public class FragmentTCBase extends Fragment {

	private static final String TAG = "FragmentTCBase";

	public final static int LoadDataState_Load = 1;
	public final static int LoadDataState_Stop = 2;
	
	public static int LoadDataState = 0;
	public LoadDataListener loadDataListener;
	public static int loadDataverSionCodeBase = 0;

	public FragmentTCBase() {
	}

	public interface LoadDataListener {
		public void onLoadData(UpdateViewListener listener);
	}

	public interface UpdateViewListener {
		public void onUpdateViewListener();
	}
}
