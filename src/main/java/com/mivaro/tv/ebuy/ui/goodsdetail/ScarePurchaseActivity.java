/*
 * Drives a TV flash-sale ("rush buy") product screen: it shows the sale price, the list price, the
 * stock left, a live countdown and a gallery of product images. onCreate creates a detail
 * processor and a city processor, and hands both the single handler that receives every
 * asynchronous result. The GET_RUSH_CITY_INFO branch fills in the sale data, starts a one-second
 * countdown on the shared config timer and asks for product details. MSG_LOAD_SUCCESS then sets
 * the delivery text and refreshes the gallery. The buy button runs a cart-size check, then a logon
 * check, then a validation request; error code "0" adds the item to the cart and reloads the city
 * data.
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
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.goodsdetail.DetailRushBuyProcessor;
import com.mivaro.tv.ebuy.logical.goodsdetail.NewQuickProduct;
import com.mivaro.tv.ebuy.logical.goodsdetail.ScareBuyCityProcessor;
import com.mivaro.tv.ebuy.logical.home.RushBuyValidateProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.area.CityActivity;
import com.mivaro.tv.ebuy.ui.home.VerticalGallery;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class ScarePurchaseActivity extends SuningEBuyActivity {

	private static final String TAG = "ScarePurchaseActivity";

	/**
	 * Bundle keys for intent extras; onCreate reads KEY_PRODUCTCODE, KEY_PRODUCT_ID and
	 * KEY_RUSH_XGRPPU_ID from the launching intent.
	 */
	public static final String KEY_CATEN_NAME = "catenname";
	public static final String KEY_EBUY_PRICE = "netPrice";
	public static final String KEY_RUSH_PRICE = "price";
	public static final String KEY_PRODUCTCODE = "productCode";
	public static final String KEY_SEND_DATE = "send_date";
	public static final String KEY_LIMIT_COUNT = "limit_count";
	public static final String KEY_RATING = "rating";
	public static final String KEY_PRODUCT_ID = "productId";
	public static final String KEY_CATENTRY_DESC = "catentry_desc";
	/**
	 * Result codes handed to the logon popup; the handler dismisses the popup on either one and
	 * shows a matching dialog.
	 */
	private static final int LOGON_IN_SUCCESS = 0x1003;
	private static final int LOGON_IN_FAIL = 0x1004;
	public static final String KEY_PRODUCT_CODE = "productCode";
	public static final String KEY_RUSH_XGRPPU_ID = "xgrppu_id";
	public static final String KEY_LEFT_COUNT = "subCount";

	public static final String KEY_RUSH_START_TIME = "starttime";

	public static final String KEY_RUSH_END_TIME = "endtime";

	public static final String KEY_RUSH_CURRENT_TIME = "curtime";

	/**
	 * Sent by the countdown task once a second, with msg.obj holding an int[3] of hours, minutes
	 * and seconds.
	 */
	public static final int GET_QUICK_PRODUCT_UPDATE_TIME = 4101;

	/**
	 * Reply to the validation request; the handler reads an "errorCode" string from the message
	 * data and looks it up in validMap.
	 */
	public static final int GET_RUSH_VALIDATE = 4102;

	/**
	 * Carries a serializable "quickProduct" (NewQuickProduct) with the name, prices, sale times
	 * and remaining count for the current city.
	 */
	public static final int GET_RUSH_CITY_INFO = 4103;

	/**
	 * Shows a network-error dialog whose button finishes the activity.
	 */
	public static final int MSG_DETAIL_INTERT_ERROR = 4104;

	public static final int MSG_LOAD_SUCCESS = 0;

	public static final int MSG_DETAIL_LOAD_IMG_SUCCESS = 8;

	/**
	 * Extra read from the CityActivity result in onActivityResult.
	 */
	public static final String KEY_CITY_CODE = "cityCode";

	private DetailComponent mDetailComponent;
	private Bundle mBundle;
	public DetailRushBuyProcessor mDetailRushBuyProcessor;
	/**
	 * Starts with only the product code, product id and rush id from the intent; MSG_LOAD_SUCCESS
	 * replaces it with the processor's fully loaded bean.
	 */
	private Product bean;
	private MyDialog mDlg;
	private ScareBuyCityProcessor scareBuyCityProcessor;
	private ViewGroup rootViewGroup;
	private Resources res;
	private LogonPopuWindow mLogonPopuWindow;
	private ShoppingCartProcessor scp;

	// 活动相关
	private NewQuickProduct newQuickProduct;

	/**
	 * Filled by ifAccoutLogon from the stored user bean and sent with the validation request.
	 */
	private String userId;
	private String cityCode;

	/**
	 * Countdown fields written on the timer thread; totalSeconds drops by one on each tick and the
	 * other fields are derived from it.
	 */
	private int seconds;

	private int minutes;

	private int hours;

	private int totalSeconds;

	private int totalMinutes;

	/**
	 * At most one countdown task is kept; releaseTimerTask cancels the old one before upDateTime
	 * schedules a new one.
	 */
	private TimerTask timerTask;

	private ImageAdapter mImageAdapter;

	/**
	 * Set in onDestroy so the handler drops any message that arrives after the views are released.
	 */
	private boolean isGetScarePurchae;

	/**
	 * While true, the Back key is consumed once and clears it, and the switch-city button does not
	 * open the picker.
	 */
	private boolean flagChoCity = false;

	/**
	 * A fresh array is made on every tick, so a message already queued is not changed by the next
	 * tick.
	 */
	private int[] mTime;

	/**
	 * Maps validation error codes "0".."8" to user-facing messages; validate() fills it before
	 * each request.
	 */
	private Map<String, String> validMap = new HashMap<String, String>();

	private static final String ZERO = "0";

	/**
	 * Decides whether MSG_LOAD_SUCCESS may write the delivery text. It is false when the item is
	 * sold out or not on sale, so the "not sold" text set earlier stays on screen.
	 */
	private boolean isScale = true;

	protected void onCreate(Bundle savedInstanceState) {

		res = getResources();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scare_purchase_goodsdetail);
		cityCode = SuningEBuyApplication.getInstance().getCityCode();
		mBundle = getIntent().getExtras();
		// The processor gets the intent extras and the handler, and buildBean prepares its bean
		// from those extras before any load.
		mDetailRushBuyProcessor = new DetailRushBuyProcessor(this, mBundle,
				handler);
		mDetailRushBuyProcessor.buildBean();

		// Local bean holding just the identifiers needed by the city, detail and cart calls;
		// rushInfo.id keys the city request.
		bean = new Product();
		bean.productCode = mBundle.getString(KEY_PRODUCTCODE);
		bean.productId = mBundle.getString(KEY_PRODUCT_ID);
		bean.rushInfo.id = mBundle.getString(KEY_RUSH_XGRPPU_ID);

		scareBuyCityProcessor = new ScareBuyCityProcessor(handler, bean.rushInfo.id);
		// First request for sale data in the current city; its result arrives as
		// GET_RUSH_CITY_INFO.
		scareBuyCityProcessor.loadContent(cityCode);

		rootViewGroup = (LinearLayout) findViewById(R.id.gooddetail_viewgroup);
		mDetailComponent = new DetailComponent();
		// Must run after setContentView, because it looks up views and sets their sizes.
		mDetailComponent.initDeatilComponent();
	}
	
	
	/***
	 * 设置立即购买可不可点击
	 * @param isGray true不可点击灰色背景,false可点击 正常颜色
	 * @param why 原因，仅用于日志
	 */
	private void setImmPurchaseGray(boolean isGray,String why){
		LogX.d(TAG, "*****************why = "+why );
		if(isGray){
			mDetailComponent.immediatelyPurchase.setBackgroundDrawable(res
					.getDrawable(R.drawable.detail_buy_imm_gray));
			mDetailComponent.immediatelyPurchase.setTextColor(res.getColor(R.color.graycolor));
			mDetailComponent.immediatelyPurchase.setEnabled(false);
		}else{
			mDetailComponent.immediatelyPurchase.setBackgroundDrawable(res
					.getDrawable(R.drawable.detail_buy_immed));
			mDetailComponent.immediatelyPurchase.setTextColor(res.getColor(R.color.white));
			mDetailComponent.immediatelyPurchase.setEnabled(true);
			
		}
	}

	public Activity getCurrentActivity() {
		return super.getCurrentActivity();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Back is swallowed only while flagChoCity is set; otherwise the default handling closes
		// the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && flagChoCity) {
			flag = true;
			flagChoCity = false;
			return flag;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called as isStart(start, current): true only when current is strictly after start, so equal
	 * times count as not started; parse errors or nulls give false.
	 */
	private boolean isStart(String nowDate, String currentDate) {
		boolean result = false;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date1 = formatter.parse(currentDate);
			Date date2 = formatter.parse(nowDate);
			if (date1 == null || date2 == null) {
				return result;
			}
			result = date1.after(date2);
		} catch (Exception ex) {

		}
		return result;
	}

	/**
	 * True only when current is strictly after end, so the exact end second still counts as
	 * running; parse errors give false.
	 */
	private boolean isOver(String endDate, String currentDate) {
		boolean result = false;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = f.parse(currentDate);
			Date date2 = f.parse(endDate);
			if (date1 == null || date2 == null) {
				return result;
			}
			result = date1.after(date2);
		} catch (Exception ex) {

		}
		return result;
	}

	/**
	 * Returns end minus start in milliseconds. It is negative if end comes first and 0 if either
	 * string fails to parse.
	 */
	private long getBetweenTime(String startDate, String endDate) {
		long time = 0L;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date1 = formatter.parse(startDate);
			Date date2 = formatter.parse(endDate);
			time = date2.getTime() - date1.getTime();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return time;
	}

	/**
	 * Purging the shared timer removes the cancelled task from its queue; clearing the reference
	 * lets the next check skip the cancel.
	 */
	private void releaseTimerTask() {
		if (timerTask != null) {
			timerTask.cancel();
			SuningEBuyConfig.getTimer().purge();
			timerTask = null;
		}
	}

	/**
	 * Picks one of three states: running (started, not over, stock not "0"), ended (message and
	 * disabled button), or not started (a message with what 5 is posted).
	 */
	private void upDateTime(String startDate, String currentDate, String endDate,
			String subcount,TextView productQuickTimeTitle,TextView productQuickTime) {

		if (isStart(startDate, currentDate)) {
			if (!isOver(endDate, currentDate) && !subcount.equals("0")) {
				// Remaining time from the server's current time, not the device clock; time/1000
				// drops any partial second.
				long time = getBetweenTime(currentDate, endDate);
				releaseTimerTask();
				totalSeconds = (int) (time / 1000);
				timerTask = new TimerTask() {
					public void run() {
						// Splits the remaining seconds; for example 3725 gives seconds 5,
						// totalMinutes 62, minutes 2, hours 1, so mTime is {1, 2, 5}. The >0
						// checks clamp negative parts to 0.
						seconds = totalSeconds % 60;
						totalMinutes = totalSeconds / 60;
						minutes = totalMinutes % 60;
						hours = totalMinutes / 60;
						mTime = new int[3];
						if (hours > 0) {
							mTime[0] = hours;
						} else {
							mTime[0] = 0;
						}
						if (minutes > 0) {
							mTime[1] = minutes;
						} else {
							mTime[1] = 0;
						}
						if (seconds > 0) {
							mTime[2] = seconds;
						} else {
							mTime[2] = 0;
						}

						// The task runs on the timer thread, so it posts to the handler instead of
						// touching views directly.
						Message msg = new Message();
						msg.obj = mTime;
						msg.what = GET_QUICK_PRODUCT_UPDATE_TIME;
						handler.sendMessage(msg);

						totalSeconds--;

					}
				};
				// Starts with no delay and repeats every 1000 ms on the timer shared through
				// SuningEBuyConfig.
				SuningEBuyConfig.getTimer().scheduleAtFixedRate(timerTask, 0, 1000);

			} else {
				// Chooses the end message: time passed takes priority over sold out ("0" left),
				// and anything else gets a generic "ended".
				if (isOver(endDate, currentDate)) {
					productQuickTimeTitle.setText("时间到 ");
					productQuickTime.setText("抢购已结束");
					
				} else if (subcount.equals("0")) {
					productQuickTimeTitle.setText("商品已抢购完 ");
					productQuickTime.setText("抢购已结束");
				} else {
					productQuickTimeTitle.setText("抢购 ");
					productQuickTime.setText("已结束");
				}
				setImmPurchaseGray(true,"活动已结束！");
			}
		} else {
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
		}


	}

	private void setQuickProductPriceInfo(String hour, String minute, String second) {
		// An empty hour string means "not started": the status text changes and the buy button is
		// disabled. Otherwise the zero-padded parts are drawn as colored digits with white unit
		// labels.
		if (hour.equals("")) {
			mDetailComponent.productQuickTimeTitle.setText("抢购状态");
			mDetailComponent.productQuickTime.setText("未开始...");
			setImmPurchaseGray(true, "活动未开始");

		} else {
			mDetailComponent.productQuickTimeTitle.setText("剩余时间：");
			mDetailComponent.productQuickTime.setText(Html.fromHtml("<font color=\"#33CCFF\">"
					+ hour
					+ "</font>"
					+ "\t\t<font color=white>小时</font>"
					+ "\t<font color=\"#33CCFF\">"
					+ minute
					+ "</font>"
					+ "\t<font color=white>分钟</font>"
					+ "\t<font color=\"#33CCFF\">"
					+ second + "</font>\t<font color=white>秒</font>"));

		}
	}

	private void validate() {

		LogX.d(TAG, "**--4 validate");
		// put overwrites, so refilling the map on every purchase attempt leaves it unchanged.
		validMap.put("0", "抢购成功，商品已加入购物车，请尽快完成订单！");
		validMap.put("1", "传入参数错误");
		validMap.put("2", "活动不存在");
		validMap.put("3", "活动已结束");
		validMap.put("4", "用户已抢购");
		validMap.put("5", "没有剩余数量");
		validMap.put("6", "该城市不销售");
		validMap.put("7", "获取的抢购资格失败");
		validMap.put("8", "发送资格到主站失败");
		
		// 发送抢购验证请求
		new RushBuyValidateProcessor(handler, userId,
				newQuickProduct.rushpurId, cityCode);
		LogX.d(TAG, "**--4 validate  cityCode ="+cityCode);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and the request code is not checked; data is expected to
		// carry the cityCode extra.
		switch (resultCode) {

		case RESULT_OK:
			Bundle extras = data.getExtras();
			String newCityCode = extras.getString(KEY_CITY_CODE);
			LogX.d(TAG, "onActivityResult    newCityCode ="+newCityCode);
			LogX.d(TAG, "onActivityResult    cityCode ="+cityCode);
			Product product = mDetailRushBuyProcessor.getBean();
			
			// Reloads only when the product has non-empty identifiers and the picked city differs.
			// The new code is saved in the application, where GET_RUSH_CITY_INFO reads it back.
			if (product != null && product.productCode != null
					&& product.productCode.length() > 0 && product.productId != null
					&& product.productId.length() > 0 && cityCode != null
					&& !newCityCode.equals(cityCode)) {
				SuningEBuyApplication.getInstance().setCityCode(newCityCode);
				scareBuyCityProcessor.loadContent(newCityCode);
			}

			break;
		}

	}

	private boolean ifAccoutLogon() {

 		LogX.d(TAG, "**--2 ifAccoutLogon is begin");

		// A missing "userBean" means no one is logged on. The popup is shown and false is
		// returned, so the user must press buy again after logging on.
		UserBean userBean = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");

		if (userBean == null) {

			mLogonPopuWindow = LogonPopuWindow.getLogonPopuWindow(this,
					handler, LOGON_IN_SUCCESS, LOGON_IN_FAIL);
			mLogonPopuWindow.initPopuWindow();
			mLogonPopuWindow.show(rootViewGroup);

			return false;
		} else {
			userId = userBean.userId;

			LogX.d(TAG, "**--3 ifAccoutLogon return true");
			return true;
		}

	}

	public void addShopCart() {
		
		LogX.d(TAG, "**--8 addShopCart");
		
		// product and bean are the same object, so city, quantity "1" and special flag "1" are
		// written onto bean itself before it is sent to the cart.
		Product product = bean;
		product.cityCode = cityCode;
		product.goodsNumber ="1";
		product.goodsSpecial = "1";
		  scp.specialAddToShoppingCart(bean);
		
		LogX.d(TAG, "**--9 addShopCart");
		
		// Reloads sale data for the same city, so GET_RUSH_CITY_INFO redraws the stock count and
		// countdown after the purchase.
		scareBuyCityProcessor.loadContent(cityCode);
		
		
	}
	
	
	/**
	 * Indicator-dot views; onItemSelected sets every dot to white, then the selected one to the
	 * highlighted drawable.
	 */
	private List<ImageView> mImgs = new ArrayList<ImageView>();

	/**
	 * Holds the screen's views, scales them for the display, and wires the three buttons.
	 */
	public class DetailComponent {

		public VerticalGallery goodsImageGal;
		public TextView productName;
		public TextView scarePurchaseTime;
		public LinearLayout productCountLayout;
		public TextView productPrice;
		public TextView productPriceText;
		public LinearLayout productPriceLayout;

		public Button switchCity;
		public Button immediatelyPurchase;
		public Button moreDetail;
		public LinearLayout buttonsLayout;
		public LinearLayout switchCityLayout;
		public LinearLayout rushPriceLayout;
		public TextView rushPriceText;
		public TextView rushPrice;
		public TextView discount;
		public LinearLayout featureLayout;
		public TextView feature;
		public TextView countText;
		public TextView productCount;

		public TextView productQuickTime;
		public TextView productQuickTimeTitle;
		public TextView sendDate;
		public Bitmap bitmap;

		/**
		 * Every size passes through TextUtil from a base value, so the layout scales with the
		 * screen. The gallery gets a negative top margin (base -280) that pulls it upward.
		 */
		private void setComponentScale() {
			productName.setTextSize(TextUtil.formateTextSize(48));
			scarePurchaseTime.setTextSize(TextUtil.formateTextSize(32));

			LinearLayout.LayoutParams rushBuyLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rushBuyLp.setMargins(0, TextUtil.getHightSize(80), 0, 0);
			rushPriceLayout.setLayoutParams(rushBuyLp);
			rushPrice.setTextSize(TextUtil.formateTextSize(48));
			rushPriceText.setTextSize(TextUtil.formateTextSize(32));

			LinearLayout.LayoutParams yigouLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			yigouLp.setMargins(0, TextUtil.getHightSize(40), 0, 0);
			productPriceLayout.setLayoutParams(yigouLp);
			productPrice.setTextSize(TextUtil.formateTextSize(32));
			productPriceText.setTextSize(TextUtil.formateTextSize(32));

			LinearLayout.LayoutParams featurelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			featurelp.setMargins(0, TextUtil.getHightSize(40), 0, 0);
			featureLayout.setLayoutParams(featurelp);
			feature.setTextSize(TextUtil.formateTextSize(36));

			LinearLayout.LayoutParams countLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			countLp.setMargins(0, TextUtil.getHightSize(35), 0, 0);
			productCountLayout.setLayoutParams(countLp);
			countText.setTextSize(TextUtil.formateTextSize(32));
			productCount.setTextSize(TextUtil.formateTextSize(36));
			productQuickTimeTitle.setTextSize(TextUtil.formateTextSize(36));

			LinearLayout.LayoutParams switchCitylp = new LinearLayout.LayoutParams(
					(int) TextUtil.getWidthSize(330),
					(int) TextUtil.getHightSize(80));
			switchCitylp.setMargins(0, 0, TextUtil.getWidthSize(30), 0);
			switchCity.setLayoutParams(switchCitylp);
			switchCity.setTextSize(TextUtil.formateTextSize(36));
			sendDate.setTextSize(TextUtil.formateTextSize(36));
			immediatelyPurchase.setTextSize(TextUtil.formateTextSize(36));
			moreDetail.setTextSize(TextUtil.formateTextSize(36));

			// buttons layout
			LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLp.setMargins(0, TextUtil.getHightSize(100), 0, 0);
			buttonsLayout.setLayoutParams(buttonLp);

			LinearLayout.LayoutParams immediatelyPurchaselp = new LinearLayout.LayoutParams(
					(int) TextUtil.getWidthSize(355),
					(int) TextUtil.getHightSize(110));
			immediatelyPurchase.setLayoutParams(immediatelyPurchaselp);
			LinearLayout.LayoutParams moreDetaillp = new LinearLayout.LayoutParams(
					(int) TextUtil.getWidthSize(220),
					(int) TextUtil.getHightSize(110));
			moreDetaillp
					.setMargins((int) TextUtil.getWidthSize(26), 0, 0, 0);
			moreDetail.setLayoutParams(moreDetaillp);

			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) goodsImageGal
					.getLayoutParams();
			mlp.setMargins(mlp.leftMargin, (int) TextUtil.getHightSize(-280),
					mlp.rightMargin, mlp.bottomMargin);

		}

		public void initDeatilComponent() {

			featureLayout = (LinearLayout) findViewById(R.id.feature_layout);
			feature = (TextView) findViewById(R.id.feature);
			productCountLayout = (LinearLayout) findViewById(R.id.detail_count_layout);
			countText = (TextView) findViewById(R.id.count_text);
			productCount = (TextView) findViewById(R.id.product_count);
			switchCityLayout = (LinearLayout) findViewById(R.id.detail_switchcity_layout);
			switchCity = (Button) findViewById(R.id.switch_city);
			sendDate = (TextView) findViewById(R.id.send_date_tv);
			scarePurchaseTime = (TextView) findViewById(R.id.scare_purchase_time);
			goodsImageGal = (VerticalGallery) findViewById(R.id.goodsDetailSwitcherGalleryTv);
			buttonsLayout = (LinearLayout) findViewById(R.id.detail_buttons_layout);
			immediatelyPurchase = (Button) findViewById(R.id.immediately_purchase);
			moreDetail = (Button) findViewById(R.id.more_detail);

			productPriceLayout = (LinearLayout) findViewById(R.id.detail_product_yigou_price_layout);
			productPrice = (TextView) findViewById(R.id.detail_product_yigou_price);
			productPriceText = (TextView) findViewById(R.id.detail_product_yigou_price_text);
			rushPriceLayout = (LinearLayout) findViewById(R.id.rush_buy_price_layout);
			rushPriceText = (TextView) findViewById(R.id.rush_buy_text);
			rushPrice = (TextView) findViewById(R.id.rush_buy_price);
			discount = (TextView) findViewById(R.id.discount);
			productName = (TextView) findViewById(R.id.goodsDetailProductName);
			productQuickTimeTitle = (TextView) findViewById(R.id.scare_time_text);
			// Both productQuickTime and scarePurchaseTime refer to R.id.scare_purchase_time, so
			// they are the same TextView.
			productQuickTime = (TextView) findViewById(R.id.scare_purchase_time);
			
			mImageAdapter = new ImageAdapter(ScarePurchaseActivity.this);

			goodsImageGal.setAdapter(mImageAdapter);

			// Must follow the lookups above, since it dereferences each view.
			setComponentScale();

			switchCity.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!flagChoCity) {
						popupChooseCity();
					}
				}
			});
			moreDetail.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ScarePurchaseActivity.this,
							MoreDetailActivity.class);

					Bundle bundle = new Bundle();
					// Extras for MoreDetailActivity, taken from whatever bean holds at click time
					// (the loaded bean after MSG_LOAD_SUCCESS).
					bundle.putBoolean("isbook", bean.isABook);
					bundle.putString("packList", bean.packageList);
					bundle.putString(KEY_PRODUCTCODE, bean.productCode);
					bundle.putString(KEY_PRODUCT_ID, bean.productId);
					bundle.putString("title", bean.productName);
					bundle.putString("good", bean.goodevaluate);
					bundle.putString("mid", bean.midEvaluate);
					bundle.putString( "lack",bean.badEvaluate);
					intent.putExtras(bundle);

					startActivity(intent);
					overridePendingTransition(R.anim.push_in, 0);

				}
			});

			immediatelyPurchase.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					LogX.d(TAG, "**--1 immediatelyPurchase  OnClickListener");

					// The cart processor is created on the first click and reused after that.
					if (scp == null) {
						scp = new ShoppingCartProcessor(handler,
								ScarePurchaseActivity.this);
					}
					// A count above 49 (50 or more) blocks the purchase with a dialog. Otherwise
					// the logon check runs, and validation is sent only if the user is logged on.
					if (scp.queryShoppingCartCount() > 49) {
						if (mDlg == null)
							mDlg = new MyDialog();
						mDlg.showDialog(ScarePurchaseActivity.this, res.getString(R.string.out_of_shpping_cart));
					} 
				      else if (ifAccoutLogon()) {
						validate();
				      }
					
						
				}

			});
		}

		private void popupChooseCity() {
			Intent intent = new Intent(ScarePurchaseActivity.this,
					CityActivity.class);
			intent.putExtra("code", cityCode);

			// Request code 0; the picked city comes back through onActivityResult.
			startActivityForResult(intent, 0);
		}

	}

	public class ImageAdapter extends BaseAdapter implements
			AdapterView.OnItemSelectedListener {

		private Context mContext;
		private LayoutInflater mInflater;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int position,
				long id) {
			// position modulo the image count maps the gallery's position onto a dot. A count of 0
			// or fewer dots than images throws, which the catch absorbs.
			for (int i = 0; i < mImgs.size(); i++) {
				mImgs.get(i).setImageResource(R.drawable.book_wdot);
			}
			try {
				mImgs.get(position % mDetailRushBuyProcessor.getCount())
						.setImageResource(R.drawable.book_bdot);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

		class ViewHolder {
			ImageView imageView;
		}

		public int getCount() {
			// Never returns less than 1, so the gallery shows a loading placeholder before any
			// images arrive.
			int count = 1;
			if (mDetailRushBuyProcessor != null)
				count = mDetailRushBuyProcessor.getCount();
			if (count == 0)
				count = 1;
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new item view is inflated only when none is recycled; the ViewHolder keeps the
			// ImageView lookup from repeating. Items are a scaled 560x560.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.goods_gallery_item_tv,
						null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.goodsDetailThumbTv);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) TextUtil.getWidthSize(560),
						(int) TextUtil.getHightSize(560));
				holder.imageView.setLayoutParams(lp);
				VerticalGallery.LayoutParams glp = new VerticalGallery.LayoutParams(
						(int) TextUtil.getWidthSize(560),
						(int) TextUtil.getHightSize(560));
				convertView.setLayoutParams(glp);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Shows the processor's bitmap for this position once images exist; otherwise it shows
			// the loading drawable.
			if (mDetailRushBuyProcessor.getCount() > 0)
				holder.imageView
						.setImageBitmap(mDetailRushBuyProcessor
								.getBitmap(position));
			else
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						res, R.drawable.product_loading));

			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Set first, so timer ticks or network replies that are still queued are ignored once the
		// processor and views are cleared.
		isGetScarePurchae = true;
		mImageAdapter = null;
		mDetailComponent = null;
		mDetailRushBuyProcessor.clearTab();
		mDetailRushBuyProcessor = null;
		super.onDestroy();
	}

	/**
	 * Created when the activity is constructed, so it handles messages on the main thread; every
	 * case updates views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (isGetScarePurchae)
				return;

			switch (msg.what) {
			// 图片加载结束
			case MSG_DETAIL_LOAD_IMG_SUCCESS: {
				LogX.d("DetailRushBuyProcessor",
						"MSG_DETAIL_LOAD_IMG_SUCCESS");
				mImageAdapter.notifyDataSetChanged();
				break;
			}
			case MSG_LOAD_SUCCESS: {
				
				LogX.d(TAG, "MSG_LOAD_SUCCESS isScale="+isScale);
				bean = mDetailRushBuyProcessor.getBean();
				

				// Only the first load after a sellable GET_RUSH_CITY_INFO writes delivery text. A
				// "-1日" offset or no stock shows "not sold in this city" and disables buying.
				if (bean.shipOffset != null && isScale) {
					
					mDetailComponent.sendDate.setVisibility(View.VISIBLE);
					if ("-1日".equals(bean.shipOffset) || !bean.hasStorage ) {
						mDetailComponent.sendDate.setText("此城市暂时不销售!");
						setImmPurchaseGray(true, "bean.shipOffset ="+bean.shipOffset);
					} else {
						mDetailComponent.sendDate
								.setText(res.getString(R.string.now_order)
										+ ","
										+ res.getString(R.string.prediction)
										+ bean.shipOffset
										+ res.getString(R.string.when_arrive));
					}

				}

				// Redraws the gallery so it switches from the placeholder to the loaded images.
				mImageAdapter.notifyDataSetChanged();

				break;
			}

			case LOGON_IN_FAIL:
				if (mDlg == null)
					mDlg = new MyDialog();
				mDlg.showDialog(ScarePurchaseActivity.this, res
						.getString(R.string.login_failed));
				mLogonPopuWindow.dismiss();
				break;
			case LOGON_IN_SUCCESS:
				if (mDlg == null)
					mDlg = new MyDialog();
				mDlg.showDialog(ScarePurchaseActivity.this, res
						.getString(R.string.login_successful));
				mLogonPopuWindow.dismiss();
				break;
			case GET_QUICK_PRODUCT_UPDATE_TIME:
				if (msg.obj != null) {
					int[] updateTime = (int[]) msg.obj;

					String hours = null;
					String minute = null;
					String second = null;
					// Pads each part to two digits, for example {1, 2, 5} becomes "01", "02",
					// "05".
					if (updateTime[0] < 10) {
						hours = "0" + updateTime[0];
					} else {
						hours = updateTime[0] + "";
					}
					if (updateTime[1] < 10) {
						minute = "0" + updateTime[1];
					} else {
						minute = updateTime[1] + "";
					}
					if (updateTime[2] < 10) {
						second = "0" + updateTime[2];
					} else {
						second = updateTime[2] + "";
					}
					setQuickProductPriceInfo(hours, minute, second);
				}
				break;

			case GET_RUSH_VALIDATE:
				String errorCode = msg.getData().getString("errorCode");
				LogX.d(TAG, "**--6 errorCode ="+errorCode);
				LogX.d(TAG, "**--7 validMap.get(errorCode) ="+validMap.get(errorCode));
				if (mDlg == null)
					mDlg = new MyDialog();
				mDlg.showDialog(ScarePurchaseActivity.this,
						validMap.get(errorCode));

				// Only code "0" (success) adds the item to the cart; every code shows its mapped
				// message first.
				if (errorCode.equals(ZERO)) {
					addShopCart();
				}
				break;
				
			case GET_RUSH_CITY_INFO:
				
				LogX.d(TAG, "handle -----1  GET_RUSH_CITY_INFO ----cityCode ="+cityCode);
				LogX.d(TAG, "handle -----2  city ----" + SuningEBuyConfig.getInstance().getCityManager().getCity(cityCode));
				// The button is enabled first; the countdown or sale-status steps below may
				// disable it again.
				setImmPurchaseGray(false, "first set can click");
				// Re-read from the application, which onActivityResult updates when the user picks
				// another city.
				cityCode = SuningEBuyApplication.getInstance().getCityCode();
				LogX.d(TAG, "handle -----3  GET_RUSH_CITY_INFO ----cityCode ="+cityCode);
				LogX.d(TAG, "handle -----4  city ----" + SuningEBuyConfig.getInstance().getCityManager().getCity(cityCode));
				newQuickProduct = (NewQuickProduct) msg.getData().getSerializable(
						"quickProduct");
				mDetailComponent.productName.setText(newQuickProduct.catenName);
				mDetailComponent.rushPrice.setText("￥"
						+ SuningFunctionUtils
								.formatePrice(newQuickProduct.price));
				// A net price that formats to "0" shows the sold-out string. Otherwise the list
				// price is struck through next to the sale price.
				if(SuningFunctionUtils
						.formatePrice(newQuickProduct.netPrice).equals("0")){
					mDetailComponent.productPrice.setText(res.getString(R.string.product_sale_out));
				}else{
					mDetailComponent.productPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
					mDetailComponent.productPrice.setText("￥"
							+ SuningFunctionUtils
									.formatePrice(newQuickProduct.netPrice));
				}

				// The feature line appears only when the loaded bean has a feature, but its text
				// comes from newQuickProduct.catentryDesc.
				if (bean.productFeature != null) {
					mDetailComponent.feature.setVisibility(View.VISIBLE);
					mDetailComponent.feature
							.setText(newQuickProduct.catentryDesc);
				}

				mDetailComponent.switchCity.setText(SuningEBuyConfig.getInstance().getCityManager().getCity(cityCode));
				mDetailComponent.switchCity.setEnabled(true);
				mDetailComponent.moreDetail.setEnabled(true);
				mDetailComponent.immediatelyPurchase.setEnabled(true);

				String startDate = newQuickProduct.startTime;
				String currentDate = newQuickProduct.currentTime;
				String endDate = newQuickProduct.endTime;
				String subCount = newQuickProduct.subCount;

				upDateTime(startDate, currentDate, endDate, subCount,
						mDetailComponent.productQuickTimeTitle,
						mDetailComponent.productQuickTime);
				mDetailComponent.productCount.setText(" " + subCount + " 件");

				

				LogX.d(TAG, "subCount =" + subCount +"      mNewQuickProduct.isSale="+newQuickProduct.isSale );
				// Both branches load product details; isScale alone decides whether
				// MSG_LOAD_SUCCESS may then overwrite the "not sold" text set here.
				if (!subCount.equals("0") && !newQuickProduct.isSale.equals("0")) {

					LogX.d(TAG, "cityCode =" + cityCode);
					LogX.d(TAG, "bean.productCode =" + bean.productCode);
					LogX.d(TAG, "bean.productId =" + bean.productId);

					isScale = true;
					mDetailRushBuyProcessor.loadContent(cityCode,
							bean.productCode, bean.productId);
					LogX.d(TAG, "mDetailRushBuyProcessor.loadContent is called!");
				} else {
					setImmPurchaseGray(true, "subCount =" + subCount +"      mNewQuickProduct.isSale="+newQuickProduct.isSale);
					mDetailComponent.sendDate.setVisibility(View.VISIBLE);
					mDetailComponent.sendDate.setText("此城市暂时不销售!");

					isScale = false;
					mDetailRushBuyProcessor.loadContent(cityCode,
							bean.productCode, bean.productId);
				}
				break;
			case MSG_DETAIL_INTERT_ERROR:
				if (mDlg == null)
					mDlg = new MyDialog();
				// The listener is attached before showing, so the dialog's button closes the
				// screen.
				mDlg.setOnclickListener(new ButtonOnClickListener());
				mDlg.showDialog(ScarePurchaseActivity.this,
						res.getString(R.string.detail_internet_error));
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Finishes the activity when the network-error dialog's button is pressed.
	 */
	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ScarePurchaseActivity.this.finish();
		}

	}

}
