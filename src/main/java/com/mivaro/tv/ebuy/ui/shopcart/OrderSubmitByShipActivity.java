/*
 * Runs the delivery order-confirmation screen for a cart. onCreate reads the cart totals and flags
 * from the launching intent, lays out and scales the views, then starts CouponLoadTask. That task
 * fetches the user's addresses, saves delivery info for the highlighted one, loads the cart's
 * coupons and redraws the amounts. Picking another address reruns the load, and confirming coupons
 * runs CouponSelectTask, which saves them to the cart and shows the recalculated totals. Every
 * server call is keyed by the cart number from the "cart2No" extra. Submitting through
 * SubmitOrderTask posts the order and hands a result to the pay-mode screen, while
 * CommitClickListener routes all button clicks.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.CouponSaveResponse;
import com.mivaro.tv.ebuy.cart_model.CouponSave_UseInfo;
import com.mivaro.tv.ebuy.cart_model.Coupon_Info;
import com.mivaro.tv.ebuy.cart_model.HeadAndCart2No;
import com.mivaro.tv.ebuy.cart_model.QueryAddressList;
import com.mivaro.tv.ebuy.cart_model.QueryCouponListReqBean;
import com.mivaro.tv.ebuy.cart_model.QueryCouponListResponse;
import com.mivaro.tv.ebuy.cart_model.RecDeliveryInfoBean;
import com.mivaro.tv.ebuy.cart_model.RecDeliveryInfo_Response;
import com.mivaro.tv.ebuy.cart_model.SaveCouponReqBean;
import com.mivaro.tv.ebuy.cart_model.SubmitOrderResponse;
import com.mivaro.tv.ebuy.cart_model.SubmitOrder_OrderInfo;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.Address;
import com.mivaro.tv.ebuy.model.CardAndCoupon;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.AddressListAdapter;
import com.mivaro.tv.ebuy.ui.adapter.AddressSelectListener;
import com.mivaro.tv.ebuy.ui.adapter.CouponAdapter;
import com.mivaro.tv.ebuy.ui.adapter.CouponSelectAdapter;
import com.mivaro.tv.ebuy.ui.task.ClearCacheTask;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.PriceUtil;
import com.mivaro.tv.ebuy.util.ScaleUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewScaleUtil;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;
import com.mivaro.tv.ebuy.util.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 配送订单确认
 */
public class OrderSubmitByShipActivity extends BaseActivity {
    Context context;
    /**
     * Amounts from the launching intent, turned from float into text, so 12.5f becomes "12.5".
     * They only seed the first display and are replaced once the server returns amounts.
     */
    String goodPriceText,goodFreightText,discountPriceText;
    TextView goodPriceView,goodFreightView,discountPriceView,invoiceTitleView;
    Button commitButton;
    MyGridView addressGrid;
    AddressListAdapter addressAdapter;
    /**
     * Delivery addresses from the last successful load, without the trailing add-address row.
     * onActivityResult looks up the selected row's position in this list.
     */
    List<Address> addresses;
    RelativeLayout couponSelectBgView;
    LinearLayout couponSelectPart,couponUpdatePart;
    MyGridView couponSelectList,couponUpdateList;
    CouponSelectAdapter couponSelectAdapter;
    CouponAdapter couponUpdateAdapter;
    /**
     * clearShopcart comes from the "isClearShopcart" extra and is passed to SubmitOrderTask.
     * firstLoad turns false after a load that found an address.
     */
    boolean clearShopcart,firstLoad = true;
    String couponCode;
    /**
     * Address used for coupon pricing and area preferences. It stays null until a load finds an
     * address or one is picked, and while it is null a submit click only shows a message.
     */
    Address selectedAddress;
    List<DetailReq> detailList;
    List<CardAndCoupon> cardAndCouponList;
    /**
     * Built during field initialization, so it exists before onCreate registers it with the
     * address adapter.
     */
    private AddressSelectListener addressSelectListener = new AddressChangeListener(this);
    /**
     * One listener shared by every clickable view on the screen; it dispatches on the view id.
     */
    private View.OnClickListener clickListener = new CommitClickListener(this);

