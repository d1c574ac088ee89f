/*
 * Shows the shopping cart on a TV screen and keeps it in step with the server. onResume starts
 * QueryCartTask when needReload is set and a cart can be found; its result is split by
 * classifyShops into a merged self-operated group, per-shop groups and a trailing group of invalid
 * goods, and buildShopViews draws one list per group. Adapter callbacks (onOperation,
 * onSelectionChange, onRefresh, onItemUpdate) adjust the local counters right away and send an
 * UpdateCartTask, whose reply recounts everything and redraws the lists. City change, merging a
 * guest cart after login and checkout each run as their own AsyncTask. The counters are shared by
 * classifyShops and every result handler, so they are zeroed before each recount.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.AccountResult;
import com.mivaro.tv.ebuy.cart_model.AlterCartCityBean;
import com.mivaro.tv.ebuy.cart_model.AlterCartCityResult;
import com.mivaro.tv.ebuy.cart_model.Cart1UpadteCartPO;
import com.mivaro.tv.ebuy.cart_model.Cart1_CmmdtyInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_CmmdtyShopDTO;
import com.mivaro.tv.ebuy.cart_model.Cart1_DiscountDetailInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_DiscountInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_Header;
import com.mivaro.tv.ebuy.cart_model.Cart1_MainCmmdtyDetailInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_OperationInfo;
import com.mivaro.tv.ebuy.cart_model.CmmdtyHeadInfo;
import com.mivaro.tv.ebuy.cart_model.CombineCartBean;
import com.mivaro.tv.ebuy.cart_model.CombineResult;
import com.mivaro.tv.ebuy.cart_model.GoAccountBean;
import com.mivaro.tv.ebuy.cart_model.MainCmmdtyHeadInfo;
import com.mivaro.tv.ebuy.cart_model.QueryCartBean;
import com.mivaro.tv.ebuy.cart_model.QueryCartResult;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.CartShopAdapter;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.DeliverAddressActivity;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.ShopcartListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the adapters' cart actions through CartShopAdapter.CartActionListener and the bottom
 * buttons' clicks through onClick. Each action is handled by an inner AsyncTask, and onDestroy
 * cancels the most recent instance of each task kind.
 */
public class EbuyCartActivity extends BaseActivity implements View.OnClickListener, CartShopAdapter.CartActionListener {

	private static final String TAG = EbuyCartActivity.class.getSimpleName();	
	private Context context;
	private RelativeLayout rootLayout;
	private LinearLayout titleLayout;// 标题行
	private RelativeLayout emptyLayout;// 没有商品时布局
	private TextView errorText;// 没有商品/联网失败文字
	private Button errorButton;// 没有商品/联网失败时的按钮
	private RelativeLayout hasGoodsLayout;
	private RelativeLayout accountLayout;// 底部结算布局
	private Button goAccountButton;// 去结算
	private TextView selectedNumText;// 已选商品数量
	private Button selectAllButton;// 整个购物车全选按钮
	private Button cityButton;// 城市
	private TextView goodsPriceText;// 商品金额
	private TextView discountText;// 优惠金额
	private TextView carriageText;// 运费金额
	private TextView realMoneyText;// 实付金额
	private LinearLayout listContainer;// 整个列表根布局
	private ScrollView scrollView;
	private Drawable errorDrawable;
	private LoadingView loadingDialog;// 弹出框式的请求loading
	/**
	 * Each task field holds only the instance created last. onDestroy cancels what these fields
	 * point to.
	 */
	private QueryCartTask queryTask;// 查询购物车任务
	private CombineCartTask combineTask;// 购物车合并任务
	private GoAccountTask goAccountTask;// 去结算任务
	private UpdateCartTask updateTask;// 修改商品数量/删除任务
	private AlterCityTask alterCityTask;// 修改城市任务
	/**
	 * Filled from the address page result, or built from the general city preferences on the first
	 * city click. It is then passed back to that page as the "city" extra.
	 */
	private City selectedCity;// 选择的城市
	/**
	 * Starts true so the first onResume queries the cart. A successful build sets it to false, so
	 * returning from another page does not query again. A checkout click sets it back to true.
	 */
	private boolean needReload = true;
	/**
	 * Number of groups in validShops, including the invalid group when there is one. It sizes the
	 * three view arrays in buildShopViews.
	 */
	private int shopCount = 0;// 店铺数量
	private ShopcartListView[] listViews;// 店铺商品列表
	private CartShopAdapter[] adapters;// 店铺商品列表适配器
	private LinearLayout[] itemLayouts;// 店铺商品列表外层包含布局
	/**
	 * Third-party shops as returned by the server. classifyShops replaces each kept shop's goods
	 * list with its valid goods only.
	 */
	private List<Cart1_CmmdtyShopDTO> shopList;
	/**
	 * Shop whose goods are copied into one merged, time-sorted group placed first in validShops.
	 * Only its goods can set hasSwlGoods.
	 */
	private Cart1_CmmdtyShopDTO zShopDto;
	private boolean hasSwlGoods = false;// 是否有闪电购商品
	private int swlCount = 0;// 闪电购商品数量
	/**
	 * Counts ticked goods found by classifyShops, including ticked invalid ones. onSelectionChange
	 * and the select-all click also change it between server replies.
	 */
	private int selectedCount;// 已选商品数量
	/**
	 * Sum of the quantities of ticked goods. It drives the "selected items" text and is updated
	 * locally before each update request, then recounted from the server reply.
	 */
	private int selectedQty = 0;// 已选商品总共数量（一个商品加入多个数量时用到）
	/**
	 * classifyShops counts every good with detail info here, and the handlers then subtract
	 * invalidCount, so afterwards it holds valid goods only. For example, 5 counted with 2 invalid
	 * leaves 3.
	 */
	private int totalCount;// 有效商品数量
	private int invalidCount;// 无效商品数量
	/**
	 * Maps each line item number to its promotion detail and is handed to every adapter. It is
	 * rebuilt from each query or update reply and is null when the reply lists no promotions.
	 */
	private Map<String, Cart1_DiscountDetailInfo> discountMap;
	/**
	 * Set to false by UpdateCartTask.onPreExecute and back to true when its reply arrives. isReady
	 * exposes it.
	 */
	private boolean ready=true;//为false时表示正在修改商品
	/**
	 * selectedShopCode, selectedDistCode and selectedPosition remember the focused item reported
	 * through onItemUpdate. They are passed to new adapters on a refresh build and cleared on a
	 * fresh build.
	 */
	private String selectedShopCode;//选中店铺的code
	private String selectedDistCode;//选中的cmmdty的code
	private int selectedPosition=-1;//选中的位置
	/**
	 * shopDtoList holds only the merged self-operated group. validShops is the list every adapter
	 * indexes by its position, with the invalid group last when there is one.
	 */
	private List<Cart1_CmmdtyShopDTO> shopDtoList, validShops;
	private List<Cart1_CmmdtyInfo> invalidGoods;
	/**
	 * One-shot flag set by onOperation. The next focus change on any of the three bottom buttons
	 * clears it and is otherwise ignored, so no highlight is drawn or removed for that event.
	 */
	private boolean suppressFocus = false;
	
