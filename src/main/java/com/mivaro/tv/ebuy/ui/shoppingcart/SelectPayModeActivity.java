/*
 * Lets the shopper pick how to pay an order that is already placed, using the order data and
 * per-method flags passed in the launching intent's extras. onCreate first sizes the views, then
 * reads the extras, then enables or disables each payment row and sets its detail text from those
 * flags. A tap on a row either swaps the shopping-cart group's content to that method's activity,
 * or, for the fourth row, asks UnionPayProcessor for a signed form. The result of that request
 * comes back through mHandler, which then starts InitTask to open the WAP pay page. Back opens a
 * confirm dialog, and confirming it returns to the home tab.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.logical.shoppingcart.UnionPayProcessor;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.TabHomeActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.ui.shopcart.EppWapPayActivity;
import com.mivaro.tv.ebuy.utils.AlertUtil;
import com.mivaro.tv.ebuy.utils.IDialogAccessor;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 支付方式选择界面
 */
public class SelectPayModeActivity extends SuningEBuyActivity {

    /**
     * Confirm-exit dialog built on the first Back press and shown again on later presses;
     * onDestroy drops the reference.
     */
    private Dialog dialog;
    private Button okButton;
    /**
     * Compared case-insensitively with the "pay_result" extra in onActivityResult to pick the
     * toast.
     */
    public static final String R_SUCCESS = "success";
    public static final String R_FAIL = "fail";
    public static final String R_CANCEL = "cancel";
    /**
     * Rows for cash on delivery, quick pay, YFB and the fourth method; initComponent finds them
     * and gives each the same click listener.
     */
    private RelativeLayout mCODView, mQuickPayView, mYFBView, mYLView;
    // 订单ID
    private String mOrderId;
    // 手续费
    private String mPortage;
    // 收货人手机号码
    private String mPhoneNumber;
    // 订单总金额
    private String mTotalAccount;

    // 是否支持货到付款、是否支持POS刷卡、是否支持现金付款及各自不支持的原因，易付宝账户余额、易付宝账户状态
    private String mSupportCOD, mSupportPos, mSupportCash, mUnSupportCODReason, mCodUnacceptablePOSReason;
    private String mAccountBalance, mAccountStatus, mCodUnacceptableCASHReason;
    // 商品件数、商品总价、原价
    private TextView mShoppingCartGoodsCount, mShoppingCartGoodsPrice, mShoppingCartGoodsOriginalPrice, mCODDetailTextView;
    private TextView mQuickPayTextView, mYFBDetailTextView;
    private TextView mTitleTextCOD, mTitleTextQuick, mTitleTextYFB, mTitleTextProduct;
    private TextView mTitleTextOne, mTitleTextTwo;

    /**
     * Passed to LogonPopuWindow together with mHandler when the login popup is built.
     */
    private static final int LOGON_TAG = 1000;
    // 授权签名串
    private String mStr;
    private ImageView mImageTitle;
    private ImageView icon, icon1, icon2;
    private String mNeedValidate, mSelfGet;
    // 商品件数
    int sum = 0;
    float sumprice = 0;

