/*
 * Shows the cash-on-delivery payment step of the shopping-cart flow, lets the user choose POS card
 * or cash payment, and submits the order through SubmitOrderProcessor. onCreate must run its steps
 * in order: it looks up views, attaches listeners, reads the intent extras into fields, and then
 * enables and checks the radio buttons from the supportPos and supportCash flags. The pay button's
 * listener checks the chosen method against the parsed total and sends the request. mHandler
 * receives the processor's result codes and either swaps in the success screen or shows a toast.
 * Screen switches, dialogs and toasts all go through the shared ShoppingCartGroupActivity.group,
 * not this activity's own window.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.logical.shoppingcart.SubmitOrderProcessor;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;

/**
 * 货到付款
 */
public class CODActivity extends SuningEBuyActivity {

    /** 支付结果 */
    public static final int SUBMIT_SUCCESS = 40001;
    /**
     * Result codes read from msg.what in mHandler, which is handed to SubmitOrderProcessor when
     * the processor is built. Any code without a case in handleMessage falls through the switch
     * unhandled.
     */
    public static final int SUBMIT_FAILURE = 40002;
    private static final int SUBMIT_CHECK_COD_ERROR = 40007;

    /** 模式错误 */
    private static final int SUBMIT_MODEL_WRONG = 40004;

    /** 重复支付 */
    private static final int SUBMIT_REPEAT = 40005;

    /** 账号被挤掉，需重新登录 */
    private static final int SUBMIT_LOGON_OFF = 40009;

    /** POS */
    private TextView mPosPayText;

    /** 现金 */
    private TextView mCashPayText;

    /**
     * Divider image placed below the cash radio button in initLayout.
     */
    private ImageView mLine;

    /** 实付款 */
    private TextView mRealPrice;

    /** 金额 */
    private TextView mMoney;

    /** 商品数量 */
    private TextView mNum;

    /** 总计 */
    private TextView mTotal;

    /** 优惠政策 */
    private TextView mPrivilege;

    /** 货到付款页面提示标题 */
    private TextView mPayTip;

    /** 支付方式图片 */
    private ImageView mPayTitle;

    /** POS机支付 */
    private RadioButton mSlotCardPay;

    /** 现金支付 */
    private RadioButton mCashPay;

    /** 立即支付按钮 */
    private Button mCODPayButton;

    /**
     * Sent unchanged as the "policyId" extra of every submit request, and nothing in this class
     * reassigns it.
     */
    private String mPolicyId = "11601";

    /**
     * Sub-policy sent with the request: "02" when the POS radio button is checked at click time,
     * "03" for cash. It stays null until the first click with a button checked, and the click
     * listener's limit checks compare against these two strings.
     */
    private String mSubCodpolicyId;

    /** 运费 */
    private String mPortage;

    /** 订单编号 */
    private String mOrderId;

    /** 手机号码 */
    private String mPhoneNumber;

    /**
     * Reason text from the intent. initWidget shows it in dark red beside the POS option when only
     * cash is supported.
     */
    private String mCodUnacceptablePOSReason;

    /**
     * Reason text from the intent. initWidget shows it in dark red beside the cash option when
     * only POS is supported.
     */
    private String mCodUnacceptableCASHReason;

    /** 商品数量 */
    private String mProductNum;

    /** 是否支持POS支付 */
    private String mSupportPos;

    /** 是否支持现金支付 */
    private String mSupportCash;

    /** 是否可以立即支付 */
    private boolean isEnable = true;

    /**
     * Raw total string from the "totalAccount" extra, which may contain thousands separators. It
     * is only tested for emptiness, while the numeric checks use totalAccount.
     */
    private String mTotalAccount;

    /**
     * Parsed total, set in getData with commas removed: "1,200.50" becomes 1200.5f. It drives the
     * POS and cash limits, the displayed amount and the "shouldPay" extra on success.
     */
    Float totalAccount;

