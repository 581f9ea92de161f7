/*
 * Each callback here has an empty body and getName returns null, so a subclass overrides only the
 * callbacks it handles.
 */
package com.renlafen.youyangapp.base.http.task;

/**
 * 任务监听器的空实现，子类只覆盖需要的方法
 */
public class TaskAdapter implements TaskListener {

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void onCancelled(GenericTask task) {
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	@Override
	public void onPreExecute(GenericTask task) {
	}

	@Override
	public void onProgressUpdate(GenericTask task, Object param) {
	}
}
