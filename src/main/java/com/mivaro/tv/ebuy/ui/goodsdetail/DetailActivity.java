/*
 * Shows one product's detail screen on a TV-sized layout and runs its buy, cart, favorite and city
 * actions. onCreate builds the DetailComponent view holder and a DetailProcessor, then asks the
 * processor to load the product from a bar code or from the launching intent. The processors reply
 * through the shared handler, which fills in the name, price, stock state, rating, color and
 * version rows or the book panel, and refreshes the image gallery. Button clicks start the cart
 * request, the login popup, the city picker, the color and version picker or the more-detail
 * screen, and the pickers' results reload the product in onActivityResult. The one-key-buy path
 * runs immediatelyBuy, then queryEasliyBuy, then the DATA_SUCCESS_ARRIVE reply, then toBuy,
 * findDefault and submitOrder, and it keeps the chosen address and order data in fields that later
 * handler cases read.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.easilybuy.EasilyBuyComponent;
import com.mivaro.tv.ebuy.logical.easilybuy.QEasilyBuyProcessor;
import com.mivaro.tv.ebuy.logical.goodsdetail.DetailAddFaverProcessor;
import com.mivaro.tv.ebuy.logical.goodsdetail.DetailProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ConfirmOrderProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.area.CityActivity;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.VerticalGallery;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.ui.shoppingcart.CODActivity;
import com.mivaro.tv.ebuy.ui.shoppingcart.ShoppingCartActivity;
import com.mivaro.tv.ebuy.ui.shoppingcart.ShoppingCartGroupActivity;
import com.mivaro.tv.ebuy.ui.shoppingcart.YFBPayActivity;
import com.mivaro.tv.ebuy.utils.AlertUtil;
import com.mivaro.tv.ebuy.utils.IDialogAccessor;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.List;
import java.util.Map;

/**
 * The product shown is held in bean, and its color and version tables arrive through the three
 * setters. The one-key-buy address data is copied into plain string fields by findDefault, so
 * later steps read those fields rather than the list.
 */
public class DetailActivity extends SuningEBuyActivity  {
	
	/**
	 * Has the same string value as KEY_PRODUCTCODE, so both constants name one and the same intent
	 * extra.
	 */
	public static final String KEY_PRODUCT_CODE = "productCode";
	public static final String KEY_PRODUCT_ID = "productId";
	
	
	/** 评价 */
	public static final String KEY_RATING = "rating";
	

	public static final String KEY_PRODUCTCODE = "productCode";

	public static final String KEY_KIND_BOOK_CODE = "bookCode";

	public static final String KEY_CITY_CODE = "cityCode";
	
	/**
	 * The handler's switch handles these codes together with codes from ShoppingCartProcessor,
	 * QEasilyBuyProcessor and the two login codes, so two equal values would make their cases
	 * collide.
	 */
	public static final int MSG_DETAIL_LOAD_IMG_SUCCESS = 2;
	public static final int MSG_DETAIL_LOAD_SUCCESS = 1;
	
	public static final int MSG_DETAIL_INTERT_ERROR = 17;
	
	public static final int MSG_ONE_KEY_BUY_SUCCESS = 8;	
	
	public static final int MSG_DETAIL_LOAD_OUT_OF_STOCK = 11;
	/** 最近浏览记录入口标志 */	
	public static final String KEY_KIND_BROWSER_HISTORY_ENTERINTO_DETAIL = "enterIntoDetail";
	
	public static final int MSG_DETAIL_LOAD_FAIL = 9;
	// 加入常购清单成功
	public static final int MSG_ADD_FAVOR_SUCCESS = 12;
	// 收藏的商品已存在，不能重复添加！
	public static final int MSG_ADD_FAVOR_DUPLICATED = 14;
	// 加入常购清单失败
	public static final int MSG_ADD_FAVOR_ERROR = 15;
	
    /**
     * The MEASURE keys name the extras that come back from the color and version picker;
     * onActivityResult reads the product id and part number under these keys.
     */
    public static final String MEASURE_PRODUCT_ID = "productId";
    
    public static final String MEASURE_PART_NUMBER = "partNumber";
    
    /**
     * Has the same string as the first-measure argument that the color button passes to
     * startVersion.
     */
    public static final String MEASURE_COLOR = "colorId";
    
    public static final String MEASURE_VERSION = "versionId";
    
    /**
     * Compared against resultCode in onActivityResult, not against requestCode, so the picker must
     * return this value as its result; it differs from Activity.RESULT_OK, which the city picker
     * returns.
     */
    public static final int RESULT_MEASURE = 4101;
	
	/**
	 * Assigned only inside the favorites click listener, from the stored "userBean"; when it is
	 * null, that listener shows the login popup.
	 */
	private UserBean user;
	
    /**
     * Created in initDeatilComponent; used by the favorites button and again after a successful
     * login.
     */
    private DetailAddFaverProcessor addFavorProcessor;
    
    /**
     * The login popup is shown over this root frame.
     */
    private ViewGroup rootViewGroup;
    // 页面销毁后为true，不再处理消息
    private boolean isGetPic;

	/** 加入购物车flag */
	private boolean addShopCartFlag;
    /**
     * Window scale factor that turns design pixel sizes into real ones; with a scale of 0.5, for
     * example, the 28-pixel margin in loadBookUI becomes 14 pixels. It must be set before
     * initDeatilComponent runs, because setComponentScale uses it.
     */
    private float scale;
    /**
     * 商品
     */
    private Product bean;
    
    /**
     * Maps a color code to its display name; loadProductUI looks up bean.colorCur in it. Set
     * through setColorList and cleared to null in onDestroy.
     */
    private Map<String,String> mColorMap;
    
    /**
     * Maps a version code to its display name, looked up with bean.versionCur; the same lifecycle
     * as mColorMap.
     */
    private Map<String,String> mVersionMap;
    
    /**
     * The list of valid version and color combinations; its size goes into ColorVersionParcel, and
     * an empty list hides both variant rows.
     */
    private List<Map<String,String>> mVersionColor;
	/**
	 * 商品详情页面
	 */
	private DetailComponent mDetailComponent;
	
	/**
	 * 图片资源
	 */
	private ImageAdapter mImageAdapter;
	/**
	 * 商品详情数据处理
	 */
	private DetailProcessor mProcessor;
	
	/**Resources对象*/
	private  Resources res;
	
	/**
	 * The last city code returned by the city picker.
	 */
	private String cityCode;
	
	/**
	 * The login popup reports its result by sending these two codes to the handler.
	 */
	private static final int LOGON_IN_SUCCESS = 4099;