    /**
     * Created while the activity is being constructed, so it binds to the main thread's looper and
     * handleMessage may touch views. Every handled code first hides the group's wait dialog that
     * the pay button opened.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            Window window;
            View view;
            switch (msg.what) {
            // 提交订单成功
                case SUBMIT_SUCCESS:
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    // The cart is cleared only after a successful submission, before the success
                    // screen is built.
                    SuningFunctionUtils.clearShoppingCart();
                    intent = new Intent();
                    intent.setClass(CODActivity.this, SubmitOrderSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderId);
                    bundle.putFloat("shouldPay", totalAccount);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    // The success screen starts inside the group's LocalActivityManager under the
                    // id "completeactivity", and its decor view replaces the group's content. This
                    // activity is never finished here.
                    window = ShoppingCartGroupActivity.group.getLocalActivityManager().startActivity("completeactivity",
                            intent);
                    view = window.getDecorView();
                    ShoppingCartGroupActivity.group.setContentView(view);
                    break;
                // The failure codes differ only in their toast text. None of them leaves this
                // screen, so the user can pick another method and press pay again.
                case SUBMIT_FAILURE:
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(CODActivity.this, "支付订单失败", Toast.LENGTH_SHORT).show();
                    break;
                case SUBMIT_MODEL_WRONG:
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(CODActivity.this, "支付方式错误", Toast.LENGTH_SHORT).show();
                    break;
                case SUBMIT_REPEAT:
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(CODActivity.this, "订单已支付成功，重复支付", Toast.LENGTH_SHORT).show();
                    break;
                case SUBMIT_LOGON_OFF:
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(CODActivity.this, "账号被挤掉，请重新登录", Toast.LENGTH_SHORT).show();
                    break;
                case SUBMIT_CHECK_COD_ERROR:
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(CODActivity.this, "已经超过货到付款的限制", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Runs on each press of the pay button. It takes the method from the checked radio button and
     * applies that method's amount limit. It submits only if a method is set and the limit check
     * left isEnable true.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // isEnable is reset to true here, so a limit failure on an earlier click does not
            // block a later one. If neither button is checked, both the previous method and the
            // previous isEnable are kept.
            if (mSlotCardPay.isChecked()) {
                mSubCodpolicyId = "02";
                isEnable = true;
            } else if (mCashPay.isChecked()) {
                mSubCodpolicyId = "03";
                isEnable = true;
            }

            // 选择POS机刷卡
            if ("02".equals(mSubCodpolicyId)) {
                // POS is rejected when the total is below 0.01: a total of "0.00" parses to 0.0f
                // and blocks submission. The check is skipped when either the total string or the
                // portage string is empty.
                if (!TextUtils.isEmpty(mTotalAccount) && !TextUtils.isEmpty(mPortage)) {
                    // 总金额小于0.01时不支持POS支付
                    if (null != totalAccount && (totalAccount < 0.01)) {
                        ShoppingCartGroupActivity.group.toastShow("不支持pos机支付!");
                        isEnable = false;
                    }
                }
            }

            // 选择线下现金支付
            if ("03".equals(mSubCodpolicyId)) {
                // Cash is capped at 1000: a total of "1,000.01" parses to 1000.01f and is
                // rejected, while exactly 1000 passes because the test is strictly greater-than.
                if (!TextUtils.isEmpty(mTotalAccount) && !TextUtils.isEmpty(mPortage) && null != totalAccount) {
                    LogX.d(this, "totalAccount=" + totalAccount);
                    if (totalAccount > 1000) {
                        ShoppingCartGroupActivity.group.toastShow("对不起,订单金额大于上限值(1000),无法使用现金支付！");
                        isEnable = false;
                    }
                }
            }

            // The method is empty here only when no radio button has been checked on any click so
            // far.
            if (TextUtils.isEmpty(mSubCodpolicyId)) {
                ShoppingCartGroupActivity.group.toastShow("请选择付款方式.");
            } else {

                // A rejected limit has already shown its own toast, so nothing more is shown and
                // no request is sent.
                if (isEnable) {
                    Intent intent = new Intent();
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("policyId", mPolicyId);
                    intent.putExtra("orderPlacerTel", mPhoneNumber);
                    intent.putExtra("subCodpolicyId", mSubCodpolicyId);
                    // isPrepay is sent as false, and the three string extras that follow are sent
                    // empty.
                    intent.putExtra("isPrepay", false);
                    intent.putExtra("prepay", "");
                    intent.putExtra("subpolicyid", "");
                    intent.putExtra("eppPayPwd", "");
                    mSubmitOrderProcessor.sendRequest(intent);
                    // The wait dialog opens after sendRequest returns. mHandler closes it on any
                    // handled result code.
                    ShoppingCartGroupActivity.group.displayDialog(R.string.message_wait);
                }
            }
        }

    };

    /**
     * Keeps the two radio buttons mutually exclusive by hand: checking one clears the other, but
     * only when the other is enabled. A disabled option therefore keeps whatever checked state
     * initWidget gave it.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.paaog_pos:
                    if (isChecked && mCashPay.isEnabled()) {
                        mCashPay.setChecked(false);
                    }
                    break;
                case R.id.paaog_cash:
                    if (isChecked && mSlotCardPay.isEnabled()) {
                        mSlotCardPay.setChecked(false);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Declared before mSubmitOrderProcessor because field initializers run in textual order, and
     * both the handler and this component must exist when the processor is built. This class never
     * reads mErrorCode itself.
     */
    private CODComponent mCODComponent = new CODComponent();

