/*
 * Collects a payment password twice through a secure input field and submits it once both entries
 * match. onComplete drives a two-step state held in confirmMode: the first completed entry is
 * stored, then the second is compared with it. A match puts the MD5 of the password into the
 * arguments bundle and hands that bundle to PasswordRestitutionHandler. A mismatch, or the back
 * key during confirmation, returns to the first step.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.common.support.InputFocusTimer;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.pay.password.simplepwd.PasswordRestitutionHandler;

/**
 * 设置支付密码页
 */
public class MobilePayPwdSetFragment extends BaseFragment implements
        SecurityPasswordEditText.CompleteListener {

    private View rootView;
    private SecurityPasswordEditText passwordEdit;
    private TextView tipView;
    private String firstPassword;
    private String confirmPassword;
    /**
     * False while the first entry is expected and true while the confirmation is awaited; only
     * setConfirmMode changes it.
     */
    private boolean confirmMode;
    //软键盘焦点定时器
    private InputFocusTimer countDownTimer;

    private void initViews() {
        tipView = (TextView) rootView.findViewById(ResourceIds.Id.paysdk_pwd_set_tv);
        passwordEdit = (SecurityPasswordEditText) rootView
                .findViewById(ResourceIds.Id.skd_pwd_set_edit);
        passwordEdit.setSecurityEditCompleListener(this);
        // Entering first-entry mode uses tipView and passwordEdit, so the two lookups above must
        // come first.
        setConfirmMode(false);
    }

    private void checkAndSubmitPassword() {
        if (confirmPassword.equals(firstPassword)) {
            PasswordRestitutionHandler passwordSetHandler = new PasswordRestitutionHandler();
            Bundle bundle = getArguments();
            // Only the hash is stored, under paymentSimplepwd in the bundle the activity passed
            // down, so the handler receives the original arguments plus this key.
            bundle.putString("paymentSimplepwd", SdkEncrypt.getMD5Str(confirmPassword));
            passwordSetHandler.requestSimplePwd(bundle, this);
        } else {
            setConfirmMode(false);
            ToastUtils.showToastMessage(
                    ResourceUtils.getString(ResourceIds.StringIds.paysdk_mobile_pwd_dismatch));
        }
        passwordEdit.clear();
    }

    @Override
    public void onComplete(String password) {
        if (confirmMode) {
            confirmPassword = password;
            checkAndSubmitPassword();
            ActivityHelper.hideKeyboard(getActivity());
        } else {
            firstPassword = password;
            // For example, entering 123456 stores it here. A following entry of 123456 submits,
            // while 654321 shows the mismatch toast and restarts at the first entry.
            setConfirmMode(true);
        }
    }

    public void setConfirmMode(boolean isConfirmMode) {
        if (isConfirmMode) {
            tipView.setText(
                    ResourceUtils.getString(ResourceIds.StringIds.paysdk_mobile_pwd_confirm_inittext));
        } else {
            tipView.setText(
                    ResourceUtils.getString(ResourceIds.StringIds.paysdk_mobile_pwd_inittext));
        }
        confirmMode = isConfirmMode;
        //显示键盘
        countDownTimer = new InputFocusTimer(600L, 300L, passwordEdit.getSecurityEdit(), 2,
                getActivity()
        );
        // Every mode change, including the first one from initViews, starts a fresh keyboard timer
        // and clears the field, so each step begins blank.
        countDownTimer.start();
        passwordEdit.clear();
    }

    public boolean handleBackKey(int keyCode, KeyEvent keyEvent) {
        // 第一次输入密码确认屏按返回键需要返回第一次重新输入
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmMode) {
            setConfirmMode(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutIds.paysdk_mobile_pwd_input, null);
        ((MobilePayPwdActivity) getActivity()).showTitle(
                ResourceUtils.getString(ResourceIds.StringIds.paysdk_mobile_pwd_title_setting));
        ((MobilePayPwdActivity) getActivity()).hideRightButton();
        interceptClicks(rootView);
        // rootView must be inflated first, because initViews looks up its children on it.
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels the last timer started by setConfirmMode so that it stops once the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