	private static final int LOGON_IN_FAIL = 4100;
	
	private LogonPopuWindow mLogonPopuWindow;
	
    /**
     * Read only in toBuy; a null or empty value is sent there as an empty string.
     */
    private String buyColor;
    
    private String buyVersion;
    
    
	// 一键购收货信息
	private String mInvoice;

	private String mFirstName;

	private String mPlacerMobile;

	private String addressId;
	
	private String mPolicyId;
	
	private String phoneNumber;

	private EasilyBuyComponent mEasilyBuyComponent;
	
	private ConfirmOrderProcessor mShoppingCartProcessor;

	private ShoppingCartActivity.ShoppingCartComponent mShoppingCartComponent;
	
	/**
	 * onCreate overwrites this starting value with the application's city code; toBuy compares it
	 * with the city of the one-key-buy address.
	 */
	public String mCityCode = "9173";
	
	private String mInvoiceType;
	
	private String mDeliveryType;
	
	private String mCityCodeOneKeyBuy;
	
	/**
	 * One dialog object shared by every handler case; each case creates it on first use.
	 */
	private MyDialog mDlg;
	
	private boolean immediatelyaddCartFlag = false ;
	
	private String mStrProductTitle;
	
	private String mStrProductPrice;
	
	public List<Map<String, DefaultJSONParser.JSONDataHolder>> mList;
	
	/**
	 * Registered by displayGotoSetQbuyAlertDialog; its confirm button closes the activity.
	 */
	private IDialogAccessor mGotoSetQbuyAlertAccessor;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The scale must be read before initDeatilComponent, which sizes every view from it.
		scale = TextUtil.getWindowScale();

		res = getResources();
		mCityCode = SuningEBuyApplication.getInstance().getCityCode();

		// The layout must be set before any findViewById call below, including those in
		// initDeatilComponent.
		setContentView(R.layout.activity_goodsdetail);//切换布局
		rootViewGroup = (FrameLayout)findViewById(R.id.gooddetail_viewgroup);
		
		mDetailComponent = new DetailComponent();
		// The processor is created before initDeatilComponent because that method attaches an
		// ImageAdapter whose getCount calls mProcessor.getCount().
		mProcessor = new DetailProcessor(this, this, handler,mDetailComponent);
		// initDeatilComponent looks up every view, sizes it, creates the image adapter and the
		// favorites processor, and wires the click listeners.
		mDetailComponent.initDeatilComponent();
		addShopCartFlag = false ;
		
		Intent i = getIntent();
		String barCode = i.getStringExtra("barCode");
		
