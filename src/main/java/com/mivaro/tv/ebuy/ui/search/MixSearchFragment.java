/*
 * Shows a TV search screen: a grid of goods for a keyword, with sales and price sort buttons, a
 * filter or category grid, a keyword-suggestion popup under the input box, and search history
 * saved in the database. Every result load builds a new SearchListAdapter from the current
 * keyword, city code, category, sort mode and filter condition, and swaps it in through
 * updateAdapter. Adapters, filter helpers, the popup and the suggestion processor all report back
 * through mHandler by message code. Static flags on CategoryFulter, CategoryActivity and the
 * application are shared with other screens, so this fragment resets them when it starts.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.search.SearchByRelativeWodsProcessor;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.category.CategoryFulter;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.ui.home.SearchActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the key listener of the search box, so D-pad keys can move between the box and
 * the suggestion popup.
 */
public class MixSearchFragment extends Fragment implements View.OnKeyListener{

	/**
	 * 刷新数据
	 */
	public static final int REFRESH_DATA = 1317;

	/**
	 * Public message codes such as RELOAD_DATA are sent to mHandler by the helpers that receive
	 * it; its switch is the only place they are acted on.
	 */
	public static final int RELOAD_DATA = 1316;
	private MyDialog mMyDialog;
	/**
	 * 没有商品
	 */
	public static final int NO_DATA_TO_GET_RECOMMEND_GOODS = 1315;

	/**
	 * 分类封装模块
	 */
	public static final int DISPLAY_CATEPORY = 1318;

	/**
	 * 数据库
	 */
	private SuningEBuyDBHelper dbhelper;
	/**
	 * 默认
	 */
	public static final int DEFAUKT_INIT = 1319;
	/**
	 * 排序方式
	 */
	private String sortMode = "0";

	/**
	 * 品类id
	 */
	private String mCategory = null;
	/**
	 * 城市编码
	 */
	private String mCityCode = null;

	/**
	 * 品类id
	 */
	private String mCatalogId = null;

	/**
	 * 价格排序
	 */
	private Button priceOrder;
	/**
	 * 销量排序
	 */
	private Button salesOrder;
	/**
	 * 重置筛选
	 */
	private Button resetFilter;
	/**
	 * 搜索结果
	 */
	private GridView mGridview;
	/**
	 * 筛选条件
	 */
	private GridView nGridview;

	/**
	 * 搜索adapter
	 */
	private SearchListAdapter mAdapter;
	/**
	 * 所有品类
	 */
	private SearchAllCategory mSearchAllCategory;

	private Intent mIntent;
	private RelativeWordsPop mRelativeWordsPop;

	/**
	 * 输入框
	 */
	private EditText searchView;
	/**
	 * search任务管理 通过关键字搜索到相关词
	 */
	private SearchByRelativeWodsProcessor mSearchByRelativeWodsProcessor;

	private TextView searchKey;

	private TextView searchName;

	private TextView searchResultName;

	private TextView searchCount;
	/**
	 * 布局
	 */
	private LinearLayout searchResoult;
	/**
	 * 布局
	 */
	private LinearLayout searchbarLayout;
	/**
	 * 布局
	 */
	private LinearLayout condition;

	private TextView Sort_mode;

	private TextView more_fulter_mode;
	/**
	 * 布局
	 */
	private LinearLayout mParentLay;

	/**
	 * 搜索输入框布局
	 */
	private FrameLayout mFrameLayout;

	/**
	 * 关键字
	 */
	private String mKeyword;
	/**
	 * 搜索按钮
	 */
	private TextView nSearchText;

	/**
	 * 联想词结果
	 */
	private static final int MESSAGE_UPDATE_ADAPTER = 0x0;

	/**
	 * 按联想词搜索
	 */
	private static final int MESSAGE_GO_MIXSEARCH = 0x1001;

	/**
	 * 筛选
	 */
	private boolean isFilter = false;

	/**
	 * 回调结果
	 */
	public static final int MAS_SHOW_SUB_SEARCHR_RESULTS = 0x3002;

	/**
	 * 网络错误
	 */
	private static final int MAS_SHOW_HTTP_ERROE = 0x2002;
	/**
	 * 价格排序状态
	 */
	private int priceStatus = 0;
	
	/**
	 * 自定义筛选模块
	 */
	private CategoryFulter mCategoryFulter = null;
	
	

	private Handler myHandler;
	
	/**
	 * The host handler is used only to forward MAS_SHOW_SUB_SEARCHR_RESULTS as
	 * SearchActivity.MSG_JUMP_TO_SUB_SEARCH.
	 */
	public MixSearchFragment(Handler myHandle){
		this.myHandler=myHandle;
	}
	