    private SubmitOrderProcessor mSubmitOrderProcessor = new SubmitOrderProcessor(mHandler, mCODComponent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initLayout finds the views that initListener and initWidget use, and
        // getData fills the support flags and totalAccount before initWidget and the price line
        // read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paaog);
        initLayout();
        initListener();
        getData();
        initWidget();

        // totalAccount is turned back into a string for SuningFunctionUtils.formatePrice, so the
        // displayed amount comes from the comma-stripped parsed value, not the raw extra.
        mMoney.setText("￥" + SuningFunctionUtils.formatePrice(Float.toString(totalAccount)));
        // The portage value is not shown; this line always says free shipping.
        mNum.setText("共" + mProductNum + "件商品　　免运费");

    }

    /**
     * Sets the initial state from the string flags, compared exactly with "true" and "false".
     * POS-only disables cash and shows the cash reason; cash-only disables POS and shows the POS
     * reason. Any other combination, including both "true", leaves the enabled states untouched
     * with POS checked and focused.
     */
    private void initWidget() {
        if (mSupportPos.equals("true") && mSupportCash.equals("false")) {
            setPos_PayEnabled(true);
            setCash_PayEnabled(false);

            mSlotCardPay.setChecked(true);
            mSlotCardPay.requestFocus();
            // The reason is wrapped in an HTML font tag and rendered with Html.fromHtml, so any
            // markup inside the reason text is interpreted too.
            mCashPayText.setText(Html.fromHtml("<font color='#910304'>" + mCodUnacceptableCASHReason + "</FONT>"));

        } else if (mSupportPos.equals("false") && mSupportCash.equals("true")) {
            setPos_PayEnabled(false);
            setCash_PayEnabled(true);
            mCashPay.setChecked(true);
            mCashPayText.setText("0-1000元支持现金支付");

            mCashPay.requestFocus();
            mPosPayText.setText(Html.fromHtml("<font color='#910304'>" + mCodUnacceptablePOSReason + "</FONT>"));
        } else {
            mSlotCardPay.setChecked(true);
            mSlotCardPay.requestFocus();
            mCashPay.setChecked(false);
            mCashPayText.setText("0-1000元支持现金支付");
        }
    }

    /**
     * Toggles only the radio button; initWidget sets the text beside it separately.
     */
    private void setPos_PayEnabled(boolean enabled) {
        mSlotCardPay.setEnabled(enabled);
    }

    private void setCash_PayEnabled(boolean enabled) {
        mCashPay.setEnabled(enabled);
    }

    /**
     * One checked-change listener serves both radio buttons and tells them apart by view id.
     */
    private void initListener() {
        mSlotCardPay.setOnCheckedChangeListener(mOnCheckedListener);
        mCashPay.setOnCheckedChangeListener(mOnCheckedListener);
        mCODPayButton.setOnClickListener(mButtonListener);
    }

    /**
     * Every value comes from the launching intent's extras. totalAccount is parsed here, so a
     * total that is not a number once commas are removed throws NumberFormatException and onCreate
     * does not finish.
     */
    private void getData() {
        Intent intent = getIntent();
        mOrderId = intent.getExtras().getString("orderId");
        mPhoneNumber = intent.getExtras().getString("phoneNumber");
        mProductNum = intent.getExtras().getString("goods_count");
        mPortage = intent.getExtras().getString("portage");
        mTotalAccount = intent.getExtras().getString("totalAccount");
        totalAccount = Float.parseFloat(mTotalAccount.replace(",", ""));
        mSupportPos = intent.getExtras().getString("supportPos");
        mCodUnacceptablePOSReason = intent.getExtras().getString("codUnacceptablePOSReason");
        mSupportCash = intent.getExtras().getString("supportCash");
        mCodUnacceptableCASHReason = intent.getExtras().getString("codUnacceptableCASHReason");

    }

