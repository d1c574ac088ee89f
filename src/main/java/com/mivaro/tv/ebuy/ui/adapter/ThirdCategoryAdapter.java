/*
 * Lays out third-level categories in a grid of three per list row. Each adapter row binds up to
 * three focusable TextViews taken from consecutive entries of the inherited items list. A click on
 * a cell opens SearchListActivity with the category's name, ci and cf values, then sends a
 * statistics path built from the categories selected in the first and second columns. Key handling
 * reads static state of AllCategoryActivity. Left from the left cell returns to the selected
 * second-column row, and the ad view's visibility decides whether up from the top row is allowed.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 三级分类适配器
 */
public class ThirdCategoryAdapter extends BaseItemAdapter {

    private Context context;
    private int itemWidth;//标签的宽度
    private int itemHeight;//标签的高度

    public ThirdCategoryAdapter(Context context) {
        this.context = context;
        itemWidth = ScreenUtil.toWidthPx(320);
        itemHeight = ScreenUtil.toHeightPx(90);
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of three. With 7 items, 7/3 is 2, plus 1 for the remainder,
        // giving 3 rows; 6 items give exactly 2.
        return items.size() / 3 + (items.size() % 3 == 0 ? 0 : 1);
    }

    public Category getCategory(int position) {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThirdCategoryViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_third_category, null);
            holder = new ThirdCategoryViewHolder();

            holder.leftName = (TextView) convertView.findViewById(R.id.category_name_left);
            // Each cell gets the same pixel width and height, converted once in the constructor,
            // so the three cells line up.
            holder.leftName.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            holder.leftName.setFocusable(true);
            holder.leftName.setTextColor(Color.parseColor("#000000"));
            setScaledTextSize(42.0F, holder.leftName);
            setScaledPadding(0, 30, 0, 0, holder.leftName);

            holder.centerName = (TextView) convertView.findViewById(R.id.category_name_center);
            holder.centerName.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            holder.centerName.setFocusable(true);
            holder.centerName.setTextColor(Color.parseColor("#000000"));
            setScaledTextSize(42.0F, holder.centerName);
            setScaledPadding(0, 30, 0, 0, holder.centerName);

            holder.rightName = (TextView) convertView.findViewById(R.id.category_name_right);
            holder.rightName.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            holder.rightName.setFocusable(true);
            holder.rightName.setTextColor(Color.parseColor("#000000"));
            setScaledTextSize(42.0F, holder.rightName);

