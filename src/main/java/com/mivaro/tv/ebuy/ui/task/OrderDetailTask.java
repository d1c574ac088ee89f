/*
 * Polls the payment status of one order every ten seconds until it reads as paid, then notifies
 * the hosting context through DataCallback. Each finished query either reports success or
 * schedules the next one through executeTask, and cancle sets a shared flag that ends the loop.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PayStatusRes;

public class OrderDetailTask {

	private String mOrderId;

	private AsyncTask<Void, Void, PayStatusRes> mTask;

	private DataCallback callback;

	private boolean isCancle;

	public interface DataCallback {
		void callbackSuccsss();

		void callbackFail();
	}
	
	public OrderDetailTask(Context context, String orderId) {
		mOrderId = orderId;
		// The context must implement DataCallback, or this cast throws ClassCastException.
		callback = (DataCallback) context;
	}

	public void executeTask() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mTask = new OrderDetailCoreTask();
				mTask.execute();
			}

		}, 10 * 1000);
	}

	public void cancle() {
		isCancle = true;
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	private class OrderDetailCoreTask extends
			AsyncTask<Void, Void, PayStatusRes> {
		private PayStatusRes mOrderDetail;

		private SuningTVEBuyApplication mApp;

		@Override
		protected void onPreExecute() {
			mApp = SuningTVEBuyApplication.instance();
		}

		@Override
		protected PayStatusRes doInBackground(Void... params) {
			try {
				mOrderDetail = mApp.getApi().queryOrderPayStatus(mOrderId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mOrderDetail;
		}

		@Override
		protected void onPostExecute(PayStatusRes result) {
			super.onPostExecute(result);
			// Checked after the query returns, so cancelling during a request still blocks both
			// the callback and the next poll.
			if (isCancle) {
				this.cancel(true);
				return;
			}

			if (result != null) {
				String status = result.getCode();
				boolean ispay = result.isPayFlag();
				// Paid means code "0" together with a true pay flag; anything else, including a
				// null result, schedules another query ten seconds later.
				if ("0".equals(status) && ispay) {
					callback.callbackSuccsss();
				} else {
					executeTask();
				}
			} else {
				executeTask();
			}
		}

	}

}