    /**
     * Sizes every widget in code. Each text size and dimension is passed as a numeric string to
     * TextUtil.formateTextSize, with a "WIDTH" or "HEIGHT" tag on layout sizes and margins. BELOW
     * rules stack the cash button and divider under the POS button, and the amount, count, total,
     * privilege text and pay button under the real-price label.
     */
    private void initLayout() {
        /*
         * 提示文字
         */
        mPayTip = (TextView) findViewById(R.id.repayment_tip);
        mPayTip.setTextSize(TextUtil.formateTextSize("30"));
        RelativeLayout.LayoutParams mPayTipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPayTipLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mPayTipLp.setMargins(TextUtil.formateTextSize("47", "WIDTH"), TextUtil.formateTextSize("50", "HEIGHT"), 0, 0);
        mPayTip.setLayoutParams(mPayTipLp);

        /*
         * 货到付款提示
         */
        mPayTitle = (ImageView) findViewById(R.id.repayment_pay_title);
        RelativeLayout.LayoutParams mPayTitleLp = new RelativeLayout.LayoutParams(
                TextUtil.formateTextSize("539", "WIDTH"),
                TextUtil.formateTextSize("46", "HEIGHT"));
        mPayTitleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mPayTitleLp.setMargins(0, TextUtil.formateTextSize("38", "HEIGHT"), TextUtil.formateTextSize("51", "WIDTH"), 0);
        mPayTitle.setLayoutParams(mPayTitleLp);

        /*
         * POS机刷卡
         */
        mSlotCardPay = (RadioButton) findViewById(R.id.paaog_pos);
        mSlotCardPay.setTextSize(TextUtil.formateTextSize("36"));
        RelativeLayout.LayoutParams mSlotCardPayLp = new RelativeLayout.LayoutParams(
                TextUtil.formateTextSize("315", "WIDTH"),
                TextUtil.formateTextSize("115", "HEIGHT"));
        mSlotCardPayLp
                .setMargins(TextUtil.formateTextSize("69", "WIDTH"), TextUtil.formateTextSize("46", "WIDTH"), 0, 0);
        mSlotCardPay.setLayoutParams(mSlotCardPayLp);

        /*
         * 现金支付
         */
        mCashPay = (RadioButton) findViewById(R.id.paaog_cash);
        mCashPay.setTextSize(TextUtil.formateTextSize("36"));
        RelativeLayout.LayoutParams mCashPayLp = new RelativeLayout.LayoutParams(
                TextUtil.formateTextSize("315", "WIDTH"),
                TextUtil.formateTextSize("115", "HEIGHT"));
        mCashPayLp.addRule(RelativeLayout.BELOW, R.id.paaog_pos);
        mCashPayLp.setMargins(TextUtil.formateTextSize("69", "WIDTH"), 0, 0, 0);
        mCashPay.setLayoutParams(mCashPayLp);

        mPosPayText = (TextView) findViewById(R.id.paaog_pos_text);
        mCashPayText = (TextView) findViewById(R.id.paaog_cash_text);

        mPosPayText.setTextSize(TextUtil.formateTextSize("24"));
        mCashPayText.setTextSize(TextUtil.formateTextSize("24"));

        mLine = (ImageView) findViewById(R.id.paaog_left_line);
        RelativeLayout.LayoutParams mLineLp = new RelativeLayout.LayoutParams(
                TextUtil.formateTextSize("1264", "WIDTH"),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLineLp.addRule(RelativeLayout.BELOW, R.id.paaog_cash);
        mLineLp.setMargins(TextUtil.formateTextSize("47", "WIDTH"), TextUtil.formateTextSize("44", "HEIGHT"), 0, 0);
        mLine.setLayoutParams(mLineLp);

        /*
         * 实付多少钱
         */
        mRealPrice = (TextView) findViewById(R.id.pay_paaog_realprice);
        mRealPrice.setTextSize(TextUtil.formateTextSize("36", "WIDTH"));
        RelativeLayout.LayoutParams mRealPriceLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRealPriceLp.setMargins(TextUtil.formateTextSize("15", "WIDTH"), TextUtil.formateTextSize("222", "HEIGHT"), 0,
                0);
        mRealPrice.setLayoutParams(mRealPriceLp);

        mMoney = (TextView) findViewById(R.id.paaog_goods_money);
        mMoney.setTextSize(TextUtil.formateTextSize("60"));
        RelativeLayout.LayoutParams mMoneyLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mMoneyLp.addRule(RelativeLayout.BELOW, R.id.pay_paaog_realprice);
        mMoneyLp.setMargins(TextUtil.formateTextSize("15", "WIDTH"), TextUtil.formateTextSize("56", "HEIGHT"), 0, 0);
        mMoney.setLayoutParams(mMoneyLp);

        mNum = (TextView) findViewById(R.id.paaog_goods_num);
        mNum.setTextSize(TextUtil.formateTextSize("28"));
        RelativeLayout.LayoutParams mNumLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mNumLp.setMargins(TextUtil.formateTextSize("15", "WIDTH"), TextUtil.formateTextSize("56", "HEIGHT"), 0, 0);
        mNumLp.addRule(RelativeLayout.BELOW, R.id.paaog_goods_money);
        mNum.setLayoutParams(mNumLp);

        mTotal = (TextView) findViewById(R.id.paaog_goods_total);
        mTotal.setTextSize(TextUtil.formateTextSize("28"));
        RelativeLayout.LayoutParams mTotalRp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTotalRp.addRule(RelativeLayout.BELOW, R.id.paaog_goods_num);
        mTotalRp.setMargins(TextUtil.formateTextSize("15", "WIDTH"), TextUtil.formateTextSize("24", "HEIGHT"), 0, 0);
        mTotal.setLayoutParams(mTotalRp);

        mPrivilege = (TextView) findViewById(R.id.paaog_goods_privilege);
        RelativeLayout.LayoutParams mPrivilegeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPrivilegeLp.setMargins(TextUtil.formateTextSize("15", "WIDTH"), TextUtil.formateTextSize("24", "HEIGHT"), 0,
                0);
        mPrivilegeLp.addRule(RelativeLayout.BELOW, R.id.paaog_goods_total);
        mPrivilege.setLayoutParams(mPrivilegeLp);
        mPrivilege.setTextSize(TextUtil.formateTextSize("28"));

        mCODPayButton = (Button) findViewById(R.id.pay_money);
        RelativeLayout.LayoutParams mCODPayButtonLp = new RelativeLayout.LayoutParams(
                TextUtil.formateTextSize("355", "WIDTH"),
                TextUtil.formateTextSize("125", "HEIGHT"));
        mCODPayButtonLp.addRule(RelativeLayout.BELOW, R.id.paaog_goods_privilege);
        mCODPayButtonLp.setMargins(0, TextUtil.formateTextSize("62", "HEIGHT"), 0, 0);
        mCODPayButton.setLayoutParams(mCODPayButtonLp);
        mCODPayButton.setTextSize(TextUtil.formateTextSize("36"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hands the tab frame this screen's two radio buttons through
        // SuningTabActivity.setViewList.
        SuningTabActivity.setViewList(getViewList());
    }

    /**
     * Builds a new list on each call, with the POS button first and the cash button second.
     */
    public ArrayList<View> getViewList() {
        ArrayList<View> viewlist = new ArrayList<View>();
        viewlist.add(mSlotCardPay);
        viewlist.add(mCashPay);
        return viewlist;
    }

    /**
     * @Title: onKeyDown
     * @Description: 退后，跳转支付方式
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back event is handled; repeats from a held key go to the superclass. The
        // screen returns to SelectPayModeActivity, started in the group under the id
        // "thirdactivity", by replacing the group's content view.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, SelectPayModeActivity.class);
            Window window = ShoppingCartGroupActivity.group.getLocalActivityManager().startActivity("thirdactivity",
                    intent);
            View v = window.getDecorView();
            ShoppingCartGroupActivity.group.setContentView(v);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /** 货到付款页面封装 */
    public static class CODComponent {
        /** 错误代码 */
        public String mErrorCode;
    }
}
