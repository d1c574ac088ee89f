/*
 * Reports one product view to the backend in the background and saves the request locally under
 * the key "getViewGoodsInfo" when the report does not succeed. send builds a SendViewGoodsTask
 * from six strings and starts it. doInBackground fills the request and calls reportGoodsDetail,
 * and onPostExecute checks the returned code.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.BIExcDataDAO;
import com.mivaro.tv.ebuy.util.statistics.model.request.GoodsDetailReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

public class SuViewGoodsAgent {

	public static void send(String goodsid,String sourcepage,String outofstack ,String city,String duration,String goodname){
		new SendViewGoodsTask(goodsid,sourcepage,outofstack,city,duration,goodname).execute();
	}
	
	/**
	 * 异步上报商品浏览信息,失败时存入本地异常数据
	 */
	 public static class SendViewGoodsTask  extends BIAsyncTask<Void,Void,GeneralResult>{
		 private String goodsid;
		 private String sourcepage;
		 private String outofstack;
		 private String city;
		 private String duration;
		 private String goodname;
		 
		 /**
		  * Kept as a field rather than a local so that onPostExecute stores the same request
		  * object that doInBackground filled, including a partly filled one if an exception
		  * stopped it early.
		  */
		 private GoodsDetailReq goodsDetailReq = new GoodsDetailReq();
		 
		 public SendViewGoodsTask(String goodsid,String sourcepage,String outofstack,String city,String duration,String goodname){
			 this.goodsid = goodsid;
			 this.sourcepage = sourcepage;
			 this.outofstack = outofstack;
			 this.city = city;
			 this.duration = duration;
			 this.goodname = goodname;
		 }

		@Override
		protected GeneralResult doInBackground(Void... params) {
			GeneralResult result = null;
			try {
				goodsDetailReq.setGoodsid(goodsid);		
				goodsDetailReq.setSourcepage(sourcepage);	
				goodsDetailReq.setOutofstack(outofstack);
				goodsDetailReq.setCity(city);
				goodsDetailReq.setDuration(duration);
				goodsDetailReq.setGoodname(goodname);
				goodsDetailReq.setGeneral(SuAuthAgent.prepareGeneralReq());
				result = SuningTVEBuyApplication.getInstance().getDataManager().reportGoodsDetail(goodsDetailReq);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	     
		 @Override
		 protected void onPostExecute(GeneralResult result) {
			// A null result, from an exception or an empty response, counts as a failure just like
			// any code other than "0".
			if(result == null || !"0".equals(result.getCode())){
				BIExcDataDAO.getInstance().insertBIExcData("getViewGoodsInfo", goodsDetailReq);
			}
		 }
	 }
}
