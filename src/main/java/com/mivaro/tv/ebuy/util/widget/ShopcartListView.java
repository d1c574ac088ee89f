/*
 * Non-scrolling vertical LinearLayout that turns every adapter item into a child view, spaced by a
 * bottom margin. setAdapter registers dataObserver, and each notifyDataSetChanged removes all
 * children and asks the adapter for fresh views with a null convertView, so nothing is recycled.
 * Setting the adapter alone draws nothing until the adapter notifies.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

public class ShopcartListView extends LinearLayout {

	private int dividerHeight;
	private BaseAdapter adapter;

	public ShopcartListView(Context context) {
		super(context);
		init(null);
	}

	public ShopcartListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	};

	/**
	 * inner Observer class for DataSetChanged callback
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			refreshItems();
		}
	};

	/**
	 * Refresh the ListView
	 */
	private void refreshItems() {
		if (adapter == null) {
			return;
		}
		if (getChildCount() > 0) {
			removeAllViews();
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, this);
			if (v != null) {
				addView(v, i);
				// The last item gets no spacing, so with 3 items only items 0 and 1 receive
				// dividerHeight. A new spacing takes effect at the next refresh.
				if (i != count - 1) {
					ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, dividerHeight,
							v);
				}
			}
		}
	}

	public void init(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		// adapter must not be null here, or this call throws NullPointerException.
		this.adapter.registerDataSetObserver(dataObserver);
	}

	public void setShopcartAdapter(BaseAdapter adapter) {
		setAdapter(adapter);
	}

	/**
	 * Space between items; a negative value overlaps neighbouring items.
	 */
	public void setItemSpacing(int spacing) {
		setDividerHeight(spacing);
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}
}
