/*
 * Dialog-style host for coupon selection. It reads the cashier data from the intent, titles the
 * dialog with the number of available coupons and shows VirtualTicketSelectFragment. Missing
 * cashier data or a missing coupon list ends the SDK with FAILURE, and Back ends it with ABORT.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.SNPay.SDKResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;

public class VirtualTicketSelectActivity extends BaseDialogActivity {

    private CashierResponseInfoBean cashierBean;
    private int couponCount;

    private void initData() {
        cashierBean = getIntent().getExtras().getParcelable("cashierBean");
        if (cashierBean != null && cashierBean.getCouponInfo() != null) {
            // couponCount is set before showHint because the title text reads it.
            couponCount = cashierBean.getCouponInfo().size();
            showHint();
            showCouponFragment();
        } else {
            PayNavigator.finishSdk(SDKResult.FAILURE);
        }
    }

    private void showHint() {
        showTitle("你有" + couponCount + "张电子券可以使用");
    }

    private void showCouponFragment() {
        replaceFragment(new VirtualTicketSelectFragment(cashierBean), VirtualTicketSelectFragment.class.getSimpleName(), false);
    }

    @Override
    public void onBackPressed() {
        // Back never returns to an earlier screen; it always ends the whole SDK flow.
        PayNavigator.finishSdk(SDKResult.ABORT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

}
