/*
 * Shows a paged goods search list for a D-pad screen, with a left column of search, filter, sort
 * and store-toggle buttons and a focusable list of goods on the right. Each sort, filter or toggle
 * change writes its query parameters onto the hosting BaseGoodsListActivity, clears the adapter
 * and runs GoodsListTask, which calls the data manager off the UI thread and then replaces or
 * extends the goods on return. The loading, page and downloadState fields are shared by the task,
 * the scroll listener and the key handler: loading blocks overlapping requests, page picks the
 * next page to ask for, and downloadState decides whether reaching the list's end fetches more.
 * Focus moves between buttons through focusItem and into the list through focusedView, and two
 * FocusBorderView frames follow whichever side holds focus.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Filter;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.SearchList;
import com.mivaro.tv.ebuy.ui.BaseGoodsListActivity;
import com.mivaro.tv.ebuy.ui.BaseGoodsListFragment;
import com.mivaro.tv.ebuy.ui.adapter.GoodsListAdapter;
import com.mivaro.tv.ebuy.ui.adapter.GoodsListHeaderHelper;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.home.SearchActivity;
import com.mivaro.tv.ebuy.ui.search.GoodsFilterActivity;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;
import com.mivaro.tv.ebuy.ui.search.view.FocusBorderView;
import com.mivaro.tv.ebuy.util.LayoutSizer;
import com.mivaro.tv.ebuy.util.NetworkUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.SearchReporter;
import com.mivaro.tv.ebuy.util.widget.EmptyStateView;

import java.util.ArrayList;

/**
 * Listens to clicks and keys on the left-column buttons itself; the goods rows report through the
 * nested ItemListener and the list's scrolling through ScrollListener.
 */
public final class GoodsListFragment extends BaseGoodsListFragment implements View.OnClickListener, View.OnKeyListener {
	BaseGoodsListActivity activity;
	Context context;

	/**
	 * Every goods page received so far, in order. A page-0 result replaces its contents and later
	 * pages are appended, and the adapter is handed this same list after each load.
	 */
	ArrayList<Good> goods;

	/**
	 * Set only by GoodsListTask: STATE_START while a request runs, STATE_CAN_LOAD_MORE after a
	 * full page of PAGE_SIZE goods, STATE_NO_MORE after a shorter or empty page, STATE_DEFAULT
	 * after a null result. ScrollListener fetches only in STATE_CAN_LOAD_MORE.
	 */
	DownloadState downloadState;

	ListView listView;
	GoodsListAdapter adapter;
	
	private GoodsListHeaderHelper headerHelper;

	RelativeLayout mainLayout;

	private ImageView image11;
	private ImageView image12;
	private ImageView image13;
	private ImageView image14;
	private RelativeLayout layout1, searchLayout, layout2, layout3;
	private RelativeLayout listLayout, indexLayout;

	/**
	 * True from a task's onPreExecute until its onPostExecute ends, or until focusGoodsItem finds
	 * its view. While true, order changes return early, scrolling starts no fetch and D-pad right
	 * is swallowed.
	 */
	boolean loading;

	/**
	 * Next page to request. -1 forces a reload from page 0, and the initial 0 also requests page
	 * 0. After a first page arrives it becomes 1 and then grows by one per appended page, so
	 * requests go 0, 1, 2 and so on.
	 */
	int page;

	int columnCount, rowCount;

	/**
	 * Adapter index of the goods item that last gained focus; after an appended page it is split
	 * into row and column so the same item gets focus back.
	 */
	int selectedPosition;
	/**
	 * Total result count the server reported with the last non-empty page.
	 */
	int totalCount;
	private ArrayList<Integer> selectedPositions;

	/**
	 * Goods item view that last had focus. D-pad right from the buttons returns to it, and each
	 * reload sets it to null so restoreIndexFocus sends focus to the buttons instead.
	 */
	View focusedView;

	/**
	 * Filter options from the first non-empty result; later results do not replace them. While
	 * null, the filter button only shows a toast.
	 */
	ArrayList<Filter> filters;
	/**
	 * Time of the last accepted auto-repeated key press, which limits repeats to one focus move
	 * per 500 ms.
	 */
	private long lastKeyTime;
	private RelativeLayout filterLayout;
	private RelativeLayout defaultOrderLayout;
	private RelativeLayout countOrderLayout;
	private RelativeLayout feedbackOrderLayout;
	private RelativeLayout priceDownLayout;
	private RelativeLayout priceUpLayout;
	private RelativeLayout storeFilterLayout;
	FocusBorderView indexBorder;
	FocusBorderView listBorder;
	private ImageView image21;
	private ImageView image22;
	private ImageView image23;
	private ImageView image24;
	private ImageView image31;
	private ImageView image32;
	private ImageView image33;
	private ImageView image34;

	ImageView shadeTopView;
	private ImageView shadeButtonView;

