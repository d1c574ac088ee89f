/*
 * Drains a stored, comma-separated queue of keys. It uploads each key's saved
 * "sdkInfo!@!appVersion" value and deletes it from the store on success, then rewrites the queue
 * to hold only the keys that failed and any keys appended meanwhile.
 */
package com.mivaro.statistics.tools;

import java.util.ArrayList;

final class SendQueueThread extends Thread {
	final StatisticsCollector owner;

	SendQueueThread(StatisticsCollector statisticsCollector) {
		this.owner = statisticsCollector;
	}

	@Override
	public final void run() {
		String[] arr = owner.store.get("sendQueue").split(",");
		String[] queueFlag = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			String str = owner.store.get(arr[i]);
			// A missing or empty value is flagged true, so its key is dropped from the queue
			// without an upload.
			if(str==null || str.equals("")){
				queueFlag[i] = "true";
				continue;
			}
			else{
				// Splits "x!@!1.2" into sdkInfo "x" and appVersion "1.2"; a value without the
				// separator gets an empty version.
				String[] arrSplit = str.split("!@!");
				owner.sdkInfo = arrSplit[0];
				if(arrSplit.length==1){
					owner.appVersion = "";
				}
				else{
					owner.appVersion = str.split("!@!")[1];
				}
			}


			boolean queueUpload = owner.uploader.uploadBusiness(owner.sdkInfo,owner.appVersion, owner.serverUrl);
			owner.sdkInfo = "";
			owner.appVersion = "";
			if(queueUpload){
				queueFlag[i] = "true";
				owner.store.remove(arr[i]);
			}
			else{
				queueFlag[i] = "false";
			}
		}
		// under the collector's lock, as enqueue appends to the same queue
		synchronized (owner) {
			// keep entries that failed to upload and any added while uploading
			String[] arr2 = owner.store.get("sendQueue").split(",");
			ArrayList<String> arrayList=new ArrayList<String>();

			// Entries are matched by index, which relies on other writers only appending: with
			// queue "a,b,c", b failing and d appended meanwhile, the result is "b,d".
			for(int i=0;i<arr2.length;i++){
				if(i<queueFlag.length){
					if(queueFlag[i].equals("false")) arrayList.add(arr2[i]);
				}else{
					arrayList.add(arr2[i]);
				}
			}
			StringBuffer strBuffer = new StringBuffer();
			for(int i=0;i<arrayList.size();i++){
				strBuffer.append(",");
				strBuffer.append(arrayList.get(i));
			}
			String result = strBuffer.toString();
			if(result.length() != 0){
				result = result.substring(1);
			}
			owner.store.put("sendQueue", result);
		}
	}

}
