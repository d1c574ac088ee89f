/*
 * Shows one product on a TV screen and lets the user buy it, add it to the cart, favorite it,
 * change the delivery city or open its reviews. onCreate sizes the views, reads the good passed in
 * the intent and starts ShippingQueryTask. That task's result becomes goodDetail: bindGoodDetail
 * draws price, stock and fare, the buttons are enabled, and on the first result loadDetailData
 * starts the image, description, parameter, seller, review, favorite and delivery lookups. Clicks
 * lead to other screens whose answers come back through onActivityResult request codes. When
 * groupBuyMode is set, bindGroupBuy shows a discount badge and countdown instead, and favorites
 * are disabled. The static nested tasks and listeners keep a reference to the activity and write
 * its fields and views on the main thread; broadcasts update the cart count and trigger the
 * fly-to-cart animation, and onStop reports the stay time.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.data.LocationStore;
import com.mivaro.tv.ebuy.model.AddFavoriteResult;
import com.mivaro.tv.ebuy.model.BaseGood;
import com.mivaro.tv.ebuy.model.CheckCollectionResult;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.GoodDetail;
import com.mivaro.tv.ebuy.model.GoodDetail.ColorVersion;
import com.mivaro.tv.ebuy.model.GroupBuyGoodDetail;
import com.mivaro.tv.ebuy.model.GroupBuyGoodDetailResult;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfo;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfoResult;
import com.mivaro.tv.ebuy.model.ImageBean;
import com.mivaro.tv.ebuy.model.Parameter;
import com.mivaro.tv.ebuy.model.PdsDetailReq;
import com.mivaro.tv.ebuy.model.PdsRightItems;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.ReviewCount;
import com.mivaro.tv.ebuy.model.ReviewCountRes;
import com.mivaro.tv.ebuy.model.StoreInfoList;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.ProductImageAdapter;
import com.mivaro.tv.ebuy.ui.adapter.ProductParamAdapter;
import com.mivaro.tv.ebuy.ui.shopcart.ShopcartActivity;
import com.mivaro.tv.ebuy.ui.task.OrderSubmitter;
import com.mivaro.tv.ebuy.ui.task.RecordTask;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewStateUtil;
import com.mivaro.tv.ebuy.util.ViewWrapper;
import com.mivaro.tv.ebuy.util.LoginHelper;
import com.mivaro.tv.ebuy.util.statistics.GoodsDetailStats;
import com.mivaro.tv.ebuy.util.widget.BuyActionListener;
import com.mivaro.tv.ebuy.util.widget.CustomDigitalClock;
import com.mivaro.tv.ebuy.util.widget.MyTextView;
import com.mivaro.tv.ebuy.util.widget.ScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情
 */
