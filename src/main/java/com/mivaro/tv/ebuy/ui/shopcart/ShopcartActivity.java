/*
 * Runs the shopping cart screen. It loads the cart through the application's data manager, first
 * merging any temporary cart into the account when the user is logged in. It splits the products
 * into selectable, unselectable and "gone" groups, fills two list adapters and shows the price
 * summary. Ticking, quantity changes and deletion each start an UpdateCartTask subclass that posts
 * the change and redraws from the cart the server returns. Checkout logs in first if needed, then
 * runs BalanceTask and opens OrderSubmitByShipActivity. The productGroups map is replaced on every
 * refresh and read by the click handlers and tasks; loginReturned carries a successful login
 * through to the next cart load.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.AccountResult;
import com.mivaro.tv.ebuy.cart_model.Cart1UpadteCartPO;
import com.mivaro.tv.ebuy.cart_model.Cart1_CmmdtyInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_CmmdtyShopDTO;
import com.mivaro.tv.ebuy.cart_model.Cart1_DiscountInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_Header;
import com.mivaro.tv.ebuy.cart_model.Cart1_MainCmmdtyDetailInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_OperationInfo;
import com.mivaro.tv.ebuy.cart_model.CartHeadBasicInfo;
import com.mivaro.tv.ebuy.cart_model.CombineCartBean;
import com.mivaro.tv.ebuy.cart_model.CombineResult;
import com.mivaro.tv.ebuy.cart_model.GoAccountBean;
import com.mivaro.tv.ebuy.cart_model.QueryCartBean;
import com.mivaro.tv.ebuy.cart_model.QueryCartResult;
import com.mivaro.tv.ebuy.model.CShoppingCartProduct;
import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.model.ShoppingCartProductList;
import com.mivaro.tv.ebuy.model.UpdateInfoItemsInput;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.ShopcartAdapter;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.LoginHelper;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.ScaleUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewStateUtil;
import com.mivaro.tv.ebuy.util.listener.OnItemActionListener;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;
import com.mivaro.tv.ebuy.util.widget.ScaleLayoutHelper;
import com.mivaro.tv.ebuy.util.widget.ShopcartListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopcartActivity extends BaseActivity implements android.view.View.OnClickListener, OnItemActionListener {
	
	/**
	 * Wraps productLayout with a loading view; the content stays hidden until showCart calls
	 * showContent, and LoadCartTask hides the spinner when its request ends.
	 */
	public ScaleLayoutHelper loader;
	// 购物车可选列表Container
	public ShopcartListView productList;
	// 购物车不可选 列表Container
	private ShopcartListView canntCheckList;
	//一个可选列表的adapter
	ShopcartAdapter canCheckAdapter;
	//一个不可选列表的adapter
	ShopcartAdapter canntCheckAdapter;
	//购物车下面显示的标题TextView
	private TextView titleText;
	//进度条的imageView
	private ImageView progressImage;
	//显示选中商品总数的textView
	private TextView productNum;
	//显示商品总金额textView
	private TextView productMoneyHead;
	private TextView productMoney;
	//显示优惠总金额
	private TextView discountMoneyHead;
	private TextView discountMoney;
	//实际付款总金额
	private TextView realMoneyHead;
	private TextView realMoney;
	//优惠活动的 图片和描述文字
	private ImageView promotionImage;
	private TextView promotionHead;
	private TextView promotionText;
	//配送方式
	private TextView carriageHead;
	private TextView carriage;
	//结算按钮
	Button balanceButton;
	public boolean isEnabled = true;
	/**
	 * Set by onActivityResult after a successful login and cleared by LoadCartTask, which then
	 * starts checkout if anything is ticked; this lets checkout resume after the login screen
	 * returns.
	 */
	public boolean loginReturned = false;
	public boolean pendingRefresh  = false;
	
	// 商品总优惠金额
	String totalDiscount;
	
	// 商品列表的滚动容器
	private ScrollView productScrollView;
	
	// 可选和不可选商品分组数据
	Map<String, List<ShoppingCartProduct>> productGroups;
	
	/**
	 * Kept so onBackPressed can cancel a running checkout request; it is replaced on each
	 * startBalance call.
	 */
	private BalanceTask balanceTask;
	
	/**
	 * Request code 100 matches the LoginHelper.startLogin call in onClick. onActivityResult runs
	 * before onResume, so the flag set here is already set when the reload that onResume starts
	 * finishes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回的是从后台登陆后的返回
		if (requestCode == 100) {
			// 如果返回不是成功的登陆，重新启用结算按钮
			if (resultCode != RESULT_OK) {
				// startBalance disabled the button; if login is abandoned or fails, nothing else
				// would re-enable it.
				findViewById(R.id.balance_btn).setEnabled(true);
			} else {
				if (resultCode == RESULT_OK) {
					//登陆成功，采用标记位记录
					loginReturned = true;
				}
			}
		}
	}

	/**
	 * Only binds views, adapters, sizes and the loader here; the cart itself is fetched in
	 * onResume, so it is also refetched each time the screen returns to the foreground.
	 */
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_shoppingcart);

		// 查找并初始化所有的VIew
		titleText = (TextView) findViewById(R.id.shopcat_text);
		productList = (ShopcartListView) findViewById(R.id.product_list);
		// 购物车   不可选商品列表
		canntCheckList = (ShopcartListView) findViewById(R.id.cannt_check_product_list);
		progressImage = (ImageView) findViewById(R.id.order_progress_image);
		productNum = (TextView) findViewById(R.id.product_num);
		productMoneyHead = (TextView) findViewById(R.id.product_money_head);
		productMoney = (TextView) findViewById(R.id.product_money);
		discountMoneyHead = (TextView) findViewById(R.id.discount_money_head);
		discountMoney = (TextView) findViewById(R.id.discount_money);
		realMoneyHead = (TextView) findViewById(R.id.real_money_head);
		realMoney = (TextView) findViewById(R.id.real_money);
		carriageHead = (TextView) findViewById(R.id.carriage_head);
		carriage = (TextView) findViewById(R.id.carriage);
		balanceButton = (Button) findViewById(R.id.balance_btn);
		promotionImage = (ImageView) findViewById(R.id.promotion_img);
		promotionHead = (TextView) findViewById(R.id.promotion_head);
		promotionText = (TextView) findViewById(R.id.promotion_tv);
		productScrollView = (ScrollView) findViewById(R.id.product_scrollview);

		//商品清单窗口的layout
        productLayout = (RelativeLayout) findViewById(R.id.product_layout);

        promotionLayout = (LinearLayout) findViewById(R.id.promotion_layout);
		// 可选商品 列表
		canCheckAdapter = new ShopcartAdapter(this, productList, balanceButton);

		// The list items use the blue nine-patch background. A negative spacing equal to its
		// larger vertical padding makes neighbouring items overlap by that padding, e.g. top 12
		// and bottom 8 give a gap of 12 and a spacing of -12.
		Rect padding = new Rect();
		NinePatchDrawable girlBuyBlueDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.blue_common);
		girlBuyBlueDrawable.getPadding(padding);
		int gap = padding.top > padding.bottom ? padding.top : padding.bottom;
		productList.setItemSpacing(-gap);
		productList.setShopcartAdapter(canCheckAdapter);

		// 不可选商品列表
		canntCheckAdapter = new ShopcartAdapter(this, canntCheckList, balanceButton);
		canntCheckList.setItemSpacing(-gap);
		canntCheckList.setShopcartAdapter(canntCheckAdapter);

        	//开始调整View尺寸
				setTextSize(54.0F, titleText);
				setTextSize(36.0F, productNum);
				setTextSize(36.0F, productMoneyHead);
				setTextSize(36.0F, productMoney);
				setTextSize(36.0F, discountMoneyHead);
				setTextSize(36.0F, discountMoney);
				setTextSize(36.0F, realMoneyHead);
				setTextSize(36.0F, realMoney);
				setTextSize(36.0F, carriageHead);
				setTextSize(36.0F, carriage);
				setTextSize(48.0F, balanceButton);
				setTextSize(36.0F, promotionHead);
				setTextSize(36.0F, promotionText);
				LayoutUtil.setViewSize(388, 85, progressImage);
				LayoutUtil.setViewSize(70, 70, promotionImage);
				LayoutUtil.setViewSize(484, 144, balanceButton);

				// 设置左右负载
				setMargins(0, 0, 20, 20, productScrollView);
				setMargins(45, 0, 40, 0, titleText);
				setMargins(45, 0, 25, 0, progressImage);
				setMargins(30, 0, 80, 0, productNum);
				setMargins(30, 0, 40, 0, productMoneyHead);
				setMargins(30, 0, 15, 0, discountMoneyHead);
				setMargins(30, 0, 15, 0, realMoneyHead);
				setMargins(30, 0, 15, 0, carriageHead);
				setMargins(0,0,50,55,balanceButton);
				setMargins(30, 30, 0, 55,promotionText);				
				setMargins(30, 0, 0, 0,promotionImage);
				setMargins(30, 0, 0, 0, promotionHead);
				setMargins(30, 0, 15, 0, promotionText);
				
				balanceButton.setOnClickListener(this);
				
        // The content stays hidden behind the loading view from creation until the first
        // successful showCart.
        loader = new ScaleLayoutHelper(this, productLayout);
        loader.setBackgroundRes(com.mivaro.tv.ebuy.R.color.transparent);
        loader.hideContent();
        loader.show();
        loader.start();
	}

	/**
	 * Checks run in order: ignore a fast double click, reject an empty cart, reject a cart with
	 * nothing ticked, then either log in (the result returns to onActivityResult) or check out at
	 * once.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.balance_btn:
			//购物车中有已选商品时，未登陆则先登陆，已登陆则进入结算
			// 防止重复提交
			if (CommonUtil.isFastDoubleClick()) {
				return;
			}
			// Before the first load productGroups is null, so isCartEmpty returns false and
			// countChecked returns 0, which leads to the "nothing selected" toast.
			if (isCartEmpty(productGroups)) {
				ToastUtil.show("您的购物车还是空的，请选择商品后，来此结算");
			} else {
				if (countChecked(productGroups) == 0) {
					ToastUtil.show("您还没有选择要购买的商品，请选择商品后再结算");
				} else {
					if (!SuningTVEBuyApplication.getInstance().isLogin()) {
						//登陆请求码100
						LoginHelper.startLogin(this, 100);
					} else {
						startBalance();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null map counts as not empty. Otherwise the cart is empty only when both the "canCheck"
	 * and "canntCheck" lists have no entries; "goneCheck" items are not counted.
	 */
	static boolean isCartEmpty(Map<String, List<ShoppingCartProduct>> cart) {
		boolean ret = false;
		if (cart != null) {
			List<ShoppingCartProduct> canCheckGroup = cart.get("canCheck");
			List<ShoppingCartProduct> canntCheckGroup = cart.get("canntCheck");
			ret = canCheckGroup.size() == 0 && canntCheckGroup.size() == 0;
		}
		return ret;
	}

	/**
	 * Sums quantities, not rows, over the selectable list only; e.g. ticked items with quantities
	 * 2 and 3 plus an unticked item of 4 give 5. A null map gives 0.
	 */
	static int countChecked(Map<String, List<ShoppingCartProduct>> cart) {
		int total = 0;
		if (cart != null) {
			List<ShoppingCartProduct> productList = cart.get("canCheck");
			for (ShoppingCartProduct item : productList) {
				if (item.isChecked()) {
					total += item.getQuantity();
				}
			}
		}
		return total;
	}

	/**
	 * Cancelling the checkout task makes its onCancelled re-enable the button instead of opening
	 * the order screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (balanceTask != null) {
			balanceTask.cancel(true);
		}
	}

	/**
	 * Clears the selectable list and hides the unselectable section first, so rows from the
	 * previous visit are not shown while the new request runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		canCheckAdapter.clearData();
		canCheckAdapter.notifyDataSetChanged();
		ViewStateUtil.setVisibility(findViewById(R.id.cannt_check_root), View.GONE);
		ViewStateUtil.setVisibility(findViewById(R.id.cannt_check_product_list), View.GONE);
		// When logged in, SyncCartTask merges the temporary cart and then runs LoadCartTask
		// itself; otherwise the cart is loaded directly.
		if (CartState.isSynced()) {
			new SyncCartTask(this, true).execute();
		} else {
			new LoadCartTask(this, true).execute();
		}
	}

	/**
	 * The focused view's id tells which control of a list row was pressed; each action posts one
	 * change for that product and redraws from the server's reply. Ids not listed here are
	 * ignored.
	 */
	@Override
	public final void onItemAction(View focus, Object item) {
		ShoppingCartProduct product = (ShoppingCartProduct) item;

		switch (focus.getId()) {
			case R.id.checkbox_metro_layout: {
				new CheckProductTask(this).execute(product);
				break;
			}
			case R.id.plus_btn: {
				new IncreaseQuantityTask(this).execute(product);
				break;
			}
			case R.id.minus_btn: {
				new DecreaseQuantityTask(this).execute(product);
				break;
			}
			case R.id.firm_del: {
				new DeleteProductTask(this).execute(product);
				break;
			}
		}
	}

	/**
	 * Called by showCart with the converted cart. The item count comes from the ticked quantities
	 * in productGroups, so the groups must already hold the new cart.
	 */
	public final void showPriceSummary(ShoppingCartProductList cartItemsObj) {
		productNum.setText(String.format(getResources().getString(R.string.all_num_product), countChecked(productGroups)));
		productMoney.setText(String.format(getResources().getString(R.string.chinese_sign)
				+getResources().getString(R.string.string_format), CommonUtil.formatPrice(cartItemsObj.getProductAllPrice())));
		discountMoney.setText(String.format(getResources().getString(R.string.chinese_sign)
				+getResources().getString(R.string.string_format), CommonUtil.formatPrice(cartItemsObj.getTotalDiscount())));
		// Keeps the raw discount string as well as the formatted text.
		totalDiscount = cartItemsObj.getTotalDiscount();
		realMoney.setText(String.format(getResources().getString(R.string.chinese_sign) 
				+getResources().getString(R.string.string_format), CommonUtil.formatPrice(cartItemsObj.getUserPayAllPrice())));
		// An empty promotion text hides the layout with INVISIBLE rather than GONE, so it keeps
		// its space.
		if(!TextUtils.isEmpty(cartItemsObj.getPromotionList())){
			promotionLayout.setVisibility(View.VISIBLE);
			promotionText.setText(cartItemsObj.getPromotionList());
		}else{
			promotionLayout.setVisibility(View.INVISIBLE);
			promotionText.setText("");
		}
		String productAllPrice = cartItemsObj.getProductAllPrice();
		// Only these three spellings of zero are replaced; after the formatted values above are
		// set, all three amounts are overwritten with the fixed zero-price text.
		if("0".equals(productAllPrice)||"0.0".equals(productAllPrice)||"0.00".equals(productAllPrice)){
			productMoney.setText(R.string.price_0);
			discountMoney.setText(R.string.price_0);
			realMoney.setText(R.string.price_0);
		}
		
	}

	/**
	 * 将结算按钮的焦点移动锁定在自身
	 */
	public final void trapButtonFocus() {
		// Pointing every direction at itself keeps D-pad focus on the button; showCart does this
		// when both lists are empty, so focus has nowhere else to go.
		balanceButton.setNextFocusLeftId(balanceButton.getId());
		balanceButton.setNextFocusRightId(balanceButton.getId());
		balanceButton.setNextFocusUpId(balanceButton.getId());
		balanceButton.setNextFocusDownId(balanceButton.getId());
		LayoutUtil.requestFocus(balanceButton);
	}

	/**
	 * 判断可选商品是否为空
	 * @return
	 */
	public final boolean isCanCheckEmpty(){
		// Before the first load the map is null and this reports "not empty".
		if(productGroups!=null){
			return productGroups.get("canCheck").size() == 0;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断不可选商品是否为空
	 * @return
	 */
	public final boolean isCanntCheckEmpty(){
		if(productGroups!=null){
			return productGroups.get("canntCheck").size() == 0;
		}else{
			return false;
		}
	}
	
	/**
	 * The button stays disabled until BalanceTask fails or is cancelled, which blocks a second
	 * checkout while one is running.
	 */
	final void startBalance() {
		findViewById(R.id.balance_btn).setEnabled(false);
		balanceTask = new BalanceTask(this);
		balanceTask.execute();
	}

	private LinearLayout promotionLayout;

  private RelativeLayout productLayout;

	/**
	 * Turns each product into one update item, with quantity and tick flag converted to strings;
	 * e.g. quantity 3 and getIsChecked() 1 give "3" and "1". delFlag is "Y" for deletion and "N"
	 * for the other changes.
	 */
	public static List<UpdateInfoItemsInput> buildUpdateInputs(List<ShoppingCartProduct> products, String delFlag) {
		List<UpdateInfoItemsInput> ret = new ArrayList<UpdateInfoItemsInput>();
		for (ShoppingCartProduct product : products) {
			UpdateInfoItemsInput ipt = new UpdateInfoItemsInput();
			ipt.setItemId(product.getOrderItemId());
			ipt.setProductId(product.getCatentryId());
			ipt.setQuantity(product.getQuantity() + "");
			ipt.setSpecial(product.getSpecial());
			ipt.setFlag(product.getIsChecked() + "");
			ipt.setDeleteFlag(delFlag);
			ret.add(ipt);
		}
		return ret;
	}

	static void requestViewFocus(View view) {
		LayoutUtil.requestFocus(view);
	}

	// 获得焦点的View离屏幕底部过近时，滚动列表
	static void scrollIfNearBottom(ShopcartActivity activity, View view, ScrollView scrollView) {
		if (view != null && scrollView != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int screenY = location[1];
			int bottomSpace = SuningTVEBuyApplication.getInstance().getScreenHeight() - screenY - view.getHeight();
			int threshold = ScaleUtil.scale(300);
			int scrollY = screenY - ScaleUtil.scale(120);
			if (bottomSpace < threshold) {
				// Posting defers the scroll to a later pass of the main thread's queue, after the
				// current click or key has been handled.
				new Handler().post(new ScrollRunnable(activity, scrollView, scrollY));
			}
		}
	}

	// 已选中但不可结算的商品，提示其错误描述
	static void showUncheckableTip(ShopcartActivity activity, String orderItemId) {
		// Runs after a tick change has refreshed the groups. It shows the item's error text only
		// when the item is still ticked and its group check message is neither "1" nor "4". The
		// unselectable list is searched after the selectable one, and a match there replaces the
		// earlier one.
		if (!TextUtils.isEmpty(orderItemId)) {
			ShoppingCartProduct found = null;
			for (ShoppingCartProduct item : activity.productGroups.get("canCheck")) {
				if (orderItemId.equals(item.getOrderItemId())) {
					found = item;
					break;
				}
			}
			for (ShoppingCartProduct item : activity.productGroups.get("canntCheck")) {
				if (orderItemId.equals(item.getOrderItemId())) {
					found = item;
					break;
				}
			}
			if (found != null && found.isChecked()) {
				String groupCheckMsg = found.getGroupCheckMsg();
				if (!"1".equals(groupCheckMsg) && !"4".equals(groupCheckMsg)) {
					String errorDesc = found.getErrorDesc();
					if (!TextUtils.isEmpty(errorDesc)) {
						ToastUtil.show(errorDesc);
					}
				}
			}
		}
	}

	// 显示不可选商品列表，无数据时隐藏
	static void showCanntCheckList(ShopcartActivity activity, List<ShoppingCartProduct> products) {
		View root = activity.findViewById(R.id.cannt_check_root);
		View header = activity.findViewById(R.id.cannt_check);
		TextView tip = (TextView) activity.findViewById(R.id.cannt_check_tip);
		ImageView updownIcon = (ImageView) activity.findViewById(R.id.cannt_check_updown);
		View listView = activity.findViewById(R.id.cannt_check_product_list);
		// The header's count is the total quantity, with null entries skipped; e.g. items of 2 and
		// 1 show 3. A null or empty list hides the header and the list.
		if (products != null && products.size() != 0) {
			int count = 0;
			for (ShoppingCartProduct product : products) {
				if (product != null) {
					count = product.getQuantity() + count;
				}
			}
			ViewStateUtil.setVisibility(root, View.VISIBLE);
			ViewStateUtil.setFocusable(root, true);
			// The listeners are set again on every refresh, replacing the previous ones, so each
			// refresh gives a new listener tied to the current views.
			root.setOnClickListener(new ToggleListClickListener(activity, updownIcon, listView));
			root.setOnKeyListener(new CanntCheckKeyListener(activity));
			tip.setText(activity.getString(R.string.cannt_check_tip, Integer.valueOf(count)));
			updownIcon.setBackgroundResource(R.drawable.icon_down_normal);
			// The list always starts collapsed after a refresh, with the down icon, and the toggle
			// listener expands it.
			ViewStateUtil.setVisibility(listView, View.GONE);
			activity.setMargins(105, 20, -12, -12, root);
			LayoutUtil.setViewSize(Integer.MIN_VALUE, 98, header);
			activity.setMargins(20, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, tip);
			activity.setTextSize(40.0F, tip);
			LayoutUtil.setViewSize(40, 23, updownIcon);
			activity.setMargins(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, updownIcon);
			activity.canntCheckAdapter.clearData();
			activity.canntCheckAdapter.setData(products);
			activity.canntCheckAdapter.notifyDataSetChanged();
			return;
		}
		ViewStateUtil.setVisibility(root, View.GONE);
		ViewStateUtil.setVisibility(activity.findViewById(R.id.cannt_check_product_list), View.GONE);
	}

	// 记录已选中商品的供应商编码
	static void saveCheckedSupplierCodes(List<ShoppingCartProduct> products) {
		ArrayList<String> supplierCodes = new ArrayList<String>();
		for (ShoppingCartProduct product : products) {
			if (product.isChecked() && !product.isCanntCheck()) {
				supplierCodes.add(product.getSupplierCode());
			}
		}
		SuningTVEBuyApplication.getInstance().setSupplierCodes(supplierCodes);
	}

	/**
	 * Builds one record per ticked, selectable product for the order screen's "detaillist" extra,
	 * with the quantity as a string.
	 */
	static List<DetailReq> buildDetailReqs(List<ShoppingCartProduct> products) {
		List<DetailReq> ret = new ArrayList<DetailReq>();
		for (ShoppingCartProduct product : products) {
			if (product.isChecked() && !product.isCanntCheck()) {
				DetailReq req = new DetailReq();
				req.setGoodsid(product.getCatentryId());
				req.setGoodsnumber(product.getPartNumber());
				req.setGoodsname(product.getProductName());
				req.setGoodsprice(product.getItemPrice());
				req.setGoodsnum(product.getQuantity() + "");
				req.setSupplierCode(product.getSupplierCode());
				req.setSpecial(product.getSpecial());
				ret.add(req);
			}
		}
		return ret;
	}

	// 将购物车商品分为可选、不可选和需取消选中三组
	static Map<String, List<ShoppingCartProduct>> groupProducts(ShoppingCartProductList cartList) {
		Map<String, List<ShoppingCartProduct>> groups = new HashMap<String, List<ShoppingCartProduct>>();
		List<ShoppingCartProduct> canCheckGroup = new ArrayList<ShoppingCartProduct>();
		List<ShoppingCartProduct> canntCheckGroup = new ArrayList<ShoppingCartProduct>();
		List<ShoppingCartProduct> goneCheckGroup = new ArrayList<ShoppingCartProduct>();
		groups.put("canCheck", canCheckGroup);
		groups.put("canntCheck", canntCheckGroup);
		groups.put("goneCheck", goneCheckGroup);
		if (cartList != null && "1".equals(cartList.getIsSuccess())) {
			List<ShoppingCartProduct> itemList = cartList.getItemList();
			List<CShoppingCartProduct> cShopList = cartList.getcShopList();
			for (ShoppingCartProduct product : itemList) {
				String special = product.getSpecial();
				// Products whose special is "1" or "5" go into neither visible list. If one is
				// ticked, it is unticked here and put in "goneCheck", and showCart then sends that
				// untick to the server.
				if (!"1".equals(special) && !"5".equals(special)) {
					if (product.isCanntCheck()) {
						canntCheckGroup.add(product);
						continue;
					}
					canCheckGroup.add(product);
					continue;
				}
				if (product.isChecked()) {
					product.setIsChecked(0);
					product.setChecked(false);
					goneCheckGroup.add(product);
				}
			}
			for (CShoppingCartProduct shop : cShopList) {
				for (ShoppingCartProduct product : shop.getItemList()) {
					String special = product.getSpecial();
					if (!"1".equals(special) && !"5".equals(special)) {
						// Shop products take the shop's name so the adapter can show which shop
						// they belong to.
						product.setcShopName(shop.getcShopName());
						if (product.isCanntCheck()) {
							canntCheckGroup.add(product);
							continue;
						}
						canCheckGroup.add(product);
						continue;
					}
					if (product.isChecked()) {
						product.setIsChecked(0);
						product.setChecked(false);
						goneCheckGroup.add(product);
					}
				}
			}
			return groups;
		}
		return groups;
	}

	// 已选中商品中有不可提货的返回"N"，否则返回"Y"
	static String getCanTakeFlag(List<ShoppingCartProduct> products) {
		for (ShoppingCartProduct product : products) {
			if (product.isChecked() && !product.isCanntCheck() && "N".equals(product.getCanTake())) {
				return "N";
			}
		}
		return "Y";
	}

	/**
	 * 购物车状态：登录后购物车记在账户上（与服务器同步），进入购物车时先把未登录时加入的临时购物车并入账户
	 */
	static class CartState {
		/**
		 * Logged in means the cart lives on the account, so onResume merges the temporary cart
		 * before loading.
		 */
		static boolean isSynced() {
			return SuningTVEBuyApplication.getInstance().isLoggedIn();
		}
	}

	/**
	 * 把数据管理器返回的购物车（自营商品和各店铺商品）转成本页的购物车数据
	 */
	static ShoppingCartProductList toProductList(QueryCartResult result) {
		ShoppingCartProductList cart = new ShoppingCartProductList();
		cart.setIsSuccess("0".equals(result.getCode()) ? "1" : "0");
		cart.setErrorCode(result.getCode());
		Cart1_Header header = result.getCartHeadInfo();
		if (header != null) {
			float total = AppUtils2.parseFloatSafe(header.getTotalAmount());
			float sales = AppUtils2.parseFloatSafe(header.getSalesAmount());
			cart.setProductAllPrice(header.getTotalAmount());
			cart.setUserPayAllPrice(header.getPayAmount());
			cart.setTotalDiscount(String.valueOf(total - sales));
		} else {
			cart.setProductAllPrice("0");
			cart.setUserPayAllPrice("0");
			cart.setTotalDiscount("0");
		}
		StringBuilder promotions = new StringBuilder();
		if (result.getDiscountInfos() != null) {
			for (Cart1_DiscountInfo discount : result.getDiscountInfos()) {
				if (discount != null && discount.getDiscountDetailInfo() != null
						&& !TextUtils.isEmpty(discount.getDiscountDetailInfo().getPromotionDesc())) {
					// Joins non-empty promotion descriptions with a full-width semicolon, e.g. "A"
					// and "B" become "A；B".
					if (promotions.length() > 0) {
						promotions.append("；");
					}
					promotions.append(discount.getDiscountDetailInfo().getPromotionDesc());
				}
			}
		}
		cart.setPromotionDesc(promotions.toString());
		List<ShoppingCartProduct> items = new ArrayList<ShoppingCartProduct>();
		// Items sold directly go into itemList; each shop in the shop list becomes its own
		// CShoppingCartProduct with its items.
		if (result.getZ_CmmdtyShop() != null) {
			addProducts(result.getZ_CmmdtyShop(), items);
		}
		cart.setItemList(items);
		List<CShoppingCartProduct> shops = new ArrayList<CShoppingCartProduct>();
		if (result.getC_CmmdtyShopList() != null) {
			for (Cart1_CmmdtyShopDTO shopDto : result.getC_CmmdtyShopList()) {
				if (shopDto == null) {
					continue;
				}
				CShoppingCartProduct shop = new CShoppingCartProduct();
				List<ShoppingCartProduct> shopItems = new ArrayList<ShoppingCartProduct>();
				addProducts(shopDto, shopItems);
				shop.setSupplierCode(AppUtils2.blankIfZeroCode(shopDto.getShopCode()));
				// The shop name is taken from the shop's first converted product, because
				// addProducts copies each detail's shop name onto the product.
				shop.setcShopName(shopItems.isEmpty() ? "" : shopItems.get(0).getcShopName());
				shop.setItemList(shopItems);
				shops.add(shop);
			}
		}
		cart.setcShopList(shops);
		return cart;
	}

	/**
	 * Skips entries with no main detail. For the rest, the item number becomes orderItemId, which
	 * later identifies the item in update operations, and tickStatus "1" means ticked.
	 */
	private static void addProducts(Cart1_CmmdtyShopDTO shopDto, List<ShoppingCartProduct> out) {
		if (shopDto.getCmmdtyInfoList() == null) {
			return;
		}
		for (Cart1_CmmdtyInfo info : shopDto.getCmmdtyInfoList()) {
			if (info == null || info.getMainCmmdtyInfo() == null || info.getMainCmmdtyInfo().getMainCmmdtyDetailInfo() == null) {
				continue;
			}
			Cart1_MainCmmdtyDetailInfo detail = info.getMainCmmdtyInfo().getMainCmmdtyDetailInfo();
			ShoppingCartProduct product = new ShoppingCartProduct();
			product.setOrderItemId(detail.getItemNo());
			product.setCatentryId(detail.getCmmdtyCode());
			product.setPartNumber(detail.getCmmdtyCode());
			product.setProductName(detail.getCmmdtyName());
			product.setItemPrice(detail.getSalesPrice());
			// A missing or unparsable quantity is handled by parseIntSafe instead of throwing
			// here.
			product.setQuantity(AppUtils2.parseIntSafe(detail.getCmmdtyQty()));
			product.setChecked("1".equals(detail.getTickStatus()));
			product.setSupplierCode(AppUtils2.blankIfZeroCode(detail.getShopCode()));
			product.setcShopName(detail.getShopName());
			// 状态 "0" 是无效商品，不能勾选结算
			product.setCanntCheck("0".equals(detail.getCmmdtyStatus()));
			// special becomes "7" only when activityType is "02" and subActivityType is "1", and
			// "" for other head info; without head info the product keeps whatever special it was
			// constructed with.
			if (info.getCmmdtyHeadInfo() != null) {
				product.setSpecial("02".equals(info.getCmmdtyHeadInfo().getActivityType())
						&& "1".equals(info.getCmmdtyHeadInfo().getSubActivityType()) ? "7" : "");
			}
			out.add(product);
		}
	}

	/**
	 * 按购物车数据刷新商品列表、不可选列表和金额；被清掉勾选的商品把取消勾选提交给服务器
	 */
	static void showCart(ShopcartActivity activity, QueryCartResult result) {
		// A non-zero code shows the server's description, or the generic network message, and
		// leaves the current screen as it is.
		if (!"0".equals(result.getCode())) {
			ToastUtil.show(TextUtils.isEmpty(result.getDesc()) ? activity.getString(R.string.cart_net_exception) : result.getDesc());
			return;
		}
		ShoppingCartProductList cart = toProductList(result);
		// The groups are replaced before the adapters, the unselectable list and the summary are
		// refreshed, because those read them.
		activity.productGroups = groupProducts(cart);
		activity.loader.showContent();
		activity.canCheckAdapter.clearData();
		activity.canCheckAdapter.setData(activity.productGroups.get("canCheck"));
		activity.canCheckAdapter.notifyDataSetChanged();
		showCanntCheckList(activity, activity.productGroups.get("canntCheck"));
		activity.showPriceSummary(cart);
		if (activity.isCanCheckEmpty() && activity.isCanntCheckEmpty()) {
			activity.trapButtonFocus();
		}
		Intent broadcast = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
		// Announces the cart's total quantity from the header, or 0 without one.
		broadcast.putExtra("size", result.getCartHeadInfo() == null ? 0 : AppUtils2.parseIntOrZero(result.getCartHeadInfo().getCartTotalQty()));
		activity.sendBroadcast(broadcast);
		List<ShoppingCartProduct> gone = activity.productGroups.get("goneCheck");
		// Sends the unticks made in groupProducts. The reply comes back through showCart, which by
		// then finds no ticked "gone" products, so this does not repeat.
		if (!gone.isEmpty()) {
			new UpdateCartTask(activity, buildUpdateInputs(gone, "N")).execute();
		}
	}

	/**
	 * 查询购物车（数据管理器 queryCart）并显示；登录返回后接着去结算
	 */
	static class LoadCartTask extends AsyncTask<Void, Void, QueryCartResult> {
		private final ShopcartActivity activity;
		private final boolean showLoading;
		private final QueryCartBean request = new QueryCartBean();

		LoadCartTask(ShopcartActivity activity, boolean showLoading) {
			this.activity = activity;
			this.showLoading = showLoading;
		}

		@Override
		protected void onPreExecute() {
			// 已登录查询账户的购物车，临时购物车号为空
			request.setTempCartId(SuningTVEBuyApplication.getInstance().isLoggedIn() ? "" : PreferenceStore.getInstance().getTempCartId());
			request.setOpType("1");
			request.setHead(AppUtils2.buildHead());
			if (showLoading) {
				// Refreshes that follow a failed update pass false, so the loading view is not
				// shown again.
				activity.loader.start();
			}
		}

		@Override
		protected QueryCartResult doInBackground(Void... params) {
			try {
				// Any exception is logged and turned into a null result, which onPostExecute
				// reports as a network error.
				return SuningTVEBuyApplication.getInstance().getDataManager().queryCart(request);
			} catch (Exception e) {
				LogUtil.debugWithTag("LoadCartTask", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(QueryCartResult result) {
			activity.loader.hideLoading();
			if (result == null) {
				ToastUtil.showShortRes(R.string.cart_net_exception);
				return;
			}
			showCart(activity, result);
			// The flag is cleared before checkout starts, so a later reload does not start
			// checkout again.
			if (activity.loginReturned) {
				activity.loginReturned = false;
				if (countChecked(activity.productGroups) > 0) {
					activity.startBalance();
				}
			}
		}
	}

	/**
	 * 登录后先把临时购物车并入账户（数据管理器 combineCart），再加载购物车
	 */
	static class SyncCartTask extends AsyncTask<Void, Void, CombineResult> {
		private final ShopcartActivity activity;
		private final boolean showLoading;
		private final CombineCartBean request = new CombineCartBean();
		private String tempCartId;

		SyncCartTask(ShopcartActivity activity, boolean showLoading) {
			this.activity = activity;
			this.showLoading = showLoading;
		}

		@Override
		protected void onPreExecute() {
			// The temporary cart id is read here on the main thread and reused in doInBackground.
			tempCartId = PreferenceStore.getInstance().getTempCartId();
			request.setHead(AppUtils2.buildHead());
			request.setTempCartId(tempCartId);
			request.setSettlementFlag("0");
		}

		@Override
		protected CombineResult doInBackground(Void... params) {
			// With no temporary cart, no merge request is made; onPostExecute still loads the
			// account cart.
			if (TextUtils.isEmpty(tempCartId)) {
				// 没有临时购物车，无需合并
				return null;
			}
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().combineCart(request);
			} catch (Exception e) {
				LogUtil.debugWithTag("SyncCartTask", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(CombineResult result) {
			// The temporary id is cleared only after a successful merge. Otherwise it stays, so
			// the next onResume tries the merge again.
			if (result != null && "0".equals(result.getCode())) {
				PreferenceStore.getInstance().setTempCartId("");
			}
			new LoadCartTask(activity, showLoading).execute();
		}
	}

	/**
	 * 修改购物车（数据管理器 updateCart）：每个修改项是一条购物车操作，按返回的购物车刷新页面；
	 * 失败时重新加载购物车，撤回页面上已改的状态
	 */
	static class UpdateCartTask extends AsyncTask<ShoppingCartProduct, Void, QueryCartResult> {
		final ShopcartActivity activity;
		private List<UpdateInfoItemsInput> inputs;
		private final Cart1UpadteCartPO request = new Cart1UpadteCartPO();

		/**
		 * Used by the per-product subclasses, which produce their inputs in changeProduct; the
		 * other constructor carries prebuilt inputs, as showCart uses for the "goneCheck" unticks.
		 */
		UpdateCartTask(ShopcartActivity activity) {
			this.activity = activity;
		}

		UpdateCartTask(ShopcartActivity activity, List<UpdateInfoItemsInput> inputs) {
			this.activity = activity;
			this.inputs = inputs;
		}

		/** 子类按被操作的商品改好数量、勾选，返回要提交的修改项 */
		List<UpdateInfoItemsInput> changeProduct(ShoppingCartProduct product) {
			return inputs;
		}

		@Override
		protected void onPreExecute() {
			request.setHead(AppUtils2.buildHead());
			request.setTempCartId(SuningTVEBuyApplication.getInstance().isLoggedIn() ? "" : PreferenceStore.getInstance().getTempCartId());
		}

		@Override
		protected QueryCartResult doInBackground(ShoppingCartProduct... products) {
			// Subclasses are executed with one product and their changeProduct runs here, inside
			// doInBackground; a task run with no products sends the stored inputs instead.
			List<UpdateInfoItemsInput> changes = products.length > 0 ? changeProduct(products[0]) : inputs;
			List<Cart1_OperationInfo> operations = new ArrayList<Cart1_OperationInfo>();
			// Each input becomes one operation keyed by the item number, carrying the requested
			// quantity, tick flag and delete flag.
			for (UpdateInfoItemsInput input : changes) {
				Cart1_OperationInfo operation = new Cart1_OperationInfo();
				operation.setItemNo(input.getItemId());
				operation.setRequestQty(input.getQuantity());
				operation.setTickStatus(input.getFlag());
				operation.setDeleteFlag(input.getDeleteFlag());
				operations.add(operation);
			}
			request.setOperationInfos(operations);
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().updateCart(request);
			} catch (Exception e) {
				LogUtil.debugWithTag("UpdateCartTask", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(QueryCartResult result) {
			// On failure the cart is reloaded without the loading view, which undoes the quantity
			// or tick already changed on the local product object.
			if (result == null || !"0".equals(result.getCode())) {
				ToastUtil.show(result == null || TextUtils.isEmpty(result.getDesc()) ? "修改购物车失败" : result.getDesc());
				new LoadCartTask(activity, false).execute();
				return;
			}
			showCart(activity, result);
		}
	}

	/** 勾选或取消勾选商品 */
	static class CheckProductTask extends UpdateCartTask {
		private String orderItemId;

		CheckProductTask(ShopcartActivity activity) {
			super(activity);
		}

		@Override
		List<UpdateInfoItemsInput> changeProduct(ShoppingCartProduct product) {
			// The item id is kept so the tip can be found in the refreshed groups after the reply
			// arrives.
			orderItemId = product.getOrderItemId();
			product.setChecked(!product.isChecked());
			return buildUpdateInputs(Collections.singletonList(product), "N");
		}

		@Override
		protected void onPostExecute(QueryCartResult result) {
			// super redraws the cart from the reply first, so showUncheckableTip searches the new
			// productGroups.
			super.onPostExecute(result);
			showUncheckableTip(activity, orderItemId);
		}
	}

	/** 商品数量加一 */
	static class IncreaseQuantityTask extends UpdateCartTask {
		IncreaseQuantityTask(ShopcartActivity activity) {
			super(activity);
		}

		@Override
		List<UpdateInfoItemsInput> changeProduct(ShoppingCartProduct product) {
			// The quantity is raised on the product before the request, so the update carries the
			// new value.
			product.plusQuantity();
			return buildUpdateInputs(Collections.singletonList(product), "N");
		}
	}

	/** 商品数量减一，最少为一件 */
	static class DecreaseQuantityTask extends UpdateCartTask {
		DecreaseQuantityTask(ShopcartActivity activity) {
			super(activity);
		}

		@Override
		List<UpdateInfoItemsInput> changeProduct(ShoppingCartProduct product) {
			// A quantity of 1 is not lowered, but the update is still sent with 1 and the cart is
			// redrawn.
			if (product.getQuantity() > 1) {
				product.minusQuantity();
			}
			return buildUpdateInputs(Collections.singletonList(product), "N");
		}
	}

	/** 从购物车删除商品 */
	static class DeleteProductTask extends UpdateCartTask {
		DeleteProductTask(ShopcartActivity activity) {
			super(activity);
		}

		@Override
		List<UpdateInfoItemsInput> changeProduct(ShoppingCartProduct product) {
			// Same item fields as the other actions, but with delete flag "Y".
			return buildUpdateInputs(Collections.singletonList(product), "Y");
		}
	}

	/**
	 * 去结算（数据管理器 goAccount），成功后带着结算金额和所选商品进入配送订单确认
	 */
	static class BalanceTask extends AsyncTask<Void, Void, AccountResult> {
		private final ShopcartActivity activity;
		private final GoAccountBean request = new GoAccountBean();

		BalanceTask(ShopcartActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			request.setHead(AppUtils2.buildHead());
			request.setProvinceCode(PreferenceStore.getInstance().getProvinceCode());
			request.setCityCode(PreferenceStore.getInstance().getCityCode());
			request.setDistrictCode(PreferenceStore.getInstance().getDistrictCode());
		}

		@Override
		protected AccountResult doInBackground(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().goAccount(request);
			} catch (Exception e) {
				LogUtil.debugWithTag("BalanceTask", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(AccountResult result) {
			// Success needs code "0" and a header; any other reply shows the server text or a
			// fallback and re-enables the button for another try.
			if (result == null || !"0".equals(result.getCode()) || result.getCartHeadBasicInfo() == null) {
				ToastUtil.show(result == null || TextUtils.isEmpty(result.getDesc()) ? "结算失败" : result.getDesc());
				activity.balanceButton.setEnabled(true);
				return;
			}
			// Only the selectable list is read for the order screen; unselectable items never go
			// to checkout.
			List<ShoppingCartProduct> products = activity.productGroups.get("canCheck");
			boolean hasCShopGood = false;
			// hasCShopGood is true when any ticked selectable product has a non-empty supplier
			// code.
			for (ShoppingCartProduct product : products) {
				if (product.isChecked() && !TextUtils.isEmpty(product.getSupplierCode())) {
					hasCShopGood = true;
				}
			}
			saveCheckedSupplierCodes(products);
			CartHeadBasicInfo head = result.getCartHeadBasicInfo();
			Intent intent = new Intent(activity, OrderSubmitByShipActivity.class);
			intent.putExtra("goodCount", countChecked(activity.productGroups));
			// Amounts from the reply's header are parsed with parseFloatSafe; the item count comes
			// from the local ticked quantities.
			intent.putExtra("goodPrice", AppUtils2.parseFloatSafe(head.getPayAmount()));
			intent.putExtra("goodFreight", AppUtils2.parseFloatSafe(head.getTransportFee()));
			intent.putExtra("discountPrice", AppUtils2.parseFloatSafe(head.getVoucherTotalAmount()));
			intent.putExtra("cart2No", head.getCart2No());
			intent.putExtra("isClearShopcart", true);
			intent.putExtra("canTake", getCanTakeFlag(products));
			intent.putExtra("hasCShopGood", hasCShopGood);
			intent.putParcelableArrayListExtra("detaillist", new ArrayList<DetailReq>(buildDetailReqs(products)));
			activity.startActivity(intent);
		}

		@Override
		protected void onCancelled() {
			activity.balanceButton.setEnabled(true);
		}
	}

	/**
	 * 滚动商品列表
	 */
	static class ScrollRunnable implements Runnable {
		private final ShopcartActivity activity;
		private final ScrollView scrollView;
		private final int scrollY;

		ScrollRunnable(ShopcartActivity activity, ScrollView scrollView, int scrollY) {
			this.activity = activity;
			this.scrollView = scrollView;
			this.scrollY = scrollY;
		}

		@Override
		public void run() {
			// The post may run after the user has left the screen; a finishing activity is not
			// scrolled.
			if (!activity.isFinishing()) {
				scrollView.smoothScrollBy(0, scrollY);
			}
		}
	}

	/**
	 * 点不可选商品的标题栏：展开或收起不可选商品列表
	 */
	static class ToggleListClickListener implements View.OnClickListener {
		private final ShopcartActivity activity;
		private final ImageView updownIcon;
		private final View listView;

		ToggleListClickListener(ShopcartActivity activity, ImageView updownIcon, View listView) {
			this.activity = activity;
			this.updownIcon = updownIcon;
			this.listView = listView;
		}

		@Override
		public void onClick(View v) {
			// The icon is rotated 180 degrees when the list is shown and back to 0 when it is
			// hidden. Only expanding can scroll, so the newly shown rows can come into view.
			if (listView.getVisibility() == View.VISIBLE) {
				ViewStateUtil.setVisibility(listView, View.GONE);
				updownIcon.setRotation(0);
			} else {
				ViewStateUtil.setVisibility(listView, View.VISIBLE);
				updownIcon.setRotation(180);
				scrollIfNearBottom(activity, v, activity.productScrollView);
			}
		}
	}

	/**
	 * 不可选商品标题栏上按下键时，标题栏离屏幕底部太近就先滚动列表
	 */
	static class CanntCheckKeyListener implements View.OnKeyListener {
		private final ShopcartActivity activity;

		CanntCheckKeyListener(ShopcartActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the down-key press is handled. Returning false lets the normal focus move
			// happen as well.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				scrollIfNearBottom(activity, v, activity.productScrollView);
			}
			return false;
		}
	}
}
