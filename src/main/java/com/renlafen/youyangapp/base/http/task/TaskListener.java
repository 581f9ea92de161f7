/*
 * Callbacks for a task's lifecycle: before it runs, on progress, when cancelled, and after it
 * finishes with a TaskResult.
 */
package com.renlafen.youyangapp.base.http.task;

/**
 * 任务监听器 
 */
public interface TaskListener {

    /**
     * 任务名称
     */
    String getName();

    void onCancelled(GenericTask task);

    void onPostExecute(GenericTask task, TaskResult result);

    void onPreExecute(GenericTask task);

    void onProgressUpdate(GenericTask task, Object param);
}