public class GoodDetailActivity extends BaseActivity implements
		OnFocusChangeListener, OnClickListener, BuyActionListener {

	/** 购买按钮 */
	Button buyButton;
	/** 评论按钮 */
	Button praiseButton;
	/** 收藏按钮 */
	private Button collectButton;
	/** 地址按钮 */
	TextView cityView;
	/** 购物车按钮 */
	private Button cartButton;
	/** 购物车图标 */
	private ImageView goShopcartIcon;
	/** 购物车数目显示 */
	private TextView cartCountView;
	/** 选择的城市信息 */
	private City city;
	/** 需要展示的图片列表控件 */
	private ScrollListView imageListView;
	/** 加载图片适配器 */
	private ProductImageAdapter imageAdapter;
	/** 需要展示的商品详情对象 */
	GoodDetail goodDetail;
	/** 商品详情接口返回的原始数据（店铺列表页面使用） */
	ProductBDResponse product;
	/** 商品详情网页 */
	WebView webView;
	private LinearLayout infoLayout;
	private LinearLayout infoImageLayout;
	/** 参数列表控件 */
	ScrollListView paramListView;
	/** 商品参数列表的适配器 */
	ProductParamAdapter paramAdapter;
	/** 划线价显示控件 */
	private TextView strikePriceView;
	/** 上下文环境 */
	Context context;
	/**
	 * Fly-animation offsets in pixels (left, top, right, bottom), built in onCreate from the base
	 * values -25, -25, 48 and 58 scaled to the screen.
	 */
	int[] flyOffsets;
	private RelativeLayout cartLayout;
	/** 内容根节点 */
	RelativeLayout rootLayout;

	private ImageView goodsImage;

	/**
	 * Bad-review count filled by RecommendTask; onClick passes it to the review page only while
	 * praiseState is 0.
	 */
	int badCommentNum;

	/** 向上的箭头 */
	private ImageView upArrow;
	/** 向下的箭头 */
	private ImageView downArrow;

	/**
	 * Last focus state reported to onFocusChange, which is registered on the scroll content's
	 * first child.
	 */
	private boolean hasFocus;

	/**
	 * Set true when bindGoodDetail finds stock or bindGroupBuy finds the activity running with
	 * stock left; only bindGroupBuy sets it back to false.
	 */
	private boolean canBuy;

	private LinearLayout firstChildLayout;

	private TextView deliveryView;

	private TextView shopCountHint;
	/** 商店列表获取的固有参数 */
	private String shopCode = "";

	/**
	 * Order-ready detail that bindGroupBuy builds from the group-buy result; chooseParamsOrBuy
	 * submits it in group-buy mode, and onStop takes its product code for tracking.
	 */
	private GoodDetail groupDetail;
	/** 需要展示的大聚惠商品信息 */
	GroupBuyGoodDetail groupBuyDetail;
	/** 大聚惠限购数量 */
	private String limitBuyNum;
	/** 货号 */
	String goodNumber;
	/** 活动id */
	private String promotionId;
	/** 大聚惠信息容器 */
	private LinearLayout groupInfoLayout;
	/**
	 * Starts at 0; RecommendTask sets 0 when review counts arrived and 1 when the query failed or
	 * returned none.
	 */
	int praiseState;
	int middleCommentNum;
	protected SuningTVEBuyApplication app;

	/**
	 * Shipping-fee text: GONE when out of stock, INVISIBLE when sales are paused, VISIBLE with the
	 * formatted fare when in stock.
	 */
	TextView fareView;

	/** 记录进入时间戳 */
	private Long enterTime;
	/** 记录退出时间 */
	private Long leaveTime;
	/** 记录停留时间 */
	private Long stayDuration;
	/** 记录商品详情（或大聚惠）的库存状态 0有货 非0无货 */
	private String storageState;
	/** 促销加载异步任务 */
	private ProductPromotionTask priceTask;
	private ScrollView scrollView;
	/** 促销信息显示控件 */
	private TextView cuxiaoInfoView;
	/** 促销图标 */
	private TextView cuxiaoIconView;
	/**
	 * Container for the promotion text; hidden when all four promotion fields are empty and always
	 * hidden by bindGroupBuy.
	 */
	private LinearLayout cuxiaoLayout;
	/** 大聚惠剩余时间 */
	private TextView remainView;
	/** 大聚惠活动计时器 */
	CustomDigitalClock groupTimer;
	/** 大聚惠售出个数 */
	private TextView groupCountView;
	/** 大聚惠折扣图标 */
	private LinearLayout groupIconLayout;
	/** 大聚惠折扣 */
	private TextView groupDownView;
	/** 商品详情的标题 */
	MyTextView productNameView;
	/** 价格显示 */
	private TextView priceView;
	/** 价格标签 */
	private TextView priceLeftView;

	/**
	 * Shows the out-of-stock or paused message, or the shipping-offset text when the item is in
	 * stock.
	 */
	private TextView shipOffView;

	/**
	 * Dispatches each click registered with this activity by view id. Request codes started here
	 * are 10 for the city picker, 11 through chooseParamsOrBuy and 14 for a login before
	 * favoriting; onActivityResult handles them.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();
		LogUtil.debug("id>>" + v.getId());
		switch (id) {
		case R.id.shop_cart_normal_layout:
			intent = new Intent(this, ShopcartActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_city:
			intent = new Intent(this, DeliverAddressActivity.class);
			// 避免此处的city对象为空
			if (city == null) {
				city = new City();
				city.setCityName(LocationStore.getInstance().getCityName());
				city.setCityNo(LocationStore.getInstance().getCityNo());
				city.setProvinceName(LocationStore.getInstance().getProvinceName());
				city.setProvinceCode(LocationStore.getInstance().getProvinceCode());
			}
			// The picker receives the current city and returns the chosen one under the same
			// "city" key with RESULT_OK.
			intent.putExtra("city", city);
			startActivityForResult(intent, 10);
			break;
		case R.id.btn_collection:
			// isFastDoubleClick filters repeated presses, and favorited decides between cancelling
			// and adding. Logged-out users go to login with code 14, and a successful login
			// resumes collectProduct.
			if (!CommonUtil.isFastDoubleClick()) {
				if (app.isLogin()) {
					if (favorited) {
						if (goodDetail != null) {
							CollectCancelTask task = new CollectCancelTask(this,
									goodDetail.getProductId(),
									goodDetail.getShopCode());
							task.execute();
						}
					} else {
						collectProduct();
					}
				} else {
					LoginHelper.startLoginForResult(this, 14);
				}
			}
			break;
		case R.id.btn_shopcart:
			if (!CommonUtil.isFastDoubleClick()) {
				// buyAction 2 tells ShopcartReceiver that the next cart broadcast comes from this
				// page, so the fly-to-cart animation plays once.
				buyAction = 2;
				chooseParamsOrBuy(false, goodDetail);
			}
			break;
		case R.id.btn_buy:
		// The scroll view, its first child and the web view share the buy action, so pressing OK
		// anywhere in the content starts a purchase.
		case R.id.scroll:
		case R.id.scoll_first_child:
		case R.id.webview_good_display:
			if (!CommonUtil.isFastDoubleClick()) {
				// clickable blocks a second launch while the params screen opens; onResume and
				// BuyResultReceiver set it back to true.
				if (clickable) {
					buyAction = 1;
					chooseParamsOrBuy(true, goodDetail);
					clickable = false;
				}
				if (groupBuyMode) {
					statistics();
				}
			}
			break;
		case R.id.btn_look_up_praise:
			if (!CommonUtil.isFastDoubleClick()) {
				intent = new Intent(this, GoodsPraiseActivity.class);
				// Both branches pass the joined part-number id from buildProductId, which is the
				// same id RecommendTask uses to count reviews.
				if (groupBuyMode) {
					intent.putExtra("productId",
							buildProductId(goodDetail));
				} else {
					if (goodDetail != null) {
						intent.putExtra("productId", buildProductId(goodDetail));
					}
				}
				if (praiseState == 0) {
					intent.putExtra("badNum", badCommentNum);
					intent.putExtra("middleNum", middleCommentNum);
				}
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 大聚惠与普通商品使用统一的购买入口
	 *
	 * @param clickBuy
	 *            是否是点击购买操作
	 * @param detail
	 *            需要展示的商品详情对象
	 */
	private void chooseParamsOrBuy(boolean clickBuy, GoodDetail detail) {
		// A null detail means no detail query has succeeded yet, so only the network-error toast
		// is shown.
		if (detail != null) {
			boolean hasChooseParam = false;
			// The color and version lists are read from the goodDetail field, not from the detail
			// argument; if either list has one or more entries, the params screen opens.
			if(goodDetail != null){
				boolean hasColor = false;
				boolean hasVersion = false;
				if(goodDetail.getColorItemList() != null)
					hasColor = goodDetail.getColorItemList() == null
							|| goodDetail.getColorItemList().size() <= 0 ? false
							: true;
				if(goodDetail.getVersionItemList() != null)
					hasVersion = goodDetail.getVersionItemList() == null
							|| goodDetail.getVersionItemList().size() <= 0 ? false
							: true;

				// 如果商品包含颜色或版本则需要选择
				if (hasColor || hasVersion)
					hasChooseParam = true;
			}
			

			// 有参数（颜色、版本）或立即购买时打开参数选择界面
			if (hasChooseParam || clickBuy) {
				// The params screen receives the detail, whether this is an immediate purchase,
				// and the shop code.
				Intent intent = new Intent(GoodDetailActivity.this,
						ParamsChooseActivity.class);
				intent.putExtra("gooddetail", detail);
				intent.putExtra("buyImmediately", clickBuy);
				intent.putExtra("shopCode", detail.getShopCode());
				// 立即购买不需要等待返回结果
				if (clickBuy) {
					startActivity(intent);
				} else {
					// Adding to the cart waits for code 11; onActivityResult re-binds the
					// goodDetail it returns and reloads the detail data.
					startActivityForResult(intent, 11);
				}
			} else {
				// Reached only when clickBuy is false and there is nothing to choose, so the item
				// goes to the cart directly. Group-buy mode submits groupDetail once logged in and
				// opens login with code 13 otherwise; regular mode submits detail.
				if (groupBuyMode) {
					// 没登录则打开登录界面
					if (!app.isLogin() || clickBuy) {
						LoginHelper.startLoginForResult(this, 13);
					} else {
						OrderSubmitter submitter = new OrderSubmitter(this,
								clickBuy, groupDetail);
						submitter.submit();
					}
				} else {
					OrderSubmitter submitter = new OrderSubmitter(this,
							clickBuy, detail);
					submitter.submit();
				}
			}
		} else {
			ToastUtil.showShortRes(R.string.network_error);
		}
	}
	
	/**
	 * 大聚惠点击购买按钮，统计
	 */
	private void statistics() {
		// goodCode is set from the detail's product code by ShippingQueryTask. An 18-character
		// code is cut to its last nine characters, so "000000000123456789" becomes "123456789";
		// codes of other lengths are used whole.
		String commodityCode = goodCode;
		if (!TextUtils.isEmpty(commodityCode)) {
			if (commodityCode.length() == 18) {
				commodityCode = commodityCode.substring(9, 18);
			}
		}
		String ncposid = "大聚惠-商品-" + commodityCode + "-" + "我要团" + "";
		CommonUtil.trackEvent(ncposid, true);
	}

	/**
	 * 添加view焦点处理监听器
	 *
	 * @param view
	 */
	private void setOnFocusChangeAndClickListener(View view, ViewGroup parent) {
		// Only a focus listener is attached here; the click listeners are set in onCreate.
		// ButtonFocusListener scales the view and redraws the given parent.
		view.setOnFocusChangeListener(new ButtonFocusListener(this, parent));
	}

	/**
	 * 显示商品详情信息（价格、库存、运费、商家）
	 *
	 * @param detail
	 *            商品详情对象
	 */
	private void bindGoodDetail(GoodDetail detail) {
		// Called by ShippingQueryTask, ProductPromotionTask and onActivityResult code 11; it
		// overwrites the shopCode field, so later tracking uses the shop just bound.
		productNameView.setText(detail.getProductName());
		shopCode = detail.getShopCode();
		// The promotion text joins voucher, product coupon, order coupon and points with spaces;
		// the section shows when any one of them is non-empty.
		if (TextUtils.isEmpty(detail.getVoucher()) && TextUtils.isEmpty(detail.getCouponProduct())
				&& TextUtils.isEmpty(detail.getCouponOrder()) && TextUtils.isEmpty(detail.getPoint())) {
			cuxiaoLayout.setVisibility(View.GONE);
			cuxiaoIconView.setVisibility(View.GONE);
		} else {
			String cuxiaoText = detail.getVoucher() + " " + detail.getCouponProduct() + " "
					+ detail.getCouponOrder() + " " + detail.getPoint();
			cuxiaoInfoView.setText(cuxiaoText);
			cuxiaoIconView.setVisibility(View.VISIBLE);
			cuxiaoLayout.setVisibility(View.VISIBLE);
		}
		// hasStorage "Y" or "" counts as in stock. "N" marks out of stock (storageState "1",
		// stockState 2) and "Z" paused sales ("2", 3); any other value, including null, enters
		// this branch but changes nothing.
		if (!"Y".equals(detail.getHasStorage()) && !"".equals(detail.getHasStorage())) {
			if ("N".equals(detail.getHasStorage())) {
				// 无货
				storageState = "1";
				fareView.setVisibility(View.GONE);
				shipOffView.setVisibility(View.VISIBLE);
				shipOffView.setText(R.string.no_storage);
				deliveryView.setText("");
				stockState = 2;
			} else if ("Z".equals(detail.getHasStorage())) {
				// 暂停销售
				storageState = "2";
				fareView.setVisibility(View.INVISIBLE);
				shipOffView.setVisibility(View.VISIBLE);
				shipOffView.setText(R.string.no_sale_shipoffset);
				deliveryView.setText("");
				stockState = 3;
			}
		} else {
			storageState = "0";
			String promotionPrice = detail.getPromotionPrice();
			String netPrice = detail.getNetPrice();
			LogUtil.info("promotionPrice>>>" + promotionPrice);
			LogUtil.info("netPrice>>>" + netPrice);
			priceView.setVisibility(View.VISIBLE);
			priceLeftView.setText(R.string.price_hint);
			// With a promotion price, that price is shown, and the net price becomes the
			// struck-through price only if both parse as floats; the parse results are discarded
			// and serve only as validation. Without a promotion price, the net price is shown and
			// the strike view is hidden.
			if (!TextUtils.isEmpty(promotionPrice)) {
				priceView.setText(getResources().getString(R.string.chinese_sign) + promotionPrice);
				if (!TextUtils.isEmpty(netPrice)) {
					try {
						Float.parseFloat(netPrice);
						Float.parseFloat(promotionPrice);
						strikePriceView.setText(getResources().getString(R.string.chinese_sign) + netPrice);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else {
				strikePriceView.setVisibility(View.GONE);
				priceView.setText(getResources().getString(R.string.chinese_sign) + netPrice);
			}
			String shipOffSetText = detail.getShipOffSetText();
			if (!TextUtils.isEmpty(shipOffSetText)) {
				shipOffView.setVisibility(View.VISIBLE);
				shipOffView.setText(shipOffSetText);
			} else {
				shipOffView.setVisibility(View.INVISIBLE);
			}
			// Buy and cart buttons are enabled here; the out-of-stock branches leave the buttons
			// as they were.
			buyButton.setBackgroundResource(R.drawable.btn_buy);
			buyButton.setEnabled(true);
			buyButton.setText(R.string.immediately_purchase);
			cartButton.setEnabled(true);
			cartButton.setBackgroundResource(R.drawable.btn_add);
			// A positive fare such as "10" becomes "10.0元运费" because a double is concatenated, and
			// zero or less gives "免运费". A fare that does not parse stays as returned, with
			// fareValue left at 0.
			String fare = detail.getFare();
			double fareValue = 0.0;
			try {
				fareValue = Double.parseDouble(fare);
				if (fareValue > 0.0) {
					fare = fareValue + "元运费";
				} else {
					fare = "免运费";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String shopName = detail.getShopName();
			// For one fixed shop name, the last two characters are dropped from the shown name,
			// and a fare between 0 and 48 (exclusive) gets the free-shipping threshold note; for
			// example, 10.0 gives "10.0元运费（满48元免运费）".
			if (!TextUtils.isEmpty(shopName) && "星辰自营".equals(shopName)) {
				shopName = shopName.substring(0, shopName.length() - 2);
				if (fareValue < 48.0 && fareValue > 0.0) {
					fare = fare + "（满48元免运费）";
				}
			}
			deliveryView.setText("由 “" + shopName + "” 销售和配送");
			fareView.setText(fare);
			fareView.setVisibility(View.VISIBLE);
			canBuy = true;
			stockState = 1;
		}
		// 多个商家时提示按菜单键查看
		String hint = "按 “菜单键” 查看其他" + detail.getShopSize() + "个商家";
		// The color span covers the text between the curly quotes, which is the key name. The hint
		// shows only when there is more than one shop and group-buy mode is off; otherwise it is
		// made INVISIBLE.
		SpannableString spanHint = new SpannableString(hint);
		spanHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.menu_color)),
				hint.indexOf("“") + 1, hint.indexOf("”"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (detail.getShopSize() > 1) {
			shopCountHint.setText(spanHint);
			if (!groupBuyMode) {
				shopCountHint.setVisibility(View.VISIBLE);
				return;
			}
		}
		shopCountHint.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载大聚惠详情数据
	 *
	 * @param good
	 *            请求返回的对象
	 */
	public final void bindGroupBuy(GroupBuyGoodDetailResult good) {
		// Favoriting is switched off for group-buy items: the button gets the disabled background
		// and text color and can no longer take focus.
		collectButton.setBackgroundResource(R.drawable.btn_detail_praise_disabled);
		collectButton.setEnabled(false);
		collectButton.setFocusable(false);
		collectButton.setTextColor(getResources().getColor(
				R.color.collectioin_disable));
		// 显示大聚惠标示
		groupIconLayout.setVisibility(View.VISIBLE);
		// 隐藏促销信息
		cuxiaoLayout.setVisibility(View.GONE);
		// 显示大聚惠信息区域
		groupInfoLayout.setVisibility(View.VISIBLE);
		// 隐藏其他商家提示
		shopCountHint.setVisibility(View.INVISIBLE);
		// 用于下单的商品信息
		GoodDetail tmp = new GoodDetail();
		// groupDetail is replaced on every call, with an empty GoodDetail when the result or its
		// inner result is missing. Quantity is fixed at 1 and the price is the group-buy price. A
		// vendor code of "0" becomes an empty shop code; any other value, including empty, is
		// kept.
		if (good != null && good.getResult() != null) {
			String cityId = LocationStore.getInstance().getCityNo();
			tmp.setProductId(good.getGoodsId());
			tmp.setNumber(1);
			tmp.setProductCode(good.getResult().getPartNumber());
			tmp.setCityCode(cityId);
			tmp.setProductName(good.getResult().getPartName());
			tmp.setSuningPrice(good.getResult().getGbPrice());
			String tmpShop = good.getResult().getVendorCode();
			if (TextUtils.isEmpty(tmpShop) || !"0".equals(tmpShop)) {
				tmp.setShopCode(tmpShop);
			} else {
				tmp.setShopCode("");
			}
			tmp.setPromotionActiveId(good.getResult().getGrppurId());
		}
		groupDetail = tmp;
		// good is null after a failed request; the time and activity info cannot be shown then.
		if (good == null) {
			return;
		}
		// The countdown starts from the server time carried in the result, not the device clock;
		// the activity fields are read from groupBuyDetail, which this method does not set.
		long currentTime = good.getTime();
		GroupBuyGoodDetail detail = groupBuyDetail;
		// 赋值大聚惠商户编码
		shopCode = detail.getVendorCode();
		// 获取结束时间
		String strEndTiem = detail.getGbEnddate();
		// 获取开始时间
		String strBeginTime = detail.getGbBegindate();
		// 为活动添加新的promotionId
		promotionId = detail.getGrppurId();
		LogUtil.debug("strBeginTime>>" + strBeginTime);
		LogUtil.debug("strEndTiem>>" + strEndTiem);
		Date currentDate = new Date(currentTime);
		Date endTime = CommonUtil.parseDate(strEndTiem);
		Date beginTime = CommonUtil
				.parseDate(strBeginTime);
		// 活动进行中才开始计时
		boolean hasStarted = false;
		// The timer runs only strictly between the begin and end dates; outside that window
		// hasStarted stays false and the buy button shows the ended text.
		if (currentDate.before(endTime) && currentDate.after(beginTime)) {
			beginTime.after(currentDate);
			long endDate = endTime.getTime();
			LogUtil.debug("endTime>>" + endDate);
			groupTimer.setCurrentTime(currentTime);
			groupTimer.setEndTime(endDate);
			hasStarted = true;
		}

		boolean hasStorage = true;
		String saledCount = detail.getSaleNum();
		// 已售数量
		if (!TextUtils.isEmpty(saledCount)) {
			// Sold out when the parsed sold count equals the parsed total: 200 of 200 shows 卖光了,
			// 150 of 200 shows 已团150件. An empty sold count skips both and keeps hasStorage true.
			if (CommonUtil.parseInt(saledCount) == CommonUtil
					.parseInt(detail.getGbCommNum())) {
				hasStorage = false;
				groupCountView.setText("卖光了");
			} else {
				saledCount = "已团" + detail.getSaleNum() + "件";
				groupCountView.setText(saledCount);
			}
		}
		buyButton.setText("我要抢");
		// 购买数控制
		limitBuyNum = detail.getLimitBuyNum();
		String title = detail.getPartName();
		productNameView.setText(title);
		String strikePriceValue = detail.getPayPrice();
		String goodPriceValue = detail.getGbPrice();
		strikePriceView.setText(getResources().getString(R.string.chinese_sign) + strikePriceValue);
		strikePriceView.setVisibility(View.VISIBLE);
		priceView.setText(getResources().getString(R.string.chinese_sign) + goodPriceValue);
		// 支付金额/门市价
		double foldResult = CommonUtil.parseDouble(goodPriceValue)
				/ CommonUtil
						.parseDouble(strikePriceValue);
		String curResult = new DecimalFormat("0.0").format(foldResult * 10);
		if ("∞".equals(curResult)) {
			curResult = "";
		}
		TextView downTextView = groupDownView;
		curResult = curResult + "折";
		// The digits are drawn at three times and the trailing 折 at twice the base text size.
		SpannableString spanString = new SpannableString(curResult);
		spanString.setSpan(new RelativeSizeSpan(3.0f), 0,
				curResult.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new RelativeSizeSpan(2.0f),
				curResult.length() - 1, curResult.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		downTextView.setText(spanString);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate_right);
		hyperspaceJumpAnimation.setFillAfter(true);
		downTextView.setAnimation(hyperspaceJumpAnimation);
		// Buying is allowed only when stock remains and the activity is running. The sold-out text
		// is set after the ended text, so it wins when both apply.
		if (hasStorage && hasStarted) {
			buyButton.setEnabled(true);
			buyButton.setBackgroundResource(R.drawable.btn_buy);
			cartButton.setEnabled(true);
			cartButton.setBackgroundResource(R.drawable.btn_add);
			canBuy = true;
		} else {
			if (!hasStarted) {
				buyButton.setText("活动已结束");
			}
			if (!hasStorage) {
				buyButton.setText("卖光了");
			}
			buyButton.setEnabled(false);
			buyButton.setBackgroundResource(R.drawable.bg_gray);
			cartButton.setEnabled(false);
			cartButton.setBackgroundResource(R.drawable.bg_gray);
			canBuy = false;
		}
	}

	/**
	 * Product code of the current detail, set by ShippingQueryTask; used by statistics and by the
	 * stay report in onStop.
	 */
	String goodCode = "";

	private String userId = "";

	/**
	 * City number captured in onStop for the stay report.
	 */
	private String cityNo = "";
	// 1表示直接购买，2表示加入购物车
	int buyAction = -1;

	/** 用于在跳转过程中控制多次快速点击的标记（有时候页面跳转过程中会被重复点击） */
	boolean clickable = true;

	/** 用于控制跳转页面后返回刷新切换城市等 */
	private String currentCityNo = "";
	/** 从列表页面传递过来的商品需要展示的数据基础对象 */
	BaseGood baseGood = null;
	/** 是否是大聚惠模式 */
	boolean groupBuyMode = false;

	/** 登录后返回时需要刷新收藏状态的标记 */
	boolean needRefresh = false;

	/**
	 * Code 10 returns a chosen city, code 11 a detail from the params screen (accepted whatever
	 * the result code), code 12 a shop from the store list, and code 14 follows a login started
	 * from the favorite button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == RESULT_OK) {
			// 选择城市后，点击返回，更新城市文本显示，同时调用快递查询接口
			if (data != null) {
				// The new city is saved in LocationStore and prices are queried again for it;
				// currentCityNo is updated too, so the city check in the onResume that follows
				// finds no change.
				city = (City) data.getSerializableExtra("city");
				cityView.setText(city.getCityName());
				currentCityNo = city.getCityNo();
				// 更新城市信息
				LocationStore.getInstance().setCityNo(
						city.getCityNo());
				// 缓存省名和城市名
				LocationStore.getInstance().setCityName(city.getCityName());
				LocationStore.getInstance().setProvinceCode(
						city.getProvinceCode());
				LocationStore.getInstance().setProvinceName(
						city.getProvinceName());
				new ShippingQueryTask(this, city.getCityNo(),
						goodDetail.getProductId(), goodDetail.getShopCode())
						.execute();
			}
		} else if (requestCode == 11) {
			if (data != null) {
				// The returned detail replaces goodDetail; bindGoodDetail redraws price and stock,
				// and loadDetailData reloads images, description, sellers, reviews, favorite and
				// delivery for the chosen variant.
				goodDetail = (GoodDetail) data.getSerializableExtra("goodDetail");
				bindGoodDetail(goodDetail);
				loadDetailData();
			}
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			// 从店铺列表跳转过来，加载获取折扣信息
			if (data != null) {
				// This local shopCode is the shop chosen in the list; the field keeps its old
				// value until bindGoodDetail binds ProductPromotionTask's result.
				String shopCode = data.getStringExtra("shopCode");
				LogUtil.debug("shopCode>>>" + shopCode);
				loadPromotion(goodDetail.getProductId(),
						goodDetail.getCityCode(), shopCode, channel);

			}
		} else if (requestCode == 14 && resultCode == RESULT_OK) {
			// Favoriting continues only if the user is now logged in.
			if (app.isLogin()) {
				collectProduct();
			}
		}
	}

	/**
	 * 为了方便多店铺产品的折扣价更新（主要来自店铺列表页面的展示）
	 *
	 * @param productId
	 *            产品id
	 * @param cityId
	 *            城市id
	 * @param shopCode
	 *            店铺id
	 * @param channel
	 *            获取产品的渠道
	 */
	public final void loadPromotion(String productId, String cityId,
			String shopCode, String channel) {
		// The task is kept in priceTask; each call replaces the reference without cancelling an
		// earlier task.
		priceTask = new ProductPromotionTask(this, productId, cityId, shopCode, channel);
		priceTask.execute();
	}

	/**
	 * 刷新收藏状态
	 *
	 * @param favorited
	 */
	public final void setCollectedState(boolean favorited) {
		// Only the label changes; callers keep the favorited flag in step themselves.
		if (favorited) {
			collectButton.setText("已收藏");
		} else {
			collectButton.setText("收藏");
		}
	}

	/**
	 * 用于控制收藏状态
	 */
	boolean favorited = false;
	/**
	 * 商品的库存状态 1-有货 2-无货 3-暂停销售
	 */
	private int stockState = 0;
	/**
	 * 获取商品详情的端口标记
	 */
	String channel = "";
	/**
	 * False until the content first gains focus; onFocusChange skips the hint toast that first
	 * time.
	 */
	private boolean focusedOnce;

	/**
	 * 加载详情相关数据的异步任务
	 */
	public final void loadDetailData() {
		// Only one image entry is listed, with index 1, for the detail's product code. When the
		// detail reports no images and the screen was opened with a Good, the sub part number from
		// its extension fields is used, or its part number if that is empty; otherwise the list
		// stays empty.
		int imageNumber = goodDetail.getImageNum();
		String productCode = goodDetail.getProductCode();
		List<ImageBean> imageNames = new ArrayList<ImageBean>();
		// 序号从1起始
		if (imageNumber > 0) {
			ImageBean image = new ImageBean();
			image.setIndex(1);
			image.setProductCode(productCode);
			imageNames.add(image);
		} else {
			LogUtil.debug("商品详情返回图片数量小于0>>>" + imageNumber);
			if (baseGood != null && baseGood instanceof Good) {
				ExtenalFileds ext = ((Good) baseGood)
						.getExtenalFileds();
				String partNumber = "";
				if (ext != null) {
					partNumber = ext.getSubPartnumber();
				}
				if (TextUtils.isEmpty(partNumber)) {
					partNumber = ((Good) baseGood).getPartnumber();
				}
				ImageBean image = new ImageBean();
				image.setIndex(1);
				image.setProductCode(partNumber);
				imageNames.add(image);
			}
		}
		// Clearing the adapter and scrolling to the top keep a reload after a variant change from
		// showing the previous item's images.
		imageAdapter.clear();
		imageAdapter.addData(imageNames);
		imageAdapter.notifyDataSetChanged();
		imageListView.scrollToTop();
		// 更新商品的额外信息
		ExtraInfoTask exTask = new ExtraInfoTask(this);
		exTask.execute(goodDetail.getProductCode(), goodDetail.getProductId(),
				goodDetail.getShopCode());
		SellerInfoTask tb = new SellerInfoTask(this);
		tb.execute(goodDetail.getProductId());

		// Reviews are counted against the joined part-number id from buildProductId, the same id
		// the review page receives.
		String goodName = buildProductId(goodDetail);
		RecommendTask rc = new RecommendTask(this, goodName);
		rc.execute();

		// 登录了才需要查询收藏状态
		if (app.isLogin()) {
			FavoriteStatusTask task = new FavoriteStatusTask(this,
					goodDetail.getProductId(), goodDetail.getShopCode());
			task.execute();
		}
		// An empty shop code is sent as "0"; DeliveryCheckTask turns "0" back into an empty shop
		// code before querying.
		String shopCode = goodDetail.getShopCode();
		if (TextUtils.isEmpty(shopCode)) {
			shopCode = "0";
		}
		DeliveryCheckTask dctask = new DeliveryCheckTask(this, goodDetail.getProductCode(),
				shopCode, LocationStore.getInstance().getCityNo());
		dctask.execute();
	}

	/**
	 * 设置控件的状态
	 *
	 * @param enabled
	 *            是否可用
	 */
	public final void setButtonsEnabled(boolean enabled) {
		// onCreate calls this with false, and ShippingQueryTask with true after each successful
		// query. Enabling also moves focus to the buy button and attaches the zoom-on-focus
		// listener to the four buttons.
		ViewStateUtil.setViewEnabled(buyButton, enabled);
		ViewStateUtil.setViewEnabled(praiseButton, enabled);
		ViewStateUtil.setViewEnabled(collectButton, enabled);
		ViewStateUtil.setViewEnabled(cartButton, enabled);
		ViewStateUtil.setViewEnabled(cityView, enabled);
		if (enabled) {
			ViewStateUtil.focusView(buyButton);
			setOnFocusChangeAndClickListener(buyButton, rootLayout);
			setOnFocusChangeAndClickListener(praiseButton, rootLayout);
			setOnFocusChangeAndClickListener(collectButton, rootLayout);
			setOnFocusChangeAndClickListener(cartButton, rootLayout);
		}
	}

	/**
	 * 构建参数
	 *
	 * @param detail
	 *            商品详情对象（此处用于提取颜色版本和商品编码信息）
	 * @return
	 */
	private static String buildProductId(GoodDetail detail) {
		// 拼装productId
		StringBuffer sb = new StringBuffer();
		// Each color/version part number shorter than 14 characters gets nine leading zeros,
		// longer ones are used as they are, and entries after the first are joined with "_". For
		// example, "123456789" and "12345678901234" give "000000000123456789_12345678901234". With
		// a null or empty list the product code is returned.
		List<ColorVersion> productIds = detail
				.getColorVersionMap();
		if (productIds != null) {
			for (int i = 0; i < productIds.size(); i++) {
				if (i == 0) {
					String sgood = productIds.get(i).getPartNumber();
					if (sgood.length() < 14) {
						sb.append("000000000").append(sgood);
					} else {
						sb.append(productIds.get(i).getPartNumber());
					}
				} else {
					String sgood = productIds.get(i).getPartNumber();
					if (sgood.length() < 14) {
						sb.append("_000000000").append(sgood);
					} else {
						sb.append("_" + sgood);
					}
				}
			}
		}
		String productId = sb.toString();
		LogUtil.debug("productId2>>" + productId);
		if (TextUtils.isEmpty(productId)) {
			productId = detail.getProductCode();
		}
		return productId;
	}

	/**
	 * 收藏商品
	 */
	public final void collectProduct() {
		// Group-buy items are not favorited. StockQueryTask first confirms that the product is
		// returned for the detail's city and shop, then adds the favorite.
		if (!groupBuyMode) {
			StockQueryTask stockQueryTask = new StockQueryTask(this,
					goodDetail.getProductId(), goodDetail
							.getProductCode(), goodDetail.getCityCode(),
					goodDetail.getShopCode());
			stockQueryTask.execute();
		}
	}

	/**
	 * 安排延迟任务
	 */
	public final void scheduleDelayedTask() {
		// 5秒后执行
		Timer timer = new Timer();
		timer.schedule(new HideTimerTask(this), 5000);
	}

	/**
	 * 加入购物车动画
	 */
	public final void startFlyToCartAnimation() {
		// The distances are the cart icon's screen position minus the goods image's, so the image
		// moves from where it sits toward the icon. For example, an image at (100, 300) and an
		// icon at (900, 60) give offsets 800 and -240.
		int[] startLocation = new int[2];
		goShopcartIcon.getLocationOnScreen(startLocation);
		int startX = startLocation[0];
		int startY = startLocation[1];
		Log.d("test", "Window--->" + startX + "  Window--->" + startY);
		// The image is made visible before its position is read; FlyAnimationListener hides it
		// again when the animation ends.
		goodsImage.setVisibility(View.VISIBLE);
		int[] endLocation = new int[2];
		goodsImage.getLocationOnScreen(endLocation);
		int endX = endLocation[0];
		int endY = endLocation[1];
		Log.d("test", "Window--->" + endX + "  Window--->" + endY);
		final ImageView imageView = goodsImage;
		int widthLengh = startX - endX;
		int heigthLength = startY - endY;
		// AnimationSet(false) lets each child keep its own interpolator: X moves linearly while Y
		// accelerates, which bends the path into a curve, and alpha fades to 0.1 over 800 ms.
		AnimationSet mAnimationSet = new AnimationSet(false);
		LogUtil.debug("is in startAnimation widthLengh >>>>>>>>>>>>>>>>>>>>>> " + widthLengh);
		LogUtil.debug("is in startAnimation heigthLength >>>>>>>>>>>>>>>>>>>>>> " + heigthLength);
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, widthLengh, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, heigthLength);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		mAnimationSet.addAnimation(translateAnimationY);
		mAnimationSet.addAnimation(translateAnimationX);
		mAnimationSet.addAnimation(alphaAnimation);
		mAnimationSet.setDuration(800);
		imageView.startAnimation(mAnimationSet);
		mAnimationSet.setAnimationListener(new FlyAnimationListener(this, imageView));
	}

	@Override
	public final void onReachTop() {
		// The scroll-position callbacks map to arrow states: top dims the up arrow, bottom dims
		// the down arrow, and the middle shows both normally.
		updateArrows(true, false);
	}

	@Override
	public final void onScrollMiddle() {
		updateArrows(false, false);
	}

	@Override
	public final void onReachBottom() {
		updateArrows(false, true);
	}

	/**
	 * 更新上下方向指示箭头
	 *
	 * @param isAtTop
	 *            是否位于最顶端处
	 * @param isAtEnd
	 *            是否位于最底部
	 */
	private void updateArrows(boolean isAtTop, boolean isAtEnd) {

		if (isAtTop) {
			upArrow.setBackgroundResource(R.drawable.up_arrow_alpha);
		} else {
			upArrow.setBackgroundResource(R.drawable.up_arrow);
		}
		if (isAtEnd) {
			downArrow.setBackgroundResource(R.drawable.down_arrow_alpha);
			// ImageView.setAlpha(int) uses the 0–255 scale, so 80 is about a third opaque.
			downArrow.setAlpha(80);
		} else {
			downArrow.setBackgroundResource(R.drawable.down_arrow);
		}

	}

	/**
	 * 更新购物车个数
	 * @param text
	 */
	private void updateCartCount(String text) {
		// 避免null值
		if (TextUtils.isEmpty(text)) {
			text = "0";
		}
		// The badge stays hidden while cartHidden is set (the cart is expanded) or when the count
		// is "0".
		TextView cartNumView = (TextView) findViewById(R.id.cart_num);
		cartNumView.setText(text);
		if (cartHidden) {
			cartNumView.setVisibility(View.INVISIBLE);
		} else {
			if ("0".equals(text)) {
				cartNumView.setVisibility(View.INVISIBLE);
			} else {
				cartNumView.setVisibility(View.VISIBLE);
			}
		}
		// 根据数目进行宽度的调整
		int defaultWidth = 52;
		// The badge width starts at 52, or 63 on devices whose model name contains a certain
		// marker, and grows by 20 for each extra digit; for example, "12" gives a width of 72 (or
		// 83) at the base height.
		String model = android.os.Build.MODEL;
		if (model != null
				&& model.toUpperCase(Locale.getDefault()).contains("MIBOX")) {
			defaultWidth = 63;
		}
		LayoutUtil.setSize(defaultWidth + (text.length() - 1) * 20, defaultWidth,
				cartNumView);
		TextView cartSize = (TextView) findViewById(R.id.shopcart_size);
		// The expanded cart label is formatted from the cart_num string resource with the count.
		cartSize.setText(getString(R.string.cart_num, text));
	}

	/** 控制购物车显示隐藏状态的标识(该状态已经存在于cartNum的控件上，只是为了代码方便书写) */
	boolean cartHidden = false;
	/**
	 * 用于发送切换页面的消息
	 */
	Handler handler = new DetailHandler(this);

	/**
	 * True until the first ShippingQueryTask result; only that result triggers loadDetailData, and
	 * later results just rebind price and stock.
	 */
	boolean firstLoad = true;
	/**
	 * 广播接受的对象
	 */
	private BroadcastReceiver shopcartReceiver = new ShopcartReceiver(this);
	/**
	 * 支付结束后收到的广播对象
	 */
	private BroadcastReceiver buyResultReceiver = new BuyResultReceiver(this);
	/** 第一次加载页面的入口标识 */
	private boolean initialized = false;
	/** 商品的图片地址控制 */
	private String goodPicture = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sizes every view through LayoutUtil and DimenUtil, reads the good passed in, and starts
		// the first ShippingQueryTask; the rest of the screen fills in from that task's result.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);

		app = SuningTVEBuyApplication.getInstance();
		// 记录进入时间戳
		enterTime = System.currentTimeMillis();
		userId = PreferenceStore.getInstance().getUserId();
		context = this;

		// The base offsets are scaled to the screen width and height before they are stored.
		int left = -25;
		int top = -25;
		int right = 48;
		int bottom = 58;
		left = DimenUtil.scaleWidth(left);
		top = DimenUtil.scaleHeight(top);
		right = DimenUtil.scaleWidth(right);
		bottom = DimenUtil.scaleHeight(bottom);
		flyOffsets = new int[] { left, top, right, bottom };
		// 内容根节点
		rootLayout = (RelativeLayout) findViewById(R.id.layout);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		firstChildLayout = (LinearLayout) findViewById(R.id.scoll_first_child);
		firstChildLayout.setOnFocusChangeListener(this);
		firstChildLayout.setOnClickListener(this);
		groupIconLayout = (LinearLayout) findViewById(R.id.group_icon_layout);
		LayoutUtil.setSize(220, 220, groupIconLayout);
		groupDownView = (TextView) findViewById(R.id.group_down);
		LayoutUtil.setMargins(18, 0, 20, 0, groupDownView);
		productNameView = (MyTextView) findViewById(R.id.tv_productname);
		productNameView.setTextPadding(DimenUtil.scale(20),DimenUtil.scale(20), DimenUtil.scale(15), DimenUtil.scale(0));
		productNameView.setTextSize(DimenUtil.scale(44));
		productNameView.setTextColor(Color.WHITE);
		productNameView.setMaxLines(3);
		productNameView.setLineSpace(DimenUtil.scale(5));
		LayoutUtil.setSize(Integer.MAX_VALUE, 170, productNameView);
		LayoutUtil.setMargins(90, 45, 30, 20, productNameView);
		LinearLayout priceLayout = (LinearLayout) findViewById(R.id.layout_suningprice);
		LayoutUtil.setMargins(20, 0, 0, 0, priceLayout);
		priceView = (TextView) findViewById(R.id.tv_suningprice);
		priceView.setTextSize(DimenUtil.scale(54));
		strikePriceView = (TextView) findViewById(R.id.tv_suningprice_line);
		strikePriceView.setTextSize(DimenUtil.scale(32));
		strikePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		LayoutUtil.setMargins(20, 0, 0, 0, strikePriceView);
		priceLeftView = (TextView) findViewById(R.id.tv_suningprice_left);
		priceLeftView.setTextSize(DimenUtil.scale(32));
		cuxiaoIconView = (TextView) findViewById(R.id.cu_xiao_icon);
		LayoutUtil.setSize(100, 100, cuxiaoIconView);
		cuxiaoIconView.setTextSize(DimenUtil.scale(54));
		cuxiaoInfoView = (TextView) findViewById(R.id.cu_xiao_info);
		cuxiaoInfoView.setTextSize(DimenUtil.scale(40));
		LayoutUtil.setSize(Integer.MIN_VALUE, 100, cuxiaoInfoView);
		cuxiaoLayout = (LinearLayout) findViewById(R.id.layout_cuxiao);
		findViewById(R.id.layout_deliver);
		TextView deliverLeftView = (TextView) findViewById(R.id.tv_deliver_left);
		deliverLeftView.setTextSize(DimenUtil.scale(32));
		shipOffView = (TextView) findViewById(R.id.tv_shipOffset);
		shipOffView.setTextSize(DimenUtil.scale(28));
		deliveryView = (TextView) findViewById(R.id.product_salers_delivery);
		deliveryView.setTextSize(DimenUtil.scale(28));
		LayoutUtil.setMargins(0, 0, 10, 0, deliveryView);
		shopCountHint = (TextView) findViewById(R.id.price_begin);
		shopCountHint.setTextSize(DimenUtil.scale(28));
		LayoutUtil.setMargins(0, 0, 10, 0, shopCountHint);
		fareView = (TextView) findViewById(R.id.product_fare);
		fareView.setTextSize(DimenUtil.scale(32));
		LayoutUtil.setMargins(0, 0, 20, 0, fareView);
		groupInfoLayout = (LinearLayout) findViewById(R.id.group_info_layout);
		remainView = (TextView) findViewById(R.id.remaind_txt);
		remainView.setTextSize(DimenUtil.scale(28));
		LayoutUtil.setMargins(0, 0, 20, 0, remainView);
		groupTimer = (CustomDigitalClock) findViewById(R.id.group_time);
		groupTimer.setTextSize(DimenUtil.scale(34));
		LayoutUtil.setMargins(0, 0, 20, 0, groupTimer);
		groupCountView = (TextView) findViewById(R.id.group_count);
		groupCountView.setTextSize(DimenUtil.scale(34));
		LayoutUtil.setMargins(100, 0, 20, 0, groupCountView);

		praiseButton = (Button) findViewById(R.id.btn_look_up_praise);
		LayoutUtil.setSize(260, 80, praiseButton);
		praiseButton.setTextSize(DimenUtil.scale(36));
		LayoutUtil.setMargins(70, 0, 30, 0, praiseButton);
		praiseButton.setOnClickListener(this);
		praiseButton.setText("评论");

		collectButton = (Button) findViewById(R.id.btn_collection);
		LayoutUtil.setSize(260, 80, collectButton);
		collectButton.setTextSize(DimenUtil.scale(36));
		LayoutUtil.setMargins(20, 0, 0, 0, collectButton);
		collectButton.setText("收藏");
		collectButton.setOnClickListener(this);

		buyButton = (Button) findViewById(R.id.btn_buy);
		LayoutUtil.setSize(260, 80, buyButton);
		buyButton.setTextSize(DimenUtil.scale(40));
		LayoutUtil.setMargins(0, 0, 30, 0, buyButton);
		buyButton.setOnClickListener(this);

		cartButton = (Button) findViewById(R.id.btn_shopcart);
		LayoutUtil.setSize(260, 80, cartButton);
		cartButton.setTextSize(DimenUtil.scale(40));
		LayoutUtil.setMargins(20, 0, 0, 0, cartButton);
		cartButton.setText("加入购物车");
		cartButton.setOnClickListener(this);

		goodsImage = (ImageView) findViewById(R.id.goods_img);
		LayoutUtil.setSize(100, 100, goodsImage);

		cartLayout = (RelativeLayout) findViewById(R.id.shop_cart_normal_layout);
		LayoutUtil.setMargins(0, 0, 76, 0, cartLayout);
		cartLayout.setOnClickListener(this);

		goShopcartIcon = (ImageView) findViewById(R.id.tv_go_shopcart);
		goShopcartIcon.setNextFocusLeftId(R.id.webview_good_display);
		goShopcartIcon.setOnClickListener(this);

		cartCountView = (TextView) findViewById(R.id.shopcart_size);
		cityView = (TextView) findViewById(R.id.tv_city);
		cityView.setTextSize(DimenUtil.scale(30));
		LayoutUtil.setSize(190, 110, cityView);
		cityView.setOnClickListener(this);
		setViewPadding(15, 0, 45, 0, cityView);
		cityView.setText(LocationStore.getInstance().getCityName());

		webView = (WebView) findViewById(R.id.webview_good_display);
		webView.getSettings().setLoadWithOverviewMode(true);
		infoImageLayout = (LinearLayout) findViewById(R.id.layout_info_image);
		imageListView = (ScrollListView) findViewById(R.id.listview_product_imgs);
		imageAdapter = new ProductImageAdapter(this);
		imageListView.setAdapter(imageAdapter);
		infoLayout = (LinearLayout) findViewById(R.id.layout_info);
		TextView paramTitleView = (TextView) findViewById(R.id.tv_parameter);
		paramTitleView.setTextSize(DimenUtil.scale(38));
		LayoutUtil.setMargins(40, 0, 45, 45, paramTitleView);
		paramListView = (ScrollListView) findViewById(R.id.listview_paramter);
		paramListView.initScroll();
		LayoutUtil.setMargins(0, 0, 0, 80, paramListView);
		paramAdapter = new ProductParamAdapter(this);
		paramListView.setAdapter(paramAdapter);
		// 图片指示箭头
		upArrow = (ImageView) findViewById(R.id.up_icon);
		downArrow = (ImageView) findViewById(R.id.down_icon);
		LayoutUtil.setMargins(0, 50, 200, 0, upArrow);
		// 加载完成前禁用按钮
		setButtonsEnabled(false);
		// 获取商品
		baseGood = (BaseGood) getIntent().getParcelableExtra("good");
		// 获取商店id
		shopCode = getIntent().getStringExtra("shopCode");
		LogUtil.debug("mShopCode>>>>>>>>" + shopCode);
		// A shop code of "0" is stored as empty.
		if (!TextUtils.isEmpty(shopCode) && "0".equals(shopCode)) {
			shopCode = "";
		}
		// 获取商品图片url
		goodPicture = baseGood.getGoodPicture();
		SuningTVEBuyApplication.getInstance().getImageLoader().displayImage(goodPicture, goodsImage,
				R.drawable.ic_default_good);
		// 根据机型设置购物车尺寸
		int defaultWidth = 52;
		int normalLen = 120;
		String model = android.os.Build.MODEL;
		if (model != null
				&& model.toUpperCase(Locale.getDefault()).contains("MIBOX")) {
			defaultWidth = 63;
			normalLen = 160;
		}
		final TextView cartNum = (TextView) findViewById(R.id.cart_num);
		LayoutUtil.setSize(defaultWidth, defaultWidth,
				cartNum);
		cartNum.setTextSize(DimenUtil.scale(28));
		final View cartNormalLayout = findViewById(R.id.shop_cart_normal_layout);
		LayoutUtil.setSize(normalLen, normalLen,
				cartNormalLayout);
		LayoutUtil.setMargins(0, 0, 0, 20, cartNormalLayout);
		LayoutUtil.setSize(normalLen, normalLen,
				findViewById(R.id.tv_go_shopcart));
		final TextView cartSizeView = (TextView) findViewById(R.id.shopcart_size);
		LayoutUtil.setMargins(-30, 0, 0, 0, cartSizeView);
		LayoutUtil.setPadding(0, 0, 40, 0, cartSizeView);
		cartSizeView.setTextSize(DimenUtil.scale(32));
		String cartCount = "0";
		updateCartCount(cartCount);
		// The opened width is the layout's width plus a scaled 168 and 32 more for each character
		// beyond four of the label just written by updateCartCount; a 6-character label adds
		// scaleWidth(232). It is computed once, here.
		final int normalWidth = cartNormalLayout.getLayoutParams().width;
		String shopcartCount = cartSizeView.getText().toString();
		int hdOpenedWidth = normalWidth
				+ DimenUtil.scaleWidth(28 * 6 + (shopcartCount.length() - 4) * 32);
		final int openedWidth = hdOpenedWidth;
		// The animator drives a "width" property on a ViewWrapper of the cart layout from the
		// normal to the opened width over one second. CartFocusListener starts it on focus, and
		// CartBadgeAnimListener hides the badge while it runs.
		final ObjectAnimator ani = ObjectAnimator.ofInt(new ViewWrapper(
				cartNormalLayout), "width", normalWidth, openedWidth);
		ani.setDuration(1000);
		ani.addListener(new CartBadgeAnimListener(this, cartNum));
		cartNormalLayout.setFocusable(true);
		cartNormalLayout.setOnFocusChangeListener(new CartFocusListener(this,cartNum,cartSizeView,normalWidth,ani));
		// The first query uses the Good's sub catentry id when present, else the good id, together
		// with the current city and the shop code passed in.
		String id = "";
		if (baseGood != null && baseGood instanceof Good) {
			ExtenalFileds ext = ((Good) baseGood)
					.getExtenalFileds();
			if (ext != null) {
				id = ext.getSubCatentryId();
			}
			goodNumber = baseGood.getGoodNumber();
		}
		if (CommonUtil.isEmpty((CharSequence) id)) {
			id = baseGood.getGoodId();
		}
		new ShippingQueryTask(this, LocationStore.getInstance()
				.getCityNo(), id, shopCode).execute();
		// currentCityNo remembers which city was queried, so onResume can tell when another screen
		// changed it.
		currentCityNo = LocationStore.getInstance().getCityNo();
		// Both receivers are unregistered in onDestroy; initialized is set only after these calls,
		// so the unregister runs only once they have succeeded.
		registerReceiver(shopcartReceiver, new IntentFilter(
				"com.mivaro.tv.ebuy.intent.action.SHOPCART"));
		registerReceiver(buyResultReceiver, new IntentFilter(
				"com.mivaro.tv.ebuy.intent.action.BUY_RESULT"));
		initialized = true;
		RecordTask recordTask = new RecordTask(this);
		recordTask.execute();
		updateArrows(true, false);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key opens the store list instead of a menu, but only outside group-buy mode and
		// with more than one shop; the chosen shop comes back under code 12. Returning false keeps
		// the options menu from showing.
		LogUtil.debug("onCreateOptionsMenu>>>>");
		Intent intent = null;
		// 如果是从大聚惠进入或者只有一家店则返回点击则不跳转
		if (!groupBuyMode) {
			intent = new Intent(context, StoreListActivity.class);
			if (goodDetail != null && goodDetail.getShopSize() > 1) {
				intent.putExtra("goodDetail", product);
				startActivityForResult(intent, 12);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (initialized) {
			unregisterReceiver(shopcartReceiver);
			unregisterReceiver(buyResultReceiver);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The first focus is silent; each later focus shows a toast hinting at the up and down
		// keys.
		this.hasFocus = hasFocus;
		LogUtil.debug("hasFocus>>>" + hasFocus);
		if(hasFocus){
			//判断是否第一次获得焦点
			if(focusedOnce){
				ToastUtil.showShort("按上下键查看商品详情");
			}else{
				focusedOnce = true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到详情界面要重置
		clickable = true;
		// Group-buy mode refreshes nothing on resume.
		if (groupBuyMode) {

		} else {
			// 如果当前城市与上个页面存当前缓存的城市不一致，则刷新页面
			if (!LocationStore.getInstance()
					.getCityNo().equals(currentCityNo)) {
				// The city is rebuilt from LocationStore, and prices are queried again only once a
				// detail has loaded.
				city = new City();
				city.setCityName(LocationStore.getInstance().getCityName());
				city.setCityNo(LocationStore.getInstance().getCityNo());
				city.setProvinceName(LocationStore.getInstance().getProvinceName());
				city.setProvinceCode(LocationStore.getInstance().getProvinceCode());
				cityView.setText(LocationStore.getInstance().getCityName());
				// 刷新价格
				if (goodDetail != null) {
					new ShippingQueryTask(this, city.getCityNo(),
							goodDetail.getProductId(),
							goodDetail.getShopCode()).execute();
				}
			}
			// 登录返回刷新是否收藏
			if (needRefresh) {
				// FavoriteStatusTask clears needRefresh when it finishes; it is cleared here when
				// the user is still logged out.
				if (app.isLogin()) {
					FavoriteStatusTask task = new FavoriteStatusTask(this,
							goodDetail.getProductId(), goodDetail.getShopCode());
					task.execute();
				} else {
					needRefresh = false;
				}
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// 统计部分
		leaveTime = System.currentTimeMillis();
		// Stay time is measured from onCreate to this onStop, in milliseconds.
		stayDuration = leaveTime - enterTime;

		cityNo = LocationStore.getInstance().getCityNo();
		// 如果是大聚惠
		if (groupBuyMode) {
			String goodName = goodDetail != null ? goodDetail.getProductName() : "";
			GoodsDetailStats.report(goodCode, "商品详情", storageState, cityNo,
					stayDuration.toString(), goodName);
		} else {
			String goodName = goodDetail != null ? goodDetail.getProductName() : "";
			GoodsDetailStats.report(goodCode, "商品详情", storageState, cityNo,
					stayDuration.toString(), goodName);
		}
		// For display tracking, an 18-character product code is cut to its last nine characters.
		// Group-buy mode takes the code from groupDetail and tests for shop "0"; regular items
		// take it from the launching good and test for an empty shop code.
		if (groupBuyMode) {
			// "展示-C店详情-商品编码-商店编码"
			String goodCode = null;
			if (groupDetail != null) {
				goodCode = groupDetail.getProductCode();
				if (!TextUtils.isEmpty(goodCode)) {
					if (goodCode.length() == 18) {
						goodCode = goodCode.substring(9, 18);
					}
				}
			}
			if ("0".equals(shopCode)) {
				CommonUtil.trackEvent("展示-商品-"
						+ goodCode, true);
			} else {
				CommonUtil.trackEvent("展示-C店详情-"
						+ goodCode + "-" + shopCode, true);
			}
		} else {
			// 18位编码取后9位作为商品编码信息
			String goodCode = baseGood.getGoodNumber();
			if (!TextUtils.isEmpty(goodCode)) {
				if (goodCode.length() == 18) {
					goodCode = goodCode.substring(9, 18);
				}
			}
			// 商店编码为空时只记录商品编码
			if (TextUtils.isEmpty(shopCode)) {
				CommonUtil.trackEvent("展示-商品-" + goodCode, true);
			} else {
				CommonUtil.trackEvent("展示-C店详情-"
						+ goodCode + "-" + shopCode, true);
			}
		}
	}

	/** DetailHandler消息：隐藏加入购物车后展开的购物车数目 */
	static final int MSG_HIDE_CART_SIZE = 1;

	/**
	 * 按城市、店铺查询商品详情（pds接口）；请求失败或接口返回错误时为null
	 */
	static ProductBDResponse queryProduct(String cityCode, String goodsNumber, String shopCode) {
		// Called only from doInBackground methods. It succeeds when the response exists with
		// errCode "0"; a failed response or any exception (which is logged) yields null.
		PdsDetailReq req = new PdsDetailReq();
		req.setCityCode(cityCode);
		req.setGoodsNumber(goodsNumber);
		// A null shop code is sent as empty; the district code comes from stored preferences.
		req.setShopCode(shopCode == null ? "" : shopCode);
		req.setDistrictCode(PreferenceStore.getInstance().getDistrictCode());
		try {
			PdsRightItems items = SuningTVEBuyApplication.getInstance().getDataManager().getPdsDetail(req);
			if (items != null && items.getProductBDResponse() != null
					&& "0".equals(items.getProductBDResponse().getErrCode())) {
				return items.getProductBDResponse();
			}
		} catch (Exception e) {
			LogUtil.error(e);
		}
		return null;
	}

	/**
	 * 查询所选城市、店铺的商品详情（价格、库存、运费），首次加载完成后加载图片、参数等详情数据
	 */
	private static class ShippingQueryTask extends AsyncTask<Void, Void, ProductBDResponse> {
		private final GoodDetailActivity activity;
		private final String cityNo;
		private final String productId;
		private final String shopCode;

		ShippingQueryTask(GoodDetailActivity activity, String cityNo, String productId, String shopCode) {
			this.activity = activity;
			this.cityNo = cityNo;
			this.productId = productId;
			this.shopCode = shopCode;
		}

		@Override
		protected ProductBDResponse doInBackground(Void... params) {
			return queryProduct(cityNo, productId, shopCode);
		}

		@Override
		protected void onPostExecute(ProductBDResponse result) {
			// A result that arrives after the activity began finishing is dropped.
			if (activity.isFinishing()) {
				return;
			}
			if (result == null) {
				ToastUtil.showShortRes(R.string.network_error);
				return;
			}
			// Both the raw response, which the store list needs, and the converted detail are
			// kept; goodCode is refreshed for tracking.
			activity.product = result;
			activity.goodDetail = GoodDetail.fromProduct(result);
			activity.goodCode = activity.goodDetail.getProductCode();
			activity.bindGoodDetail(activity.goodDetail);
			activity.setButtonsEnabled(true);
			if (activity.firstLoad) {
				activity.firstLoad = false;
				activity.loadDetailData();
			}
		}
	}

	/**
	 * 店铺列表中选中其他店铺后，按该店铺重新查询价格与促销信息
	 */
	private static class ProductPromotionTask extends AsyncTask<Void, Void, ProductBDResponse> {
		private final GoodDetailActivity activity;
		private final String productId;
		private final String cityId;
		private final String shopCode;
		private final String channel;

		ProductPromotionTask(GoodDetailActivity activity, String productId, String cityId, String shopCode,
				String channel) {
			this.activity = activity;
			this.productId = productId;
			this.cityId = cityId;
			this.shopCode = shopCode;
			this.channel = channel;
		}

		@Override
		protected ProductBDResponse doInBackground(Void... params) {
			// channel is only logged; the query is the same one ShippingQueryTask makes, keyed by
			// the chosen shop.
			LogUtil.debug("promotion channel>>" + channel);
			return queryProduct(cityId, productId, shopCode);
		}

		@Override
		protected void onPostExecute(ProductBDResponse result) {
			if (activity.isFinishing()) {
				return;
			}
			if (result == null) {
				ToastUtil.showShortRes(R.string.network_error);
				return;
			}
			// Unlike ShippingQueryTask, this keeps goodCode as it was and does not reload the
			// detail data.
			activity.product = result;
			activity.goodDetail = GoodDetail.fromProduct(result);
			activity.bindGoodDetail(activity.goodDetail);
		}
	}

	/**
	 * 加载商品的额外信息：参数(productCode, productId, shopCode)依次为商品编码、商品id、店铺编码；
	 * 详情网页显示在webView中，规格参数显示在参数列表中
	 */
	private static class ExtraInfoTask extends AsyncTask<String, Void, Object[]> {
		private final GoodDetailActivity activity;

		ExtraInfoTask(GoodDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Object[] doInBackground(String... params) {
			// The description and parameter requests are independent: a failure in one leaves its
			// slot null while the other still loads. AppUtils pads the codes for the description
			// request only.
			String productCode = params[0];
			String shopCode = params[2];
			String description = null;
			GroupGoodParamInfoResult paramResult = null;
			try {
				description = activity.getDataManager().getProductDescription(
						AppUtils.padProductCode(productCode), AppUtils.padStoreCode(shopCode));
			} catch (Exception e) {
				LogUtil.error(e);
			}
			try {
				paramResult = activity.getDataManager().getGroupGoodParams(productCode,
						LocationStore.getInstance().getCityNo());
			} catch (Exception e) {
				LogUtil.error(e);
			}
			return new Object[] { description, paramResult };
		}

		@Override
		protected void onPostExecute(Object[] result) {
			if (activity.isFinishing()) {
				return;
			}
			String description = (String) result[0];
			// The description HTML is loaded with no base URL; an empty or null description leaves
			// the web view as it was.
			if (!TextUtils.isEmpty(description)) {
				activity.webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
			}
			GroupGoodParamInfoResult paramResult = (GroupGoodParamInfoResult) result[1];
			// Parameters update only when both the outer code and the inner errCode are "0"; a
			// null list then clears the adapter to empty.
			if (paramResult != null && "0".equals(paramResult.getCode()) && paramResult.getResult() != null
					&& "0".equals(paramResult.getResult().getErrCode())) {
				List<Parameter> parameters = new ArrayList<Parameter>();
				List<GroupGoodParamInfo.GroupGoodParam> list = paramResult.getResult().getParametersList();
				if (list != null) {
					for (GroupGoodParamInfo.GroupGoodParam item : list) {
						Parameter parameter = new Parameter();
						parameter.setParameterName(item.getParameterDesc());
						parameter.setParameterContents(item.getParameterVal());
						parameters.add(parameter);
					}
				}
				activity.paramAdapter.clear();
				activity.paramAdapter.addItems(parameters);
				activity.paramAdapter.notifyDataSetChanged();
				activity.paramListView.refresh();
			}
		}
	}

	/**
	 * 查询商品的商家列表，有多个商家时提示按菜单键查看
	 */
	private static class SellerInfoTask extends AsyncTask<String, Void, StoreInfoList> {
		private final GoodDetailActivity activity;

		SellerInfoTask(GoodDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		protected StoreInfoList doInBackground(String... params) {
			try {
				// goodDetail is read on the background thread for the part number; the product id
				// comes from params[0].
				String partNumber = activity.goodDetail != null ? activity.goodDetail.getProductCode() : "";
				return activity.getDataManager().getStoreInfoList(params[0], partNumber,
						LocationStore.getInstance().getCityNo());
			} catch (Exception e) {
				LogUtil.error(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(StoreInfoList result) {
			// Nothing changes in group-buy mode or on failure, and with one shop the hint stays as
			// bindGoodDetail set it.
			if (activity.isFinishing() || result == null || result.getShopList() == null
					|| activity.groupBuyMode) {
				return;
			}
			int count = result.getShopList().size();
			if (count > 1) {
				String hint = "按 “菜单键” 查看其他" + count + "个商家";
				SpannableString spanHint = new SpannableString(hint);
				spanHint.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.menu_color)),
						hint.indexOf("“") + 1, hint.indexOf("”"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				activity.shopCountHint.setText(spanHint);
				activity.shopCountHint.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 查询商品评价数：评论按钮显示总数，并记下中评、差评数供评论页面使用
	 */
	private static class RecommendTask extends AsyncTask<Void, Void, ReviewCountRes> {
		private final GoodDetailActivity activity;
		private final String goodName;

		RecommendTask(GoodDetailActivity activity, String goodName) {
			this.activity = activity;
			this.goodName = goodName;
		}

		@Override
		protected ReviewCountRes doInBackground(Void... params) {
			try {
				// Counts use the type "general" and the joined id; a returnCode of "1" means
				// success here.
				return activity.getDataManager().getReviewCount("general", goodName, "");
			} catch (Exception e) {
				LogUtil.error(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(ReviewCountRes result) {
			if (activity.isFinishing()) {
				return;
			}
			if (result != null && "1".equals(result.getReturnCode()) && result.getReviewCounts() != null
					&& result.getReviewCounts().size() > 0) {
				// Only the first count entry is used.
				ReviewCount count = result.getReviewCounts().get(0);
				activity.middleCommentNum = count.getNormalCount();
				activity.badCommentNum = count.getBadCount();
				activity.praiseState = 0;
				activity.praiseButton.setText("评论(" + count.getTotalCount() + ")");
			} else {
				activity.praiseState = 1;
			}
		}
	}

	/**
	 * 查询当前登录用户是否已收藏该商品
	 */
	private static class FavoriteStatusTask extends AsyncTask<Void, Void, CheckCollectionResult> {
		private final GoodDetailActivity activity;
		private final String productId;
		private final String shopCode;

		FavoriteStatusTask(GoodDetailActivity activity, String productId, String shopCode) {
			this.activity = activity;
			this.productId = productId;
			this.shopCode = shopCode;
		}

		@Override
		protected CheckCollectionResult doInBackground(Void... params) {
			try {
				return activity.getDataManager().checkCollection(AppUtils.padProductCode(productId),
						AppUtils.padStoreCode(shopCode));
			} catch (Exception e) {
				LogUtil.error(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(CheckCollectionResult result) {
			// needRefresh is cleared before the finishing check, so a pending refresh ends even
			// when the result is dropped.
			activity.needRefresh = false;
			if (activity.isFinishing() || result == null) {
				return;
			}
			// "1" means collected and "0" not collected; any other code keeps the previous flag,
			// but the label is still redrawn from it.
			if ("1".equals(result.getReturnCode())) {
				activity.favorited = true;
			} else if ("0".equals(result.getReturnCode())) {
				activity.favorited = false;
			}
			activity.setCollectedState(activity.favorited);
		}
	}

	/**
	 * 收藏前先查询商品在当前城市是否可售，确认存在后加入收藏
	 */
	private static class StockQueryTask extends AsyncTask<Void, Void, AddFavoriteResult> {
		private final GoodDetailActivity activity;
		private final String productId;
		private final String productCode;
		private final String cityCode;
		private final String shopCode;
		/**
		 * Written in doInBackground and read in onPostExecute to tell a missing product apart from
		 * a failed add.
		 */
		private boolean found;

		StockQueryTask(GoodDetailActivity activity, String productId, String productCode, String cityCode,
				String shopCode) {
			this.activity = activity;
			this.productId = productId;
			this.productCode = productCode;
			this.cityCode = cityCode;
			this.shopCode = shopCode;
		}

		@Override
		protected AddFavoriteResult doInBackground(Void... params) {
			// The product is checked by product code, while the favorite is added by product id.
			ProductBDResponse stock = queryProduct(cityCode, productCode, shopCode);
			found = stock != null;
			if (!found) {
				return null;
			}
			try {
				return activity.getDataManager().addFavorite(AppUtils.padProductCode(productId),
						AppUtils.padStoreCode(shopCode));
			} catch (Exception e) {
				LogUtil.error(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(AddFavoriteResult result) {
			if (activity.isFinishing()) {
				return;
			}
			// A missing product shows the network-error toast; an add result with returnCode "0"
			// marks the item favorited.
			if (!found) {
				ToastUtil.showShortRes(R.string.network_error);
			} else if (result != null && "0".equals(result.getReturnCode())) {
				ToastUtil.showShortRes(R.string.success2add_favorite);
				activity.favorited = true;
				activity.setCollectedState(true);
			} else {
				ToastUtil.showShortRes(R.string.fail2add_favorite);
			}
		}
	}

	/**
	 * 取消收藏
	 */
	private static class CollectCancelTask extends AsyncTask<Void, Void, String> {
		private final GoodDetailActivity activity;
		private final String productId;
		private final String shopCode;

		CollectCancelTask(GoodDetailActivity activity, String productId, String shopCode) {
			this.activity = activity;
			this.productId = productId;
			this.shopCode = shopCode;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return activity.getDataManager().cancelFavorite(AppUtils.padProductCode(productId),
						AppUtils.padStoreCode(shopCode));
			} catch (Exception e) {
				LogUtil.error(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (activity.isFinishing()) {
				return;
			}
			// "0" means success; a null result from a failed request shows the failure toast.
			if ("0".equals(result)) {
				ToastUtil.showShort("取消收藏成功！");
				activity.favorited = false;
				activity.setCollectedState(false);
			} else {
				ToastUtil.showShort("取消收藏失败！");
			}
		}
	}

	/**
	 * 查询商品能否配送到当前城市，显示在配送说明中
	 */
	private static class DeliveryCheckTask extends AsyncTask<Void, Void, ProductBDResponse> {
		private final GoodDetailActivity activity;
		private final String productCode;
		private final String shopCode;
		private final String cityNo;

		DeliveryCheckTask(GoodDetailActivity activity, String productCode, String shopCode, String cityNo) {
			this.activity = activity;
			this.productCode = productCode;
			this.shopCode = shopCode;
			this.cityNo = cityNo;
		}

		@Override
		protected ProductBDResponse doInBackground(Void... params) {
			// "0" stands for an empty shop code from loadDetailData and is sent as empty.
			return queryProduct(cityNo, productCode, "0".equals(shopCode) ? "" : shopCode);
		}

		@Override
		protected void onPostExecute(ProductBDResponse result) {
			if (activity.isFinishing() || result == null) {
				return;
			}
			String status = result.getInvStatus();
			// An inventory status of "N" or "Z" in the current city means no delivery. Otherwise
			// the shop name refreshes the seller line, and without a shop name the line is left
			// untouched.
			if ("N".equals(status) || "Z".equals(status)) {
				activity.deliveryView.setText("该地区暂不支持配送");
			} else if (!TextUtils.isEmpty(result.getShopName())) {
				activity.deliveryView.setText("由 “" + result.getShopName() + "” 销售和配送");
			}
		}
	}

	/**
	 * 5秒后在计时器线程上执行，通知handler收起购物车数目
	 */
	private static class HideTimerTask extends TimerTask {
		private final GoodDetailActivity activity;

		HideTimerTask(GoodDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.handler.sendEmptyMessage(MSG_HIDE_CART_SIZE);
		}
	}

	/**
	 * 主线程消息处理：收起购物车数目（购物车获得焦点时保持展开）
	 */
	private static class DetailHandler extends Handler {
		private final GoodDetailActivity activity;

		DetailHandler(GoodDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The count stays open while the cart layout has focus.
			if (msg.what == MSG_HIDE_CART_SIZE && !activity.isFinishing() && !activity.cartLayout.hasFocus()) {
				activity.cartCountView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 商品图片飞入购物车的动画结束：隐藏图片，展开购物车数目，5秒后收起
	 */
	private static class FlyAnimationListener implements Animation.AnimationListener {
		private final GoodDetailActivity activity;
		private final ImageView imageView;

		FlyAnimationListener(GoodDetailActivity activity, ImageView imageView) {
			this.activity = activity;
			this.imageView = imageView;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			imageView.setVisibility(View.INVISIBLE);
			activity.cartCountView.setVisibility(View.VISIBLE);
			activity.scheduleDelayedTask();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 购物车数目变化广播：更新数目，本页加入购物车时播放飞入动画
	 */
	private static class ShopcartReceiver extends BroadcastReceiver {
		private final GoodDetailActivity activity;

		ShopcartReceiver(GoodDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing size extra counts as 0. buyAction is reset before animating, so later
			// broadcasts from elsewhere only update the count.
			int size = intent.getIntExtra("size", 0);
			activity.updateCartCount(String.valueOf(size));
			if (activity.buyAction == 2) {
				activity.buyAction = -1;
				activity.startFlyToCartAnimation();
			}
		}
	}

	/**
	 * 立即购买结束（成功或失败）的广播：允许再次点击购买
	 */
	private static class BuyResultReceiver extends BroadcastReceiver {
		private final GoodDetailActivity activity;

		BuyResultReceiver(GoodDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.clickable = true;
		}
	}

	/**
	 * 购物车展开/收起动画：展开时隐藏角标，收起结束后按数目重新显示角标
	 */
	private static class CartBadgeAnimListener implements Animator.AnimatorListener {
		private final GoodDetailActivity activity;
		private final TextView cartNum;

		CartBadgeAnimListener(GoodDetailActivity activity, TextView cartNum) {
			this.activity = activity;
			this.cartNum = cartNum;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			// cartHidden makes updateCartCount keep the badge hidden while the cart is expanded.
			activity.cartHidden = true;
			cartNum.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// If the cart still has focus when the expansion ends, the badge stays hidden until
			// focus leaves, and CartFocusListener then restores it.
			if (!activity.cartLayout.hasFocus()) {
				activity.cartHidden = false;
				if (!"0".equals(cartNum.getText().toString())) {
					cartNum.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	}

	/**
	 * 购物车获得焦点时展开显示“购物车(N)”，失去焦点时收起
	 */
	private static class CartFocusListener implements OnFocusChangeListener {
		private final GoodDetailActivity activity;
		private final TextView cartNum;
		private final TextView cartSizeView;
		private final int normalWidth;
		private final ObjectAnimator animator;

		CartFocusListener(GoodDetailActivity activity, TextView cartNum, TextView cartSizeView, int normalWidth,
				ObjectAnimator animator) {
			this.activity = activity;
			this.cartNum = cartNum;
			this.cartSizeView = cartSizeView;
			this.normalWidth = normalWidth;
			this.animator = animator;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				cartSizeView.setVisibility(View.VISIBLE);
				animator.start();
			} else {
				cartSizeView.setVisibility(View.INVISIBLE);
				// Losing focus cancels a running expansion and snaps the width back at once, then
				// shows the badge again unless the count is "0".
				if (animator.isRunning()) {
					animator.cancel();
				}
				new ViewWrapper(v).setWidth(normalWidth);
				activity.cartHidden = false;
				if (!"0".equals(cartNum.getText().toString())) {
					cartNum.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 按钮获得焦点时放大并置于同层最前，失去焦点时还原
	 */
	private static class ButtonFocusListener implements OnFocusChangeListener {
		private final ViewGroup parent;

		ButtonFocusListener(GoodDetailActivity activity, ViewGroup parent) {
			this.parent = parent;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// A focused button grows to 110% and moves to the front within its own parent so its
			// neighbours do not cover it; the parent passed in (rootLayout) is invalidated so the
			// area is redrawn.
			float scale = hasFocus ? 1.1f : 1.0f;
			v.setScaleX(scale);
			v.setScaleY(scale);
			if (hasFocus) {
				v.bringToFront();
			}
			parent.invalidate();
		}
	}
}
