/*
 * Builds the system info string and uploads it once to the collector's server URL, logging only
 * the success flag; a failed upload is not retried.
 */
package com.mivaro.statistics.tools;

final class SysDataUploadThread extends Thread {

	final StatisticsCollector owner;

	SysDataUploadThread(StatisticsCollector statisticsCollector) {
		this.owner = statisticsCollector;
	}

	@Override
	public final void run() {
		boolean upload_result;

		String sys_info = owner.buildSysInfo();
		upload_result = owner.uploader.uploadSample(sys_info, owner.serverUrl);

		StatLog.log("appstart---sys_data upload success=" + upload_result);
	}

}
