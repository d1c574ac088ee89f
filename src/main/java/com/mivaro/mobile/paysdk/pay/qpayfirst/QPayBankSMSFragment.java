/*
 * Drives the SMS step of a first-time quick payment. It reads the cashier data, the card-check
 * result and the earlier SMS response from its arguments, starts a 60-second resend timer and
 * watches incoming SMS so the code can be filled in automatically. The get-code button calls
 * requestSmsCode and the next button calls submitSmsCode. Both write their parameters into the
 * same argument Bundle and pass it to a QuickPayRequest, whose replies arrive in SmsSendCallback
 * and SmsVerifyCallback. A resend replaces mCashierSms and the stored payOrderId, which a later
 * submit reads; the verify reply then ends the flow or shows a toast or dialog chosen by response
 * code.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.NetErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.PasswordValidator;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.SmsCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.support.sms.SmsCodeObserver;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager.VirtualTicketRestitutionManager;

import java.util.ArrayList;

/**
 * 快捷支付填写手机短信验证页面
 */
public class QPayBankSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = QPayBankSMSFragment.class.getSimpleName();
    /** 短信验证码 */
    private EditText mSMSCode;
    /** 验证码提示信息 */
    private TextView mPhoneSMSCodeTip;
    /** 下一步 */
    private Button mBtnNext;
    /** 获取验证码 */
    private Button mBtnGetSMSCode;
    /**
     * Root view, kept so the help pop-up can be anchored to it.
     */
    private View mRootView;
    /**
     * Card-check result from the arguments; its channel, type, provider and rcs codes fill every
     * PayModeBean this fragment builds.
     */
    private CardBinCheck mCardBinCheck;
    /**
     * Resend timer bound to the get-code button; it is started in initViews and again after each
     * successful send.
     */
    private SmsCountDownTimer mCountDownTimer;
    private OrderInfoBean mOrderInfo;
    private AccountInfoBean mAccountInfo;
    private TextView tv_not_receive_help;
    private CashierResponseInfoBean mCashierBean;
    private SalesModeBean mChannelSalesModeBean;
    private SalesModeBean mSalesModeBean;
    /**
     * Hosting activity, used to hide the keyboard and to own the help pop-up.
     */
    private BaseActivity mActivity;
    /**
     * The fragment's own argument Bundle, not a copy. Both requests read their parameters from it,
     * and each step writes keys such as payOrderId back into it, so values from an earlier send
     * are still there for the later submit.
     */
    private Bundle mArguments;
    /**
     * Latest SMS response. It starts as the "cashierSms" argument and is replaced on each
     * successful resend; submit reads its payOrderId, smsType, quickAuthId, scene and session
     * fields.
     */
    private CashierSendSms mCashierSms;
    private SmsSendCallback mSendSMSCodeCallback;
    private SmsVerifyCallback mVerifySMSCodeCallback;
    /**
     * Sends both requests; it is cancelled in onDestroy.
     */
    private QuickPayRequest mPayManager;
    /**
     * Amount read as a long from "payMoney" and sent as its decimal string, so 1250 is sent as
     * "1250".
     */
    private long mPayMoney;
    /**
     * Stays null unless the cashier bean has at least one coupon.
     */
    private ArrayList<VirtualTicketBean> selectedCoupons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(ResourceIds.LayoutIds.paysdk_fragment_qpaysmscheck_layout, container, false);
        interceptClicks(mRootView);
        // Views and the pay manager are both set up before the view is returned, so mPayManager
        // already exists when a click calls requestSmsCode or submitSmsCode.
        initViews(mRootView);
        initPayManager();
        return mRootView;
    }

    /**
     * 初始化获取验证码和验证码验证的管理类
     */
    private void initPayManager() {
        // Each callback is kept in a field and registered on the request object: sending routes to
        // SmsSendCallback and signing routes to SmsVerifyCallback.
        mPayManager = new QuickPayRequest();
        mSendSMSCodeCallback = new SmsSendCallback();
        mPayManager.setSmsCallback(mSendSMSCodeCallback);
        mVerifySMSCodeCallback = new SmsVerifyCallback();
        mPayManager.setSignCallback(mVerifySMSCodeCallback);
    }

    /**
     * Requests a fresh SMS code. The payOrderId comes from the current SMS response, or from the
     * order when that id is empty. The quick auth id is blank and the scene is fixed to
     * QuickSignPay, whereas submit copies both from the SMS response.
     */
    private void requestSmsCode() {
        ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_loading));
        mArguments.putString("payOrderId", TextUtils.isEmpty(mCashierSms.getPayOrderId()) ? mOrderInfo.getPayOrderId() : mCashierSms.getPayOrderId());
        mArguments.putParcelable("mSalesModeBean", mSalesModeBean);
        mArguments.putParcelable("channelSalesModeBean", mChannelSalesModeBean);
        mArguments.putParcelableArrayList("selectedCoupons", selectedCoupons);
        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayChannelCode(mCardBinCheck.getPayChannelCode());
        payModeBean.setPayTypeCode(mCardBinCheck.getPayTypeCode());
        payModeBean.setProviderCode(mCardBinCheck.getProviderCode());
        payModeBean.setRcsCode(mCardBinCheck.getRcsCode());
        payModeBean.setQuickAuthId("");
        payModeBean.setQuickPayScene("QuickSignPay");
        payModeBean.setPayMoney(mPayMoney+"");
        mArguments.putParcelable("payModeBean", payModeBean);
        mPayManager.sendSms(mArguments);
    }

    /**
     * 获取短信验证码回调
     */
    private class SmsSendCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse netResponse) {
            // Dismisses the loading dialog before the destroyed check, so the dialog opened by
            // requestSmsCode is closed even when the page is gone.
            ProgressDialogManager.getInstance().dismiss();

            // The steps below touch views and resources, so nothing more runs once the activity or
            // fragment is destroyed.
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), QPayBankSMSFragment.this)) {
                return;
            }

            // Only "0000" counts as a sent code. The timer restarts, the SMS observer is
            // registered again (the listener unregisters itself after a match), and the new
            // response is kept for submit.
            if ("0000".equals(netResponse.getResponseCode())) {
                mCountDownTimer.start();
                mSMSReader.register(mSmsListener);
                mCashierSms = (CashierSendSms) netResponse.getData();
                String hidePhone = mCashierSms.getSmsInfo().getHidePhone();
                if (TextUtils.isEmpty(hidePhone)) {
                    ToastUtils.showToastMessage(getString(ResourceIds.StringIds.paysdk_sms_send_success));
                } else {
                    ToastUtils.showToastMessage(getString(ResourceIds.StringIds.paysdk_phone_send_success, hidePhone));
                }
                // The id is stored only when it is present and is not the literal text "null";
                // submitSmsCode falls back to this stored value when the response carries "null".
                if (!TextUtils.isEmpty(mCashierSms.getPayOrderId()) && !"null".equals(mCashierSms.getPayOrderId())) {
                    mArguments.putString("payOrderId", mCashierSms.getPayOrderId());
                }
                // maskPhone is written back so the arguments hold the masked number from the
                // latest send.
                if (!TextUtils.isEmpty(hidePhone)) {
                    mArguments.putString("maskPhone",hidePhone);
                }

            } else {
                // Any other code shows the server message, if there is one, and leaves the page as
                // it is.
                if (netResponse.getResponseMsg() != null) {
                    ToastUtils.showToastMessage(netResponse.getResponseMsg());
                }
            }

        }
    }


    /**
     * 短信验证码验证回调
     */
    private class SmsVerifyCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse netResponse) {
            ProgressDialogManager.getInstance().dismiss();
            long startTime = 0;
            String elapsedTime = "";

            // Elapsed time is measured from the SDK timestamp only when ConfigCashier is enabled;
            // otherwise an empty string is reported. For example, a timestamp of 1000 and a
            // current time of 4500 give "3500".
            if (ConfigCashier.getInstance().isEnabled()) {
                startTime = SNPay.getInstance().getTimestamp();
                elapsedTime = String.valueOf(System.currentTimeMillis() - startTime);
            }

            // Same guard as in the send callback, but placed after the timing, so the loading
            // dialog is already closed.
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), QPayBankSMSFragment.this)) {
                return;
            }

            if ("0000".equals(netResponse.getResponseCode())) {
                // 支付成功
                PayNavigator.reportPayResult("T", elapsedTime);
                // On success the code reports "T", marks that a first quick payment was made, and
                // stores any returned payOrderId both in SNPay and in the arguments.
                SNPay.getInstance().setFirstQuickPayment(true);
                String payOrderID = netResponse.getPayOrderId();
                if (payOrderID != null) {
                    SNPay.getInstance().setPayOrderId(payOrderID);
                    mArguments.putString("payOrderId", payOrderID);
                }

                // There are three exits. An activated account starts ticket restitution for the
                // first account with this order id and amount. An empty alias type or "3" ends the
                // SDK with SUCCESS. Any other alias type opens PaySuccessActivity.
                if (mAccountInfo.isIsActivate()) {
                    VirtualTicketRestitutionManager restitutionManager = new VirtualTicketRestitutionManager();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isFirstSimplePwd",true);
                    restitutionManager.startRestitution(QPayBankSMSFragment.this, mCashierBean.getEppAccountUserInfoList().get(0).getAccountNo(),payOrderID,mPayMoney+"",extras,new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A restitution error is shown as a toast, but the SDK still ends with
                            // SUCCESS because this branch follows a successful payment.
                            ToastUtils.showToastMessage(NetErrorMessages.getErrorMessage(volleyError));
                            Logger.logDebugTagged("rowan","VirtualTicketRestitutionManager--onErrorResponse 失败");
                            PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
                        }
                    });
                } else if (TextUtils.isEmpty(mAccountInfo.getAliasType()) || "3".equals(mAccountInfo.getAliasType())) {
                    PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
                } else {
                    // The success page receives quickAuthId from the SMS response, totalFee and
                    // mobileNo from the arguments, and the account's user name.
                    Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("quickAuthId", mCashierSms.getQuickAuthId());
                    bundle.putString("totalFee", mArguments.getString("totalFee"));
                    bundle.putString("mobileNo", mArguments.getString("mobileNo"));
                    bundle.putString("userName",mAccountInfo.getUserName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            } else {
                // 支付失败
                PayNavigator.reportPayResult("F", elapsedTime);
                // On failure the code reports "F", then picks its reaction by response code.
                String code = netResponse.getResponseCode();
                String detailMsg = netResponse.getResponseMsg();
                // "0218" and "0219" only show the message as a toast, leaving the user on this
                // page to try again.
                if ("0218".equals(code) || "0219".equals(code)) {
                    ToastUtils.showToastMessage(detailMsg);
                } else if ("0206".equals(code)) {
                    // "0206" shows a dialog that cannot be cancelled; its only button ends the SDK
                    // with ABORT.
                    Bundle bundle = new Bundle();
                    CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_confrim);
                    CustomDialog.putContent(bundle, detailMsg);
                    CustomDialog.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.dismissDialog();
                            PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
                        }
                    });
                    CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
                } else if ("0220".equals(code)) {
                    // "0220" shows a dialog whose button only closes it, so the page stays open.
                    Bundle bundle = new Bundle();
                    CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_confrim);
                    CustomDialog.putContent(bundle, detailMsg);
                    CustomDialog.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.dismissDialog();
                        }
                    });
                    CustomDialog.showDialog(getFragmentManager(), bundle);
                } else {
                    // Any other code offers two buttons: cancel ends the SDK with FAILURE, and the
                    // other opens the cashier channel and finishes this activity.
                    Bundle bundle = new Bundle();
                    CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_cancel);
                    CustomDialog.putRightButtonText(bundle, ResourceIds.StringIds.paysdk_select_other_payment);
                    CustomDialog.putContent(bundle, detailMsg);
                    CustomDialog.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.dismissDialog();
                            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
                        }
                    });
                    CustomDialog.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.dismissDialog();
                            PayNavigator.startCashierChannel(getActivity());
                            getActivity().finish();
                        }
                    });
                    CustomDialog.showDialog(getFragmentManager(), bundle);
                }
            }


        }
    }

    /**
     * Reads all state from the arguments. "cashierBean" must be present with at least one account
     * entry, because the first entry is read without a check. The masked phone falls back to the
     * reserved-bank-phone string when "maskPhone" is absent and is formatted into the tip.
     */
    private void initViews(View view) {
        setTitle(ResourceUtils.getString(ResourceIds.StringIds.paysdk_head_title_fillin_phone_sms));
        mActivity = (BaseActivity) getActivity();
        mArguments = getArguments();
        mCashierBean = mArguments.getParcelable("cashierBean");
        mPayMoney = mArguments.getLong("payMoney");
        mOrderInfo = mCashierBean.getOrderInfo();
        mAccountInfo = mCashierBean.getEppAccountUserInfoList().get(0);
        mCardBinCheck = mArguments.getParcelable("cardBinCheck");
        mCashierSms = mArguments.getParcelable("cashierSms");
        if (mCashierBean.getCouponInfo() != null && mCashierBean.getCouponInfo().size() > 0) {
            selectedCoupons = mCashierBean.getCouponInfo();
        }
        mPhoneSMSCodeTip = (TextView) view.findViewById(ResourceIds.Id.sms_tip);
        String smsTip = ResourceUtils.getString(ResourceIds.StringIds.paysdk_sms_check_tip);
        String maskPhone = AmountFormatter.getBundleString(mArguments, "maskPhone", ResourceUtils.getString(ResourceIds.StringIds.paysdk_reserved_bank_mobile_phone));
        mPhoneSMSCodeTip.setText(String.format(smsTip, maskPhone));
        mSMSCode = (EditText) view.findViewById(ResourceIds.Id.bank_sms_code);
        mBtnGetSMSCode = (Button) view.findViewById(ResourceIds.Id.bank_getsms_code);
        mBtnGetSMSCode.setOnClickListener(this);
        mBtnNext = (Button) view.findViewById(ResourceIds.Id.next);
        mBtnNext.setOnClickListener(this);
        // Next stays disabled until the text watcher sees input.
        mBtnNext.setEnabled(false);
        mSMSCode.addTextChangedListener(mSMSCodeChangedListener);
        tv_not_receive_help = (TextView) view.findViewById(ResourceIds.Id.tv_not_receive_sms_help);
        tv_not_receive_help.setOnClickListener(this);
        // 60 * 1000 ms in total with a 1000 ms tick gives a 60-second countdown on the get-code
        // button, started at once rather than on a tap.
        mCountDownTimer = new SmsCountDownTimer(60 * 1000, 1000, mBtnGetSMSCode);
        mCountDownTimer.start();

        // The observer stays registered until a code is filled in automatically or until
        // onDestroy.
        mSMSReader.register(mSmsListener);

        // Sales-mode stamps are optional: mSalesModeBean stays null when the list is null or
        // empty, and the channel stamp is read only when a card check is present.
        ArrayList<SalesModeBean> stamp = mCashierBean.getSalesModeStamp();
        if (stamp != null && stamp.size() > 0) {
            mSalesModeBean = mCashierBean.getSalesModeStamp().get(0);
        }
        if (mCardBinCheck != null) {
            mChannelSalesModeBean = mCardBinCheck.getChannelSalesModeStamp();
        }
    }


    /**
     * Watches incoming SMS; extractCode pulls the code out of the message text.
     */
    private SmsCodeObserver mSMSReader = new SmsCodeObserver();

    private SmsCodeObserver.SmsCodeListener mSmsListener = new SmsCodeObserver.SmsCodeListener() {
        @Override
        public void onSmsReceived(Cursor cursor, int sceneRes, String smsContent) {
            // Acts only when sceneRes is 1 and both the message and the extracted code are
            // non-empty. Filling the field triggers the text watcher, which enables next, and the
            // observer then unregisters so later messages don't overwrite the code.
            if (sceneRes == 1) {
                if (!TextUtils.isEmpty(smsContent)) {
                    String smsCode = mSMSReader.extractCode(smsContent);
                    if (!TextUtils.isEmpty(smsCode)) {
                        mSMSCode.setText(smsCode);
                        mSMSReader.unregister();
                    }
                }
            }
        }
    };

    /**
     * Only afterTextChanged does anything; the other two methods are required by the interface.
     */
    TextWatcher mSMSCodeChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace alone enables next; submit trims the text before checking it.
            boolean enabled = !TextUtils.isEmpty(mSMSCode.getText().toString());
            mBtnNext.setEnabled(enabled);

        }
    };

    /**
     * Checks run in order: digits only first, then the "phoneValidateCodeRule" pattern from the
     * arguments. Each failed check shows its own toast and sends nothing.
     */
    private void submitSmsCode() {
        String sign = mSMSCode.getText().toString().trim();
        String phoneValidateCodeRule = AmountFormatter.getBundleString(mArguments, "phoneValidateCodeRule", "");
        if (!PasswordValidator.isAllDigits(sign)) {
            ToastUtils.showToastById(ResourceIds.StringIds.paysdk_sms_error_tip);
        } else if (!AmountFormatter.matchesRegex(sign, phoneValidateCodeRule)) {
            ToastUtils.showToastById(ResourceIds.StringIds.paysdk2_sms_error_tip);
        } else {
            ActivityHelper.hideKeyboard(mActivity);
            ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_paying_str));
            // payOrderId choice: an empty SMS id uses the order's id; the literal "null" uses the
            // id stored earlier in the arguments, or the order's id if none was stored; any other
            // value uses the SMS id. For example, SMS id "null" with stored "P9" sends "P9".
            mArguments.putString("payOrderId", TextUtils.isEmpty(mCashierSms.getPayOrderId()) ? mOrderInfo.getPayOrderId() : "null".equals(mCashierSms.getPayOrderId()) ? mArguments.getString("payOrderId", mOrderInfo.getPayOrderId()) : mCashierSms.getPayOrderId());
            mArguments.putString("smsCode", sign);
            mArguments.putString("smsType", mCashierSms.getSmsType());
            mArguments.putParcelable("mSalesModeBean", mSalesModeBean);
            mArguments.putParcelable("channelSalesModeBean", mChannelSalesModeBean);
            mArguments.putParcelableArrayList("selectedCoupons", selectedCoupons);
            PayModeBean payModeBean = new PayModeBean();
            payModeBean.setPayChannelCode(mCardBinCheck.getPayChannelCode());
            payModeBean.setPayTypeCode(mCardBinCheck.getPayTypeCode());
            payModeBean.setProviderCode(mCardBinCheck.getProviderCode());
            payModeBean.setRcsCode(mCardBinCheck.getRcsCode());
            // Unlike requestSmsCode, the auth id and scene come from the latest SMS response.
            payModeBean.setQuickAuthId(mCashierSms.getQuickAuthId());
            payModeBean.setQuickPayScene(mCashierSms.getQuickPayScene());
            payModeBean.setPayMoney(mPayMoney+"");
            mArguments.putParcelable("payModeBean", payModeBean);
            // Session id and serial number are taken from the latest SMS info and sent along with
            // the code.
            mArguments.putString("smsSessionId", mCashierSms.getSmsInfo().getSmsSessionId());
            mArguments.putString("paySerialNum", mCashierSms.getSmsInfo().getPaySerialNum());
            mPayManager.signQuickPay(mArguments);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the three clickable views; the help link opens the reminder URL in a pop-up
        // anchored to the root view.
        int id = v.getId();
        if (id == ResourceIds.Id.bank_getsms_code) {
            requestSmsCode();
        } else if (id == ResourceIds.Id.next) {
            submitSmsCode();
        } else if (id == ResourceIds.Id.tv_not_receive_sms_help) {
            WebPopUpWindow webPopUpWindow = new WebPopUpWindow(mActivity, -1, -2);
            webPopUpWindow.loadProtocol(PayUrlConfig.getInstance().remindUrl, ResourceUtils.getString(ResourceIds.StringIds.paysdk_no_sms_tip));
            webPopUpWindow.showAtBottom(mRootView);
        }

    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled and the SMS observer released before the fragment is
        // destroyed.
        if (mPayManager != null) {
            mPayManager.cancel();
        }
        mSMSReader.unregister();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // If the sign-card fragment is still in the manager, its title is restored, because
        // initViews replaced the title for this page.
        if (getFragmentManager().findFragmentByTag(QPaySignCardFragment.class.getSimpleName()) != null)
            ((QPaySignCardFragment) getFragmentManager()
                    .findFragmentByTag(QPaySignCardFragment.class.getSimpleName())).initTitle();
        super.onDestroyView();
    }
}