	/**
	 * Reads the keyword from the application and the city code from preferences, falling back to
	 * "9173" when none is stored. It wires the views and clears the shared filter state before the
	 * first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		sortMode = "0";
		View v = inflater.inflate(R.layout.activity_mixsearch, container,false);

		mMyDialog = new MyDialog();

		mKeyword = SuningEBuyApplication.getInstance().keyWord;

		dbhelper = SuningEBuyConfig.getInstance().getDBHelper();
		SharedPreferences sp = getActivity().getSharedPreferences("EbuyPreferences", Context.MODE_PRIVATE);
		mCityCode = sp.getString("cityCode", "9173");

		salesOrder = (Button) v.findViewById(R.id.SalesOrder);
		searchName = (TextView) v.findViewById(R.id.search_name);
		searchResultName = (TextView) v.findViewById(R.id.search_result_name);

		mFrameLayout = (FrameLayout) v.findViewById(R.id.search_input_layout);
		searchView = (EditText) v.findViewById(R.id.search_edit);

		priceOrder = (Button) v.findViewById(R.id.priceOrder);
		resetFilter = (Button) v.findViewById(R.id.reset_filter);
		mGridview = (GridView) v.findViewById(R.id.gridinfo);

		nGridview = (GridView) v.findViewById(R.id.gridCondition);
		searchKey = (TextView) v.findViewById(R.id.SearchKey);

		nSearchText = (TextView) v.findViewById(R.id.btn_search);

		searchCount = (TextView) v.findViewById(R.id.SearchCount);

		searchResoult = (LinearLayout) v.findViewById(R.id.searchResoult);
		searchbarLayout = (LinearLayout) v.findViewById(R.id.searchbar_layout);
		condition = (LinearLayout) v.findViewById(R.id.Condition_lay);
		Sort_mode = (TextView) v.findViewById(R.id.Sort_mode);
		more_fulter_mode = (TextView) v.findViewById(R.id.more_fulter_mode);
		mParentLay = (LinearLayout) v.findViewById(R.id.MyCategory);


		resetFilter.setVisibility(View.GONE);
		searchView.setOnKeyListener(this);

		// The popup and the filter helper both get mHandler, so their events come back through the
		// switch below.
		mCategory = null;
		mRelativeWordsPop = new RelativeWordsPop(inflater, mHandler);
		mCategoryFulter = new CategoryFulter(getActivity(),nGridview,mHandler);
		
		mGridview.setSelector(R.drawable.category_griditem);
		nGridview.setSelector(R.drawable.button_230x64_select);
		searchKey.setText("\"" + mKeyword + "\"");
		searchCount.setText("0");
		// Clears static filter state left by an earlier screen, so the first load runs with no
		// filter and no category types.
		CategoryFulter.mFilterList = null;
		CategoryActivity.isAfterFilter = false;
		SuningEBuyApplication.getInstance().typeList = null;
		
		// The first load and startSearch pass true as the last adapter argument. Every reload
		// triggered by sorting or by a handler message passes false.
		updateAdapter(new SearchListAdapter(getActivity(),
				mGridview, "5", null, mKeyword, mCityCode, mCategory, null,
				sortMode,mCategoryFulter.getCondition(), mCatalogId,null, mHandler, true));

		PageTable.setSubPageTitleWithBitmap("Search", getResources()
				.getString(R.string.search), R.drawable.person_title_image, v);

		initButton();

		initFocus();

		// Lets mHandler process messages again in case this flag was left set.
		isGetPic = false;
		searchView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {}

			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {}

			// An empty box hides the popup. Otherwise each edit asks for suggestions through a
			// processor that is created once and handed mHandler, whose MESSAGE_UPDATE_ADAPTER
			// case shows the list.
			public void afterTextChanged(Editable s) {

				if ("".equals(s.toString())) {
					mRelativeWordsPop.dismissPop();
				} else {
					if (mSearchByRelativeWodsProcessor == null) {
						mSearchByRelativeWodsProcessor = new SearchByRelativeWodsProcessor(
								mHandler);
					}

					mSearchByRelativeWodsProcessor.requestRelativeWords(
							s.toString(), "electric");

				}

			}

		});
		return v;
	}

	/**
	 * Sizes the views from fixed layout figures, for example buttons at 245 by 79, scaled by
	 * TextUtil.formateTextSize on the WIDTH or HEIGHT axis. It then sets the D-pad focus routes.
	 */
	public void initFocus(){
		isFilter=false;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TextUtil
				.formateTextSize("245", "WIDTH"), TextUtil.formateTextSize(
						"79", "HEIGHT"));
		salesOrder.setLayoutParams(lp);
		priceOrder.setLayoutParams(lp);
		resetFilter.setLayoutParams(lp);


		FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(
				TextUtil.formateTextSize("490", "WIDTH"), TextUtil
				.formateTextSize("75", "HEIGHT"));
		pl.setMargins(TextUtil.formateTextSize("15", "WIDTH"), 0, 0, 0);
		searchView.setLayoutParams(pl);
		searchView.setPadding(0, 0, TextUtil
				.formateTextSize("15", "WIDTH"), 0);

		int w = TextUtil.formateTextSize("42", "WIDTH");
		searchResoult.setPadding(w, 0, 0, 0);

		searchKey.setTextSize(TextUtil.formateTextSize("42"));
		mGridview.setPadding(w, 0, 0, 0);

		mGridview.setVerticalSpacing(TextUtil.formateTextSize("10", "HEIGHT"));

		float fSize = TextUtil.formateTextSize("30");
		searchName.setTextSize(fSize);
		searchResultName.setTextSize(fSize);
		searchCount.setTextSize(fSize);
		salesOrder.setTextSize(fSize);
		priceOrder.setTextSize(fSize);
		resetFilter.setTextSize(fSize);
		Sort_mode.setTextSize(fSize);
		more_fulter_mode.setTextSize(fSize);

		searchbarLayout.setPadding(0, TextUtil
				.formateTextSize("30", "HEIGHT"), 0, 0);

		condition.setPadding(0, TextUtil
				.formateTextSize("80", "HEIGHT"), 0, TextUtil
				.formateTextSize("30", "HEIGHT"));

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(TextUtil
				.formateTextSize("504", "WIDTH"), TextUtil.formateTextSize(
						"75", "HEIGHT"));
		mFrameLayout.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(TextUtil
				.formateTextSize("145", "WIDTH"), TextUtil.formateTextSize(
						"75", "HEIGHT"));
		nSearchText.setLayoutParams(lp11);

