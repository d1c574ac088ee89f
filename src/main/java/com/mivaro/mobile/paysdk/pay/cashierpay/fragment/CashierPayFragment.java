/*
 * Runs the password step of the checkout: it reads the chosen channel index and the cashier
 * response from arguments or saved state, works out the amount, promotion, installment and
 * protocol state, and on every resume picks one of three entry modes (password-free, simple
 * password or full password). A completed simple password or a confirm click goes to
 * submitPayment, which fills a bundle for the payment request. PaymentCallback then opens SMS
 * verification, starts post-payment restitution, or hands the code to showPayError for a
 * code-specific dialog. Installment choices come from a second request; its callback opens a
 * detail fragment and hides this one, which is updated later through selectInstallment and shown
 * again through showFragment. Fields filled in onCreate and initViews are shared by every later
 * step, so the views must be bound before checkPayMode or either callback runs.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.Strs;
import com.mivaro.mobile.paysdk.pay.common.net.NetErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.InputFocusTimer;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.support.widget.ButtonStyler;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.common.view.ProtocolPopUpWindow;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.AccessApp;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;
import com.mivaro.mobile.paysdk.pay.password.simplepwd.PasswordRestitutionHandler;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager.VirtualTicketRestitutionManager;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 输入支付密码
 */
public class CashierPayFragment extends BaseFragment implements OnClickListener {

    /**
     * Inflated in onCreateView; most view lookups use it, and the protocol and web popups anchor
     * to it.
     */
    private View rootView;
    /**
     * rightTitleText is looked up in the activity rather than in rootView because it sits in the
     * shared title bar; refreshProtocols shows it only when at least one protocol exists.
     */
    private TextView rightTitleText, changeChannelTv, brokenProtocolTv, payChannelNameTv, payMoneyTv,
            noPwdTip, promotionMoney, promotionTip, installmentTips;
    private ImageView redDot;
    private EditText payPwdEdit;
    private SecurityPasswordEditText simplePwdEdit;
    private Button confirmBtn;
    private LinearLayout freePwdLayout, denseLayout, changeLayout, promotionLayout;

    /**
     * Order-level sales modes from the cashier response; only the first entry is kept, as
     * salesMode.
     */
    private ArrayList<SalesModeBean> salesModes;
    /**
     * In updatePromotion the order-level salesMode wins over the channel's own channelSalesMode
     * when both carry a sale amount.
     */
    private SalesModeBean salesMode, channelSalesMode;//订单优惠,选中支付方式优惠
    /**
     * Index into cashierBean.getPayModeStamp(); it is saved in onSaveInstanceState and passed on
     * to the channel picker and the SMS screen.
     */
    private int checkedModel;//选中支付方式
    /**
     * Taken from getPayModeStamp() at checkedModel; its pay type code decides the installment,
     * authCode and protocol handling.
     */
    private PayChannelInfoBean payChannel;//选中支付方式
    /**
     * The cashier response; every order, security and channel value is read from it, and it is the
     * only object saved with checkedModel.
     */
    private CashierResponseInfoBean cashierBean;
    /**
     * Amount in fen, as the fenToYuan formatting shows; updateAmount sets it to the total,
     * updatePromotion may lower it, and checkPayMode, submitPayment and the installment query all
     * read it.
     */
    private long payAmount;//支付金额
    /**
     * Stays -1 until updateAmount copies the undiscounted total into it; when that total is 0, the
     * default branch of showPayError leaves out the "other payment" button.
     */
    private long originalAmount = -1;//衡量最初支付金额，如果是全额券，需要finish SDK
    /**
     * Small-amount limit as a string; checkPayMode parses it, and a null or non-numeric value
     * counts as 0.
     */
    private String jotAmount;
    private boolean faceFreePwd;
    private String[] merchantOrderIds;
    private ArrayList<VirtualTicketBean> coupons;
    /**
     * True only after startDensePwdInput; forwarded to the SMS screen and the restitution bundle.
     */
    private boolean isPayPwd;
    /**
     * Both installment objects are created in onCreate and reused for every query.
     */
    private BaseCashierRequest<InstallmentDetail> installmentRequest;
    private ResponseCallback<NetResponse> installmentCallback;
    /**
     * Filled by InstallmentDetailCallback; selectInstallment indexes into it, so it must be filled
     * before a position other than -1 is reported.
     */
    private ArrayList<InstallmentItem> installmentList;
    private String authCode;
    /**
     * Empty by default and always sent as "rate", empty or not.
     */
    private String rate = "";
    private ProtocolPopUpWindow protocolDialog;
    /**
     * Each entry holds a "name" and a "url" key; refreshProtocols rebuilds the list and
     * openProtocol reads it.
     */
    private LinkedList<HashMap<String, String>> protocols;
    private BaseCashierRequest<PaymentResponse> payRequest;
    private ResponseCallback<NetResponse> payCallback;
    private BaseDialogActivity dialogActivity;
    private String payTipFormat;
    private String payTailFormat;
    private String payMoneyFormat;
    /**
     * Small-amount password-free switch from the security info; checkPayMode combines it with
     * jotAmount.
     */
    private boolean faceFreePwdEnabled;

    //获取交易流水号
    private String payOrderId;

    /**
     * Picks simple or full password entry in checkPayMode; when false, PaymentCallback also clears
     * the full-password field after a response.
     */
    private boolean phonePwdOpen;//手机免密是否开启

    /**
     * Built on a successful payment and handed both to the restitution manager and to the fallback
     * in its error listener.
     */
    private Bundle restitutionBundle;

    /**
     * Loaded into the popup opened by brokenProtocolTv; it is assigned only here.
     */
    private String protocolUrl = "";

