/*
 * Shows the detail screen for one order. On each resume it fetches the order in the background,
 * using the order id and supplier codes from the launching intent. It then fills the price,
 * address and check-code views and lists the order's product rows. LoadOrderTask rebuilds
 * orderDetails and products on the activity, with collectProducts flattening the fetched
 * sub-orders into rows. refreshActionButtons then uses the first row's status codes to choose
 * which pay and cancel buttons and hint texts appear. Pay either submits through PaySubmitTask or
 * opens AddSDKInfoActivity, depending on a stored preference, and cancel runs CancelOrderTask,
 * which reloads the order when the server answers.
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
import com.mivaro.tv.ebuy.model.OrderCancelResult;
import com.mivaro.tv.ebuy.model.OrderDetail;
import com.mivaro.tv.ebuy.model.OrderDetailBean;
import com.mivaro.tv.ebuy.model.OrderProductDetail;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.OrderProductAdapter;
import com.mivaro.tv.ebuy.ui.task.PaySubmitTask;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.pay.AddSDKInfoActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.MyInputBorderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 * 
 */
public class ActivityOrderDetail extends BaseActivity {
	private Map<String, Map<String, String>> detailCache = new HashMap<String, Map<String, String>>();

	/**
	 * Made a new empty list in LoadOrderTask.onPreExecute and filled with every returned sub-order
	 * in onPostExecute, so repeated loads do not pile up duplicates; collectProducts reads it.
	 */
	private List<OrderDetail> orderDetails;

	private ListView productList = null;

	/**
	 * Taken from the "orderId" extra and used for loading, cancelling and paying, and handed to
	 * the list adapter.
	 */
	private String orderId = null;

	/**
	 * Shipping fee text from the "ship" extra; minus signs are stripped before parsing, and a
	 * value that cannot be parsed throws inside onPostExecute, whose catch ends the update after
	 * the order number is set.
	 */
	private String shipFee;

	/**
	 * Replaced in onCreate by the "supplierCode" extra list; sent with the detail query and stored
	 * as history just before a payment is submitted.
	 */
	private ArrayList<String> supplierCodes = new ArrayList<String>();

	private OrderProductAdapter adapter = null;

	private TextView orderNumberText = null;
	private TextView priceText = null;
	private TextView discountText = null;
	private TextView shipPriceText = null;
	private TextView realPriceText = null;
	private TextView userNameText = null;
	private TextView userPhoneText = null;
	private TextView userAddressText = null;
	private LinearLayout userLayout = null;
	private Button payButton = null;
	private Button cancelButton = null;
	private LoadingView loadingDialog;

	/**
	 * Index of the last selected row; it survives reloads, so each rebuilt adapter highlights and
	 * scrolls back to the same row.
	 */
	public int selectedPosition = 0;

	private List<OrderProductDetail> cachedProducts = new ArrayList<OrderProductDetail>();
	/**
	 * Rows shown in the list, as built by collectProducts; the row click handler indexes into it
	 * by list position.
	 */
	private List<OrderProductDetail> products = new ArrayList<OrderProductDetail>();
	private List<String> supplierStatusList = new ArrayList<String>();
	private List<Boolean> twiceBuyFlags = new ArrayList<Boolean>();
	private SuningTVEBuyApplication application = SuningTVEBuyApplication
			.getInstance();
	private TextView payDesc1 = null;
	private TextView payDesc2 = null;
	private TextView payDesc3 = null;

	private LinearLayout checkCodeLayout = null;

	private LinearLayout payLayout = null;

	private LinearLayout shipLayout = null;

	private LinearLayout discountLayout = null;

	private LinearLayout realPriceLayout = null;

	private TextView checkCodeLabel;
	private TextView checkCodeText = null;

	/**
	 * Most recent load task; it is replaced on every resume and after each cancel reply, and a row
	 * click cancels it if it is still running.
	 */
	private LoadOrderTask loadTask;

	/**
	 * Focus frames around the pay and cancel buttons, shown only while their button has focus; the
	 * pay frame's visibility also decides whether a finished load moves focus to the pay button.
	 */
	private MyInputBorderView payBorder = null;
	private MyInputBorderView cancelBorder = null;

