package com.mivaro.tv.ebuy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.model.Filter;
import com.mivaro.tv.ebuy.ui.search.FilterActivity;
import com.mivaro.tv.ebuy.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的筛选栏：“全部”和各筛选项（最多三项，对应 BaseSearchActivity 的三个筛选位），右边是页码。
 * 选一个筛选项打开 FilterActivity 选值（结果交给宿主页面，请求码 1），选“全部”按不筛选重新加载；
 * 下键把焦点交给商品，上键交给顶部标签。
 */
public class CategoryFilterFragment extends Fragment {
	private static final int MAX_FILTERS = 3;

	// 当前显示的筛选栏，供 focusFilterAt 和 GoodsFragment 使用
	private static CategoryFilterFragment current;

	private ListCallback callback;
	private LinearLayout itemsLayout;
	private TextView pageText;
	private final List<TextView> items = new ArrayList<TextView>();
	private ArrayList<Filter> filters;
	// -1 表示“全部”
	private int selectedIndex = -1;
	private String pageTotal = "0";
	private int start = 0;

	public static void focusFilterAt(int index) {
		if (current != null) {
			// Adding 1 skips the "全部" item at position 0, so index 0 focuses the first filter.
			current.focusItem(index + 1);
		}
	}

	/** 当前选中的筛选项，-1 表示“全部” */
	static int selectedFilter() {
		return current == null ? -1 : current.selectedIndex;
	}

	public void setFilters(ArrayList<Filter> filters) {
		this.filters = filters;
	}

	public void showFilters() {
		// There is no layout before onCreateView. onCreateView calls this again, so filters set
		// earlier still show.
		if (itemsLayout == null) {
			return;
		}
		itemsLayout.removeAllViews();
		items.clear();
		addItem("全部", -1);
		if (filters != null) {
			// Filters beyond the third are not shown.
			for (int i = 0; i < filters.size() && i < MAX_FILTERS; i++) {
				addItem(filters.get(i).getFieldNameDesc(), i);
			}
		}
	}

	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
		updatePageText();
	}

	public void setStart(int start) {
		this.start = start;
		updatePageText();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void focusAllItem() {
		focusItem(0);
	}

	private void focusItem(int position) {
		if (position >= 0 && position < items.size()) {
			items.get(position).requestFocus();
		}
	}

	private void updatePageText() {
		if (pageText != null) {
			// For example, start 2 and pageTotal "10" show "2/10".
			pageText.setText(start + "/" + pageTotal);
		}
	}

	private void addItem(String name, final int filterIndex) {
		TextView item = new TextView(getActivity());
		item.setText(name);
		item.setFocusable(true);
		item.setTextSize(ScreenUtil.scaleWidth("36"));
		item.setPadding(ScreenUtil.toWidthPx(30), 0, ScreenUtil.toWidthPx(30), 0);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the callbacks so they see the new selection through getSelectedIndex.
				selectedIndex = filterIndex;
				if (filterIndex == -1) {
					callback.onFilterChanged();
				} else {
					callback.onFilterStateChanged();
					Filter filter = filters.get(filterIndex);
					Intent intent = new Intent(getActivity(), FilterActivity.class);
					intent.putExtra("filtersList", filter);
					intent.putExtra("num", filterIndex);
					intent.putExtra("brandMore", "品牌".equals(filter.getFieldNameDesc()));
					// Started from the activity, so the result goes to the host's
					// onActivityResult, not to this fragment.
					getActivity().startActivityForResult(intent, 1);
				}
			}
		});
		item.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down of up and down is consumed. Everything else falls through to
				// default focus handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						callback.focusGoods();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						callback.focusTabs();
						return true;
					}
				}
				return false;
			}
		});
		items.add(item);
		itemsLayout.addView(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity must implement ListCallback, otherwise this cast throws.
		callback = (ListCallback) getActivity();
		// The latest view wins. onDestroyView clears current only if it still points here, so an
		// older fragment cannot null out a newer one.
		current = this;
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.HORIZONTAL);
		itemsLayout = new LinearLayout(getActivity());
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(itemsLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		pageText = new TextView(getActivity());
		pageText.setTextSize(ScreenUtil.scaleWidth("32"));
		root.addView(pageText);
		showFilters();
		updatePageText();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (current == this) {
			current = null;
		}
	}
}
