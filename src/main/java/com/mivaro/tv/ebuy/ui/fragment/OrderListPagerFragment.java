/*
 * Shows one four-order slice of the parent OrderListFragment's shared order list in a horizontal
 * list, and turns a clicked order into a confirm-goods request. On each resume refreshPage copies
 * the slice for pageIndex from the parent's list into pageOrders, which the adapter displays. A
 * click stores the order and sends every product of every supplier in it to ConfirmGoodsLoader.
 * The response code picks the next screen. A purchase broadcast sends the request again for the
 * stored order. setParentFragment must be called before onCreateView, which reads the parent's
 * orders.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListData;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListErrorInfos;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListReq;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.model.Order;
import com.mivaro.tv.ebuy.model.OrderProduct;
import com.mivaro.tv.ebuy.model.OrderSupplier;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.OrderListAdapter;
import com.mivaro.tv.ebuy.ui.task.ConfirmGoodsLoader;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityOrderList;
import com.mivaro.tv.ebuy.ui.simplepay.Purchase2DCodeActivity;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseOrderActivity;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseUpdateActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListPagerFragment extends BaseFragment {

	private ActivityOrderList activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (ActivityOrderList) getActivity();
		View view = inflater.inflate(R.layout.pager_order_list, null);
		pageOrders = new ArrayList<Order>();
		orderListView = (HorizontalListView) view.findViewById(R.id.orderList);
		// This is the parent's own list, not a copy made here, so orders appended later show on
		// the next refreshPage.
		allOrders = parentFragment.getOrders();
		ViewLayoutUtil.setMarginsDp(0, 0, 20, 0, orderListView);
		// The adapter is given pageOrders itself, so refreshPage only has to refill that list and
		// notify.
		adapter = new OrderListAdapter(this, pageOrders, activity.messageHandler, activity.getAllPageCount());
		adapter.setOrderClickListener(itemClickListener);// 设置监听器
		orderListView.setAdapter(adapter);
		// Set by createPagerFragment; it picks which slice of four orders this page shows.
		pageIndex = getArguments().getInt("pageNum");
		// Registered on every view creation and unregistered in onDestroy.
		activity.registerReceiver(purchaseReceiver, new IntentFilter("com.mivaro.tv.ebuy.intent.action.purchaseorder.show"));
		return view;
	}

	@Override
	public void onResume() {
		// Refilling on every resume picks up orders the parent appended since the page was built.
		refreshPage();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		if (purchaseReceiver != null) {
			activity.unregisterReceiver(purchaseReceiver);
		}
		super.onDestroy();
	}

	public OrderListFragment getOrderListFragment() {
		return parentFragment;
	};

	public int pageIndex = 0;

	private int pageSize = 4;

	// 某一页的产品

	private List<Order> pageOrders = null;

	// 所有产品

	private List<Order> allOrders = null;

	private HorizontalListView orderListView;
	public OrderListAdapter adapter;

	private SparseBooleanArray selectionStates = new SparseBooleanArray();

	public SparseBooleanArray getSelectionStates() {
		return selectionStates;
	}

	private OrderListAdapter.OnOrderClickListener itemClickListener = new OrderListAdapter.OnOrderClickListener() {

		@Override
		public void onOrderClick(Order order) {
			// Kept so that purchaseReceiver can send the same request again later.
			selectedOrder = order;
			confirmOrder(order);
		}
	};

	private Order selectedOrder;

	public void confirmOrder(Order order) {
		ConfirmGoodsListReq req = new ConfirmGoodsListReq();
		req.setHead(AppUtils2.buildHead());
		req.setCustomerNo(PreferenceStore.getInstance().getCustNum());
		// One entry per product of every non-null supplier; a null order or one with no products
		// sends an empty list.
		List<ConfirmGoodsListCmmInfo> infos = new ArrayList<ConfirmGoodsListCmmInfo>();
		if (order != null) {
			List<OrderSupplier> suppliers = order.getSupplierList();
			if (suppliers != null && suppliers.size() > 0) {
				for (int i = 0; i < suppliers.size(); i++) {
					OrderSupplier supplier = suppliers.get(i);
					if (supplier != null) {
						String supplierCode = supplier.getSupplierCode();
						List<OrderProduct> products = supplier.getItemList();
						if (products != null && products.size() > 0) {
							for (int j = 0; j < products.size(); j++) {
								OrderProduct product = products.get(j);
								if (product != null) {
									String goodsNumber = product.getProductCode();
									String salenum = product.getQuantity();
									ConfirmGoodsListCmmInfo info = new ConfirmGoodsListCmmInfo();
									info.setGoodsNumber(goodsNumber);
									// Quantity is parsed as a float and rounded to a whole number,
									// e.g. "2.0" is sent as "2".
									info.setSaleNum(Math.round(AppUtils2.parseFloatSafe(salenum)) + "");
									info.setShopCode(supplierCode);
									// Every product is sent marked as chosen with "1".
									info.setChoosed("1");
									infos.add(info);
								}
							}
						}
					}
				}
			}
		}
		req.setCmmInfoList(infos);
		RelativeLayout loadView = (RelativeLayout) activity.findViewById(R.id.loadview);

		new ConfirmGoodsLoader().load(activity, loadView, req, new ConfirmGoodsLoader.ConfirmGoodsCallback() {

			@Override
			public void onGoodsListLoaded(ConfirmGoodsListRes res) {
				// A null response is ignored without any message.
				if (res == null) {
					return;
				}

				String ret = res.getRet();
				// Code "0" opens PurchaseOrderActivity with the response, "1001" opens
				// Purchase2DCodeActivity with type 1, and "1003" is checked for the update error
				// below; any other code shows the server message.
				if ("0".equals(ret)) {

					Intent intent = new Intent(activity, PurchaseOrderActivity.class);
					intent.putExtra("confirmGoodsListRes", res);
					activity.startActivity(intent);
				} else if ("1001".equals(ret)) {
					Intent intent = new Intent(activity, Purchase2DCodeActivity.class);
					intent.putExtra("type", 1);
					activity.startActivity(intent);
				} else if ("1003".equals(ret)) {
					ConfirmGoodsListData data = res.getData();
					boolean toUpdate = false;
					if (data != null) {
						List<ConfirmGoodsListErrorInfos> infos = data.getErrorInfos();
						if (infos != null && infos.size() > 0) {
							// Stops at the first error entry with code CSC-22-0001, which opens
							// PurchaseUpdateActivity instead of a toast.
							for (int i = 0, size = infos.size(); i < size; i++) {
								ConfirmGoodsListErrorInfos info = infos.get(i);
								if (info != null && "CSC-22-0001".equals(info.getErrorCode())) {
									toUpdate = true;
									break;
								}
							}
						}
					}

					if (toUpdate) {
						Intent intent = new Intent(activity, PurchaseUpdateActivity.class);
						startActivity(intent);
					} else {
						ToastUtil.showShort(res.getMsg());
					}
				} else {
					ToastUtil.showShort(res.getMsg());
				}
			}
		});

	}

	private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (selectedOrder != null) {
				confirmOrder(selectedOrder);
			}
		}
	};

	public void setParentFragment(OrderListFragment f) {
		parentFragment = f;
	}

	/**
	 * 刷新当前页面的产品
	 */
	public void refreshPage() {
		try {
			pageOrders.clear();
			// Takes orders [pageIndex * 4, min((pageIndex + 1) * 4, size)); e.g. with 10 orders
			// page 1 gets 4-7 and page 2 gets 8-9.
			if (allOrders.size() < (pageIndex + 1) * pageSize) {
				// If pageIndex * 4 is past the end, subList throws and the catch below leaves this
				// page empty.
				pageOrders.addAll(allOrders.subList(pageIndex * pageSize, allOrders.size()));
			} else {

				pageOrders.addAll(allOrders.subList(pageIndex * pageSize, (pageIndex + 1) * pageSize));
			}

			adapter.notifyDataSetChanged();

			Logger.infoWithTag("ORDERLIST", pageIndex + "页,notifyDataSetChanged");
			// Only the page the parent reports as selected takes focus, so a refresh of a
			// neighbouring page does not steal it.
			if (pageIndex == parentFragment.getCurrentPage()) {
				adapter.focusItem();// 重新聚焦某一个按钮
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OrderListFragment parentFragment = null;

}
