package com.mivaro.tv.sdk.threadpool;

/**
 * 线程池
 */
public interface IThreadPool {

    /** 交给池中任一空闲线程执行 */
    TaskController addTask(Runnable task);

    /**
     * 新开一条隧道线程（不占用池中的线程），线程结束时通知 observer（可为 null）。
     */
    ITunnelThread forceGetTunnelThread(TunneledThread.TunneledThreadObserver observer);

    /** 结束池中及其开出的所有线程 */
    void terminateAllThread();
}
