/*
 * Shows a TV screen with a category list on the left and a scrolling grid of goods on the right,
 * laid out four per row, and moves D-pad focus between the filter button, the category list and
 * the grid. On creation a CategoryLoadTask fetches the sub-categories, puts a local "全部商品" entry
 * first, and then chains a GoodsLoadTask that loads the goods in pages of 48. Choosing a category
 * or returning from the filter screen resets the paging and reloads the goods, and scrolling to
 * the last row loads the next page. The grid callbacks, the category callbacks and the load tasks
 * share the focus fields (focusRow, focusCol, focusedGridRow, focusedCategPos), the paging fields
 * (pageNo, loadedPage, totalCount) and loadingMore. The focus border is not drawn around the
 * focused cell itself; it jumps to one of twelve fixed image slots chosen by row and column.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.BigfavorBean;
import com.mivaro.tv.ebuy.model.BigfavorResult;
import com.mivaro.tv.ebuy.model.CategoryBean;
import com.mivaro.tv.ebuy.model.CouponBean;
import com.mivaro.tv.ebuy.model.GroupBuyBean;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.BigFavorAdapter;
import com.mivaro.tv.ebuy.ui.adapter.CouponCategoryAdapter;
import com.mivaro.tv.ebuy.ui.search.view.FocusBorderView;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.ShopcartListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表界面
 */
public class CouponListActivity extends BaseActivity implements CouponCategoryAdapter.CouponCategoryListener {
    private static final String TAG = CouponListActivity.class.getSimpleName();

    private FocusBorderView focusBorderView;
    private Context context;
    private LoadingView loadingView;
    /**
     * Fixed slots the focus border jumps to: the first digit picks the screen row (1 for the top
     * row, 2 for middle rows, 3 for the row equal to rowCount) and the second picks the column, 1
     * to 4 for cellIndex 0 to 3.
     */
    private ImageView focusView, cellImage11, cellImage12, cellImage13, cellImage14, cellImage21, cellImage22, cellImage23, cellImage24, cellImage31,
            cellImage32, cellImage33, cellImage34;
    private View focusedCellView; // 记录当前获得焦点的方块
    private RelativeLayout animatorLayout;
    private RelativeLayout rootView;

    private TextView headFirstName, headSecondName, headSortValue;
    private RelativeLayout leftView;
    private ImageView leftTopShadow, leftBottomShadow, rightTopShadow, rightBottomShadow;
    private RelativeLayout leftFilterView;
    private ImageView leftFilterIcon;
    private TextView leftFilterDes;
    private TextView couponErrorDes;
    private ImageView couponErrorPic;

    private ShopcartListView leftListView;
    private CouponCategoryAdapter categoryAdapter;
    private ListView goodsListView;
    private BigFavorAdapter goodsAdapter;

    /**
     * pageNo is the page the next GoodsLoadTask asks for, totalCount is the server's total number
     * of goods, and categoryCount is the number of server categories plus one for the local "全部商品"
     * entry (it stays 0 when none arrive).
     */
    private int pageNo = 1, totalCount, categoryCount = 0;
    private List<CategoryBean> categories = new ArrayList<CategoryBean>();

    /**
     * Position of the highlighted category in the left list, so onCategoryClick can restyle the
     * old button before it moves.
     */
    private int selectedCategIndex = 0;

    private String parentCategCode = "", parentCategName, columnId;
    /**
     * 二级分类条件
     */
    private String secondCategCode;

    private String selectedCategName = "全部商品";
    /**
     * Sort order from 0 to 4, matching the labels in updateSortLabel; sent to the server as
     * orderPar and reset to 0 when the category changes.
     */
    private int sortType = 0;
    /**
     * loadedPage is the last page a load was started for and keeps onScroll from starting the same
     * page twice; focusedCategPos is the last focused category position, or -1 when the grid was
     * entered from the filter view; focusedGridRow is the grid row that gets focus when moving
     * right.
     */
    private int lastFocusRow = 0, lastFocusCol = 0, noFocusIndex = -1, loadedPage = 1, focusedCategPos = 0, focusedGridRow = 0;

    /**
     * True until the first GoodsLoadTask finishes, whatever its outcome; it decides the initial
     * focus and whether an error hides the whole page.
     */
    private boolean firstLoad = true;
    /**
     * Last focused grid cell, copied by GoodsLoadTask so focus can go back to it after a later
     * page has loaded.
     */
    private int focusRow = 0, focusCol = 0;
    private AsyncTask<Void, Void, BigfavorResult> goodsLoadTask;
    private AsyncTask<Void, Void, CouponBean> categoryLoadTask;

    /**
     * Set while a page after the first is loading; key and focus events on grid cells are
     * swallowed until focusGridCell finds the cell again.
     */
    private boolean loadingMore = false;

