/*
 * Sends each custom-event record named in the collector's "sendQueuecus" entry through
 * uploadCustom, then rebuilds that comma-separated queue under the collector's lock. Only failed
 * ids and ids added during the run stay in the queue. A stored record is two "!@!"-separated parts
 * with the "sys_data:" and "custom_data:" prefixes removed. The second part passes through
 * collector.sessionKey, which is cleared right after the upload returns.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.StatisticsUploader;

import java.util.ArrayList;

final class CustomDataSender extends Thread {
    final StatisticsCollector collector;

    CustomDataSender(StatisticsCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        String cusData;
        String[] cusDataAry = this.collector.store.get("sendQueuecus").split(",");
        String[] cusStatusAry = new String[cusDataAry.length];
        for (int i = 0; i < cusDataAry.length; i++) {
            cusData = this.collector.store.get(cusDataAry[i]);
            // No stored record under this id counts as sent, so the id leaves the queue.
            if (cusData == null || cusData.equals("")) {
                cusStatusAry[i] = "true";
            } else {
                String[] dataAry = cusData.split("!@!");
                // Records that do not split into exactly two parts are removed and never uploaded.
                // For example, "x!@!y!@!z" has three parts.
                if (dataAry.length != 2) {
                    cusStatusAry[i] = "true";
                    this.collector.store.remove(cusDataAry[i]);
                } else {
                    cusData = dataAry[0].replace("sys_data:", "");
                    this.collector.sessionKey = dataAry[1].replace("custom_data:", "");
                    StatisticsUploader dataUploader = this.collector.uploader;
                    boolean isSuccess = dataUploader.uploadCustom(cusData, this.collector.sessionKey, this.collector.serverUrl);
                    this.collector.sessionKey = "";
                    // A failed upload leaves the record in the store and marks "false", so it is
                    // retried on the next run.
                    if (!isSuccess) {
                        cusStatusAry[i] = "false";
                    } else {
                        cusStatusAry[i] = "true";
                        this.collector.store.remove(cusDataAry[i]);
                    }
                }
            }
        }
        // Under the collector's lock, as enqueue appends to the same queue.
        synchronized (this.collector) {
            cusData = this.collector.store.get("sendQueuecus");
            cusDataAry = cusData.split(",");
            ArrayList<String> temp = new ArrayList();
            for (int j = 0; j < cusDataAry.length; j++) {
                // The queue is read again here because ids may have been appended since the first
                // read. Positions beyond the status array are kept unconditionally.
                if (j < cusStatusAry.length) {
                    if (cusStatusAry[j].equals("false")) {
                        temp.add(cusDataAry[j]);
                    }
                } else {
                    temp.add(cusDataAry[j]);
                }
            }
            StringBuffer newCrashQue = new StringBuffer("");
            for (int k = 0; k < temp.size(); k++) {
                newCrashQue.append(",");
                newCrashQue.append(temp.get(k));
            }
            cusData = newCrashQue.toString();
            // Strips the leading comma; with nothing left to send the queue becomes "".
            if (cusData.length() != 0) {
                cusData = cusData.substring(1);
            }
            this.collector.store.put("sendQueuecus", cusData);
        }
    }
}
