/*
 * Reports a login mode change. send passes the operation mode text to a task, which fills a
 * LoginModeReq with the general block and that mode and posts it through the data manager. A
 * thrown exception, a null reply or any code other than "0" leads onPostExecute to pass the
 * request to BIExcDataDAO under "postLoginMode".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.util.statistics.model.request.LoginModeReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

/**
 * 登录状态转换工具类
 */
public class SuLoginModePostAgent {

    public static void send(String opermode) {
        new PostLoginModeAsy(opermode).execute();
    }

    private static class PostLoginModeAsy extends BIAsyncTask<Void, Void, GeneralResult> {

        /**
         * The task holds this request so the failure path saves what doInBackground filled. If
         * prepareGeneralReq throws first, the mode is never set in it.
         */
        private LoginModeReq loginModeReq = new LoginModeReq();

        public PostLoginModeAsy(String opermode) {
            this.opermode = opermode;
        }

        private String opermode;

        @Override
        protected GeneralResult doInBackground(Void... params) {
            GeneralResult result = null;

            try {
                loginModeReq.setGeneral(SuAuthAgent.prepareGeneralReq());
                loginModeReq.setOpermode(opermode);
                result = SuningTVEBuyApplication.getInstance().getDataManager().reportLoginMode(loginModeReq);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(GeneralResult result) {
            if (result == null || !"0".equals(result.getCode())) {
                BIExcDataDAO.getInstance().insertBIExcData("postLoginMode", loginModeReq);
            }
        }
    }
}
