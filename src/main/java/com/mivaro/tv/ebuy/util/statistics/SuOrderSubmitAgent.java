/*
 * Reports a submitted order. Either send overload builds a task carrying the order id, the
 * amounts, the ship mode, the city code read from PersistentData and the goods detail list. The
 * task posts them in an OrderSubmitReq with the general block through the data manager. Amounts
 * travel as strings, and the overload taking Doubles converts them with String.valueOf. A thrown
 * exception, a null reply or a code other than "0" makes onPostExecute pass the request to
 * BIExcDataDAO under "postOrderSubmitInfo".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.OrderSubmitReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.util.List;

/**
 * 订单提交工具类
 */
public class SuOrderSubmitAgent {

    public static void send(SubmitOrderResult submitOrderResult, String shipmode, List<DetailReq> detaillist) {
        // This overload reads every amount from submitOrderResult, so that argument must not be
        // null. The city code is read here at send time, not when the task later runs.
        new PostOrderSubmitInfoAsy(submitOrderResult.getOrderId(), submitOrderResult.getShouldPay(), submitOrderResult.getProductPrice(), submitOrderResult.getSunpackPrice(), submitOrderResult.getPortage(), submitOrderResult.getOrderDiscount(), shipmode, PersistentData.getPersistentData().getCityCode(), detaillist).execute();
    }

    public static void send(String orderId, Double shouldPay, Double productPrice, String sunpackPrice, Double portage, Double orderDiscount, String shipmode, List<DetailReq> detaillist) {
        // String.valueOf on a Double gives its decimal text: for example 12.5 becomes "12.5" and
        // 100.0 becomes "100.0", while a null Double becomes the text "null". sunpackPrice is
        // already a string and passes through as is.
        new PostOrderSubmitInfoAsy(orderId, String.valueOf(shouldPay), String.valueOf(productPrice), sunpackPrice, String.valueOf(portage), String.valueOf(orderDiscount), shipmode, PersistentData.getPersistentData().getCityCode(), detaillist).execute();

    }

    private static class PostOrderSubmitInfoAsy extends BIAsyncTask<Void, Void, GeneralResult> {

        /**
         * This is a field so the failure handler stores the request that this task filled rather
         * than a new one.
         */
        private OrderSubmitReq orderSubmitReq = new OrderSubmitReq();
        private String orderid;
        /**
         * 应付金额
         */
        private String shouldpay;
        /**
         * 订单下产品总价格
         */
        private String productprice;
        /**
         * This is the one amount that neither overload converts; it reaches the request exactly as
         * the caller gave it.
         */
        private String sunpackprice;
        /**
         * 运费
         */
        private String portage;
        /**
         * 优惠金额
         */
        private String orderdiscount;
        /**
         * 送货方式
         */
        private String shipmode;
        /**
         * 城市信息
         */
        private String citycode;
        /**
         * 商品信息
         */
        private List<DetailReq> detaillist;

        public PostOrderSubmitInfoAsy(String orderid, String shouldpay, String productprice, String sunpackprice, String portage, String orderdiscount, String shipmode, String citycode, List<DetailReq> detaillist) {
            this.orderid = orderid;
            this.shouldpay = shouldpay;
            this.productprice = productprice;
            this.sunpackprice = sunpackprice;
            this.portage = portage;
            this.orderdiscount = orderdiscount;
            this.shipmode = shipmode;
            this.citycode = citycode;
            this.detaillist = detaillist;
        }

        @Override
        protected GeneralResult doInBackground(Void... params) {
            GeneralResult result = null;

            try {
                // If prepareGeneralReq throws, none of the setters below run, and an empty request is
                // saved on failure.
                orderSubmitReq.setGeneral(SuAuthAgent.prepareGeneralReq());
                orderSubmitReq.setOrderid(orderid);
                orderSubmitReq.setShouldpay(shouldpay);
                orderSubmitReq.setProductprice(productprice);
                orderSubmitReq.setSunpackprice(sunpackprice);
                orderSubmitReq.setPortage(portage);
                orderSubmitReq.setOrderdiscount(orderdiscount);
                orderSubmitReq.setShipmode(shipmode);
                orderSubmitReq.setCitycode(citycode);
                orderSubmitReq.setDetaillist(detaillist);
                result = SuningTVEBuyApplication.getInstance().getDataManager().reportOrderSubmit(orderSubmitReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GeneralResult result) {
            // Only the code "0" skips saving. A null reply or any other code keeps the request for
            // the DAO.
            if (result == null || !"0".equals(result.getCode())) {
                BIExcDataDAO.getInstance().insertBIExcData("postOrderSubmitInfo", orderSubmitReq);
            }
        }
    }
}
