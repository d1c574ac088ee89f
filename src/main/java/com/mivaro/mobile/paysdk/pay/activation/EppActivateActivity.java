/*
 * Hosts the account activation flow and picks the first page from the user name in the intent
 * extras. Back navigation walks the fragment back stack first, and at the root the user is asked
 * to confirm leaving. Confirming cancels the contract when a payOrderId was passed and finishes
 * the SDK with a SUCCESS result.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;

/**
 * Description: 激活主页面
 */

public class EppActivateActivity extends BaseActivity {
    /**
     * Intent extras, which are also given to the first page as its arguments and are read again by
     * the exit dialog.
     */
    private Bundle extras;
    private QuickPayRequest payHandler;

    private void showExitDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("content", ResourceUtils.getString(ResourceIds.StringIds.paysdk_abort_security_setting));
        bundle.putString("leftTxt", ResourceUtils.getString(ResourceIds.StringIds.paysdk_no));
        bundle.putString("rightTxt", ResourceUtils.getString(ResourceIds.StringIds.paysdk_yes));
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
                // The cancel request is sent only when the extras carry a payOrderId; the SDK
                // finishes either way.
                if (extras.containsKey("payOrderId")) {
                    String payOrderId = extras.getString("payOrderId");
                    payHandler.cancelContract(payOrderId);
                }
                PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
            }
        });
        CustomDialog.showDialog(getSupportFragmentManager(), bundle);
    }

    @Override
    public void onBackPressed() {
        // Back first pops a fragment, such as the SMS page; the exit dialog appears only when no
        // back stack entry remains.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            showExitDialog();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the extras to exist and to hold a userName; a missing one throws when it is used
        // below.
        extras = getIntent().getExtras();
        BaseFragment fragment = null;
        String userName = extras.getString("userName");
        // Seeds activateMobileNo with the given mobile number and clears code, so the set-password
        // page finds both keys even when no SMS step ran.
        extras.putString("activateMobileNo", extras.getString("mobileNo"));
        extras.putString("code", "");
        // A user name containing "@" goes to the bind-phone page first; any other name goes
        // straight to setting the password.
        if (userName.contains("@")) {

            fragment = new EppBindPhoneFragment(); //EMAIL
            fragment.setArguments(extras);
        } else {
            fragment = new EppSetPasswordFragment();//mobile
            fragment.setArguments(extras);
        }
        addFragment(fragment);
        payHandler = new QuickPayRequest();
        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (payHandler != null) {
            payHandler.cancel();
        }
        super.onDestroy();
    }
}
