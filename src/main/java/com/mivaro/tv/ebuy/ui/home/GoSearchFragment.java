/*
 * Runs a TV search screen with a search box that shows a suggestion popup as the user types, a
 * keyword history kept in the table_history database table, and a grid of hot goods loaded over
 * the network. Request processors post their results to mHandler, which shows or refreshes the
 * popup, fills the grid or swaps in fallback views. A search records the keyword in history and
 * then passes it to the handler the host gave the constructor, which handles the move to results.
 * After onDestroy, isGetPic makes mHandler drop any late replies.
 */
package com.mivaro.tv.ebuy.ui.home;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.payment.HotPromotionProcess;
import com.mivaro.tv.ebuy.logical.search.HotGoodsProcess;
import com.mivaro.tv.ebuy.logical.search.SearchByRelativeWodsProcessor;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.search.HistoryAdapter;
import com.mivaro.tv.ebuy.ui.search.HotSaleGoodsAdapter;
import com.mivaro.tv.ebuy.ui.search.RelativeWordsPop;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GoSearchFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnKeyListener {

	/**
	 * Handler supplied by the host; startSearch posts each keyword here, so navigation to results
	 * happens outside this fragment.
	 */
	private Handler nHandler;

	/**
	 * Carries a suggestion list in obj; an empty message with a null obj takes the dismiss branch,
	 * which onPause relies on.
	 */
	private static final int MESSAGE_UPDATE_ADAPTER = 0;

	/**
	 * Public so code outside this class can post it; mHandler then runs startSearch with msg.obj
	 * as the keyword.
	 */
	public static final int MESSAGE_GO_MIXSEARCH = 0x01001;

	private Button clearHistoryBt;

	private SuningEBuyDBHelper dbhelper;

	private EditText searchView;

	private ListView searchHistory;

	private GridView hotGridView;

	private HotSaleGoodsAdapter hotKeyAdapter;

	/**
	 * Cursor from the last getHistory call; the clear-history button checks its count and
	 * requeries it, so it stays open until the next reread, onResume or onDestroy.
	 */
	private Cursor cursor;

	/**
	 * Keywords in cursor order, newest first, so index n matches history row n in onItemClick.
	 */
	private ArrayList<String> myCursorList;
	private HistoryAdapter historyAdapter;

	private TextView nSearchText;

	/**
	 * The same list instance the hot-goods adapter was built with; the handler clears and refills
	 * it in place, and onItemClick reads each row's fields by grid position.
	 */
	public List<Map<String, DefaultJSONParser.JSONDataHolder>> listHotWords;

	/**
	 * Set in onDestroy; while true, mHandler ignores every message so replies arriving after
	 * teardown never touch released views.
	 */
	private boolean isGetPic = false;
	private MyDialog mMyDialog;

	private CustomProgressDialog mCustomProgressDialog = null;

	/**
	 * The what codes for the hot-goods loading steps; they must stay distinct from 0 and
	 * MESSAGE_GO_MIXSEARCH, since one switch handles them all.
	 */
	private static final int MESSAGE_SUCCESS_GET_HOT_GOODS = 1311;

	private static final int MESSAGE_FAIL_GET_HOT_GOODS = 1312;

	private static final int MESSAGE_HOT_SALE_NO_DATA = 1313;

	private static final int MESSAGE_SUCCESS_GET_RECOMMEND_GOODS = 1314;

	private static final int MESSAGE_FAIL_GET_RECOMMEND_GOODS = 1315;

	private TextView noHotSaleText;

	private Button noHotSaleBt;

	private LinearLayout mParentLay;

	/**
	 * Read from preferences in onCreateView and sent with the advertisement id in the hot-zone
	 * request.
	 */
	private String mCityCode;

	private TextView history_title;
	private TextView hot_title;

	/**
	 * Created in onCreateView and nulled in onDestroy; onKey, popIsShowing and dismissPop use it
	 * directly, so they must only run between those two calls.
	 */
	private RelativeWordsPop mRelativeWordsPop;

	private FrameLayout mFrameLayout;

	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isGetPic)
				return;
			switch (msg.what) {
			case MESSAGE_UPDATE_ADAPTER:// 联想词
				// obj is null for the empty message from onPause, so the null check sends that
				// case to dismissPop.
				List<Map<String, DefaultJSONParser.JSONDataHolder>> keylist = (List<Map<String, DefaultJSONParser.JSONDataHolder>>) msg.obj;
				if (keylist != null && keylist.size() > 0) {
					if (mRelativeWordsPop != null) {
						if (!mRelativeWordsPop.isShowing()) {

							int[] location = new int[2];

							// Places the popup directly under the input frame, as wide as the
							// frame: a frame at (100, 40) with a measured height of 75 puts the
							// popup at (100, 115).
							mFrameLayout.getLocationInWindow(location);
							int width = mFrameLayout.getMeasuredWidth();
							int height = mFrameLayout.getMeasuredHeight();
							mRelativeWordsPop.setXY(location[0],
									location[1] + height);
							mRelativeWordsPop.setWH(width,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							mRelativeWordsPop.iniPop(searchView);
							mRelativeWordsPop.showPop(mParentLay);
						}
						// Runs whether the popup was just opened or was already showing, so
						// further typing refreshes the suggestions in place.
						mRelativeWordsPop.setList(keylist);
					}
				} else if (mRelativeWordsPop != null) {
					mRelativeWordsPop.dismissPop();
				}
				break;
			case MESSAGE_GO_MIXSEARCH:// 综合搜索
				String key = (String) msg.obj;
				startSearch(key);
				// Clears the box even when key was empty and startSearch did nothing.
				searchView.setText("");
				break;
			case MESSAGE_SUCCESS_GET_HOT_GOODS:// 获取热点商品成功
				String advertisementId = (String) msg.obj;
				// Passes mHandler, so the promotion request reports back through this same switch.
				HotPromotionProcess hotPromotionProcess = new HotPromotionProcess(
						mHandler);
				hotPromotionProcess.setHotZoneViewRequest(advertisementId,
						mCityCode);
				break;
			case MESSAGE_FAIL_GET_HOT_GOODS:// 获取热点商品失败
				// On failure, the grid is hidden and the retry button is shown and focused so the
				// remote can press it at once; its click reloads through showHotGoods.
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT)
						.show();
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				noHotSaleText.setVisibility(View.GONE);
				noHotSaleBt.setVisibility(android.view.View.VISIBLE);
				hotGridView.setVisibility(View.GONE);
				noHotSaleBt.requestFocus();
				break;
			case MESSAGE_HOT_SALE_NO_DATA:// 没有相关热点商品
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				// Unlike the failure cases, no retry button is shown here, only the no-data text.
				noHotSaleText.setVisibility(android.view.View.VISIBLE);
				noHotSaleBt.setVisibility(android.view.View.GONE);
				hotGridView.setVisibility(android.view.View.GONE);

				break;
			case MESSAGE_SUCCESS_GET_RECOMMEND_GOODS:// 热点推荐 成功
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				// Refills in place rather than assigning a new list, because hotKeyAdapter and
				// onItemClick both read this instance.
				listHotWords.clear();
				listHotWords.addAll((List<Map<String, DefaultJSONParser.JSONDataHolder>>) msg.obj);
				hotKeyAdapter.setData(listHotWords);
				hotKeyAdapter.notifyDataSetChanged();
				hotGridView.setFocusable(true);
				// Gives the filled grid focus so the remote lands on the first goods.
				hotGridView.requestFocus(0);
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				break;
			case MESSAGE_FAIL_GET_RECOMMEND_GOODS:// 热点推荐失败
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				String error = (String) msg.obj;
				if (error != null && !error.equals("")) {
					// Keeps only the text after the first dot: "E01.No goods" becomes "No goods".
					// A null or empty error shows no dialog, but the fallback views still switch.
					if (error.contains(".")) {
						error = error.substring(error.indexOf(".") + 1);
					}
					mMyDialog.showDialog(
							GoSearchFragment.this.getActivity(), error);
				}
				noHotSaleText.setVisibility(View.GONE);
				noHotSaleBt.setVisibility(android.view.View.VISIBLE);
				hotGridView.setVisibility(View.GONE);
				noHotSaleBt.requestFocus();
				break;
			default:
				break;
			}
		}
	};

	private SearchByRelativeWodsProcessor mSearchByRelativeWodsProcessor;

	/**
	 * The handler is kept for startSearch and must not be null once a search runs.
	 */
	public GoSearchFragment(Handler handler) {
		nHandler = handler;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_search, container,
				false);
		mMyDialog = new MyDialog();

		// Cleared so that mHandler handles messages for this newly created view.
		isGetPic = false;
		myCursorList = new ArrayList<String>();
		noHotSaleText = (TextView) view.findViewById(R.id.nohotsale);
		noHotSaleBt = (Button) view.findViewById(R.id.NohotsaleBt);
		mParentLay = (LinearLayout) view.findViewById(R.id.commoditylist);
		nSearchText = (TextView) view.findViewById(R.id.btn_search);
		searchView = (EditText) view.findViewById(R.id.search_edit);
		hotGridView = (GridView) view.findViewById(R.id.HotSearchGridView);
		searchHistory = (ListView) view
				.findViewById(R.id.searchHistoryGridView);
		clearHistoryBt = (Button) view.findViewById(R.id.clearHistoryBt);
		history_title = (TextView) view.findViewById(R.id.history_title_name);
		hot_title = (TextView) view.findViewById(R.id.hot_title_name);

		hotGridView.setSelector(R.drawable.category_griditem);
		historyAdapter = new HistoryAdapter(getActivity());
		searchHistory.setAdapter(historyAdapter);
		// 业务联系词条
		mFrameLayout = (FrameLayout) view
				.findViewById(R.id.search_input_layout);
		// Given mHandler so the popup can post its events back to this fragment.
		mRelativeWordsPop = new RelativeWordsPop(inflater, mHandler);
		SharedPreferences preferences = getActivity()
				.getSharedPreferences("EbuyPreferences", Context.MODE_PRIVATE);
		// Falls back to a fixed city code when the preference has never been saved.
		mCityCode = preferences.getString("cityCode", "9173");

		dbhelper = SuningEBuyConfig.getInstance().getDBHelper();
		searchView.setOnKeyListener(this);
		PageTable.setSubPageTitleWithBitmap("Search", "搜索",
				R.drawable.person_title_image, view);
		hot_title.setTextSize(TextUtil.formateTextSize("36"));
		hotGridView.setPadding(TextUtil.formateTextSize("42", "WIDTH"), 0, 0, 0);
		hotGridView.setVerticalSpacing(TextUtil.formateTextSize("10", "HEIGHT"));
		history_title.setTextSize(TextUtil.formateTextSize("32"));
		hot_title
				.setPadding(TextUtil.formateTextSize("65", "WIDTH"), 0, 0, 0);
		history_title.setPadding(TextUtil.formateTextSize("10", "WIDTH"), 0, 0,
				TextUtil.formateTextSize("30", "HEIGHT"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("245", "WIDTH"),
				TextUtil.formateTextSize("79", "HEIGHT"));
		clearHistoryBt.setLayoutParams(lp);
		clearHistoryBt.setTextSize(TextUtil.formateTextSize("30"));
		nSearchText.setOnClickListener(this);
		hotGridView.setOnItemClickListener(this);
		clearHistoryBt.setOnClickListener(this);
		noHotSaleBt.setOnClickListener(this);
		noHotSaleBt.setTextSize(TextUtil.formateTextSize(40));
		// Makes focus-up from the grid and from the clear button return to the search box.
		this.setControlsFouse();

		LinearLayout.LayoutParams switchCitylp = new LinearLayout.LayoutParams(
				TextUtil.getWidthSize(305), TextUtil.getWidthSize(160));
		noHotSaleBt.setLayoutParams(switchCitylp);
		FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(
				TextUtil.formateTextSize(490, "WIDTH"),
				TextUtil.formateTextSize("75", "HEIGHT"));
		pl.setMargins(TextUtil.formateTextSize("15", "WIDTH"), 0, 0, 0);
		searchView.setLayoutParams(pl);
		searchView.setPadding(0, 0, TextUtil.formateTextSize("15", "WIDTH"), 0);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("504", "WIDTH"),
				TextUtil.formateTextSize("75", "HEIGHT"));
		mFrameLayout.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("145", "WIDTH"),
				TextUtil.formateTextSize("75", "HEIGHT"));
		nSearchText.setLayoutParams(lp2);
		searchView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// 用于返回修改前指定范围内的字符串。start是起始下标，after是增加的字符数；
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 该方法在上面两个方法之后被调用，用于返回修改之后的字符串。返回Editable即可
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box closes the popup; any other edit sends the whole current text
				// with the fixed category "electric", reusing one processor created on first use.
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
		// Each new view starts its own hot-goods load and progress dialog.
		showHotGoods();
		return view;

	}

	public final void setControlsFouse() {
		hotGridView.setNextFocusUpId(R.id.search_edit);
		clearHistoryBt.setNextFocusUpId(R.id.search_edit);
	}

	// 显示热点商图
	public final void showHotGoods() {
		// Each call builds a fresh list and adapter, so a retry drops old rows; the progress
		// dialog is closed by the handler's outcome cases or by onDestroy.
		listHotWords = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
		hotKeyAdapter = new HotSaleGoodsAdapter(getActivity(), listHotWords);
		hotGridView.setAdapter(hotKeyAdapter);
		HotGoodsProcess processor = new HotGoodsProcess(mHandler);
		mCustomProgressDialog = CustomProgressDialog
				.show(GoSearchFragment.this.getActivity());
		processor.requestRelativeWords();

	}

	// 获取历史KeyBord
	public final void getHistory() {
		// Reads every history row newest first and keeps the cursor in the field for the clear
		// button.
		cursor = dbhelper
				.doQuery("select * from table_history order by date desc");
		if (cursor != null && cursor.getCount() > 0) {
			myCursorList.clear();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				myCursorList.add(cursor.getString(cursor
						.getColumnIndex("keyword")));
				cursor.moveToNext();
			}
			historyAdapter.setHistoryList(myCursorList);
			// The item listener is attached only once history has rows.
			searchHistory.setOnItemClickListener(this);
			// When no rows come back, only the button text changes and the list and adapter are
			// left as they were.
			clearHistoryBt.setText("清除历史");
		} else {
			clearHistoryBt.setText("历史为空");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes the held cursor and the helper before rereading, so searches added while paused
		// appear in the list.
		if (cursor != null)
			cursor.close();
		if (dbhelper != null)
			dbhelper.close();
		getHistory();

        // Hands the screen's focusable views to the tab activity each time this fragment resumes.
        SuningTabActivity.setViewList(getViewList());
	}

    public ArrayList<View> getViewList(){
        ArrayList<View> viewlist = new ArrayList<View>();
        viewlist.add(hotGridView);
        viewlist.add(searchView);
        viewlist.add(noHotSaleBt);
        return viewlist;
    }

    @Override
	public void onPause() {
		super.onPause();
		// Restores the grid and sends an empty suggestion message, which closes the popup through
		// the null-list branch.
		hotGridView.setVisibility(View.VISIBLE);
		searchView.clearFocus();
		mHandler.sendEmptyMessage(MESSAGE_UPDATE_ADAPTER);

	}

	public void startSearch(String keyword) {
		// Null or empty keywords do nothing; otherwise the keyword is saved to history before the
		// host is told to navigate.
		if (keyword != null && !keyword.equals("")) {
			searchView.setText("");
			addSearchHistory(keyword);
			Message mymMessage = new Message();
			mymMessage.what = SearchActivity.MSG_JUMP_TO_SEARCH_RESOULT;
			mymMessage.obj = keyword;
			nHandler.sendMessage(mymMessage);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set before cleanup so queued handler messages are ignored while views and lists are
		// released.
		isGetPic = true;

		if (cursor != null)
			cursor.close();
		if (mRelativeWordsPop != null) {
			mRelativeWordsPop.dismissPop();
			mRelativeWordsPop.clearData();
			mRelativeWordsPop = null;
		}
		if (listHotWords != null) {
			listHotWords.clear();
			listHotWords = null;
		}
		if (dbhelper != null) {
			dbhelper.close();
		}
		if (historyAdapter != null) {
			historyAdapter.clearList();
			if (myCursorList.size() > 0) {
				myCursorList.clear();
			}
			myCursorList = null;
			historyAdapter = null;

		}
		if (hotKeyAdapter != null) {
			hotKeyAdapter.destory();
			hotKeyAdapter = null;
		}
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
			mCustomProgressDialog = null;
		}

	}

	// 转义SQL字符串字面量中的单引号
	private static String sqlEscape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void addSearchHistory(String keyword) {
		// Keeps keywords unique and caps the table at ten rows. An existing copy is deleted so the
		// keyword moves to the top, the oldest row is dropped when ten remain, and then a new row
		// is inserted and history is reread. With ten stored rows and a new keyword: the oldest is
		// removed (9) and the insert makes 10; with a repeated keyword the delete leaves 9, no
		// trim runs, and the insert makes 10.
		Cursor nCursor = dbhelper
				.doQuery("select * from table_history where keyword='" + sqlEscape(keyword)
						+ "'");
		if (nCursor.getCount() > 0) {
			dbhelper.executeSQL("delete from table_history where keyword='"
					+ sqlEscape(keyword) + "'");
		}
		nCursor.close();
		nCursor = dbhelper
				.doQuery("select * from table_history order by date asc");
		if (nCursor.getCount() >= 10) {
			nCursor.moveToFirst();
			dbhelper.executeSQL("delete from table_history where keyword='"
					+ sqlEscape(nCursor.getString(
							nCursor.getColumnIndex("keyword")).toString())
					+ "'");
		}

		nCursor.close();
		String insertSql = "insert into table_history(keyword,type,date) values('"
				+ sqlEscape(keyword)
				+ "',"
				+ 0
				+ ",'"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
				+ "')";

		dbhelper.executeSQL(insertSql);
		if (cursor != null)
			cursor.close();
		getHistory();
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.btn_search) {
			String keyword = searchView.getText().toString();
			startSearch(keyword);
		} else if (clearHistoryBt.getId() == view.getId()) {
			// Runs only when the held cursor has rows. The empty argument arrays delete every row,
			// and the requery keeps the cursor count in step, so a second press does nothing.
			if (cursor != null && cursor.getCount() > 0) {
				dbhelper.doDelete("table_history", new String[] {},
						new String[] {});
				cursor.requery();
				myCursorList.clear();
				historyAdapter.setHistoryList(myCursorList);
				clearHistoryBt.setText("历史为空");
			}

		} else if (view.getId() == R.id.NohotsaleBt) {
			// Retry: hides both fallback views, shows the grid again and reloads.
			noHotSaleText.setVisibility(View.GONE);
			noHotSaleBt.setVisibility(View.GONE);
			hotGridView.setVisibility(android.view.View.VISIBLE);
			showHotGoods();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tells the two lists apart by comparing the clicked view's adapter with each field
		// adapter.
		if (parent.getAdapter().equals(historyAdapter)) {
			String key = myCursorList.get(position);
			startSearch(key);
		} else if (parent.getAdapter().equals(hotKeyAdapter)) {
			if (position >= 0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),GoodDetailPdsActivity.class);
				// A hot-goods row carries productId and productCode: the goods' catentry id and
				// number, handed to the main flow's goods detail as the goods lists hand theirs. The
				// row names no shop, so the detail takes the goods' own.
				String productId = listHotWords.get(position).get("productId")
						.getString();
				String productCode = listHotWords.get(position)
						.get("productCode").getString();
				// Only the id and part number are set before the goods object is passed to the
				// detail screen.
				Good good = new Good();
				good.setCatentryId(productId);
				good.setPartnumber(productCode);
				intent.putExtra("shopCode", good.getShopCode());
				intent.putExtra("good", good);
				startActivity(intent);
			}
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v.getId() == R.id.search_edit) {
			// Down pressed while suggestions show moves focus into the popup and consumes the key;
			// Down released is always consumed. Left and right close the popup but return false,
			// so the text cursor still moves.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& mRelativeWordsPop.isShowing()) {
				mRelativeWordsPop.setFouse();
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_UP) {
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
					|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				mRelativeWordsPop.dismissPop();
			}
		}
		// Returning false lets every other key reach the EditText as usual.
		return false;
	}

	/**
	 * Valid only while the popup exists, from onCreateView until onDestroy.
	 */
	public boolean popIsShowing() {
		return mRelativeWordsPop.isShowing();
	}

	public void dismissPop() {
		mRelativeWordsPop.dismissPop();
	}
}
