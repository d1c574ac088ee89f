/*
 * Shows the goods found for the "keyWord" intent extra, with a CategoryFilterFragment for filters
 * and page counts beside a GoodsFragment for the goods. The ListCallback load methods run the
 * search and keep it in searchResult, which getLoadedGoods then reads, so a load call must come
 * before each getLoadedGoods call. getLoadedGoods updates the count label, page total and filter
 * list, and its posted messages switch the loading view through the Handler. The focus methods
 * move D-pad focus between the four top tabs and the filter list, remembering the selected filter
 * index. Search statistics go out once per activity and again on finish if a filter was used.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.analytics.AnalyticsManager;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.BaseGood;
import com.mivaro.tv.ebuy.model.Filter;
import com.mivaro.tv.ebuy.model.SearchList;
import com.mivaro.tv.ebuy.ui.fragment.CategoryFilterFragment;
import com.mivaro.tv.ebuy.ui.fragment.GoodsFragment;
import com.mivaro.tv.ebuy.ui.fragment.ListCallback;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.TextSizeUtil;
import com.mivaro.tv.ebuy.util.ViewUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.SearchReporter;
import com.mivaro.tv.ebuy.util.widget.pager.PagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class MixSearchActivity extends BaseSearchActivity implements ListCallback,
        PagerListener {
    /**
     * Search keyword from the intent; it is shown in the title and passed to every search and
     * report.
     */
    String keyWord=null;

    private GoodsFragment goodsFragment;
    private CategoryFilterFragment filterFragment;


    protected SuningTVEBuyApplication application;
    private FrameLayout contentFrame;
    private FrameLayout filterFrame;
    /**
     * Set by onFilterChanged so the next non-empty result rewrites the count label, then cleared.
     */
    private boolean needRefresh=false;
    /**
     * Counts non-empty results; the count label is written on the first one even without
     * needRefresh.
     */
    private int pageLoadCount = 0;
    private RelativeLayout resultLayout;

    /**
     * Results per page, used both for the searches in loadGoodsCount and for the page-total
     * arithmetic in getLoadedGoods.
     */
    private int pageSize = 8;

    TextView productNumView;
    private TextView numLastView;
    private RelativeLayout contentLayout;
    private RelativeLayout rowLayout;
    private ImageView pageIcon;

    private TextView numPreView;

    /**
     * "0" until onFilterStateChanged sets it to "1"; nothing here sets it back. It is sent with
     * each report and checked in finish.
     */
    String filterState="0";
    private TextView productNameView;

    private LinearLayout allTypeLayout;

    private LinearLayout searchLayout;

    private LinearLayout shopLayout;

    private LinearLayout myEbuyLayout;
    //最后一页页码
    private int lastPageIndex;
    private TextView brandView;
    //翻页次数
    private int pageCount=0 ;

    /**
     * Cleared at the start of loadGoodsCount and set in getLoadedGoods; focusTabs does nothing
     * while it is false.
     */
    private boolean loading = false;

    /**
     * Makes the filters from the first non-empty result the only ones handed to the filter
     * fragment.
     */
    private boolean firstLoad = true;
    /**
     * Written by either load method and read by the next getLoadedGoods call.
     */
    private SearchList searchResult;

    /**
     * Written only by loadFilteredGoodsCount; a value of -1 with an empty result triggers the zero
     * reset in getLoadedGoods.
     */
    private int selectedIndex; // 当前选择的Filter

    // 记录的Filter位置. 默认-2（-2表示焦点在标签页上，-1表示焦点在"全部" Item上）
    private int selectedFilterIndex = -2;

    // 焦点所在标签页:0-全部分类;1-搜索;2-商城;3-我的易购
    private int focusedTab = 0;

    /**
     * Created with the no-argument constructor, so messages run on the thread that built the
     * activity, and showLoading happens there. Message 3 from loadGoodsCount shows the loading
     * view, and message 2 from getLoadedGoods or the delayed send in onCreate hides it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                // 2: the goods are in (getLoadedGoods), 3: a page starts loading (loadGoodsCount)
                case 2:
                    showLoading(false);
                    break;
                case 3:
                    showLoading(true);
                case 4:
                    break;
                case 5:
                default:
                    break;
            }
        }

    };

    /**
     * True means nothing has been reported yet; the first reportSearch call clears it, so later
     * calls do nothing.
     */
    private boolean statisticsSent = true;

    /**
     * Sends the keyword, filter state and goods count to SearchReporter and to AnalyticsManager,
     * at most once per activity instance.
     */
    private void reportSearch(final String goodsCount) {
        if (statisticsSent) {
            statisticsSent = false;

            //调用搜索统计接口
            SearchReporter.report(application.getUserName(), keyWord, filterState, goodsCount);
            AnalyticsManager.onSearch(this, keyWord, goodsCount);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_search);
        application = SuningTVEBuyApplication.getInstance();
        allTypeLayout = (LinearLayout)findViewById(R.id.top_fragment_all_type_layout);
        searchLayout=(LinearLayout)findViewById(R.id.top_fragment_search_layout);
        shopLayout=(LinearLayout)findViewById(R.id.top_fragment_shop_layout);
        myEbuyLayout=(LinearLayout)findViewById(R.id.top_fragment_my_ebuy_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_content);
        // The category background bitmap is decoded once and wrapped as the content layout's
        // background.
        contentLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
                .decodeResource(R.drawable.bg_all_category)));

        rowLayout = (RelativeLayout) findViewById(R.id.rl_row);
        pageIcon = (ImageView) findViewById(R.id.nexp_page_icon);

        keyWord = getIntent().getStringExtra("keyWord");

        //商品名
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        // The keyword is wrapped in Chinese quotation marks; a missing extra shows as "null".
        productNameView.setText("“"+keyWord+"”");
        // The size is passed as the string "44" and scaled by TextSizeUtil, like the other labels
        // below.
        productNameView.setTextSize(TextSizeUtil.getScaledSize("44"));
        productNameView.getPaint().setFakeBoldText(true);

        //数目
        productNumView = (TextView)findViewById(R.id.tv_product_num);
        productNumView.setTextSize(TextSizeUtil.getScaledSize("44"));
        //品牌
        brandView=(TextView)findViewById(R.id.tv_brand);
        brandView.setTextSize(TextSizeUtil.getScaledSize("44"));
        brandView.getPaint().setFakeBoldText(true);

        //条...
        numPreView = (TextView)findViewById(R.id.tv_num_pre);
        numPreView.setTextSize(TextSizeUtil.getScaledSize("44"));
        numPreView.getPaint().setFakeBoldText(true);
        //结果
        numLastView = (TextView)findViewById(R.id.tv_num_last);
        numLastView.setTextSize(TextSizeUtil.getScaledSize("44"));
        numLastView.getPaint().setFakeBoldText(true);

        resultLayout = (RelativeLayout)findViewById(R.id.rl_result);
        contentFrame = (FrameLayout)findViewById(R.id.content);
        filterFrame = (FrameLayout)findViewById(R.id.contentFilter);
        setMargins(60, 0, 20,
                0, resultLayout);
        setMargins(60, 0, 175,
                0, contentFrame);
        setMargins(60, 40, 75,
                0, filterFrame);

        setMargins(0, 0, 600,
                0, rowLayout);

        filterFragment = new CategoryFilterFragment();
        // commit() schedules the fragment transaction rather than running it immediately.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFilter, filterFragment).commit();
        findViewById(R.id.logo).setVisibility(View.GONE);

        goodsFragment = new GoodsFragment(contentLayout);
        // load() is called on the goods fragment right after its replace transaction is committed.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, goodsFragment).commit();
        goodsFragment.load();

        // On key-down of D-pad centre or Enter, the tab requests focus for itself and consumes the
        // key; any other key or action returns false. The next three listeners do the same for
        // their own tabs.
        allTypeLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_ENTER) {
                        ViewUtil.requestFocus(allTypeLayout);
                        return true;

                    }
                }
                return false;
            }

        });

        searchLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_ENTER) {
                        ViewUtil.requestFocus(searchLayout);
                        return true;
                    }
                }
                return false;
            }

        });

        shopLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_ENTER) {
                        ViewUtil.requestFocus(shopLayout);
                        return true;
                    }


                }
                return false;
            }

        });

        myEbuyLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_ENTER) {
                        ViewUtil.requestFocus(myEbuyLayout);
                        return true;
                    }
                }
                return false;
            }

        });
        //刚加载的时候,全部,搜索,商城,我的易购都不可点击
        disableFocus();
        // After 1000 ms, message 2 hides the loading view even if no page has arrived yet.
        handler.sendEmptyMessageDelayed(2, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores filterIndex in selectedIndex, then searches with the keyword, the given page index
     * and size, and the inherited sort fields. The result is left in searchResult for
     * getLoadedGoods.
     */
    @Override
    public final int loadFilteredGoodsCount(final int pageIndex, final int pageSize,
                       final int filterIndex) {
        int test = 0;
        try {
            // 保存当前选择的Filter
            selectedIndex = filterIndex;
            // 获取总商品数量
            searchResult = getSearchHelper()
                    .searchGoods(keyWord, "", pageIndex, pageSize, sortType,
                            sortOrder);
            // A null result gives 0. A null or non-numeric count makes Integer.valueOf throw, and
            // the catch also leaves 0.
            if (searchResult == null)
                test = 0;
            else
                test = Integer.valueOf(searchResult.getGoodsCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return test;
    }

    /**
     * pageCount is 1 only on the first call after a reset, and that call fixes lastPageIndex. For
     * example, with a total of 3, the next-page icon is hidden when pageIndex is 2 and shown for 0
     * and 1.
     */
    @Override
    public final void onPageChanged(final int pageIndex, final int pageTotalCount) {
        pageCount++;
        if (pageCount == 1) {
            lastPageIndex = pageTotalCount;
        }
        // 最后一页时隐藏下一页图标
        if (pageIndex == lastPageIndex - 1) {
            pageIcon.setVisibility(View.INVISIBLE);
        } else {
            pageIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses the pageSize field rather than a parameter; the count is parsed the same way as in
     * loadFilteredGoodsCount, with 0 on null or failure.
     */
    @Override
    public final int loadGoodsCount(final int pageIndex) {
        // Clearing this blocks focusTabs until getLoadedGoods sets it again.
        loading = false;
        // Message 3 shows the loading view through the handler.
        handler.sendMessage(handler.obtainMessage(3, 0));


        // 获取Filter数据
        int test = 0;
        try {
            searchResult = getSearchHelper()
                    .searchGoods(keyWord, "", pageIndex, pageSize,
                            sortType, sortOrder);
            if (searchResult == null)
                test = 0;
            else
                test = Integer.valueOf(searchResult.getGoodsCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return test;
    }

    /**
     * Returns the goods in searchResult, or null when no search result is stored; each call also
     * posts message 2 to hide the loading view.
     */
    @Override
    public final List<? extends BaseGood> getLoadedGoods() {
        loading = true;

        handler.sendMessage(handler.obtainMessage(2, 0));

        List<? extends BaseGood> result=null;
        // The first call with a result reports its count, and the first call without one reports
        // "0"; reportSearch ignores later calls.
        if (searchResult != null) {
            reportSearch("" + searchResult.getGoodsCount());
            if (searchResult.getGoods().size() > 0) {
                pageLoadCount++;
                // The label shows the total count, not this page's size, and is written only on
                // the first non-empty result or right after a filter change.
                if (pageLoadCount == 1 || needRefresh) {
                    needRefresh = false;
                    productNumView.setText(searchResult.getGoodsCount());
                }
                // Unlike the load methods, these parseInt calls are not inside a try block.
                if (Integer.parseInt(searchResult.getGoodsCount()) > 0) {
                    String filterPageTotalStr;
                    // Counts below the page size give one page; otherwise the total is count /
                    // pageSize + 1, for example 20 / 8 + 1 = 3.
                    if (Integer.parseInt(searchResult.getGoodsCount())<pageSize)
                        filterFragment.setPageTotal("1");

                    else{
                        filterPageTotalStr = String.valueOf(CommonUtil
                                .toInt(searchResult.getGoodsCount())
                                / pageSize + 1);
                        filterFragment.setPageTotal(filterPageTotalStr);
                    }
                }
                ArrayList<Filter> filters = searchResult.getFilters();
                // Filters are pushed and shown only once, from the first non-empty result.
                if (firstLoad) {
                    filterFragment.setFilters(filters);
                    filterFragment.showFilters();
                    firstLoad = false;
                }
                result = searchResult.getGoods();
            } else {
                // An empty page after a loadFilteredGoodsCount with index -1 resets the page
                // total, start and count label to zero. It then moves selectedIndex to 0, so later
                // empty pages skip this reset.
                if (selectedIndex == -1) {
                    filterFragment.setPageTotal("0");
                    filterFragment.setStart(0);

                    productNumView.setText("0");
                    selectedIndex = 0;
                }

                result = searchResult.getGoods();
            }

        } else {
            reportSearch("0");
        }

        return result;
    }

    /**
     * Passes the pager's start position straight to the filter fragment.
     */
    @Override
    public final void onStartChanged(int start) {
        filterFragment.setStart(start);
    }

    /**
     * Resets pageCount so the next onPageChanged captures a fresh last page, and sets needRefresh
     * so the count label updates on the next non-empty result.
     */
    @Override
    public final void onFilterChanged() {
        pageCount=0;
        needRefresh=true;
        goodsFragment.refresh();
        // hasBrandFilter and getBrandName come from the base class; the brand is wrapped in the
        // U+201C quote character on both sides.
        if(hasBrandFilter()){
            String quoteSymbol = "\u201c";
            String brandName = this.getBrandName();
            StringBuilder sb = new StringBuilder();
            sb.append(quoteSymbol);
            sb.append(brandName);
            sb.append(quoteSymbol);
            brandView.setText(sb.toString());
        }
    }

    /**
     * Records which tab has focus for focusTabs, then sends focus back to the saved filter, or to
     * the "all" item when the index is -2 or -1.
     */
    public final void selectTab(int tab) {
        focusedTab = tab;
        if (selectedFilterIndex != -2 && selectedFilterIndex != -1) {
            CategoryFilterFragment.focusFilterAt(selectedFilterIndex);
        } else {
            filterFragment.focusAllItem();
        }
    }

    @Override
    public final void focusGoods() {
        goodsFragment.focusContent();
    }

    /**
     * One-way switch; once set, finish sends a second report.
     */
    @Override
    public final void onFilterStateChanged() {
        filterState = "1";
    }

    /**
     * 使四个标签页项可点击
     */
    public final void enableFocus(){
        // Only focusTabs calls this, after a page has loaded; onCreate starts with all four tabs
        // unfocusable.
        allTypeLayout.setFocusable(true);
        searchLayout.setFocusable(true);
        shopLayout.setFocusable(true);
        myEbuyLayout.setFocusable(true);
    }

    /**
     * 使四个标签页项不可点击
     */
    public final void disableFocus(){
        // Called from onCreate so no tab can take focus before the first load.
        allTypeLayout.setFocusable(false);
        searchLayout.setFocusable(false);
        shopLayout.setFocusable(false);
        myEbuyLayout.setFocusable(false);
    }

    /**
     * 将焦点移到标签页
     */
    @Override
    public final void focusTabs() {
        // Does nothing while loading is false, that is, between loadGoodsCount and the following
        // getLoadedGoods.
        if (loading) {
            enableFocus();

            // 记录当前 FilterState 并将焦点设置到标签页
            selectedFilterIndex = filterFragment.getSelectedIndex();

            // focusedTab comes from selectTab; 0 or any value outside 1 to 3 focuses the
            // all-categories tab.
            if (focusedTab == 1) {
                ViewUtil.requestFocus(searchLayout);
            } else if (focusedTab == 2) {
                ViewUtil.requestFocus(shopLayout);
            } else if (focusedTab == 3) {
                ViewUtil.requestFocus(myEbuyLayout);
            } else {
                ViewUtil.requestFocus(allTypeLayout);
            }
        }
    }

    /**
     * 将焦点设回Filter
     */
    @Override
    public final void returnFocusToFilter() {
        // 记录当前选择的Filter并恢复焦点
        selectedFilterIndex = filterFragment.getSelectedIndex();

        if (selectedFilterIndex != -2 && selectedFilterIndex != -1) {
            CategoryFilterFragment.focusFilterAt(selectedFilterIndex);
        } else {
            filterFragment.focusAllItem();
        }
    }

    @Override
    public void finish() {
        // The base finish runs first; the label text used in the extra report is whatever count
        // was last displayed.
        super.finish();
        // 用过筛选的搜索在退出时再报一次（同 GoodsListFragmentNew）
        if ("1".equals(filterState)) {
            SearchReporter.report(application.getUserName(), keyWord, filterState,
                    productNumView.getText().toString());
        }
    }
}
