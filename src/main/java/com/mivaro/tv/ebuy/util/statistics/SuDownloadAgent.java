/*
 * Reports a version download. send starts a task that posts an UpdateReq whose general block
 * carries the given version code. The block is built by serialising SuAuthAgent's general request
 * to JSON with Gson and reading it back, which yields a separate object whose fields can be
 * changed freely. If the post throws, returns null or replies with a code other than "0", the
 * request is handed to BIExcDataDAO under the key "postDownloadInfo".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.google.gson.Gson;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.util.statistics.model.request.GeneralReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.UpdateReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

/**
 * 版本下载工具类
 */
public class SuDownloadAgent {

    public static void send(String newVerionCode) {
        new PostDownloadLogAsy(newVerionCode).execute();
    }

    private static class PostDownloadLogAsy extends BIAsyncTask<Void, Void, GeneralResult> {

        /**
         * This is a field rather than a local so the failure handler can save the request that
         * doInBackground filled. If the copy step throws, that saved request has no general block.
         */
        private UpdateReq updateReq = new UpdateReq();

        public PostDownloadLogAsy(String newVersionCode) {
            this.newVersionCode = newVersionCode;
        }

        private String newVersionCode;

        @Override
        protected GeneralResult doInBackground(Void... params) {
            GeneralResult result = null;
            try {
                // A copy of the shared general block is given this task's version code before it
                // is posted, so other reports keep the app's own.
                GeneralReq generalReq = new Gson().fromJson(new Gson().toJson(SuAuthAgent.prepareGeneralReq()), GeneralReq.class);
                generalReq.setVersioncode(newVersionCode);
                updateReq.setGeneral(generalReq);
                result = SuningTVEBuyApplication.getInstance().getDataManager().reportUpdate(updateReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GeneralResult result) {
            // A null result covers both a thrown exception and a null reply. Only the code "0"
            // counts as success, so for example "1" or a null code saves the request.
            if (result == null || !"0".equals(result.getCode())) {
                BIExcDataDAO.getInstance().insertBIExcData("postDownloadInfo", updateReq);
            }
        }
    }
}
