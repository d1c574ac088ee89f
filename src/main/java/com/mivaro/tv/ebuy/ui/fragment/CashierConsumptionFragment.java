/*
 * Drives a TV cashier screen: it shows the account and order amount, lets the user pick a payment
 * channel from a D-pad list, and submits a payment that may need an SMS verification step.
 * onCreateView builds and sizes the views, attaches listeners and request callbacks, then reads a
 * CashierResponseInfoBean argument that fills the channel fields, builds the chooser rows and
 * picks a default channel. The pay button first calls doPay. Its callback either finishes through
 * handlePayResult or reveals the SMS code row, after which the pay button calls submitSmsPay and
 * the code button calls requestSmsCode. Fields such as selectedChannel, simplePass, payOrderId,
 * paymentResponse and smsResponse carry state between these calls, so the calls must happen in
 * that order.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CardInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.DefaultPayMode;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SecurityInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.paysdk.pay.common.Strs;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.PasswordValidator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.SmsCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.support.widget.ButtonStyler;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.SDKPayWay;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.PayWayAdapter;
import com.mivaro.tv.ebuy.ui.pay.AddSDKInfoActivity;
import com.mivaro.tv.ebuy.ui.pay.CashierActivity;
import com.mivaro.tv.ebuy.ui.pay.PayFinishActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.UiHelper;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.OrderPayReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * All network results come back through the three inner callbacks, which run on the fragment and
 * first check that the activity and fragment still exist. Callers outside the class can query and
 * close the chooser overlay through isPayChooserShown and hidePayChooser.
 */
public class CashierConsumptionFragment extends BaseFragment {

    /**
     * Public so that code outside this class can reach it. initViews only gives it a background
     * drawable and a 420 by 420 size.
     */
    public ImageView payCodeImage;

    /**
     * Its current pixel height is read each time the chooser opens, so the overlay matches the
     * content column. It has to be laid out before that happens.
     */
    private LinearLayout contentLayout;

    /**
     * Shown only by updatePayModeView when no channel can be chosen. In that case it replaces
     * payKindLayout and takes focus.
     */
    private LinearLayout addBankLayout;
    private Button addBankButton;
    /**
     * The row that shows the selected channel. Clicking it or pressing DPAD_RIGHT opens
     * payChooseLayout.
     */
    private RelativeLayout payKindLayout;
    private RelativeLayout payChooseLayout;

    /**
     * Its visibility decides which request the pay button sends. Visible means submitSmsPay, gone
     * means doPay. PaymentCallback makes it visible and choosing another channel hides it again.
     */
    private LinearLayout codeLayout;
    /**
     * It requests a new SMS code and is also the view that SmsCountDownTimer drives. Each new
     * timer is bound to this button.
     */
    private Button getCodeButton;
    private EditText codeInput;
    private EditText passwordInput;
    private TextView codeErrorText;
    private Button surePayButton;
    private TextView supportLimitText;
    private ListView payChooseList;

    /**
     * Holds the SDKPayWay rows built by buildPayWayList. Its selected index is used to place the
     * list selection each time the chooser opens.
     */
    private PayWayAdapter payWayAdapter;

    /*支付类型*/
    private String selectedPayType;
    /*当前选择的支付方式*/
    private PayChannelInfoBean selectedChannel;
    /*当前选择的卡bean*/
    private CardInfoBean selectedCard;

    /*是否有易付宝余额支付方式*/
    private boolean hasEppBalance = false;
    /*是是有零钱宝余额支付方式*/
    private boolean hasBofBalance = false;
    /*是是有快捷支付支付方式*/
    private boolean hasQuickPay = false;

    /*易付宝帐户余额*/
    private PayChannelInfoBean eppChannel;
    /*零钱宝帐户余额*/
    private PayChannelInfoBean bofChannel;

    /*是否开通了苏宁免密支付*/
    private boolean isJotPayOpen;
    /*是否开通手机支付密码*/
    private boolean isPhonePwdOpen;
    /*判断预授权金额*/
    private String jotAmount;

    /*订单金额*/
    private long orderMoney;
    /**
     * Shows orderMoney after conversion through AmountFormatter.fenToYuan in showOrderMoney.
     */
    private TextView orderMoneyText;

    /**
     * Set only after a successful resend in SmsCodeCallback. Once non-null, requestSmsCode and
     * submitSmsPay take their SMS type, session, serial and order id from it instead of
     * paymentResponse.
     */
    private SmsResponseInfo smsResponse;
    /**
     * Saved only when a payment answer asks for SMS. requestSmsCode and submitSmsPay read it
     * whenever smsResponse is null, so they depend on that branch of PaymentCallback having run
     * first.
     */
    private PaymentResponse paymentResponse;

    private TextView eppAccountText;
    private boolean isFaceFreePwd;
    /*根据精度因子确定支付密码类型*/
    private String simplePass = "";
    /**
     * Only the first entry is used. It supplies the masked user name and isFirstLogin.
     */
    private ArrayList<AccountInfoBean> accountList;
    /**
     * Supplies the payOrderId and orderType sent by doPay. The SMS requests read orderType through
     * cashierResponse instead.
     */
    private OrderInfoBean orderInfo;
    /**
     * These three views show the chosen channel. updatePayWayView and updateBankIcon rewrite them.
     */
    private TextView payTailNumText;
    private ImageView payIconImage;
    private TextView payNameText;

    /*快捷支付银行卡*/
    private List<PayChannelInfoBean> quickPayChannels = new ArrayList<PayChannelInfoBean>();
    /*快捷支付*/
    private List<CardInfoBean> quickPayCards = new ArrayList<CardInfoBean>();
    /*是否首次登录支付*/
    private boolean isFirstLogin;
    /*银行卡名称*/
    private String[] bankNames = new String[28];

    /**
     * Created once in initRequests. All three requests go through the single payRequest and differ
     * only in the code, callback and response class passed to it.
     */
    private ResponseCallback<NetResponse> paymentCallback;
    private ResponseCallback<NetResponse> smsPayCallback;
    private ResponseCallback<NetResponse> smsCodeCallback;
    private BaseCashierRequest payRequest;

    /**
     * Assigned only when the arguments contain cashierBean. Every later step of setup reads from
     * it.
     */
    private CashierResponseInfoBean cashierResponse;

    /**
     * Only one timer is kept. The old one is cancelled before a new one starts, and also when
     * another channel is chosen, so two timers never drive getCodeButton at once.
     */
    private SmsCountDownTimer smsCountDownTimer;

    /*支付完成后的支付订单编号*/
    private String payOrderId;

