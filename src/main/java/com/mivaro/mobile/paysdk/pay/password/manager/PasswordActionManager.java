/*
 * Runs the flow for setting up the phone payment password. toPasswordRequest creates a fresh net
 * helper, attaches a callback and sends the request. On success, the callback shows a result
 * dialog that can't be cancelled, and its button closes the SDK. On error, it shows the message as
 * a toast and closes the SDK. Both paths act only while the fragment is still alive. The other
 * methods open MobilePayPwdActivity from a fragment or an activity, or decide after a payment
 * whether to show PaySuccessActivity or finish.
 */
package com.mivaro.mobile.paysdk.pay.password.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtil;
import com.mivaro.mobile.paysdk.pay.password.MobilePayPwdActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;

public class PasswordActionManager {

    public PasswordActionNetHelper passwordNetHelper;
    /**
     * Stored by toPasswordRequest and read later by showResultDialog for its FragmentManager, so
     * the dialog depends on toPasswordRequest having run first.
     */
    private Fragment fragment;

    /**
     * 号机开通请求
     */

    public void toPasswordRequest(Bundle bundle, final Fragment fragment) {
        // Each call replaces both the helper and the stored fragment, and the dialog always uses
        // the latest stored fragment.
        this.fragment = fragment;
        passwordNetHelper = new PasswordActionNetHelper();
        passwordNetHelper
                .setPasswordCallBack(new PasswordActionCallBackListener() {
                    @Override
                    public void onSuccess() {
                        // Skips all UI work once the fragment or its activity is gone, so a late
                        // network answer never touches a destroyed screen.
                        if (!ActivityUtil.isFragmentDestory(fragment.getActivity(), fragment))
                            showResultDialog();

                    }

                    @Override
                    public void onError(String msg) {
                        if (!ActivityUtil.isFragmentDestory(fragment.getActivity(), fragment)) {
                            ToastUtils.showToastMessage(msg);
                            // After the toast, the SDK closes and passes SDKResult.SUCCESS as its
                            // result.
                            PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
                        }

                    }
                });
        passwordNetHelper.sendPasswordNetRequest(bundle);
    }

    /**
     * 弹出号机开通结果提示框
     */
    private void showResultDialog() {
        Bundle bundle = new Bundle();

        CustomDialog.putLeftButtonText(bundle, ResourceUtils.getString(R.string.paysdk_confrim));

        StringBuilder content = new StringBuilder();
        // The HTML puts the title first, then a blank line, then the tip in grey; Html.fromHtml
        // turns it into styled text for the dialog.
        content.append(ResourceUtils.getString(R.string.paysdk_mobile_pwd_open_title)).append("<br><br>")
                .append("<font color=\"#bbbbbb\">")
                .append(ResourceUtils.getString(R.string.paysdk_mobile_pwd_open_tip)).append("</font>");

        CustomDialog.putContent(bundle, Html.fromHtml(content.toString()));
        CustomDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.dismissDialog();
                PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
            }
        });
        // Because the dialog can't be cancelled, the button is the only way out, and it both
        // dismisses the dialog and finishes the SDK.
        CustomDialog.showDialog(fragment.getFragmentManager(), bundle).setCancelable(false);

    }

    public void toPasswordOpenByFragment(Bundle b, Fragment fragment) {
        Intent i = new Intent(fragment.getActivity(), MobilePayPwdActivity.class);
        b.putString("payOrderId", b.getString("payOrderId"));
        b.putString("uuid", b.getString("uuid"));
        // All entries of b, including payOrderId and uuid, travel to MobilePayPwdActivity as
        // intent extras.
        i.putExtras(b);
        fragment.startActivity(i);
    }


    public void toPasswordOpenByActivity(Bundle b, Activity activity) {
        Intent i = new Intent(activity, MobilePayPwdActivity.class);
        b.putString("payOrderId", b.getString("payOrderId"));
        b.putString("uuid", b.getString("uuid"));
        i.putExtras(b);
        activity.startActivity(i);
    }


    public void judgeOpenPassword(Activity activity, String uuid, boolean isFirstSimple, boolean isPaywd, Bundle b) {
        // Example: uuid "abc" with isFirstSimple false and isPaywd true opens PaySuccessActivity
        // with b. An empty or null uuid, or either flag the other way, finishes the SDK with
        // SUCCESS straight away.
        if (!TextUtils.isEmpty(uuid) && !isFirstSimple && isPaywd) {
            // 号机开通判断
            Intent intent = new Intent(activity, PaySuccessActivity.class);
            intent.putExtras(b);
            activity.startActivity(intent);
        } else {
            PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
        }
    }
}
