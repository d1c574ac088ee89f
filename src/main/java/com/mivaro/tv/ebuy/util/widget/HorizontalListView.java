package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：把适配器的全部条目从左到右放进一行，可横向滚动；焦点移到屏幕外的条目时自动滚动到它。
 * 适配器数据变化时重新生成条目。
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	/**
	 * Both change and invalidation rebuild the row from the adapter.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// A WRAP_CONTENT width lets the row grow past the screen, which is what gives the scroll
		// view something to scroll.
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer rebuild this row.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Runs for a null adapter too, which empties the row.
		populate();
	}

	private void populate() {
		// old views are handed back to the adapter for reuse, position by position
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			View view = adapter.getView(i, old, row);
			if (view != old) {
				if (old != null) {
					// The replacement goes in at the same index, so later positions keep their
					// order.
					row.removeViewAt(i);
				}
				row.addView(view, i);
			}
		}
		// Surplus children are removed from the end. Example: 5 children and a count of 3 removes
		// two.
		while (row.getChildCount() > count) {
			row.removeViewAt(row.getChildCount() - 1);
		}
	}
}
