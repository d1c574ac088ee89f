/*
 * Hosts the quick-payment flow. On creation it shows the add-card fragment with the intent extras
 * as its arguments, and sends both the title back button and the system back key to an exit
 * confirmation. The back key first pops any back stack entry, so pushed pages close one at a time
 * and the dialog appears only when the stack is empty.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;

/**
 * 快捷支付页面
 */
public class QPayFirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QPayAddCardFragment qPayAddCardFragment = new QPayAddCardFragment();
        qPayAddCardFragment.setArguments(getIntent().getExtras());
        // The first fragment is added without a back stack entry, so on that page the back stack
        // count is zero and back opens the exit dialog.
        replaceFragment(qPayAddCardFragment, QPayAddCardFragment.class.getSimpleName(), false);
        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            showExitDialog();
        }
    }

    /**
     * Button texts are written both as raw keys and through the CustomDialog helpers. "No" only
     * closes the dialog; "yes" ends the SDK with ABORT.
     */
    private void showExitDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("content", ResourceUtils.getString(ResourceIds.StringIds.paysdk_pay_not_complete));
        bundle.putString("leftTxt",ResourceUtils.getString(ResourceIds.StringIds.paysdk_no));
        bundle.putString("rightTxt",ResourceUtils.getString(ResourceIds.StringIds.paysdk_yes));
        CustomDialog.putLeftButtonText(bundle,ResourceUtils.getString(ResourceIds.StringIds.paysdk_no));
        CustomDialog.putRightButtonText(bundle,ResourceUtils.getString(ResourceIds.StringIds.paysdk_yes));
        CustomDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.dismissDialog();
            }
        });
        CustomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.dismissDialog();
                PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
            }
        });
        CustomDialog.showDialog(getSupportFragmentManager(), bundle);
    }
}
