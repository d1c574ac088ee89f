/*
 * Shows one page of at most four favorite goods in a grid, using the page number, the full goods
 * list and a first-entry flag taken from the fragment arguments. onCreateView inflates the layout.
 * loadArguments then cuts the page out of the list, initGridView finds and places the grid, and
 * bindAdapter gives a copy of the page to a FavoriteAdapter. setHost has to be called before the
 * view is created, because bindAdapter passes the stored context and host fragment to the adapter.
 * On page 1 during the first entry, the first cell is selected and focused once layout has run.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Favorite;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.FavoriteAdapter;
import com.mivaro.tv.ebuy.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GoodChildFragment extends BaseFragment {

	public GridView gridView;

	private FavoriteAdapter adapter;

	private Context context;

	private List<Favorite> pageGoods = new ArrayList<Favorite>();// 每一页的好物

	private List<Favorite> allGoods = new ArrayList<Favorite>();// 所有好物

	/**
	 * Page numbers start at 1: subPage maps page n to list positions (n-1)*4 up to, but not
	 * including, n*4.
	 */
	private int pageIndex = -1; // 页数

	private boolean isFirst = true; // 是否第一次进入

	private CollectGoodFragment collectFragment;

	// 每页4个，超出范围时返回null
	private List<Favorite> subPage(List<Favorite> allGoods, int pageIndex) {
		// With 10 goods, page 2 passes this test (10 >= 8) and gets positions 4 to 7. Page 3 fails
		// it (10 < 12) but passes the next test (10 > 8) and gets the tail, positions 8 and 9.
		// Page 4 gets null. subList returns a view backed by allGoods.
		if (allGoods.size() >= pageIndex * 4) {
			return allGoods.subList(
					(pageIndex - 1) * 4,
					(pageIndex - 1) * 4
							+ 4);
		} else if (allGoods.size() > (pageIndex - 1) * 4) {
			return allGoods.subList((pageIndex - 1) * 4, 
					allGoods.size());
		} else {
			return null;
		}
	}

	private void loadArguments() {
		pageIndex = getArguments().getInt("pageIndex");
		allGoods = getArguments().getParcelableArrayList("GoodsList");
		isFirst = getArguments().getBoolean("isFirst", true);
		pageGoods = subPage(allGoods, pageIndex);
	}

	private void bindAdapter() {
		// A null or empty page leaves the grid with no adapter at all.
		if (pageGoods != null && pageGoods.size() > 0) {
			// Copies the page into its own list, so the adapter does not hold the subList view of
			// allGoods.
			List<Favorite> lstIndex = new ArrayList<Favorite>();
			for (int i = 0; i < pageGoods.size(); i++) {
				Favorite od = pageGoods.get(i);
				lstIndex.add(od);
			}
			adapter = new FavoriteAdapter(lstIndex, 
					context, pageIndex, collectFragment, isFirst);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (pageIndex == 1) {
				gridView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Runs once: the listener removes itself and the first-entry flag
								// is cleared.
								if (isFirst) {
									gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									// The short delay gives the grid time to create its children,
									// because scrollToItem does nothing when getChildAt finds no
									// view.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											scrollToItem(gridView, 0);
										}
									}, 100);
									Logger.infoWithTag("CollectGoodFragment", 
											"mPageIndex :" + pageIndex);
									isFirst = false;
								}
								// Also clears the flag when it was already false, so later layout
								// passes do nothing.
								isFirst = false;
							}
						});
			}

		}
	}

	private void initGridView(View contentView) {
		gridView = (GridView) contentView.findViewById(R.id.gv_stores_list);
		gridView.setSelected(false);
		layoutViewMargins(Integer.MIN_VALUE, 110,
				Integer.MIN_VALUE, Integer.MIN_VALUE, gridView);
	}
	
	public void setHost(Context context, CollectGoodFragment fragment) {
		this.context = context;
		this.collectFragment = fragment;
	}

	public void scrollToItem(GridView gridView, int position) {
		// getChildAt indexes the grid's visible children, so the position is counted from the
		// first visible cell, not from the start of the adapter.
		View mView = gridView.getChildAt(position);
		if (mView == null) {
			return;
		}
		gridView.setSelection(position);
		mView.setSelected(true);
		mView.requestFocus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_goods_child, null);
		loadArguments();
		initGridView(contentView);
		bindAdapter();
		return contentView;
	}

}
