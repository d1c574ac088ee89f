/*
 * Checks for an app update. send starts a task that posts an UpdateReq carrying only the general
 * block through the data manager's checkUpdate, then passes the reply to the caller's
 * OnUpdateListener. No failure is saved for later, and when the call throws, the listener gets
 * null.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.statistics.model.request.UpdateReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.UpdateResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

/**
 * 版本升级工具类
 */
public class SuUpdateAgent {

    public static void send(OnUpdateListener onUpdateListener) {
        new PostUpdateInfoAsy(onUpdateListener).execute();
    }

    private static class PostUpdateInfoAsy extends BIAsyncTask<Void, Void, UpdateResult> {

        public PostUpdateInfoAsy(OnUpdateListener onUpdateListener) {
            this.onUpdateListener = onUpdateListener;
        }

        private OnUpdateListener onUpdateListener;

        @Override
        protected UpdateResult doInBackground(Void... params) {
            UpdateResult result = null;

            try {
                UpdateReq updateReq = new UpdateReq();
                updateReq.setGeneral(SuAuthAgent.prepareGeneralReq());
                result = SuningTVEBuyApplication.getInstance().getDataManager().checkUpdate(updateReq);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(UpdateResult result) {
            // This runs for both success and failure, so updateResult must handle a null result.
            // The listener passed to send must not be null.
            onUpdateListener.updateResult(result);
        }
    }

    public interface OnUpdateListener {
        public void updateResult(UpdateResult result);
    }
}
