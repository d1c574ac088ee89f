package com.mivaro.tv.sdk.threadpool;

/**
 * 隧道线程：一个线程按顺序执行交给它的任务。
 */
public interface ITunnelThread {

    /** 排入一个任务，按加入的顺序执行 */
    TaskController addTask(Runnable task);

    /** 结束线程，尚未执行的任务被丢弃 */
    void kill();

    /**
     * In TunneledThread this turns false as soon as kill() is called, even while a task is still
     * finishing.
     */
    boolean isRunning();
}
