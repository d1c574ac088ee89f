/*
 * Verifies a newly bound phone by SMS during activation. The page shows the masked number, starts
 * a resend countdown, and watches incoming SMS to fill in the code automatically. Next sends the
 * number and code to ActivationApi for checking, and on success moves to the set-password page
 * carrying both values. The resend button asks for a new code and restarts the countdown and SMS
 * watching. The presenter and the SMS observer are released in onDestroy.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.activation.api.ActivationApi;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PasswordValidator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.SmsCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.sms.SmsCodeObserver;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;

/**
 * Description: 绑定手机短信验证页面
 */
public class EppPhoneSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = EppPhoneSMSFragment.class.getSimpleName();
    private Button getCodeButton;
    private TextView tipView;
    private TextView noSmsView;
    private EditText codeInput;
    private Button nextButton;
    /**
     * The code as submitted on Next, read later by VerifyCallback to pass to the password page.
     */
    private String smsCode;
    private ActivationApi presenter;
    private VerifyCallback verifyCallback;
    private ResendCallback resendCallback;
    private SmsCountDownTimer countDownTimer;
    /**
     * The same bundle the bind-phone page filled; it must hold activateMobileNo.
     */
    private Bundle arguments;
    /**
     * Kept so the no-SMS popup can be anchored at the bottom of this view.
     */
    private View rootView;
    /**
     * Created with the fragment, so onDestroy can call unregister on it even if the views were
     * never built.
     */
    private SmsCodeObserver smsCodeReader = new SmsCodeObserver();
    private BaseActivity activity;

    private SmsCodeObserver.SmsCodeListener smsListener = new SmsCodeObserver.SmsCodeListener() {
        @Override
        public void onSmsReceived(Cursor c, int attributeIndex, String fullMessage) {
            // index 1 carries the message body
            if (attributeIndex == 1 && !TextUtils.isEmpty(fullMessage)) {
                // Once a code is extracted, it fills the input and the observer stops, so later
                // messages cannot overwrite it; ResendCallback registers the observer again.
                String smsCode = smsCodeReader.extractCode(fullMessage);
                if (!TextUtils.isEmpty(smsCode)) {
                    codeInput.setText(smsCode);
                    smsCodeReader.unregister();
                }
            }
        }
    };

    private void initPresenter() {
        presenter = new ActivationApi();
        resendCallback = new ResendCallback();
        verifyCallback = new VerifyCallback();
        // One ActivationApi serves both requests, and each reply is routed to its own callback.
        presenter.setSendSmsCallback(resendCallback);
        presenter.setValidateCallback(verifyCallback);
    }

    private void initViews(View root) {
        arguments = getArguments();
        activity = (BaseActivity) getActivity();
        tipView = (TextView) root.findViewById(ResourceIds.Id.sms_check_tip);
        noSmsView = (TextView) root.findViewById(ResourceIds.Id.paysdk2_no_sms_protoy);
        StringBuffer numberStr = new StringBuffer();
        // Masks the middle of the number: the first three characters, then six asterisks, then
        // everything from index 8, so 12345678901 shows as 123******901; a number shorter than 8
        // characters throws here.
        numberStr.append(arguments.getString("activateMobileNo").substring(0, 3))
                .append("******")
                .append(arguments.getString("activateMobileNo").substring(8));
        tipView.setText(ResourceUtils.getFormattedString(ResourceIds.StringIds.paysdk_sms_check_tip, numberStr.toString()));
        codeInput = (EditText) root.findViewById(ResourceIds.Id.epp_sms_code);
        getCodeButton = (Button) root.findViewById(ResourceIds.Id.epp_getsms_code);
        nextButton = (Button) root.findViewById(ResourceIds.Id.next);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noSmsView.setOnClickListener(this);
        // Built with 60000 ms in total and 1000 ms ticks, and started at once because the
        // bind-phone page sent a code just before opening this one.
        countDownTimer = new SmsCountDownTimer(60000, 1000, getCodeButton);
        countDownTimer.start();
        // Begins watching for the SMS that was just sent.
        smsCodeReader.register(smsListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.Id.epp_getsms_code) {
            // Resend shows a loading dialog, which ResendCallback dismisses.
            ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_loading));
            presenter.sendSmsCode(arguments.getString("activateMobileNo"));
        } else if (id == ResourceIds.Id.next) {
            smsCode = codeInput.getText().toString();
            // A code that fails isValidLoginName never reaches the server; the user only sees the
            // SMS error toast.
            if (PasswordValidator.isValidLoginName(smsCode)) {
                ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_loading));
                presenter.validateBindPhoneCode(arguments.getString("activateMobileNo"), codeInput.getText().toString());
            } else {
                ToastUtils.showToastMessage(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_sms_error_tip));
            }
        } else if (v.getId() == ResourceIds.Id.paysdk2_no_sms_protoy) {
            // The popup spans the screen width, sizes to its content, and loads the remindUrl page
            // titled with the no-SMS tip.
            WebPopUpWindow webPopUpWindow = new WebPopUpWindow(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            webPopUpWindow.loadProtocol(PayUrlConfig.getInstance().remindUrl, ResourceUtils.getString(ResourceIds.StringIds.paysdk_no_sms_tip));
            webPopUpWindow.showAtBottom(rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.Layout.paysdk_fragment_eppsmscheck_layout, container, false);
        setTitle(getString(ResourceIds.StringIds.paysdk_title_phone_sms));
        interceptClicks(rootView);
        initViews(rootView);
        initPresenter();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled and SMS watching stops when the fragment itself is
        // destroyed, not just its view.
        if (presenter != null) {
            presenter.cancel();
        }
        smsCodeReader.unregister();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the bind-phone page is still in the fragment manager, its title is put back as this
        // view goes away, for example on back.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            setTitle(getString(ResourceIds.StringIds.paysdk_title_bind_phone));
        }
    }

    /**
     * 短信验证返回
     */
    private class VerifyCallback implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(NetResponse response) {
            // Dismissed before the destroyed check, so the dialog does not stay up after the page
            // is gone.
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), EppPhoneSMSFragment.this)) {
                return;
            }

            if (response.isSuccess()) {
                EppSetPasswordFragment setPasswordFragment = new EppSetPasswordFragment();
                // Reuses this page's arguments and adds the verified code, so the password page
                // gets the number, the code and the activity's original extras.
                Bundle args = getArguments();
                args.putString("code", smsCode);
                args.putString("activateMobileNo", arguments.getString("activateMobileNo"));
                setPasswordFragment.setArguments(args);
                activity.replaceFragment(setPasswordFragment, TAG, true);
            } else {
                if (response.getErrorMessage() != null) {
                    // Messages longer than 15 characters go to a dialog with a confirm button, and
                    // shorter ones go to a toast; a 20-character message opens the dialog, while a
                    // 15-character one is toasted.
                    if (response.getErrorMessage().length() > 15) {
                        Bundle bundle = new Bundle();
                        CustomDialog.putContent(bundle, response.getErrorMessage());
                        CustomDialog.putRightButtonText(bundle, ResourceIds.StringIds.paysdk_dialog_confirm);
                        CustomDialog.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog.dismissDialog();
                            }
                        });
                        CustomDialog.showDialog(getFragmentManager(), bundle);
                    } else {
                        ToastUtils.showToastMessage(response.getErrorMessage());
                    }
                }
            }
        }

    }

    /**
     * 重新获取短信验证返回
     */
    private class ResendCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse response) {
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), EppPhoneSMSFragment.this)) {
                return;
            }

            if (response.isSuccess()) {
                ToastUtils.showToastMessage(getString(ResourceIds.StringIds.paysdk_sms_send_success));
                // A new code restarts the countdown and re-registers the observer, which
                // unregisters itself after filling in a code.
                countDownTimer.start();
                smsCodeReader.register(smsListener);
            } else {
                if (response.getErrorMessage() != null) {
                    ToastUtils.showToastMessage(response.getErrorMessage());
                }
            }
        }
    }
}
