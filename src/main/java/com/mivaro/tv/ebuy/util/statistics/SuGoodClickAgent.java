/*
 * Reports clicked goods. send hands the list to a task, which puts it and the general block from
 * SuAuthAgent into a ClickGoodsReq and posts it through the data manager. When the post throws,
 * returns null or replies with a code other than "0", the request is passed to BIExcDataDAO under
 * "sendGoodsToServer".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.model.ClickGoods;
import com.mivaro.tv.ebuy.util.statistics.model.request.ClickGoodsReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.util.List;

/**
 * 点击商品工具类
 */
public class SuGoodClickAgent {

    public static void send(List<ClickGoods> goodsList) {
        new PostClickGoods(goodsList).execute();
    }

    private static class PostClickGoods extends BIAsyncTask<String, Void, GeneralResult> {

        private List<ClickGoods> goodsList;

        public PostClickGoods(List<ClickGoods> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * This is a field rather than a local so onPostExecute saves the same request object that
         * doInBackground built.
         */
        private ClickGoodsReq clickGoodsReq = new ClickGoodsReq();

        @Override
        protected GeneralResult doInBackground(String... params) {
            GeneralResult result = null;
            try {
                clickGoodsReq.setClicklist(goodsList);
                clickGoodsReq.setGeneral(SuAuthAgent.prepareGeneralReq());
                result = SuningTVEBuyApplication.getInstance().getDataManager().reportClickGoods(clickGoodsReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GeneralResult result) {
            // For example, a reply with code "1" or a null code fails this check and the request
            // is saved. Only "0" skips it.
            if (result == null || !"0".equals(result.getCode())) {
                BIExcDataDAO.getInstance().insertBIExcData("sendGoodsToServer", clickGoodsReq);
            }
        }
    }
}
