/*
 * Loads the orders of one type and pages them through a ViewPager. onCreate casts the host to
 * NewOrderListActivity and takes its handler and API service, so the fragment only works inside
 * that activity. onCreateView builds the pager and arrow icons, then starts OrderListTask. The
 * task flattens every order's supplier entries into one list, stamps each entry with its order's
 * id and update time, splits the list into pages of four, and hands both to the adapter. An empty
 * or failed result shows the activity's empty or error view and sends message 1.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.NewOrder;
import com.mivaro.tv.ebuy.model.NewOrderRes;
import com.mivaro.tv.ebuy.model.NewOrderSupplier;
import com.mivaro.tv.ebuy.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 	【我的云购订单】
 */
public class NewOrderListFragment extends BaseFragment {

	private NewOrderListActivity activity;

	private OrderPagerAdapter adapter;

	/**
	 * Static, so it is shared by every instance. It is set on page selection and reset to 0 by the
	 * activity's tab clicks.
	 */
	public static int currentPage = 0;

	/**
	 * Number of four-entry pages. It is at least 1 once data is loaded, and onPageSelected reads
	 * it to decide which arrows to show.
	 */
	private int pageCount;
	private ViewPager pager;

	private ImageView lastPageIcon;
	private ImageView nextPageIcon;

	private Handler handler;

	private ApiService orderService = null;
	
	/**
	 * Read when OrderListTask runs, so setOrderType has to be called before the fragment's view is
	 * created.
	 */
	private String orderType = "all";

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (NewOrderListActivity) getActivity();
		this.handler = activity.messageHandler;
		orderService = ((SuningTVEBuyApplication) activity.getApplication()).getDataManager();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_order_list, null);
		adapter = new OrderPagerAdapter(activity.getSupportFragmentManager());
		pager = (ViewPager) view.findViewById(R.id.orderPagerLayout);
		// ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept.
		pager.setOffscreenPageLimit(0);
		pager.setFadingEdgeLength(0);
		pager.setFocusable(false);
		pager.setFocusableInTouchMode(false);
		layoutViewMargins(120, 0, 0, 0, pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Example with pageCount 3: page 0 shows only the next arrow, page 2 only the
				// previous arrow, and page 1 both. With pageCount 1, page 0 hides both arrows.
				currentPage = position;
				if (position == 0) {// 第一页
					lastPageIcon.setVisibility(View.GONE);
					if (pageCount == 1) {
						nextPageIcon.setVisibility(View.GONE);
					} else {
						nextPageIcon.setVisibility(View.VISIBLE);
					}
				} else if (position == pageCount - 1) {// 最后一页
					lastPageIcon.setVisibility(View.VISIBLE);
					nextPageIcon.setVisibility(View.GONE);
				} else {
					lastPageIcon.setVisibility(View.VISIBLE);
					nextPageIcon.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		lastPageIcon = (ImageView) view.findViewById(R.id.last_page_icon);
		layoutViewMargins(40, 0, 0, 0, lastPageIcon);
		layoutViewWithPadding(0, 0, 0, 120, lastPageIcon);

		nextPageIcon = (ImageView) view.findViewById(R.id.nexp_page_icon);
		layoutViewMargins(0, 40, 0, 0, nextPageIcon);
		layoutViewWithPadding(0, 0, 0, 120, nextPageIcon);

		new OrderListTask().execute();

		return view;
	}

	private class OrderListTask extends AsyncTask<Void, Void, NewOrderRes> {

		@Override
		protected NewOrderRes doInBackground(Void... params) {
			return this.loadOrders(params);
		}

		protected NewOrderRes loadOrders(Void... arg0) {
			try {
				// Any exception is printed and turned into null, which onOrdersLoaded treats as a
				// network error.
				return orderService.createNewOrder(orderType, 1, 20);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(NewOrderRes res) {
			this.onOrdersLoaded(res);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showLoading();
		}

		protected void onOrdersLoaded(NewOrderRes res) {
			super.onPostExecute(res);
			activity.hideLoading();
			if (res != null) {
				List<NewOrder> orderList = res.getOrderList();
				if (orderList != null && orderList.size() > 0) {
					// 将订单列表解析成子订单列表
					List<NewOrderSupplier> newOrderSuppliers = new ArrayList<NewOrderSupplier>();

					// Null orders and orders with no supplier list are skipped. Every remaining
					// supplier entry takes its parent order's id and last update time.
					for (int i = 0; i < orderList.size(); i++) {
						NewOrder newOrder = orderList.get(i);
						if (newOrder == null) {
							continue;
						}
						List<NewOrderSupplier> supplierList = newOrder.getSupplierList();
						if (supplierList == null) {
							continue;
						}
						for (int j = 0; j < supplierList.size(); j++) {
							NewOrderSupplier orderSupplier = supplierList.get(j);
							orderSupplier.setOrderId(newOrder.getOrderId());
							orderSupplier.setLastUpdate(newOrder.getLastUpdate());
							newOrderSuppliers.add(orderSupplier);
						}
					}
					// 解析数据完成

					pageCount = newOrderSuppliers.size();
					// Example: 4 entries give 1 page, and 9 entries give 9/4 + 1 = 3 pages. Orders
					// that yield no supplier entries at all still give 1 page, with an empty list.
					if (pageCount <= 4) { // 只有一页
						lastPageIcon.setVisibility(View.GONE);
						nextPageIcon.setVisibility(View.GONE);

						pageCount = 1;
					} else {
						lastPageIcon.setVisibility(View.GONE); // 默认上一页不显示
						nextPageIcon.setVisibility(View.VISIBLE); // 默认下一页是显示的
						// 每页4个
						if (pageCount % 4 == 0) {
							pageCount = pageCount / 4;
						} else {
							pageCount = pageCount / 4 + 1;
						}
					}
					adapter.setData(newOrderSuppliers, pageCount);
					adapter.notifyDataSetChanged();
					// Returning here skips the handler message, so a loaded list leaves the tab
					// key listeners as they were.
					return;
				} else {
					activity.showEmptyState(new OrderListTask());
				}
			} else {
				activity.showErrorState(new OrderListTask());
			}
			// Reached only after the empty or error view is shown. handler is the activity's
			// messageHandler, so message 1 blocks the down key on the current tab and refocuses
			// it.
			activity.messageHandler.sendMessage(handler.obtainMessage(1));
		}
	}
}
