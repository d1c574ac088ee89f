/*
 * Shows search results on a TV screen as a four-column grid of goods, with header options for
 * search, filter, five sort orders and a category toggle, all driven by the D-pad. The query lives
 * in fields of the host BaseGoodsListActivity; sort clicks and filter results write those fields,
 * reset paging and start a new SearchTask. Each SearchTask asks the host's ApiService for one page
 * of 48 goods, and its onPostExecute either replaces the list for page 0 or appends a later page.
 * Scrolling to the last loaded cell works out and requests the next page. Focus moves between
 * header options through moveFocusTo and a shared border view, and into the grid on D-pad right;
 * the host must be both a BaseGoodsListActivity and a SearchListActivity because the code casts it
 * to both.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.ClickGoods;
import com.mivaro.tv.ebuy.model.Filter;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.SearchList;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.BaseGoodsListActivity;
import com.mivaro.tv.ebuy.ui.adapter.GoodListAdapter;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.home.SearchActivity;
import com.mivaro.tv.ebuy.ui.search.GoodsFilterActivity;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;
import com.mivaro.tv.ebuy.ui.search.view.FocusBorderView;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessenger;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.ClickGoodsReporter;
import com.mivaro.tv.ebuy.util.statistics.SearchReporter;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and key listener for every header option: onClick turns clicks into sort,
 * toggle, search or filter actions, and onKey turns D-pad presses into explicit focus moves
 * between options.
 */
