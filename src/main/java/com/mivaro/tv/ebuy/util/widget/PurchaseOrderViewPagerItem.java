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

    /**
     * One page of order items in three columns of 450 design units each. It takes no focus, and
     * the extra width is spread into the gaps between columns.
     */
    public PurchaseOrderViewPagerItem(Context context, RelativeLayout rlParent, List<ConfirmGoodsListCmmdtyInfos> freeCoupons) {
        super(context);

        // 初始化GridView
        GridView mGridView = new GridView(context);

        // Child cells never take focus, so the whole item acts as a single display-only block.
        mGridView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);

        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        mGridView.setColumnWidth(TextUtil.getWidthSize(450));
        mGridView.setStretchMode(GridView.STRETCH_SPACING);
        // The transparent selector hides the grid's own highlight, since nothing is selectable
        // here.
        mGridView.setSelector(R.drawable.transparent);
        mGridView.setFocusable(false);
        RelativeLayout rlRarent=new RelativeLayout(context);
        rlRarent.setFocusableInTouchMode(false);
        rlRarent.setFocusable(false);
        rlRarent.addView(mGridView);
        PurchaseOrderListAdapter mAdapter = new PurchaseOrderListAdapter(context);

        mAdapter.addAll(freeCoupons);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        addView(rlRarent);

    }

}
