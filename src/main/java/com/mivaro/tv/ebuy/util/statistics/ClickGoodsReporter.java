/*
 * Sends a list of clicked goods to the reporting server on a task. If the send throws or the
 * server answers with any code other than "0", it saves the request in BiExceptionStore under
 * "sendGoodsToServer".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.model.ClickGoods;
import com.mivaro.tv.ebuy.util.statistics.model.request.ClickGoodsReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.util.List;

public class ClickGoodsReporter {
	public static void report(List<ClickGoods> goods){
		new ClickGoodsTask(goods).execute();
	}
	
	/**
	 * The task builds one request object when it is constructed, so the request that was filled in
	 * and sent is the same one saved on failure.
	 */
	private static class ClickGoodsTask extends BIAsyncTask<String, Void, GeneralResult>{
		private ClickGoodsReq request = new ClickGoodsReq();
		private List<ClickGoods> goods;
		
		public ClickGoodsTask(List<ClickGoods> goods){
			this.goods = goods;
		}
		@Override
		protected GeneralResult doInBackground(String... params) {
			try {
				request.setClicklist(goods);
				request.setGeneral(SuAuthAgent.prepareGeneralReq());
				return SuningTVEBuyApplication.getInstance().getDataManager().reportClickGoods(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(GeneralResult result) {
			// A null result means doInBackground caught an exception. A code such as "1" also
			// saves the request, while "0" saves nothing.
			if(result == null){
				BiExceptionStore.getInstance().saveData("sendGoodsToServer", request);
				return;
			}
			if(!"0".equals(result.getCode())){
				BiExceptionStore.getInstance().saveData("sendGoodsToServer", request);
			}
		}

	}
}
