/*
 * Reports a submitted order. report turns the numeric amounts into strings, reads the current city
 * code, and hands everything plus the item detail list to a task. The task sends an OrderSubmitReq
 * carrying the shared header. If sending throws or the server code is anything but "0", the
 * request is kept in BiExceptionStore under "postOrderSubmitInfo".
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.OrderSubmitReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.util.List;

public class OrderSubmitReporter {
	public static void report(String orderId,Double shouldPay,Double productPrice,
			String sunpackPrice,Double portage,Double orderDiscount,String shipMode,
			List<DetailReq> detailList){
		
		// String.valueOf takes each Double as an Object here, so 12.5 becomes "12.5" and a null
		// amount becomes the text "null" instead of throwing. sunpackPrice is already a string and
		// passes through as is.
		new OrderSubmitTask(orderId,String.valueOf(shouldPay),String.valueOf(productPrice),sunpackPrice,String.valueOf(portage),
				String.valueOf(orderDiscount),shipMode,PreferenceStore.getInstance().getCityCode(),detailList).execute();
	}
	
	private static class OrderSubmitTask extends BIAsyncTask<Void, Void, GeneralResult>{
		private OrderSubmitReq request = new OrderSubmitReq();
		private String orderId;
		private String shouldPay;
		private String productPrice;
		private String sunpackPrice;
		private String portage;
		private String orderDiscount;
		private String shipMode;
		private String cityCode;
		/**
		 * Holds the caller's list itself, not a copy.
		 */
		private List<DetailReq> detailList;
		
		public OrderSubmitTask(String orderId,String shouldPay,String productPrice,
				String sunpackPrice,String portage,String orderDiscount,String shipMode,
				String cityCode, List<DetailReq> detailList){
			this.orderId = orderId;
			this.shouldPay = shouldPay;
			this.productPrice = productPrice;
			this.sunpackPrice = sunpackPrice;
			this.portage = portage;	
			this. orderDiscount =  orderDiscount;
			this.shipMode = shipMode;
			// cityCode was read from PreferenceStore when report was called, so a later change of
			// city does not alter a report that is still waiting to run.
			this.cityCode = cityCode;
			this.detailList = detailList;
		}
		
		@Override
		protected GeneralResult doInBackground(Void... p) {
			try {
				request.setGeneral(SuAuthAgent.prepareGeneralReq());
				request.setOrderid(orderId);
				request.setShouldpay(shouldPay);
				request.setProductprice(productPrice);
				request.setSunpackprice(sunpackPrice);
				request.setPortage(portage);
				request.setOrderdiscount(orderDiscount);
				request.setShipmode(shipMode);
				request.setCitycode(cityCode);
				request.setDetaillist(detailList);
				return SuningTVEBuyApplication.getInstance().getDataManager().reportOrderSubmit(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(GeneralResult result) {
			if(result == null){
				BiExceptionStore.getInstance().saveData("postOrderSubmitInfo", request);
				return;
			}
			if(!"0".equals(result.getCode())){
				BiExceptionStore.getInstance().saveData("postOrderSubmitInfo", request);
			}
		}
		

	}
}
