package com.mivaro.tv.sdk.threadpool;

import com.mivaro.tv.sdk.logger.LogX;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 隧道线程：一个后台线程按加入顺序逐个执行任务，直到被 kill。
 */
public class TunneledThread extends Thread implements ITunnelThread {

    /**
     * 线程结束时的通知
     */
    public interface TunneledThreadObserver {
        /**
         * @param lifeTime 线程存活的毫秒数
         */
        void onThreadDead(long lifeTime);
    }

    private final LinkedBlockingQueue<FutureTask<?>> mTasks = new LinkedBlockingQueue<FutureTask<?>>();
    private final TunneledThreadObserver mObserver;
    private volatile boolean mRunning;
    private volatile boolean mKilled;
    private long mStartTime;

    public TunneledThread(String name, TunneledThreadObserver observer) {
        super(name);
        mObserver = observer;
        setDaemon(true);
    }

    @Override
    public synchronized void start() {
        mRunning = true;
        super.start();
    }

    @Override
    public TaskController addTask(Runnable task) {
        FutureTask<Object> ft = new FutureTask<Object>(task, null);
        if (mKilled) {
            ft.cancel(false);
        } else {
            mTasks.offer(ft);
        }
        return new TaskController(ft);
    }

    @Override
    public void run() {
        mStartTime = System.currentTimeMillis();
        try {
            while (!mKilled) {
                FutureTask<?> task;
                try {
                    task = mTasks.take();
                } catch (InterruptedException e) {
                    break;
                }
                if (!mKilled) {
                    task.run();
                } else {
                    task.cancel(false);
                }
            }
        } catch (RuntimeException e) {
            LogX.je(this, e);
        } finally {
            mRunning = false;
            for (FutureTask<?> left : mTasks) {
                left.cancel(false);
            }
            mTasks.clear();
            if (mObserver != null) {
                mObserver.onThreadDead(System.currentTimeMillis() - mStartTime);
            }
        }
    }

    @Override
    public void kill() {
        mKilled = true;
        interrupt();
    }

    @Override
    public boolean isRunning() {
        return mRunning && !mKilled;
    }
}
