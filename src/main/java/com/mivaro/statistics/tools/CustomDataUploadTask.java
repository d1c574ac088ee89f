/*
 * Uploads the stored custom data, with freshly built system info, to the stored URL, but only when
 * the network check passes and samples exist.
 */
package com.mivaro.statistics.tools;

final class CustomDataUploadTask implements Runnable {
	final StatisticsCollector owner;

	CustomDataUploadTask(StatisticsCollector statisticsCollector) {
		this.owner = statisticsCollector;
	}

	@Override
	public final void run() {
		if (owner.checkNetwork() && owner.sampleCount > 0) {
			String url = owner.store.get("url");
			String customData = owner.store.get("custom_data");

			String sys_info = owner.buildSysInfo();
			if (owner.uploader.uploadCustom(sys_info, customData, url)) {
				owner.afterCustomDataUpload();
				owner.resetCustomDataState();

				// The data is removed only after a successful upload, so failed data stays stored
				// for a later run.
				owner.store.remove("custom_data");
			}
		}
	}
}
