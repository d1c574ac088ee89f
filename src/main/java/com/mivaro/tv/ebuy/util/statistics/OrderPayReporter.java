/*
 * Reports a paid order with its policy and prepayment fields, all strings passed through
 * unchanged. report captures the six values in a task, which fills a fresh OrderPayReq with the
 * shared header and sends it. If sending throws or the result code is not "0", the request is
 * stored under "postOrderPayInfo" in BiExceptionStore.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.OrderPayReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

public class OrderPayReporter {
	public static void report(String orderId,String policyId,
			String subPolicyId,String subCodPolicyId,
			String prepay,String isPrepay){
		new OrderPayTask(orderId,policyId,subPolicyId,subCodPolicyId,prepay,isPrepay).execute();
	}
	
	
	private static class OrderPayTask extends BIAsyncTask<Void, Void, GeneralResult>{
		private OrderPayReq request = new OrderPayReq();
		private String orderId;
		private String policyId;
		private String subPolicyId;
		private String subCodPolicyId;
		private String prepay;
		private String isPrepay;
		
		/**
		 * Arguments are kept as given, null included, and are copied into the request only when
		 * the task runs.
		 */
		public OrderPayTask(String orderId,String policyId,
						String subPolicyId,String subCodPolicyId,
						String prepay,String isPrepay){
			this.orderId = orderId;
			this.policyId = policyId;
			this.subPolicyId = subPolicyId;
			this.subCodPolicyId = subCodPolicyId;
			this.prepay = prepay;
			this.isPrepay = isPrepay;			
		}
		
		@Override
		protected GeneralResult doInBackground(Void... p) {
			try {
				request.setGeneral(SuAuthAgent.prepareGeneralReq());
				request.setOrderid(orderId);
				request.setPolicyid(policyId);
				request.setSubpolicyid(subPolicyId);
				request.setSubcodpolicyid(subCodPolicyId);
				request.setPrepay(prepay);
				request.setIsprepay(isPrepay);
				return SuningTVEBuyApplication.getInstance().getDataManager().reportOrderPay(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		

		@Override
		protected void onPostExecute(GeneralResult result) {
			// A null result comes from the exception caught in doInBackground. The stored request
			// may then be only partly filled, if prepareGeneralReq or a setter threw before the
			// send.
			if(result == null){
				BiExceptionStore.getInstance().saveData("postOrderPayInfo", request);
				return;
			}
			if(!"0".equals(result.getCode())){
				BiExceptionStore.getInstance().saveData("postOrderPayInfo", request);
			}
		}
		

	}
}
