/*
 * Asks the server for version-update information. checkUpdate starts an UpdateTask, which sends an
 * UpdateReq carrying only general request parameters through the data manager's checkUpdate, then
 * hands the reply to the caller's UpdateCallback.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.statistics.model.request.UpdateReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.UpdateResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

/**
 * @ 功能描述：对APP的更新做版本检测
 */
public class UpdateChecker {

	/**
	 * The callback must be non-null, because onPostExecute calls it unconditionally.
	 */
	public static void checkUpdate(UpdateCallback callback) {
		new UpdateTask(callback).execute();
	}

	private static class UpdateTask extends BIAsyncTask<Void, Void, UpdateResult> {
		private UpdateCallback callback;

		public UpdateTask(UpdateCallback callback) {
			super();
			this.callback = callback;
		}

		@Override
		protected UpdateResult doInBackground(Void... params) {
			UpdateResult result = null;
			try {
				UpdateReq req = new UpdateReq();
				req.setGeneral(SuAuthAgent.prepareGeneralReq());
				result = SuningTVEBuyApplication.getInstance().getDataManager().checkUpdate(req);
			} catch (Exception e) {
				// Unlike the statistics tasks, a failure here is not stored anywhere.
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(UpdateResult result) {
			// result is null when the request threw, so onUpdated has to accept null.
			callback.onUpdated(result);
		}

	}

	public static interface UpdateCallback {
		public void onUpdated(UpdateResult result);
	}

}
