/*
 * Collects the phone number to bind during activation. If the typed number matches the mobileNo
 * passed in, the user goes straight to the set-password page. Otherwise a valid number triggers an
 * SMS code request through ActivationApi, and a successful reply opens the SMS check page with the
 * number stored under activateMobileNo. The Next button is enabled by the text length, and any
 * pending request is cancelled when the view is destroyed.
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
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.activation.api.ActivationApi;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PasswordValidator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.widget.EditTextHelper;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;

/**
 * Description: 绑定手机号码页面
 */

public class EppBindPhoneFragment extends BaseFragment {
    public static final String TAG = EppBindPhoneFragment.class.getSimpleName();
    /**
     * The number as last submitted, with spaces removed; openSmsPage passes it on.
     */
    private String phoneNumber;
    private EditText phoneInput;
    private Button nextButton;
    private ActivationApi presenter;
    private SendSmsCallback sendSmsCallback;
    /**
     * Host activity, cast in initViews; its addFragment calls push the next page.
     */
    private BaseActivity activity;

    private void initPresenter() {
        presenter = new ActivationApi();
        sendSmsCallback = new SendSmsCallback();
        presenter.setSendSmsCallback(sendSmsCallback);
    }

    /**
     * Writes the number into this fragment's own argument bundle and hands that same bundle to the
     * SMS page, so the keys received from the activity stay available to later pages.
     */
    private void openSmsPage() {
        EppPhoneSMSFragment smsPage = new EppPhoneSMSFragment();
        Bundle arguments = getArguments();
        arguments.putString("activateMobileNo", phoneNumber);
        smsPage.setArguments(arguments);
        activity.addFragment(smsPage, TAG, true);
    }

    private void initViews(View root) {
        activity = (BaseActivity) getActivity();
        phoneInput = (EditText) root.findViewById(ResourceIds.Id.epp_phonenumber);
        ImageView clearButton = (ImageView) root.findViewById(ResourceIds.Id.epp_phonenumber_delete);
        EditTextHelper.bindPhoneInput(phoneInput, clearButton);
        nextButton = (Button) root.findViewById(ResourceIds.Id.next);
        // When the number is prefilled from mobileNo, Next is enabled directly, because the length
        // watcher is added only after this setText and so never sees the prefill.
        if (getArguments() != null && getArguments().containsKey("mobileNo")) {
            phoneInput.setText(getArguments().getString("mobileNo"));
            nextButton.setEnabled(true);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped so that a formatted number compares and validates as the
                // bare number.
                phoneNumber = phoneInput.getText().toString().trim().replaceAll(" ", "");
                // An unchanged prefilled number needs no SMS check, so the SMS request is skipped.
                if (getArguments() != null && phoneNumber.equals(getArguments().getString("mobileNo"))){
                    EppSetPasswordFragment setPasswordFragment = new EppSetPasswordFragment();
                    setPasswordFragment.setArguments(getArguments());
                    activity.addFragment(setPasswordFragment, true);
                }else {
                    // Only a number that passes isPhoneNumber is sent; anything else gets a toast
                    // and the page stays open.
                    boolean isNumeric = PasswordValidator.isPhoneNumber(phoneNumber);
                    if (isNumeric) {
                        presenter.sendSmsCode(phoneNumber);
                    } else {
                        ToastUtils.showToastMessage(ResourceUtils.getString(ResourceIds.StringIds.paysdk_enter_right_phonenumber));
                    }
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only when the field holds exactly 13 characters, spaces
                // included, and is disabled for anything shorter or longer.
                if (phoneInput.getText().length() == 13) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.Layout.paysdk_fragment_eppbindphone_layout, container, false);
        setTitle(getString(ResourceIds.StringIds.paysdk_title_bind_phone));
        interceptClicks(root);
        initViews(root);
        initPresenter();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any SMS request that is still running once the view is gone.
        if (presenter != null) {
            presenter.cancel();
        }
    }

    private class SendSmsCallback implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(NetResponse response) {
            // The progress dialog is dismissed before the destroyed check, so it cannot outlive
            // the page.
            ProgressDialogManager.getInstance().dismiss();
            // openSmsPage needs the host activity and the arguments, so a reply that arrives after
            // the page is gone is dropped.
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), EppBindPhoneFragment.this)) {
                return;
            }

            if (response.isSuccess()) {
                ToastUtils.showToastMessage(getString(ResourceIds.StringIds.paysdk_sms_send_success));
                openSmsPage();
            } else {
                // A failure without an error message shows nothing.
                if (response.getErrorMessage() != null) {
                    ToastUtils.showToastMessage(response.getErrorMessage());
                }
            }
        }

    }

}