    // Refreshes the freight, payable and discount amounts shown on screen
    static void updatePriceViews(OrderSubmitByShipActivity activity, String freight, String price, String discount) {
        // Each amount is the chinese_sign string resource followed by the formatted price in place
        // of %s.
        activity.goodFreightView.setText(String.format(activity.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(freight)));
        activity.goodPriceView.setText(String.format(activity.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(price)));
        // The discount is parsed, made positive and turned back into text before formatting. A
        // server value of -5.0 and one of 5.0 both display as 5.0 after formatting.
        activity.discountPriceView.setText(String.format(activity.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(Math.abs(PriceUtil.parsePrice(discount)) + "")));
    }

    // Stores the selected address's city and province as the current area
    static void saveAddressArea(OrderSubmitByShipActivity activity) {
        // Needs selectedAddress to be non-null; CouponLoadTask calls this only after assigning it.
        // The saved city code is the fallback CouponSelectTask uses when no address is selected.
        PreferenceStore.getInstance().setCityCode(activity.selectedAddress.getCity());
        PreferenceStore.getInstance().setCityName(activity.selectedAddress.getCityName());
        PreferenceStore.getInstance().setProvinceCode(activity.selectedAddress.getProvince());
        PreferenceStore.getInstance().setProvinceName(activity.selectedAddress.getProvinceName());
    }

