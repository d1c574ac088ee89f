/*
 * Shows a paged goods list for one SecondCategory passed in the intent, with a filter bar and four
 * top tabs. onCreate starts GoodsLoadTask, which queries page 1 off the UI thread and then tells
 * the GoodsFragment to load. The ListCallback methods share searchResult: a count call runs the
 * search and stores it, and getLoadedGoods hands its goods out. Handler messages gate the top
 * tabs: message 3 makes them unfocusable when a query starts, and message 2 restores them and
 * hides the loading view once goods are read. Key listeners and focusTabs move focus between a
 * remembered tab and the filter.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.BaseGood;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.SearchList;
import com.mivaro.tv.ebuy.model.SecondCategory;
import com.mivaro.tv.ebuy.ui.fragment.CategoryFilterFragment;
import com.mivaro.tv.ebuy.ui.fragment.GoodsFragment;
import com.mivaro.tv.ebuy.ui.fragment.HomeTopFragment;
import com.mivaro.tv.ebuy.ui.fragment.ListCallback;
import com.mivaro.tv.ebuy.ui.search.BaseSearchActivity;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.ViewUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.pager.PagerListener;

import java.util.List;

/**
 * 商品品类搜索列表页
 */
public class GoodListActivity extends BaseSearchActivity implements ListCallback, PagerListener {