    /**
     * Read from the arguments only on a fresh creation, so after recreation it stays false;
     * cleared when the channel picker opens. While false, updateChannelChange leaves the red dot
     * alone.
     */
    private boolean isFirst = false;

    /**
     * 监听支付密码框的字符规则
     */
    private TextWatcher payPwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Longer than 5 means at least six characters.
            if (s.toString().length() > 5) {
                ButtonStyler.setBlueStyle(confirmBtn, true);
                confirmBtn.setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_color_blue));//color.paysdk_color_blue
            } else {
                ButtonStyler.setBlueStyle(confirmBtn, false);
                confirmBtn.setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk2_color_black));//color.paysdk2_color_black
            }
        }
    };

    /**
     * Replaced on every start of simple or full entry, both times with the arguments 600 and 300,
     * and started at once.
     */
    private InputFocusTimer countDownTimer;
    /**
     * Set by submitPayment to "1", "2" or "3" and forwarded to the SMS screen.
     */
    String simplePass = "";//支付密码类型

    /**
     * Calculates the discounted amount. With a total of 10000 and an order sale amount of 1500,
     * payAmount becomes 8500, shown as 85.00. If neither sales mode has a sale amount, the layout
     * stays hidden and payAmount keeps the total. A non-numeric amount makes parseLong throw.
     */
    private void updatePromotion(SalesModeBean salesModeBean, ArrayList<PayChannelInfoBean> infos) {
        // The red-dot check runs first, whatever the promotion outcome.
        updateChannelChange(infos);
        if (salesModeBean != null && !TextUtils.isEmpty(salesModeBean.getOrderSaleAmount())) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionTip.setText(salesModeBean.getActivityName());
            payAmount = (Long.parseLong(cashierBean.getOrderInfo().getTotalFee()) - Long.parseLong(salesModeBean.getOrderSaleAmount()));
        } else if (channelSalesMode != null && !TextUtils.isEmpty(channelSalesMode.getOrderSaleAmount())) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionTip.setText(channelSalesMode.getActivityName());
            payAmount = (Long.parseLong(cashierBean.getOrderInfo().getTotalFee()) - Long.parseLong(channelSalesMode.getOrderSaleAmount()));
        }
    }

    /**
     * 拉起epp app
     *
     * @param code
     */
    private void launchEppApp(String code) {
        if (ConfigCashier.getInstance().getApp() == AccessApp.EPA) {
            if ("0214".equals(code) || "0215".equals(code)) {
                PayNavigator.onForgetPayPwd();
            } else {
                PayNavigator.onForgetMobilePwd();
            }
        } else {
            if (ActivityHelper.isAppInstalled(PayContext.getApplication(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_epp_name))) {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(ResourceUtils.getString(ResourceIds.StringIds.paysdk_epp_name));
                startActivity(intent);
            } else {
                Uri uri = Uri.parse(ResourceUtils.getString(ResourceIds.StringIds.paysdk_epp_download_uri));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
            }
            // Runs after either intent, so outside the EPA app this path always ends the SDK.
            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
        }
    }

    /**
     * Turns a failure code into a dialog or a toast. Each branch sets its own buttons and
     * listeners on CustomDialog before showing it, and unknown codes fall through to a generic
     * dialog.
     */
    private void showPayError(final String code, String message) {
        // Retry clears both password inputs and calls checkPayMode again, which restarts the entry
        // mode and its timer. The other button passes the same code to launchEppApp.
        if ("0214".equals(code) || "0216".equals(code)) {
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_retry);
            CustomDialog.putRightButtonText(bundle, ResourceIds.StringIds.paysdk_forget_pwd);
            CustomDialog.putContent(bundle, message);
            CustomDialog.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                    simplePwdEdit.clear();
                    payPwdEdit.setText("");
                    checkPayMode();
                }
            });
            CustomDialog.setRightClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                    launchEppApp(code);
                }
            });
            CustomDialog.showDialog(getFragmentManager(), bundle);
        } else if ("0215".equals(code) || "0217".equals(code)) {
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_cancel);
            CustomDialog.putRightButtonText(bundle, ResourceIds.StringIds.paysdk_locked_pwd);
            CustomDialog.putContent(bundle, message);
            CustomDialog.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                    PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
                }
            });
            CustomDialog.setRightClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                    launchEppApp(code);
                }
            });
            CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
        } else if ("0206".equals(code)) {
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_confrim);
            CustomDialog.putContent(bundle, message);
            CustomDialog.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                    PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
                }
            });
            CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
        } else if ("0220".equals(code)) {
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_confrim);
            CustomDialog.putContent(bundle, message);
            CustomDialog.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                }
            });
            CustomDialog.showDialog(getFragmentManager(), bundle);
        } else if ("A9001".equals(code) || "A9002".equals(code) || "A9009".equals(code)) {
            Bundle bundle = new Bundle();
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_confrim);
            CustomDialog.putContent(bundle, message);
            CustomDialog.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
                    CustomDialog.dismissDialog();
                }
            });
            CustomDialog.showDialog(getFragmentManager(), bundle);
        } else if ("0218".equals(code)) {
            ToastUtils.showToastMessage(message);
        } else {
            // Generic failure dialog, also reached with an empty code when PaymentCallback gets a
            // null response.
            final Bundle bundle = new Bundle();
            // An empty message is replaced by the generic tip, with the code in parentheses when
            // there is one; code "E1" gives the tip followed by "(E1)".
            if (TextUtils.isEmpty(message)) {
                if (!TextUtils.isEmpty(code)) {
                    message = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_pay_failed_tip) + "(" + code + ")";//string.paysdk2_pay_failed_tip
                } else {
                    message = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_pay_failed_tip);
                }
            }
            if (TextUtils.isEmpty(code) && TextUtils.isEmpty(message)) {
                message = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_pay_failed_tip);
            }
            // Cancel always ends the SDK with FAILURE.
            CustomDialog.putLeftButtonText(bundle, ResourceIds.StringIds.paysdk_cancel);
            CustomDialog.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.dismissDialog();
                    PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
                }
            });
            // A zero original total marks a full-coupon order; it gets the full-charge error text
            // and no button for another payment method.
            if (originalAmount != 0) {
                CustomDialog.putContent(bundle, message);
                CustomDialog.putRightButtonText(bundle, ResourceIds.StringIds.paysdk_select_other_payment);//string.paysdk_select_other_payment
                CustomDialog.setRightClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.dismissDialog();
                        // Reopens the cashier channel screen instead of ending the SDK.
                        PayNavigator.startCashierChannel(getActivity());

                    }
                });
            } else {
                CustomDialog.putContent(bundle, ResourceUtils.getString(ResourceIds.StringIds.tickets_full_charge_error));//string.tickets_full_charge_error
            }
            CustomDialog.showDialog(getFragmentManager(), bundle);
        }
    }

    /**
     * Hides the keyboard before the progress dialog appears, then starts the installment query.
     */
    OnClickListener installmentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityHelper.hideKeyboard(getActivity());
            queryInstallmentDetail();
        }
    };
    /**
     * Position of installmentNum inside installmentList; passed to the detail fragment as "index".
     */
    private int installmentIndex;//分期选择器
    /**
     * Count sent as "installment"; "1" is the default and gets the plain installment text.
     */
    private String installmentNum = "1";

    /**
     * Order matters here: the request objects are built first, then checkedModel and cashierBean
     * are read, and initOrderData needs both. isFirst is taken only from fresh arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogActivity = (BaseDialogActivity) getActivity();
        payRequest = new CashierPayRequest<PaymentResponse>();
        payCallback = new PaymentCallback();
        payTipFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_str_pay_tip);//string.paysdk2_str_pay_tip
        payTailFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_str_format_tail);//string.paysdk2_str_format_tail
        payMoneyFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk_money_rmb);//string.paysdk_money_rmb
        installmentRequest = new CashierPayRequest<InstallmentDetail>();
        installmentCallback = new InstallmentDetailCallback();
        protocolDialog = new ProtocolPopUpWindow(getActivity(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        protocols = new LinkedList<HashMap<String, String>>();
        // A saved state takes priority over the arguments so that a recreated fragment keeps the
        // last channel index.
        if (savedInstanceState != null) {
            checkedModel = savedInstanceState.getInt("checkedModel");
            cashierBean = savedInstanceState.getParcelable("cashierBean");
        } else {
            checkedModel = getArguments().getInt("checkedModel");
            cashierBean = getArguments().getParcelable("cashierBean");
            isFirst = getArguments().getBoolean("isFirst");
        }
        initOrderData();
    }

    private String overseasProtocol;

    /**
     * Copies the order, coupon, security and channel values out of cashierBean into fields. If
     * checkedModel is outside getPayModeStamp(), get throws.
     */
    private void initOrderData() {
        payOrderId = cashierBean.getOrderInfo().getPayOrderId();
        merchantOrderIds = cashierBean.getOrderInfo().getMerchantOrderIds();
        overseasProtocol = cashierBean.getOrderInfo().getOverseasProtocol();
        salesModes = cashierBean.getSalesModeStamp();
        // Only the first order-level sales mode is used.
        if (salesModes != null && salesModes.size() > 0) salesMode = salesModes.get(0);
        // Coupons are kept only when the list is non-empty; otherwise the field stays null and
        // submitPayment leaves them out.
        if (cashierBean.getCouponInfo() != null && cashierBean.getCouponInfo().size() > 0)
            coupons = cashierBean.getCouponInfo();
        // Without security info every flag stays false and jotAmount stays null, so checkPayMode
        // treats the limit as 0.
        if (cashierBean.getSecurity() != null) {
            phonePwdOpen = cashierBean.getSecurity().isIsOpenPhonePwd();
            faceFreePwdEnabled = cashierBean.getSecurity().isIsOpenJotPay();
            jotAmount = cashierBean.getSecurity().getJotAmount();
            faceFreePwd = cashierBean.getSecurity().isIsFaceFreePwd();
        }
        payChannel = cashierBean.getPayModeStamp().get(checkedModel);
        if (payChannel != null) {
            channelSalesMode = payChannel.getSalesStamp();
        }
    }

    /**
     * Inflates without a parent and makes this fragment the left icon's click handler; initViews
     * then binds the views and fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutIds.paysdk2_simple_pwd_fragment, null);//layout.paysdk2_simple_pwd_fragment
        interceptClicks(rootView);
        dialogActivity.setLeftIcon(ResourceIds.ButtonIds.paysdk2_close, this);//button.paysdk2_close
        dialogActivity.showTitle(ResourceIds.StringIds.paysdk2_head_title_pay);//string.paysdk2_head_title_pay
        initViews();
        return rootView;
    }

    /**
     * The views are bound before updateAmount and refreshProtocols write to them.
     * bindInstallmentClick hides the installment tip before initInstallmentEntry may show it
     * again.
     */
    private void initViews() {
        rightTitleText = (TextView) getActivity().findViewById(ResourceIds.Id.sdk2_top_text_right);//id.sdk2_top_text_right
        changeChannelTv = (TextView) rootView.findViewById(ResourceIds.Id.sdk2_change_channel_tv);//id.sdk2_change_channel_tv
        confirmBtn = (Button) rootView.findViewById(ResourceIds.Id.sdk2_confirm_btn);//id.sdk2_confirm_btn
        payChannelNameTv = (TextView) rootView.findViewById(ResourceIds.Id.sdk2_pay_channel_name);//id.sdk2_pay_channel_name
        brokenProtocolTv = (TextView) rootView.findViewById(ResourceIds.Id.sdk2_broken_protol);//id.sdk2_broken_protol
        payMoneyTv = (TextView) rootView.findViewById(ResourceIds.Id.sdk2_pay_money);//id.sdk2_pay_money
        simplePwdEdit = (SecurityPasswordEditText) rootView.findViewById(ResourceIds.Id.skd2_pwd_simple_edit);//id.skd2_pwd_simple_edit
        denseLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.skd2_pwd_dense_edit);//id.skd2_pwd_dense_edit
        freePwdLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.sdk2_pwd_free_edit);//id.sdk2_pwd_free_edit
        noPwdTip = (TextView) rootView.findViewById(ResourceIds.Id.sdk2_nopwd_tv);//id.sdk2_nopwd_tv
        payPwdEdit = (EditText) rootView.findViewById(ResourceIds.Id.sdk2_pwd_edit_dense);//id.sdk2_pwd_edit_dense
        changeLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.sdk_pay_change_layout);//id.sdk_pay_change_layout
        promotionLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.sdk2_sales_promotion_layout);//id.sdk2_sales_promotion_layout
        promotionMoney = (TextView) rootView.findViewById(ResourceIds.Id.sdk2_sales_promotion_money);//id.sdk2_sales_promotion_money
        promotionTip = (TextView) rootView.findViewById(ResourceIds.Id.sdk2_salse_tip);//id.sdk2_salse_tip
        // The struck-through text holds the undiscounted total next to the discounted pay amount.
        promotionMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
        promotionMoney.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        // Hidden until updatePromotion finds a sale amount.
        promotionLayout.setVisibility(View.GONE);
        redDot = (ImageView) rootView.findViewById(ResourceIds.Id.red_dot);//id.red_dot
        installmentTips = (TextView) rootView.findViewById(ResourceIds.Id.sdk2_installment_tips);//id.sdk2_installment_tips
        rightTitleText.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        changeChannelTv.setOnClickListener(this);
        brokenProtocolTv.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        payPwdEdit.addTextChangedListener(payPwdWatcher);
        bindInstallmentClick();
        initInstallmentEntry();
        updateAmount();
        refreshProtocols();
    }

    /**
     * Runs only for EPP_CREDITPAYMENT. It copies a non-empty authCode and rate from the channel
     * and shows the installment tip when the channel allows installments. The count is put into
     * the text only when it is non-empty and not "1"; otherwise the layout's own text stays.
     */
    private void initInstallmentEntry() {
        if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
            Logger.logDebugTagged("installment", "user choose CreditCard");
            if (!TextUtils.isEmpty(payChannel.getAuthCode())) {
                authCode = payChannel.getAuthCode();
            }
            if (!TextUtils.isEmpty(payChannel.getRate())) {
                rate = payChannel.getRate();
            }
            if (payChannel.isCanInstallment()) {//可以选择分期
                installmentTips.setVisibility(View.VISIBLE);
                installmentNum = payChannel.getInstallments();
                if (!TextUtils.isEmpty(installmentNum) && !"1".equals(payChannel.getInstallments())) {
                    installmentTips.setText(String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_installment_pay_tips), payChannel.getInstallments()));//string.paysdk2_installment_pay_tips
                }
            }
        }

    }

    /**
     * checkPayMode runs on every resume, including the return from the SMS screen, so the entry
     * mode and its timer start again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPayMode();
    }

    /**
     * Simple entry hides the confirm button. Finishing the code shows the paying dialog and
     * submits with isSimple true, so the code is MD5-hashed before it is sent.
     */
    private void startSimplePwdInput() {
        isPayPwd = false;
        simplePwdEdit.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.GONE);
        countDownTimer = new InputFocusTimer(300 * 2l, 300l, simplePwdEdit.getSecurityEdit(), InputType.TYPE_CLASS_NUMBER, getActivity());
        countDownTimer.start();
        simplePwdEdit.setSecurityEditCompleListener(new SecurityPasswordEditText.CompleteListener() {
            @Override
            public void onComplete(String pwd) {
                ProgressDialogManager.getInstance().showOnContent(dialogActivity, ResourceUtils.getString(ResourceIds.StringIds.paysdk_paying_str));//string.paysdk_paying_str
                submitPayment(pwd, true);
            }
        });
    }

    /**
     * Full entry shows the confirm button, whose enabled style payPwdWatcher controls; onClick
     * submits the trimmed text.
     */
    private void startDensePwdInput() {
        isPayPwd = true;
        confirmBtn.setVisibility(View.VISIBLE);
        denseLayout.setVisibility(View.VISIBLE);
        countDownTimer = new InputFocusTimer(300 * 2l, 300l, payPwdEdit, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getActivity());
        countDownTimer.start();
    }

    /**
     * Picks the entry mode. faceFreePwd shows the password-free layout with the face tip.
     * Otherwise, with the small-amount switch on and the limit "20000", an amount of 15000 shows
     * the free layout with the small-pay tip and 25000 asks for a password. With the switch off, a
     * password is always asked, simple or full depending on phonePwdOpen.
     */
    public void checkPayMode() {
        boolean isFaceFree = false;
        if (faceFreePwd) {
            isFaceFree = true;
        } else {
            // Stays 0 when jotAmount is null or not a number, so only a zero amount fits under the
            // limit.
            long jotAmountL = 0;
            try {
                jotAmountL = Long.parseLong(jotAmount);
                Logger.logInfoTagged("jone", "jotAmountL " + jotAmountL);
            } catch (Exception e) {

            }
            if (faceFreePwdEnabled && payAmount <= jotAmountL) {//如果用户开启了小额免密,且本次支付金额不超过限额
                isFaceFree = false;
            } else {//没开限额
                if (phonePwdOpen) {//如果手机简单密码开着
                    startSimplePwdInput();//走简单密码流程
                } else {
                    startDensePwdInput();
                }
                // Returning here keeps showPasswordInput from also showing the free layout.
                return;
            }
        }
        // Reached only on the face path (true) or the small-amount path (false); the flag picks
        // the tip text.
        showPasswordInput(isFaceFree);
    }

    /**
     * Shows the password-free layout with the confirm button already enabled. A click then submits
     * whatever payPwdEdit holds with isSimple false; submitPayment sends an empty password and "3"
     * when faceFreePwd is set.
     */
    private void showPasswordInput(boolean isFaceFree) {
        isPayPwd = false;
        ButtonStyler.setBlueStyle(confirmBtn, true);
        if (isFaceFree) {
            noPwdTip.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk_face_pay_tip));
        } else {
            noPwdTip.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk_small_pay_tip));
        }
        freePwdLayout.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_color_blue));//color.paysdk_color_blue
    }

    /**
     * Resets payAmount to the order total and stores it in originalAmount before any discount, so
     * originalAmount is the undiscounted total. A zero total turns off the channel change and
     * hides the promotion, installment, red-dot and protocol-link views.
     */
    private void updateAmount() {
        payAmount = Long.parseLong(cashierBean.getOrderInfo().getTotalFee());
        originalAmount = payAmount;
        promotionMoney.setText(AmountFormatter.fenToYuan("" + payAmount));
        if (payAmount == 0) {
            String moneyStr = AmountFormatter.fenToYuan("" + payAmount);
            payMoneyTv.setText(String.format(payMoneyFormat, moneyStr));
            changeLayout.setClickable(false);
            brokenProtocolTv.setVisibility(View.GONE);
            redDot.setVisibility(View.GONE);
            changeChannelTv.setVisibility(View.GONE);
            // A zero total gets the full-coupon label instead of a channel name.
            payChannelNameTv.setText(ResourceIds.StringIds.paysdk_ticket_all_tip);//string.paysdk_ticket_all_tip

            promotionLayout.setVisibility(View.GONE);
            installmentTips.setVisibility(View.GONE);
        } else {
            // The promotion may lower payAmount before it is formatted on the next line.
            updatePromotion(salesMode, cashierBean.getPayModeStamp());
            String moneyStr = AmountFormatter.fenToYuan("" + payAmount);
            payMoneyTv.setText(String.format(payMoneyFormat, moneyStr));
            // Card channels show bank name, card type and the digits after the last '*':
            // "****1234" gives "1234". With no '*', lastIndexOf returns -1 and the whole string is
            // kept.
            if (payChannel.getQpayStamp() != null) {
                String tail = payChannel.getQpayStamp().getEndNum();
                String typeName = payChannel.getQpayStamp().getBankName() + payChannel.getQpayStamp().getTypecn();
                tail = String.format(payTailFormat, tail.substring(tail.lastIndexOf("*") + 1));
                payChannelNameTv.setText(String.format(payTipFormat, typeName + tail));//string.paysdk2_str_pay_tip
            } else {
                payChannelNameTv.setText(String.format(payTipFormat, payChannel.getName()));//string.paysdk2_str_pay_tip
            }
        }
    }

    /**
     * Nothing happens with no protocols. A single protocol opens its url in WapViewActivity; two
     * or more open the bottom popup list filled by refreshProtocols.
     */
    private void openProtocol() {
        if (protocols.size() <= 0) return;
        if (protocols.size() == 1) {
            Intent intent = new Intent(getActivity(), WapViewActivity.class);
            intent.putExtra("url", protocols.get(0).get("url"));
            getActivity().startActivity(intent);
        } else {
            ActivityHelper.hideKeyboard(getActivity());
            protocolDialog.showAtBottom(rootView);
        }
    }

    /**
     * Opens the channel picker with the current index, the cashier data and the order sales mode
     * (key spelled "salseModeBean"), then hides this fragment and closes the keyboard. Clearing
     * isFirst stops later red-dot updates.
     */
    private void openCheckedFragment() {
        isFirst = false;
        Bundle settleArguments = new Bundle();
        settleArguments.putInt("checkedModel", checkedModel);
        settleArguments.putParcelable("cashierBean", cashierBean);
        if (salesMode != null) {
            settleArguments.putParcelable("salseModeBean", salesMode);
        }
        CashierCheckedFragment checkedFragment = new CashierCheckedFragment();
        checkedFragment.setArguments(settleArguments);
        dialogActivity.addFragment(checkedFragment, CashierCheckedFragment.class.getSimpleName(), true);
        hideSelf();
        hideKeyboardIfNeeded();
    }

    /**
     * Rebuilt from scratch on creation and on every unhide: the overseas protocol comes first,
     * then at most one credit protocol for the channel. The right title text and the confirm label
     * follow whether the list ends up empty.
     */
    private void refreshProtocols() {
        protocols.clear();
        rightTitleText.setVisibility(View.GONE);
        if (overseasProtocol != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", ResourceUtils.getString(ResourceIds.StringIds.overseasprotocol));
            map.put("url", overseasProtocol);
            protocols.add(map);
        }
        if (payChannel != null) {
            // The EPP credit protocol needs auto-repay status "01"; the BOF credit protocol needs
            // a non-empty url.
            if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode()) && "01".equals(payChannel.getAutoRepayStatus())) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", ResourceUtils.getString(ResourceIds.StringIds.eppcredit_protocol));//string.eppcredit_protocol
                map.put("url", payChannel.getProtocolUrl());
                protocols.add(map);
            } else if ("BOF_CREDITPAYMENT".equals(payChannel.getPayTypeCode()) && !TextUtils.isEmpty(payChannel.getProtocolUrl())) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", ResourceUtils.getString(ResourceIds.StringIds.bofcredit_protocol));
                map.put("url", payChannel.getProtocolUrl());
                protocols.add(map);
            }
        }
        if (protocols.size() > 0) {
            rightTitleText.setVisibility(View.VISIBLE);
            // The popup gets the same list that openProtocol checks, so both stay in step.
            protocolDialog.setProtocols(getActivity(), protocols);
            confirmBtn.setText(ResourceIds.StringIds.paysdk2_confirm_pay_with_protocol);//string.paysdk2_confirm_pay_with_protocol
        } else {
            rightTitleText.setVisibility(View.GONE);
            confirmBtn.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_confirm_pay));
        }
    }

    /**
     * Runs only while isFirst is set. The dot shows when any channel has a non-null sales stamp
     * other than the chosen channel's; the comparison is by reference, so the chosen channel's own
     * stamp never sets it.
     */
    private void updateChannelChange(ArrayList<PayChannelInfoBean> payChannels) {
        if (!isFirst) {
            return;
        }
        boolean flag = false;
        for (PayChannelInfoBean payChannel : payChannels) {
            if (channelSalesMode != payChannel.getSalesStamp() && payChannel.getSalesStamp() != null) {
                flag = true;
                break;
            }
        }
        if (flag) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * 最后提交支付
     *
     * @param pay
     * @param isSimple
     */
    private void submitPayment(String pay, boolean isSimple) {
        if (ConfigCashier.getInstance().isEnabled()) {
            // Read back in PaymentCallback to compute payTime.
            SNPay.getInstance().setTimestamp(System.currentTimeMillis());
        }
        Bundle settleArguments = new Bundle();
        settleArguments.putString("payOrderId", cashierBean.getOrderInfo().getPayOrderId());
        settleArguments.putString("orderType", cashierBean.getOrderInfo().getOrderType());
        settleArguments.putString("rate", rate);
        settleArguments.putString("installment", installmentNum);
        // authCode is added only for EPP_CREDITPAYMENT, even though rate and installment are
        // always sent.
        if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
            settleArguments.putString("authCode", authCode);
        }
        //简单密码3:手机号刷脸+免密支付
        if (faceFreePwd) {
            // Face-free payment takes priority over both input kinds.
            simplePass = "3";
            pay = "";//开通手机号刷脸免密，simplePass 值为3，payPwd = 空串
        } else if (isSimple) {
            pay = SdkEncrypt.getMD5Str(pay);
            simplePass = "1";
        } else {
            simplePass = "2";
        }
        settleArguments.putString("payPwd", pay);
        settleArguments.putString("simplePass", simplePass);//是否是简单密码

        settleArguments.putString("rcsCode", payChannel.getRcsCode());
        settleArguments.putString("providerCode", payChannel.getProviderCode());
        settleArguments.putString("payTypeCode", payChannel.getPayTypeCode());
        settleArguments.putString("payChannelCode", payChannel.getPayChannelCode());
        // The amount after any promotion from updatePromotion.
        settleArguments.putLong("payMoney", payAmount);
        if (payChannel.getQpayStamp() != null) {
            settleArguments.putString("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
            settleArguments.putString("bankName", payChannel.getQpayStamp().getBankName());
        }
        if (salesMode != null) {
            settleArguments.putParcelable("salseMode", salesMode);
        }
        if (channelSalesMode != null) {
            settleArguments.putParcelable("channelSalesModeStamp", channelSalesMode);
        }
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            settleArguments.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        if (coupons != null && coupons.size() > 0) {
            settleArguments.putParcelableArrayList("selectedCoupons", coupons);
        }
        // The result, or a null response, arrives at PaymentCallback.onResponse.
        payRequest.request(settleArguments, Strs.NETHELP_PAYMENT_CODE, payCallback, PaymentResponse.class);
    }

    /**
     * Sends the current amount as a string plus the merchant and pay order ids when present;
     * InstallmentDetailCallback dismisses the progress dialog.
     */
    private void queryInstallmentDetail() {
        ProgressDialogManager.getInstance().showOnContent(getActivity(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_loading));//string.paysdk_loading
        Bundle args = new Bundle();
        args.putString("amount", payAmount + "");
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            args.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        if (payOrderId != null && !TextUtils.isEmpty(payOrderId)) {
            args.putString("payOrderId", payOrderId);
        }
        installmentRequest.request(args, Strs.NETHELP_INTALLMENTS_DETAIL, installmentCallback, InstallmentDetail.class);
    }

    private void bindInstallmentClick() {
        installmentTips.setVisibility(View.GONE);
        installmentTips.setOnClickListener(installmentClickListener);
    }

    /**
     * Finds the current count in the freshly loaded list: with counts "1", "3", "6" and
     * installmentNum "3", the index is 1. With no match, installmentIndex keeps its previous
     * value, 0 at first.
     */
    private void openInstallmentDetail() {
        Bundle settingArguments = new Bundle();
        settingArguments.putParcelableArrayList("installment", installmentList);
        for (int i = 0; i < installmentList.size(); i++) {
            if (TextUtils.equals(installmentNum, installmentList.get(i).getInstalments())) {
                installmentIndex = i;
                break;
            }
        }
        settingArguments.putInt("index", installmentIndex);
        settingArguments.putString("amount", String.valueOf(payAmount));
        settingArguments.putParcelable("orderInfo", cashierBean.getOrderInfo());
        CashierInstallmentDetailFragment installmentDetailFragment = new CashierInstallmentDetailFragment();
        installmentDetailFragment.setArguments(settingArguments);
        dialogActivity.addFragment(installmentDetailFragment, CashierInstallmentDetailFragment.class.getSimpleName(), true);
        // Hiding rather than removing keeps this fragment's state for selectInstallment and
        // showFragment.
        hideSelf();
    }

    /**
     * commitAllowingStateLoss lets the hide go through even after the activity has saved its
     * state.
     */
    private void hideSelf() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(this);
        ft.commitAllowingStateLoss();
    }

    /**
     * 更新选择的分期信息
     *
     * @param position
     */
    public void selectInstallment(int position, String authCodeStr, String rateStr) {
        installmentTips.setVisibility(View.VISIBLE);
        if (position != -1) {
            installmentIndex = position;
            installmentNum = installmentList.get(installmentIndex).getInstalments();
            authCode = authCodeStr;
        }
        if (!TextUtils.isEmpty(rateStr)) {
            rate = rateStr;
        }
        if ("1".equals(installmentNum)) {
            installmentTips.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_installment_payment));//string.paysdk2_installment_payment
        } else {
            installmentTips.setText(String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_installment_pay_tips), installmentNum));//string.paysdk2_installment_pay_tips
        }
    }

    /**
     * Shows the hidden fragment again and points the left icon at a listener that ends with ABORT
     * instead of at this fragment's onClick.
     */
    public void showFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.show(this);
        ft.commitAllowingStateLoss();
        dialogActivity.setLeftIcon(ResourceIds.ButtonIds.paysdk2_close, new OnClickListener() {//button.paysdk2_close
            @Override
            public void onClick(View v) {
                PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
            }
        });
    }

    /**
     * Hiding takes the protocol text out of the shared title bar. Showing restores the title and
     * calls refreshProtocols, which shows the text again when there are protocols.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            rightTitleText.setVisibility(View.GONE);
        } else {
            if (getActivity() != null && getActivity() instanceof BaseDialogActivity) {
                dialogActivity.showTitle(ResourceIds.StringIds.paysdk2_head_title_pay);//string.paysdk2_head_title_pay
            }
            refreshProtocols();
        }
    }

    /**
     * 软键盘处于显示状态时将其隐藏
     */
    private void hideKeyboardIfNeeded() {
        if (dialogActivity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            ActivityHelper.hideKeyboard(dialogActivity);
        }
    }

    public boolean isProtocolShowing() {
        if (protocolDialog.isShowing()) return true;
        return false;
    }

    public void dismissProtocol() {
        protocolDialog.dismissIfShowing();
    }

    /**
     * One handler for the title icons, the channel change views, the confirm button and the
     * broken-protocol link, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.Id.sdk2_top_img_left) {//id.sdk2_top_img_left
            PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
        } else if (viewId == ResourceIds.Id.sdk2_top_text_right) {//id.sdk2_top_text_right
            openProtocol();
        } else if (viewId == ResourceIds.Id.sdk2_change_channel_tv || viewId == ResourceIds.Id.sdk_pay_change_layout) {//id.sdk2_change_channel_tv, id.sdk_pay_change_layout
            openCheckedFragment();
        } else if (viewId == ResourceIds.Id.sdk2_confirm_btn) {//id.sdk2_confirm_btn
            ProgressDialogManager.getInstance().showOnContent(dialogActivity, ResourceUtils.getString(ResourceIds.StringIds.paysdk_paying_str));//string.paysdk_paying_str
            // The confirm path submits the trimmed field text with isSimple false and then hides
            // the keyboard.
            submitPayment(payPwdEdit.getEditableText().toString().trim(), false);
            ActivityHelper.hideKeyboard(getActivity());
        } else if (viewId == ResourceIds.Id.sdk2_broken_protol) {//id.sdk2_broken_protol
            ActivityHelper.hideKeyboard(getActivity());
            // A new web popup is built on each click and loads protocolUrl with the protocol tip
            // text.
            WebPopUpWindow popupWindow = new WebPopUpWindow(dialogActivity, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.loadProtocol(protocolUrl, ResourceUtils.getString(ResourceIds.StringIds.paysdk2_borken_protcol_tip));//string.paysdk2_borken_protcol_tip
            popupWindow.showAtBottom(rootView);
        }
    }

    /**
     * Dismisses the progress dialog before the lifecycle check so it is closed even if the screen
     * is gone. Installment details open only when the result is both usable and has options;
     * otherwise a toast asks for another choice, and a null response is only logged.
     */
    public class InstallmentDetailCallback implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(NetResponse response) {
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), CashierPayFragment.this)) {
                return;
            }
            if (response != null) {
                InstallmentDetail installmentDetail = (InstallmentDetail) response.getData();
                if (installmentDetail.isAble()) {
                    if (installmentDetail.isCanInstalment()) {//有可选分期项
                        // The list is reused so later selectInstallment calls index the newest
                        // options.
                        if (installmentList != null) {
                            installmentList.clear();
                        } else {
                            installmentList = new ArrayList<InstallmentItem>();
                        }
                        installmentList.addAll(installmentDetail.getInstalmentInfos());
                        openInstallmentDetail();
                    } else {
                        ToastUtils.showToastMessage(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_change_installment));//string.paysdk2_change_installment
                    }
                } else {
                    ToastUtils.showToastMessage(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_change_installment));//string.paysdk2_change_installment
                    Logger.logDebugTagged("Installment", "installment not use");
                }
            } else {
                Logger.logDebugTagged("Installment", "installment detail failure");
            }
        }
    }

    /**
     * Only the channel index and the cashier data are saved; onCreate works out the rest again
     * from them, and isFirst is not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("checkedModel", checkedModel);
        outState.putParcelable("cashierBean", cashierBean);
    }

    /**
     * Dismisses the progress dialog, then stops if the activity or fragment is gone. "0000" leads
     * either to SMS verification or to success and restitution; any other code updates the stored
     * order id and goes to showPayError.
     */
    private class PaymentCallback implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(final NetResponse response) {
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), CashierPayFragment.this)) {
                return;
            }

            // A null response goes to the generic failure dialog with the server-error message.
            if (response == null) {
                showPayError("", ResourceUtils.getString(ResourceIds.StringIds.paysdk2_server_wrong));
                return;
            }

            // The simple input is always cleared; the full-password field is cleared only when
            // simple passwords are off.
            if (!phonePwdOpen) {
                payPwdEdit.setText("");
            }
            simplePwdEdit.clear();

            final PaymentResponse paymentResponse = (PaymentResponse) response.getData();

            // Stays empty unless timing is enabled; otherwise it is the milliseconds since
            // submitPayment set the timestamp.
            String payTime = "";
            if(ConfigCashier.getInstance().isEnabled()){
                //更新计时器
                payTime = String.valueOf(System.currentTimeMillis() - SNPay.getInstance().getTimestamp());
            }
            if ("0000".equals(response.getCode())) {
                // Passes the cashier data (key "chasierBean"), the sales mode, the amount, the
                // installment values and the password kind to the SMS screen; coming back resumes
                // this fragment and runs checkPayMode again.
                if (paymentResponse.isNeedSms()) {//0000需要短信验证
                    Intent intent = new Intent(getActivity(), SMSCheckActivity.class);
                    Bundle smsBundle = new Bundle();
                    smsBundle.putParcelable("chasierBean", cashierBean);
                    smsBundle.putParcelable("channelSalesModeBean", channelSalesMode);
                    smsBundle.putInt("checkedModel", checkedModel);
                    smsBundle.putParcelable("paySms", paymentResponse);
                    smsBundle.putLong("payMoney", payAmount);
                    smsBundle.putBoolean("isPayPwd", isPayPwd);
                    smsBundle.putString("installment", installmentNum);
                    smsBundle.putString("authCode", authCode);
                    smsBundle.putString("rate", rate);
                    smsBundle.putString("simplePass", simplePass);
                    intent.putExtras(smsBundle);
                    startActivity(intent);
                } else {//0000支付成功
                    // A non-empty order id from the response replaces the stored one and is also
                    // given to SNPay.
                    if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                        payOrderId = paymentResponse.getPayOrderId();
                        SNPay.getInstance().setPayOrderId(payOrderId);
                    }
                    PayNavigator.reportPayResult("T", payTime);
                    Logger.logDebugTagged("jone", "VirtualTicketRestitutionManager--toRestitution 调用开始");
                    VirtualTicketRestitutionManager virtualTicketRestitutionManager = new VirtualTicketRestitutionManager();
                    restitutionBundle = new Bundle();
                    restitutionBundle.putString("payOrderId", payOrderId);
                    restitutionBundle.putString("uuid", paymentResponse.getUuid());
                    restitutionBundle.putBoolean("isPayPwd", isPayPwd);
                    // False when the security info is missing.
                    final boolean isFirstSimplePwd = cashierBean.getSecurity() != null && cashierBean.getSecurity().isIsFirstSimplePwd();
                    restitutionBundle.putBoolean("isFirstSimplePwd", isFirstSimplePwd);
                    restitutionBundle.putString("totalFee", payAmount + "");
                    //获取账户号
                    String accountNo = cashierBean.getEppAccountUserInfoList().get(0).getAccountNo();
                    // The account number comes from the first entry of the account list, so that
                    // list must not be empty. If restitution fails, the listener shows a toast and
                    // then opens the success-or-finish flow with the same bundle.
                    virtualTicketRestitutionManager.startRestitution(CashierPayFragment.this, accountNo, paymentResponse.getPayOrderId(), "" + payAmount, restitutionBundle,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // The toast is shown before the lifecycle check, so it appears
                                    // even if the screen is already gone.
                                    ToastUtils.showToastMessage(NetErrorMessages.getErrorMessage(volleyError));

                                    if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), CashierPayFragment.this)) {
                                        return;
                                    }

                                    Logger.logDebugTagged("jone", "VirtualTicketRestitutionManager--onErrorResponse 失败");
                                    new PasswordRestitutionHandler().openSuccessOrFinish(getActivity(), paymentResponse.getUuid(),
                                            isFirstSimplePwd,
                                            isPayPwd, restitutionBundle);
                                }
                            });
                }
            } else {
                // Writing the new id into cashierBean makes a retry from showPayError send it,
                // since submitPayment reads the id from there.
                if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                    cashierBean.getOrderInfo().setPayOrderId(paymentResponse.getPayOrderId());
                }
                // The failure is reported before the error dialog is shown.
                PayNavigator.reportPayResult("F", payTime);
                String code = response.getCode();
                String message = response.getMessage();
                showPayError(code, message);
            }
        }
    }


}
