/*
 * Uploads each crash record listed in the collector's "sendQueuecrash" entry, then rewrites that
 * queue so it keeps only the ids whose upload failed, plus any ids appended while the uploads ran.
 * The queue is a comma-separated list of keys into collector.store. Each key maps to a record of
 * two parts split on "!@!", with the "sys_data:" and "crash_data:" prefixes stripped. The
 * collector's sessionKey field holds the second part only for the length of one upload call and is
 * reset to "" afterwards.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.StatisticsUploader;

import java.util.ArrayList;

final class CrashDataSender extends Thread {
    final StatisticsCollector collector;

    CrashDataSender(StatisticsCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        String crashDataQueue;
        // An empty queue string splits into one empty id, and the loop then handles that id as an
        // empty record.
        String[] crashDataAry = this.collector.store.get("sendQueuecrash").split(",");
        String[] crashStatusAry = new String[crashDataAry.length];
        for (int i = 0; i < crashDataAry.length; i++) {
            crashDataQueue = this.collector.store.get(crashDataAry[i]);
            // Missing or empty records are marked "true", so their ids are dropped when the queue
            // is rebuilt.
            if (crashDataQueue == null || crashDataQueue.equals("")) {
                crashStatusAry[i] = "true";
            } else {
                String[] dataAry = crashDataQueue.split("!@!");
                // A record without exactly two parts is deleted from the store and marked done, so
                // it is never retried.
                if (dataAry.length != 2) {
                    crashStatusAry[i] = "true";
                    this.collector.store.remove(crashDataAry[i]);
                } else {
                    crashDataQueue = dataAry[0].replace("sys_data:", "");
                    this.collector.sessionKey = dataAry[1].replace("crash_data:", "");
                    StatisticsUploader dataUploader = this.collector.uploader;
                    boolean isSuccess = dataUploader.uploadCrash(crashDataQueue, this.collector.sessionKey, this.collector.serverUrl);
                    this.collector.sessionKey = "";
                    // On failure the record stays in the store and is marked "false", so its id
                    // survives into the rebuilt queue for the next run.
                    if (!isSuccess) {
                        crashStatusAry[i] = "false";
                    } else {
                        crashStatusAry[i] = "true";
                        this.collector.store.remove(crashDataAry[i]);
                    }
                }
            }
        }
        // Under the collector's lock, as enqueue appends to the same queue.
        synchronized (this.collector) {
            crashDataQueue = this.collector.store.get("sendQueuecrash");
            crashDataAry = crashDataQueue.split(",");
            ArrayList<String> temp = new ArrayList();
            // Status j belongs to queue position j only because new ids are appended at the end.
            // Ids past the snapshot length arrived during the uploads and are kept. Example: a
            // snapshot "a,b" with statuses true,false and a current queue "a,b,c" gives "b,c".
            for (int j = 0; j < crashDataAry.length; j++) {
                if (j < crashStatusAry.length) {
                    if (crashStatusAry[j].equals("false")) {
                        temp.add(crashDataAry[j]);
                    }
                } else {
                    temp.add(crashDataAry[j]);
                }
            }
            StringBuffer newCrashQue = new StringBuffer("");
            for (int k = 0; k < temp.size(); k++) {
                newCrashQue.append(",");
                newCrashQue.append(temp.get(k));
            }
            crashDataQueue = newCrashQue.toString();
            // Drops the comma that the loop put before the first id; an empty result is stored as
            // "".
            if (crashDataQueue.length() != 0) {
                crashDataQueue = crashDataQueue.substring(1);
            }
            this.collector.store.put("sendQueuecrash", crashDataQueue);
        }
    }
}
