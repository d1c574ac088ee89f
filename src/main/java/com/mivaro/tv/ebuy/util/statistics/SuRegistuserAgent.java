/*
 * Reports a user registration. send passes the logon id and the first-registration flag to a task,
 * which fills a RegistuserReq with the general block and both values and posts it through the data
 * manager. If the post throws, returns null or replies with a code other than "0", the request
 * goes to BIExcDataDAO under "postRegistuserInfo".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.util.statistics.model.request.RegistuserReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

/**
 * 用户注册工具类
 */
public class SuRegistuserAgent {

    /**
     * 发送注册数据
     *
     * @param logonid 手机号
     * @param isfirst 是否是安装后的第一次注册，是：1；否：0
     */
    public static void send(String logonid, String isfirst) {
        new PostRegistuserInfoAsy(logonid, isfirst).execute();
    }

    private static class PostRegistuserInfoAsy extends BIAsyncTask<Void, Void, GeneralResult> {

        /**
         * This is a field so onPostExecute can save the request that doInBackground filled. If
         * prepareGeneralReq throws, the logon id and flag are never set in it.
         */
        private RegistuserReq registuserReq = new RegistuserReq();
        private String logonid;
        private String isfirst;

        public PostRegistuserInfoAsy(String logonid, String isfirst) {
            this.logonid = logonid;
            this.isfirst = isfirst;
        }

        @Override
        protected GeneralResult doInBackground(Void... params) {
            GeneralResult result = null;
            try {
                registuserReq.setGeneral(SuAuthAgent.prepareGeneralReq());
                registuserReq.setLogonid(logonid);
                // isfirst is passed on as given; nothing here checks that it is "1" or "0".
                registuserReq.setIsfirst(isfirst);
                result = SuningTVEBuyApplication.getInstance().getDataManager().reportRegisterUser(registuserReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GeneralResult result) {
            if (result == null || !"0".equals(result.getCode())) {
                BIExcDataDAO.getInstance().insertBIExcData("postRegistuserInfo", registuserReq);
            }
        }
    }
}
