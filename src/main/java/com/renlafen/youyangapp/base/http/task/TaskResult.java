package com.renlafen.youyangapp.base.http.task;

/**
 * 任务结果.
 */
public enum TaskResult {

    /**
     * 任务完成.
     */
    OK,
    /**
     * 任务失败.
     */
    FAILED,
    /**
     * 任务已取消.
     */
    CANCELLED,
    /**
     * IO错误.
     */
    IO_ERROR,
    /**
     * 授权错误.
     */
    AUTH_ERROR,
    /**
     * Moving any constant changes the ordinal() of every constant declared after it.
     */
    IMAGEURL_ERROR,
    /**
     * 不可以获取ticket.
     */
    TICKET_AUTH_ERROR,
    /**
     * 无后续内容.
     */
    No_RESULT,
    /**
     * 队列中等待
     * 没有执行
     */
    WAIT,

    /**
     * 不需要执行
     */
    NOREFRESH,

    /**
     * 一般错误
     */
    ERR
}