		// Left from the buttons or the filter grid lands on the result grid. Right from the result
		// grid goes to the sales button and up goes to the search box. Down on either grid stays
		// in that grid.
		priceOrder.setNextFocusLeftId(R.id.gridinfo);
		nGridview.setNextFocusLeftId(R.id.gridinfo);
		nGridview.setNextFocusDownId(R.id.gridCondition);
		salesOrder.setNextFocusUpId(R.id.btn_search);
		salesOrder.setNextFocusLeftId(R.id.gridinfo);
		mGridview.setNextFocusRightId(R.id.SalesOrder);
		mGridview.setNextFocusDownId(R.id.gridinfo);
		mGridview.setNextFocusUpId(R.id.search_edit);
	}
	
	/**
	 * Ignores null or empty keys. A new search drops the sort mode, category, catalog id and
	 * filter, hides the reset button, records the keyword in history, and loads page results from
	 * scratch.
	 */
	public void startSearch(String key){
		if(key!=null&&!key.equals("")){
			isFilter=false;
			resetFilter.setVisibility(View.GONE);
			mKeyword = key;
			searchCount.setText("0");
			searchKey.setText("\"" + mKeyword + "\"");
			sortMode = "0";
			mCategoryFulter.release();
			mCategory = null;
			mCatalogId = null;
			addSearchHistory(mKeyword);
			// Set to true here, while the default and reload paths in mHandler set it to false.
			CategoryActivity.isAfterFilter = true;
			updateAdapter(new SearchListAdapter(getActivity(),
					mGridview, "5", null, mKeyword,mCityCode, mCategory, null,
					sortMode, mCategoryFulter.getCondition(), mCatalogId,null, mHandler, true));
		}
	}

	/**
	 * Resetting reruns the same keyword through startSearch, which clears the filter and category.
	 * The search button runs whatever text is in the box.
	 */
	public void initButton() {

		priceOrder.setSelected(false);
		salesOrder.setSelected(false);

		resetFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startSearch(mKeyword);
				
				resetFilter.setVisibility(View.GONE);
			}
		});

		nSearchText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String keyword = searchView.getText().toString();
				startSearch(keyword);

			}
		});

		salesOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A second press while sales sort is selected does nothing, so the same load is
				// not repeated.
				if (!salesOrder.isSelected()) {
					priceOrder.setSelected(false);
					salesOrder.setSelected(true);
					CategoryActivity.isAfterFilter = true;
					sortMode = "8";
					
					setAdapter();
				}

			}
		});

		priceOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 每次点击在两种价格排序间切换
				if (priceStatus == 0) {
					sortMode = "10";
					priceStatus = 1;
				} else {
					sortMode = "9";
					priceStatus = 0;
				}

				salesOrder.setSelected(false);
				setAdapter();

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != dbhelper) {
			dbhelper.close();
		}
		// Registers the result grid and the search box with the tab activity each time the
		// fragment resumes.
		SuningTabActivity.setViewList(getViewList());
	}

	public ArrayList<View> getViewList() {
		final ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(mGridview);
		viewlist.add(searchView);
		return viewlist;
	}

	/**
	 * Reloads with the current keyword, category, sort mode and filter condition. It is used after
	 * a sort change.
	 */
	public void setAdapter() {

		updateAdapter(new SearchListAdapter(getActivity(), mGridview,
				"5", null, mKeyword,mCityCode, mCategory, null, sortMode,
				mCategoryFulter.getCondition(), mCatalogId, null, mHandler, false));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the box on pause. An empty box makes the watcher dismiss the popup.
		searchView.setText("");
	}

	/**
	 * Once set in onDestroy, mHandler drops every message, so late network callbacks do not touch
	 * released views.
	 */
	private boolean isGetPic = false;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set before the adapter is released, so messages arriving during teardown are ignored.
		isGetPic = true;

		if (mAdapter != null) {
			mAdapter.clearbitmap();
			mAdapter.destory();
		}
		if (null != dbhelper) {
			dbhelper.close();
		}

	}

	/**
	 * Destroys the previous adapter before replacing it, so only the newest load stays active. The
	 * new adapter starts loading right away. The click listener reads mAdapter at click time, so
	 * it always acts on the current adapter.
	 */
	private void updateAdapter(SearchListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.destory();
		}
		mAdapter = adapter;
		mGridview.setAdapter(mAdapter);
		mAdapter.loadContent();
		
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// pages holds two values that are compared as the current page and the page count.
				// For example, with 20 items and pages {1,3}, clicking position 19 loads more
				// items and shows a loading text on that cell. With pages {3,3}, the same click
				// opens the detail screen.
				final int[] pages = mAdapter.getpage();
				// 点击最后一项且还有下一页时加载更多
				if (position == mAdapter.getCount() - 1 && pages[0] < pages[1]) {
					mAdapter.loadContent();
					SearchListAdapter.ViewHolders holder = (SearchListAdapter.ViewHolders) view.getTag();
					holder.title.setText("加载中...");
				} else {

					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					// Before opening the detail screen it clears the search box and passes the
					// item's partnumber, catentryId and articlePoint as extras.
					searchView.setText("");
					final String productCode = mAdapter.getStringInContentList(position,
							"partnumber");
					final String productId = mAdapter.getStringInContentList(position,
							"catentryId");
					final String articlePoint = mAdapter.getStringInContentList(position,
							"articlePoint");
					mIntent = new Intent();

					mIntent.setClass(getActivity(), DetailActivity.class);
					mIntent.putExtra("productCode", productCode);
					mIntent.putExtra("rating", articlePoint);
					mIntent.putExtra("productId", productId);
					startActivity(mIntent);
				}

			}
		});
	}

	public boolean popIsShowing() {
		return mRelativeWordsPop.isShowing();
	}

	public void dismissPop() {
		mRelativeWordsPop.dismissPop();
	}

	/**
	 * 输入框按键处理
	 */
	@Override
	public boolean onKey(View v, int arg1, KeyEvent event) {
		boolean flog = true;
		if (v.getId() == R.id.search_edit) {

			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mRelativeWordsPop.isShowing()) {
					mRelativeWordsPop.setFouse();
					return flog;
				}
			}
			else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_UP) {
				return flog;
			}
			else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
					|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				mRelativeWordsPop.dismissPop();
			}

		}

		return false;
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Stays true after onDestroy, so every message code is ignored from then on.
			if(isGetPic){
				return;
			}
			switch (msg.what) {
			case MAS_SHOW_HTTP_ERROE:
				searchCount.setText("0");
				mMyDialog.showDialog(getActivity(), getActivity()
						.getResources().getString(R.string.load_error));
				break;
			// For a non-empty suggestion list, the popup is placed once directly under the input
			// frame, using the frame's window x, its y plus its height, and its width. The list is
			// refreshed on every message. A null or empty list hides it.
			case MESSAGE_UPDATE_ADAPTER:
				final List<Map<String, DefaultJSONParser.JSONDataHolder>> keylist = (List<Map<String, DefaultJSONParser.JSONDataHolder>>) msg.obj;

				if (keylist!=null&&keylist.size() > 0
						&& mRelativeWordsPop != null) {
					if (!mRelativeWordsPop.isShowing()) {
						final int location[] = new int[2];
						mFrameLayout.getLocationInWindow(location);
						final int view_width = mFrameLayout
								.getMeasuredWidth();
						final int view_height = mFrameLayout
								.getMeasuredHeight();
						mRelativeWordsPop.setXY(location[0], location[1]
								+ view_height);
						mRelativeWordsPop.setWH(view_width,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						mRelativeWordsPop.iniPop(searchView);
						mRelativeWordsPop.showPop(mParentLay);
					}
					mRelativeWordsPop.setList(keylist);

				} else {
					if (mRelativeWordsPop != null) {
						mRelativeWordsPop.dismissPop();
					}

				}

				break;
			
			case MESSAGE_GO_MIXSEARCH:
				
				// obj carries the chosen suggestion, which goes through the same path as a typed
				// search.
				startSearch((String)msg.obj);

				break;
				

			case MAS_SHOW_SUB_SEARCHR_RESULTS:
				myHandler.sendEmptyMessage(SearchActivity.MSG_JUMP_TO_SUB_SEARCH);
				break;

			// Reloads without a sort mode but keeps the category and the filter condition.
			case REFRESH_DATA:
				CategoryActivity.isAfterFilter = false;
				updateAdapter(new SearchListAdapter(getActivity(),mGridview, "5", null, mKeyword,mCityCode, mCategory, null, null,mCategoryFulter.getCondition(), mCatalogId,null, mHandler, false));
				break;

			// Depends on DISPLAY_CATEPORY having created mSearchAllCategory. It takes that
			// object's group id as the category, shows its name in the title, and reloads with no
			// filter condition.
			case RELOAD_DATA:

				isFilter = false;
				mCategory = mSearchAllCategory.getCatgroupId();
				CategoryActivity.isAfterFilter = false;
				searchKey.setText("\""+ mSearchAllCategory.getCategoryName() + "\"");
				updateAdapter(new SearchListAdapter(getActivity(), mGridview,
						"5", null, mKeyword,mCityCode, mCategory, null, sortMode, null,mCatalogId, null, mHandler, false));
				break;

			// Updates the result count. The first time a filter list is present, it builds the
			// filter grid and shows the reset button. isFilter stops a rebuild on later loads
			// until a new search clears it.
			case 65537:
				searchCount.setText(mAdapter.getGoodsCount());
				
				if(CategoryFulter.mFilterList!=null&&!isFilter){
					isFilter=true;
				mCategoryFulter.init();
				resetFilter.setVisibility(View.VISIBLE);
				}
				break;

			case DISPLAY_CATEPORY:

				// Builds the all-category grid in the same nGridview that the filter helper uses.
				searchCount.setText(mAdapter.getGoodsCount());
				mSearchAllCategory = new SearchAllCategory(getActivity(),
						nGridview, mHandler);

				break;

			// Reloads keeping the category and sort mode but with no filter condition.
			case DEFAUKT_INIT:
				isFilter = false;
				CategoryActivity.isAfterFilter = false;
				updateAdapter(new SearchListAdapter(getActivity(), mGridview,
						"5", null, mKeyword,mCityCode, mCategory, null, sortMode, null,
						mCatalogId, null, mHandler, false));

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 增加搜索记录
	 * 
	 * @param keyword
	 */
	public final void addSearchHistory(String keyword) {
		Cursor nCursor = dbhelper
				.doQuery("select * from table_history where keyword='" + escapeSql(keyword)
						+ "'");
		if (nCursor.getCount() != 0) {
			dbhelper.executeSQL("delete from table_history where keyword='"
					+ escapeSql(keyword) + "'");
		}
		nCursor.close();
		nCursor = dbhelper
				.doQuery("select * from table_history order by date asc");
		if (nCursor.getCount() >= 10) {
			nCursor.moveToFirst();
			dbhelper.executeSQL("delete from table_history where keyword='"
					+ escapeSql(nCursor.getString(nCursor.getColumnIndex("keyword"))
							.toString()) + "'");
		}
		nCursor.close();
		final String insertSql = "insert into table_history(keyword,type,date) values('"
				+ escapeSql(keyword)
				+ "',0,'"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
				+ "')";
		dbhelper.executeSQL(insertSql);
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles single quotes so the value stays inside the quoted SQL literal. For example,
		// it's becomes it''s. Null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

}