    /**
     * One listener serves the add-bank button, the channel row, the SMS code button and the pay
     * button, and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the add-bank activity with eppStatus "1". The extra is the same as the one
            // sent by the last row of the chooser list.
            if (R.id.btn_add_bank == v.getId()) {
                Intent intent = new Intent(getActivity(), AddSDKInfoActivity.class);
                intent.putExtra("eppStatus", "1");
                startActivity(intent);
            } else if (R.id.rl_choose_pay_kind == v.getId()) {
                // 选择新的银行卡付款方式
                resizeView(400, contentLayout.getHeight(), payChooseLayout);
                payChooseLayout.setVisibility(View.VISIBLE);
                payChooseList.requestFocus();
                // Moves the list selection to the current channel so the D-pad starts from it.
                payChooseList.setSelection(payWayAdapter.getSelectedIndex());
            } else if (R.id.btn_sure_pay == v.getId()) {
                // 确认支付
                codeErrorText.setText("");
                // Any earlier error text is cleared before either request is sent.
                codeErrorText.setVisibility(View.GONE);
                // A visible code row means a payment already asked for SMS, so the typed code is
                // submitted instead of a new payment.
                if (codeLayout.getVisibility() == View.VISIBLE) {
                    submitSmsPay();
                } else {
                    // The password is required only while its field is visible. In small-pay mode
                    // the field is hidden and doPay is reached with whatever text it holds, which
                    // doPay then blanks.
                    if ((passwordInput.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(passwordInput.getEditableText().toString().trim())) {
                        ToastUtils.showToastById(R.string.sdk_epp_password_hint);
                    } else {
                        // isPhonePwdOpen becomes isNeedPay. It decides whether doPay hashes the
                        // password with simplePass "1" or sends it unchanged with "2".
                        doPay(passwordInput.getEditableText().toString().trim(), isPhonePwdOpen);
                    }
                }
            } else if (R.id.tv_get_code_time == v.getId()) {
                // 获取验证码
                requestSmsCode();
                setupView(codeInput);
            }
        }
    };

    /**
     * Turns a final payment answer into a PayFinishActivity launch. It first sends a statistics
     * event named after the chosen channel type or bank, then dismisses the progress dialog. It
     * stops there if the fragment lost its activity.
     */
    private void handlePayResult(NetResponse response) {
        String payType;
        if (CashierActivity.PayTypeMode.BALANCE.getType() == selectedPayType) {
            payType = "易付宝";
        } else if (CashierActivity.PayTypeMode.CHANGE.getType() == selectedPayType) {
            payType = "零钱宝";
        } else if (CashierActivity.PayTypeMode.BANK.getType() == selectedPayType) {
            payType = selectedCard.getBankName();
        } else {
            payType = null;
        }
        // When no type matches, payType stays null, and string concatenation writes the text null
        // into the event name.
        AppUtils2.sendStatistics("SDK-选择支付方式-" + payType, false);
        // The dialog is dismissed before the detached check so it is never left on screen.
        ProgressDialogManager.getInstance().dismiss();
        if ((getActivity() == null) || isDetached()) {
            return;
        }
        // The host activity's own intent is reused and retargeted. Its existing extras, including
        // submitOrderResult, travel along to PayFinishActivity.
        Intent intent = getActivity().getIntent();
        intent.setClass(getActivity(), PayFinishActivity.class);
        intent.putExtra("isSDKPayWay", true);
        intent.putExtra("isOpenJotPay", isJotPayOpen);
        // On code "0000", the order id read from submitOrderResult is reported when present. The
        // host is then finished so the user cannot return to this cashier.
        if ("0000".equals(response.getResponseCode())) {
            SubmitOrderResult order = (SubmitOrderResult) intent.getSerializableExtra("submitOrderResult");
            if (order != null) {
                OrderPayReporter.report(order.getOrderId(), "11613", "20001", "", "", "0");
            }
            AppUtils2.sendStatistics("购物流程-购物-易付宝支付", true);
            intent.putExtra("isSuccess", true);
            startActivity(intent);
            getActivity().finish();
        } else {
            // On any other code the host stays open, so returning from the result screen lands
            // back here with both inputs cleared by onResume.
            intent.putExtra("isSuccess", false);
            if (response.getErrorMessage() != null) {
                intent.putExtra("errorMsg", response.getErrorMessage());
            }
            startActivity(intent);
        }
    }

