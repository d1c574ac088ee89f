/*
 * Drives a TV screen with a category list on the left and a four-column goods grid on the right,
 * navigated with D-pad keys. CategoryLoadTask fetches the categories and selects the first one,
 * which starts a GoodsLoadTask for page 1 with 48 items. The goods scroll listener requests
 * further pages when the last list row becomes visible. Key listeners on both adapters swallow
 * keys at the edges and pass focus between the lists, swapping which FocusBorderView is shown.
 * Goods focus changes scroll the list and move the goods border onto one of twelve fixed
 * placeholder images, and isLoadingMore freezes goods navigation while a later page loads.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.BigfavorCateg;
import com.mivaro.tv.ebuy.model.BigfavorCategList;
import com.mivaro.tv.ebuy.model.BigfavorGood;
import com.mivaro.tv.ebuy.model.BigfavorGoodResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.BigfavorCategAdapter;
import com.mivaro.tv.ebuy.ui.adapter.BigfavorGoodAdapter;
import com.mivaro.tv.ebuy.ui.search.view.FocusBorderView;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.MyListView;

import java.util.List;

public class BigfavorAdActivity extends BaseActivity {
    private Context context;

    private RelativeLayout rootLayout;
    private ImageView leftTopView, leftBottomView, rightTopView, rightBottomView;
    private ImageView grid11Image, grid12Image, grid13Image, grid14Image, grid21Image, grid22Image, grid23Image, grid31Image,
            grid31Image2, grid32Image, grid33Image, grid34Image;
    private LinearLayout emptyLayout;
    /**
     * Focus overlays on rootLayout for the two lists. Moving focus from one list to the other
     * hides one overlay and positions the other.
     */
    private FocusBorderView categoryFocusBorder, goodsFocusBorder;
    private MyListView categoryList;
    private ListView goodsList;
    private BigfavorCategAdapter categoryAdapter;
    private BigfavorGoodAdapter goodsAdapter;

    /**
     * Adapter position of the category that had focus when RIGHT moved into the goods. It stays -1
     * until that happens, and LEFT from the goods returns focus to the child at this index.
     */
    private int focusedCategoryIndex = -1;
    /**
     * focusedGoodRow is the goods list row that RIGHT from the categories refocuses, through the
     * tag focusedGoodRow * 4 of that row's first item. It is reset to 0 on a category change and
     * set by LEFT from the goods.
     */
    private int focusedGoodRow = -1, focusedGoodColumn = -1;
    private int lastGoodColumn = 0;
    /**
     * lastLoadedPage is the highest page already requested, and currentPage is the page the scroll
     * position asks for. Both are 1-based and are reset to 1 when the category changes.
     */
    private int lastLoadedPage = 1, currentPage = 1;
    /**
     * Row and column of the last focused goods item. GoodsLoadTask reads them when a later page
     * arrives and puts focus back on tag row * 4 + column.
     */
    private int focusedGoodRowIndex = 0, focusedGoodColumnIndex = 0;
    private boolean isLastCategory;
    /**
     * True while a later page loads. During that time goods keys are swallowed and goods focus
     * changes are ignored. It clears when focusGoodItem finds the saved item, when a load fails or
     * comes back empty, or when the category changes.
     */
    private boolean isLoadingMore = false;

    /**
     * Category whose goods are shown. GoodsLoadTask compares its own category against this one by
     * reference to drop results from a category that is no longer selected.
     */
    private BigfavorCateg selectedCategory;
    /**
     * Search date returned with the categories and passed unchanged into every goods request.
     */
    private String searchDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigfavor_ad);

        context = this;
        rootLayout = (RelativeLayout) findViewById(R.id.bigfavor_ad);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_bigfavor_ad)));

        ImageView titleImageView = (ImageView) findViewById(R.id.bigfavor_ad_title);
        layoutView(588, 62, titleImageView);
        layoutViewMargins(100, 0, 60, 0, titleImageView);

        LinearLayout networkLayout = (LinearLayout) findViewById(R.id.bigfavor_ad_network);
        layoutView(112, 149, (ImageView) findViewById(R.id.bigfavor_ad_network_image));
        TextView networkTitleView = (TextView) findViewById(R.id.bigfavor_ad_network_title);
        setScaledTextSize(36.0F, networkTitleView);
        layoutViewMargins(33, 0, 0, 0, networkTitleView);

        emptyLayout = (LinearLayout) findViewById(R.id.bigfavor_ad_non);
        ImageView emptyImage = (ImageView) findViewById(R.id.bigfavor_ad_non_image);
        layoutView(112, 149, emptyImage);
        layoutViewMargins(0, 33, 0, 0, emptyImage);
        setScaledTextSize(36.0F, (TextView) findViewById(R.id.bigfavor_ad_non_title));

        leftTopView = (ImageView) findViewById(R.id.bigfavor_ad_left_top);
        leftTopView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_bigfavor_ad_left_top)));
        layoutView(360, 160, leftTopView);
        layoutViewMargins(0, 0, 74, 0, leftTopView);

        leftBottomView = (ImageView) findViewById(R.id.bigfavor_ad_left_btm);
        leftBottomView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_bigfavor_ad_left_btm)));
        layoutView(360, 240, leftBottomView);

        ScrollView categoryListLayout = (ScrollView) findViewById(R.id.bigfavor_ad_category_parent);
        layoutViewMargins(60, 0, 74, 20, categoryListLayout);
        categoryList = (MyListView) findViewById(R.id.bigfavor_ad_category);
        categoryList.setItemsCanFocus(true);
        categoryList.setDividerHeight(0);
        FrameLayout.LayoutParams categoryListLp = (FrameLayout.LayoutParams) categoryList.getLayoutParams();
        categoryListLp.width = ScreenUtil.toWidthPx(250);
        categoryAdapter = new BigfavorCategAdapter(this);
        categoryAdapter.setKeyListener(categoryKeyListener);
        categoryAdapter.setFocusListener(categoryFocusListener);
        categoryAdapter.setClickListener(categoryClickListener);

        rightTopView = (ImageView) findViewById(R.id.bigfavor_ad_right_top);
        rightTopView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_bigfavor_ad_right_top)));
        layoutView(1560, 160, rightTopView);
        rightBottomView = (ImageView) findViewById(R.id.bigfavor_ad_right_btm);
        rightBottomView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_bigfavor_ad_right_btm)));
        layoutView(1560, 240, rightBottomView);

        goodsList = (ListView) findViewById(R.id.bigfavor_ad_good);
        goodsList.setItemsCanFocus(true);
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE, 28, goodsList);
        setGoodsScrollListener();

        layoutViewMargins(395, Integer.MIN_VALUE, 155, Integer.MIN_VALUE,
                findViewById(R.id.bigfavor_ad_good_parent));
        goodsAdapter = new BigfavorGoodAdapter(this);
        goodsAdapter.setKeyListener(goodsKeyListener);
        goodsAdapter.setFocusListener(goodsFocusListener);
        goodsList.setAdapter(goodsAdapter);

        // Without a network only the network message is shown. The focus borders are then not
        // created and nothing is loaded.
        if (!AppUtils2.isNetworkConnected(context)) {
            networkLayout.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
            goodsList.setVisibility(View.GONE);
        } else {
            initFocusViews();
            new CategoryLoadTask().execute();
        }
    }

    private BigfavorCategAdapter.CategKeyListener categoryKeyListener = new BigfavorCategAdapter.CategKeyListener() {
        @Override
        public boolean onItemKey(View v, int keyCode, KeyEvent event, int position) {
            // Only key-down events are handled. Returning true consumes UP on the first category
            // and DOWN on the last, so focus cannot leave either end of the list.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (position == 0) return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (position == categoryAdapter.getCount() - 1) return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // RIGHT is taken only when goods exist. The goods border is replaced by a new
                    // invisible instance added last to rootLayout, so it draws above the other
                    // children. setupView then gets the first item of row focusedGoodRow, for
                    // example tag 8 for row 2.
                    if (goodsAdapter.getGoodCount() > 0) {
                        categoryFocusBorder.setVisibility(View.GONE);
                        rootLayout.removeView(goodsFocusBorder);

                        goodsFocusBorder = new FocusBorderView(context);
                        goodsFocusBorder.setVisibility(View.INVISIBLE);
                        goodsFocusBorder.setBackgroundResource(R.drawable.bg_bigfavor_ad_good_item_focus);
                        rootLayout.addView(goodsFocusBorder);

                        View goodsView = goodsList.findViewWithTag(focusedGoodRow * 4);
                        if (goodsView != null) {
                            setupView(goodsView);
                        }
                        // Remembered so that LEFT from the goods comes back to this category.
                        focusedCategoryIndex = position;
                        return true;
                    }
                }
            }
            return false;
        }
    };

    private BigfavorCategAdapter.CategFocusListener categoryFocusListener = new BigfavorCategAdapter.CategFocusListener() {
        @Override
        public void onItemFocusChange(View v, boolean hasFocus, int id) {
            if (hasFocus) {
                categoryFocusBorder.moveTo(v, 1.1f, 1.4f);
            }
        }
    };

    private BigfavorCategAdapter.CategClickListener categoryClickListener = new BigfavorCategAdapter.CategClickListener() {
        @Override
        public void onItemClick(View v, int id) {
            // selectCategory sets selectedCategory again from the same position.
            selectedCategory = categoryAdapter.getItem(id);
            selectCategory(id);
        }
    };

    private BigfavorGoodAdapter.GoodKeyListener goodsKeyListener = new BigfavorGoodAdapter.GoodKeyListener() {
        @Override
        public boolean onItemKey(View v, int keyCode, KeyEvent event, int row, int id) {
            // While a later page is loading, every key is consumed so focus stays where the
            // restore expects it.
            if (isLoadingMore) return true;

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // In this listener, row works as a goods index: indexes 0 to 3 form the top grid
                // row, where UP is swallowed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (row == 0 || row == 1 || row == 2 || row == 3) return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // DOWN is swallowed only on the last list row (id == getCount() - 1), and only
                    // for the last four goods indexes. With 10 goods, that means indexes 6 to 9.
                    if (goodsAdapter.getCount() - 1 == id && (row == goodsAdapter.getGoodCount() - 1
                            || row == goodsAdapter.getGoodCount() - 2 || row == goodsAdapter.getGoodCount() - 3
                            || row == goodsAdapter.getGoodCount() - 4)) return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // A goods index divisible by four is in the first column, and LEFT there hands
                    // focus back to the categories. categoryFocusBorder is removed and re-added so
                    // it becomes the last child of rootLayout and draws on top.
                    if (row % 4 == 0) {
                        rootLayout.removeView(categoryFocusBorder);
                        rootLayout.addView(categoryFocusBorder);

                        goodsFocusBorder.setVisibility(View.GONE);
                        rootLayout.removeView(goodsFocusBorder);

                        // getChildAt takes a child index. If no view is found, focus does not
                        // move, but the key is still consumed.
                        if (categoryAdapter.getCount() > focusedCategoryIndex) {
                            View view = categoryList.getChildAt(focusedCategoryIndex);
                            if (view != null) {
                                view.requestFocus();
                            }
                        }
                        // Saves this list row so the next RIGHT from the categories returns to it.
                        focusedGoodRow = id;
                        return true;
                    }
                }
            }
            return false;
        }
    };

    private BigfavorGoodAdapter.GoodFocusListener goodsFocusListener = new BigfavorGoodAdapter.GoodFocusListener() {
        @Override
        public void onItemFocusChange(View v, int row, final int id, int tag, boolean hasFocus) {
            // Focus changes during a page load are ignored, so the saved row and column keep
            // pointing at the item to restore.
            if (isLoadingMore) return;

            if (hasFocus) {
                // In this listener, row is the list row and id the column from 0 to 3. The item
                // scales to 1.07 on focus and back to 1 when focus leaves.
                focusedGoodRowIndex = row;
                focusedGoodColumnIndex = id;
                v.animate().scaleX(1.07F).scaleY(1.07F).start();

                scheduleGoodFocus(row, id, tag);
            } else {
                v.animate().scaleX(1F).scaleY(1F).start();
            }
        }
    };

    private void selectCategory(int i) {
        // 更新选中的条目并刷新列表再次进入列表时即为选中的条目
        categoryAdapter.setSelectedPosition(i);
        categoryAdapter.notifyDataSetChanged();

        // 分类切换重置数据和隐藏右侧阴影
        goodsFocusBorder.setVisibility(View.GONE);
        rightTopView.setVisibility(View.GONE);
        rightBottomView.setVisibility(View.GONE);

        // Paging restarts for the new category. With both pages at 1, an empty list gives 0 / 12 +
        // 1 = 1 in the scroll listener, so page 1 is not requested a second time.
        focusedGoodRow = 0;
        lastLoadedPage = currentPage = 1;
        isLoadingMore = false;
        goodsAdapter.clear();
        goodsAdapter.notifyDataSetChanged();

        // The task keeps this category object. Results arriving after another category has been
        // selected are dropped by reference comparison.
        selectedCategory = categoryAdapter.getItem(i);
        new GoodsLoadTask(String.valueOf(currentPage), String.valueOf(48), searchDate, selectedCategory).execute();
    }

    /**
     * Refocuses the item tagged rowIndex * 4 + columnIndex (row 3, column 2 gives tag 14) and ends
     * the loading-more state. If that item has no view, isLoadingMore stays true.
     */
    private void focusGoodItem(int rowIndex, int columnIndex) {
        View goodsView = goodsList.findViewWithTag(rowIndex * 4 + columnIndex);
        if (goodsView != null) {
            isLoadingMore = false;
            setupView(goodsView);
        }
    }

    /**
     * Picks the placeholder image for the goods border from the focused row and column id, and
     * sets the right-side shadows. Row 0 uses the top placeholders and hides both shadows. A row
     * equal to tag uses the third-row placeholders and shows only the top shadow. A row equal to
     * tag - 1 (other than 0), and every other row, uses the middle placeholders and shows both
     * shadows. A column outside 0 to 3 returns without moving the border.
     */
    private void updateFocusBorder(int row, final int id, int tag) {
        FocusBorderView focusBorder = null;
        ImageView targetImage = null;
        if (row == tag - 1 && row != 0) {
            rightTopView.setVisibility(View.VISIBLE);
            rightBottomView.setVisibility(View.VISIBLE);
            switch (id) { // 中边边框图
                case 0:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid21Image;
                    break;
                case 1:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid22Image;
                    break;
                case 2:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid23Image;
                    break;
                case 3:
                    focusBorder = goodsFocusBorder;
                    // grid31Image is the fourth middle-row placeholder: imageView24, at left
                    // margin 1480 and top margin 328.
                    targetImage = grid31Image;
                    break;
                default:
                    return;
            }
        } else if (row == 0) { // 最顶行
            rightTopView.setVisibility(View.INVISIBLE);
            rightBottomView.setVisibility(View.INVISIBLE);
            switch (id) { // 顶边边框图
                case 0:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid11Image;
                    break;
                case 1:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid12Image;
                    break;
                case 2:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid13Image;
                    break;
                case 3:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid14Image;
                    break;
                default:
                    return;
            }
        } else if (row == tag) { // 隐藏右下阴影
            rightTopView.setVisibility(View.VISIBLE);
            rightBottomView.setVisibility(View.INVISIBLE);
            switch (id) { // 底边边框图
                case 0:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid31Image2;
                    break;
                case 1:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid32Image;
                    break;
                case 2:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid33Image;
                    break;
                case 3:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid34Image;
                    break;
                default:
                    return;
            }
        } else { // 中间行
            rightTopView.setVisibility(View.VISIBLE);
            rightBottomView.setVisibility(View.VISIBLE);
            switch (id) { // 中边边框图
                case 0:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid21Image;
                    break;
                case 1:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid22Image;
                    break;
                case 2:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid23Image;
                    break;
                case 3:
                    focusBorder = goodsFocusBorder;
                    targetImage = grid31Image;
                    break;
                default:
                    return;
            }
        }
        // The border moves onto a placeholder rather than the list item, so its screen position is
        // always one of the fixed grid slots, whatever the list scroll.
        focusBorder.moveTo(targetImage, 1.0f, 1.0f);
    }

    /**
     * Runs updateFocusBorder in a later message on this thread's looper, printing any exception it
     * throws. It then scrolls the focused row toward the top of the list and records the column.
     */
    private void scheduleGoodFocus(final int row, final int id, final int tag) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    updateFocusBorder(row, id, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        scrollToGoodPosition(goodsList, row);
        lastGoodColumn = id;
    }

    /**
     * 焦点图初始化，添加焦点图到界面，并添加焦点处理View
     */
    private void initFocusViews() {
        // 分类下的背景框
        categoryFocusBorder = new FocusBorderView(this);
        // Both borders start invisible and are added to rootLayout. Later code removes and re-adds
        // them to change which one is drawn on top.
        categoryFocusBorder.setVisibility(View.INVISIBLE);
        categoryFocusBorder.setBackgroundResource(R.drawable.goods_list_index_fouce_view_select);
        rootLayout.addView(categoryFocusBorder);

        // 产品图片背景框
        goodsFocusBorder = new FocusBorderView(this);
        goodsFocusBorder.setVisibility(View.INVISIBLE);
        goodsFocusBorder.setBackgroundResource(R.drawable.bg_bigfavor_ad_good_item_focus);
        rootLayout.addView(goodsFocusBorder);

        // 焦点图
        grid11Image = (ImageView) findViewById(R.id.imageView11);
        grid12Image = (ImageView) findViewById(R.id.imageView12);
        grid13Image = (ImageView) findViewById(R.id.imageView13);
        grid14Image = (ImageView) findViewById(R.id.imageView14);
        grid21Image = (ImageView) findViewById(R.id.imageView21);
        grid22Image = (ImageView) findViewById(R.id.imageView22);
        grid23Image = (ImageView) findViewById(R.id.imageView23);
        grid31Image = (ImageView) findViewById(R.id.imageView24);
        grid31Image2 = (ImageView) findViewById(R.id.imageView31);
        grid32Image = (ImageView) findViewById(R.id.imageView32);
        grid33Image = (ImageView) findViewById(R.id.imageView33);
        grid34Image = (ImageView) findViewById(R.id.imageView34);

        // 焦点图大小布局
        layoutView(420, 506, grid11Image);
        layoutView(420, 506, grid12Image);
        layoutView(420, 506, grid13Image);
        layoutView(420, 506, grid14Image);
        layoutView(420, 506, grid21Image);
        layoutView(420, 506, grid22Image);
        layoutView(420, 506, grid23Image);
        layoutView(420, 506, grid31Image);
        layoutView(420, 506, grid31Image2);
        layoutView(420, 506, grid32Image);
        layoutView(420, 506, grid33Image);
        layoutView(420, 506, grid34Image);
        layoutViewMargins(370, Integer.MIN_VALUE, 127,
                Integer.MIN_VALUE, grid11Image);
        layoutViewMargins(740, Integer.MIN_VALUE, 127,
                Integer.MIN_VALUE, grid12Image);
        layoutViewMargins(1110, Integer.MIN_VALUE, 127,
                Integer.MIN_VALUE, grid13Image);
        layoutViewMargins(1480, Integer.MIN_VALUE, 127,
                Integer.MIN_VALUE, grid14Image);
        layoutViewMargins(370, Integer.MIN_VALUE, 328,
                Integer.MIN_VALUE, grid21Image);
        layoutViewMargins(740, Integer.MIN_VALUE, 328,
                Integer.MIN_VALUE, grid22Image);
        layoutViewMargins(1110, Integer.MIN_VALUE, 328,
                Integer.MIN_VALUE, grid23Image);
        layoutViewMargins(1480, Integer.MIN_VALUE, 328,
                Integer.MIN_VALUE, grid31Image);
        layoutViewMargins(370, Integer.MIN_VALUE, 578,
                Integer.MIN_VALUE, grid31Image2);
        layoutViewMargins(740, Integer.MIN_VALUE, 578,
                Integer.MIN_VALUE, grid32Image);
        layoutViewMargins(1110, Integer.MIN_VALUE, 578,
                Integer.MIN_VALUE, grid33Image);
        layoutViewMargins(1480, Integer.MIN_VALUE, 578,
                Integer.MIN_VALUE, grid34Image);
    }

    /**
     * 设置列表滚动监听，判断是否滚动到底部来加载下一页。
     */
    private void setGoodsScrollListener() {
        goodsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 滑动结束后再次滚动到对齐的位置
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Undoes any view-level scroll offset left after a fling, so the rows
                            // keep their aligned positions.
                            if (goodsList.getScrollY() != 0) {
                                goodsList.scrollBy(0, -goodsList.getScrollY());
                            }
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs when the last list row is visible, and computes currentPage as rows / 12 +
                // 1. For example, 12 rows give page 2 and 24 rows give page 3, while 5 rows still
                // give page 1. A request is made only when the result differs from lastLoadedPage.
                // lastLoadedPage is updated at once, so repeated scroll callbacks at the same
                // position do not request the page again.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    currentPage = view.getCount() / 12 + 1;
                    if (lastLoadedPage != currentPage) {
                        // 刷新列表后焦点不要马上消失重新设置焦点图
                        if (currentPage > 1) {
                            isLoadingMore = true;
                        }
                        new GoodsLoadTask(String.valueOf(currentPage), String.valueOf(48), searchDate,
                                selectedCategory).execute();
                        lastLoadedPage = currentPage;
                    }
                }
            }
        });
    }

    /**
     * Loads the category list off the main thread with a LoadingView over the root layout. It then
     * fills the category list and selects the first category.
     */
    private class CategoryLoadTask extends AsyncTask<Void, String, BigfavorCategList> {

        private LoadingView loadingDialog;

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingView(context, (RelativeLayout) findViewById(R.id.bigfavor_ad));
            loadingDialog.setBackgroundColorRes(R.color.transparent);
            loadingDialog.showLoading();
        }

        @Override
        protected BigfavorCategList doInBackground(Void... params) {
            return requestCategories(params);
        }

        @Override
        protected void onPostExecute(BigfavorCategList commonResult) {
            onCategoriesLoaded(commonResult);
        }

        /**
         * Any exception from the data manager is printed and becomes a null result.
         */
        protected BigfavorCategList requestCategories(Void... params) {
            BigfavorCategList result = null;
            try {
                result = getDataManager().getBigfavorCategList();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Success means error code "0" and a non-empty list. Another code shows its description as
         * a toast when it has one, and a null result shows a fixed message. A success with no
         * categories shows nothing. The loading view is hidden in every case.
         */
        protected void onCategoriesLoaded(BigfavorCategList result) {
            String toastContent = null;

            if (result != null) {
                if ("0".equals(result.getErrorCode())) {
                    List<BigfavorCateg> categs = result.getResult();
                    if (categs != null && categs.size() > 0) {
                        // searchDate is stored before selectCategory(0), because that call starts
                        // the first goods request with it.
                        searchDate = result.getSearchDate();
                        categoryAdapter.addItems(categs);
                        categoryList.setAdapter(categoryAdapter);

                        // 默认第一个为选中
                        selectCategory(0);

                        // 判断分类列表是否已显示到最后一个
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked in a later message. If the last category is visible,
                                // both left shadow images are hidden; otherwise they are shown.
                                if (categoryList.getLastVisiblePosition() + 1 == categoryAdapter.getCount()) {
                                    isLastCategory = true;
                                }

                                if (isLastCategory) {
                                    leftTopView.setVisibility(View.GONE);
                                    leftBottomView.setVisibility(View.GONE);
                                } else {
                                    leftTopView.setVisibility(View.VISIBLE);
                                    leftBottomView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(result.getDesc())) {
                    toastContent = result.getDesc();
                    ToastUtil.showShort(toastContent);
                }
            } else {
                toastContent = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff01";
                ToastUtil.showShort(toastContent);
            }
            loadingDialog.hideLoading();
        }
    }

    /**
     * Loads one page of goods for a category. Page, size, search date and category are captured
     * when the task is built, so later field changes do not alter the request.
     */
    private class GoodsLoadTask extends AsyncTask<Void, String, BigfavorGoodResult> {
        private String page;
        private String pageSize;
        private String searchDate;
        private BigfavorCateg category;

        private LoadingView loadingDialog;

        public GoodsLoadTask(String page, String pageSize, String searchDate, BigfavorCateg category) {
            this.page = page;
            this.pageSize = pageSize;
            this.searchDate = searchDate;
            this.category = category;
        }


        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingView(context, (RelativeLayout) findViewById(R.id.bigfavor_ad));
            loadingDialog.setBackgroundColorRes(R.color.transparent);
            loadingDialog.showLoading();
        }

        @Override
        protected BigfavorGoodResult doInBackground(Void... params) {
            return requestGoods(params);
        }

        @Override
        protected void onPostExecute(BigfavorGoodResult commonResult) {
            onGoodsLoaded(commonResult);
        }

        protected BigfavorGoodResult requestGoods(Void... params) {
            BigfavorGoodResult result = null;
            try {
                result = getDataManager().getBigfavorGoodResult(page, pageSize, searchDate, category);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void onGoodsLoaded(BigfavorGoodResult result) {
            super.onPostExecute(result);
            // A result for any category other than the selected one only hides the loading view.
            if (category != selectedCategory) {
                loadingDialog.hideLoading();
                return;
            }

            // Read when the page arrives. Because focus changes are ignored while isLoadingMore is
            // set, these still name the item focused before the load began.
            final int goodRow = focusedGoodRowIndex;
            final int goodColumn = focusedGoodColumnIndex;

            // Success requires error code "0" and a non-empty goods list. Any other result shows
            // emptyLayout, even when earlier pages are already listed, and clears isLoadingMore.
            if (result != null && "0".equals(result.getErrorCode()) && result.getResult() != null
                    && result.getResult().getCommInfoList() != null && result.getResult().getCommInfoList().size() > 0) {
                emptyLayout.setVisibility(View.GONE);

                List<BigfavorGood> goodsList = result.getResult().getCommInfoList();
                goodsAdapter.addItems(goodsList);
                goodsAdapter.notifyDataSetChanged();

                // currentPage here is the activity field set by the scroll listener, not this
                // task's page. A page-1 load leaves focus alone; for later pages, the saved item
                // is refocused after 1000 ms.
                if (currentPage > 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            focusGoodItem(goodRow, goodColumn);
                        }
                    }, 1000);
                }

                // More than 8 goods shows only the bottom-right shadow; 8 or fewer hides both.
                if (goodsAdapter.getGoodCount() > 8) {
                    rightTopView.setVisibility(View.GONE);
                    rightBottomView.setVisibility(View.VISIBLE);
                } else {
                    rightTopView.setVisibility(View.GONE);
                    rightBottomView.setVisibility(View.GONE);
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                isLoadingMore = false;
            }
            loadingDialog.hideLoading();
        }
    }

    /**
     * 获取位置position的Item对应的View
     * 不用于RecycleView
     *
     * @param position 位置
     * @return 如果position对应在屏幕窗口内，返回该View
     * 否则返回null
     */
    public static View getChildViewAtPosition(AdapterView aListView, int position) {
        // Converts an adapter position to a child index. With the first visible position at 10,
        // position 12 maps to child 2, and positions outside the visible children return null.
        int index = position - aListView.getFirstVisiblePosition();
        if (index < 0 || index >= aListView.getChildCount()) {
            return null;
        }
        return aListView.getChildAt(index);
    }

    /**
     * Smoothly scrolls so the row at goodIndex ends 200 scaled pixels below the top of the list,
     * taking 300 ms. The scroll is posted to run in a later message.
     */
    public void scrollToGoodPosition(final AbsListView listView, final int goodIndex) {
        View childAtPos = getChildViewAtPosition((AdapterView) listView, goodIndex);
        if (childAtPos != null && childAtPos.getTop() != 0) {
            if (childAtPos.getTop() > 0) {
                listView.canScrollVertically(1);
            }
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPositionFromTop(goodIndex, ScreenUtil.toHeightPx(200), 300);
            }
        });
    }
}
