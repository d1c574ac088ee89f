/*
 * Shows one order's details on a TV screen and lets the remote-control user pay for it or cancel
 * it. onCreate reads the order id and supplier code from the launching intent, builds the views in
 * initViews, then starts LoadOrderTask, which fetches the order off the UI thread and binds
 * prices, buyer details, status controls and the product list. bindOrderStatus picks the visible
 * controls from the status and payment policy, sending the pay button to PayDialogActivity and the
 * cancel button to CancelOrderTask. A successful cancel starts a new LoadOrderTask to redisplay
 * the order. Both tasks share the loadingDialog field.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.NewOrderDetailLogistic;
import com.mivaro.tv.ebuy.model.NewOrderDetailRes;
import com.mivaro.tv.ebuy.model.NewOrderDisplay;
import com.mivaro.tv.ebuy.model.OrderCancelResult;
import com.mivaro.tv.ebuy.model.pay.PayQRRequest;
import com.mivaro.tv.ebuy.model.pay.PayQRRequestOrderID;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.pay.PayDialogActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.MyInputBorderView;

import java.util.ArrayList;
import java.util.List;

/**
 * View fields are looked up once in initViews and then refilled by each LoadOrderTask run; they
 * stay null until initViews has run, so onCreate calls it before starting any task.
 */
public class NewOrderDetailActivity extends BaseActivity {

    /**
     * 当前activity中的商品列表
     */
    private ListView productList = null;

    /**
     * Taken from the "orderId" intent extra, or null if the extra is absent; passed to the detail
     * and cancel requests and to the product adapter.
     */
    private String orderId = null;

    /**
     * 供应商码
     */
    private String supplierCode = null;

    /**
     * 商品列表适配器
     */
    private OrderProductAdapter orderAdapter = null;

    /**
     * Replaced with a new LoadingView in each task's onPreExecute; each onPostExecute hides
     * whichever instance the field holds at that moment.
     */
    private LoadingView loadingDialog;

    private TextView orderNumberView = null;

    private TextView priceView = null;

    private TextView productAmountView = null;

    private TextView discountView = null;

    private TextView shipPriceView = null;

    private TextView realPriceView = null;

    private TextView userNameView = null;

    private TextView userPhoneView = null;

    private TextView userAddrView = null;

    /**
     * Row of the product list currently shown in its expanded state; the selection listener
     * collapses it before expanding the newly selected row.
     */
    private View selectedView = null;

    private LinearLayout userLayout = null;

    private Button payButton = null;

    private Button cancelButton = null;

    private TextView payDesc1View = null;

    private TextView payDesc2View = null;

    private TextView payDesc3View = null;

    private LinearLayout checkCodeLayout = null;

    private LinearLayout payLayout = null;

    private TextView checkCodeLabel = null;

    private TextView checkCodeView = null;

    /**
     * 订单详情信息
     */
    private NewOrderDetailRes orderDetail;

    /**
     * 订单查询任务
     */
    private LoadOrderTask loadTask;

    /**
     * Frame around the pay button, shown while the button has focus and hidden when it loses
     * focus; bindOrderStatus also hides it outright when no payment is possible.
     */
    private MyInputBorderView payBorderView = null;

    /**
     * Frame around the cancel button with the same focus behaviour; made visible only for merchant
     * orders.
     */
    private MyInputBorderView cancelBorderView = null;

