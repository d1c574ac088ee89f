/*
 * Submits payment for an order and opens the cashier screen on success. onPreExecute builds and
 * shows a loading view inside the layout found by id in the Activity context. The worker thread
 * calls submitPayment with the order id. onPostExecute then either starts CashierPrepareActivity
 * with the SDK string and the order or shows an error toast, and hides the loading view in every
 * case.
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
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

public class PaySubmitTask extends AsyncTask<Void, Void, PaySubmitResult> {

    private LoadingView loadingView;
    private String orderId;
    private SubmitOrderResult order;
    private int layoutId;
    private Context context;

    /**
     * The order object, when given, supplies the id and is also passed on to the cashier screen.
     */
    public PaySubmitTask(Context context, int loadingLayoutId, SubmitOrderResult order) {
        super();
        this.context = context;
        this.layoutId = loadingLayoutId;
        this.order = order;
    }

    /**
     * With only an id, the submitOrderResult extra put on the intent is null.
     */
    public PaySubmitTask(Context context, int loadingLayoutId, String orderId) {
        super();
        this.context = context;
        this.layoutId = loadingLayoutId;
        this.orderId = orderId;
    }

    protected PaySubmitResult submitOrder(Void... params) {
        try {
            // fall back to the order id given directly when no order object was passed
            String orderId = this.orderId != null ? this.orderId : "";
            if (order != null) {
                orderId = order.getOrderId();
            }
            return SuningTVEBuyApplication.getInstance().getDataManager().submitPayment(orderId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void handleSubmitResult(PaySubmitResult result) {
        String toastMsg = null;
        if (result != null) {
            // Success is the string "1" in isSuccess. Any other value counts as failure and shows
            // the server's error description, or a fixed fallback text when that is empty.
            if ("1".equals(result.getIsSuccess())) {

                Bundle extras = new Bundle();
                extras.putString("orderInfo", result.getSdkString());
                extras.putString("appId", "YOUR_APP_ID");
                Intent intent = new Intent();
                intent.putExtras(extras);
                intent.putExtra("submitOrderResult", order);

                intent.setClass(context, CashierPrepareActivity.class);

                context.startActivity(intent);
            } else {

                String errorDesc = result.getErrorDesc();
                if (TextUtils.isEmpty(errorDesc)) {
                    errorDesc = "发生未知错误";
                }
                toastMsg = errorDesc;
                ToastUtil.showShort(toastMsg);
            }
        } else {
            toastMsg = "网络请求失败！";
            ToastUtil.showShort(toastMsg);
        }

        // loadingView is created in onPreExecute, which AsyncTask runs before onPostExecute, so it
        // is set here.
        loadingView.hideLoading();

    }

    @Override
    protected void onPreExecute() {

        loadingView = new LoadingView(context, (RelativeLayout) ((Activity) context).findViewById(layoutId));
        loadingView.setBackgroundColorRes(R.color.transparent);
        loadingView.showLoading();

    }

    @Override
    protected PaySubmitResult doInBackground(Void... params) {
        return submitOrder(params);
    }

    @Override
    protected void onPostExecute(PaySubmitResult result) {
        handleSubmitResult(result);
    }


}
