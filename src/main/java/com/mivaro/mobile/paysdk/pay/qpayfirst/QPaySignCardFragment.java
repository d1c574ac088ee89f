/*
 * Collects the cardholder details needed to sign a bank card for quick payment, then requests a
 * verification SMS and hands off to the SMS-code screen. onCreate creates the image loader, and
 * onCreateView reads the cashier data and card-bin check from the arguments before initViews binds
 * the widgets. initViews shows the extra fields the card-bin result lists, fills in the server
 * defaults and computes the amount. A shared text watcher enables the pay button only while every
 * visible required field is filled. Paying writes all entries into the argument bundle and sends
 * the SMS request; the callback adds the reply to that same bundle and opens QPayBankSMSFragment
 * with it.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.cache.ImageLoaderHelper;
import com.mivaro.mobile.paysdk.pay.common.cache.SnImageLoader;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.support.widget.EditTextHelper;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.common.view.SDKDatePicker;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankSignInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class QPaySignCardFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = QPaySignCardFragment.class.getSimpleName();
    private BaseActivity activity;
    private QuickPayRequest presenter;
    /**
     * The fragment's own argument bundle, which is read on creation, written during payment and
     * the SMS reply, and then handed whole to QPayBankSMSFragment as its arguments.
     */
    private Bundle args;
    private CashierResponseInfoBean cashierInfo;
    private OrderInfoBean orderInfo;
    private CardBinCheck cardBinCheck;
    /**
     * Stays null unless the cashier data carries at least one coupon; submitPayment stores it
     * either way.
     */
    private ArrayList<VirtualTicketBean> coupons;
    private SalesModeBean salesMode;
    private SalesModeBean channelSalesMode;
    /**
     * Kept from onCreateView so the date picker dialog can inflate its layout later.
     */
    private LayoutInflater inflater;

    /**
     * Taken from the card-bin check; when true, the name and ID fields can't take focus and their
     * clear buttons are hidden.
     */
    private boolean readOnly;
    private String cardBankTips;
    /**
     * These four are filled only by showOptionalFields, from entries whose element key matches;
     * each stays null when the card-bin result has no such entry.
     */
    private BankSignInfo fullNameInfo;
    private BankSignInfo certNoInfo;
    private BankSignInfo cellPhoneInfo;
    private BankSignInfo phoneValidateInfo;
    ImageLoader imageLoader;
    /**
     * Replaced with a fresh current-time instance each time the picker opens, then with whatever
     * date the picker reports.
     */
    private Calendar selectedDate = Calendar.getInstance();
    /**
     * Both stay null until the user confirms a date in the picker; month is two digits and year is
     * the last two digits.
     */
    private String expMonth;
    private String expYear;

    /**
     * Amount passed to AmountFormatter.fenToYuan for display and sent as the payment money: order
     * total minus both sales discounts.
     */
    private long payAmount;

    private TextView bankAbbrInfo;
    private TextView bankPaymentMoney;
    private EditText holderNameInput;
    private ImageView holderNameDelete;
    private EditText certNoInput;
    private ImageView certNoDelete;
    private LinearLayout expirationLayout;
    private Button expirationButton;
    private LinearLayout cvv2Layout;
    private EditText cvv2Input;
    private ImageView cvv2Delete;
    private LinearLayout phoneLayout;
    private EditText phoneInput;
    private ImageView phoneDelete;
    private TextView qpayProtocolLink;
    private TextView overseaProtocolLink;
    private LinearLayout overseaProtocolLayout;
    private ImageView bankIcon;
    private Button payButton;
    private TextView bankEndInfo;
    private TextView idSecurityTip;
    private SendSmsCallback sendSmsCallback;

    /**
     * Example: total fee "10000" with sales amounts "500" and "200" gives 10000 - 500 - 200 =
     * 9300. If a parse throws, payAmount keeps whatever it held at that moment, such as the full
     * total when only a discount fails, or its previous value when the total itself fails.
     */
    private void updatePayAmount(SalesModeBean salesModeBean,SalesModeBean channelSaleModeBean) {
        try {
            payAmount = Long.parseLong(orderInfo.getTotalFee());
            if (salesModeBean != null) {
                payAmount -= Long.parseLong(salesModeBean.getOrderSaleAmount());
            }
            if (channelSaleModeBean != null) {
                payAmount -= Long.parseLong(channelSaleModeBean.getOrderSaleAmount());
            }
        } catch (Exception e) {
            Logger.logErrorMessage("money parse error");
        }
        bankPaymentMoney.setText(Html.fromHtml(ResourceUtils.getString(R.string.paysdk_pay) + "<font color=\"#ff5a00\">" + AmountFormatter.fenToYuan("" + payAmount) + "</font>" + ResourceUtils.getString(R.string.paysdk_yuan)));
    }

    /**
     * Hidden sections never block the button. When shown, the expiry text must be non-empty, the
     * CVV must be at least three characters and the phone must be non-empty; name and ID number
     * are always required.
     */
    private void refreshPayButtonState() {
        String fullName = holderNameInput.getText().toString().trim();
        String certNo = certNoInput.getText().toString().trim();
        String expiration = expirationButton.getText().toString().trim();
        String cvv = cvv2Input.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();

        payButton.setEnabled(!(TextUtils.isEmpty(fullName) || TextUtils.isEmpty(certNo) ||
                (expirationLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(expiration)) ||
                (cvv2Layout.getVisibility() == View.VISIBLE && cvv.length() < 3) ||
                (phoneLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phone))));
    }

    /**
     * This expects orderInfo, cardBinCheck, readOnly and cardBankTips to be set already by
     * onCreateView. A null card-bin result leaves the bank name empty and the default bank icon in
     * place.
     */
    private void initViews(View view) {
        // Setting the title first overwrites the add-card screen's title, and onDestroyView puts
        // that title back.
        initTitle();
        // initialize data
        activity = (BaseActivity) getActivity();
        // initialize views
        bankAbbrInfo = (TextView) view.findViewById(R.id.bank_abbr_info);
        bankPaymentMoney = (TextView) view.findViewById(R.id.bank_payment_money);
        holderNameInput = (EditText) view.findViewById(R.id.bankcard_hold_name_value);
        holderNameDelete = (ImageView) view.findViewById(R.id.bankcard_holdname_delete);
        certNoInput = (EditText) view.findViewById(R.id.id_people_value);
        certNoDelete = (ImageView) view.findViewById(R.id.id_peoplevalue_delete);
        expirationLayout = (LinearLayout) view.findViewById(R.id.lv_expiration_date);
        expirationButton = (Button) view.findViewById(R.id.credit_vaild_value);
        cvv2Layout = (LinearLayout) view.findViewById(R.id.lv_credit_cvv2);
        cvv2Input = (EditText) view.findViewById(R.id.credit_cvv2_value);
        cvv2Delete = (ImageView) view.findViewById(R.id.credit_cvv2_delete);
        phoneLayout = (LinearLayout) view.findViewById(R.id.lv_cellphone);
        phoneInput = (EditText) view.findViewById(R.id.bank_reservedphone_value);
        phoneDelete = (ImageView) view.findViewById(R.id.bank_reservedphone_delete);
        qpayProtocolLink = (TextView) view.findViewById(R.id.qpay_protocol);
        overseaProtocolLink = (TextView) view.findViewById(R.id.oversea_protocol);
        overseaProtocolLayout = (LinearLayout) view.findViewById(R.id.overseaprotocol);
        idSecurityTip = (TextView) view.findViewById(R.id.id_security_tip);
        // Shows the bank tips from the card-bin check only when non-empty; otherwise the tip view
        // takes no space.
        if (!TextUtils.isEmpty(cardBankTips)) {
            idSecurityTip.setVisibility(View.VISIBLE);
            idSecurityTip.setText(cardBankTips);
        } else {
            idSecurityTip.setVisibility(View.GONE);
        }
        // The oversea protocol row is shown only when the order carries a protocol address, which
        // openOverseaProtocol later opens.
        if (!TextUtils.isEmpty(orderInfo.getOverseasProtocol())) {
            overseaProtocolLayout.setVisibility(View.VISIBLE);
        } else {
            overseaProtocolLayout.setVisibility(View.GONE);
        }
        // The pay button must be found before the watchers are attached, because the setText calls
        // below fire the watcher, and the watcher enables or disables this button.
        payButton = (Button) view.findViewById(R.id.qpay_payment);
        holderNameInput.addTextChangedListener(textWatcher);
        certNoInput.addTextChangedListener(textWatcher);
        expirationButton.addTextChangedListener(textWatcher);
        cvv2Input.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        // initialize data
        if (cardBinCheck != null) {
            // Must run before the defaults are bound just below, because it is what assigns
            // cellPhoneInfo, certNoInfo and fullNameInfo.
            showOptionalFields();
        }
        // data binding
        if (cellPhoneInfo != null && !TextUtils.isEmpty(cellPhoneInfo.getDefultVale())) {
            phoneInput.setText(cellPhoneInfo.getDefultVale());
        }

        // The tail shown is taken from the "cardNum" argument; a missing argument falls back to an
        // empty string.
        String cardNum = AmountFormatter.getBundleString(args, "cardNum", "");
        String cardTail = AmountFormatter.lastFourDigits(cardNum);
        if (cardBinCheck != null) {
            bankAbbrInfo.setText(cardBinCheck.getBankName() + cardBinCheck.getCardTypeCn());
        }
        bankEndInfo = (TextView) view.findViewById(R.id.bank_end_info);
        bankEndInfo.setText(ResourceUtils.getFormattedString(R.string.paysdk_card_tail_num, cardTail));

        holderNameInput.setFocusable(!readOnly);
        holderNameDelete.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        certNoInput.setFocusable(!readOnly);
        certNoDelete.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // Prefilling happens after the focus lock, so read-only fields still show the
        // server-supplied name and ID number.
        if (fullNameInfo != null && !TextUtils.isEmpty(fullNameInfo.getDefultVale())) {
            holderNameInput.setText(fullNameInfo.getDefultVale());
        }
        EditTextHelper.bindClearButton(holderNameInput, holderNameDelete);
        if (certNoInfo != null && !TextUtils.isEmpty(certNoInfo.getDefultVale())) {

            certNoInput.setText(certNoInfo.getDefultVale());
        }

        EditTextHelper.bindClearButton(certNoInput, certNoDelete);
        expirationButton.setOnClickListener(this);
        EditTextHelper.bindClearButton(cvv2Input, cvv2Delete);
        EditTextHelper.bindClearButton(phoneInput, phoneDelete);
        bankIcon = (ImageView) view.findViewById(R.id.bankcard_cedidt_icon);
        ImageLoader.ImageListener imageListener = ImageLoaderHelper.getImageListener(bankIcon, R.drawable.paysdk_bank_default);
        // With no card-bin result the address is null; any exception from the load is logged
        // rather than thrown, so view setup continues with the default bank drawable given to the
        // listener.
        String bankIconUrl = cardBinCheck != null ? cardBinCheck.getBankIconUrl() : null;
        try {
            imageLoader.get(bankIconUrl, imageListener);
        } catch (Exception e) {
            Logger.logErrorMessage("bankIconUrl is illegal " + e.getMessage());
        }
        payButton = (Button) view.findViewById(R.id.qpay_payment);
        // initialize event listening
        qpayProtocolLink.setOnClickListener(this);
        overseaProtocolLink.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Runs once after all prefills so the button state is right even if no watcher has fired.
        refreshPayButtonState();
        updatePayAmount(salesMode,channelSalesMode);
    }

    /**
     * Called after initViews, so the presenter and its SMS callback exist only once the views are
     * built; pay clicks before that can't happen.
     */
    private void initPresenter() {
        presenter = new QuickPayRequest();
        sendSmsCallback = new SendSmsCallback();
        presenter.setSmsCallback(sendSmsCallback);
    }

    private void showDatePicker() {
        // The date picker dialog is built with an inflated custom view that holds an
        // SDKDatePicker.
        View v = inflater.inflate(R.layout.paysdk_datepicker_dialog_view, null);
        SDKDatePicker datePicker = (SDKDatePicker) v.findViewById(R.id.sdk_datePicker);
        // Resetting to now means confirming without touching the picker uses the current month and
        // year.
        selectedDate = Calendar.getInstance();
        datePicker.setDateChangedListener(new SDKDatePicker.DateChangedListener() {
            @Override
            public void onDateChanged(Calendar date) {
                selectedDate = date;
            }
        });
        new AlertDialog.Builder(activity).setTitle(R.string.paysdk_datepicker_title).setView(v)
                .setPositiveButton(ResourceUtils.getString(R.string.paysdk_confrim), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applySelectedDate();
                    }
                }).setNegativeButton(ResourceUtils.getString(R.string.paysdk_cancel), new DialogInterface.OnClickListener() {

            // Cancel leaves the expiry text, expMonth and expYear as they were.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Example: a selected month index 2 becomes month 3, padded to "03"; a four-digit year keeps
     * its last two digits, and the button shows "03/" followed by those two digits.
     */
    private void applySelectedDate() {
        if (selectedDate == null) {
            return;
        }
        int year = selectedDate.get(Calendar.YEAR);
        String yearStr = year + "";
        int month = selectedDate.get(Calendar.MONTH) + 1;
        String monthStr = month + "";
        if (monthStr.length() == 1) {
            monthStr = "0" + (selectedDate.get(Calendar.MONTH) + 1);
        }
        expMonth = monthStr;
        // The button text change fires the shared watcher, which re-checks the pay button.
        expYear = yearStr.substring(yearStr.length() - 2, yearStr.length());
        int yearStrLength = yearStr.length();
        expirationButton.setText(monthStr + "/" + yearStr.substring(yearStrLength - 2, yearStrLength));
    }

    /**
     * The document URL is built from the configured resource base plus a signing-doc path; the
     * file name is the "bankNameAbbr" argument when present, else a generic quick-payment
     * document. args and getArguments() are the same bundle here.
     */
    private void openQpayProtocol() {
        Bundle bundle = new Bundle();
        String htmlUrl;
        Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
        if (!TextUtils.isEmpty(args.getString("bankNameAbbr")))
            htmlUrl = PayUrlConfig.getInstance().resPayUrl + "eppClientApp/bank/QuickPayment/SigningDoc/" + getArguments().getString("bankNameAbbr") + ".htm";
        else
            htmlUrl = PayUrlConfig.getInstance().resPayUrl + "eppClientApp/bank/QuickPayment/SigningDoc/" + "EPPQuickPayment" + ".htm";
        bundle.putString("url", htmlUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the order's overseas protocol address in the in-app web view.
     */
    private void openOverseaProtocol() {
        Intent intent = new Intent(getActivity(), WapViewActivity.class);
        intent.putExtra("url", orderInfo.getOverseasProtocol());
        getActivity().startActivity(intent);
    }

    /**
     * Analyze what information the user needs to be provided according to the data
     * returned by the back-end extension
     */
    private void showOptionalFields() {
        // Keys "cardNo" and "credentials" change nothing; expiry, phone and CVV keys make their
        // sections visible; the other keys only keep the entry for default values or rules.
        // Sections with no matching key keep the visibility from the layout.
        for (BankSignInfo bankSignInfo : cardBinCheck.getBankPropertyInfoList()) {
            String bankKey = bankSignInfo.getElementKey();
            if ("cardNo".equals(bankKey)) {
                continue;
            } else if ("expirationYear".equals(bankKey) || "expirationMonth".equals(bankKey)) {
                expirationLayout.setVisibility(View.VISIBLE);
            } else if ("cellPhone".equals(bankKey)) {
                phoneLayout.setVisibility(View.VISIBLE);
                cellPhoneInfo = bankSignInfo;
            } else if ("credentialsNo".equals(bankKey)) {
                certNoInfo = bankSignInfo;
            } else if ("credentials".equals(bankKey)) {
            } else if ("fullName".equals(bankKey)) {
                fullNameInfo = bankSignInfo;
            } else if ("phoneValidateCode".equals(bankKey)) {
                phoneValidateInfo = bankSignInfo;
                // The code rule is stored in the argument bundle so the SMS-code screen, which
                // receives this bundle, can read it.
                args.putString("phoneValidateCodeRule", phoneValidateInfo.getValidateRule());
            } else if ("CVV2".equals(bankKey)) {
                cvv2Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A hidden phone section always passes. When it is visible, the trimmed input must be exactly
     * 11 characters, so "1380013800" with 10 characters fails.
     */
    private boolean isPhoneValid() {
        boolean validFlag = true;
        if (phoneLayout.getVisibility() == View.VISIBLE) {
            String phone = phoneInput.getText().toString().trim();
            if (!phone.equals("") && phone.length() == 11) {
                validFlag = true;
            } else {
                validFlag = false;
            }
        }
        return validFlag;
    }

    /**
     * One watcher instance is shared by all five inputs; it only re-evaluates the pay button after
     * each change.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshPayButtonState();
        }
    };

    /**
     * Validation happens before the progress dialog appears, so a bad phone only shows a toast.
     * The dialog is dismissed in SendSmsCallback.
     */
    private void submitPayment() {
        if (!isPhoneValid()) {
            ToastUtils.showToastById(R.string.paysdk_phone_wrong_tip);
            return;
        }
        ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(R.string.paysdk_loading));
        String fullName = holderNameInput.getText().toString().trim();
        // If the name still equals the server default, an empty string is sent instead; the ID
        // number and phone below follow the same rule.
        fullName = fullNameInfo != null && fullName.equals(fullNameInfo.getDefultVale()) ? "" : fullName;
        String certNo = certNoInput.getText().toString().trim();
        certNo = certNoInfo != null && certNo.equals(certNoInfo.getDefultVale()) ? "" : certNo;
        String cvv = cvv2Input.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        phone = cellPhoneInfo != null && phone.equals(cellPhoneInfo.getDefultVale()) ? "" : phone;
        // These entries, the payment mode and the card details all go into the shared argument
        // bundle, which is both the request input and later the SMS screen's arguments.
        args.putString("smsType", "SVS");
        args.putString("payOrderId", orderInfo.getPayOrderId());
        args.putString("orderType", orderInfo.getOrderType());
        args.putParcelable("mSalesModeBean", salesMode);
        args.putParcelable("channelSalesModeBean", channelSalesMode);
        args.putParcelableArrayList("selectedCoupons", coupons);
        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayChannelCode(cardBinCheck.getPayChannelCode());
        payModeBean.setPayTypeCode(cardBinCheck.getPayTypeCode());
        payModeBean.setProviderCode(cardBinCheck.getProviderCode());
        payModeBean.setRcsCode(cardBinCheck.getRcsCode());
        // The pay mode is built from the card-bin check's channel, type, provider and risk codes,
        // with an empty quick-auth id and the fixed scene "QuickSignPay".
        payModeBean.setQuickAuthId("");
        payModeBean.setQuickPayScene("QuickSignPay");
        payModeBean.setPayMoney(payAmount + "");
        args.putParcelable("payModeBean", payModeBean);
        args.putString("totalFee", payAmount + "");
        args.putString("bankName", cardBinCheck.getBankName());
        args.putString("certNo", certNo);
        args.putString("cardType", cardBinCheck.getCardType());
        args.putString("cvv", cvv);
        args.putString("expYear", expYear);
        args.putString("expMonth", expMonth);
        args.putString("mobileNo", phone);
        args.putString("cardHolderName", fullName);
        // The card number is copied from the "cardNum" argument into "cardNo"; an absent value
        // becomes an empty string.
        args.putString("cardNo", AmountFormatter.getBundleString(args, "cardNum", ""));
        // The result arrives asynchronously in SendSmsCallback, which was registered in
        // initPresenter.
        presenter.sendSms(args);
    }


    /**
     * Public so it can reset this screen's title; QPayAddCardFragment's initTitle is called the
     * same way from onDestroyView.
     */
    public void initTitle() {
        setTitle(ResourceUtils.getString(R.string.paysdk_head_title_fillin_card_info));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the four targets are the ones initViews registers this fragment
        // on.
        int id = v.getId();
        if (id == R.id.credit_vaild_value) {
            showDatePicker();
        } else if (id == R.id.qpay_payment) {
            submitPayment();
        } else if (id == R.id.qpay_protocol) {
            openQpayProtocol();
        } else if (id == R.id.oversea_protocol) {
            openOverseaProtocol();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, because initViews loads the bank icon through it.
        imageLoader = new SnImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View mView = inflater.inflate(R.layout.paysdk_fragment_qpaycredit_layout, container, false);
        interceptClicks(mView);
        //initialize data
        args = getArguments();
        cashierInfo = args.getParcelable("cashierBean");
        orderInfo = cashierInfo.getOrderInfo();
        cardBinCheck = args.getParcelable("cardBinCheck");
        // coupons is assigned only for a non-empty list, so an empty list is stored as null.
        if (cashierInfo.getCouponInfo() != null && cashierInfo.getCouponInfo().size() > 0) {
            coupons = cashierInfo.getCouponInfo();
        }

        ArrayList<SalesModeBean> salesModeBeans = cashierInfo.getSalesModeStamp();
        if (salesModeBeans != null && salesModeBeans.size() > 0) {
            // Only the first sales mode entry is used for the discount.
            salesMode = salesModeBeans.get(0);
        }
        if (cardBinCheck != null) {
            channelSalesMode = cardBinCheck.getChannelSalesModeStamp();
        }
        // With no card-bin result, readOnly stays false and the tips stay null, so the fields are
        // editable and the tip is hidden.
        if (cardBinCheck != null) {
            readOnly = cardBinCheck.isReadOnly();
            cardBankTips = cardBinCheck.getBankCardTips();
        }
        initViews(mView);
        initPresenter();
        return mView;
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending request keeps a late SMS reply from reaching this fragment after
        // it is destroyed; the callback also checks destruction itself.
        if (presenter != null) {
            presenter.cancel();
        }
        if (imageLoader != null) {
            imageLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Looks up the add-card fragment by its class-name tag and restores its title when this
        // screen's view goes away.
        if (getFragmentManager().findFragmentByTag(QPayAddCardFragment.class.getSimpleName()) != null) {
            ((QPayAddCardFragment) getFragmentManager().findFragmentByTag(QPayAddCardFragment.class.getSimpleName())).initTitle();
        }
        super.onDestroyView();
    }

    private class SendSmsCallback implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse response) {
            // The progress dialog is dismissed before any early return, so it never stays up after
            // a reply, even a null one.
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), QPaySignCardFragment.this)) {
                return;
            }
            if (response == null) {
                return;
            }
            // The next screen opens only on response code "0000"; any other code shows the server
            // message when one is present, and otherwise nothing happens.
            if ("0000".equals(response.getCode())) {
                CashierSendSms cashierSendSms = (CashierSendSms) response.getData();
                String maskPhone = cashierSendSms.getSmsInfo().getHidePhone();
                if (TextUtils.isEmpty(maskPhone)) {
                    ToastUtils.showToastMessage(getString(R.string.paysdk_sms_send_success));
                } else {
                    ToastUtils.showToastMessage(getString(R.string.paysdk_phone_send_success, maskPhone));
                }
                // A returned order id replaces the one set in submitPayment only when it is
                // non-empty and not the literal text "null".
                if (!TextUtils.isEmpty(cashierSendSms.getPayOrderId()) && !"null".equals(cashierSendSms.getPayOrderId())) {
                    args.putString("payOrderId", cashierSendSms.getPayOrderId());
                }
                if (!TextUtils.isEmpty(maskPhone)) {
                    args.putString("maskPhone", maskPhone);
                }
                args.putParcelable("cashierSms", cashierSendSms);
                // The SMS fragment receives this same bundle, now holding the form values, pay
                // mode, SMS data and amount.
                args.putLong("payMoney", payAmount);
                QPayBankSMSFragment qPayBankSMSFragment = new QPayBankSMSFragment();
                qPayBankSMSFragment.setArguments(args);
                activity.addFragment(qPayBankSMSFragment, QPayBankSMSFragment.TAG, true);
            } else if (!TextUtils.isEmpty(response.getMessage())) {
                ToastUtils.showToastMessage(response.getMessage());
            }
        }
    }
}
