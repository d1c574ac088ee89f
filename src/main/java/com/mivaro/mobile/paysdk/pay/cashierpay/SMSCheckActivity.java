/*
 * Hosts the SMS verification fragment and asks for confirmation before the user leaves the
 * payment. The launching intent's extras become the fragment's arguments. The toolbar back button
 * and the system back key both show the same dialog. Choosing "no" only dismisses it; choosing
 * "yes" dismisses it and ends the SDK with ABORT.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;

/**
 * 短信验证码界面
 */
public class SMSCheckActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SdkSMSFragment smsFragment = new SdkSMSFragment();
        // Gives the fragment the same extras this activity was started with.
        smsFragment.setArguments(getIntent().getExtras());

        addFragment(smsFragment);

        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirmDialog();
            }
        });
    }



    /**
     * 确认是否放弃支付
     */
    private void showExitConfirmDialog() {
        Bundle args = new Bundle();
        args.putString("content", ResourceUtils.getString(ResourceIds.StringIds.paysdk_pay_not_complete));
        args.putString("leftTxt", ResourceUtils.getString(ResourceIds.StringIds.paysdk_no));
        args.putString("rightTxt", ResourceUtils.getString(ResourceIds.StringIds.paysdk_yes));

        CustomDialog.putLeftButtonText(args, ResourceUtils.getString(ResourceIds.StringIds.paysdk_no));
        CustomDialog.putRightButtonText(args, ResourceUtils.getString(ResourceIds.StringIds.paysdk_yes));
        // The left button only closes the dialog, leaving the SMS screen open.
        CustomDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.dismissDialog();
            }
        });
        CustomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finishing so the dialog does not outlive the SDK flow.
                CustomDialog.dismissDialog();
                PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
            }
        });
        CustomDialog.showDialog(getSupportFragmentManager(), args);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key never closes this screen without the
        // confirmation dialog.
        showExitConfirmDialog();
    }
}
