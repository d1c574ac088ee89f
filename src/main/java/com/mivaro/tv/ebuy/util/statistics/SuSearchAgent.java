/*
 * Reports a search. send starts a SearchTask that builds one SearchListReq from the search id,
 * words, filter flag and result text and makes it the only item of the search list. The task then
 * adds the general block and posts the SearchReq through the data manager. The search list is set
 * before the general block, so if prepareGeneralReq throws, the saved request still carries the
 * search entry. On a thrown exception, a null reply or a code other than "0", onPostExecute hands
 * the request to BIExcDataDAO.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.util.statistics.model.request.SearchListReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.SearchReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SuSearchAgent {
    public static void send(String searchid, String searchwords, String isfilter,
                            String searchresult) {
        new SearchTask(searchid, searchwords, isfilter, searchresult).execute();
    }

    /**
     * Unlike the other agents' tasks this one is public, so code outside this class can create and
     * execute one with the same four values.
     */
    public static class SearchTask extends BIAsyncTask<Void, Void, GeneralResult> {


        public SearchTask(String searchid, String searchwords, String isfilter,
                          String searchresult) {
            this.searchid = searchid;
            this.searchwords = searchwords;
            this.isfilter = isfilter;
            this.searchresult = searchresult;
        }

        private SearchReq searchReq = new SearchReq();
        private String searchid;
        private String searchwords;
        private String isfilter;
        private String searchresult;

        @Override
        protected GeneralResult doInBackground(Void... params) {
            GeneralResult result = null;
            try {
                SearchListReq curSearchListReq = new SearchListReq();
                curSearchListReq.setSearchid(searchid);
                curSearchListReq.setSearchwords(searchwords);
                curSearchListReq.setIsfilter(isfilter);
                curSearchListReq.setSearchresult(searchresult);
                // Each task builds a new one-item list, so each search is posted on its own.
                List<SearchListReq> datas = new ArrayList<SearchListReq>();
                datas.add(curSearchListReq);
                searchReq.setSearchlist(datas);
                searchReq.setGeneral(SuAuthAgent.prepareGeneralReq());
                // The saved key stays "getSearchInfo", the name the cached-report resend looks for.
                result = SuningTVEBuyApplication.getInstance().getDataManager().reportSearch(searchReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GeneralResult result) {
            if (result == null || !"0".equals(result.getCode())) {
                BIExcDataDAO.getInstance().insertBIExcData("getSearchInfo", searchReq);
            }
        }
    }
}
