/*
 * Shows the first column of a three-column category browser. Each row is a focusable view with an
 * icon and a name, small and dimmed when idle, and enlarged, opaque and bold when focused. Key
 * handling ties this column to the second column, held in the static
 * AllCategoryActivity.secondCategoryView. Pressing right moves focus there and leaves this row
 * marked with the blur icon and the category_item text color. Clicks go to an optional
 * FirstCategoryItemListener set through setItemListener, and icons are loaded by URL through the
 * application's controller.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 一级分类适配器
 */
public class FirstCategoryAdapter extends BaseItemAdapter<Category> {

    private Context context;
    private int itemWidth;//标签的宽度
    private int itemHeight;//标签的高度
    private FirstCategoryItemListener itemListener;

    public FirstCategoryAdapter(Context context) {
        this.context = context;
        // Sizes are converted once from design units to pixels and then applied to every row
        // through AbsListView.LayoutParams.
        itemWidth = ScreenUtil.toWidthPx(440);
        itemHeight = ScreenUtil.toHeightPx(100);
    }

    public void setItemListener(FirstCategoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FirstCategoryViewHolder holder = null;
        if (convertView == null) {
            holder = new FirstCategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_first_category, null);
            // The row itself, not its children, takes focus, so the focus, key and click listeners
            // below are all set on convertView.
            convertView.setFocusable(true);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder.icon = (ImageView) convertView.findViewById(R.id.category_icon);
            holder.name = (TextView) convertView.findViewById(R.id.category_name);

            setScaledPadding(25, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.name);

            holder.icon.setAlpha(0.75f);
            setScaledSize(42, 42, holder.icon);

            holder.name.setTextColor(Color.parseColor("#FFFFFF"));
            holder.name.setTextSize(ScreenUtil.scaleWidth("42"));
            holder.name.setAlpha(0.75f);
            holder.name.getPaint().setFakeBoldText(false);

            convertView.setTag(holder);
        } else {
            holder = (FirstCategoryViewHolder) convertView.getTag();
        }

        // getItem comes from BaseItemAdapter and is cast to Category. Names of four or more
        // characters are cut to their first four, so a six-character name shows only four.
        final Category item = (Category) getItem(position);
        String name = item.getName();
        if (name.length() >= 4) {
            name = name.substring(0, 4);
        }
        holder.name.setText(name);
        //设置图标
        final String focusUrl = UrlConfig.ottFileUrl + item.getFocus_image();
        final String blurUrl = UrlConfig.ottFileUrl + item.getBlur_image();
        SuningTVEBuyApplication.getInstance().getController().loadUrl(focusUrl, holder.icon, R.drawable.ic_category_default);

        final FirstCategoryViewHolder viewHolder = holder;
        // Listeners are recreated on every bind, so the captured holder, URLs and position belong
        // to the row being shown and not to the row a recycled view last held.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focused, the icon is 56 by 56 at full opacity and the name is at scaled
                // size 46 and bold. When unfocused, the row returns to the 42 by 42, alpha 0.75
                // state it was built with.
                if (hasFocus) {
                    SuningTVEBuyApplication.getInstance().getController().loadUrl(focusUrl, viewHolder.icon, R.drawable.ic_category_default);
                    viewHolder.icon.setAlpha(1f);
                    setScaledSize(56, 56, viewHolder.icon);

                    viewHolder.name.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.name.setTextSize(ScreenUtil.scaleWidth("46"));
                    viewHolder.name.setAlpha(1f);
                    viewHolder.name.getPaint().setFakeBoldText(true);
                } else {
                    SuningTVEBuyApplication.getInstance().getController().loadUrl(focusUrl, viewHolder.icon, R.drawable.ic_category_default);
                    viewHolder.icon.setAlpha(0.75f);
                    setScaledSize(42, 42, viewHolder.icon);

                    viewHolder.name.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.name.setTextSize(ScreenUtil.scaleWidth("42"));
                    viewHolder.name.setAlpha(0.75f);
                    viewHolder.name.getPaint().setFakeBoldText(false);
                }

            }
        });

        convertView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right is always consumed, but focus moves only when the second column has at
                    // least one entry, and then lands on its first row. The selected look is
                    // applied after requestFocus because moving focus first runs this row's
                    // unfocused branch, which would undo it if it came earlier.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ListAdapter adapter = AllCategoryActivity.secondCategoryView.getAdapter();
                        if (adapter != null && adapter.getCount() > 0) {
                            AllCategoryActivity.secondCategoryView.requestFocus();
                            AllCategoryActivity.secondCategoryView.setSelection(0);

                            SuningTVEBuyApplication.getInstance().getController().loadUrl(blurUrl, viewHolder.icon, R.drawable.ic_category_default);
                            viewHolder.icon.setAlpha(1f);
                            setScaledSize(56, 56, viewHolder.icon);

                            viewHolder.name.setTextColor(context.getResources().getColor(R.color.category_item));
                            viewHolder.name.setTextSize(ScreenUtil.scaleWidth("46"));
                            viewHolder.name.setAlpha(1f);
                            viewHolder.name.getPaint().setFakeBoldText(true);
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && position == getCount() - 1) {
                        return true;
                    }
                }
                return false;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemListener != null)
                    itemListener.onItemClick(v, position);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's icon and name so that recycled rows skip the lookups.
     */
    private class FirstCategoryViewHolder {
        ImageView icon;
        TextView name;
    }

    /**
     * Optional; when none is set, clicks do nothing.
     */
    public interface FirstCategoryItemListener {
        void onItemClick(View view, int position);
    }
}
