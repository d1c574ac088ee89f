/*
 * Reports one search, with its id, words, filter flag and result, as a single-entry search list in
 * a SearchReq that carries the shared header. report starts a SearchTask, which is public and so
 * can also be built and executed directly. A thrown error or a result code other than "0" leaves
 * the request in BiExceptionStore.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.SearchListReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.SearchReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SearchReporter {
	public static void report(String searchId,String searchWords,
			String isFilter,String searchResult){
		
		new SearchTask(searchId,searchWords,isFilter,searchResult).execute();
	}
	
	public static class SearchTask extends BIAsyncTask<Void, Void, GeneralResult>{
		private SearchReq request = new SearchReq();
		private String searchId;
		private String searchWords;
		private String isFilter;
		private String searchResult;
		
		public SearchTask(String searchId,String searchWords,
					String isFilter,String searchResult){
			
			this.searchId = searchId;
			this.searchWords = searchWords;
			this.isFilter = isFilter;
			this.searchResult = searchResult;
		}
		
		@Override
		protected GeneralResult doInBackground(Void... p) {
			try {
				
				// The item and its list are built inside the try. If a setter throws here, the
				// request saved on failure has no search list and no header.
				SearchListReq item = new SearchListReq();
				item.setSearchid(searchId);
				item.setSearchwords(searchWords);
				item.setIsfilter(isFilter);
				item.setSearchresult(searchResult);
				
				List<SearchListReq> list = new ArrayList<SearchListReq>();
				list.add(item);
				request.setSearchlist(list);
				request.setGeneral(SuAuthAgent.prepareGeneralReq());
				
				return SuningTVEBuyApplication.getInstance().getDataManager().reportSearch(request);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		

		@Override
		protected void onPostExecute(GeneralResult dealResultEntity) {
			if(dealResultEntity == null){
				// Failures are saved under "getSearchInfo", which differs from the
				// "reportSearch" name used for the call.
				BiExceptionStore.getInstance().saveData("getSearchInfo", request);
				return;
			}
			// Only the exact string "0" counts as success. A null code also leads to saving, since
			// "0".equals(null) is false.
			if(!"0".equals(dealResultEntity.getCode())){
				BiExceptionStore.getInstance().saveData("getSearchInfo", request);
			}
		}
	}
}