	/**
	 * Stores k as currentPage and searches with i and j as given, rather than pageSize. The result
	 * is kept for getLoadedGoods. Returns 0 when the result is null or when anything throws,
	 * including a count string that is not numeric.
	 */
	@Override
	public final int loadFilteredGoodsCount(int i, int j, int k) {
		int count = 0;
		try {
			currentPage = k;
			searchResult = getSearchHelper().searchGoods("", secondCategory.getCategoryCi(), i, j, sortType, sortOrder);
			if (searchResult != null)
				count = Integer.valueOf(searchResult.getGoodsCount()).intValue();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return count;
	}

	@Override
	public final void onPageChanged(int i, int j) {
		// scrollCount counts calls since the last filter change, so only the first call fixes
		// firstPosition. For example, if that call brings j = 5, the next-page icon is hidden
		// whenever i is 4.
		scrollCount++;
		if (scrollCount == 1)
			firstPosition = j;
		if (i == firstPosition - 1)
			nextPageIcon.setVisibility(View.INVISIBLE);
		else
			nextPageIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public final int loadGoodsCount(int i) {
		int count = 0;
		// Clearing isLoading makes focusTabs ignore focus requests until getLoadedGoods runs
		// again.
		isLoading = false;
		// Posted through the handler instead of calling disableFocusableLayouts directly, because
		// GoodsLoadTask calls this method off the UI thread.
		handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(0)));
		try {
			searchResult = getSearchHelper().searchGoods("", secondCategory.getCategoryCi(), i, pageSize, sortType, sortOrder);
			if (searchResult == null)
				count = 0;
			else
				count = Integer.valueOf(searchResult.getGoodsCount()).intValue();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return count;
	}

	@Override
	public final List<? extends BaseGood> getLoadedGoods() {
		List<Good> list = null;
		// Setting isLoading lets focusTabs act again, and message 2 hides the loading view and
		// re-enables the tabs. Returns null when no search has stored a result.
		isLoading = true;
		handler.sendMessage(handler.obtainMessage(2, Integer.valueOf(0)));
		if (searchResult != null) {
			if (searchResult.getGoods().size() > 0) {
				loadCount++;
				// Uses integer division plus one. For example, 20 goods with pageSize 8 gives 20 /
				// 8 + 1 = 3.
				pageText = String.valueOf(CommonUtil.toInt(searchResult.getGoodsCount()) / pageSize + 1);
				filterFragment.setPageTotal(String.valueOf(CommonUtil.toInt(searchResult.getGoodsCount()) / pageSize + 1));
				list = searchResult.getGoods();
			} else {
				// For an empty result, the page total and start are reset only when currentPage is
				// -1, a value that comes solely from loadFilteredGoodsCount's k argument.
				if (currentPage == -1) {
					currentPage = 0;
					filterFragment.setPageTotal("0");
					filterFragment.setStart(0);
				}
				list = searchResult.getGoods();
			}
		}
		return list;
	}

	@Override
	public final void onStartChanged(int i) {
		filterFragment.setStart(i);
	}

	@Override
	public final void onFilterChanged() {
		// Resetting scrollCount makes the next onPageChanged capture firstPosition again for the
		// refreshed list.
		scrollCount = 0;
		loadingFragment.refresh();
	}

	private LinearLayout allTypeLayout;
	private LinearLayout searchLayout;
	private LinearLayout shopLayout;
	private LinearLayout myEbuyLayout;
	private RelativeLayout titleLayout;
	private FrameLayout contentLayout;
	private FrameLayout filterLayout;
	private GoodsFragment loadingFragment;
	CategoryFilterFragment filterFragment;
	SecondCategory secondCategory;
	/**
	 * Page size for loadGoodsCount and for the page-total arithmetic in getLoadedGoods.
	 */
	int pageSize = 8;
	private RelativeLayout rowLayout;
	private ImageView nextPageIcon;
	private String pageText;
	private SearchList searchResult;
	private GoodsLoadTask loadTask;
	private int currentPage;
	private int loadCount = 0;
	/**
	 * -2 means no filter item has been remembered yet. Both -2 and -1 send focus to the filter's
	 * all item instead of a numbered one.
	 */
	private int selectedTab = -2;
	/**
	 * Records which tab the user left from so focusTabs can return there. Then moves focus into
	 * the filter at the index last read from filterFragment.
	 */
	public final void selectTab(int i) {
		tabIndex = i;
		if (selectedTab != -2 && selectedTab != -1)
			CategoryFilterFragment.focusFilterAt(selectedTab);
		else
			filterFragment.focusAllItem();
	}

	@Override
	public final void focusGoods() {
		loadingFragment.focusContent();
	}

	@Override
	public final void onFilterStateChanged() { }

	private int firstPosition;
	private int tabIndex = 0;
	private int scrollCount = 0;
	private boolean isLoading = false;
	@Override
	public final void focusTabs() {
		// Only acts after getLoadedGoods has set isLoading, so focus cannot jump to the tabs while
		// a query is pending.
		if (isLoading) {
			enableFocusableLayouts();
			// Saves the filter selection now, so pressing down on a tab later restores the same
			// filter item.
			selectedTab = filterFragment.getSelectedIndex();
			switch (tabIndex) {
			case 1:
				ViewUtil.requestFocus(searchLayout);
				break;

			case 2:
				ViewUtil.requestFocus(shopLayout);
				break;

			case 3:
				ViewUtil.requestFocus(myEbuyLayout);
				break;

			case 0:
			// Any unknown tabIndex falls back to the all-type tab.
			default:
				ViewUtil.requestFocus(allTypeLayout);
				break;
			}
		}
	}

	@Override
	public void finish() {
		// A cancelled AsyncTask skips onPostExecute, so loadingFragment.load is not called for an
		// activity that is closing.
		loadTask.cancel(true);
		super.finish();
	}

	@Override
	public final void returnFocusToFilter() {
		// Unlike selectTab, this re-reads the filter's current selection before focusing it.
		selectedTab = filterFragment.getSelectedIndex();
		if (selectedTab != -2 && selectedTab != -1)
			CategoryFilterFragment.focusFilterAt(selectedTab);
		else
			filterFragment.focusAllItem();
	}

	public final void enableFocusableLayouts() {
		allTypeLayout.setFocusable(true);
		searchLayout.setFocusable(true);
		shopLayout.setFocusable(true);
		myEbuyLayout.setFocusable(true);
	}

	public final void disableFocusableLayouts() {
		allTypeLayout.setFocusable(false);
		searchLayout.setFocusable(false);
		shopLayout.setFocusable(false);
		myEbuyLayout.setFocusable(false);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_good_list);
		filterFragment = new CategoryFilterFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.contentFilter, filterFragment ).commit();
		titleLayout = (RelativeLayout) findViewById(R.id.ll_content);
		titleLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_all_category)));
		contentLayout = (FrameLayout) findViewById(R.id.content);
		filterLayout = (FrameLayout) findViewById(R.id.contentFilter);
		// Must be read before the title is set and before loadTask runs, since both dereference
		// secondCategory.
		secondCategory = (SecondCategory) getIntent().getSerializableExtra("secondcategory");
		HomeTopFragment	 fragment = (HomeTopFragment) getSupportFragmentManager().findFragmentById(R.id.goodlist_title);
		fragment.setTitle(secondCategory.getCategoryName(), getResources().getColor(R.color.product_name_color));
		allTypeLayout = (LinearLayout) findViewById(R.id.top_fragment_all_type_layout);
		searchLayout = (LinearLayout) findViewById(R.id.top_fragment_search_layout);
		shopLayout = (LinearLayout) findViewById(R.id.top_fragment_shop_layout);
		myEbuyLayout = (LinearLayout) findViewById(R.id.top_fragment_my_ebuy_layout);
		rowLayout = (RelativeLayout) findViewById(R.id.rl_row);
		nextPageIcon = (ImageView) findViewById(R.id.nexp_page_icon);
		setMargins(60, 0, 0, 0, fragment.getView() );
		setMargins(60, 40, 80, 0, filterLayout );
		setMargins(60, 0, 175, 0, contentLayout );
		setMargins(0, 0, 600, 0, rowLayout );
		// Starting the task before loadingFragment is assigned works because onPostExecute runs on
		// the UI thread after onCreate returns, by which time the fragment exists.
		loadTask = new GoodsLoadTask(this, (byte) 0);
		loadTask.execute(new Void[0]);
		loadingFragment = new GoodsFragment(titleLayout );
		getSupportFragmentManager().beginTransaction().replace(R.id.content, loadingFragment ).commit();
		showLoading(true);
		allTypeLayout.setOnKeyListener(new FirstKeyListener(this));
		searchLayout.setOnKeyListener(new SecondKeyListener(this));
		shopLayout.setOnKeyListener(new ThirdKeyListener(this));
		myEbuyLayout.setOnKeyListener(new FourthKeyListener(this));
		// The tabs start unfocusable until message 2 arrives.
		disableFocusableLayouts();
		// Re-enables the tabs and hides loading after 1000 ms even if the first search has not
		// returned.
		handler.sendEmptyMessageDelayed(2, 1000);
	}
	/**
	 * Created during construction, so it is bound to that thread's looper. Messages posted from
	 * background searches are handled there.
	 */
	private Handler handler = new GoodListHandler(this);


	/**
	 * 查询第一页商品及总数后，由商品列表Fragment开始显示
	 */
	private static class GoodsLoadTask extends AsyncTask<Void, Void, Integer> {
		private final GoodListActivity activity;

		GoodsLoadTask(GoodListActivity activity, byte unused) {
			this.activity = activity;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Always queries page 1. The returned count is passed to onPostExecute but not used
			// there.
			return activity.loadGoodsCount(1);
		}

		@Override
		protected void onPostExecute(Integer count) {
			// Also skips loading when the activity is finishing, in case cancel came too late.
			if (isCancelled() || activity.isFinishing()) {
				return;
			}
			activity.loadingFragment.load();
		}
	}

	/**
	 * 顶部标签的按键：确认键留在本标签，下键记住标签并把焦点交给筛选栏
	 */
	private abstract static class TabKeyListener implements View.OnKeyListener {
		final GoodListActivity activity;
		private final int tab;

		TabKeyListener(GoodListActivity activity, int tab) {
			this.activity = activity;
			this.tab = tab;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down events are handled. Key-up events return false and pass through.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}
			// Center and Enter keep focus on the pressed tab and consume the key.
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
				ViewUtil.requestFocus(v);
				return true;
			}
			// Down remembers this tab and moves focus to the filter. Other keys are not consumed,
			// so default navigation applies.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				activity.selectTab(tab);
				return true;
			}
			return false;
		}
	}

	/** 全部分类 */
	private static class FirstKeyListener extends TabKeyListener {
		/**
		 * Tab numbers 0 to 3 must match the cases in focusTabs: 0 all-type, 1 search, 2 shop, 3
		 * my-ebuy layout.
		 */
		FirstKeyListener(GoodListActivity activity) {
			super(activity, 0);
		}
	}

	/** 搜索 */
	private static class SecondKeyListener extends TabKeyListener {
		SecondKeyListener(GoodListActivity activity) {
			super(activity, 1);
		}
	}

	/** 商城 */
	private static class ThirdKeyListener extends TabKeyListener {
		ThirdKeyListener(GoodListActivity activity) {
			super(activity, 2);
		}
	}

	/** 我的易购 */
	private static class FourthKeyListener extends TabKeyListener {
		FourthKeyListener(GoodListActivity activity) {
			super(activity, 3);
		}
	}

	/**
	 * 消息2：商品已取到（或页面打开1秒后），顶部标签恢复可获得焦点；消息3：开始查询，顶部标签暂不可获得焦点
	 */
	private static class GoodListHandler extends Handler {
		private final GoodListActivity activity;

		GoodListHandler(GoodListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops messages once finishing, including the delayed message 2 from onCreate, so
			// views of a closing activity are not touched.
			if (activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 2:
				activity.showLoading(false);
				activity.enableFocusableLayouts();
				break;
			case 3:
				activity.disableFocusableLayouts();
				break;
			default:
				break;
			}
		}
	}
}