	/**
	 * 对商品列表进行处理
	 * 
	 * @param shopList
	 */
	private void classifyShops(List<Cart1_CmmdtyShopDTO> shopList) {
		// Counters accumulate across calls; the handlers call this twice per reply, first for the
		// merged group and then for the shops, after resetCounters. A good counts only when its
		// main info and detail are present. Status "0" marks it invalid, and any other status with
		// swlFlag "1" adds to swlCount. TickStatus "1" adds to selectedCount and adds its quantity
		// to selectedQty whether the good is valid or not.
		if (shopList != null && shopList.size() > 0) {
			int shopLength = shopList.size();
			for (int i = 0; i < shopLength; i++) {
				Cart1_CmmdtyShopDTO currentShopDTO = shopList.get(i);

				// totalOfShop is the raw list size, null entries included, while totalinva counts
				// only invalid goods. A shop is kept unless every entry is invalid. A shop with a
				// null or empty list has 0 and 0 and is dropped.
				int totalOfShop = 0;
				int totalinva = 0;
				if (currentShopDTO.getCmmdtyInfoList() != null) {
					if (currentShopDTO.getCmmdtyInfoList().size() > 0) {
						totalOfShop = currentShopDTO.getCmmdtyInfoList()
								.size();
						totalinva = 0;
						for (int k = 0; k < totalOfShop; k++) {
							if (currentShopDTO.getCmmdtyInfoList().get(k) != null) {
								if (currentShopDTO.getCmmdtyInfoList().get(k).getMainCmmdtyInfo() != null
										&& currentShopDTO.getCmmdtyInfoList().get(k).getMainCmmdtyInfo().getMainCmmdtyDetailInfo() != null) {
									// 判断无效和闪电购商品数量
									if ("0".equals(currentShopDTO
											.getCmmdtyInfoList().get(k)
											.getMainCmmdtyInfo()
											.getMainCmmdtyDetailInfo()
											.getCmmdtyStatus())){
										// 无效商品
										totalinva++;
										// The same good object is kept, so the invalid group built
										// later holds the server's own entries.
										invalidGoods.add(currentShopDTO.getCmmdtyInfoList().get(k));
									} else if ("1".equals(currentShopDTO.getCmmdtyInfoList().get(k).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getSwlFlag())) {
										// 闪电购商品
										swlCount++;
									}
									
									// The tick check runs after the status check, so a ticked
									// invalid good still raises selectedCount and selectedQty.
									if ("1".equals(currentShopDTO.getCmmdtyInfoList().get(k).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getTickStatus())) {
										// 已选商品
										selectedCount++;
										 selectedQty += AppUtils2.parseIntSafe(currentShopDTO.getCmmdtyInfoList().get(k).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getCmmdtyQty());
										
									}
									
									 // 累加商品总数量
								    totalCount++;
								}
							}
						}
					}
				}
				// For example, a shop with 3 goods of which 1 is invalid has 3 != 1 and is kept
				// with 2 goods. A shop with 2 goods, both invalid, is skipped entirely.
				if (totalOfShop != totalinva) {
					// 当前店铺至少有一个有效商品
					Cart1_CmmdtyShopDTO currentShopDTO2 = shopList.get(i);
					List<Cart1_CmmdtyInfo> goodsInfoList = currentShopDTO2.getCmmdtyInfoList();
					List<Cart1_CmmdtyInfo> allValidCmmdtyInfoList = new ArrayList<Cart1_CmmdtyInfo>();
					for (int k = 0; k < goodsInfoList.size(); k++) {
						Cart1_CmmdtyInfo currentGoodsInfo = goodsInfoList.get(k);
						if (goodsInfoList.get(k) != null) {
							if (goodsInfoList.get(k).getMainCmmdtyInfo() != null
									&& goodsInfoList.get(k).getMainCmmdtyInfo().getMainCmmdtyDetailInfo() != null) {
								if (!"0".equals(goodsInfoList.get(k).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getCmmdtyStatus())) {
								   
									allValidCmmdtyInfoList.add(currentGoodsInfo);
								}
							}
						}
					}
					// Replaces the shop's own list in place. Invalid goods, null entries and
					// entries without detail leave this shop; invalid goods remain reachable only
					// through invalidGoods.
					currentShopDTO2.setCmmdtyInfoList(allValidCmmdtyInfoList);
					// validShops keeps call order: the merged group first, then the shops in
					// server order. The handlers append the invalid group after both calls.
					validShops.add(shopList.get(i));
				}
			}
		}
	}

	/**
	 * 构建购物车列表
	 * 
	 * @param isRefresh
	 *            是否是刷新时调用此方法
	 */
	private void buildShopViews(boolean isRefresh) {
		// A fresh build (after a query) clears the remembered focus. A refresh build (after an
		// update) keeps the values stored by onItemUpdate, so the adapters can restore focus to
		// the edited item.
		if (!isRefresh) {
			// 如果是非刷新调用此方法，则设置无焦点
			selectedShopCode = "";
			selectedDistCode = "";
			selectedPosition = -1;
		}
		hasGoodsLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.INVISIBLE);

		// Every build discards all group views and recreates the lists and adapters from
		// validShops. Nothing is reused between builds.
		if (listContainer != null && listContainer.getChildCount() > 0) {
			listContainer.removeAllViews();
		}

		if (itemLayouts != null && itemLayouts.length > 0) {
			itemLayouts = null;
		}

		if (listViews != null && listViews.length > 0) {
			listViews = null;
		}

		if (adapters != null && adapters.length > 0) {
			adapters = null;
		}

		// shopCount must equal validShops.size() before this call; both handlers set it just
		// before calling.
		listViews = new ShopcartListView[shopCount];
		adapters = new CartShopAdapter[shopCount];
		itemLayouts = new LinearLayout[shopCount];

