/*
 * Shows one order's details in a popup: a list of the order's products, text fields for the order,
 * contact, payment, delivery and invoice, and a pay-again button. The constructor finds and sizes
 * the views, wires the listeners, then loads resources and sets the title. loadData builds a
 * ProductListAdapter for the order id, and that adapter reports back through mHandler. mHandler is
 * the one dispatch point: LOAD_DATA_FINISH fills the text fields, messages carrying product or
 * logistics ids open those screens, and the PAY_AGAIN_* codes either start the payment flow or
 * show a toast. The button's selected state blocks a second pay-again request while one is
 * pending.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.myebuy.PayAgainProcessor;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.ui.service.LogisticsDetailActivity;
import com.mivaro.tv.ebuy.ui.shoppingcart.ShoppingCartGroupActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

public class ProductListPopuWindow extends EbuyPopuWindow {
	public static final String TAG = "ProductListPopuWindow";
	/**
	 * Last list position the user selected. It is kept here so the highlight can be put back when
	 * focus moves left from the pay-again button.
	 */
	private int index;
	private ListView mListView;
	private ProductListAdapter mAdapter;
	/**
	 * Key for the whole popup: it is passed to the adapter and to each PayAgainProcessor, and it
	 * is shown as the order number.
	 */
	private final String mOrderId;
	private final String mOiStatus;
	private TextView orderId;
	private TextView orderPrice;
	/**
	 * Starts as the constructor value. orderInfoValue replaces it with the loaded value before
	 * cheakType reads it, so the button's visibility depends on the loaded data.
	 */
	private String mOrmOrder;
	private TextView orderTime;
	private TextView orderState;
	private TextView linkManName;
	private TextView linkManPhone;
	private TextView linkManAddress;
	private TextView paymentInfoType;
	private TextView deliveryInfoType;
	private TextView billInfoType;
	private TextView billInfoHead;
	private Resources resources;
	private Button payAgainBtn;
	/**
	 * A new instance is made on each accepted click. payAgain reads its public fields, so payAgain
	 * must run only after a click has created one.
	 */
	private PayAgainProcessor mPayAgainProcessor;
	/**
	 * Values of msg.what that mHandler dispatches on.
	 */
	public static final int PRODUCT_DETAILS = 1001;
	public static final int LOGISTIC_DETAILS = 1002;
	public static final int LOAD_DATA_FINISH = 1003;
	public static final int PAY_AGAIN_SUCCESS = 1004;
	public static final int PAY_AGAIN_ORDER_ERROR = 1005;
	public static final int PAY_AGAIN_LOGON_ERROR = 1006;
	public static final int PAY_AGAIN_ORDER_STATE_SUCESS = 1007;
	public static final int PAY_AGAIN_ORDER_STATE_ERROR = 1008;
	public static final int PAY_AGAIN_ORDER_OTHER_ERROR = 1009;
	/**
	 * Built with no Looper argument, so it is bound to the thread that constructs the popup, and
	 * every case runs there. Several cases touch views.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PRODUCT_DETAILS:
				// 商品详情
				Bundle bundle = msg.getData();
				Intent intent = new Intent();
				intent.setClass(getContent(), DetailActivity.class);
				intent.putExtra("cityCode", bundle.getString("cityCode"));
				intent.putExtra("productCode", bundle.getString("productCode"));
				intent.putExtra("productId", bundle.getString("productId"));
				getContent().startActivity(intent);
				break;
			case LOGISTIC_DETAILS:
				// 物流详情
				Intent in = new Intent();
				// The logistics screen gets the order id and the order item id. Here queryType is
				// always true.
				in.putExtra("queryType", true);
				in.putExtra("orderId", msg.getData().getString("orderId"));
				in.putExtra("orderItemId", msg.getData().getString("orderItemId"));
				in.setClass(getContent(), LogisticsDetailActivity.class);
				getContent().startActivity(in);
				break;
			case LOAD_DATA_FINISH:
				// The fields can only be filled once the adapter holds the loaded order, so this
				// waits for the adapter's signal and does not run at construction.
				orderInfoValue();
				break;
			case PAY_AGAIN_SUCCESS:
				payAgain();
				break;
			case PAY_AGAIN_ORDER_ERROR:
				// Each failure case clears the selected flag so the button accepts the next click.
				// PAY_AGAIN_SUCCESS leaves it set.
				Toast.makeText(getContent(), "订单号为空", Toast.LENGTH_SHORT).show();
				payAgainBtn.setSelected(false);
				break;
			case PAY_AGAIN_LOGON_ERROR:
				Toast.makeText(getContent(), "您的会话已失效，请返回我的易购重新登录", Toast.LENGTH_SHORT).show();
				payAgainBtn.setSelected(false);
				break;
			case PAY_AGAIN_ORDER_STATE_SUCESS:
				Toast.makeText(getContent(), "订单已经支付成功", Toast.LENGTH_SHORT).show();
				payAgainBtn.setSelected(false);
				break;
			case PAY_AGAIN_ORDER_STATE_ERROR:
				Toast.makeText(getContent(), "订单发生异常", Toast.LENGTH_SHORT).show();
				payAgainBtn.setSelected(false);
				break;
			case PAY_AGAIN_ORDER_OTHER_ERROR:
				Toast.makeText(getContent(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();
				payAgainBtn.setSelected(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The call order matters. init finds the views that registerListenter attaches to. initData
	 * sets resources, which the title call reads. Data is not loaded here; it waits for loadData.
	 */
	public ProductListPopuWindow(View contentView, int mWidth, int mHeight, boolean focusable, String orderId,
			String oiStatus, String ormOrder) {
		super(contentView, mWidth, mHeight, focusable, orderId);
		mOrderId = orderId;
		mOiStatus = oiStatus;
		mOrmOrder = ormOrder;
		this.init();
		this.registerListenter();
        this.initData();
        this.setSubPageTitleWithBitmap(resources.getString(R.string.person_order_detail_en), resources.getString(R.string.person_order_detail),R.drawable.person_title_image);
	}

	/**
	 * 再次支付
	 */
	public void payAgain() {
		Bundle bundle = new Bundle();
		bundle.putString("orderId", mOrderId);
		bundle.putString("portage", mPayAgainProcessor.portage);
		bundle.putString("phoneNumber", mAdapter.getStringInContentList(mAdapter.getIndex(), "itemMobilePhone"));
		// 快递类型
		String shipModeId = mAdapter.getStringInContentList(0, "currentShipModeType");
		bundle.putString("shipModeId", shipModeId);
		bundle.putString("totalAccount", mPayAgainProcessor.shouldPay);

		// shipModeId is read from row 0, so it is null when the adapter has no rows; any value
		// other than the exact text "配送", null included, counts as self-pickup.
		String isSelfGet = "配送".equals(shipModeId) ? "false" : "true";// 是否自取
		LogX.d(TAG, "shipModeId = " + shipModeId);
		LogX.d(TAG, "isSelfGet = " + isSelfGet);
		bundle.putString("isSelfGet", isSelfGet);
		bundle.putString("productPrice", mPayAgainProcessor.productPrice);
		bundle.putString("supportCOD", mPayAgainProcessor.supportCOD);
		bundle.putString("unSupportCODReason", mPayAgainProcessor.unSupportCODReason);
		bundle.putString("supportPos", mPayAgainProcessor.supportPos);
		bundle.putString("codUnacceptablePOSReason", mPayAgainProcessor.codUnacceptablePOSReason);
		bundle.putString("supportCash", mPayAgainProcessor.supportCash);
		bundle.putString("codUnacceptableCASHReason", mPayAgainProcessor.codUnacceptableCASHReason);
		bundle.putString("accountBalance", mPayAgainProcessor.accountBalance);
		bundle.putString("accountStatus", mPayAgainProcessor.accountStatus);
		bundle.putString("paymentLimitInfo", mPayAgainProcessor.paymentLimitInfo);
		bundle.putString("needValidate", mPayAgainProcessor.needValidate);
		String quantity = mAdapter.getStringInContentList(mAdapter.getIndex(), "quantityInIntValue");
		LogX.d(TAG, "count = " + quantity);
		// The adapter holds quantity as a decimal string, so it is parsed as a float and truncated
		// toward zero; "2.0" gives 2 and "1.9" gives 1. Without rows it is null and counts as 0; a
		// non-numeric value throws before the activity starts.
		bundle.putInt("count", quantity == null ? 0 : (int) Float.parseFloat(quantity));
		// The bundle is given to the application before frameName is added to it.
		SuningEBuyApplication.getInstance().setSelectPayBundle(bundle);
		bundle.putString("frameName", "thirdactivity");
		// These static fields of SuningTabActivity are set before startActivity. They pick tab 3,
		// ShoppingCartGroupActivity and the name "payagain". Being static, they stay set after
		// this call.
		SuningTabActivity.tabIndex = 3;
		SuningTabActivity.cla = ShoppingCartGroupActivity.class;
		SuningTabActivity.activityName = "payagain";
		SuningTabActivity.isout = true;
		Intent mItent = new Intent(getContent(), SuningTabActivity.class);
		mItent.putExtras(bundle);
		getContent().startActivity(mItent);
	}

	private void initData() {
		this.resources = getContent().getResources();
	}

	private void registerListenter() {
		mListView.setOnItemSelectedListener(new MyOnItemSelectListener());
		payAgainBtn.setOnClickListener(new PayAgainOnClickListener());
		payAgainBtn.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Pressing left while the button has focus puts the adapter's highlight back on
				// the stored index. Returning false leaves the key unconsumed, so normal focus
				// movement still happens.
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && payAgainBtn.isFocused()) {
					// With no rows there is nothing to highlight, so the index is not pushed.
					if (mAdapter.getCount() > 0) {
						mAdapter.setIndex(index);
						mAdapter.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
	}

	private void init() {
		mListView = (ListView) getCurrentView().findViewById(R.id.person_order_details_list);
		payAgainBtn = (Button) getCurrentView().findViewById(R.id.pay_again);
		// The button is 248 by 87 base units, scaled by TextUtil to the screen width.
		LinearLayout.LayoutParams payAgainBtnLp = new LinearLayout.LayoutParams(TextUtil.getWidthSize(248),
				TextUtil.getWidthSize(87));
		payAgainBtn.setLayoutParams(payAgainBtnLp);
		payAgainBtn.setTextSize(TextUtil.formateTextSize(36));
		mListView.setPadding(0, TextUtil.formateTextSize(20, "HEIGHT"), 0, 0);
		getCurrentView().findViewById(R.id.person_order_detail_root)
				.setPadding(TextUtil.formateTextSize(50, "WIDTH"), TextUtil.formateTextSize(30, "HEIGHT"), 
						TextUtil.formateTextSize(50, "WIDTH"), TextUtil.formateTextSize(30, "HEIGHT"));
		((TextView) getCurrentView().findViewById(R.id.person_order_details_product))
						.setTextSize(TextUtil.formateTextSize(30));
		((TextView) getCurrentView().findViewById(R.id.person_order_details_price))
						.setTextSize(TextUtil.formateTextSize(30));
		((TextView) getCurrentView().findViewById(R.id.person_order_details_count))
						.setTextSize(TextUtil.formateTextSize(30));
		((TextView) getCurrentView().findViewById(R.id.person_order_details_check_code))
						.setTextSize(TextUtil.formateTextSize(30));
		// orderInfo finds the text fields that orderInfoValue fills later.
		orderInfo();
	}

	class MyOnItemSelectListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Both the adapter and the popup record the position. The adapter draws the highlight,
			// and index restores it after focus leaves the list.
			mAdapter.setIndex(position);
			index = position;
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class PayAgainOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			LogX.d(this, "pay again !");
			// Selected means a request is pending. While it is set, further clicks do nothing
			// until a failure message in mHandler clears it.
			if (!payAgainBtn.isSelected()) {
				payAgainBtn.setSelected(true);
				// 请求
				mPayAgainProcessor = new PayAgainProcessor(mOrderId, mHandler);
				mPayAgainProcessor.loadContent();
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Keys are never consumed at the popup level.
		return false;
	}

	@Override
	public void loadData() {
		dealData(mOrderId);
	}

	private void dealData(String orderId) {
		// A fresh adapter is built on each load, bound to the same list and handler.
		ProductListAdapter adapter = new ProductListAdapter(mListView, mHandler);
		adapter.setParam(orderId);
		updateAdapter(adapter);
	}

	/**
	 * 更新适配器
	 */
	private void updateAdapter(ProductListAdapter adapter) {
		// The old adapter is destroyed before it is replaced, so only one adapter stays live for
		// this list.
		if (mAdapter != null) {
			mAdapter.destory();
		}
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
		// The adapter also acts as the list's scroll listener. loadContent(false) then starts its
		// load, which ends in LOAD_DATA_FINISH.
		mListView.setOnScrollListener(mAdapter);
		mAdapter.loadContent(false);
	}

	@Override
	public void destroy() {
		if (mAdapter != null) {
			mAdapter.destory();
		}
	}

	private void orderInfoValue() {
		orderId.setText(mOrderId);
		orderPrice.setText("￥" + mAdapter.getStringInJSONPacel("prepayAmount"));
		// Must come before the cheakType call below, which reads mOrmOrder to decide whether the
		// pay-again button shows.
		mOrmOrder = mAdapter.getStringInJSONPacel("ormOrder");
		orderTime.setText(mAdapter.getStringInJSONPacel("lastUpdate"));
		orderState.setText(cheakType(mOiStatus));
		// Contact, delivery and invoice fields are read from row 0 only.
		linkManName.setText(this.mAdapter.getStringInContentList(0, "itemPlacerName"));
		linkManPhone.setText(this.mAdapter.getStringInContentList(0, "itemMobilePhone"));
		linkManAddress.setText(this.mAdapter.getStringInContentList(0, "address"));
		paymentInfoType.setText(mAdapter.getStringInJSONPacel("policyDesc"));
		deliveryInfoType.setText(mAdapter.getStringInContentList(0, "currentShipModeType"));
		// The invoice type is fixed text and does not come from the loaded data.
		billInfoType.setText("普通发票");
		billInfoHead.setText(this.mAdapter.getStringInContentList(0, "invoice"));
	}

	/**
	 * Section paddings are 20 height-scaled units. Titles use size 30 and labels and values use
	 * size 25, both scaled by TextUtil.
	 */
	private void orderInfo() {
		// 订单信息
		int padding = TextUtil.formateTextSize(20, "HEIGHT");
		float size = TextUtil.formateTextSize(25);
		float titleSize = TextUtil.formateTextSize(30);
		getCurrentView().findViewById(R.id.item_order_info_layout).setPadding(0, 0, 0, padding);
		getCurrentView().findViewById(R.id.item_linkman_info_layout).setPadding(0, 0, 0, padding);
		getCurrentView().findViewById(R.id.item_payment_info_layout).setPadding(0, 0, 0, padding);
		getCurrentView().findViewById(R.id.item_delivery_info_layout).setPadding(0, 0, 0, padding);
		getCurrentView().findViewById(R.id.item_bill_info_layout).setPadding(0, 0, 0, padding);
		// 标题
		TextView orderInfoTitle = (TextView) getCurrentView().findViewById(R.id.item_order_info_title);
		orderInfoTitle.setTextSize(titleSize);
		TextView orderInfoIdLabel = (TextView) getCurrentView().findViewById(R.id.item_order_info_id_label);
		orderInfoIdLabel.setTextSize(size);
		this.orderId = (TextView) getCurrentView().findViewById(R.id.item_order_info_id);
		this.orderId.setTextSize(size);
		TextView orderInfoPriceLabel = (TextView) getCurrentView().findViewById(R.id.item_order_info_price_label);
		orderInfoPriceLabel.setTextSize(size);
		this.orderPrice = (TextView) getCurrentView().findViewById(R.id.item_order_info_price);
		this.orderPrice.setTextSize(size);
		TextView orderInfoTimeLabel = (TextView) getCurrentView().findViewById(R.id.item_order_info_time_label);
		orderInfoTimeLabel.setTextSize(size);
		this.orderTime = (TextView) getCurrentView().findViewById(R.id.item_order_info_time);
		this.orderTime.setTextSize(size);
		TextView orderInfoStateLabel = (TextView) getCurrentView().findViewById(R.id.item_order_info_state_label);
		orderInfoStateLabel.setTextSize(size);
		this.orderState = (TextView) getCurrentView().findViewById(R.id.item_order_info_state);
		this.orderState.setTextSize(size);

		// 标题
		TextView linkManInfoTitle = (TextView) getCurrentView().findViewById(R.id.item_linkman_info_title);
		linkManInfoTitle.setTextSize(titleSize);
		TextView linkManInfoNameLabel = (TextView) getCurrentView().findViewById(R.id.item_linkman_info_name_label);
		linkManInfoNameLabel.setTextSize(size);
		this.linkManName = (TextView) getCurrentView().findViewById(R.id.item_linkman_info_name);
		this.linkManName.setTextSize(size);
		TextView linkManInfoPhoneLabel = (TextView) getCurrentView().findViewById(R.id.item_linkman_info_phone_label);
		linkManInfoPhoneLabel.setTextSize(size);
		this.linkManPhone = (TextView) getCurrentView().findViewById(R.id.item_linkman_info_phone);
		this.linkManPhone.setTextSize(size);
		TextView linkManInfoAddressLabel = (TextView) getCurrentView().findViewById(
				R.id.item_linkman_info_address_label);
		linkManInfoAddressLabel.setTextSize(size);
		this.linkManAddress = (TextView) getCurrentView().findViewById(R.id.item_linkman_info_address);
		this.linkManAddress.setTextSize(size);

		// 标题
		TextView paymentInfoTitle = (TextView) getCurrentView().findViewById(R.id.item_payment_info_title);
		paymentInfoTitle.setTextSize(titleSize);
		this.paymentInfoType = (TextView) getCurrentView().findViewById(R.id.item_payment_info_type);
		this.paymentInfoType.setTextSize(size);

		// 标题
		TextView deliveryInfoTitle = (TextView) getCurrentView().findViewById(R.id.item_delivery_info_title);
		deliveryInfoTitle.setTextSize(titleSize);
		this.deliveryInfoType = (TextView) getCurrentView().findViewById(R.id.item_delivery_info_type);
		this.deliveryInfoType.setTextSize(size);

		TextView billInfoTitle = (TextView) getCurrentView().findViewById(R.id.item_bill_info_title);
		billInfoTitle.setTextSize(titleSize);
		// The invoice views are looked up through getContentView, while the other sections use
		// getCurrentView.
		TextView billInfoTypeLabel = (TextView) getContentView().findViewById(R.id.item_bill_info_type_label);
		billInfoTypeLabel.setTextSize(size);
		this.billInfoType = (TextView) getContentView().findViewById(R.id.item_bill_info_type);
		this.billInfoType.setTextSize(size);
		TextView billInfoHeadLabel = (TextView) getContentView().findViewById(R.id.item_bill_info_head_label);
		billInfoHeadLabel.setTextSize(size);
		this.billInfoHead = (TextView) getContentView().findViewById(R.id.item_bill_info_head);
		this.billInfoHead.setTextSize(size);

	}

	/**
	 * Maps the status letter to display text; the match ignores case. C is paid, X is cancelled, R
	 * is a completed return. Any other value, null included, keeps the default "待支付". Only M
	 * changes the pay-again button; other statuses leave its visibility as the layout set it.
	 */
	private String cheakType(String oiStatus) {
		String st = "待支付";
		if ("C".equals(oiStatus) || "c".equals(oiStatus)) {
			st = "已支付";
		} else if ("M".equals(oiStatus) || "m".equals(oiStatus)) {
			st = "待支付";
			LogX.d(this, "PayAgain ,Type is M mOrmOrder=" + mOrmOrder);
			payAgainBtn.setVisibility(View.VISIBLE);
			// The button is hidden only when mOrmOrder is exactly "11601" or "11602". Example:
			// "11601" gives INVISIBLE, while null or "11603" gives VISIBLE.
			if (mOrmOrder == null || !(mOrmOrder.equals("11601") || mOrmOrder.equals("11602"))) {
				payAgainBtn.setVisibility(View.VISIBLE);
			} else {
				payAgainBtn.setVisibility(View.INVISIBLE);
			}
		} else if ("X".equals(oiStatus) || "x".equals(oiStatus)) {
			st = "已取消";
		} else if ("R".equals(oiStatus) || "r".equals(oiStatus)) {
			st = "退货成功";
		}
		return st;
	}
}
