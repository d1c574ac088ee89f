/*
 * Shows the logged-in customer's collected stores in a paged TV pager, four stores to a page. The
 * first request asks the data manager for eight stores and turns them into one or two
 * StoreChildFragment pages. Later pages are fetched four at a time when the user reaches the last
 * loaded page, and reloadPage trims and rebuilds the tail after a store is removed. Every page
 * gets the same growing stores list plus its own 1-based PageIndex, while the tasks and the page
 * listener share totalPages, currentPage, prefetchPage and firstLoad. onCreateView must bind views
 * and set up the adapter before the first load starts.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.model.Stores;
import com.mivaro.tv.ebuy.model.StoresResult;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.StoreChildPagerAdapter;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.TVViewPager;

import java.util.ArrayList;
import java.util.List;

public class CollectStoresFragment extends BaseFragment {
	/**
	 * Server pages are 1-based, so the first request starts at page 1.
	 */
	private int startPage = 1;
	/**
	 * Eight stores fill two pager pages of four; prefetches ask for half of this.
	 */
	private int pageSize = 8;
	private RelativeLayout rootLayout;
	private RelativeLayout contentLayout;
	private LoadingView loading;
	public TVViewPager viewPager;
	private Context context;
	public List<Stores> stores;
	private InitialLoadTask initialTask;
	public StoreChildPagerAdapter adapter;
	private OnStoresFocusListener callback;
	/**
	 * Kept in step with the server total so reloadPage can recount the pages after a removal.
	 */
	private int totalStores;
	private int totalPages = 0;
	private String custNum;
	/**
	 * Pager index of the last selected page, compared with the new one to decide which grid cell
	 * gets focus.
	 */
	private int currentPage = 0;
	private ImageView lastPageIcon;
	private ImageView nextPageIcon;

	private TextView pageSizeText;
	private TextView pageLineText;
	private TextView totalPageText;
	private TextView toastText;
	private LinearLayout pageLayout;
	/**
	 * True until the first response is handled; only that response sets the totals and may hide
	 * the content.
	 */
	private boolean firstLoad = true;
	/**
	 * Server page of a pending prefetch, or 0 when none is pending; this stops the same page from
	 * being requested twice.
	 */
	private int prefetchPage = 0;

	/**
	 * Must be implemented by the host activity. focusTab(2) is called when there is nothing to
	 * show, and disableTabFocusAgain is called before a reload.
	 */
	public interface OnStoresFocusListener {
		void focusTab(int index);
		
		void disableTabFocusAgain();
	}

	// four stores per page
	private int countPages(int count) {
		// Rounds up: 9 stores give 9/4 = 2 plus 1, so 3 pages; 8 stores give exactly 2; zero or a
		// negative count gives 0.
		if (count > 0) {
			if (count % 4 == 0) {
				return count / 4;
			} else {
				return count / 4 + 1;
			}
		} else {
			return 0;
		}
	}

	/**
	 * The flag only picks the message: true shows the network-exception text and false the
	 * no-collected-stores text. Callers pass true when no network is connected. Retry is hidden in
	 * both cases.
	 */
	private void showLoadState(final AsyncTask<Void, Void, ?> asyncTask,
			boolean isNetAvailable) {
		loading.setHideRetry(true);
		loading.setBackgroundColorRes(R.color.transparent);
		if (isNetAvailable) {
			loading.showError(context.getResources().getString(
					R.string.network_exception), R.drawable.suning_logo_error,
					context, asyncTask);
		} else {
			loading.showError(context.getResources().getString(
					R.string.no_collect_stores),
					R.drawable.suning_logo_collect, context, asyncTask);
		}
	}

	/**
	 * Appends in server order without checking for duplicates; every pager page indexes into this
	 * one list.
	 */
	private void addStores(List<Stores> storesList) {
		for (int i = 0; i < storesList.size(); i++) {
			stores.add(storesList.get(i));
		}
	}

	/**
	 * When nobody is logged in, custNum is read from a new empty LoginResult instead of failing on
	 * null.
	 */
	private void loadCustNum() {
		LoginResult loginResult = SuningTVEBuyApplication.getInstance()
				.getLoginResult();
		if (loginResult == null) {
			loginResult = new LoginResult();
		}
		custNum = loginResult.getCustNum();
	}

	/**
	 * pos is a 0-based pager index. With totalPages 3, pos 0 shows only next, pos 1 shows both and
	 * pos 2 shows only previous; a single page hides both. With totalPages 0 no branch matches and
	 * the icons keep their state.
	 */
	private void updateArrows(int pos) {
		if (pos == 0 && totalPages > 1) {
			nextPageIcon.setVisibility(View.VISIBLE);
			lastPageIcon.setVisibility(View.INVISIBLE);
		} else if (pos == 0 && totalPages == 1) {
			nextPageIcon.setVisibility(View.INVISIBLE);
			lastPageIcon.setVisibility(View.INVISIBLE);
		} else if (pos > 0 && pos < totalPages - 1) {
			nextPageIcon.setVisibility(View.VISIBLE);
			lastPageIcon.setVisibility(View.VISIBLE);
		} else if (pos == totalPages - 1) {
			lastPageIcon.setVisibility(View.VISIBLE);
			nextPageIcon.setVisibility(View.INVISIBLE);
		}

	}

	private void bindViews(View view) {
		rootLayout = (RelativeLayout) view.findViewById(R.id.root);
		contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
		// LoadingView needs context, so context must be set before this runs.
		loading = new LoadingView(context, rootLayout);
		viewPager = (TVViewPager) view.findViewById(R.id.viewpager);
		lastPageIcon = (ImageView) view.findViewById(R.id.last_page_icon);
		nextPageIcon = (ImageView) view.findViewById(R.id.next_page_icon);
		pageLayout = (LinearLayout) view.findViewById(R.id.ll_page_layout);
		pageSizeText = (TextView) view.findViewById(R.id.tv_page_size);
		pageLineText = (TextView) view.findViewById(R.id.tv_page_line);
		totalPageText = (TextView) view.findViewById(R.id.tv_total_page);
		toastText = (TextView) view.findViewById(R.id.tv_toast);
	}

	private void scaleTexts() {
		layoutViewMargins(100, Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, viewPager);
		layoutViewWithPadding(0, 250, 0, 0, viewPager);
		layoutViewMargins(40, Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, lastPageIcon);
		layoutViewMargins(Integer.MIN_VALUE, 40, Integer.MIN_VALUE,
				Integer.MIN_VALUE, nextPageIcon);
		toastText.setTextSize(ScreenUtil.scaleWidth("28"));
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, 80, toastText);

		layoutViewMargins(Integer.MIN_VALUE, 50, 130, Integer.MIN_VALUE,
				pageLayout);
		pageSizeText.setTextSize(ScreenUtil.scaleWidth("34"));
		pageLineText.setTextSize(ScreenUtil.scaleWidth("34"));
		totalPageText.setTextSize(ScreenUtil.scaleWidth("34"));
	}

	/**
	 * Creates the list and adapter that the load tasks append to, so this has to run before
	 * startInitialLoad.
	 */
	private void setupPager() {
		stores = new ArrayList<Stores>();
		adapter = new StoreChildPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	private void startInitialLoad() {
		initialTask = new InitialLoadTask(startPage, pageSize);
		initialTask.execute();
	}

	private class PageChangeListener implements
			TVViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int page) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Updates the arrows, moves focus into the entered page and prefetches once the last
		 * loaded page is reached.
		 */
		@Override
		public void onPageSelected(int pos) {
			Logger.debugWithTag("CollectStoresFragment", "position : " + pos);
			updateArrows(pos);
			adapter.setNeedsRefresh(false);
			List<StoreChildFragment> fragments = adapter.getFragments();

			int oldPage = currentPage;

			try {
				// Throws when the page is not yet in the list or its grid is not built; the catch
				// below only logs it. Going back lands on cell 3, the last of four, and going
				// forward lands on cell 0.
				StoreChildFragment child = fragments.get(pos);

				// 定位到弹出页面的焦点
				if (pos < oldPage) {
					focusGridItem(child.storesGrid, 3);
				} else {
					focusGridItem(child.storesGrid, 0);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
			currentPage = pos;
			// Prefetches only from the last loaded page, only when it isn't the final page, and
			// only if that request isn't already pending. Example: after the first load pages 0
			// and 1 exist. Selecting page 1 with totalPages 5 asks for server page 3 with 4
			// stores, i.e. stores 9 to 12, which become pager page 2.
			if (fragments.size() == pos + 1 && pos != totalPages - 1
					&& prefetchPage != pos + 2) {
				prefetchPage = pos + 2;
				new InitialLoadTask(pos + 2, pageSize / 2).execute();

			}
			// The page counter is 1-based.
			pageSizeText.setText(String.valueOf(pos + 1));
		}

	}

	/**
	 * Used both for the first eight-store load and for four-store prefetches; page is the server
	 * page number.
	 */
	private class InitialLoadTask extends
			AsyncTask<Void, Void, StoresResult> {
		private int page;
		private int pageSize;

		public InitialLoadTask(int page, int pageSize) {
			super();
			this.page = page;
			this.pageSize = pageSize;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.showLoading();
		}

		@Override
		protected StoresResult doInBackground(Void... params) {
			// Any failure returns null, which onPostExecute treats like an empty result.
			try {
				return SuningTVEBuyApplication
						.getInstance()
						.getDataManager()
						.getCollectStores(custNum, String.valueOf(page),
								String.valueOf(pageSize));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(StoresResult result) {
			super.onPostExecute(result);
			loading.hideLoading();
			// Clearing the marker lets the same page be prefetched again if this response failed
			// or was empty.
			if (page == prefetchPage) {
				prefetchPage = 0;
			}
			if (result != null && result.getmStoresList().size() > 0) {
				// Totals come only from the first non-empty response; later responses reuse them.
				if (firstLoad) {
					totalPages = countPages(Integer.valueOf(result.getTotal()));
					totalStores = Integer.parseInt(result.getTotal());
					pageSizeText.setText("1");
					firstLoad = false;
				}
				totalPageText.setText(String.valueOf(totalPages));

				List<Stores> subStores = result.getmStoresList();
				addStores(result.getmStoresList());
				StoreChildFragment childFragment = new StoreChildFragment();
				childFragment.setDependencies(context,
						CollectStoresFragment.this);
				Bundle bundle = new Bundle();
				// Each child receives the whole shared stores list, not just its slice, and finds
				// its own page through PageIndex.
				bundle.putParcelableArrayList("StoresList",
						(ArrayList<Stores>) stores);
				bundle.putInt("PageIndex", page * 2 - 1);
				// The bundle keeps this value: 1 for the first request and the server page
				// otherwise. For example, page 3 gives PageIndex 3, one four-store page per server
				// page.
				bundle.putInt("PageIndex", page == 1 ? page * 2 - 1 : page);
				childFragment.setArguments(bundle);
				adapter.getFragments().add(childFragment);
				adapter.notifyDataSetChanged();
				if (page == 1) {
					updateArrows(0);
				}
				// More than four stores only comes from the eight-store first request; the second
				// four go to PageIndex page*2 = 2.
				if (subStores.size() > 4) {
					StoreChildFragment secondFragment = new StoreChildFragment();
					secondFragment.setDependencies(getActivity(),
							CollectStoresFragment.this);
					Bundle secondBundle = new Bundle();
					secondBundle.putParcelableArrayList("StoresList",
							(ArrayList<Stores>) stores);
					secondBundle.putInt("PageIndex", page * 2);
					secondFragment.setArguments(secondBundle);
					adapter.getFragments().add(secondFragment);
					adapter.notifyDataSetChanged();
				}
			} else if (page == 1) {
				// Empty or failed results are handled only for the first request; an empty
				// prefetch leaves the pager as it is.
				if (AppUtils2.isNetworkConnected(context)) {
					// 网络正常，没有收藏卖场信息
					showLoadState(initialTask, false);
				} else {
					// 网络异常
					showLoadState(initialTask, true);
				}
				pageLayout.setVisibility(View.INVISIBLE);
				toastText.setVisibility(View.INVISIBLE);
				// Only on the first load is the content hidden and the host asked to focus tab 2.
				if (firstLoad) {
					// 收藏卖场页面没数据：弹出无数据页面
					contentLayout.setVisibility(View.INVISIBLE);
					callback.focusTab(2);
					firstLoad = false;
				}
			}
		}
	}

	/**
	 * Rebuilds pages after reloadPage. With scrolling set, it chains one load of the next page;
	 * that load does not chain again, so at most two pages are rebuilt and prefetching supplies
	 * the rest.
	 */
	private class PageLoadTask extends AsyncTask<Void, Void, StoresResult> {
		private int page;
		private int pageSize;
		private boolean scrolling;
		private int target;

		public PageLoadTask(int page, int pageSize, boolean scrolling, int target) {
			super();
			this.page = page;
			this.pageSize = pageSize;
			this.scrolling = scrolling;
			this.target = target;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.showLoading();
		}

		@Override
		protected StoresResult doInBackground(Void... params) {
			try {
				return SuningTVEBuyApplication
						.getInstance()
						.getDataManager()
						.getCollectStores(custNum, String.valueOf(page),
								String.valueOf(pageSize));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(StoresResult result) {
			super.onPostExecute(result);
			loading.hideLoading();
			if (result != null && result.getmStoresList().size() > 0) {
				List<Stores> subStores = result.getmStoresList();
				addStores(result.getmStoresList());
				StoreChildFragment childFragment = new StoreChildFragment();
				childFragment.setDependencies(context,
						CollectStoresFragment.this);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("StoresList",
						(ArrayList<Stores>) stores);
				bundle.putInt("PageIndex", page);
				childFragment.setArguments(bundle);
				adapter.getFragments().add(childFragment);
				adapter.notifyDataSetChanged();
				List<StoreChildFragment> fragments = new ArrayList<StoreChildFragment>();
				// page is 1-based, so its pager index is page - 1.
				if (scrolling) {
					updateArrows(page - 1);
					if (page < totalPages) {
						new PageLoadTask(page + 1, 4, false, target).execute();
					}
				}
			} else if (scrolling && result != null) {
				// An empty page while scrolling means the removed store was the only one on that
				// page. The pager steps back to the previous page at index page - 2, or shows the
				// empty state when no stores remain.
				adapter.notifyDataSetChanged();
				if (stores != null && stores.size() > 0) {
					updateArrows(page - 2);

					List<StoreChildFragment> fragments = adapter.getFragments();
					currentPage--;
					viewPager.setCurrentItem(page - 2);
				} else {

					showLoadState(initialTask, false);
					toastText.setVisibility(View.INVISIBLE);
					pageLayout.setVisibility(View.INVISIBLE);
					contentLayout.setVisibility(View.INVISIBLE);
					callback.focusTab(2);
				}
			}
		}
	}

	public String getCustNum2() {
		return custNum;
	}

	/**
	 * Called after a store is removed from the 1-based page. Keeps the first (page-1)*4 stores and
	 * the first page-1 fragments, then reloads from page. Example: page 3 keeps 8 stores and 2
	 * fragments, then requests server page 3 with 4 stores. The lists must hold at least that many
	 * entries or get throws.
	 */
	public void reloadPage(int target, int page, int pageSize) {
		callback.disableTabFocusAgain();
		// For example, 9 stores become 8, so totalPages drops from 3 to 2.
		totalStores = totalStores - 1;
		totalPages = countPages(totalStores);
		int size = stores.size();
		List<Stores> temp = new ArrayList<Stores>();
		for (int j = 0; j < (page - 1) * 4; j++) {
			temp.add(stores.get(j));
		}
		stores = temp;
		List<StoreChildFragment> tempf = new ArrayList<StoreChildFragment>();
		for (int i = 0; i < page - 1; i++) {

			tempf.add(adapter.getFragments().get(i));
		}
		adapter.setFragments(tempf);
		adapter.setNeedsRefresh(true);
		new PageLoadTask(page, 4, true, target).execute();

	}

	/**
	 * getChildAt returns only laid-out children, so before the grid is drawn it gives null and
	 * nothing is focused.
	 */
	public void focusGridItem(GridView gridView, int index) {
		View view = gridView.getChildAt(index);
		if (view != null) {
			gridView.setSelection(index);
			view.setSelected(true);
			view.requestFocus();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context must be set first because bindViews and the tasks use it, and custNum must be
		// loaded before the first request reads it.
		View rootView = inflater.inflate(R.layout.fragment_collect_stores, null);
		context = getActivity();
		// The host activity must implement OnStoresFocusListener, otherwise this cast throws.
		callback = (OnStoresFocusListener) context;
		loadCustNum();
		bindViews(rootView);
		scaleTexts();
		setupPager();
		startInitialLoad();
		return rootView;
	}

}