    /**
     * Handles the answer to submitSmsPay, the last step of an SMS payment. A null response only
     * dismisses the dialog and shows nothing.
     */
    private class SmsPayCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse response) {
            ProgressDialogManager.getInstance().dismiss();
            // The dialog is dismissed first, then the code checks that the activity and fragment
            // still exist before touching views or starting activities.
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), CashierConsumptionFragment.this)) {
                return;
            }
            if (response == null) {
                return;
            }
            if ("0000".equals(response.getResponseCode())) {
                // The cast holds because submitSmsPay asks for SmsAndPayResponse.class. payOrderId
                // is replaced only when the server sends a non-empty one.
                SmsAndPayResponse smsPayResponse = (SmsAndPayResponse) response.getData();
                if (!TextUtils.isEmpty(smsPayResponse.getPayOrderId())) {
                    payOrderId = smsPayResponse.getPayOrderId();
                }
                handlePayResult(response);
            } else {
                ToastUtils.showToastMessage(response.getResponseMessage());
            }
        }
    }

    /**
     * Handles the answer to doPay. A "0000" answer either completes the payment or switches the
     * screen into its SMS stage. Any other code shows the server message, and a null response
     * shows a generic error.
     */
    private class PaymentCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse response) {
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), CashierConsumptionFragment.this)) {
                return;
            }
            if (response == null) {
                ToastUtils.showToastMessage(getString(R.string.paysdk2_server_wrong));
                return;
            }
            if ("0000".equals(response.getResponseCode())) {
                PaymentResponse paymentResult = (PaymentResponse) response.getData();
                // Hiding the password and showing the code row flips clickListener, so the next
                // pay tap calls submitSmsPay.
                if (paymentResult.isNeedSms()) {
                    passwordInput.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.VISIBLE);
                    if (smsCountDownTimer != null) {
                        smsCountDownTimer.cancel();
                    }
                    // 60000 ms in steps of 1000 ms gives the button a 60-tick countdown before
                    // another code can be requested.
                    smsCountDownTimer = new SmsCountDownTimer(60000, 1000, getCodeButton);
                    smsCountDownTimer.start();
                    // Both values are kept because requestSmsCode and submitSmsPay read them when
                    // smsResponse is still null.
                    payOrderId = paymentResult.getPayOrderId();
                    paymentResponse = paymentResult;
                } else {
                    handlePayResult(response);
                }
            } else {
                ToastUtils.showToastMessage(response.getResponseMessage());
            }
        }
    }

    /**
     * Handles the answer to requestSmsCode. On success it restarts the 60-second countdown,
     * confirms the send, and also shows the masked phone when one is present. It then stores the
     * response so that later SMS calls prefer it.
     */
    private class SmsCodeCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse response) {
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), CashierConsumptionFragment.this)) {
                return;
            }
            if (response == null) {
                ToastUtils.showToastById(R.string.paysdk_pay_sms_error_str);
                return;
            }
            if ("0000".equals(response.getResponseCode())) {
                if (smsCountDownTimer != null) {
                    smsCountDownTimer.cancel();
                }
                smsCountDownTimer = new SmsCountDownTimer(60000, 1000, getCodeButton);
                smsCountDownTimer.start();
                ToastUtils.showToastById(R.string.paysdk_sms_send_succ);
                SmsResponseInfo responseInfo = (SmsResponseInfo) response.getData();
                // The phone tip appears only when smsInfo exists and carries a non-empty hidden
                // phone.
                if ((responseInfo.getSmsInfo() != null) && !TextUtils.isEmpty(responseInfo.getSmsInfo().getHidePhone())) {
                    ToastUtils.showToastMessage(ResourceUtils.getFormattedString(R.string.paysdk_sms_check_tip, responseInfo.getSmsInfo().getHidePhone()));
                }
                smsResponse = responseInfo;
            } else {
                ToastUtils.showToastMessage(response.getResponseMessage());
            }
        }
    }

    /**
     * The order matters. initViews must find the views and create payWayAdapter before listeners
     * are attached, and readCashierArgs comes last because it fills those views and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sdk_fragment_cashierconsume_layout, container, false);
        initViews(rootView);
        bindClickListeners();
        bindKeyListeners();
        initRequests();
        readCashierArgs();
        return rootView;
    }

    /**
     * Clears both inputs every time the fragment resumes, for example after coming back from a
     * failed PayFinishActivity or from the add-bank screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        passwordInput.setText("");
        codeInput.setText("");
    }

    /**
     * On key down, ENTER or DPAD_CENTER in either input hides the soft keyboard and consumes the
     * key. Other keys and key-up events return false and keep their default handling.
     */
    private void bindKeyListeners() {
        codeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((i == KeyEvent.KEYCODE_ENTER) || (i == KeyEvent.KEYCODE_DPAD_CENTER))) {
                    AppUtils2.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((i == KeyEvent.KEYCODE_ENTER) || (i == KeyEvent.KEYCODE_DPAD_CENTER))) {
                    AppUtils2.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs parseCashierInfo, then showAccountName, then buildPayWayList, then updatePasswordInput.
     * buildPayWayList needs the channel fields from parsing, and updatePasswordInput needs
     * isFirstLogin from showAccountName. Without cashierBean none of this runs.
     */
    private void readCashierArgs() {
        Bundle args = getArguments();
        if ((args != null) && args.containsKey("cashierBean")) {
            cashierResponse = (CashierResponseInfoBean) args.getParcelable("cashierBean");
            parseCashierInfo();
            showAccountName();
            buildPayWayList();
            updatePasswordInput();
        }
    }

    /**
     * With a missing or empty account list the name is left unset and isFirstLogin keeps its
     * default of false.
     */
    private void showAccountName() {
        if (accountList != null && accountList.size() > 0) {
            AccountInfoBean accountInfoBean = accountList.get(0);
            if (accountInfoBean != null) {
                eppAccountText.setText(UiHelper.maskString(accountInfoBean.getUserName()));
                isFirstLogin = accountInfoBean.isIsFirstLogin();
            }
        }
    }

    /**
     * Creates the shared request object and one instance of each callback. The same instances are
     * reused for every request.
     */
    private void initRequests() {
        payRequest = new CashierPayRequest<>();
        paymentCallback = new PaymentCallback();
        smsPayCallback = new SmsPayCallback();
        smsCodeCallback = new SmsCodeCallback();
    }

    /**
     * The chooser rows are not attached here. They report clicks through payWayListener set on the
     * adapter.
     */
    private void bindClickListeners() {
        addBankButton.setOnClickListener(clickListener);
        payKindLayout.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        surePayButton.setOnClickListener(clickListener);
    }

    /**
     * Finds every view and sizes it for the TV layout: boxes through ViewLayoutUtil in dp, text
     * through ScreenUtil.scaleWidth. It also sets the starting visibility and focus rules and
     * creates payWayAdapter.
     */
    @SuppressWarnings("deprecation")
    private void initViews(View rootView) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.rl_content); //内容
        LinearLayout userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_info); //用户信息
        TextView epp = (TextView) rootView.findViewById(R.id.tv_epp); //epp
        eppAccountText = (TextView) rootView.findViewById(R.id.tv_epp_account); //用户名
        LinearLayout payContentLayout = (LinearLayout) rootView.findViewById(R.id.ll_pay_content); //底层背景
        LinearLayout orderMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_money); //支付金额
        TextView payText = (TextView) rootView.findViewById(R.id.tv_pay); //支付
        orderMoneyText = (TextView) rootView.findViewById(R.id.tv_order_money); //金额
        TextView moneyFrontUnit = (TextView) rootView.findViewById(R.id.tv_yuan); //单位

        payKindLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choose_pay_kind); //支付选择
        payIconImage = (ImageView) rootView.findViewById(R.id.iv_pay_icon); //icon
        payNameText = (TextView) rootView.findViewById(R.id.tv_pay_name); //支付名称
        TextView lineText = (TextView) rootView.findViewById(R.id.tv_line);
        payTailNumText = (TextView) rootView.findViewById(R.id.tv_pay_tail_num);
        ImageView arrowIcon = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
        addBankLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_bank); //添加银行卡
        addBankButton = (Button) rootView.findViewById(R.id.btn_add_bank);
        TextView noBankCardText = (TextView) rootView.findViewById(R.id.tv_no_bind_bankcard);

        codeLayout = (LinearLayout) rootView.findViewById(R.id.ll_code); //验证码
        getCodeButton = (Button) rootView.findViewById(R.id.tv_get_code_time);
        codeInput = (EditText) rootView.findViewById(R.id.et_input_code);
        supportLimitText = (TextView) rootView.findViewById(R.id.tv_support_limit2);
        passwordInput = (EditText) rootView.findViewById(R.id.et_input_password);

        LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom); //底部支付
        codeErrorText = (TextView) rootView.findViewById(R.id.tv_show_code_error);
        surePayButton = (Button) rootView.findViewById(R.id.btn_sure_pay);

        payChooseLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choose_pay); //选择支付方式
        ImageView upArrowIcon = (ImageView) rootView.findViewById(R.id.iv_up_arrow); //上→图标
        ImageView downArrowIcon = (ImageView) rootView.findViewById(R.id.iv_down_arrow); //下→图标
        payChooseList = (ListView) rootView.findViewById(R.id.list_pay_choose);

        ViewLayoutUtil.setSizeDp(800, 90, userInfoLayout);
        epp.setTextSize(ScreenUtil.scaleWidth("36"));
        eppAccountText.setTextSize(ScreenUtil.scaleWidth("36"));
        ViewLayoutUtil.setPaddingDp(50, 0, 50, 60, payContentLayout);
        ViewLayoutUtil.setSizeDp(800, 110, orderMoneyLayout);
        ViewLayoutUtil.setPaddingDp(10, 40, 0, 0, orderMoneyLayout);
        payText.setTextSize(ScreenUtil.scaleWidth("36"));
        payText.getPaint().setFakeBoldText(true);
        orderMoneyText.setTextSize(ScreenUtil.scaleWidth("48"));
        orderMoneyText.getPaint().setFakeBoldText(true);
        moneyFrontUnit.setTextSize(ScreenUtil.scaleWidth("36"));
        moneyFrontUnit.getPaint().setFakeBoldText(true);
        ViewLayoutUtil.setSizeDp(700, 140, payKindLayout);
        ViewLayoutUtil.setPaddingDp(40, 0, 40, 0, payKindLayout);
        // DPAD_RIGHT opens the chooser the same way a click does. DPAD_DOWN jumps to the code
        // button only during the SMS stage. All other keys return false so default focus search
        // applies.
        payKindLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//右
                        resizeView(400, contentLayout.getHeight(), payChooseLayout);
                        payChooseLayout.setVisibility(View.VISIBLE);
                        payChooseList.requestFocus();
                        payChooseList.setSelection(payWayAdapter.getSelectedIndex());
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN &&
                            codeLayout.getVisibility() == View.VISIBLE) {//下
                        getCodeButton.requestFocus();
                        return true;
                    }
                }
                return false;
            }

        });
        ViewLayoutUtil.setSizeDp(70, 70, payIconImage);
        payNameText.setTextSize(ScreenUtil.scaleWidth("38"));
        ViewLayoutUtil.setMarginsDp(10, 0, 0, 0, payNameText);
        lineText.setTextSize(ScreenUtil.scaleWidth("32"));
        payTailNumText.setTextSize(ScreenUtil.scaleWidth("32"));
        payTailNumText.setAlpha(0.6f);
        ViewLayoutUtil.setSizeDp(19, 33, arrowIcon);
        // All four focus directions point back to the add-bank button. When it is the only action
        // shown, D-pad presses cannot move focus away from it.
        addBankButton.setNextFocusUpId(R.id.btn_add_bank);
        addBankButton.setNextFocusDownId(R.id.btn_add_bank);
        addBankButton.setNextFocusLeftId(R.id.btn_add_bank);
        addBankButton.setNextFocusRightId(R.id.btn_add_bank);
        ViewLayoutUtil.setSizeDp(700, 140, addBankButton);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 20, Integer.MIN_VALUE, noBankCardText);
        // The screen starts in its password stage. The code row appears only after a payment
        // answer asks for SMS.
        codeLayout.setVisibility(View.GONE);
        getCodeButton.setTextSize(ScreenUtil.scaleWidth("40"));
        ViewLayoutUtil.setSizeDp(290, 110, getCodeButton);
        // Pointing right-focus at itself keeps a right press from leaving the field.
        codeInput.setNextFocusRightId(R.id.et_input_code);
        codeInput.setTextSize(ScreenUtil.scaleWidth("40"));
        ViewLayoutUtil.setSizeDp(410, 110, codeInput);
        ViewLayoutUtil.setPaddingDp(40, 0, 0, 0, codeInput);
        supportLimitText.setTextSize(ScreenUtil.scaleWidth("36"));
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 20, Integer.MIN_VALUE, supportLimitText);
        passwordInput.setNextFocusRightId(R.id.et_input_password);
        passwordInput.setTextSize(ScreenUtil.scaleWidth("40"));
        ViewLayoutUtil.setPaddingDp(40, 0, 0, 0, passwordInput);
        ViewLayoutUtil.setSizeDp(700, 110, passwordInput);
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 25, Integer.MIN_VALUE, bottomLayout);
        codeErrorText.setVisibility(View.GONE);
        codeErrorText.setTextSize(ScreenUtil.scaleWidth("36"));
        ViewLayoutUtil.setMarginsDp(10, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, codeErrorText);
        surePayButton.setNextFocusRightId(R.id.btn_sure_pay);
        surePayButton.setTextSize(ScreenUtil.scaleWidth("48"));
        surePayButton.getPaint().setFakeBoldText(true);
        ViewLayoutUtil.setSizeDp(700, 110, surePayButton);
        // The chooser overlay stays hidden until the channel row is clicked or DPAD_RIGHT is
        // pressed.
        payChooseLayout.setVisibility(View.GONE);
        layoutView(400, Integer.MIN_VALUE, payChooseLayout);
        layoutView(33, 19, upArrowIcon);
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 30, 20, upArrowIcon);
        layoutView(33, 19, downArrowIcon);
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 20, 30, downArrowIcon);
        // Lets the views inside list rows take focus, so the rows can be moved through with the
        // D-pad.
        payChooseList.setItemsCanFocus(true);
        payChooseList.setDividerHeight(ScreenUtil.toHeightPx(0));
        layoutViewWithPadding(20, 0, 20, 0, payChooseList);
        // The adapter is created here with no items. buildPayWayList fills it later, and
        // payWayListener handles its clicks.
        payWayAdapter = new PayWayAdapter(getActivity());
        payWayAdapter.setOnItemClickListener(payWayListener);
        ViewLayoutUtil.setSizeDp(800, Integer.MIN_VALUE, contentLayout);
        layoutViewMargins(190, 0, 0, 0, contentLayout);

        LinearLayout payway_code_parent = (LinearLayout) rootView.findViewById(R.id.payway_code_parent);//二维码父布局
        // The background bitmaps of the code panel are decoded through BitmapUtil and wrapped as
        // drawables.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapUtil.decodeBitmap(R.drawable.bg_payway_code_focus));
        payway_code_parent.setBackgroundDrawable(bitmapDrawable);

        layoutView(590, 900, payway_code_parent);
        layoutViewMargins(1075, 0, 0, 0, payway_code_parent);

        LinearLayout payway_code_up = (LinearLayout) rootView.findViewById(R.id.payway_code_up);//二维码上面布局
        layoutView(580, 280, payway_code_up);

        payCodeImage = (ImageView) rootView.findViewById(R.id.payway_code);//二维码
        BitmapDrawable pay_code_bitmapDrawable = new BitmapDrawable(BitmapUtil.decodeBitmap(R.drawable.bg_payway_code_normal));
        payCodeImage.setBackgroundDrawable(pay_code_bitmapDrawable);
        layoutView(420, 420, payCodeImage);
        LinearLayout payway_code_down = (LinearLayout) rootView.findViewById(R.id.payway_code_down);//二维码下面布局
        layoutView(580, 200, payway_code_down);
    }

    /**
     * Handles a tap on a chooser row. Rows marked unusable are ignored and leave the overlay open.
     * Any other tap closes it, and then either opens the add-bank screen or makes that row the
     * selected channel.
     */
    private PayWayAdapter.OnPayWayClickListener payWayListener = new PayWayAdapter.OnPayWayClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            SDKPayWay payWay = (SDKPayWay) payWayAdapter.getItem(position);
            if (!payWay.isUsable()) {
                return;
            }

            payChooseLayout.setVisibility(View.GONE);
            // 最后一项为添加银行卡
            if (position + 1 == payWayAdapter.getCount()) {
                Intent intent = new Intent(getActivity(), AddSDKInfoActivity.class);
                intent.putExtra("eppStatus", "1");
                startActivity(intent);
            } else {
                payWayAdapter.setSelectedIndex(position);
                payWayAdapter.notifyDataSetChanged();
                payWay = (SDKPayWay) payWayAdapter.getItem(position);
                String payWayType = payWay.getPaywayType();
                if ("EPP_BALANCE".equals(payWayType)) {
                    selectedPayType = CashierActivity.PayTypeMode.BALANCE.getType();
                    // The balance types pass empty strings because updatePayWayView reads their
                    // balances from eppChannel and bofChannel.
                    updatePayWayView("", "", "");
                    selectedChannel = eppChannel;
                } else if ("BOF_BALANCE".equals(payWayType)) {
                    selectedPayType = CashierActivity.PayTypeMode.CHANGE.getType();
                    updatePayWayView("", "", "");
                    selectedChannel = bofChannel;
                } else if ("QUICKPAYMENT".equals(payWayType)) {
                    selectedPayType = CashierActivity.PayTypeMode.BANK.getType();
                    CardInfoBean cardInfoBean = payWay.getCard();
                    updatePayWayView(cardInfoBean.getBankName(), cardInfoBean.getEndNum(), cardInfoBean.getTypecn());
                    selectedCard = cardInfoBean;
                    // Finds the channel whose quick-pay stamp has the card's auth id, and the
                    // first match wins. Each card came from a channel's getQpayStamp in
                    // parseCashierInfo, so that owning channel matches. If nothing matched,
                    // selectedChannel would keep its earlier value.
                    for (int i = 0; i < quickPayChannels.size(); i++) {
                        PayChannelInfoBean payChannelInfoBean = quickPayChannels.get(i);
                        if (payChannelInfoBean.getQpayStamp().getQuikAuthId().equals(cardInfoBean.getQuikAuthId())) {
                            selectedChannel = payChannelInfoBean;
                            break;
                        }
                    }
                }

                // Resets the SMS stage: the code row is hidden, the timer stopped, the code
                // button's look and text restored and the typed code cleared. A newly chosen
                // channel therefore starts again from the password stage.
                codeLayout.setVisibility(View.GONE);
                if (smsCountDownTimer != null) {
                    smsCountDownTimer.cancel();
                }
                getCodeButton.setBackgroundResource(R.drawable.bg_click_code_time_selector);
                getCodeButton.setText(R.string.sdk_get_sms_code);
                ButtonStyler.setWhiteStyle(getCodeButton, true);
                codeInput.setText("");
                // Recomputes the small-pay and password-field state, then redraws the amount.
                updatePasswordInput();
                showOrderMoney();
            }
        }
    };

    /**
     * Redraws the channel row for the current selectedPayType. The balance types ignore the
     * arguments and show their channel balance through fenToYuan. The bank type shows the name and
     * a tail such as "(X尾号1234)" for type X and tail 1234. An empty selectedPayType matches no
     * branch.
     */
    private void updatePayWayView(String bankName, String tail, String type) {
        String tailText;
        if (selectedPayType.equals(CashierActivity.PayTypeMode.BALANCE.getType())) {
            payKindLayout.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
            payIconImage.setImageResource(R.drawable.balance);
            payNameText.setText("易付宝");
            tailText = "(余额" + getResources().getString(R.string.chinese_sign) + AmountFormatter.fenToYuan(eppChannel.getBalance()) + ")";
            payTailNumText.setText(tailText);
        } else if (selectedPayType.equals(CashierActivity.PayTypeMode.CHANGE.getType())) {
            payKindLayout.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
            payIconImage.setImageResource(R.drawable.broken);
            payNameText.setText("零钱宝");
            tailText = "(余额" + getResources().getString(R.string.chinese_sign) + AmountFormatter.fenToYuan(bofChannel.getBalance()) + ")";
            payTailNumText.setText(tailText);
        } else if (selectedPayType.equals(CashierActivity.PayTypeMode.BANK.getType())) {
            updateBankIcon(bankName);
            payNameText.setText(bankName);
            tailText = "(" + type + "尾号" + tail + ")";
            payTailNumText.setText(tailText);
        }
    }

    /**
     * Uses the first entry of bankNames that occurs inside bankName to choose the row background
     * and logo. If bankNames[2] is the first contained name, index 2 is used. With no match the
     * old look stays. The array must already hold the resource names from parseCashierInfo,
     * because the initial array holds nulls and contains(null) throws.
     */
    private void updateBankIcon(String bankName) {
        for (int i = 0; i < bankNames.length; i++) {
            if (bankName.contains(bankNames[i])) {
                UiHelper.setPayBackground(payKindLayout, i);
                UiHelper.setBankLogo(payIconImage, i);
                break;
            }
        }
    }

    /**
     * Lets code outside this class check whether the chooser overlay is currently open.
     */
    public boolean isPayChooserShown() {
        return payChooseLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the overlay only if it is open. Focus is not moved anywhere by this method.
     */
    public void hidePayChooser() {
        if (payChooseLayout.getVisibility() == View.VISIBLE) {
            payChooseLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 统一支付
     *
     * @param password
     */
    private void doPay(String password, boolean isNeedPay) {
        // Shows the paying dialog, then builds the payment Bundle from orderInfo, selectedChannel
        // and orderMoney. The password and simplePass values it sends depend on the jot and face
        // flags.
        ProgressDialogManager.getInstance().showOnContent(getActivity(), ResourceUtils.getString(R.string.paysdk_paying_str));
        Bundle params = new Bundle();
        params.putString("payOrderId", orderInfo.getPayOrderId());
        /**
         * 订单类型
         */
        params.putString("orderType", orderInfo.getOrderType());
        // With jot pay open, the payment counts as small when the user is not on a first login and
        // orderMoney is at most jotAmount. A small payment sends an empty password with simplePass
        // "4". Otherwise isNeedPay chooses between an MD5-hashed password with "1" and the raw
        // text with "2".
        if (!isFaceFreePwd) {
            if (isJotPayOpen) {
                boolean isSmallPay = true;
                long jotAmountL = 0;
                // If jotAmount is null or not a number, parsing fails and jotAmountL stays 0, so
                // only an orderMoney of 0 or less counts as small.
                try {
                    jotAmountL = Long.parseLong(jotAmount);
                    Logger.logInfoTagged("jone", "jotAmountL " + jotAmountL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: jotAmount "20000", orderMoney 15000 and isFirstLogin false give a small
                // payment. An orderMoney of 25000 falls through to the password path.
                if (!isFirstLogin && (orderMoney <= jotAmountL)) {
                    isSmallPay = true;
                } else {
                    isSmallPay = false;
                }
                if (isSmallPay) {
                    simplePass = "4";
                    password = "";
                } else {
                    if (isNeedPay) {
                        password = AppUtils2.md5(password);
                        simplePass = "1";
                    } else {
                        simplePass = "2";
                    }
                }
            } else {
                if (isNeedPay) {
                    password = AppUtils2.md5(password);
                    simplePass = "1";
                } else {
                    simplePass = "2";
                }
            }
        } else {
            simplePass = "3";
            password = "";
        }
        /**
         * 支付密码
         */
        params.putString("payPwd", password);
        /**
         * 精度因子
         */
        params.putString("simplePass", simplePass);
        // simplePass is kept in a field because submitSmsPay sends the same value again in the SMS
        // step.
        params.putString("rcsCode", selectedChannel.getRcsCode());
        /**
         * 渠道代码
         */
        params.putString("providerCode", selectedChannel.getProviderCode());
        /**
         * 支付方式
         */
        params.putString("payTypeCode", selectedChannel.getPayTypeCode());
        /**
         * 支付渠道
         */
        params.putString("payChannelCode", selectedChannel.getPayChannelCode());
        /**
         * 支付金额
         */
        params.putLong("payMoney", orderMoney);
        // Only quick-pay card channels carry a stamp, so balance payments omit the auth id and
        // bank name.
        if (selectedChannel.getQpayStamp() != null) {
            /**
             * 快捷支付授权ID
             */
            params.putString("quickAuthId", selectedChannel.getQpayStamp().getQuikAuthId());
            /**
             * 银行名称
             */
            params.putString("bankName", selectedChannel.getQpayStamp().getBankName());
        }
        // PaymentCallback receives the answer parsed as PaymentResponse and decides between
        // finishing and the SMS stage.
        payRequest.request(params, Strs.NETHELP_PAYMENT_CODE, paymentCallback, PaymentResponse.class);
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // Asks for a new SMS code for the selected channel. It needs paymentResponse, or an
        // earlier smsResponse, which holds once the code row is visible. Fields come from the most
        // recent SMS answer, and quickPayScene is sent empty until a resend has produced one.
        ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(R.string.paysdk_loading));
        Bundle params = new Bundle();
        /**
         * 订单类型
         */
        params.putString("orderType", cashierResponse.getOrderInfo().getOrderType());
        /**
         * 渠道代码
         */
        params.putString("providerCode", selectedChannel.getProviderCode());
        /**
         * 支付方式
         */
        params.putString("payTypeCode", selectedChannel.getPayTypeCode());
        /**
         * 支付渠道
         */
        params.putString("payChannelCode", selectedChannel.getPayChannelCode());
        /**
         * 卡产品代码
         */
        params.putString("rcsCode", selectedChannel.getRcsCode());
        // These start empty and are overwritten from whichever response is available.
        String smsType = "";
        String payScene = "";
        if (smsResponse != null) {
            if (!TextUtils.isEmpty(smsResponse.getPayOrderId())) {
                payOrderId = smsResponse.getPayOrderId();
            }
            payScene = smsResponse.getQuickPayScene();
            smsType = smsResponse.getSmsType();
        } else {
            if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                payOrderId = paymentResponse.getPayOrderId();
            }
            smsType = paymentResponse.getSmsType();
        }
        /**
         * 验证短信代码
         */
        params.putString("smsType", smsType);
        /**
         * 快捷支付场景
         */
        params.putString("quickPayScene", payScene);
        /**
         * 支付订单编号
         */
        params.putString("payOrderId", payOrderId);
        /**
         * 支付金额
         */
        params.putLong("payMoney", orderMoney);
        if (selectedChannel.getQpayStamp() != null) {
            /**
             * 快捷支付授权ID
             */
            params.putString("quickAuthId", selectedChannel.getQpayStamp().getQuikAuthId());
            /**
             * 银行名称
             */
            params.putString("bankName", selectedChannel.getQpayStamp().getBankName());
        }
        // The answer goes to SmsCodeCallback, which restarts the countdown and stores it as
        // smsResponse.
        payRequest.request(params, Strs.NETHELP_SENDSMS_CODE, smsCodeCallback, SmsResponseInfo.class);
    }

    /**
     * 短信支付
     */
    private void submitSmsPay() {
        // The code must be non-empty and all digits, which gives one message. It must then pass
        // PasswordValidator.isValidLoginName, which gives another. Only then is the request sent.
        String input = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(input) || !PasswordValidator.isAllDigits(input)) {
            ToastUtils.showToastById(R.string.paysdk_sms_error_tip);
            return;
        }
        if (!PasswordValidator.isValidLoginName(input)) {
            ToastUtils.showToastMessage(ResourceUtils.getString(R.string.paysdk2_sms_error_tip));
            return;
        }
        // uuidStr, signature and signTime always come from the first payment answer. The session,
        // serial, type and order id come from the latest SMS answer when one exists.
        ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(R.string.paysdk_paying_str));
        Bundle params = new Bundle();
        /**
         * 订单类型
         */
        params.putString("orderType", cashierResponse.getOrderInfo().getOrderType());
        /**
         * 验证短信流水
         */
        params.putString("uuidStr", paymentResponse.getUuidStr());
        /**
         * 支付签名
         */
        params.putString("signature", paymentResponse.getSignature());
        /**
         * 签名时间
         */
        params.putString("signTime", paymentResponse.getSignTime());
        /**
         * 卡产品代码
         */
        params.putString("rcsCode", selectedChannel.getRcsCode());
        /**
         * 精度因子
         */
        params.putString("simplePass", simplePass);
        if (selectedChannel.getQpayStamp() != null) {
            /**
             * 快捷支付授权ID
             */
            params.putString("quickAuthId", selectedChannel.getQpayStamp().getQuikAuthId());
            /**
             * 银行名称
             */
            params.putString("bankName", selectedChannel.getQpayStamp().getBankName());
        }
        /**
         * 渠道代码
         */
        params.putString("providerCode", selectedChannel.getProviderCode());
        /**
         * 支付方式
         */
        params.putString("payTypeCode", selectedChannel.getPayTypeCode());
        /**
         * 支付渠道
         */
        params.putString("payChannelCode", selectedChannel.getPayChannelCode());
        // When smsResponse has no smsInfo, the session id and serial number are sent as empty
        // strings.
        String smsType = "";
        String smsSessionId = "";
        String paySerialNum = "";
        if (smsResponse != null) {
            smsType = smsResponse.getSmsType();
            if (smsResponse.getSmsInfo() != null) {
                smsSessionId = smsResponse.getSmsInfo().getSmsSessionId();
                paySerialNum = smsResponse.getSmsInfo().getPaySerialNum();
            }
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
        /**
         * 支付订单编号
         */
        params.putString("payOrderId", payOrderId);
        params.putString("smsType", smsType);
        /**
         * 验证短信流水
         */
        params.putString("smsSessionId", smsSessionId);
        /**
         * 易付宝支付流水号
         */
        params.putString("paySerialNum", paySerialNum);
        /**
         * 验证码
         */
        params.putString("smsCode", input);
        /**
         * 短信支付金额
         */
        params.putLong("payMoney", orderMoney);
        // SmsPayCallback receives the answer parsed as SmsAndPayResponse and passes success on to
        // handlePayResult.
        payRequest.request(params, Strs.NETHELP_VALIDASMSPAY_CODE, smsPayCallback, SmsAndPayResponse.class);
    }

    /**
     * Copies the cashier response into fields: bank names, accounts, order info, the security
     * flags and orderMoney. It then walks the channel list twice, first to mark usability and then
     * to sort channels into eppChannel, bofChannel and the parallel quick-pay lists. A totalFee
     * that is not a number throws from Long.valueOf.
     */
    private void parseCashierInfo() {
        bankNames = getResources().getStringArray(R.array.sdk_bank_names);
        ArrayList<PayChannelInfoBean> payWayList = cashierResponse.getPayModeStamp();
        accountList = cashierResponse.getEppAccountUserInfoList();
        orderInfo = cashierResponse.getOrderInfo(); //订单信息
        SecurityInfoBean securityInfoBean = cashierResponse.getSecurity();
        isFaceFreePwd = securityInfoBean.isIsFaceFreePwd(); //是否开通脸蛋支付,true:开通；false,没有
        isFaceFreePwd = false;
        isJotPayOpen = securityInfoBean.isIsOpenJotPay(); //是否开通手机免密支付
        isPhonePwdOpen = securityInfoBean.isIsOpenPhonePwd(); //是否开通支付密码
        jotAmount = securityInfoBean.getJotAmount(); //金额阀值
        orderMoney = Long.valueOf(orderInfo.getTotalFee());
        /*遍历赋值*/
        for (int i = 0; i < payWayList.size(); i++) {
            PayChannelInfoBean payChannel = payWayList.get(i);
            long balance;
            // Channels without a quick-pay stamp are balances. They are usable only when balance
            // >= orderMoney, and an empty or "null" balance counts as 0. A balance of 3000 against
            // an order of 5000 is marked unusable, while cards are always usable.
            if (payChannel.getQpayStamp() == null) {
                if (TextUtils.isEmpty(payChannel.getBalance()) || "null".equals(payChannel.getBalance())) {
                    balance = 0l;
                } else {
                    balance = Long.parseLong(payChannel.getBalance());
                }
                if (orderMoney > balance) {
                    payWayList.get(i).setIsUsable(false); //余额支付余额不足,可用无效
                } else {
                    payWayList.get(i).setIsUsable(true);
                }
            } else {
                payWayList.get(i).setIsUsable(true);
            }
        }
        /*遍历赋值*/
        for (int i = 0; i < payWayList.size(); i++) {
            PayChannelInfoBean payChannel = payWayList.get(i);
            String payType = payChannel.getPayTypeCode();
            /**
             DEBIT_QUICKPAYMENT 类型：借记卡快捷支付(QUICKPAYMENT)
             CREDIT_QUICKPAYMENT 类型：信用卡快捷支付(QUICKPAYMENT)
             EPP_BALANCE 类型：易付宝账户余额
             BOF_BALANCE 类型：零钱宝账户余额
             */
            if ("EPP_BALANCE".equals(payType)) {
                eppChannel = payChannel;
            } else if ("BOF_BALANCE".equals(payType)) {
                bofChannel = payChannel;
            } else if ("DEBIT_QUICKPAYMENT".equals(payType) || "CREDIT_QUICKPAYMENT".equals(payType)) {
                quickPayChannels.add(payChannel);
                quickPayCards.add(payChannel.getQpayStamp());
            }
        }
    }

    /**
     * Returns the index of the card whose auth id equals the default pay mode's id. When several
     * cards match, the last one wins, and with no match the result is 0. With ids [a, b, c] and
     * default b the result is 1. A missing default id becomes "" so that equals never sees null.
     */
    private int findDefaultCardIndex() {
        DefaultPayMode defaultPayMode = cashierResponse.getDefaultPayMode();
        String defaultAuthId = null;
        if (defaultPayMode != null) {
            defaultAuthId = defaultPayMode.getQuickAuthId();
        }
        if (TextUtils.isEmpty(defaultAuthId)) {
            defaultAuthId = "";
        }
        int defaultIndex = 0;
        for (int i = 0, size = quickPayCards.size(); i < size; i++) {
            CardInfoBean card = quickPayCards.get(i);
            if (defaultAuthId.equals(card.getQuikAuthId())) {
                defaultIndex = i;
            }
        }
        return defaultIndex;
    }

    /**
     * Picks the starting channel in a fixed priority: usable EPP balance, then any quick-pay card,
     * then usable BOF balance. This order differs from the list order, where BOF comes before the
     * cards. With none available it shows the add-bank button, focuses it and disables the pay
     * button.
     */
    private void updatePayModeView() {
        if (hasEppBalance) {
            selectedChannel = eppChannel;
            addBankLayout.setVisibility(View.GONE);
            payKindLayout.setVisibility(View.VISIBLE);
            selectedPayType = CashierActivity.PayTypeMode.BALANCE.getType();
            updatePayWayView("", "", "");
        } else if (hasQuickPay) {
            addBankLayout.setVisibility(View.GONE);
            payKindLayout.setVisibility(View.VISIBLE);
            selectedPayType = CashierActivity.PayTypeMode.BANK.getType();

            int selectedIndex = findDefaultCardIndex();

            // The list is not empty here because hasQuickPay is set only when quickPayCards has
            // entries.
            CardInfoBean cardInfoBean = quickPayCards.get(selectedIndex);
            updatePayWayView(cardInfoBean.getBankName(), cardInfoBean.getEndNum(), cardInfoBean.getTypecn());
            selectedCard = cardInfoBean;
            selectedChannel = quickPayChannels.get(selectedIndex);
        } else if (hasBofBalance) {
            selectedChannel = bofChannel;
            addBankLayout.setVisibility(View.GONE);
            payKindLayout.setVisibility(View.VISIBLE);
            selectedPayType = CashierActivity.PayTypeMode.CHANGE.getType();
            updatePayWayView("", "", "");
        } else {
            // selectedPayType becomes "", so selectCurrentPayWay highlights no row and
            // updatePayWayView is never called.
            addBankLayout.setVisibility(View.VISIBLE);
            payKindLayout.setVisibility(View.GONE);
            selectedPayType = "";

            ViewLayoutUtil.focusView(addBankButton);
            surePayButton.setFocusable(false);
            surePayButton.setEnabled(false);
            surePayButton.setBackgroundResource(R.drawable.not_pay_normal);
        }
        showOrderMoney();
    }

    /**
     * orderMoney is turned into a string so that fenToYuan can format it for display.
     */
    private void showOrderMoney() {
        orderMoneyText.setText(AmountFormatter.fenToYuan(orderMoney + ""));
    }

    /**
     * Builds the chooser rows in this order: the EPP balance, the BOF balance, every non-null card
     * and then the add-bank sentinel. A balance row appears only when the balance is above 0, and
     * it is disabled when the balance is below orderMoney. A balance of 3000 against 5000 gives
     * -2000, so the row is listed but unusable.
     */
    private void buildPayWayList() {
        List<SDKPayWay> payWayList = new ArrayList<SDKPayWay>();
        String eppBalanceDisplay = getResources().getString(R.string.chinese_sign) + "%s";
        if (eppChannel != null) {
            if (eppChannel.isIsUsable()) {
                // hasEppBalance follows the usability mark from parseCashierInfo, which used the
                // same balance >= orderMoney rule.
                hasEppBalance = true;
            } else {
                hasEppBalance = false;
            }
            String eppBalance = eppChannel.getBalance();
            String format = AppUtils2.formatMoney(AmountFormatter.fenToYuan(eppBalance));
            long balance = (TextUtils.isEmpty(eppBalance) || "null".equals(eppBalance)) ? 0L : Long.valueOf(eppBalance);
            boolean enabled = (balance - orderMoney) >= 0;
            if (balance > 0) {
                SDKPayWay payWay = new SDKPayWay();
                payWay.setPaywayTitle("易付宝");
                payWay.setPaywayContent("（余额：" + String.format(eppBalanceDisplay, format) + "）");
                payWay.setPaywayType("EPP_BALANCE");
                payWay.setUsable(enabled);
                payWayList.add(payWay);
            }
        } else {
            hasEppBalance = false;
        }
        if (bofChannel != null) {
            if (bofChannel.isIsUsable()) {
                hasBofBalance = true;
            } else {
                hasBofBalance = false;
            }
            String bofBalance = bofChannel.getBalance();
            // The BOF row reuses the same currency-sign pattern as the EPP row for its balance
            // text.
            String format = AppUtils2.formatMoney(AmountFormatter.fenToYuan(bofBalance));
            long balance = (TextUtils.isEmpty(bofBalance) || "null".equals(bofBalance)) ? 0L : Long.valueOf(bofBalance);
            boolean enabled = (balance - orderMoney) >= 0;
            if (balance > 0) {
                SDKPayWay payWay = new SDKPayWay();
                payWay.setPaywayTitle("零钱宝");
                payWay.setPaywayContent("（余额：" + String.format(eppBalanceDisplay, format) + "）");
                payWay.setPaywayType("BOF_BALANCE");
                payWay.setUsable(enabled);
                payWayList.add(payWay);
            }
        } else {
            hasBofBalance = false;
        }
        if ((quickPayCards != null) && (quickPayCards.size() > 0)) {
            for (CardInfoBean cardInfoBean : quickPayCards) {
                if (cardInfoBean == null) {
                    continue;
                }
                String bankName = cardInfoBean.getBankName();
                String cardTypeDesc = cardInfoBean.getTypecn();
                String endNum = cardInfoBean.getEndNum();
                SDKPayWay payWay = new SDKPayWay();
                payWay.setPaywayTitle(bankName);
                payWay.setPaywayContent(cardTypeDesc + "（" + endNum + "）");
                payWay.setPaywayType("QUICKPAYMENT");
                payWay.setUsable(true);
                payWay.setCard(cardInfoBean);
                payWayList.add(payWay);
            }
            // Any non-empty card list sets the flag, even if every entry was null and skipped.
            hasQuickPay = true;
        } else {
            hasQuickPay = false;
        }
        // 末尾的添加银行卡项
        SDKPayWay payWay = new SDKPayWay();
        payWay.setUsable(true);
        payWayList.add(payWay);
        payWayAdapter.addItems(payWayList);
        // The adapter is attached before updatePayModeView chooses selectedPayType.
        // selectCurrentPayWay then highlights the matching row.
        payChooseList.setAdapter(payWayAdapter);
        updatePayModeView();
        selectCurrentPayWay(payWayList);
    }

    /**
     * Highlights the first row whose type string equals selectedPayType. A row is selected only
     * when PayTypeMode.getType() returns the same text as the row type. Otherwise, and whenever
     * selectedPayType is empty, the adapter keeps its earlier index.
     */
    private void selectCurrentPayWay(List<SDKPayWay> payWays) {
        for (int i = 0; i < payWays.size(); i++) {
            SDKPayWay payWay = payWays.get(i);
            if (TextUtils.isEmpty(selectedPayType)) {
                break;
            }
            if (selectedPayType.equals(payWay.getPaywayType())) {
                payWayAdapter.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Applies the same small-pay rule as doPay. In small-pay mode the password field is hidden and
     * a tip is shown. Otherwise, when a phone password is open, the field becomes a masked numeric
     * input limited to 6 characters. If jotAmount fails to parse, the limit is taken as 0.
     */
    private void updatePasswordInput() {
        boolean isSmallPay = false;
        long l = 0;
        try {
            l = Long.parseLong(jotAmount);
            Logger.logInfoTagged("jone", "jotAmountL " + l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: jot open, jotAmount "20000", orderMoney 15000 and no first login hide the
        // password. The same values with a first login show it.
        if (isJotPayOpen && (orderMoney <= l) && !isFirstLogin) {
            isSmallPay = true;
        } else {
            isSmallPay = false;
        }
        if (isSmallPay) {
            passwordInput.setVisibility(View.GONE);
            supportLimitText.setVisibility(View.VISIBLE);
            supportLimitText.setText(getResources().getString(R.string.paysdk_small_pay_tip));
        } else {
            if (isPhonePwdOpen) {
                passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                passwordInput.setFilters(filters);
                passwordInput.setHint("请输入六位数支付密码");
            }
            supportLimitText.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the width is converted from design units through ScreenUtil.toWidthPx, and the height
     * is used as raw pixels. The view's layout params must be MarginLayoutParams, or the cast
     * throws.
     */
    private void resizeView(int width, int height, View view) {
        width = ScreenUtil.toWidthPx(width);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

}
