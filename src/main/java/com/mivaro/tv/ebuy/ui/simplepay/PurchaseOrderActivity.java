/*
 * Shows a confirmation screen for a quick order, built from the ConfirmGoodsListRes passed in the
 * launching intent. onCreate reads the receiver, bank card and price totals from that object,
 * sizes every view, and hands the same object to a PurchaseOrderListFragment, which shows the
 * items. Pressing confirm turns each item into a QuickSubmitOrderCmmInfo, runs SubmitOrderTask in
 * the background and stores the items' shop codes as history. The task result closes this screen
 * and opens either PurchaseWaitActivity, with the order id and delivery fee, or a failure
 * PurchaseFinishActivity. A key listener links both buttons to the fragment's page icons, so D-pad
 * up moves focus into the list.
 */
package com.mivaro.tv.ebuy.ui.simplepay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListAddress;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCartHeadInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmdtyHeadInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmdtyInfos;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListData;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListMainCmmdtyDetailInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListMainCmmdtyInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListPayDetails;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.model.QuickSubmitOrderCmmInfo;
import com.mivaro.tv.ebuy.model.QuickSubmitOrderReq;
import com.mivaro.tv.ebuy.model.QuickSubmitOrderRes;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.fragment.PurchaseOrderListFragment;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderActivity extends BaseActivity implements View.OnClickListener,PurchaseOrderListFragment.PageCallback{
	
	/**
	 * Set to this in onCreate before LoadingView is built; the click handler and the task
	 * callbacks use it for resources and intents.
	 */
	private Context context;
	
	/**
	 * Read from a string resource in onCreate and put in front of every amount shown.
	 */
	private String currencySign;//货币符号
	
	/**
	 * Null when the intent has no "confirmGoodsListRes" extra; both onCreate and onClick allow for
	 * that, showing blank or "0.00" values and submitting an empty item list.
	 */
	private ConfirmGoodsListRes goodsListRes;//确认商品列表信息
	
	private PurchaseOrderListFragment listFragment = null;//ListFragment
	
	/**
	 * Draws its loading text inside loadView, which also hosts the focus highlight drawn by
	 * clearBackground.
	 */
	private LoadingView loadingHelper;//加载View
	
	private RelativeLayout loadView;
	
	/**
	 * Kept so that a confirm press is ignored while the previous task is not FINISHED, and so that
	 * back is blocked while it is RUNNING.
	 */
	private SubmitOrderTask orderTask;//下单Task
	
	/**
	 * Set only on a successful submit, then forwarded to PurchaseWaitActivity together with
	 * deliveryFee.
	 */
	private String orderId;//订单号
	
	private String deliveryFee;//运费
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_purchase_order);
		
		// All nine strings stay null when any link in the response chain is missing; each is later
		// replaced by "" for text or "0.00" for amounts just before display.
		String customerName = null,//收货人姓名
			customerTel = null,//收货人电话
			address = null,//地址
			bankName = null,//银行名称
			cardNo = null,//银行卡号
			totalPrice = null,//商品总价
			discount = null,//优惠金额
			freight = null,//运费
			realPrice = null;//实付
		
		Intent intent = getIntent();
		
		if (intent != null){
			// Must use the same extra key as the caller; the same key is reused below for the
			// fragment's arguments.
			goodsListRes = (ConfirmGoodsListRes) intent.getSerializableExtra("confirmGoodsListRes");
			
			if (goodsListRes != null){
				//获取收货人地址
				ConfirmGoodsListAddress confirmGoodsListAddress = goodsListRes.getAddress();
				if (confirmGoodsListAddress != null){
					customerName = confirmGoodsListAddress.getCustomerName();
					customerTel = confirmGoodsListAddress.getCustomerTel();
					
					String provinceName = confirmGoodsListAddress.getProvinceName(),
							cityName = confirmGoodsListAddress.getCityName(),
							districtName = confirmGoodsListAddress.getDistrictName(),
							customerAddr = confirmGoodsListAddress.getCustomerAddr();
					
					// Empty parts become "" so that the concatenation below skips them: province
					// "A", empty city, district "C" and street "D" give "ACD".
					provinceName = TextUtils.isEmpty(provinceName) ? "" : provinceName;
					cityName = TextUtils.isEmpty(cityName) ? "" : cityName;
					districtName = TextUtils.isEmpty(districtName) ? "" : districtName;
					
					address = provinceName + cityName + districtName + customerAddr;
				}
				
				//获取支付方式流水
				ConfirmGoodsListPayDetails confirmGoodsListPayDetails = goodsListRes.getPayDetails();
				if (confirmGoodsListPayDetails != null){
					bankName = confirmGoodsListPayDetails.getBankName();
					cardNo = confirmGoodsListPayDetails.getCardNo();
				}
				
				//获取支付信息
				ConfirmGoodsListData data = goodsListRes.getData();
				if (data != null){
					ConfirmGoodsListCartHeadInfo cartHeadInfo = data.getCartHeadInfo();
					if (cartHeadInfo != null){
						totalPrice = cartHeadInfo.getTotalAmount();//商品总价
						discount= cartHeadInfo.getPromotionAmount();//优惠金额
						freight = cartHeadInfo.getDeliveryFeeAmount();//运费
						realPrice = cartHeadInfo.getPayAmount();//实付
					}
				}
			}
		}
		
		currencySign = this.getResources().getString(R.string.chinese_sign);
		
		// Must be assigned before the next lines, because LoadingView receives context as its
		// first argument.
		context = this;
		
		loadView  = (RelativeLayout) findViewById(R.id.loadview);
		
		loadingHelper = new LoadingView(context, loadView);
		
		TextView titleTextView = (TextView) findViewById(R.id.purchase_order_title);//标题
		layoutViewMargins(80, 0, 60, 0, titleTextView);
		setScaledTextSize(48.0F, titleTextView);
		
		LinearLayout orderLinearLayout = (LinearLayout) findViewById(R.id.purchase_order_info);//主商品明细
		layoutView(1760, 680, orderLinearLayout);
		
		// The fragment receives the same response object under the same key; when goodsListRes is
		// null its arguments bundle is empty.
		listFragment = new PurchaseOrderListFragment();
		
		Bundle bundle = new Bundle();
		
		if (goodsListRes != null){
			bundle.putSerializable("confirmGoodsListRes", goodsListRes);
		}
		
		listFragment.setArguments(bundle);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content, listFragment).commit();
		
		TextView receivingInfoUpTextView = (TextView) findViewById(R.id.purchase_receiving_info_up);
		layoutViewMargins(100, 0, 0, 10, receivingInfoUpTextView);
		setScaledTextSize(30.0F, receivingInfoUpTextView);
		
		TextView receivingInfoDownTextView = (TextView) findViewById(R.id.purchase_receiving_info_down);
		layoutViewWithPadding(100, 0, 0, 50, receivingInfoDownTextView);
		setScaledTextSize(30.0F, receivingInfoDownTextView);
		
		TextView nameTextView = (TextView) findViewById(R.id.purchase_name);//姓名
		layoutViewMargins(45, 0, 0, 10, nameTextView);
		setScaledTextSize(30.0F, nameTextView);
		// A null or empty name is shown as an empty string rather than passed to setText.
		customerName = TextUtils.isEmpty(customerName) ? "" : customerName;
		nameTextView.setText(customerName);
		
		TextView phoneTextView = (TextView) findViewById(R.id.purchase_phone);
		layoutViewMargins(120, 0, 0, 10, phoneTextView);
		setScaledTextSize(30.0F, phoneTextView);
		customerTel = TextUtils.isEmpty(customerTel) ? "" : customerTel;
		phoneTextView.setText(customerTel);
		
		TextView addressTextView = (TextView) findViewById(R.id.purchase_address);
		layoutViewWithPadding(45, 0, 0, 50, addressTextView);
		setScaledTextSize(30.0F, addressTextView);
		address = TextUtils.isEmpty(address) ? "" : address;
		addressTextView.setText(address);
		
		TextView payWayUpTextView = (TextView) findViewById(R.id.purchase_pay_way_up);
		layoutViewMargins(100, 0, 0, 10, payWayUpTextView);
		setScaledTextSize(30.0F, payWayUpTextView);
		
		TextView payWayDownTextView = (TextView) findViewById(R.id.purchase_pay_way_down);
		layoutViewMargins(100, 0, 0, 0, payWayDownTextView);
		setScaledTextSize(30.0F, payWayDownTextView);
		
		TextView bankTextView = (TextView) findViewById(R.id.purchase_bank);//银行
		layoutViewMargins(50, 0, 0, 10, bankTextView);
		setScaledTextSize(30.0F, bankTextView);
		bankName = TextUtils.isEmpty(bankName) ? "" : bankName;
		bankTextView.setText(bankName);
		
		TextView cardTextView = (TextView) findViewById(R.id.purchase_card);//卡号
		layoutViewMargins(50, 0, 0, 0, cardTextView);
		setScaledTextSize(30.0F, cardTextView);
		cardNo = TextUtils.isEmpty(cardNo) ? "" : cardNo;
		cardTextView.setText(cardNo);
		
		RelativeLayout totalPriceParentLayout = (RelativeLayout) findViewById(R.id.total_price_parent);
		layoutViewMargins(0, 0, 0, 20, totalPriceParentLayout);
		
		TextView totalPriceTitleTextView = (TextView) findViewById(R.id.total_price_title);
		setScaledTextSize(30.0F, totalPriceTitleTextView);
		
		TextView totalPriceTextView = (TextView) findViewById(R.id.total_price);//商品总价
		setScaledTextSize(30.0F, totalPriceTextView);
		layoutViewMargins(0, 100, 0, 0, totalPriceTextView);
		// A missing amount falls back to "0.00", so a null total is shown as currencySign +
		// "0.00".
		totalPrice = TextUtils.isEmpty(totalPrice) ? "0.00" : totalPrice;
		totalPriceTextView.setText(currencySign + totalPrice);
		
		RelativeLayout discountParentLayout = (RelativeLayout) findViewById(R.id.discount_parent);
		layoutViewMargins(0, 0, 0, 20, discountParentLayout);
		
		TextView discountTitleTextView = (TextView) findViewById(R.id.discount_title);
		setScaledTextSize(30.0F, discountTitleTextView);
		
		TextView discountTextView = (TextView) findViewById(R.id.discount);//优惠金额
		setScaledTextSize(30.0F, discountTextView);
		layoutViewMargins(0, 100, 0, 0, discountTextView);
		discount = TextUtils.isEmpty(discount) ? "0.00" : discount;
		discountTextView.setText(currencySign + discount);
		
		RelativeLayout freightParentLayout = (RelativeLayout) findViewById(R.id.freight_parent);
		layoutViewMargins(0, 0, 0, 20, freightParentLayout);
		
		TextView freightTitleTextView = (TextView) findViewById(R.id.freight_title);
		setScaledTextSize(30.0F, freightTitleTextView);
		
		TextView freightTextView = (TextView) findViewById(R.id.freight);//运费
		setScaledTextSize(30.0F, freightTextView);
		layoutViewMargins(0, 100, 0, 0, freightTextView);
		freight = TextUtils.isEmpty(freight) ? "0.00" : freight;
		freightTextView.setText(currencySign + freight);
		
		TextView realPriceTitleTextView = (TextView) findViewById(R.id.real_price_title);
		setScaledTextSize(30.0F, realPriceTitleTextView);
		
		TextView realPriceTextView = (TextView) findViewById(R.id.real_price);//实付
		setScaledTextSize(48.0F, realPriceTextView);
		layoutViewMargins(0, 100, 0, 0, realPriceTextView);
		realPrice = TextUtils.isEmpty(realPrice) ? "0.00" : realPrice;
		realPriceTextView.setText(currencySign + realPrice);

		Button cancelBtn = (Button) findViewById(R.id.cancel_purchase_order);//取消按钮
		cancelBtn.setOnClickListener(this);
		setScaledTextSize(40.0F, cancelBtn);
		layoutView(320, 90, cancelBtn);
		layoutViewMargins(40, 0, 40, 0, cancelBtn);
		// Despite its name, this installs the focus listener that draws or removes the highlight
		// frame.
		clearBackground(cancelBtn);
		controlViewKey(cancelBtn);
		
		final Button confirmBtn = (Button) findViewById(R.id.confirm_purchase_order);//确认按钮
		confirmBtn.setOnClickListener(this);
		setScaledTextSize(40.0F, confirmBtn);
		layoutView(320, 90, confirmBtn);
		layoutViewMargins(0, 0, 40, 0, confirmBtn);
		clearBackground(confirmBtn);
		controlViewKey(confirmBtn);
		
		// The Handler is created on the main thread, so setupView runs on the confirm button on
		// the UI thread 500 ms after onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setupView(confirmBtn);
			}
		}, 500);
	}
	
	@Override
	public void onClick(View view) {
		// Cancel only finishes the activity; no request is made.
		if (R.id.cancel_purchase_order == view.getId()){//取消
			finish();
		} else if (R.id.confirm_purchase_order == view.getId()){//确认
			
			// When the network is down, a toast is shown and nothing is built or submitted.
			if (!AppUtils2.isNetworkConnected(context)){
				ToastUtil.showShort(context.getResources().getString(R.string.network_exception));
				return;
			}
			
			// Filled in the same order as cmmInfoList and handed to the application's history only
			// when a task actually starts.
			ArrayList<String> shops = new ArrayList<String>();//提供给历史浏览记录
			
			//获取数据
			QuickSubmitOrderReq quickSubmitOrderReq = new QuickSubmitOrderReq();
			quickSubmitOrderReq.setHead(AppUtils2.buildHead());//头信息
			quickSubmitOrderReq.setCustomerNo(PreferenceStore.getInstance().getCustNum());
			List<QuickSubmitOrderCmmInfo> cmmInfoList = new ArrayList<QuickSubmitOrderCmmInfo>();
			
			if (goodsListRes != null){
				
				ConfirmGoodsListData confirmGoodsListData = goodsListRes.getData();
				
				List<ConfirmGoodsListCmmdtyInfos> cmmdtyInfos = null;//商品列表
				
				if (confirmGoodsListData != null){
					cmmdtyInfos = confirmGoodsListData.getCmmdtyInfos();
				}
				
				if (cmmdtyInfos != null && cmmdtyInfos.size() > 0){
					// Null entries are skipped. An entry without main detail info adds nothing to
					// either list. Activity id and type stay null when the head info is missing.
					for (int i=0 ; i<cmmdtyInfos.size() ; i++){
						
						String shopCode = "";//店铺号
						
						String activityId = null,//促销活动ID
								activityType = null;//促销活动类型
						
						ConfirmGoodsListCmmdtyInfos info = cmmdtyInfos.get(i);
						if (info == null){
							continue;
						}
						
						ConfirmGoodsListCmmdtyHeadInfo cmmHeadInfo = info.getCmmdtyHeadInfo();
						if (cmmHeadInfo != null){
							activityId = cmmHeadInfo.getActivityId();
							activityType = cmmHeadInfo.getActivityType();
						}
						
						ConfirmGoodsListMainCmmdtyInfo mainCmmInfo = info.getMainCmmdtyInfo();
						if (mainCmmInfo != null){
							ConfirmGoodsListMainCmmdtyDetailInfo mainCmmDetailInfo = mainCmmInfo.getMainCmmdtyDetailInfo();
							if (mainCmmDetailInfo != null){
								
								QuickSubmitOrderCmmInfo cmmInfo = new QuickSubmitOrderCmmInfo();
								cmmInfo.setActivityId(activityId);
								cmmInfo.setActivityType(activityType);
								cmmInfo.setGoodsNumber(mainCmmDetailInfo.getCmmdtyCode());//商品编号
								cmmInfo.setSaleNum(mainCmmDetailInfo.getCmmdtyQty());//购买数量
								// The request gets the shop code unchanged; only the copy added to
								// the history list is changed below.
								cmmInfo.setShopCode(mainCmmDetailInfo.getShopCode());
								cmmInfoList.add(cmmInfo);
								
								shopCode = mainCmmDetailInfo.getShopCode();
								// This exact code is stored in the history as "", while every
								// other code, including null, is added as it is.
								if ("0000000000".equals(shopCode)){
									shopCode = "";
								}
								
								shops.add(shopCode);
							}
						}
					}
				}
			}
			
			quickSubmitOrderReq.setCmmInfoList(cmmInfoList);

			//开启下单任务
			if (orderTask != null && orderTask.getStatus() != AsyncTask.Status.FINISHED){
				return;
			}
			orderTask = new SubmitOrderTask(quickSubmitOrderReq);
			orderTask.execute();
			
			SuningTVEBuyApplication.getInstance().setHistory(shops);
		}
	}
	
	/**
	 * Required by PageCallback; page events from the fragment are ignored here.
	 */
	@Override
	public void onPageChanged(int total, int current) {
		
	}

	@Override
	public void onPageCountUpdated(int total, int current) {
		
	}
	
	@Override
	public void onBackPressed() {
		// Back does nothing while the submit runs, so the screen stays open until onPostExecute
		// navigates away.
		if(orderTask != null && orderTask.getStatus() == AsyncTask.Status.RUNNING){
			return;
		}
		listFragment = null;
		super.onBackPressed();
	}
	
	private void clearBackground(final View view){
		// On focus, draws bg_item_light around the view inside loadView with screen-scaled
		// offsets; on blur, removes it.
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					AppUtils.showFocusView(view,loadView,new int[]{ScreenUtil.toWidthPx(-18),ScreenUtil.toHeightPx(-20),ScreenUtil.toWidthPx(36),ScreenUtil.toHeightPx(45)},R.drawable.bg_item_light);
				} else {
					AppUtils.removeFocusView(loadView);
				}
			}
		});
	}
	
	/**
	 * Handles only D-pad up key-down events and consumes every one of them. Confirm tries the
	 * previous-page icon first and then the next-page icon; cancel tries them in the reverse
	 * order. If neither icon is visible, focus stays on the button. Other keys return false and
	 * keep their default handling.
	 */
	public void controlViewKey(final View view){
		
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
					// Relies on listFragment being non-null; it is set in onCreate and cleared
					// only in onBackPressed.
					ImageView lastPageIcon = listFragment.getLastPageIcon();
					ImageView nextPageIcon = listFragment.getNextPageIcon();
					
					if (view.getId() == R.id.confirm_purchase_order){
						if (lastPageIcon != null && lastPageIcon.getVisibility() == View.VISIBLE){
							lastPageIcon.requestFocus();
							return true;
						}
						
						if (nextPageIcon != null && nextPageIcon.getVisibility() == View.VISIBLE){
							nextPageIcon.requestFocus();
							return true;
						}
					} else if (view.getId() == R.id.cancel_purchase_order){
						if (nextPageIcon != null && nextPageIcon.getVisibility() == View.VISIBLE){
							nextPageIcon.requestFocus();
							return true;
						}
						
						if (lastPageIcon != null && lastPageIcon.getVisibility() == View.VISIBLE){
							lastPageIcon.requestFocus();
							return true;
						}
					}
					
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 下单
	 */
	private class SubmitOrderTask extends AsyncTask<Void, Void, QuickSubmitOrderRes>{

		private QuickSubmitOrderReq request = null;
		
		public SubmitOrderTask(QuickSubmitOrderReq request){
			this.request = request;
		}
		
		@Override
		protected QuickSubmitOrderRes doInBackground(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().submitQuickOrder(request);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the loading text shows for the whole
			// request.
			loadingHelper.showLoadingText("正在下单中...");
		}
		
		@Override
		protected void onPostExecute(QuickSubmitOrderRes result) {
			super.onPostExecute(result);
			//网络请求失败
			if (result == null){
				loadingHelper.hideLoading();
				ToastUtil.showShort(context.getResources().getString(R.string.network_exception));
				return;
			}
			
			// Any return code other than "0", null included, closes this screen and shows the
			// fixed out-of-stock failure message.
			if(!"0".equals(result.getRet())){
				loadingHelper.hideLoading();
				finish();

				Intent intent = new Intent(context,PurchaseFinishActivity.class);
				intent.putExtra("isSuccess", false);
				intent.putExtra("errorTitle", "下单失败");
				intent.putExtra("errorMsg", "您的购买的商品因缺货/下架无法购买");
				startActivity(intent);
				return;
			}else{
				// The extras "orderId" and "deliveryFee" match the keys that PurchaseWaitActivity
				// reads.
				orderId = result.getOrderId();
				deliveryFee = result.getDeliveryFee();
				
				loadingHelper.hideLoading();
				finish();
				
				Intent intent = new Intent(context,PurchaseWaitActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("deliveryFee", deliveryFee);
				startActivity(intent);
			}
		}
	}
}