		for (int i = 0; i < shopCount; i++) {
			itemLayouts[i] = new LinearLayout(context);
			listViews[i] = new ShopcartListView(context);
			listViews[i].setBackgroundResource(R.drawable.bg_submit_order_item);
			// When invalid goods exist, the handlers have appended the invalid group last, so
			// index shopCount - 1 is that group and gets its own background. For example, with two
			// shops plus invalid goods, shopCount is 3 and index 2 is styled as invalid.
			if (invalidGoods != null) {
				if (invalidGoods.size() > 0) {
					if (i == (shopCount - 1)) {
						listViews[i].setBackgroundResource(R.drawable.bg_wuxiao);
					}
				}
			}
			// Every adapter receives the whole validShops list with its own index and the last
			// index (shopCount - 1), together with the discount map, the flash-buy state and the
			// remembered focus.
			adapters[i] = new CartShopAdapter(context, validShops, i, discountMap, hasSwlGoods, swlCount, shopCount - 1, scrollView, selectedShopCode, selectedDistCode, selectedPosition);
			listViews[i].setAdapter(adapters[i]);
			adapters[i].notifyDataSetChanged();
			itemLayouts[i].addView(listViews[i]);
			layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 20, listViews[i]);
			// Inserting at index i keeps child order equal to adapter order. selectAllItems and
			// onRefresh rely on this when they index adapters by child position.
			listContainer.addView(itemLayouts[i], i);
		}
	}

	/**
	 * 调整焦点框
	 *
	 * @param v
	 */
	private void clearBackground(final View v) {
		// Draws a highlight frame in rootLayout around the focused view and removes it on focus
		// loss. Used for the three bottom buttons.
		v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Consumes the flag set by onOperation, so exactly one focus change after an
				// adapter action is skipped.
				if (suppressFocus) {
					suppressFocus = false;
					return;
				}
				if (hasFocus) {
					// The offsets enlarge the highlight beyond the view: -18/-20 move it left and
					// up, and +36/+45 widen and heighten it, all scaled to screen size. Posted: the
					// first focus comes as the window leaves touch mode, before the view is laid out.
					v.post(new Runnable() {
						@Override
						public void run() {
							// Focus may have moved on before the posted runnable runs; the check
							// prevents drawing a frame around a view that no longer has focus.
							if (v.hasFocus()) {
								AppUtils.showFocusView(v, rootLayout, new int[]{ScreenUtil.toWidthPx(-18),
										ScreenUtil.toHeightPx(-20), ScreenUtil.toWidthPx(36),
										ScreenUtil.toHeightPx(45)}, R.drawable.bg_item_light);
							}
						}
					});
				} else {
					AppUtils.removeFocusView(rootLayout);
				}
			}
		});
	}	

	/**
	 * 查询购物车，refresh标记是否需要重新请求数据
	 *
	 * @param refresh
	 */
	private void queryCart(boolean refresh) {
		// With refresh true the task shows a loading overlay and hides it in its result handler;
		// with false no overlay is shown.
		queryTask = new QueryCartTask(refresh);
		queryTask.execute();
	}

	/**
	 * 设置全选按钮选中状态
	 */
	private void setSelectAllState(boolean selected) {
		// The tag stores the current state as a Boolean, which the select-all click reads to
		// decide whether to tick or untick. Only the button changes; adapters are left as they
		// are.
		selectAllButton.setTag(selected);
		if (selected) {
			selectAllButton.setBackgroundResource(R.drawable.cart_selected);
		} else {
			selectAllButton
					.setBackgroundResource(R.drawable.bg_not_checked);
		}
	}

	
	/**
	 * 全选/取消
	 *
	 * @param selected
	 */
	private void selectAllItems(boolean selected) {
		// Unlike setSelectAllState, this also pushes the new state into every adapter that reports
		// valid goods and redraws them. Adapters with none are left untouched.
		if (selected) {
			selectAllButton.setBackgroundResource(R.drawable.cart_selected);
		} else {
			selectAllButton.setBackgroundResource(R.drawable.bg_not_checked);
		}
		
		selectAllButton.setTag(selected);
		// Loops over container children but indexes adapters, relying on buildShopViews having
		// added exactly one child per adapter in the same order.
		if (listContainer.getChildCount() > 0) {
			for (int i = 0; i < listContainer.getChildCount(); i++) {
				if (adapters[i].getValidCount() > 0) {
					adapters[i].setSelectAll(selected);
					adapters[i].notifyDataSetChanged();
				}
			}
		}
		
	}

	
	private void initContext() {
		// The activity itself is the context used for views, resources and broadcasts in the
		// tasks.
		this.context = this;
	}

	
	private void findViews() {
		// Must run after setContentView and before layoutViews and the listener setup, which all
		// use these fields; onCreate keeps that order.
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		titleLayout = (LinearLayout) findViewById(R.id.shopcart_title_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.not_has_goods_layout);
		errorText = (TextView) findViewById(R.id.error_des);
		errorButton = (Button) findViewById(R.id.error_option);
		hasGoodsLayout = (RelativeLayout) findViewById(R.id.has_goods_layout);
		accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
		goAccountButton = (Button) findViewById(R.id.go_accout);
		selectedNumText = (TextView) findViewById(R.id.selected_goods_num);
		selectAllButton = (Button) findViewById(R.id.selected_all);
		cityButton = (Button) findViewById(R.id.btn_city);
		goodsPriceText = (TextView) findViewById(R.id.goods_price);
		discountText = (TextView) findViewById(R.id.discount_money);
		carriageText = (TextView) findViewById(R.id.carriage);
		realMoneyText = (TextView) findViewById(R.id.real_money);
		listContainer = (LinearLayout) findViewById(R.id.list_data_layout);
		scrollView = (ScrollView) findViewById(R.id.goods_scrollview);
	}

	
	private void layoutViews() {
		// 首页背景图
		rootLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_all_category)));
		
		// 标题行
		layoutView(822, 45, titleLayout);
		layoutViewMargins(80, Integer.MIN_VALUE, 60, Integer.MIN_VALUE, titleLayout);

		setScaledTextSize(48, errorText);
		setScaledTextSize(55, errorButton);
		layoutView(550, 100, errorButton);
		
		View listData = findViewById(R.id.goods_scrollview);
		layoutViewMargins(80, Integer.MIN_VALUE, 180, Integer.MIN_VALUE, listData);

		// 底部结算布局
		layoutView(550, 820, accountLayout);
		layoutViewMargins(50, 60, 180, Integer.MIN_VALUE, accountLayout);
		layoutViewWithPadding(30, 0, 30, 30, accountLayout);

		// 去结算
		setScaledTextSize(48, goAccountButton);
		layoutView(490, 100, goAccountButton);
		goAccountButton.getPaint().setFakeBoldText(true);

		// 已选数量
		setScaledTextSize(30, selectedNumText);
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 30, Integer.MIN_VALUE, selectedNumText);
		selectedNumText.getPaint().setFakeBoldText(true);

		View layout = findViewById(R.id.sel_goods_layout);
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 100, Integer.MIN_VALUE, layout);

		TextView head = (TextView) findViewById(R.id.sel_goods_head);
		setScaledTextSize(30, head);
		layoutViewMargins(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.sel_goods_head));
		
		//全选
		int size = 65;
		ViewLayoutUtil.setSizeDp(size, size, selectAllButton);		
		
		layout = findViewById(R.id.send_to_layout);
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 180, Integer.MIN_VALUE, layout);

		head = (TextView) findViewById(R.id.send_to_head);
		setScaledTextSize(30, head);
		layoutViewMargins(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.send_to_head));

		// 城市
		String cityName = PreferenceStore.getInstance().getCartCityName();
		cityButton.setText(cityName);
		layoutView(160, 60, cityButton);
		setScaledTextSize(30, cityButton);
		
		//分隔线
		ViewLayoutUtil.setSizeDp(490, 2, findViewById(R.id.parting_line));
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 270, Integer.MIN_VALUE, findViewById(R.id.parting_line));
		
		// 商品金额
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 300, Integer.MIN_VALUE, findViewById(R.id.goods_price_head));
		head = (TextView) findViewById(R.id.goods_price_head);
		setScaledTextSize(30, head);
		layoutViewMargins(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.goods_price_head));
		TextView money = (TextView) findViewById(R.id.goods_price);
		setScaledTextSize(30, money);

		// 优惠金额
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 360, Integer.MIN_VALUE, findViewById(R.id.discount_money_head));
		head = (TextView) findViewById(R.id.discount_money_head);
		setScaledTextSize(30, head);
		layoutViewMargins(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.discount_money_head));
		money = (TextView) findViewById(R.id.discount_money);
		setScaledTextSize(30, money);

		// 运费
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 410, Integer.MIN_VALUE, findViewById(R.id.carriage_head));
		head = (TextView) findViewById(R.id.carriage_head);
		setScaledTextSize(30, head);
		layoutViewMargins(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.carriage_head));
		money = (TextView) findViewById(R.id.carriage);
		setScaledTextSize(30, money);

		// 实付金额
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 460, Integer.MIN_VALUE, findViewById(R.id.real_money_head));
		head = (TextView) findViewById(R.id.real_money_head);
		setScaledTextSize(30, head);
		layoutViewMargins(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.real_money_head));
		setScaledTextSize(30, realMoneyText);
		realMoneyText.getPaint().setFakeBoldText(true);

		// 整个列表
		layoutView(1180, Integer.MIN_VALUE, listContainer);
	}

	
	private void bindListeners() {
		// All four buttons route to onClick, which tells them apart by view id.
		selectAllButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		goAccountButton.setOnClickListener(this);
		errorButton.setOnClickListener(this);
		
		cityButton.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// On a D-pad down press the city button calls setupView on the checkout button.
				// Returning false lets the key event continue to normal handling.
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
						EbuyCartActivity.this.setupView(goAccountButton);
					}
				}
				return false;
			}
		});
	}

	
	private void bindFocusListeners() {
		// Only these three bottom buttons get the focus frame; goods items are not covered here.
		clearBackground(goAccountButton);
		clearBackground(selectAllButton);
		clearBackground(cityButton);
	}

	
	/**
	 * Used both for an empty cart and for a failed query. The network state decides the text, the
	 * icon and what the button does.
	 */
	private void showEmptyView() {
		hasGoodsLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		if (AppUtils2.isNetworkConnected(context)) {
			// 网络已连接，用户没有商品	
			errorText.setText(context.getResources().getString(R.string.cart_no_goods));
			errorButton.setText(context.getResources().getString(R.string.back_home));
			// The Boolean tag tells onClick what the button does: true returns home, false retries
			// the query.
			errorButton.setTag(true);
			errorDrawable = context.getResources().getDrawable(R.drawable.suning_logo_cart);
		} else {
			// 网络连接失败
			errorText.setText(context.getResources().getString(R.string.cart_net_exception));
			errorButton.setText(context.getResources().getString(R.string.retry));
			errorButton.setTag(false);
			errorDrawable = context.getResources().getDrawable(R.drawable.suning_logo_error);
		}
		// Bounds must be set because setCompoundDrawables draws a drawable at its own bounds. Here
		// that is a scaled 140 by 140 icon.
		errorDrawable.setBounds(0, 0,
				ScreenUtil.toWidthPx(140),
				ScreenUtil.toHeightPx(140));
		errorText.setCompoundDrawables(errorDrawable, null, null, null);
		setupView(errorButton);
	}

	
	/**
	 * 所有计数归零
	 */
	private void resetCounters() {
		// swlCount is not zeroed here. QueryCartTask's constructor and UpdateCartTask's reply
		// handler reset it separately.
		selectedCount = 0;
		totalCount = 0;
		invalidCount = 0;
		selectedQty = 0;
	}

	
	@Override
	public void onRefresh() {
		// Clears the whole invalid group. Its view is the last child and its adapter is the last
		// adapter, as set up by the handlers and buildShopViews.
		int len = listContainer.getChildCount();
		listContainer.removeViewAt(len - 1);// 移除全部无效商品列表
		// A single child means only the invalid group was left, so removing it empties the cart on
		// screen before the server answers.
		if (len == 1) {
			// 整个购物车仅剩无效商品，移除最后一个也就意味着购物车里没有商品了
			showEmptyView();
		}

		// 将无效商品列表里面的商品都删除
		List<Cart1_OperationInfo> allOperationInfos = new ArrayList<Cart1_OperationInfo>();
		if (adapters[adapters.length - 1].shop != null) {
			if (adapters[adapters.length - 1].shop.getCmmdtyInfoList() != null) {
				if (adapters[adapters.length - 1].getInvalidCount() > 0) {
					int count = adapters[adapters.length - 1].shop.getCmmdtyInfoList().size();
					for (int i = 0; i < count; i++) {
						Cart1_MainCmmdtyDetailInfo detail = adapters[adapters.length - 1].shop.getCmmdtyInfoList().get(i).getMainCmmdtyInfo().getMainCmmdtyDetailInfo();
						Cart1_OperationInfo operationInfo = new Cart1_OperationInfo();
						operationInfo.setDeleteFlag("Y");
						operationInfo.setItemNo(detail.getItemNo());
						operationInfo.setRequestQty(String.valueOf(detail.getGoodsNum()));
						operationInfo.setTickStatus("0");
						if ("N".equals(detail.getDeleteFlag())) {
							allOperationInfos.add(operationInfo);
						}
					}
				}
			}
		}
		// Sends a request only when at least one good still needs deleting.
		if (allOperationInfos.size() > 0) {
			updateTask = new UpdateCartTask(allOperationInfos);
			updateTask.execute();
		}
	}

	
	@Override
	public void onOperation(View clickedView, List<Cart1_OperationInfo> operationInfoList, boolean selectOrUnselect, int position, boolean isActivity, int limit) {
		// Only the first operation is used to adjust counters locally; the whole list goes to the
		// server.
		Cart1_OperationInfo operationInfo = operationInfoList.get(0);
		// The action moves focus, and this flag makes the bottom buttons' focus listener skip the
		// next event. It is set even for unhandled view ids.
		suppressFocus = true;
		switch (clickedView.getId()) {
		// Plus adds one to the selected quantity at once when the good is ticked. For example, 4
		// becomes 5 before the server replies, and the reply then recounts from scratch.
		case R.id.plus_goods:// +
			if (!selectOrUnselect) {
				//没选中的数量不算进去
				if ("1".equals(operationInfo.getTickStatus())) {
					selectedQty++;
					selectedNumText.setText(String.format(getResources().getString(R.string.all_num_product), selectedQty));
				}
			}
			updateTask = new UpdateCartTask(operationInfoList);
			break;
		case R.id.minus_goods:// -
			if (!selectOrUnselect) {
				//没选中的数量不算进去
				if ("1".equals(operationInfo.getTickStatus())) {
					selectedQty--;
					selectedNumText.setText(String.format(getResources().getString(R.string.all_num_product), selectedQty));
				}
			}
			updateTask = new UpdateCartTask(operationInfoList);
			break;
		case R.id.confirm_delete:// 删除商品时
			if (!selectOrUnselect) {// 只有选中的商品才会更新
				//没选中的数量不算进去
				if ("1".equals(operationInfo.getTickStatus())) {
					// Deleting a ticked good removes its whole quantity. For example, selectedQty
					// 5 with requestQty "3" becomes 2.
					selectedQty -= AppUtils2.parseIntSafe(operationInfo.getRequestQty());
					selectedNumText.setText(String.format(getResources().getString(R.string.all_num_product), selectedQty));
				}
			}

			// When the flag is true the deleted good is counted as invalid, so only invalidCount
			// drops.
			if (selectOrUnselect) {// 删除的是无效商品，当前没有已选商品，所以不设置
				invalidCount--;
			}

			// totalCount is lowered in onSelectionChange when a deletion is reported. Once both
			// counts reach 0 the empty view appears without waiting for the server.
			if (totalCount == 0 && invalidCount == 0) {
				// 购物车已经没有商品了，显示缺省页
				showEmptyView();
			}

			updateTask = new UpdateCartTask(operationInfoList);
			break;
		// The operation's tickStatus is the new state: "1" adds the good's quantity and anything
		// else subtracts it.
		case R.id.is_selected:// 选中/取消选中时
			if (!selectOrUnselect) {// 只有选中的商品才会更新
				if ("1".equals(operationInfo.getTickStatus())) {
					selectedQty += AppUtils2.parseIntSafe(operationInfo.getRequestQty());
				} else {
					selectedQty -= AppUtils2.parseIntSafe(operationInfo.getRequestQty());
				}
				selectedNumText.setText(String.format(getResources().getString(R.string.all_num_product), selectedQty));
			}
			updateTask = new UpdateCartTask(operationInfoList);
			break;
		// Returns before execute, so no request is sent for an unknown view.
		default:
			return;
		}
		// Each handled action sends exactly one UpdateCartTask, whose reply redraws all lists.
		updateTask.execute();
	}

	/**
	 * 发送购物车数量改变广播
	 * 
	 * @param totalQty
	 */
	void broadcastCartSize(String totalQty) {
		// Other screens listening for this action receive the cart's total quantity as an int
		// "size" extra. QueryCartTask and CombineCartTask send the same broadcast inline.
		Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
		intent.putExtra("size", AppUtils2.parseIntOrZero(totalQty));
		context.sendBroadcast(intent);
	}



	
	@Override
	public void onItemUpdate(String shopCode, String distCode, int position) {
		// Stored only; it takes effect at the next buildShopViews(true) after an update reply.
		this.selectedShopCode = shopCode;
		this.selectedDistCode = distCode;
		this.selectedPosition = position;
	}

	
	@Override
	public void onSelectionChange(boolean selectOrUnselect, boolean del) {
		// A deletion lowers totalCount, and also selectedCount when the deleted good was ticked.
		// Otherwise selectedCount moves by one. For example, total 3 and selected 2: ticking one
		// more gives 3 == 3 and select-all turns on. Here 0 == 0 also turns it on, unlike the
		// reply handlers.
		if (del) {
			totalCount--;
			if (selectOrUnselect) {
				//选中的商品被删除，则更新已选数量
				selectedCount--;
			}
		} else {
			selectedCount = selectOrUnselect ? (selectedCount+1) : (selectedCount-1);
		}
		
		if(selectedCount==totalCount){
			//全部是选中的才设置全选
			setSelectAllState(true);
		}else{
			setSelectAllState(false);
		}
	}
	
	public boolean isReady(){
		return ready;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 10 is the address page opened by the city button, which returns "city" and
		// "district" extras. Both the general and the cart-specific address preferences are
		// written; AlterCityTask then reads the cart-specific ones.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			selectedCity = (City) data.getSerializableExtra("city");
			cityButton.setText(selectedCity.getCityName());
			PreferenceStore.getInstance().setCityCode(selectedCity.getCityCode());
			PreferenceStore.getInstance().setCityName(selectedCity.getCityName());
			PreferenceStore.getInstance().setProvinceCode(selectedCity.getProvinceCode());
			PreferenceStore.getInstance().setProvinceName(selectedCity.getProvinceName());
			
			District district = ((District) data.getSerializableExtra("district"));
			PreferenceStore.getInstance().setDistrictCode(district.getDistCode());			
			
			PreferenceStore.getInstance().setCartCityCode(selectedCity.getCityCode());
			PreferenceStore.getInstance().setCartCityName(selectedCity.getCityName());
			PreferenceStore.getInstance().setCartProvinceCode(selectedCity.getProvinceCode());
			PreferenceStore.getInstance().setCartProvinceName(selectedCity.getProvinceName());						
			PreferenceStore.getInstance().setCartDistrictCode(district.getDistCode());

			// 选择新地址后，修改购物车的城市
			alterCityTask = new AlterCityTask();
			alterCityTask.execute();
		} else if (requestCode == 100 && app.isLoggedIn()) {
			//在未登录的时候执行去结算
			combineTask = new CombineCartTask(false);
			combineTask.execute();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_city:// 点击城市时，进入到城市选择页
			Intent intent = new Intent(EbuyCartActivity.this,DeliverAddressActivity.class);
			// On the first click the city is built from the general address preferences.
			// Afterwards the city chosen on the address page is reused.
			if(null==selectedCity){
				selectedCity = new City();
				selectedCity.setCityName(PreferenceStore.getInstance().getCityName());
				selectedCity.setCityCode(PreferenceStore.getInstance().getCityCode());
				selectedCity.setProvinceName(PreferenceStore.getInstance().getProvinceName());
				selectedCity.setProvinceCode(PreferenceStore.getInstance().getProvinceCode());
			}
			intent.putExtra("city", selectedCity);
			EbuyCartActivity.this.startActivityForResult(intent, 10);
			break;
		case R.id.error_option: // 没有商品时/联网失败时的按钮点击事件处理
			boolean back2home = (Boolean) view.getTag();
			if (back2home) {
				// 回到主页
				startActivity(new Intent(this, ActivityHome.class));
				finish();
			} else {
				// 重试
				emptyLayout.setVisibility(View.INVISIBLE);
				// A query needs either a login or a guest cart id; without both, nothing can be
				// fetched.
				if (app.isLoggedIn() || !TextUtils.isEmpty(PreferenceStore.getInstance().getTempCartId())) {
					queryCart(true);
				} else {
					// 无临时购物车ID，并且未登录，无法查询，直接显示空置
					showEmptyView();
				}
			}
			break;
		case R.id.selected_all: // 全选/取消全选
			// A true tag means everything is currently ticked, so this click unticks all.
			// validShops is rebuilt from the adapters that report valid goods, and selectedQty is
			// recounted from zero.
			selectedQty=0;
			boolean isAll = (Boolean) view.getTag();
			validShops = new ArrayList<Cart1_CmmdtyShopDTO>();
			for (int i = 0; i < adapters.length; i++) {
				if (adapters[i].shop != null) {
					if (adapters[i].shop.getCmmdtyInfoList() != null) {
						if (adapters[i].getValidCount() > 0) {
							validShops.add(adapters[i].shop);
						}
					}
				}
			}

			List<Cart1_OperationInfo> allOperationInfos = new ArrayList<Cart1_OperationInfo>();
			if (validShops != null && validShops.size() > 0) {
				for (int i = 0; i < validShops.size(); i++) {
					if (validShops.get(i) != null && validShops.get(i).getCmmdtyInfoList().size() > 0) {
						for (int j = 0; j < validShops.get(i).getCmmdtyInfoList().size(); j++) {
							if (validShops.get(i).getCmmdtyInfoList().get(j) != null) {
								if (validShops.get(i).getCmmdtyInfoList().get(j).getMainCmmdtyInfo() != null 
								 && validShops.get(i).getCmmdtyInfoList().get(j).getMainCmmdtyInfo().getMainCmmdtyDetailInfo() != null) {
									Cart1_MainCmmdtyDetailInfo detail = validShops.get(i).getCmmdtyInfoList().get(j).getMainCmmdtyInfo().getMainCmmdtyDetailInfo();
									Cart1_OperationInfo operationInfo = new Cart1_OperationInfo();
									operationInfo.setDeleteFlag("N");
									operationInfo.setItemNo(detail.getItemNo());
									operationInfo.setRequestQty(String.valueOf(detail.getGoodsNum()));
									// For example, with two valid goods of quantity 2 and 1 and
									// select-all off, both are sent ticked and selectedQty becomes
									// 3. Unticking sends "0" for each and leaves selectedQty at 0.
									if (isAll) {
										operationInfo.setTickStatus("0");
										selectedQty = 0;
									} else {
										operationInfo.setTickStatus("1");
										//更新已选数量的时候，无效商品不统计
										if (!"0".equals(detail.getCmmdtyStatus())) {
											selectedQty += AppUtils2.parseIntSafe(operationInfo.getRequestQty());
										}
									}
									// Invalid goods are always sent unticked, whichever way the
									// click goes.
									if ("0".equals(detail.getCmmdtyStatus()))
										operationInfo.setTickStatus("0");
									// Goods not marked deleteFlag "N" get an operation built but
									// are not sent.
									if ("N".equals(detail.getDeleteFlag()))
										allOperationInfos.add(operationInfo);
								}
							}
						}
					}
				}
			}
			selectedNumText.setText(String.format(getResources().getString(
					R.string.all_num_product), selectedQty));

			if (allOperationInfos.size() > 0) {
				updateTask = new UpdateCartTask(allOperationInfos);
				updateTask.execute();
			}

			// Counters and adapter states change at once; the update reply later recounts from
			// server data.
			if (isAll) {
				// 全部是未选中，取消全选
				selectedCount = 0;
				selectAllItems(false);
			} else {
				// 全部是选中，全部全选
				selectedCount = totalCount;
				selectAllItems(true);
			}
			break;
		case R.id.go_accout:
			// Repeated quick presses are ignored, so only one checkout starts.
			if(AppUtils2.isDoubleClick()){
				return;
			}
			if (app.isLoggedIn()) {
				// Set so the cart is queried again on the next resume, for example if checkout
				// fails and the user stays here.
				needReload = true;
				goAccountTask = new GoAccountTask();
				goAccountTask.execute();
			} else {
				PreferenceStore.getInstance().setSkipFlag(true);
				// The login result returns through onActivityResult with request code 100.
				ActivityLauncher.startLoginForResult(this, 100);
			}
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only builds the views and listeners; cart data is loaded in onResume, so it is refreshed
		// each time the screen returns when needReload is set.
		setContentView(R.layout.activity_shopcart);
		initContext();
		findViews();
		layoutViews();
		bindListeners();
		bindFocusListeners();
	}

	
	@Override
	protected void onDestroy() {
		// Cancels only the latest task of each kind, since each field is overwritten when a new
		// task starts.
		super.onDestroy();
		if (queryTask != null) {
			queryTask.cancel(true);
		}
		if (combineTask != null) {
			combineTask.cancel(true);
		}
		if (goAccountTask != null) {
			goAccountTask.cancel(true);
		}
		if (updateTask != null) {
			updateTask.cancel(true);
		}
		if (alterCityTask != null) {
			alterCityTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The city label is refreshed from the cart-specific name on every resume, even when no
		// query follows.
		String cityName = PreferenceStore.getInstance().getCartCityName();
		cityButton.setText(cityName);
		// 当前没有登录，并且没有临时购物车ID，说明没有商品，显示空置
		if (needReload) {
			if (app.isLoggedIn() || !TextUtils.isEmpty(PreferenceStore.getInstance().getTempCartId())) {
				// Counters must be zeroed before a query because classifyShops only adds to them.
				resetCounters();
				queryCart(true);
			} else {
				// 无临时购物车ID，并且未登录，无法查询，直接显示空置
				showEmptyView();
			}
		}
	}

	/**
	 * 按加入购物车时间倒序排列
	 */
	private class CartTimeComparator implements Comparator<Cart1_CmmdtyInfo> {
		/**
		 * Sorts newest first: a good added later returns -1 and comes earlier. A null left entry,
		 * a missing detail, a parse failure or a null right entry (caught as an exception) all
		 * give 0, leaving the pair unordered.
		 */
		public int compareAddTime(Cart1_CmmdtyInfo left, Cart1_CmmdtyInfo right) {
			if (left != null && left.getMainCmmdtyInfo() != null && left.getMainCmmdtyInfo().getMainCmmdtyDetailInfo() != null) {
				// A new formatter is made per comparison, so no formatter is shared between calls.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date leftDate, rightDate;
				try {
					leftDate = sdf.parse(left.getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getAddTime());
					rightDate = sdf.parse(right.getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getAddTime());
					if (leftDate.getTime() > rightDate.getTime()) {
						return -1;
					} else if (leftDate.getTime() < rightDate.getTime()) {
						return 1;
					}
				} catch (Exception e) {
					LogUtil.infoWithTag(TAG, e.toString());
				}
			}
			return 0;
		}

		@Override
		public int compare(Cart1_CmmdtyInfo lhs, Cart1_CmmdtyInfo rhs) {
			return compareAddTime(lhs, rhs);
		}
	}

	/**
	 * 查询购物车任务
	 */
	private class QueryCartTask extends AsyncTask<Void, Void, QueryCartResult> {
		// 查询购物车请求bean
		private QueryCartBean request;
		private boolean refresh;// 是否需要重新请求数据

		/**
		 * Runs on the thread that creates the task, so the flash-buy state is cleared before the
		 * request starts. A logged-in user sends an empty guest cart id.
		 */
		public QueryCartTask(boolean refresh) {
			this.request = new QueryCartBean();
			this.refresh = refresh;
			hasSwlGoods = false;
			swlCount = 0;
			request.setTempCartId(PreferenceStore.getInstance().getTempCartId());
			if (app.isLoggedIn())
				request.setTempCartId(""); //已登录则为空
			request.setOpType("1");
			request.setHead(AppUtils2.buildHead());
		}

		/**
		 * 请求查询购物车数据
		 * 
		 * @param params
		 * @return
		 */
		protected QueryCartResult requestQuery(Void... params) {
			// Any failure becomes null, which the result handler shows as the empty view with a
			// toast.
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().queryCart(request);
			} catch (Exception e) {
				LogUtil.debugWithTag(TAG, e.toString());
				return null;
			}
		}

		/**
		 * 处理查询购物车请求返回的数据
		 * 
		 * @param result
		 */
		protected void handleQueryResult(QueryCartResult result) {
			super.onPostExecute(result);
			// The overlay exists only when onPreExecute created it, so hiding is gated on the same
			// flag.
			if (refresh) {
				loadingDialog.hideLoading();
			}
			if (result != null) {
				if (result.getCartHeadInfo() != null) {
					// Cleared only when a header is present; the block below rebuilds the map when
					// the reply lists promotions.
					discountMap = null;
					Cart1_Header header = result.getCartHeadInfo();
					// 发送广播，更新购物车商品数量
					Intent broadcast = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
					broadcast.putExtra("size", AppUtils2.parseIntOrZero(result.getCartHeadInfo().getCartTotalQty()));
					context.sendBroadcast(broadcast);

					// The server's address overwrites both the general and the cart-specific
					// preferences, and the city button shows it.
					PreferenceStore.getInstance().setProvinceCode(header.getProvinceCode());
					PreferenceStore.getInstance().setProvinceName(header.getProvinceName());
					PreferenceStore.getInstance().setCityCode(header.getCityCode());
					PreferenceStore.getInstance().setCityName(header.getCityName());
					PreferenceStore.getInstance().setDistrictCode(header.getDistrictCode());					
					
					PreferenceStore.getInstance().setCartCityCode(header.getCityCode());
					PreferenceStore.getInstance().setCartCityName(header.getCityName());
					PreferenceStore.getInstance().setCartProvinceCode(header.getProvinceCode());
					PreferenceStore.getInstance().setCartProvinceName(header.getProvinceName());				
					PreferenceStore.getInstance().setCartDistrictCode(header.getDistrictCode());
					cityButton.setText(header.getCityName());

					goodsPriceText.setText(String.format(getResources().getString(R.string.chinese_sign) + getResources().getString(R.string.string_format), AppUtils2.formatMoney(header.getTotalAmount())));
					carriageText.setText(String.format(getResources().getString(R.string.chinese_sign) + getResources().getString(R.string.string_format), AppUtils2.formatMoney(header.getDeliveryFeeAmount())));
					realMoneyText.setText(String.format(getResources().getString(R.string.chinese_sign) + getResources().getString(R.string.string_format), AppUtils2.formatMoney(header.getPayAmount())));
					// 优惠金额，（总金额-优惠金额）
					float total = AppUtils2.parseFloatSafe(header.getTotalAmount());
					float real = AppUtils2.parseFloatSafe(header.getSalesAmount());
					float discount = total - real;
					if (discount < 0) {
						discountText.setText("-"	+ String.format(getResources().getString(R.string.chinese_sign) + getResources().getString(R.string.string_format), AppUtils2.formatMoney(String.valueOf(discount))));
					} else {
						discountText.setText(String.format(getResources().getString(R.string.chinese_sign) + getResources().getString(R.string.string_format), AppUtils2.formatMoney(String.valueOf(discount))));
					}

				}

				// Every line item of a promotion maps to that promotion's detail. If two
				// promotions list the same item number, the later one wins.
				if (result.getDiscountInfos() != null&& result.getDiscountInfos().size() > 0) {
					discountMap = new HashMap<String, Cart1_DiscountDetailInfo>();
					for (int i = 0; i < result.getDiscountInfos().size(); i++) {
						Cart1_DiscountInfo discount = result.getDiscountInfos().get(i);
						if (discount != null && discount.getCmmdtyLineInfos() != null	&& discount.getCmmdtyLineInfos().size() > 0) {
							for (int j = 0; j < discount.getCmmdtyLineInfos().size(); j++) {
								discountMap.put(discount.getCmmdtyLineInfos().get(j).getItemNo(), discount.getDiscountDetailInfo());
							}
						}
					}
				}

				
				shopList = result.getC_CmmdtyShopList();
				zShopDto = result.getZ_CmmdtyShop();
				
				invalidGoods = new ArrayList<Cart1_CmmdtyInfo>();
				validShops = new ArrayList<Cart1_CmmdtyShopDTO>();

				// Null entries are copied too; they are only skipped for the flash-buy check, and
				// classifyShops later drops them.
				List<Cart1_CmmdtyInfo> allCmmdtyInfoList = new ArrayList<Cart1_CmmdtyInfo>();
				if (zShopDto != null) {
					if (zShopDto.getCmmdtyInfoList() != null && zShopDto.getCmmdtyInfoList().size() > 0) {
						int len = zShopDto.getCmmdtyInfoList().size();
						for (int i = 0; i < len; i++) {
							allCmmdtyInfoList.add(zShopDto.getCmmdtyInfoList().get(i));
							if (!(zShopDto.getCmmdtyInfoList().get(i) != null)) {
								// 商品为空时无需判断是否是闪电购商品
								continue;
							}

							if (zShopDto.getCmmdtyInfoList().get(i).getMainCmmdtyInfo() != null 
									&& zShopDto.getCmmdtyInfoList().get(i).getMainCmmdtyInfo().getMainCmmdtyDetailInfo() != null) {
								if ("1".equals(zShopDto.getCmmdtyInfoList().get(i).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getSwlFlag())) {
									hasSwlGoods = true;
								}
							}

						}
					}
				}

				// Merged goods are shown newest first, using CartTimeComparator.
				Collections.sort(allCmmdtyInfoList, new CartTimeComparator());
				shopDtoList = new ArrayList<Cart1_CmmdtyShopDTO>();
				Cart1_CmmdtyShopDTO alldto = new Cart1_CmmdtyShopDTO();
				// The merged group uses the code "0000000000", which checkout later turns into a
				// blank shop code.
				alldto.setShopCode("0000000000");
				alldto.setCmmdtyInfoList(allCmmdtyInfoList);
				shopDtoList.add(alldto);
				// The merged group is classified first so it lands at index 0 of validShops,
				// before the third-party shops.
				classifyShops(shopDtoList);
				classifyShops(shopList);

				selectedNumText.setText(String.format(getResources().getString(R.string.all_num_product), selectedQty));

				// The invalid group, with code "0", is appended last. buildShopViews styles the
				// last index as invalid and onRefresh removes the last child for the same reason.
				Cart1_CmmdtyShopDTO invaliddto = new Cart1_CmmdtyShopDTO();
				invaliddto.setCmmdtyInfoList(invalidGoods);
				invaliddto.setShopCode("0");
				if (invalidGoods != null && invalidGoods.size() > 0) {
					invalidCount = invalidGoods.size();
					validShops.add(invaliddto);
				}

				totalCount = totalCount - invalidCount;

				// 判断是否设置全选
				if (selectedCount == totalCount && selectedCount != 0) {
					setSelectAllState(true);
				} else {
					setSelectAllState(false);
				}
				
				// A successful build clears needReload and does a fresh build, dropping any
				// remembered focus. No groups at all shows the empty view.
				if (validShops != null && validShops.size() > 0) {
					shopCount = validShops.size();
					needReload = false;
					buildShopViews(false);
				} else {
					showEmptyView();
				}
				
				if (!TextUtils.isEmpty(result.getDesc())) {
					ToastUtil.showShort(result.getDesc());
				}
			} else {
				// 查询数据失败，显示空置
				showEmptyView();
				// A null reply shows the empty view. The toast tells a network loss apart from a
				// server failure.
				if (AppUtils2.isNetworkConnected(context)) {
					ToastUtil.showLong("查询失败！");
				} else {
					ToastUtil.showLongRes(R.string.network_exception);
				}
			}
		}

		@Override
		protected QueryCartResult doInBackground(Void... params) {
			return requestQuery(params);
		}

		@Override
		protected void onPostExecute(QueryCartResult result) {
			handleQueryResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (refresh) {// 需要重新请求
				loadingDialog = new LoadingView(context, rootLayout);
				loadingDialog.setBackgroundColorRes(R.color.transparent);
				loadingDialog.showLoading();
			}
		}
	}

	/**
	 * 修改城市任务
	 */
	private class AlterCityTask extends AsyncTask<Void, Void, AlterCartCityResult> {
		private AlterCartCityBean request;

		/**
		 * Request fields are filled in onPreExecute, after onActivityResult has written the new
		 * cart address.
		 */
		public AlterCityTask() {
			this.request = new AlterCartCityBean();
		}

		/**
		 * 请求修改城市
		 * 
		 * @param params
		 * @return
		 */
		protected AlterCartCityResult requestAlterCity(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().alterCartCity(request);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * 处理修改城市请求返回的数据
		 * 
		 * @param result
		 */
		protected void handleAlterResult(AlterCartCityResult result) {
			super.onPostExecute(result);
			// Success requires code "0". It zeroes the counters and queries again without an
			// overlay; a failure leaves the cart as it was.
			if (result != null && "0".equals(result.getCode())) {
				ToastUtil.showShort("城市修改成功");
				// 修改城市成功后，重新查询购物车数据
				resetCounters();
				queryCart(false);
			} else {
				ToastUtil.showShort("城市修改失败");
			}
		}

		@Override
		protected AlterCartCityResult doInBackground(Void... params) {
			return requestAlterCity(params);
		}

		@Override
		protected void onPostExecute(AlterCartCityResult result) {
			handleAlterResult(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			request.setHead(AppUtils2.buildHead());		
			request.setProvinceCode(PreferenceStore.getInstance().getCartProvinceCode());
			request.setCityCode(PreferenceStore.getInstance().getCartCityCode());					
			request.setDistrictCode(PreferenceStore.getInstance().getCartDistrictCode());
			request.setTempCartId(PreferenceStore.getInstance().getTempCartId());
		}
	}

	/**
	 * 修改购物车商品任务
	 */
	private class UpdateCartTask extends AsyncTask<Void, Void, QueryCartResult> {
		/**
		 * Each update has its own overlay, separate from the activity's query overlay.
		 */
		private LoadingView loadingDialog;
		private Cart1UpadteCartPO request;
		private List<Cart1_OperationInfo> operations = new ArrayList<Cart1_OperationInfo>();

		public UpdateCartTask(List<Cart1_OperationInfo> operations) {
			this.request = new Cart1UpadteCartPO();
			this.operations = operations;
		}

		/**
		 * 请求更新购物车
		 * 
		 * @param params
		 * @return
		 */
		protected QueryCartResult requestUpdate(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().updateCart(request);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * 处理修改购物车请求返回的数据
		 * 
		 * @param result
		 */
		protected void handleUpdateResult(QueryCartResult result) {
			// The overlay is hidden and ready is restored on every reply, including a null one.
			super.onPostExecute(result);
			loadingDialog.hideLoading();
			ready=true;
			String message;
			if (result != null) {
				// 计数归零，按返回的数据重新统计
				resetCounters();
				String count;
				if (result.getCartHeadInfo() != null) {
					Cart1_Header header = result.getCartHeadInfo();
					goodsPriceText.setText(String.format(getResources().getString(R.string.chinese_sign) + getResources().getString(R.string.string_format), AppUtils2.formatMoney(header.getTotalAmount())));
					carriageText.setText(String.format(getResources().getString(R.string.chinese_sign) + getResources().getString(R.string.string_format), AppUtils2.formatMoney(header.getDeliveryFeeAmount())));
					realMoneyText.setText(String.format(getResources().getString(R.string.chinese_sign) + getResources().getString(R.string.string_format), AppUtils2.formatMoney(header.getPayAmount())));
					//优惠金额
					float total = AppUtils2.parseFloatSafe(header.getTotalAmount());
					float real = AppUtils2.parseFloatSafe(header.getSalesAmount());
					count = header.getCartTotalQty();
					float discount = total- real;
					if(discount<0d){
						discountText.setText("-"+String.format(getResources().getString(R.string.chinese_sign)+getResources().getString(R.string.string_format), AppUtils2.formatMoney(String.valueOf(discount))));						
					}else{
						discountText.setText(String.format(getResources().getString(R.string.chinese_sign)+getResources().getString(R.string.string_format), AppUtils2.formatMoney(String.valueOf(discount))));	
					}

					discountMap = null;
					if (result.getDiscountInfos() != null&& result.getDiscountInfos().size() > 0) {
						discountMap = new HashMap<String, Cart1_DiscountDetailInfo>();
						for (int i = 0; i < result.getDiscountInfos().size(); i++) {
							Cart1_DiscountInfo discountInfo = result.getDiscountInfos().get(i);
							if (discountInfo != null && discountInfo.getCmmdtyLineInfos() != null && discountInfo.getCmmdtyLineInfos().size() > 0) {
								for (int j = 0; j < discountInfo.getCmmdtyLineInfos().size(); j++) {
									discountMap.put(discountInfo.getCmmdtyLineInfos().get(j).getItemNo(), discountInfo.getDiscountDetailInfo());
								}
							}
						}
					}

					shopList = result.getC_CmmdtyShopList();
					zShopDto = result.getZ_CmmdtyShop();

					invalidGoods = new ArrayList<Cart1_CmmdtyInfo>();
					List<Cart1_CmmdtyShopDTO> oldValidShops = validShops;
					validShops = new ArrayList<Cart1_CmmdtyShopDTO>();

					List<Cart1_CmmdtyInfo> allCmmdtyInfoList = new ArrayList<Cart1_CmmdtyInfo>();
					if (zShopDto != null) {
						if (zShopDto.getCmmdtyInfoList() != null && zShopDto.getCmmdtyInfoList().size() > 0) {
							int len = zShopDto.getCmmdtyInfoList().size();
							for (int i = 0; i < len; i++) {
								allCmmdtyInfoList.add(zShopDto.getCmmdtyInfoList().get(i));
								if (!(zShopDto.getCmmdtyInfoList().get(i) != null)) {
									continue;
								}

								if (zShopDto.getCmmdtyInfoList().get(i).getMainCmmdtyInfo() != null && zShopDto.getCmmdtyInfoList().get(i).getMainCmmdtyInfo()
										.getMainCmmdtyDetailInfo() != null) {
									if ("1".equals(zShopDto.getCmmdtyInfoList().get(i).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getSwlFlag())) {
										hasSwlGoods = true;
									}
								}

							}
						}
					}

					Collections.sort(allCmmdtyInfoList, new CartTimeComparator());
					shopDtoList = new ArrayList<Cart1_CmmdtyShopDTO>();
					Cart1_CmmdtyShopDTO alldto = new Cart1_CmmdtyShopDTO();
					alldto.setShopCode("0000000000");
					alldto.setCmmdtyInfoList(allCmmdtyInfoList);
					shopDtoList.add(alldto);
					// swlCount is cleared here because resetCounters does not touch it;
					// hasSwlGoods was cleared in onPreExecute.
					swlCount = 0;
					classifyShops(shopDtoList);
					classifyShops(shopList);

					selectedNumText.setText(String.format(getResources().getString(R.string.all_num_product), selectedQty));

					Cart1_CmmdtyShopDTO invaliddto = new Cart1_CmmdtyShopDTO();
					invaliddto.setCmmdtyInfoList(invalidGoods);
					invaliddto.setShopCode("0");
					if (invalidGoods != null && invalidGoods.size() > 0) {
						invalidCount = invalidGoods.size();
						validShops.add(invaliddto);
					}

					totalCount = totalCount - invalidCount;

					// 判断是否设置全选
					if (selectedCount == totalCount && selectedCount != 0) {
						setSelectAllState(true);
					} else {
						setSelectAllState(false);
					}

					if (validShops != null && validShops.size() > 0) {
						shopCount = validShops.size();
						needReload = false;
						// A refresh build keeps the focus remembered through onItemUpdate, so the
						// edited item regains focus.
						buildShopViews(true);
					} else {
						showEmptyView();
					}
				} else {
					// Without a header the lists are not redrawn, and a total of "0" is broadcast.
					count = "0";
				}
				broadcastCartSize(count);
				
				// A reply with no description ends without a toast.
				if (TextUtils.isEmpty(result.getDesc())) {
					return;
				}
				message = result.getDesc();
			} else {
				// A null reply only shows a failure toast; the lists keep their previous state.
				message = "修改失败!";
			}
			ToastUtil.showShort(message);
		}

		@Override
		protected QueryCartResult doInBackground(Void... params) {
			return requestUpdate(params);
		}

		@Override
		protected void onPostExecute(QueryCartResult result) {
			handleUpdateResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Marks the cart busy and shows the overlay before the request leaves. The operations
			// and guest cart id are attached here rather than in the constructor.
			ready=false;
			hasSwlGoods = false;
			loadingDialog = new LoadingView(context, rootLayout);
			loadingDialog.setBackgroundColorRes(R.color.transparent);
			loadingDialog.showLoading();
			request.setHead(AppUtils2.buildHead());
			request.setTempCartId(PreferenceStore.getInstance().getTempCartId());
			request.setOperationInfos(operations);
		}
	}

	/**
	 * 合并购物车任务
	 */
	private class CombineCartTask extends AsyncTask<Void, Void, CombineResult> {
		private CombineCartBean request;
		/**
		 * With false, a successful merge goes straight to checkout instead of querying the cart
		 * again.
		 */
		private boolean refreshCart = true;

		public CombineCartTask(boolean refreshCart) {
			request = new CombineCartBean();
			this.refreshCart = refreshCart;
		}

		/**
		 * 请求合并购物车
		 * 
		 * @param params
		 * @return
		 */
		protected CombineResult requestCombine(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().combineCart(request);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * 处理合并购物车请求返回的数据
		 * 
		 * @param result
		 */
		protected void handleCombineResult(CombineResult result) {
			super.onPostExecute(result);
			// Success requires code "0". The guest cart id is cleared because its goods now belong
			// to the account, and the merged total is broadcast.
			if (result != null && "0".equals(result.getCode())) {
				PreferenceStore.getInstance().setTempCartId("");
				ToastUtil.showShort("合并成功！");
				// 合并成功后，重新查询购物车数据，或：主动更新购物车商品数量
				Intent broadcast = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
				broadcast.putExtra("size", AppUtils2.parseIntOrZero(result.getCartTotalQty()));
				context.sendBroadcast(broadcast);
				resetCounters();

				if (refreshCart) {
					queryCart(false);
				} else {
					// This is the path taken after logging in from the checkout button.
					goAccountTask = new GoAccountTask();
					goAccountTask.execute();
				}
			} else {
				ToastUtil.showShort("合并失败！");
			}
		}

		@Override
		protected CombineResult doInBackground(Void... params) {
			return requestCombine(params);
		}

		@Override
		protected void onPostExecute(CombineResult result) {
			handleCombineResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			request.setHead(AppUtils2.buildHead());
			request.setTempCartId(PreferenceStore.getInstance().getTempCartId());
			request.setSettlementFlag("1");// 1：去结算；
		}
	}

	/**
	 * 去结算任务
	 */
	private class GoAccountTask extends AsyncTask<Void, Void, AccountResult> {
		private GoAccountBean request;

		/**
		 * Request fields are filled in onPreExecute from the general address preferences, not the
		 * cart-specific ones.
		 */
		public GoAccountTask() {
			this.request = new GoAccountBean();
		}

		/**
		 * 请求去结算
		 * 
		 * @param params
		 * @return
		 */
		protected AccountResult requestGoAccount(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().goAccount(request);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * 处理去结算请求返回的数据
		 * 
		 * @param result
		 */
		protected void handleGoAccountResult(final AccountResult result) {
			super.onPostExecute(result);
			// Success requires code "0". Every item with main head info becomes one order detail
			// and one shop-history entry.
			if (result != null && "0".equals(result.getCode())) {
				// 去结算成功
				selectedQty = 0;
				ArrayList<DetailReq> detailList = new ArrayList<DetailReq>();
				ArrayList<String> strings = new ArrayList<String>();
				if (result.getCmmdtyInfoItems() != null && result.getCmmdtyInfoItems().size() > 0) {
					for (int i = 0; i < result.getCmmdtyInfoItems().size(); i++) {
						if (result.getCmmdtyInfoItems().get(i) != null) {
							if (result.getCmmdtyInfoItems().get(i).getMainCmmdtyHeadInfo() != null) {
								MainCmmdtyHeadInfo cmmdtyHeadInfo = result.getCmmdtyInfoItems().get(i).getMainCmmdtyHeadInfo();
								DetailReq q = new DetailReq();
								q.setGoodsnumber(cmmdtyHeadInfo.getCmmdtyCode());
								q.setGoodsname(cmmdtyHeadInfo.getCmmdtyName());
								q.setGoodsprice(String.valueOf(cmmdtyHeadInfo.getSalesPrice()));
								q.setGoodsnum(String.valueOf(cmmdtyHeadInfo.getCmmdtyQty()));
								q.setSupplierCode(AppUtils2
										.blankIfZeroCode(cmmdtyHeadInfo
												.getShopCode()));
								if(result.getCmmdtyInfoItems().get(i).getCmmdtyHeadInfo()!=null){
									CmmdtyHeadInfo activityCmmdtyHeadInfo  = result.getCmmdtyInfoItems().get(i).getCmmdtyHeadInfo();
									// The special mark is "7" only for activity type "02" with
									// sub-type "1"; any other activity head info gives an empty
									// mark.
									q.setSpecial("02".equals(activityCmmdtyHeadInfo.getActivityType()) && "1".equals(activityCmmdtyHeadInfo.getSubActivityType())?"7":"");
								}
								detailList.add(q);
							}
						}
						// Items without main head info are skipped for the shop history.
						if (result.getCmmdtyInfoItems().get(i) == null || result.getCmmdtyInfoItems().get(i).getMainCmmdtyHeadInfo() == null) {
							continue;
						}
						String shopCode = result.getCmmdtyInfoItems().get(i).getMainCmmdtyHeadInfo().getShopCode();
						// The self-operated code "0000000000" is stored as blank in the shop
						// history.
						strings.add("0000000000".equals(shopCode) ? "" : result.getCmmdtyInfoItems().get(i).getMainCmmdtyHeadInfo().getShopCode());

					}

				}

				SuningTVEBuyApplication.getInstance().setHistory(strings);

				Intent intent = new Intent(EbuyCartActivity.this,SubmitOrderActivityNew.class);
				// The order page opens only when the reply has basic header info; without it the
				// cart stays open, though statistics are still sent.
				if (result.getCartHeadBasicInfo() != null) {
					intent.putExtra("goodPrice", AppUtils2.parseFloatSafe(result.getCartHeadBasicInfo().getPayAmount()));
					intent.putExtra("goodFreight",AppUtils2.parseFloatSafe(result.getCartHeadBasicInfo().getTransportFee()));
					intent.putExtra("discountPrice",AppUtils2.parseFloatSafe(result.getCartHeadBasicInfo().getVoucherTotalAmount()));	
					intent.putExtra("cart2No",result.getCartHeadBasicInfo().getCart2No());	

					if (result.getCmmdtyInfoItems() != null	&& result.getCmmdtyInfoItems().size() > 0) {
						// The count is the number of items returned, including items that produced
						// no order detail.
						intent.putExtra("goodCount", result.getCmmdtyInfoItems().size());
					} else {
						intent.putExtra("goodCount", 0);
					}
					
					intent.putParcelableArrayListExtra("detaillist", detailList);
					
					// With exactly one order detail, a ShoppingCartProduct for that good is also
					// passed, priced against the cart city.
					if(detailList.size()==1){
						ShoppingCartProduct good = new ShoppingCartProduct();
						good.setCatentryId(detailList.get(0).getGoodsnumber());
						good.setPartNumber(detailList.get(0).getGoodsnumber());
						good.setSupplierCode("0000000000".equals(detailList.get(0).getSupplierCode())?"":detailList.get(0).getSupplierCode());
						good.setCityId(PreferenceStore.getInstance().getCartCityCode());
						good.setQuantity(AppUtils2.parseIntSafe(detailList.get(0).getGoodsnum()));
						intent.putExtra("oneGoodDetail", good);
					}
								
					startActivity(intent);
					// The cart closes so going back from the order page does not return here.
					finish();

				}
				AppUtils2.sendStatistics("购物流程-购物-去结算", true);
			} else {
				// 去结算失败
				ToastUtil.showShort(result != null?result.getDesc():"结算失败");
			}
		}

		@Override
		protected AccountResult doInBackground(Void... params) {
			return requestGoAccount(params);
		}

		@Override
		protected void onPostExecute(AccountResult result) {
			handleGoAccountResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			request.setHead(AppUtils2.buildHead());
			request.setProvinceCode(PreferenceStore.getInstance().getProvinceCode());
			request.setCityCode(PreferenceStore.getInstance().getCityCode());
			request.setDistrictCode(PreferenceStore.getInstance().getDistrictCode());
		}
	}

}
