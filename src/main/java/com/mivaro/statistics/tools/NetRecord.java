/*
 * Holds one monitor sample: a timestamp string, a CPU rate, the app-to-total CPU ratio, and two
 * values kept in fields named extra and tag. MonitorThread fills extra from collector.appMemory
 * and tag from collector.totalMemory. The timestamp can be set but has no getter in this class.
 */
package com.mivaro.statistics.tools;

public final class NetRecord {
    private float cpuRate;
    private float extra;
    private float ratio;
    private String tag;
    private String timestamp;
    final StatisticsCollector collector;

    public NetRecord(StatisticsCollector collector) {
        this.collector = collector;
    }

    public final float getCpuRate() {
        return this.cpuRate;
    }

    public final void setCpuRate(float cpuRate) {
        this.cpuRate = cpuRate;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setExtra(float extra) {
        this.extra = extra;
    }

    public final float getExtra() {
        return this.extra;
    }
}
