/*
 * Shows a read-only grid of order items, three per row, filled at construction from the passed
 * list.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmdtyInfos;
import com.mivaro.tv.ebuy.ui.adapter.PurchaseOrderListAdapter;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.List;

/**
 * 提交订单界面 商品选择列表
 *
 */
public class PurchaseOrderViewPagerItem extends RelativeLayout {
    public PurchaseOrderViewPagerItem(Context context) {
        super(context);

    }

    public PurchaseOrderViewPagerItem(Context context, RelativeLayout rlParent, List<ConfirmGoodsListCmmdtyInfos> freeCoupons) {
        super(context);

        // 初始化GridView
        GridView gridView = new GridView(context);

        // Blocking descendant focus, making the grid unfocusable and using a transparent selector
        // leave the page with no focusable or highlighted item.
        gridView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);

        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setColumnWidth(TextUtil.getWidthSize(450));
        // STRETCH_SPACING gives leftover width to the gaps, so the columns keep the width scaled
        // from 450.
        gridView.setStretchMode(GridView.STRETCH_SPACING);
        gridView.setSelector(R.drawable.transparent);
        gridView.setFocusable(false);
        RelativeLayout rlRarent=new RelativeLayout(context);
        rlRarent.setFocusableInTouchMode(false);
        rlRarent.setFocusable(false);
        rlRarent.addView(gridView);
        PurchaseOrderListAdapter adapter = new PurchaseOrderListAdapter(context);

        adapter.addAll(freeCoupons);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        addView(rlRarent);

    }

}
