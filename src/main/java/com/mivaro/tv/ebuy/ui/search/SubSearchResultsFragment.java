/*
 * Shows goods for a list of keyword variants, held in the static subSearchResultsList: each entry
 * maps "subkey" to a string and "goods" to a list of item maps, and entry passCount feeds the
 * goods grid. A click at position n in the condition grid switches to entry n, while a click in
 * the goods grid opens the detail screen for that item. Typing in the search box requests related
 * words, and the replies come back through mHandler to drive a popup under the box. Submitting a
 * keyword records it in table_history and forwards it to the host handler given to the
 * constructor. The list must be filled before onCreateView, and onDestroy clears it.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.app.Fragment;
import android.content.Intent;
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
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.search.SearchByRelativeWodsProcessor;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.ui.home.SearchActivity;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SubSearchResultsFragment extends Fragment implements View.OnKeyListener, AdapterView.OnItemClickListener {
	
	/**
	 * Codes handled by mHandler: MESSAGE_UPDATE_ADAPTER carries a list of related-word maps in
	 * obj, MSG_UPDATE_UI refreshes the goods grid, and MESSAGE_GO_MIXSEARCH carries a keyword
	 * string that is passed to startSearch.
	 */
	private static final int MESSAGE_UPDATE_ADAPTER = 0;
	private static final int MSG_UPDATE_UI = 0x110;
	private static final int MESSAGE_GO_MIXSEARCH = 0X1001;
	/**
	 * Static and shared with whatever code fills it; onCreateView reads entry 0 right away, so an
	 * empty list there throws IndexOutOfBoundsException.
	 */
	public static List<Map<String, DefaultJSONParser.JSONDataHolder>> subSearchResultsList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
	private FrameLayout mFrameLayout;
	private EditText searchView;
	private GridView mGridview;
	private GridView nGridview;
	private TextView searchKey;
	private TextView searchCount;

	private TextView searchName;
	private TextView searchResultName;

	private LinearLayout searchResoult;
	private LinearLayout searchbarLayout;
	private LinearLayout condition;
	private Button salesOrder;
	private Button priceOrder;
	private TextView sortMode;
	private TextView nSearchText;
	private TextView moreFulterMode;
	private LayoutInflater mInflater;
	private SubSearchGoodsAdapter mSubSearchGoodsAdapter;
	private SubSearchAdapter mSubSearchAdapter;
	private LinearLayout mParentLay;

	private SuningEBuyDBHelper dbhelper;
	
	/**
	 * Host handler; startSearch posts SearchActivity.MSG_JUMP_TO_SEARCH_RESOULT with the keyword
	 * to it, so the host performs the actual search.
	 */
	private Handler myHandler;
	/**
	 * Index into subSearchResultsList of the variant now shown; reset to 0 on each view creation
	 * and set to the clicked position in the condition grid.
	 */
	private int passCount = 0;

	private SearchByRelativeWodsProcessor mSearchByRelativeWodsProcessor;

	private RelativeWordsPop mRelativeWordsPop;

	// set once the fragment is destroyed so that late handler messages are ignored
	private boolean isGetPic = false;

	public SubSearchResultsFragment(Handler pHandler) {
		myHandler = pHandler;
	}

	/**
	 * Views are looked up before initButton and initFocus run, because both dereference those
	 * fields; isGetPic is reset so a recreated view accepts handler messages again.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_mixsearch, container, false);
		
		dbhelper = SuningEBuyConfig.getInstance().getDBHelper();
		
		passCount = 0;
		mInflater = inflater;
		mRelativeWordsPop = new RelativeWordsPop(inflater, mHandler);
		salesOrder = (Button) v.findViewById(R.id.SalesOrder);
		searchName = (TextView) v.findViewById(R.id.search_name);
		searchResultName = (TextView) v.findViewById(R.id.search_result_name);
		mFrameLayout = (FrameLayout) v.findViewById(R.id.search_input_layout); 
		searchView = (EditText) v.findViewById(R.id.search_edit); 
		priceOrder = (Button) v.findViewById(R.id.priceOrder);
		mGridview = (GridView) v.findViewById(R.id.gridinfo);
		nGridview = (GridView) v.findViewById(R.id.gridCondition);
		searchKey = (TextView) v.findViewById(R.id.SearchKey);
		nSearchText = (TextView) v.findViewById(R.id.btn_search);
		searchCount = (TextView) v.findViewById(R.id.SearchCount);
		searchResoult = (LinearLayout) v.findViewById(R.id.searchResoult);
		searchbarLayout = (LinearLayout) v.findViewById(R.id.searchbar_layout);
		condition = (LinearLayout) v.findViewById(R.id.Condition_lay);
		sortMode = (TextView) v.findViewById(R.id.Sort_mode);
		moreFulterMode = (TextView) v.findViewById(R.id.more_fulter_mode);
		mParentLay = (LinearLayout) v.findViewById(R.id.MyCategory);
		PageTable.setSubPageTitleWithBitmap("Search", getResources().getString(
				R.string.search), R.drawable.person_title_image, v);
		initButton();
		initFocus();
		isGetPic = false;
		searchView.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box dismisses the popup instead of sending a request; clearing the text
				// in onPause takes this path.
				if("".equals(s.toString())){
					mRelativeWordsPop.dismissPop();
				}else{
					// The processor is created on the first non-empty edit and then reused; its
					// replies arrive on mHandler as MESSAGE_UPDATE_ADAPTER.
					if(mSearchByRelativeWodsProcessor == null){
						mSearchByRelativeWodsProcessor = new SearchByRelativeWodsProcessor(mHandler);
					}
					mSearchByRelativeWodsProcessor.requestRelativeWords(s.toString(), "electric");
				}
			}
		});

		mSubSearchGoodsAdapter = new SubSearchGoodsAdapter(mHandler,inflater);
		mSubSearchAdapter = new SubSearchAdapter(mHandler,inflater);
		mSubSearchGoodsAdapter.setItem(subSearchResultsList.get(passCount).get("goods").getList());
		mGridview.setAdapter(mSubSearchGoodsAdapter);
		nGridview.setAdapter(mSubSearchAdapter);
		mGridview.setOnItemClickListener(this);
		nGridview.setOnItemClickListener(this);
		return v;
	}

	/**
	 * Hides the sort controls, sizes views with TextUtil.formateTextSize scaled per axis ("WIDTH"
	 * or "HEIGHT"), sets D-pad focus routing and shows the current variant's keyword.
	 */
	public void initFocus() {
		priceOrder.setVisibility(View.GONE);
		salesOrder.setVisibility(View.GONE);
		sortMode.setVisibility(View.GONE);

		mGridview.setSelector(R.drawable.category_griditem);
		nGridview.setSelector(R.drawable.button_230x64_select);
		moreFulterMode.setText("减词列表");

		int w = TextUtil.formateTextSize("42", "WIDTH");
		FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(
				TextUtil.formateTextSize("490", "WIDTH"), TextUtil
						.formateTextSize("75", "HEIGHT"));
		pl.setMargins(TextUtil.formateTextSize("15", "WIDTH"), 0, 0, 0);
		searchView.setLayoutParams(pl);
		searchView.setPadding(0, 0, TextUtil.formateTextSize("15",
				"WIDTH"), 0);
		searchKey.setTextSize(TextUtil.formateTextSize("42"));
		mGridview.setPadding(w, 0, 0, 0);
		mGridview.setVerticalSpacing(TextUtil.formateTextSize("10", "HEIGHT"));
		float fSize = TextUtil.formateTextSize("30");
		searchName.setTextSize(fSize);
		searchResultName.setTextSize(fSize);
		searchCount.setTextSize(fSize);
		moreFulterMode.setTextSize(fSize);
		nGridview.setPadding(0, TextUtil.formateTextSize("30", "HEIGHT"),
				0, 0);
		searchResoult.setPadding(TextUtil.formateTextSize("50", "WIDTH"),
				0, 0, 0);
		searchbarLayout.setPadding(0, TextUtil.formateTextSize("30",
				"HEIGHT"), 0, 0);
		condition.setPadding(0, TextUtil.formateTextSize("150", "HEIGHT"),
				0, TextUtil.formateTextSize("30", "HEIGHT"));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("504", "WIDTH"),
				TextUtil.formateTextSize("75", "HEIGHT"));
		mFrameLayout.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("145", "WIDTH"),
				TextUtil.formateTextSize("75", "HEIGHT"));
		nSearchText.setLayoutParams(lp11);
		// Focus routing: left from the condition grid goes to the goods grid, down on either grid
		// stays in that grid, and up from the goods grid returns to the search box.
		nGridview.setNextFocusLeftId(R.id.gridinfo);
		nGridview.setNextFocusDownId(R.id.gridCondition);
		mGridview.setNextFocusDownId(R.id.gridinfo);
		mGridview.setNextFocusUpId(R.id.search_edit);
		searchName.setText("抱歉，没有搜到您要找的商品，下面是根据搜索词 ");
		searchResultName.setText(" 匹配到的商品");
		// Only the text before the first "@" is shown, e.g. "tv@3" shows "tv"; a subkey with no
		// "@" is shown whole.
		String subkey = subSearchResultsList.get(passCount).get("subkey").getString();
		int i = subkey.indexOf("@");
		String spannedFirst = i < 0 ? subkey : subkey.substring(0, i);
		if (spannedFirst != null) {searchKey.setText(spannedFirst.toString());}
		searchView.setOnKeyListener(this);
	}

	public void initButton() {
		nSearchText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String keyword = searchView.getText().toString();
				startSearch(keyword);

			}

		});
	}
	
	/**
	 * Null or empty keys do nothing; otherwise the key is saved to history before the host is told
	 * to search, so the history row exists by the time the host acts.
	 */
	public void startSearch(String key){
		if(key!=null&&!key.equals("")){
			addSearchHistory(key);
			Message mymMessage = new Message();
			mymMessage.what = SearchActivity.MSG_JUMP_TO_SEARCH_RESOULT;
			mymMessage.obj = key;
			myHandler.sendMessage(mymMessage);
		}
		 
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(dbhelper!=null) dbhelper.close();
		// Hands the goods grid and search box to the tab activity as this page's view list, built
		// fresh by getViewList.
		SuningTabActivity.setViewList(this.getViewList());
	}
	
	 @Override
	 public void onPause(){
		 super.onPause();
		 if(dbhelper!=null) dbhelper.close();
		 // Clearing the text fires afterTextChanged with "", which dismisses the popup.
		 searchView.setText("");
	 }
	 
	 /**
	  * Order is goods grid first, then search box.
	  */
	 public ArrayList<View> getViewList(){
	    	ArrayList<View> viewlist = new ArrayList<View>();
	    	viewlist.add(mGridview);
	    	viewlist.add(searchView);
	    	return viewlist;
	    }
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		isGetPic = true;
		if(dbhelper!=null) dbhelper.close();
		if (mRelativeWordsPop != null) {
			mRelativeWordsPop.dismissPop();
			mRelativeWordsPop.clearData();
			mRelativeWordsPop = null;
		}
		// Empties the shared static list, so it has to be filled again before another instance
		// creates its view.
		if (subSearchResultsList != null) {
			   subSearchResultsList.clear();
			}
		if(mSubSearchGoodsAdapter!=null){
			mSubSearchGoodsAdapter.destory();
			mSubSearchGoodsAdapter=null;
		}	
		if(mSubSearchAdapter!=null){
			mSubSearchAdapter=null;
		}
	}

	public boolean popIsShowing() {
		return mRelativeWordsPop.isShowing();
	}
	public void dismissPop(){
		mRelativeWordsPop.dismissPop();
	}
	/**
	 * Runs on the thread that created the fragment; while isGetPic is true every message is
	 * dropped.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(!isGetPic){
			switch (msg.what) {
			case MESSAGE_UPDATE_ADAPTER:
				List<Map<String, DefaultJSONParser.JSONDataHolder>> keylist = (List<Map<String, DefaultJSONParser.JSONDataHolder>>) msg.obj;
				if (keylist != null && keylist.size() > 0) {
					if (mRelativeWordsPop != null) {
						if (!mRelativeWordsPop.isShowing()) {
							// The popup sits directly under the search box with the box's width:
							// for a box at (100, 40) with measured height 75, the popup goes to
							// (100, 115). It is positioned and shown only when not already
							// showing, but its list is replaced on every reply.
							int[] location = new int[2];
							mFrameLayout.getLocationInWindow(location); // 得到搜索框的位置
							int width = mFrameLayout.getMeasuredWidth(); // 得到搜索框的宽度
							int height = mFrameLayout.getMeasuredHeight(); // 得到搜索框的高度
														// 以便设置popup的位置
							mRelativeWordsPop.setXY(location[0], location[1]
									+ height);
							mRelativeWordsPop.setWH(width,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							mRelativeWordsPop.iniPop(searchView);
							mRelativeWordsPop.showPop(mParentLay);
						}
						mRelativeWordsPop.setList(keylist);
					}
				} else {
					// A null or empty reply hides any open popup, so stale suggestions do not stay
					// on screen.
					if (mRelativeWordsPop != null)
						mRelativeWordsPop.dismissPop();
				}
				break;
			case MSG_UPDATE_UI:
				// Both adapters get mHandler at construction, which lets them post this code to
				// refresh the goods grid.
				mSubSearchGoodsAdapter.notifyDataSetChanged();
				break;
			case MESSAGE_GO_MIXSEARCH:
				String msgstr = (String) msg.obj;
				startSearch(msgstr);
				break;
			}
		
			}
		}
	};

	
	/**
	 * Makes the keyword the newest history entry and keeps the table near 10 rows. Single quotes
	 * are doubled for the SQL literal, so "it's" becomes it''s.
	 */
	public void addSearchHistory(String key){
		String safeKey = key.replace("'", "''");
		Cursor nCursor = dbhelper.doQuery("select * from table_history where keyword='"+safeKey+"'");
		// An existing row for the same keyword is deleted first, so the insert below moves it to
		// the newest position instead of duplicating it.
		if (nCursor.getCount() != 0) {
			String delsql = "delete from table_history where keyword='" + safeKey+"'";
			dbhelper.executeSQL(delsql);
		}
		nCursor.close();
		// 保持是10条搜索历史
		nCursor = dbhelper.doQuery("select * from table_history order by date asc");
		// With 10 or more rows, the oldest keyword's rows are deleted before the insert. For
		// example, 10 rows plus a new keyword still leaves 10.
		if (nCursor.getCount() >= 10) {
			nCursor.moveToFirst();
			String delsql = "delete from table_history where keyword='"+ nCursor.getString(nCursor.getColumnIndex("keyword")).toString().replace("'", "''") + "'";
			dbhelper.executeSQL(delsql);
		}
		nCursor.close();
		String sql = "insert into table_history(keyword,type,date) values('"+safeKey+"',0,'"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+"')";
		dbhelper.executeSQL(sql);
	}
	@Override
	public boolean onKey(View v, int arg1, KeyEvent event) {
		if (v.getId() == R.id.search_edit) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && mRelativeWordsPop.isShowing()) {
				mRelativeWordsPop.setFouse();
				return true;
			}else if(event.getKeyCode() ==KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_UP){
				return true;
			}else if(event.getKeyCode() ==KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
				mRelativeWordsPop.dismissPop();
			}
		}	
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The two grids are told apart by adapter identity. A goods click reads partnumber,
		// catentryId and articlePoint from the clicked item of the current variant and passes them
		// as productCode, productId and rating.
		if (parent.getAdapter().equals(mSubSearchGoodsAdapter)) {
			String productCode = ((DefaultJSONParser.JSONDataHolder) ((Map) subSearchResultsList.get(passCount).get("goods").getList().get(position)).get("partnumber")).getString();
			mSubSearchGoodsAdapter.notifyDataSetChanged();
			String productId = ((DefaultJSONParser.JSONDataHolder) ((Map) subSearchResultsList.get(passCount).get("goods").getList().get(position)).get("catentryId")).getString();
			String articlePoint = ((DefaultJSONParser.JSONDataHolder) ((Map) subSearchResultsList.get(passCount).get("goods").getList().get(position)).get("articlePoint")).getString();
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), DetailActivity.class);
			mIntent.putExtra("rating", articlePoint);
			mIntent.putExtra("productCode", productCode);
			mIntent.putExtra("productId", productId);
			startActivity(mIntent);
		} else if (parent.getAdapter().equals(mSubSearchAdapter)) {
			// Selecting a variant destroys the old goods adapter and binds a new one to entry
			// position, so the grid and the keyword label both follow passCount.
			passCount = position;
			if(mSubSearchGoodsAdapter!=null){mSubSearchGoodsAdapter.destory();}
			// Same "@" rule as in initFocus.
			String subkey = subSearchResultsList.get(passCount).get("subkey").getString();
			int i = subkey.indexOf("@");
			String spannedFirst = i < 0 ? subkey : subkey.substring(0, i);
			if (spannedFirst != null) {searchKey.setText(spannedFirst.toString());}
			mSubSearchGoodsAdapter = new SubSearchGoodsAdapter(mHandler, mInflater);
			mSubSearchGoodsAdapter.setItem(subSearchResultsList.get(passCount).get("goods").getList());
			mGridview.setAdapter(mSubSearchGoodsAdapter);

		}
	}

}
