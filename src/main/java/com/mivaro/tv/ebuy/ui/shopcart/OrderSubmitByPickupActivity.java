/*
 * Checkout screen for in-store pickup that shows the cart totals passed in the launching Intent,
 * lets the user pick a pickup shop and choose or add coupons, and submits the order. The shop is
 * chosen in ShopSelectActivity (request 0) and coupons are added in CouponAddActivity (request 1),
 * and onActivityResult routes both answers. LoadCouponsTask fills the coupon grids and
 * ReloadCouponTask has the server recalculate the amounts. Both use static helpers of
 * OrderSubmitByShipActivity for the cart number and the requests. Province and city come from
 * PreferenceStore throughout, and submission hands a RecDeliveryInfoBean to
 * OrderSubmitByShipActivity.SubmitOrderTask.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.CouponSaveResponse;
import com.mivaro.tv.ebuy.cart_model.Coupon_Info;
import com.mivaro.tv.ebuy.cart_model.RecDeliveryInfoBean;
import com.mivaro.tv.ebuy.model.CardAndCoupon;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.CouponAdapter;
import com.mivaro.tv.ebuy.ui.adapter.CouponSelectAdapter;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;
import com.mivaro.tv.ebuy.util.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitByPickupActivity extends BaseActivity {

	String couponText;
	List<CardAndCoupon> coupons;
	CouponAdapter couponAdapter;
	Context context;
	LinearLayout couponUpdatePart;
	MyGridView couponList;
	/**
	 * Amounts come from the launching Intent; discount is overwritten by each successful coupon
	 * recalculation.
	 */
	float goodPrice;
	float freight;
	float discount;
	TextView goodPriceView;
	TextView lowPriceView;
	TextView invoiceTitleView;
	Button commitButton;
	TextView pickupCityView;
	EditText pickupNameInput;
	EditText pickupPhoneInput;
	private TextWatcher nameWatcher = new PickupNameWatcher(this);
	TextView pickupShopView;
	private View.OnClickListener clickListener = new OrderSubmitClickListener(this);
	RelativeLayout couponSelectBg;
	LinearLayout couponSelectPart;
	CouponSelectAdapter couponSelectAdapter;
	MyGridView couponSelectList;

	/**
	 * shopCode, shopName, distNo and distName are filled from ShopSelectActivity's result; an
	 * empty shopCode blocks submission.
	 */
	String shopCode;
	String shopName;
	String pickupCity;
	String distNo;
	String distName;
	String pickupAddress;
	/**
	 * Label parts are rebuilt by LoadCouponsTask from PreferenceStore, which resets districtLabel
	 * and townLabel to "".
	 */
	String provinceName;
	String cityLabel;
	String districtLabel;
	String townLabel;
	boolean clearCart;
	List<DetailReq> goodDetails;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the shop picker started from the pickup address row, and request 1 is the
		// coupon adding screen.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				String sc = data.getStringExtra("shopCode");
				String sn = data.getStringExtra("shopName");
				String dn = data.getStringExtra("distNo");
				String dnn = data.getStringExtra("distName");
				shopCode = sc;
				shopName = sn;
				distNo = dn;
				distName = dnn;
				// districtLabel is "" after LoadCouponsTask, so the text joins province, city, the
				// shop's district name and the shop name without separators.
				pickupShopView.setText(cityLabel + districtLabel + dnn + sn);
			} else if (requestCode == 1) {
				// After a coupon is added, the old selection is dropped, amounts are recalculated
				// with no coupon ("0"), and the coupon lists reload so the new coupon appears.
				couponSelectAdapter.clearSelection();
				couponSelectAdapter.notifyDataSetChanged();
				new ReloadCouponTask(this, "0").execute();
				new LoadCouponsTask(this, (byte) 0).execute();
			}
		} else {
			if (requestCode == 1) {
				// A cancelled coupon screen only redraws the selection grid; nothing is reloaded.
				couponSelectAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pickup);
		context = this;

		setMargins(50, 0, 50, 0, (LinearLayout) findViewById(R.id.bgOrderWay));
		TextView orderTitle = (TextView) findViewById(R.id.orderTitle);
		orderTitle.setTextSize(DimenUtil.textSize("40"));
		orderTitle.setText("选择配送方式：");

		LinearLayout llPickup = (LinearLayout) findViewById(R.id.orderPoint);
		llPickup.setFocusable(true);
		llPickup.setOnClickListener(clickListener);
		llPickup.setBackgroundResource(R.drawable.bg_address_to_ship);
		LayoutUtil.setSize(180, 86, llPickup);
		// Initial focus sits on the delivery mode switch; its left neighbour is itself and right
		// jumps to the commit button.
		llPickup.requestFocus();
		llPickup.setNextFocusLeftId(R.id.orderPoint);
		llPickup.setNextFocusRightId(R.id.orderCommit);
		TextView orderPoint = (TextView) findViewById(R.id.orderAttention);
		orderPoint.setTextSize(DimenUtil.textSize("40"));
		orderPoint.setText("自提");
		setMargins(0, 15, 0, 0, orderPoint);
		LayoutUtil.setSize(32, 19, (ImageView) findViewById(R.id.orderJump));

		ImageView ivProgress = (ImageView) findViewById(R.id.orderProgress);
		LayoutUtil.setSize(388, 85, ivProgress);
		setMargins(0, 0, 25, 0, ivProgress);

		Intent intent = getIntent();
		int shopCount = 0;
		// Missing extras fall back to 0, false or null, so a bare launch shows 0 goods and zero
		// amounts.
		if (null != intent) {
			shopCount = intent.getIntExtra("goodCount", 0);
			goodPrice = intent.getFloatExtra("goodPrice", 0);
			freight = intent.getFloatExtra("goodFreight", 0);
			discount = intent.getFloatExtra("discountPrice", 0);
			clearCart = intent.getBooleanExtra("isClearShopcart", false);
			goodDetails = intent.getParcelableArrayListExtra("detaillist");
		}
		TextView goodCount = (TextView) findViewById(R.id.goodCount);
		goodCount.setTextSize(DimenUtil.textSize("36"));
		goodCount.setText("已选" + shopCount + "件商品");
		setMargins(30, 0, 80, 0, goodCount);

		TextView invoiceTitleGuide = (TextView) findViewById(R.id.invoiceTitleGuide);
		invoiceTitleGuide.setTextSize(DimenUtil.textSize("36"));
		invoiceTitleGuide.setText("发票抬头：");
		setMargins(30, 0, 30, 0, invoiceTitleGuide);

		invoiceTitleView = (TextView) findViewById(R.id.invoiceTitle);
		invoiceTitleView.setTextSize(DimenUtil.textSize("36"));

		TextView lowPriceGuide = (TextView) findViewById(R.id.goodlowPriceGuide);
		lowPriceGuide.setTextSize(DimenUtil.textSize("36"));
		lowPriceGuide.setText("优　　惠：");
		setMargins(30, 0, 5, 0, lowPriceGuide);

		lowPriceView = (TextView) findViewById(R.id.goodlowPrice);
		lowPriceView.setTextSize(DimenUtil.textSize("36"));
		// The discount passed in is shown until a coupon recalculation replaces it.
		lowPriceView.setText(String.format(
				new StringBuilder().append(getResources().getString(R.string.chinese_sign)).append("%s")
						.toString(), CommonUtil.formatPrice(discount + "")));

		TextView tvFreightGuide = (TextView) findViewById(R.id.goodFreightGuide);
		tvFreightGuide.setTextSize(DimenUtil.textSize("36"));
		tvFreightGuide.setText("运　　费：");
		setMargins(30, 0, 5, 0, tvFreightGuide);

		TextView tvFreight = (TextView) findViewById(R.id.goodFreight);
		tvFreight.setTextSize(DimenUtil.textSize("36"));
		// The freight line is fixed at "0.00" on this screen.
		tvFreight.setText(String.format(
				new StringBuilder().append(getResources().getString(R.string.chinese_sign)).append("%s")
						.toString(), CommonUtil.formatPrice("0.00")));

		TextView goodPriceGuide = (TextView) findViewById(R.id.goodPriceGuide);
		goodPriceGuide.setTextSize(DimenUtil.textSize("36"));
		goodPriceGuide.setText("应付金额：");
		setMargins(30, 0, 5, 0, goodPriceGuide);

		goodPriceView = (TextView) findViewById(R.id.goodPrice);
		goodPriceView.setTextSize(DimenUtil.textSize("36"));
		// The payable amount subtracts the passed freight from goodPrice: goodPrice 105.0 and
		// goodFreight 5.0 hand "100.0" to CommonUtil.formatPrice. ReloadCouponTask later replaces
		// it with the server's payAmount.
		goodPriceView.setText(String.format(
				new StringBuilder().append(getResources().getString(R.string.chinese_sign)).append("%s")
						.toString(), CommonUtil.formatPrice((goodPrice - freight) + "")));

		commitButton = (Button) findViewById(R.id.orderCommit);
		// Stays disabled until PickupNameWatcher sees a non-empty name.
		commitButton.setEnabled(false);
		// Up, down and right point back to the button itself, so those D-pad keys keep focus on
		// it.
		commitButton.setNextFocusUpId(R.id.orderCommit);
		commitButton.setNextFocusDownId(R.id.orderCommit);
		commitButton.setNextFocusRightId(R.id.orderCommit);
		commitButton.setTextSize(DimenUtil.textSize("48"));
		commitButton.setText("提交订单");
		LayoutUtil.setSize(484, 144, commitButton);
		setMargins(0, 0, 50, 0, commitButton);
		commitButton.setOnClickListener(clickListener);

		TextView recipientGuide = (TextView) findViewById(R.id.recipientGuide);
		recipientGuide.setTextSize(DimenUtil.textSize("36"));
		recipientGuide.setText("收货人信息：");
		setMargins(90, 0, 40, 0, recipientGuide);

		RelativeLayout pickupInfoBg = (RelativeLayout) findViewById(R.id.pickupInfoBg);
		LayoutUtil.setSize(1240, 130, pickupInfoBg);
		setMargins(90, 0, 20, 0, pickupInfoBg);
		pickupNameInput = (EditText) findViewById(R.id.pickupName);
		pickupNameInput.addTextChangedListener(nameWatcher);
		pickupNameInput.setFocusable(true);
		pickupNameInput.setTextSize(DimenUtil.textSize("36"));
		LayoutUtil.setSize(620, 130, pickupNameInput);
		setPadding(40, 0, 40, 0, pickupNameInput);

		pickupPhoneInput = (EditText) findViewById(R.id.pickupPhone);
		pickupPhoneInput.setFocusable(true);
		pickupPhoneInput.setTextSize(DimenUtil.textSize("36"));
		LayoutUtil.setSize(620, 130, pickupPhoneInput);
		setPadding(40, 0, 40, 0, pickupPhoneInput);

		TextView cityGuide = (TextView) findViewById(R.id.pickupCityGuide);
		cityGuide.setTextSize(DimenUtil.textSize("36"));
		cityGuide.setText("自提点地址：");
		setMargins(90, 0, 40, 0, cityGuide);

		pickupCityView = (TextView) findViewById(R.id.pickupCity);
		pickupCityView.setTextSize(DimenUtil.textSize("36"));
		setMargins(0, 0, 40, 0, pickupCityView);

		RelativeLayout pickupAddressBg = (RelativeLayout) findViewById(R.id.pickupAddressBg);
		LayoutUtil.setSize(1240, 130, pickupAddressBg);
		pickupAddressBg.setFocusable(true);
		pickupAddressBg.setOnClickListener(clickListener);
		setMargins(90, 0, 20, 0, pickupAddressBg);
		pickupShopView = (TextView) findViewById(R.id.pickupShop);
		pickupShopView.setTextSize(DimenUtil.textSize("36"));
		setMargins(40, 0, 0, 0, pickupShopView);

		ImageView pickupShopSelect = (ImageView) findViewById(R.id.pickupShopSelect);
		LayoutUtil.setSize(19, 33, pickupShopSelect);
		setMargins(15, 40, 0, 0, pickupShopSelect);

		couponSelectBg = (RelativeLayout) findViewById(R.id.couponSelectBg);
		LayoutUtil.setSize(320, 100, couponSelectBg);
		couponSelectBg.setFocusable(true);
		couponSelectBg.setOnClickListener(clickListener);
		setMargins(0, 0, 40, 40, couponSelectBg);
		// Stays hidden until LoadCouponsTask finds more than one coupon.
		couponSelectBg.setVisibility(View.GONE);
		couponSelectBg.setNextFocusLeftId(R.id.couponSelectBg);
		couponSelectBg.setNextFocusRightId(R.id.orderCommit);
		couponSelectBg.setNextFocusUpId(R.id.address);
		TextView couponTitle = (TextView) findViewById(R.id.couponTitle);
		couponTitle.setText("使用优惠券");
		setTextSize(36.0F, couponTitle);
		ImageView ivSelect = (ImageView) findViewById(R.id.couponSelect);
		LayoutUtil.setSize(32, 19, ivSelect);
		setMargins(15, 0, 0, 0, ivSelect);

		couponSelectPart = (LinearLayout) findViewById(R.id.couponSelectPart);
		TextView couponSelectTitle = (TextView) findViewById(R.id.couponSelectTitle);
		couponSelectTitle.setText("使用优惠券");
		couponSelectTitle.setTextSize(DimenUtil.textSize("40"));
		setMargins(50, 0, 50, 0, couponSelectTitle);
		couponSelectAdapter = new CouponSelectAdapter(context);
		couponSelectList = (MyGridView) findViewById(R.id.couponSelectList);
		setMargins(90, 0, 20, 0, couponSelectList);
		LinearLayout.LayoutParams csParams = (LinearLayout.LayoutParams) couponSelectList.getLayoutParams();
		// Twice the scaled 620 matches the 1240 used for the info rows, which hold two 620-wide
		// inputs side by side.
		csParams.width = DimenUtil.scale(620) * 2;
		couponSelectList.setVerticalSpacing(DimenUtil.scale(0));
		couponSelectList.setHorizontalSpacing(DimenUtil.scale(0));
		Button couponConfirm = (Button) findViewById(R.id.couponConfirm);
		LayoutUtil.setSize(210, 100, couponConfirm);
		couponConfirm.setText("确定");
		couponConfirm.setTextSize(DimenUtil.textSize("36"));
		couponConfirm.setOnClickListener(clickListener);
		couponConfirm.setFocusable(true);
		setMargins(0, 0, 40, 40, couponConfirm);
		couponConfirm.setNextFocusLeftId(R.id.couponConfirm);
		couponConfirm.setNextFocusRightId(R.id.orderCommit);
		// Up from the confirm button returns to the coupon grid it belongs to.
		couponConfirm.setNextFocusUpId(R.id.couponSelectList);

		couponUpdatePart = (LinearLayout) findViewById(R.id.couponUpdatePart);
		TextView couponUpdateTitle = (TextView) findViewById(R.id.couponUpdateTitle);
		couponUpdateTitle.setText("使用优惠券");
		couponUpdateTitle.setTextSize(DimenUtil.textSize("40"));
		setMargins(50, 0, 50, 0, couponUpdateTitle);
		couponAdapter = new CouponAdapter(context);
		couponList = (MyGridView) findViewById(R.id.couponList);
		setMargins(90, 0, 20, 0, couponList);
		LinearLayout.LayoutParams clParams = (LinearLayout.LayoutParams) couponList.getLayoutParams();
		clParams.width = DimenUtil.scale(620) * 2;
		couponList.setVerticalSpacing(DimenUtil.scale(0));
		couponList.setHorizontalSpacing(DimenUtil.scale(0));
		Button couponUpdate = (Button) findViewById(R.id.couponUpdate);
		LayoutUtil.setSize(320, 100, couponUpdate);
		couponUpdate.setText("修改优惠券");
		couponUpdate.setTextSize(DimenUtil.textSize("36"));
		couponUpdate.setOnClickListener(clickListener);
		couponUpdate.setFocusable(true);
		setMargins(0, 0, 40, 40, couponUpdate);
		couponUpdate.setNextFocusLeftId(R.id.couponUpdate);
		couponUpdate.setNextFocusRightId(R.id.orderCommit);
		couponUpdate.setNextFocusUpId(R.id.couponList);

		// Loads coupons and shows the pickup city once when the screen opens.
		new LoadCouponsTask(this, (byte) 0).execute();
	}

	/**
	 * 填了提货人姓名后提交按钮才可用（门店和手机号在提交时检查）
	 */
	static class PickupNameWatcher implements TextWatcher {
		private final OrderSubmitByPickupActivity activity;

		PickupNameWatcher(OrderSubmitByPickupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is trimmed, so a name of only spaces keeps the button disabled, while " A "
			// enables it.
			activity.commitButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
		}
	}

	/**
	 * 显示自提城市，加载可用的优惠券
	 */
	static class LoadCouponsTask extends AsyncTask<Void, Void, List<Coupon_Info>> {
		private final OrderSubmitByPickupActivity activity;
		private String cart2No;

		LoadCouponsTask(OrderSubmitByPickupActivity activity, byte unused) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// The cart number is read on the main thread before the background load uses it.
			cart2No = OrderSubmitByShipActivity.cart2No(activity);
			activity.provinceName = PreferenceStore.getInstance().getProvinceName();
			activity.pickupCity = PreferenceStore.getInstance().getCityName();
			// Null province or city names become "", so province null and city "X" give the label
			// "X".
			activity.cityLabel = (activity.provinceName == null ? "" : activity.provinceName)
					+ (activity.pickupCity == null ? "" : activity.pickupCity);
			activity.districtLabel = "";
			activity.townLabel = "";
			activity.pickupCityView.setText(activity.cityLabel);
		}

		@Override
		protected List<Coupon_Info> doInBackground(Void... params) {
			try {
				// Coupons are requested for this cart and the city code from PreferenceStore; an
				// exception yields null and a network error toast.
				return OrderSubmitByShipActivity.loadCoupons(cart2No, PreferenceStore.getInstance().getCityCode());
			} catch (Exception e) {
				LogUtil.debugWithTag("LoadCouponsTask", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Coupon_Info> coupons) {
			if (coupons == null) {
				ToastUtil.showShortRes(R.string.network_error);
				return;
			}
			// Previous selections and items are dropped first, so a reload after adding a coupon
			// lists each coupon once.
			activity.couponSelectAdapter.getSelectedCoupons().clear();
			activity.couponSelectAdapter.clear();
			activity.couponSelectAdapter.addItems(coupons);
			// Both grids get the same list, one for choosing and one for display beside the change
			// button.
			activity.couponSelectList.setAdapter(activity.couponSelectAdapter);
			activity.couponAdapter.clear();
			activity.couponAdapter.addItems(coupons);
			activity.couponList.setAdapter(activity.couponAdapter);
			// The selector row needs two or more coupons: with 1 coupon it stays hidden, with 2 it
			// shows.
			activity.couponSelectBg.setVisibility(coupons.size() > 1 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 按所选优惠券重算金额："1" 用优惠券列表里选中的券，"0" 不用券
	 */
	static class ReloadCouponTask extends AsyncTask<Void, Void, CouponSaveResponse> {
		private final OrderSubmitByPickupActivity activity;
		private final String useSelected;
		private List<Coupon_Info> coupons;

		ReloadCouponTask(OrderSubmitByPickupActivity activity, String useSelected) {
			this.activity = activity;
			this.useSelected = useSelected;
		}

		@Override
		protected void onPreExecute() {
			// The list is taken on the main thread because it reads the selection adapter; any
			// value other than "1" sends an empty list, which onActivityResult uses to recalculate
			// with no coupon.
			coupons = "1".equals(useSelected) ? OrderSubmitByShipActivity.selectedCoupons(activity.couponSelectAdapter)
					: new ArrayList<Coupon_Info>();
		}

		@Override
		protected CouponSaveResponse doInBackground(Void... params) {
			try {
				return OrderSubmitByShipActivity.saveCoupons(OrderSubmitByShipActivity.cart2No(activity),
						PreferenceStore.getInstance().getCityCode(), coupons);
			} catch (Exception e) {
				LogUtil.debugWithTag("ReloadCouponTask", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(CouponSaveResponse response) {
			// Success needs a response, code "0" and amount info. Otherwise the toast shows a
			// fixed failure text for no response or the server's description, and the shown
			// amounts stay as they were.
			if (response == null || !"0".equals(response.getCode()) || response.getCartAmountInfo() == null) {
				ToastUtil.show(response == null ? "网络请求失败！" : response.getDesc());
				return;
			}
			String sign = activity.getResources().getString(R.string.chinese_sign) + "%s";
			// The voucher total is parsed through its string form with parseFloatSafe and kept in
			// discount; the payable line takes the server's payAmount, not goodPrice minus
			// freight.
			activity.discount = AppUtils2.parseFloatSafe(String.valueOf(response.getCartAmountInfo().getVoucherTotalAmount()));
			activity.lowPriceView.setText(String.format(sign, CommonUtil.formatPrice(activity.discount + "")));
			activity.goodPriceView.setText(String.format(sign,
					CommonUtil.formatPrice(String.valueOf(response.getCartAmountInfo().getPayAmount()))));
		}
	}

	/**
	 * 本页的按钮：改为配送、选择自提门店、选用/确认/添加优惠券、提交订单
	 */
	static class OrderSubmitClickListener implements View.OnClickListener {
		private final OrderSubmitByPickupActivity activity;

		OrderSubmitClickListener(OrderSubmitByPickupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.orderPoint:
				// Copies the launching Intent so the delivery screen gets the same goods count,
				// prices and detail list, tags it with "from" "pickup", and finishes this screen
				// so Back does not return here.
				Intent ship = new Intent(activity.getIntent());
				ship.setClass(activity, OrderSubmitByShipActivity.class);
				ship.putExtra("from", "pickup");
				activity.startActivity(ship);
				activity.finish();
				break;
			case R.id.pickupAddressBg:
				Intent shops = new Intent(activity, ShopSelectActivity.class);
				// The shop list is requested for the stored city code; the pick comes back as
				// request 0 in onActivityResult.
				shops.putExtra("cityID", PreferenceStore.getInstance().getCityCode());
				activity.startActivityForResult(shops, 0);
				break;
			case R.id.couponSelectBg:
				activity.couponSelectPart.setVisibility(View.VISIBLE);
				activity.couponSelectList.requestFocus();
				break;
			case R.id.couponConfirm:
				activity.couponSelectPart.setVisibility(View.GONE);
				activity.couponSelectBg.requestFocus();
				// Hides the chooser, returns focus to its row and recalculates with the selected
				// coupons ("1").
				new ReloadCouponTask(activity, "1").execute();
				break;
			case R.id.couponUpdate:
				// Request 1: onActivityResult reloads the coupons when this screen returns
				// RESULT_OK.
				activity.startActivityForResult(new Intent(activity, CouponAddActivity.class), 1);
				break;
			case R.id.orderCommit:
				submit();
				break;
			default:
				break;
			}
		}

		private void submit() {
			String name = activity.pickupNameInput.getText().toString().trim();
			String phone = activity.pickupPhoneInput.getText().toString().trim();
			// The shop is checked before name and phone, so with nothing filled the shop prompt
			// shows first.
			if (TextUtils.isEmpty(activity.shopCode)) {
				ToastUtil.showShortRes(R.string.chooseStore);
				return;
			}
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
				ToastUtil.show("请填写提货人姓名和手机号码");
				return;
			}
			// The order reuses the delivery request. The shop's district number fills the district
			// code, its name fills the detail address, and the fixed phone is empty. The delivery
			// type is "02" and the shop code goes in as the pickup code.
			RecDeliveryInfoBean delivery = new RecDeliveryInfoBean();
			delivery.setHead(AppUtils2.buildHead());
			delivery.setCart2No(OrderSubmitByShipActivity.cart2No(activity));
			delivery.setProvinceCode(PreferenceStore.getInstance().getProvinceCode());
			delivery.setCityCode(PreferenceStore.getInstance().getCityCode());
			delivery.setDistrictCode(activity.distNo);
			delivery.setDetailAddress(activity.shopName);
			delivery.setReceiverName(name);
			delivery.setReceiverMobile(phone);
			delivery.setReceiverTel("");
			delivery.setDeliveryType("02");
			delivery.setPickupCode(activity.shopCode);
			// The commit button and the clearCart flag go to the delivery screen's
			// SubmitOrderTask, which performs the submission.
			new OrderSubmitByShipActivity.SubmitOrderTask(activity, activity.commitButton, activity.clearCart).execute(delivery);
		}
	}
}
