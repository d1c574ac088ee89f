/*
 * Binds a list of CategoryBean entries to focusable buttons, one per row. Every focus gain, key
 * press and click on a button is passed to the CouponCategoryListener that the constructor takes
 * from the hosting Context. Rows are recycled through a view holder kept in the row's tag. Each
 * getView call attaches fresh listeners, so the position and category they capture match the row
 * currently shown.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.CategoryBean;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

import java.util.List;

/**
 * 分类补贴面板适配器
 */
public class CouponCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryBean> categories;
    private RelativeLayout rootView;

    private CouponCategoryListener listener;

    public CouponCategoryAdapter(Context context, RelativeLayout relativeLayout, List<CategoryBean> categories) {
        this.context = context;
        rootView = relativeLayout;
        this.categories = categories;
        // The cast throws ClassCastException when the Context does not implement
        // CouponCategoryListener, so only an implementing host can create this adapter.
        listener = (CouponCategoryListener) context;
    }

    @Override
    public int getCount() {
        // categories is used here without a null check, so the list passed to the constructor must
        // not be null.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        if (categories != null && categories.size() > 0) {
            return categories.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponCategoryViewHolder holder;
        // A new row is built only when no recycled view is offered. Its padding, scaled text size
        // and 250 by 80 dp button size are set once here and stay with the row when it is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, null);
            holder = new CouponCategoryViewHolder();

            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
            ViewLayoutUtil.setPaddingDp(5, 5, 5, 5, holder.rootView);
            holder.categoryButton = (Button) convertView.findViewById(R.id.category_name);
            holder.categoryButton.setTextSize(ScreenUtil.scaleWidth("36"));
            ViewLayoutUtil.setSizeDp(250, 80, holder.categoryButton);

            convertView.setTag(holder);
        } else {
            holder = (CouponCategoryViewHolder) convertView.getTag();
        }

        final CategoryBean category = categories.get(position);
        if (position == 0) {
            holder.categoryButton.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            holder.categoryButton.setAlpha(1.0f);
        }
        holder.categoryButton.setText(category.getCategName());
        holder.categoryButton.setAlpha(0.6f);
        // Only gaining focus is passed on, so the listener is never told when a button loses
        // focus, even though hasFocus is one of its arguments.
        holder.categoryButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null)
                    listener.onCategoryFocus(v, hasFocus, position, category);
            }
        });

        holder.categoryButton.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With no listener the key is not consumed and default focus handling goes on;
                // otherwise the listener's return value decides whether the key is handled.
                return listener != null && listener.onCategoryKey(v, keyCode, event, position);
            }
        });

        holder.categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCategoryClick(position, category);
            }
        });

        // The button is also stored under the tag_selected key, so code holding only the row view
        // can reach it. The keyed tag does not disturb the holder kept in the plain tag.
        convertView.setTag(R.id.tag_selected, holder.categoryButton);
        return convertView;
    }

    /**
     * Caches the row's views so that a recycled row skips findViewById.
     */
    private class CouponCategoryViewHolder {
        RelativeLayout rootView;
        Button categoryButton;
    }

    /**
     * Implemented by the host Context; the value onCategoryKey returns becomes the key listener's
     * result.
     */
    public interface CouponCategoryListener {
        void onCategoryFocus(View view, boolean b, int position, CategoryBean category);

        boolean onCategoryKey(View view, int keyCode, KeyEvent event, int position);

        void onCategoryClick(int position, CategoryBean category);
    }
}
