/*
 * Shows one product's detail page on a TV screen and drives the buy, cart, favorite and group-buy
 * flows for it. readIntentExtras, called at the end of initViews, pads the shop code, loads the
 * images and starts PdsDetailTask. Its result goes into the shared static rightItems and
 * productBdResponse and into pageRightItems, then is bound by bindProductInfo followed by
 * bindRightItems. bindRightItems starts the description, parameter, review and favorite tasks and,
 * through bindBigPromotion, either the group-buy countdown or the promotion loader. A delayed
 * handler message then restores focus and the action buttons according to needReload, shopPicked
 * and cityChanged, and actions that need login are queued in pendingLoginAction and replayed from
 * onResume.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.AddFavoriteResult;
import com.mivaro.tv.ebuy.model.BaseGood;
import com.mivaro.tv.ebuy.model.CheckCollectionResult;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListData;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListErrorInfos;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListReq;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfo;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfoResult;
import com.mivaro.tv.ebuy.model.PdsDetailReq;
import com.mivaro.tv.ebuy.model.PdsRightItems;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.PromotionInfoBean;
import com.mivaro.tv.ebuy.model.ReviewCount;
import com.mivaro.tv.ebuy.model.ReviewCountRes;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.ParameterAdapter;
import com.mivaro.tv.ebuy.ui.cart.AddCartTask;
import com.mivaro.tv.ebuy.ui.cart.ImmediateBuyTask;
import com.mivaro.tv.ebuy.ui.cart.QueryCartTask;
import com.mivaro.tv.ebuy.ui.shopcart.EbuyCartActivity;
import com.mivaro.tv.ebuy.ui.simplepay.Purchase2DCodeActivity;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseOrderActivity;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseUpdateActivity;
import com.mivaro.tv.ebuy.ui.task.CheckPassportTask;
import com.mivaro.tv.ebuy.ui.task.ConfirmGoodsLoader;
import com.mivaro.tv.ebuy.ui.task.PhoneSaleTask;
import com.mivaro.tv.ebuy.ui.task.PromotionLoadTask;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.statistics.GoodsDetailStats;
import com.mivaro.tv.ebuy.util.volley.ImageUtils;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.MyTextView;
import com.mivaro.tv.ebuy.util.widget.ScrollListView;
import com.mivaro.tv.ebuy.util.widget.SlowScrollView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click, focus and scroll-position listener, so every clickable view
 * registers this instance and onClick dispatches on the view id.
 */
@SuppressLint("NewApi")
public class GoodDetailPdsActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		SlowScrollView.ScrollPositionListener {
	/**
	 * Message codes switched on in handler; M_WHAT_TO_INIT_SHOPENT restores focus after a bind and
	 * M_WHAT_TO_UPDATE_GROUP_TIME re-queries the detail when a countdown ends.
	 */
	private static final int M_WHAT_TO_INIT_SHOPENT = 0x0;
	private static final int M_WHAT_TO_SHOW_PROMOTIONINFO = 0x2;
	private static final int M_WHAT_TO_BIND_SHOPNAME = 0x1;
	private static final int M_WHAT_TO_UPDATE_GROUP_TIME = 0x4;

	/**
	 * Request codes matched in onActivityResult. openParamsChoose and onShopNameClick pass the
	 * literals 11 and 12, which equal REQ_SUNING_PARAM_CHOOSE and REQ_CODE_SELECT_SHOP. Buy and
	 * add-to-cart both ask for login with REQ_CODE_LOGIN_ADD, which onActivityResult does not
	 * handle; the queued action runs from onResume instead.
	 */
	private static final int REQ_CODE_SELECT_CITY = 10;
	private static final int REQ_SUNING_PARAM_CHOOSE = 11;
	private static final int REQ_CODE_SELECT_SHOP = 12;
	private static final int REQ_CODE_LOGIN_ADD = 13;
	private static final int REQ_CODE_LOGIN_COLLECT = 14;

	/**
	 * Values for pendingLoginAction and pendingCartAction. PENDING_ADD_AND_GO has the same value
	 * as PENDING_BUY_NOW, but it is only compared with pendingCartAction, a separate field, so the
	 * two never meet.
	 */
	private static final int PENDING_NOTHING = 0;
	private static final int PENDING_ADD_TO_CART = 1;
	private static final int PENDING_BUY_NOW = 2;
	private static final int PENDING_COLLECT_GOOD = 3;
	private static final int PENDING_ADD_AND_GO = 2;

	/**
	 * Shop codes shorter than this are left-padded with zeros in readIntentExtras, e.g. "123"
	 * becomes "0000000123".
	 */
	private static final int SHOP_CODE_DEFAULT_LEN = 10;
	/**
	 * Size strings passed to ImageUrlUtils: the large image for bigImage and the small one for
	 * goodsImage, which the add-to-cart animation slides.
	 */
	private static final String SIZE_GOOD_BIG = "800";
	private static final String SIZE_GOOD_SMALL2 = "200";

	/**
	 * Static and shared by every instance of this page. Each page overwrites it when its detail
	 * arrives, and onStart puts the page's own copy back; openParamsChoose hands it to the
	 * parameter picker.
	 */
	public static PdsRightItems rightItems;
	private TextView groupDownText;
	private ImageView bigImage;
	private MyTextView productNameText;
	private ScrollListView paramListView;
	private ParameterAdapter paramAdapter;
	private TextView shipOffsetText;
	private LinearLayout bigPartyLayout;
	private TextView suningPriceLeftText;
	private TextView strikePriceText;
	private TextView suningPriceText;
	private City selectedCity;
	private TextView cityText;
	TextView freightText;
	private TextView selectedContentText;
	private Context context;
	private int[] buyFocusRect;
	private int[] smallFocusRect;
	private RelativeLayout layout;
	private ImageView goodsImage;
	private ImageView imgUp;
	private ImageView imgDown;
	private Button buyButton;
	private Button mShopcart;
	private LinearLayout scollFirstChild;
	private TextView mShopName;
	private RatingBar ratingBar;
	private LinearLayout promotionLayout;
	private ImageView ticketIcon;
	private ImageView cuIcon;
	private ImageView presentIcon;
	private LinearLayout oldPriceLayout;
	private TextView cartNum;
	private LinearLayout buyAndAddShopcart_layout;
	private RelativeLayout collectionLayout;
	private ImageView collectionTagIcon;
	private TextView collectionText;
	private LinearLayout mShopcartLayout;
	private RelativeLayout phoneSaleLayout;
	private ImageView phoneSaleIcon;
	private TextView phoneSaleText;
	private TextView phoneSaleHintText;
	private PhoneSaleTask priceTask;
	private PromotionLoadTask promotionTask;
	private DescriptionTask descriptionTask;
	private PdsDetailTask pdsDetailTask;
	private PromotionInfoBean promotionInfo;
	/**
	 * Static like rightItems and read from outside through getProductBdResponse. Most click and
	 * result handlers dereference it, so they rely on a detail having loaded.
	 */
	public static ProductBDResponse productBdResponse;
	// This page's own detail, null until its response arrives: onStart puts it back into the
	// shared rightItems and productBdResponse, which another detail page opened over this one
	// replaces.
	private PdsRightItems pageRightItems;
	private ImageView cartIcon;
	private ImageView imgFavorite;

	private String subPartNumber;

	private Long pageStartTime;
	private Long pageEndTime;
	private Long pageDuration;
	private String activityType = "";
	private String partNumber = "";
	private String cityCode = "";
	private WebView descWebView = null;
	/**
	 * Set to PENDING_ADD_AND_GO by the add-to-cart button. The next cart broadcast then plays the
	 * slide animation once and sets it to -1, so later cart broadcasts only update the badge.
	 */
	private int pendingCartAction = 0;
	/**
	 * Guards the buy button against repeated purchases. It is cleared once buyProduct starts and
	 * set again by the buy-result broadcast or by onResume.
	 */
	private boolean canBuy = true;
	/**
	 * City code the page last queried with. onResume compares it with the stored preference to
	 * detect a city changed on another screen.
	 */
	private String lastCityCode = "";
	private boolean isGroupBuy = false;
	private boolean pendingCollectCheck = false;
	BaseGood goodInfo = null;
	/**
	 * Set when readIntentExtras registers the three receivers, so onDestroy unregisters them only
	 * if they were registered.
	 */
	private boolean receiversRegistered = false;
	/**
	 * Decides whether the favorite button cancels the favorite or adds it.
	 */
	private boolean isCollected = false;
	private String districtCode = "";
	private boolean fromH5Page = false;
	private boolean delayedRefresh;
	private boolean shopChanged = false;
	/**
	 * Read from the "cstore" intent extra. The value "1" sets isCStoreEntry, which makes the
	 * shop-name link finish this page and keeps the seller list closed.
	 */
	private String cstoreFlag = "0";
	private boolean isCStoreEntry = false;
	/**
	 * Price handed to the phone-sale, promotion and phone-shopping helpers. It holds the promotion
	 * price when there is one and the net price otherwise; group-buy binding sets it to the
	 * promotion price.
	 */
	private String buyPrice = "";
	private boolean soldOut = false;
	boolean buttonsEnabled = false;
	private boolean fromSearch = false;