    /**
     * Called by CouponLoadTask after a load that found at least one address.
     */
    static void disableFirstLoad(OrderSubmitByShipActivity activity) {
        activity.firstLoad = false;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the coupon-add screen started by the couponUpdate button.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// On success, clears the coupon selection and reruns the coupon selection with "0"
				// so the prices are recalculated without a chosen coupon, then reloads the coupons so
				// that the added one shows.
				couponSelectAdapter.clearSelection();
				couponSelectAdapter.notifyDataSetChanged();
				new CouponSelectTask(this, "0").execute();
				new CouponLoadTask(this, (byte) 0).execute();
			} else if (requestCode == 2) {
				// Moves the highlight to the first row before reloading, so CouponLoadTask saves
				// delivery info for the address at index 0.
				addressAdapter.selectedPosition = 0;
				new CouponLoadTask(this, (byte) 0).execute();
			}
		} else {
			if (requestCode == 1) {
				// A cancelled coupon add changes no prices; the picker is only redrawn.
				couponSelectAdapter.notifyDataSetChanged();
			} else if (requestCode == 2) {
				// Restores the highlight to the address still held in selectedAddress. The index
				// is 0 when no list has loaded yet and -1 when that address is not in the list,
				// for example when it is null.
				addressAdapter.selectedPosition = addresses == null ? 0 : addresses.indexOf(selectedAddress);
				addressAdapter.notifyDataSetChanged();
			}
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_ship);
        context = this;
        setMargins(50, 0, 50, 0, (LinearLayout)findViewById(R.id.bgOrderWay));
		TextView orderTitle = (TextView) findViewById(R.id.orderTitle);
		orderTitle.setTextSize(ScaleUtil.scaleTextSize("40"));
		orderTitle.setText("选择配送方式：");
        LinearLayout orderPointLayout = (LinearLayout) findViewById(R.id.orderPoint);
        orderPointLayout.setFocusable(true);
        orderPointLayout.setOnClickListener(clickListener);
        orderPointLayout.setBackgroundResource(R.drawable.bg_address_to_pickup);
        ViewScaleUtil.setSize(253, 86, orderPointLayout);
        // Left focus points back at the switch itself, so pressing left stays on it, and right
        // goes to the commit button.
        orderPointLayout.setNextFocusLeftId(R.id.orderPoint);
        orderPointLayout.setNextFocusRightId(R.id.orderCommit);
        TextView attentionview = (TextView) findViewById(R.id.orderAttention);
        attentionview.setTextSize(ScaleUtil.scaleTextSize("40"));
        attentionview.setText("星河配送");
        setMargins(0, 15, 0, 0, attentionview);
        ImageView orderJump = (ImageView) findViewById(R.id.orderJump);
        ViewScaleUtil.setSize(32, 19, orderJump);
        ImageView orderProgress = (ImageView) findViewById(R.id.orderProgress);
        ViewScaleUtil.setSize(388, 85, orderProgress);
        setMargins(0,0,25,0, orderProgress);
        Intent intent = getIntent();
        String sourceTag = null;
        int goodCount = 0;
        // Without an intent every extra below is skipped: goodCount stays 0, and the amount texts
        // and detailList stay null.
        if (intent != null) {
            goodCount = intent.getIntExtra("goodCount", 0);
            // getFloatExtra falls back to 0, so a missing amount becomes "0.0" before formatting.
            goodPriceText = intent.getFloatExtra("goodPrice", 0) + "";
            goodFreightText = intent.getFloatExtra("goodFreight", 0) + "";
            discountPriceText = intent.getFloatExtra("discountPrice", 0) + "";
            clearShopcart = intent.getBooleanExtra("isClearShopcart", false);
            sourceTag = intent.getStringExtra("from");
            // Coming back from the pickup screen puts focus on the pickup switch. When there is no
            // "from" extra at all, the commit button takes focus further down.
            if("pickup".equals(sourceTag)){
            	orderPointLayout.requestFocus();
            }
            // When hasCShopGood is true the title changes and the pickup switch is hidden;
            // INVISIBLE keeps its layout space. Otherwise a canTake of "N" leaves the switch
            // visible but disabled and unfocusable, and hides its arrow.
            if(intent.getBooleanExtra("hasCShopGood", false)){
            	orderTitle.setText("配送");
            	orderPointLayout.setVisibility(View.INVISIBLE);
            }else if("N".equals(intent.getStringExtra("canTake"))){
            	orderPointLayout.setEnabled(false);
            	orderPointLayout.setFocusable(false);
            	orderJump.setVisibility(View.INVISIBLE);
            }
            detailList = intent.getParcelableArrayListExtra("detaillist");

        }
        TextView goodCountview = (TextView) findViewById(R.id.goodCount);
        goodCountview.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodCountview.setText("已选" + goodCount + "件商品");
        setMargins(30, 0, 80, 0, goodCountview);
        TextView invoiceTitleGuideview = (TextView) findViewById(R.id.invoiceTitleGuide);
        invoiceTitleGuideview.setTextSize(ScaleUtil.scaleTextSize("36"));
        invoiceTitleGuideview.setText("发票抬头：");
        setMargins(30, 0, 30, 0, invoiceTitleGuideview);
        invoiceTitleView = (TextView) findViewById(R.id.invoiceTitle);
        invoiceTitleView.setTextSize(ScaleUtil.scaleTextSize("36"));
        //优惠信息
        TextView goodlowPriceGuideview = (TextView) findViewById(R.id.goodlowPriceGuide);
        goodlowPriceGuideview.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodlowPriceGuideview.setText("优　　惠：");
        setMargins(30, 0, 5, 0, goodlowPriceGuideview);
        discountPriceView = (TextView) findViewById(R.id.goodlowPrice);
        discountPriceView.setTextSize(ScaleUtil.scaleTextSize("36"));
        discountPriceView.setText(String.format(context.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(discountPriceText)));
        //运费信息
        TextView goodFreightGuideview = (TextView) findViewById(R.id.goodFreightGuide);
        goodFreightGuideview.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodFreightGuideview.setText("运　　费：");
        setMargins(30, 0, 5, 0, goodFreightGuideview);
        goodFreightView = (TextView) findViewById(R.id.goodFreight);
        goodFreightView.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodFreightView.setText(String.format(context.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(goodFreightText)));
        //应付金额
        TextView goodPriceGuideview = (TextView) findViewById(R.id.goodPriceGuide);
        goodPriceGuideview.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodPriceGuideview.setText("应付金额：");
        setMargins(30, 0, 5, 0, goodPriceGuideview);
        goodPriceView = (TextView) findViewById(R.id.goodPrice);
        goodPriceView.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodPriceView.setText(String.format(context.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(goodPriceText)));

        commitButton = (Button) findViewById(R.id.orderCommit);
        // Up, down and right focus all point at the button itself, so only left can move focus off
        // it.
        commitButton.setNextFocusUpId(R.id.orderCommit);
        commitButton.setNextFocusDownId(R.id.orderCommit);
        commitButton.setNextFocusRightId(R.id.orderCommit);
        commitButton.setTextSize(ScaleUtil.scaleTextSize("48"));
        // Stays disabled until CouponLoadTask succeeds with at least one address.
        commitButton.setEnabled(false);
        commitButton.setText("提交订单");
        ViewScaleUtil.setSize(484, 144, commitButton);
        setMargins(0, 0, 50, 0, commitButton);
        commitButton.setOnClickListener(clickListener);
        if(TextUtils.isEmpty(sourceTag))
        	commitButton.requestFocus();
        addressAdapter = new AddressListAdapter(context);
		addressAdapter.setOnAddressSelectListener(addressSelectListener);
		addressGrid = (MyGridView) findViewById(R.id.address);
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) addressGrid.getLayoutParams();
		// Twice the scaled 620 width; both coupon grids below use the same doubled width.
		params.width = ScaleUtil.scalePx(620)*2;
		addressGrid.setVerticalSpacing(ScaleUtil.scalePx(0));
		addressGrid.setHorizontalSpacing(ScaleUtil.scalePx(0));
		setMargins(90, 0, 20, 0, addressGrid);
		//选择优惠券栏
		couponSelectBgView = (RelativeLayout)findViewById(R.id.couponSelectBg);
        ViewScaleUtil.setSize(320, 100, couponSelectBgView);
        couponSelectBgView.setFocusable(true);
        couponSelectBgView.setOnClickListener(clickListener);
        setMargins(0, 0, 40, 40, couponSelectBgView);
        // Hidden until a coupon load returns at least one real coupon besides the trailing blank
        // row.
        couponSelectBgView.setVisibility(View.GONE);
        couponSelectBgView.setNextFocusLeftId(R.id.couponSelectBg);
        couponSelectBgView.setNextFocusRightId(R.id.orderCommit);
        couponSelectBgView.setNextFocusUpId(R.id.address);

        TextView couponTitle = (TextView)findViewById(R.id.couponTitle);
        couponTitle.setText("使用优惠券");
        setScaledTextSize(36,couponTitle);
        ImageView couponSelect = (ImageView)findViewById(R.id.couponSelect);
        ViewScaleUtil.setSize(32, 19, couponSelect);
        setMargins(15, 0, 0, 0, couponSelect);

        // Picker panel that couponSelectBg opens and couponConfirm closes. Its starting visibility
        // comes from the layout.
        couponSelectPart = (LinearLayout)findViewById(R.id.couponSelectPart);
        TextView couponSelectTitle = (TextView) findViewById(R.id.couponSelectTitle);
        couponSelectTitle.setText("使用优惠券");
        couponSelectTitle.setTextSize(ScaleUtil.scaleTextSize("40"));
        setMargins(50, 0, 50, 0, couponSelectTitle);
        couponSelectAdapter = new CouponSelectAdapter(context);
        couponSelectList = (MyGridView) findViewById(R.id.couponSelectList);
        setMargins(90, 0, 20, 0, couponSelectList);
        android.widget.LinearLayout.LayoutParams couponSelectListParams = (android.widget.LinearLayout.LayoutParams) couponSelectList
                .getLayoutParams();
        couponSelectListParams.width =ScaleUtil.scalePx(620)*2;
        couponSelectList.setVerticalSpacing(ScaleUtil.scalePx(0));
        couponSelectList.setHorizontalSpacing(ScaleUtil.scalePx(0));
        Button couponConfirm = (Button)findViewById(R.id.couponConfirm);
        ViewScaleUtil.setSize(210, 100, couponConfirm);
        couponConfirm.setText("确定");
        couponConfirm.setTextSize(ScaleUtil.scaleTextSize("36"));
        couponConfirm.setOnClickListener(clickListener);
        couponConfirm.setFocusable(true);
        setMargins(0, 0, 40, 40, couponConfirm);
        couponConfirm.setNextFocusLeftId(R.id.couponConfirm);
        couponConfirm.setNextFocusRightId(R.id.orderCommit);
        couponConfirm.setNextFocusUpId(R.id.couponSelectList);
        //修改优惠券栏
        couponUpdatePart = (LinearLayout) findViewById(R.id.couponUpdatePart);
        TextView couponUpdateTitle = (TextView) findViewById(R.id.couponUpdateTitle);
        couponUpdateTitle.setText("使用优惠券");
        couponUpdateTitle.setTextSize(ScaleUtil.scaleTextSize("40"));
        setMargins(50, 0, 50, 0, couponUpdateTitle);
        couponUpdateAdapter = new CouponAdapter(context);
        couponUpdateList = (MyGridView) findViewById(R.id.couponList);
        setMargins(90, 0, 20, 0, couponUpdateList);
        android.widget.LinearLayout.LayoutParams couponUpdateListParams = (android.widget.LinearLayout.LayoutParams) couponUpdateList
                .getLayoutParams();
        couponUpdateListParams.width = ScaleUtil.scalePx(620) * 2;
        couponUpdateList.setVerticalSpacing(ScaleUtil.scalePx(0));
        couponUpdateList.setHorizontalSpacing(ScaleUtil.scalePx(0));
        Button couponAdd = (Button)findViewById(R.id.couponUpdate);
        ViewScaleUtil.setSize(320, 100, couponAdd);
        couponAdd.setText("修改优惠券");
        couponAdd.setTextSize(ScaleUtil.scaleTextSize("36"));
        couponAdd.setOnClickListener(clickListener);
        couponAdd.setFocusable(true);
        setMargins(0, 0, 40, 40, couponAdd);
        couponAdd.setNextFocusLeftId(R.id.couponUpdate);
        couponAdd.setNextFocusRightId(R.id.orderCommit);
        couponAdd.setNextFocusUpId(R.id.couponList);
        // First load of addresses, delivery info and coupons. The byte argument is ignored by the
        // constructor.
        new CouponLoadTask(this, (byte)0).execute();
	}

    /** 结算时得到的购物车号，配送、优惠券和提交订单都按它 */
    static String cart2No(Activity activity) {
        // Returns null when there is no intent or no such extra, and the requests built from it
        // then carry a null cart number.
        return activity.getIntent() == null ? null : activity.getIntent().getStringExtra("cart2No");
    }

    /** 查询购物车可用的优惠券（数据管理器 queryCouponList），末尾加一个空项作“添加优惠券”格 */
    static List<Coupon_Info> loadCoupons(String cart2No, String cityCode) {
        QueryCouponListReqBean request = new QueryCouponListReqBean();
        request.setHead(AppUtils2.buildHead());
        request.setCart2No(cart2No);
        request.setCityCode(cityCode);
        List<Coupon_Info> coupons = new ArrayList<Coupon_Info>();
        QueryCouponListResponse response = SuningTVEBuyApplication.getInstance().getDataManager().queryCouponList(request);
        // Only a reply with code "0" and a list adds coupons. Any other reply yields just the
        // blank row, size 1, which CouponLoadTask treats as having no coupons.
        if (response != null && "0".equals(response.getCode()) && response.getCouponList() != null) {
            coupons.addAll(response.getCouponList());
        }
        coupons.add(new Coupon_Info());
        return coupons;
    }

    /** 把选中的优惠券提交给购物车（数据管理器 saveCoupons），返回重算后的金额 */
    static CouponSaveResponse saveCoupons(String cart2No, String cityCode, List<Coupon_Info> coupons) {
        SaveCouponReqBean request = new SaveCouponReqBean();
        request.setHead(AppUtils2.buildHead());
        request.setCart2No(cart2No);
        request.setCityCode(cityCode);
        List<CouponSave_UseInfo> used = new ArrayList<CouponSave_UseInfo>();
        // An empty list is sent unchanged; that is how CouponSelectTask with "0" asks for the
        // totals with no coupon.
        for (Coupon_Info coupon : coupons) {
            CouponSave_UseInfo info = new CouponSave_UseInfo();
            info.setCouponNo(coupon.getCouponNum());
            info.setCouponType(coupon.getCouponType());
            info.setUsedAmount(coupon.getAmount());
            // A null shop code or old coupon type is sent as an empty string; number, type and
            // amount are copied as they come.
            info.setShopCode(coupon.getShopCode() == null ? "" : coupon.getShopCode());
            info.setOldCardType(coupon.getOldCouponType() == null ? "" : coupon.getOldCouponType());
            used.add(info);
        }
        request.setCouponList(used);
        // The network call runs on the calling thread, and CouponSelectTask calls this from
        // doInBackground.
        return SuningTVEBuyApplication.getInstance().getDataManager().saveCoupons(request);
    }

    /** 优惠券列表里选中的券（不含末尾的“添加”格） */
    static List<Coupon_Info> selectedCoupons(CouponAdapter adapter) {
        List<Coupon_Info> coupons = new ArrayList<Coupon_Info>();
        for (Integer position : adapter.getSelectedCoupons()) {
            // The last position is the blank add row. With 3 real coupons plus the blank (count
            // 4), only selected positions 0 to 2 are kept.
            if (position < adapter.getCount() - 1) {
                coupons.add(adapter.getItem(position));
            }
        }
        return coupons;
    }

    /**
     * 提交订单（数据管理器 submitOrder；给了配送信息时先保存它），成功后进入支付方式选择
     */
    static class SubmitOrderTask extends AsyncTask<RecDeliveryInfoBean, Void, SubmitOrderResponse> {
        private final Activity activity;
        private final Button commitButton;
        private final boolean clearCart;
        /**
         * Filled on the UI thread in onPreExecute, so doInBackground only sends it.
         */
        private final HeadAndCart2No request = new HeadAndCart2No();
        /**
         * Set only when saving delivery info fails; when set, it is shown instead of any other
         * failure text.
         */
        private String deliveryError;

        SubmitOrderTask(Activity activity, Button commitButton, boolean clearCart) {
            this.activity = activity;
            this.commitButton = commitButton;
            this.clearCart = clearCart;
        }

        @Override
        protected void onPreExecute() {
            // Blocks repeat taps while the order is in flight; onPostExecute enables the button
            // again whatever the outcome.
            commitButton.setEnabled(false);
            request.setHead(AppUtils2.buildHead());
            request.setCart2No(cart2No(activity));
        }

        @Override
        protected SubmitOrderResponse doInBackground(RecDeliveryInfoBean... delivery) {
            try {
                ApiService dataManager = SuningTVEBuyApplication.getInstance().getDataManager();
                // Delivery info is saved first only when a bean is passed to execute.
                // CommitClickListener passes none, so the order goes straight to submit.
                if (delivery.length > 0) {
                    RecDeliveryInfo_Response saved = dataManager.saveDeliveryInfo(delivery[0]);
                    if (saved == null || !"0".equals(saved.getCode())) {
                        // A null reply gives a network-failure text, otherwise the server's
                        // description is used; either way the order is not submitted.
                        deliveryError = saved == null ? "网络请求失败！" : saved.getDesc();
                        return null;
                    }
                }
                return dataManager.submitOrder(request);
            } catch (Exception e) {
                LogUtil.debugWithTag("SubmitOrderTask", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(SubmitOrderResponse response) {
            commitButton.setEnabled(true);
            if (response == null || !"0".equals(response.getCode())) {
                // The message comes from deliveryError first, then the generic failure string when
                // there is no reply, then the server's description.
                ToastUtil.show(deliveryError != null ? deliveryError
                        : response == null ? activity.getString(R.string.fail_submit_order) : response.getDesc());
                return;
            }
            // Even with code "0", a reply without a first order item carrying order info counts as
            // a failure.
            if (response.getOrderItems() == null || response.getOrderItems().isEmpty()
                    || response.getOrderItems().get(0).getOrderInfo() == null) {
                ToastUtil.show(activity.getString(R.string.fail_submit_order));
                return;
            }
            // Only the first order item is used, and its amounts are turned into strings for the
            // result the payment screen receives.
            SubmitOrder_OrderInfo orderInfo = response.getOrderItems().get(0).getOrderInfo();
            SubmitOrderResult result = new SubmitOrderResult();
            result.setOrderId(orderInfo.getOrderId());
            result.setShouldPay(String.valueOf(orderInfo.getPayAmount()));
            result.setProductPrice(String.valueOf(orderInfo.getTotalAmount()));
            result.setPortage(String.valueOf(orderInfo.getDeliveryFee()));
            result.setOrderDiscount(String.valueOf(orderInfo.getVoucherTotalAmount()));
            // The cart cache is cleared only after a successful submit, and only when the intent
            // asked for it.
            if (clearCart) {
                new ClearCacheTask(activity).execute();
            }
            Intent intent = new Intent(activity, PayModeSelectActivity.class);
            intent.putExtra("submitOrderResult", result);
            activity.startActivity(intent);
            // Finishing removes this screen, so going back from payment does not return here.
            activity.finish();
        }
    }

    /**
     * 加载收货地址（数据管理器 queryAddressList），保存选中地址的配送信息，再加载可用的优惠券；
     * 选中的是列表里打勾的地址，没有时选第一个
     */
    static class CouponLoadTask extends AsyncTask<Void, Void, Boolean> {
        private final OrderSubmitByShipActivity activity;
        /**
         * These fields are filled on the UI thread or in the background and read in onPostExecute.
         */
        private String cart2No;
        private int selected;
        private List<Address> addressList = new ArrayList<Address>();
        private RecDeliveryInfo_Response delivery;
        private List<Coupon_Info> coupons;

        /**
         * The byte parameter is not used.
         */
        CouponLoadTask(OrderSubmitByShipActivity activity, byte unused) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            cart2No = cart2No(activity);
            // A highlighted position of -1, meaning no address, becomes 0, so the first address is
            // tried.
            selected = Math.max(0, activity.addressAdapter.selectedPosition);
            // Submitting stays off until this load ends successfully with an address.
            activity.commitButton.setEnabled(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ApiService dataManager = SuningTVEBuyApplication.getInstance().getDataManager();
                HeadAndCart2No head = new HeadAndCart2No();
                head.setHead(AppUtils2.buildHead());
                QueryAddressList addresses = dataManager.queryAddressList(head);
                // A failed reply returns false; onPostExecute then shows the network error and the
                // commit button stays disabled.
                if (addresses == null || !"0".equals(addresses.getCode())) {
                    return false;
                }
                if (addresses.getAddress() != null) {
                    for (Address address : addresses.getAddress()) {
                        // 本页只列送货地址，自提点地址在自提页
                        if (TextUtils.isEmpty(address.getSiteCode())) {
                            addressList.add(address);
                        }
                    }
                }
                // Having no delivery address still counts as success: onPostExecute shows only the
                // add row and the empty-address message.
                if (addressList.isEmpty()) {
                    return true;
                }
                // A stale index falls back to the first address, for example 3 after the list
                // shrank to 2.
                if (selected >= addressList.size()) {
                    selected = 0;
                }
                Address address = addressList.get(selected);
                RecDeliveryInfoBean bean = new RecDeliveryInfoBean();
                bean.setHead(AppUtils2.buildHead());
                bean.setCart2No(cart2No);
                bean.setProvinceCode(address.getProvince());
                bean.setCityCode(address.getCity());
                bean.setDistrictCode(address.getDistrict());
                bean.setTownCode(address.getTown());
                bean.setDetailAddress(address.getAddressContent());
                bean.setReceiverName(address.getRecipient());
                // The address phone goes into the receiver mobile field, and the separate receiver
                // tel field is sent empty.
                bean.setReceiverMobile(address.getTel());
                bean.setReceiverTel("");
                bean.setAddrNum(address.getAddressNo());
                bean.setDeliveryType("01");
                // The delivery reply is not checked here; onPostExecute uses its amounts only when
                // its code is "0". Coupons load either way, for the address's city.
                delivery = dataManager.saveDeliveryInfo(bean);
                coupons = loadCoupons(cart2No, address.getCity());
                return true;
            } catch (Exception e) {
                LogUtil.debugWithTag("CouponLoadTask", e.toString());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (!ok) {
                ToastUtil.showShortRes(R.string.network_error);
                return;
            }
            // Stored before the empty check, so onActivityResult always looks up positions in the
            // latest list.
            activity.addresses = addressList;
            List<Address> rows = new ArrayList<Address>(addressList);
            // 末尾的空地址是“新增地址”格
            rows.add(new Address());
            activity.addressAdapter.clear();
            activity.addressAdapter.addItems(rows);
            // With no addresses no row is highlighted, and the method stops after the toast. The
            // coupon views and the button are then left as they were.
            activity.addressAdapter.selectedPosition = addressList.isEmpty() ? -1 : selected;
            activity.addressGrid.setAdapter(activity.addressAdapter);
            if (addressList.isEmpty()) {
                ToastUtil.showShortRes(R.string.address_is_null_message);
                return;
            }
            // selected was already clamped in doInBackground, so this index is within the list.
            activity.selectedAddress = addressList.get(selected);
            saveAddressArea(activity);
            disableFirstLoad(activity);
            // Amounts change only for a successful delivery reply that carries cart head info;
            // otherwise the previous figures stay on screen.
            if (delivery != null && "0".equals(delivery.getCode()) && delivery.getData() != null
                    && delivery.getData().getCartHeadInfo() != null) {
                updatePriceViews(activity, String.valueOf(delivery.getData().getCartHeadInfo().getTransportFee()),
                        String.valueOf(delivery.getData().getCartHeadInfo().getPayAmount()),
                        String.valueOf(delivery.getData().getCartHeadInfo().getVoucherTotalAmount()));
            }
            // Old selections are dropped because their positions refer to the previous coupon
            // list.
            activity.couponSelectAdapter.getSelectedCoupons().clear();
            activity.couponSelectAdapter.clear();
            activity.couponSelectAdapter.addItems(coupons);
            activity.couponSelectList.setAdapter(activity.couponSelectAdapter);
            activity.couponUpdateAdapter.clear();
            activity.couponUpdateAdapter.addItems(coupons);
            activity.couponUpdateList.setAdapter(activity.couponUpdateAdapter);
            // The coupon entry appears only when there is at least one real coupon in addition to
            // the trailing blank row.
            activity.couponSelectBgView.setVisibility(coupons.size() > 1 ? View.VISIBLE : View.GONE);
            activity.commitButton.setEnabled(true);
        }
    }

    /**
     * 按所选优惠券重算金额："1" 用优惠券列表里选中的券，"0" 不用券
     */
    static class CouponSelectTask extends AsyncTask<Void, Void, CouponSaveResponse> {
        private final OrderSubmitByShipActivity activity;
        private final String useSelected;
        private List<Coupon_Info> coupons;
        private String cityCode;

        CouponSelectTask(OrderSubmitByShipActivity activity, String useSelected) {
            this.activity = activity;
            this.useSelected = useSelected;
        }

        @Override
        protected void onPreExecute() {
            // The coupons are read on the UI thread, so the background request does not touch
            // adapter state.
            coupons = "1".equals(useSelected) ? selectedCoupons(activity.couponSelectAdapter) : new ArrayList<Coupon_Info>();
            // Without a selected address this falls back to the city code in PreferenceStore,
            // which saveAddressArea writes.
            cityCode = activity.selectedAddress == null ? PreferenceStore.getInstance().getCityCode() : activity.selectedAddress.getCity();
        }

        @Override
        protected CouponSaveResponse doInBackground(Void... params) {
            try {
                return saveCoupons(cart2No(activity), cityCode, coupons);
            } catch (Exception e) {
                LogUtil.debugWithTag("CouponSelectTask", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(CouponSaveResponse response) {
            // On failure the displayed amounts stay. The message is the server's description, or a
            // network-failure text when there is no reply.
            if (response == null || !"0".equals(response.getCode()) || response.getCartAmountInfo() == null) {
                ToastUtil.show(response == null ? "网络请求失败！" : response.getDesc());
                return;
            }
            // Uses the same three amounts as the delivery reply in CouponLoadTask, taken from the
            // cart amount info.
            updatePriceViews(activity, String.valueOf(response.getCartAmountInfo().getTransportFee()),
                    String.valueOf(response.getCartAmountInfo().getPayAmount()),
                    String.valueOf(response.getCartAmountInfo().getVoucherTotalAmount()));
        }
    }

    /**
     * 选中另一个收货地址：记下它，重新保存配送信息并刷新优惠券和金额
     */
    static class AddressChangeListener implements AddressSelectListener {
        private final OrderSubmitByShipActivity activity;

        AddressChangeListener(OrderSubmitByShipActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAddressSelected(int position, Address address) {
            // CouponLoadTask picks its address by the adapter's selectedPosition, not by this
            // argument. Its onPostExecute then sets selectedAddress to that list entry.
            activity.selectedAddress = address;
            new CouponLoadTask(activity, (byte) 0).execute();
        }
    }

    /**
     * 本页的按钮：改为自提、选用优惠券、确认优惠券、添加优惠券、提交订单
     */
    static class CommitClickListener implements View.OnClickListener {
        private final OrderSubmitByShipActivity activity;

        CommitClickListener(OrderSubmitByShipActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.orderPoint:
                // Copying this screen's intent carries the cart number, amounts and flags over to
                // the pickup screen, which is told it came from "ship".
                Intent pickup = new Intent(activity.getIntent());
                pickup.setClass(activity, OrderSubmitByPickupActivity.class);
                pickup.putExtra("from", "ship");
                activity.startActivity(pickup);
                activity.finish();
                break;
            case R.id.couponSelectBg:
                // Opens the picker panel and moves focus into its list.
                activity.couponSelectPart.setVisibility(View.VISIBLE);
                activity.couponSelectList.requestFocus();
                break;
            case R.id.couponConfirm:
                // Closes the panel, returns focus to the coupon entry and recalculates with the
                // coupons checked in the picker.
                activity.couponSelectPart.setVisibility(View.GONE);
                activity.couponSelectBgView.requestFocus();
                new CouponSelectTask(activity, "1").execute();
                break;
            case R.id.couponUpdate:
                Intent coupon = new Intent(activity, CouponAddActivity.class);
                // The result for request code 1 is handled in onActivityResult.
                activity.startActivityForResult(coupon, 1);
                break;
            case R.id.orderCommit:
                // Submitting needs an address; without one only the message is shown.
                if (activity.selectedAddress == null) {
                    ToastUtil.showShortRes(R.string.address_is_null_message);
                    return;
                }
                new SubmitOrderTask(activity, activity.commitButton, activity.clearShopcart).execute();
                break;
            default:
                break;
            }
        }
    }
}
