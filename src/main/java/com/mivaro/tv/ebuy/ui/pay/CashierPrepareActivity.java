/*
 * Configures the payment SDK and fetches cashier data, then hands off to the cashier screen.
 * onCreate reads the launch extras and sets up the SDK from the application's cookie store and
 * build environment. It then requests cashier info, retrying once on a network error.
 * CashierInfoCallback either opens CashierActivity directly or, when the response lists coupons,
 * starts a coupon request whose CouponInfoCallback opens it with the returned bean. A response
 * code other than "0000" routes to LoadSDKFailActivity. The two request fields are kept so that
 * back and destroy can cancel whichever calls are still pending.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.config.AccessApp;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.util.ToastUtil;

import org.apache.http.client.CookieStore;

public class CashierPrepareActivity extends BaseActivity {
    private Context context;
    private Bundle extras;
    /**
     * Holds the latest cashier call: requestCashierFirst and its retry both overwrite it, so
     * cancelling reaches the most recent one.
     */
    private BaseCashierRequest<CashierResponseInfoBean> cashierRequest;
    /**
     * Set only when the cashier response carries coupons and null otherwise, hence the null checks
     * before cancel.
     */
    private CashierPayRequest<CashierResponseInfoBean> couponRequest;


    /**
     * 收银台信息请求回调
     */
    private class CashierInfoCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse response) {
            // 判断Activity是否已经销毁
            if (ActivityUtils.isActivityDestroyed(CashierPrepareActivity.this)) {
                return;
            }
            // A null response, or a "0000" code with no data bean, falls through to the FAILURE
            // exit at the bottom; any other code goes to showPrepareFailure, which reports ERROR
            // instead.
            if (response != null) {
                if ("0000".equals(response.getCode())) {
                    CashierResponseInfoBean bean = (CashierResponseInfoBean) response.getData();
                    if (null != bean) {
                        // 是否存在优惠券信息
                        if (bean.isIsExistCoupon() && bean.getCouponInfo() != null && bean.getCouponInfo().size() > 0) {
                            // 存在优惠券信息
                            requestCoupons(bean);
                        } else {
                            startCashierActivity(bean);
                        }
                        return;
                    }
                } else {
                    showPrepareFailure(response);
                    return;
                }
            }
            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
            ToastUtil.showShort("渲染收银台失败");
        }
    }

    /**
     * 优惠券列表信息请求回调
     */
    private class CouponInfoCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse response) {
            // 隐藏加载
            ProgressDialogManager.getInstance().dismiss();
            // 判断Activity是否已经销毁
            if (ActivityUtils.isActivityDestroyed(CashierPrepareActivity.this)) {
                return;
            }
            if (response != null) {
                if ("0000".equals(response.getCode())) {
                    CashierResponseInfoBean bean = (CashierResponseInfoBean) response.getData();
                    if (null != bean) {
                        // The coupon response's bean is what reaches the cashier; the bean from
                        // the first request is not passed on.
                        startCashierActivity(bean);
                        return;
                    }
                } else {
                    showPrepareFailure(response);
                    return;
                }
            }
            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
            ToastUtil.showShort("渲染收银台失败");
        }
    }


    /**
     * 收银台页面
     */
    private void startCashierActivity(CashierResponseInfoBean cashierInfoBean) {
        // Reuses the launching intent so its original extras travel along with "cashierBean";
        // setClass retargets it, and finish removes this screen so back from the cashier does not
        // return here.
        Intent mIntent = getIntent();
        mIntent.setClass(context, CashierActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierInfoBean);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
        CashierPrepareActivity.this.finish();
    }

    /**
     * 加载收银台失败
     */
    private void showPrepareFailure(NetResponse response) {
        // Shows the server message, ends the SDK with ERROR, then forwards the same launching
        // intent, which is where LoadSDKFailActivity reads its "submitOrderResult" extra.
        ToastUtils.showToastMessage(response.getMessage());
        //关闭sdk
        PayNavigator.finishSdk(SNPay.SDKResult.ERROR);
        //收银台失败页面
        Intent mIntent = getIntent();
        mIntent.setClass(context, LoadSDKFailActivity.class);
        startActivity(mIntent);
        CashierPrepareActivity.this.finish();
    }

    /**
     * 单独支付请求收银台信息
     */
    private void requestCashierInfo() {
        // 参数extras已经通过onCreat接口传递
        cashierRequest = new CashierPayRequest<>();
        // Second and last attempt: a network error here is not retried and ends the SDK with
        // FAILURE.
        cashierRequest.request(this.extras, 0, new CashierInfoCallback(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
                ToastUtil.showShort("渲染收银台失败");
            }
        }, CashierResponseInfoBean.class);
    }

    /**
     * 请求优惠券列表信息
     */
    private void requestCoupons(CashierResponseInfoBean cashierInfoBean) {
        couponRequest = new CashierPayRequest<>();

        Bundle couponBundle = new Bundle();
        // Keyed by the pay order id and merchant order ids from the first response's order info,
        // which must be non-null here.
        couponBundle.putString("payOrderId", cashierInfoBean.getOrderInfo().getPayOrderId());
        couponBundle.putString("builderVersion", "1002");
        couponBundle.putStringArray("merchantOrderIds", cashierInfoBean.getOrderInfo().getMerchantOrderIds());
        couponRequest.requestConfirmCoupon(couponBundle, new CouponInfoCallback(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
                ToastUtil.showShort("渲染收银台失败");
            }
        }, CashierResponseInfoBean.class);

        // 显示加载view
        ProgressDialogManager.getInstance().showOnContent(this, null);
    }


    /**
     * 单独支付请求收银台信息，失败时重试一次
     */
    private void requestCashierFirst() {
        // 参数extras已经通过onCreat接口传递
        cashierRequest = new CashierPayRequest<>();
        // A network error calls requestCashierInfo, so at most two cashier requests are made per
        // launch.
        cashierRequest.request(this.extras, 0, new CashierInfoCallback(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CashierPrepareActivity.this.requestCashierInfo();
            }
        }, CashierResponseInfoBean.class);
    }


    @Override
    public void onBackPressed() {
        // Cancels pending calls so their callbacks do not open screens after the user backs out;
        // super.onBackPressed is not called, and the only exit action here is finishSdk with
        // ABORT.
        if (null != cashierRequest) {
            cashierRequest.cancel();
        }
        if (null != couponRequest) {
            couponRequest.cancel();
        }
        PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_cashierprepare);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
           extras = intent.getExtras();
        }
        // Without extras there is nothing to send, so the screen closes without configuring the
        // SDK or making a request.
        if (extras != null) {
            // Runs first so PayContext holds the application and cookie store before the first
            // request is issued.
            initSdk();
            requestCashierFirst();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != cashierRequest) {
            cashierRequest.cancel();
        }
        if (null != couponRequest) {
            couponRequest.cancel();
        }
        super.onDestroy();
    }


    private static void applyEnvironment(){
        // A config value other than PRD, PRE or SIT matches no case and leaves the SDK environment
        // as it was.
        switch (SuningEbuyTvConfig.currentConfig){
            case PRD:
                ConfigCashier.getInstance().setEnvironment("prd");
                break;
            case PRE:
                ConfigCashier.getInstance().setEnvironment("pre");
                break;
            case SIT:
                ConfigCashier.getInstance().setEnvironment("sit");
                break;
        }
    }

    /**
     * Returns early, leaving PayContext and ConfigCashier untouched, when the application, its
     * data manager or its cookie store is missing; onCreate still issues the request in that case.
     */
    private static void initSdk() {
        SuningTVEBuyApplication suningTVApp = SuningTVEBuyApplication.getInstance();
        if (suningTVApp == null) return;
        CookieStore cookieStore = null;
        ApiService dataManager = suningTVApp.getDataManager();
        if (dataManager != null) {
            cookieStore = dataManager.getCookieStore();
        }
        if (cookieStore == null) return;

        PayContext.setApplication(suningTVApp);
        PayContext.setCookieStore(cookieStore);

        applyEnvironment();
        ConfigCashier.getInstance().setApp(AccessApp.SNTV);
        ConfigCashier.getInstance().setDebugMode(false);
    }
}
