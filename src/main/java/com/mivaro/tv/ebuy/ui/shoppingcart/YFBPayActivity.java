/*
 * Runs a screen that pays an existing order from a YFB account balance. onCreate reads the order
 * data from the launching intent, lays out the views, shows or hides the captcha row by the
 * needValidate flag, and asks for the current balance. Every reply arrives as a Message on
 * mHandler, which hides the group's wait dialog and shows a toast. A balance reply also stores
 * mBalance and enables the pay button; a successful payment updates the cached balance, clears the
 * cart and shows the success screen. YFBBalanceComponent carries the queried balance and message
 * text between the processors and the handler. The screen lives inside
 * ShoppingCartGroupActivity.group and moves forward or back by swapping that group's content view.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.payment.IdentifyingCodeProcess;
import com.mivaro.tv.ebuy.logical.shoppingcart.SubmitOrderProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.YFBBalanceQueryProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 易付宝支付
 */
public class YFBPayActivity extends SuningEBuyActivity {

    /**
     * Values of Message.what that mHandler dispatches on. Each SUBMIT_ code answers an order
     * submission, and each of them hides the wait dialog before its toast.
     */
    private static final int SUBMIT_SUCCESS = 40001;

    /**
     * Network failure; besides the toast, it stops a running captcha countdown and restores the
     * captcha button.
     */
    private static final int HTTP_WEB_ERROE = 51;

    private static final int SUBMIT_FAILURE = 40002;

    /**
     * Unlike the other submission codes, which show fixed text, this one toasts the text held in
     * mYFBBalanceComponent.mChanceMessage.
     */
    private static final int SUBMIT_PASSWORD_FAILURE = 2;

    private static final int SUBMIT_INPUT_WRONG = 40003;
    private static final int SUBMIT_MODEL_WRONG = 40004;
    private static final int SUBMIT_REPEAT = 40005;
    private static final int SUBMIT_MONEY_WRONG = 40006;
    private static final int SUBMIT_CHECK_COD_ERROR = 40007;
    private static final int SUBMIT_LOGON_OFF = 40009;
    private static final int SUBMIT_VALIDATE_CODE_ERROR = 40008;

    /**
     * Results of the captcha request started from the captcha button.
     */
    private static final int GET_IDENTIFYING_SUCCESS = 17;
    private static final int GET_IDENTIFYING_FAILURE = 34;

    /**
     * Results of queryYFBBalance; only success enables the pay button and sets mBalance.
     */
    private static final int QUERY_BALANCE_SUCCESS = 10;
    private static final int QUERY_BALANCE_FAILURE = 20;

    /**
     * Sent unchanged as the policyId extra in every submission.
     */
    private String mPolicyId = "11608"; // 直接写死

    /**
     * Sent as the subCodpolicyId extra; no method in this class assigns it, so it goes out as the
     * empty string.
     */
    private String mSubCodpolicyId = "";

    /**
     * Null until the first QUERY_BALANCE_SUCCESS; completeOrder compares mAmmount against it, and
     * SUBMIT_SUCCESS subtracts mAmmount from it.
     */
    private BigDecimal mBalance;// 易付宝余额

    /**
     * Built by getData as a BigDecimal, so the balance comparison and the prepay extra avoid float
     * rounding.
     */
    private BigDecimal mAmmount;// 需付款，包加运费

    private String mOrderId; // 此界面需要的订单号

    private String mProductNum; // 商品数量

    private String mPortage; // 运费

    /**
     * Raw intent text, which may contain thousands separators; getData strips commas before
     * parsing it.
     */
    private String mTotalAccount; // 此界面需要展示的总金额

    /**
     * Values other than "1" or "0" leave the captcha views as the layout defines them, and
     * completeOrder then sends nothing.
     */
    private String mNeedValidate; // 是否需要验证码，1 需要，0 不需要

    private String userId; // 用户账号

    /**
     * A new task is created on each captcha-button press; the handler cancels it on network error
     * or captcha failure if it has not finished.
     */
    private TimeAsyncTask timeAsync; // 验证码按钮随时间变化的异步线程对象

    /**
     * Reset to 0 in setComponet and passed to every TimeAsyncTask as its start argument; nothing
     * here changes it afterwards.
     */
    private int timeParams; // 时间变换对象

    /**
     * Float copy of the total, used only for display and passed as shouldPay to the success
     * screen.
     */
    private float totalAccount; // 应支付费用

    /**
     * Replaced with a new instance on each captcha-button press.
     */
    private IdentifyingCodeProcess mIdentifyingCodeProcess;

    /**
     * Sent as the isPrepay extra; nothing in this class changes it from true.
     */
    private boolean isPrepay = true;

    /**
     * Selects sendOKBRequest over sendRequest. confirmRequest clears it after one use, so that
     * request path runs at most once per time it is set.
     */
    private boolean isEasilyBuy = false;