    private BigFavorAdapter.ItemListener cellEventListener = new com.mivaro.tv.ebuy.ui.adapter.BigFavorAdapter.ItemListener() {

        @Override
        public boolean onItemKey(View cell, int index, KeyEvent event, int rowIndex, int cellIndex, int rowCount) {
            // Returning true consumes every key, so focus cannot move while the next page is
            // loading.
            if (loadingMore) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // cellIndex is the column from 0 to 3, so this case is a left press on the first
                // column and focus leaves the grid for the left side.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && cellIndex % 4 == 0) {
                    // Removing and adding animatorLayout again makes it the last child of
                    // rootView, so the left highlight is drawn above the other views; the focus
                    // border is taken out of the tree until the grid is entered again.
                    rootView.removeView(animatorLayout);
                    rootView.addView(animatorLayout);
                    focusBorderView.setVisibility(View.INVISIBLE);
                    rootView.removeView(focusBorderView);
                    focusedGridRow = rowIndex;
                    // -1 means the grid was entered from the filter view, so focus goes back
                    // there; returning false still lets the key reach the default handling.
                    if (focusedCategPos == -1) {
                        setupView(leftFilterView);
                        return false;
                    }
                    if (leftListView == null || leftListView.getChildCount() <= 0) {
                        return true;
                    }
                    // focusedCategPos is used directly as a child index of the left list, and the
                    // Button is read from that row's tag under R.id.tag_selected.
                    View leftItem = leftListView.getChildAt(focusedCategPos);
                    if (leftItem != null) {
                        Button leftItemButton = (Button) leftItem.getTag(R.id.tag_selected);
                        setupView(leftItemButton);
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (rowIndex == 0) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down is consumed only when rowIndex equals rowCount; on other rows it falls
                    // through to the default handling.
                    if (rowIndex == rowCount) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onItemFocus(View cell, int rowIndex, int cellIndex, int rowCount, boolean focused, ImageView cateImage) {
            if (loadingMore)
                return;
            // 获得焦点
            if (focused) {
                // The focused cell grows by 5% and its image by 2%; losing focus scales both back
                // to 1.
                ViewPropertyAnimator cellAnimate = cell.animate().scaleX(1.05f).scaleY(1.05f);
                cateImage.animate().scaleX(1.02f).scaleY(1.02f).start();

                cellAnimate.start();

                focusRow = rowIndex;
                focusCol = cellIndex;

                focusedCellView = cell;

                // Entering a cell removes the left highlight from rootView and hides it; the
                // left-key branch above adds it back.
                rootView.removeView(animatorLayout);
                animatorLayout.setVisibility(View.INVISIBLE);

                onCellFocused(rowIndex, cellIndex, rowCount);

            } else {
                ViewPropertyAnimator cellAnimate = cell.animate().scaleX(1f).scaleY(1f);
                cateImage.animate().scaleX(1f).scaleY(1f).start();
                cellAnimate.start();
            }
        }
    };

    /**
     * Any message sent here moves focus back to the cell recorded in focusRow and focusCol.
     */
    Handler refocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            focusGridCell(focusRow, focusCol);
        }
    };

    /**
     * Given an AdapterView and a position, returns the corresponding View in
     * the hierarchy,or </code>null</code> if the View is not currently
     * displayed.
     * 
     * @param hostView
     *            AdapterView to query for the desired child view.
     * @param position
     *            View position to query for.
     * @return Corresponding view, or null if the desired position is not
     *         currently visible.
     */
    public static View getChildViewAt(AdapterView hostView, int position) {
        // Turns an adapter position into a child index; for example, position 7 with the first
        // visible position at 5 gives child 2, and positions outside the visible children give
        // null.
        int index = position - hostView.getFirstVisiblePosition();
        if (index < 0 || index >= hostView.getChildCount()) {
            return null;
        }
        View view = hostView.getChildAt(index);
        return view;
    }

    private void focusGridCell(final int rowIndex, final int cellIndex) {
        // Cells are tagged with a flat index of row times four plus column, so row 2, column 1 is
        // tag 9. If no view has that tag, loadingMore keeps its value and focus stays where it
        // was.
        View cellItem = goodsListView.findViewWithTag(rowIndex * 4 + cellIndex);
        if (cellItem != null) {
            loadingMore = false;
            setupView(cellItem);
        }
    }