    /**
     * The dialog accessor is set up at construction, before onCreate, so any dialog raised through
     * it has listeners ready: the positive button opens SuningTabActivity and finishes this
     * screen, and the negative button does nothing.
     */
    public SelectPayModeActivity() {
        super();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.mivaro.mobile.ebuy.tabChanedHome");
                intent.setClass(SelectPayModeActivity.this, SuningTabActivity.class);
                startActivity(intent);
                finish();
            }
        };
        View.OnClickListener clickCancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        mAlertAccessor = AlertUtil.registerMutableDialogAccessor(this, clickListener, clickCancelListener, null);
    }

    /**
     * Order matters: initLayout must find the text views before initComponent writes into them,
     * icon must be found before initComponent hides it, and mYFBView exists only after
     * initComponent, so the account-status block has to come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectpaymode);
        initLayout();
        icon1 = (ImageView) findViewById(R.id.image_id_view1);
        icon2 = (ImageView) findViewById(R.id.image_id_view2);
        icon = (ImageView) findViewById(R.id.image_id_view);
        // getExtras() can be null if nothing was put in the intent, so this screen depends on its
        // caller supplying the bundle.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // 页面初始化参数
        mOrderId = bundle.getString("orderId");
        mPortage = bundle.getString("portage");
        mPhoneNumber = bundle.getString("phoneNumber");
        mTotalAccount = bundle.getString("totalAccount");
        mSelfGet = bundle.getString("isSelfGet");
        mSupportCOD = bundle.getString("supportCOD");
        mUnSupportCODReason = bundle.getString("unSupportCODReason");
        mSupportPos = bundle.getString("supportPos");
        mCodUnacceptablePOSReason = bundle.getString("codUnacceptablePOSReason");
        mSupportCash = bundle.getString("supportCash");
        mCodUnacceptableCASHReason = bundle.getString("codUnacceptableCASHReason");
        mAccountBalance = bundle.getString("accountBalance");
        mAccountStatus = bundle.getString("accountStatus");
        mNeedValidate = bundle.getString("needValidate");

        // Read with getInt, so a missing "count" extra leaves sum at 0 and the label reads "0件商品".
        sum = bundle.getInt("count");
        initComponent();
        // Only a non-empty status is parsed; Integer.valueOf throws NumberFormatException for null
        // or non-numeric text, and any number outside 0 to 2 leaves the YFB row as the layout set
        // it.
        if (!"".equals(mAccountStatus)) {
            switch (Integer.valueOf(mAccountStatus)) {
                case 0: // （0-未激活、1-已激活、2-信息未完善）
                    icon2.setVisibility(View.GONE);
                    mYFBView.setEnabled(false);
                    Spanned notActivatedTip = Html.fromHtml("<font color='#910304'>" + "易付宝账户未激活，您可以在激活后使用易付宝。"
                            + "</FONT>");
                    mYFBDetailTextView.setText(notActivatedTip);
                    break;
                case 1:
                    // Thousands separators are stripped before comparing; for example, a total of
                    // "1,299.00" (1299.0) against a balance of "1,000.00" (1000.0) is larger, so
                    // YFB is disabled with the low-balance tip.
                    if (Float.parseFloat(mTotalAccount.replace(",", "").trim()) > Float.parseFloat(mAccountBalance
                            .replace(",", "").trim())) {
                        icon2.setVisibility(View.GONE);
                        mYFBView.setEnabled(false);
                        Spanned lowBalanceTip = Html.fromHtml("<font color='#910304'>" + "账户余额不足,请充值或更换支付方式!"
                                + "</FONT>");
                        mYFBDetailTextView.setText(lowBalanceTip);
                    } else {
                        mYFBView.setEnabled(true);
                        mYFBDetailTextView.setText(R.string.yifubao_pay_detail);
                    }
                    break;
                case 2:
                    icon2.setVisibility(View.GONE);
                    mYFBView.setEnabled(false);
                    Spanned incompleteInfoTip = Html.fromHtml("<font color='#910304'>" + "易付宝账户信息尚未完善，您可以在补全资料后使用易付宝。"
                            + "</FONT>");
                    mYFBDetailTextView.setText(incompleteInfoTip);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Computes the payable amount with the "###,###,##0.00" pattern, wires the four rows and fills
     * the price labels. It then enables or disables cash on delivery and quick pay from the string
     * flags, which count as set only when they equal "true" or "false" exactly. For example,
     * 1299.5 plus a portage of 10 formats as "1,309.50".
     */
    private void initComponent() {
        String pattern = "###,###,##0.00";
        DecimalFormat df = new DecimalFormat(pattern);
        // Float.parseFloat(mPortage) throws if portage is null or not a number; an empty portage
        // falls to the branch that formats the total alone.
        if (!"".equals(mPortage)) {
            String new_totalPrice = df.format(Float.parseFloat(mTotalAccount.replace(",", "").trim())
                    + Float.parseFloat(mPortage));
            Html.fromHtml(getResources().getString(R.string.total_price_paymode_view) + "<font color='#910304'>"
                    + getResources().getString(R.string.price_flag) + new_totalPrice + "</FONT>");
            if ("0.0".equals(mPortage)) {
                new_totalPrice = df.format(Float.parseFloat(mTotalAccount.replace(",", "").trim()));
                Html.fromHtml(getResources().getString(R.string.total_price_paymode_view) + "<font color='#910304'>"
                        + getResources().getString(R.string.price_flag) + new_totalPrice + "</FONT>");
            }
        } else {
            String new_totalPrice = df.format(Float.parseFloat(mTotalAccount.replace(",", "").trim()));
            Html.fromHtml(getResources().getString(R.string.total_price_paymode_view) + "<font color='#910304'>"
                    + getResources().getString(R.string.price_flag) + new_totalPrice + "</FONT>");
        }
        mCODView = (RelativeLayout) findViewById(R.id.relative_01);
        // Focus starts on the cash-on-delivery row so a remote or D-pad user has a current item.
        mCODView.requestFocus();
        icon.setVisibility(View.GONE);
        mQuickPayView = (RelativeLayout) findViewById(R.id.relative_02);
        mYFBView = (RelativeLayout) findViewById(R.id.relative_03);
        mYLView = (RelativeLayout) findViewById(R.id.relative_04);
        mYLView.setOnClickListener(mClickViewListener);
        mCODView.setOnClickListener(mClickViewListener);
        mQuickPayView.setOnClickListener(mClickViewListener);
        mYFBView.setOnClickListener(mClickViewListener);

        // From here mTotalAccount holds the formatted price; the labels below and every intent
        // extra use this form, and the comma-stripping parse in onCreate still works on it.
        mTotalAccount = SuningFunctionUtils.formatePrice(mTotalAccount);

        mShoppingCartGoodsCount.setText(sum + "件商品");
        mShoppingCartGoodsPrice.setText("￥" + mTotalAccount);
        mShoppingCartGoodsOriginalPrice.setText("商品金额：￥" + mTotalAccount);
        // 是否支持货到付款
        if ("true".equals(mSupportCOD)) {
            // When Pos and Cash are both "false", or hold any value other than "true"/"false",
            // none of the three branches below runs and the detail text stays as the layout
            // defined it.
            mCODView.setEnabled(true);
            // 是否支持刷卡、现金
            if ("true".equals(mSupportPos) && "true".equals(mSupportCash)) {
                mCODDetailTextView.setText(R.string.pay_wait_goods_arrive_detail);
            } else if ("true".equals(mSupportPos) && "false".equals(mSupportCash)) {
                mCODDetailTextView.setText("您目前支持刷卡支付");
            } else if ("false".equals(mSupportPos) && "true".equals(mSupportCash)) {
                mCODDetailTextView.setText("您目前支持现金支付");
            }
        } else {
            // 货到付款为false时显示不支持原因
            mCODView.setEnabled(false);
            // The server's reason string is shown in the warning colour; a null reason would be
            // concatenated as the text "null".
            mCODDetailTextView.setText(Html.fromHtml("<font color='#910304'>" + mUnSupportCODReason + "</FONT>"));
            icon1.setVisibility(View.GONE);
        }
        // 不支持快捷支付
        if ("true".equals(mSelfGet)) {
            // The arrow icon is hidden in both branches; only enabling the row and the warning
            // text depend on the self-pickup flag.
            icon.setVisibility(View.GONE);
            mQuickPayView.setEnabled(false);
            Spanned selfGetTip = Html.fromHtml("<font color='#910304'>" + "对不起！快捷支付暂不支持用户自提的配送方式！" + "</FONT>");
            mQuickPayTextView.setText(selfGetTip);
        } else {
            icon.setVisibility(View.GONE);
            mQuickPayView.setEnabled(true);
        }
    }
    public View contentView;
    public LogonPopuWindow mLogonPopuWindow;
    /**
     * Runs on the main thread, so it may touch views and dismiss dialogs. Messages come from the
     * login popup and from UnionPayProcessor.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // 隐藏登录弹窗
                    mLogonPopuWindow.dismiss();
                    break;
                case 1:

                    ShoppingCartGroupActivity.group.toastShow(getResources().getString(R.string.login_failed));
                    break;
                // Not logged in: hides the wait dialog, then builds the login popup on first use
                // or shows the existing one again at the top-left.
                case UnionPayProcessor.SEND_LOGON:
                    // 未登录，弹出登录窗口
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    if (null == mLogonPopuWindow) {
                        showPop();
                    } else {
                        mLogonPopuWindow.show(contentView, Gravity.LEFT | Gravity.TOP, 0, 0);
                    }
                    break;
                // Hides the wait dialog, then shows the server's message if obj is non-null and
                // not empty, otherwise a generic network-error toast.
                case UnionPayProcessor.MSG_UNION_PAY_GET_INFO_FAIL:
                    // 调用签名串失败
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    if ((msg.obj != null) && !(("").equals(msg.obj + "")) && (null != msg.obj)) {
                        SelectPayModeActivity.this.displayToast(msg.obj + "");
                    } else {
                        displayToast("网络异常，请求失败！");
                    }
                    break;
                // obj is taken as the signed form string; String.valueOf turns a null obj into the
                // text "null".
                case UnionPayProcessor.MSG_UNION_PAY_GET_INFO_SUCCESS:
                    // 调用签名串成功，进行支付
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    mStr = String.valueOf(msg.obj);
                    // Started with the group activity as context, so the pay page is launched from
                    // the tab host rather than from this embedded child.
                    new InitTask(ShoppingCartGroupActivity.group, mStr).execute(new Integer[0]);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each branch builds an intent from the fields read in onCreate and swaps the shopping-cart
     * group's content to the started activity's decor view. The string ids "forth1" to "forth3"
     * let LocalActivityManager reuse an already-started activity under the same id.
     */
    private View.OnClickListener mClickViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_01: // 货到付款支付
                    Intent intent = new Intent();
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("portage", mPortage);
                    intent.putExtra("phoneNumber", mPhoneNumber);
                    intent.putExtra("totalAccount", mTotalAccount);
                    intent.putExtra("supportPos", mSupportPos);
                    intent.putExtra("codUnacceptablePOSReason", mCodUnacceptablePOSReason);
                    intent.putExtra("supportCash", mSupportCash);
                    intent.putExtra("codUnacceptableCASHReason", mCodUnacceptableCASHReason);
                    intent.putExtra("goods_count", String.valueOf(sum));
                    intent.setClass(SelectPayModeActivity.this, CODActivity.class);

                    // Running the child through the group's LocalActivityManager keeps it inside
                    // the tab frame instead of opening a new window.
                    View view = ShoppingCartGroupActivity.group.getLocalActivityManager().startActivity("forth1",
                            intent).getDecorView();
                    ShoppingCartGroupActivity.group.setContentView(view);
                    break;
                case R.id.relative_02: // 快捷支付
                    // The quick-pay page opens only when the self-pickup flag is exactly "false";
                    // any other value makes the tap do nothing, and a null flag throws here.
                    if (mSelfGet.equals("false")) {
                        icon.setVisibility(View.GONE);
                        Intent quickPayIntent = new Intent();
                        quickPayIntent.putExtra("orderId", mOrderId);
                        quickPayIntent.putExtra("portage", mPortage);
                        quickPayIntent.putExtra("phoneNumber", mPhoneNumber);
                        quickPayIntent.putExtra("goods_count", String.valueOf(sum));
                        quickPayIntent.putExtra("totalAccount", mTotalAccount);
                        quickPayIntent.setClass(SelectPayModeActivity.this, QuickPayActivity.class);

                        View quickPayDecorView = ShoppingCartGroupActivity.group.getLocalActivityManager()
                                .startActivity("forth2", quickPayIntent).getDecorView();
                        ShoppingCartGroupActivity.group.setContentView(quickPayDecorView);
                    }
                    break;
                case R.id.relative_03: // 易付宝支付
                    Intent yfbIntent = new Intent();
                    yfbIntent.putExtra("orderId", mOrderId);
                    yfbIntent.putExtra("portage", mPortage);
                    // The address extra is always sent empty.
                    yfbIntent.putExtra("address", "");
                    yfbIntent.putExtra("phoneNumber", mPhoneNumber);
                    yfbIntent.putExtra("totalAccount", mTotalAccount);
                    yfbIntent.putExtra("needValidate", mNeedValidate);
                    yfbIntent.putExtra("goods_count", String.valueOf(sum));
                    yfbIntent.setClass(SelectPayModeActivity.this, YFBPayActivity.class);

                    View yfbDecorView = ShoppingCartGroupActivity.group.getLocalActivityManager()
                            .startActivity("forth3", yfbIntent).getDecorView();
                    ShoppingCartGroupActivity.group.setContentView(yfbDecorView);
                    break;
                case R.id.relative_04: // 银联支付
                    // With no active network only a toast is shown and no request is sent.
                    if (SuningFunctionUtils.getActiveNetwork(SelectPayModeActivity.this) == null) {
                        ShoppingCartGroupActivity.group.toastShow("网络异常");
                    } else {
                        // The processor reports back to mHandler with the SEND_LOGON,
                        // MSG_UNION_PAY_GET_INFO_FAIL or MSG_UNION_PAY_GET_INFO_SUCCESS codes; the
                        // wait dialog shown next is hidden by each of those handler cases.
                        UnionPayProcessor unionPayProcessor = new UnionPayProcessor(mHandler);
                        unionPayProcessor.sendRequest(mOrderId);
                        ShoppingCartGroupActivity.group.displayDialog(R.string.message_wait);
                    }
                    break;
                default:
                    break;
            }

        }
    };


    private IDialogAccessor mAlertAccessor;

    /**
     * Inflates the login layout with the group activity, because this embedded child is not the
     * window owner, then builds the full-screen LogonPopuWindow bound to mHandler and shows it.
     */
    public void showPop() {
        contentView = LayoutInflater.from(ShoppingCartGroupActivity.group).inflate(R.layout.activity_logon, null);
        mLogonPopuWindow = new LogonPopuWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true,
                mHandler, LOGON_TAG);
        mLogonPopuWindow.initPopuWindow();
        mLogonPopuWindow.show(contentView, Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    /**
     * Only a first Back press is consumed; auto-repeat from a held key and all other keys return
     * false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // The dialog is created once with the parent activity as context and reused, so its
            // listeners keep pointing at the same dialog.
            if (dialog == null) {
                dialog = new Dialog(this.getParent());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialog_view = LayoutInflater.from(this.getParent()).inflate(R.layout.auto_update_version_layout,
                        null);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));
                LinearLayout.LayoutParams layoutParams1 =
                        new LinearLayout.LayoutParams(TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));
                layoutParams1.setMargins(TextUtil.getWidthSize(90), 0, 0, 0);
                TextView deleteText = (TextView) dialog_view.findViewById(R.id.version_update_msg_tv);
                deleteText.setText("确认从此页面退出，您可以在订单详情中继续支付。");
                float fond_size = TextUtil.formateTextSize("40");
                deleteText.setTextSize(fond_size);
                dialog.setContentView(dialog_view);
                // Width and height are applied after setContentView, scaled through TextUtil from
                // fixed design values.
                WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
                attr.width = TextUtil.formateTextSize(1530, "WIDTH");
                attr.height = TextUtil.formateTextSize(651, "HEIGHT");
                dialog.getWindow().setAttributes(attr);
                dialog.show();
                okButton = (Button) dialog_view.findViewById(R.id.btn_dialog_ok);
                okButton.setLayoutParams(layoutParams);
                okButton.setText("确定");
                okButton.setTextSize(TextUtil.formateTextSize("36"));

                // Confirming sends the user to tab index 0 with TabHomeActivity and closes the
                // dialog; the order stays unpaid and can be paid from order details, as the
                // message says.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpActivity(0, TabHomeActivity.class);
                        dialog.dismiss();
                    }
                });

                Button cancelButton = (Button) dialog_view.findViewById(R.id.btn_dialog_cancel);
                cancelButton.setLayoutParams(layoutParams1);
                cancelButton.setText("取消");
                cancelButton.setTextSize(TextUtil.formateTextSize("36"));
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            } else {
                dialog.show();
            }
            // Focus goes to OK on both the first and later shows, so the remote's select key
            // confirms.
            okButton.requestFocus();

            return true;
        }

        return false;

    }

    /**
     * Shows an app-titled two-button dialog through mAlertAccessor, so its buttons follow the
     * listeners set in the constructor.
     */
    private void displayAlertDialog(String displayMessage) {
        String PostiveButtonName = this.getResources().getString(R.string.pub_confirm);
        String NegativeButtonName = "取消";
        AlertUtil.displayTitleMessageDialog(this, mAlertAccessor,
                this.getResources().getString(R.string.app_name), displayMessage, PostiveButtonName, NegativeButtonName);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshed on each resume, so the tab host gets this screen's rows whenever it returns to
        // the front.
        SuningTabActivity.setViewList(getViewList());

    }

    /**
     * A new list holding only the cash-on-delivery and YFB rows, in that order; the quick-pay and
     * fourth rows are not included.
     */
    public ArrayList<View> getViewList() {
        ArrayList<View> viewlist = new ArrayList<View>();
        viewlist.add(mCODView);
        viewlist.add(mYFBView);
        return viewlist;
    }

    /**
     * Sets static fields on SuningTabActivity before starting it, so the new instance can read
     * which tab and class to show; here isout is true and activityName is "home".
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    private void jumpActivity(int i, Class cla) {
        SuningTabActivity.isout = true;
        SuningTabActivity.cla = cla;
        SuningTabActivity.tabIndex = i;
        SuningTabActivity.activityName = "home";
        Intent intent = new Intent(this, SuningTabActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the "pay_result" extra from the returned intent; a null data or extras throws, and a
     * value other than the three constants shows no toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String str = data.getExtras().getString("pay_result");

        if (str.equalsIgnoreCase(R_SUCCESS)) {
            ShoppingCartGroupActivity.group.toastShow(
                    " 支付成功！ ");
        } else if (str.equalsIgnoreCase(R_FAIL)) {
            ShoppingCartGroupActivity.group.toastShow(
                    " 支付失败！ ");
        } else if (str.equalsIgnoreCase(R_CANCEL)) {
            ShoppingCartGroupActivity.group.toastShow(
                    " 你已取消了本次订单的支付！ ");
        }
    }

    /**
     * Sizes the title image and text views by passing fixed design values through
     * TextUtil.formateTextSize, with "WIDTH" or "HEIGHT" choosing the scaling axis. Most option
     * and price texts share the "30" size, while the count and original price share "24".
     */
    private void initLayout() {

        //TITLE
        mImageTitle = (ImageView) findViewById(R.id.shoppingcart_image_title);
        int mImageTitleWidth = TextUtil.formateTextSize("539", "WIDTH");
        int mImageTitleHeight = TextUtil.formateTextSize("46", "HEIGHT");
        int mImageTitleTop = TextUtil.formateTextSize("38", "HEIGHT");
        int mImageTitleRight = TextUtil.formateTextSize("51", "WIDTH");
        RelativeLayout.LayoutParams mImageTitleLp = new RelativeLayout.LayoutParams(mImageTitleWidth, mImageTitleHeight);
        mImageTitleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mImageTitleLp.setMargins(0, mImageTitleTop, mImageTitleRight, 0);
        mImageTitle.setLayoutParams(mImageTitleLp);

        mTitleTextOne = (TextView) findViewById(R.id.title_1);
        float mTitleTextOneSize = TextUtil.formateTextSize("33");
        mTitleTextOne.setTextSize(mTitleTextOneSize);

        mTitleTextTwo = (TextView) findViewById(R.id.title_2);
        float mTitleTextTwoSize = TextUtil.formateTextSize("24");
        mTitleTextTwo.setTextSize(mTitleTextTwoSize);

        //付款方式
        mTitleTextCOD = (TextView) findViewById(R.id.title_cod);
        float mTitleTextCODSize = TextUtil.formateTextSize("30");
        mTitleTextCOD.setTextSize(mTitleTextCODSize);

        mCODDetailTextView = (TextView) findViewById(R.id.codtextview__detail_id);
        mCODDetailTextView.setTextSize(mTitleTextCODSize);

        mTitleTextQuick = (TextView) findViewById(R.id.title_quick);
        mTitleTextQuick.setTextSize(mTitleTextCODSize);

        mQuickPayTextView = (TextView) findViewById(R.id.quick_pay_detail_id);
        mQuickPayTextView.setTextSize(mTitleTextCODSize);

        mTitleTextYFB = (TextView) findViewById(R.id.title_yfb);
        mTitleTextYFB.setTextSize(mTitleTextCODSize);

        mYFBDetailTextView = (TextView) findViewById(R.id.yfb_textview_id);
        mYFBDetailTextView.setTextSize(mTitleTextCODSize);

        //商品价格
        mTitleTextProduct = (TextView) findViewById(R.id.title_prduct_price);
        mTitleTextProduct.setTextSize(mTitleTextCODSize);

        mShoppingCartGoodsPrice = (TextView) findViewById(R.id.shopping_cart_price);
        mShoppingCartGoodsPrice.setTextSize(mTitleTextCODSize);

        mShoppingCartGoodsCount = (TextView) findViewById(R.id.shopping_cart_count);
        float mShoppingCartGoodsCountSize = TextUtil.formateTextSize("24");
        mShoppingCartGoodsCount.setTextSize(mShoppingCartGoodsCountSize);

        mShoppingCartGoodsOriginalPrice = (TextView) findViewById(R.id.shopping_cart_originalprice);
        mShoppingCartGoodsOriginalPrice.setTextSize(mShoppingCartGoodsCountSize);
    }


    /**
     * Clears the popup, dialog and inflated view references before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (mLogonPopuWindow != null) {
            mLogonPopuWindow = null;
        }

        if (dialog != null) {
            dialog = null;
        }
        if (contentView != null) {
            contentView = null;
        }


        super.onDestroy();
    }

    /**
     * 银联支付：把签名后的支付表单交给 WAP 支付页，由它在网页里提交表单完成支付
     */
    static class InitTask extends AsyncTask<Integer, Void, Intent> {
        private final Context context;
        private final String punchoutForm;

        InitTask(Context context, String punchoutForm) {
            this.context = context;
            this.punchoutForm = punchoutForm;
        }

        /**
         * Only builds the intent carrying the signed form as "punchoutForm"; no network work is
         * done here.
         */
        @Override
        protected Intent doInBackground(Integer... params) {
            Intent intent = new Intent(context, EppWapPayActivity.class);
            intent.putExtra("punchoutForm", punchoutForm);
            return intent;
        }

        /**
         * Runs on the main thread and starts EppWapPayActivity from the context given to the
         * constructor. Being a static nested class, the task keeps no implicit reference to the
         * activity.
         */
        @Override
        protected void onPostExecute(Intent intent) {
            context.startActivity(intent);
        }
    }
}