            convertView.setTag(holder);
        } else {
            holder = (ThirdCategoryViewHolder) convertView.getTag();
        }

        // Row position p covers items 3p, 3p+1 and 3p+2, so row 2 binds items 6, 7 and 8.
        final int leftIndex = position * 3, centerIndex = position * 3 + 1, rightIndex = position * 3 + 2;
        bindName(holder.leftName, leftIndex);
        bindName(holder.centerName, centerIndex);
        bindName(holder.rightName, rightIndex);

        // Focus styling and click handling are reattached on every bind. The click handler
        // captures the item index, so a recycled row acts on the items it now shows.
        applyFocusStyle(holder.leftName);
        applyFocusStyle(holder.centerName);
        applyFocusStyle(holder.rightName);
        setClickHandler(holder.leftName, leftIndex);
        setClickHandler(holder.centerName, centerIndex);
        setClickHandler(holder.rightName, rightIndex);

        holder.leftName.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the left cell handles left. It focuses the second column and then the
                    // row at secondSelectedPosition minus the first visible position; if that row
                    // is off screen, focus stays on the list.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        AllCategoryActivity.secondCategoryView.requestFocus();
                        View view = AllCategoryActivity.secondCategoryView.getChildAt(AllCategoryActivity.secondSelectedPosition - AllCategoryActivity.secondCategoryView.getFirstVisiblePosition());
                        if (view != null)
                            view.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down is consumed when this cell's index is one of the last three item
                        // indices. With 7 items those are 4, 5 and 6, so in row 1 down is blocked
                        // from the center and right cells but passes from the left cell at index
                        // 3.
                        if (leftIndex == items.size() - 1 || leftIndex == items.size() - 2 || leftIndex == items.size() - 3)
                            return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // In the top row, up is consumed only while the ad view is GONE; otherwise
                        // the event is left to the default focus search.
                        if (leftIndex == 0) {
                            if (AllCategoryActivity.categoryAdView.getVisibility() == View.GONE)//无广告时，第一排不让往上走
                                return true;
                        }
                    }
                }
                return false;
            }
        });

        holder.centerName.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (centerIndex == items.size() - 1 || centerIndex == items.size() - 2 || centerIndex == items.size() - 3)
                            return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Index 1 is the center cell of the top row and follows the same rule as
                        // the left cell.
                        if (centerIndex == 1) {
                            if (AllCategoryActivity.categoryAdView.getVisibility() == View.GONE)
                                return true;
                        }
                    }
                }
                return false;
            }
        });

        holder.rightName.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (rightIndex == items.size() - 1 || rightIndex == items.size() - 2 || rightIndex == items.size() - 3)
                            return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Index 2 is the right cell of the top row, with the same ad-view rule.
                        if (rightIndex == 2) {
                            if (AllCategoryActivity.categoryAdView.getVisibility() == View.GONE)
                                return true;
                        }
                    }
                }
                return false;
            }
        });

        return convertView;
    }

    /**
     * Switches between white bold text when focused and black regular text when not, which matches
     * the color set when the cell is created.
     */
    private void applyFocusStyle(final TextView name) {
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    name.setTextColor(Color.parseColor("#FFFFFF"));
                    name.getPaint().setFakeBoldText(true);
                } else {
                    name.setTextColor(Color.parseColor("#000000"));
                    name.getPaint().setFakeBoldText(false);
                }
            }
        });
    }

    /**
     * Indices past the end hide the cell with INVISIBLE rather than GONE, so the remaining cells
     * keep their grid positions. Names of six or more characters are cut to six.
     */
    private void bindName(TextView name, int position) {
        if (position < items.size()) {
            name.setVisibility(View.VISIBLE);
            String text = ((Category) items.get(position)).getName();
            if (text.length() >= 6)
                text = text.substring(0, 6);
            name.setText(text);
        } else {
            name.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the first- and second-level categories from the adapters of the other two columns at
     * their selected positions. It must therefore run while those columns still hold the selection
     * that led here. It joins the fixed prefix and the three names with hyphens before sending
     * them.
     */
    private void reportCategoryClick(Category category) {
        Category firstCategory = (Category) AllCategoryActivity.firstCategoryView.getAdapter().getItem(AllCategoryActivity.firstSelectedPosition);
        Category secondCategory = (Category) AllCategoryActivity.secondCategoryView.getAdapter().getItem(AllCategoryActivity.secondSelectedPosition);
        StringBuilder str = new StringBuilder();
        str.delete(0, str.length());
        str.append("全部分类-").append(firstCategory.getName() + "-").append(secondCategory.getName() + "-").append(category.getName());
        AppUtils2.sendStatistics(str.toString(), true);
    }

    private void setClickHandler(TextView name, int position) {
        final int innerPosition = position;
        name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bound check ignores clicks on cells past the end of items; those cells are
                // INVISIBLE but still carry a handler.
                if (innerPosition < items.size()) {
                    final Category category = (Category) items.get(innerPosition);
                    Intent intent = new Intent(context, SearchListActivity.class);
                    intent.putExtra("categoryName", category.getName());
                    intent.putExtra("categoryCi", category.getCi());
                    intent.putExtra("categoryCf", category.getCf());
                    context.startActivity(intent);

                    reportCategoryClick(category);
                }
            }
        });
    }

    /**
     * One holder per row keeps its three cells.
     */
    private class ThirdCategoryViewHolder {
        TextView leftName;
        TextView centerName;
        TextView rightName;
    }
}
