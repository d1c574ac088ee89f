/*
 * Reports an order payment. send copies the order id, the three policy ids and the prepay and
 * isprepay values into a task. The task's doInBackground fills an OrderPayReq with the general
 * block and these values and posts it through the data manager. All values are strings and are
 * passed on unchanged. On a thrown exception, a null reply or a code other than "0", onPostExecute
 * hands the same request to BIExcDataDAO under "postOrderPayInfo".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.util.statistics.model.request.OrderPayReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

/**
 * 订单支付工具类
 */
public class SuOrderPayAgent {


    public static void send(String orderid, String policyId, String subpolicyid, String subcodpolicyId, String prepay, String isprepay) {
        // The arguments follow the constructor's order exactly. Because all six are strings,
        // swapping two of them here would compile and silently put the values into the wrong
        // request fields.
        new PostOrderPayInfoAsy(orderid, policyId, subpolicyid, subcodpolicyId,prepay, isprepay).execute();
    }

    private static class PostOrderPayInfoAsy extends BIAsyncTask<Void, Void, GeneralResult> {

        /**
         * There is one request per task, kept as a field so the failure handler saves exactly the
         * object that doInBackground filled.
         */
        private OrderPayReq orderPayReq = new OrderPayReq();
        private String orderid;
        private String policyid;
        private String subpolicyid;
        private String subcodpolicyid;
        private String prepay;
        private String isprepay;

        public PostOrderPayInfoAsy(String orderid, String policyId, String subpolicyid, String subcodpolicyId, String prepay, String isprepay) {
            this.orderid = orderid;
            this.policyid = policyId;
            this.subpolicyid = subpolicyid;
            this.subcodpolicyid = subcodpolicyId;
            this.prepay = prepay;
            this.isprepay = isprepay;
        }

        @Override
        protected GeneralResult doInBackground(Void... params) {
            GeneralResult result = null;

            // The general block is set first. If prepareGeneralReq throws, none of the order fields
            // are set, and the saved request holds no order data.
            try {
                orderPayReq.setGeneral(SuAuthAgent.prepareGeneralReq());
                orderPayReq.setOrderid(orderid);
                orderPayReq.setPolicyid(policyid);
                orderPayReq.setSubpolicyid(subpolicyid);
                orderPayReq.setSubcodpolicyid(subcodpolicyid);
                orderPayReq.setPrepay(prepay);
                orderPayReq.setIsprepay(isprepay);
                result = SuningTVEBuyApplication.getInstance().getDataManager().reportOrderPay(orderPayReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GeneralResult result) {
            // A reply with code "0" stores nothing. A null reply, whether from an exception or
            // from the data manager, or any other code stores orderPayReq as it stands.
            if (result == null || !"0".equals(result.getCode())) {
                BIExcDataDAO.getInstance().insertBIExcData("postOrderPayInfo", orderPayReq);
            }
        }
    }
}
