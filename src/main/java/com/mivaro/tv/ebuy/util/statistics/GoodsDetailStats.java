/*
 * Sends one goods-detail view record per call. report builds a GoodsDetailTask from six strings
 * and executes it. doInBackground copies those strings and the general request parameters into a
 * GoodsDetailReq and passes it to the data manager's reportGoodsDetail. onPostExecute saves that
 * request to BiExceptionStore when the reply is missing or its code is not "0".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.GoodsDetailReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

/**
 * @ 功能描述：商品详情统计模块
 */
public class GoodsDetailStats {

	/**
	 * 上报商品详情浏览数据
	 */
	public static void report(String goodsid, String sourcepage, String outofstack, String city, String duration, String goodname) {
		new GoodsDetailTask(goodsid, sourcepage, outofstack, city, duration, goodname).execute();
	}

	public static class GoodsDetailTask extends BIAsyncTask<Void, Void, GeneralResult> {

		/**
		 * Created in the constructor and filled in doInBackground; this same instance is what
		 * onPostExecute saves on failure.
		 */
		private GoodsDetailReq goodsDetailReq;
		private String goodsid;
		private String sourcepage;
		private String outofstack;
		private String city;
		private String duration;
		private String goodsName;

		public GoodsDetailTask(String goodsid, String sourcepage, String outofstack, String city, String duration, String goodname) {
			goodsDetailReq = new GoodsDetailReq();
			this.goodsid = goodsid;
			this.sourcepage = sourcepage;
			this.outofstack = outofstack;
			this.city = city;
			this.duration = duration;
			this.goodsName = goodname;
		}

		@Override
		protected GeneralResult doInBackground(Void... params) {
			GeneralResult result = null;
			// Any exception here leaves result null. The request is then saved holding whatever
			// fields were set before the throw.
			try {
				goodsDetailReq.setGoodsid(goodsid);
				goodsDetailReq.setSourcepage(sourcepage);
				goodsDetailReq.setOutofstack(outofstack);
				goodsDetailReq.setCity(city);
				goodsDetailReq.setDuration(duration);
				goodsDetailReq.setGoodname(goodsName);
				goodsDetailReq.setGeneral(SuAuthAgent.prepareGeneralReq());
				result=
						SuningTVEBuyApplication.getInstance().getDataManager().reportGoodsDetail(goodsDetailReq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GeneralResult result) {
			// Only code "0" counts as success. A null result or any other code, such as "1",
			// stores the request under the key "getViewGoodsInfo".
			if (result == null || !"0".equals(result.getCode())) {
				BiExceptionStore.getInstance().saveData("getViewGoodsInfo", goodsDetailReq);
			}
		}
	}

}
