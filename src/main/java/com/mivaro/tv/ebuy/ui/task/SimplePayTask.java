/*
 * Submits a goods-confirmation request while a loading overlay covers the given layout, then hands
 * the response to a listener. requestSimplePayTask creates and runs a new RequestSimplePayTask on
 * each call, so every request owns its own overlay, which is removed before the listener runs.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListReq;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.util.widget.LoadView;

public class SimplePayTask {
	public void requestSimplePayTask(Context context,RelativeLayout rootLayout,ConfirmGoodsListReq confirmGoodsListReq,OnSimplePayTaskListener onSimplePayTaskListener){
		new RequestSimplePayTask(context, rootLayout,confirmGoodsListReq,onSimplePayTaskListener).execute();
	}
	
	public interface OnSimplePayTaskListener {
		public void onSimplePayResult(ConfirmGoodsListRes result);
	}
	
	/**
	 * Inner, non-static class, so each instance also holds a reference to the enclosing
	 * SimplePayTask.
	 */
	public class RequestSimplePayTask extends AsyncTask<String, Void, ConfirmGoodsListRes> {
		private ConfirmGoodsListReq confirmGoodsListReq;
		private OnSimplePayTaskListener onSimplePayTaskListener;
		private LoadView mLoadView;
		private Context context;
		private RelativeLayout rootLayout;
		
		public RequestSimplePayTask(Context context,RelativeLayout rootLayout,ConfirmGoodsListReq confirmGoodsListReq,OnSimplePayTaskListener onSimplePayTaskListener){
			this.context = context;
			this.rootLayout = rootLayout;
			this.confirmGoodsListReq = confirmGoodsListReq;
			this.onSimplePayTaskListener = onSimplePayTaskListener;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadView = new LoadView(context, rootLayout);
			mLoadView.displayLoadView();
		}

		@Override
		protected ConfirmGoodsListRes doInBackground(String... params) {
			// Stays null on any exception from the API call.
			ConfirmGoodsListRes confirmGoodsListRes = null;
			try {
				confirmGoodsListRes = SuningTVEBuyApplication.instance().getApi().confirmGoodsList(confirmGoodsListReq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return confirmGoodsListRes;
		}

		@Override
		protected  void onPostExecute(ConfirmGoodsListRes result) {
			super.onPostExecute(result);
			mLoadView.hideLoadView();
			// A null response or a missing listener means no callback at all, so on failure
			// callers hear nothing and only the overlay disappears.
			if(result!=null && onSimplePayTaskListener!=null){
				onSimplePayTaskListener.onSimplePayResult(result);
			}
		}
	}
}
