/*
 * Shows a fixed list of order-confirmation goods in a three-column grid that cannot take focus.
 * The list is bound to a ConfirmGoodsAdapter once, at construction, and nothing is loaded later.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmdtyInfos;
import com.mivaro.tv.ebuy.ui.adapter.ConfirmGoodsAdapter;
import com.mivaro.tv.ebuy.util.ScreenUtil;

import java.util.List;

/**
 * 确认订单-商品
 *
 */
public class ConfirmGoodsGrid extends RelativeLayout {
	public ConfirmGoodsGrid(Context context, RelativeLayout loadingContainer, List<ConfirmGoodsListCmmdtyInfos> list) {
		super(context);
		GridView gridView = new GridView(context);
		// Together with setFocusable(false), neither the grid nor its items take D-pad focus, so
		// the grid is only for display.
		gridView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		// The column width is scaled from a 450 design width by ScreenUtil. STRETCH_SPACING gives
		// any extra width to the gaps between columns, not to the columns themselves.
		gridView.setColumnWidth(ScreenUtil.toWidthPx(450));
		gridView.setStretchMode(GridView.STRETCH_SPACING);
		gridView.setSelector(R.drawable.transparent);
		gridView.setFocusable(false);
		
		RelativeLayout gridContainer = new RelativeLayout(context);
		gridContainer.setFocusableInTouchMode(false);
		gridContainer.setFocusable(false);
		gridContainer.addView(gridView);
		
		ConfirmGoodsAdapter adapter = new ConfirmGoodsAdapter(context);
		adapter.addItems(list);
		
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		this.addView(gridContainer);
	}
}
