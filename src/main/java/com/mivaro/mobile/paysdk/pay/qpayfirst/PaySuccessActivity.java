/*
 * Hosts PaySuccessFragment and passes it the intent extras as its arguments. Both the title-bar
 * back button and the system back key call reportSuccess. reportSuccess may call
 * QuickPayRequest.cancelContract, then ends the SDK with SUCCESS. onDestroy cancels that request.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;

/**
 * Hosts the payment success page.
 */
public class PaySuccessActivity extends BaseActivity {

    private QuickPayRequest payRecord;
    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intentExtras = getIntent().getExtras();
        payRecord = new QuickPayRequest();
        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSuccess();
            }
        });
        // The contents of the loading fragment
        PaySuccessFragment fragment = new PaySuccessFragment();
        fragment.setArguments(intentExtras);
        addFragment(fragment);
    }

    @Override
    public void onBackPressed() {

        reportSuccess();
    }

    @Override
    protected void onDestroy() {
        if (payRecord != null) {
            payRecord.cancel();
        }
        super.onDestroy();
    }

    /**
     * Passes the pay order id to the request, then ends the SDK flow with a success result
     */
    private void reportSuccess() {

        // cancelContract runs only when the extras hold a payOrderId; the SDK finishes with
        // SUCCESS either way.
        if (intentExtras.containsKey("payOrderId")) {
            String payOrderId = intentExtras.getString("payOrderId");
            payRecord.cancelContract(payOrderId);
        }
        PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
    }
}
