package com.mivaro.tv.sdk.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The pool's tunnel thread runs its tasks one after another in the order given; a cancelled task
 * does not run; killing the thread drops what is left and tells the observer.
 */
public class TunneledThreadTest {

    @Test
    public void runsTasksInOrderAndSkipsCancelledOnes() throws Exception {
        ThreadPool pool = new ThreadPool(2);
        ITunnelThread tunnel = pool.forceGetTunnelThread(null);
        // Synchronized because the tunnel thread appends while the test thread reads the list in
        // the assertion.
        final List<Integer> done = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);

        // Holds the tunnel on the first task, so tasks 2 and 3 are still queued when task 2 is
        // cancelled.
        tunnel.addTask(new Runnable() {
            public void run() {
                try {
                    // Bounded wait, so a gate that is never opened cannot block the tunnel for
                    // good.
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                done.add(1);
            }
        });
        TaskController second = tunnel.addTask(new Runnable() {
            public void run() {
                done.add(2);
            }
        });
        tunnel.addTask(new Runnable() {
            public void run() {
                done.add(3);
                // Only the last task counts this down, so once it is reached every earlier task
                // has run or been skipped.
                finished.countDown();
            }
        });
        // Cancel before opening the gate; in the other order task 2 could run.
        second.cancel();
        gate.countDown();

        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // 1 then 3: queue order is kept and the cancelled task adds nothing.
        assertEquals(java.util.Arrays.asList(1, 3), done);
        assertTrue(second.isCancelled());
        pool.terminateAllThread();
    }

    @Test
    public void killDropsQueuedTasksAndReportsTheThreadDead() throws Exception {
        final CountDownLatch dead = new CountDownLatch(1);
        ThreadPool pool = new ThreadPool(1);
        ITunnelThread tunnel = pool.forceGetTunnelThread(new TunneledThread.TunneledThreadObserver() {
            public void onThreadDead(long lifeTime) {
                dead.countDown();
            }
        });
        final CountDownLatch started = new CountDownLatch(1);
        tunnel.addTask(new Runnable() {
            public void run() {
                started.countDown();
                try {
                    // Keeps the tunnel busy while kill() is called, so the second task is still
                    // waiting in the queue.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // killed
                }
            }
        });
        TaskController queued = tunnel.addTask(new Runnable() {
            public void run() {
            }
        });
        // Once the first task has started, the second is surely a queued task when kill() comes.
        assertTrue(started.await(5, TimeUnit.SECONDS));

        tunnel.kill();

        assertTrue(dead.await(5, TimeUnit.SECONDS));
        assertFalse(tunnel.isRunning());
        // A task dropped by kill() reports itself cancelled.
        assertTrue(queued.isCancelled());
        pool.terminateAllThread();
    }
}