	/**
	 * Written from the background thread; when a fetch throws, the field keeps its earlier value,
	 * and that earlier value is what doInBackground returns.
	 */
	private OrderDetailBean orderDetailBean;
	/**
	 * Row view currently drawn in its selected form, switched back to its normal form when another
	 * row is selected.
	 */
	private View selectedView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Sets RESULT_OK before finishing, so the caller receives OK whenever the user leaves by back.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// An AsyncTask can be executed only once, so a new task is made on every resume; the first
		// resume after onCreate and every return from the pay or product screens therefore reload
		// the order.
		loadTask = new LoadOrderTask();
		loadTask.execute();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Extras must be read before the first resume, because the load task reads orderId and
		// supplierCodes.
		orderId = getIntent().getStringExtra("orderId");
		shipFee = getIntent().getStringExtra("ship");
		supplierCodes = getIntent().getStringArrayListExtra("supplierCode");
		initViews();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 查询订单详情
	 * 
	 * 
	 */
	private class LoadOrderTask extends AsyncTask<Void, Void, OrderDetailBean> {

		/**
		 * Assigned in onPreExecute on the UI thread before doInBackground reads it.
		 */
		private SuningTVEBuyApplication application;

		@Override
		protected OrderDetailBean doInBackground(Void... params) {
			// Any exception is only printed; the method still returns whatever orderDetailBean
			// holds.
			try {

				// 订单信息
				orderDetailBean = application.getDataManager().getOrderDetail(
						orderId, supplierCodes);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return orderDetailBean;
		}

		@Override
		protected void onPostExecute(OrderDetailBean result) {
			super.onPostExecute(result);
			try {
				// A result counts as valid only when it has at least one sub-order and the first
				// one's error code is "1"; otherwise a "查询失败" (query failed) toast appears and the
				// views stay as they were.
				loadingDialog.hideLoading();
				if (result == null
						|| result.getListDetails().size() <= 0
						|| !"1".equals(result.getListDetails().get(0)
								.getErrorCode())) {
					ToastUtil.showShort("查询失败");
					return;
				}

				orderNumberText.setText(result.getListDetails().get(0)
						.getOrderId());
				String prepayAmount = result.getListDetails().get(0)
						.getPrepayAmount();
				String totalDiscount = result.getListDetails().get(0)
						.getTotalDiscount();
				// Worked example for realPrice: prepay "100.00", discount "-20.00", ship "10.00"
				// gives 100 + 20 − 10 = 110, the goods total before discount and shipping. Signs
				// are dropped from every input, so only magnitudes count, and the sum is formatted
				// by AppUtils2.formatMoney.
				String ship = shipFee;
				//总价，商品总价
				String realPrice = String.format("%s", AppUtils2.formatMoney(
						String.valueOf((Double.parseDouble(prepayAmount
								.replace("-", ""))
								+ Double.parseDouble(totalDiscount.replace("-",
										"")) - Double.parseDouble(ship
								.replace("-", "")))))
						);
				//优惠折扣
				String discount = String.format("%s",
						AppUtils2.formatMoney(totalDiscount.replace("-", "")));
				
				//运费
				String shipStr = String.format("%s",
						AppUtils2.formatMoney(ship.replace("-", "")));
				
				//实付：
				String prepayAm = String.format("%s",
						AppUtils2.formatMoney(prepayAmount.replace("-", "")));
				
				// The currency sign comes from a string resource and is put in front of each
				// amount.
				priceText.setText(getResources().getString(R.string.chinese_sign) + realPrice);
				//如果运费不为0则显示
				if (Double.parseDouble(ship.replace("-", "")) != 0) {
					// The shipping and discount rows start hidden in initViews and are only ever
					// shown here, so once a load shows them they stay visible on later loads.
					shipLayout.setVisibility(View.VISIBLE);
					shipPriceText.setText(getResources().getString(R.string.chinese_sign) + shipStr);
				}
				//如果折扣不为0则显示
				if (Double.parseDouble(result.getListDetails().get(0)
						.getTotalDiscount().replace("-", "")) != 0) {
					discountLayout.setVisibility(View.VISIBLE);
					discountText.setText(getResources().getString(R.string.chinese_sign) + discount);
				}
				
				realPriceText.setText(getResources().getString(R.string.chinese_sign) + prepayAm);
				// Every sub-order is appended, not just the first one used for the totals above.
				for (int i = 0; i < result.getListDetails().size(); i++) {
					orderDetails.add(result.getListDetails().get(i));
				}

				products = collectProducts();

				// 订单信息
				OrderProductDetail orderDetail = products.get(0);
				// The contact details come from the first product row. If every row was excluded
				// as extended warranty, the list is empty and get(0) throws into the catch below,
				// leaving the list without an adapter.
				userNameText.setText(orderDetail.getItemPlacerName());
				userPhoneText.setText(orderDetail.getItemMobilePhone());
				userAddressText.setText(orderDetail.getAddress());
				// Buttons are set for row 0 even when selectedPosition points elsewhere.
				refreshActionButtons(products, 0);

				adapter = new OrderProductAdapter(ActivityOrderDetail.this,
						orderId, products);
				// A new adapter is made on each load and given the saved position, so the
				// highlight and scroll are restored.
				adapter.setSelectedIndex(selectedPosition);
				productList.setAdapter(adapter);
				productList.setSelection(selectedPosition);

				if (payBorder.getVisibility() == View.VISIBLE) {
					// Focus moves to the pay button only when its frame is visible and its label
					// is not one of the final labels (paid, cancelled, return completed).
					if ("已付款".equals(payButton.getText())
							|| "已取消".equals(payButton.getText())
							|| "退货成功".equals(payButton.getText())) {
						payButton.setFocusable(false);
					} else {
						ViewLayoutUtil.focusView(payButton);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch: it clears the sub-order list and shows the
			// loading view inside R.id.loadview.
			orderDetails = new ArrayList<OrderDetail>();
			application = SuningTVEBuyApplication.getInstance();
			loadingDialog = new LoadingView(ActivityOrderDetail.this,
					(RelativeLayout) findViewById(R.id.loadview));
			loadingDialog.showLoading();
		}
	}

	/**
	 * 退订
	 * 
	 * 
	 */
	private class CancelOrderTask extends
			AsyncTask<Void, Void, OrderCancelResult> {

		private SuningTVEBuyApplication application;

		@Override
		protected OrderCancelResult doInBackground(Void... params) {
			// Stays null when the request throws, which onPostExecute reports as a pending
			// request.
			OrderCancelResult result = null;
			try {
				result = application.getDataManager().cancelOrder(orderId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(OrderCancelResult result) {
			super.onPostExecute(result);
			if (result != null) {
				String msg = "订单取消失败";
				// Return code "0" selects the success message; in either case the order is then
				// reloaded, so the status and buttons match the server.
				if ("0".equals(result.getRetCode())) {
					msg = "订单已取消";
				}
				ToastUtil.showShort(msg);

				loadTask = null;
				loadTask = new LoadOrderTask();
				loadTask.execute();

			} else {
				// With no reply, the toast says the request was sent and to wait for customer
				// service, and no reload happens.
				ToastUtil.showShort("订单取消请求已发送，请等待客服处理");
			}
		}

		@Override
		protected void onPreExecute() {
			application = SuningTVEBuyApplication.getInstance();
		}
	}

	/**
	 * Maps the server's Chinese status label to the short code that refreshActionButtons compares;
	 * for example, "已支付" becomes "C". A null or unknown label becomes "", which ends in the
	 * "unknown status" hint unless the ormOrder branch applies.
	 */
	private String toStatusCode(String oiStatus) {
		if ("待支付".equals(oiStatus)) {
			return "M";
		} else if ("部分已发货".equals(oiStatus)) {
			return "SOMED";
		} else if ("已发货".equals(oiStatus)) {
			return "SD";
		} else if ("已支付".equals(oiStatus)) {
			return "C";
		} else if ("已完成".equals(oiStatus)) {
			return "SC";
		} else if ("已退货".equals(oiStatus)) {
			return "r";
		} else if ("已取消".equals(oiStatus)) {
			return "X";
		} else if ("订单异常".equals(oiStatus)) {
			return "e";
		} else if ("待发货".equals(oiStatus)) {
			return "WD";
		}
		return "";
	}

	private void showCheckCode(String suppCode, String checkCode) {

		// The check-code block is shown, with a 20dp right margin, only for an empty supplier code
		// and a non-empty check code. Otherwise its visibility is left to the caller, and the
		// label is hidden whenever the check code is empty.
		if (TextUtils.isEmpty(suppCode)) {
			if (!TextUtils.isEmpty(checkCode)) {
				checkCodeLayout.setVisibility(View.VISIBLE);
				ViewLayoutUtil.setMarginsDp(60, 0, 20, 0, checkCodeLayout);
				checkCodeText.setText(checkCode);
				checkCodeLabel.setVisibility(View.VISIBLE);
			}
		}
		if (TextUtils.isEmpty(checkCode)) {
			checkCodeLabel.setVisibility(View.INVISIBLE);
		}

	}

	private void refreshActionButtons(List<OrderProductDetail> subOrders,
			int position) {
		// An empty list returns at once; a non-empty list must contain position. The pay button is
		// hidden first so that only the branches below bring it back.
		if (subOrders.size() <= 0) {
			return;
		}
		String supplierStatus = subOrders.get(position).getSupplierStatus();
		String supplierCode = subOrders.get(position).getSupplierCode();
		String checkCode = subOrders.get(position).getVerificationCode();
		String ormOrder = subOrders.get(position).getOrmOrder();
		String policy = subOrders.get(position).getPolicyDesc();
		payButton.setVisibility(View.GONE);
		payBorder.setVisibility(View.GONE);
		showCheckCode(supplierCode, checkCode);
		// 已付款（或完成）的订单不能再付款
		if ("C".equals(supplierStatus)
				|| "SC".equals(supplierStatus)) {
			// Paid ("C") and completed ("SC") orders keep the pay button hidden, disabled and
			// labelled as paid, with every hint line hidden.
			payButton.setVisibility(View.GONE);
			payBorder.setVisibility(View.GONE);
			payButton.setText("已付款");
			payButton.setEnabled(false);
			payButton.setFocusable(false);
			payDesc1.setVisibility(View.GONE);
			payDesc2.setVisibility(View.GONE);
			payDesc3.setVisibility(View.GONE);
		} else {
			// 不同状态显示不同的操作按钮及提示
			if ("11601".equals(ormOrder)) {
				// For ormOrder "11601", paying is disabled regardless of status, and the policy
				// text is shown in the first two hint lines.
				payButton.setEnabled(false);
				payButton.setFocusable(false);

				ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, checkCodeLayout);
				payButton.setVisibility(View.GONE);
				payBorder.setVisibility(View.GONE);
				checkCodeLayout.setVisibility(View.VISIBLE);

				payDesc1.setVisibility(View.VISIBLE);
				payDesc2.setVisibility(View.VISIBLE);
				payDesc3.setVisibility(View.GONE);

				if (policy != null) {
					// The policy text is split on "-". For example, "A-B-C" puts "A" in the first
					// line and "-B-" in the second; text without a dash leaves both lines as they
					// were.
					if (policy.indexOf("-") != -1) {
						String[] split = policy.split("-");
						if (split != null && split.length > 0) {
							payDesc1.setText(split[0]);
						}
						if (split != null && split.length > 1) {
							payDesc2.setText("-" + split[1] + "-");
						}
					}
				}
			} else {
				if ("M".equals(supplierStatus)) {
					/**
					 * 待支付状态可随时支付
					 */
					if (!"0".equals(subOrders.get(position).getCanTwiceBuy())) {
						// A missing canTwiceBuy value is treated like any value other than "0", so
						// paying is allowed.
						payButton.setText("立即支付");

						payButton.requestFocus();
						payButton.setEnabled(true);
						payButton.setFocusable(true);
						payButton.setVisibility(View.VISIBLE);
						payBorder.setVisibility(View.VISIBLE);

						checkCodeLayout.setVisibility(View.GONE);
						
						payDesc1.setVisibility(View.GONE);
						payDesc2.setVisibility(View.GONE);
						payButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Stored status "1" saves the supplier codes as history and
								// submits the payment for this order. Status "0" opens
								// AddSDKInfoActivity with the same flag. Any other value makes the
								// click do nothing.
								String eppStatus = PreferenceStore.getInstance().getEppStatus();
								if ("1".equals(eppStatus)) {
									SuningTVEBuyApplication.getInstance()
									.setHistory(supplierCodes);
									PaySubmitTask submitTask = new PaySubmitTask(
											ActivityOrderDetail.this,
											R.id.loadview, orderId);
									submitTask.execute();
								} else if ("0".equals(eppStatus)) {
									Intent i = new Intent(ActivityOrderDetail.this, AddSDKInfoActivity.class);
									i.putExtra("eppStatus", "0");
									startActivity(i);
								} 
							}
						});
					} else {
						// canTwiceBuy "0" blocks payment and uses the same policy-hint layout as
						// the ormOrder "11601" branch.
						payButton.setEnabled(false);
						payButton.setFocusable(false);
						ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, checkCodeLayout);
						payButton.setVisibility(View.GONE);
						payBorder.setVisibility(View.GONE);
						checkCodeLayout.setVisibility(View.VISIBLE);

						payDesc1.setVisibility(View.VISIBLE);
						payDesc2.setVisibility(View.VISIBLE);
						payDesc3.setVisibility(View.GONE);

						if (policy != null) {
							if (policy.indexOf("-") != -1) {
								String[] split = policy.split("-");
								if (split != null && split.length > 0) {
									payDesc1.setText(split[0]);
								}
								if (split != null && split.length > 1) {
									payDesc2.setText("-" + split[1] + "-");
								}
							}
						}
					}
				} else if ("X".equals(supplierStatus)) {
					// Cancelled orders show a disabled, non-focusable button labelled as cancelled
					// instead of hiding it.
					payButton.setText("已取消");
					payButton.setEnabled(false);
					payButton.setFocusable(false);
					payButton.setVisibility(View.VISIBLE);
					payBorder.setVisibility(View.VISIBLE);
					checkCodeLayout.setVisibility(View.GONE);

					payDesc1.setVisibility(View.GONE);
					payDesc2.setVisibility(View.GONE);
					payDesc3.setVisibility(View.GONE);
				} else if ("r".equals(supplierStatus)) {
					// Returned orders likewise show a disabled button labelled as a completed
					// return.
					payButton.setText("退货成功");
					payButton.setEnabled(false);
					payButton.setFocusable(false);
					payButton.setVisibility(View.VISIBLE);
					payBorder.setVisibility(View.VISIBLE);
					checkCodeLayout.setVisibility(View.GONE);

					payDesc1.setVisibility(View.GONE);
					payDesc2.setVisibility(View.GONE);
					payDesc3.setVisibility(View.GONE);
				} else if ("SD".equals(supplierStatus)
						|| "SOMED".equals(supplierStatus)
						|| "WD".equals(supplierStatus)) {
					// 已发货、部分已发货、待发货的订单无需支付
					payDesc1.setVisibility(View.GONE);
					// Shipped, partly shipped and awaiting-shipment orders hide every hint and
					// leave the pay button hidden.
					payDesc2.setVisibility(View.GONE);
					payDesc3.setVisibility(View.GONE);
				} else if ("e".equals(supplierStatus)) {
					// For the error and unknown cases, only the third hint's text changes; its
					// visibility is not touched here.
					payDesc3.setText("该订单异常，已关闭");
				} else {
					payDesc3.setText("该订单状态未知");
				}
			}
		}

		// Only merchantOrder "1" can show cancel, and only in status "M" with canTwiceBuy not "0".
		// For other statuses, the cancel button keeps its earlier visibility, which starts hidden
		// in initViews.
		if ("1".equals(subOrders.get(position).getMerchantOrder())) {
			// 不同状态显示不同的操作按钮及提示
			if ("11601".equals(ormOrder)) {
				cancelButton.setVisibility(View.GONE);
				cancelBorder.setVisibility(View.GONE);
			}
			if ("M".equals(supplierStatus)) {
				if (!"0".equals(subOrders.get(position).getCanTwiceBuy())) {

					cancelButton.setVisibility(View.VISIBLE);
					cancelBorder.setVisibility(View.VISIBLE);
					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							CancelOrderTask cancelTask = new CancelOrderTask();
							cancelTask.execute();
						}
					});

				} else {
					// The toast says this order cannot be paid on TV for now; it appears on every
					// refresh of such an order.
					ToastUtil.showShort("对不起，此订单暂时无法在TV端支付");
				}

			}
		} else {
			cancelButton.setVisibility(View.GONE);
			cancelBorder.setVisibility(View.GONE);

			if ("M".equals(supplierStatus)) {
				if ("0".equals(subOrders.get(position).getCanTwiceBuy())) {
					ToastUtil.showShort("对不起，此订单暂时无法在TV端支付");
				}
			}
		}
	}

	/**
	 * 收集所有子订单
	 */
	private synchronized List<OrderProductDetail> collectProducts() {

		// Flattens each sub-order's display list and then its shop-order list into one row list,
		// keeping that order. For example, two display items and one shop item become three rows
		// in that sequence. Each row is stamped with its parent's supplier code, shop name, flags,
		// policy, status code and ormOrder.
		List<OrderProductDetail> products = new ArrayList<OrderProductDetail>();
		for (int i = 0; i < orderDetails.size(); i++) {
			OrderDetail detail = orderDetails.get(i);
			String suppCode = detail.getSupplierCode();
			String shopName = detail.getcShopName();
			String canTwiceBuy = detail.getCanTwiceBuy();
			String policyDesc = detail.getPolicyDesc();
			String merchantOrder = detail.getMerchantOrder();
			// The label is converted here so that every row carries a short status code.
			String supplierStatus = toStatusCode(detail.getOiStatus());
			String ormOrder = detail.getOrmOrder();
			if (detail.getOrdersDisplay().size() > 0) {
				for (int j = 0; j < detail.getOrdersDisplay().size(); j++) {
					OrderProductDetail p = detail.getOrdersDisplay().get(j);
					p.setSupplierCode(suppCode);
					p.setcShopName(shopName);
					p.setCanTwiceBuy(canTwiceBuy);
					p.setPolicyDesc(policyDesc);
					p.setMerchantOrder(merchantOrder);
					p.setSupplierStatus(supplierStatus);
					p.setOrmOrder(ormOrder);
					// Rows flagged "1" as extended warranty are stamped but left out of the list.
					if (!"1".equals(p.getExWarrantyFlag())) {
						products.add(p);
					}

				}
			}
			if (detail.getcShopOrderList().size() > 0) {
				for (int j = 0; j < detail.getcShopOrderList().size(); j++) {
					OrderProductDetail p = detail.getcShopOrderList().get(j);
					p.setSupplierCode(suppCode);
					p.setcShopName(shopName);
					p.setCanTwiceBuy(canTwiceBuy);
					p.setPolicyDesc(policyDesc);
					p.setMerchantOrder(merchantOrder);
					p.setSupplierStatus(supplierStatus);
					p.setOrmOrder(ormOrder);
					if (!"1".equals(p.getExWarrantyFlag())) {
						products.add(p);
					}

				}
			}
		}

		return products;
	}

	public void initViews() {

		// Every view is looked up here, so this must run after setContentView. Sizes go through
		// ViewLayoutUtil in dp and text sizes through ScreenUtil.scaleHeight.
		ViewLayoutUtil.setSizeDp(500, Integer.MIN_VALUE,
				(RelativeLayout) findViewById(R.id.order_left));
		TextView titleText = (TextView) findViewById(R.id.order_title);
		titleText.setTextSize(ScreenUtil.scaleHeight(48));
		ViewLayoutUtil.setPaddingDp(60, 60, 0, 0, titleText);

		LinearLayout numberLayout = (LinearLayout) findViewById(R.id.order_number_layout);
		ViewLayoutUtil.setPaddingDp(60, 60, 0, 0, numberLayout);
		TextView numberLable = (TextView) findViewById(R.id.order_number_lable);
		numberLable.setTextSize(ScreenUtil.scaleHeight(36));
		orderNumberText = (TextView) findViewById(R.id.order_number);
		orderNumberText.setTextSize(ScreenUtil.scaleHeight(36));

		LinearLayout priceLayout = (LinearLayout) findViewById(R.id.order_price_layout);

		ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, priceLayout);

		TextView priceLable = (TextView) findViewById(R.id.order_price_lable);
		priceLable.setTextSize(ScreenUtil.scaleHeight(36));
		priceText = (TextView) findViewById(R.id.order_price);
		priceText.setTextSize(ScreenUtil.scaleHeight(36));

		TextView shipLable = (TextView) findViewById(R.id.order_price_ship_lable);
		shipLable.setTextSize(ScreenUtil.scaleHeight(36));
		shipPriceText = (TextView) findViewById(R.id.order_price_ship);
		shipPriceText.setTextSize(ScreenUtil.scaleHeight(36));


		TextView discountLable = (TextView) findViewById(R.id.order_price_dis_lable);
		discountLable.setTextSize(ScreenUtil.scaleHeight(36));
		discountText = (TextView) findViewById(R.id.order_price_dis);
		discountText.setTextSize(ScreenUtil.scaleHeight(36));
		discountLayout = (LinearLayout) findViewById(R.id.order_dis_layout);
		// Hidden until a load finds a non-zero discount.
		discountLayout.setVisibility(View.GONE);

		payLayout = (LinearLayout) findViewById(R.id.order_pay_layout);
		ViewLayoutUtil.setMarginsDp(0, 0, 40, 0, payLayout);

		shipLayout = (LinearLayout) findViewById(R.id.order_ship_layout);
		// Hidden until a load finds a non-zero shipping fee.
		shipLayout.setVisibility(View.GONE);

		realPriceLayout = (LinearLayout) findViewById(R.id.order_real_layout);
		ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, realPriceLayout);

		TextView realPriceLable = (TextView) findViewById(R.id.order_price_real_lable);
		realPriceLable.setTextSize(ScreenUtil.scaleHeight(36));
		realPriceText = (TextView) findViewById(R.id.order_price_real);
		realPriceText.setTextSize(ScreenUtil.scaleHeight(36));

		payButton = (Button) findViewById(R.id.pay_button);
		payButton.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setPaddingDp(10, 10, 10, 10, payButton);

		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setPaddingDp(10, 10, 10, 10, cancelButton);
		// Hidden until refreshActionButtons shows it for a merchant order awaiting payment.
		cancelButton.setVisibility(View.GONE);

		userLayout = (LinearLayout) findViewById(R.id.order_user_layout);
		ViewLayoutUtil.setMarginsDp(60, 0, 20, 25, userLayout);
		TextView userLable = (TextView) findViewById(R.id.order_user_lable);
		userLable.setTextSize(ScreenUtil.scaleHeight(36));
		LinearLayout userLayout2 = (LinearLayout) findViewById(R.id.order_user_layout2);
		ViewLayoutUtil.setMarginsDp(0, 0, 25, 0, userLayout2);
		userNameText = (TextView) findViewById(R.id.order_user_name);
		userNameText.setTextSize(ScreenUtil.scaleHeight(36));
		userPhoneText = (TextView) findViewById(R.id.order_user_phone);
		userPhoneText.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setPaddingDp(0, 0, 0, 0, userPhoneText);
		userAddressText = (TextView) findViewById(R.id.order_user_addr);
		userAddressText.setTextSize(ScreenUtil.scaleHeight(36));
		layoutViewMargins(0, 20, 0, 0, userAddressText);

		payDesc1 = (TextView) findViewById(R.id.pay_desc1);
		payDesc1.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, payDesc1);

		payDesc2 = (TextView) findViewById(R.id.pay_desc2);
		payDesc2.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, payDesc2);

		payDesc3 = (TextView) findViewById(R.id.pay_desc3);
		payDesc3.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setMarginsDp(60, 20, 40, 0, payDesc3);

		checkCodeLayout = (LinearLayout) findViewById(R.id.check_code_layout);
		checkCodeLabel = (TextView) findViewById(R.id.check_code_lable);
		checkCodeLabel.setTextSize(ScreenUtil.scaleHeight(36));

		checkCodeText = (TextView) findViewById(R.id.order_check_code);
		checkCodeText.setTextSize(ScreenUtil.scaleHeight(36));

		productList = (ListView) findViewById(R.id.product_list);

		productList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				Logger.info("onItemSelected:" + position);

				// The adapter draws the highlighted row; when a row view is given, the list then
				// scrolls so the row sits one row height below the top.
				adapter.setSelectedIndex(position);
				// This keeps the selected row one row height below the top of the list when a
				// row view is given.
				if (v != null) {
					productList.setSelectionFromTop(position,
							v.getMeasuredHeight());
				}
				// Each row view carries its selected layout and its normal content layout as tags;
				// the previous row is switched back to content, and the new row shows its selected
				// layout.
				if (selectedView != null) {
					RelativeLayout choiceLayout = (RelativeLayout) selectedView
							.getTag(R.id.tag_selected);
					choiceLayout.setVisibility(View.GONE);
					LinearLayout contentLayout = (LinearLayout) selectedView
							.getTag(R.id.tag_huge);
					contentLayout.setVisibility(View.VISIBLE);
				}
				if (v != null) {
					RelativeLayout choiceLayout = (RelativeLayout) v
							.getTag(R.id.tag_selected);
					choiceLayout.setVisibility(View.VISIBLE);
					LinearLayout contentLayout = (LinearLayout) v
							.getTag(R.id.tag_huge);
					contentLayout.setVisibility(View.GONE);
				}
				selectedPosition = position;
				selectedView = v;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		productList.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Returning false leaves every key to the list's default handling.
				return false;
			}
		});

		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (products != null && products.size() > position) {

					// 取消仍在后台运行的异步任务
					if (adapter != null) {
						// Running background tasks of the adapter and the load task are cancelled
						// before leaving for the product page, so they do not update this screen
						// while it is hidden.
						if (adapter.getCShopTask() != null
								&& AsyncTask.Status.RUNNING == adapter.getCShopTask()
										.getStatus()) {
							adapter.getCShopTask().cancel(true);
						}
						if (adapter.getLogisticsTask() != null
								&& AsyncTask.Status.RUNNING == adapter.getLogisticsTask()
										.getStatus()) {
							adapter.getLogisticsTask().cancel(true);
						}
					}
					if (loadTask != null
							&& AsyncTask.Status.RUNNING == loadTask.getStatus()) {
						loadTask.cancel(true);
					}

					OrderProductDetail orderProduct = products.get(position);

					if ("1".equals(orderProduct.getExWarrantyFlag())) {
						// 延保商品详情不可跳转
						return;
					}
					// The product row is passed whole as "good", together with its supplier code
					// as "shopCode".
					Intent i = new Intent(ActivityOrderDetail.this,
							GoodDetailPdsActivity.class);
					i.putExtra("good", orderProduct);
					i.putExtra("shopCode", orderProduct.getSupplierCode());
					startActivity(i);
					SuningTVEBuyApplication.getInstance().setDeviceId("订单详情");
				}
			}
		});

		payBorder = (MyInputBorderView) findViewById(R.id.payBtnlayout);
		ViewLayoutUtil.setSizeDp(420, 140, payBorder);
		ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, payBorder);
		ViewLayoutUtil.setMarginsDp(25, 25, 25, 25, payButton);
		// Shows the pay frame while the button has focus and hides it when focus leaves.
		payButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					payBorder.show();
				} else {
					payBorder.hide();
				}
			}
		});

		cancelBorder = (MyInputBorderView) findViewById(R.id.cancelBtnlayout);
		ViewLayoutUtil.setSizeDp(420, 140, cancelBorder);
		ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, cancelBorder);
		ViewLayoutUtil.setMarginsDp(25, 25, 25, 25, cancelButton);
		cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					cancelBorder.show();
				} else {
					cancelBorder.hide();
				}
			}
		});
	}
}