		// A bar-code extra takes priority and is loaded with the fixed city code "9173"; any other
		// launch passes the whole intent to the processor.
		if(barCode != null){
			mProcessor.loadContent(barCode,"9173");
		}else{
			mProcessor.loadContent(i);
		}
	}
	/**
	 * Set once the "set up one-key buy" alert has been shown, so later DATA_SUCCESS_ARRIVE replies
	 * do not show it again.
	 */
	private Boolean isShowing = false;

	/**
	 * While false, ImageAdapter gives new gallery items VerticalGallery layout params rather than
	 * Gallery ones.
	 */
	private boolean galleryFlag = false;
	
	/**
	 * Created during field setup, so it is bound to the main thread's looper, and every processor
	 * reply is handled on the UI thread.
	 */
	Handler handler = new Handler(){

		// For books, shows the struck-through market price and a non-interactive list of book
		// parameters loaded for this product's code and id.
		private void loadBookUI() {
			mDetailComponent.layoutPrimitivePrice.setVisibility(View.VISIBLE);
			mDetailComponent.primitiveBookDetail.setVisibility(View.VISIBLE);
			mDetailComponent.primitivePrice.setText(res
					.getString(R.string.global_yuan)+bean.marketPrice);
			BooksGoodsParamsListAdapter mAdapter;
			// The intent is used only to build a Bundle holding the product code and id for the
			// adapter.
			Intent i = new Intent();
			i.putExtra(DetailActivity.KEY_PRODUCT_CODE, bean.productCode);
			i.putExtra(DetailActivity.KEY_PRODUCT_ID, bean.productId);
			
			mAdapter = new BooksGoodsParamsListAdapter(mDetailComponent.mListView,i.getExtras());
			mAdapter.setTvBookInf(true);
			mDetailComponent.mListView.setAdapter(mAdapter);
			mDetailComponent.mListView.setFocusable(false);
			mDetailComponent.mListView.setDividerHeight((int) (scale * 28));
			mAdapter.loadContent(false);
			mDetailComponent.mListView.setDividerHeight(0);
			// Disabling the list keeps it for display only, so the remote's focus does not move
			// into its rows.
			mDetailComponent.mListView.setEnabled(false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The list's top margin is scaled from the same 28-pixel design value, for example 28
			// * 0.5 = 14 pixels.
			lp.setMargins(0, (int) (28 * scale), 0, 0);
			mDetailComponent.mListView.setLayoutParams(lp);
		}
		// Needs mColorMap, mVersionMap and mVersionColor to be set before the load-success message
		// arrives, since it calls size() on each of them without a null check.
		private void loadProductUI(){
			// Each row is shown only when its map has entries, and its label is the display name
			// looked up with the product's current code.
			if (mColorMap.size() != 0) {
				String color = mColorMap.get(bean.colorCur);
				mDetailComponent.layoutColor.setVisibility(View.VISIBLE);
				mDetailComponent.color.setText(color);
				mDetailComponent.colorTextName.setText(color);
			}
			if (mVersionMap.size() != 0) {
				String version = mVersionMap.get(bean.versionCur);
				mDetailComponent.layoutSize.setVisibility(View.VISIBLE);
				mDetailComponent.productSize.setText(version);
				mDetailComponent.sizeTextName.setText(version);
			}
			
			// With no valid combinations, both rows are hidden, even if the maps shown above had
			// entries.
			if(mVersionColor.size() == 0){
				mDetailComponent.layoutColor.setVisibility(View.GONE);
				mDetailComponent.layoutSize.setVisibility(View.GONE);
			}
		}
		public void handleMessage(Message msg) {
			// Set in onDestroy, so replies that arrive after the views are released are dropped
			// here.
			if(isGetPic){
				return ;
			}
			switch (msg.what) {
				case MSG_DETAIL_LOAD_SUCCESS:
					// The loaded product is taken from the processor at this point; no other line
					// assigns the bean field.
					bean = mProcessor.getProductBean();
					mImageAdapter.notifyDataSetChanged();
					mStrProductTitle = bean.productName;
					String price = bean.suningPrice;
					mStrProductPrice = price;
					if(bean.isABook){
						// 书籍UI
						loadBookUI();
					}else{
						// 其他商品UI
						loadProductUI();
					}
					// The action buttons are enabled only after a product has loaded, and the
					// stock check below may gray out the two purchase buttons again.
					mDetailComponent.switchCity.setEnabled(true);
					mDetailComponent.moreDetail.setEnabled(true);
					mDetailComponent.collection.setEnabled(true);
					mDetailComponent.immediatelyPurchase.setEnabled(true);
					mDetailComponent.addShoppingcart.setEnabled(true);
					setImmPurchaseGray(false,"first set can click");
					if(bean.productFeature!=null && !bean.productFeature.equals("")){
						mDetailComponent.featureLayout.setVisibility(View.VISIBLE);
						mDetailComponent.feature.setText(bean.productFeature);
					}
					
					//名称
					mDetailComponent.productName.setText(mStrProductTitle);
					//价格
					if(mStrProductPrice==null || mStrProductPrice.equals("0") || bean.hasStorage == false){
						// A price that is null or "0", or a product with no stock, counts as out
						// of stock. For example, a suningPrice of "0" shows the out-of-stock text,
						// grays both purchase buttons and replaces the delivery line.
						mDetailComponent.productPrice.setText(res.getString(R.string.temporary_out_of_stock));
						setImmPurchaseGray(true,"mStrProductPrice.equals ="+mStrProductPrice+"bean.hasStorage ="+bean.hasStorage);
						mDetailComponent.sendDate.setText(res.getString(R.string.out_of));
					}else{
						// The price is shown after the currency string, and the delivery line puts
						// bean.shipOffset between two prompt strings.
						mDetailComponent.productPrice.setText(res.getString(R.string.global_yuan)+mStrProductPrice);
						mDetailComponent.sendDate.setText(res.getString(R.string.now_order) +
								","+res.getString(R.string.prediction)+bean.shipOffset+res.getString(R.string.when_arrive));
					}
					//城市
					mDetailComponent.switchCity.setText(SuningEBuyConfig.getInstance().getCityManager().getCity(bean.cityCode));
					//评分
					LogX.d("DetailActivity", "bean.rating ="+bean.rating);
					// The rating bar only displays bean.rating; it is also made non-focusable and
					// non-clickable in initDeatilComponent.
					mDetailComponent.mRatingBar.setEnabled(false);
					mDetailComponent.mRatingBar.setRating(bean.rating);
					// Resets the processor's request state, so a later loadContent call, such as a
					// city change, starts fresh.
					mProcessor.reset();
					// Puts the remote's focus on the add-to-cart button once the product is shown.
					mDetailComponent.addShoppingcart.requestFocus();
					break;
				case MSG_DETAIL_LOAD_IMG_SUCCESS:
					mImageAdapter.notifyDataSetChanged();
					break;
				// ADDSHOPPINGCART_SUCESS arrives after the cart request succeeds. addShopCartFlag
				// tells the two buttons apart: "add to cart" shows a dialog, while "buy now" has
				// already put the item in the cart and now jumps to the cart tab.
				case ShoppingCartProcessor.ADDSHOPPINGCART_SUCESS:
					if (mDlg == null) {
						mDlg = new MyDialog();
					}
					LogX.d("DetailActivity", "addShopCartFlag ="+addShopCartFlag);
					if(addShopCartFlag){
						mDlg.showDialog(DetailActivity.this,"加入购物车成功！");
					}else{
						// On the buy-now path, the cart already holds the item, so this jumps to
						// the cart tab after checking stock again.
						immdiatelyPurchase();
					}
					break;
				case ShoppingCartProcessor.ADDSHOPPINGCART_FAILURE:
					// msg.obj carries the failure text; a null or empty text is replaced by a
					// generic message.
					String why = (String)msg.obj;
					if(mDlg == null){
						mDlg = new MyDialog();
					}
					if(TextUtils.isEmpty(why)){
						why= "未知错误";
					}
					mDlg.showDialog(DetailActivity.this, why);
					break;
				case MSG_ADD_FAVOR_SUCCESS:
					if(mDlg == null){
						mDlg = new MyDialog();
					}
					// Each favorite reply first closes any progress dialog, then shows its own
					// result text.
					hideProgressDialog();
					mDlg.showDialog(DetailActivity.this, res.getString(R.string.addfavor_successful));
					break;
				case MSG_DETAIL_LOAD_OUT_OF_STOCK:
					if (mDlg == null) {
						mDlg = new MyDialog();
					}
					// With this listener, confirming the out-of-stock dialog returns RESULT_OK and
					// closes the page; the network-error case below does the same.
					mDlg.setOnclickListener(new ButtonOnClickListener());
					mDlg.showDialog(DetailActivity.this,
							res.getString(R.string.out_of_strack));
					break;
				case MSG_ADD_FAVOR_DUPLICATED:
					if(mDlg == null){
						mDlg = new MyDialog();
					}
					hideProgressDialog();
					mDlg.showDialog(DetailActivity.this, res.getString(R.string.favor_has_exist));
					break;
				case MSG_ADD_FAVOR_ERROR:
					if(mDlg == null){
						mDlg = new MyDialog();
					}
					hideProgressDialog();
					mDlg.showDialog(DetailActivity.this, res.getString(R.string.addfavor_failed));
					break;
				case MSG_DETAIL_INTERT_ERROR:
					if (mDlg == null) {
						mDlg = new MyDialog();
					}
					mDlg.setOnclickListener(new ButtonOnClickListener());
					mDlg.showDialog(DetailActivity.this,
							res.getString(R.string.detail_internet_error));
					break;
				case MSG_DETAIL_LOAD_FAIL:
					Intent intent = null;
					// This case reads mPolicyId and mShoppingCartComponent, which findDefault and
					// submitOrder fill. Policy "11608" opens CODActivity and "11601" opens
					// YFBPayActivity, each with the order id, phone, portage and price, and
					// shouldPay repeats the product price.
					if(mPolicyId.toString().trim().equals("11608")){
						intent = new Intent(DetailActivity.this,
								CODActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderId", mShoppingCartComponent.mOrderId);
						bundle.putString("phoneNumber", phoneNumber);
						bundle.putString("portage", mShoppingCartComponent.mPortage);
						bundle.putString("productPrice", mShoppingCartComponent.mProductPrice);
						bundle.putString("shouldPay", mShoppingCartComponent.mProductPrice);
						bundle.putString("supportPos", mShoppingCartComponent.mSupportPos);
						bundle.putString("codUnacceptablePOSReason", mShoppingCartComponent.mCodUnacceptablePOSReason);
						bundle.putString("supportCash", mShoppingCartComponent.mSupportCash);
						bundle.putString("codUnacceptableCASHReason", mShoppingCartComponent.mCodUnacceptableCASHReason);
						intent.putExtras(bundle);
					}else if(mPolicyId.toString().trim().equals("11601")){
						intent = new Intent(DetailActivity.this,
								YFBPayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderId", mShoppingCartComponent.mOrderId);
						bundle.putString("phoneNumber", phoneNumber);
						bundle
								.putString("portage",
										mShoppingCartComponent.mPortage);
						bundle.putString("productPrice",
								mShoppingCartComponent.mProductPrice);
						bundle.putString("shouldPay",
								mShoppingCartComponent.mProductPrice);
						bundle.putString("accountBalance",
								mShoppingCartComponent.mAccountBalance);
						intent.putExtras(bundle);
					} else{
						displayGotoSetQbuyAlertDialog(res.getString(R.string.change_term_way));
					}
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					break;
				// DATA_SUCCESS_ARRIVE is the reply to the one-key-buy address query. isShowing makes
				// sure the "set up one-key buy" alert is shown at most once per activity instance.
				// Otherwise the order flow goes on in toBuy.
				case QEasilyBuyProcessor.DATA_SUCCESS_ARRIVE:
					// isListNull is a static flag on the query processor; when it is set, the
					// progress dialog is closed and the setup alert is shown instead of an order.
					if(QEasilyBuyProcessor.isListNull) {
						hideProgressDialog();
						if (!isShowing) {
							isShowing = true;
							displayGotoSetQbuyAlertDialog(res.getString(R.string.reset_imm_buy));
						}
					} else {
						// Goes on with the order using the default address from the list just
						// received.
						toBuy();
					}
					break;
				// 登录成功
				case LOGON_IN_SUCCESS:
					if (mDlg == null) {
						mDlg = new MyDialog();
					}
					mDlg.showDialog(DetailActivity.this,
							res.getString(R.string.login_successful));
					// Whichever button opened the login popup, a successful login closes it and
					// adds the current product to favorites.
					mLogonPopuWindow.dismiss();
					addFavorProcessor.addFaver(
							bean.productCode,
							bean.productId,
							bean.cityCode);
					break;
				// 登录失败
				case LOGON_IN_FAIL:	
					if (mDlg == null) {
						mDlg = new MyDialog();
					}
					mDlg.showDialog(DetailActivity.this,
							res.getString(R.string.login_failed));
					mLogonPopuWindow.dismiss();
					break;
			}
			// Passes every message to the base Handler as well, after the switch has handled it.
			super.handleMessage(msg);
		}
	};	
	
	/*
	 * 对话框按钮：返回结果并关闭页面
	 * */
	class ButtonOnClickListener implements View.OnClickListener {
		/**
		 * Sends back an empty RESULT_OK intent and closes the page, so the caller sees that the
		 * detail screen ended.
		 */
		public void onClick(View v) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
// 加入购物车加灰(true) 不加灰(false)
	private void setImmPurchaseGray(boolean flag,String why){
		// Grays or restores both purchase buttons together, with background, text color and
		// enabled state; the reason string is only logged.
		LogX.d("ScarePurchaseActivity","*****************why = "+why);
		if(flag){
			mDetailComponent.immediatelyPurchase
			.setBackgroundDrawable(res.getDrawable(R.drawable.detail_buy_imm_gray));
			mDetailComponent.immediatelyPurchase.setTextColor(res.getColor(R.color.graycolor));
			mDetailComponent.immediatelyPurchase.setEnabled(false);
			
			mDetailComponent.addShoppingcart
			.setBackgroundDrawable(res.getDrawable(R.drawable.detail_button_g));
			mDetailComponent.addShoppingcart.setTextColor(res.getColor(R.color.graycolor));
			mDetailComponent.addShoppingcart.setEnabled(false);
		}else{
			mDetailComponent.immediatelyPurchase
			.setBackgroundDrawable(res.getDrawable(R.drawable.detail_buy_immed));
			mDetailComponent.immediatelyPurchase.setTextColor(res.getColor(R.color.white));
			mDetailComponent.immediatelyPurchase.setEnabled(true);
			mDetailComponent.addShoppingcart
			.setBackgroundDrawable(res.getDrawable(R.drawable.detail_add_shopping_cart));
			mDetailComponent.addShoppingcart.setTextColor(res.getColor(R.color.white));
			mDetailComponent.addShoppingcart.setEnabled(true);
		}
	}
	@Override
	public Activity getCurrentActivity() {	
		return super.getCurrentActivity();
	}
	/**
	 * 加入购物车事件以及跳转处理
	 */
	private void addShoppingCart(boolean mAddShopCartFlag) {		
		// Sends a cart request only when the product is in stock; otherwise shows a toast and
		// sends nothing.
		if (bean.hasStorage) {
			new Product();
			// Buying from this screen always puts one unit in the cart.
			bean.goodsNumber = "1";//商品的购买数量
			// Recorded before the request so that the ADDSHOPPINGCART_SUCESS case can tell
			// add-to-cart (true) from buy-now (false).
			addShopCartFlag = mAddShopCartFlag ;
			// Each click builds its own processor, which replies through the shared handler.
			ShoppingCartProcessor scp = new ShoppingCartProcessor(handler,this);
			scp.addToShoppingCart(bean,false);
		} else {
			displayToast(res.getString(R.string.out_of_strack));
		}
	
	}
	/**
	 * 立即购买，跳转到购物车结算页
	 */
	private void immdiatelyPurchase(){
		// Sets the static tab fields before starting SuningTabActivity; tab index 3 with
		// ShoppingCartGroupActivity selects the cart tab in the new tab activity.
		if(bean.hasStorage){		
			SuningEBuyApplication.getInstance().dismissShowingPop();
			SuningTabActivity.setTabVisible();
			SuningTabActivity.activityName = "shoppingcart";
			SuningTabActivity.tabIndex = 3;
			SuningTabActivity.cla = ShoppingCartGroupActivity.class;
			SuningTabActivity.isout = true;	
			Intent mItent = new Intent(this, SuningTabActivity.class);
			startActivity(mItent);
		}else{
			displayToast(res.getString(R.string.out_of_strack));	
		}		

	}


	/**
	 * The three setters must be called before MSG_DETAIL_LOAD_SUCCESS is handled, because
	 * loadProductUI and the variant buttons read these values.
	 */
	public void setColorList(Map<String,String> colorList){//颜色列表
		this.mColorMap = colorList;
	}
	public void setVersionList(Map<String,String> versionList) {
		this.mVersionMap = versionList;
	}
	public void setVersionColor(List<Map<String,String>> VersionColor){
		this.mVersionColor = VersionColor;
		// Calling toString() here throws a NullPointerException if a null list is passed.
		LogX.d("DetailActivity list-map",mVersionColor.toString());
	}
	
	/**
	 * Returns true when a "userBean" is stored. Otherwise it shows the login popup and returns
	 * false, and the login result arrives later as LOGON_IN_SUCCESS or LOGON_IN_FAIL on the
	 * handler.
	 */
	private boolean ifAccoutLogon(){

		boolean flag = true;

		UserBean user = (UserBean) SuningEBuyConfig.getInstance().getBeanStore()
				.getBean("userBean");

		if (user == null) {
			flag=false;
			mLogonPopuWindow = LogonPopuWindow.getLogonPopuWindow(
					this, handler, LOGON_IN_SUCCESS,
					LOGON_IN_FAIL);
			mLogonPopuWindow.initPopuWindow();
			mLogonPopuWindow.show(rootViewGroup);
		}
		return flag;
	}

	private void startVersion(String FirstMeasure,String SecondMeasure) {
		Intent intent = new Intent(this, VersionColorActivity.class);
		// Packs the maps, the combination list and its size into a parcel for the picker;
		// FirstMeasure is the row that was clicked and SecondMeasure is the other row, or null
		// when that row has no entries.
		ColorVersionParcel cvp = new ColorVersionParcel(mVersionMap,mColorMap,mVersionColor, mVersionColor.size());
		intent.putExtra("List", cvp);
		intent.putExtra("FirstMeasure", FirstMeasure);
		intent.putExtra("SecondMeasure", SecondMeasure);
		// Uses request code 0, the same as the city picker; onActivityResult tells the two apart
		// by resultCode instead.
		startActivityForResult(intent, 0);

	}
	
	public void immediatelyBuy(){
		// Without a login, nothing is queried; the progress dialog shown otherwise stays open
		// until a later reply or toBuy branch closes it.
		if (ifAccoutLogon()) {
			displayProgressDialog("\u6b63\u5728\u5904\u7406\u6570\u636e\uff0c\u8bf7\u7a0d\u7b49...");
			queryEasliyBuy();
		} 
	}

	public void queryEasliyBuy(){
		// A fresh component is made for each query, and its list is what findDefault later
		// searches.
		mEasilyBuyComponent = new EasilyBuyComponent();//查询为一键购买的收货信息
		mEasilyBuyComponent.initCell();
		QEasilyBuyProcessor mQEasilyBuyProcessor = new QEasilyBuyProcessor(
				handler, mEasilyBuyComponent,this);
		mQEasilyBuyProcessor.sendRequest();
	}

	/**
	 * 显示设置快互联购对话框
	 */
	private void displayGotoSetQbuyAlertDialog(String content) {
		// Confirming the alert closes this activity; the second button uses the "取消" label and
		// passes no listener here.
		mGotoSetQbuyAlertAccessor = AlertUtil.registerMutableDialogAccessor(this,
				new View.OnClickListener() {

					public void onClick(View v) {
						finish();
					}
				}, null, null);

		String btnTxt = res.getString(R.string.pub_confirm);
		AlertUtil.displayTitleMessageDialog(this, mGotoSetQbuyAlertAccessor,
				res.getString(R.string.app_name),content, btnTxt, "取消");
	}
	
	
	public void findDefault() {// 匹配默认地址信息
		// Copies the first entry whose "isDefault" is "1" into the order fields and stops
		// searching. If no entry matches, the fields keep their earlier values, which are null on
		// the first run.
		int size = mEasilyBuyComponent.mList.size();// 获取List<Map<String, JSONDataHolder>> mList的长度
		for (int i = 0; i < size; i++) {
			if ("1".equals(mEasilyBuyComponent.mList.get(i)
								.get("isDefault").getString())) {
				mFirstName = mEasilyBuyComponent.mList.get(i)
						.get("receiver").getString();
				addressId = mEasilyBuyComponent.mList.get(i)
						.get("addressId").getString();
				mPlacerMobile = mEasilyBuyComponent.mList.get(i)
						.get("mobileNum").getString();
				mInvoice = mEasilyBuyComponent.mList.get(i)
						.get("invoice").getString();
				mInvoiceType = mEasilyBuyComponent.mList.get(i)
						.get("invoiceType").getString();
				mDeliveryType = mEasilyBuyComponent.mList.get(i)
						.get("deliveryType").getString();
				mPolicyId = mEasilyBuyComponent.mList.get(i)
						.get("policyId").getString();
				
				mCityCodeOneKeyBuy = mEasilyBuyComponent.mList.get(i)
						.get("cityId").getString();
				phoneNumber = mEasilyBuyComponent.mList.get(i).get(
						"mobileNum").getString();
				break;

				}

			}
	}
	/**
	 * 一键购买按钮跳转到订单确认页面
	 */
	public void toBuy() {
		findDefault();
		// Only policies "11608" and "11601" go on. After that, delivery type "-2", invoice type
		// "1" or a city differing from mCityCode each stop with a prompt. For example, policy
		// "11601", delivery "0", invoice "0" and matching cities reach submitOrder.
		if (("11608".equals(mPolicyId))||("11601".equals(mPolicyId)) ) {
			//判断配送方式
			if (mDeliveryType.equals("-2")) {
				hideProgressDialog();
				displayAlertMessage(res.getString(R.string.prompt), res.getString(R.string.suning_delivery));
			} else {
				//判断发票
				if (mInvoiceType.equals("1")) {
					hideProgressDialog();
					displayAlertMessage(res.getString(R.string.prompt), res.getString(R.string.chang_invoice));
				//判断城市
				} else if(!mCityCode.equals(mCityCodeOneKeyBuy)) {
					hideProgressDialog();
					displayAlertMessage(res.getString(R.string.prompt), res.getString(R.string.change_city));

				} else {
				Intent intent = new Intent();
				intent.putExtra("invoice", mInvoice);
				intent.putExtra("firstName", mFirstName);
				intent.putExtra("placerMobile", mPlacerMobile);
				// The order is sent with the fixed ship mode "-1" and an empty site id, and the
				// address is chosen by addressId.
				intent.putExtra("shipModeId", "-1");
				intent.putExtra("siteId", "");
				intent.putExtra("addressId", addressId);//设置参数
				
					// The product code and id come from the processor's current bean, so a city or
					// variant reload changes what is ordered.
					intent.putExtra("productCode", mProcessor.getProductBean().getProductCode());
					intent.putExtra("productId",mProcessor.getProductBean().getProductId());
					intent.putExtra("cityCode", mCityCode);
					// A color or version is sent only when its map has entries and a choice is
					// set; otherwise the extra is an empty string.
					if(mColorMap.size() != 0 && (buyColor != null && !buyColor.equals(""))){
						intent.putExtra("buyColor",buyColor);
					}else{
						intent.putExtra("buyColor","");
					}
					if(mVersionMap.size() != 0 && (buyVersion != null && !buyVersion.equals(""))){
						intent.putExtra("buyVersion",buyVersion);
					}else{
						intent.putExtra("buyVersion","");
					}				
					submitOrder(intent);//调用方法				
					}
			}
		} else {
			hideProgressDialog();
			displayAlertMessage(res.getString(R.string.prompt), res.getString(R.string.change_pay));
		}
	}
	
	
	
	public void submitOrder(Intent intent) {
		// The component keeps the order reply fields, such as order id, portage and price, that
		// the MSG_DETAIL_LOAD_FAIL case passes on to the payment screens.
		mShoppingCartComponent = new ShoppingCartActivity.ShoppingCartComponent();
		mShoppingCartComponent.initCell();
		mShoppingCartProcessor = new ConfirmOrderProcessor(handler,
				mShoppingCartComponent);
		mShoppingCartProcessor.sendOKBRequest(intent);
	}


	/**
	 * 接收传过来的参数
	 */
	void getDetailParameter(Bundle bundle) {
		// Replaces mCityCode with the bundle's "cityCode"; a missing key gives null.
		mCityCode = bundle.getString("cityCode");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This local bean hides the field of the same name and is read from the processor at the
		// moment the result arrives.
		Product bean = mProcessor.getProductBean();
		// Both pickers use request code 0, so the result code decides the case: RESULT_OK comes
		// from the city picker and RESULT_MEASURE from the variant picker.
		switch (resultCode) {
		case Activity.RESULT_OK:// 根据城市切换到对应城市
			Bundle bundle = data.getExtras();
			cityCode=bundle.getString("cityCode");
			SuningEBuyApplication.getInstance().cityCode = bundle.getString("cityCode");
			// Reloads only when the product's code and id are present and the picked city differs
			// from the current one; picking the same city changes the stored codes but loads
			// nothing.
			if (bean != null && bean.productCode !=null && bean.productCode.length()>0 
					&& bean.productId !=null && bean.productId.length()>0
					&& cityCode != null && !cityCode.equals(bean.cityCode)) {
				/**
				 * 重置
				 */
				mProcessor.reset();
				mProcessor.loadContent(cityCode,
						bean.productCode, bean.productId);
				// The application and bean city codes are updated after the reload request, so the
				// next comparison uses the new city.
				SuningEBuyApplication.getInstance().setCityCode(bundle.getString("cityCode"));
				bean.cityCode = bundle.getString("cityCode");
			}
			break;
			case RESULT_MEASURE:
				Bundle bundle2 = data.getExtras();
				String productId = bundle2.getString(MEASURE_PRODUCT_ID);
				String partNumber = bundle2.getString(MEASURE_PART_NUMBER);
				/**
				 * 重置
				 */
				mProcessor.reset();
				// Loads the chosen variant's part number and product id in the product's current
				// city, resetting first as the city branch does.
				mProcessor.loadContent(bean.cityCode, partNumber, productId);
				LogX.d("onActivityResult","bean.productId ="+bean.productId);
				LogX.d("onActivityResult","productId ="+productId);
				break;
		}
	}
	@Override
	protected void onDestroy() {
		// The flag is set first, so any reply still queued is ignored by handleMessage before the
		// fields it would use are cleared below.
		isGetPic = true;
		mImageAdapter = null;
		// The processor is reset before its reference is dropped, so it can stop its own state
		// while it is still reachable.
		mProcessor.reset();
		mVersionColor = null;
		mColorMap =null;
		mVersionMap = null;
		mDetailComponent = null;
		mProcessor = null;
		super.onDestroy();
	}
	/**
	 * 显示商品详情页面信息
	 * 
	 */
	public class DetailComponent{
		/** 产品名称 */
		public TextView productName;
		
		/**
		 * Holds every view of the detail screen; initDeatilComponent fills these fields and the
		 * handler updates them.
		 */
		public LinearLayout featureLayout, lineLayout;
		
		public TextView feature;
		
		/** 价格 */
		public LinearLayout productPriceLayout;
		
		public TextView productPrice;
		// 价格二字
		public TextView productPriceText;
		
		public LinearLayout productScoreLayout;
		
		/**评价*/
		public RatingBar mRatingBar;
		
		/** 评价二字 */
		public TextView scoreText;
		
		/** 条 */
		public TextView commont;
		
		/** 日期 */
		public TextView sendDate;
		
		public LinearLayout switchCityLayout;
		
		/** 切换城市 */
		public Button switchCity;
		
		/** 尺码、颜色 */
		public LinearLayout layoutSize, layoutColor;
		/** 颜色 */
		public Button color;
		/** 颜色二字 */
		public TextView colorText;
		
		public TextView colorTextName;
		/** 尺码 */
		public Button productSize;
		/** 尺码二字 */
		public TextView sizeText;
		
		public TextView sizeTextName;
		
		public LinearLayout buttonsLayout;
		
		/** 立即购买 */
		public Button immediatelyPurchase;
		/** 抢购时间 */
		public TextView scarePurchaseTime;
		/** 加入购物车 */
		public Button addShoppingcart;
		/** 收藏 */
		public Button collection;
		/** 更多详情 */
		public Button moreDetail;
		// 书籍 商品参数列表
		public ListView mListView;
		// 书籍详情
		public LinearLayout primitiveBookDetail;
		// 书籍原价
		public LinearLayout layoutPrimitivePrice;
		// 原价
		public TextView primitivePrice;
		// 原价二字
		public TextView primitivePriceText;
		// 折扣书籍商品的折扣信息
		public TextView discount;
		
		public Bitmap bitmap;
		
		// 商品图集viewGallery 
		public VerticalGallery goodsImageGal;
		
		private void popupChooseCity(){// 选城市
			// Passes the current city under "code"; the picked city comes back in onActivityResult
			// as RESULT_OK with "cityCode".
			Intent intent = new Intent(DetailActivity.this, CityActivity.class);
			intent.putExtra("code", bean.cityCode);
			startActivityForResult(intent, 0);
		}
		
		private void setComponentScale(){
			// Sizes text and boxes from design pixel values through TextUtil, so the screen keeps
			// its proportions at any resolution. Several rows share the lp object, and each
			// setMargins call below changes it before it is assigned.
			productName.setTextSize(TextUtil.formateTextSize(48));
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0,
					(int) (50 * scale),
					0,
					0);
			productPriceLayout.setLayoutParams(lp);
			productPrice.setTextSize(TextUtil.formateTextSize(48));
			productPriceText.setTextSize(TextUtil.formateTextSize(32));
			primitivePrice.setTextSize(TextUtil.formateTextSize(32));
			primitivePriceText.setTextSize(TextUtil.formateTextSize(32));
			
			LinearLayout.LayoutParams featurelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			featurelp.setMargins(0, (int) (45 * scale), 0, 0);
			featureLayout.setLayoutParams(featurelp);
			feature.setTextSize(TextUtil.formateTextSize(36));
			
			LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linelp.setMargins(0, (int) (45 * scale), 0, 0);
			lineLayout.setLayoutParams(linelp);
			
			lp.setMargins(
					0,
					(int) (35 * scale),
					0,
					0);
			productScoreLayout.setLayoutParams(lp);
			mRatingBar.setMinimumHeight((int) (35 * scale));
			scoreText.setTextSize(TextUtil.formateTextSize(32));
			commont.setTextSize(TextUtil.formateTextSize(36));
			
			lp.setMargins(0, (int) (15 * scale), 0, 0);
			
			switchCityLayout.setLayoutParams(lp);
			// The city button is 330 by 80 design units, with a 45-unit right margin; the color
			// and version buttons below use the same size.
			LinearLayout.LayoutParams switchCitylp = new LinearLayout.LayoutParams(TextUtil.getWidthSize(330),
					TextUtil.getWidthSize(80));
			switchCitylp.setMargins(0, 0, TextUtil.getWidthSize(45), 0);
			switchCity.setLayoutParams(switchCitylp);
			
			switchCity.setTextSize(TextUtil.formateTextSize(36));
			sendDate.setTextSize(TextUtil.formateTextSize(36));
			
			LinearLayout.LayoutParams versionlp = new LinearLayout.LayoutParams(TextUtil.getWidthSize(330),
					TextUtil.getWidthSize(80));
			versionlp.setMargins(0, 0, TextUtil.getWidthSize(45), 0);

			layoutColor.setLayoutParams(lp);
			layoutSize.setLayoutParams(lp);
			color.setTextSize(TextUtil.formateTextSize(36));
			colorText.setTextSize(TextUtil.formateTextSize(36));
			colorTextName.setTextSize(TextUtil.formateTextSize(36));
			color.setLayoutParams(versionlp);
			
			productSize.setTextSize(TextUtil.formateTextSize(36));
			sizeText.setTextSize(TextUtil.formateTextSize(36));
			sizeTextName.setTextSize(TextUtil.formateTextSize(36));
			productSize.setLayoutParams(versionlp);
			
			immediatelyPurchase.setTextSize(TextUtil.formateTextSize(36));
			addShoppingcart.setTextSize(TextUtil.formateTextSize(36));
			collection.setTextSize(TextUtil.formateTextSize(36));
			moreDetail.setTextSize(TextUtil.formateTextSize(36));
			
			productSize.setPadding(TextUtil.getWidthSize(15), 0, TextUtil.getWidthSize(45), 0);
			
			lp.setMargins(0, TextUtil.getHightSize(35), 0, 0);
			buttonsLayout.setLayoutParams(lp);
			
			// The four action buttons share a height of 110 units, with widths of 355, 230, 180
			// and 220 units and 26-unit gaps between them.
			LinearLayout.LayoutParams immediatelyPurchaselp = new LinearLayout.LayoutParams(
					TextUtil.getWidthSize(355), TextUtil.getHightSize(110));
			immediatelyPurchase.setLayoutParams(immediatelyPurchaselp);
			LinearLayout.LayoutParams addShoppingcartlp = new LinearLayout.LayoutParams(
					TextUtil.getWidthSize(230), TextUtil.getHightSize(110));
			addShoppingcartlp.setMargins(TextUtil.getWidthSize(26), 0, 0, 0);
			addShoppingcart.setLayoutParams(addShoppingcartlp);
			LinearLayout.LayoutParams collectionlp = new LinearLayout.LayoutParams(
					TextUtil.getWidthSize(180), TextUtil.getHightSize(110));
			collectionlp.setMargins(TextUtil.getWidthSize(26), 0, 0, 0);
			collection.setLayoutParams(collectionlp);
			LinearLayout.LayoutParams moreDetaillp = new LinearLayout.LayoutParams(
					TextUtil.getWidthSize(220), TextUtil.getHightSize(110));
			moreDetaillp.setMargins(TextUtil.getWidthSize(26), 0, 0, 0);
			moreDetail.setLayoutParams(moreDetaillp);
		}
		public void initDeatilComponent() {
			// Must run after setContentView and after mProcessor has been created, as onCreate
			// arranges.
			productName = (TextView)findViewById(R.id.goodsDetailProductName);
			featureLayout = (LinearLayout)findViewById(R.id.feature_layout);
			feature = (TextView)findViewById(R.id.feature);
			lineLayout = (LinearLayout)findViewById(R.id.line_layout);
			productPriceLayout = (LinearLayout)findViewById(R.id.detail_product_yigou_price_layout);
			productPrice = (TextView)findViewById(R.id.detail_product_yigou_price);
			productPriceText = (TextView)findViewById(R.id.detail_product_yigou_price_text);
			productScoreLayout = (LinearLayout)findViewById(R.id.detail_score_layout);
			mRatingBar = (RatingBar)findViewById(R.id.detail_ratingbar);
			mRatingBar.setFocusable(false);
			mRatingBar.setClickable(false);
			
			scoreText = (TextView)findViewById(R.id.detail_score_text);
			commont = (TextView)findViewById(R.id.commont); 
			switchCityLayout = (LinearLayout)findViewById(R.id.detail_switchcity_layout);
			switchCity = (Button)findViewById(R.id.switch_city);
			sendDate = (TextView)findViewById(R.id.send_date_tv);
			
			layoutColor = (LinearLayout)findViewById(R.id.layout_goodsDetailColor);
			layoutSize = (LinearLayout)findViewById(R.id.layout_goodsDetailSize);
			color = (Button)findViewById(R.id.detail_color);
			colorText = (TextView)findViewById(R.id.detail_color_text);
			colorTextName = (TextView)findViewById(R.id.detail_color_name_text);
			productSize = (Button)findViewById(R.id.detail_size);
			sizeText = (TextView)findViewById(R.id.detail_size_text);
			sizeTextName = (TextView)findViewById(R.id.detail_size_name_text);
			buttonsLayout = (LinearLayout)findViewById(R.id.detail_buttons_layout);
			immediatelyPurchase = (Button)findViewById(R.id.immediately_purchase);
			addShoppingcart = (Button)findViewById(R.id.addshoppingcart);
			collection = (Button)findViewById(R.id.collection);
			moreDetail = (Button)findViewById(R.id.more_detail);
			
			scarePurchaseTime = (TextView)findViewById(R.id.scare_purchase_time);
			
			mListView = (ListView) findViewById(R.id.book_detail_info_list);
			
			primitiveBookDetail = (LinearLayout) findViewById(R.id.primitive_book_detail);
			
			layoutPrimitivePrice = (LinearLayout) findViewById(R.id.primitive_price_component);
			primitivePrice = (TextView) findViewById(R.id.primitive_price);
			// Strike-through flag on the book's original price, so it reads as a crossed-out old
			// price.
			primitivePrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG
					| Paint.STRIKE_THRU_TEXT_FLAG);
			primitivePriceText = (TextView) findViewById(R.id.primitive_price_text);
			discount=(TextView) findViewById(R.id.discount);
			
			goodsImageGal = (VerticalGallery)findViewById(R.id.goodsDetailSwitcherGalleryTv);
			// Sizing is done only after every view has been found, because setComponentScale
			// touches all of them.
			setComponentScale();
			
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) goodsImageGal.getLayoutParams(); // 控制图片距离上边位置
			// A negative top margin of 380 height units pulls the image gallery upward.
			mlp.setMargins(mlp.leftMargin, TextUtil.getHightSize(-380), mlp.rightMargin, mlp.bottomMargin);
			
			mImageAdapter = new ImageAdapter(DetailActivity.this);
			goodsImageGal.setAdapter(mImageAdapter);
			addFavorProcessor = new DetailAddFaverProcessor(handler);//加入收藏
			
			// The color button opens the picker with color first, and adds version as the second
			// measure only when the version map has entries; the size button below mirrors this.
			color.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(mVersionMap != null && mVersionMap.size() != 0){
						startVersion("colorId","versionId");
					}else{
						startVersion("colorId",null);
					}
				}
			});
			productSize.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(mColorMap != null && mColorMap.size() != 0){
						startVersion("versionId","colorId");
					}else{
						startVersion("versionId",null);
					}
				}
			});
			
			// Without a stored user, the login popup opens; with one, the favorite is added only
			// when the product's code, id and city code are all non-empty.
			collection.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					user = (UserBean) SuningEBuyConfig.getInstance().
							getBeanStore().getBean("userBean");
					if(user != null){
						if(bean!=null && bean.productCode!=null && bean.productCode.length()>0 
								&& bean.productId!=null && bean.productId.length()>0
								&& bean.cityCode!=null && bean.cityCode.length()>0){
							addFavorProcessor.addFaver(
									bean.productCode,
									bean.productId,
									bean.cityCode);
						}
					}else{
						mLogonPopuWindow = LogonPopuWindow.getLogonPopuWindow(
								DetailActivity.this, handler, LOGON_IN_SUCCESS,
								LOGON_IN_FAIL);
						mLogonPopuWindow.initPopuWindow();
						mLogonPopuWindow.show(rootViewGroup);
					}
				}
			});
			
			addShoppingcart.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {//加入购物车
					LogX.d("DetailActivity","addShoppingcart-----true");
						// Passing true tells the ADDSHOPPINGCART_SUCESS case to show a dialog
						// instead of moving to the cart.
						addShoppingCart(true);
				}
			});
			
			//选择城市事件
			switchCity.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {//选择城市
					popupChooseCity();
				}
			});
			//点击更多详情
			moreDetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Hands the more-detail screen the book flag, package list, ids, name and the
					// three review counts, read from bean at click time.
					Intent intent = new Intent(DetailActivity.this,MoreDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isbook", bean.isABook);
					bundle.putString("packList", bean.packageList);
					bundle.putString("productCode", bean.productCode);
					bundle.putString("productId", bean.productId);
					bundle.putString("title", bean.productName);
					bundle.putString("good", bean.goodevaluate);
					bundle.putString("mid", bean.midEvaluate);
					bundle.putString("lack", bean.badEvaluate);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_in, 0);														
				}
			});
			
			immediatelyPurchase
			.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {	
						LogX.d("DetailActivity","immediatelyPurchase-----false");
						// Passing false makes the success reply go to immdiatelyPurchase, so
						// buy-now first adds the item to the cart and then opens the cart tab.
						addShoppingCart(false);//此刻先跳入购物车
					}
				});
		}
	}
	
	/**
	 * 图片资源
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;

		public ImageAdapter(Context c) {
			mContext = c;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Always returns at least 1, so the gallery shows a placeholder while no images have
		 * loaded; for example, 0 images give 1 slot and 5 images give 5 slots.
		 */
		public int getCount() {
			int num = mProcessor.getCount();
			return num == 0 ? 1 : num;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled item views through their ViewHolder tag; only new views are inflated and
		 * sized to 560 by 560 units.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// 利用listview现实方式
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
	      		convertView = inflater.inflate(R.layout.goods_gallery_item_tv, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.goodsDetailThumbTv);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						TextUtil.getWidthSize(560), TextUtil.getHightSize(560));
				holder.imageView.setLayoutParams(lp);
				
				if(!galleryFlag){
					VerticalGallery.LayoutParams glp = new VerticalGallery.LayoutParams(TextUtil.getWidthSize(560),
							TextUtil.getHightSize(560));
					convertView.setLayoutParams(glp);
				} else {
					Gallery.LayoutParams glp = new Gallery.LayoutParams(TextUtil.getWidthSize(560), TextUtil.getHightSize(560)); 
					convertView.setLayoutParams(glp);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Shows the processor's bitmap for this position once any image exists, and otherwise
			// the loading placeholder.
			if (mProcessor.getCount() > 0) {
				holder.imageView.setImageBitmap(mProcessor.getBitmap(position));
			} else {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.product_loading));//加载此图片时显示这个占位置
			}
			return convertView;
		}

		/**
		 * The scale halves with each step away from the center: offset 0 gives 1.0, offset 1 or -1
		 * gives 0.5, and offset 2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset) {
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
		/**
		 * Caches the item's ImageView so that reused views skip findViewById.
		 */
		class ViewHolder {
			ImageView imageView;
		}
	}
}
