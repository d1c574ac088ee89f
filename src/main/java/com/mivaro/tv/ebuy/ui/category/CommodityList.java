/*
 * Shows the product grid for a chosen category in a focusable popup over the category screen, with
 * sales and price sort buttons and a filter grid. initchildLayout2 opens the popup and picks the
 * query from its cf, ci and category-id arguments. setAdapter and the handler's reload cases
 * rebuild the query from the same stored fields plus the current filter condition. Every query
 * goes through updateData, which destroys the previous adapter before installing the next, so only
 * one adapter is live. Static fields on CategoryActivity (mowLevel, isAfterFilter) carry state
 * shared with that screen, and isGetPic makes the handler drop messages that arrive after the
 * popup is dismissed.
 */
package com.mivaro.tv.ebuy.ui.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.ui.search.SearchListAdapter;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

/** 商品列表 */
public class CommodityList implements android.view.View.OnClickListener,
        PopupWindow.OnDismissListener, View.OnKeyListener {

    private SuningEBuyActivity mSuningEBuyActivity;// 对象
    private MyDialog mMyDialog;// 对话框

    /**
     * Public so other components holding myHandler can post it; the handler then runs the filter's
     * init at most once per listing.
     */
    public static final int MSG_SHOW_FILTER = 0x10001;
    /**
     * Handled by showing the load_error string in a MyDialog over the activity.
     */
    private static final int MAS_SHOW_HTTP_ERROE = 0x2002;

    private LayoutInflater mInflater;// 填充器

    private View viewGoodsList;/// 填充后的view
    private PopupWindow popGoodsList;// 商品列表view

    private TextView mSortMode;/// 排序标题
    private TextView moreFilterMode;/// 更多筛选的标题
    private Button salesOrder,priceOrder;/// 排序的界面
    private LinearLayout moreFilter;/// 更多筛选
    private LinearLayout condition;/// 筛选条件布局
    private GridView mgridview;/// 商品列表
    private GridView ngridview;/// 更多筛选列表，包含全部筛选条件
    private TextView leftText;// 左边的事件，向左时焦点返回分类列表

    private Intent mIntent;// 意图
    private String mCityCode;// 城市code
    private SearchListAdapter mAdapter;// 商品列表的适配器
    private CategoryFulter mCategoryFulter;// 所有筛选的类
    private String mCatalogId;/*
                             * 根据类别，第一个显示
                             * 的类别ID，主要用于筛选
                             */
    private String mCf;/*
                     * 二级类别的筛选condition值 不进入二级则筛选为 ""
                     */
    private String mCi;/*
                     * 二级类别的筛选catalogID
                     * 进入二级界面
                     * 为从二级栏目获得，非进入为""
                     */
    private String nCategory;// 三级类目的id
    /**
     * Two-state toggle for the price button: 0 means the next click sorts with "9", 1 means it
     * sorts with "10".
     */
    private int priceStatus = 0;// 当前价格排序的标志
    /**
     * Set by the first MSG_SHOW_FILTER that runs init, so later ones are ignored; cleared when a
     * listing opens and on the 1319 reset.
     */
    private boolean isFilter = false;
    /**
     * Passed to every SearchListAdapter; "8" is used on open, on reset and by the sales button,
     * while the price button alternates "9" and "10".
     */
    private String sortMode = "8";

    /**
     * True from onDismiss until initchildLayout2 or showpop runs again; while true, handleMessage
     * ignores every message.
     */
    private boolean isGetPic = false;

    /**
     * Handed to every SearchListAdapter and to CategoryFulter; it is bound to the looper of the
     * thread that constructs CommodityList.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isGetPic) {
                switch (msg.what) {
                    case MSG_SHOW_FILTER:
                        // mFilterList is static on CategoryFulter, so init is skipped until that
                        // list has been filled by someone.
                        if (CategoryFulter.mFilterList != null
                                && !isFilter) {
                            isFilter = true;
                            mCategoryFulter.init();
                        }
                        break;
                    case 1317:// 按筛选条件重新加载
                        CategoryActivity.isAfterFilter = false;
                        // With both mCf and mCi non-empty the query targets mCi and prepends mCf
                        // to the filter condition, e.g. mCf "a" and condition "b" give "a,b";
                        // otherwise it targets nCategory with the condition alone.
                        if (mCf != null && !mCf.equals("") && mCi != null
                                && !mCi.equals("")) {
                            updateData(new SearchListAdapter(
                                    mSuningEBuyActivity,
                                    mgridview,
                                    "5",
                                    null,
                                    null,
                                    mCityCode,
                                    mCi,
                                    null,
                                    sortMode,
                                    mCf+","+mCategoryFulter.getCondition(),
                                    mCatalogId, null,
                                    myHandler,false));
                        } else {
                            updateData(new SearchListAdapter(
                                    mSuningEBuyActivity,
                                    mgridview,
                                    "5",
                                    null,
                                    null,
                                    mCityCode,
                                    nCategory/* 三级类目的id */,
                                    null,
                                    sortMode,
                                    mCategoryFulter.getCondition(),
                                    mCatalogId, null,
                                    myHandler,false));
                        }
                        break;
                    case 1319:// 重置筛选和排序后重新加载
                        CategoryActivity.isAfterFilter = false;
                        // Clearing isFilter lets the next MSG_SHOW_FILTER run the filter's init
                        // again.
                        isFilter = false;
                        sortMode = "8";
                        if (mCf != null && !mCf.equals("") && mCi != null
                                && !mCi.equals("")) {
                            // Only this branch forces the filter bar visible; the other branch
                            // leaves it as it was.
                            moreFilter.setVisibility(View.VISIBLE);
                            updateData(new SearchListAdapter(
                                    mSuningEBuyActivity,
                                    mgridview,
                                    "5",
                                    null,
                                    null,
                                    mCityCode,
                                    mCi,
                                    null,
                                    sortMode,
                                    mCf, mCatalogId, null,
                                    myHandler,true));
                        } else {
                            updateData(new SearchListAdapter(
                                    mSuningEBuyActivity,
                                    mgridview,
                                    "5",
                                    null,
                                    null,
                                    mCityCode,
                                    nCategory/* 三级类目的id */,
                                    null,
                                    sortMode,
                                    null,
                                    mCatalogId, null,
                                    myHandler,true));
                        }
                        break;
                    case MAS_SHOW_HTTP_ERROE:
                        mMyDialog.showDialog(mSuningEBuyActivity,
                                mSuningEBuyActivity.getResources().getString(
                                        R.string.load_error));
                        break;
                    default:
                        break;
                }
            }
        };
    };

    /** 初始化数据 */
    @SuppressWarnings("deprecation")
    public CommodityList(SuningEBuyActivity categoryActivity) {
        mSuningEBuyActivity = categoryActivity;

        mMyDialog = new MyDialog();

        mInflater = LayoutInflater.from(mSuningEBuyActivity);
        // Inflated once with no parent and reused as the popup content on every open.
        viewGoodsList = mInflater.inflate(R.layout.commoditylist, null);

        // Falls back to "9173" when the "cityCode" key is absent from EbuyPreferences.
        mCityCode = mSuningEBuyActivity
                .getSharedPreferences("EbuyPreferences", Context.MODE_PRIVATE)
                .getString("cityCode", "9173");

        mSortMode = (TextView) viewGoodsList.findViewById(R.id.Sort_mode);
        moreFilterMode = (TextView) viewGoodsList.findViewById(R.id.more_fulter_mode);
        salesOrder = (Button) viewGoodsList.findViewById(R.id.SalesOrder);
        priceOrder = (Button) viewGoodsList.findViewById(R.id.priceOrder);
        moreFilter = (LinearLayout) viewGoodsList.findViewById(R.id.moreOrder);
        condition = (LinearLayout) viewGoodsList.findViewById(R.id.Condition_lay);
        // 列表
        mgridview = (GridView) viewGoodsList.findViewById(R.id.gridinfo);
        ngridview = (GridView) viewGoodsList.findViewById(R.id.gridCondition);
        leftText = (TextView) viewGoodsList.findViewById(R.id.leftText);
        // The same ngridview and myHandler are used when the filter is rebuilt after onDismiss
        // nulls it.
        mCategoryFulter = new CategoryFulter(mSuningEBuyActivity,ngridview, myHandler);
        
        
        // Must run after the findViewById calls above, because it sizes and configures those
        // views.
        setParameter();
        
        // Only leftText gets this listener; onKey uses it to hand focus back to the category list.
        leftText.setOnKeyListener(this);
        
		salesOrder.setOnClickListener(this);
		priceOrder.setOnClickListener(this);

        // Width is a fraction of SuningTabActivity.wWidth and height fills the parent, e.g. wWidth
        // 1280 gives 1280 × 0.909375 = 1164 pixels.
        popGoodsList = new PopupWindow(viewGoodsList,
                (int) (SuningTabActivity.wWidth * 0.909375), LayoutParams.FILL_PARENT);
        popGoodsList.setFocusable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it.
        popGoodsList.setBackgroundDrawable(new BitmapDrawable());
        popGoodsList.setOutsideTouchable(true);
        popGoodsList.setAnimationStyle(R.style.GroupListpopwindow_anim_style);
        // onDismiss runs on every close, so cleanup does not depend on which path closed the
        // popup.
        popGoodsList.setOnDismissListener(this);
    }

    /**
     * 初始化弹出框
     * 
     * @param category
     *            第三层下面的表id
     * @param cf
     *            第二层下面的表筛选id
     * @param ci
     *            第二层下面的表栏目id
     */
    public final void initchildLayout2(String category,
            String categoryName/* 列表的标题名称 */, String categoryId, String cf,
            String ci) {
        // Focus goes to the grid before showing, so the D-pad lands on the products and not on the
        // sort buttons.
        mgridview.setFocusable(true);
        mgridview.requestFocus();

        // Per-open state is reset here: filter released, both buttons unselected, priceStatus 0,
        // sort "8" and isGetPic false so the handler accepts messages again.
        isFilter = false;
        mCf = cf;
        mCi = ci;
        // mowLevel 1 marks the popup as open on CategoryActivity; onDismiss puts it back to 0.
        CategoryActivity.mowLevel = 1;
        // onDismiss nulls the filter, so the first open after a dismissal rebuilds it.
        if (mCategoryFulter == null) {
            mCategoryFulter = new CategoryFulter(mSuningEBuyActivity,
                    ngridview, myHandler);
        }
        mCategoryFulter.release();
        priceOrder.setSelected(false);
        salesOrder.setSelected(false);
        priceStatus = 0;
        isGetPic = false;
        sortMode = "8";
        nCategory = category;
        mCatalogId = categoryId;

        popGoodsList.setFocusable(true);
        popGoodsList.setAnimationStyle(R.style.GroupListpopwindow_anim_style);

        /* 显示标题及图标 */
        PageTable.setSubPageTitleWithBitmap("", categoryName,
                R.drawable.login_title_image, viewGoodsList);
        // Anchored top-left on the MyCategory view, shifted right by the scaled width of 174 and
        // flush with the top.
        popGoodsList.showAtLocation((View) mSuningEBuyActivity
                .findViewById(R.id.MyCategory), Gravity.TOP | Gravity.LEFT,
                TextUtil.formateTextSize("174", "WIDTH"), 0);

        // update() applies the focusable and animation changes made above to the popup now on
        // screen.
        popGoodsList.update();

        // Three cases start a query: cf and ci both set uses type "5" on mCi with mCf as
        // condition; a null categoryId uses type "5" on nCategory; categoryId "22001" uses type
        // "7" with the filter bar hidden. Any other categoryId starts no query.
        if (mCf != null && !mCf.equals("") && mCi != null && !mCi.equals("")) {
            moreFilter.setVisibility(View.VISIBLE);
            CategoryActivity.isAfterFilter = false;
            updateData(new SearchListAdapter(mSuningEBuyActivity, mgridview,
                    "5",
                    null, null, mCityCode, mCi, null, sortMode,
                    mCf, mCatalogId, null, myHandler,true));
        } else {
            // 判断这个mCatalogId是不是为空，null则是进入二级界面，反之直接进入三级界面
            if (categoryId == null) {
                // 如果二级栏目为空，则栏目ID等于大类ID
                if (mCi != null && !mCi.equals("")) {
                    // 如果mCi有值
                    nCategory = mCi;
                }
                // At this point nCategory holds mCi whenever mCi is non-empty, otherwise the
                // category argument.
                moreFilter.setVisibility(View.VISIBLE);
                CategoryActivity.isAfterFilter = false;
                updateData(new SearchListAdapter(mSuningEBuyActivity, mgridview,
                        "5",
                        null, null, mCityCode, nCategory/* 三级类目的id */, null,
                        sortMode, null, mCatalogId, null, myHandler,true));
            } else if (categoryId.equals("22001")) {
                // The filter bar is hidden and isAfterFilter set to true for this category id, and
                // no filter condition is sent.
                moreFilter.setVisibility(View.GONE);
                CategoryActivity.isAfterFilter = true;
                updateData(new SearchListAdapter(mSuningEBuyActivity, mgridview,
                        "7",
                        null, null, mCityCode, nCategory/* 三级类目的id */, null,
                        sortMode, null, mCatalogId, null, myHandler,true));
            }

        }
    }

    /** 设定组件属性 */
    public final void setParameter() {
        // Sizes come from TextUtil.formateTextSize, which scales the given base width or height
        // values; both buttons get the same 245 × 80 base.
        salesOrder.setLayoutParams(new LinearLayout.LayoutParams(
                TextUtil.formateTextSize("245", "WIDTH"), TextUtil
                        .formateTextSize("80", "HEIGHT")));
        priceOrder.setLayoutParams(new LinearLayout.LayoutParams(
                TextUtil.formateTextSize("245", "WIDTH"), TextUtil
                        .formateTextSize("80", "HEIGHT")));
        mSortMode.setTextSize(TextUtil.formateTextSize("30"));
        priceOrder.setTextSize(TextUtil.formateTextSize("30"));
        salesOrder.setTextSize(TextUtil.formateTextSize("30"));
        moreFilterMode.setTextSize(TextUtil.formateTextSize("30"));
        mgridview.setPadding(TextUtil.formateTextSize("42", "WIDTH"), 0, 0, 0);

        condition.setPadding(0, TextUtil.formateTextSize("80", "HEIGHT"), 0,
                TextUtil.formateTextSize("30", "HEIGHT"));

        // Up and down stay inside the grid; left moves to leftText, whose key listener then sends
        // focus out to the category list.
        mgridview.setNextFocusDownId(R.id.gridinfo);
        mgridview.setNextFocusUpId(R.id.gridinfo);
        mgridview.setNextFocusLeftId(R.id.leftText);
        mgridview.setSelector(R.drawable.category_griditem);
    }

    /** 单品信息 */
    public final void showProductInfo(
            SearchListAdapter sadapter, int p) {
        // Reads the three fields for grid position p from the adapter's content list and passes
        // them to DetailActivity as extras.
        String productCode = sadapter.getStringInContentList(p, "partnumber");
        String productId = sadapter.getStringInContentList(p, "catentryId");
        String articlePoint = sadapter.getStringInContentList(p, "articlePoint");

        mIntent = new Intent();
        mIntent.setClass(mSuningEBuyActivity, DetailActivity.class);
        mIntent.putExtra("productCode", productCode);
        mIntent.putExtra("rating", articlePoint);
        mIntent.putExtra("productId", productId);
        mSuningEBuyActivity.startActivity(mIntent);
    }

    /**
     * Reloads with the current sort and filter. When mCf and mCi are both set it queries mCi with
     * mCf prepended to the condition; otherwise a null mCatalogId queries nCategory with the
     * condition, and any non-null mCatalogId uses type "7" and sends no condition.
     */
    public void setAdapter() {
        String Condition = mCategoryFulter.getCondition();

        if (mCf != null && !mCf.equals("")
                && mCi != null && !mCi.equals("")) {
            Condition = mCf + "," + Condition;
            updateData(new SearchListAdapter(mSuningEBuyActivity, mgridview,
                            "5",
                    null, null, mCityCode, mCi, null, sortMode,
                    Condition, mCatalogId, null, myHandler,false));
        } else {
            if (mCatalogId == null) {
                updateData(new SearchListAdapter(mSuningEBuyActivity,
                        mgridview,
                        "5",
                        null, null, mCityCode, nCategory/* 三级类目的id */, null,
                        sortMode, Condition, mCatalogId, null, myHandler,false));
            } else {
                updateData(new SearchListAdapter(mSuningEBuyActivity,
                        mgridview,
                        "7",
                        null, null, mCityCode, nCategory, null, sortMode, null,
                        mCatalogId, null, myHandler,false));
            }
        }
    }
    
    /**
     * The old adapter is destroyed before the grid switches. The click listener is re-registered
     * on each call and reads the field mAdapter, so it always acts on the adapter installed last.
     */
    private void updateData(SearchListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.destory();
        }
        mAdapter = adapter;
        mgridview.setAdapter(mAdapter);
        // Loading starts only after the adapter is attached, so results have a grid to fill.
        mAdapter.loadContent();
        mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Example: with 20 items and pages {1, 3}, a click on position 19 loads the next
                // page; with pages {3, 3} it opens product 19.
                int[] pages = mAdapter.getpage();
                // 点击最后一项且还有下一页时加载更多
                if (position == mAdapter.getCount() - 1
                        && pages[0] < pages[1]) {
                    mAdapter.loadContent();
                    SearchListAdapter.ViewHolders vholder = (SearchListAdapter.ViewHolders) view
                            .getTag();
                    // The clicked cell's title shows a loading text until the adapter refreshes
                    // the grid with the new page.
                    vholder.title.setText("加载中...");
                } else {
                    showProductInfo(mAdapter,position);
                }
            }
        });
    }

    /**
     * Only D-pad left on leftText is consumed. The popup and grid give up focus so
     * CategoryActivity.mListView can take it; setfocuse(true) restores it.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (v.getId() == R.id.leftText) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                mgridview.setFocusable(false);
                popGoodsList.setFocusable(false);
                // update() is needed for the focusable change to take effect on a popup that is
                // already showing.
                popGoodsList.update();
                CategoryActivity.mListView.requestFocus();
                ret = true;
            }
        }
        return ret;
    }

    /** 关闭商品列表弹出框 */
    public void dismisspop() {
        // Dismissing triggers onDismiss, which does the adapter and filter cleanup.
        if (popGoodsList != null && popGoodsList.isShowing()) {
            popGoodsList.dismiss();
        }
    }

    /**
     * Does nothing when the popup is not showing, since update() only applies to a shown popup.
     */
    public void setfocuse(boolean isfouce) {
        if (popGoodsList != null && popGoodsList.isShowing()) {
            popGoodsList.setFocusable(isfouce);
            mgridview.setFocusable(isfouce);
            popGoodsList.update();
        }
    }

    /**
     * Runs when the popup closes by any path, including the user dismissing it. isGetPic is set
     * first so that late handler messages from the adapter or the filter are ignored. The filter
     * is then nulled, and initchildLayout2 or showpop will rebuild it on the next open.
     */
    public void onDismiss() {
        isGetPic = true;
        if (mCategoryFulter != null) {
            mCategoryFulter.release();
            mCategoryFulter = null;
        }
        if (mAdapter != null) {
            mAdapter.clearbitmap();
            mAdapter.destory();
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        CategoryActivity.isAfterFilter = false;
        // The tab bar is shown again on every close.
        SuningTabActivity.setTabVisible();

        // Stored for the next show; initchildLayout2 replaces it with
        // GroupListpopwindow_anim_style and showpop with 0.
        popGoodsList.setAnimationStyle(R.anim.push_out_left);
        CategoryActivity.mowLevel = 0;
    }

    /**
     * Like onDismiss but keeps the released filter instance, and leaves isGetPic, mowLevel and the
     * popup itself untouched.
     */
    public void clearData() {
        if (mCategoryFulter != null) {
            mCategoryFulter.release();
        }
        if (mAdapter != null) {
            mAdapter.clearbitmap();
            mAdapter.destory();
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        CategoryActivity.isAfterFilter = false;
    }

    /**
     * Reopens the popup without starting a query and without resetting sort, filter or button
     * selection; animation 0 shows it with no animation.
     */
    public void showpop() {
        if (popGoodsList != null) {
            if (!popGoodsList.isShowing()) {
                mgridview.setFocusable(true);
                mgridview.requestFocus();
                popGoodsList.setFocusable(true);
                isGetPic = false;
                if (mCategoryFulter == null) {
                    mCategoryFulter = new CategoryFulter(mSuningEBuyActivity,
                            ngridview, myHandler);
                }
                CategoryActivity.mowLevel = 1;
                popGoodsList.setAnimationStyle(0);
                popGoodsList
                        .showAtLocation(
                                (View) mSuningEBuyActivity
                                        .findViewById(R.id.MyCategory),
                                Gravity.TOP | Gravity.LEFT, TextUtil
                                        .formateTextSize("174", "WIDTH"), 0);
                popGoodsList.update();
            }
        }
    }

	@Override
	public void onClick(View v) {
		 // Each price click flips the sort, so successive clicks give "9", "10", "9" starting from
		 // priceStatus 0, and the list is reloaded every time.
		 if(v.getId() == priceOrder.getId()){
	        	// isAfterFilter is set before setAdapter so CategoryActivity sees it while the new
	        	// query runs.
	        	CategoryActivity.isAfterFilter=true;
				if(priceStatus != 0){
					sortMode="10";
					priceStatus = 0;
	     		}else{
	     			sortMode="9";
	     			priceStatus = 1;
	     		}
	        	salesOrder.setSelected(false);
	        	priceOrder.setSelected(true);
	        	setAdapter();
	        }else if(v.getId() == salesOrder.getId()){
	        	// A click on an already selected sales button is ignored, so the same "8" sort is
	        	// not reloaded.
	        	if (!salesOrder.isSelected()) {
	        		priceOrder.setSelected(false);
	        		salesOrder.setSelected(true);
	        		CategoryActivity.isAfterFilter=true;
					sortMode="8";
					setAdapter();
				}    	
			}
	}
}
