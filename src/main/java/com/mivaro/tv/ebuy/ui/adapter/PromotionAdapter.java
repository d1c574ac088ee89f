/*
 * Lists promotion descriptions, one per row of item_goods_promotion. getView inflates a row only
 * when no recycled view is given, caches its text views in a PromotionViewHolder kept as the row's
 * tag, and on every bind sets the description text and its scaled text size. The row count is the
 * size of the list given to the constructor.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.PromotionBean;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends BaseAdapter {

    /**
     * The constructor replaces this default list with the caller's list, held by reference, so
     * later changes to that list show on the next bind, and a null list makes getCount throw.
     */
    private List<PromotionBean> promotions = new ArrayList<PromotionBean>();
    private Context context;

    public PromotionAdapter(Context context, List<PromotionBean> datas) {
        super();
        this.context = context;
        promotions = datas;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers get no promotion object from the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionViewHolder promotionViewHolder;

        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_goods_promotion, null);
            promotionViewHolder = new PromotionViewHolder();
            promotionViewHolder.descView = (TextView) convertView.findViewById(R.id.promotion_des);
            // The left margin is set once, when the row is inflated; recycled rows keep it.
            ViewLayoutUtil.setMarginsDp(10, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, promotionViewHolder.descView);
            promotionViewHolder.testDescView = (TextView) convertView.findViewById(R.id.test_promotion_des);
            ViewLayoutUtil.setMarginsDp(10, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, promotionViewHolder.testDescView);
            convertView.setTag(promotionViewHolder);
        } else {
            promotionViewHolder = (PromotionViewHolder) convertView.getTag();
        }
        PromotionBean mPromotion = promotions.get(position);
        promotionViewHolder.descView.setText(mPromotion.getActivityDescription());
        // The text size is applied on each bind, so every row gets it whether freshly inflated or
        // recycled.
        promotionViewHolder.descView.setTextSize(ScreenUtil.scaleWidth("30"));
        return convertView;
    }

    private class PromotionViewHolder {
        TextView descView; // 促销文字展示
        TextView testDescView;
    }

}
