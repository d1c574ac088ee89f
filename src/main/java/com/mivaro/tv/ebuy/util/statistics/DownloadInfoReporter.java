/*
 * Reports that a given version was downloaded, sending the shared request header with its version
 * code replaced by the one passed in. If sending throws or the result code is not "0", the request
 * is saved under "postDownloadInfo" in BiExceptionStore.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.google.gson.Gson;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.GeneralReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.UpdateReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

public class DownloadInfoReporter {
	public static void report(String versionCode){
		new DownloadInfoTask(versionCode).execute();
	}

	
	private static class DownloadInfoTask extends BIAsyncTask<Void, Void, GeneralResult>{

		private UpdateReq request = new UpdateReq();
		private String versionCode;
		public DownloadInfoTask(String versionCode) {
			this.versionCode = versionCode;
		}

		@Override
		protected GeneralResult doInBackground(Void... p) {
			// The Gson round trip builds a new GeneralReq from the fields that prepareGeneralReq
			// has just filled, including time, key and hashes. Only the version code then differs
			// from the shared header.
			try {
				// A copy of the shared header takes the downloaded version code, so other reports
				// keep the app's own.
				GeneralReq general = new Gson().fromJson(new Gson().toJson(SuAuthAgent.prepareGeneralReq()), GeneralReq.class);
			    general.setVersioncode(versionCode);
				request.setGeneral(general);
				return SuningTVEBuyApplication.getInstance().getDataManager().reportUpdate(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(GeneralResult result) {
			if(result == null){
				BiExceptionStore.getInstance().saveData("postDownloadInfo", request);
				return;
			}
			if(!"0".equals(result.getCode())){
				BiExceptionStore.getInstance().saveData("postDownloadInfo", request);
			}
		}
		
		
	}
}
