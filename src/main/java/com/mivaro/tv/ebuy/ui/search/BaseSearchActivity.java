/*
 * Keeps the filter state that search screens share. FilterActivity results arrive in
 * onActivityResult under request code 1 and fill one of three filter slots. The slots are joined
 * into filterText, which SearchHelper sends with each product search, and onFilterChanged is
 * called after each accepted result. Subclasses supply the refresh and focus callbacks.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mivaro.tv.ebuy.model.SearchList;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

/**
 * 搜索页面的基类，处理筛选条件
 */
public abstract class BaseSearchActivity extends BaseActivity {

	protected String sortOrder = "0";

	/**
	 * 排序方式（接口的 st）
	 */
	protected String sortType = "0";

	protected String filterText = "";

	public final void setSortOrder(String txt) {
		sortOrder = txt;
	}

	private String filterArgs[] = new String[3];

	private String filterValue;

	private int filterIndex;

	private boolean dataFlag = false;

	public abstract void onFilterStateChanged();

	public abstract void onFilterChanged();

	public abstract void focusGoods();

	public abstract void returnFocusToFilter();

	private final SearchHelper searchHelper = new SearchHelper();

	private LoadingView loadingView;

	/**
	 * 按关键字或分类取一页商品，带上当前的筛选条件（filterText）
	 */
	public final class SearchHelper {
		/**
		 * filterText is read at call time, so any search after applyFilter uses the new filter.
		 */
		public SearchList searchGoods(String keyword, String categoryCi, int pageIndex, int pageSize,
				String sortType, String sortOrder) {
			// 接口的排序码 st 已含升降序，sortOrder 不单独传
			return app.getDataManager().searchProducts(keyword, categoryCi, pageIndex, pageSize, sortType,
					filterText, "-1");
		}
	}

	public final SearchHelper getSearchHelper() {
		return searchHelper;
	}

	/**
	 * 最近一次从筛选框选定的是否品牌（第一个筛选位）
	 */
	public final boolean hasBrandFilter() {
		// True only when the last accepted result came from slot 0, was a real value pick (the
		// "data" extra is true) and carried a description. Picking "all" clears it, because
		// FilterActivity then sends false.
		return dataFlag && filterIndex == 0 && !TextUtils.isEmpty(filterValue);
	}

	public final String getBrandName() {
		return filterValue;
	}

	/**
	 * 显示或隐藏整页的加载提示
	 */
	public final void showLoading(boolean show) {
		if (show) {
			if (loadingView == null) {
				// Created lazily over the content view the first time it is shown; hiding before
				// any show does nothing.
				loadingView = new LoadingView(this, (ViewGroup) findViewById(android.R.id.content));
			}
			loadingView.showLoading();
		} else if (loadingView != null) {
			loadingView.hideLoading();
		}
	}

	public final void applyFilter(boolean flag) {
		dataFlag = flag;
		// Joins the non-empty slots in slot order, skipping the two "all" labels, then drops the
		// last character, which is the trailing comma. For example, slots "A,", null and "B," give
		// "A,B".
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < filterArgs.length; i++) {
			if (filterArgs[i] != null && !TextUtils.isEmpty(filterArgs[i]) && !filterArgs[i].equals("全部品牌")
					&& !filterArgs[i].equals("全部默认")) {
				buf.append(filterArgs[i]);
			}
		}
		filterText = buf.toString();
		if(filterText != null && !TextUtils.isEmpty(filterText)){
			filterText = filterText.substring(0, filterText.length()-1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or any other request code leaves the filter unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				filterIndex = data.getIntExtra("mNum", 0);
				String filterArgs0 = data.getStringExtra("FilterArgs");
				// mNum must be 0 to 2 because filterArgs has three slots; any other index throws
				// ArrayIndexOutOfBoundsException.
				filterArgs[filterIndex] = filterArgs0;

				filterValue = data.getStringExtra("value");
				applyFilter(data.getBooleanExtra("data", false));
				onFilterChanged();
				break;
			}
		}
	}
}
