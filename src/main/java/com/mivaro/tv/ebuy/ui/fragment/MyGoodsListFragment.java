/*
 * Shows a paged grid of search results next to a column of buttons for search, filter, five sort
 * orders and a category toggle, driven by a TV remote's d-pad. A click or a filter result writes
 * query fields on the host activity (priceSort, sortName, categoryId, startDate), clears the grid,
 * sets pageIndex to -1 and starts GoodsLoadTask. That task reads the same activity fields on a
 * worker thread, then fills the adapter, sets downloadState and moves focus. The nested static
 * listener classes and helpers reach straight into this fragment's package-private fields, and
 * isLoading is the shared gate that stops a second load or a sort change while one is running.
 * onCreateView must run before any click, because the first task's execute creates emptyView; the
 * casts also require the host to be a SearchListActivity.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.mivaro.tv.ebuy.ui.adapter.GoodsListAdapter2;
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
import com.mivaro.tv.ebuy.util.widget.GridPanel;

import java.util.ArrayList;

/**
 * The fragment is itself the click and key listener for all eight left-hand buttons, while grid
 * selection, keys, scrolling and item clicks go to the nested classes below, each holding a
 * reference back to this instance.
 */
public final class MyGoodsListFragment extends BaseGoodsListFragment implements
        View.OnClickListener, View.OnKeyListener {

	/**
	 * Records which button started the pending reload so GoodsLoadTask.restoreIndexFocus can
	 * return focus to it: 12 after the filter button, 5 after the category toggle, -1 once that
	 * has been done; any other value sends focus to the sort button in sortOrder.
	 */
	private int actionType;
	Context context;
	protected SuningTVEBuyApplication app;

	BaseGoodsListActivity goodsActivity;
	GridPanel gridPanel;
	GridView gridView;
	GoodsListAdapter2 goodsAdapter;

	/**
	 * Holds the same items as the adapter after every successful load, since onPostExecute clears
	 * both on a first page and appends the same page to both; GoodsItemClickListener indexes into
	 * this list, not the adapter.
	 */
	ArrayList<Good> goodsList;
	/**
	 * Filter options taken from the first successful search result and not replaced by later
	 * results; while null, the filter button only shows a toast.
	 */
	ArrayList<Filter> filters;

	/**
	 * Next page to request. -1 means restart at page 0 and replace the grid; after page 0 arrives
	 * it becomes 1 and each appended page adds one. Example: page 0 loads, pageIndex 1; scrolling
	 * to the end requests page 1, then pageIndex 2.
	 */
	int pageIndex;
	/**
	 * Index of the current sort button, 0 to 4 in the order default, count, feedback, price down,
	 * price up, which matches the indices of focusItem and highlightOrderItem.
	 */
	int sortOrder;
	int firstIndex;
	int secondIndex;
	boolean loadMoreFlag;
	boolean refreshFlag;

	/**
	 * Set once the filter screen has been opened; onDestroy then sends a search report with the
	 * final item count.
	 */
	private boolean filterUsed;

	boolean filterPending;
	/**
	 * Lets sendSearchStatistics report at most once each time it is set, because the first report
	 * clears it.
	 */
	boolean searchStatPending;

	private RelativeLayout indexLayout;
	private RelativeLayout searchLayout;
	private TextView searchText;
	private ImageView searchIcon;
	private RelativeLayout filterLayout;
	private TextView filterText;
	private ImageView filterIcon;
	private RelativeLayout orderDefaultLayout;
	private TextView orderDefaultText;
	private ImageView orderDefaultIcon;
	private RelativeLayout orderCountLayout;
	private TextView orderCountText;
	private ImageView orderCountIcon;
	private RelativeLayout orderFeedbackLayout;
	private TextView orderFeedbackText;
	private ImageView orderFeedbackIcon;
	private RelativeLayout orderPriceDownLayout;
	private TextView orderPriceDownText;
	private ImageView orderPriceDownIcon;
	private RelativeLayout orderPriceUpLayout;
	private TextView priceUpText;
	private ImageView priceUpIcon;
	private RelativeLayout suningLayout;
	private TextView suningText;
	private ImageView suningIcon;

	FocusBorderView focusBorder;

	EmptyStateView emptyView;
	Dialog dialog;

	/**
	 * Last grid position reported by PanelFocusListener; after a further page is appended the grid
	 * reselects it.
	 */
	int xIndex;
	int yIndex;
	int zIndex;

	ImageView topShade;
	private ImageView buttonShade;

	private ArrayList<Integer> selectedPositions;

	/**
	 * True until the first page of the first load arrives; that page sends focus into the grid,
	 * while later first pages return focus to a left-hand button.
	 */
	boolean firstLoad;
	/**
	 * Time of the last handled repeated key in onKey, used to let a held key move focus at most
	 * once per 500 ms.
	 */
	private long lastKeyTime;

	// État du téléchargement de la liste des produits
	DownloadState downloadState;

	// Si le chargement de la liste des produits est en cours
	boolean isLoading;

	/**
	 * Handles the filter screen's result: unless the user backed out, it stores the chosen filter
	 * on the host activity, clears the grid and starts a fresh first-page load. Unlike applySort
	 * it does not check isLoading first.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Request code 100 is the filter screen started from onClick.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				// Backing out of the filter screen leaves the list and the current filter
				// untouched; this return also skips the super call.
				if (data.getBooleanExtra("return_isBackPressed", false)) {
					return;
				}

				String cfValue = data.getStringExtra("return_filter_value");
				String cfDesc = data.getStringExtra("return_filter_desc");
				Log.e("cfValue", cfValue);
				Log.e("cfDesc", cfDesc);
				// The chosen filter lives on the host activity, where GoodsLoadTask and
				// refreshHeadFragment read it.
				goodsActivity.startDate = cfValue;
				goodsActivity.endDate = cfDesc;

				((SearchListActivity) context).refreshHeadFragment();

				// The same reset as in applySort: pageIndex -1 makes GoodsLoadTask request page 0
				// and replace the grid, and the grid stays unfocusable until a page arrives.
				pageIndex = -1;
				if (selectedPositions != null) {
					selectedPositions.clear();
				}
				emptyView.clear();
				emptyView.showMessage("", 0, getActivity(), null);
				isLoading = true;
				goodsAdapter.clear();
				goodsAdapter.notifyDataSetChanged();
				gridView.setFocusable(false);

				// resetSortState sets pageIndex to -1 again and zeroes xIndex, so no position from
				// the old list is reselected.
				resetSortState();

				new GoodsLoadTask(this).execute();

				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * With no network every button only shows a toast. Otherwise search opens its own screen,
	 * filter opens the filter screen with request code 100, and the sort buttons and category
	 * toggle go through applySort.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (!NetworkUtil.isNetworkAvailable(context)) {
			int notifyId;
			switch (view.getId()) {
			case R.id.order_default:
			case R.id.order_count:
			case R.id.order_feedback:
			case R.id.order_price_down:
			case R.id.order_price_up:
				notifyId = R.string.network_exception;
				break;
			case R.id.goods_search:
			case R.id.goods_filter:
			default:
				notifyId = R.string.network_exception;
				break;
			}
			Toast.makeText(context, notifyId,
					Toast.LENGTH_SHORT).show();
			return;
		}

		switch (id) {
		case R.id.goods_search:
			Intent mIntent = new Intent(context, SearchActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mIntent);
			break;

		case R.id.goods_filter:
			// filters arrive with the first successful page, so before any result the filter
			// screen cannot be opened.
			if (filters == null) {
				Toast.makeText(context, "\u5f53\u524d\u65e0\u6cd5\u8fdb\u884c\u7b5b\u9009", Toast.LENGTH_SHORT).show();
				return;
			}
			// actionType 12 makes the reload that follows the filter result put focus back on the
			// filter button.
			actionType = 12;
			filterUsed = true;
			Intent intent = new Intent(context, GoodsFilterActivity.class);
			intent.putParcelableArrayListExtra("filter_value", filters);
			startActivityForResult(intent, 100);

			break;

		case R.id.order_default:
		case R.id.order_count:
		case R.id.order_feedback:
		case R.id.order_price_down:
		case R.id.order_price_up:
		case R.id.goods_suning:
			applySort(id);
			break;
		default:
			break;
		}
		// sortOrder is set after applySort has already started the task; restoreIndexFocus still
		// sees the new value because onPostExecute runs on the main thread, which cannot happen
		// before this click handler returns.
		if (id == R.id.order_default) {
			sortOrder = 0;
		} else if (id == R.id.order_count) {
			sortOrder = 1;
		} else if (id == R.id.order_feedback) {
			sortOrder = 2;
		} else if (id == R.id.order_price_down) {
			sortOrder = 3;
		} else if (id == R.id.order_price_up) {
			sortOrder = 4;
		} else if (id == R.id.goods_suning) {
			// The toggle records actionType 5 so that after its reload focus returns to it rather
			// than to a sort button.
			actionType = 5;
		}
	}

	/**
	 * Creates the lists before any view exists; context holds the host activity from here on and
	 * is used by the click handlers and the nested classes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		goodsList = new ArrayList<Good>();
		selectedPositions = new ArrayList<Integer>();
		firstLoad = true;
	}

	/**
	 * Builds the button column and the grid, sizes them through LayoutSizer, wires every listener
	 * and starts the first load. AsyncTask.execute runs onPreExecute at once on this thread, which
	 * creates emptyView, so later click handlers can use it without a null check.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_fragment_goods_list, null);
		app = SuningTVEBuyApplication.getInstance();
		goodsActivity = (BaseGoodsListActivity) getActivity();
		// When the launching intent asks for it, the filter and sort fields on the host activity
		// go back to their defaults, and the header is refreshed before the first query reads
		// them.
		if (getActivity().getIntent()
				.getBooleanExtra("is_need_clear_cf", false)) {
			goodsActivity.startDate = "";
			goodsActivity.endDate = "";
			goodsActivity.priceSort = "0";
			goodsActivity.sortName = "\u7efc\u5408\u6392\u5e8f";

			((SearchListActivity) context).refreshHeadFragment();
		}

		indexLayout = (RelativeLayout) view.findViewById(R.id.index_layout);
		// A single border view is moved between the left-hand buttons by focusItem and hidden
		// whenever the grid holds focus.
		focusBorder = new FocusBorderView(context);
		focusBorder.setVisibility(View.INVISIBLE);
		focusBorder
				.setBackgroundResource(R.drawable.goods_list_index_fouce_view_select);// goods_list_index_fouce_view_select
		indexLayout.addView(focusBorder);

		searchLayout = (RelativeLayout) view.findViewById(R.id.goods_search);
		searchText = (TextView) view.findViewById(R.id.goods_search_text);
		searchIcon = (ImageView) view.findViewById(R.id.goods_search_icon);
		LayoutSizer.setSize(250, 80, searchLayout);
		setMargins(60, 0, 10, 0, searchLayout);
		setTextSize(36.0F, searchText);
		LayoutSizer.setSize(33, 37, searchIcon);
		setMargins(0, 15, 0, 0, searchIcon);

		filterLayout = (RelativeLayout) view.findViewById(R.id.goods_filter);
		filterText = (TextView) view.findViewById(R.id.goods_filter_text);
		filterIcon = (ImageView) view.findViewById(R.id.goods_filter_icon);
		LayoutSizer.setSize(250, 80, filterLayout);
		setMargins(60, 0, 0, 78, filterLayout);
		setTextSize(36.0F, filterText);
		LayoutSizer.setSize(27, 36, filterIcon);
		setMargins(0, 15, 0, 0, filterIcon);

		orderDefaultLayout = (RelativeLayout) view
				.findViewById(R.id.order_default);
		orderDefaultText = (TextView) view
				.findViewById(R.id.order_default_text);
		orderDefaultIcon = (ImageView) view
				.findViewById(R.id.order_default_icon);
		LayoutSizer.setSize(250, 80, orderDefaultLayout);
		setMargins(60, 0, 0, 0, orderDefaultLayout);
		setTextSize(36.0F, orderDefaultText);
		LayoutSizer.setSize(27, 26, orderDefaultIcon);
		setMargins(15, 0, 0, 0, orderDefaultIcon);

		orderCountLayout = (RelativeLayout) view.findViewById(R.id.order_count);
		orderCountText = (TextView) view.findViewById(R.id.order_count_text);
		orderCountIcon = (ImageView) view.findViewById(R.id.order_count_icon);
		LayoutSizer.setSize(250, 80, orderCountLayout);
		setMargins(60, 0, 0, 0, orderCountLayout);
		setTextSize(36.0F, orderCountText);
		LayoutSizer.setSize(22, 12, orderCountIcon);
		setMargins(20, 0, 0, 0, orderCountIcon);

		orderFeedbackLayout = (RelativeLayout) view
				.findViewById(R.id.order_feedback);
		orderFeedbackText = (TextView) view
				.findViewById(R.id.order_feedback_text);
		orderFeedbackIcon = (ImageView) view
				.findViewById(R.id.order_feedback_icon);
		LayoutSizer.setSize(250, 80, orderFeedbackLayout);
		setMargins(60, 0, 0, 0, orderFeedbackLayout);
		setTextSize(36.0F, orderFeedbackText);
		LayoutSizer.setSize(22, 12, orderFeedbackIcon);
		setMargins(20, 0, 0, 0, orderFeedbackIcon);

		orderPriceDownLayout = (RelativeLayout) view
				.findViewById(R.id.order_price_down);
		orderPriceDownText = (TextView) view
				.findViewById(R.id.order_price_down_text);
		orderPriceDownIcon = (ImageView) view
				.findViewById(R.id.order_price_down_icon);
		LayoutSizer.setSize(250, 80, orderPriceDownLayout);
		setMargins(60, 0, 0, 0, orderPriceDownLayout);
		setTextSize(36.0F, orderPriceDownText);
		LayoutSizer.setSize(22, 12, orderPriceDownIcon);
		setMargins(20, 0, 0, 0, orderPriceDownIcon);

		orderPriceUpLayout = (RelativeLayout) view
				.findViewById(R.id.order_price_up);
		priceUpText = (TextView) view.findViewById(R.id.order_price_up_text);
		priceUpIcon = (ImageView) view.findViewById(R.id.order_price_up_icon);
		LayoutSizer.setSize(250, 80, orderPriceUpLayout);
		setMargins(60, 0, 0, 0, orderPriceUpLayout);
		setTextSize(36.0F, priceUpText);
		LayoutSizer.setSize(22, 12, priceUpIcon);
		setMargins(20, 0, 0, 0, priceUpIcon);

		suningLayout = (RelativeLayout) view.findViewById(R.id.goods_suning);
		suningText = (TextView) view.findViewById(R.id.goods_suning_text);
		suningIcon = (ImageView) view.findViewById(R.id.goods_suning_icon);

		// The toggle icon mirrors categoryId: "-1" shows unchecked, any other value shows checked.
		if (goodsActivity.categoryId.equals("-1")) {
			suningIcon.setBackgroundResource(R.drawable.goods_list_checkbox_normal_bg);
		} else {
			suningIcon.setBackgroundResource(R.drawable.goods_list_checkbox_select_bg);
		}

		LayoutSizer.setSize(250, 80, suningLayout);
		setMargins(60, 0, 50, 0, suningLayout);
		setTextSize(36.0F, suningText);
		LayoutSizer.setSize(28, 27, suningIcon);
		setMargins(15, 0, 5, 0, suningIcon);

		// Every button gets both listeners: clicks go to onClick, and d-pad keys go to onKey,
		// which replaces the framework's own focus search with a fixed vertical order.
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

		// The default sort is highlighted at start, regardless of the priceSort restored on the
		// activity.
		highlightOrderItem(0);

		gridPanel = (GridPanel) view.findViewById(R.id.gv_goods_list); // gv_goods_list

		gridView = gridPanel.getGridView();
		goodsAdapter = new GoodsListAdapter2(getActivity());

		LayoutSizer.setSize(1520, Integer.MIN_VALUE, gridPanel);
		LayoutSizer.setMargins(376, 60, Integer.MIN_VALUE, Integer.MIN_VALUE, gridPanel);
		gridView.setAdapter(goodsAdapter);

		topShade = (ImageView) view.findViewById(R.id.shade_top_view_up_2); // shade_top_view_up_2
		topShade.setVisibility(View.GONE);
		topShade.setBackgroundDrawable(new BitmapDrawable(
				BitmapUtil.loadBitmap(R.drawable.shade_top_view_down)));
		LayoutSizer.setSize(1920, 237, topShade);

		buttonShade = (ImageView) view.findViewById(R.id.shade_button_view);
		buttonShade.setVisibility(View.GONE);
		buttonShade.setBackgroundDrawable(new BitmapDrawable(
				BitmapUtil.loadBitmap(R.drawable.shade_button_view)));
		LayoutSizer.setSize(1920, 268, buttonShade);

		// Each grid listener keeps this fragment so it can record xIndex, load further pages, show
		// the top shade or open a detail screen.
		gridPanel.setGridItemSelectedListener(new PanelFocusListener(this));
		gridPanel.setGridKeyListener(new PanelLoadListener(this));
		gridView.setOnItemClickListener(new GoodsItemClickListener(this));
		gridPanel.setGridScrollListener(new PanelScrollListener(this));

		// This first load runs with pageIndex still at its default 0, so it requests page 0 just
		// as a reset to -1 would.
		new GoodsLoadTask(this).execute(new Void[0]);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reports the search with type "1" and the number of items in the grid, but only for
		// keyword searches in which the filter screen was used.
		if (!TextUtils.isEmpty(goodsActivity.keyword) && filterUsed) {
			SearchReporter.report(app.getUserName(),
					goodsActivity.keyword, "1",
					goodsAdapter.getCount() + "");
		}
	}

	/**
	 * Moves focus up and down the column in the order search, filter, default, count, feedback,
	 * price down, price up, toggle, and right into the grid. Returning true consumes the key so
	 * the framework does not also move focus; up on search and down on the toggle are consumed
	 * with no move, keeping focus in the column.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		int id = view.getId();

		// A first press is handled at once; events from a held key have a repeat count above zero
		// and go to the else branch.
		if (event.getRepeatCount() == 0) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					switch (id) {
					case R.id.goods_search:
						focusItem(12);
						return true;

					case R.id.goods_filter:
						focusItem(0);
						return true;

					case R.id.order_default:
						focusItem(1);
						return true;

					case R.id.order_count:
						focusItem(2);
						return true;

					case R.id.order_feedback:
						focusItem(3);
						return true;

					case R.id.order_price_down:
						focusItem(4);
						return true;

					case R.id.order_price_up:
						focusItem(5);
						return true;

					case R.id.goods_suning:
						return true;

					default:
						return false;
					}

				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					switch (id) {
					case R.id.goods_search:

						return true;

					case R.id.goods_filter:
						focusItem(11);
						return true;

					case R.id.order_default:
						focusItem(12);
						return true;

					case R.id.order_count:
						focusItem(0);
						return true;

					case R.id.order_feedback:
						focusItem(1);
						return true;

					case R.id.order_price_down:
						focusItem(2);
						return true;

					case R.id.order_price_up:
						focusItem(3);
						return true;

					case R.id.goods_suning:
						focusItem(4);
						return true;

					default:
						return false;
					}

				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// Focus only enters the grid when no load is running and the grid has child
					// views; otherwise the key is still consumed and focus stays on the button.
					if (!isLoading && goodsList != null
							&& gridView.getChildCount() != 0) {
						LayoutSizer.requestFocus(gridView);
						focusBorder.setVisibility(View.INVISIBLE);
						gridPanel.focusGrid();
					}

					return true;
				}
			}

		} else {
			// Held-key events are handled at most once per 500 ms and the skipped ones are
			// consumed, so focus cannot race down the column; the up and down mapping below is the
			// same as for a first press.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				long now = System.currentTimeMillis();
				if (now - lastKeyTime < 500) {
					return true;
				}
				lastKeyTime = now;

				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					switch (id) {
					case R.id.goods_search:
						focusItem(12);
						return true;

					case R.id.goods_filter:
						focusItem(0);
						return true;

					case R.id.order_default:
						focusItem(1);
						return true;

					case R.id.order_count:
						focusItem(2);
						return true;

					case R.id.order_feedback:
						focusItem(3);
						return true;

					case R.id.order_price_down:
						focusItem(4);
						return true;

					case R.id.order_price_up:
						focusItem(5);
						return true;

					case R.id.goods_suning:
						return true;

					default:
						return false;
					}

				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					switch (id) {
					case R.id.goods_search:

						return true;

					case R.id.goods_filter:
						focusItem(11);
						return true;

					case R.id.order_default:
						focusItem(12);
						return true;

					case R.id.order_count:
						focusItem(0);
						return true;

					case R.id.order_feedback:
						focusItem(1);
						return true;

					case R.id.order_price_down:
						focusItem(2);
						return true;

					case R.id.order_price_up:
						focusItem(3);
						return true;

					case R.id.goods_suning:
						focusItem(4);
						return true;

					default:
						return false;
					}

				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (!isLoading && goodsList != null
							&& gridView.getChildCount() != 0) {
						LayoutSizer.requestFocus(gridView);
						focusBorder.setVisibility(View.INVISIBLE);
					}

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Clears the paging and position state before a new query; pageIndex -1 makes the next
	 * GoodsLoadTask fetch page 0 and replace the grid rather than append to it.
	 */
	private void resetSortState() {
		firstIndex = 0;
		secondIndex = 0;
		pageIndex = -1;
		xIndex = 0;
	}

    /**
     * Does nothing while a load is running. Otherwise it empties the grid, sets the sort code and
     * label or the category on the host activity, starts a fresh load and updates the button
     * highlight. priceSort and categoryId are written before execute because doInBackground reads
     * them from the activity on the worker thread.
     */
    private void applySort(int sortType) {
        if (!isLoading) {
            pageIndex = -1;
            if (selectedPositions != null) {
                selectedPositions.clear();
            }

            emptyView.clear();
            emptyView.showMessage("", 0, getActivity(), null);
            isLoading = true;
            goodsAdapter.clear();
            goodsAdapter.notifyDataSetChanged();
            String stateS = "------------mGridView.getCount()="
                    + gridView.getCount();
            gridView.setFocusable(false);

            // Each sort button stores a different priceSort code, which doInBackground passes to
            // searchProducts, and highlights itself through its 0 to 4 index.
            switch (sortType) {
            case R.id.order_default:
                goodsActivity.priceSort = "0";
                goodsActivity.sortName = "\u7efc\u5408\u6392\u5e8f";
                resetSortState();
                new GoodsLoadTask(this).execute();
                highlightOrderItem(0);
                ((SearchListActivity) context).refreshHeadFragment();
                break;
            case R.id.order_count:
                goodsActivity.priceSort = "8";
                goodsActivity.sortName = "\u9500\u91cf\u6392\u5e8f";
                resetSortState();
                new GoodsLoadTask(this).execute();
                highlightOrderItem(1);
                ((SearchListActivity) context).refreshHeadFragment();
                break;
            case R.id.order_feedback:
                goodsActivity.priceSort = "6";
                goodsActivity.sortName = "\u8bc4\u4ef7\u6392\u5e8f";
                resetSortState();
                new GoodsLoadTask(this).execute();
                highlightOrderItem(2);
                ((SearchListActivity) context).refreshHeadFragment();
                break;
            case R.id.order_price_down:
                goodsActivity.priceSort = "10";
                goodsActivity.sortName = "\u4ef7\u683c\u964d\u5e8f";
                resetSortState();
                new GoodsLoadTask(this).execute();
                highlightOrderItem(3);
                ((SearchListActivity) context).refreshHeadFragment();
                break;
            case R.id.order_price_up:
                goodsActivity.priceSort = "9";
                resetSortState();
                new GoodsLoadTask(this).execute();
                goodsActivity.sortName = "\u4ef7\u683c\u5347\u5e8f";
                highlightOrderItem(4);
                ((SearchListActivity) context).refreshHeadFragment();
                break;
            // The toggle flips categoryId between "2" and "-1"; any other starting value becomes
            // "2". It reloads but neither moves the sort highlight nor calls refreshHeadFragment.
            case R.id.goods_suning:
                if (goodsActivity.categoryId.equals("2")) {
                    goodsActivity.categoryId = "-1";
                } else {
                    goodsActivity.categoryId = "2";
                }

                if (goodsActivity.categoryId.equals("2")) {
                    suningIcon.setBackgroundResource(R.drawable.goods_list_checkbox_select_bg);
                } else {
                    suningIcon.setBackgroundResource(R.drawable.goods_list_checkbox_normal_bg);
                }

                resetSortState();
                new GoodsLoadTask(this).execute();
                break;
            }
        }
    }

	/**
	 * Highlight the selected order type
	 * 
	 * @param selectedSortType
	 */
	private void highlightOrderItem(int selectedSortType) {
		// One button gets the normal-state background and the other five go transparent; -1 clears
		// all six, and any value other than -1 to 5 leaves the backgrounds unchanged.
		switch (selectedSortType) {
		case -1:
			orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
			orderCountLayout.setBackgroundResource(android.R.color.transparent);
			orderFeedbackLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceDownLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceUpLayout
					.setBackgroundResource(android.R.color.transparent);
			suningLayout.setBackgroundResource(android.R.color.transparent);
			break;
		case 0:
			orderDefaultLayout
					.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
			orderCountLayout.setBackgroundResource(android.R.color.transparent);
			orderFeedbackLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceDownLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceUpLayout
					.setBackgroundResource(android.R.color.transparent);
			suningLayout.setBackgroundResource(android.R.color.transparent);
			break;
		case 1:
			orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
			orderCountLayout
					.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
			orderFeedbackLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceDownLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceUpLayout
					.setBackgroundResource(android.R.color.transparent);
			suningLayout.setBackgroundResource(android.R.color.transparent);
			break;
		case 2:
			orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
			orderCountLayout.setBackgroundResource(android.R.color.transparent);
			orderFeedbackLayout
					.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
			orderPriceDownLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceUpLayout
					.setBackgroundResource(android.R.color.transparent);
			suningLayout.setBackgroundResource(android.R.color.transparent);
			break;
		case 3:
			orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
			orderCountLayout.setBackgroundResource(android.R.color.transparent);
			orderFeedbackLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceDownLayout
					.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
			orderPriceUpLayout
					.setBackgroundResource(android.R.color.transparent);
			suningLayout.setBackgroundResource(android.R.color.transparent);
			break;
		case 4:
			orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
			orderCountLayout.setBackgroundResource(android.R.color.transparent);
			orderFeedbackLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceDownLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceUpLayout
					.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
			suningLayout.setBackgroundResource(android.R.color.transparent);
			break;
		case 5:
			orderDefaultLayout.setBackgroundResource(android.R.color.transparent);
			orderCountLayout.setBackgroundResource(android.R.color.transparent);
			orderFeedbackLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceDownLayout
					.setBackgroundResource(android.R.color.transparent);
			orderPriceUpLayout
					.setBackgroundResource(android.R.color.transparent);
			suningLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
			break;
		}
	}

	/**
	 * Set focus of selected menu item
	 * 
	 * @param selectedFocusIndex
	 */
	final void focusItem(int selectedFocusIndex) {
		// Indices 0 to 5 are the sort buttons and the toggle, 11 is search and 12 is filter, so
		// sortOrder and the actionType values 5 and 12 can be passed straight in. Each case moves
		// real view focus and the border together; other values do nothing.
		switch (selectedFocusIndex) {
		case 0:

			orderDefaultLayout.requestFocus();
			focusBorder.focusOn(orderDefaultLayout, 1.1F, 1.15F);
			break;

		case 1:
			orderCountLayout.requestFocus();
			focusBorder.focusOn(orderCountLayout, 1.1F, 1.15F);
			break;

		case 2:
			orderFeedbackLayout.requestFocus();
			focusBorder.focusOn(orderFeedbackLayout, 1.1F, 1.15F);
			break;

		case 3:
			orderPriceDownLayout.requestFocus();
			focusBorder.focusOn(orderPriceDownLayout, 1.1F, 1.15F);
			break;

		case 4:
			orderPriceUpLayout.requestFocus();
			focusBorder.focusOn(orderPriceUpLayout, 1.1F, 1.15F);
			break;

		case 5:
			suningLayout.requestFocus();
			focusBorder.focusOn(suningLayout, 1.1F, 1.15F);
			break;

		case 11:
			searchLayout.requestFocus();
			focusBorder.focusOn(searchLayout, 1.1F, 1.15F);
			break;

		case 12:
			filterLayout.requestFocus();
			focusBorder.focusOn(filterLayout, 1.1F, 1.15F);
			break;
		}
	}

	// Helpers used by the loading task and the panel listeners

	static void showEmptyView(MyGoodsListFragment fragment, AsyncTask task) {
		// Does nothing before the empty view exists or once the fragment is detached. The message
		// depends first on the network, then on whether the search had a keyword; without one it
		// is built around the activity's brandId. The caller passes a fresh GoodsLoadTask because
		// an AsyncTask instance can be executed only once.
		if (fragment.emptyView != null && fragment.isAdded()) {
			fragment.emptyView.clear();
			fragment.emptyView.setBackgroundRes(R.color.transparent);
			if (!NetworkUtil.isNetworkAvailable(fragment.context)) {
				fragment.emptyView.showMessage(fragment.getActivity().getResources()
						.getString(R.string.network_exception),
						R.drawable.icon_expression2, fragment.getActivity(), task);
			} else if (TextUtils.isEmpty(fragment.goodsActivity.keyword)) {
				fragment.emptyView.showMessage("\u8fd9\u4e2a'" + fragment.goodsActivity.brandId
						+ "'\u771f\u6ca1\u6709\uff0c\u770b\u70b9\u522b\u7684\u5427~",
						R.drawable.icon_expression2, fragment.getActivity(), task);
			} else {
				fragment.emptyView.showMessage("\u8fd9\u4e2a'" + fragment.goodsActivity.keyword
						+ "'\u771f\u6ca1\u6709\uff0c\u770b\u70b9\u522b\u7684\u5427~",
						R.drawable.icon_expression2, fragment.getActivity(), task);
			}
		}
	}

	static void sendSearchStatistics(MyGoodsListFragment fragment, String resultCount) {
		// Sends the keyword and result count to both SearchReporter and StatisticsProcessor, then
		// clears searchStatPending so later pages of the same search are not reported again;
		// GoodsLoadTask passes "0" for an empty or failed result.
		if (!TextUtils.isEmpty(fragment.goodsActivity.keyword) && fragment.searchStatPending) {
			fragment.searchStatPending = false;
			SearchReporter.report(fragment.app.getUserName(),
					fragment.goodsActivity.keyword, "0", resultCount);
			StatisticsProcessor.setSearch(fragment.goodsActivity.keyword, resultCount, "");
		}
	}

	static void setFirstPage(MyGoodsListFragment fragment) {
		// Called after page 0 arrives, so the next load-more request asks for page 1.
		fragment.pageIndex = 1;
	}

	static void finishLoading(MyGoodsListFragment fragment) {
		// Releases the gate checked by applySort, onKey and PanelLoadListener; every path through
		// onPostExecute past the isAdded check reaches it.
		fragment.isLoading = false;
	}

	static void clearFirstLoad(MyGoodsListFragment fragment) {
		fragment.firstLoad = false;
	}

	static void clearFilterPending(MyGoodsListFragment fragment) {
		fragment.filterPending = false;
	}

	/**
	 * 加载一页商品：pageIndex 为 -1 时从第一页重新加载，否则加载第 pageIndex 页并接在格子后面
	 */
	static final class GoodsLoadTask extends AsyncTask<Void, Void, SearchList> {
		// 每次请求的商品数，同 GoodsListFragmentNew（8 * 6）
		private static final int PAGE_SIZE = 48;
		private final MyGoodsListFragment fragment;
		/**
		 * Fixed in onPreExecute from pageIndex, so the result is always treated as the page that
		 * was actually requested.
		 */
		private int requestPage;

		GoodsLoadTask(MyGoodsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the calling thread inside execute, so isLoading is already true
			// when execute returns. requestPage: pageIndex -1 or 0 gives page 0, pageIndex 3 gives
			// page 3. A STATE_NO_MORE state is left in place until the result sets a new one.
			fragment.isLoading = true;
			requestPage = fragment.pageIndex == -1 ? 0 : fragment.pageIndex;
			if (fragment.emptyView == null) {
				fragment.emptyView = new EmptyStateView(fragment.getActivity(), fragment.gridPanel);
			}
			fragment.emptyView.setBackgroundRes(R.color.transparent);
			fragment.emptyView.showLoading();
			if (fragment.downloadState != DownloadState.STATE_NO_MORE) {
				fragment.downloadState = DownloadState.STATE_START;
			}
		}

		@Override
		protected SearchList doInBackground(Void... params) {
			// Reads the query fields from the host activity on the worker thread; endDate is not
			// part of the query. Any exception is printed and becomes a null result, which
			// onPostExecute treats as a failed load.
			BaseGoodsListActivity activity = fragment.goodsActivity;
			try {
				return fragment.app.getDataManager().searchProducts(activity.keyword, activity.color,
						requestPage, PAGE_SIZE, activity.priceSort, activity.startDate, activity.categoryId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(SearchList result) {
			// Skips all view work once the fragment is detached. A null result sets STATE_DEFAULT
			// and an empty one STATE_NO_MORE, and neither lets PanelLoadListener fetch more. An
			// empty first page clears the grid and shows the empty message; an empty later page
			// keeps the items already shown.
			if (!fragment.isAdded()) {
				return;
			}
			fragment.emptyView.hideLoading();
			if (result == null || result.getGoods() == null || result.getGoods().size() == 0) {
				fragment.downloadState = result == null ? DownloadState.STATE_DEFAULT : DownloadState.STATE_NO_MORE;
				if (requestPage == 0) {
					// 第一页就没有商品（或网络出错）：清空格子，显示提示，焦点回到左侧按钮
					fragment.goodsList.clear();
					fragment.goodsAdapter.clear();
					fragment.goodsAdapter.notifyDataSetChanged();
					showEmptyView(fragment, new GoodsLoadTask(fragment));
					restoreIndexFocus();
				}
				sendSearchStatistics(fragment, "0");
				finishLoading(fragment);
				return;
			}
			fragment.emptyView.clear();
			ArrayList<Good> pageGoods = result.getGoods();
			// A full page means more may follow and a short one ends paging. Example: 48 goods
			// gives STATE_CAN_LOAD_MORE, 30 goods gives STATE_NO_MORE.
			fragment.downloadState = pageGoods.size() == PAGE_SIZE ? DownloadState.STATE_CAN_LOAD_MORE
					: DownloadState.STATE_NO_MORE;
			if (fragment.filters == null) {
				fragment.filters = result.getFilters();
				clearFilterPending(fragment);
			}
			// A first page replaces both the list and the adapter; applySort and onActivityResult
			// clear only the adapter, so the old items stay in goodsList until this point.
			if (requestPage == 0) {
				fragment.goodsList.clear();
				fragment.goodsAdapter.clear();
			}
			fragment.goodsList.addAll(pageGoods);
			fragment.goodsAdapter.addItems(pageGoods);
			fragment.goodsAdapter.notifyDataSetChanged();
			fragment.gridView.setFocusable(true);
			// After a first page the initial load hands focus to the grid, while a reload started
			// from a button hands it back to that button. A later page advances pageIndex and
			// reselects xIndex so the user stays on the item they were on.
			if (requestPage == 0) {
				setFirstPage(fragment);
				if (fragment.firstLoad) {
					clearFirstLoad(fragment);
					fragment.focusBorder.setVisibility(View.INVISIBLE);
					fragment.gridPanel.focusGrid();
				} else {
					restoreIndexFocus();
				}
			} else {
				fragment.pageIndex++;
				fragment.gridView.setSelection(fragment.xIndex);
			}
			finishLoading(fragment);
			sendSearchStatistics(fragment, result.getGoodsCount());
		}

		// 重新加载后焦点回到触发它的按钮：筛选(12)、苏宁自营(5)，否则当前的排序按钮
		private void restoreIndexFocus() {
			fragment.focusBorder.setVisibility(View.VISIBLE);
			// actionType is set to -1 once used, so a later reload with no button action falls
			// back to the current sort button.
			if (fragment.actionType == 5 || fragment.actionType == 12) {
				fragment.focusItem(fragment.actionType);
				fragment.actionType = -1;
			} else {
				fragment.focusItem(fragment.sortOrder);
			}
		}
	}

	/**
	 * 格子选中项变化：记下位置，左侧按钮的边框隐去
	 */
	static final class PanelFocusListener implements GridPanel.GridItemSelectedListener {
		private final MyGoodsListFragment fragment;

		PanelFocusListener(MyGoodsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemSelected2(AdapterView<?> parent, View view, int position, long id) {
			// The recorded position is what GoodsLoadTask reselects after appending a page; hiding
			// the border keeps it off the left column while the grid holds focus.
			fragment.xIndex = position;
			fragment.focusBorder.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onNothingSelected2(AdapterView<?> parent) {
		}
	}

	/**
	 * 格子上的按键：最后一行按下键时加载下一页，第一列按左键回到当前的排序按钮
	 */
	static final class PanelLoadListener implements GridPanel.GridKeyListener {
		private final MyGoodsListFragment fragment;

		PanelLoadListener(MyGoodsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onKey7(View view, int keyCode, KeyEvent event) {
			// Only key-down events act; key-up events are ignored.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return;
			}
			int columns = GoodsListAdapter2.COLUMN_COUNT;
			int position = fragment.gridView.getSelectedItemPosition();
			int count = fragment.goodsAdapter.getCount();
			// The selected item is on the last row when its row number equals that of the final
			// item. Example with 4 columns and 48 items: (48 - 1) / 4 = 11, so pressing down on
			// positions 44 to 47 loads the next page, provided no load is running and the state is
			// STATE_CAN_LOAD_MORE.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position / columns == (count - 1) / columns
					&& !fragment.isLoading && fragment.downloadState == DownloadState.STATE_CAN_LOAD_MORE) {
				new GoodsLoadTask(fragment).execute();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position % columns == 0) {
				fragment.focusBorder.setVisibility(View.VISIBLE);
				fragment.focusItem(fragment.sortOrder);
			}
		}
	}

	/**
	 * 格子滚离第一行后显示顶部阴影
	 */
	static final class PanelScrollListener implements GridPanel.GridScrollListener {
		private final MyGoodsListFragment fragment;

		PanelScrollListener(MyGoodsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged2(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The top shade shows once the first visible item is past position 0 and hides again
			// when the grid scrolls back to the top.
			fragment.topShade.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 点击格子打开商品详情
	 */
	static final class GoodsItemClickListener implements AdapterView.OnItemClickListener {
		private final MyGoodsListFragment fragment;

		GoodsItemClickListener(MyGoodsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions outside goodsList are ignored; the detail screen receives the whole Good
			// plus its shop code and a flag saying it came from search.
			if (position < 0 || position >= fragment.goodsList.size()) {
				return;
			}
			Good good = fragment.goodsList.get(position);
			Intent intent = new Intent(fragment.context, GoodDetailPdsActivity.class);
			intent.putExtra("isFromSearch", true);
			intent.putExtra("shopCode", good.getShopCode());
			intent.putExtra("good", good);
			fragment.startActivity(intent);
		}
	}
}
