/*
 * Takes one sample per pass while collector.isRunning is true. Each pass reads total and app CPU
 * time, saves monitor data, refreshes the device id, sleeps 60 seconds and reads CPU time again.
 * It then builds a NetRecord and adds it to StatisticsCollector.samples. When the HTTP info lists
 * together hold more than 100 entries, or perfCount or eventCount exceeds 100, it calls
 * collector.setState(1).
 */
package com.mivaro.statistics.tools;

final class MonitorThread extends Thread {
    final StatisticsCollector collector;

    private MonitorThread(StatisticsCollector collector) {
        this.collector = collector;
    }

    MonitorThread(StatisticsCollector collector, byte b) {
        this(collector);
    }

    @Override
    public final void run() {
        while (this.collector.isRunning) {
            try {
                String start = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
                float beginCPUTime = StatisticsCollector.getTotalCpuTime();
                float beginAppCPUTime = StatisticsCollector.getAppCpuTime();
                this.collector.saveMonitorDataToFile();
                this.collector.getDeviceId(this.collector.context);
                Thread.sleep(60000);
                float endCPUTime = StatisticsCollector.getTotalCpuTime();
                float endAppCPUTime = StatisticsCollector.getAppCpuTime();
                // The app delta is scaled by 100 and then divided by the total delta to give the
                // ratio. The total delta times 100 / 60000 gives the rate; for example, a total
                // delta of 600 gives a rate of 1.0.
                float appCPURate = (endAppCPUTime - beginAppCPUTime) * 100.0f;
                float cpuRate = endCPUTime - beginCPUTime;
                float rate = cpuRate * 100.0f / 60000.0f;
                NetRecord netRecord = new NetRecord(this.collector);
                netRecord.setTimestamp(start);
                netRecord.setRatio(appCPURate / cpuRate);
                netRecord.setExtra(this.collector.appMemory);
                netRecord.setTag(this.collector.totalMemory);
                netRecord.setCpuRate(rate);
                // Checked after the sleep, so a stop requested during the minute discards this
                // sample instead of adding it.
                if (!this.collector.isRunning) {
                    return;
                }
                StatisticsCollector.samples.add(netRecord);
                int size1;
                // Each list's size is read while holding that list's own monitor.
                synchronized (SNInstrumentation.mHttpInfoList) {
                    size1 = SNInstrumentation.mHttpInfoList.size();
                }
                int size2;
                synchronized (SNInstrumentation.mRHttpInfoList) {
                    size2 = SNInstrumentation.mRHttpInfoList.size();
                }
                // Continuing skips setState. For example, 60 plus 41 HTTP entries make 101 and
                // trigger it, even when both counters are 100 or less.
                if (size2 + size1 <= 100 && this.collector.perfCount <= 100 && this.collector.eventCount <= 100) {
                    continue;
                }
                this.collector.setState(1);
            } catch (InterruptedException e) {
                StatLog.logError("--InterruptedException--");
            }
        }
    }
}