	private TextView searchText;
	private TextView filterText;
	private TextView defaultOrderText;
	private TextView countOrderText;
	private TextView feedbackOrderText;
	private TextView priceDownText;
	private TextView priceUpText;
	private TextView storeFilterText;
	private ImageView searchIcon;
	private ImageView filterIcon;
	private ImageView defaultOrderIcon;
	private ImageView countOrderIcon;
	private ImageView feedbackOrderIcon;
	private ImageView priceDownIcon;
	private ImageView priceUpIcon;
	private ImageView storeFilterIcon;
	/**
	 * Sort in effect, as a focusItem and highlightOrder position: 0 default, 1 sales count, 2
	 * feedback, 3 price descending, 4 price ascending. restoreIndexFocus puts focus back on this
	 * button after a reload.
	 */
	int sortIndex;// 0 1 2 3 4
	/**
	 * Button other than a sort that triggered the last reload: 12 filter, 5 store toggle, -1 none.
	 * restoreIndexFocus focuses that button and resets this to -1, and onDestroy reports a search
	 * of type "1" while it is still 12.
	 */
	int pressedIndex;// 5, 12, -1
	EmptyStateView emptyView;

	protected SuningTVEBuyApplication application;
	/**
	 * Lets reportSearch send the search statistics once; reportSearch clears it on its first
	 * report.
	 */
	boolean shouldReportSearch;

	/**
	 * True until the first non-empty page-0 result, which moves focus onto the first goods item;
	 * later page-0 reloads send focus back to the left buttons.
	 */
	boolean firstLoad;