    private void onCellFocused(final int rowIndex, final int cellIndex, final int rowCount) {
        // Posted so the border moves after the current focus event has been handled; the scroll
        // then brings the focused row to a fixed distance from the top.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                updateCornerFocus(rowIndex, cellIndex, rowCount);
            }
        });
        scrollToGoodsPosition(goodsListView, rowIndex);

        lastFocusRow = rowIndex;
        lastFocusCol = cellIndex;
    }

    /**
     * When the filter view gains focus, the highlight layout animates onto it and the icon and
     * text switch to their selected look; losing focus restores the normal icon and 0.6 alpha.
     */
    private void bindFilterFocus(final View parent, final View leftView) {
        leftView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewLayoutUtil.animateToView(parent, leftView);
                    leftFilterIcon.setImageResource(R.drawable.goods_list_filter_select);
                    leftFilterDes.setAlpha(1f);
                } else {
                    leftFilterIcon.setImageResource(R.drawable.goods_list_filter_normal);
                    leftFilterDes.setAlpha(0.6f);
                }
            }
        });

    }

    /**
     * isMainPage also hides the header and the whole left side; in every case the goods list is
     * hidden and the message depends on whether the network is connected.
     */
    private void showError(boolean isMainPage) {
        if (isMainPage) {
            findViewById(R.id.head_view).setVisibility(View.INVISIBLE);
            leftFilterView.setVisibility(View.INVISIBLE);
            leftListView.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.coupon_list_view).setVisibility(View.GONE);
        couponErrorDes.setVisibility(View.VISIBLE);
        couponErrorPic.setVisibility(View.VISIBLE);
        if (AppUtils2.isNetworkConnected(context)) {
            couponErrorDes.setText("抱歉，没有找到相关商品");
        } else {
            couponErrorDes.setText(context.getResources().getString(R.string.network_exception));
        }

    }

    /**
     * Picks the fixed slot and the right-hand shadows from the row, and the branch order matters.
     * For example, with rowCount 5, row 0 gets the top slots with the top shadow hidden, rows 1 to
     * 4 get the middle slots with both shadows shown (row 4 through the first branch), and row 5
     * gets the bottom slots with the bottom shadow hidden. A cellIndex outside 0 to 3 leaves the
     * border where it is.
     */
    private void updateCornerFocus(final int rowIndex, final int cellIndex, final int rowCount) {
        ImageView imageView = null;
        // The rowIndex != 0 test sends a single-row grid to the top-row branch.
        if (rowIndex == rowCount - 1 && rowIndex != 0) {
            rightTopShadow.setVisibility(View.VISIBLE);
            rightBottomShadow.setVisibility(View.VISIBLE);
            switch (cellIndex) {
                case 0:
                    imageView = cellImage21;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 1:
                    imageView = cellImage22;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 2:
                    imageView = cellImage23;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 3:
                    imageView = cellImage24;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
            }
        } else if (rowIndex == 0) {
            rightTopShadow.setVisibility(View.INVISIBLE);
            rightBottomShadow.setVisibility(View.VISIBLE);
            switch (cellIndex) {
                case 0:
                    imageView = cellImage11;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 1:
                    imageView = cellImage12;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 2:
                    imageView = cellImage13;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 3:
                    imageView = cellImage14;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
            }
        } else if (rowIndex == rowCount) {
            rightTopShadow.setVisibility(View.VISIBLE);
            rightBottomShadow.setVisibility(View.INVISIBLE);
            switch (cellIndex) {
                case 0:
                    imageView = cellImage31;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 1:
                    imageView = cellImage32;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 2:
                    imageView = cellImage33;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 3:
                    imageView = cellImage34;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
            }
        } else {
            rightTopShadow.setVisibility(View.VISIBLE);
            rightBottomShadow.setVisibility(View.VISIBLE);
            switch (cellIndex) {
                case 0:
                    imageView = cellImage21;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 1:
                    imageView = cellImage22;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 2:
                    imageView = cellImage23;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
                case 3:
                    imageView = cellImage24;
                    focusBorderView.moveToView(imageView, 1f, 1f);
                    break;
            }
        }

    }

    /**
     * 分类无商品的时候，左边分类获得默认焦点
     * 
     * @param flag
     */
    private void focusFirstLeftItem(boolean flag) {
        // Needs at least two rows in the left list, so with only the "全部商品" entry no category is
        // focused.
        if (flag) {
            if (leftListView != null && leftListView.getChildCount() > 1) {
                View leftItem = leftListView.getChildAt(0);
                if (leftItem != null) {
                    Button leftItemButton = (Button) leftItem.getTag(R.id.tag_selected);
                    setupView(leftItemButton);
                }
            }
        }
    }

    private void initFocusView() {
        // context must be set here, before findViews creates the goods adapter with it.
        context = this;
        loadingView = new LoadingView(context, (RelativeLayout) findViewById(R.id.root_view));
        focusView = new ImageView(context);
        focusView.setBackgroundResource(R.drawable.bg_focus);
        focusView.setVisibility(View.INVISIBLE);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // A missing extra makes getStringExtra return null, which replaces the field's default
            // value.
            parentCategCode = getIntent().getStringExtra("parentCategCode");// 一级分类编码
            parentCategName = getIntent().getStringExtra("parentCategName");
            columnId = getIntent().getStringExtra("columnId");
        }
        // With parentCategName null, string concatenation puts the text "null" into the statistics
        // event.
        AppUtils2.sendStatistics("分类选购_" + parentCategName + "-" + selectedCategName, true);
    }

    private void loadData() {
        headFirstName.setText(parentCategName);
        // Only the categories are requested here; the goods load is started by the category task
        // when it finishes.
        categoryLoadTask = new CategoryLoadTask();
        categoryLoadTask.execute();
    }

    // 加载按键监听
    private void bindKeyListeners() {
        // Right from the filter view sets focusedCategPos to -1, so a later left press on the
        // first column returns to the filter view; the focus border is put back as the last child
        // of rootView before focus goes to the first cell of focusedGridRow.
        leftFilterView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        focusedCategPos = -1;
                        animatorLayout.setVisibility(View.INVISIBLE);
                        rootView.removeView(focusBorderView);
                        rootView.addView(focusBorderView);
                        View focusGridItem = goodsListView.findViewWithTag(focusedGridRow * 4);
                        // If that row's first cell is not found, false lets the key reach the
                        // default handling; up is always consumed.
                        if (focusGridItem != null) {
                            setupView(focusGridItem);
                            return true;
                        }

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void findViews() {
        // 主体内容控件初始化
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        animatorLayout = (RelativeLayout) findViewById(R.id.parent_animator);
        headFirstName = (TextView) findViewById(R.id.head_first_name);
        headSecondName = (TextView) findViewById(R.id.head_second_name);
        headSortValue = (TextView) findViewById(R.id.head_sort_value);

        leftView = (RelativeLayout) findViewById(R.id.left_view);

        leftFilterView = (RelativeLayout) findViewById(R.id.left_filter_view);
        leftFilterIcon = (ImageView) findViewById(R.id.left_filter_icon);
        leftFilterDes = (TextView) findViewById(R.id.left_filter_des);
        leftListView = (ShopcartListView) findViewById(R.id.left_list_view);

        goodsListView = (ListView) findViewById(R.id.goods_list_view);
        // Needs context, which initFocusView sets first.
        goodsAdapter = new BigFavorAdapter(context);
        leftTopShadow = (ImageView) findViewById(R.id.left_top_shadow_view);
        leftBottomShadow = (ImageView) findViewById(R.id.left_bottom_shadow_view);
        rightTopShadow = (ImageView) findViewById(R.id.right_top_shadow_view);
        rightBottomShadow = (ImageView) findViewById(R.id.right_bottom_shadow_view);
        couponErrorDes = (TextView) findViewById(R.id.coupon_error_des);
        couponErrorPic = (ImageView) findViewById(R.id.coupon_error_pic);

    }

    private void initGridImages() {
        // 每个单元格图片初始化

        focusBorderView = new FocusBorderView(this);
        focusBorderView.setVisibility(View.INVISIBLE);
        focusBorderView.setBackgroundResource(R.drawable.bg_coupon_list_focus);
        rootView.addView(focusBorderView);
        cellImage11 = (ImageView) findViewById(R.id.imageView11);
        cellImage12 = (ImageView) findViewById(R.id.imageView12);
        cellImage13 = (ImageView) findViewById(R.id.imageView13);
        cellImage14 = (ImageView) findViewById(R.id.imageView14);

        cellImage21 = (ImageView) findViewById(R.id.imageView21);
        cellImage22 = (ImageView) findViewById(R.id.imageView22);
        cellImage23 = (ImageView) findViewById(R.id.imageView23);
        cellImage24 = (ImageView) findViewById(R.id.imageView24);

        cellImage31 = (ImageView) findViewById(R.id.imageView31);
        cellImage32 = (ImageView) findViewById(R.id.imageView32);
        cellImage33 = (ImageView) findViewById(R.id.imageView33);
        cellImage34 = (ImageView) findViewById(R.id.imageView34);
        // All twelve slots are 411 by 527, before whatever scaling layoutView applies.
        layoutView(411, 527, cellImage11);
        layoutView(411, 527, cellImage12);
        layoutView(411, 527, cellImage13);
        layoutView(411, 527, cellImage14);
        layoutView(411, 527, cellImage21);
        layoutView(411, 527, cellImage22);
        layoutView(411, 527, cellImage23);
        layoutView(411, 527, cellImage24);
        layoutView(411, 527, cellImage31);
        layoutView(411, 527, cellImage32);
        layoutView(411, 527, cellImage33);
        layoutView(411, 527, cellImage34);

        // The columns sit 370 apart, with left margins of 374, 744, 1114 and 1484; the three rows
        // use top margins of 74, 274 and 0.
        layoutViewMargins(374, Integer.MIN_VALUE, 74, Integer.MIN_VALUE, cellImage11);
        layoutViewMargins(744, Integer.MIN_VALUE, 74, Integer.MIN_VALUE, cellImage12);
        layoutViewMargins(1114, Integer.MIN_VALUE, 74, Integer.MIN_VALUE, cellImage13);
        layoutViewMargins(1484, Integer.MIN_VALUE, 74, Integer.MIN_VALUE, cellImage14);

        layoutViewMargins(374, Integer.MIN_VALUE, 274, Integer.MIN_VALUE, cellImage21);
        layoutViewMargins(744, Integer.MIN_VALUE, 274, Integer.MIN_VALUE, cellImage22);
        layoutViewMargins(1114, Integer.MIN_VALUE, 274, Integer.MIN_VALUE, cellImage23);
        layoutViewMargins(1484, Integer.MIN_VALUE, 274, Integer.MIN_VALUE, cellImage24);

        layoutViewMargins(374, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, cellImage31);
        layoutViewMargins(744, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, cellImage32);
        layoutViewMargins(1114, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, cellImage33);
        layoutViewMargins(1484, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, cellImage34);

    }

    private void layoutViews() {
        rootView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.bg_bigfavor_ad))); // 背景

        // Re-adding the highlight makes it the last child of rootView so it is drawn above the
        // other views; it gets the same left and top margins (60, 102) as the filter view, so it
        // starts over that view.
        rootView.removeView(animatorLayout);
        rootView.addView(animatorLayout);
        // 左边过滤焦点动画初始化
        bindFilterFocus(animatorLayout, leftFilterView);
        layoutViewMargins(60, Integer.MIN_VALUE, 102, Integer.MIN_VALUE, animatorLayout);
        layoutView(278, 108, animatorLayout);

        layoutViewMargins(410, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.head_view));
        layoutViewMargins(380, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, findViewById(R.id.coupon_list_view));

        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 98, 23, goodsListView);

        setScaledTextSize(44f, headFirstName);
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 30, Integer.MIN_VALUE, headFirstName);
        headFirstName.getPaint().setFakeBoldText(true);
        headFirstName.setAlpha(0.60f);
        layoutView(3, 28, findViewById(R.id.head_line));
        layoutViewMargins(20, 20, 48, Integer.MIN_VALUE, findViewById(R.id.head_line));
        setScaledTextSize(28f, headSecondName);
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 45, Integer.MIN_VALUE, headSecondName);
        headSecondName.setAlpha(0.60f);
        setScaledTextSize(28f, headSortValue);
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 45, Integer.MIN_VALUE, headSortValue);
        headSortValue.setAlpha(0.60f);

        layoutView(250, 80, leftFilterView);
        layoutViewMargins(60, Integer.MIN_VALUE, 102, Integer.MIN_VALUE, leftFilterView);

        leftFilterView.setId(0);

        layoutView(27, 36, leftFilterIcon);
        layoutViewMargins(70, 15, Integer.MIN_VALUE, Integer.MIN_VALUE, leftFilterIcon);

        setScaledTextSize(36f, leftFilterDes);
        leftFilterDes.setAlpha(0.60f);

        layoutViewMargins(60, Integer.MIN_VALUE, 260, Integer.MIN_VALUE, leftListView);

        layoutView(250, Integer.MIN_VALUE, leftListView);

        // The left list itself does not take focus, while the goods list lets the cells inside its
        // rows take focus.
        leftListView.setFocusable(false);
        goodsListView.setItemsCanFocus(true);
        // The listener must be set before the adapter is attached, because grid keys and focus
        // changes reach this activity only through it.
        goodsAdapter.setListener(cellEventListener);
        goodsListView.setAdapter(goodsAdapter);
        // Pagination depends on this scroll listener; without it no page after the first is
        // requested.
        setGoodsScrollListener(); // 商品列表滑动监听

        leftTopShadow.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.category_left_top)));
        leftBottomShadow.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.category_left_btm)));
        layoutView(360, 420, leftTopShadow);
        layoutView(360, 240, leftBottomShadow);

        // 右边两个阴影图
        layoutView(1560, 280, rightTopShadow);
        rightTopShadow.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.coupon_list_top)));
        layoutView(1560, 240, rightBottomShadow);
        rightBottomShadow.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.coupon_list_btm)));

        setScaledTextSize(48f, couponErrorDes);
        layoutViewMargins(33, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, couponErrorDes);
        layoutView(112, 149, couponErrorPic);
        couponErrorPic.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.bg_bigfavor_ad_network_image)));

    }

    private void setupLeftAdapter() {
        // The adapter holds the same categories list that CategoryLoadTask filled, together with
        // the highlight layout.
        categoryAdapter = new CouponCategoryAdapter(context, animatorLayout, categories);
        this.leftListView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    private void updateSortLabel() {
        // Values outside 0 to 4 leave the label unchanged.
        switch (sortType) {
            case 0:
                headSortValue.setText("(默认)");
                break;
            case 1:
                headSortValue.setText("(销量从高到低)");
                break;
            case 2:
                headSortValue.setText("(折扣从高到低)");
                break;
            case 3:
                headSortValue.setText("(价格从高到低)");
                break;
            case 4:
                headSortValue.setText("(价格从低到高)");
                break;
            default:
                break;
        }
    }

    private void setGoodsScrollListener() {
        goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastItem = view.getLastVisiblePosition();
                // Fires only when the last row is visible; each list row holds four goods, so
                // count times four is compared with the server total.
                if (lastItem == view.getCount() - 1) {
                    if (totalCount <= view.getCount() * 4) {
                        return;
                    } else {
                        // Twelve rows make one page of 48 goods, so 12 loaded rows give page 2 and
                        // 24 give page 3.
                        pageNo = view.getCount() / 12 + 1;

                        // onScroll fires repeatedly at the bottom, and comparing with loadedPage
                        // starts each page only once.
                        if (loadedPage != pageNo) {

                            if (goodsLoadTask != null) {
                                goodsLoadTask.cancel(true);
                            }
                            loadingView.hideLoading();
                            // Only later pages block grid keys; the first page keeps the grid
                            // usable.
                            if (pageNo > 1) {
                                loadingMore = true;
                            }
                            goodsLoadTask = new GoodsLoadTask(parentCategCode, secondCategCode, columnId);
                            goodsLoadTask.execute();
                            loadedPage = pageNo;
                        }
                    }

                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // After scrolling stops, any leftover scroll offset on the list view itself is
                    // undone on the next message.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (goodsListView.getScrollY() != 0) {
                                goodsListView.scrollBy(0, -goodsListView.getScrollY());
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCategoryClick(int position, CategoryBean categoryItem) {
        // Only a change of category restyles the buttons and resets the sort to default; clicking
        // the current category reloads it with the same sort.
        if (position != selectedCategIndex) {
            // selectedCategIndex and position are used as child indices of the left list.
            Button oldItem = (Button) leftListView.getChildAt(selectedCategIndex).getTag(R.id.tag_selected);
            oldItem.setBackgroundResource(R.color.transparent);
            oldItem.setAlpha(0.6f);
            Button newItem = (Button) leftListView.getChildAt(position).getTag(R.id.tag_selected);
            newItem.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            newItem.setAlpha(1.0f);
            sortType = 0;
            headSortValue.setText("(默认)");
        }
        // A category change restarts paging at page 1 and empties the grid, so the next right
        // press goes to the first row.
        focusedGridRow = 0;
        pageNo = 1;
        loadedPage = 1;
        goodsAdapter.clear();
        goodsAdapter.notifyDataSetChanged();
        focusBorderView.setVisibility(View.INVISIBLE);
        headSecondName.setText(categoryItem.getCategName());
        selectedCategIndex = position;

        if (goodsLoadTask != null) {
            goodsLoadTask.cancel(true);
        }
        loadingView.hideLoading();
        // The task keeps its own copy of the category code, so secondCategCode can be updated
        // after execute; the "全部商品" entry sends an empty code.
        goodsLoadTask = new GoodsLoadTask(parentCategCode, categoryItem.getCategCode(), columnId);
        goodsLoadTask.execute();
        secondCategCode = categoryItem.getCategCode();
        selectedCategName = categoryItem.getCategName();
        AppUtils2.sendStatistics("分类选购_" + parentCategName + "-" + selectedCategName, true);
    }

    /**
     * Rows are hidden and shown again instead of scrolling the list. With 15 categories, moving
     * down to positions 5 to 9 hides rows 0 to 4 one at a time while the highlight stays in place,
     * and moving back up to positions 8 to 4 shows rows 4 to 0 again. Outside those ranges the
     * highlight animates to the cell.
     */
    @Override
    public void onCategoryFocus(View cell, boolean focused, int position, CategoryBean item) {
        // The grid border is hidden whenever a category item reports focus.
        focusBorderView.setVisibility(View.INVISIBLE);
        if (position == focusedCategPos) {
            if (focused) {
                ViewLayoutUtil.animateToView(animatorLayout, cell);
            }
        } else if (position > focusedCategPos) {
            if (position > 4 && position < categoryCount - 5) {
                leftListView.getChildAt(position - 5).setVisibility(View.GONE);
                if (categoryCount > 10) {
                    leftTopShadow.setVisibility(View.VISIBLE);
                    leftBottomShadow.setVisibility(View.VISIBLE);
                }
            } else {
                if (focused) {
                    ViewLayoutUtil.animateToView(animatorLayout, cell);
                }
            }
            // Shadows are used only with more than 10 categories: the top shadow is hidden at
            // positions up to 4, the bottom shadow is hidden near the end, and both show in
            // between.
            if (categoryCount > 10) {
                if (position <= 4) {
                    leftTopShadow.setVisibility(View.INVISIBLE);
                    leftBottomShadow.setVisibility(View.VISIBLE);
                } else if (position < categoryCount - 5) {
                    leftTopShadow.setVisibility(View.VISIBLE);
                    leftBottomShadow.setVisibility(View.VISIBLE);
                } else {
                    leftTopShadow.setVisibility(View.VISIBLE);
                    leftBottomShadow.setVisibility(View.INVISIBLE);
                }
            }
        } else if (position < focusedCategPos) {
            if (position > 3 && position < categoryCount - 6) {
                leftListView.getChildAt(position - 4).setVisibility(View.VISIBLE);
            } else {
                if (focused) {
                    ViewLayoutUtil.animateToView(animatorLayout, cell);
                }
            }
            if (categoryCount > 10) {
                if (position < categoryCount - 6) {
                    if (position <= 3) {
                        leftTopShadow.setVisibility(View.INVISIBLE);
                    } else {
                        leftTopShadow.setVisibility(View.VISIBLE);
                    }
                    leftBottomShadow.setVisibility(View.VISIBLE);
                } else {
                    leftTopShadow.setVisibility(View.VISIBLE);
                    leftBottomShadow.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Recorded after the comparisons above, because they compare the new position with the
        // previous one.
        focusedCategPos = position;
    }

    public void scrollToGoodsPosition(final AbsListView view, final int position) {
        View specifixView = getChildViewAt((AdapterView) view, position);
        if (specifixView != null) {
            int relativeY = specifixView.getTop();
            if (relativeY != 0 && relativeY > 0) {
                view.canScrollVertically(1);
            }
        }
        // Posted so the scroll runs after the current event; it places the row's top at
        // ScreenUtil.toHeightPx(200) from the list's top.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                view.smoothScrollToPositionFromTop(position, ScreenUtil.toHeightPx(200), 0);
            }
        });
    }

    @Override
    public boolean onCategoryKey(View cell, int index, KeyEvent event, int position) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down on the last category is consumed so focus does not leave the list.
                if (position == categoryAdapter.getCount() - 1) {
                    // 在分类最后一个列表项按下按键，不处理
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right enters the grid only when goods are loaded; otherwise false lets the
                // default handling run. The category position is saved so a left press from the
                // grid returns to it.
                if (goodsAdapter.getCount() > 0) {
                    focusedCategPos = position;
                    animatorLayout.setVisibility(View.INVISIBLE);
                    rootView.removeView(focusBorderView);
                    rootView.addView(focusBorderView);
                    View focusGridItem = goodsListView.findViewWithTag(focusedGridRow * 4);
                    if (focusGridItem != null) {
                        setupView(focusGridItem);
                        return true;
                    }

                }

            }
        }
        return false;
    }

    private class CategoryLoadTask extends AsyncTask<Void, Void, CouponBean> {
        @Override
        protected CouponBean doInBackground(Void... params) {
            try {
                // Any exception is printed and turned into a null result, which onPostExecute
                // handles like an empty reply.
                return SuningTVEBuyApplication.getInstance().getDataManager().getCouponCategories(parentCategCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CouponBean result) {
            super.onPostExecute(result);
            loadingView.hideLoading();
            headSecondName.setText("全部商品");
            // The "全部商品" entry is always added first with an empty code, so even a failed request
            // leaves one category and the goods load still starts.
            CategoryBean all = new CategoryBean();
            all.setCategName("全部商品");
            all.setParentCategCode(parentCategCode);
            all.setCategCode("");
            categories.add(all);
            if (result != null && "0".equals(result.getCode()) && result.getResult() != null && result.getResult().getCategList() != null
                    && result.getResult().getCategList().size() > 0) {

                // With server categories present the highlight moves down to top margin 260, the
                // list's top margin, so it sits on the first category instead of the filter view.
                layoutViewMargins(60, Integer.MIN_VALUE, 260, Integer.MIN_VALUE, animatorLayout);
                findViewById(R.id.head_view).setVisibility(View.VISIBLE);
                // The +1 counts the "全部商品" entry; more than 10 entries shows the bottom shadow at
                // once.
                categoryCount = result.getResult().getCategList().size() + 1;
                List<CategoryBean> categs = result.getResult().getCategList();
                for (int i = 0; i < categs.size(); i++) {
                    categories.add(categs.get(i));
                }
                if (categoryCount > 10) {
                    leftBottomShadow.setVisibility(View.VISIBLE);
                }
            }
            setupLeftAdapter();
            // The first goods request always uses the empty sub-category code, matching the "全部商品"
            // entry.
            goodsLoadTask = new GoodsLoadTask(parentCategCode, "", columnId);
            goodsLoadTask.execute();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.showLoading();
        }
    }

    private class GoodsLoadTask extends AsyncTask<Void, Void, BigfavorResult> {
        /**
         * 一级分类条件
         */
        private String sortType;
        private String columnId;
        private String secondCategCode;

        public GoodsLoadTask(String sortType, String secondCategCode, String columnId) {
            this.sortType = sortType;
            this.columnId = columnId;
            this.secondCategCode = secondCategCode;
        }

        @Override
        protected BigfavorResult doInBackground(Void... params) {
            BigfavorBean request = new BigfavorBean();
            request.setChanCode("TV");
            request.setColumnId(columnId);
            request.setCategCode(sortType);
            request.setSecondCategCode(secondCategCode);
            request.setPriceArea("0");
            // The sort order and pageNo are read from the activity when the task runs, not when it
            // is created.
            request.setOrderPar(String.valueOf(CouponListActivity.this.sortType));
            request.setCurrentPage(String.valueOf(pageNo));
            // 48 per page matches the 12 rows of four that onScroll uses to compute the next page.
            request.setPageLong(String.valueOf(48));

            try {
                return SuningTVEBuyApplication.getInstance().getDataManager().getBigfavorResult(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final BigfavorResult result) {
            super.onPostExecute(result);
            loadingView.hideLoading();
            // The focused cell is copied now, so a later page returns focus to where the user was
            // when loading started.
            final int row = focusRow;
            final int col = focusCol;
            if (result != null && "0".equals(result.getCode())) {
                if (result.getResult() != null && result.getResult().getGroupBuyList() != null && result.getResult().getGroupBuyList().size() > 0) {
                    findViewById(R.id.head_view).setVisibility(View.VISIBLE);
                    leftFilterView.setVisibility(View.VISIBLE);

                    findViewById(R.id.coupon_list_view).setVisibility(View.VISIBLE);
                    couponErrorDes.setVisibility(View.GONE);
                    couponErrorPic.setVisibility(View.GONE);
                    String totalCountStr = result.getResult().getTotalCount();
                    if (!TextUtils.isEmpty(totalCountStr)) {
                        // totalCount is replaced by each response; an empty value makes it 0,
                        // which stops further paging in onScroll.
                        totalCount = Integer.valueOf(totalCountStr);
                    } else {
                        totalCount = 0;
                    }

                    List<GroupBuyBean> skuResultList = result.getResult().getGroupBuyList();

                    if (pageNo == 1) {
                        skuResultList.size();
                        // On the first page the top right shadow is hidden and the bottom one
                        // shown, as for a focus on row 0.
                        rightTopShadow.setVisibility(View.INVISIBLE);
                        rightBottomShadow.setVisibility(View.VISIBLE);
                    }
                    goodsAdapter.addItems(skuResultList);
                    goodsAdapter.notifyDataSetChanged();
                    // After one second, focus goes back to the cell that had it; focusGridCell
                    // also clears loadingMore once the cell is found.
                    if (pageNo > 1) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                focusGridCell(row, col);
                            }
                        }, 1000);
                    }
                    // On the first load only, after one second, the first category button is drawn
                    // at full alpha and focus goes to the view tagged on the first grid row.
                    if (firstLoad) {

                        // 延迟一段时间，默认假定焦点在第一个分类名
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // 先设置左边的分类名焦点，再设置右边商品列表的焦点
                                if (leftListView != null && leftListView.getChildCount() > 0) {
                                    View leftItem = leftListView.getChildAt(0);
                                    if (leftItem != null) {
                                        Button leftItemButton = (Button) leftItem.getTag(R.id.tag_selected);
                                        leftItemButton.setAlpha(1.0f);
                                    }

                                }
                                if (goodsListView != null && goodsListView.getChildCount() > 0) {
                                    FrameLayout imgView = (FrameLayout) (goodsListView.getChildAt(0).getTag(R.id.tag_selected));
                                    setupView(imgView);
                                }
                            }
                        }, 1000);

                    }

                } else {
                    // A successful response with no goods shows the error view on page 1; only on
                    // the first load is the whole page hidden and focus given to the first category.
                    // An empty later page keeps the grid and gives its focus back.
                    if (pageNo > 1) {
                        loadingMore = false;
                        focusGridCell(row, col);
                    } else {
                        showError(firstLoad);
                        focusFirstLeftItem(firstLoad);
                    }
                }
            } else if (pageNo > 1) {
                loadingMore = false;
                focusGridCell(row, col);
            } else {
                showError(firstLoad);
            }
            // Cleared whatever the outcome, so later errors hide only the goods area.
            firstLoad = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.showLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is what the filter screen returns here. A filter value of -1 means
        // nothing was chosen.
        if (resultCode == RESULT_CANCELED && data != null) {
            // With the extra missing, the default 0 selects the default sort; requestCode is not
            // checked.
            int filterItem = data.getIntExtra("com.zhey.xample.abc.GoodsFilterConditionsActivity", 0);
            if (-1 == filterItem)
                return;
            // 重新加载商品
            sortType = filterItem;
            updateSortLabel();
            if (goodsLoadTask != null) {
                goodsLoadTask.cancel(true);
            }
            // The reload keeps the current sub-category, restarts paging at page 1 and empties the
            // grid before the new request.
            focusedGridRow = 0;
            pageNo = 1;
            loadedPage = 1;
            if (goodsAdapter != null) {
                goodsAdapter.clear();
                goodsAdapter.notifyDataSetChanged();
            }

            goodsLoadTask = new GoodsLoadTask(parentCategCode, secondCategCode, columnId);
            goodsLoadTask.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: extras are read before loadData uses them, context is set before
        // findViews builds the adapter, findViews runs before the layout code uses the views, and
        // the adapter and listeners are in place before data arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        readIntentExtras();
        initFocusView();

        findViews();
        initGridImages();
        layoutViews();
        loadData();
        bindKeyListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from running on the closed screen, since AsyncTask calls
        // onCancelled instead for a cancelled task.
        if (goodsLoadTask != null) {
            goodsLoadTask.cancel(true);
        }
        if (categoryLoadTask != null) {
            categoryLoadTask.cancel(true);
        }
    }

    /**
     * Hides the grid border and opens the filter screen with the current sort, parent name and
     * category name; its answer comes back to onActivityResult with request code 0.
     */
    public void skipToFilter(View v) {
        focusBorderView.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, GoodsFilterConditionsActivity.class);
        intent.putExtra("sortType", sortType);
        intent.putExtra("parentCategName", parentCategName);
        intent.putExtra("secondcategoryname", selectedCategName);
        startActivityForResult(intent, 0);
    }

}
