/*
 * Builds a TV category browser: a first-level category list on the left and, beside it, rows of
 * grids for the chosen category's lower levels. CategoryAdapter and the grid adapters report
 * clicks as Messages to mHandler, which calls showCategory, showBookL3Category or opens a
 * CommodityList. The lower levels come from SuningEBuyApplication.allThreeList and are copied into
 * the static secondCategoryList, which the book views filter and then index by position. onKeyDown
 * uses the static flags isbookThree and mowLevel to decide what BACK and the D-pad keys do, and
 * onDestroy clears all shared data and stops the handler.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.category.AllCategoryThreeProcess;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.category.BookAdapter;
import com.mivaro.tv.ebuy.ui.category.CategoryAdapter;
import com.mivaro.tv.ebuy.ui.category.CommodityList;
import com.mivaro.tv.ebuy.ui.category.ElectricalAdapter;
import com.mivaro.tv.ebuy.ui.category.myGridView;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * CategoryActivity
 */
public class CategoryActivity extends SuningEBuyActivity implements
		View.OnClickListener {

	private LinearLayout categoryItem; // 下级商品布局
	private LayoutInflater mInflater;
	// 标识查看书籍类别的第三层
	public static boolean isbookThree = false;
	/**
	 * Read and written through getIfback/setBack; onKeyDown sets it to true when BACK leaves the
	 * third book level.
	 */
	private boolean isback = false;

	private LinearLayout categoryInstalling;
	private LinearLayout categoryReload;

	private LinearLayout scrollLayout;

	public static final int MSG_SHOW_LOAD_CATEGORY = 0x100;
	public static final int MSG_SHOW_CATEGORY_LIST = 0x103;
	public static final int MSG_BOOK_ADAPTER_RETURN = 0x104;
	public static final int MSG_NO_DATA_RETURN = 0x105;
	public static final int MSG_SHOW_GOODS_LIST = 0x106;

	public static ListView mListView; // 一级商品列表

	private Button btnReload;

	/**
	 * Holds every grid adapter now on screen so that each rebuild, and onDestroy, can call
	 * clearlist on it before dropping it.
	 */
	private List<ElectricalAdapter> electricalAdapterList;

	private CategoryAdapter mCategoryAdapter;
	private TextView noDataText;

	private CommodityList mCommodityList;

	/**
	 * Static and shared with the adapters: it is rebuilt by each showCategory call, filtered in
	 * place by the book views, and set to null in onDestroy until the next onCreate creates it
	 * again.
	 */
	public static List<Map<String, DefaultJSONParser.JSONDataHolder>> secondCategoryList;

	// 是否筛选后返回，默认值为false
	public static boolean isAfterFilter = false;

	public static int mowLevel = 0;// 如果等于0，说明没有二级页面

	/**
	 * Set to true only in onDestroy, after which mHandler ignores every message, so late replies
	 * cannot touch views of a destroyed activity.
	 */
	private boolean isGetPic = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		mInflater = LayoutInflater.from(this);
		// Reset because the flag is static and can still be true from an earlier instance, which
		// would make BACK jump to the second book level.
		isbookThree = false;
		electricalAdapterList = new ArrayList<ElectricalAdapter>();
		secondCategoryList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();

		btnReload = (Button) findViewById(R.id.reloadBt);
		mListView = (ListView) findViewById(R.id.listView1);
		categoryItem = (LinearLayout) findViewById(R.id.Categoryitem);
		categoryReload = (LinearLayout) findViewById(R.id.CategoryReload);
		categoryInstalling = (LinearLayout) findViewById(R.id.CategoryInstalling);

		scrollLayout = (LinearLayout) findViewById(R.id.Scroll_parent_layout);
		scrollLayout.setPadding(0, TextUtil.formateTextSize("76", "HEIGHT"), 0,0);
		noDataText = (TextView) findViewById(R.id.noDataText);
		// The same adapter is the list's data source and its click, selection and focus listener,
		// and it posts its choices back through mHandler.
		mCategoryAdapter = new CategoryAdapter(this, mHandler);
		mListView.setAdapter(mCategoryAdapter); // 一级分类目录
		mListView
				.setLayoutAnimation(SuningFunctionUtils.getListAnimationController());
		mListView.setOnItemClickListener(mCategoryAdapter);
		mListView.setOnItemSelectedListener(mCategoryAdapter);
		mListView.setOnFocusChangeListener(mCategoryAdapter);
		// Pointing up and down focus at the list itself keeps the D-pad from leaving the list at
		// its top or bottom row.
		mListView.setNextFocusDownId(R.id.listView1);
		mListView.setNextFocusUpId(R.id.listView1);
		btnReload.setOnClickListener(this);
		btnReload.setTextSize(TextUtil.formateTextSize("40"));
		
		LinearLayout.LayoutParams switchCitylp = new LinearLayout.LayoutParams(
				TextUtil.getWidthSize(305), TextUtil.getWidthSize(160));
		btnReload.setLayoutParams(switchCitylp);
		isGetPic = false;
		setSubPageTitleWithBitmap("Category", "类别", R.drawable.login_title_image);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gives the tab frame this page's focusable views so it can move key focus between the
		// title and this page.
		SuningTabActivity.setViewList(getViewList());
	}

	// 用于viewPage的标题键盘事件监听
	public ArrayList<View> getViewList() {
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(mListView);
		viewlist.add(btnReload);
		return viewlist;
	}

	public void showCategory(int arg) {
		// Clearing first ensures the lists of earlier categories never pile up in the shared list.
		secondCategoryList.clear();
		String categoryCode = SuningEBuyApplication.getInstance().allThreeList
				.get(arg).get("fristCategoryCode").getString();
		String categoryName = SuningEBuyApplication.getInstance().allThreeList
				.get(arg).get("fristCategoryName").getString();
		secondCategoryList.addAll(SuningEBuyApplication.getInstance().allThreeList
				.get(arg).get("secondCategoryList").getList());

		// Categories are matched either by code or by a word in the name, so either one alone is
		// enough to pick the branch.
		if (categoryCode.equals("223503") || categoryName.contains("充值")) {
			showVirtualGoods();
		}

		else if (categoryCode.equals("226503") || categoryName.contains("图书")) {
			// Only the first entry whose name equals the literal is removed; the break stops the
			// loop, so a second match would stay.
			for (int i = 0; i < secondCategoryList.size(); i++) {
				if (secondCategoryList.get(i).get("secondCategoryName")
						.getString().equals("电子书刊")) {
					secondCategoryList.remove(i);
					break;
				}
			}
			// Resets the static state of BookAdapter before the book grid is built for a new
			// first-level category.
			BookAdapter.passbt = 0;
			showBookL2Category(arg);

		} else {
			showElectricalCategory();
		}
	}
	/**
	 * showVirtualGoods(显示虚拟商品分类条目)
	 * <p>显示虚拟商品分类条目</p>
	 * void
	 */
	public void showVirtualGoods() {

		// Virtual goods have no server sub-list: two fixed rows are built from string resources,
		// and each adapter is told its row name with setVirtualGoodsItem.
		ArrayList<String> VirtualGoods = new ArrayList<String>();// 虚拟商品

		VirtualGoods.add(getResources().getString(R.string.charge));// 充值
		VirtualGoods.add(getResources().getString(R.string.payment));// 缴费
		categoryItem.removeAllViews();

		// Adapters of the earlier view are cleared before the rows are replaced, the same order
		// used in the other show methods.
		if (electricalAdapterList != null && electricalAdapterList.size() > 0) {
			// 清空数据
			for (int i = 0; i < electricalAdapterList.size(); i++) {
				electricalAdapterList.get(i).clearlist();
			}
			electricalAdapterList.clear();
		}
		for (int i = 0; i < VirtualGoods.size(); i++) {
			View cView = mInflater.inflate(R.layout.categoryitem, null);
			TextView mText = (TextView) cView.findViewById(R.id.mtext);
			mText.setTextSize(TextUtil.formateTextSize("30"));
			myGridView mGrid = (myGridView) cView.findViewById(R.id.gridViewitem);
			mText.setText(VirtualGoods.get(i).toString());
			ElectricalAdapter mElectricalAdapter = new ElectricalAdapter(this,
					mHandler, i);
			mGrid.setAdapter(mElectricalAdapter);
			mElectricalAdapter.setVirtualGoodsItem(VirtualGoods.get(i)
					.toString());
			electricalAdapterList.add(mElectricalAdapter);
			mGrid.setFocusable(false);
			mGrid.setNextFocusLeftId(R.id.listView1);
			categoryItem.addView(cView);
		}
		categoryItem.invalidate();

		// 显示商品分类的时候,获得焦点
		if (CategoryAdapter.isFirstInfo) {
			mListView.setFocusable(true);
			mListView.requestFocus(0);
		}

	}
	/**
	 * showBookL2Category(二级图书大类)
	 * <p>显示图书分类中第二列的大分类</p>
	 * @param arg void
	 */
	public void showBookL2Category(int arg) {
		// Shows one grid titled with the first-level name, where each cell is a second-level book
		// category; clicking a cell sends MSG_BOOK_ADAPTER_RETURN with its position.
		categoryItem.removeAllViews();
		View cView = mInflater.inflate(R.layout.categoryitem, null);
		TextView mText = (TextView) cView.findViewById(R.id.mtext);
		mText.setTextSize(TextUtil.formateTextSize("30"));
		myGridView mGrid = (myGridView) cView.findViewById(R.id.gridViewitem);
		mText.setText(SuningEBuyApplication.getInstance().allThreeList.get((arg))
				.get("fristCategoryName").getString());
		BookAdapter mBookAdapter = new BookAdapter(this, mHandler);
		mGrid.setAdapter(mBookAdapter);

		// Drops second-level entries that have no third-level list, in place; n-- keeps the next
		// entry from being skipped after a remove. For example, with [A(empty), B(empty), C], A is
		// removed at n=0, n goes to -1 and then back to 0, which is now B, which is removed too,
		// so only C is kept.
		for (int n = 0; n < secondCategoryList.size(); n++) {
			if (secondCategoryList.get(n).get("thirdCategoryList").getList() == null
					|| secondCategoryList.get(n).get("thirdCategoryList").getList()
							.size() == 0) {
				secondCategoryList.remove(n);
				n--;
			}
		}

		// The adapter gets the filtered shared list, so the positions it reports later index the
		// same filtered list that showBookL3Category reads.
		mBookAdapter.setItem(secondCategoryList);
		mGrid.setFocusable(false);
		mGrid.setNextFocusLeftId(R.id.listView1);
		categoryItem.addView(cView);
		categoryItem.invalidate();

		// 显示商品分类的时候,获得焦点
		if (CategoryAdapter.isFirstInfo) {
			mListView.setFocusable(true);
			mListView.requestFocus(0);
		}
	}
	/**
	 * showBookL3Category(三级图书大类)
	 * <p>显示图书分类中第三列的大分类</p>
	 * @param arg void
	 */
	public void showBookL3Category(int arg) {
		// Marks that the third book level is shown, so BACK in onKeyDown rebuilds the second level
		// instead of leaving the page.
		isbookThree = true;
		categoryItem.removeAllViews();
		if (electricalAdapterList != null && electricalAdapterList.size() > 0) {
			// 清空数据
			for (int i = 0; i < electricalAdapterList.size(); i++) {
				electricalAdapterList.get(i).clearlist();
			}
			electricalAdapterList.clear();
		}

		View cView = mInflater.inflate(R.layout.categoryitem, null);
		TextView mText = (TextView) cView.findViewById(R.id.mtext);
		mText.setTextSize(TextUtil.formateTextSize("30"));
		myGridView mGrid = (myGridView) cView.findViewById(R.id.gridViewitem);
		// arg is a position in the filtered secondCategoryList sent by the book grid, so it must
		// be read before that list is rebuilt.
		mText.setText(secondCategoryList.get(arg).get("secondCategoryName")
				.getString());
		// A single grid is built, so its adapter gets row index 0.
		ElectricalAdapter mElectricalAdapter = new ElectricalAdapter(this,
				mHandler, 0);
		mGrid.setAdapter(mElectricalAdapter);
		mElectricalAdapter.setItem(secondCategoryList.get(arg)
				.get("thirdCategoryList").getList());
		electricalAdapterList.add(mElectricalAdapter);

		mGrid.setFocusable(false);
		mGrid.setNextFocusLeftId(R.id.listView1);
		categoryItem.addView(cView);
		categoryItem.invalidate();
	}

	/**
	 * showElectricalCategory(显示下级目录条目)
	 * <p>显示下级目录条目</p>
	 * void
	 */
	public void showElectricalCategory() {
		categoryItem.removeAllViews();
		if (electricalAdapterList != null && electricalAdapterList.size() > 0) {
			// 清空数据
			for (int i = 0; i < electricalAdapterList.size(); i++) {
				electricalAdapterList.get(i).clearlist();
			}
			electricalAdapterList.clear();
		}
		// One row is built for each second-level entry, and the loop index is passed to the row's
		// adapter as its row number.
		for (int i = 0; i < secondCategoryList.size(); i++) {
			View cView = mInflater.inflate(R.layout.categoryitem, null);
			TextView mText = (TextView) cView.findViewById(R.id.mtext);
			mText.setTextSize(TextUtil.formateTextSize("30"));
			myGridView mGrid = (myGridView) cView.findViewById(R.id.gridViewitem);
			mText.setText(secondCategoryList.get(i).get("secondCategoryName")
					.getString());
			// Entries with no third level still get a row with a gray title but no adapter, so the
			// grid stays empty and nothing in it can be picked.
			if (secondCategoryList.get(i).get("thirdCategoryList").getList() == null
					|| secondCategoryList.get(i).get("thirdCategoryList")
							.getList().size() == 0) {
				mText.setTextColor(Color.GRAY);
			} else {
				ElectricalAdapter mElectricalAdapter = new ElectricalAdapter(this,
						mHandler, i);
				mGrid.setAdapter(mElectricalAdapter);
				mElectricalAdapter.setItem(secondCategoryList.get(i)
						.get("thirdCategoryList").getList());
				mGrid.setFocusable(false);
				mGrid.setNextFocusLeftId(R.id.listView1);
				electricalAdapterList.add(mElectricalAdapter);
			}
			categoryItem.addView(cView);
		}
		categoryItem.invalidate();

		// 显示商品分类的时候,获得焦点
		if (CategoryAdapter.isFirstInfo) {
			mListView.setFocusable(true);
			mListView.requestFocus(0);
		}
	}

	public boolean getIfback() {
		return isback;
	}

	public void setBack(boolean bl) {
		isback = bl;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// With no commodity list open (mowLevel 0), BACK from the third book level rebuilds
			// the second level for the first-level row in CategoryAdapter.itemPressed.
			if (mowLevel == 0 && isbookThree) {
				isbookThree = false;
				isback = true;
				showBookL2Category(CategoryAdapter.itemPressed);
			} else if (mowLevel > 0) {
				SuningTabActivity.setTabVisible();
				mCommodityList.dismisspop();
			} else {
				// Returning false leaves BACK unhandled here so it passes on to the rest of the
				// key handling.
				return false;
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// When a commodity list is open and the first-level list has focus, RIGHT hands focus
			// to the commodity list and eats the key.
			if ((mListView.isFocused() || mListView.hasFocus()) && mowLevel > 0) {
				// 商品列表获得焦点，显示数据
				mCommodityList.setfocuse(true); // 控制是否viewpage可以获得焦点，从而实现向右滑动
				mListView.clearFocus();
				return true;
			}

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// LEFT is eaten while a commodity list is open, so it cannot move focus away from the
			// list.
			if (mowLevel > 0) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnReload.getId()) {
			categoryInstalling.setVisibility(View.VISIBLE);
			categoryReload.setVisibility(View.GONE);
			// Shows the loading view and asks the first-level adapter to load again; its result
			// comes back to mHandler as success or failure.
			mCategoryAdapter.updataView();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message is dropped once onDestroy has set isGetPic.
			if(!isGetPic){
			switch (msg.what) {
			// 显示加载类别时
			case MSG_SHOW_LOAD_CATEGORY:
				categoryInstalling.setVisibility(View.VISIBLE);
				break;

			// 加载数据完成
			case AllCategoryThreeProcess.MSG_ALL_THREE_CATEGORY_SUCCESS:
				// 已经获取分类信息
				if (mCategoryAdapter != null) {
					categoryInstalling.setVisibility(View.GONE);
					mCategoryAdapter.updataView();
				}
				break;
			// 获取数据出现错误
			case AllCategoryThreeProcess.MSG_ALL_THREE_CATEGORY_FAIL:
				Toast.makeText(CategoryActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
				categoryInstalling.setVisibility(View.GONE);
				categoryReload.setVisibility(View.VISIBLE);
				btnReload.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.GONE);
				btnReload.requestFocus();
				break;
			case MSG_SHOW_CATEGORY_LIST:// 显示商品大分类
				// msg.obj must be an Integer index into allThreeList, and any open commodity popup
				// is closed before the new category is drawn.
				int position = (Integer) msg.obj;
				if (mCommodityList != null) {
					mCommodityList.dismisspop();
				}
				showCategory(position);// 显示商品的类别
				break;
			case MSG_BOOK_ADAPTER_RETURN:// 点击第二列类别
				int pos = (Integer) msg.obj;
				showBookL3Category(pos);// 显示书籍类别
				break;
			case MSG_NO_DATA_RETURN:
				btnReload.setVisibility(View.GONE);
				noDataText.setVisibility(View.VISIBLE);
				break;
			case MSG_SHOW_GOODS_LIST:// showGoodslist
				// msg.obj must be a Bundle holding the five Category* keys; a missing key reads as
				// null.
				Bundle mBundle = (Bundle) msg.obj;
				String code = mBundle.getString("CategoryCode");
				String name = mBundle.getString("CategoryName");
				String cf = mBundle.getString("CategoryCf");
				String ci = mBundle.getString("CategoryCi");
				String id = mBundle.getString("CategoryId");
				// The CommodityList is created once and reused, and each message only loads a new
				// category into it.
				if (mCommodityList == null) {
					mCommodityList = new CommodityList(CategoryActivity.this);
				}
				mCommodityList.initchildLayout2(code, name, id, cf, ci);
				break;
				default:break;
			}}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set at once so that messages still queued after destroy reach no views or data.
		isGetPic=true;
		if (mCategoryAdapter != null) {
			mCategoryAdapter.cleardata();
			mCategoryAdapter = null;
		}
		// Clearing the static list here means any later use of it before the next onCreate finds
		// null.
		if (secondCategoryList != null) {
			secondCategoryList.clear();
			secondCategoryList = null;
		}
		// Each grid adapter is told to clear its data before the list holding them is emptied and
		// dropped.
		if (electricalAdapterList != null && electricalAdapterList.size() > 0) {
			for (int i = 0; i < electricalAdapterList.size(); i++) {
				electricalAdapterList.get(i).clearlist();
			}
			electricalAdapterList.clear();
			electricalAdapterList = null;
		}
		// The popup is closed before its data is cleared so that nothing on screen still shows the
		// removed data.
		if (mCommodityList != null) {
			mCommodityList.dismisspop();
			mCommodityList.clearData();
			mCommodityList = null;
		}
	}

}
