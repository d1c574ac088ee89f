package com.mivaro.tv.sdk.threadpool;

/**
 * 线程池中执行的任务
 */
public abstract class PoolRunnable implements Runnable {
}