	/**
	 * Cleared once filters have been taken from a result.
	 */
	boolean loadingFilters;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Context context = getActivity();
		switch (requestCode) {
			case 100:
				if (resultCode == Activity.RESULT_OK) {
					boolean isBackPressed = data.getBooleanExtra("return_isBackPressed", false);
					if (isBackPressed) {
						return;
					}
					String cfValue = data.getStringExtra("return_filter_value");
					String cfDesc = data.getStringExtra("return_filter_desc");
					Log.e("cfValue", cfValue);
					Log.e("cfDesc", cfDesc);
					activity.startDate = cfValue;
					activity.endDate = cfDesc;
					((SearchListActivity) context).refreshHeadFragment();
					focusedView = null;
					// -1 makes the next GoodsListTask request page 0 and replace the list rather
					// than append to it.
					page = -1;
					adapter.clearData();
					if (selectedPositions != null)
						selectedPositions.clear();
					emptyView.dismiss();
					emptyView.show("", 0, getActivity(), null);
					loading = true;
					adapter.resetItems();
					adapter.notifyDataSetChanged();
					new GoodsListTask(this, (byte) 0).execute();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
			return;
		}
		int id = v.getId();
		switch (id) {
			case R.id.goods_search:
				Intent intent = new Intent(context, SearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.goods_filter:
				if (filters != null) {
					// Remembered so the filtered reload returns focus to the filter button and so
					// onDestroy can report this as a filter search.
					pressedIndex = 12;
					Intent forceIntent = new Intent(context, GoodsFilterActivity.class);
					forceIntent.putParcelableArrayListExtra("filter_value", filters);
					startActivityForResult(forceIntent, 100);
				} else {
					Toast.makeText(context, "当前无法进行筛选", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.order_default:
				applyOrder(id);
				// sortIndex is set after applyOrder has started the task. It is still read in
				// time, because onPostExecute, where restoreIndexFocus reads it, runs later on the
				// UI thread.
				sortIndex = 0;
				break;
			case R.id.order_count:
				applyOrder(id);
				sortIndex = 1;

				break;
			case R.id.order_feedback:
				applyOrder(id);
				sortIndex = 2;
				break;
			case R.id.order_price_down:
				applyOrder(id);
				sortIndex = 3;
				break;
			case R.id.order_price_up:
				applyOrder(id);
				sortIndex = 4;

				break;
			case R.id.goods_suning:
				applyOrder(id);
				// The store toggle is remembered as 5 so the reload puts focus back on it rather
				// than on the current sort button.
				pressedIndex = 5;
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		goods = new ArrayList<Good>();
		selectedPositions = new ArrayList<Integer>();
		firstLoad = true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_goods_list, null);
		application = SuningTVEBuyApplication.getInstance();
		activity = (BaseGoodsListActivity) getActivity();
		// When the launching intent asks for it, the activity's date filter, sort code and sort
		// name are reset to the default sort before the first load reads them.
		if (getActivity().getIntent().getBooleanExtra("is_need_clear_cf", false)) {
			activity.startDate = "";
			activity.endDate = "";
			activity.priceSort = "0";
			activity.sortName = "综合排序";
			((SearchListActivity) context).refreshHeadFragment();
		}
		indexLayout = (RelativeLayout) v.findViewById(R.id.index_layout);
		indexBorder = new FocusBorderView(context);
		indexBorder.setVisibility(View.INVISIBLE);
		indexBorder.setBackgroundResource(R.drawable.goods_list_index_fouce_view_select);
		// The index border is a separate view inside the button layout, and focusItem moves it
		// onto whichever button takes focus.
		indexLayout.addView(indexBorder);

		searchLayout = (RelativeLayout) v.findViewById(R.id.goods_search);
		searchText = (TextView) v.findViewById(R.id.goods_search_text);
		searchIcon = (ImageView) v.findViewById(R.id.goods_search_icon);
		LayoutSizer.setSize(250, 80, searchLayout);
		setViewMargins(60, 0, 10, 0, searchLayout);
		setTextSize(36.0f, searchText);
		LayoutSizer.setSize(33, 37, searchIcon);
		setViewMargins(0, 15, 0, 0, searchIcon);
		// 筛选
		filterLayout = (RelativeLayout) v.findViewById(R.id.goods_filter);
		filterText = (TextView) v.findViewById(R.id.goods_filter_text);
		filterIcon = (ImageView) v.findViewById(R.id.goods_filter_icon);
		LayoutSizer.setSize(250, 80, filterLayout);
		setViewMargins(60, 0, 0, 78, filterLayout);
		setTextSize(36.0f, filterText);
		LayoutSizer.setSize(27, 36, filterIcon);
		setViewMargins(0, 15, 0, 0, filterIcon);

		// 默认排序
		defaultOrderLayout = (RelativeLayout) v.findViewById(R.id.order_default);
		defaultOrderText = (TextView) v.findViewById(R.id.order_default_text);
		defaultOrderIcon = (ImageView) v.findViewById(R.id.order_default_icon);
		LayoutSizer.setSize(250, 80, defaultOrderLayout);
		setViewMargins(60, 0, 0, 0, defaultOrderLayout);
		setTextSize(36.0f, defaultOrderText);
		LayoutSizer.setSize(27, 26, defaultOrderIcon);
		setViewMargins(15, 0, 0, 0, defaultOrderIcon);
		// 销量 sortIndex - 1
		countOrderLayout = (RelativeLayout) v.findViewById(R.id.order_count);
		countOrderText = (TextView) v.findViewById(R.id.order_count_text);
		countOrderIcon = (ImageView) v.findViewById(R.id.order_count_icon);
		LayoutSizer.setSize(250, 80, countOrderLayout);
		setViewMargins(60, 0, 0, 0, countOrderLayout);
		setTextSize(36.0f, countOrderText);
		LayoutSizer.setSize(22, 12, countOrderIcon);
		setViewMargins(20, 0, 0, 0, countOrderIcon);
		// 评价 sortIndex - 2
		feedbackOrderLayout = (RelativeLayout) v.findViewById(R.id.order_feedback);
		feedbackOrderText = (TextView) v.findViewById(R.id.order_feedback_text);
		feedbackOrderIcon = (ImageView) v.findViewById(R.id.order_feedback_icon);
		LayoutSizer.setSize(250, 80, feedbackOrderLayout);
		setViewMargins(60, 0, 0, 0, feedbackOrderLayout);
		setTextSize(36.0f, feedbackOrderText);
		LayoutSizer.setSize(22, 12, feedbackOrderIcon);
		setViewMargins(20, 0, 0, 0, feedbackOrderIcon);
		// 价格降序 sortIndex - 3
		priceDownLayout = (RelativeLayout) v.findViewById(R.id.order_price_down);
		priceDownText = (TextView) v.findViewById(R.id.order_price_down_text);
		priceDownIcon = (ImageView) v.findViewById(R.id.order_price_down_icon);
		LayoutSizer.setSize(250, 80, priceDownLayout);
		setViewMargins(60, 0, 0, 0, priceDownLayout);
		setTextSize(36.0f, priceDownText);
		LayoutSizer.setSize(22, 12, priceDownIcon);
		setViewMargins(20, 0, 0, 0, priceDownIcon);
		// 价格升序 sortIndex - 4
		priceUpLayout = (RelativeLayout) v.findViewById(R.id.order_price_up);
		priceUpText = (TextView) v.findViewById(R.id.order_price_up_text);
		priceUpIcon = (ImageView) v.findViewById(R.id.order_price_up_icon);
		LayoutSizer.setSize(250, 80, priceUpLayout);
		setViewMargins(60, 0, 0, 0, priceUpLayout);
		setTextSize(36.0f, priceUpText);
		LayoutSizer.setSize(22, 12, priceUpIcon);
		setViewMargins(20, 0, 0, 0, priceUpIcon);
		storeFilterLayout = (RelativeLayout) v.findViewById(R.id.goods_suning);
		storeFilterText = (TextView) v.findViewById(R.id.goods_suning_text);
		storeFilterIcon = (ImageView) v.findViewById(R.id.goods_suning_icon);
		// categoryId "-1" means unchecked. applyOrder flips it between "-1" and "2", and any
		// value other than "-1" shows as checked here.
		if (activity.categoryId.equals("-1")) {
			storeFilterIcon.setBackgroundResource(R.drawable.goods_list_checkbox_normal_bg);
		} else {
			storeFilterIcon.setBackgroundResource(R.drawable.goods_list_checkbox_select_bg);
		}
		LayoutSizer.setSize(250, 80, storeFilterLayout);
		setViewMargins(60, 0, 50, 0, storeFilterLayout);
		setTextSize(36.0f, storeFilterText);
		LayoutSizer.setSize(28, 27, storeFilterIcon);
		setViewMargins(15, 0, 5, 0, storeFilterIcon);
		searchLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		defaultOrderLayout.setOnClickListener(this);
		countOrderLayout.setOnClickListener(this);
		feedbackOrderLayout.setOnClickListener(this);
		priceDownLayout.setOnClickListener(this);
		priceUpLayout.setOnClickListener(this);
		storeFilterLayout.setOnClickListener(this);
		searchLayout.setOnKeyListener(this);
		filterLayout.setOnKeyListener(this);
		defaultOrderLayout.setOnKeyListener(this);
		countOrderLayout.setOnKeyListener(this);
		feedbackOrderLayout.setOnKeyListener(this);
		priceDownLayout.setOnKeyListener(this);
		priceUpLayout.setOnKeyListener(this);
		storeFilterLayout.setOnKeyListener(this);

		// The default sort is highlighted at start even when the activity already holds another
		// priceSort.
		highlightOrder(0);
		mainLayout = (RelativeLayout) v.findViewById(R.id.force_main_layout);
		LayoutSizer.setSize(1570, 985, mainLayout);
		LayoutSizer.setMargins(350, 0, 0, 0, mainLayout);

		layout1 = (RelativeLayout) v.findViewById(R.id.force_layout_1);
		image11 = (ImageView) v.findViewById(R.id.imageView11);
		image12 = (ImageView) v.findViewById(R.id.imageView12);
		image13 = (ImageView) v.findViewById(R.id.imageView13);
		image14 = (ImageView) v.findViewById(R.id.imageView14);
		LayoutSizer.setSize(427, 573, image11);
		LayoutSizer.setSize(427, 573, image12);
		LayoutSizer.setSize(427, 573, image13);
		LayoutSizer.setSize(427, 573, image14);
		LayoutSizer.setMargins(-3, 0, 0, 0, image11);
		LayoutSizer.setMargins(368, 0, 0, 0, image12);
		LayoutSizer.setMargins(738, 0, 0, 0, image13);
		LayoutSizer.setMargins(1107, 0, 0, 0, image14);

		layout2 = (RelativeLayout) v.findViewById(R.id.force_layout_2);
		image21 = (ImageView) v.findViewById(R.id.imageView21);
		image22 = (ImageView) v.findViewById(R.id.imageView22);
		image23 = (ImageView) v.findViewById(R.id.imageView23);
		image24 = (ImageView) v.findViewById(R.id.imageView24);
		LayoutSizer.setSize(427, 573, image21);
		LayoutSizer.setSize(427, 573, image22);
		LayoutSizer.setSize(427, 573, image23);
		LayoutSizer.setSize(427, 573, image24);
		LayoutSizer.setMargins(0, 0, 160, 0, layout2);
		LayoutSizer.setMargins(-3, 0, 0, 0, image21);
		LayoutSizer.setMargins(368, 0, 0, 0, image22);
		LayoutSizer.setMargins(738, 0, 0, 0, image23);
		LayoutSizer.setMargins(1107, 0, 0, 0, image24);

		layout3 = (RelativeLayout) v.findViewById(R.id.force_layout_3);
		image31 = (ImageView) v.findViewById(R.id.imageView31);
		image32 = (ImageView) v.findViewById(R.id.imageView32);
		image33 = (ImageView) v.findViewById(R.id.imageView33);
		image34 = (ImageView) v.findViewById(R.id.imageView34);
		LayoutSizer.setSize(427, 572, image31);
		LayoutSizer.setSize(427, 572, image32);
		LayoutSizer.setSize(427, 572, image33);
		LayoutSizer.setSize(427, 572, image34);
		LayoutSizer.setMargins(-3, 0, 0, 0, image31);
		LayoutSizer.setMargins(368, 0, 0, 0, image32);
		LayoutSizer.setMargins(738, 0, 0, 0, image33);
		LayoutSizer.setMargins(1107, 0, 0, 0, image34);

		listLayout = (RelativeLayout) v.findViewById(R.id.list_layout);
		listBorder = new FocusBorderView(context);
		listBorder.setVisibility(View.INVISIBLE);
		listBorder.setBackgroundResource(R.drawable.goods_force_bg);
		// The list border sits over the goods list; ItemListener and D-pad right move it onto the
		// focused goods item.
		listLayout.addView(listBorder);

		adapter = new GoodsListAdapter(getActivity());
		listView = (ListView) v.findViewById(R.id.gv_goods_list);
		LayoutSizer.setSize(1510, 985, listView);
		LayoutSizer.setMargins(376, 0, 28, 34, listView);
		// The adapter starts with no goods; GoodsListTask hands it the goods list once a page
		// arrives.
		adapter.setGoods(null);
		adapter.initItems();
		// Lets the rows' own item views take focus, so ItemListener sees focus changes and
		// focusGoodsItem can focus a tagged view.
		listView.setItemsCanFocus(true);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new ScrollListener(this));

		adapter.setItemListener(new ItemListener(this));

		adapter.setHeaderHelper(headerHelper);
		shadeTopView = (ImageView) v.findViewById(R.id.shade_top_view_up_2);
		shadeTopView.setVisibility(View.GONE);
		shadeTopView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
				.loadBitmap(R.drawable.shade_top_view_down)));
		LayoutSizer.setSize(1920, 237, shadeTopView);
		shadeButtonView = (ImageView) v.findViewById(R.id.shade_button_view);
		shadeButtonView.setVisibility(View.GONE);
		shadeButtonView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
				.loadBitmap(R.drawable.shade_button_view)));
		LayoutSizer.setSize(1920, 268, shadeButtonView);
		// Initial load. page is still 0, so the task requests page 0, and because firstLoad is set
		// its result focuses the first goods item.
		GoodsListTask task = new GoodsListTask(this, (byte) 0);
		task.execute();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		String type = "0";
		if (12 == pressedIndex) {
			type = "1";
		}
		if (!TextUtils.isEmpty(activity.keyword) && "1".equals(type)) {
			// 搜索统计
			SearchReporter.report(application.getUserName(), activity.keyword, type, adapter.getGoodsCount()
					+ "");
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int id = v.getId();
		if (event.getRepeatCount() == 0) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					switch (id) {
						case R.id.goods_search:
							// Example: down on search calls focusItem(12), which focuses the
							// filter button; the numbers are focusItem positions, not the buttons'
							// order on screen.
							focusItem(12);
							break;
						case R.id.goods_filter:
							focusItem(0);
							break;
						case R.id.order_default:
							focusItem(1);
							break;
						case R.id.order_count:
							focusItem(2);
							break;
						case R.id.order_feedback:
							focusItem(3);
							break;
						case R.id.order_price_down:
							focusItem(4);
							break;
						case R.id.order_price_up:
							focusItem(5);
							break;
						case R.id.goods_suning:
							// Down on the last button (store) and up on the first (search) are
							// consumed without moving, so focus cannot leave the column
							// vertically.
							break;
						default:
							return false;
					}
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					switch (id) {
						case R.id.goods_search:
							break;
						case R.id.goods_filter:
							focusItem(11);
							break;
						case R.id.order_default:
							focusItem(12);
							break;
						case R.id.order_count:
							focusItem(0);
							break;
						case R.id.order_feedback:
							focusItem(1);
							break;
						case R.id.order_price_down:
							focusItem(2);
							break;
						case R.id.order_price_up:
							focusItem(3);
							break;
						case R.id.goods_suning:
							focusItem(4);
							break;
						default:
							return false;
					}
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// While a load runs or the list has no child views, right is swallowed so
					// focus cannot enter a list that is being replaced.
					if (loading || goods == null || listView.getChildCount() == 0)
						return true;
					// Goes back to the goods item that had focus before; with none remembered,
					// LayoutSizer.focus is given the list view instead.
					if (focusedView != null) {

						indexBorder.setVisibility(View.INVISIBLE);
						listBorder.setBorderVisible(true);
						focusedView.requestFocus();

						// 1.15 by 1.12 matches the border scale ItemListener uses when an item
						// gains focus.
						listBorder.moveTo(focusedView, 1.15f, 1.12f);
					} else {
						LayoutSizer.focus(listView);
						indexBorder.setVisibility(View.INVISIBLE);
					}
					return true;
				}
			}
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// A repeat within 500 ms of the last accepted one is consumed without action. For
				// example, a repeat at 300 ms is dropped, while one at 600 ms moves focus and
				// restarts the interval.
				if (System.currentTimeMillis() - lastKeyTime < 500L)
					return true;
				lastKeyTime = System.currentTimeMillis();
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) { // 下

					switch (id) {
						case R.id.goods_search:
							focusItem(12);
							break;
						case R.id.goods_filter:
							focusItem(0);
							break;
						case R.id.order_default:
							focusItem(1);
							break;
						case R.id.order_count:
							focusItem(2);
							break;
						case R.id.order_feedback:
							focusItem(3);
							break;
						case R.id.order_price_down:
							focusItem(4);
							break;
						case R.id.order_price_up:
							focusItem(5);
							break;
						case R.id.goods_suning:
							break;
						default:
							return false;
					}
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					switch (id) {
						case R.id.goods_search:
							break;
						case R.id.goods_filter:
							focusItem(11);
							break;
						case R.id.order_default:
							focusItem(12);
							break;
						case R.id.order_count:
							focusItem(0);
							break;
						case R.id.order_feedback:
							focusItem(1);
							break;
						case R.id.order_price_down:
							focusItem(2);
							break;
						case R.id.order_price_up:
							focusItem(3);
							break;
						case R.id.goods_suning:
							focusItem(4);
							break;
						default:
							return false;
					}
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (loading || goods == null || listView.getChildCount() == 0)
						return true;
					if (focusedView != null) {
						indexBorder.setVisibility(View.INVISIBLE);
						listBorder.setBorderVisible(true);
						focusedView.requestFocus();
						listBorder.moveTo(focusedView, 1.15f, 1.12f);
					} else {
						LayoutSizer.focus(listView);
						indexBorder.setVisibility(View.INVISIBLE);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Focuses one left-column button and moves the index border onto it, scaled 1.1 by 1.15.
	 * Positions 0 to 4 are the sort buttons in sortIndex order, 5 is the store toggle, 11 search
	 * and 12 filter; any other value does nothing.
	 */
	void focusItem(int position) {
		switch (position) {
			case 0:
				defaultOrderLayout.requestFocus();
				indexBorder.moveTo(defaultOrderLayout, 1.1f, 1.15f);
				break;
			case 1:
				countOrderLayout.requestFocus();
				indexBorder.moveTo(countOrderLayout, 1.1f, 1.15f);

				break;
			case 2:
				feedbackOrderLayout.requestFocus();
				indexBorder.moveTo(feedbackOrderLayout, 1.1f, 1.15f);
				break;
			case 3:
				priceDownLayout.requestFocus();
				indexBorder.moveTo(priceDownLayout, 1.1f, 1.15f);
				break;
			case 4:
				priceUpLayout.requestFocus();
				indexBorder.moveTo(priceUpLayout, 1.1f, 1.15f);

				break;
			case 5:
				storeFilterLayout.requestFocus();
				indexBorder.moveTo(storeFilterLayout, 1.1f, 1.15f);

				break;
			case 11:
				searchLayout.requestFocus();
				indexBorder.moveTo(searchLayout, 1.1f, 1.15f);
				break;
			case 12:
				filterLayout.requestFocus();
				indexBorder.moveTo(filterLayout, 1.1f, 1.15f);

				break;
		}
	}

	/**
	 * Clears the list and reloads page 0 with a new sort code or a flipped store toggle. It
	 * returns early while a load runs, but focusedView is cleared first even then. Each sort case
	 * stores its code and display name on the activity, starts the task, highlights the button and
	 * refreshes the head fragment.
	 */
	private void applyOrder(int resId) {
		// Cleared so that restoreIndexFocus, after the reload, returns focus to the buttons
		// instead of leaving it on an item that is being removed.
		focusedView = null;
		if (loading)
			return;
		// -1 makes the task request page 0 and replace the goods instead of appending.
		page = -1;
		adapter.clearData();
		if (selectedPositions != null)
			selectedPositions.clear();
		emptyView.dismiss();
		emptyView.show("", 0, getActivity(), null);
		loading = true;
		adapter.resetItems();
		adapter.notifyDataSetChanged();
		switch (resId) {
			case R.id.order_default:
				activity.priceSort = "0";
				activity.sortName = "综合排序";
				new GoodsListTask(this, (byte) 0).execute();
				highlightOrder(0);
				((SearchListActivity) context).refreshHeadFragment();
				break;
			case R.id.order_count:
				// priceSort holds the codes sent to the server: default "0", sales "8", feedback
				// "6", price descending "10", price ascending "9".
				activity.priceSort = "8";
				activity.sortName = "销量排序";
				new GoodsListTask(this, (byte) 0).execute();
				highlightOrder(1);
				((SearchListActivity) context).refreshHeadFragment();

				break;
			case R.id.order_feedback:
				activity.priceSort = "6";
				activity.sortName = "评价排序";
				new GoodsListTask(this, (byte) 0).execute();
				highlightOrder(2);
				((SearchListActivity) context).refreshHeadFragment();

				break;
			case R.id.order_price_down:
				activity.priceSort = "10";
				activity.sortName = "价格降序";
				new GoodsListTask(this, (byte) 0).execute();
				highlightOrder(3);
				((SearchListActivity) context).refreshHeadFragment();

				break;
			case R.id.order_price_up:
				activity.priceSort = "9";
				// sortName is set after execute here. The task sends priceSort, not sortName, so
				// this order leaves the request unchanged.
				new GoodsListTask(this, (byte) 0).execute();
				activity.sortName = "价格升序";
				highlightOrder(4);
				((SearchListActivity) context).refreshHeadFragment();

				break;
			// The store toggle keeps the current sort highlight and does not call
			// refreshHeadFragment. It only flips categoryId and reloads.
			case R.id.goods_suning:
				// "2" becomes "-1" and any other value becomes "2". For example, "-1" turns into
				// "2", and the icon below then shows as checked.
				if (activity.categoryId.equals("2")) {
					activity.categoryId = "-1";
				} else {
					activity.categoryId = "2";
				}

				if (!activity.categoryId.equals("2")) {
					storeFilterIcon.setBackgroundResource(R.drawable.goods_list_checkbox_normal_bg);
				} else {
					storeFilterIcon.setBackgroundResource(R.drawable.goods_list_checkbox_select_bg);
				}

				new GoodsListTask(this, (byte) 0).execute();
				break;
		}
	}

	/**
	 * Gives one button the highlight background and makes the other five transparent. 0 to 4 are
	 * the sort buttons, 5 the store toggle, and -1 clears all six; other values leave the
	 * backgrounds as they are.
	 */
	private void highlightOrder(int position) {
		switch (position) {
			case -1:
				defaultOrderLayout.setBackgroundResource(android.R.color.transparent);
				countOrderLayout.setBackgroundResource(android.R.color.transparent);
				feedbackOrderLayout.setBackgroundResource(android.R.color.transparent);
				priceDownLayout.setBackgroundResource(android.R.color.transparent);
				priceUpLayout.setBackgroundResource(android.R.color.transparent);
				storeFilterLayout.setBackgroundResource(android.R.color.transparent);
				break;
			case 0:
				defaultOrderLayout
						.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
				countOrderLayout.setBackgroundResource(android.R.color.transparent);
				feedbackOrderLayout.setBackgroundResource(android.R.color.transparent);
				priceDownLayout.setBackgroundResource(android.R.color.transparent);
				priceUpLayout.setBackgroundResource(android.R.color.transparent);
				storeFilterLayout.setBackgroundResource(android.R.color.transparent);
				break;
			case 1:
				defaultOrderLayout.setBackgroundResource(android.R.color.transparent);
				countOrderLayout
						.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
				feedbackOrderLayout.setBackgroundResource(android.R.color.transparent);
				priceDownLayout.setBackgroundResource(android.R.color.transparent);
				priceUpLayout.setBackgroundResource(android.R.color.transparent);
				storeFilterLayout.setBackgroundResource(android.R.color.transparent);
				break;
			case 2:
				defaultOrderLayout.setBackgroundResource(android.R.color.transparent);
				countOrderLayout.setBackgroundResource(android.R.color.transparent);
				feedbackOrderLayout
						.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
				priceDownLayout.setBackgroundResource(android.R.color.transparent);
				priceUpLayout.setBackgroundResource(android.R.color.transparent);
				storeFilterLayout.setBackgroundResource(android.R.color.transparent);
				break;
			case 3:
				defaultOrderLayout.setBackgroundResource(android.R.color.transparent);
				countOrderLayout.setBackgroundResource(android.R.color.transparent);
				feedbackOrderLayout.setBackgroundResource(android.R.color.transparent);
				priceDownLayout
						.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
				priceUpLayout.setBackgroundResource(android.R.color.transparent);
				storeFilterLayout.setBackgroundResource(android.R.color.transparent);
				break;
			case 4:
				defaultOrderLayout.setBackgroundResource(android.R.color.transparent);
				countOrderLayout.setBackgroundResource(android.R.color.transparent);
				feedbackOrderLayout.setBackgroundResource(android.R.color.transparent);
				priceDownLayout.setBackgroundResource(android.R.color.transparent);
				priceUpLayout
						.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
				storeFilterLayout.setBackgroundResource(android.R.color.transparent);
				break;
			case 5:
				defaultOrderLayout.setBackgroundResource(android.R.color.transparent);
				countOrderLayout.setBackgroundResource(android.R.color.transparent);
				feedbackOrderLayout.setBackgroundResource(android.R.color.transparent);
				priceDownLayout.setBackgroundResource(android.R.color.transparent);
				priceUpLayout.setBackgroundResource(android.R.color.transparent);
				storeFilterLayout
						.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
				break;
		}
	}

	// List items are tagged with row * 4 + column
	static void focusGoodsItem(GoodsListFragment fragment, int row, int column) {
		// Example: row 1, column 2 looks for tag 6. If no view has that tag yet, nothing changes
		// and loading keeps its current value.
		View view = fragment.listView.findViewWithTag(row * 4 + column);
		if (view != null) {
			fragment.loading = false;
			LayoutSizer.focus(view);
		}
	}

	static void showEmptyView(GoodsListFragment fragment, AsyncTask task) {
		// Acts only while the fragment is attached and emptyView exists. A missing network takes
		// priority; otherwise, with no keyword, the message names the activity's brandId instead
		// of the keyword. The given task is handed to EmptyStateView.show together with the
		// message.
		if (fragment.emptyView != null && fragment.isAdded()) {
			fragment.emptyView.dismiss();
			fragment.emptyView.setBackgroundColorRes(R.color.transparent);
			if (!NetworkUtil.isNetworkAvailable(fragment.context)) {
				fragment.emptyView.show(fragment.getActivity().getResources()
						.getString(R.string.network_exception),
						R.drawable.icon_expression2, fragment.getActivity(), task);
			} else if (TextUtils.isEmpty(fragment.activity.keyword)) {
				fragment.emptyView.show("这个'" + fragment.activity.brandId
						+ "'真没有，看点别的吧~",
						R.drawable.icon_expression2, fragment.getActivity(), task);
			} else {
				fragment.emptyView.show("这个'" + fragment.activity.keyword
						+ "'真没有，看点别的吧~",
						R.drawable.icon_expression2, fragment.getActivity(), task);
			}
		}
	}

	// 搜索统计, reported once per search
	static void reportSearch(GoodsListFragment fragment, String count) {
		// Reports through both SearchReporter, with type "0", and StatisticsProcessor, then clears
		// the flag so later pages of the same results do not report again.
		if (!TextUtils.isEmpty(fragment.activity.keyword) && fragment.shouldReportSearch) {
			fragment.shouldReportSearch = false;
			SearchReporter.report(fragment.application.getUserName(), fragment.activity.keyword, "0", count);
			StatisticsProcessor.setSearch(fragment.activity.keyword, count, "");
		}
	}

	/**
	 * Called after a page-0 result so that the next appended load requests page 1.
	 */
	static void setFirstPage(GoodsListFragment fragment) {
		fragment.page = 1;
	}

	/**
	 * Lets later scroll fetches, order changes and D-pad right go ahead.
	 */
	static void finishLoading(GoodsListFragment fragment) {
		fragment.loading = false;
	}

	/**
	 * Called after restoreIndexFocus has refocused the filter or store button, so later reloads
	 * fall back to the sort button.
	 */
	static void clearPressedIndex(GoodsListFragment fragment) {
		fragment.pressedIndex = -1;
	}

	static void finishLoadingFilters(GoodsListFragment fragment) {
		fragment.loadingFilters = false;
	}

	/**
	 * After this, page-0 reloads restore button focus instead of focusing the first goods item.
	 */
	static void clearFirstLoad(GoodsListFragment fragment) {
		fragment.firstLoad = false;
	}

	/**
	 * 加载一页商品：page 为 -1 时从第一页重新加载，否则加载第 page 页并接在列表后面
	 */
	static final class GoodsListTask extends AsyncTask<Void, Void, SearchList> {
		// 每次请求的商品数，同 GoodsListFragmentNew（8 * 6）
		private static final int PAGE_SIZE = 48;
		private final GoodsListFragment fragment;
		/**
		 * Page asked for by this request, fixed in onPreExecute so onPostExecute knows whether to
		 * replace or append even if fragment.page has changed in the meantime.
		 */
		private int requestPage;

		GoodsListTask(GoodsListFragment fragment, byte type) {
			this.fragment = fragment;
		}

		@Override
		protected void onPreExecute() {
			fragment.loading = true;
			requestPage = fragment.page == -1 ? 0 : fragment.page;
			if (requestPage == 0) {
				fragment.listBorder.setVisibility(View.INVISIBLE);
			}
			if (fragment.emptyView == null) {
				fragment.emptyView = new EmptyStateView(fragment.getActivity(), fragment.mainLayout);
			}
			fragment.emptyView.setBackgroundColorRes(R.color.transparent);
			fragment.emptyView.showLoading();
			// STATE_NO_MORE is kept here; onPostExecute then sets the state from the new result,
			// so a reload can bring it back to STATE_CAN_LOAD_MORE.
			if (fragment.downloadState != DownloadState.STATE_NO_MORE) {
				fragment.downloadState = DownloadState.STATE_START;
			}
		}

		@Override
		protected SearchList doInBackground(Void... params) {
			BaseGoodsListActivity activity = fragment.activity;
			try {
				return fragment.application.getDataManager().searchProducts(activity.keyword, activity.color,
						requestPage, PAGE_SIZE, activity.priceSort, activity.startDate, activity.categoryId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(SearchList result) {
			if (!fragment.isAdded()) {
				return;
			}
			fragment.emptyView.hideLoading();
			if (result == null || result.getGoods() == null || result.getGoods().size() == 0) {
				fragment.downloadState = result == null ? DownloadState.STATE_DEFAULT : DownloadState.STATE_NO_MORE;
				if (requestPage == 0) {
					// 第一页就没有商品（或网络出错）：清空列表，显示提示，焦点回到左侧按钮
					fragment.goods.clear();
					fragment.adapter.setGoods(fragment.goods);
					fragment.adapter.resetItems();
					fragment.adapter.notifyDataSetChanged();
					showEmptyView(fragment, new GoodsListTask(fragment, (byte) 0));
					restoreIndexFocus();
				}
				reportSearch(fragment, "0");
				finishLoading(fragment);
				return;
			}
			fragment.emptyView.dismiss();
			fragment.totalCount = Integer.valueOf(result.getGoodsCount());
			ArrayList<Good> pageGoods = result.getGoods();
			// Example: 48 goods gives STATE_CAN_LOAD_MORE, so reaching the end fetches the next
			// page; 30 goods gives STATE_NO_MORE and scrolling stops fetching.
			fragment.downloadState = pageGoods.size() == PAGE_SIZE ? DownloadState.STATE_CAN_LOAD_MORE
					: DownloadState.STATE_NO_MORE;
			if (fragment.filters == null) {
				fragment.filters = result.getFilters();
				finishLoadingFilters(fragment);
			}
			if (requestPage == 0) {
				fragment.goods.clear();
			}
			fragment.goods.addAll(pageGoods);
			fragment.adapter.setGoods(fragment.goods);
			fragment.adapter.resetItems();
			fragment.adapter.notifyDataSetChanged();
			// After page 0, the next page requested is 1. The first such load focuses the top-left
			// item, and later reloads restore focus to the button that caused them.
			if (requestPage == 0) {
				setFirstPage(fragment);
				if (fragment.firstLoad) {
					clearFirstLoad(fragment);
					focusGoodsItem(fragment, 0, 0);
				} else {
					restoreIndexFocus();
				}
			} else {
				// Appended page: page moves on by one, and focus returns to the item selected
				// before the fetch. The tag formula in focusGoodsItem matches this row and column
				// split only when COLUMN_COUNT is 4.
				fragment.page++;
				int position = fragment.selectedPosition;
				focusGoodsItem(fragment, position / GoodsListAdapter.COLUMN_COUNT,
						position % GoodsListAdapter.COLUMN_COUNT);
			}
			finishLoading(fragment);
			// Reports the server's count string, not the number of goods held.
			reportSearch(fragment, result.getGoodsCount());
		}

		// 重新加载后焦点回到触发它的按钮：筛选(12)、苏宁自营(5)，否则当前的排序按钮
		private void restoreIndexFocus() {
			if (fragment.focusedView == null) {
				if (fragment.pressedIndex == 5 || fragment.pressedIndex == 12) {
					fragment.focusItem(fragment.pressedIndex);
					clearPressedIndex(fragment);
				} else {
					fragment.focusItem(fragment.sortIndex);
				}
				fragment.indexBorder.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 列表滚到最后一行且还有下一页时加载下一页
	 */
	static final class ScrollListener implements AbsListView.OnScrollListener {
		private final GoodsListFragment fragment;

		ScrollListener(GoodsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
					&& !fragment.loading && fragment.downloadState == DownloadState.STATE_CAN_LOAD_MORE) {
				new GoodsListTask(fragment, (byte) 0).execute();
			}
		}
	}

	/**
	 * 商品格子：获得焦点时记下它并把边框移过去，点击打开商品详情
	 */
	static final class ItemListener implements GoodsListAdapter.ItemListener {
		private final GoodsListFragment fragment;

		ItemListener(GoodsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(View view, int index, Good good) {
			Intent intent = new Intent(fragment.context, GoodDetailPdsActivity.class);
			intent.putExtra("isFromSearch", true);
			intent.putExtra("shopCode", good.getShopCode());
			intent.putExtra("good", good);
			fragment.startActivity(intent);
		}

		@Override
		public void onItemFocusChange(View view, int index, boolean hasFocus) {
			if (hasFocus) {
				fragment.focusedView = view;
				fragment.selectedPosition = index;
				fragment.indexBorder.setVisibility(View.INVISIBLE);
				fragment.listBorder.setBorderVisible(true);
				fragment.listBorder.moveTo(view, 1.15f, 1.12f);
			}
		}
	}
}
