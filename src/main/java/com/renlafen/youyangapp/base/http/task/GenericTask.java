/*
 * AsyncTask whose background work is the subclass's _doInBackground and whose main-thread
 * callbacks go to an optional TaskListener. The listener must be set before execute if it is to
 * receive onPreExecute. A subclass that overrides a callback without calling super stops that
 * forwarding.
 */
package com.renlafen.youyangapp.base.http.task;

import android.os.AsyncTask;

/**
 * 后台任务，把执行过程交给监听器
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

	private TaskListener mListener;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Only the first published value is forwarded; a publish with no values sends nothing.
		if (mListener != null && values.length > 0) {
			mListener.onProgressUpdate(this, values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}
}
