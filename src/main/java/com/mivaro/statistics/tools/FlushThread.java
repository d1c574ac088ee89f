/*
 * Runs collector.sendData on its own thread, so the thread that starts it does not wait for the
 * send.
 */
package com.mivaro.statistics.tools;

final class FlushThread extends Thread {
    final StatisticsCollector collector;

    FlushThread(StatisticsCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        this.collector.sendData();
    }
}
