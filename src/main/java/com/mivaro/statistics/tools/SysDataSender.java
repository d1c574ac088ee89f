/*
 * Uploads each performance record listed in the collector's "sendQueuesys" entry, then rebuilds
 * that comma-separated queue under the collector's lock. A record has five "!@!"-separated parts,
 * whose prefixes sys_data, run_data, http_data, perf_data and time_data are stripped. The five
 * parts are placed in the collector fields ipAddress, deviceIdValue, userTag, lastStamp and
 * cityName for the uploadPerformance call. All five are reset to "" afterwards. Failed ids and ids
 * added during the run stay queued, and every other id leaves the queue.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.StatisticsUploader;

import java.util.ArrayList;

final class SysDataSender extends Thread {
    final StatisticsCollector collector;

    SysDataSender(StatisticsCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        String sysDataQueue;
        // An empty queue yields one empty id, which the empty-record branch below treats as sent.
        String[] sysDataAry = this.collector.store.get("sendQueuesys").split(",");
        String[] sysStatusAry = new String[sysDataAry.length];
        for (int i = 0; i < sysDataAry.length; i++) {
            sysDataQueue = this.collector.store.get(sysDataAry[i]);
            // An id with no stored record is marked done and drops out of the queue.
            if (sysDataQueue == null || sysDataQueue.equals("")) {
                sysStatusAry[i] = "true";
            } else {
                String[] dataAry = sysDataQueue.split("!@!");
                // Any part count other than five deletes the record without uploading. For
                // example, "a!@!b" has two parts, and six parts are rejected the same way.
                if (dataAry.length != 5) {
                    sysStatusAry[i] = "true";
                    this.collector.store.remove(sysDataAry[i]);
                } else {
                    // The parts go into these fields in order, and uploadPerformance takes them in
                    // that order with serverUrl last.
                    this.collector.ipAddress = dataAry[0].replace("sys_data:", "");
                    this.collector.deviceIdValue = dataAry[1].replace("run_data:", "");
                    this.collector.userTag = dataAry[2].replace("http_data:", "");
                    this.collector.lastStamp = dataAry[3].replace("perf_data:", "");
                    this.collector.cityName = dataAry[4].replace("time_data:", "");
                    StatisticsUploader dataUploader = this.collector.uploader;
                    boolean isSuccess = dataUploader.uploadPerformance(this.collector.ipAddress, this.collector.deviceIdValue, this.collector.userTag, this.collector.lastStamp, this.collector.cityName, this.collector.serverUrl);
                    // Cleared whatever the upload result, so these fields hold record data only
                    // while the upload call runs.
                    this.collector.ipAddress = "";
                    this.collector.deviceIdValue = "";
                    this.collector.userTag = "";
                    this.collector.lastStamp = "";
                    this.collector.cityName = "";
                    // A failure keeps the stored record and marks "false", so the id is carried
                    // into the rebuilt queue.
                    if (!isSuccess) {
                        sysStatusAry[i] = "false";
                    } else {
                        sysStatusAry[i] = "true";
                        this.collector.store.remove(sysDataAry[i]);
                    }
                }
            }
        }
        // Under the collector's lock, as enqueue appends to the same queue.
        synchronized (this.collector) {
            sysDataQueue = this.collector.store.get("sendQueuesys");
            sysDataAry = sysDataQueue.split(",");
            ArrayList<String> temp = new ArrayList();
            // Index j lines up with the snapshot statuses because ids are only appended. Later
            // positions arrived during the uploads and are kept. A snapshot "s1,s2" marked
            // false,true with a current queue "s1,s2,s3" becomes "s1,s3".
            for (int j = 0; j < sysDataAry.length; j++) {
                if (j < sysStatusAry.length) {
                    if (sysStatusAry[j].equals("false")) {
                        temp.add(sysDataAry[j]);
                    }
                } else {
                    temp.add(sysDataAry[j]);
                }
            }
            StringBuffer newSysQue = new StringBuffer("");
            for (int k = 0; k < temp.size(); k++) {
                newSysQue.append(",");
                newSysQue.append(temp.get(k));
            }
            sysDataQueue = newSysQue.toString();
            // Removes the leading comma; if nothing is left, "" is stored.
            if (sysDataQueue.length() != 0) {
                sysDataQueue = sysDataQueue.substring(1);
            }
            this.collector.store.put("sendQueuesys", sysDataQueue);
        }
    }
}
