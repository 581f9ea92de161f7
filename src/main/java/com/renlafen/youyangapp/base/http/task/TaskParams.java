package com.renlafen.youyangapp.base.http.task;

/**
 * 任务参数
 */
public class TaskParams {
}