    /**
     * 精简物流信息至3条，多余的将会丢弃
     */
    private List<NewOrderDetailLogistic> limitLogistics(List<NewOrderDetailLogistic> sourceLogistics) {
        // Returns a new list with at most the first three entries in their original order: five
        // entries give entries 0 to 2, two give both, and null or an empty list give an empty
        // list, so callers never receive null.
        List<NewOrderDetailLogistic> logistics = new ArrayList<NewOrderDetailLogistic>();
        if (sourceLogistics != null && sourceLogistics.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                logistics.add(sourceLogistics.get(i));
            }
        } else if (sourceLogistics != null && sourceLogistics.size() == 2) {
            logistics.add(sourceLogistics.get(0));
            logistics.add(sourceLogistics.get(1));
        } else if (sourceLogistics != null && sourceLogistics.size() == 1) {
            logistics.add(sourceLogistics.get(0));
        }
        return logistics;
    }

    /**
     * Branches that return early (payable order, pickup/delivery/processing, unknown status) skip
     * the shared tail at the end. The other branches fall through to it, and it writes the status
     * as the pay button's text and hides the check code and all three description lines.
     */
    private void bindOrderStatus(final NewOrderDetailRes result, int position) {

        String status = result.getOiStatus();
        String supplierCode = result.getSupplierCode();
        String verificationCode = result.getVerificationCode();

        String policyDesc = result.getPolicyDesc();

        // The cancel button appears only when getMerchantOrder is "1"; each click starts a new
        // CancelOrderTask, since an AsyncTask instance can run only once. Any other value hides it
        // again, so a reload after a status change updates it.
        if ("1".equals(result.getMerchantOrder())) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelBorderView.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CancelOrderTask().execute();
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
            cancelBorderView.setVisibility(View.GONE);
        }

        // Paid or completed orders need no payment, so the pay button and its frame are hidden and
        // made unfocusable so D-pad navigation cannot land on it.
        if ("已支付".equals(status) || "已完成".equals(status)) {
            payBorderView.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            payButton.setEnabled(false);
            payButton.setFocusable(false);
        } else if ("待支付".equals(status)) {
            // Orders marked for store payment cannot be paid here, so the same hiding applies even
            // though the status is pending payment.
            if ("门店支付".equals(policyDesc)) {
                payBorderView.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                payButton.setEnabled(false);
                payButton.setFocusable(false);
            } else {
                payBorderView.setVisibility(View.VISIBLE);
                payButton.setText("立即支付");
                payButton.setEnabled(true);
                payButton.setFocusable(true);
                payButton.setVisibility(View.VISIBLE);
                checkCodeLayout.setVisibility(View.GONE);
                payDesc1View.setVisibility(View.GONE);
                payDesc2View.setVisibility(View.GONE);

                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pay request carries this device's id and a one-element order list
                        // whose only entry has the B2C order id and an empty OMS id;
                        // PayDialogActivity also receives the prepay amount and the order id as
                        // extras.
                        PayQRRequest payQRRequest = new PayQRRequest();
                        payQRRequest.setDeviceId(PreferenceStore.getInstance().getDeviceID());
                        ArrayList<PayQRRequestOrderID> orderIdList = new ArrayList<PayQRRequestOrderID>();
                        PayQRRequestOrderID orderId = new PayQRRequestOrderID();
                        orderId.setB2cOrderId(result.getOrderId());
                        orderId.setOmsOrderId("");
                        orderIdList.add(orderId);
                        payQRRequest.setOrderIdList(orderIdList);
                        Intent it = new Intent();

                        it.putExtra("shoudPay", result.getPrepayAmount());
                        it.putExtra("payQRRequest", payQRRequest);
                        it.putExtra("orderId", result.getOrderId());
                        it.setClass(NewOrderDetailActivity.this, PayDialogActivity.class);
                        startActivity(it);
                    }
                });
                // Returning here keeps the "立即支付" label instead of letting the shared tail
                // overwrite it with the status text.
                return;
            }
        } else if ("已取消".equals(status) || "已退货".equals(status)) {
            // Cancelled or returned orders keep a visible but disabled, unfocusable pay button;
            // the shared tail sets its label to the status, so it shows the status without acting.
            payBorderView.setVisibility(View.VISIBLE);
            payButton.setEnabled(false);
            payButton.setFocusable(false);
            payButton.setVisibility(View.VISIBLE);
        } else if ("待自提".equals(status) || "待收货".equals(status) || "订单处理中".equals(status)) {
            // Orders awaiting pickup, delivery or processing hide the pay button and may show a
            // check code instead; returning early keeps the tail from hiding the check code layout
            // again.
            payBorderView.setVisibility(View.GONE);
            payButton.setEnabled(false);
            payButton.setFocusable(false);
            payButton.setVisibility(View.GONE);
            payButton.setText(status);
            showCheckCode(supplierCode, verificationCode);
            payDesc1View.setVisibility(View.GONE);
            payDesc2View.setVisibility(View.GONE);
            payDesc3View.setVisibility(View.GONE);
            return;
        } else {
            // Any other status only writes a notice into the third description line and leaves
            // every other control as it was.
            payDesc3View.setText("该订单状态未知");
            return;
        }

        // Reached from the paid/completed, store-payment and cancelled/returned branches.
        payButton.setText(status);

        checkCodeLayout.setVisibility(View.GONE);
        payDesc1View.setVisibility(View.GONE);
        payDesc2View.setVisibility(View.GONE);
        payDesc3View.setVisibility(View.GONE);

    }

    /**
     * Shows the verification code only when the supplier code equals the fixed ten-digit value
     * compared here and the code is non-empty. An empty code makes the label INVISIBLE, which
     * keeps its space in the layout, while the layout itself keeps whatever visibility it already
     * had.
     */
    private void showCheckCode(String supplierCode, String verificationCode) {
        if ("0000000000".equals(supplierCode) && !TextUtils.isEmpty(verificationCode)) {
            checkCodeLayout.setVisibility(View.VISIBLE);
            ViewLayoutUtil
                    .setMarginsDp(60, 0, 20, 0, checkCodeLayout);
            checkCodeView.setText(verificationCode);
            checkCodeLabel.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(verificationCode)) {
            checkCodeLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化界面
     */
    public void initViews() {

        // Container sizes, paddings and margins are set in dp through ViewLayoutUtil, while every
        // text size goes through ScreenUtil.scaleHeight so labels scale with screen height; the
        // order_left container is fixed at 500 dp wide.
        ViewLayoutUtil.setSizeDp(500, Integer.MIN_VALUE, (RelativeLayout) findViewById(R.id.order_left));

        TextView title = (TextView) findViewById(R.id.order_title);
        title.setTextSize(ScreenUtil.scaleHeight(48));
        ViewLayoutUtil.setPaddingDp(60, 60, 0, 0, title);

        LinearLayout numberLayout = (LinearLayout) findViewById(R.id.order_number_layout);
        ViewLayoutUtil.setPaddingDp(60, 60, 0, 0, numberLayout);

        TextView numberLable = (TextView) findViewById(R.id.order_number_lable);
        numberLable.setTextSize(ScreenUtil.scaleHeight(36));

        orderNumberView = (TextView) findViewById(R.id.order_number);
        orderNumberView.setTextSize(ScreenUtil.scaleHeight(36));

        LinearLayout priceLayout = (LinearLayout) findViewById(R.id.order_price_layout);
        ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, priceLayout);

        TextView priceLable = (TextView) findViewById(R.id.order_price_lable);
        priceLable.setTextSize(ScreenUtil.scaleHeight(36));
        priceView = (TextView) findViewById(R.id.order_price);
        priceView.setTextSize(ScreenUtil.scaleHeight(36));

        // 商品合计
        TextView productamountlable = (TextView) findViewById(R.id.order_product_amount_label);
        productamountlable.setTextSize(ScreenUtil.scaleHeight(36));
        productAmountView = (TextView) findViewById(R.id.order_product_amount);
        productAmountView.setTextSize(ScreenUtil.scaleHeight(36));
        // 运费
        TextView shippricelable = (TextView) findViewById(R.id.order_price_ship_lable);
        shippricelable.setTextSize(ScreenUtil.scaleHeight(36));
        shipPriceView = (TextView) findViewById(R.id.order_price_ship);
        shipPriceView.setTextSize(ScreenUtil.scaleHeight(36));

        // 优惠金额
        TextView discountsumlabel = (TextView) findViewById(R.id.order_price_dis_lable);
        discountsumlabel.setTextSize(ScreenUtil.scaleHeight(36));
        discountView = (TextView) findViewById(R.id.order_price_dis);
        discountView.setTextSize(ScreenUtil.scaleHeight(36));

        payLayout = (LinearLayout) findViewById(R.id.order_pay_layout);
        ViewLayoutUtil.setMarginsDp(0, 0, 40, 0, payLayout);
        TextView realPriceLable = (TextView) findViewById(R.id.order_price_real_lable);
        realPriceLable.setTextSize(ScreenUtil.scaleHeight(36));

        realPriceView = (TextView) findViewById(R.id.order_price_real);

        realPriceView.setTextSize(ScreenUtil.scaleHeight(36));

        payButton = (Button) findViewById(R.id.pay_button);
        payButton.setTextSize(ScreenUtil.scaleHeight(36));
        ViewLayoutUtil.setPaddingDp(10, 10, 10, 10, payButton);

        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setTextSize(ScreenUtil.scaleHeight(36));
        ViewLayoutUtil.setPaddingDp(10, 10, 10, 10, cancelButton);
        // Hidden until bindOrderStatus runs after a successful load and finds a merchant order.
        cancelButton.setVisibility(View.GONE);

        userLayout = (LinearLayout) findViewById(R.id.order_user_layout);
        ViewLayoutUtil.setMarginsDp(60, 0, 20, 25, userLayout);
        TextView userlable = (TextView) findViewById(R.id.order_user_lable);
        userlable.setTextSize(ScreenUtil.scaleHeight(36));
        LinearLayout userLayout2 = (LinearLayout) findViewById(R.id.order_user_layout2);
        ViewLayoutUtil.setMarginsDp(0, 0, 25, 0, userLayout2);

        userNameView = (TextView) findViewById(R.id.order_user_name);
        userNameView.setTextSize(ScreenUtil.scaleHeight(36));
        userPhoneView = (TextView) findViewById(R.id.order_user_phone);
        userPhoneView.setTextSize(ScreenUtil.scaleHeight(36));
        ViewLayoutUtil.setPaddingDp(0, 0, 0, 0, userPhoneView);
        userAddrView = (TextView) findViewById(R.id.order_user_addr);
        userAddrView.setTextSize(ScreenUtil.scaleHeight(36));
        layoutViewMargins(0, 20, 0, 0, userAddrView);

        payDesc1View = (TextView) findViewById(R.id.pay_desc1);
        payDesc1View.setTextSize(ScreenUtil.scaleHeight(36));
        ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, payDesc1View);

        payDesc2View = (TextView) findViewById(R.id.pay_desc2);
        payDesc2View.setTextSize(ScreenUtil.scaleHeight(36));
        ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, payDesc2View);

        payDesc3View = (TextView) findViewById(R.id.pay_desc3);
        payDesc3View.setTextSize(ScreenUtil.scaleHeight(36));
        ViewLayoutUtil.setMarginsDp(60, 20, 40, 0, payDesc3View);

        checkCodeLayout = (LinearLayout) findViewById(R.id.check_code_layout);
        checkCodeLabel = (TextView) findViewById(R.id.check_code_lable);
        checkCodeLabel.setTextSize(ScreenUtil.scaleHeight(36));

        checkCodeView = (TextView) findViewById(R.id.order_check_code);
        checkCodeView.setTextSize(ScreenUtil.scaleHeight(36));

        productList = (ListView) findViewById(R.id.product_list);
        // Selecting a row swaps two layouts stored as view tags: on the new row the tag_selected
        // layout is shown and the tag_huge layout hidden, and the reverse is done on the
        // previously selected row. Every row view must carry both tags, or the getTag results are
        // null and setVisibility fails.
        productList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Places the selected row one measured row-height below the top edge of the list.
                productList.setSelectionFromTop(position, v.getMeasuredHeight());
                RelativeLayout layout;
                LinearLayout layout2;
                if (selectedView != null) {
                    layout = (RelativeLayout) selectedView.getTag(R.id.tag_selected);
                    layout.setVisibility(View.GONE);
                    layout2 = (LinearLayout) selectedView.getTag(R.id.tag_huge);
                    layout2.setVisibility(View.VISIBLE);
                }

                if (v != null) {
                    layout = (RelativeLayout) v.getTag(R.id.tag_selected);
                    layout.setVisibility(View.VISIBLE);
                    layout2 = (LinearLayout) v.getTag(R.id.tag_huge);
                    layout2.setVisibility(View.GONE);
                }
                selectedView = v;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Opens the product detail screen for the clicked item, passing the item and its
                // supplier code, then records the order-details screen as the detail source; a
                // null item from the adapter is ignored.
                NewOrderDisplay orderDisplay = orderAdapter.getOrder(position);
                if (orderDisplay != null) {
                    Intent it = new Intent(NewOrderDetailActivity.this, GoodDetailPdsActivity.class);
                    it.putExtra("good", orderDisplay);
                    it.putExtra("shopCode", orderDisplay.getSupplierCode());
                    startActivity(it);

                    SuningTVEBuyApplication.getInstance().setDetailSource("订单详情");
                }
            }
        });
        // The pay frame is fixed at 420 by 140 dp with the button inset 25 dp on every side; the
        // cancel frame below uses the same sizes.
        payBorderView = (MyInputBorderView) findViewById(R.id.payBtnlayout);
        ViewLayoutUtil.setSizeDp(420, 140, payBorderView);
        ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, payBorderView);
        ViewLayoutUtil.setMarginsDp(25, 25, 25, 25, payButton);

        // The frame follows the button's focus so the highlight marks where the D-pad cursor is.
        payButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    payBorderView.show();
                } else {
                    payBorderView.hide();
                }
            }
        });
        payButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // D-pad right on the pay button moves focus into the product list and selects its
                // first row. Only that key's down action is consumed; every other key returns
                // false and keeps its default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ViewLayoutUtil.focusView(productList);
                        productList.setSelection(0);
                        return true;
                    }
                }
                return false;
            }
        });

        cancelBorderView = (MyInputBorderView) findViewById(R.id.cancelBtnlayout);
        ViewLayoutUtil.setSizeDp(420, 140, cancelBorderView);
        ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, cancelBorderView);
        ViewLayoutUtil.setMarginsDp(25, 25, 25, 25, cancelButton);

        cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    cancelBorderView.show();
                } else {
                    cancelBorderView.hide();
                }
            }
        });
        // Same D-pad-right rule for the cancel button, so either button can hand focus to the
        // list.
        cancelButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ViewLayoutUtil.focusView(productList);
                        productList.setSelection(0);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // 取消订单
    private class CancelOrderTask extends AsyncTask<Void, Void, OrderCancelResult> {
        private SuningTVEBuyApplication app;
        /**
         * Set only when the cancel call throws; lets onPostExecute tell a failed call apart from
         * one that returned null without an exception.
         */
        private boolean callFailed = false;

        @Override
        protected void onPreExecute() {
            app = SuningTVEBuyApplication.getInstance();
            // Each run shows a loading overlay inside the loadview container before the request
            // starts.
            loadingDialog = new LoadingView(NewOrderDetailActivity.this,
                    (RelativeLayout) findViewById(R.id.loadview));
            loadingDialog.showLoading();
        }

        @Override
        protected OrderCancelResult doInBackground(Void... params) {
            OrderCancelResult result = null;
            try {
                // Uses the orderId field read in onCreate; any exception is caught, so the task
                // always reaches onPostExecute.
                result = app.getDataService().cancelOrder(orderId);
            } catch (Exception e) {
                callFailed = true;
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(OrderCancelResult result) {
            super.onPostExecute(result);
            loadingDialog.hideLoading();
            boolean cancelSuccess = false;
            if (result != null) {
                // retCode "0" is the only success. A non-null result with any other code reports
                // failure. A call that threw is reported as failure. A null result returned without
                // an exception is reported as a request that was sent and is waiting for customer service.
                if ("0".equals(result.getRetCode())) {
                    cancelSuccess = true;
                }
            }
            // On success the order is reloaded with a new LoadOrderTask, because the earlier
            // instance has already run and an AsyncTask cannot be executed twice.
            if (cancelSuccess) {
                ToastUtil.showShort("订单已取消");
                loadTask = null;
                loadTask = new LoadOrderTask();
                loadTask.execute();
            } else {
                if (result != null || callFailed) {
                    ToastUtil.showShort("订单取消失败");
                } else {
                    ToastUtil.showShort("订单取消请求已发送，请等待客服处理");
                }
            }
        }
    }

    // 后台数据拉取
    private class LoadOrderTask extends AsyncTask<Void, Void, NewOrderDetailRes> {
        private SuningTVEBuyApplication app;

        @Override
        protected void onPreExecute() {
            app = SuningTVEBuyApplication.getInstance();
            loadingDialog = new LoadingView(NewOrderDetailActivity.this,
                    (RelativeLayout) findViewById(R.id.loadview));
            loadingDialog.showLoading();
        }

        @Override
        protected NewOrderDetailRes doInBackground(Void... params) {
            try {
                // The result is stored in the orderDetail field as well as returned. If the
                // request throws, the field keeps its previous value, which is null before the
                // first successful load.
                orderDetail = app.getDataService().getOrderDetail(orderId, supplierCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return orderDetail;
        }

        @Override
        protected void onPostExecute(NewOrderDetailRes result) {
            super.onPostExecute(result);
            // All binding sits in one try block: an exception while filling any view is printed
            // and the rest of the binding is skipped, after the loading overlay has been hidden.
            try {
                loadingDialog.hideLoading();
                // Only an errorCode of "0" counts as a loaded order; a null result or any other
                // code shows a query-failed toast and leaves the previous contents on screen.
                if (result != null && "0".equals(result.getErrorCode())) {
                    orderNumberView.setText(result.getOrderId());

                    // Each amount goes through AppUtils2.formatMoney and is prefixed with the
                    // currency-sign string resource; String.format with "%s" only turns the result
                    // into a string.
                    String prepayAmount = String.format("%s", AppUtils2.formatMoney(result.getPrepayAmount()));// 应付金额
                    realPriceView.setText(getResources().getString(R.string.chinese_sign) + prepayAmount);

                    // 商品总价

                    String productAmount = String.format("%s",
                            AppUtils2.formatMoney(result.getProductAmount()));
                    productAmountView.setText(getResources().getString(R.string.chinese_sign) + productAmount);

                    // 优惠总额
                    String discount = String.format("%s", AppUtils2.formatMoney(result.getTotalDiscount()));

                    // A discount that formats to empty or to "0.00" is shown as the sign plus
                    // "0.00"; any other value gets a minus sign, so a formatted "5.00" displays as
                    // the sign, "-", then "5.00".
                    if (TextUtils.isEmpty(discount) || "0.00".equals(discount)) {
                        discountView.setText(getResources().getString(R.string.chinese_sign) + "0.00");
                    } else {
                        discountView.setText(getResources().getString(R.string.chinese_sign) + "-"
                                + discount);
                    }

                    String shipPrice = String.format("%s", AppUtils2.formatMoney(result.getShipPrice()));
                    shipPriceView.setText(getResources().getString(R.string.chinese_sign) + shipPrice);

                    String priceStr = String.format("%s", AppUtils2.formatMoney(result.getTotalPrice()));
                    priceView.setText(getResources().getString(R.string.chinese_sign) + priceStr);
                    userNameView.setText(result.getItemPlacerName());
                    userPhoneView.setText(result.getItemMobilePhone());
                    userAddrView.setText(result.getAddress());

                    bindOrderStatus(result, 0);
                    // 绑定商品列表
                    List<NewOrderDisplay> orderList = result.getOrderDisplay();
                    if (orderList != null) {
                        for (int i = 0; i < orderList.size(); i++) {
                            NewOrderDisplay temp = orderList.get(i);

                            // Order-level data (supplier code, shop name, status and at most three
                            // logistics entries) is copied onto every product row so the adapter
                            // can render it per row; limitLogistics builds a separate list for
                            // each row.
                            temp.setSupplierCode(result.getSupplierCode());
                            temp.setcShopName(result.getcShopName());
                            List<NewOrderDetailLogistic> logistics = limitLogistics(result.getLogisticsList());
                            temp.setLogisticsList(logistics);
                            temp.setOiStatus(result.getOiStatus());
                        }
                        // A new adapter replaces any earlier one on every successful load, so a
                        // reload after cancelling rebuilds the list.
                        orderAdapter = new OrderProductAdapter(NewOrderDetailActivity.this,
                                orderId, orderList);
                        productList.setAdapter(orderAdapter);
                    }

                    // Initial focus goes to the pay button only under the same condition that made
                    // bindOrderStatus enable it (pending payment, not store payment); otherwise
                    // the first list row takes focus and row 0 is selected.
                    if ("待支付".equals(result.getOiStatus())
                            && !"门店支付".equals(result.getPolicyDesc())) {
                        ViewLayoutUtil.focusView(payButton);
                    } else {
                        ViewLayoutUtil.focusView(productList.getChildAt(0));
                        productList.setSelection(0);
                    }
                } else {
                    ToastUtil.showShort("查询失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail_new);
        // Both extras are read before initViews and the first load, since LoadOrderTask sends them
        // with the detail request.
        orderId = getIntent().getStringExtra("orderId");
        supplierCode = getIntent().getStringExtra("supplierCode");
        initViews();
        loadTask = new LoadOrderTask();
        loadTask.execute();
    }

}
