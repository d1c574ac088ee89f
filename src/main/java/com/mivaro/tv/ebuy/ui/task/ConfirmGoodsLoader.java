/*
 * Loads the goods list for order confirmation in the background and hands it to a callback. Each
 * load call runs a new task that shows a LoadingView over the given layout. The task then fetches
 * the list through the application's data manager, hides the loader and calls the callback.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListReq;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

public class ConfirmGoodsLoader {
	
	public static interface ConfirmGoodsCallback {
		
		public void onGoodsListLoaded(ConfirmGoodsListRes res);

	}
	
	public void load(Context context, RelativeLayout layout, ConfirmGoodsListReq req, ConfirmGoodsCallback listener) {
		new ConfirmGoodsTask(context, layout, req, listener).execute();
	}
	
	public class ConfirmGoodsTask extends AsyncTask<String, Void, ConfirmGoodsListRes> {
		
		private Context context;
		
		private RelativeLayout layout;
		
		private LoadingView dialog;
		
		private ConfirmGoodsListReq req;
		
		private ConfirmGoodsCallback listener;
		
		public ConfirmGoodsTask(Context context, RelativeLayout layout, ConfirmGoodsListReq req, ConfirmGoodsCallback listener) {
			this.context = context;
			this.layout = layout;
			this.req = req;
			this.listener = listener;
		}

		@Override
		protected ConfirmGoodsListRes doInBackground(String... params) {
			ConfirmGoodsListRes res = null;
			try {
				// Any exception is printed and turns into a null result.
				res = SuningTVEBuyApplication.getInstance().getDataManager().getConfirmGoodsList(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new LoadingView(context, layout);
			dialog.showLoading();
		}
		
		@Override
		protected void onPostExecute(ConfirmGoodsListRes result) {
			super.onPostExecute(result);
			dialog.hideLoading();
			// A null result, which includes a failed fetch, hides the loader but never reaches the
			// callback.
			if (result == null) {
				return;
			}
			
			if (listener != null) {
				listener.onGoodsListLoaded(result);
			}
		}
		
	}
	
}