	// 刷新购物车的数量
	private BroadcastReceiver cartReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "size" extra carries the cart item count. A missing or zero value hides the
			// badge, and counts above 99 are capped, e.g. 120 shows "99+" and 5 shows "5".
			int size = intent.getIntExtra("size", 0);
			if (size > 0) {
				if (size > 99) {
					cartNum.setText("99+");
				} else {
					cartNum.setText(String.valueOf(size));
				}
				cartNum.setVisibility(View.VISIBLE);
			} else {
				cartNum.setVisibility(View.GONE);
			}
			// Only an add started from this page's cart button plays the slide animation;
			// resetting to -1 keeps the next broadcast from repeating it.
			if (pendingCartAction == PENDING_ADD_AND_GO) {
				goodsImage.setVisibility(View.VISIBLE);
				HomeViewHelper.startSlideAnimation(goodsImage);
				pendingCartAction = -1;
			}
		}
	};
	// 立即购买点击成功并获取结果后返回的广播接收器
	private BroadcastReceiver buyResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("GoBuyReceiver 购物后的回调==========");
			// Any buy-result broadcast reopens the buy button; the intent content is not read.
			canBuy = true;
		}
	};
	/**
	 * Padded shop code from the intent, replaced by the shop code of each bound detail.
	 */
	private String shopCode = "";
	private CheckPassportTask refreshTask;
	/**
	 * True while a fresh detail is being loaded. PdsDetailTask hides the actions while it is set,
	 * and the delayed init message clears it once focus is rebuilt.
	 */
	private boolean needReload = true;
	/**
	 * Set after a shop is picked, so the next init message returns focus to the buy button instead
	 * of rebuilding the actions.
	 */
	private boolean shopPicked = false;

	private TextView groupCountText;
	/**
	 * Set after a city is picked, so the next init message returns focus to the city link.
	 */
	private boolean cityChanged = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// During a group buy's warm-up, buy and cart are hidden, so focus goes to the favorite
			// button and right-navigation from the scroll area points there. Otherwise it points
			// to the buy button. When needReload is false the message only puts focus back where
			// the user was after picking a shop or city, clears that flag and stops.
			case M_WHAT_TO_INIT_SHOPENT:
				if (activityNotStarted) {
					setActionsVisible(true);
					AppUtils.removeFocusView(layout);
					AppUtils.requestFocusView(collectionLayout);
					AppUtils.showFocusView(collectionLayout, layout,
							buyFocusRect, R.drawable.bg_item_light);
					scollFirstChild
							.setNextFocusRightId(R.id.collection_layout);
					if (!needReload) {
						break;
					}
				} else {
					scollFirstChild.setNextFocusRightId(R.id.btn_buy);
					if (!needReload) {
						if (shopPicked) {
							AppUtils.requestFocusView(buyButton);
							AppUtils.showFocusView(buyButton, layout, buyFocusRect,
									R.drawable.bg_item_light);
							shopPicked = false;
						} else if (cityChanged) {
							AppUtils.showFocusView(cityText, layout, smallFocusRect,
									R.drawable.bg_btn_small_focus);
							AppUtils.requestFocusView(cityText);
							cityChanged = false;
						}
						break;
					}
					setActionsVisible(true);
					AppUtils.showFocusView(buyButton, layout, buyFocusRect,
							R.drawable.bg_item_light);
				}
				// Only a full rebuild reaches this line, so later messages for the same detail
				// only restore focus.
				needReload = false;
				break;
			case M_WHAT_TO_BIND_SHOPNAME:
				String shopName = (String) msg.obj;
				productNameText.setText(shopName);
				break;
			case M_WHAT_TO_SHOW_PROMOTIONINFO:
				AppUtils.showFocusView(cityText, layout, buyFocusRect,
						R.drawable.bg_item_light);
				break;
			// Fired when a countdown runs out. The timer is cancelled and the detail is requested
			// again, so the group state is rebound with a fresh server time and the page moves
			// from warm-up to active, or from active to ended.
			case M_WHAT_TO_UPDATE_GROUP_TIME:
				Logger.debug("预热结束重新请求大聚惠的接口");
				cancelCountdown();
				needReload = true;
				if (productBdResponse != null) {
					queryPdsDetail(productBdResponse.getPartNumber(),
							PreferenceStore.getInstance().getCityCode(),
							productBdResponse.getShopCode(), PreferenceStore
									.getInstance().getDistrictCode());
				}
				break;
			}
		}

	};
	/**
	 * Action to replay after the login screen returns. It is set only when the user was logged
	 * out, and onLoginReturn, called from every onResume, reads and resets it.
	 */
	private int pendingLoginAction = 0;
	private Button modifyButton;
	private District selectedDistrict;
	private LinearLayout salersDeliveryLayout;
	private String groupId;
	private TextView remindText;
	private TextView groupTimeText;
	private CountDownTimer countDownTimer;
	private LinearLayout groupInfoLayout;
	private ImageView shopLabelIcon;
	/**
	 * Prices from the bound detail, kept as strings and parsed only for the group-buy discount.
	 */
	private String netPrice = "0";
	private String promotionPrice = "0";
	/**
	 * True during a group buy's warm-up. It hides buy and cart, shows the favorite button and
	 * turns buy and cart clicks into a toast.
	 */
	private boolean activityNotStarted = false;

	private boolean activityEnded = false;
	/**
	 * Makes trackPageView run only once, from onDestroy.
	 */
	private boolean firstLeave = true;
	private TextView deliveryRightText;
	private ImageView detailIcon;
	private TextView allPraiseCount;
	private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A purchase-order broadcast starts the same order confirmation as the menu key.
			confirmOrder();
		}
	};
	private TextView promotionLookAllText;
	/**
	 * Total review count filled by ReviewCountTask and passed to the comments screen.
	 */
	private int commodityTotalCount;

	/**
	 * Works out the group-buy phase from the server time rather than the device clock. Between
	 * start and end the buy is active and counts down to the end; before the start it is in
	 * warm-up and counts down to the start; otherwise it has ended. Both tests are strict, so a
	 * server time exactly equal to the start or end time counts as ended. If any of the three
	 * times does not parse, the method returns and every view stays as it was.
	 */
	private void bindGroupActivity(PdsRightItems rightItems, String currentTime) {
		shopCode = rightItems.getProductBDResponse().getShopCode();
		String activityStartTime = rightItems.getBigPloyItems()
				.getActivityStartTime();
		String activityEndTime = rightItems.getBigPloyItems()
				.getActivityEndTime();
		Date now = AppUtils2.parseDateTime(currentTime);// 当前服务器时间
		Date endTime = AppUtils2.parseDateTime(activityEndTime);
		Date startTime = AppUtils2.parseDateTime(activityStartTime);
		if (now == null || endTime == null || startTime == null) {
			return;
		}
		boolean isOk = true;
		boolean hasStock = true;
		if (now.before(endTime) && now.after(startTime)) {// 进行中,可以购买
			long time = endTime.getTime();
			Logger.info("endTime>>" + time);
			startCountdown(time, groupTimeText);
			activityNotStarted = false;
			activityEnded = false;
			isOk = true;
		} else {
			if (now.before(startTime)) {// 未开始，可以提醒
				long time = startTime.getTime();
				startCountdown(time, groupTimeText);
				activityNotStarted = true;
				activityEnded = false;
				remindText.setText("距开始：");

			} else {// 已结束，不可购买
				activityNotStarted = false;
				activityEnded = true;
			}
			isOk = false;
		}

		// The group buy is sold out when the sold count equals the quota, e.g. a soldCount of "50"
		// with a gbCommNum of "50". A soldCount of "30" against 50 shows "30人已买". An empty sold
		// count leaves the text and soldOut untouched.
		String soldCount = rightItems.getBigPloyItems().getSoldCount();
		if (activityNotStarted) {
			buyButton.setVisibility(View.GONE);
			mShopcart.setVisibility(View.GONE);
			groupCountText.setVisibility(View.GONE);
			collectionLayout.setVisibility(View.VISIBLE);
			collectionText.setVisibility(View.VISIBLE);
			buyAndAddShopcart_layout.setVisibility(View.GONE);
		} else {
			collectionText.setVisibility(View.GONE);
			collectionLayout.setVisibility(View.GONE);
			buyAndAddShopcart_layout.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.VISIBLE);
			mShopcart.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(soldCount)) {
				int somePeopleBuy = AppUtils2.parseIntOrZero(soldCount);
				if (somePeopleBuy == AppUtils2.parseIntOrZero(rightItems
						.getBigPloyItems().getGbCommNum())) {
					groupCountText.setText("卖光了");
					soldOut = true;
					hasStock = false;
				} else {
					soldOut = false;
					String text = soldCount + "人已买";
					groupCountText.setText(text);
				}
			}
		}
		// Logged-in users always see the resource label; logged-out users get a label for the
		// phase.
		String text;
		if (activityNotStarted) {
			if (!app.isLoggedIn()) {
				text = "即将开售";
				buyButton.setText(text);
			} else {
				text = context.getResources().getString(
						R.string.immediately_purchase);
				buyButton.setText(text);
			}
		} else {
			if (!app.isLoggedIn()) {
				text = "我要抢";
				buyButton.setText(text);
			} else {
				text = context.getResources().getString(
						R.string.immediately_purchase);
				buyButton.setText(text);
			}
		}
		buyPrice = promotionPrice;
		oldPriceLayout.setVisibility(View.VISIBLE);
		strikePriceText.setText(getResources().getString(R.string.chinese_sign)
				+ netPrice);
		// The discount is in tenths, rounded up: 78.34 over 100 gives 0.7834, times 10 is 7.834,
		// shown as "7.9". A positive promotion price over a zero net price divides to infinity,
		// which DecimalFormat prints as ∞, and that is blanked.
		double discount = AppUtils2.parseDoubleSafe(promotionPrice)
				/ AppUtils2.parseDoubleSafe(netPrice);
		DecimalFormat format = new DecimalFormat("0.0");
		format.setRoundingMode(RoundingMode.CEILING);
		String str = format.format(discount * 10);
		if ("∞".equals(str)) {
			str = "";
		}
		setDiscountText(groupDownText, str);
		// Warm-up, ended and sold out all disable and gray both buttons. Ended and sold out also
		// change the logged-out label; sold out is checked last, so its label wins when both
		// apply.
		if (!isOk || !hasStock) {// 不可购卖:1.预热期;2.活动结束;3.卖光了
			if (!isOk && !activityNotStarted) {
				if (app.isLoggedIn()) {
					text = context.getResources().getString(
							R.string.immediately_purchase);
					buyButton.setText(text);
				} else {
					text = "活动已结束";
					buyButton.setText(text);
				}
			}
			if (!hasStock) {
				if (app.isLoggedIn()) {
					text = context.getResources().getString(
							R.string.immediately_purchase);
					buyButton.setText(text);
				} else {
					text = "卖光了";
					buyButton.setText(text);
				}
			}
			buyButton.setEnabled(false);
			buyButton.setBackgroundResource(R.drawable.bg_gray);
			mShopcart.setEnabled(false);
			mShopcart.setBackgroundResource(R.drawable.bg_gray);
		}
	}

	/**
	 * Fills in the name, prices, freight and shop name, and records promotionPrice, netPrice,
	 * buyPrice and buttonsEnabled. bindRightItems reads these next, so this method must run first.
	 */
	private void bindProductInfo(ProductBDResponse productBdResponse) {
		productNameText.setText(productBdResponse.getItemName());
		shopCode = productBdResponse.getShopCode();
		activityType = "0";
		promotionPrice = productBdResponse.getPromotionPrice();
		netPrice = productBdResponse.getNetPrice();
		Logger.debug("promotionPrice>>>" + promotionPrice);
		Logger.debug("netPrice>>>" + netPrice);
		oldPriceLayout.setVisibility(View.VISIBLE);
		suningPriceLeftText.setText(R.string.price_hint);
		// With a promotion price, the net price is still written to the strike-through text but
		// kept invisible. Without one, the old-price row is hidden and the net price is both shown
		// and used as buyPrice.
		if (!TextUtils.isEmpty(promotionPrice)) {
			HomeViewHelper.setPriceText(
					getResources().getString(R.string.chinese_sign)
							+ promotionPrice, suningPriceText);
			buyPrice = promotionPrice;// promotionPrice
			if (!TextUtils.isEmpty(netPrice)) {
				strikePriceText.setText(getResources().getString(
						R.string.chinese_sign)
						+ netPrice);
				strikePriceText.setVisibility(View.INVISIBLE);
			}
		} else {
			oldPriceLayout.setVisibility(View.GONE);
			HomeViewHelper.setPriceText(
					getResources().getString(R.string.chinese_sign) + netPrice,
					suningPriceText);
			buyPrice = netPrice;// net price
		}
		// The helper's result is later passed to PhoneSaleTask, so the phone-sale button follows
		// the same enabled state.
		buttonsEnabled = HomeViewHelper.setBuyButtons(buyButton, mShopcart,
				productBdResponse);
		// Freight text from the parsed fare: "12.5" shows "12.5元运费", and "10" parses to 10.0 and
		// shows "10.0元运费". Zero or a negative value shows the free-shipping text, and an empty
		// fare hides the label.
		String fare = productBdResponse.getFreightFare();
		if (AppUtils2.isEmpty(fare)) {
			freightText.setVisibility(View.INVISIBLE);
		} else {
			try {

				double amount = AppUtils2.parseDoubleSafe(fare);
				if (amount > 0) {
					fare = amount + "元运费";
				} else {
					fare = "免运费";
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			freightText.setText(fare);
			freightText.setVisibility(View.VISIBLE);
		}
		String shopName = productBdResponse.getShopName();
		String sName = shopName;

		// One exact shop-name value has its last two characters replaced by a fixed suffix; every
		// other name is shown as received.
		if (!TextUtils.isEmpty(shopName) && "苏宁自营".equals(shopName)) {
			sName = shopName.substring(0, shopName.length() - 2) + "示例集团";
		}
		mShopName.setText(sName);
		if (delayedRefresh) {
			handler.sendEmptyMessageDelayed(M_WHAT_TO_INIT_SHOPENT, 500);
		}
	}

	/**
	 * Returns whatever detail the most recently started detail page loaded or put back in onStart.
	 */
	public static ProductBDResponse getProductBdResponse() {
		return productBdResponse;
	}

	private void initfocusView() {
		imgFavorite = new ImageView(context);
		imgFavorite.setBackgroundResource(R.drawable.bg_btn_small_focus);
		imgFavorite.setVisibility(View.INVISIBLE);
	}

	/**
	 * A size of zero or less replaces partNumber with the intent good's sub part number, or its
	 * part number, or an empty string when the intent did not carry a Good. readIntentExtras
	 * passes 1, so there the given number is used as it is. Both images use image index 1 and the
	 * current shopCode, so the shop code must already be padded.
	 */
	public void loadProductImages(int size, String partNumber) {
		if (size <= 0) {
			Logger.info("商品详情返回图片数量小于0>>>" + size);
			if (goodInfo != null && goodInfo instanceof Good) {
				ExtenalFileds extenalFileds = ((Good) goodInfo)
						.getExtenalFileds();
				String subPartnumber = extenalFileds != null ? extenalFileds
						.getSubPartnumber() : "";
				if (!TextUtils.isEmpty(subPartnumber)) {
					partNumber = subPartnumber;
				} else {
					partNumber = ((Good) goodInfo).getPartnumber();
				}
			} else {
				partNumber = "";
			}
		}
		// 加载一张大图
		String url = ImageUrlUtils.buildProductImageUrl(shopCode, partNumber,
				1, SIZE_GOOD_BIG);
		ImageUtils.loadImage(bigImage, url, R.drawable.ic_default_good);
		String url2 = ImageUrlUtils.buildProductImageUrl(shopCode, partNumber,
				1, SIZE_GOOD_SMALL2);
		ImageUtils.loadImage(goodsImage, url2, R.drawable.ic_default_good);
	}

	/**
	 * Cancels any running timer first, so only one countdown updates the text at a time.
	 */
	public void startCountdown(long endMillis, final TextView tv) {
		cancelCountdown();
		countDownTimer = new CountDownTimer(endMillis, 1000) {
			long startTime = System.currentTimeMillis();

			@Override
			public void onFinish() {
				Logger.info("倒计时结束了");
				resetCountdownText(tv);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// The shown value is the remaining whole seconds minus the timer's creation time
				// in whole seconds; at zero or below the text is reset, which also queues the
				// re-query.
				long millis = millisUntilFinished / 1000 - startTime / 1000;
				tv.setText(HomeViewHelper.formatCountdown(millis));
				if (millis <= 0) {
					Logger.info("倒计时预热结束了");
					resetCountdownText(tv);
				}
			}
		}.start();
	}

	/**
	 * Opens the parameter picker with the shared rightItems and the current shop code. The chosen
	 * detail comes back in onActivityResult under REQ_SUNING_PARAM_CHOOSE.
	 */
	public void openParamsChoose(Context context) {

		Intent intent = new Intent(context, ParamsPdsChooseActivity.class);

		intent.putExtra("gooddetail", rightItems);
		intent.putExtra("shopCode", productBdResponse.getShopCode());
		startActivityForResult(intent, 11);
	}

	/**
	 * Clears the countdown text and posts M_WHAT_TO_UPDATE_GROUP_TIME, whose handler cancels the
	 * timer and re-queries the detail.
	 */
	public void resetCountdownText(TextView tv) {
		tv.setText("");
		handler.sendEmptyMessageAtTime(M_WHAT_TO_UPDATE_GROUP_TIME, 200);
	}

	/**
	 * Appends the discount suffix, e.g. "7.9" shows "7.9折"; a blanked discount leaves only the
	 * suffix.
	 */
	public void setDiscountText(TextView tv, String discoutnt) {
		String str = discoutnt + "折";
		tv.setText(str);
	}

	/**
	 * Starts the secondary loads for a freshly bound detail: description, parameter list, review
	 * count and, when logged in, the favorite state. It then hands off to bindBigPromotion. It
	 * reads the static productBdResponse, so the caller must have stored the detail first.
	 */
	public void bindRightItems(PdsRightItems rightItems) {// 填入已选内容

		selectedContentText.setText(HomeViewHelper.getSelectString(rightItems
				.getProductBDResponse()));

		String shopCode = rightItems.getProductBDResponse().getShopCode();
		shopCode = AppUtils2.blankIfZeroCode(shopCode);
		descriptionTask = new DescriptionTask(rightItems.getProductBDResponse()
				.getPartNumber(), shopCode);
		descriptionTask.execute();

		GroupParamTask paramTask = new GroupParamTask();
		paramTask.execute(rightItems.getProductBDResponse().getPartNumber(),
				PreferenceStore.getInstance().getCityCode());

		// 宝贝点评

		String type = productBdResponse.getItemType();
		// Item type "10" counts reviews by the padded part number and "20" by the sub part number
		// from the intent. Type "30" and any other type start no count.
		if ("10".equals(type)) {

			ReviewCountTask reviewCountTask = new ReviewCountTask("general",
					AppUtils.padProductCode(productBdResponse.getPartNumber()),
					shopCode);
			reviewCountTask.execute();
		} else if ("20".equals(type)) {

			ReviewCountTask reviewCountTask = new ReviewCountTask("style",
					subPartNumber, shopCode);
			reviewCountTask.execute();
		} else if ("30".equals(type)) {

		}

		// Logged-out users see the not-collected state without a server call.
		if (app.isLoggedIn()) {
			new CheckCollectionTask(rightItems.getProductBDResponse()
					.getPartNumber(), rightItems.getProductBDResponse()
					.getShopCode()).execute();
		} else {
			isCollected = false;
			HomeViewHelper.setFavoriteState(
					collectionText, collectionTagIcon, isCollected);
		}
		bindBigPromotion(rightItems);
	}

	/**
	 * The argument order differs from PdsDetailTask's constructor, which takes the city code
	 * first. Each call replaces the stored task, so cancelTasks reaches only the latest query.
	 */
	public void queryPdsDetail(String partNumber, String cityCode,
			String shopCode, String districtCode) {
		pdsDetailTask = new PdsDetailTask(cityCode, shopCode, partNumber,
				districtCode);
		pdsDetailTask.execute();
	}

	/**
	 * The group info row is hidden with INVISIBLE rather than GONE, so its space stays in the
	 * layout.
	 */
	public void showGroupSection(boolean isShow) {
		// 显示/隐藏 大聚惠节点
		if (isShow) {
			bigPartyLayout.setVisibility(View.VISIBLE);
			promotionLayout.setVisibility(View.GONE);
			groupInfoLayout.setVisibility(View.VISIBLE);
		} else {
			bigPartyLayout.setVisibility(View.GONE);
			promotionLayout.setVisibility(View.VISIBLE);
			groupInfoLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keeps the latest promotion result for the view-all-promotions click; until it arrives, that
	 * click passes null.
	 */
	private PromotionLoadTask.PromotionCallback callback = new PromotionLoadTask.PromotionCallback() {

		@Override
		public void onResult(PromotionInfoBean result) {
			promotionInfo = result;
		}

	};

	/**
	 * Group buys need login. A logged-out user is sent to login with PENDING_ADD_TO_CART queued,
	 * unless this call is itself the replay after login, which keeps a user who is still logged
	 * out from looping back to the login screen. Other goods are added without a login check here.
	 */
	public void addToCart(boolean addAndGo, boolean fromLogin) {
		AddCartTask addCartTask;

		if (isGroupBuy) {
			if (!SuningTVEBuyApplication.getInstance().isLoggedIn()) {
				if (!fromLogin) {
					pendingLoginAction = PENDING_ADD_TO_CART;
					ActivityLauncher
							.startLoginForResult(this, REQ_CODE_LOGIN_ADD);
				}
				return;
			}
			addCartTask = new AddCartTask(this, productBdResponse);
		} else {
			addCartTask = new AddCartTask(this, productBdResponse);

		}
		addCartTask.execute();
	}

	public void bindBigPromotion(PdsRightItems rightItems) {

		// A non-empty juId marks a group buy; only then is the phase bound and the countdown
		// started.
		if (AppUtils2.isEmpty(rightItems.getProductBDResponse().getJuId())) {
			isGroupBuy = false;
			Logger.info("big ju id is null,this good is not ju");
			showGroupSection(isGroupBuy);
		} else {
			Logger.info("是大聚惠");
			isGroupBuy = true;
			showGroupSection(isGroupBuy);
			bindGroupTime(rightItems);
		}
		// Promotions load only for goods that are not group buys and only when a sales org is
		// present.
		if (!isGroupBuy) {
			if (!TextUtils
					.isEmpty(productBdResponse.getSalesOrg())) {
				loadPromotions();
			}
		}

		if (!TextUtils.isEmpty(groupId) && !activityNotStarted && !activityEnded) {

		}

		// Phone sale is offered only when isCShop is "0". The task receives buyPrice, soldOut,
		// buttonsEnabled and activityNotStarted as they stand here, so the group phase must
		// already be bound.
		shipOffsetText.setVisibility(View.GONE);
		if ("0".equals(productBdResponse.getIsCShop())) {
			LoadingView loadingView = new LoadingView(context,
					(ViewGroup) findViewById(R.id.layout_left));
			loadingView.setBackgroundColorRes(R.color.transparent);

			priceTask = new PhoneSaleTask(phoneSaleLayout, phoneSaleIcon,
					phoneSaleText, phoneSaleHintText, buyPrice, isGroupBuy,
					loadingView, soldOut, buttonsEnabled, activityNotStarted);
			priceTask.execute();
		} else {
			Logger.info("C店商品，不能用电销");
			phoneSaleLayout.setVisibility(View.INVISIBLE);
		}
		// Posts the focus restore after 500 ms only when something changed: a fresh load, a newly
		// picked shop or a newly picked city.
		if (needReload || shopPicked || cityChanged) {
			handler.sendEmptyMessageDelayed(M_WHAT_TO_INIT_SHOPENT, 500);
		}
		updateShopLabel();
		HomeViewHelper.initAnimations(goodsImage);
	}

	/**
	 * Switches focusability of all action views together. Turning them on also moves focus to the
	 * buy button and attaches highlight listeners that frame large buttons with buyFocusRect and
	 * links with smallFocusRect. The shop-name listener reads productBdResponse, so passing true
	 * needs a bound detail.
	 */
	public void setActionsVisible(boolean flag) {
		AppUtils.setFocusState(cityText, flag);
		AppUtils.setFocusState(buyButton, flag);
		AppUtils.setFocusState(collectionLayout, flag);
		AppUtils.setFocusState(mShopcart, flag);
		AppUtils.setFocusState(mShopcartLayout, flag);
		AppUtils.setFocusState(phoneSaleLayout, flag);
		AppUtils.setFocusState(allPraiseCount, flag);
		AppUtils.setFocusState(promotionLookAllText, flag);
		AppUtils.setFocusState(modifyButton, flag);

		if (flag) {
			AppUtils.requestFocusView(buyButton);// 当显示底部按钮时聚焦

			HomeViewHelper.setFocusHighlight(context, buyButton, layout,
					buyFocusRect);
			HomeViewHelper.setFocusHighlight(context, collectionLayout, layout,
					buyFocusRect);
			HomeViewHelper.setFocusHighlight(context, mShopcart, layout,
					buyFocusRect);
			HomeViewHelper.setFocusHighlight(context, phoneSaleLayout, layout,
					buyFocusRect);

			HomeViewHelper.bindFocusBackground(modifyButton, layout,
					smallFocusRect);
			HomeViewHelper.bindTextFocusUnderline(cityText, layout,
					smallFocusRect);
			HomeViewHelper.bindFocusUnderlineNoText(allPraiseCount, layout,
					smallFocusRect);
			HomeViewHelper.bindFocusSwapText(promotionLookAllText, layout,
					smallFocusRect, "查看优惠");
			HomeViewHelper.bindFocusTextState(mShopName, layout, smallFocusRect,
					productBdResponse.getShopCode(), isGroupBuy,
					isCStoreEntry, productBdResponse.getShopSize());
		}
	}

	/**
	 * Sizes and wires every view from the layout, sets up the description WebView, then hides the
	 * actions and starts the passport check and the detail load from the intent. It uses context
	 * and app, which onCreate sets before calling it.
	 */
	public void initViews() {
		detailIcon = (ImageView) findViewById(R.id.detail_icon);
		ViewLayoutUtil.setSizeDp(90,120,detailIcon);
		ViewLayoutUtil.setMarginsDp(40,0,0,0,detailIcon);
		layout = (RelativeLayout) findViewById(R.id.layout);
		scollFirstChild = (LinearLayout) findViewById(R.id.scoll_first_child);
		scollFirstChild.setOnFocusChangeListener(this);
		scollFirstChild.setOnClickListener(this);
		productNameText = (MyTextView) findViewById(R.id.tv_productname);
		productNameText.setTextPadding(ScreenUtil.scaleHeight(0),
				ScreenUtil.scaleHeight(20), ScreenUtil.scaleHeight(0),
				ScreenUtil.scaleHeight(0));
		productNameText.setTextSize(ScreenUtil.scaleHeight(36));
		productNameText.setTextColor(Color.WHITE);
		productNameText.setLineSpacing(ScreenUtil.scaleHeight(5));
		productNameText.setMaxLines(2);
		ViewLayoutUtil.setSizeDp(Integer.MAX_VALUE,110,productNameText);
		ViewLayoutUtil.setMarginsDp(90,45,60,0,productNameText);
		ViewLayoutUtil.setMarginsDp(0,0,10,0,(LinearLayout) findViewById(R.id.praise_layout));
		TextView praiseHintText = (TextView) findViewById(R.id.praise_hint);
		praiseHintText.setTextSize(ScreenUtil.scaleHeight(30));
		ratingBar = (RatingBar) findViewById(R.id.praise_ratbar);

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_start_on);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratingBar.getLayoutParams();
		// On the device type this flag reports, the rating bar is fixed at 30 px high; elsewhere
		// it takes the star bitmap's height.
		if (SuningTVEBuyApplication.getInstance().isMiBox()) {
			params.height = 30;
		} else {
			params.height = bitmap.getHeight();
		}

		allPraiseCount = (TextView) findViewById(R.id.all_praise_count);
		allPraiseCount.setTextSize(ScreenUtil.scaleHeight(30));
		ViewLayoutUtil.setMarginsDp(40,0,0,0,allPraiseCount);
		ViewLayoutUtil.setSizeDp(250,50,allPraiseCount);
		allPraiseCount.setOnClickListener(this);
		allPraiseCount.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);

		allPraiseCount.setGravity(Gravity.CENTER);
		LinearLayout priceAndPromotionLayout = (LinearLayout) findViewById(R.id.layout_price_and_promotion);
		ViewLayoutUtil.setMarginsDp(0, 0, 35, 0, priceAndPromotionLayout);
		priceAndPromotionLayout.setPadding(70, 0, 0, 0);
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE,170,priceAndPromotionLayout);
		LinearLayout suningPriceLayout = (LinearLayout) findViewById(R.id.layout_suningprice);

		suningPriceText = (TextView) findViewById(R.id.tv_suningprice);
		suningPriceText.setTextSize(ScreenUtil.scaleHeight(36));
		LinearLayout promotionAndBigPartyLayout = (LinearLayout) findViewById(R.id.layout_promotion_and_big_party);
		promotionLayout = (LinearLayout) findViewById(R.id.layout_suning_promotion);
		ticketIcon = (ImageView) findViewById(R.id.tv_ticket_icon);
		cuIcon = (ImageView) findViewById(R.id.tv_cu_icon);
		presentIcon = (ImageView) findViewById(R.id.tv_present_icon);
		ViewLayoutUtil.setMarginsDp(50, 0, 0, 0, promotionAndBigPartyLayout);
		ViewLayoutUtil.setMarginsDp(30, 0, 0, 0,promotionLayout);
		ViewLayoutUtil.setMarginsDp(6, 0, 0, 0, ticketIcon);
		ViewLayoutUtil.setMarginsDp(6, 0, 0, 0, cuIcon);
		ViewLayoutUtil.setMarginsDp(6, 0, 0, 0, presentIcon);

		promotionLookAllText = (TextView) findViewById(R.id.tv_look_all_promotion);
		ViewLayoutUtil.setMarginsDp(20,0,0,0,promotionLookAllText);
		promotionLookAllText.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);

		promotionLookAllText.setOnClickListener(this);
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE,40,promotionLookAllText);
		promotionLookAllText.setTextSize(ScreenUtil.scaleHeight(30));

		bigPartyLayout = (LinearLayout) findViewById(R.id.layout_suning_big_party);
		ViewLayoutUtil.setMarginsDp(0,0,8,0,bigPartyLayout);
		groupDownText = (TextView) findViewById(R.id.group_down);
		groupDownText.setTextSize(ScreenUtil.scaleHeight(30));
		ViewLayoutUtil.setMarginsDp(5,0,0,0,groupDownText);
		ViewLayoutUtil.setPaddingDp(20,0,0,0,groupDownText);
		groupDownText.setVisibility(View.INVISIBLE);
		groupCountText = (TextView) findViewById(R.id.group_count);
		groupCountText.setTextSize(ScreenUtil.scaleHeight(30));
		ViewLayoutUtil.setMarginsDp(10,0,0,0,groupCountText);
		oldPriceLayout = (LinearLayout) findViewById(R.id.layout_suning_old_price);
		ViewLayoutUtil.setMarginsDp(0, 0, -10, 0, oldPriceLayout);
		suningPriceLeftText = (TextView) findViewById(R.id.tv_suningprice_left);
		suningPriceLeftText.setTextSize(ScreenUtil.scaleHeight(30));
		suningPriceLeftText.setVisibility(View.INVISIBLE);

		strikePriceText = (TextView) findViewById(R.id.tv_suningprice_line);
		strikePriceText.setTextSize(ScreenUtil.scaleHeight(32));
		strikePriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		ViewLayoutUtil.setMarginsDp(20,0,0,0,strikePriceText);
		RelativeLayout deliverLayout = (RelativeLayout) findViewById(R.id.layout_deliver);

		ViewLayoutUtil.setMarginsDp(0, 0, 30, 0, deliverLayout);
		TextView deliverLeftText = (TextView) findViewById(R.id.tv_deliver_left);
		deliverLeftText.setTextSize(ScreenUtil.scaleHeight(30));

		cityText = (TextView) findViewById(R.id.tv_city);
		cityText.setTextSize(ScreenUtil.scaleHeight(30));
		ViewLayoutUtil.setSizeDp(138, 45,cityText);
		cityText.setOnClickListener(this);
		cityText.setText(PreferenceStore.getInstance().getCityName());
		cityText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ViewLayoutUtil.setPaddingDp(10, 0, 10,0, cityText);
		freightText = (TextView) findViewById(R.id.product_fare);
		freightText.setTextSize(ScreenUtil.scaleHeight(28));
		ViewLayoutUtil.setMarginsDp(10, 0, 20, 0, freightText);
		shipOffsetText = (TextView) findViewById(R.id.tv_shipOffset);
		shipOffsetText.setTextSize(ScreenUtil.scaleHeight(30));
		// 配送
		salersDeliveryLayout = (LinearLayout) findViewById(R.id.product_salers_delivery_layout);
		TextView product_salers_delivery_left = (TextView) findViewById(R.id.product_salers_delivery_left);
		product_salers_delivery_left
				.setTextSize(ScreenUtil.scaleHeight(30));
		layoutView(Integer.MIN_VALUE, 58,
				product_salers_delivery_left);
		mShopName = (TextView) findViewById(R.id.shop_name);
		mShopName.setTextSize(ScreenUtil.scaleHeight(30));
		layoutView(270, 45, mShopName);
		ViewLayoutUtil.setPaddingDp(20, 0, 20, 0,
				mShopName);
		mShopName.setOnClickListener(this);
		mShopName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		shopLabelIcon = (ImageView) findViewById(R.id.b_shop_icon);
		ViewLayoutUtil.setMarginsDp(5,0,0,0,shopLabelIcon);
		deliveryRightText = (TextView) findViewById(R.id.product_salers_delivery_right);
		deliveryRightText.setTextSize(ScreenUtil.scaleHeight(30));

		LinearLayout selectContentLayout = (LinearLayout) findViewById(R.id.has_select_layout);
		ViewLayoutUtil.setMarginsDp(0, 0, 10, 0, selectContentLayout);
		TextView selectText = (TextView) findViewById(R.id.has_selected);
		selectText.setTextSize(ScreenUtil.scaleHeight(30));
		selectedContentText = (TextView) findViewById(R.id.has_selected_content);
		ViewLayoutUtil.setMarginsDp(10, 0, 0, 0,selectedContentText);
		selectedContentText.setTextSize(ScreenUtil.scaleHeight(30));
		layoutView(270, Integer.MIN_VALUE,selectedContentText);

		modifyButton = (Button) findViewById(R.id.btn_modify_selected_content);
		ViewLayoutUtil.setMarginsDp(20,0,0,0,modifyButton);
		layoutView(100, 40, modifyButton);
		modifyButton.setTextSize(ScreenUtil.scaleHeight(30));
		modifyButton.setOnClickListener(this);

		groupInfoLayout = (LinearLayout) findViewById(R.id.group_info_layout);
		ViewLayoutUtil.setMarginsDp(0,0,0,30,groupInfoLayout);
		remindText = (TextView) findViewById(R.id.remaind_txt);
		remindText.setTextSize(ScreenUtil.scaleHeight(30));

		groupTimeText = (TextView) findViewById(R.id.group_time);
		groupTimeText.setTextSize(ScreenUtil.scaleHeight(24));
		ViewLayoutUtil.setMarginsDp(10,0,0,0,groupTimeText);
		ViewLayoutUtil.setPaddingDp(20,0,20,0,groupTimeText);

		LinearLayout buyAndAddShopcartShopcartLayout = (LinearLayout) findViewById(R.id.buy_and_add_shopcart_and_shopcart_layout);

		ViewLayoutUtil.setMarginsDp(0,0,0,5,buyAndAddShopcartShopcartLayout);
		buyAndAddShopcart_layout = (LinearLayout) findViewById(R.id.buy_and_add_shopcart_layout);

		buyButton = (Button) findViewById(R.id.btn_buy);
		ViewLayoutUtil.setSizeDp(220,80,buyButton);
		buyButton.setTextSize(ScreenUtil.scaleHeight(36));
		buyButton.setOnClickListener(this);
		mShopcart = (Button) findViewById(R.id.btn_shopcart);
		ViewLayoutUtil.setSizeDp(220,80,mShopcart);
		mShopcart.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setMarginsDp(20,0,0,0,mShopcart);
		mShopcart.setText(R.string.add_shopcart);
		mShopcart.setOnClickListener(this);
		// 加入购物车的小图片
		goodsImage = (ImageView) findViewById(R.id.goods_img);
		layoutView(80, 80, goodsImage);
		ViewLayoutUtil.setMarginsDp(80,0,0,0,goodsImage);
		RelativeLayout mShopcartOutLayout = (RelativeLayout) findViewById(R.id.shop_cart_outer_layout);
		ViewLayoutUtil.setMarginsDp(6,0,0,0,mShopcartOutLayout);
		ViewLayoutUtil.setSizeDp(150,150,mShopcartOutLayout);
		mShopcartLayout = (LinearLayout) findViewById(R.id.shopcart_layout);
		ViewLayoutUtil.setSizeDp(108,108,mShopcartLayout);
		mShopcartLayout.setOnClickListener(this);
		cartIcon=(ImageView)findViewById(R.id.icon_shopcart);
		ViewLayoutUtil.setSizeDp(35,32,cartIcon);
		cartNum = (TextView) findViewById(R.id.cart_num);
		collectionLayout = (RelativeLayout) findViewById(R.id.collection_layout);
		ViewLayoutUtil.setSizeDp(560,80,collectionLayout);
		collectionLayout.setOnClickListener(this);
		collectionTagIcon=(ImageView)findViewById(R.id.collection_tag_icon);
		ViewLayoutUtil.setSizeDp(40,36,collectionTagIcon);
		collectionText = (TextView) findViewById(R.id.btn_collection);
		collectionText.setTextSize(ScreenUtil.scaleHeight(36));
		collectionText.setText("收藏");
		ViewLayoutUtil.setMarginsDp(20,0,0,0,collectionText);
		phoneSaleLayout = (RelativeLayout) findViewById(R.id.phone_sale_layout);
		ViewLayoutUtil.setMarginsDp(0,0,0,50,phoneSaleLayout);
		ViewLayoutUtil.setSizeDp(560,120,phoneSaleLayout);
		phoneSaleLayout.setOnClickListener(this);
		phoneSaleIcon = (ImageView) findViewById(R.id.phone_sale_icon);
		ViewLayoutUtil.setMarginsDp(70,0,0,0,phoneSaleIcon);
		ViewLayoutUtil.setSizeDp(84,84,phoneSaleIcon);
		phoneSaleText = (TextView) findViewById(R.id.phone_sale_txt);
		ViewLayoutUtil.setMarginsDp(20,0,0,0,phoneSaleText);
		phoneSaleText.setTextSize(ScreenUtil.scaleHeight(36));
		phoneSaleHintText = (TextView) findViewById(R.id.phone_sale_hint_txt);
		phoneSaleHintText.setTextSize(ScreenUtil.scaleHeight(24));

		ImageView nextIcon = (ImageView) findViewById(R.id.next_icon);
		ViewLayoutUtil.setMarginsDp(0,10,0,0,nextIcon);
		ViewLayoutUtil.setSizeDp(27,47,nextIcon);

		descWebView = (WebView) findViewById(R.id.webview_good_display);

		WebSettings settings = descWebView.getSettings();
		settings.setLoadWithOverviewMode(true);// 默认使用缩放

		// The extra zoom and wide-viewport settings apply only when the application reports this
		// build flag.
		if (app.isBiz50200()) {
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setUseWideViewPort(true);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int densityDpi = displayMetrics.densityDpi;
			// Densities between medium and high, such as 213 dpi, match no branch and keep the
			// default zoom.
			if (densityDpi == DisplayMetrics.DENSITY_LOW) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			} else if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			}
			descWebView.setVerticalScrollBarEnabled(false);
			descWebView.setHorizontalScrollBarEnabled(false);
		}

		bigImage = (ImageView) findViewById(R.id.product_big_imgs);
		TextView mTvParameter = (TextView) findViewById(R.id.tv_parameter);
		mTvParameter.setTextSize(ScreenUtil.scaleHeight(38));
		ViewLayoutUtil.setMarginsDp(40,0,45,45,mTvParameter);
		paramListView = (ScrollListView) findViewById(R.id.listview_paramter);
		paramListView.setDividerHeight(30);
		ViewLayoutUtil.setMarginsDp(0, 0, 0, 80, paramListView);
		paramAdapter = new ParameterAdapter(this);
		paramListView.setAdapter(paramAdapter);
		imgUp = (ImageView) findViewById(R.id.up_icon);
		imgDown = (ImageView) findViewById(R.id.down_icon);
		ViewLayoutUtil.setMarginsDp(0, 50, 50, 0, imgUp);
		ViewLayoutUtil.setMarginsDp(0, 50, 0, 50, imgDown);

		// The actions stay unfocusable until a detail is bound and the init message turns them
		// back on.
		setActionsVisible(false);
		initfocusView();
		refreshTask = new CheckPassportTask();
		refreshTask.execute();
		// This runs last because it loads images into the views and starts the detail query that
		// binds them.
		readIntentExtras();
		HomeViewHelper.setArrowState(true, false, imgUp, imgDown);
	}

	/**
	 * Uses the server time delivered with the detail, so the phase does not depend on the device
	 * clock.
	 */
	public void bindGroupTime(PdsRightItems rightItems) {

		bindGroupActivity(rightItems, rightItems.getBigPloyItems()
				.getCurrentServerTime());
	}

	/**
	 * When logged in, starts the immediate-buy task. When logged out, queues PENDING_BUY_NOW and
	 * opens login, except on the replay from onLoginReturn (true), where a user who is still
	 * logged out is left on the page.
	 */
	public void buyProduct(boolean phoneChanged) {
		if (SuningTVEBuyApplication.getInstance().isLoggedIn()) {
			ImmediateBuyTask buyTask = new ImmediateBuyTask(this,
					productBdResponse);
			buyTask.execute();
		} else {
			if (!phoneChanged) {
				pendingLoginAction = PENDING_BUY_NOW;
				ActivityLauncher.startLoginForResult(this, REQ_CODE_LOGIN_ADD);
			}
		}
	}

	/**
	 * Reads the good, shop code and entry flags from the intent, works out the part number to
	 * query, then starts the images, the detail query, the receivers and the cart query.
	 */
	public void readIntentExtras() {
		goodInfo = (BaseGood) this.getIntent().getParcelableExtra("good");
		shopCode = this.getIntent().getStringExtra("shopCode");
		fromH5Page = this.getIntent().getBooleanExtra("isFromH5Page",
				fromH5Page);
		cstoreFlag = this.getIntent().getStringExtra("cstore");
		fromSearch = this.getIntent().getBooleanExtra("isFromSearch",
				fromSearch);
		if ("1".equals(cstoreFlag)) {
			isCStoreEntry = true;
		}
		// Shorter codes are padded to ten digits. An empty code becomes "0" unless the page came
		// from search, where it stays as read, possibly null.
		if (!TextUtils.isEmpty(shopCode)) {
			if (shopCode.length() < SHOP_CODE_DEFAULT_LEN) {
				while (shopCode.length() < SHOP_CODE_DEFAULT_LEN) {
					shopCode = "0" + shopCode;
				}
			}
		} else {
			if (!fromSearch) {//如果不是从搜索进来的，则把门店号置为0
				shopCode = "0";
			}
		}

		if (goodInfo != null && goodInfo instanceof Good) {
			ExtenalFileds extenalFileds = ((Good) goodInfo).getExtenalFileds();
			if (extenalFileds != null) {
				subPartNumber = extenalFileds.getSubPartnumber();
			}
		}
		// The literal "undefined" counts as missing, and the good number is used instead.
		if (AppUtils2.isEmpty(subPartNumber)
				|| "undefined".equals(subPartNumber)) {
			subPartNumber = goodInfo.getGoodNumber();
		}

		loadProductImages(1, subPartNumber);
		queryPdsDetail(subPartNumber, PreferenceStore.getInstance()
				.getCityCode(), shopCode, PreferenceStore.getInstance()
				.getDistrictCode());
		lastCityCode = PreferenceStore.getInstance().getCityCode();
		// The receivers are registered here, not in onStart, so they stay active while the page is
		// in the background until onDestroy.
		registerReceiver(cartReceiver, new IntentFilter(
				"com.mivaro.tv.ebuy.intent.action.SHOPCART"));
		registerReceiver(buyResultReceiver, new IntentFilter(
				"com.mivaro.tv.ebuy.intent.action.BUY_RESULT"));
		registerReceiver(purchaseReceiver, new IntentFilter(
				"com.mivaro.tv.ebuy.intent.action.purchaseorder.show"));
		receiversRegistered = true;
		new QueryCartTask(context).execute();
	}

	/**
	 * Cancels the five tasks kept in fields, interrupting them if running; the favorite, review,
	 * parameter and cart tasks are started without a stored reference.
	 */
	public void cancelTasks() {
		if (priceTask != null && !priceTask.isCancelled()) {
			priceTask.cancel(true);
		}
		if (pdsDetailTask != null && !pdsDetailTask.isCancelled()) {
			pdsDetailTask.cancel(true);
		}
		if (promotionTask != null && !promotionTask.isCancelled()) {
			promotionTask.cancel(true);
		}
		if (descriptionTask != null && !descriptionTask.isCancelled()) {
			descriptionTask.cancel(true);
		}
		if (refreshTask != null && !refreshTask.isCancelled()) {
			refreshTask.cancel(true);
		}
	}

	/**
	 * Does nothing until a detail has loaded. A shop code is passed through blankIfZeroCode only
	 * when it is non-empty.
	 */
	public void collectGood() {
		if (productBdResponse != null) {
			String shopCode = productBdResponse.getShopCode();
			if (!AppUtils2.isEmpty(shopCode)) {
				shopCode = AppUtils2.blankIfZeroCode(shopCode);
			}
			AddFavoriteTask favoriteTask = new AddFavoriteTask(
					productBdResponse.getPartNumber(), shopCode);
			favoriteTask.execute();
			AppUtils2.sendStatistics("购物流程-购物-下期预告收藏", true);
		}
	}

	/**
	 * The two flags passed to HomeViewHelper say whether the scroll view is at the top or at the
	 * bottom; the middle clears both.
	 */
	@Override
	public void onScrollToTop() {
		HomeViewHelper.setArrowState(true, false, imgUp, imgDown);
	}

	@Override
	public void onScrollToMiddle() {
		HomeViewHelper.setArrowState(false, false, imgUp, imgDown);
	}

	@Override
	public void onScrollToBottom() {
		HomeViewHelper.setArrowState(false, true, imgUp, imgDown);
	}

	/**
	 * Replays the action queued before login. This runs on every onResume, so with nothing queued
	 * it does nothing. Each case resets the queue before acting, so a later resume cannot run the
	 * action twice.
	 */
	public void onLoginReturn() {
		Logger.info("mLoingClick in loginAfterToGo() >>" + pendingLoginAction);
		switch (pendingLoginAction) {
		case PENDING_COLLECT_GOOD:// 收藏商品
			pendingLoginAction = PENDING_NOTHING;
			if (app.isLoggedIn()) {
				if (isCollected) {
					if (productBdResponse != null) {
						CancelCollectTask task = new CancelCollectTask(
								productBdResponse.getPartNumber(),
								productBdResponse.getShopCode());
						task.execute();
					}
				} else {
					collectGood();
				}
			}
			break;
		case PENDING_ADD_TO_CART:
			pendingLoginAction = PENDING_NOTHING;
			addToCart(true, true);
			break;
		case PENDING_BUY_NOW:
			pendingLoginAction = PENDING_NOTHING;
			buyProduct(true);
			break;

		}
	}

	/**
	 * Reports the page view and dwell time, measured from onCreate to onDestroy. Part numbers of
	 * exactly 18 characters are cut to their last nine, e.g. "000000000123456789" becomes
	 * "123456789"; other lengths are sent unchanged. Both branches send the same events, and an
	 * isCShop other than "0" or "1" sends no page event.
	 */
	public void trackPageView() {
		String prodName = "";
		String categoryId = "";
		String isCShop = "";
		if (productBdResponse != null) {
			prodName = productBdResponse.getItemName();
			categoryId = productBdResponse.getCatentryIds();
			isCShop = productBdResponse.getIsCShop();
		}
		String proid;
		if (isGroupBuy) {
			proid = partNumber;
			if (!TextUtils.isEmpty(proid)) {
				int len = proid.length();
				if (len == 18) {
					proid = proid.substring(9, 18);
				}
			}
			if ("0".equals(isCShop)) {
				AppUtils2.sendPageStatistics("展示-商品-" + proid, proid,
						prodName, categoryId, true);
			} else if ("1".equals(isCShop)) {
				AppUtils2.sendPageStatistics("展示-C店详情-" + proid + "_" + shopCode,
						proid, prodName, categoryId, true);
			}
		} else {
			proid = partNumber;
			if (!TextUtils.isEmpty(proid)) {
				int len = proid.length();
				if (len == 18) {
					proid = proid.substring(9, 18);
				}
			}
			if ("0".equals(isCShop)) {
				AppUtils2.sendPageStatistics("展示-商品-" + proid, proid,
						prodName, categoryId, true);
			} else if ("1".equals(isCShop)) {
				AppUtils2.sendPageStatistics("展示-C店详情-" + proid + "_" + shopCode,
						proid, prodName, categoryId, true);
			}
		}
		pageEndTime = System.currentTimeMillis();
		pageDuration = pageEndTime - pageStartTime;
		cityCode = PreferenceStore.getInstance().getCityCode();
		GoodsDetailStats.report(proid, app.getDeviceID(), activityType,
				cityCode, pageDuration.toString(), prodName);
	}

	/**
	 * Safe to call with no timer running; it is called before every new countdown, on re-query and
	 * in onDestroy.
	 */
	public void cancelCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * For plain goods, one shop opens its page and several open the shop list under request code
	 * 12, unless the page was entered from a shop page; zero shops do nothing. Group buys open the
	 * shop page whenever a shop code is present.
	 */
	public void onShopNameClick() {
		/*
		 * 1：大聚惠，可以查看详情；
		 * 2：单品，有授权服务商才能查看；
		 * 2.1：单个授权服务商，查看商家详情；
		 * 2.2：多个授权服务商，查看商家列表
		 */
		if (!isGroupBuy) {//单品
			if(productBdResponse == null){
				return;
			}
			if(productBdResponse.getShopSize() == 1){
				openShopPage();
			}else if(productBdResponse.getShopSize() > 1){
				if(!isCStoreEntry){
					Intent intent = new Intent(context,StoreListActivity.class);
	 				intent.putExtra("goodDetail", productBdResponse);
					startActivityForResult(intent,12);
				}
				else{
					Logger.info("是从c店铺进入的，不能展示其他商家");
				}
			}
		}
		else{//大聚惠
			if (!AppUtils2.isEmpty(productBdResponse.getShopCode())) {
				openShopPage();
			}
		}
	}
	/**
	 * When the page was entered from a shop page, it finishes instead of opening another shop
	 * page.
	 */
	void openShopPage() {
		if (isCStoreEntry) {
			this.finish();
		} else {
			ActivityLauncher.openShopDetail(context,
					productBdResponse.getShopCode());
		}
	}

	/**
	 * Applies the picker results. Only OK results for the three picker codes reach the statistics
	 * call at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		String statisticsName = "";
		if (requestCode == REQ_CODE_SELECT_CITY
				&& resultCode == Activity.RESULT_OK) {
			// Both a city and a district are required; if either is missing, nothing changes. The
			// choice is stored in PreferenceStore and in lastCityCode, so onResume does not detect
			// a change and query again.
			if (data == null) {
				return;
			}
			selectedCity = (City) data
					.getSerializableExtra("city");
			selectedDistrict = (District) data
					.getSerializableExtra("district");
			if (selectedCity == null || selectedDistrict == null) {
				return;
			}
			districtCode = selectedDistrict.getDistCode();
			Logger.debug("mDistrictCode >>>" + districtCode);
			PreferenceStore.getInstance().setDistrictCode(districtCode);
			cityText.setText(selectedCity.getCityName());
			lastCityCode = selectedCity.getCityCode();
			PreferenceStore.getInstance().setCityCode(
					selectedCity.getCityCode());
			PreferenceStore.getInstance().setCityName(
					selectedCity.getCityName());
			PreferenceStore.getInstance().setProvinceCode(
					selectedCity.getProvinceCode());
			PreferenceStore.getInstance().setProvinceName(
					selectedCity.getProvinceName());
			cityChanged = true;

			queryPdsDetail(productBdResponse.getPartNumber(),
					selectedCity.getCityCode(),
					productBdResponse.getShopCode(), PreferenceStore
							.getInstance().getDistrictCode());
			statisticsName = "购物流程-购物-送货城市修改";
		} else if (requestCode == REQ_SUNING_PARAM_CHOOSE
				&& resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}
			// The picker returns a whole detail. It becomes the shared copy and the page copy even
			// when isChange is false, but the views are rebound only when it is true.
			rightItems = (PdsRightItems) data
					.getSerializableExtra("goodDetail");
			pageRightItems = rightItems;
			productBdResponse = rightItems.getProductBDResponse();
			boolean change = data.getBooleanExtra("isChange", false);// 点击
																		// true还是取消
																		// false
			partNumber = productBdResponse.getPartNumber();
			if (change) {
				AppUtils.removeFocusView(layout);
				bindProductInfo(productBdResponse);
				needReload = true;
				bindRightItems(rightItems);
			}
			statisticsName = "购物流程-购物-已选修改按钮";
		} else if (requestCode == REQ_CODE_SELECT_SHOP
				&& resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}
			String shopCode = data
					.getStringExtra("shopCode");
			Logger.info("shopCode>>>" + shopCode);
			shopChanged = true;
			shopPicked = true;
			// The picked shop is padded to ten digits. shopChanged keeps onResume from re-querying
			// with the old shop.
			String sc = AppUtils2.padTo10Digits(shopCode);
			queryPdsDetail(productBdResponse.getPartNumber(),
					PreferenceStore.getInstance().getCityCode(), sc,
					PreferenceStore.getInstance().getDistrictCode());
			statisticsName = "购物流程-购物-商家修改";
		} else {
			// Only the favorite login is handled here; the buy and cart logins are replayed
			// through onLoginReturn in onResume.
			if (requestCode == REQ_CODE_LOGIN_COLLECT && app.isLoggedIn()) {
				collectGood();
			}
			return;
		}
		AppUtils2.sendStatistics(statisticsName, true);
	}

	/**
	 * Clicks that open a screen or report a step set statisticsName and break to the shared
	 * statistics call; the others return early.
	 */
	@Override
	public void onClick(View v) {
		String statisticsName = "";
		switch (v.getId()) {
		case R.id.btn_modify_selected_content:
			openParamsChoose(context);
			return;
		case R.id.btn_buy:
			// Rapid repeat clicks are dropped before any state changes.
			if (AppUtils2.isDoubleClick()) {
				return;
			}
			if (canBuy) {
				if(activityNotStarted){
					ToastUtil.showShortRes(R.string.activity_not_started);
				}else{
					buyProduct(false);
					canBuy = false;
				}
			}

			// Only group buys report the buy click; for other goods the case returns here.
			String str;
			if (isGroupBuy) {
				String proid = partNumber;
				if (!TextUtils.isEmpty(proid)) {
					int len = proid.length();
					if (len == 18) {
						proid = proid.substring(9, 18);
					}
				}
				str = "展示-大聚惠-商品-" + proid + "-我要团";
			} else {
				return;
			}
			statisticsName = str;
			break;
		case R.id.btn_shopcart:
			if (AppUtils2.isDoubleClick()) {
				return;
			}
			if(activityNotStarted){
				ToastUtil.showShortRes(R.string.activity_not_started);
			}else{
				// Marks the add so the cart broadcast that follows plays the slide animation.
				pendingCartAction = PENDING_ADD_AND_GO;
				addToCart(true, false);
			}

			return;
		case R.id.shop_name:
			onShopNameClick();
			return;
		case R.id.collection_layout:
			if (AppUtils2.isDoubleClick()) {
				return;
			}
			if (app.isLoggedIn()) {
				if (isCollected) {
					if (productBdResponse != null) {
						CancelCollectTask task = new CancelCollectTask(
								productBdResponse.getPartNumber(),
								productBdResponse.getShopCode());
						task.execute();
					}
				} else {
					collectGood();
				}
			} else {
				ActivityLauncher.startLoginForResult(this,
						REQ_CODE_LOGIN_COLLECT);
			}
			return;
		case R.id.shopcart_layout:
			Intent intent = new Intent(this, EbuyCartActivity.class);
			startActivity(intent);
			statisticsName = "购物流程-购物-购物车图标";
			break;
		case R.id.phone_sale_layout:
			HomeViewHelper
					.startPhoneShopping(context, productBdResponse, buyPrice);
			return;
		case R.id.tv_city:
			Intent intentAdress = new Intent(this, ChooseAddressActivity.class);
			// When no city was picked yet, the picker opens on the city stored in preferences.
			if (selectedCity == null) {
				selectedCity = new City();
				selectedCity.setCityName(PreferenceStore.getInstance()
						.getCityName());
				selectedCity.setCityCode(PreferenceStore.getInstance()
						.getCityCode());
				selectedCity.setProvinceName(PreferenceStore.getInstance()
						.getProvinceName());
				selectedCity.setProvinceCode(PreferenceStore.getInstance()
						.getProvinceCode());
			}
			intentAdress.putExtra("city",
					selectedCity);
			startActivityForResult(intentAdress, REQ_CODE_SELECT_CITY);
			return;
		case R.id.all_praise_count:
			if (AppUtils2.isDoubleClick()) {
				return;
			}

			Intent commentIntent = new Intent(context,
					GoodsCommentsActivity.class);
			// The comment screen gets the same type mapping as ReviewCountTask; type "30" sends
			// the package type with no value.
			String type = productBdResponse.getItemType();
			if ("10".equals(type)) {
				commentIntent.putExtra("cmmdtyType", "general");
				commentIntent.putExtra("cmmdtyValue",
						AppUtils.padProductCode(productBdResponse
								.getPartNumber()));
			} else if ("20".equals(type)) {
				commentIntent.putExtra("cmmdtyType", "style");
				commentIntent.putExtra("cmmdtyValue", subPartNumber);
			} else if ("30".equals(type)) {
				commentIntent.putExtra("cmmdtyType", "package");
			}
			commentIntent.putExtra("shopId", AppUtils.padStoreCode(productBdResponse
					.getShopCode()));
			commentIntent.putExtra("commodityTotalCount", commodityTotalCount);
			startActivity(commentIntent);
			statisticsName = "购物流程-购物-查看评价";
			break;

		case R.id.tv_look_all_promotion:
			HomeViewHelper.startGoodsCoupon(context, promotionInfo);
			statisticsName = "购物流程-购物-促销信息查看";
			break;

		default:
			return;
		}
		AppUtils2.sendStatistics(statisticsName, true);
	}

	/**
	 * Sets app and context, then computes two sets of four screen-scaled offsets for the focus
	 * frame, the larger for buttons and the smaller for text links, before initViews, which uses
	 * all of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		app = SuningTVEBuyApplication.getInstance();
		pageStartTime = System.currentTimeMillis();
		context = this;
		buyFocusRect = new int[] { ScreenUtil.toWidthPx(-18),
				ScreenUtil.toHeightPx(-20), ScreenUtil.toWidthPx(37),
				ScreenUtil.toHeightPx(47) };
		smallFocusRect = new int[] { ScreenUtil.toWidthPx(-15),
				ScreenUtil.toHeightPx(-15), ScreenUtil.toWidthPx(30),
				ScreenUtil.toHeightPx(30) };
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 菜单键：本商品快速购买，本页的商品详情返回之后
		if (keyCode == KeyEvent.KEYCODE_MENU && pageRightItems != null) {
			confirmOrder();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reports the visit, releases the receivers and the countdown, tears down the WebView, then
	 * cancels the running tasks.
	 */
	@Override
	protected void onDestroy() {
		if (firstLeave) {
			firstLeave = false;
			trackPageView();
		}
		if (receiversRegistered) {
			unregisterReceiver(cartReceiver);
			unregisterReceiver(buyResultReceiver);
			unregisterReceiver(purchaseReceiver);
		}
		cancelCountdown();
		if (descWebView != null) {
			descWebView.clearMatches();
			descWebView.clearView();
			descWebView.removeAllViews();
			descWebView.clearCache(true);
			descWebView.clearFormData();
			descWebView.clearSslPreferences();
			descWebView.clearDisappearingChildren();
			descWebView.clearHistory();
			// The WebView is detached from its parent before destroy().
			if (descWebView.getParent() instanceof ViewGroup) {
				( (ViewGroup) descWebView.getParent()).removeView(descWebView);
			}
			descWebView.destroy();
		}
		cancelTasks();
		super.onDestroy();
		System.gc();
	}

	private boolean hasFocused = false;
	
	/**
	 * The first time the scroll area gains focus nothing is shown; every later focus shows a hint
	 * toast.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			if(hasFocused){
				ToastUtil.showShort("按上下键查看商品详情");
			}else{
				hasFocused = true;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, which sets the application foreground flag back to true.
		SuningTVEBuyApplication.getInstance().setForeground(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs before a result or a key reaches this page again.
		if (pageRightItems != null) {
			rightItems = pageRightItems;
			productBdResponse = pageRightItems.getProductBDResponse();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the page always reopens the buy button.
		canBuy = true;
		// A city changed on another screen is applied here: selectedCity and the city label are
		// rebuilt from preferences, and the detail is re-queried unless a shop was just picked.
		if (!PreferenceStore.getInstance().getCityCode()
				.equals(lastCityCode)) {
			selectedCity = new City();
			selectedCity.setCityName(PreferenceStore.getInstance()
					.getCityName());
			selectedCity.setCityCode(PreferenceStore.getInstance()
					.getCityCode());
			selectedCity.setProvinceName(PreferenceStore.getInstance()
					.getProvinceName());
			selectedCity.setProvinceCode(PreferenceStore.getInstance()
					.getProvinceCode());
			cityText.setText(PreferenceStore.getInstance().getCityName());
			if (productBdResponse != null) {
				if (!shopChanged) {
					queryPdsDetail(productBdResponse.getPartNumber(),
							selectedCity.getCityCode(), productBdResponse
									.getShopCode(), PreferenceStore
									.getInstance().getDistrictCode());
					shopChanged = false;
				}
			}
		}

		// A pending favorite check queries the server if the user is now logged in;
		// CheckCollectionTask then adds the favorite when the answer is "not collected".
		if (pendingCollectCheck) {
			if (app.isLoggedIn()) {
				// 如果已登录，查询是否收藏商品
				CheckCollectionTask task = new CheckCollectionTask(
						productBdResponse.getPartNumber(),
						productBdResponse.getShopCode());
				task.execute();
			} else {
				pendingCollectCheck = false;
			}
		}
		onLoginReturn();
		SuningTVEBuyApplication.getInstance().setForeground(true);
		// This overwrites any label set by bindGroupActivity; the logged-in label comes from
		// resources.
		if(app.isLoggedIn()){
			buyButton.setText(R.string.immediately_purchase);
		}else{
			buyButton.setText("立即购买");
		}
	}

	/**
	 * Queries promotions with the stored city and province, the ten-digit shop code and the
	 * current buyPrice; the result arrives through callback.
	 */
	public void loadPromotions() {
		String shopCode = AppUtils2.padTo10Digits(productBdResponse.getShopCode());
		Logger.info("sc is >>>>" + shopCode);
		String cityCode = PreferenceStore.getInstance().getCityCode();
		String provinceCode = PreferenceStore.getInstance()
				.getProvinceCode();
		promotionTask = new PromotionLoadTask(promotionLayout, cityCode,
				provinceCode, productBdResponse.getPartNumber(), shopCode,
				buyPrice, ticketIcon, cuIcon, presentIcon, promotionLookAllText,
				null, callback, productBdResponse.getSalesOrg());
		promotionTask.execute();
	}

	/**
	 * The shop name is a focusable, underlined link unless isCShop is "0" and, for plain goods not
	 * entered from a shop, there is at most one shop. A focused shop name drops the underline.
	 */
	public void updateShopLabel() {
		String isCShop = productBdResponse.getIsCShop();
		if (!isGroupBuy && !isCStoreEntry) {
			// 单品
			if ("0".equals(isCShop) && productBdResponse.getShopSize() <= 1) {
				mShopName.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
				mShopName.setFocusable(false);
			} else {
				mShopName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				mShopName.setFocusable(true);
			}
		} else {
			if ("0".equals(isCShop)) {
				mShopName.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
				mShopName.setFocusable(false);
			} else {
				mShopName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				mShopName.setFocusable(true);
			}
		}
		if(mShopName.hasFocus()){
			mShopName.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
		}
		
		// The delivery text is chosen by isCShop "0" first, then by two fixed vendor-type codes
		// compared without case; any other combination clears the text.
		String shopId = productBdResponse.getVendorType();
		String vendorName = "";
		if ("0".equals(isCShop)) {// B店、联营
			vendorName = "示例配送";
			shopLabelIcon.setVisibility(View.INVISIBLE);
		} else if ("925SWL".equalsIgnoreCase(shopId)) {// 自营
			vendorName = "示例配送";
			shopLabelIcon.setVisibility(View.VISIBLE);
		} else if ("921C店".equalsIgnoreCase(shopId)) {// C店
			vendorName = "提供配送";
			shopLabelIcon.setVisibility(View.INVISIBLE);
		}
		deliveryRightText.setText(vendorName);
	}

	/**
	 * Sends a one-item order confirmation for the current product, with its quantity and shop,
	 * marked as chosen, and routes on the return code. "0" opens the order page with the response,
	 * and "1001" opens the two-dimensional-code page with type 1. "1003" opens the update page
	 * when an error info carries the listed error code and otherwise toasts the message, as every
	 * other code does. A null response does nothing.
	 */
	public void confirmOrder() {
		ConfirmGoodsListReq reqObj = new ConfirmGoodsListReq();
		reqObj.setHead(AppUtils2.buildHead());
		reqObj.setCustomerNo(PreferenceStore.getInstance().getCustNum());

		List<ConfirmGoodsListCmmInfo> list = new ArrayList<ConfirmGoodsListCmmInfo>();
		ConfirmGoodsListCmmInfo info = new ConfirmGoodsListCmmInfo();
		info.setGoodsNumber(productBdResponse.getPartNumber());
		info.setSaleNum(productBdResponse.getNumber());
		info.setShopCode(productBdResponse.getShopCode());
		info.setChoosed("1");
		list.add(info);
		reqObj.setCmmInfoList(list);

		ConfirmGoodsLoader loader = new ConfirmGoodsLoader();
		loader.load(context, layout, reqObj, new ConfirmGoodsLoader.ConfirmGoodsCallback() {

			@Override
			public void onGoodsListLoaded(ConfirmGoodsListRes res) {
				if (res == null) {
					return;
				}
				String code = res.getRet();
				if ("0".equals(code)) {// 正常返回
					Intent intent = new Intent(context,
							PurchaseOrderActivity.class);
					intent.putExtra("confirmGoodsListRes", res);
					startActivity(intent);
				} else if ("1001".equals(code)) {// 2维码
					Intent intent = new Intent(context,
							Purchase2DCodeActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else if ("1003".equals(code)) {
					int index;
					ConfirmGoodsListData data = res.getData();
					boolean show = false;
					if (data == null) {

					} else {
						List<ConfirmGoodsListErrorInfos> errorInfos = data
								.getErrorInfos();
						if (errorInfos == null || errorInfos.size() <= 0) {

						} else {
							index = errorInfos.size();
							for (int i = 0; i < index; i++) {
								ConfirmGoodsListErrorInfos errorInfo = errorInfos
										.get(i);
								if (errorInfo == null) {
									continue;
								}
								if ("CSC-22-0001"
										.equals(errorInfo.getErrorCode())) {
									show = true;
									break;
								}
							}
						}
					}
					if (!show) {
						ToastUtil.showShort(res.getMsg());
					} else {
						Intent intent = new Intent(context,
								PurchaseUpdateActivity.class);
						startActivity(intent);
					}
				} else {
					ToastUtil.showShort(res.getMsg());
				}
			}
		});
	}

	/**
	 * Both codes are padded in the constructor. Return code "1" means collected and "0" means not
	 * collected; when a check was pending, "0" goes on to add the favorite. Other codes toast the
	 * server message, and a null result from a failed call changes nothing.
	 */
	private class CheckCollectionTask extends
			AsyncTask<Void, Void, CheckCollectionResult> {
		private String partNumber;
		private String shopCode;

		public CheckCollectionTask(String partNumber, String shopCode) {
			super();
			this.partNumber = AppUtils.padProductCode(partNumber);
			this.shopCode = AppUtils.padStoreCode(shopCode);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CheckCollectionResult doInBackground(Void... params) {
			CheckCollectionResult result = null;
			try {
				result = SuningTVEBuyApplication.getInstance()
						.getDataManager().checkCollection(partNumber, shopCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(CheckCollectionResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("1".equals(result.getReturnCode())) {
					isCollected = true;
					HomeViewHelper.setFavoriteState(collectionText, collectionTagIcon,
							isCollected);
				} else if ("0".equals(result.getReturnCode())) {
					isCollected = false;
					HomeViewHelper.setFavoriteState(collectionText, collectionTagIcon,
							isCollected);
					if (pendingCollectCheck) {
						collectGood();
					}
				} else {
					String msg = result.getReturnMsg();
					if (!TextUtils.isEmpty(msg)) {
						ToastUtil.showShort(msg);
					}
				}
				if (pendingCollectCheck) {
					pendingCollectCheck = false;
				}
			}
		}
	}

	// 添加收藏任务
	private class AddFavoriteTask extends
			AsyncTask<Void, Void, AddFavoriteResult> {

		private String partNumber;
		private String shopCode;

		public AddFavoriteTask(String partNumber, String shopCode) {
			super();
			this.partNumber = AppUtils.padProductCode(partNumber);
			this.shopCode = AppUtils.padStoreCode(shopCode);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected AddFavoriteResult doInBackground(Void... params) {
			AddFavoriteResult result = null;
			try {
				result = getDataManager().addFavorite(partNumber, shopCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Success here is return code "0", unlike the check task where "0" means not collected;
		 * any other code marks the good as not collected.
		 */
		@Override
		protected void onPostExecute(AddFavoriteResult result) {
			super.onPostExecute(result);
			if (result != null) {
				boolean collected = false;
				if ("0".equals(result.getReturnCode())) {
					ToastUtil.showShortRes(R.string.success2add_favorite);
					collected = true;
				} else {
					ToastUtil.showShortRes(R.string.fail2add_favorite);
				}
				isCollected = collected;
				HomeViewHelper.setFavoriteState(collectionText, collectionTagIcon,
						isCollected);
			}
		}
	}

	private class CancelCollectTask extends AsyncTask<Void, Void, String> {

		private String partNumber;
		private String shopCode;

		public CancelCollectTask(String partNumber, String shopCode) {
			super();
			this.partNumber = AppUtils.padProductCode(partNumber);
			this.shopCode = AppUtils.padStoreCode(shopCode);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				result = SuningTVEBuyApplication.getInstance()
						.getDataManager().cancelFavorite(partNumber, shopCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Any result other than "0", including null from a failed call, shows the failure toast
		 * and keeps isCollected as it was.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if ("0".equals(result)) {
				ToastUtil.showShort("取消收藏成功！");
				isCollected = false;
				HomeViewHelper.setFavoriteState(collectionText, collectionTagIcon,
						isCollected);
			} else {
				ToastUtil.showShort("取消收藏失败！");
			}
		}
	}

	private class ReviewCountTask extends
			AsyncTask<String, Void, ReviewCountRes> {

		private String cmmdtyType;
		private String cmmdtyValue;
		private String shopId;

		public ReviewCountTask(String cmmdtyType, String cmmdtyValue,
				String shopId) {
			this.cmmdtyType = cmmdtyType;
			this.cmmdtyValue = cmmdtyValue;
			this.shopId = shopId;
		}

		@Override
		protected ReviewCountRes doInBackground(String... params) {
			ReviewCountRes result = null;
			try {
				result = getDataManager().getReviewCount(cmmdtyType, cmmdtyValue, shopId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * Uses only the first count and only when the return code is "1"; it fills the total text
		 * and sets the rating from the quality star.
		 */
		@Override
		protected void onPostExecute(ReviewCountRes result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("1".equals(result.getReturnCode())) {
					List<ReviewCount> reviewCounts = result.getReviewCounts();
					if (reviewCounts != null && reviewCounts.size() > 0) {
						ReviewCount count = reviewCounts.get(0);
						if(count != null){
							commodityTotalCount = count.getTotalCount();//总评论数
							String text = String.format(getResources().getString(R.string.all_many_count), String.valueOf(count.getTotalCount()));
							allPraiseCount.setText(text);
							float totalScore = count.getQualityStar();
							ratingBar.setRating(totalScore);	
						}
					}
				}
			}
		}

	}

	/**
	 * Takes the part number and city code as execute arguments.
	 */
	private class GroupParamTask extends
			AsyncTask<String, Void, GroupGoodParamInfoResult> {

		@Override
		protected GroupGoodParamInfoResult doInBackground(String... params) {
			GroupGoodParamInfoResult result = null;
			try {
				result = getDataManager().getGroupGoodParams(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GroupGoodParamInfoResult result) {
			super.onPostExecute(result);
			// The list is cleared only on a full success, so a failed call keeps the parameters
			// already shown.
			if (result != null) {
				// 只显示查询结果成功的数据
				if ("0".equals(result.getCode())) {
					GroupGoodParamInfo grpInfo = result.getResult();
					if (grpInfo != null) {
						if ("0".equals(grpInfo.getErrCode())) {
							List<GroupGoodParamInfo.GroupGoodParam> paramList = grpInfo
									.getParametersList();
							paramAdapter.clear();
							if (paramList != null && paramList.size() > 0) {
								paramAdapter.addItems(paramList);
							}
							paramAdapter.notifyDataSetChanged();
							paramListView.refresh();
						}
					}
				}
			}
		}

	}

	private class DescriptionTask extends AsyncTask<String, Void, String> {

		String partNumber;
		String shopCode;

		public DescriptionTask(String partNumber, String shopCode) {
			super();
			this.partNumber = AppUtils.padProductCode(partNumber);
			this.shopCode = AppUtils.padStoreCode(shopCode);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				result = getDataManager().getProductDescription(partNumber, shopCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Empty or failed results leave the WebView as it was; the HTML is loaded with no base
			// URL.
			if (!AppUtils2.isEmpty(result) && descWebView != null) {
				descWebView.loadDataWithBaseURL(null, result, "text/html",
						"utf-8", null);
			}
		}
	}

	// 商品详情的任务类
	private class PdsDetailTask extends
			AsyncTask<String, Void, PdsRightItems> {
		private LoadingView loadingView;
		private String cityCode;
		private String shopCode;
		private String goodsNumber;
		private String districtCode;

		/**
		 * Argument order is city, shop, goods number, district, as queryPdsDetail passes them.
		 */
		public PdsDetailTask(String cityCode, String shopCode,
				String goodsNumber, String districtCode) {
			this.cityCode = cityCode;
			this.shopCode = shopCode;
			this.goodsNumber = goodsNumber;
			this.districtCode = districtCode;
		}

		/**
		 * Each query shows its own spinner over the left pane, and onPostExecute hides it in every
		 * case.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView = new LoadingView(context,
					(ViewGroup) findViewById(R.id.layout_left));
			loadingView.setBackgroundColorRes(R.color.transparent);
			loadingView.show();
		}

		@Override
		protected PdsRightItems doInBackground(String... params) {
			PdsRightItems result = null;
			try {
				PdsDetailReq pdsDetailReq = new PdsDetailReq();
				pdsDetailReq.setCityCode(cityCode);
				pdsDetailReq.setGoodsNumber(goodsNumber);
				pdsDetailReq.setShopCode(shopCode);
				pdsDetailReq.setDistrictCode(districtCode);
				result = getDataManager().getPdsDetail(pdsDetailReq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(PdsRightItems result) {// 响应数据
			super.onPostExecute(result);
			loadingView.hide();
			// A reload hides the actions until the init message posted from bindBigPromotion
			// restores them.
			if (needReload) {
				setActionsVisible(false);

			}
			if (result != null
					&& result.getProductBDResponse() != null) {
				// Only error code "0" is bound. The detail becomes the shared copy and the page
				// copy, and bindProductInfo runs before bindRightItems because the latter reads
				// the prices it sets. Other codes toast the server's description, and a null
				// result or detail toasts a network error.
				if (result.getProductBDResponse().getErrCode()
						.equals("0")) {
					rightItems = result;
					pageRightItems = result;
					productBdResponse = result.getProductBDResponse();
					partNumber = productBdResponse.getPartNumber();
					bindProductInfo(productBdResponse);
					bindRightItems(result);
				} else {
					Logger.debug("queryProductInformation is error,error code is "
							+ result.getProductBDResponse()
									.getErrCode());
					ToastUtil.showShort(result
							.getProductBDResponse().getErrDesc());
				}
			} else {
				ToastUtil.showShortRes(R.string.network_error);
			}
		}
	}
}
