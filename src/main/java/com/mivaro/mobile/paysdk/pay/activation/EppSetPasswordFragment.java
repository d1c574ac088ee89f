/*
 * Collects a new payment password twice and submits it, together with the mobile number, SMS code
 * and quick-auth id from the fragment arguments, to finish account activation. onCreateView binds
 * the views and then creates an ActivationApi whose completion callback is the inner
 * ActivateCallback. The next button checks the input locally, shows a progress dialog and calls
 * completeUserInfo. The callback then dismisses the dialog, records the activated user on the
 * SNPay singleton and finishes the SDK when the code is "0000". A shared TextWatcher keeps the
 * button enabled only while both fields are non-empty and the same length.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.activation.api.ActivationApi;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.PasswordValidator;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;

/**
 * 设置支付密码页面：输入密码和确认密码，提交服务器完成激活。
 * 
 */
public class EppSetPasswordFragment extends BaseFragment {
    public static final String TAG = EppSetPasswordFragment.class.getSimpleName();

    /**
     * Read in bindViews. The click handler takes activateMobileNo, code and quickAuthId from it,
     * and ActivateCallback later reads mobileNo, certNo and cardHolderName from the same bundle.
     */
    private Bundle args;

    private EditText passwordInput;
    private EditText confirmInput;
    private Button nextButton;

    private ActivationApi activationApi;

    private ActivateCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_eppsetpassword_layout, container, false);
        setTitle(getString(R.string.paysdk_pay_password_setting));
        interceptClicks(view);
        bindViews(view);
        // The api is first used on a button click, so creating it after the views are bound still
        // has it ready before any request.
        initPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs when this page is removed while the SMS page still exists underneath, putting that
        // page's title back.
        if (getFragmentManager().findFragmentByTag(EppPhoneSMSFragment.TAG) != null) {
            // 短信验证页仍在时恢复其标题
            setTitle(getString(R.string.paysdk_title_phone_sms));
        }
    }

    private void initPresenter() {
        activationApi = new ActivationApi();
        callback = new ActivateCallback();
        activationApi.setCompleteCallback(callback);
    }

    private void bindViews(View view) {
        args = getArguments();
        passwordInput = (EditText) view.findViewById(R.id.epp_password);
        confirmInput = (EditText) view.findViewById(R.id.epp_password_confirm);
        nextButton = (Button) view.findViewById(R.id.next);
        // 为按钮设置监听器
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: format, then match, then arguments. A bad format clears
                // both fields, while a mismatch clears only the confirmation field.
                if (PasswordValidator.isValidPassword(passwordInput.getText().toString())) {
                    if (passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
                        if (args != null) {
                            String password = passwordInput.getText().toString().trim();
                            ProgressDialogManager.getInstance().show(EppSetPasswordFragment.this.getActivity(),
                                    ResourceUtils.getString(R.string.paysdk_loading));
                            // The SMS code goes through getBundleString with a default of "", so a
                            // missing code is sent as an empty string. The other values come from
                            // getString directly.
                            activationApi.completeUserInfo(args.getString("activateMobileNo"), password,
                                    AmountFormatter.getBundleString(args, "code", ""), args.getString("quickAuthId"));
                        } else {
                            ToastUtils.showToastMessage("跳转有误,请重新操作");
                        }
                    } else {
                        ToastUtils.showToastMessage(ResourceUtils.getString(R.string.paysdk_epp_password_repet_wrong));
                        confirmInput.getText().clear();
                        confirmInput.requestFocus();
                    }
                } else {
                    ToastUtils.showToastMessage(ResourceUtils.getString(R.string.paysdk_epp_password_style_error));
                    passwordInput.getText().clear();
                    confirmInput.getText().clear();
                    passwordInput.requestFocus();
                }
            }
        });
        // 为文本输入框设置焦点改变监听器
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener());
        // 为两个密码重复输入框设置文本监听器
        passwordInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);
    }

    /**
     * Dismisses the dialog before the lifecycle check, so the dialog closes even if the page has
     * already gone. On any code other than "0000", only the server message is shown, if there is
     * one, and both fields keep their text for another try.
     */
    private class ActivateCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse result) {
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), EppSetPasswordFragment.this)) {
                return;
            }
            if ("0000".equals(result.getCode())) {
                ToastUtils.showToastMessage(ResourceUtils.getString(R.string.paysdk_activate_success));
                SNPay.getInstance().setActivated(true); // 状态为已激活
                SNPay.getInstance().setBindingCellPhone(args.getString("mobileNo"));
                SNPay.getInstance().setIdCardNum(args.getString("certNo"));
                SNPay.getInstance().setUserName(args.getString("cardHolderName"));
                PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
            } else {
                if (result.getMessage() != null) {
                    ToastUtils.showToastMessage(result.getMessage());
                }
            }

        }
    }

    /**
     * Attached only to passwordInput. When it loses focus with empty or badly formed text, both
     * fields are cleared, which in turn makes textWatcher disable the button.
     */
    private class PasswordFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            if (!hasFocus) {
                if (et.getText().length() == 0) {
                    ToastUtils.showToastMessage(ResourceUtils.getString(R.string.paysdk_epp_password_null));
                    passwordInput.getText().clear();
                    confirmInput.getText().clear();
                } else if (!PasswordValidator.isValidPassword(et.getText().toString())) {
                    ToastUtils.showToastMessage(ResourceUtils.getString(R.string.paysdk_epp_password_style_error));
                    passwordInput.getText().clear();
                    confirmInput.getText().clear();
                }
            }
        }
    }

    /**
     * Compares only lengths, and the click handler compares the content. For example, "123456" and
     * "123457" enable the button, but the click then rejects them as a mismatch.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (passwordInput.getText().length() == confirmInput.getText().length()
                    && passwordInput.getText().length() != 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
}
