/*
 * Shows the user's lottery orders as a paged list inside the order-list activity, loading each
 * page on a background task when the scroll helper asks for more. onCreateView builds the list,
 * both order adapters and a load-more helper with page size 5, then makes the helper the list's
 * scroll listener. Each onLoadMore starts a new OrderLoadTask, which requests orders with the
 * helper's pending count, its page size and chaseMode. The task parses the JSON reply, stores the
 * server date on the application, then appends rows, sends the user to login, or shows an empty or
 * network-error state.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.OrderListModel;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.ChaseNoOrderAdapter;
import com.mivaro.tv.ebuy.ui.adapter.PurchasingOrderAdapter;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityOrderList;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.focus.ListLoadMoreHelper;

import org.json.JSONObject;

/**
 * 福彩列表
 */
public class LotteryFragment extends BaseFragment {

	private ChaseNoOrderAdapter chaseAdapter;
	private PurchasingOrderAdapter purchaseAdapter;

	public ListView lotteryListView;
	private ListLoadMoreHelper listPager;

	private ActivityOrderList orderActivity;
	private Handler handler;
	private boolean chaseMode = true;
	private int loadCount = 0;
	private OrderLoadTask loadTask;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be an ActivityOrderList; its loading overlay and message handler are
		// shared with this fragment.
		orderActivity = (ActivityOrderList) getActivity();
		orderActivity.showLoading();
		handler = orderActivity.messageHandler;

		View lotteryLayout = inflater.inflate(R.layout.activity_lottery_order,
				null);

		lotteryListView = (ListView) lotteryLayout.findViewById(R.id.lv_lottery);
		// Keeps focus on whole rows rather than on focusable children inside them.
		lotteryListView.setItemsCanFocus(false);
		
		// adapters
		chaseAdapter = new ChaseNoOrderAdapter(getActivity());
		purchaseAdapter = new PurchasingOrderAdapter(getActivity());

		// load-more helper for the list
		listPager = new ListLoadMoreHelper(getActivity(), lotteryListView);
		// This page size is the same 5 used to place the selection after each load.
		listPager.setPageSize(5);
		listPager.hideFooter();

		lotteryListView.setAdapter(purchaseAdapter);

		setupScrollLoading();

		return lotteryLayout;
	}

	public void setupScrollLoading() {
		listPager.setListener(new ListLoadMoreHelper.LoadListener() {
			
			@Override
			public void onPageChanged(int page) {
				
			}
			
			@Override
			public void onLoadMore() {
				// A fresh task is needed for every load because an AsyncTask instance can be
				// executed only once.
				loadTask = new OrderLoadTask();
				loadTask.execute();
			}
		});	
		lotteryListView.setOnScrollListener(listPager);
	}

	private class OrderLoadTask extends AsyncTask<Void, Void, String> {
		private ApiService orderService = null;

		@Override
		protected String doInBackground(Void... params) {
			return requestOrders(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, so the overlay is shown and the data
			// manager is fetched before doInBackground uses orderService.
			orderActivity.showLoading();

			orderService = ((SuningTVEBuyApplication) getActivity().getApplication())
					.getDataManager();
		}

		private String requestOrders(final Void... params) {
			String message = "";
			// On any exception, message stays an empty string, which is non-null and so reaches
			// the parse branch of handleResult rather than the network-error branch.
			try {
				message = orderService.requestLotteryOrders(listPager.getPendingCount(), listPager
						.getPageSize(), chaseMode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Counts every request, whether or not it succeeded; after the second load, (2 - 1) *
			// 5 = 5 selects the first row of the second page.
			loadCount++;
			return message;
		}

		@Override
		protected void onPostExecute(final String result) {
			handleResult(result);
		}

		private void handleResult(final String result) {
			super.onPostExecute(result);
			orderActivity.hideLoading();
			if (result != null) {
				LogUtil.infoWithTag("OrderListModel", result + "");
				OrderListModel orderList = null;
				try {
					OrderListModel builder;
					// chaseMode chooses both the model's order type here and which adapter gets
					// the rows below.
					if (chaseMode) {
						builder = new OrderListModel(
								OrderListModel.OrderType.CHASE_ORDER);
					} else {
						builder = new OrderListModel(
								OrderListModel.OrderType.PURCHASE_ORDER);
					}
					orderList = builder.builder(result);
					// 获取响应码
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("@desc"))
						orderList.setDesc(jsonObject.getString("@desc"));
					if (jsonObject.has("@code"))
						orderList.setCode(jsonObject.getString("@code"));
					// The server date is stored on the application twice, as given and as a parsed
					// last-update time.
					if (jsonObject.has("@date")) {
						orderList.setDate(jsonObject.getString("@date"));
						// 和当前时间差
						SuningTVEBuyApplication.getInstance()
								.setChannelCode(orderList.getDate());
						SuningTVEBuyApplication.getInstance()
								.setLastUpdate(
										AppUtils2.parseDateTime(orderList
												.getDate()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Code "4" shows the session error, starts login if required and closes the
				// activity; the early return skips hiding the list.
				if ("4".equals(orderList.getCode())) {
					ToastUtil.showShortRes(R.string.error_session);
					ActivityLauncher.startLoginIfRequired(getActivity());
					getActivity().finish();
					return;
				}

				if ("0".equals(orderList.getCode())) {
					if (orderList.getOrderList().size() > 0) {
						// The server's page count becomes the helper's limit before the row count
						// is reported, so the helper knows when to stop asking for more.
						listPager.setLimit(orderList.getPageNum());
						listPager.onLoadFinished(orderList.getOrderList()
								.size());
						if (chaseMode) {
							chaseAdapter.appendOrders(orderList
									.getOrderList());
							chaseAdapter.notifyDataSetChanged();
						} else {
							purchaseAdapter.appendOrders(orderList
									.getOrderList());
							purchaseAdapter.notifyDataSetChanged();
						}

						// Focus and selection move to the newly loaded rows; returning here keeps
						// the list visible and sends no handler message.
						lotteryListView.requestFocus();
						lotteryListView.setSelection((loadCount - 1) * 5);
						return;

					} else {
						// Each error state gets a new task so that a retry can run it.
						orderActivity.showEmptyState(new OrderLoadTask());
					}
				} else if ("2000".equals(orderList.getCode())) {
					// 暂无数据
					orderActivity.showEmptyState(new OrderLoadTask());
				} else {
					// Any other code leaves the list as it is.
					return;
				}
			} else {
				orderActivity.showNetworkError(new OrderLoadTask());
			}

			// Reached only for an empty "0" reply, code "2000" or a null result: the list is
			// hidden and message 1 goes to the host's handler.
			lotteryListView.setVisibility(View.INVISIBLE);
			handler.sendMessage(handler.obtainMessage(1));
		}
	}
}