    private TextView mPayTip;

    /**
     * Taken from the phoneNumber extra and sent as orderPlacerTel.
     */
    private String mPhoneNumber;

    private ImageView mPayTitle;

    /**
     * View fields are looked up and sized in initLayout, which must run before setComponet or any
     * handler case touches them.
     */
    private TextView yfbTitle;
    private TextView mPayId;
    private EditText yfbId;
    private TextView mPayRemain;
    private TextView mPayNeed;
    private EditText yfbNeed;
    private TextView yfbCaptcha;
    private EditText yfbCaptchaEdit;
    private Button getCaptcha;
    private TextView mPayPassWord;
    private EditText yfbPassword;

    private TextView mRealPrice; // 实付款
    private TextView yfbRealPay; // 实付款金额
    private TextView yfbNum; // 商品数量
    private TextView yfbPay;
    private TextView yfbPrivilege; // 优惠信息
    private Button yfbAccount; // 确认付款按钮

    /**
     * Created during field initialization, so it binds to the looper of the thread that constructs
     * the activity. Replies posted from other threads therefore update views on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SUBMIT_SUCCESS:

                    // Hides the dialog shown by confirmRequest, then records the balance after
                    // payment as mBalance minus mAmmount with commas stripped. For example,
                    // 2000.00 minus 1309.00 gives "691.00".
                    ShoppingCartGroupActivity.group.hiddenDialog();

                    // 修改易付宝余额数据
                    SuningEBuyApplication.getInstance().yifubaoBalance = mBalance
                            .subtract(mAmmount).toString().replace(",", "")
                            .trim();
                    // Copies the same string onto the stored userBean and puts the bean back, so
                    // the bean store and the application agree on the reduced balance.
                    UserBean mUser = (UserBean) SuningEBuyConfig.getInstance()
                            .getBeanStore().getBean("userBean");
                    mUser.yifubaoBalance = SuningEBuyApplication.getInstance().yifubaoBalance;
                    SuningEBuyConfig.getInstance().getBeanStore()
                            .putBean("userBean", mUser);
                    // The paid items are removed from the cart before leaving this screen.
                    SuningFunctionUtils.clearShoppingCart();

                    // The success screen receives the order id, the float total as shouldPay, and
                    // type 1.
                    Intent intent = new Intent();
                    intent.setClass(YFBPayActivity.this,
                            SubmitOrderSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderId);
                    bundle.putFloat("shouldPay", totalAccount);
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    // Starts the screen inside the group's LocalActivityManager under the id
                    // "completeactivity". Its decor view then replaces this screen as the group's
                    // content, so no separate activity is launched.
                    Window window = ShoppingCartGroupActivity.group
                            .getLocalActivityManager().startActivity(
                                    "completeactivity", intent);
                    View view = window.getDecorView();
                    ShoppingCartGroupActivity.group.setContentView(view);

                    break;
                case SUBMIT_FAILURE:

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "支付订单失败",
                            Toast.LENGTH_SHORT).show();

                    break;
                case SUBMIT_PASSWORD_FAILURE:

                    // Text comes from the shared component rather than from a fixed string.
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(
                            YFBPayActivity.this,
                            mYFBBalanceComponent.mChanceMessage,
                            Toast.LENGTH_SHORT).show();

                    break;
                case SUBMIT_INPUT_WRONG:

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "输入错误",
                            Toast.LENGTH_SHORT).show();

                    break;
                case SUBMIT_MODEL_WRONG:

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "支付方式错误",
                            Toast.LENGTH_SHORT).show();

                    break;
                case SUBMIT_REPEAT:

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "订单已支付成功，重复支付",
                            Toast.LENGTH_SHORT).show();

                    break;
                case SUBMIT_MONEY_WRONG:

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "扣款失败",
                            Toast.LENGTH_SHORT).show();

                    break;
                case SUBMIT_CHECK_COD_ERROR:

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "已经超过货到付款的限制",
                            Toast.LENGTH_SHORT).show();

                    break;
                case SUBMIT_VALIDATE_CODE_ERROR:

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "输入验证码错误",
                            Toast.LENGTH_SHORT).show();

                    break;
                case SUBMIT_LOGON_OFF:

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "账号被挤掉，请重新登录",
                            Toast.LENGTH_SHORT).show();

                    break;
                case HTTP_WEB_ERROE:

                    // The captcha button is restored only when a countdown exists and has not
                    // finished. The restore resets its text, click and focus state and background,
                    // so the user can request a new code.
                    Toast.makeText(YFBPayActivity.this, "网络连接异常",
                            Toast.LENGTH_SHORT).show();
                    if (timeAsync != null) {
                        // 取消验证码按钮的随时间动态改变
                        if (timeAsync.getStatus() != AsyncTask.Status.FINISHED) {
                            timeAsync.cancel(true);
                            getCaptcha.setText("获取");
                            getCaptcha.setClickable(true);
                            getCaptcha.setFocusable(true);
                            getCaptcha
                                    .setBackgroundResource(R.drawable.identifying_code);
                        }
                    }

                    break;
                case GET_IDENTIFYING_SUCCESS:

                    // 获取验证码成功
                    Toast.makeText(YFBPayActivity.this, "获取验证码成功",
                            Toast.LENGTH_SHORT).show();

                    break;
                case GET_IDENTIFYING_FAILURE:
                    // msg.obj holds a code. Codes "5015" and "1001" get their own toasts and leave
                    // the countdown running; any other code also cancels an unfinished countdown
                    // and restores the button.
                    if (msg.obj.equals("5015")) {
                        Toast.makeText(YFBPayActivity.this, "账号被挤掉，获取验证码失败",
                                Toast.LENGTH_SHORT).show();
                    } else if (msg.obj.equals("1001")) {
                        Toast.makeText(YFBPayActivity.this,
                                "手机号码为空，获取验证码失败", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(YFBPayActivity.this, "获取验证码失败",
                                Toast.LENGTH_SHORT).show();
                        if (timeAsync != null) {
                            // 需要取消任务
                            if (timeAsync.getStatus() != AsyncTask.Status.FINISHED) {
                                timeAsync.cancel(true);
                                getCaptcha.setText("获取");
                                getCaptcha.setClickable(true);
                                getCaptcha.setFocusable(true);
                                getCaptcha
                                        .setBackgroundResource(R.drawable.identifying_code);
                            }
                        }
                    }

                    break;
                case QUERY_BALANCE_SUCCESS:

                    // Enabling the pay button here ties payment to a known balance. mQueryBalance
                    // is parsed with commas removed, so "2,000.00" becomes 2000.00, and the same
                    // cleaned string is cached on the application.
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    yfbAccount.setEnabled(true);
                    // 成功查询余额
                    mBalance = new BigDecimal(
                            mYFBBalanceComponent.mQueryBalance.replace(",", "").trim());
                    SuningEBuyApplication.getInstance().yifubaoBalance = mYFBBalanceComponent.mQueryBalance
                            .replace(",", "").trim();

                    break;

                case QUERY_BALANCE_FAILURE:

                    // mBalance keeps its previous value, and this case does not enable the pay
                    // button.
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this, "查询余额失败",
                            Toast.LENGTH_SHORT).show();

                    break;

                default:

                    break;
            }
        }
    };

    /**
     * The pay button runs completeOrder; every check and the submission start from there.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            completeOrder();
        }
    };

    /**
     * Java runs field initializers in textual order, so mHandler, declared above, is already set
     * when both processors receive it. The same component instance is passed to both processors,
     * and the handler reads mQueryBalance and mChanceMessage from it.
     */
    private YFBBalanceComponent mYFBBalanceComponent = new YFBBalanceComponent();
    private YFBBalanceQueryProcessor mYFBBalanceQueryProcessor = new YFBBalanceQueryProcessor(
            mHandler, mYFBBalanceComponent, this);
    private SubmitOrderProcessor mSubmitOrderProcessor = new SubmitOrderProcessor(
            mHandler, mYFBBalanceComponent);