public class GoodsListFragmentNew extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
    /**
     * The host activity, captured in onCreate; it is used to build intents and toasts, and
     * refreshHeadFragment casts it to SearchListActivity.
     */
    private Context context;

    /**
     * The host cast to BaseGoodsListActivity. Its public fields keyword, color, priceSort,
     * startDate and categoryId make up the query that SearchTask reads on its background thread,
     * and sort clicks and filter results overwrite them.
     */
    private BaseGoodsListActivity activity;

    /**
     * Container sized 1570 by 985 dp that also serves as the parent of the LoadingView created at
     * the start of every SearchTask, so it must exist before the first task runs.
     */
    private RelativeLayout forceMainLayout;

    /**
     * Three rows of four image views (forceLayout1 to forceLayout3) that are only found and laid
     * out in initForceViews.
     */
    private RelativeLayout forceLayout1;

    private ImageView forceImage11;

    private ImageView forceImage12;

    private ImageView forceImage13;

    private ImageView forceImage14;

    private RelativeLayout forceLayout2;

    private ImageView forceImage21;

    private ImageView forceImage22;

    private ImageView forceImage23;

    private ImageView forceImage24;

    private RelativeLayout forceLayout3;

    private ImageView forceImage31;

    private ImageView forceImage32;

    private ImageView forceImage33;

    private ImageView forceImage34;

    /**
     * Holds the grid and the grid's focus border view that is added to it in initGridView.
     */
    private RelativeLayout listLayout;

    /**
     * Holds the header options and the header focus border view added to it in initHeaderViews.
     */
    private RelativeLayout indexLayout;

    private RelativeLayout orderDefaultLayout;

    private TextView orderDefaultText;

    private ImageView orderDefaultIcon;

    private RelativeLayout orderCountLayout;

    private TextView orderCountText;

    private ImageView orderCountIcon;

    private RelativeLayout orderPriceDownLayout;

    private TextView orderPriceDownText;

    private ImageView orderPriceDownIcon;

    private RelativeLayout orderPriceUpLayout;

    private TextView orderPriceUpText;

    private ImageView orderPriceUpIcon;

    private RelativeLayout orderFeedbackLayout;

    private TextView orderFeedbackText;

    private ImageView orderFeedbackIcon;

    private RelativeLayout suningLayout;

    private TextView suningText;

    private ImageView suningIcon;

    private RelativeLayout filterLayout;

    private TextView filterText;

    private ImageView filterIcon;

    private RelativeLayout searchLayout;

    private TextView searchText;

    private ImageView searchIcon;

    /**
     * Treated as four columns wide everywhere: rows and tags are computed as index / 4 and row * 4
     * + column.
     */
    private GridView gridView;

    /**
     * Border drawn over a grid cell when D-pad right moves focus from the header into focusedView;
     * hidden at the start of each new query.
     */
    private FocusBorderView listFocusBorder;

    protected SuningTVEBuyApplication app;

    /**
     * Header index of the active sort option (0 default, 1 count, 2 feedback, 3 price down, 4
     * price up). Focus returns here on D-pad left from the grid's first column and after a reload
     * that lands no grid focus. onClick sets it after applySort runs.
     */
    private int orderIndex = 0;

    private GoodListAdapter adapter;

    /**
     * Every loaded good in display order; page 0 replaces its content and later pages append. Item
     * clicks look up the clicked good here by position.
     */
    private ArrayList<Good> goods;

    /**
     * Filter choices taken from the first successful result only; while null the filter button
     * shows a toast instead of opening the filter screen.
     */
    private ArrayList<Filter> filters = null;

    /**
     * -1 marks the next SearchTask as the first page of a new query: loadGoods then forces
     * pageIndex to 0 and sets this to 1, and onPreExecute hides the grid border instead of the
     * header border.
     */
    private int firstPageIndex = -1;

    /**
     * Zero-based page the next SearchTask requests; the scroll listener sets it to loaded count /
     * 48.
     */
    private int pageIndex = 0;

    /**
     * Page last requested from the scroll listener. onScroll fires many times while the last cell
     * stays visible, and comparing against this keeps the same page from being requested twice.
     */
    private int lastRequestedPage = 0;

    /**
     * Starts true and is cleared by the first reportSearchKeyword call that has a keyword, so the
     * keyword is reported at most once per fragment instance.
     */
    private boolean keywordReported = true;

    /**
     * Load state kept in loadState: START when a request begins unless already NO_MORE,
     * CAN_LOAD_MORE when a full 48-item page arrives, NO_MORE on a shorter or empty page, DEFAULT
     * on a failed request.
     */
    enum DownloadState {
        STATE_DEFAULT, STATE_START, STATE_CAN_LOAD_MORE, STATE_NO_MORE
    }

    private ArrayList<Integer> positions;

    /**
     * Replaced by a new instance in every SearchTask.onPreExecute; the other methods act on
     * whichever instance was created last.
     */
    private LoadingView loadingView;

    /**
     * Grid cell that D-pad right from the header returns focus to; when null the grid itself takes
     * focus. Re-sorting and a new filter clear it so that the next page-0 load puts focus on a
     * header option.
     */
    private View focusedView;

    /**
     * 是否已准备好加载筛选
     */
    private boolean needLoadFilters = true;

    private int columnCount = 0;

    private int rowCount = 0;

    /**
     * Set once the filter screen is opened; onDestroy sends its filtered-search report only when
     * this is true.
     */
    private boolean filterClicked;

    /**
     * 是否正在加载数据。
     */
    private boolean isLoading = true;

    /**
     * Header border shared by all header options; moveFocusTo slides it to an option scaled by 1.1
     * by 1.15.
     */
    private FocusBorderView focusBorder;

    /**
     * Top and bottom shade images; both start GONE and the top one is set INVISIBLE after each
     * page-0 result.
     */
    private ImageView shadeTopView;

    private ImageView shadeBottomView;

    /**
     * Header index (5 for the category toggle, 12 for the filter button) to focus after the next
     * page-0 result instead of orderIndex, so focus comes back to the option that caused the
     * reload; it is reset to -1 once used.
     */
    private int pendingFocusIndex = -1;

    /**
     * True until the first load completes. The first successful page focuses the grid, and the
     * first failed or empty one sends a zero count to the assistant messenger.
     */
    private boolean isFirstLoad = true;

    /**
     * Time of the last accepted held-down key in onKey; repeats within 500 ms of it are swallowed.
     */
    private long lastKeyTime = 0;
    /**
     * Row and column of the last grid cell that gained focus, reported by the adapter through
     * focusListener and restored after a later page is appended.
     */
    private int focusRow = 0;
    private int focusColumn = 0;

    /**
     * 当前选中的Item,相对所有Item而言
     */
    private int selectedIndex = 0;

    /**
     * 商品列表的总商品数量
     */
    private int totalCount = 0;

    /**
     * @Description: 排序
     */
    private void applySort(int viewId) {
        // Cleared so that the reload started below ends with focus on a header option rather than
        // a stale grid cell.
        focusedView = null;
        // 拦截连击
        if (isLoading) {
            // Nothing is reset while a load is running, so a click during loading leaves the query
            // untouched.
            return;
        }
        // -1 makes loadGoods start again from page 0 and makes onPreExecute hide the grid border.
        firstPageIndex = -1;
        if (positions != null) {
            positions.clear();
        }
        // The loading view is put in its error state with an empty message, no image and no task,
        // with the retry button hidden, while the old results are cleared.
        loadingView.setHideRetry(true);
        loadingView.showError("", 0, this.getActivity(), null);
        isLoading = true;
        // The adapter is emptied and the grid made unfocusable so the D-pad cannot enter cells of
        // the old result while the new query loads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        gridView.setFocusable(false);

        // Each sort case writes a priceSort request value and a display name into the host, resets
        // paging, starts a SearchTask and highlights its own header index; priceSort is passed
        // unchanged to searchProducts.
        switch (viewId) {
        case R.id.order_default: {
            activity.priceSort = "0";
            activity.sortName = "综合排序";
            resetPaging();
            new SearchTask().execute();
            highlightOrder(0);
            break;
        }
        case R.id.order_count: {
            activity.priceSort = "8";
            activity.sortName = "销量排序";
            resetPaging();
            new SearchTask().execute();
            highlightOrder(1);
            break;
        }
        case R.id.order_feedback: {
            activity.priceSort = "6";
            activity.sortName = "评价排序";
            resetPaging();
            new SearchTask().execute();
            highlightOrder(2);
            break;
        }
        case R.id.order_price_down: {
            activity.priceSort = "10";
            activity.sortName = "价格降序";
            resetPaging();
            new SearchTask().execute();
            highlightOrder(3);
            break;
        }
        case R.id.order_price_up: {
            activity.priceSort = "9";
            resetPaging();
            new SearchTask().execute();
            activity.sortName = "价格升序";
            highlightOrder(4);
            break;
        }
        case R.id.goods_suning: {
            // Toggles categoryId: "2" becomes "-1" and any other value becomes "2", and the
            // checkbox image follows; for example "-1" becomes "2" and shows the selected
            // checkbox.
            activity.categoryId = activity.categoryId.equals("2") ? "-1" : "2";
            if (!activity.categoryId.equals("2")) {
                suningIcon.setBackgroundResource(R.drawable.goods_list_checkbox_normal_bg);
            } else {
                suningIcon.setBackgroundResource(R.drawable.goods_list_checkbox_select_bg);
            }
            resetPaging();
            new SearchTask().execute();
            // Returns before refreshHeadFragment, so the toggle changes neither the header text
            // nor the sort highlight.
            return;
        }
        default:
            return;
        }
        // 刷新头部
        refreshHeadFragment();
    }

    /**
     * @param row
     * @param column
     * @Description: 恢复网格焦点
     */
    private void focusGridCell(int row, int column) {
        // Cells are found by a tag equal to their absolute position, so the adapter must tag each
        // cell that way; row 2, column 3 looks for tag 11. A cell that is not currently laid out
        // is not found and nothing happens.
        View view = gridView.findViewWithTag(row * 4 + column);
        if (view != null) {
            setupView(view);
        }
    }

    /**
     * @Description: 根据条件显示无网络或者无商品
     */
    private void showErrorOrEmpty(AsyncTask<Void, Void, ?> task) {
        // Returns when the fragment is detached, since the message building below needs
        // getActivity() and its resources.
        if (loadingView == null || !isAdded()) {
            return;
        }
        loadingView.setHideRetry(true);
        loadingView.setBackgroundColorRes(R.color.transparent);
        // Without a network the network-error message and logo are shown; otherwise a no-results
        // message quoting the keyword, or brandId when the keyword is empty. The given task is
        // handed to the loading view along with the message.
        if (!AppUtils2.isNetworkConnected(context)) {
            loadingView.showError(getActivity().getResources().getString(R.string.network_exception),
                    R.drawable.suning_logo_error, getActivity(), task);
        } else {
            loadingView.showError((TextUtils.isEmpty(activity.keyword) ? "这个'" + activity.brandId : "这个'" + activity.keyword) + "'真没有，看点别的吧~",
                    R.drawable.suning_logo_search, getActivity(), task);
        }
    }

    /**
     * @param type 搜索结果数量
     * @Description: 上报搜索关键词
     */
    private void reportSearchKeyword(String type) {
        // Reports only when there is a keyword and nothing has been reported yet; the flag is
        // cleared first, so later pages and reloads do not report again. The type is the result
        // count as a string, "0" for an empty or failed load.
        if (!TextUtils.isEmpty(activity.keyword) && keywordReported) {
            keywordReported = false;
            SearchReporter.report(app.getUserName(), activity.keyword, "0", type);
            StatisticsProcessor.setSearch(activity.keyword, type, "");
        }
    }

    /**
     * @Description: 格子监听
     */
    private void setGridListeners() {
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Row of the current selection, four cells per row; it is computed before the
                // action check, so every key event reads it.
                int rowIndex = getRowIndex(selectedIndex);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // D-pad up on the first row is consumed, so focus cannot leave the grid
                        // upward.
                        if (rowIndex == 0) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // D-pad left in the first column (index a multiple of 4) shows the header
                        // border and moves focus to the active sort option; the event is still not
                        // consumed.
                        if (selectedIndex % 4 == 0) {
                            focusBorder.setShow(true);
                            moveFocusTo(orderIndex);
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // 最后一行
                        if (rowIndex == adapter.getCount() / 4 + (adapter.getCount() % 4 == 0 ? 0 : 1) - 1) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // D-pad right on the last item is consumed so focus cannot move past the
                        // end of the list.
                        if (selectedIndex == adapter.getCount() - 1) {
                            return true;
                        }
                    }
                }
                // Any other key, and every key-up, goes on to the grid's default handling.
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps selectedIndex current for the key handling above; resetPaging puts it back
                // to 0.
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the goods list give null, and the click is ignored.
                final Good data = goods != null && goods.size() > position ? goods.get(position) : null;

                if (data == null) {
                    return;
                }
                Intent intent = new Intent(context, GoodDetailPdsActivity.class);
                intent.putExtra("isFromSearch", true);
                intent.putExtra("shopCode", data.getShopCode());
                intent.putExtra("good", data);
                context.startActivity(intent);

                // Sets the application's device id to a fixed list label, then reports the click
                // as a one-entry list holding the good's id and the user name as search id.
                SuningTVEBuyApplication.getInstance().setDeviceId("商品列表");
                List<ClickGoods> mC = new ArrayList<>();
                ClickGoods clickGoods = new ClickGoods();
                clickGoods.setGoodsid(data.getGoodId());
                clickGoods.setSearchid(SuningTVEBuyApplication.getInstance().getUserName());
                mC.add(clickGoods);
                Logger.infoWithTag("getSearchId()", "" + data.getGoodId());
                ClickGoodsReporter.report(mC);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only when the last cell is visible and the list is not empty, and stops
                // once the loaded count has reached totalCount.
                int lastPosition = view.getLastVisiblePosition();
                if (lastPosition == view.getCount() - 1 && lastPosition != -1) {
                    if (totalCount <= view.getCount()) {
                        return;
                    }
                    // Page number (from 0) derived from items already shown, at the
                    // pageSize * pageRows = 48 items SearchTask requests per page. For example,
                    // 48 items loaded gives page 1, the second.
                    pageIndex = view.getCount() / (8 * 6);
                    // onScroll keeps firing while the last cell stays in view; the page is
                    // requested only when it differs from the last one asked for.
                    if (lastRequestedPage != pageIndex) {
                        isLoading = true;
                        new SearchTask().execute();
                        lastRequestedPage = pageIndex;
                    }
                }
            }
        });
    }

    /**
     * @param morderIndex
     * @Description: 高亮排序按钮
     */
    private void highlightOrder(int morderIndex) {
        // Index -1 clears every sort highlight; 0 to 4 highlight one sort option and fall through
        // to clearing the toggle highlight; 5 clears the sort options and highlights only the
        // toggle; any other index changes nothing.
        switch (morderIndex) {
        case -1: {
            orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
            orderCountLayout.setBackgroundResource(android.R.color.transparent);
            orderFeedbackLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceDownLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceUpLayout.setBackgroundResource(android.R.color.transparent);
            break;
        }
        case 0: {
            orderDefaultLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            orderCountLayout.setBackgroundResource(android.R.color.transparent);
            orderFeedbackLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceDownLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceUpLayout.setBackgroundResource(android.R.color.transparent);
            break;
        }
        case 1: {
            orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
            orderCountLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            orderFeedbackLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceDownLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceUpLayout.setBackgroundResource(android.R.color.transparent);
            break;
        }
        case 2: {
            orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
            orderCountLayout.setBackgroundResource(android.R.color.transparent);
            orderFeedbackLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            orderPriceDownLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceUpLayout.setBackgroundResource(android.R.color.transparent);
            break;
        }
        case 3: {
            orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
            orderCountLayout.setBackgroundResource(android.R.color.transparent);
            orderFeedbackLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceDownLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            orderPriceUpLayout.setBackgroundResource(android.R.color.transparent);
            break;
        }
        case 4: {
            orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
            orderCountLayout.setBackgroundResource(android.R.color.transparent);
            orderFeedbackLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceDownLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceUpLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            break;
        }
        case 5: {
            orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
            orderCountLayout.setBackgroundResource(android.R.color.transparent);
            orderFeedbackLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceDownLayout.setBackgroundResource(android.R.color.transparent);
            orderPriceUpLayout.setBackgroundResource(android.R.color.transparent);
            suningLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            return;
        }
        default:
            return;
        }
        // Reached only after cases -1 to 4, which all leave the category toggle without a
        // highlight.
        suningLayout.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * @param indexView
     * @Description: 初始化头部展示
     */
    private void initHeaderViews(final View indexView) {
        // 头部的几个选项
        indexLayout = (RelativeLayout) indexView.findViewById(R.id.index_layout);
        // 可移动的焦点边框
        focusBorder = new FocusBorderView(context);
        // The header border starts hidden and is added to the header layout after the options
        // already inflated there.
        focusBorder.setVisibility(View.INVISIBLE);
        focusBorder.setBackgroundResource(R.drawable.goods_list_index_fouce_view_select);
        indexLayout.addView(focusBorder);

        searchLayout = (RelativeLayout) indexView.findViewById(R.id.goods_search);
        searchText = (TextView) indexView.findViewById(R.id.goods_search_text);
        searchIcon = (ImageView) indexView.findViewById(R.id.goods_search_icon);
        // Every header option is laid out the same way: a 250 by 80 box, 36 text size and a small
        // icon with its own margins.
        layoutView(250, 80, searchLayout);
        layoutViewMargins(60, 0, 10, 0, searchLayout);
        setScaledTextSize(36.0F, searchText);
        layoutView(33, 37, searchIcon);
        layoutViewMargins(0, 15, 0, 0, searchIcon);

        filterLayout = (RelativeLayout) indexView.findViewById(R.id.goods_filter);
        filterText = (TextView) indexView.findViewById(R.id.goods_filter_text);
        filterIcon = (ImageView) indexView.findViewById(R.id.goods_filter_icon);
        layoutView(250, 80, filterLayout);
        layoutViewMargins(60, 0, 0, 78, filterLayout);
        setScaledTextSize(36.0F, filterText);
        layoutView(27, 36, filterIcon);
        layoutViewMargins(0, 15, 0, 0, filterIcon);

        orderDefaultLayout = (RelativeLayout) indexView.findViewById(R.id.order_default);
        orderDefaultText = (TextView) indexView.findViewById(R.id.order_default_text);
        orderDefaultIcon = (ImageView) indexView.findViewById(R.id.order_default_icon);
        layoutView(250, 80, orderDefaultLayout);
        layoutViewMargins(60, 0, 0, 0, orderDefaultLayout);
        setScaledTextSize(36.0F, orderDefaultText);
        layoutView(27, 26, orderDefaultIcon);
        layoutViewMargins(15, 0, 0, 0, orderDefaultIcon);

        orderCountLayout = (RelativeLayout) indexView.findViewById(R.id.order_count);
        orderCountText = (TextView) indexView.findViewById(R.id.order_count_text);
        orderCountIcon = (ImageView) indexView.findViewById(R.id.order_count_icon);
        layoutView(250, 80, orderCountLayout);
        layoutViewMargins(60, 0, 0, 0, orderCountLayout);
        setScaledTextSize(36.0F, orderCountText);
        layoutView(22, 12, orderCountIcon);
        layoutViewMargins(20, 0, 0, 0, orderCountIcon);

        orderFeedbackLayout = (RelativeLayout) indexView.findViewById(R.id.order_feedback);
        orderFeedbackText = (TextView) indexView.findViewById(R.id.order_feedback_text);
        orderFeedbackIcon = (ImageView) indexView.findViewById(R.id.order_feedback_icon);
        layoutView(250, 80, orderFeedbackLayout);
        layoutViewMargins(60, 0, 0, 0, orderFeedbackLayout);
        setScaledTextSize(36.0F, orderFeedbackText);
        layoutView(22, 12, orderFeedbackIcon);
        layoutViewMargins(20, 0, 0, 0, orderFeedbackIcon);

        orderPriceDownLayout = (RelativeLayout) indexView.findViewById(R.id.order_price_down);
        orderPriceDownText = (TextView) indexView.findViewById(R.id.order_price_down_text);
        orderPriceDownIcon = (ImageView) indexView.findViewById(R.id.order_price_down_icon);
        layoutView(250, 80, orderPriceDownLayout);
        layoutViewMargins(60, 0, 0, 0, orderPriceDownLayout);
        setScaledTextSize(36.0F, orderPriceDownText);
        layoutView(22, 12, orderPriceDownIcon);
        layoutViewMargins(20, 0, 0, 0, orderPriceDownIcon);

        orderPriceUpLayout = (RelativeLayout) indexView.findViewById(R.id.order_price_up);
        orderPriceUpText = (TextView) indexView.findViewById(R.id.order_price_up_text);
        orderPriceUpIcon = (ImageView) indexView.findViewById(R.id.order_price_up_icon);
        layoutView(250, 80, orderPriceUpLayout);
        layoutViewMargins(60, 0, 0, 0, orderPriceUpLayout);
        setScaledTextSize(36.0F, orderPriceUpText);
        layoutView(22, 12, orderPriceUpIcon);
        layoutViewMargins(20, 0, 0, 0, orderPriceUpIcon);

        suningLayout = (RelativeLayout) indexView.findViewById(R.id.goods_suning);
        suningText = (TextView) indexView.findViewById(R.id.goods_suning_text);
        suningIcon = (ImageView) indexView.findViewById(R.id.goods_suning_icon);
        // The checkbox image shows the categoryId present at creation: "-1" gives the unchecked
        // image and any other value the checked one.
        if (activity.categoryId.equals("-1")) {
            suningIcon.setBackgroundResource(R.drawable.goods_list_checkbox_normal_bg);
        } else {
            suningIcon.setBackgroundResource(R.drawable.goods_list_checkbox_select_bg);
        }
        layoutView(250, 80, suningLayout);
        layoutViewMargins(60, 0, 50, 0, suningLayout);
        setScaledTextSize(36.0F, suningText);
        layoutView(28, 27, suningIcon);
        layoutViewMargins(15, 0, 5, 0, suningIcon);

        // All eight header options send their clicks to onClick and their keys to onKey, which
        // switch on the view id.
        searchLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        orderDefaultLayout.setOnClickListener(this);
        orderCountLayout.setOnClickListener(this);
        orderFeedbackLayout.setOnClickListener(this);
        orderPriceDownLayout.setOnClickListener(this);
        orderPriceUpLayout.setOnClickListener(this);
        suningLayout.setOnClickListener(this);

        searchLayout.setOnKeyListener(this);
        filterLayout.setOnKeyListener(this);
        orderDefaultLayout.setOnKeyListener(this);
        orderCountLayout.setOnKeyListener(this);
        orderFeedbackLayout.setOnKeyListener(this);
        orderPriceDownLayout.setOnKeyListener(this);
        orderPriceUpLayout.setOnKeyListener(this);
        suningLayout.setOnKeyListener(this);

        // The header starts with the default sort option (index 0) highlighted.
        highlightOrder(0);
    }

    /**
     * @Description: 重置分页状态
     */
    private void resetPaging() {
        // Puts paging back to page 0, clears the scroll guard, marks the next load as a query's
        // first page and moves the selection to the top. Called before each new query and after a
        // failed or empty first page.
        pageIndex = 0;
        lastRequestedPage = 0;
        firstPageIndex = -1;
        selectedIndex = 0;
    }

    /**
     * @param position
     * @Description: 焦点移动到X
     */
    private void moveFocusTo(int position) {
        // 头部选项
        switch (position) {
        // Index map: 11 search, 12 filter, 0 to 4 the sort options in orderIndex order, 5 the
        // category toggle; any other index does nothing. Each case focuses the option and then
        // slides the shared border onto it.
        case 11: {
            searchLayout.requestFocus();
            focusBorder.moveTo(searchLayout, 1.1f, 1.15f);
            return;
        }
        case 12: {
            filterLayout.requestFocus();
            focusBorder.moveTo(filterLayout, 1.1f, 1.15f);
            return;
        }
        case 0: {
            orderDefaultLayout.requestFocus();
            focusBorder.moveTo(orderDefaultLayout, 1.1f, 1.15f);
            return;
        }
        case 1: {
            orderCountLayout.requestFocus();
            focusBorder.moveTo(orderCountLayout, 1.1f, 1.15f);
            return;
        }
        case 2: {
            orderFeedbackLayout.requestFocus();
            focusBorder.moveTo(orderFeedbackLayout, 1.1f, 1.15f);
            return;
        }
        case 3: {
            orderPriceDownLayout.requestFocus();
            focusBorder.moveTo(orderPriceDownLayout, 1.1f, 1.15f);
            return;
        }
        case 4: {
            orderPriceUpLayout.requestFocus();
            focusBorder.moveTo(orderPriceUpLayout, 1.1f, 1.15f);
            return;
        }
        case 5: {
            suningLayout.requestFocus();
            focusBorder.moveTo(suningLayout, 1.1f, 1.15f);
            return;
        }
        }
    }

    /**
     * @param indexView
     * @Description: 初始化网格
     */
    private void initGridView(View indexView) {
        listLayout = (RelativeLayout) indexView.findViewById(R.id.list_layout);
        // The grid's own border starts hidden and is added on top of the list layout.
        listFocusBorder = new FocusBorderView(context);
        listFocusBorder.setVisibility(View.INVISIBLE);
        listFocusBorder.setBackgroundResource(R.drawable.goods_force_bg);
        listLayout.addView(listFocusBorder);

        adapter = new GoodListAdapter(getActivity());
        gridView = (GridView) indexView.findViewById(R.id.gv_goods_list);
        ViewLayoutUtil.setSizeDp(1520, Integer.MIN_VALUE, gridView);
        ViewLayoutUtil.setMarginsDp(376, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE, gridView);
        // The focus listener is attached before the adapter is set, so the first cells already
        // report focus into focusRow and focusColumn.
        adapter.setOnItemFocusListener(focusListener);
        gridView.setAdapter(adapter);
        shadeTopView = (ImageView) indexView.findViewById(R.id.shade_top_view_up_2);
        shadeTopView.setVisibility(View.GONE);
        // Both shade images get backgrounds decoded from drawables and stay hidden until a result
        // changes the top one.
        shadeTopView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.shade_top_view_down)));
        ViewLayoutUtil.setSizeDp(1920, 237, shadeTopView);

        shadeBottomView = (ImageView) indexView.findViewById(R.id.shade_button_view);
        shadeBottomView.setVisibility(View.GONE);
        shadeBottomView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.shade_button_view)));
        ViewLayoutUtil.setSizeDp(1920, 268, shadeBottomView);

        // Listeners are attached before the first page is requested. AsyncTask.execute runs
        // onPreExecute at once on the calling thread, so the border views and forceMainLayout must
        // already exist here.
        setGridListeners();
        new SearchTask().execute();
    }

    /**
     * Row of the current selection in the four-column grid, computed from the field selectedIndex;
     * for example 9 gives row 2.
     */
    private int getRowIndex(int selectedIndex) {
        return this.selectedIndex / 4;
    }

    /**
     * @param indexView
     * @Description: 初始化ForceView
     */
    private void initForceViews(View indexView) {
        // Made visible and sized first, since every LoadingView created by SearchTask is attached
        // to it.
        forceMainLayout = (RelativeLayout) indexView.findViewById(R.id.force_main_layout);
        forceMainLayout.setVisibility(View.VISIBLE);
        ViewLayoutUtil.setSizeDp(1570, 985, forceMainLayout);
        ViewLayoutUtil.setMarginsDp(350, 0, 0, 0, forceMainLayout);
        forceLayout1 = (RelativeLayout) indexView.findViewById(R.id.force_layout_1);
        forceImage11 = (ImageView) indexView.findViewById(R.id.imageView11);
        forceImage12 = (ImageView) indexView.findViewById(R.id.imageView12);
        forceImage13 = (ImageView) indexView.findViewById(R.id.imageView13);
        forceImage14 = (ImageView) indexView.findViewById(R.id.imageView14);
        ViewLayoutUtil.setSizeDp(427, 573, forceImage11);
        ViewLayoutUtil.setSizeDp(427, 573, forceImage12);
        ViewLayoutUtil.setSizeDp(427, 573, forceImage13);
        ViewLayoutUtil.setSizeDp(427, 573, forceImage14);
        // The four images of a row sit at left offsets -3, 368, 738 and 1107, 371 apart, so each
        // 427-wide image overlaps the next by 56.
        ViewLayoutUtil.setMarginsDp(-3, 0, 0, 0, forceImage11);
        ViewLayoutUtil.setMarginsDp(368, 0, 0, 0, forceImage12);
        ViewLayoutUtil.setMarginsDp(738, 0, 0, 0, forceImage13);
        ViewLayoutUtil.setMarginsDp(1107, 0, 0, 0, forceImage14);

        forceLayout2 = (RelativeLayout) indexView.findViewById(R.id.force_layout_2);
        forceImage21 = (ImageView) indexView.findViewById(R.id.imageView21);
        forceImage22 = (ImageView) indexView.findViewById(R.id.imageView22);
        forceImage23 = (ImageView) indexView.findViewById(R.id.imageView23);
        forceImage24 = (ImageView) indexView.findViewById(R.id.imageView24);
        ViewLayoutUtil.setSizeDp(427, 573, forceImage21);
        ViewLayoutUtil.setSizeDp(427, 573, forceImage22);
        ViewLayoutUtil.setSizeDp(427, 573, forceImage23);
        ViewLayoutUtil.setSizeDp(427, 573, forceImage24);
        ViewLayoutUtil.setMarginsDp(0, 0, 160, 0, forceLayout2);
        ViewLayoutUtil.setMarginsDp(-3, 0, 0, 0, forceImage21);
        ViewLayoutUtil.setMarginsDp(368, 0, 0, 0, forceImage22);
        ViewLayoutUtil.setMarginsDp(738, 0, 0, 0, forceImage23);
        ViewLayoutUtil.setMarginsDp(1107, 0, 0, 0, forceImage24);
        forceLayout3 = (RelativeLayout) indexView.findViewById(R.id.force_layout_3);
        forceImage31 = (ImageView) indexView.findViewById(R.id.imageView31);
        forceImage32 = (ImageView) indexView.findViewById(R.id.imageView32);
        forceImage33 = (ImageView) indexView.findViewById(R.id.imageView33);
        forceImage34 = (ImageView) indexView.findViewById(R.id.imageView34);
        // The third row's images are 572 tall, one less than those of the other two rows.
        ViewLayoutUtil.setSizeDp(427, 572, forceImage31);
        ViewLayoutUtil.setSizeDp(427, 572, forceImage32);
        ViewLayoutUtil.setSizeDp(427, 572, forceImage33);
        ViewLayoutUtil.setSizeDp(427, 572, forceImage34);
        ViewLayoutUtil.setMarginsDp(-3, 0, 0, 0, forceImage31);
        ViewLayoutUtil.setMarginsDp(368, 0, 0, 0, forceImage32);
        ViewLayoutUtil.setMarginsDp(738, 0, 0, 0, forceImage33);
        ViewLayoutUtil.setMarginsDp(1107, 0, 0, 0, forceImage34);
    }

    /**
     * @Description: 刷新头部
     */
    void refreshHeadFragment() {
        // Skipped when the fragment is detached or has no context. Otherwise the host is cast to
        // SearchListActivity, so this fragment only works inside that activity.
        if (isAdded() && context != null) {
            ((SearchListActivity) context).refreshHeadFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the filter screen opened from onClick.
        if(resultCode == Activity.RESULT_OK && requestCode == 100){
            // When the filter screen was left with back, the current filter and results are kept.
            if(data.getBooleanExtra("return_isBackPressed",false)){
                return;
            }
            // 筛选的值
            String cfValue = data.getStringExtra("return_filter_value");
            //筛选的描述
            String cfDesc = data.getStringExtra("return_filter_desc");
            Logger.debugWithTag("cfValue",cfValue);
            Logger.debugWithTag("cfDesc",cfDesc);
            // The returned filter value is stored in startDate, which searchProducts receives, and
            // its description in endDate, which this file does not send with the query.
            activity.startDate = cfValue;
            activity.endDate = cfDesc;
            // The header is refreshed first so it shows the new filter, then the list is cleared
            // and reloaded as in applySort, but without applySort's isLoading check.
            refreshHeadFragment();
            focusedView = null;
            firstPageIndex = -1;
            if (positions != null) {
                positions.clear();
            }
            loadingView.setHideRetry(true);
            loadingView.showError("", 0, this.getActivity(), null);
            isLoading = true;
            adapter.clear();
            adapter.notifyDataSetChanged();
            gridView.setFocusable(false);
            resetPaging();
            new SearchTask().execute();

        }
        // The superclass still receives every result, including request 100.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 格子焦点变化的监听
     */
    private GoodListAdapter.OnItemFocusChangeListener focusListener = new GoodListAdapter.OnItemFocusChangeListener() {

        // Only gained focus is recorded, so the last focused cell survives when focus leaves the
        // grid.
        @Override
        public void onFocusChanged(View v, int row, int column, int itemPosition, boolean hasFocus) {
            if (hasFocus) {
                focusRow = row;
                focusColumn = column;
            }
        }
    };

    /**
     * Fetches one page on a background thread and applies it on the main thread. An AsyncTask can
     * be executed only once, so each request creates a new instance.
     */
    private class SearchTask extends AsyncTask<Void, Void, SearchList> {

        /**
         * pageSize * pageRows = 48 goods are requested per page; the scroll listener divides the
         * loaded count by the same 48.
         */
        private int pageSize = 8;

        private int pageRows = 6;

        private SearchList result;

        @Override
        protected SearchList doInBackground(Void... params) {
            // Runs off the main thread and reads the host's query fields and the fragment's paging
            // fields directly.
            return loadGoods(params);
        }

        protected SearchList loadGoods(Void... params) {
            // 首次加载初始页
            if (firstPageIndex == -1) {
                pageIndex = 0;
                firstPageIndex = 1;
            }
            try {
                // Any exception, including a host that is not a SearchListActivity, is printed and
                // turned into null, which onPostExecute treats as a failed load.
                ApiService dataManager = ((SearchListActivity) getActivity()).getDataManager();
                result = dataManager.searchProducts(activity.keyword, activity.color, pageIndex, pageSize * pageRows,
                        activity.priceSort, activity.startDate, activity.categoryId);
                Logger.debugWithTag("mBaseActivity.keyWord", "" + activity.keyword);
                Logger.debugWithTag("mBaseActivity.ci", "" + activity.color);
                Logger.debugWithTag("mBaseActivity.st", "" + activity.priceSort);
                Logger.debugWithTag("mBaseActivity.cf", "" + activity.startDate);
                Logger.debugWithTag("mBaseActivity.ct", "" + activity.categoryId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(SearchList result) {
            // The loading view is hidden, and focusRow, focusColumn and isFirstLoad are copied
            // before the code below can change them; isLoading is cleared at once so key handling
            // unlocks.
            super.onPostExecute(result);
            loadingView.hideLoading();
            final int savedRow = focusRow;
            final int savedColumn = focusColumn;
            final boolean wasFirstLoad = isFirstLoad;
            isLoading = false;

            // The list is cleared, and error UI and focus recovery run, only for the first page.
            if (result == null || result.getGoods() == null) {
                // A failed request leaves loadState at DEFAULT.
                loadState = DownloadState.STATE_DEFAULT;
                if (pageIndex == 0) {
                    listFocusBorder.setVisibility(View.INVISIBLE);
                }
                // A failed first page clears the goods, resets paging and shows the network or
                // no-results message with a fresh SearchTask, then focuses the pending option or
                // the active sort option.
                if (pageIndex == 0) {
                    goods.clear();
                    resetPaging();
                    shadeTopView.setVisibility(View.INVISIBLE);
                    showErrorOrEmpty(new SearchTask());
                    if (focusedView == null) {
                        if (pendingFocusIndex == 5 || pendingFocusIndex == 12) {
                            moveFocusTo(pendingFocusIndex);
                            pendingFocusIndex = -1;
                        } else {
                            moveFocusTo(orderIndex);
                        }
                    }
                } else {
                    // A later page is asked again at the next scroll to the end.
                    lastRequestedPage = 0;
                }
                // Only the very first load sends the zero count; failures after it do not.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    // 发送一个数量为0的红点
                    AssistantMessenger.getInstance().sendRedNumber("PN10", false, "0");
                }

                // Reports the keyword with a count of "0" when it has not been reported yet.
                reportSearchKeyword("0");
                isLoading = false;
                return;
            }

            if (result.getGoods().size() == 0) {
                // An empty page means there is nothing more to load, whichever page it was.
                loadState = DownloadState.STATE_NO_MORE;
                if (isFirstLoad) {
                    isFirstLoad = false;
                    // 发送一个数量为0的红点
                    AssistantMessenger.getInstance().sendRedNumber("PN10", false, "0");
                }
                reportSearchKeyword("0");
                // An empty first page is handled like a failed one: the list is cleared and the
                // empty message and header focus are shown.
                if (pageIndex == 0) {
                    resetPaging();
                    listFocusBorder.setVisibility(View.INVISIBLE);
                    goods.clear();
                    shadeTopView.setVisibility(View.INVISIBLE);
                    showErrorOrEmpty(new SearchTask());
                    if (focusedView == null) {
                        if (pendingFocusIndex == 5 || pendingFocusIndex == 12) {
                            moveFocusTo(pendingFocusIndex);
                            pendingFocusIndex = -1;
                        } else {
                            moveFocusTo(orderIndex);
                        }
                    }
                }
                isLoading = false;
                return;
            }
            // totalCount is parsed from the result's count string, which must be a decimal integer
            // or this line throws; the scroll listener stops loading once this many goods are
            // loaded.
            totalCount = Integer.valueOf(result.getGoodsCount());

            ArrayList<Good> goodList = result.getGoods();
            // 判断是否加载完毕
            loadState = (goodList.size() == pageSize * pageRows) ? DownloadState.STATE_CAN_LOAD_MORE
                    : DownloadState.STATE_NO_MORE;

            // The first page replaces the goods list; later pages are appended below.
            if (pageIndex == 0) {
                goods.clear();
            }
            goods.addAll(goodList);

            // Filters are taken from the first successful result only and kept across later pages
            // and re-sorts.
            if (needLoadFilters) {
                filters = result.getFilters();
                needLoadFilters = false;
            }

            // For page 0 the whole goods list goes into the adapter, which applySort and
            // onActivityResult have emptied before the reload.
            if (pageIndex == 0) {
                shadeTopView.setVisibility(View.INVISIBLE);
                adapter.addItems(goods);
                adapter.notifyDataSetChanged();

                // Focus after page 0: the pending option (toggle or filter) when set; else the
                // grid on the very first load, with the header border hidden; else the active sort
                // option. A remembered grid cell sends focus to the grid instead.
                if (focusedView == null) {
                    if (pendingFocusIndex == 5 || pendingFocusIndex == 12) {
                        moveFocusTo(pendingFocusIndex);
                        pendingFocusIndex = -1;
                    } else {
                        if (isFirstLoad) {
                            ViewLayoutUtil.focusView(gridView);
                            focusBorder.setShow(true);
                            focusBorder.setVisibility(View.INVISIBLE);
                            isFirstLoad = false;
                        } else {
                            moveFocusTo(orderIndex);
                        }
                    }
                } else {
                    ViewLayoutUtil.focusView(gridView);
                    focusBorder.setShow(true);
                    focusBorder.setVisibility(View.INVISIBLE);
                }
            } else {
                // A later page adds only its own goods to the adapter. The focused cell is looked
                // up again 500 ms later through a Handler made on the main thread, using the row
                // and column saved before this page arrived.
                adapter.addItems(goodList);
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusGridCell(savedRow, savedColumn);
                    }
                }, 500);
                // The header border is hidden while the user is scrolling through appended pages.
                focusBorder.setShow(false);
                focusBorder.setVisibility(View.INVISIBLE);
            }

            isLoading = false;
            // Uses the copy taken at the start because isFirstLoad may already have been cleared
            // above; only the first successful load sends the goods count.
            if (wasFirstLoad) {
                // 首次加载时发送商品数量
                AssistantMessenger.getInstance().sendRedNumber("PN10", true, result.getGoodsCount());
            }
            // Reports the result count with the keyword, which happens only once per fragment.
            reportSearchKeyword(result.getGoodsCount());
        }

        @Override
        protected void onPreExecute() {
            // A query's first page hides the grid border; a later page hides the header border
            // instead.
            if (firstPageIndex == -1) {
                listFocusBorder.setVisibility(View.INVISIBLE);
            } else {
                focusBorder.setShow(false);
            }
            // A new loading view is attached to forceMainLayout for each request and shown until
            // onPostExecute hides it.
            loadingView = new LoadingView(getActivity(), forceMainLayout);
            loadingView.setBackgroundColorRes(R.color.transparent);
            loadingView.showLoading();
            // NO_MORE is kept when a request starts; only the arriving result can change it.
            if (loadState != DownloadState.STATE_NO_MORE) {
                loadState = DownloadState.STATE_START;
            }
            super.onPreExecute();
        }
    }

    /**
     * Written by SearchTask; the other members of this file do not read it.
     */
    private DownloadState loadState = DownloadState.STATE_DEFAULT;

    @Override
    public void onClick(View sourceView) {
        // Without a network every header click only shows a toast, so neither the query nor the
        // focus changes.
        if (!AppUtils2.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
            return;
        }
        int viewId = sourceView.getId();
        switch (viewId) {

        // Opens the search screen as a new task.
        case R.id.goods_search: {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            AppUtils2.sendStatistics("搜索-搜索结果-搜索图标", true);
            break;
        }
        // The filter screen needs the filters from the first successful result. pendingFocusIndex
        // 12 brings focus back to the filter button after the filtered reload, and the result
        // returns through onActivityResult with request code 100.
        case R.id.goods_filter: {
            if (filters == null) {
                Toast.makeText(context, "当前无法进行筛选", Toast.LENGTH_SHORT).show();
            } else {
                pendingFocusIndex = 12;
                filterClicked = true;
                Intent intent = new Intent(context, GoodsFilterActivity.class);
                intent.putParcelableArrayListExtra("filter_value", filters);
                startActivityForResult(intent, 100);
                AppUtils2.sendStatistics("搜索-搜索结果-筛选图标", true);
            }
            break;
        }
        // applySort highlights by its own index, and orderIndex is then set to the same value, so
        // both must use the same index per option.
        case R.id.order_default: {
            applySort(viewId);
            orderIndex = 0;
            AppUtils2.sendStatistics("搜索-搜索结果-默认", true);
            break;
        }
        case R.id.order_count: {
            applySort(viewId);
            orderIndex = 1;
            AppUtils2.sendStatistics("搜索-搜索结果-销量", true);
            break;
        }
        case R.id.order_feedback: {
            applySort(viewId);
            orderIndex = 2;
            AppUtils2.sendStatistics("搜索-搜索结果-评价", true);
            break;
        }
        case R.id.order_price_down: {
            applySort(viewId);
            orderIndex = 3;
            AppUtils2.sendStatistics("搜索-搜索结果-价格降序", true);
            break;
        }
        case R.id.order_price_up: {
            applySort(viewId);
            orderIndex = 4;
            AppUtils2.sendStatistics("搜索-搜索结果-价格升序", true);
            break;
        }
        // The toggle leaves orderIndex as it is and sets pendingFocusIndex to 5, so focus comes
        // back to the toggle after its reload.
        case R.id.goods_suning: {
            applySort(viewId);
            pendingFocusIndex = 5;
            AppUtils2.sendStatistics("搜索-搜索结果-苏宁服务", true);
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The goods list is created here, before onCreateView starts the first SearchTask that
        // fills it.
        context = getActivity();
        goods = new ArrayList<Good>();
        positions = new ArrayList<Integer>();
        isFirstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent view group.
        View indexView = inflater.inflate(R.layout.fragment_goods_list_new, null);

        app = SuningTVEBuyApplication.getInstance();
        activity = (BaseGoodsListActivity) getActivity();
        // 需要时清除筛选条件和排序
        Intent it = this.getActivity().getIntent();
        if (it != null) {
            // When the launching intent asks for it, the filter fields and sort are reset to the
            // default sort before the first query runs, and the header is refreshed to match.
            if (it.getBooleanExtra("is_need_clear_cf", false)) {
                activity.startDate = "";
                activity.endDate = "";
                activity.priceSort = "0";
                activity.sortName = "综合排序";
                // 重新刷新头
                refreshHeadFragment();
            }
        }

        // Order matters: the header and force views must exist before initGridView, whose
        // SearchTask runs onPreExecute at once and uses the border views and forceMainLayout.
        initHeaderViews(indexView);
        initForceViews(indexView);
        initGridView(indexView);

        return indexView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 查询有记录，发送搜索统计
        if (!TextUtils.isEmpty(activity.keyword)) {
            // 是否有筛选
            if (filterClicked) {
                SearchReporter.report(app.getUserName(), activity.keyword, "1", adapter.getCount() + "");
            }
        }
    }

    @Override
    public boolean onKey(View sourceView, int keyCode, KeyEvent event) {
        // A first press (repeat count 0) is acted on directly; a held key goes through the branch
        // below, which applies the same moves at most once every 500 ms.
        int viewId = sourceView.getId();

        if (event.getRepeatCount() == 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // D-pad down walks the header in the order search, filter, default, count,
                // feedback, price down, price up, toggle; down on the toggle is consumed without
                // moving.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    switch (viewId) {
                    case R.id.goods_filter: {
                        moveFocusTo(0);
                        return true;
                    }
                    case R.id.goods_search: {
                        moveFocusTo(12);
                        return true;
                    }
                    case R.id.order_default: {
                        moveFocusTo(1);
                        return true;
                    }
                    case R.id.order_count: {
                        moveFocusTo(2);
                        return true;
                    }
                    case R.id.order_feedback: {
                        moveFocusTo(3);
                        return true;
                    }
                    case R.id.order_price_down: {
                        moveFocusTo(4);
                        return true;
                    }
                    case R.id.order_price_up: {
                        moveFocusTo(5);
                        return true;
                    }
                    case R.id.goods_suning: {
                        return true;
                    }
                    default:
                        break;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // D-pad up walks the same order backward; up on the search button is consumed
                    // without moving.
                    switch (viewId) {
                    case R.id.goods_filter: {
                        moveFocusTo(11);
                        return true;
                    }
                    case R.id.goods_search: {
                        return true;
                    }
                    case R.id.order_default: {
                        moveFocusTo(12);
                        return true;
                    }
                    case R.id.order_count: {
                        moveFocusTo(0);
                        return true;
                    }
                    case R.id.order_feedback: {
                        moveFocusTo(1);
                        return true;
                    }
                    case R.id.order_price_down: {
                        moveFocusTo(2);
                        return true;
                    }
                    case R.id.order_price_up: {
                        moveFocusTo(3);
                        return true;
                    }
                    case R.id.goods_suning: {
                        moveFocusTo(4);
                        return true;
                    }
                    default:
                        break;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // D-pad right from any header option is consumed. During a load it does
                    // nothing; otherwise focus goes to the remembered cell with the grid border,
                    // or to the grid itself, hiding the header border, but only when the grid has
                    // laid out cells.
                    if (isLoading) {
                        return true;
                    }
                    if (goods != null && gridView.getChildCount() != 0) {
                        if (focusedView != null) {
                            focusBorder.setVisibility(View.INVISIBLE);
                            listFocusBorder.setShow(true);
                            focusedView.requestFocus();
                            listFocusBorder.moveTo(focusedView, 1.15f, 1.12f);
                        } else {
                            ViewLayoutUtil.focusView(gridView);
                            focusBorder.setVisibility(View.INVISIBLE);
                        }
                    }
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Held keys move focus at most once every 500 ms; repeats inside that window are
            // consumed.
            if (System.currentTimeMillis() - lastKeyTime < 500) {
                return true;
            }
            lastKeyTime = System.currentTimeMillis();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                switch (viewId) {
                case R.id.goods_filter: {
                    moveFocusTo(0);
                    return true;
                }
                case R.id.goods_search: {
                    moveFocusTo(12);
                    return true;
                }
                case R.id.order_default: {
                    moveFocusTo(1);
                    return true;
                }
                case R.id.order_count: {
                    moveFocusTo(2);
                    return true;
                }
                case R.id.order_feedback: {
                    moveFocusTo(3);
                    return true;
                }
                case R.id.order_price_down: {
                    moveFocusTo(4);
                    return true;
                }
                case R.id.order_price_up: {
                    moveFocusTo(5);
                    return true;
                }
                case R.id.goods_suning: {
                    return true;
                }
                default:
                    break;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                switch (viewId) {
                case R.id.goods_filter: {
                    moveFocusTo(11);
                    return true;
                }
                case R.id.goods_search: {
                    return true;
                }
                case R.id.order_default: {
                    moveFocusTo(12);
                    return true;
                }
                case R.id.order_count: {
                    moveFocusTo(0);
                    return true;
                }
                case R.id.order_feedback: {
                    moveFocusTo(1);
                    return true;
                }
                case R.id.order_price_down: {
                    moveFocusTo(2);
                    return true;
                }
                case R.id.order_price_up: {
                    moveFocusTo(3);
                    return true;
                }
                case R.id.goods_suning: {
                    moveFocusTo(4);
                    return true;
                }
                default:
                    break;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (isLoading) {
                    return true;
                }
                if (goods != null && gridView.getChildCount() != 0) {
                    if (focusedView != null) {
                        focusBorder.setVisibility(View.INVISIBLE);
                        listFocusBorder.setShow(true);
                        focusedView.requestFocus();
                        listFocusBorder.moveTo(focusedView, 1.15f, 1.12f);
                    } else {
                        ViewLayoutUtil.focusView(gridView);
                        focusBorder.setVisibility(View.INVISIBLE);
                    }
                }
                return true;
            }
        }
        // Key-ups, D-pad left and all other keys are not consumed and go to the view's default
        // handling.
        return false;
    }
}
