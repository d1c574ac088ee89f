package com.mivaro.tv.sdk.threadpool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 固定线程数的线程池，另可开出隧道线程。
 */
public class ThreadPool implements IThreadPool {

    private final ExecutorService mExecutor;
    private final List<TunneledThread> mTunnels = new ArrayList<TunneledThread>();
    /**
     * One counter for both kinds of thread, so names never repeat, e.g. pool-1, pool-2, tunnel-3.
     */
    private final AtomicInteger mCount = new AtomicInteger();

    public ThreadPool(int threads) {
        mExecutor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "pool-" + mCount.incrementAndGet());
                // Daemon threads do not keep the JVM alive.
                t.setDaemon(true);
                return t;
            }
        });
    }

    @Override
    public TaskController addTask(Runnable task) {
        return new TaskController(mExecutor.submit(task));
    }

    @Override
    public ITunnelThread forceGetTunnelThread(TunneledThread.TunneledThreadObserver observer) {
        TunneledThread t = new TunneledThread("tunnel-" + mCount.incrementAndGet(), observer);
        // Finished tunnels are pruned on each new one, so dead threads do not pile up in the list.
        synchronized (mTunnels) {
            // 去掉已结束的
            for (int i = mTunnels.size() - 1; i >= 0; i--) {
                if (!mTunnels.get(i).isRunning()) {
                    mTunnels.remove(i);
                }
            }
            mTunnels.add(t);
        }
        t.start();
        return t;
    }

    @Override
    public void terminateAllThread() {
        // Interrupts running pool tasks and drops queued ones; later submits are rejected with
        // RejectedExecutionException.
        mExecutor.shutdownNow();
        synchronized (mTunnels) {
            for (TunneledThread t : mTunnels) {
                t.kill();
            }
            mTunnels.clear();
        }
    }
}
