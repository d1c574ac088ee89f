/*
 * Reports page views. Each send overload builds one PageViewReq with a zero duration, wraps it in
 * a single-item list and starts a task. The task posts that list in a ScanReq with the general
 * block through the data manager. The second overload also records the goods number, goods name
 * and group id for detail pages. When posting throws, returns null or replies with a code other
 * than "0", the request goes to BIExcDataDAO under "sendPageView".
 */
package com.mivaro.tv.ebuy.util.statistics;

import android.content.Context;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.util.statistics.model.request.PageViewReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.ScanReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录工具类
 */
public class SuScanAgent {

    /**
     * 浏览数据统计接口 页面
     *
     * @param pageName 页面名称
     */
    public static void send(Context context, String pageName) {
        // 每次新打开一个页面时，创建一个实例
        PageViewReq curPageView = new PageViewReq();
        curPageView.setPagename(pageName);
        // A duration of 0 is sent for every page view here; no elapsed time is measured.
        curPageView.setDuration(0L);
        // The list always holds exactly this one view, so each page opening becomes its own post.
        List<PageViewReq> pageViews = new ArrayList<PageViewReq>();
        pageViews.add(curPageView);
        new SendPageViewTask(pageViews).execute();
    }

    /**
     * 浏览数据统计接口 商品详情
     *
     * @param pageName    详情页面名称
     * @param goodsNumber 商品号
     * @param goodsName   商品名称
     */
    public static void send(Context context, String pageName, String goodsNumber, String goodsName, String groupId) {
        // 每次新打开一个页面时，创建一个实例
        PageViewReq curPageView = new PageViewReq();
        curPageView.setPagename(pageName);
        curPageView.setDuration(0L);
        curPageView.setGoodsNumber(goodsNumber);
        curPageView.setGoodsName(goodsName);
        curPageView.setGroupId(groupId);
        List<PageViewReq> pageViews = new ArrayList<PageViewReq>();
        pageViews.add(curPageView);
        new SendPageViewTask(pageViews).execute();
    }

    private static class SendPageViewTask extends BIAsyncTask<Void, Void, GeneralResult> {

        /**
         * This request is kept on the task so the failure handler stores the same object that
         * doInBackground filled.
         */
        private ScanReq scanBean = new ScanReq();
        private List<PageViewReq> pageViews;

        public SendPageViewTask(List<PageViewReq> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        protected GeneralResult doInBackground(Void... params) {
            GeneralResult result = null;
            try {
                // The general block is set before the page list. An exception in prepareGeneralReq
                // leaves the saved request without pages.
                scanBean.setGeneral(SuAuthAgent.prepareGeneralReq());
                scanBean.setPageview(pageViews);
                result = SuningTVEBuyApplication.getInstance().getDataManager().reportScan(scanBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GeneralResult result) {
            // For example, a reply with code "0" stores nothing, while a null reply or any other
            // code stores scanBean.
            if (result == null || !"0".equals(result.getCode())) {
                BIExcDataDAO.getInstance().insertBIExcData("sendPageView", scanBean);
            }
        }
    }
}
