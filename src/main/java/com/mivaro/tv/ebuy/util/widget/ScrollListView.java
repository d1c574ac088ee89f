package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

/**
 * Vertical LinearLayout filled from a BaseAdapter without recycling. This suits short lists inside
 * a ScrollView. Nothing updates until refresh() is called.
 */
public class ScrollListView extends LinearLayout {

	public static interface ItemClickListener {
		/**
		 * Create some callbacks for item click in ScrollListView
		 * 
		 * @param parent
		 *            the parent view
		 * @param v
		 *            a container view created for the item
		 * @param position
		 *            the position of selected item
		 * @param item
		 *            the corresponding object using for bind to UI
		 */
		public void onItemClick(ViewGroup parent, View v, int position, Object item);
	}

	private int dividerHeight;
	private BaseAdapter adapter;
	private ItemClickListener itemClickListener;
	/** set by initScroll: the list then rebuilds itself whenever its adapter's data change */
	private DataSetObserver refreshObserver;

	public ScrollListView(Context context) {
		super(context);
		init(null);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * Rebuilds every child from scratch. Views are never reused, because convertView is always
	 * null.
	 */
	private void populateItems() {

		if (adapter == null) {
			return;
		}
		if (getChildCount() > 0) {
			removeAllViews();
		}
		int count = adapter.getCount();
		LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, this);
			// The container is never added to the layout. It is only handed to the click listener
			// as the item view.
			final LinearLayout container = new LinearLayout(getContext());
			container.setLayoutParams(containerParams);
			container.setOrientation(LinearLayout.VERTICAL);
			// A null view from the adapter leaves no child for that position.
			if (v != null) {
				addView(v, i);
				// bottom
				ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, dividerHeight, v);
				// Set real view OnClickListener
				final int position = i;
				// Maybe data object is changed in adapter later, so always get it by position
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							// The item is read at click time, so the listener sees the adapter's
							// current data at that position.
							itemClickListener.onItemClick(ScrollListView.this, container, position,
									adapter.getItem(position));
						}
					}
				});
			}
		}
	}

	public void refresh() {
		populateItems();
	}

	public void init(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Setting an adapter does not populate. Call refresh() afterwards.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null && refreshObserver != null) {
			this.adapter.unregisterDataSetObserver(refreshObserver);
		}
		this.adapter = adapter;
		if (adapter != null && refreshObserver != null) {
			adapter.registerDataSetObserver(refreshObserver);
		}
	}

	/**
	 * From now on the list follows its adapter: notifyDataSetChanged rebuilds the items.
	 */
	public void initScroll() {
		if (refreshObserver != null) {
			return;
		}
		refreshObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				refresh();
			}
		};
		if (adapter != null) {
			adapter.registerDataSetObserver(refreshObserver);
		}
	}

	/**
	 * Rebuilds the items from the adapter and scrolls the enclosing scroll view back to the first
	 * item.
	 */
	public void scrollToTop() {
		refresh();
		View parent = this;
		while (parent.getParent() instanceof View) {
			parent = (View) parent.getParent();
			if (parent instanceof android.widget.ScrollView) {
				parent.scrollTo(0, 0);
				return;
			}
		}
		scrollTo(0, 0);
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
