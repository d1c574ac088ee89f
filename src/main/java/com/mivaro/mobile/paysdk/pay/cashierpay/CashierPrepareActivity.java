/*
 * Fetches the cashier data for a payment and routes the user from its result code. onCreate sends
 * the request through requestCashier, and PrepareListener handles the reply. On success it opens
 * coupon selection or the channel screen and finishes. Three account-state codes show a dialog
 * whose confirm button opens a web page for a result. Other codes, null replies and network errors
 * end the SDK. A web-page result of 1 resends the request with the same extras. requestExtras and
 * requestPending are saved across recreation, and back press and onDestroy cancel the request in
 * flight.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.VirtualTicketSelectActivity;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

/**
 * 收银台准备界面
 */
public class CashierPrepareActivity extends BaseActivity {
    /**
     * Parameters passed to every cashier request, including retries after the web page returns.
     */
    private Bundle requestExtras;
    /**
     * Latest request sent, kept so onDestroy and onBackPressed can cancel it; each call to
     * requestCashier replaces it.
     */
    private BaseCashierRequest<CashierResponseInfoBean> cashierRequest;
    /**
     * True from sending until PrepareListener or the error listener runs.
     */
    private boolean requestPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.paysdk_activity_prepare);

        requestExtras = getIntent().getExtras();

        // The cashier request is sent on a fresh start. After the activity is recreated it is sent
        // again only if it was still pending, and the restored extras are used for any retry.
        if (savedInstanceState == null) {
            requestCashier();
        } else {
            requestExtras = savedInstanceState.getBundle("requestExtras");
            if (savedInstanceState.getBoolean("requestPending")) {
                requestCashier();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The request extras are saved into outState. A retry after recreation therefore still
        // has the original parameters.
        super.onSaveInstanceState(outState);
        outState.putBundle("requestExtras", requestExtras);
        outState.putBoolean("requestPending", requestPending);
    }

    @Override
    protected void onDestroy() {
        if (cashierRequest != null) {
            // Cancels the request still in flight so its reply is not handled for a screen that is
            // gone.
            cashierRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of exactly 1 retries; RESULT_OK (-1) and RESULT_CANCELED (0) both end
        // the SDK with ABORT. The request code is not checked.
        if (resultCode == 1) {
            requestCashier();
        } else {
            PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: it cancels the request and ends the whole SDK with ABORT
        // rather than only closing this screen.
        if (cashierRequest != null) {
            cashierRequest.cancel();
        }
        PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
    }


    private void requestCashier() {
        // Set before sending so a recreation during the request sends it again.
        requestPending = true;
        cashierRequest = new CashierPayRequest<CashierResponseInfoBean>();
        PrepareListener cashierListener = new PrepareListener();
        // Replies go to PrepareListener; a network error clears the pending flag and ends the SDK
        // with FAILURE. The bean class tells the request how to parse the reply data.
        cashierRequest.request(requestExtras, 0, cashierListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestPending = false;
                PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
            }
        }, CashierResponseInfoBean.class);
    }


    private class PrepareListener implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(NetResponse cashierResponseInfoBeanNetResponse) {
            // Cleared before the destroyed check, so the flag shows no request outstanding even
            // when the reply is dropped.
            requestPending = false;
            // Stops a late reply from starting screens or dialogs on a destroyed activity.
            if (ActivityUtils.isActivityDestroyed(CashierPrepareActivity.this)) {
                return;
            }

            // A null reply is treated like a network error and ends with FAILURE.
            if (cashierResponseInfoBeanNetResponse == null) {
                PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
                return;
            }

            Logger.logInfo("PrepareCashier onUpdate");
            // "0000" is success: the reply data is cast to the bean, the next screen is started
            // and this one finishes. For 0027, 0028 and 0029 the screen stays open behind the
            // dialog so onActivityResult can retry. The passport URL targets completeUrl for 0027
            // and 0029 and identityUrl for 0028.
            if ("0000".equals(cashierResponseInfoBeanNetResponse.getCode())) {
                CashierResponseInfoBean cashierResponseInfoBean = (CashierResponseInfoBean) cashierResponseInfoBeanNetResponse.getData();
                startNextActivity(cashierResponseInfoBean);

                Logger.logInfo("start acitivity CashierChannelActivity");
                finish();
            } else if ("0027".equals(cashierResponseInfoBeanNetResponse.getCode())){  //账户未激活
                showOverseasDialog(PayUrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl=" + PayUrlConfig.getInstance().completeUrl, ResourceUtils.getString(ResourceIds.StringIds.paysdk2_overseas_account_nonactivated_dialog));
            } else if ("0028".equals(cashierResponseInfoBeanNetResponse.getCode()) ){  //账户未实名

                showOverseasDialog(PayUrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl=" + PayUrlConfig.getInstance().identityUrl, ResourceUtils.getString(ResourceIds.StringIds.paysdk2_overseas_account_norealname_dialog));
            } else if ("0029".equals(cashierResponseInfoBeanNetResponse.getCode())){ //游客账户
                showOverseasDialog(PayUrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl=" + PayUrlConfig.getInstance().completeUrl, ResourceUtils.getString(ResourceIds.StringIds.paysdk2_overseas_account_visitant_dialog));
            } else {
                // Any other code shows the server message and ends with ERROR.
                ToastUtils.showToastMessage(cashierResponseInfoBeanNetResponse.getMessage());
                PayNavigator.finishSdk(SNPay.SDKResult.ERROR);
            }
        }
    }


    private void startNextActivity(CashierResponseInfoBean cashierResponseInfoBean) {
        // Coupon selection opens only when the coupon flag is true and the list is non-empty. For
        // example, a true flag with an empty list goes to CashierChannelActivity.
        Class clazz = (cashierResponseInfoBean.isIsExistCoupon() && cashierResponseInfoBean.getCouponInfo() != null && cashierResponseInfoBean.getCouponInfo().size() > 0) ? VirtualTicketSelectActivity.class : CashierChannelActivity.class;
        Intent intent = new Intent(CashierPrepareActivity.this, clazz);
        Bundle extras = new Bundle();
        // The next screen reads the bean under the "cashierBean" key.
        extras.putParcelable("cashierBean", cashierResponseInfoBean);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 唤起境外h5弹框
     */
    private void showOverseasDialog(final String requestUrl, String dialogTip) {
        Bundle args = new Bundle();
        // Not cancelable, so the user must choose one of the two buttons.
        args.putBoolean("isCancelable", false);
        CustomDialog.putLeftButtonText(args, ResourceIds.StringIds.paysdk_cancel);
        CustomDialog.putRightButtonText(args, ResourceIds.StringIds.paysdk_confrim);

        CustomDialog.putContent(args, dialogTip );
        CustomDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.dismissDialog();
                // Cancel leaves the flow and ends the SDK with ABORT.
                PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
            }
        });
        CustomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page for request code 0; what it returns decides in
                // onActivityResult whether the cashier request is retried.
                Intent intent = new Intent(CashierPrepareActivity.this, WapViewActivity.class);
                intent.putExtra("url", requestUrl);
                intent.putExtra("isOverseas", true);
                startActivityForResult(intent, 0);
                CustomDialog.dismissDialog();
            }
        });
        CustomDialog.showDialog(getSupportFragmentManager(), args);
    }



}
