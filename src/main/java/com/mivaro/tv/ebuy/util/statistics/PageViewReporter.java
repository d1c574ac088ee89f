/*
 * Records page views. Each public method builds one PageViewReq with a duration of 0, adding goods
 * number, name and group id for goods pages. It wraps that entry in a one-element list and starts
 * a task. The task sends the list inside a ScanReq with the shared header; on an exception or a
 * non-"0" result code it saves the ScanReq under "sendPageView" in BiExceptionStore.
 */
package com.mivaro.tv.ebuy.util.statistics;

import android.content.Context;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.PageViewReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.ScanReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class PageViewReporter {
	
	public static void reportPageView(Context context, String pageName) {
		PageViewReq pageview=new PageViewReq();
		pageview.setPagename(pageName);
		pageview.setDuration(0L);
		List<PageViewReq> pvs=new ArrayList<PageViewReq>();
		pvs.add(pageview);
		new PageViewTask(pvs).execute();
		
	}
	public static void reportGoodsPageView(Context context, String pageName,String goodsNumber, String goodsName, String groupId) {
		PageViewReq pageview=new PageViewReq();
		pageview.setPagename(pageName);
		pageview.setDuration(0L);
		pageview.setGoodsNumber(goodsNumber);
		pageview.setGoodsName(goodsName);
		pageview.setGroupId(groupId);
		List<PageViewReq> pvs=new ArrayList<PageViewReq>();
		pvs.add(pageview);
		new PageViewTask(pvs).execute();
		
	}
	
	
	/**
	 * One task carries one list, so each call makes its own send and, on failure, its own stored
	 * record.
	 */
	private static class PageViewTask extends BIAsyncTask<Void, Void, GeneralResult>{
		private ScanReq request = new ScanReq();
		private List<PageViewReq> pageViews;
		
		public PageViewTask(List<PageViewReq> pageViews){
			this.pageViews = pageViews;
		}
		
		@Override
		protected GeneralResult doInBackground(Void... p) {
			try {
				// The header is prepared at send time, so its time and session hash match the
				// moment of sending.
				request.setGeneral(SuAuthAgent.prepareGeneralReq());
				request.setPageview(pageViews);
				return SuningTVEBuyApplication.getInstance().getDataManager().reportScan(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(GeneralResult result) {
			if(result == null){
				BiExceptionStore.getInstance().saveData("sendPageView", request);
				return;
			}
			if(!"0".equals(result.getCode())){
				BiExceptionStore.getInstance().saveData("sendPageView", request);
			}
		}
		

	}
}
