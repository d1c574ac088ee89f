/*
 * Loads a customer's orders page by page from ApiService and feeds them to a ViewPager whose pages
 * are OrderListPagerFragment instances, each showing a four-order slice of the one shared orders
 * list. onCreateView sets up the pager and starts InitialLoadTask, which keeps chaining fetches
 * until the list holds enough orders for two pager pages or the server has no more pages. After
 * that, NextPageTask fetches one more server page whenever the user swipes forward. appendOrders
 * merges every fetched page by order id. The fields currentPage, loadedPages, totalPages and
 * loading are shared by both tasks and the page listener, and decide the pager count and arrow
 * visibility. For type "MB_C" the whole list is fetched in one call and cut into pages locally.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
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
import com.mivaro.tv.ebuy.model.AllOrderStatus;
import com.mivaro.tv.ebuy.model.Order;
import com.mivaro.tv.ebuy.model.OrderListBean;
import com.mivaro.tv.ebuy.model.OrderResult;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.OrderListPagerAdapter;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityOrderList;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends BaseFragment {

	private ActivityOrderList activity;

	private ViewPager viewPager;
	private OrderListPagerAdapter pagerAdapter;

	/**
	 * Stays -1 until the first response gives a page count; it bounds how many fetched pages are
	 * appended.
	 */
	private int totalPages = -1;// 总页
	/**
	 * Zero-based index of the selected pager page; it stays -1 until the first result is shown.
	 */
	private int currentPage = -1;// 当前页
	/**
	 * Counts server pages received, so loadedPages + 1 is the page number asked for next.
	 */
	private int loadedPages = 0;// 已经加载的页数
	/**
	 * Used both as the server page size and as the number of orders on one pager page.
	 */
	private int pageSize = 4;

	private ApiService orderService = null;
	/**
	 * Set while a NextPageTask is running or chained, so onPageSelected does not start a second
	 * one.
	 */
	private boolean loading = false;

	/**
	 * The same list instance is handed to every pager page through getOrders, so appended orders
	 * appear there on their next refresh.
	 */
	private List<Order> orders = null;

	/**
	 * Maps order id to its index in orders, letting appendOrders merge an order that comes back on
	 * a later page.
	 */
	private HashMap<String, Integer> orderIndexMap = null;

	private List<com.mivaro.tv.ebuy.model.OrderListBean> orderListBeans = new ArrayList<com.mivaro.tv.ebuy.model.OrderListBean>();

	// 上一页图标
	private ImageView lastPageIcon;
	// 下一页图标
	private ImageView nextPageIcon;
	private InitialLoadTask loadTask;

	private Handler handler;

	/**
	 * Passed to queryOrder as the order type; "MB_C" switches loading to the fetch-all-and-slice
	 * path.
	 */
	private String orderType = "A"; // 订单类型

	private boolean ready = true;

	// 是否为第一次加载
	private boolean firstPage = true;

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Loads the opening server pages and re-executes itself until two pager pages are filled or no
	 * pages remain.
	 */
	private class InitialLoadTask extends AsyncTask {

		private AllOrderStatus orderStatus = null;
		private int totalResults;
		private SuningTVEBuyApplication app;

		@Override
		protected void onPreExecute() {
			activity.showLoading();
			app = SuningTVEBuyApplication.getInstance();
			// Clears the application cache before each initial load, including each chained one.
			app.getCache().clear();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchInitialPage((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object resultObj) {
			handleInitialResult((OrderResult) resultObj);
		}

		protected OrderResult fetchInitialPage(Void... params) {
			OrderResult result = null;
			try {
				result = orderService.queryOrder("all", orderType, loadedPages + 1, pageSize);
				// For "MB_C" one call with page size Integer.MAX_VALUE returns every order, and
				// handleInitialResult slices it into pages of four; other types ask for server
				// page loadedPages + 1.
				if ("MB_C".equals(orderType)) {
					result = orderService.queryOrder("all", orderType, 1, Integer.MAX_VALUE);
				} else {
					result = orderService.queryOrder("all", orderType, loadedPages + 1, pageSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void handleInitialResult(OrderResult result) {
			super.onPostExecute(result);
			activity.hideLoading();// 关闭加载动画

			// A null result shows the network error view with a new InitialLoadTask, hides the
			// next arrow and sends message 1 to the activity's handler.
			if (result == null) {
				activity.showNetworkError(new InitialLoadTask());
				nextPageIcon.setVisibility(View.INVISIBLE);
				activity.messageHandler.sendMessage(handler.obtainMessage(1));
				return;
			}

			if (result != null) {

				// Error 5015 is a lost session: it shows a toast, starts login and finishes the
				// activity, but the rest of this method still runs.
				if ("5015".equalsIgnoreCase(result.getErrorCode())) {
					ToastUtil.showShortRes(R.string.error_session);
					ActivityLauncher.startLoginIfRequired(OrderListFragment.this.getActivity());
					OrderListFragment.this.getActivity().finish();
				}

				if (firstPage) {
					String numberOfPages = result.getNumberOfPages();
					String resultSetSize = result.getResultSetSize();
					if (!AppUtils2.isEmpty(resultSetSize)) {
						totalResults = AppUtils2.parseIntOrZero(resultSetSize);
					}
					if (!AppUtils2.isEmpty(numberOfPages)) {
						totalPages = AppUtils2.parseIntOrZero(numberOfPages);
					}
				}
				List<Order> fetchedOrders = result.getOrderList();

				// Each "MB_C" pass keeps one slice of the full list; e.g. with 10 orders the first
				// pass keeps indices 0-3 and a chained pass keeps 4-7.
				if ("MB_C".equals(orderType) && firstPage) {
					fetchedOrders = firstPageOf(fetchedOrders);
				} else if ("MB_C".equals(orderType) && !firstPage) {
					fetchedOrders = secondPageOf(fetchedOrders);
				}
				if ("MB_C".equals(orderType) && firstPage) {
					int tempOrderListSize = 0;
					if (result.getOrderList() != null) {
						tempOrderListSize = result.getOrderList().size();
					}
					// Page count comes from the full list size, e.g. 10 orders gives
					// countPages(10) = 3.
					totalPages = countPages(tempOrderListSize);
					firstPage = false;
				}
				activity.setAllPageCount(totalPages);// 设置总页数,用于activity中显示"1/4"
				if (fetchedOrders != null && fetchedOrders.size() > 0) {
					// Only a non-empty page is counted, and it is appended only while the count
					// stays within totalPages.
					loadedPages++;
					Logger.infoWithTag("orderList", "缓冲了1：第" + loadedPages + "页");
					if (loadedPages <= totalPages) {
						appendOrders(fetchedOrders);
					}
				} else {
					nextPageIcon.setVisibility(View.INVISIBLE);
					handler.sendMessage(handler.obtainMessage(1));
				}

				// Fewer than two pager pages of orders (8): with at least 5, two pages are shown;
				// otherwise, if the server has more pages, another initial load is chained.
				// Example: 4 orders with totalPages 3 chains a second task, which brings 8 orders
				// and takes the two-page branch.
				if (orders.size() < (pageSize * 2)) {// 小于2页
					if (orders.size() >= 5) {
						currentPage = 0;
						pagerAdapter.updateCount(2);
						activity.setCurrentPage(1);
						nextPageIcon.setVisibility(View.VISIBLE);
					} else if (loadedPages < totalPages) {// 还有另一页
						nextPageIcon.setVisibility(View.VISIBLE);
						loadTask = new InitialLoadTask();
						loadTask.execute(new Void[0]);// 得到第一页的MB数据后,加载第二页的MB数据
					} else {// 只有一页，且订单数不够
						if (orders.size() > 0) {
							currentPage = 0;
							pagerAdapter.updateCount(1);
							activity.setCurrentPage(1);
						} else {
							activity.showEmptyState(new InitialLoadTask());
						}
						nextPageIcon.setVisibility(View.INVISIBLE);
					}
				} else {// 有两页及以上
					currentPage = 0;
					pagerAdapter.updateCount(2);
					activity.setCurrentPage(1);
					nextPageIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Rounds up the number of four-order pages: 0 or less gives 0, 1-3 gives 1, 8 gives 2, 9 gives
	 * 3.
	 */
	private int countPages(int fetchedOrdersSize) {
		if (fetchedOrdersSize <= 0) {
			return 0;
		} else if (fetchedOrdersSize < 4) {
			return 1;
		} else if (fetchedOrdersSize % 4 == 0) {
			return fetchedOrdersSize / 4;
		} else {
			return fetchedOrdersSize / 4 + 1;
		}
	}

	/**
	 * Returns null for a null or empty list, the first four orders when there are more than four,
	 * and otherwise the list it was given.
	 */
	private List<Order> firstPageOf(List<Order> mockData) {
		if (mockData == null || mockData.size() == 0) {
			return null;
		}
		if (mockData.size() > 4) {
			List<Order> tempOrders = new ArrayList<Order>();
			for (int i = 0; i < mockData.size(); i++) {
				if (i < 4) {
					tempOrders.add(mockData.get(i));
				}
			}
			return tempOrders;
		} else {
			return mockData;
		}
	}

	/**
	 * Returns the orders at indices 4 to 7, or up to the end of a shorter list; five or fewer
	 * orders give an empty or one-item list.
	 */
	private List<Order> secondPageOf(List<Order> mockData) {
		if (mockData.size() < 8) {
			List<Order> tempOrders = new ArrayList<Order>();
			for (int i = 4; i < mockData.size(); i++) {
				if (i < mockData.size()) {
					tempOrders.add(mockData.get(i));
				}
			}
			return tempOrders;
		} else {
			List<Order> tempOrders = new ArrayList<Order>();
			for (int i = 4; i < mockData.size(); i++) {
				if (i < 8) {
					tempOrders.add(mockData.get(i));
				}
			}
			return tempOrders;
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 开启异步任务，载入水平滑动中的下一页
	 */
	private class NextPageTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			activity.showLoading();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPage((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object resultObj) {
			handlePageResult((OrderResult) resultObj);
		}

		/**
		 * Asks for server page loadedPages + 1 with the shared order type; failures yield null.
		 */
		protected OrderResult fetchPage(Void... params) {
			OrderResult result = null;
			try {
				String currentPageType = "all";
				result = orderService.queryOrder(currentPageType, orderType, loadedPages + 1, pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void handlePageResult(OrderResult result) {
			super.onPostExecute(result);
			// loading is cleared here so that onPageSelected can start the next fetch, unless
			// another task is chained below.
			loading = false;
			if (result != null) {

				if ("5015".equalsIgnoreCase(result.getErrorCode())) {
					ToastUtil.showShortRes(R.string.error_session);
					ActivityLauncher.startLoginIfRequired(OrderListFragment.this.getActivity());
					OrderListFragment.this.getActivity().finish();
				}
				List<Order> fetchedOrders = result.getOrderList();
				// Unlike the initial load, a non-null but empty list still advances loadedPages.
				if (fetchedOrders != null) {
					loadedPages++;
					Logger.infoWithTag("orderList", "缓冲了2：第" + loadedPages + "页");
					if (loadedPages <= totalPages) {
						appendOrders(fetchedOrders);
					}
				}
				// Needs orders through the page after the current one, (currentPage + 2) * 4; e.g.
				// on page 1 with 10 orders it chains another fetch if pages remain, otherwise 10 >
				// 8 still calls updateCount(1).
				if (orders.size() < (currentPage + 2) * pageSize) {
					if (loadedPages < totalPages) {// 开启异步任务加载下一页
						Logger.infoWithTag("orderList", "准备下载数据：第" + (loadedPages + 1) + "页");
						// loading is set again here so the chained task keeps onPageSelected from
						// starting another fetch.
						loading = true;
						new NextPageTask().execute(new Void[0]);
					} else if (orders.size() > (currentPage + 1) * pageSize) {
						pagerAdapter.updateCount(1);
					}
				} else {
					pagerAdapter.updateCount(1);
				}
			} else {
				activity.showEmptyState(new InitialLoadTask());
				nextPageIcon.setVisibility(View.INVISIBLE);
			}
			activity.hideLoading();
			// Number of pager pages, rounded up, e.g. 10 orders gives 3; it decides which arrows
			// show.
			int setCurrentPagesize = orders.size() / pageSize;
			if (orders.size() % pageSize != 0) {
				setCurrentPagesize = orders.size() / pageSize + 1;
			}
			// The first page hides the previous arrow and shows next only after more than one
			// server page has arrived; the last page hides next.
			if (currentPage == 0) {
				lastPageIcon.setVisibility(View.GONE);
				if (loadedPages <= 1) {
					nextPageIcon.setVisibility(View.GONE);
				} else {
					nextPageIcon.setVisibility(View.VISIBLE);
				}
			} else if (currentPage > 0 && currentPage < setCurrentPagesize - 1) {
				lastPageIcon.setVisibility(View.VISIBLE);
				nextPageIcon.setVisibility(View.VISIBLE);
			} else if (currentPage == setCurrentPagesize - 1) {
				lastPageIcon.setVisibility(View.VISIBLE);
				nextPageIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 向fragment中缓存额外加载的订单数据
	 * 
	 * @param fetchedOrders
	 */
	public synchronized void appendOrders(List<Order> fetchedOrders) {
		// Synchronized because both task kinds append into orders and orderIndexMap. Example:
		// order X at index 2 that appears again on a later page gets the new supplier list added
		// to orders[2], and orders does not grow.
		for (int i = 0; i < fetchedOrders.size(); i++) {
			Order newOrder = fetchedOrders.get(i);
			if (orderIndexMap.get(newOrder.getOrderId()) == null) {
				orders.add(newOrder);
				orderIndexMap.put(newOrder.getOrderId(), orders.size() - 1);
			} else {
				int targetIndex = orderIndexMap.get(newOrder.getOrderId());
				Order targetOrder = orders.get(targetIndex);
				targetOrder.getSupplierList().addAll(newOrder.getSupplierList());
			}
		}
	}

	public List<Order> getOrders() {
		return orders;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = (ActivityOrderList) getActivity();
		// The activity's message handler is the one the initial load posts message 1 to.
		handler = activity.messageHandler;
		orderService = ((SuningTVEBuyApplication) activity.getApplication()).getDataManager();
		View view = inflater.inflate(R.layout.fragment_orderlist, null);// 加载这个fragment的布局

		viewPager = (ViewPager) view.findViewById(R.id.orderPagerLayout);// 得到控件viewPager
		orders = new ArrayList<Order>();
		orderIndexMap = new HashMap<String, Integer>();

		pagerAdapter = new OrderListPagerAdapter(this, activity.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setFadingEdgeLength(0);
		viewPager.setFocusable(false);
		viewPager.setFocusableInTouchMode(false);
		layoutViewMargins(120, 0, 0, 0, viewPager);

		lastPageIcon = (ImageView) view.findViewById(R.id.last_page_icon);
		nextPageIcon = (ImageView) view.findViewById(R.id.nexp_page_icon);
		layoutViewMargins(0, 40, 0, 0, nextPageIcon);
		layoutViewMargins(40, 0, 0, 0, lastPageIcon);
		layoutViewWithPadding(0, 0, 0, 120, nextPageIcon);
		layoutViewWithPadding(0, 0, 0, 120, lastPageIcon);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only a forward swipe triggers a fetch; swiping back just updates the page number
				// and arrows.
				boolean dirtyUp = currentPage < position;
				currentPage = position;
				// The bound totalPages + 1 lets one fetch run even when loadedPages equals
				// totalPages; handlePageResult counts that page but does not append it.
				if (dirtyUp && loadedPages < (totalPages + 1) && !loading) {
					loading = true;
					new NextPageTask().execute(new Void[0]);
				}
				// The activity shows pages one-based, hence currentPage + 1.
				activity.setCurrentPage(currentPage + 1);
				int setCurrentPagesize = orders.size() / pageSize;
				if (orders.size() % pageSize != 0) {
					setCurrentPagesize = orders.size() / pageSize + 1;
				}
				if (currentPage == 0) {
					lastPageIcon.setVisibility(View.GONE);

					if (loadedPages <= 1) {
						nextPageIcon.setVisibility(View.GONE);
					} else {
						nextPageIcon.setVisibility(View.VISIBLE);
					}
				} else if (currentPage > 0 && currentPage < setCurrentPagesize - 1) {
					lastPageIcon.setVisibility(View.VISIBLE);
					nextPageIcon.setVisibility(View.VISIBLE);
				} else if (currentPage == setCurrentPagesize - 1) {
					lastPageIcon.setVisibility(View.VISIBLE);
					nextPageIcon.setVisibility(View.GONE);
				}
			}
		});

		loadTask = new InitialLoadTask();
		loadTask.execute(new Void[0]);
		return view;
	}

	/**
	 * Builds the pager page for index i, passing the index as "pageNum" and this fragment as the
	 * parent it reads orders from.
	 */
	public OrderListPagerFragment createPagerFragment(int i) {
		Bundle arguments = new Bundle();
		arguments.putInt("pageNum", i);
		OrderListPagerFragment orderListPager = new OrderListPagerFragment();
		orderListPager.setParentFragment(this);
		orderListPager.setArguments(arguments);
		Logger.infoWithTag("mOrderListPager", "" + orderListPager);
		return orderListPager;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
