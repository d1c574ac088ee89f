/*
 * Binds an order's product lines to list rows and shows each line's delivery progress. getView
 * keeps one ViewHolder per inflated row and draws a four-step status timeline from the line's
 * supplier status. It then fills the row's logistics list from a cache kept in the adapter, or
 * starts a background task that fetches the list and stores it in that cache. Lines with an empty
 * supplier code, or a supplier flag of "1", use orderLogisticsMap keyed by order item id; all
 * other lines use cshopLogisticsMap keyed by supplier code. Each task is stored as the tag of the
 * layout it will fill, and it writes to that layout only while the tag still points to it.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.CShopLogistics;
import com.mivaro.tv.ebuy.model.OrderLogistics;
import com.mivaro.tv.ebuy.model.OrderProductDetail;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 产品adapter
 */
public class OrderProductAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, reading resources and starting the product detail screen from the
	 * image click listener.
	 */
	protected Context context;
	protected SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
	protected LayoutInflater inflater;
	private int selectedIndex = 0;
	private String orderNo;
	private List<View> viewList = null;

	/**
	 * Most recently started order logistics task; getView replaces it each time it starts a fetch,
	 * and getLogisticsTask returns it.
	 */
	private OrderLogisticsTask logisticsTask;
	/**
	 * Adapter-wide copies of the last C-shop express data that was applied. getView writes
	 * expressCompany, and CShopLogisticsTask writes both, so each holds whichever row wrote last
	 * rather than a per-row value.
	 */
	private String expressNo;
	private String expressCompany;
	/**
	 * Set from the row being bound at the start of each getView call and read later by
	 * showCshopStatus, so it holds the status of the most recently bound row.
	 */
	private String supplierStatus;
	private CShopLogisticsTask cshopTask;
	/**
	 * Cache of fetched logistics lists keyed by order item id. doInBackground writes it and
	 * getView reads it to skip refetching when a row is rebound.
	 */
	private HashMap<String, List<OrderLogistics>> orderLogisticsMap = null;
	/**
	 * Cache of C-shop logistics keyed by supplier code, so products from the same supplier share
	 * one fetch result.
	 */
	private HashMap<String, CShopLogistics> cshopLogisticsMap = null;
	/**
	 * Per supplier code, true once a C-shop fetch produced no result and false after a result
	 * arrived. getView uses it to show the status text instead of starting another fetch.
	 */
	private HashMap<String, Boolean> cshopLoadedFlags = new HashMap<String, Boolean>();

	/**
	 * Seeds cshopLoadedFlags with false for each product's supplier code, so the unboxing lookup
	 * in getView finds an entry for every product. Products with the same code share one entry.
	 * The products list is kept as given and must not be null.
	 */
	public OrderProductAdapter(Context context, String orderNo,
			List<OrderProductDetail> products) {

		this.context = context;
		this.products = products;

		for (int i = 0; i < products.size(); i++) {
			cshopLoadedFlags.put(products.get(i).getSupplierCode(), false);
		}
		this.orderNo = orderNo;
		inflater = LayoutInflater.from(context);
		this.orderLogisticsMap = new HashMap<String, List<OrderLogistics>>();
		this.cshopLogisticsMap = new HashMap<String, CShopLogistics>();
	}

	/**
	 * Keeps the newest logistics entries that fit a text budget, newest first. An empty list
	 * gives an empty result.
	 */
	private List<OrderLogistics> limitLogistics(List<OrderLogistics> logistics) {
		// Entries are read from the end of the list, so the last element is treated as the newest.
		List<OrderLogistics> limitas = new ArrayList<OrderLogistics>();
		int totalLength = 0;

		if (logistics.size() > 2) {
			// Walks at most the last three entries, adding lengths until the total passes 120.
			// Example: newest-first lengths 50, 60, 30 give totals 50, 110 and then 140, so two
			// entries are kept and the loop stops.
			for (int i = logistics.size() - 1; i >= logistics.size() - 3; i--) {
				totalLength += logistics.get(i).getItemText().length();
				if (totalLength > 120) {
					break;
				} else {
					limitas.add(logistics.get(i));
				}
			}
		} else if (logistics.size() == 2) {
			// With two entries the budget is 90. The newest is kept if it alone fits, and the
			// older one is kept if both together fit. Example: lengths 40 and 60 total 100, so
			// only the newest (index 1) is kept.
			int length2 = logistics.get(1).getItemText().length();
			if (length2 <= 90) {
				limitas.add(logistics.get(1));
			}

			int length1 = logistics.get(0).getItemText().length();
			if (length1 + length2 <= 90) {
				limitas.add(logistics.get(0));
			}
		} else if (logistics.size() == 1) {
			limitas.add(logistics.get(0));
		}

		return limitas;
	}

	public CShopLogisticsTask getCShopTask() {
		return cshopTask;
	}

	/**
	 * Same ordering as limitLogistics, newest first and at most three, but with no length budget.
	 * An empty list gives an empty result.
	 */
	public List<OrderLogistics> pickRecentLogistics(
			List<OrderLogistics> logistics) {
		List<OrderLogistics> recentList = new ArrayList<OrderLogistics>();

		// Example: with five entries, indices 4, 3 and 2 are added in that order; a two-entry list
		// gives index 1 then index 0.
		if (logistics.size() > 2) {
			for (int i = logistics.size() - 1; i >= logistics.size() - 3; i--) {

				recentList.add(logistics.get(i));
			}
		} else if (logistics.size() > 0) {
			if (logistics.size() == 2) {
				recentList.add(logistics.get(1));
			}
			recentList.add(logistics.get(0));

		}

		return recentList;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * Rebuilds flowLayout with one inflated row per entry, in the list's order. Callers pass the
	 * already-trimmed lists from pickRecentLogistics or limitLogistics.
	 */
	public void fillLogisticsFlow(LinearLayout flowLayout,
			List<OrderLogistics> logisticsList) {

		// Clearing first matters because the same layout is refilled when a recycled row is
		// rebound or when a task result arrives.
		flowLayout.removeAllViews();

		for (int i = 0; i < logisticsList.size(); i++) {
			OrderLogistics logistics = logisticsList.get(i);

			View childView = inflater.inflate(R.layout.item_order_product_flow,
					null);

			TextView txtTime = (TextView) childView
					.findViewById(R.id.order_flow_time1);
			ViewLayoutUtil.setMarginsDp(50, 10, 0, 0, txtTime);
			txtTime.setTextSize(ScreenUtil.scaleHeight(30));

			TextView txtContext = (TextView) childView
					.findViewById(R.id.order_flow_desc1);
			ViewLayoutUtil.setPaddingDp(50, 10, 0, 0, txtContext);
			txtContext.setTextSize(ScreenUtil.scaleHeight(30));
			// Without both a date and a time, the time view still gets text but is made INVISIBLE,
			// so it keeps its space and the description rows stay aligned.
			if (TextUtils.isEmpty(logistics.getItemDate())
					|| TextUtils.isEmpty(logistics.getItemTime())) {
				txtTime.setText("2014-09-23  10:52:02");
				txtTime.setVisibility(View.INVISIBLE);
			} else {
				txtTime.setVisibility(View.VISIBLE);
				txtTime.setText(logistics.getItemDate() + " "
						+ logistics.getItemTime());
			}
			txtContext.setText(logistics.getItemText());
			flowLayout.addView(childView);
		}
	}

	public OrderLogisticsTask getLogisticsTask() {
		return logisticsTask;
	}

	/**
	 * Set once by the constructor; getCount, getItem and getView all index into it.
	 */
	private List<OrderProductDetail> products = null;

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they are not stable if the list changes.
		return position;
	}

	/**
	 * Built once per inflated row so rebinding skips the findViewById calls. The dot and line
	 * fields form the four-step progress timeline, and the fields ending in "1" belong to the
	 * compact product block.
	 */
	class ViewHolder {
		RelativeLayout rootView;
		TextView shopName;
		RelativeLayout itemLayout;
		RelativeLayout productImageLayout;
		ImageView productImage;
		MyTextView productName;
		LinearLayout productPriceLayout;
		TextView itemPrice;
		TextView itemCount;
		LinearLayout detailLayout1;
		TextView orderStatus;
		TextView cshopStatus;
		RelativeLayout item1;
		ImageView dot1;
		TextView label1;
		TextView date1;
		TextView time1;
		View line1;
		View line2;
		ImageView dot2;
		TextView label2;
		TextView date2;
		TextView time2;
		View line3;
		View line4;
		ImageView dot3;
		TextView label3;
		TextView date3;
		TextView time3;
		View line5;
		View line6;
		ImageView dot4;
		TextView label4;
		TextView date4;
		TextView time4;
		View line7;
		LinearLayout detailLayout2;
		LinearLayout cshopLayout;
		TextView companyLabel;
		TextView companyName;
		TextView expressNoLabel;
		TextView expressNoText;
		LinearLayout simpleProduct;
		RelativeLayout productImageLayout1;
		ImageView productImage1;
		LinearLayout productLayout1;
		TextView productName1;
		LinearLayout productPriceLayout1;
		TextView itemPrice1;
		TextView itemCount1;
	}

	/**
	 * Shows the status text that supplierStatus gives in place of a C-shop's logistics: cancelled
	 * ("r" or "X"), waiting for payment ("M") or not found; the shop layout is hidden.
	 */
	private void showCshopStatus(TextView statusText, LinearLayout shopLayout) {
		statusText.setTextSize(ScreenUtil.scaleWidth("30"));
		statusText.setTextColor(context.getResources().getColor(R.color.province_select));
		statusText.setVisibility(View.VISIBLE);
		// Reads the supplierStatus field at call time, so a call made later from a task uses the
		// status of whichever row getView bound last.
		if ("r".equals(supplierStatus) || "X".equals(supplierStatus)) {
			statusText.setText(context.getResources().getString(R.string.cancle_order_dec));
		} else if ("M".equals(supplierStatus)) {
			statusText.setText(context.getResources().getString(R.string.wait_pay_cshop));
		} else {
			statusText.setText(context.getResources().getString(R.string.error_cshop));
		}
		shopLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fetches one supplier's C-shop logistics off the UI thread and fills the given row views.
	 * getView tags flowLayout with the task before executing it, and the result is applied only if
	 * that tag is unchanged.
	 */
	public class CShopLogisticsTask extends AsyncTask<Void, Void, CShopLogistics> {

		private String orderNo = null;
		private String supplierCode = null;
		private LinearLayout flowLayout = null;
		private TextView statusText = null;
		private SuningTVEBuyApplication app;
		private TextView expressNo;
		private TextView expressCompany;
		private LinearLayout flowContainer = null;

		public CShopLogisticsTask(String orderNo, String supplierCode,
                                  LinearLayout flowLayout, TextView statusText, TextView expressCompany,
                                  TextView expressNo, LinearLayout flowContainer) {
			this.orderNo = orderNo;
			this.supplierCode = supplierCode;
			this.flowLayout = flowLayout;
			this.statusText = statusText;
			this.expressNo = expressNo;
			this.expressCompany = expressCompany;
			this.flowContainer = flowContainer;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			app = SuningTVEBuyApplication.getInstance();
		}

		@Override
		protected CShopLogistics doInBackground(Void... params) {

			try {
				// Checks the shared cache first, so a second product from the same supplier reuses
				// an earlier fetch.
				CShopLogistics result = cshopLogisticsMap.get(this.supplierCode);
				if (result == null) {
					result = app.getDataManager().getCShopLogistics(orderNo,
							this.supplierCode);
					// The value is cached even when it is null; a null entry reads back as a miss
					// on the next lookup.
					cshopLogisticsMap.put(this.supplierCode, result);
				}

				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(CShopLogistics logistics) {
			super.onPostExecute(logistics);

			if (logistics != null) {

				// The flag is updated before the tag check, so the outcome is recorded even when
				// the row has since been rebound to something else.
				cshopLoadedFlags.put(supplierCode, false);
				// A recycled row gets a new tag (null or a newer task) in getView, so a stale
				// result stops here and does not overwrite another product's views.
				if (flowLayout.getTag() != this)
					return;
				statusText.setText("");

				// Also writes the adapter-wide express fields, not just this row's views.
				OrderProductAdapter.this.expressNo = logistics.getExpressNo();
				OrderProductAdapter.this.expressCompany = logistics.getExpressCompany();
				this.expressNo.setText(OrderProductAdapter.this.expressNo);
				this.expressCompany.setText(OrderProductAdapter.this.expressCompany);
				// An empty company name hides both the company and the express number views.
				if (TextUtils.isEmpty(OrderProductAdapter.this.expressCompany)) {
					this.expressCompany.setVisibility(View.INVISIBLE);
					this.expressNo.setVisibility(View.INVISIBLE);
				} else {
					this.expressCompany.setVisibility(View.VISIBLE);
					this.expressNo.setVisibility(View.VISIBLE);
				}

				List<OrderLogistics> cshopList = OrderProductAdapter.this
						.limitLogistics(logistics.getDeliveryItemList());
				fillLogisticsFlow(flowLayout, cshopList);
			} else {
				// Marks the supplier as failed, so later binds of its rows go to the status text
				// branch in getView instead of fetching again.
				cshopLoadedFlags.put(supplierCode, true);
				if (flowLayout.getTag() != this)
					return;
				showCshopStatus(statusText, this.flowContainer);
			}
		}
	}

	/**
	 * Fetches the logistics list for one order item off the UI thread. getView tags the target
	 * layout with the task, and the list is drawn only if that tag still matches when the task
	 * finishes.
	 */
	public class OrderLogisticsTask extends AsyncTask<Void, Void, List<OrderLogistics>> {

		private String orderNo = null;
		private String orderItemId = null;
		private LinearLayout flowLayout = null;
		private View itemView = null;
		private SuningTVEBuyApplication app;
		private OrderProductDetail product;

		public OrderLogisticsTask(String orderNo, String orderItemId,
				LinearLayout flowLayout, View itemView,
				OrderProductDetail product) {
			this.orderNo = orderNo;
			this.orderItemId = orderItemId;
			this.flowLayout = flowLayout;
			this.itemView = itemView;
			this.product = product;
		}

		@Override
		protected void onPreExecute() {
			app = SuningTVEBuyApplication.getInstance();
		}

		@Override
		protected List<OrderLogistics> doInBackground(Void... params) {

			try {
				// Looks in orderLogisticsMap by order item id first, so an item fetched earlier is
				// not requested again.
				List<OrderLogistics> result = orderLogisticsMap
						.get(orderItemId);
				if (result == null) {
					result = app.getDataManager().getOrderLogistics(orderNo,
							orderItemId);
					orderLogisticsMap.put(orderItemId, result);
				}

				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<OrderLogistics> list) {
			showLogistics(list);
		}

		protected void showLogistics(List<OrderLogistics> list) {
			// A null list, from a failure or an empty fetch, draws nothing, so the layout stays as
			// getView cleared it.
			if (list != null && flowLayout.getTag() == this) {
				List<OrderLogistics> recentList = pickRecentLogistics(list);
				fillLogisticsFlow(flowLayout, recentList);
			}
		}
	}

	/**
	 * Builds or reuses the row, then binds the product at position. A row that was recycled has
	 * every visibility, colour and tag it depends on reset here, because the previous binding may
	 * have changed any of them.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// Only freshly inflated rows get their views looked up and sized; a recycled view brings
		// back its holder from the untagged slot.
		if (view == null) {
			view = inflater.inflate(R.layout.item_order_product_detail, null);
			holder = new ViewHolder();
			holder.rootView = (RelativeLayout) view.findViewById(R.id.root_view);
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.order_item_layout);
			ViewLayoutUtil.setSizeDp(1380, 492, holder.itemLayout);
			holder.productImageLayout = (RelativeLayout) view
					.findViewById(R.id.order_product_image);
			ViewLayoutUtil.setMarginsDp(40, 0, 40, 40,
					holder.productImageLayout);
			ViewLayoutUtil.setSizeDp(400, 400, holder.productImageLayout);
			holder.productImage = (ImageView) view.findViewById(R.id.order_pic);
			ViewLayoutUtil.setSizeDp(400, 400, holder.productImage);
			ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, holder.productImage);
			holder.productName = (MyTextView) view.findViewById(R.id.order_name);
			holder.productName.setTextSize(ScreenUtil.scaleHeight(32));
			ViewLayoutUtil.setMarginsDp(0, 0, 10, 0, holder.productName);
			holder.productName.setTextPadding(0.0F, ScreenUtil.scaleHeight(20),
					0.0F, 0.0F);
			ViewLayoutUtil.setSizeDp(370, Integer.MIN_VALUE,
					holder.productName);
			holder.productName.setMaxLines(2);
			holder.productPriceLayout = (LinearLayout) view
					.findViewById(R.id.order_product_price);
			ViewLayoutUtil.setPaddingDp(15, 10, 15, 0,
					holder.productPriceLayout);
			holder.itemPrice = (TextView) view
					.findViewById(R.id.order_item_price);
			holder.itemPrice.setTextSize(ScreenUtil.scaleHeight(32));
			holder.itemCount = (TextView) view
					.findViewById(R.id.order_item_count);
			holder.itemCount.setTextSize(ScreenUtil.scaleHeight(30));
			holder.detailLayout1 = (LinearLayout) view
					.findViewById(R.id.order_detail_layout1);
			ViewLayoutUtil.setMarginsDp(0, 0, 50, 0, holder.detailLayout1);
			holder.orderStatus = (TextView) view.findViewById(R.id.tv_mOiStatus);
			ViewLayoutUtil.setMarginsDp(50, 0, 80, 0, holder.orderStatus);
			holder.orderStatus.setTextSize(ScreenUtil.scaleWidth("28"));
			holder.cshopStatus = (TextView) view
					.findViewById(R.id.tv_mOiStatus_cShop);
			ViewLayoutUtil.setMarginsDp(50, 0, 80, 0, holder.cshopStatus);
			holder.cshopStatus.setTextSize(ScreenUtil.scaleWidth("28"));
			holder.item1 = (RelativeLayout) view.findViewById(R.id.order_item_1);
			holder.dot1 = (ImageView) view.findViewById(R.id.order_dot1);
			ViewLayoutUtil.setSizeDp(42, 42, holder.dot1);
			ViewLayoutUtil.setMarginsDp(88, 0, 40, 0, holder.dot1);
			holder.label1 = (TextView) view.findViewById(R.id.order_lable1);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.label1);
			holder.label1.setTextSize(ScreenUtil.scaleHeight(30));
			holder.date1 = (TextView) view.findViewById(R.id.order_date1);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.date1);
			holder.date1.setTextSize(ScreenUtil.scaleHeight(28));
			holder.time1 = (TextView) view.findViewById(R.id.order_time1);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.time1);
			holder.time1.setTextSize(ScreenUtil.scaleHeight(28));
			holder.line1 = view.findViewById(R.id.order_line1);
			ViewLayoutUtil.setMarginsDp(130, 0, 61, 0, holder.line1);
			ViewLayoutUtil.setSizeDp(112, 2, holder.line1);

			holder.line2 = view.findViewById(R.id.order_line2);
			ViewLayoutUtil.setMarginsDp(0, 0, 61, 0, holder.line2);
			ViewLayoutUtil.setSizeDp(112, 2, holder.line2);
			holder.dot2 = (ImageView) view.findViewById(R.id.order_dot2);
			ViewLayoutUtil.setSizeDp(42, 42, holder.dot2);
			ViewLayoutUtil.setMarginsDp(88, 0, 40, 0, holder.dot2);
			holder.label2 = (TextView) view.findViewById(R.id.order_lable2);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.label2);
			holder.label2.setTextSize(ScreenUtil.scaleHeight(28));
			holder.date2 = (TextView) view.findViewById(R.id.order_date2);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.date2);
			holder.date2.setTextSize(ScreenUtil.scaleHeight(28));
			holder.time2 = (TextView) view.findViewById(R.id.order_time2);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.time2);
			holder.time2.setTextSize(ScreenUtil.scaleHeight(28));
			holder.line3 = view.findViewById(R.id.order_line3);
			ViewLayoutUtil.setMarginsDp(130, 0, 61, 0, holder.line3);
			ViewLayoutUtil.setSizeDp(112, 2, holder.line3);

			holder.line4 = view.findViewById(R.id.order_line4);
			ViewLayoutUtil.setMarginsDp(0, 0, 61, 0, holder.line4);
			ViewLayoutUtil.setSizeDp(112, 2, holder.line4);

			holder.dot3 = (ImageView) view.findViewById(R.id.order_dot3);
			ViewLayoutUtil.setSizeDp(42, 42, holder.dot3);
			ViewLayoutUtil.setMarginsDp(88, 0, 40, 0, holder.dot3);

			holder.label3 = (TextView) view.findViewById(R.id.order_lable3);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.label3);
			holder.label3.setTextSize(ScreenUtil.scaleHeight(28));
			holder.date3 = (TextView) view.findViewById(R.id.order_date3);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.date3);
			holder.date3.setTextSize(ScreenUtil.scaleHeight(28));
			holder.time3 = (TextView) view.findViewById(R.id.order_time3);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.time3);
			holder.time3.setTextSize(ScreenUtil.scaleHeight(28));
			holder.line5 = view.findViewById(R.id.order_line5);
			ViewLayoutUtil.setMarginsDp(130, 0, 61, 0, holder.line5);
			ViewLayoutUtil.setSizeDp(112, 2, holder.line5);

			holder.line6 = view.findViewById(R.id.order_line6);
			ViewLayoutUtil.setMarginsDp(0, 0, 61, 0, holder.line6);
			ViewLayoutUtil.setSizeDp(112, 2, holder.line6);
			holder.dot4 = (ImageView) view.findViewById(R.id.order_dot4);
			ViewLayoutUtil.setSizeDp(42, 42, holder.dot4);
			ViewLayoutUtil.setMarginsDp(88, 0, 40, 0, holder.dot4);
			holder.label4 = (TextView) view.findViewById(R.id.order_lable4);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.label4);
			holder.label4.setTextSize(ScreenUtil.scaleHeight(28));
			holder.date4 = (TextView) view.findViewById(R.id.order_date4);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.date4);
			holder.date4.setTextSize(ScreenUtil.scaleHeight(28));
			holder.time4 = (TextView) view.findViewById(R.id.order_time4);
			ViewLayoutUtil.setMarginsDp(0, 0, 15, 0, holder.time4);
			holder.time4.setTextSize(ScreenUtil.scaleHeight(28));
			holder.line7 = view.findViewById(R.id.order_line7);
			ViewLayoutUtil.setMarginsDp(130, 0, 61, 0, holder.line7);
			ViewLayoutUtil.setSizeDp(112, 2, holder.line7);
			holder.detailLayout2 = (LinearLayout) view
					.findViewById(R.id.order_detail_layout2);
			ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, holder.detailLayout2);

			holder.cshopLayout = (LinearLayout) view
					.findViewById(R.id.ll_c_shop);
			ViewLayoutUtil.setMarginsDp(50, Integer.MIN_VALUE, 50,
					Integer.MIN_VALUE, holder.cshopLayout);
			holder.companyLabel = (TextView) view.findViewById(R.id.tv_company);
			holder.companyLabel.setTextSize(ScreenUtil.scaleWidth("36"));

			holder.companyName = (TextView) view
					.findViewById(R.id.tv_company_name);
			holder.companyName.setTextSize(ScreenUtil.scaleWidth("36"));

			ViewLayoutUtil.setMarginsDp(10, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE,
					holder.companyName);
			holder.expressNoLabel = (TextView) view.findViewById(R.id.tv_no);
			holder.expressNoLabel.setTextSize(ScreenUtil.scaleWidth("36"));
			holder.expressNoText = (TextView) view
					.findViewById(R.id.tv_express_no);
			holder.expressNoText.setTextSize(ScreenUtil.scaleWidth("36"));
			ViewLayoutUtil.setMarginsDp(10, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE,
					holder.expressNoText);

			holder.simpleProduct = (LinearLayout) view
					.findViewById(R.id.simple_product);
			holder.productImageLayout1 = (RelativeLayout) view
					.findViewById(R.id.order_product_image1);
			ViewLayoutUtil.setMarginsDp(120, 0, 20, 20,
					holder.productImageLayout1);

			holder.productImage1 = (ImageView) view
					.findViewById(R.id.order_pic1);
			ViewLayoutUtil.setSizeDp(240, 240, holder.productImage1);
			holder.productLayout1 = (LinearLayout) view
					.findViewById(R.id.order_product_layout1);
			ViewLayoutUtil.setMarginsDp(125, 0, 60, 0,
					holder.productLayout1);
			holder.productName1 = (TextView) view
					.findViewById(R.id.order_item_name1);
			holder.productName1.setTextSize(ScreenUtil.scaleHeight(32));
			holder.productPriceLayout1 = (LinearLayout) view
					.findViewById(R.id.order_product_price1);
			ViewLayoutUtil.setMarginsDp(0, 0, 16, 0, holder.productPriceLayout1);
			holder.itemPrice1 = (TextView) view
					.findViewById(R.id.order_item_price1);
			holder.itemPrice1.setTextSize(ScreenUtil.scaleHeight(32));

			holder.itemCount1 = (TextView) view
					.findViewById(R.id.order_item_count1);
			holder.itemCount1.setTextSize(ScreenUtil.scaleHeight(30));

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The item layout and the compact block are also stored under keyed tags on the row view,
		// beside the holder in the untagged slot.
		view.setTag(R.id.tag_selected, holder.itemLayout);
		view.setTag(R.id.tag_huge, holder.simpleProduct);

		// Final so the click listener created below can use the product of this binding.
		final OrderProductDetail tempProduct = products.get(position);
		// The shop name view is looked up and sized on every bind, not once when the holder is
		// made.
		holder.shopName = (TextView) view.findViewById(R.id.tv_shop_name1);
		holder.shopName.setTextSize(ScreenUtil.scaleHeight(30));
		ViewLayoutUtil.setMarginsDp(0, 0, 16, 0, holder.shopName);

		// Both the large and the compact image are loaded from the same picture, with the same
		// placeholder drawable.
		SuningTVEBuyApplication.getInstance().getController()
        .loadImage(tempProduct.getProductPicture(), holder.productImage,
                R.drawable.bg_default_category);
		SuningTVEBuyApplication.getInstance().getController()
        .loadImage(tempProduct.getProductPicture(), holder.productImage1,
                R.drawable.bg_default_category);

		// Only the first row shows the large product block. Rows after it show the compact block.
		// A recycled row that was once hidden is shown again when it binds position 0.
		if (position != 0) {
			holder.itemLayout.setVisibility(View.GONE);
		} else {
			holder.itemLayout.setVisibility(View.VISIBLE);
		}

		holder.productName1.setText(tempProduct.getProductName());
		// The "%s" format only turns the formatted money value into a String before the currency
		// sign is prepended.
		String formatMoneyItemPrice1 = String
				.format("%s", AppUtils2.formatMoney(tempProduct
						.getTotalProduct()));
		holder.itemPrice1.setText(context.getResources().getString(
						R.string.chinese_sign)
						+ formatMoneyItemPrice1);
		holder.itemCount1.setText(" x " + tempProduct.getQuantityInIntValue());

		// An empty C-shop name falls back to a fixed shop name.
		if (!TextUtils.isEmpty(tempProduct.getcShopName()))
			holder.shopName.setText(tempProduct.getcShopName());
		else
			holder.shopName.setText("示例自营");

		// 根据订单状态 显示订单进度
		supplierStatus = products.get(position).getSupplierStatus();
		// An empty supplier code or a supplier flag of "1" selects the self-run timeline that uses
		// order-item logistics. Any other line takes the C-shop branch, which shows express
		// company and number instead.
		if ("".equals(products.get(position).getSupplierCode())
				|| "1".equals(products.get(position).getSupplierSWL())) {
			ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, holder.detailLayout2);
			// These visibilities are set before the status checks, so the cancelled and error
			// cases below can override them.
			holder.detailLayout1.setVisibility(View.VISIBLE);
			holder.cshopLayout.setVisibility(View.INVISIBLE);
			holder.cshopStatus.setVisibility(View.GONE);
			holder.orderStatus.setVisibility(View.GONE);
			holder.companyName.setVisibility(View.INVISIBLE);
			holder.expressNoText.setVisibility(View.INVISIBLE);
			holder.expressNoLabel.setVisibility(View.INVISIBLE);
			holder.expressNoText.setVisibility(View.INVISIBLE);
			// Every bind starts from grey dots and lines, so a recycled row keeps no earlier
			// progress.
			ViewUtils.setBackgroundResource(R.drawable.dot03, holder.dot1, holder.dot2, holder.dot3,
					holder.dot4);
			ViewUtils.setBackgroundResource(R.color.gray_line, holder.line1, holder.line2,
					holder.line3, holder.line4, holder.line5, holder.line6);
			// "SC" marks all four steps and all six lines as reached. "SD" reaches two steps with
			// the third as current, "C" reaches two steps, and the waiting statuses and any
			// unknown status mark only the first step as current.
			if ("SC".equals(supplierStatus)) {
				holder.dot1.setBackgroundResource(R.drawable.dot01);
				holder.dot2.setBackgroundResource(R.drawable.dot01);
				holder.dot3.setBackgroundResource(R.drawable.dot01);
				holder.dot4.setBackgroundResource(R.drawable.dot01);

				holder.line1.setBackgroundResource(R.color.order_money);
				holder.line2.setBackgroundResource(R.color.order_money);
				holder.line3.setBackgroundResource(R.color.order_money);
				holder.line4.setBackgroundResource(R.color.order_money);
				holder.line5.setBackgroundResource(R.color.order_money);
				holder.line6.setBackgroundResource(R.color.order_money);
			} else if ("SD".equals(supplierStatus)) {
				holder.dot1.setBackgroundResource(R.drawable.dot01);
				holder.dot2.setBackgroundResource(R.drawable.dot01);
				holder.dot3.setBackgroundResource(R.drawable.dot02);

				holder.line1.setBackgroundResource(R.color.order_money);
				holder.line2.setBackgroundResource(R.color.order_money);
				holder.line3.setBackgroundResource(R.color.order_money);
				holder.line4.setBackgroundResource(R.color.order_money);
			} else if ("C".equals(supplierStatus)) {
				holder.dot1.setBackgroundResource(R.drawable.dot01);
				holder.dot2.setBackgroundResource(R.drawable.dot01);

				holder.line1.setBackgroundResource(R.color.order_money);
				holder.line2.setBackgroundResource(R.color.order_money);
			} else if ("M".equals(supplierStatus.toUpperCase(Locale
					.getDefault()))
					|| "WD".equals(supplierStatus)
					|| "SOMED".equals(supplierStatus)) {
				holder.dot1.setBackgroundResource(R.drawable.dot02);
			} else if ("r".equals(supplierStatus) || "X".equals(supplierStatus)) {
				holder.orderStatus.setTextSize(ScreenUtil.scaleWidth("30"));
				holder.orderStatus.setTextColor(context.getResources().getColor(
								R.color.province_select));
				holder.orderStatus.setVisibility(View.VISIBLE);
				holder.detailLayout1.setVisibility(View.INVISIBLE);
				holder.orderStatus.setText(context.getResources().getString(
								R.string.cancle_order_dec));

			} else if ("e".equals(supplierStatus)) {
				holder.orderStatus.setTextSize(ScreenUtil.scaleWidth("30"));
				holder.orderStatus.setTextColor(context.getResources().getColor(
								R.color.province_select));
				holder.orderStatus.setVisibility(View.VISIBLE);
				holder.detailLayout1.setVisibility(View.INVISIBLE);
				holder.orderStatus.setText("订单异常");
			} else {
				holder.dot1.setBackgroundResource(R.drawable.dot02);
			}

			// Clearing the layout and its tag before either path stops a task started for this
			// row's previous product from drawing here.
			holder.detailLayout2.removeAllViews();
			holder.detailLayout2.setTag(null);
			List<OrderLogistics> logistics = orderLogisticsMap
					.get(tempProduct.getOrderItemId());
			if (logistics == null) {
				// Only the newest task is kept in logisticsTask. Earlier tasks still run, and each
				// one fills the layout it was given only while that layout is still tagged with it.
				logisticsTask = new OrderLogisticsTask(orderNo,
						tempProduct.getOrderItemId(), holder.detailLayout2,
						view, tempProduct);
				holder.detailLayout2.setTag(logisticsTask);
				logisticsTask.execute();

			} else {
				// Cached path: the row is filled at once and no task is started.
				List<OrderLogistics> recentList = pickRecentLogistics(logistics);
				fillLogisticsFlow(holder.detailLayout2, recentList);

			}
		} else {
			// C-shop path: the timeline is hidden and the express details, logistics list and
			// status text are shown in its place.
			holder.cshopLayout.setVisibility(View.VISIBLE);
			holder.expressNoLabel.setVisibility(View.VISIBLE);
			holder.expressNoText.setVisibility(View.VISIBLE);

			// A negative right margin is applied here, and the other path resets it to zero, so a
			// recycled row never keeps the wrong value.
			ViewLayoutUtil.setMarginsDp(0, 0, -50, 0, holder.detailLayout2);
			holder.detailLayout2.removeAllViews();
			holder.detailLayout2.setTag(null);
			holder.orderStatus.setVisibility(View.GONE);
			holder.cshopStatus.setVisibility(View.VISIBLE);
			holder.detailLayout1.setVisibility(View.INVISIBLE);
			holder.cshopLayout.setVisibility(View.VISIBLE);
			CShopLogistics cshopLogistics = cshopLogisticsMap.get(products
					.get(position).getSupplierCode());
			// A fetch starts only when nothing is cached and no earlier fetch for this supplier
			// failed. The flag lookup relies on the constructor having seeded every product's
			// code.
			if (cshopLogistics == null && !cshopLoadedFlags.get(products.get(position).getSupplierCode())) {
				cshopTask = new CShopLogisticsTask(orderNo, products
						.get(position).getSupplierCode(), holder.detailLayout2,
						holder.cshopStatus, holder.companyName,
						holder.expressNoText, holder.cshopLayout);
				holder.detailLayout2.setTag(cshopTask);
				cshopTask.execute();
			} else if (cshopLogistics != null) {
				List<OrderLogistics> cshopList = limitLogistics(cshopLogistics
						.getDeliveryItemList());
				fillLogisticsFlow(holder.detailLayout2, cshopList);

				holder.companyName.setText(cshopLogistics.getExpressCompany());
				holder.expressNoText.setText(cshopLogistics.getExpressNo());

				// Only the company is copied to the adapter field here; the express number field
				// is left as it was.
				this.expressCompany = cshopLogistics.getExpressCompany();
				if (TextUtils.isEmpty(expressCompany))
					holder.cshopLayout.setVisibility(View.INVISIBLE);
				else
					holder.cshopLayout.setVisibility(View.VISIBLE);

				// An empty trimmed list shows the status text in place of the express block, even
				// though the data was cached.
				if (cshopList == null || cshopList.size() <= 0) {
					showCshopStatus(holder.cshopStatus, holder.cshopLayout);
				} else
					holder.cshopStatus.setText("");
			} else {
				// Reached when an earlier fetch for this supplier failed, so the status text is
				// shown without fetching again.
				showCshopStatus(holder.cshopStatus, holder.cshopLayout);
			}
		}

		// The large block repeats the name, price and quantity shown in the compact block; it is
		// visible only on the first row.
		holder.productName.setText(tempProduct.getProductName());
		String formatMoneyItemPrice = String
				.format("%s", AppUtils2.formatMoney(tempProduct
						.getTotalProduct()));
		holder.itemPrice.setText(context.getResources().getString(
				R.string.chinese_sign)
				+ formatMoneyItemPrice);
		holder.itemCount.setText(" x " + tempProduct.getQuantityInIntValue());

		// 点击商品图片跳转到商品详情界面
		holder.productImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lines whose extended-warranty flag is "1" ignore clicks; others open the product
				// detail screen with the product and its supplier code.
				if (!"1".equals(tempProduct.getExWarrantyFlag())) {
					Intent intent = new Intent(context,
							GoodDetailPdsActivity.class);
					intent.putExtra("good", tempProduct);
					intent.putExtra("shopCode", tempProduct.getSupplierCode());
					context.startActivity(intent);
					// Records a fixed label on the application after the detail screen is started.
					SuningTVEBuyApplication.getInstance()
							.setDeviceId("订单详情");
				}
			}
		});
		return view;
	}

}
