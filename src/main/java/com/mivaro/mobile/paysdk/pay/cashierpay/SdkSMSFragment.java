/*
 * Runs the SMS verification step of a cashier payment. It reads order, channel and payment data
 * from the fragment arguments, shows the masked phone number, and lets the user request a code and
 * submit it to pay. An SmsCodeObserver listener fills the input when an incoming message yields a
 * code. Sending a code goes through requestSender with SendSmsCallback, which stores the returned
 * SmsResponseInfo; later sends and the pay request prefer that response's ids over the original
 * paymentResponse. PayCallback handles the pay result: it starts restitution on success and passes
 * failures to handleErrorResult, which picks a toast or a dialog by result code.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.activation.EppBindPhoneFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.Strs;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PasswordValidator;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.SmsCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.sms.SmsCodeObserver;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.mobile.paysdk.pay.password.simplepwd.PasswordRestitutionHandler;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager.VirtualTicketRestitutionManager;

import java.util.ArrayList;

/**
 * <p>短信验证界面
 *
 */
public class SdkSMSFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SdkSMSFragment.class.getSimpleName();
    /**隐藏的手机号码*/
    private String hidePhone;
    /**发送短信状态*/
    boolean sendSmsStatus;
    /**短信文本框*/
    private EditText smsCodeInput;
    /**发送验证码按钮*/
    private Button sendCodeButton;
    /**短信验证码*/
    private String smsCode;
    /**分期选择*/
    private String installment;
    /**无短信提示*/
    private TextView noSmsProtocolView;
    /**授权码*/
    private String authCode;
    /**费率*/
    private String rate;
    /** 发起支付请求的活动*/
    private BaseActivity activity;
    /**virtual_ticket还款管理*/
    private VirtualTicketRestitutionManager restitutionRequester;
    /**简单密码*/
    private String simplePass;
    /**收银台返回数据*/
    private PaymentResponse paymentResponse;
    /** 细化渠道*/
    private PayChannelInfoBean payChannelInfo;
    /**
     * Cashier data from the "chasierBean" argument; it supplies the order type, the initial
     * payOrderId, sales modes, coupons, security flags and the account list.
     */
    private CashierResponseInfoBean cashierResponse;
    /**在的收银台渠道的位置*/
    private int checkedModel;
    /**
     * Starts as the cashier order's id, and is replaced only by non-empty ids from later
     * responses, so an empty id from the server never clears a known one.
     */
    private String payOrderId;
    /**收银台请求发送*/
    private BaseCashierRequest requestSender;
    /**
     * Both callbacks are created in onCreate, so neither request can be sent before the fragment
     * has been created.
     */
    private ResponseCallback<NetResponse> sendSmsCallback;
    private ResponseCallback<NetResponse> payCallback;
    /**短信响应数据*/
    private SmsResponseInfo smsResponse;
    /**
     * Created in initViews with a 60 000 ms total and 1 000 ms ticks, bound to sendCodeButton; it
     * is started again after each successful send.
     */
    private SmsCountDownTimer countDownTimer;
    private Button nextButton;
    /**支付金额*/
    private long payMoney;
    /**
     * Only the first entry of this list is sent, as salesMode; the rest are not used when building
     * requests.
     */
    private ArrayList<SalesModeBean> salesModes;
    private SalesModeBean salesMode;
    /** 携带的渠道营销*/
    private SalesModeBean channelSalesMode;
    /**所选券*/
    private ArrayList<VirtualTicketBean> coupons;
    /**短信观察*/
    private SmsCodeObserver smsObserver = new SmsCodeObserver();
    /**
     * Shows the masked phone number; it is first set from the payment response, then updated after
     * a successful resend.
     */
    private TextView hidePhoneTip;
    /**
     * Kept so the no-SMS help popup can be anchored at the bottom of this view.
     */
    private View rootView;

    /**短信观察者监听*/
    private SmsCodeObserver.SmsCodeListener smsObserverListener = new SmsCodeObserver.SmsCodeListener() {
        @Override
        public void onSmsReceived(Cursor cursor, int type, String sms) {
            // Only messages with type 1 and a non-empty body are examined; any other type is
            // ignored.
            if (type == 1 && !TextUtils.isEmpty(sms)) {
                String tmpSmscode = smsObserver.extractCode(sms);
                // If no code can be extracted, the observer stays registered, so a later message
                // can still fill the input.
                if (TextUtils.isEmpty(tmpSmscode)) {
                    return;
                }
                smsCodeInput.setText(tmpSmscode);
                // Unregistering after the first filled code keeps later messages from overwriting
                // what the user now sees or edits.
                smsObserver.unregister();
            }
        }
    };

    public SdkSMSFragment() {
        // rate starts as an empty string, and onCreate replaces it with the "rate" argument.
        this.rate = "";
        this.restitutionRequester = new VirtualTicketRestitutionManager();
    }

    /**刷新隐藏手机号码显示文本*/
    private void refreshHidePhoneTip() {
        // Keeps the placeholder set in initViews unless the server gave a non-empty masked phone,
        // so the tip never shows an empty number.
        if (paymentResponse.getSmsInfo() != null && !TextUtils.isEmpty(paymentResponse.getSmsInfo().getHidePhone())) {
            this.hidePhone = paymentResponse.getSmsInfo().getHidePhone();
        }
        hidePhoneTip.setText(ResourceUtils.getFormattedString(
                ResourceIds.StringIds.paysdk_sms_check_tip, hidePhone));
    }

    /**处理错误结果*/
    private void handleErrorResult(String resultCode, String resultDesc) {
        // Picks the UI by result code. The two codes here only show a toast, leaving the user on
        // this screen to retry.
        if ("0218".equals(resultCode) || "0219".equals(resultCode)) {
            ToastUtils.showToastMessage(resultDesc);
        } else if ("0206".equals(resultCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_confrim);
            CustomDialog.putContent(bundle, resultDesc);
            CustomDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                    PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
                }
            });
            // This dialog cannot be cancelled, so the confirm button is the only way out, and it
            // ends the SDK with ABORT.
            CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
        } else if ("0220".equals(resultCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_confrim);
            CustomDialog.putContent(bundle, resultDesc);
            CustomDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                }
            });
            // For this code the confirm button only dismisses the dialog, so the user stays on the
            // SMS screen.
            CustomDialog.showDialog(getFragmentManager(), bundle);
        } else if ("A9001".equals(resultCode)
                || "A9002".equals(resultCode)
                || "A9009".equals(resultCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_confrim);
            CustomDialog.putContent(bundle, resultDesc);
            CustomDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For these three codes, confirming ends the SDK with SUCCESS even though the
                    // pay response was not "0000".
                    PayNavigator.finishSdk(SNPay.SDKResult.SUCCESS);
                    CustomDialog.dismissDialog();
                }
            });
            CustomDialog.showDialog(getFragmentManager(), bundle);
        } else {
            // An empty description is replaced by the generic failure tip, with the code in
            // parentheses when there is one; for example code "E12" with an empty description
            // gives the tip followed by "(E12)".
            if (TextUtils.isEmpty(resultDesc)) {
                if (!TextUtils.isEmpty(resultCode)) {
                    resultDesc = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_pay_failed_tip) + "(" + resultCode + ")";
                } else {
                    resultDesc = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_pay_failed_tip);
                }
            }
            if (TextUtils.isEmpty(resultCode) && TextUtils.isEmpty(resultDesc)) {
                resultDesc = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_pay_failed_tip);
            }
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_cancel);
            CustomDialog.putRightButtonText(bundle, ResourceIds.StringIds.paysdk_select_other_payment);
            CustomDialog.putContent(bundle, resultDesc);
            // Cancel ends the SDK with FAILURE; the other button reopens the cashier channel list
            // and finishes the current activity.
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
                    // Finishing the host activity after the channel screen starts removes this
                    // payment flow from the back stack.
                    getActivity().finish();
                }
            });
            CustomDialog.showDialog(getFragmentManager(), bundle);
        }
    }

    /**初始化界面*/
    private void initViews(View view) {
        hidePhoneTip = (TextView) view.findViewById(ResourceIds.Id.sms_check_tip);
        // A placeholder string is set first, so refreshHidePhoneTip has text to show when the
        // payment response has no masked phone.
        this.hidePhone = ResourceUtils.getString(ResourceIds.StringIds.paysdk_sms_phone_tip);
        refreshHidePhoneTip();
        // paymentResponse.getSmsInfo() must not be null here, because this line reads from it
        // without a check.
        this.sendSmsStatus = paymentResponse.getSmsInfo().isSendSmsStatus();
        smsCodeInput = (EditText) view.findViewById(ResourceIds.Id.epp_sms_code);
        sendCodeButton = (Button) view.findViewById(ResourceIds.Id.epp_getsms_code);
        nextButton = (Button) view.findViewById(ResourceIds.Id.next);
        noSmsProtocolView = (TextView) view.findViewById(ResourceIds.Id.paysdk2_no_sms_protoy);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noSmsProtocolView.setOnClickListener(this);
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1 * 1000, sendCodeButton);
        // The countdown starts at once only when the earlier payment response says an SMS was
        // already sent; otherwise it waits for a successful send.
        if (sendSmsStatus) {
            countDownTimer.start();
        }
        // Registered on each view creation and unregistered in onDestroy or after the first code
        // is filled.
        smsObserver.register(smsObserverListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Sends a new code. The progress dialog is shown first and is dismissed in
        // SendSmsCallback, whether the request succeeds or fails.
        if (id == ResourceIds.Id.epp_getsms_code) {// 发送验证码
            ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_loading));
            Bundle params = new Bundle();
            params.putString("orderType", cashierResponse.getOrderInfo().getOrderType());
            params.putString("providerCode", payChannelInfo.getProviderCode());
            params.putString("payTypeCode", payChannelInfo.getPayTypeCode());
            params.putString("payChannelCode", payChannelInfo.getPayChannelCode());
            params.putString("rcsCode", payChannelInfo.getRcsCode());
            String smsType = "";
            String quickPayScene = "";
            // After one successful resend, smsResponse supplies the order id, scene and SMS type;
            // before that, the values come from paymentResponse and quickPayScene stays empty.
            if (smsResponse != null) {
                if (!TextUtils.isEmpty(smsResponse.getPayOrderId())) {
                    payOrderId = smsResponse.getPayOrderId();
                }
                quickPayScene = smsResponse.getQuickPayScene();
                smsType = smsResponse.getSmsType();
            } else {
                if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                    payOrderId = paymentResponse.getPayOrderId();
                }
                smsType = paymentResponse.getSmsType();
            }
            params.putString("smsType", smsType);
            params.putString("quickPayScene", quickPayScene);
            params.putString("payOrderId", payOrderId);
            params.putLong("payMoney", payMoney);
            // Quick-pay fields are added only when the channel carries a quick-pay stamp, so they
            // are absent from the request otherwise.
            if (payChannelInfo.getQpayStamp() != null) {
                params.putString("quickAuthId", payChannelInfo.getQpayStamp().getQuikAuthId());
                params.putString("bankName", payChannelInfo.getQpayStamp().getBankName());
            }
            if (salesMode != null) {
                params.putParcelable("salseMode", salesMode);
            }
            if (channelSalesMode != null) {
                params.putParcelable("channelSalesModeStamp", channelSalesMode);
            }
            // An empty coupon list is left out of the request instead of being sent as an empty
            // array.
            if (coupons != null && coupons.size() > 0) {
                params.putParcelableArrayList("selectedCoupons", coupons);
            }

            // The response is parsed as SmsResponseInfo, which SendSmsCallback casts
            // result.getData() to.
            this.requestSender.request(params, Strs.NETHELP_SENDSMS_CODE, sendSmsCallback, SmsResponseInfo.class);
        } else if (id == ResourceIds.Id.next) {// 下一步
            // 校验验证码
            smsCode = smsCodeInput.getText().toString().trim();
            // The keyboard is hidden before validation, so an error toast is not covered by it.
            ActivityHelper.hideKeyboard(activity);
            // There are two checks in order: a code that is not all digits gets one message, and a
            // code failing isValidLoginName gets a different one; both stop before any request.
            if (!PasswordValidator.isAllDigits(smsCode)) {
                ToastUtils.showToastById(ResourceIds.StringIds.paysdk_sms_error_tip);
                return;
            }

            if (!PasswordValidator.isValidLoginName(smsCode)) {
                ToastUtils.showToastMessage(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_sms_error_tip));
                return;
            }

            ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_paying_str));
            // 执行支付
            Bundle params = new Bundle();
            params.putString("orderType", cashierResponse.getOrderInfo().getOrderType());
            params.putString("installment", installment);
            params.putString("rate", rate);
            // authCode is sent only for the EPP_CREDITPAYMENT pay type; rate and installment are
            // always sent.
            if ("EPP_CREDITPAYMENT".equals(payChannelInfo.getPayTypeCode())) {
                params.putString("authCode", authCode);
            }
            params.putString("uuidStr", paymentResponse.getUuidStr());
            params.putString("signature", paymentResponse.getSignature());
            params.putString("signTime", paymentResponse.getSignTime());
            params.putString("rcsCode", payChannelInfo.getRcsCode());
            params.putString("simplePass", simplePass);
            if (payChannelInfo.getQpayStamp() != null) {
                params.putString("quickAuthId", payChannelInfo.getQpayStamp().getQuikAuthId());
                params.putString("bankName", payChannelInfo.getQpayStamp().getBankName());
            }
            params.putString("providerCode", payChannelInfo.getProviderCode());
            params.putString("payTypeCode", payChannelInfo.getPayTypeCode());
            params.putString("payChannelCode", payChannelInfo.getPayChannelCode());
            String smsType = "";
            String smsSessionId = "";
            String paySerialNum = "";
            // The session id and serial number come from the latest SMS response when a resend
            // succeeded, so the server checks the code against the message actually sent last.
            if (smsResponse != null) {
                smsType = smsResponse.getSmsType();
                smsSessionId = smsResponse.getSmsInfo().getSmsSessionId();
                paySerialNum = smsResponse.getSmsInfo().getPaySerialNum();
                if (!TextUtils.isEmpty(smsResponse.getPayOrderId())) {
                    payOrderId = smsResponse.getPayOrderId();
                }
            } else {
                smsType = paymentResponse.getSmsType();
                smsSessionId = paymentResponse.getSmsInfo().getSmsSessionId();
                paySerialNum = paymentResponse.getSmsInfo().getPaySerialNum();
                if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                    payOrderId = paymentResponse.getPayOrderId();
                }
            }
            params.putString("payOrderId", payOrderId);
            params.putString("smsType", smsType);
            params.putString("smsSessionId", smsSessionId);
            params.putString("paySerialNum", paySerialNum);
            params.putString("smsCode", smsCode);
            params.putLong("payMoney", payMoney);
            if (salesMode != null) {
                params.putParcelable("salseMode", salesMode);
            }
            if (channelSalesMode != null) {
                params.putParcelable("channelSalesModeStamp", channelSalesMode);
            }
            if (coupons != null && coupons.size() > 0) {
                params.putParcelableArrayList("selectedCoupons", coupons);
            }

            // The result is parsed as SmsAndPayResponse, which PayCallback casts result.getData()
            // to.
            this.requestSender.request(params, Strs.NETHELP_VALIDASMSPAY_CODE, payCallback, SmsAndPayResponse.class);
        } else if (id == ResourceIds.Id.paysdk2_no_sms_protoy) {
            // The popup fills the screen width and wraps its content height, and it loads the
            // remind URL from PayUrlConfig with the no-SMS title.
            WebPopUpWindow webPopUpWindow = new WebPopUpWindow(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            webPopUpWindow.loadProtocol(PayUrlConfig.getInstance().remindUrl, ResourceUtils.getString(ResourceIds.StringIds.paysdk_no_sms_tip));
            webPopUpWindow.showAtBottom(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All state is read from arguments here, before onCreateView calls initViews, which needs
        // paymentResponse, cashierResponse and payChannelInfo to be set.
        this.installment = getArguments().getString("installment");
        this.checkedModel = getArguments().getInt("checkedModel");
        this.paymentResponse = getArguments().getParcelable("paySms");
        this.authCode = getArguments().getString("authCode");
        this.rate = getArguments().getString("rate");
        this.simplePass = getArguments().getString("simplePass");

        // The argument keys "chasierBean" and "paySms" must match the ones the caller uses when
        // building this fragment's arguments.
        this.cashierResponse = getArguments().getParcelable("chasierBean");
        this.payOrderId = cashierResponse.getOrderInfo().getPayOrderId();
        this.salesModes = cashierResponse.getSalesModeStamp();
        if (salesModes != null && salesModes.size() > 0) {
            this.salesMode = salesModes.get(0);
        }
        this.channelSalesMode = getArguments().getParcelable("channelSalesModeBean");
        this.payMoney = getArguments().getLong("payMoney");
        // checkedModel indexes getPayModeStamp(); an index outside the list throws here, during
        // onCreate.
        this.payChannelInfo = cashierResponse.getPayModeStamp().get(checkedModel);
        // coupons stays null when the cashier has no coupon info, and the requests then leave out
        // selectedCoupons.
        if (cashierResponse.getCouponInfo() != null && cashierResponse.getCouponInfo().size() > 0) {
            this.coupons = cashierResponse.getCouponInfo();
        }
        // The host must be a BaseActivity, or this cast throws.
        this.activity = (BaseActivity) getActivity();
        this.requestSender = new CashierPayRequest<>();
        payCallback = new PayCallback();
        sendSmsCallback = new SendSmsCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutIds.paysdk_fragment_eppsmscheck_layout,
                container, false);
        setTitle(getString(ResourceIds.StringIds.paysdk_title_phone_sms));
        // interceptClicks is applied to the root before the child listeners are set in initViews.
        interceptClicks(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the listener from writing into the input after the fragment is
        // gone, and covers the case where no code was ever filled.
        smsObserver.unregister();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the bind-phone fragment is still in the manager, its title is put back as this view
        // goes away.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            setTitle(getString(ResourceIds.StringIds.paysdk_title_bind_phone));
        }
    }

    /**发送短信回调类*/
    private class SendSmsCallback implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(NetResponse result) {
            // The progress dialog is dismissed before the destroyed check, so it does not stay on
            // screen after the fragment is gone.
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), SdkSMSFragment.this)) {
                return;
            }
            // A null result gets a generic SMS error toast; a non-"0000" result shows the server's
            // message instead.
            if (result == null) {
                ToastUtils.showToastById(ResourceIds.StringIds.paysdk_pay_sms_error_str);
                return;
            }
            SmsResponseInfo smsResponse = (SmsResponseInfo) result.getData();
            if ("0000".equals(result.getResponseCode())) {
                ToastUtils.showToastById(ResourceIds.StringIds.paysdk_sms_send_succ);
                // A successful send restarts the 60-second countdown on the send button.
                countDownTimer.start();
                if (smsResponse.getSmsInfo() != null && !TextUtils.isEmpty(smsResponse.getSmsInfo().getHidePhone())) {
                    hidePhoneTip.setText(ResourceUtils.getFormattedString(
                            ResourceIds.StringIds.paysdk_sms_check_tip, smsResponse.getSmsInfo().getHidePhone()));
                }
                // Storing the response here makes later sends and the pay request use its order
                // id, SMS type, session id and serial number.
                SdkSMSFragment.this.smsResponse = smsResponse;
            } else {
                ToastUtils.showToastMessage(result.getResponseMessage());
            }
        }
    }

    /**支付回调类*/
    private class PayCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse result) {
            // As with the SMS callback, the dialog is dismissed first; a null result then returns
            // with no message shown.
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), SdkSMSFragment.this)) {
                return;
            }
            if (result == null) {
                return;
            }
            String interval = "";
            // interval is the milliseconds since the SDK's stored timestamp, and it is measured
            // only when ConfigCashier is enabled; otherwise the report gets an empty string.
            if (ConfigCashier.getInstance().isEnabled()) {
                interval = String.valueOf(System.currentTimeMillis() - SNPay.getInstance().getTimestamp());
            }
            final SmsAndPayResponse smsAndPayResponse = (SmsAndPayResponse) result.getData();
            if ("0000".equals(result.getResponseCode())) {
                // A non-empty order id from the pay response replaces the local one and is also
                // stored in SNPay for later steps.
                if (!TextUtils.isEmpty(smsAndPayResponse.getPayOrderId())) {
                    payOrderId = smsAndPayResponse.getPayOrderId();
                    SNPay.getInstance().setPayOrderId(payOrderId);
                }
                PayNavigator.reportPayResult("T", interval);
                //判断是否需要调用还款接口
                final Bundle extras = new Bundle();
                extras.putString("payOrderId", payOrderId);
                extras.putString("uuid", smsAndPayResponse.getUuid());
                extras.putBoolean("isFirstSimplePwd", cashierResponse.getSecurity().isIsFirstSimplePwd());

                extras.putBoolean("isPayPwd", getArguments().getBoolean("isPayPwd"));
                extras.putString("totalFee", payMoney + "");
                // Uses the first entry of the account list; an empty list throws here. The order
                // id passed is the response's own, which may be empty even when payOrderId is not.
                restitutionRequester.startRestitution(SdkSMSFragment.this,
                        cashierResponse.getEppAccountUserInfoList().get(0).getAccountNo(),
                        smsAndPayResponse.getPayOrderId(), payMoney + "", extras, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), SdkSMSFragment.this)) {
                                    return;
                                }

                                // If restitution reports an error and the fragment is still alive,
                                // the flow goes on through PasswordRestitutionHandler with the
                                // same uuid, flags and extras.
                                PasswordRestitutionHandler SimplePasswordhandler = new PasswordRestitutionHandler();
                                SimplePasswordhandler.openSuccessOrFinish(getActivity(), smsAndPayResponse.getUuid(),
                                        cashierResponse.getSecurity().isIsFirstSimplePwd(), getArguments().getBoolean("isPayPwd"), extras
                                );
                            }
                        });

            } else {
                // A failure is reported with "F" and the same interval, and handleErrorResult then
                // chooses the dialog or toast.
                PayNavigator.reportPayResult("F", interval);
                String resultCode = result.getResponseCode();
                String resultDesc = result.getResponseMessage();
                handleErrorResult(resultCode, resultDesc);
            }
        }
    }
}
