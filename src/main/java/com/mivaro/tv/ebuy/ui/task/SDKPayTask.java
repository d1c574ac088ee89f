/*
 * Requests payment parameters for an order while a loading overlay is shown, and on success opens
 * CashierPrepareActivity with the returned SDK string. The task is built either from a
 * SubmitOrderResult or from a bare order id; the overlay is created in onPreExecute inside the
 * layout found by parentlayoutId and hidden in onPostExecute whatever the outcome.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PaySubmitResult;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.pay.CashierPrepareActivity;
import com.mivaro.tv.ebuy.util.ToastUtils;
import com.mivaro.tv.ebuy.util.widget.LoadView;

public class SDKPayTask extends AsyncTask<Void, Void, PaySubmitResult> {
	
	private Context context;
	
	private int parentlayoutId;
	
	private LoadView loadView;
	
	private SubmitOrderResult submitOrderResult;
	
	private String orderId;

	
	public SDKPayTask(Context context,int parentlayoutid,SubmitOrderResult submitOrderResult) {
		super();
		this.context = context;
		this.parentlayoutId = parentlayoutid;
		this.submitOrderResult = submitOrderResult;
	}
	
	public SDKPayTask(Context context,int parentlayoutid,String orderId) {
		super();
		this.context = context;
		this.parentlayoutId = parentlayoutid;
		this.orderId = orderId;
	}

	@Override
	protected void onPreExecute() {
		// The context must be an Activity whose layout holds a RelativeLayout with parentlayoutId;
		// otherwise these casts fail before the request starts.
		loadView = new LoadView(context, (RelativeLayout) ((Activity) context).findViewById(parentlayoutId));
		loadView.setBackGroundRes(R.color.transparent);
		loadView.displayLoadView();
	}
	@Override
	protected PaySubmitResult doInBackground(Void... params) {
		try {
			String tmpOrderId = "";
			// A SubmitOrderResult takes precedence over orderId; with the order-id constructor it
			// is null and orderId is used instead.
			if(submitOrderResult!=null){
				tmpOrderId = submitOrderResult.getOrderId();
			}else{
				tmpOrderId = orderId;
			}
			return SuningTVEBuyApplication.instance().getApi().payBySDKNew(tmpOrderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(PaySubmitResult result) {
		if(result!=null){
			// Only an isSuccess of "1" counts as success; any other value shows the error
			// description, or a generic message when that is empty.
			if("1".equals(result.getIsSuccess())){	
				//调用支付sdk
				Bundle bundle = new Bundle();
				bundle.putString("orderInfo", result.getSdkString()); 	//传入订单信息
				bundle.putString("appId", "APP_ID_PLACEHOLDER");	//传入应用id
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// Null when the task was built with the order-id constructor, in which case this
				// extra holds null.
				intent.putExtra("submitOrderResult", submitOrderResult);
				intent.setClass(context, CashierPrepareActivity.class);
				context.startActivity(intent);
			}else{
				String error = result.getErrorDesc();
				if(TextUtils.isEmpty(error)){
					error = "发生未知错误";
				}
				ToastUtils.showToastShort(error);
			}
		}else{
			ToastUtils.showToastShort("网络请求失败！");
		}
		loadView.hideLoadView();
	}

}