    /**
     * Checks run in this order: balance first, then the captcha's presence and length, then
     * confirmRequest checks the password. For example, mAmmount 1309.00 and mBalance 1000.00 give
     * a difference of 309.0, so the shortfall toast shows and nothing is sent. Equal amounts give
     * 0 and pass.
     */
    public void completeOrder() {

            // The comparison needs mBalance to have been set by a successful balance reply.
            if (mAmmount.subtract(mBalance).floatValue() > 0) {

                Toast.makeText(YFBPayActivity.this,
                    getResources().getString(R.string.balance_is_less_message),
                    Toast.LENGTH_LONG).show();

        } else {

            // Captcha required: the field must be non-blank after trimming and have at least four
            // characters.
            if (mNeedValidate.equals("1")) {

                if (TextUtils.isEmpty(yfbCaptchaEdit.getText().toString()
                        .trim())) {

                    ShoppingCartGroupActivity.group.hiddenDialog();
                    Toast.makeText(YFBPayActivity.this,
                        getResources().getString(R.string.captcha_is_null),
                        Toast.LENGTH_LONG).show();
                    
                    return;
                    
                } else {
                    // Length is measured on the untrimmed text, so spaces count. "abc" is rejected
                    // and "abcd" proceeds.
                    if (yfbCaptchaEdit.getText().toString().length() < 4) {
                        ShoppingCartGroupActivity.group.hiddenDialog();

                        Toast.makeText(YFBPayActivity.this, "验证码过短,请检查验证码",
                                Toast.LENGTH_LONG).show();

                        return;
                        
                    } else {

                        confirmRequest("1");
                    }
                }

            } else if (mNeedValidate.equals("0")) {

                // Captcha not required: the request goes out with only the password check left.
                confirmRequest("0");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initLayout and initCell look up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yfb_pay);
        initLayout();
        mYFBBalanceComponent.initCell();

        // getData must come before the needValidate check and setComponet, which read
        // mNeedValidate, userId, totalAccount and mProductNum from it.
        getData();
        // The captcha label, field and button are shown or hidden together.
        if (mNeedValidate.equals("1")) {

            yfbCaptcha.setVisibility(View.VISIBLE);
            yfbCaptchaEdit.setVisibility(View.VISIBLE);
            getCaptcha.setVisibility(View.VISIBLE);

        } else if (mNeedValidate.equals("0")) {
            yfbCaptcha.setVisibility(View.GONE);
            yfbCaptchaEdit.setVisibility(View.GONE);
            getCaptcha.setVisibility(View.GONE);
        }

        // 查询易付宝余额,如果余额足够,可以去付款
        queryYFBBalance();

        // Fills the fields and wires the buttons after the balance request has been sent.
        setComponet();
        // Password focus comes first so the user can type it straight away.
        yfbPassword.requestFocus();
    }

    /**
     * yfbNeed and yfbRealPay both show totalAccount, which Float.toString turns into text before
     * formatting. For example, 1299.0f becomes "1299.0" before formatePrice.
     */
    private void setComponet() {

        yfbId.setText("" + userId);
        yfbNeed.setText("￥"
                + SuningFunctionUtils.formatePrice(Float.toString(totalAccount)));
        // Shows the item count inside fixed surrounding text.
        yfbNum.setText("共" + mProductNum + "件商品" + "　　免运费");

        yfbRealPay.setText("￥"
                + SuningFunctionUtils.formatePrice(Float.toString(totalAccount)));
        yfbAccount.setOnClickListener(mButtonListener);

        timeParams = 0;
        // Each press requests a code, then disables the button and swaps its background while
        // TimeAsyncTask counts down. The task receives the button so it can update it, and the
        // handler reverses these changes on failure.
        getCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request object is built on each press, bound to mHandler for its reply.
                mIdentifyingCodeProcess = new IdentifyingCodeProcess(mHandler);
                mIdentifyingCodeProcess.post();

                getCaptcha.setClickable(false);
                getCaptcha.setFocusable(false);
                getCaptcha
                        .setBackgroundResource(R.drawable.button_160x80_2);

                // Focus moves to the captcha field so the code can be typed right away.
                yfbCaptchaEdit.requestFocus();
                timeAsync = new TimeAsyncTask(getCaptcha);
                timeAsync.execute(timeParams);
            }
        });
    }

    /**
     * 提交支付请求
     * 
     * @param validateType "1" 需要验证码，"0" 不需要
     */
    private void confirmRequest(String validateType) {

        // A password that is blank after trimming stops the submission here; otherwise the
        // untrimmed text is sent.
        if (TextUtils.isEmpty(yfbPassword.getText().toString().trim())) {

            ShoppingCartGroupActivity.group.hiddenDialog();
            Toast.makeText(YFBPayActivity.this,
                getResources().getString(R.string.password_is_null),
                Toast.LENGTH_LONG).show();

        } else {

            // The Intent only carries the request parameters to the processor and is never started
            // as an activity.
            Intent intent = new Intent();
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("policyId", mPolicyId);
            intent.putExtra("orderPlacerTel", mPhoneNumber);
            intent.putExtra("subCodpolicyId", mSubCodpolicyId);
            // Fixed value sent on every submission.
            intent.putExtra("subpolicyid", "15501");
            intent.putExtra("isPrepay", isPrepay);
            // prepay is the amount due including postage, sent as plain decimal text. For example,
            // 1309.00 becomes "1309.00".
            intent.putExtra("prepay", mAmmount.toPlainString());
            // The password goes out exactly as typed.
            intent.putExtra("eppPayPwd", yfbPassword.getText().toString());

            // validateCode is added only for "1"; "0" adds no captcha extra.
            if (validateType.equals("1")) {
                intent.putExtra("validateCode", yfbCaptchaEdit.getText()
                        .toString());
            } else if (validateType.equals("0")) {
            }

            // Chooses between the two processor request methods; the flag is cleared before use.
            if (isEasilyBuy) {

                isEasilyBuy = false;
                mSubmitOrderProcessor.sendOKBRequest(intent);

            } else {

                mSubmitOrderProcessor.sendRequest(intent);
            }
            // The wait dialog goes up after the request is handed off. Each SUBMIT_ and
            // QUERY_BALANCE_ case in mHandler hides it again.
            ShoppingCartGroupActivity.group
                    .displayDialog(R.string.message_wait);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        // Each read calls getExtras(), so the launching intent must carry extras, and totalAccount
        // must be parseable, or onCreate fails.
        mOrderId = intent.getExtras().getString("orderId");
        LogX.e("", "mOrderId---" + mOrderId);
        mPhoneNumber = intent.getExtras().getString("phoneNumber");
        mProductNum = intent.getExtras().getString("goods_count");
        mPortage = intent.getExtras().getString("portage");
        mTotalAccount = intent.getExtras().getString("totalAccount");
        // Commas are removed before parsing. For example, "1,299.00" becomes 1299.0f. This float
        // value is used for display.
        totalAccount = Float.parseFloat(mTotalAccount.replace(",", ""));
        mNeedValidate = intent.getExtras().getString("needValidate");
        // The same global user id is shown in yfbId and sent by queryYFBBalance.
        userId = SuningEBuyApplication.getInstance().globleUserId;
        // Postage is added only when it is not the empty string. For example, total "1,299.00"
        // plus portage "10.00" gives 1309.00. Portage is parsed as given, without removing commas
        // or spaces, so it must already be plain decimal text.
        if (!"".equals(mPortage)) {
            mAmmount = new BigDecimal(mTotalAccount.replace(",", "").trim())
                    .add(new BigDecimal(mPortage));
        } else {
            mAmmount = new BigDecimal(mTotalAccount.replace(",", "").trim());
        }
    }

    /**
     * 查询易付宝余额
     */
    public void queryYFBBalance() {
        // Reads the global user id again at call time rather than using the userId field.
        String globleUserId = SuningEBuyApplication.getInstance().globleUserId;

        mYFBBalanceQueryProcessor.sendRequest(globleUserId);
    }

    /**
     * Converts design values, passed as strings, with TextUtil.formateTextSize: the two-argument
     * form with "WIDTH" or "HEIGHT" returns int dimensions, and the one-argument form returns
     * float text sizes. It builds RelativeLayout rules so the labels stack in a left column
     * aligned to pay_yfb_id, and the edit fields share pay_yfb_passwordedit's left edge.
     */
    private void initLayout() {

        mPayTip = (TextView) findViewById(R.id.repayment_tip);
        float mPayTipSize = TextUtil.formateTextSize("30");
        int mPayTipLeft = TextUtil.formateTextSize("47", "WIDTH");
        int mPayTipTop = TextUtil.formateTextSize("50", "HEIGHT");
        mPayTip.setTextSize(mPayTipSize);
        // The tip is pinned to the parent's left with top and left margins.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rp.setMargins(mPayTipLeft, mPayTipTop, 0, 0);
        mPayTip.setLayoutParams(rp);

        // The title image is pinned to the parent's right with a fixed converted size.
        mPayTitle = (ImageView) findViewById(R.id.repayment_pay_title);
        int mPayTitleWidth = TextUtil.formateTextSize("539", "WIDTH");
        int mPayTitleHeight = TextUtil.formateTextSize("46", "HEIGHT");
        int mPayTitleTop = TextUtil.formateTextSize("38", "HEIGHT");
        int mPayTitleRight = TextUtil.formateTextSize("51", "WIDTH");
        RelativeLayout.LayoutParams tRp = new RelativeLayout.LayoutParams(
                mPayTitleWidth, mPayTitleHeight);
        tRp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tRp.setMargins(0, mPayTitleTop, mPayTitleRight, 0);
        mPayTitle.setLayoutParams(tRp);

        // Reuses the tip's left margin; yfbTitleSize becomes the text size for every label below.
        yfbTitle = (TextView) findViewById(R.id.pay_yfb_notice);
        RelativeLayout.LayoutParams yfbTitlelp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        float yfbTitleSize = TextUtil.formateTextSize("36");
        yfbTitlelp.setMargins(mPayTipLeft, 0, 0, 0);
        yfbTitle.setLayoutParams(yfbTitlelp);
        yfbTitle.setTextSize(yfbTitleSize);

        // Each label below is placed BELOW the previous row and aligned left with this one,
        // forming the column.
        mPayId = (TextView) findViewById(R.id.pay_yfb_id);
        RelativeLayout.LayoutParams mPayIdlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                TextUtil.formateTextSize("100", "HEIGHT"));
        int mPayIdLeft = TextUtil.formateTextSize("75", "WIDTH");
        int mPayIdTop = TextUtil.formateTextSize("119", "HEIGHT");
        mPayIdlp.setMargins(mPayIdLeft, mPayIdTop, 0, 0);
        mPayIdlp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_notice);
        mPayId.setLayoutParams(mPayIdlp);
        mPayId.setTextSize(yfbTitleSize);

        yfbId = (EditText) findViewById(R.id.pay_yfb_idedit);
        int yfbIdWidth = TextUtil.formateTextSize("335", "WIDTH");
        int yfbIdHeight = TextUtil.formateTextSize("100", "HEIGHT");
        int yfbIdPaddingLeft = TextUtil.formateTextSize("20", "WIDTH");
        RelativeLayout.LayoutParams yfbIdlp = new RelativeLayout.LayoutParams(
                yfbIdWidth, yfbIdHeight);
        yfbIdlp.addRule(RelativeLayout.RIGHT_OF, R.id.pay_yfb_id);
        // Aligning every edit field's left edge to the password field keeps the field column
        // straight whatever the label widths.
        yfbIdlp.addRule(RelativeLayout.ALIGN_LEFT, R.id.pay_yfb_passwordedit);
        yfbIdlp.addRule(RelativeLayout.ALIGN_TOP, R.id.pay_yfb_id);
        yfbId.setLayoutParams(yfbIdlp);
        yfbId.setTextSize(yfbTitleSize);
        yfbId.setPadding(yfbIdPaddingLeft, 0, 0, 0);

        mPayRemain = (TextView) findViewById(R.id.pay_yfb_remain);
        RelativeLayout.LayoutParams mPayRemainlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                TextUtil.formateTextSize("100", "HEIGHT"));
        int mPayRemainTop = TextUtil.formateTextSize("49", "HEIGHT");
        mPayRemainlp.setMargins(0, mPayRemainTop, 0, 0);
        mPayRemainlp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_id);
        mPayRemainlp.addRule(RelativeLayout.ALIGN_LEFT, R.id.pay_yfb_id);
        mPayRemain.setLayoutParams(mPayRemainlp);
        mPayRemain.setTextSize(yfbTitleSize);

        mPayNeed = (TextView) findViewById(R.id.pay_yfb_need);
        RelativeLayout.LayoutParams mPayNeedlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                TextUtil.formateTextSize("100", "HEIGHT"));
        int mPayNeedTop = TextUtil.formateTextSize("49", "HEIGHT");
        mPayNeedlp.setMargins(0, mPayNeedTop, 0, 0);
        mPayNeedlp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_remain);
        mPayNeedlp.addRule(RelativeLayout.ALIGN_LEFT, R.id.pay_yfb_id);
        mPayNeed.setLayoutParams(mPayNeedlp);
        mPayNeed.setTextSize(yfbTitleSize);

        // Placed below pay_yfb_remainedit, which initCell lays out.
        yfbNeed = (EditText) findViewById(R.id.pay_yfb_neededit);
        int yfbNeedWidth = TextUtil.formateTextSize("335", "WIDTH");
        int yfbNeedHeight = TextUtil.formateTextSize("100", "HEIGHT");
        // These size and padding values are reused for the captcha and password fields.
        float yfbNeedSize = TextUtil.formateTextSize("48");
        int yfbNeedPaddingLeft = TextUtil.formateTextSize("20", "WIDTH");
        RelativeLayout.LayoutParams yfbNeedlp = new RelativeLayout.LayoutParams(
                yfbNeedWidth, yfbNeedHeight);
        yfbNeedlp.addRule(RelativeLayout.RIGHT_OF, R.id.pay_yfb_need);
        yfbNeedlp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_remainedit);
        yfbNeedlp.addRule(RelativeLayout.ALIGN_LEFT, R.id.pay_yfb_passwordedit);
        yfbNeedlp.addRule(RelativeLayout.ALIGN_TOP, R.id.pay_yfb_need);
        yfbNeed.setLayoutParams(yfbNeedlp);
        yfbNeed.setTextSize(yfbNeedSize);
        yfbNeed.setPadding(yfbNeedPaddingLeft, 0, 0, 0);

        yfbCaptcha = (TextView) findViewById(R.id.pay_yfb_captcha);
        RelativeLayout.LayoutParams yfbCaptchalp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                TextUtil.formateTextSize("100", "HEIGHT"));
        int yfbCaptchaTop = TextUtil.formateTextSize("49", "HEIGHT");
        yfbCaptchalp.setMargins(0, yfbCaptchaTop, 0, 0);
        yfbCaptchalp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_need);
        yfbCaptchalp.addRule(RelativeLayout.ALIGN_LEFT, R.id.pay_yfb_id);
        yfbCaptcha.setLayoutParams(yfbCaptchalp);
        yfbCaptcha.setTextSize(yfbTitleSize);

        yfbCaptchaEdit = (EditText) findViewById(R.id.pay_yfb_captchaedit);
        RelativeLayout.LayoutParams yfbCaptchaEditlp = new RelativeLayout.LayoutParams(
                yfbNeedWidth, yfbNeedHeight);
        yfbCaptchaEditlp.addRule(RelativeLayout.RIGHT_OF, R.id.pay_yfb_captcha);
        yfbCaptchaEditlp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_neededit);
        yfbCaptchaEditlp
                .addRule(RelativeLayout.ALIGN_LEFT, R.id.pay_yfb_passwordedit);
        yfbCaptchaEditlp.addRule(RelativeLayout.ALIGN_TOP, R.id.pay_yfb_captcha);
        yfbCaptchaEdit.setLayoutParams(yfbCaptchaEditlp);
        yfbCaptchaEdit.setTextSize(yfbNeedSize);
        yfbCaptchaEdit.setPadding(yfbNeedPaddingLeft, 0, 0, 0);

        // Sits right of the captcha field on the same top line. Its left focus goes back to that
        // field for directional-key navigation.
        getCaptcha = (Button) findViewById(R.id.get_captchaedit);
        int getCaptchaWidth = TextUtil.formateTextSize("125", "WIDTH");
        int getCaptchaHeight = TextUtil.formateTextSize("75", "HEIGHT");
        RelativeLayout.LayoutParams getCaptchalp = new RelativeLayout.LayoutParams(
                getCaptchaWidth, getCaptchaHeight);
        getCaptchalp.addRule(RelativeLayout.RIGHT_OF,
                R.id.pay_yfb_captchaedit);
        getCaptchalp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_neededit);
        getCaptchalp.addRule(RelativeLayout.ALIGN_TOP, R.id.pay_yfb_captcha);
        getCaptcha.setLayoutParams(getCaptchalp);
        getCaptcha.setTextSize(yfbNeedSize);
        getCaptcha.setNextFocusLeftId(R.id.pay_yfb_captchaedit);

        mPayPassWord = (TextView) findViewById(R.id.pay_yfb_password);
        RelativeLayout.LayoutParams mPayPassWordlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                TextUtil.formateTextSize("100", "HEIGHT"));
        int mPayPassWordTop = TextUtil.formateTextSize("49", "HEIGHT");
        mPayPassWordlp.setMargins(0, mPayPassWordTop, 0, 0);
        mPayPassWordlp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_captchaedit);
        mPayPassWordlp.addRule(RelativeLayout.ALIGN_LEFT, R.id.pay_yfb_id);
        mPayPassWord.setLayoutParams(mPayPassWordlp);
        mPayPassWord.setTextSize(yfbTitleSize);

        yfbPassword = (EditText) findViewById(R.id.pay_yfb_passwordedit);
        RelativeLayout.LayoutParams yfbPasswordlp = new RelativeLayout.LayoutParams(
                yfbNeedWidth, yfbNeedHeight);
        yfbPasswordlp.addRule(RelativeLayout.RIGHT_OF, R.id.pay_yfb_password);
        yfbPasswordlp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_captchaedit);
        yfbPasswordlp.addRule(RelativeLayout.ALIGN_TOP, R.id.pay_yfb_password);
        yfbPassword.setLayoutParams(yfbPasswordlp);
        yfbPassword.setTextSize(yfbNeedSize);
        yfbPassword.setPadding(yfbNeedPaddingLeft, 0, 0, 0);

        // Starts the right-hand summary column, stacked with BELOW rules: real price label,
        // amount, item count, total, privilege text, then the pay button.
        mRealPrice = (TextView) findViewById(R.id.pay_paaog_realprice);
        mRealPrice.setTextSize(TextUtil.formateTextSize("36"));
        RelativeLayout.LayoutParams rpRp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rpRp.setMargins(TextUtil.formateTextSize("15", "WIDTH"),
                TextUtil.formateTextSize("222", "HEIGHT"), 0, 0);
        mRealPrice.setLayoutParams(rpRp);

        yfbRealPay = (TextView) findViewById(R.id.paaog_goods_money);
        yfbRealPay.setTextSize(TextUtil.formateTextSize("60"));
        RelativeLayout.LayoutParams mRp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRp.addRule(RelativeLayout.BELOW, R.id.pay_paaog_realprice);
        mRp.setMargins(TextUtil.formateTextSize("15", "WIDTH"),
                TextUtil.formateTextSize("56", "HEIGHT"), 0, 0);
        yfbRealPay.setLayoutParams(mRp);

        yfbNum = (TextView) findViewById(R.id.paaog_goods_num);
        yfbNum.setTextSize(TextUtil.formateTextSize("28"));
        RelativeLayout.LayoutParams mRp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRp2.setMargins(TextUtil.formateTextSize("15", "WIDTH"),
                TextUtil.formateTextSize("56", "HEIGHT"), 0, 0);
        mRp2.addRule(RelativeLayout.BELOW, R.id.paaog_goods_money);
        yfbNum.setLayoutParams(mRp2);

        yfbPay = (TextView) findViewById(R.id.paaog_goods_total);
        yfbPay.setTextSize(TextUtil.formateTextSize("28"));
        RelativeLayout.LayoutParams mTotalRp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTotalRp.addRule(RelativeLayout.BELOW, R.id.paaog_goods_num);
        mTotalRp.setMargins(TextUtil.formateTextSize("15", "WIDTH"),
                TextUtil.formateTextSize("24", "HEIGHT"), 0, 0);
        yfbPay.setLayoutParams(mTotalRp);

        yfbPrivilege = (TextView) findViewById(R.id.paaog_goods_privilege);
        RelativeLayout.LayoutParams mTotalRp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTotalRp2.setMargins(TextUtil.formateTextSize("15", "WIDTH"),
                TextUtil.formateTextSize("24", "HEIGHT"), 0, 0);
        mTotalRp2.addRule(RelativeLayout.BELOW, R.id.paaog_goods_total);
        yfbPrivilege.setLayoutParams(mTotalRp2);
        yfbPrivilege.setTextSize(TextUtil.formateTextSize("28"));

        yfbAccount = (Button) findViewById(R.id.pay_money);
        RelativeLayout.LayoutParams mCodRp = new RelativeLayout.LayoutParams(
                TextUtil.formateTextSize("355", "WIDTH"),
                TextUtil.formateTextSize("125", "HEIGHT"));
        mCodRp.addRule(RelativeLayout.BELOW, R.id.paaog_goods_privilege);
        mCodRp.setMargins(0, TextUtil.formateTextSize("62", "HEIGHT"), 0, 0);
        yfbAccount.setLayoutParams(mCodRp);
        yfbAccount.setTextSize(TextUtil.formateTextSize("36"));
        // Left navigation from the pay button goes to the captcha button.
        yfbAccount.setNextFocusLeftId(R.id.get_captchaedit);

    }

    @Override
    protected void onResume() {
        // Hands this screen's focus list to the tab frame each time the screen returns to the
        // foreground.
        super.onResume();
        SuningTabActivity.setViewList(getViewList());
    }

    /**
     * 重新定义上下左右控件列表
     */
    public ArrayList<View> getViewList() {
        // The list is rebuilt on each call, password field first, then captcha field.
        ArrayList<View> viewlist = new ArrayList<View>();
        viewlist.add(yfbPassword);
        viewlist.add(yfbCaptchaEdit);
        return viewlist;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first Back event (repeat count 0) is handled here. It swaps the group's content
        // to SelectPayModeActivity under id "thirdactivity" instead of finishing; repeats and
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            Intent intent = new Intent(YFBPayActivity.this,
                    SelectPayModeActivity.class);
            Window window = ShoppingCartGroupActivity.group
                    .getLocalActivityManager().startActivity("thirdactivity",
                            intent);
            View v = window.getDecorView();
            ShoppingCartGroupActivity.group.setContentView(v);
            consumed = true;
            return consumed;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 易付宝余额中间model类
     * 
     */
    public class YFBBalanceComponent {
        public String mErrorCode;

        public String mErrorNum;

        /**
         * Read by the SUBMIT_PASSWORD_FAILURE case as the toast text.
         */
        public String mChanceMessage;

        /**
         * Read by QUERY_BALANCE_SUCCESS, which strips commas and spaces before parsing.
         */
        public String mQueryBalance;

        public EditText yfbRemain;

        /**
         * Needs the content view already set, so onCreate calls it after setContentView. As an
         * inner class, it resolves findViewById against the enclosing activity.
         */
        void initCell() {

            yfbRemain = (EditText) findViewById(R.id.pay_yfb_remainedit);
            int yfbRemainWidth = TextUtil.formateTextSize("335", "WIDTH");
            int yfbRemainHeight = TextUtil
                    .formateTextSize("100", "HEIGHT");
            float yfbRemainSize = TextUtil.formateTextSize("48");
            int yfbRemainPaddingLeft = TextUtil.formateTextSize("20",
                    "WIDTH");
            RelativeLayout.LayoutParams yfbRemainlp = new RelativeLayout.LayoutParams(
                    yfbRemainWidth, yfbRemainHeight);
            // Fills the row between the id field and the amount-due field, aligned with the other
            // edit fields.
            yfbRemainlp.addRule(RelativeLayout.RIGHT_OF, R.id.pay_yfb_remain);
            yfbRemainlp.addRule(RelativeLayout.BELOW, R.id.pay_yfb_idedit);
            yfbRemainlp.addRule(RelativeLayout.ALIGN_LEFT,
                    R.id.pay_yfb_passwordedit);
            yfbRemainlp.addRule(RelativeLayout.ALIGN_TOP, R.id.pay_yfb_remain);
            yfbRemain.setLayoutParams(yfbRemainlp);
            yfbRemain.setTextSize(yfbRemainSize);
            yfbRemain.setPadding(yfbRemainPaddingLeft, 0, 0, 0);
        }
    }

}
