/*
 * Handles the steps that follow a payment where a simple or mobile payment password is involved.
 * requestSimplePwd stores the host fragment and builds a SimplePwdRequest with a callback before
 * submitting it. On success the callback shows a confirm dialog, and on failure it shows a toast;
 * both paths end the SDK. openSuccessOrFinish either ends the SDK or opens PaySuccessActivity.
 * openMobilePwdPage starts MobilePayPwdActivity with the given bundle. Every finishSdk call in
 * this class passes a SUCCESS result.
 */
package com.mivaro.mobile.paysdk.pay.password.simplepwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.password.MobilePayPwdActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;

/**
 * 密码返回对象处理类
 */
public class PasswordRestitutionHandler {

    /**
     * Set by requestSimplePwd and read only by showOpenConfirmDialog, so the dialog depends on an
     * earlier requestSimplePwd call; its fragment manager hosts the dialog.
     */
    private Fragment hostFragment;
    public SimplePwdRequest request;

    /**
     * 开通确认弹框
     */
    private void showOpenConfirmDialog() {
        Bundle bundle = new Bundle();
        CustomDialog.putRightButtonText(bundle, ResourceUtils.getString(ResourceIds.StringIds.paysdk_confrim));
        // The title is HTML: the open title, two line breaks, then the tip inside a grey font tag,
        // which Html.fromHtml turns into styled dialog content.
        String title = ResourceUtils.getString(ResourceIds.StringIds.paysdk_mobile_pwd_open_title)
                + "<br><br><font color=\"#bbbbbb\">"
                + ResourceUtils.getString(ResourceIds.StringIds.paysdk_mobile_pwd_open_tip) + "</font>";
        CustomDialog.putContent(bundle, Html.fromHtml(title));
        CustomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.dismissDialog();
                PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
            }
        });
        // The dialog cannot be cancelled, so the confirm button, which dismisses it and ends the
        // SDK, is the only way out.
        CustomDialog.showDialog(hostFragment.getFragmentManager(), bundle).setCancelable(false);
    }

    /**
     * 支付成功后跳转到成功页面，否则直接结束 SDK
     *
     * @param activity      宿主页面
     * @param uuid          uuid
     * @param isfakePayment 伪支付
     * @param isSuccess     true支付成功， false支付失败
     * @param pwdBundle     bundle 数据
     */
    public void openSuccessOrFinish(Activity activity, String uuid, boolean isfakePayment, boolean isSuccess, Bundle pwdBundle) {
        // Any one of an empty uuid, a fake payment or a failed payment ends the SDK directly; e.g.
        // uuid "abc" with isfakePayment false and isSuccess true opens PaySuccessActivity with
        // pwdBundle as its extras.
        if (TextUtils.isEmpty(uuid) || isfakePayment || !isSuccess) {
            PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
        } else {
            Intent intent = new Intent(activity, PaySuccessActivity.class);
            intent.putExtras(pwdBundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 设置密码请求
     *
     * @param bundle   bundle
     * @param fragment 宿主
     */
    public void requestSimplePwd(Bundle bundle, Fragment fragment) {
        this.hostFragment = fragment;
        request = new SimplePwdRequest();
        request.setCallback(new PasswordCallback() {
            @Override
            public void onSuccess() {
                // The response arrives asynchronously; if the host activity or fragment is already
                // destroyed, no dialog is shown and the SDK is not finished from here.
                if (ActivityUtils.isActivityOrFragmentDestroyed(fragment.getActivity(), fragment)) {
                    return;
                }
                showOpenConfirmDialog();
            }

            @Override
            public void onFailure(String message) {
                if (ActivityUtils.isActivityOrFragmentDestroyed(fragment.getActivity(), fragment)) {
                    return;
                }
                ToastUtils.showToastMessage(message);
                // A failed request still ends the SDK with SUCCESS, right after the server message
                // is toasted.
                PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
            }
        });
        // The callback is in place before submitting, so the response listener always finds it
        // set.
        request.submitPassword(bundle);
    }

    /**
     * 跳转到手机支付密码页
     *
     * @param bundle   bundle 数据
     * @param fragment 宿主
     */
    public void openMobilePwdPage(Bundle bundle, Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), MobilePayPwdActivity.class);
        bundle.putString("payOrderId", bundle.getString("payOrderId"));
        bundle.putString("uuid", bundle.getString("uuid"));
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
