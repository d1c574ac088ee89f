/*
 * Shows the second column of the category browser as a list of focusable name rows. Rows are grey
 * and regular when idle, and white, larger and bold when focused. The key listener links this
 * column to its neighbours through static fields of AllCategoryActivity. Left returns to the
 * selected first-column row; right goes to the third column or, when that column is empty, to the
 * visible category ad view. Clicks go to an optional SecondCategoryItemListener.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 二级分类适配器
 */
public class SecondCategoryAdapter extends BaseItemAdapter<Category> {

    private Context context;
    private int itemWidth;//标签的宽度
    private int itemHeight;//标签的高度
    private SecondCategoryItemListener itemListener;

    public SecondCategoryAdapter(Context context) {
        this.context = context;
        // Width and height are converted once to pixels and given to every row as
        // AbsListView.LayoutParams.
        itemWidth = ScreenUtil.toWidthPx(300);
        itemHeight = ScreenUtil.toHeightPx(100);
    }

    public void setItemListener(SecondCategoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SecondCategoryViewHolder holder = null;
        if (convertView == null) {
            holder = new SecondCategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_category, null);
            convertView.setFocusable(true);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder.name = (TextView) convertView.findViewById(R.id.category_name);

            holder.name.setTextColor(Color.parseColor("#666666"));
            holder.name.setTextSize(ScreenUtil.scaleWidth("42"));
            holder.name.getPaint().setFakeBoldText(false);

            convertView.setTag(holder);
        } else {
            holder = (SecondCategoryViewHolder) convertView.getTag();
        }

        final Category item = (Category) getItem(position);
        String name = item.getName();
        // Names of five or more characters are cut to five, so a seven-character name shows its
        // first five.
        if (name.length() >= 5) {
            name = name.substring(0, 5);
        }
        holder.name.setText(name);

        final SecondCategoryViewHolder viewHolder = holder;
        // Listeners are replaced on every bind so that the captured holder and position match the
        // row now shown.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewHolder.name.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.name.setTextSize(ScreenUtil.scaleWidth("46"));
                    viewHolder.name.getPaint().setFakeBoldText(true);
                } else {
                    viewHolder.name.setTextColor(Color.parseColor("#666666"));
                    viewHolder.name.setTextSize(ScreenUtil.scaleWidth("42"));
                    viewHolder.name.getPaint().setFakeBoldText(false);
                }

            }
        });

        convertView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left focuses the first column and then the row at firstSelectedPosition. Its
                    // child index is that position minus the first visible one, so position 6 with
                    // 4 visible first gives child 2. If that row is scrolled out of view,
                    // getChildAt returns null and focus stays on the list itself.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        AllCategoryActivity.firstCategoryView.requestFocus();
                        View view = AllCategoryActivity.firstCategoryView.getChildAt(AllCategoryActivity.firstSelectedPosition - AllCategoryActivity.firstCategoryView.getFirstVisiblePosition());
                        if (view != null)
                            view.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right is always consumed. The selected look (category_item color, size
                        // 46, bold) is set after requestFocus, because moving focus first runs
                        // this row's unfocused branch, which would otherwise undo it.
                        ListAdapter adapter = AllCategoryActivity.thirdCategoryView.getAdapter();
                        if (adapter != null && adapter.getCount() > 0) {
                            AllCategoryActivity.thirdCategoryView.requestFocus();
                            AllCategoryActivity.thirdCategoryView.setSelection(0);

                            viewHolder.name.setTextColor(context.getResources().getColor(R.color.category_item));
                            viewHolder.name.setTextSize(ScreenUtil.scaleWidth("46"));
                            viewHolder.name.getPaint().setFakeBoldText(true);
                        } else {
                            // With no third-level entries, focus goes to the ad view only while it
                            // is visible; otherwise it stays on this row.
                            if (AllCategoryActivity.categoryAdView.getVisibility() == View.VISIBLE) {
                                AllCategoryActivity.categoryAdView.requestFocus();

                                viewHolder.name.setTextColor(context.getResources().getColor(R.color.category_item));
                                viewHolder.name.setTextSize(ScreenUtil.scaleWidth("46"));
                                viewHolder.name.getPaint().setFakeBoldText(true);
                            }
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down on the last row and up on the first row are consumed so that focus
                        // cannot leave the column vertically.
                        if (position == getCount() - 1)
                            return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0)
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

    private class SecondCategoryViewHolder {
        TextView name;
    }

    /**
     * Optional; when it is unset, clicks are ignored.
     */
    public interface SecondCategoryItemListener {
        void onItemClick(View view, int position);
    }
}
