package com.mivaro.tv.sdk.threadpool;

import java.util.concurrent.Future;

/**
 * 交给线程池（或隧道线程）的任务的控制句柄，可用来取消尚未完成的任务。
 */
public class TaskController {

    /**
     * May be null: the handle then reads as done and never cancelled.
     */
    private final Future<?> mFuture;

    public TaskController(Future<?> future) {
        mFuture = future;
    }

    /**
     * 取消任务：未开始的不再执行，正在执行的被中断。
     */
    public void cancel() {
        if (mFuture != null) {
            mFuture.cancel(true);
        }
    }

    public boolean isCancelled() {
        return mFuture != null && mFuture.isCancelled();
    }

    public boolean isDone() {
        return mFuture == null || mFuture.isDone();
    }
}
