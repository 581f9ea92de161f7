/*
 * Fragment that fills a TextView with the introduction stored by LtDataManager, then starts
 * IntroTask. In the background the task passes the store's latest add time to LtDataCom and saves
 * any non-empty answer. Back on the main thread it replaces the displayed text.
 */
package com.renlafen.youyang.xlistview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlafen.youyang.datamanager.LtDataCom;
import com.renlafen.youyang.datamanager.LtDataManager;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.main.R;

/**
 * 集团简介：先显示本地保存的简介，再从服务器取最新的简介保存并显示
 */
public class fragment_lvtou_instro extends Fragment {

	private TextView tv_intro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lt_intro_activity, container, false);
		tv_intro = (TextView) v.findViewById(R.id.tv_intro);
		String intro = new LtDataManager().getLtIntroData(getActivity());
		// When nothing is stored yet, the layout's own text stays until the task succeeds.
		if (intro != null) {
			tv_intro.setText(intro);
		}
		new IntroTask().execute();
		return v;
	}

	private class IntroTask extends GenericTask {

		private String intro;

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				LtDataManager manager = new LtDataManager();
				intro = new LtDataCom().getLtIntroData(manager.getLtIntroMaxAddTime(getActivity()));
				if (intro == null || intro.length() == 0) {
					// A null or empty answer reports No_RESULT and leaves both the store and the
					// display unchanged.
					return TaskResult.No_RESULT;
				}
				manager.updateLtIntoData(intro, getActivity());
				return TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, in the request or in saving, reports IO_ERROR and keeps the current
				// text.
				return TaskResult.IO_ERROR;
			}
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			// Overriding onPostExecute without calling super skips GenericTask's listener
			// forwarding; only an OK result updates the text.
			if (result == TaskResult.OK && tv_intro != null) {
				tv_intro.setText(intro);
			}
		}
	}
}
