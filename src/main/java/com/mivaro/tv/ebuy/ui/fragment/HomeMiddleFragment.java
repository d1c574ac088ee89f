/*
 * Builds a two-page home screen on a ViewPager and fills its tiles from a server picture list
 * keyed by position id. onCreateView inflates both pages and reads cached list JSON on a worker
 * thread, which posts message 7 back to messageHandler. The handler shows the cached list at once
 * and then starts PictureLoadTask, whose fresh result rebinds the tiles and overwrites the cache.
 * Tiles whose link type is "4" become single-product cards filled by ProductInfoTask, and a
 * menu-key press on such a card starts a quick purchase through submitConfirmGoods. Delayed
 * handler messages, isFocusBusy and focusedPage restore the focus highlight when the user pages
 * back to page one.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.Head;
import com.mivaro.tv.ebuy.model.BigPloyItems;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListData;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListErrorInfos;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListReq;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.HomePicture;
import com.mivaro.tv.ebuy.model.HomePictureList;
import com.mivaro.tv.ebuy.model.HomeSingleProduct;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.model.PdsDetailReq;
import com.mivaro.tv.ebuy.model.PdsRightItems;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.home.OtherAppActivity;
import com.mivaro.tv.ebuy.ui.home.SalesPromotionActivity;
import com.mivaro.tv.ebuy.ui.myebuy.MyEbuyActivity;
import com.mivaro.tv.ebuy.ui.myebuy.NewOrderListActivity;
import com.mivaro.tv.ebuy.ui.home.SearchActivity;
import com.mivaro.tv.ebuy.ui.simplepay.Purchase2DCodeActivity;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseOrderActivity;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseUpdateActivity;
import com.mivaro.tv.ebuy.ui.task.ConfirmGoodsLoader;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.AvatarHelper;
import com.mivaro.tv.ebuy.util.BitmapUtils;
import com.mivaro.tv.ebuy.util.CacheFileStore;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;
import com.mivaro.tv.ebuy.util.statistics.model.request.PictureReq;
import com.mivaro.tv.ebuy.util.volley.ImageUtils;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click and key listener for every tile on both pages, so onClick and onKey switch on
 * the view id to tell the tiles apart.
 */
public class HomeMiddleFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {

	/**
	 * Static, so the latest created fragment owns these views; both are assigned in
	 * createPage2View before updateLoginBackground reads them.
	 */
	static LinearLayout loginShadowLayout;
	static LinearLayout loginLayout;

	private LayoutInflater inflater;

	/**
	 * Assigned in onAttach by casting the host activity; it receives every loaded picture list and
	 * the id of a tile where DPAD up was pressed.
	 */
	private HomeCallback callback;

	/**
	 * Backing list for HomePagerAdapter; it stays empty until onPictureListLoaded adds the two
	 * pages, so the pager shows nothing before a list arrives.
	 */
	private List<View> pageViews;
	HomePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageView lastPageIcon;
	private ImageView nextPageIcon;

	private View page1View;
	private View page2View;

	// 加载提示
	private LoadingView loadingView;

	private SuningTVEBuyApplication app;

	/**
	 * Height given to every reflection view under a tile, on both pages and in setupLayoutImage.
	 */
	private int shadowHeight = 100;
	/**
	 * Filled by loadPadding from the padding of the btn_category_lights nine-patch; onCreateView
	 * calls loadPadding before building the pages because the left panel sizes add these values.
	 */
	int marginLeft;
	int marginTop;
	int marginRight;
	int marginBottom;

	private ImageView leftImage1;
	private ImageView leftImage2;
	private ImageView guang1Image;
	private ImageView guang2Image;
	private ImageView guangReverse1Image;
	private ImageView guangShadow2Image;
	private RelativeLayout leftLayout1;
	private RelativeLayout leftLayout2;

	private ImageView userHeadImage;
	private TextView userNameText;
	private TextView loginInfoText;

	/**
	 * The background and light bitmaps of positions 1 and 4 are merged into one reflection, and
	 * either may arrive first, so every loader passes both current fields to setReflectionImage;
	 * onDestroy recycles all four.
	 */
	private Bitmap background1Bitmap;
	private Bitmap guang1Bitmap = null;
	private Bitmap background4Bitmap;
	private Bitmap guang2Bitmap = null;

	/**
	 * paddingOffset trims the nine-patch padding on the left panel images: with a left padding of
	 * 20, leftImage1 gets a left padding of 20 + (-2) = 18.
	 */
	int extraMargin = 0;
	int paddingOffset = -2;

	// 整个内容的容器
	private ViewGroup rootLayout1;
	private ViewGroup rootLayout2;

	private ImageView babyImage;
	private ImageView lotteryImage;

	private View lotteryLayout;

	/**
	 * Offsets for the highlight drawn by AppUtils.showFocusView, scaled to the screen in onCreate;
	 * a larger set replaces focusPadding1 when isBiz50200 is true.
	 */
	private int[] focusPadding1;
	private int[] focusPadding2;

	private Resources resources;

	/**
	 * Cleared when the picture list fails to load and set again on success; setFocusListener draws
	 * the highlight only while it is true.
	 */
	private boolean focusEnabled = true;
	private boolean isLogin;

	private int lastPosition = -1;
	// 首页模板ID
	private int homeTemplate = 0;
	/**
	 * All three branches of updateLoginBackground store the same text; setLoginInfo puts it on the
	 * first line of the login tile.
	 */
	private String greeting = "您好";

	// 第一页离开前的焦点区域：1为baby，2为lottery，0表示无
	private int focusedPage = 0;

	// 是否焦点变化忙,避免焦点变化引发UI混乱
	private boolean isFocusBusy = false;

	/**
	 * The host cast to ActivityHome; onKey reads its current tab id so DPAD up can move focus to
	 * the tab strip.
	 */
	private ActivityHome activityHome;

	/**
	 * Written by onKey on a menu-key press just before submitConfirmGoods; purchaseReceiver
	 * resubmits with whatever values the last press left here.
	 */
	private String goodsNumber;
	private String shopCode;

	/**
	 * Only the most recently started task of each kind is kept, so the cancel helpers called from
	 * onDestroy reach only that one.
	 */
	private PictureLoadTask pictureTask;
	private ProductInfoTask productTask;

	private List<HomePicture> pictureList;

	private String cacheData;

	/**
	 * Created on the main thread, so every message runs there and may touch views. Codes: 1 and 2
	 * request focus on the left panel of page one or two, 3 and 4 draw the highlight once a page
	 * switch settles, 5 removes the highlight, and 7 delivers the cached list JSON read by the
	 * worker thread.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			ImageView iv = null;
			switch (msg.what) {

			// 设置按钮焦点
			case 1:
				iv = leftImage1;
				AppUtils.requestFocusView(iv);
				break;
			case 2:
				iv = leftImage2;
				AppUtils.requestFocusView(iv);
				break;

			// 再设置baby的焦点
			case 3:
				// Arrives 400 ms after scheduleFocusMessage gave focus to babyImage, so the
				// highlight is drawn once the pager has finished switching; it also ends the busy
				// period.
				AppUtils.showFocusView(babyImage, rootLayout1, focusPadding1, R.drawable.bg_item_light);
				isFocusBusy = false;

				break;

			// 再设置lottery的焦点
			case 4:
				// Position 9 is shown either as the plain lottery image or as the single-product
				// card; whichever is visible gets the highlight, and isFocusBusy is cleared in
				// both branches.
				if (lotteryImage != null && lotteryImage.getVisibility() == View.VISIBLE) {
					AppUtils.showFocusView(lotteryImage, rootLayout1, focusPadding1, R.drawable.bg_item_light);
				}
				if (lotteryLayout != null && lotteryLayout.getVisibility() == View.VISIBLE) {
					AppUtils.showFocusView(lotteryLayout, rootLayout1, focusPadding1, R.drawable.bg_item_light);
					isFocusBusy = false;
				} else {
					isFocusBusy = false;
				}

				break;

			// 移除焦点块
			case 5:
				// Posted 600 ms after the page-one left panel gains focus while a focus restore
				// was in progress, so a highlight drawn for the restored tile is cleared from
				// rootLayout1.
				AppUtils.removeFocusView(rootLayout1);
				isFocusBusy = false;
				break;
			// Runs on the main thread after the worker thread in onCreateView has read the cache
			// file. A valid cache is shown at once and then refreshed without a spinner, while
			// unparseable JSON or an empty cache leads to a load with the spinner.
			case 7:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String locacheData = bundle.getString("cacheData");
					if (!TextUtils.isEmpty(locacheData)) {
						try {
							HomePictureList homePictureList = new Gson().fromJson(locacheData.trim(),
									HomePictureList.class);
							// Passing true binds the cached list without requesting product
							// details for single-product cards; the fresh load that follows passes
							// false and requests them.
							onPictureListLoaded(homePictureList, true);
							// 无论有无缓存首页数据都进行加载
							loadPictureData(false);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							loadPictureData(true);
						}
						return;
					}
				}
				// Reached when the bundle is missing or the cached string is empty, for example on
				// first launch before any list was saved.
				loadPictureData(true);

				break;
			}

		}

	};

	/**
	 * Static, set in onAttach, and used for reflections, guide views, the purchase loader and
	 * cache file access throughout the fragment.
	 */
	private static Context activityContext;

	/**
	 * Runs once a single-product card's product image has loaded or failed. Setting the
	 * next-focus-down id to the layout itself keeps DPAD down on the card. Only the plain tag is
	 * cleared, while the keyed tag set by bindSingleProduct stays, so onKey still finds the
	 * product.
	 */
	private void setupLayoutImage(RelativeLayout context, ImageView iv) {
		context.setTag(null);
		context.setNextFocusDownId(context.getId());
		iv.setAlpha(0.4f);
		iv.setVisibility(View.VISIBLE);
		// Snapshots the rendered card, builds its reflection and shows it at 40 percent opacity,
		// so the reflection matches the price and name text drawn on it.
		Bitmap viewBitmap = BitmapUtils.getViewBitmap(context);
		Bitmap ref = BitmapUtils.addReflection(activityContext, null, viewBitmap, false);
		iv.setImageBitmap(ref);
		layoutView(280, shadowHeight, iv);
		// Left margins repeat those given in createPage1View: 0 dp for the position 7 and 8 slots
		// and 20 dp for the position 15 and 9 slots, which sit to the right of their column
		// partner.
		if (iv.getId() == R.id.home_1_middle_7_shadow || iv.getId() == R.id.home_1_adv_shadow) {
			ViewLayoutUtil.setMarginsDp(0, 0, 0, 0, iv);
		} else if (iv.getId() == R.id.home_1_middle_15_shadow || iv.getId() == R.id.home_1_lottery_shadow) {
			ViewLayoutUtil.setMarginsDp(20, 0, 0, 0, iv);
		}
	}

	/**
	 * Registered in onCreate for the login-state action. The isLogin extra is only logged, because
	 * setLoginInfo reads the login state from the application again.
	 */
	private BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.info("siLogin is from broadcast >>>>>>>>" + intent.getBooleanExtra("isLogin", false));
			AvatarHelper.loadAvatar(activityContext, userHeadImage, false);
			setLoginInfo(userNameText, loginInfoText);
		}

	};

	/**
	 * Registered in onCreate; on each broadcast it repeats the quick purchase with the goodsNumber
	 * and shopCode stored by the last menu-key press.
	 */
	private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			submitConfirmGoods();
		}

	};

	/**
	 * The pivot is the horizontal centre and the bottom edge (0.5, 1.0), so the view grows by 2
	 * percent upward and sideways; fill-after keeps the enlarged size once the 500 ms run ends.
	 */
	private void zoomIn(View iv) {
		if (iv == null) {
			return;
		}

		ScaleAnimation sa = new ScaleAnimation(1f, 1.02f, 1f, 1.02f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 1f);
		sa.setDuration(500);// 动画持续时间500毫秒
		sa.setFillBefore(true);
		sa.setFillAfter(true);
		iv.setAnimation(sa);
		sa.startNow();// 开始动画
	}

	/**
	 * Uses the same bottom-centre pivot but shrinks from full size to 95 percent, and that smaller
	 * size is kept after the animation.
	 */
	private void zoomOut(View iv) {
		if (iv == null) {
			return;
		}
		ScaleAnimation sa = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 1f);
		sa.setDuration(500);// 动画持续时间500毫秒
		sa.setFillBefore(true);
		sa.setFillAfter(true);
		iv.setAnimation(sa);
		sa.startNow();// 开始动画
	}

	/** 为ViewPager设置翻页监听器 */
	public void setupPager() {
		// On each page change, focus restoration is scheduled first and then the arrow icons are
		// switched: page index 0 shows only the next-page arrow, any other index shows only the
		// previous-page arrow.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/** 滑动中 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			/** 页面切换后恢复焦点并切换翻页指示图标 */
			@Override
			public void onPageSelected(int currentPageIndex) {
				scheduleFocusMessage(currentPageIndex);
				if (currentPageIndex == 0) {
					// 第一页，只显示下一页图标
					lastPageIcon.setVisibility(View.GONE);
					nextPageIcon.setVisibility(View.VISIBLE);
				} else {
					// 第二页，只显示上一页图标
					nextPageIcon.setVisibility(View.GONE);
					lastPageIcon.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Finds the picture whose position id matches a clicked tile and acts on its link type: "1"
	 * opens the promotion page with linkurl and homeTemplate, "2" does nothing, "3" opens
	 * OtherAppActivity with the whole picture, "4" opens a product detail page, and any other
	 * value shows a toast. Every path that does not start an activity or return early ends in the
	 * toast at the bottom.
	 */
	public void openPicture(int position) {
		String linkType = null;
		String message = null;
		if (pictureList != null && pictureList.size() > 0) {
			Logger.info("position>>" + position);
			HomePicture homePicture = null;
			// The loop does not stop at a match, so if two pictures share a position id the later
			// one is used.
			for (int i = 0; i < pictureList.size(); i++) {
				Logger.info("pictureList.get(" + i + ").getPositionid()>>>" + pictureList.get(i).getPositionid());
				if (position == pictureList.get(i).getPositionid()) {
					homePicture = pictureList.get(i);
				}
			}

			if (homePicture != null) {
				linkType = homePicture.getLinkType();
				// 单品链接在此不统计
				if (!"4".equals(linkType)) {
					// Single-product links send their own statistics event below, which also
					// includes the goods number.
					AppUtils2.sendStatistics("首页-二级分类-" + homePicture.getPicturename(), true);
				}
				if (!TextUtils.isEmpty(linkType)) {
					Intent intent = null;
					// 若linkType==1，以linkUrl打开促销页
					if ("1".equals(linkType)) {
						// Starts the promotion page from the link URL; the activity also receives
						// homeTemplate.
						intent = new Intent();
						intent.setClass(getActivity(), SalesPromotionActivity.class);
						intent.putExtra("data", homePicture.getLinkurl());
						intent.putExtra("homeTemplate", homeTemplate);
						startActivity(intent);
						return;
					} else if ("2".equals(linkType)) {
						// Link type "2" returns without opening anything or showing a toast.
						return;
					} else if ("3".equals(linkType)) {
						intent = new Intent();
						intent.setClass(getActivity(), OtherAppActivity.class);
						intent.putExtra("data", homePicture);
						startActivity(intent);
						return;
						// 若linkType==4，linkUrl的格式应该是：goodsNumber_shopCode_BombWords
					} else if ("4".equals(linkType)) {
						HomeSingleProduct homeSingleProduct = null;
						String linkUrl = homePicture.getLinkurl();
						Logger.info("linkType=单品;linkUrl=" + linkUrl);
						if (TextUtils.isEmpty(linkUrl)) {
							return;
						}
						try {
							if (!TextUtils.isEmpty(linkUrl)) {
								// Link format is goodsNumber_shopCode_BombWords; for example
								// "A_B_C" yields goods number A, shop code B and bomb words C, and
								// "A" alone sets only the goods number. A non-empty URL always
								// yields at least one part, so a product object is always created
								// here.
								String[] array = linkUrl.split("_");
								if (array != null) {
									homeSingleProduct = new HomeSingleProduct();
									int len = array.length;
									if (len >= 1) {
										homeSingleProduct.setGoodsNumber(array[0]);
									}
									if (len >= 2) {
										homeSingleProduct.setShopCode(array[1]);
									}
									if (len >= 3) {
										homeSingleProduct.setBombWords(array[2]);
									}
								}
							}
						} catch (Exception e) {
							Logger.debug("解析首页单品linkUrl错误：" + e);
						}

						// Reached only if parsing threw, because a non-empty URL always produces a
						// product object.
						if (homeSingleProduct == null) {
							return;
						}

						AppUtils2.sendStatistics(
								"首页-二级分类-" + homePicture.getPicturename() + "-" + homeSingleProduct.getGoodsNumber(),
								true);

						Good good = new Good();
						good.setPartnumber(homeSingleProduct.getGoodsNumber());
						good.setShopCode(homeSingleProduct.getShopCode());
						Intent goodIntent = new Intent(getActivity(), GoodDetailPdsActivity.class);
						goodIntent.putExtra("good", good);
						goodIntent.putExtra("shopCode", homeSingleProduct.getShopCode());
						startActivity(goodIntent);
						return;
					} else {
						message = "未知链接类型！";
					}
				} else {
					Logger.info("linkType>>>>" + linkType);
					message = "数据异常!";
				}
			} else {
				// When no picture has this position id, positions 2 and 9 show a "coming soon"
				// toast and every other position shows a data-error toast.
				if (position == 9 || position == 2) {
					Logger.debug("该位置无数据返回");
					message = "敬请期待，谢谢!";
				} else {
					Logger.debug("该位置无数据返回");
					message = "数据异常!";
				}
			}
		} else {
			// The list is null or empty, either before any load finished or after a failed one.
			message = "暂无数据或无网络,请稍候再试！";
		}
		ToastUtil.showLong(message);
	}

	private void checkRecycled(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			Logger.info("is recycle");
		}
	}

	/**
	 * Draws or removes the shared highlight for a tile inside group, and for the four
	 * single-product slots also shows or hides their reflection and the simple-pay guide.
	 */
	public void setFocusListener(final View lastSingleProductView, final ViewGroup group) {
		lastSingleProductView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, the guide is shown only once overall, because the preference
				// flag is cleared before the guide is added; only the position 7 card passes true
				// to addGuideView.
				if (hasFocus) {
					if (focusEnabled) {
						AppUtils.showFocusView(v, group, focusPadding1, R.drawable.bg_item_light);
					}

					// These branches run only when the view's plain tag is non-null, and each
					// reflection is looked up in page1View by id.
					if (v.getTag() != null && v.getId() == R.id.home_1_middle_single_product_7) {
						ImageView babyShadow = (ImageView) page1View.findViewById(R.id.home_1_middle_7_shadow);
						babyShadow.setVisibility(View.VISIBLE);

						if (PreferenceStore.getInstance().isShowSimplepayGuideHome()) {
							PreferenceStore.getInstance().setShowSimplepayGuideHome(false);
							AppUtils.addGuideView(activityContext, (RelativeLayout) rootLayout1, true);
						}
					} else if (v.getTag() != null && v.getId() == R.id.home_1_middle_single_product_15) {
						ImageView babyShadow = (ImageView) page1View.findViewById(R.id.home_1_middle_15_shadow);
						babyShadow.setVisibility(View.VISIBLE);
						if (PreferenceStore.getInstance().isShowSimplepayGuideHome()) {
							PreferenceStore.getInstance().setShowSimplepayGuideHome(false);
							AppUtils.addGuideView(activityContext, (RelativeLayout) rootLayout1, false);
						}
					} else if (v.getTag() != null && v.getId() == R.id.home_1_right_single_product_8) {
						ImageView babyShadow = (ImageView) page1View.findViewById(R.id.home_1_adv_shadow);
						babyShadow.setVisibility(View.VISIBLE);
						if (PreferenceStore.getInstance().isShowSimplepayGuideHome()) {
							PreferenceStore.getInstance().setShowSimplepayGuideHome(false);
							AppUtils.addGuideView(activityContext, (RelativeLayout) rootLayout1, false);
						}
					} else if (v.getTag() != null && v.getId() == R.id.home_1_right_single_product_9) {
						ImageView babyShadow = (ImageView) page1View.findViewById(R.id.home_1_lottery_shadow);
						babyShadow.setVisibility(View.VISIBLE);
						if (PreferenceStore.getInstance().isShowSimplepayGuideHome()) {
							PreferenceStore.getInstance().setShowSimplepayGuideHome(false);
							AppUtils.addGuideView(activityContext, (RelativeLayout) rootLayout1, false);
						}
					}
				} else {
					// The highlight is always removed from the group, but a reflection stays
					// visible if that reflection view itself holds focus.
					AppUtils.removeFocusView(group);

					if (v.getTag() != null && v.getId() == R.id.home_1_middle_single_product_7) {
						ImageView babyShadow = (ImageView) page1View.findViewById(R.id.home_1_middle_7_shadow);
						if (!babyShadow.hasFocus()) {
							babyShadow.setVisibility(View.INVISIBLE);
						} else {
							babyShadow.setVisibility(View.VISIBLE);
						}
					} else if (v.getTag() != null && v.getId() == R.id.home_1_middle_single_product_15) {
						ImageView babyShadow = (ImageView) page1View.findViewById(R.id.home_1_middle_15_shadow);
						if (!babyShadow.hasFocus()) {
							babyShadow.setVisibility(View.INVISIBLE);
						} else {
							babyShadow.setVisibility(View.VISIBLE);
						}
					} else if (v.getTag() != null && v.getId() == R.id.home_1_right_single_product_8) {
						ImageView babyShadow = (ImageView) page1View.findViewById(R.id.home_1_adv_shadow);
						if (!babyShadow.hasFocus()) {
							babyShadow.setVisibility(View.INVISIBLE);
						} else {
							babyShadow.setVisibility(View.VISIBLE);
						}
					} else if (v.getTag() != null && v.getId() == R.id.home_1_right_single_product_9) {
						ImageView babyShadow = (ImageView) page1View.findViewById(R.id.home_1_lottery_shadow);
						if (!babyShadow.hasFocus()) {
							babyShadow.setVisibility(View.INVISIBLE);
						} else {
							babyShadow.setVisibility(View.VISIBLE);
						}
					} else {
						// Views that are not one of the four single-product slots leave here, so
						// only those four remove the guide when they lose focus.
						return;
					}
					// Removes the simple-pay guide from page one after one of the four
					// single-product slots loses focus.
					AppUtils.removeGuideView(activityContext, (RelativeLayout) rootLayout1);
				}

			}
		});

	}

	/**
	 * Used for the page-one left panel. Focus animates the light image over the panel instead of
	 * drawing a highlight block.
	 */
	public void setBgFocusListener(final ImageView iv, final ImageView shadow, final ViewGroup group,
			final Bitmap orgBitmap) {
		iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 焦点忙时延迟移除焦点块
					if (isFocusBusy) {
						// isFocusBusy means scheduleFocusMessage is restoring a page-one tile;
						// message 5 clears any highlight that restore left on rootLayout1 and ends
						// the busy period.
						Message msg = messageHandler.obtainMessage();
						msg.what = 5;
						messageHandler.sendMessageDelayed(msg, 600);
					}
					zoomIn(shadow);
				} else {
					zoomOut(shadow);
				}
			}
		});
	}

	/**
	 * Checks the in-memory bitmap cache first and sets the image and its reflection at once on a
	 * hit. On a miss, the image loads over the network with defaultPictureId as placeholder, and
	 * the response sets both views and stores the bitmap under the picture URL.
	 */
	public void loadPictureImage(final ImageView imageView, final ImageView shadowView, final HomePicture picture,
			final int defaultPictureId) {
		Bitmap cachedBitmap = ImageUtils.getCachedBitmap(picture.getPicturesrc());
		if (cachedBitmap == null) {
			ImageUtils.loadImageWithListener(imageView, picture.getPicturesrc(), defaultPictureId,
					new Response.Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
							shadowView.setImageBitmap(
									BitmapUtils.addReflection(HomeMiddleFragment.activityContext, null, bitmap, false));
							ImageUtils.cacheBitmap(picture.getPicturesrc(), bitmap);
						}
					});
		} else {
			imageView.setImageBitmap(cachedBitmap);
			shadowView.setImageBitmap(BitmapUtils.addReflection(activityContext, null, cachedBitmap, false));
		}
	}

	public void loadPicture(final ImageView imageView, HomePicture picture, final int defaultPictureId) {
		// Loads straight into the view through ImageUtils.loadImageCached with placeholder
		// resource 0; no reflection is built here.
		ImageUtils.loadImageCached(imageView, picture.getPicturesrc(), 0, false);
	}

	/**
	 * Turns a slot into a product card. The link URL is parsed like openPicture does, and the
	 * method returns without changing the slot if the URL or its goods number is empty. iv is the
	 * slot's reflection view and bgId becomes the placeholder for the product image.
	 */
	public void bindSingleProduct(final RelativeLayout layout, final ImageView iv, final HomePicture picture,
			final int bgId, boolean notLoadData) {
		String linkUrl = picture.getLinkurl();
		HomeSingleProduct homeSingleProduct = null;
		try {
			if (!TextUtils.isEmpty(linkUrl)) {
				String[] array = linkUrl.split("_");
				if (array != null) {
					homeSingleProduct = new HomeSingleProduct();
					int len = array.length;
					if (len >= 1) {
						homeSingleProduct.setGoodsNumber(array[0]);
					}
					if (len >= 2) {
						homeSingleProduct.setShopCode(array[1]);
					}
					if (len >= 3) {
						homeSingleProduct.setBombWords(array[2]);
					}
				}
			}
		} catch (Exception e) {
			Logger.debug("解析首页单品linkUrl错误：" + e);
		}

		if (homeSingleProduct == null) {
			return;
		}

		String goodsNumber = homeSingleProduct.getGoodsNumber();
		String shopCode = homeSingleProduct.getShopCode();
		String bombWords = homeSingleProduct.getBombWords();

		if (TextUtils.isEmpty(goodsNumber)) {
			return;
		}
		// Stored under the layout's own id as key; onKey reads this keyed tag to decide whether
		// the menu key triggers a quick purchase.
		layout.setTag(layout.getId(), homeSingleProduct);

		LayoutInflater inflater = LayoutInflater.from(activityHome);
		View view = inflater.inflate(R.layout.view_home_1_single_product, null);
		// Old children are removed before a freshly inflated card is added, so binding the cached
		// list and then the fresh list leaves one card, not two.
		layout.removeAllViewsInLayout();
		layout.addView(view, -1, -1);

		ImageView productImage = (ImageView) view.findViewById(R.id.picture);
		ViewLayoutUtil.setSizeDp(260, 260, productImage);
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 10, Integer.MIN_VALUE, productImage);

		RelativeLayout discountRootLayout = (RelativeLayout) view.findViewById(R.id.discount_root);
		ViewLayoutUtil.setSizeDp(70, 70, discountRootLayout);
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 12, 10, discountRootLayout);

		TextView discount = (TextView) view.findViewById(R.id.discount);
		discount.setTextSize(ScreenUtil.scaleHeight(25));
		TextView discountUnit = (TextView) view.findViewById(R.id.discount_unit);
		discountUnit.setTextSize(ScreenUtil.scaleHeight(18));
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 5, discountUnit);

		RelativeLayout nameRoot = (RelativeLayout) view.findViewById(R.id.name_root);
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 46, nameRoot);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setTextSize(ScreenUtil.scaleHeight(24));
		ViewLayoutUtil.setMarginsDp(10, 10, 0, 0, name);

		TextView priceUnit = (TextView) view.findViewById(R.id.price_unit);
		priceUnit.setTextSize(ScreenUtil.scaleHeight(26));
		ViewLayoutUtil.setMarginsDp(10, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, priceUnit);

		TextView priceInteger = (TextView) view.findViewById(R.id.price_integer);
		priceInteger.setTextSize(ScreenUtil.scaleHeight(32));
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, -3, priceInteger);

		TextView priceDecimal = (TextView) view.findViewById(R.id.price_decimal);
		priceDecimal.setTextSize(ScreenUtil.scaleHeight(26));

		RelativeLayout originalPriceRootLayout = (RelativeLayout) view.findViewById(R.id.original_price_root);
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 5,
				originalPriceRootLayout);

		TextView originalPrice = (TextView) view.findViewById(R.id.original_price);
		originalPrice.setTextSize(ScreenUtil.scaleHeight(20));
		originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间画线
		ViewLayoutUtil.setMarginsDp(10, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, originalPrice);

		TextView number = (TextView) view.findViewById(R.id.number);
		number.setTextSize(ScreenUtil.scaleHeight(20));
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 10, Integer.MIN_VALUE, Integer.MIN_VALUE, number);

		// 商品信息
		if (!notLoadData) {
			// Skipped when notLoadData is true, which is the case for the first binding from
			// cached data.
			loadProductInfo(layout, goodsNumber, PreferenceStore.getInstance().getCityCode(), shopCode,
					PreferenceStore.getInstance().getDistrictCode(), bombWords, iv, bgId, productImage);
		}
	}

	/**
	 * Position 1 light image. A cache hit is shown immediately, but the network load is started
	 * anyway, so the same image may be set twice. The reflection merges this bitmap with
	 * background1Bitmap, which may still be null if the background has not arrived.
	 */
	public void loadPicture1(HomePicture picture) {
		Bitmap cachedBitmap = ImageUtils.getCachedBitmap(picture.getPicturesrc());
		if (cachedBitmap != null) {
			guang1Image.setImageBitmap(cachedBitmap);
			setBgFocusListener(leftImage1, guang1Image, rootLayout1, cachedBitmap);
			guang1Bitmap = cachedBitmap;
			Logger.debug("1号位的图从缓存里拿到了");
			BitmapUtils.setReflectionImage(background1Bitmap, guang1Bitmap, guangReverse1Image, false, true);
			checkRecycled(cachedBitmap);
		}

		ImageUtils.loadImageWithListener(guang1Image, picture.getPicturesrc(), R.drawable.guang1,
				new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					guang1Image.setImageBitmap(bitmap);
					setBgFocusListener(leftImage1, guang1Image, rootLayout1, bitmap);
					guang1Bitmap = bitmap;
					Logger.debug("1号位的拿到了");
					BitmapUtils.setReflectionImage(background1Bitmap, guang1Bitmap, guangReverse1Image,
							false, true);

					ImageUtils.cacheBitmap(picture.getPicturesrc(), bitmap);
					checkRecycled(bitmap);
				} else {
					// A null response puts back the bundled light and panel images and rewires the
					// focus listener without a bitmap.
					guang1Image.setImageResource(R.drawable.guang1);
					leftImage1.setImageResource(R.drawable.bg_guang1);
					setBgFocusListener(leftImage1, guang1Image, rootLayout1, null);
				}
			}
		});
	}

	/**
	 * Routes each picture to its slot by position id; ids with no case, for example 11, are
	 * ignored. Positions 7, 8, 9 and 15 turn into a product card when the link type is "4" and
	 * stay an image with a reflection otherwise. An empty or null list binds nothing and also
	 * skips the defaults for positions 1 and 4.
	 */
	public void bindPictures(boolean notLoadData) {
		if (pictureList != null) {
			Logger.info("list.size>>>>" + pictureList.size());
		}
		if (pictureList != null && pictureList.size() > 0) {
			// Records every position id seen, so positions 1 and 4 can get their bundled defaults
			// after the loop.
			List<Integer> exitsList = new ArrayList<Integer>();
			for (int i = 0; i < pictureList.size(); i++) {
				HomePicture picture = pictureList.get(i);
				exitsList.add(Integer.valueOf(picture.getPositionid()));
				String linkType = picture.getLinkType();
				// Positions 1 and 4 each take two images, picturesrc and background, while the
				// other positions take only picturesrc.
				switch (picture.getPositionid()) {
				case 1:
					loadPicture1(picture);
					loadBackground1(picture.getBackground());
					break;
				case 2:
					loadPicture((ImageView) page1View.findViewById(R.id.home_1_tv_buy), picture,
							R.drawable.bg_home_tv_buy);
					break;
				case 3:
					loadPicture(babyImage, picture, R.drawable.bg_home_baby);
					break;
				case 4:
					loadBackground4(picture.getPicturesrc());
					loadBackground4Image(picture.getBackground());
					break;
				case 5:
					loadPicture((ImageView) page2View.findViewById(R.id.home_2_tv_buy), picture,
							R.drawable.bg_home_ad1);
					break;
				case 6:
					loadPicture((ImageView) page2View.findViewById(R.id.home_2_baby), picture,
							R.drawable.bg_home_ad2);
					break;
				case 7:
					if ("4".equals(linkType)) {
						ImageView imageView = (ImageView) page1View.findViewById(R.id.home_1_middle_7);
						imageView.setVisibility(View.GONE);
						RelativeLayout singleLayout = (RelativeLayout) page1View
								.findViewById(R.id.home_1_middle_single_product_7);
						singleLayout.setVisibility(View.VISIBLE);
						bindSingleProduct((RelativeLayout) page1View.findViewById(R.id.home_1_middle_single_product_7),
								(ImageView) page1View.findViewById(R.id.home_1_middle_7_shadow), picture,
								R.drawable.bg_home_advertise, notLoadData);
					} else {
						ImageView imageView = (ImageView) page1View.findViewById(R.id.home_1_middle_7);
						imageView.setVisibility(View.VISIBLE);
						RelativeLayout singleLayout = (RelativeLayout) page1View
								.findViewById(R.id.home_1_middle_single_product_7);
						singleLayout.setVisibility(View.GONE);
						ImageView shownImage = (ImageView) page1View.findViewById(R.id.home_1_middle_7);
						ImageView shadowView = (ImageView) page1View.findViewById(R.id.home_1_middle_7_shadow);
						loadPictureImage(shownImage, shadowView, picture, R.drawable.bg_home_advertise);
					}
					break;
				case 8:
					if ("4".equals(linkType)) {
						ImageView imageView = (ImageView) page1View.findViewById(R.id.home_1_adv);
						imageView.setVisibility(View.GONE);
						RelativeLayout singleLayout = (RelativeLayout) page1View
								.findViewById(R.id.home_1_right_single_product_8);
						singleLayout.setVisibility(View.VISIBLE);
						bindSingleProduct((RelativeLayout) page1View.findViewById(R.id.home_1_right_single_product_8),
								(ImageView) page1View.findViewById(R.id.home_1_adv_shadow), picture,
								R.drawable.bg_home_advertise, notLoadData);
					} else {
						ImageView imageView = (ImageView) page1View.findViewById(R.id.home_1_adv);
						imageView.setVisibility(View.VISIBLE);
						RelativeLayout singleLayout = (RelativeLayout) page1View
								.findViewById(R.id.home_1_right_single_product_8);
						singleLayout.setVisibility(View.GONE);
						ImageView shownImage = (ImageView) page1View.findViewById(R.id.home_1_adv);
						ImageView shadowView = (ImageView) page1View.findViewById(R.id.home_1_adv_shadow);
						loadPictureImage(shownImage, shadowView, picture, R.drawable.bg_home_advertise);
					}
					break;
				case 15:
					if ("4".equals(linkType)) {
						ImageView lotteryImageView = (ImageView) page1View.findViewById(R.id.home_1_middle_15);
						lotteryImageView.setVisibility(View.GONE);
						RelativeLayout lotteryLayout1 = (RelativeLayout) page1View
								.findViewById(R.id.home_1_middle_single_product_15);
						lotteryLayout1.setVisibility(View.VISIBLE);
						bindSingleProduct((RelativeLayout) page1View.findViewById(R.id.home_1_middle_single_product_15),
								(ImageView) page1View.findViewById(R.id.home_1_middle_15_shadow), picture,
								R.drawable.bg_home_advertise, notLoadData);
					} else {
						ImageView imageView = (ImageView) page1View.findViewById(R.id.home_1_middle_15);
						imageView.setVisibility(View.VISIBLE);
						RelativeLayout lotteryLayout1 = (RelativeLayout) page1View
								.findViewById(R.id.home_1_middle_single_product_15);
						lotteryLayout1.setVisibility(View.GONE);
						ImageView shownImage = (ImageView) page1View.findViewById(R.id.home_1_middle_15);
						ImageView shadowView = (ImageView) page1View.findViewById(R.id.home_1_middle_15_shadow);
						loadPictureImage(shownImage, shadowView, picture, R.drawable.bg_home_advertise);
					}
					break;
				case 10:
					ImageView lebuyImage = (ImageView) page2View.findViewById(R.id.home_2_market);
					ImageView lebuyShowdowImage = (ImageView) page2View.findViewById(R.id.home_2_market_shadow);
					loadPictureImage(lebuyImage, lebuyShowdowImage, picture, R.drawable.bg_home_ad3);
					break;
				case 12:
					loadPicture((ImageView) page2View.findViewById(R.id.home_2_all_types), picture,
							R.drawable.bg_home_all_types);
					break;
				case 13:
					loadPicture((ImageView) page2View.findViewById(R.id.home_2_search), picture,
							R.drawable.bg_home_search);
					break;
				case 14:
					ImageView ordersImage = (ImageView) page2View.findViewById(R.id.home_2_orders);
					ImageView ordersShowdowImage = (ImageView) page2View.findViewById(R.id.home_2_orders_shadow);
					loadPictureImage(ordersImage, ordersShowdowImage, picture, R.drawable.bg_home_orders);
					break;
				case 9:
					// When isBiz50178 is true, position 9 always shows the bundled turntable image
					// and its reflection, whatever link the data carries.
					if (SuningTVEBuyApplication.getInstance().isBiz50178()) {
						ImageView lbljImage = (ImageView) page1View.findViewById(R.id.home_1_lottery);
						lbljImage.setImageBitmap(BitmapUtil.getBitmap(R.drawable.bg_home_turntable));
						ImageView lbljShowdowImage = (ImageView) page1View.findViewById(R.id.home_1_lottery_shadow);
						lbljShowdowImage.setImageBitmap(BitmapUtils.addReflection(HomeMiddleFragment.activityContext,
								null, BitmapUtil.getBitmap(R.drawable.bg_home_turntable), false));
					} else {
						if ("4".equals(linkType)) {
							ImageView lotteryImageView = (ImageView) page1View.findViewById(R.id.home_1_lottery);
							lotteryImageView.setVisibility(View.GONE);
							RelativeLayout lotteryLayout1 = (RelativeLayout) page1View
									.findViewById(R.id.home_1_right_single_product_9);
							lotteryLayout1.setVisibility(View.VISIBLE);
							bindSingleProduct((RelativeLayout) page1View.findViewById(R.id.home_1_right_single_product_9),
									(ImageView) page1View.findViewById(R.id.home_1_lottery_shadow), picture,
									R.drawable.bg_home_lottery, notLoadData);
						} else {
							ImageView lotteryImageView = (ImageView) page1View.findViewById(R.id.home_1_lottery);
							lotteryImageView.setVisibility(View.VISIBLE);
							RelativeLayout lotteryLayout1 = (RelativeLayout) page1View
									.findViewById(R.id.home_1_right_single_product_9);
							lotteryLayout1.setVisibility(View.GONE);
							ImageView imageView = (ImageView) page1View.findViewById(R.id.home_1_lottery);
							ImageView shadowView = (ImageView) page1View.findViewById(R.id.home_1_lottery_shadow);
							loadPictureImage(imageView, shadowView, picture, R.drawable.bg_home_lottery);
						}
					}
					break;
				default:
					break;
				}

			}

			// Always true here, because the list is non-empty and every picture added one entry.
			if (exitsList.size() > 0) {
				// 1号位或4号位无数据时显示默认图
				if (!exitsList.contains(Integer.valueOf(1))) {
					showGuang1();
				}
				if (!exitsList.contains(Integer.valueOf(4))) {
					showGuang2();
				}

			}
		}

	}

	// 创建layout布局
	public View createPage1View() {
		// Requires loadPadding to have run, since the left panel sizes add the nine-patch margins.
		// Sizes are design units handed to layoutView: each tile is 580 or 280 by 340, and each
		// reflection is shadowHeight tall.
		View createView1 = inflater.inflate(R.layout.activity_home_1, null);
		RelativeLayout rootRelative = (RelativeLayout) createView1.findViewById(R.id.home_1_root_lay);
		rootLayout1 = rootRelative;
		leftLayout1 = (RelativeLayout) createView1.findViewById(R.id.home_1_left_layout);
		layoutView(marginLeft + 580 + extraMargin + marginRight, marginTop + 760 + extraMargin + marginBottom,
				leftLayout1);
		layoutViewMargins(10, 0, 0, 0, leftLayout1);

		leftImage1 = (ImageView) createView1.findViewById(R.id.home_1_left_lay);
		layoutView(marginLeft + 580 + extraMargin + marginRight, marginTop + 710 + extraMargin + marginBottom,
				leftImage1);
		// The padding leaves room inside leftImage1 for the bg_blue_bounds frame that
		// loadBackground1 sets as its background.
		leftImage1.setPadding(marginLeft + paddingOffset, marginTop + paddingOffset, marginRight + paddingOffset,
				marginBottom + paddingOffset);
		leftImage1.setOnClickListener(this);
		leftImage1.setOnKeyListener(this);

		guang1Image = (ImageView) createView1.findViewById(R.id.home_1_guang);
		layoutView(marginLeft + 551 + marginRight, marginTop + 722 + marginBottom, guang1Image);
		layoutViewAlign(marginLeft, marginRight, 0, marginBottom + paddingOffset, guang1Image);
		AppUtils.setFocusState(leftImage1, focusEnabled);
		// Page one's left panel gets initial focus here, and message 1, posted from onCreateView,
		// requests it again after 1000 ms.
		AppUtils.requestFocusView(leftImage1);

		guangReverse1Image = (ImageView) createView1.findViewById(R.id.home_1_guang_reverse);
		layoutView(marginLeft + 580 + marginRight, shadowHeight, guangReverse1Image);
		guangReverse1Image.setPadding(marginLeft + paddingOffset, 0 + paddingOffset, marginRight, 0);

		LinearLayout home11Layout = (LinearLayout) createView1.findViewById(R.id.home_1_middle_lay);
		layoutViewMargins(0, 0, 60 + marginTop + extraMargin / 2, 0, home11Layout);
		ImageView iv11 = (ImageView) createView1.findViewById(R.id.home_1_tv_buy);
		layoutView(580, 340, iv11);
		AppUtils.setFocusState(iv11, focusEnabled);
		setFocusListener(iv11, rootRelative);
		iv11.setOnClickListener(this);
		iv11.setOnKeyListener(this);

		LinearLayout home12Layout = (LinearLayout) createView1.findViewById(R.id.home_1_right_lay);
		layoutViewMargins(20, 0, 0, 0, home12Layout);
		babyImage = (ImageView) createView1.findViewById(R.id.home_1_baby);
		layoutView(580, 340, babyImage);
		AppUtils.setFocusState(babyImage, focusEnabled);
		setFocusListener(babyImage, rootRelative);
		babyImage.setOnClickListener(this);
		babyImage.setOnKeyListener(this);

		LinearLayout home13Layout = (LinearLayout) createView1.findViewById(R.id.home_1_middle_child_lay);
		layoutViewMargins(0, 0, 20, 0, home13Layout);

		// The plain image and the single-product card for position 7 share one slot, and
		// bindPictures shows exactly one of them; the plain image gets no key listener, so onKey
		// never sees it.
		ImageView sw7 = (ImageView) createView1.findViewById(R.id.home_1_middle_7);
		layoutView(280, 340, sw7);
		AppUtils.setFocusState(sw7, focusEnabled);
		setFocusListener(sw7, rootRelative);
		sw7.setOnClickListener(this);

		View sw7Single = createView1.findViewById(R.id.home_1_middle_single_product_7);
		layoutView(280, 340, sw7Single);
		AppUtils.setFocusState(sw7Single, focusEnabled);
		setFocusListener(sw7Single, rootRelative);
		sw7Single.setOnClickListener(this);
		sw7Single.setOnKeyListener(this);

		ImageView iv12 = (ImageView) createView1.findViewById(R.id.home_1_middle_7_shadow);
		layoutView(280, shadowHeight, iv12);

		ImageView swi15 = (ImageView) createView1.findViewById(R.id.home_1_middle_15);
		layoutViewMargins(20, 0, 0, 0, swi15);
		layoutView(280, 340, swi15);
		AppUtils.setFocusState(swi15, focusEnabled);
		setFocusListener(swi15, rootRelative);
		swi15.setOnClickListener(this);
		swi15.setOnKeyListener(this);

		View swi15Single = createView1.findViewById(R.id.home_1_middle_single_product_15);
		layoutViewMargins(20, 0, 0, 0, swi15Single);
		layoutView(280, 340, swi15Single);
		AppUtils.setFocusState(swi15Single, focusEnabled);
		setFocusListener(swi15Single, rootRelative);
		swi15Single.setOnClickListener(this);
		swi15Single.setOnKeyListener(this);

		ImageView iv14 = (ImageView) createView1.findViewById(R.id.home_1_middle_15_shadow);
		layoutViewMargins(20, 0, 0, 0, iv14);
		layoutView(280, shadowHeight, iv14);

		LinearLayout home17Layout = (LinearLayout) createView1.findViewById(R.id.home_1_right_child_lay);
		layoutViewMargins(0, 0, 20, 0, home17Layout);

		ImageView sw12 = (ImageView) createView1.findViewById(R.id.home_1_adv);
		layoutView(280, 340, sw12);
		AppUtils.setFocusState(sw12, focusEnabled);
		setFocusListener(sw12, rootRelative);
		sw12.setOnClickListener(this);

		View sw12Single = createView1.findViewById(R.id.home_1_right_single_product_8);
		layoutView(280, 340, sw12Single);
		AppUtils.setFocusState(sw12Single, focusEnabled);
		setFocusListener(sw12Single, rootRelative);
		sw12Single.setOnClickListener(this);
		sw12Single.setOnKeyListener(this);

		ImageView iv15 = (ImageView) createView1.findViewById(R.id.home_1_adv_shadow);
		layoutView(280, shadowHeight, iv15);

		lotteryImage = (ImageView) createView1.findViewById(R.id.home_1_lottery);
		layoutViewMargins(20, 0, 0, 0, lotteryImage);
		layoutView(280, 340, lotteryImage);
		AppUtils.setFocusState(lotteryImage, focusEnabled);
		setFocusListener(lotteryImage, rootRelative);
		lotteryImage.setOnClickListener(this);
		lotteryImage.setOnKeyListener(this);

		lotteryLayout = createView1.findViewById(R.id.home_1_right_single_product_9);
		layoutViewMargins(20, 0, 0, 0, lotteryLayout);
		layoutView(280, 340, lotteryLayout);
		AppUtils.setFocusState(lotteryLayout, focusEnabled);
		setFocusListener(lotteryLayout, rootRelative);
		lotteryLayout.setOnClickListener(this);
		lotteryLayout.setOnKeyListener(this);

		ImageView iv17 = (ImageView) createView1.findViewById(R.id.home_1_lottery_shadow);
		layoutViewMargins(20, 0, 0, 0, iv17);
		layoutView(280, shadowHeight, iv17);
		return createView1;
	}

	// 对指定ID的View申请焦点
	public void releaseViewById(int viewId) {
		// Looks the id up in the activity's views, not the fragment's, because onKey passes the id
		// of the host's current tab.
		Activity activity = this.getActivity();
		View view = activity.findViewById(viewId);
		AppUtils.requestFocusView(view);
	}

	// 设置背景图片焦点，只有放大，没有焦点块
	public void setBgFocusListenerSimple(final ImageView iv, final ImageView shadow, final ViewGroup group,
			final Bitmap orgBitmap) {
		// The page-two version of setBgFocusListener without the busy check, since focus restoring
		// and message 5 concern page one only.
		iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					zoomIn(shadow);
				} else {
					zoomOut(shadow);
				}
			}
		});
	}

	/**
	 * Position 4's picturesrc is the light image for page two, despite the method name. It follows
	 * loadPicture1: a cache hit is shown at once, and a network load always follows.
	 */
	public void loadBackground4(String url) {
		Bitmap cachedBitmap = ImageUtils.getCachedBitmap(url);
		if (cachedBitmap != null) {
			guang2Image.setImageBitmap(cachedBitmap);
			Logger.debug("4号位的图从缓存里取到了");
			setBgFocusListenerSimple(leftImage2, guang2Image, rootLayout2, cachedBitmap);
			guang2Bitmap = cachedBitmap;
			BitmapUtils.setReflectionImage(background4Bitmap, guang2Bitmap, guangShadow2Image, false, true);
			checkRecycled(cachedBitmap);
		}

		ImageUtils.loadImageWithListener(guang2Image, url, R.drawable.guang2, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					guang2Image.setImageBitmap(bitmap);
					Logger.debug("4号位的图取到了");
					setBgFocusListenerSimple(leftImage2, guang2Image, rootLayout2, bitmap);
					guang2Bitmap = bitmap;
					BitmapUtils.setReflectionImage(background4Bitmap, guang2Bitmap, guangShadow2Image, false, true);
					ImageUtils.cacheBitmap(url, bitmap);
					checkRecycled(bitmap);
				} else {
					// Only the light image falls back to its bundled drawable here;
					// loadBackground4Image handles the panel.
					Logger.debug("4号位的图 取不到");
					guang2Image.setImageResource(R.drawable.guang2);
					setBgFocusListenerSimple(leftImage2, guang2Image, rootLayout2, null);
				}
			}
		});
	}

	/**
	 * Each call creates a new task and replaces pictureTask; showProgress decides whether the
	 * loading view spins and whether a failed load shows the error view.
	 */
	void loadPictureData(boolean showProgress) {
		pictureTask = new PictureLoadTask(showProgress);
		pictureTask.execute();
	}

	// 创建layout布局
	public View createPage2View() {
		// Built just like page one, and also requires the margins from loadPadding. The login tile
		// shows avatar, greeting and name, and its time-of-day background is set by
		// updateLoginBackground, which needs loginLayout and loginShadowLayout assigned first.
		View createView2 = inflater.inflate(R.layout.activity_home_2, null);
		RelativeLayout rootRelative = (RelativeLayout) createView2.findViewById(R.id.home_2_root_lay);
		rootLayout2 = rootRelative;
		leftLayout2 = ((RelativeLayout) createView2.findViewById(R.id.home_2_left_layout));
		layoutView(marginLeft + 580 + extraMargin + marginRight, marginTop + 760 + extraMargin + marginBottom,
				leftLayout2);
		layoutViewMargins(10, 0, 0, 0, leftLayout2);

		leftImage2 = (ImageView) createView2.findViewById(R.id.home_2_left_lay);
		layoutView(marginLeft + 580 + extraMargin + marginRight, marginTop + 710 + extraMargin + marginBottom,
				leftImage2);
		leftImage2.setPadding(marginLeft + paddingOffset, marginTop + paddingOffset, marginRight + paddingOffset,
				marginBottom + paddingOffset);
		leftImage2.setOnClickListener(this);
		leftImage2.setOnKeyListener(this);

		guang2Image = (ImageView) createView2.findViewById(R.id.home_2_guang);
		layoutView(marginLeft + 551 + marginRight, marginTop + 722 + marginBottom, guang2Image);
		layoutViewAlign(marginLeft, marginRight, 0, marginBottom, guang2Image);
		AppUtils.setFocusState(leftImage2, focusEnabled);

		guangShadow2Image = (ImageView) createView2.findViewById(R.id.home_2_guang_shadow);
		layoutView(marginLeft + 580 + marginRight, shadowHeight, guangShadow2Image);

		guangShadow2Image.setPadding(marginLeft + paddingOffset, 0, marginRight + paddingOffset, 0);

		LinearLayout home21Layout = (LinearLayout) createView2.findViewById(R.id.home_2_middle_lay);
		layoutViewMargins(0, 0, 60 + marginTop + extraMargin / 2, 0, home21Layout);
		ImageView iv21 = (ImageView) createView2.findViewById(R.id.home_2_tv_buy);
		layoutView(580, 340, iv21);
		AppUtils.setFocusState(iv21, focusEnabled);
		setFocusListener(iv21, rootRelative);
		iv21.setOnClickListener(this);
		iv21.setOnKeyListener(this);
		ImageView market = (ImageView) createView2.findViewById(R.id.home_2_market);
		layoutViewMargins(0, 0, 20, 0, market);
		layoutView(580, 340, market);
		AppUtils.setFocusState(market, focusEnabled);
		setFocusListener(market, rootRelative);
		market.setOnClickListener(this);
		ImageView iv23 = (ImageView) createView2.findViewById(R.id.home_2_market_shadow);
		layoutView(580, shadowHeight, iv23);

		LinearLayout home23Layout = (LinearLayout) createView2.findViewById(R.id.home_2_right_lay);
		layoutViewMargins(20, 0, 0, 0, home23Layout);
		ImageView iv30 = (ImageView) createView2.findViewById(R.id.home_2_baby);
		layoutView(580, 340, iv30);
		AppUtils.setFocusState(iv30, focusEnabled);
		setFocusListener(iv30, rootRelative);
		iv30.setOnClickListener(this);
		iv30.setOnKeyListener(this);

		LinearLayout home31Layout = (LinearLayout) createView2.findViewById(R.id.home_2_right_child_lay);
		layoutViewMargins(0, 0, 20, 0, home31Layout);
		loginLayout = (LinearLayout) createView2.findViewById(R.id.home_2_login_lay);
		layoutView(280, 340, loginLayout);
		AppUtils.setFocusState(loginLayout, focusEnabled);
		setFocusListener(loginLayout, rootRelative);
		loginLayout.setOnClickListener(this);

		userHeadImage = (ImageView) createView2.findViewById(R.id.home_2_user_head);
		layoutView(126, 126, userHeadImage);
		userNameText = (TextView) createView2.findViewById(R.id.home_2_user_name);
		setScaledTextSize(25f, userNameText);
		layoutViewMargins(0, 0, 5, 0, userNameText);
		loginInfoText = (TextView) createView2.findViewById(R.id.home_2_login_info);
		setScaledTextSize(32f, loginInfoText);
		layoutViewMargins(0, 0, 10, 0, userNameText);
		loginShadowLayout = (LinearLayout) createView2.findViewById(R.id.home_2_login_lay_shadow);
		layoutView(280, shadowHeight, loginShadowLayout);
		// Both static login views are assigned above, so the time-based background and its
		// reflection can be drawn now.
		updateLoginBackground();

		LinearLayout home33Layout = (LinearLayout) createView2.findViewById(R.id.home_2_right_down_lay);
		layoutView(280, 340, home33Layout);
		layoutViewMargins(20, 0, 0, 0, home33Layout);

		ImageView allTypes = (ImageView) createView2.findViewById(R.id.home_2_all_types);
		layoutView(280, 106, allTypes);
		AppUtils.setFocusState(allTypes, focusEnabled);
		setFocusListener(allTypes, rootRelative);
		allTypes.setOnClickListener(this);
		ImageView search = (ImageView) createView2.findViewById(R.id.home_2_search);
		// When isBizGroupY is true the search tile is disabled, but it still takes the same size
		// and listeners.
		if (SuningTVEBuyApplication.getInstance().isBizGroupY()) {
			search.setEnabled(false);
		}
		layoutViewMargins(0, 0, 11, 0, search);
		layoutView(280, 106, search);
		AppUtils.setFocusState(search, focusEnabled);
		setFocusListener(search, rootRelative);
		search.setOnClickListener(this);
		ImageView orders = (ImageView) createView2.findViewById(R.id.home_2_orders);
		layoutViewMargins(0, 0, 11, 0, orders);
		layoutView(280, 106, orders);
		AppUtils.setFocusState(orders, focusEnabled);
		setFocusListener(orders, rootRelative);
		orders.setOnClickListener(this);
		ImageView iv35 = (ImageView) createView2.findViewById(R.id.home_2_orders_shadow);
		layoutViewMargins(20, 0, 0, 0, iv35);
		layoutView(280, shadowHeight, iv35);

		// The orders reflection is built from the bundled image at once; position 14 data later
		// replaces both image and reflection through loadPictureImage.
		Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_home_orders);
		Bitmap shadowBitmap = BitmapUtils.addReflection(activityContext, null, originalBitmap, false);
		iv35.setImageBitmap(shadowBitmap);
		return createView2;
	}

	/**
	 * Called on every page change. Index 0 gives focus back to the tile the user left page one
	 * from (focusedPage 1 for baby, 2 for lottery, 0 for none) and draws its highlight 400 ms
	 * later. Any other index focuses page two's left panel after 400 ms.
	 */
	public void scheduleFocusMessage(int index) {
		Message msg;
		if (index == 0) {
			if (focusedPage <= 0) {
				Logger.debug("mPageOneLastFocus>>>>>>>>>>>>>>>>>>>>>>>>>" + focusedPage);
				return;
			}
			// Set before focus moves, so a focus change on the page-one left panel during the
			// restore posts message 5.
			isFocusBusy = true;
			if (focusedPage == 1) {
				if (babyImage == null) {
					return;
				}
				AppUtils.requestFocusView(babyImage);
				msg = messageHandler.obtainMessage();
				msg.what = 3;
				messageHandler.sendMessageDelayed(msg, 400);
				return;
			} else if (focusedPage == 2) {
				if (lotteryImage != null && lotteryImage.getVisibility() == View.VISIBLE) {
					AppUtils.requestFocusView(lotteryImage);
					messageHandler.sendEmptyMessageDelayed(4, 400);
				}

				if (lotteryLayout != null && lotteryLayout.getVisibility() == View.VISIBLE) {
					AppUtils.requestFocusView(lotteryLayout);

					msg = messageHandler.obtainMessage();
					msg.what = 4;
					messageHandler.sendMessageDelayed(msg, 400);
				}
				return;
			}
		} else {
			// Page two has no stored tile, so focus always goes to its left panel through message
			// 2.
			msg = messageHandler.obtainMessage();
			msg.what = 2;
			messageHandler.sendMessageDelayed(msg, 400);
		}

	}

	/**
	 * Position 4's background field becomes the page-two panel image, framed by bg_blue_bounds.
	 * Its reflection is merged with guang2Bitmap, which may still be null at this point.
	 */
	public void loadBackground4Image(String url) {
		leftImage2.setBackgroundResource(R.drawable.bg_blue_bounds);
		Bitmap cachedBitmap = ImageUtils.getCachedBitmap(url);
		if (cachedBitmap != null) {
			leftImage2.setImageBitmap(cachedBitmap);
			background4Bitmap = cachedBitmap;
			Logger.debug("4号位的背景从缓存里拿到了");
			BitmapUtils.setReflectionImage(background4Bitmap, guang2Bitmap, guangShadow2Image, false, true);
			checkRecycled(cachedBitmap);
		}

		ImageUtils.loadImageWithListener(leftImage2, url, R.drawable.bg_guang2, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					leftImage2.setImageBitmap(bitmap);

					background4Bitmap = bitmap;
					Logger.debug("4号位的背景拿到了");
					BitmapUtils.setReflectionImage(background4Bitmap, guang2Bitmap, guangShadow2Image, false, true);
					ImageUtils.cacheBitmap(url, bitmap);
					checkRecycled(bitmap);
				} else {
					Logger.debug("4号位的背景拿不到");
				}
			}
		});
	}

	/**
	 * Bundled defaults for position 1 when the list has no such entry. Focus is requested now and
	 * again by message 1 after 1000 ms.
	 */
	public void showGuang1() {
		guang1Image.setImageResource(R.drawable.guang1);
		leftImage1.setImageResource(R.drawable.bg_guang1);
		setBgFocusListener(leftImage1, guang1Image, rootLayout1, null);
		AppUtils.requestFocusView(leftImage1);
		messageHandler.sendEmptyMessageDelayed(1, 1000);

	}

	/**
	 * Bundled defaults for position 4; unlike showGuang1 it does not request focus.
	 */
	public void showGuang2() {
		guang2Image.setImageResource(R.drawable.guang2);
		leftImage2.setImageResource(R.drawable.bg_guang2);
		setBgFocusListenerSimple(leftImage2, guang2Image, rootLayout2, null);
	}

	/**
	 * 根据时间修改背景图以及问候语
	 */
	public void updateLoginBackground() {
		// The hour comes from the stored server time when one exists; a stored value that fails
		// "yyyy-MM-dd HH:mm:ss" parsing falls back to the device's current time.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		// 获得服务器时间
		String serverTime = PreferenceStore.getInstance().getServerTime();
		Logger.debug("setLoginBgByTime serverTime>>>" + serverTime);
		if (!TextUtils.isEmpty(serverTime)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			try {
				date = dateFormat.parse(serverTime);
			} catch (ParseException e) {
				e.printStackTrace();
				date = new Date();
			}
			calendar.setTime(date);
		}

		// For example, a stored time whose hour field is 14 gives 14 here and selects the
		// afternoon background.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		// getResources below needs the fragment to be attached to an activity.
		if (!this.isAdded()) {
			return;
		}

		// 每天0：00-12：00点，选择上午的背景图
		int drawableId;
		// Hours 0 to 12 (including 12:xx) select morning, 13 to 18 afternoon, and 19 to 23
		// evening.
		if (hour >= 0 && hour <= 12) {
			greeting = "您好";
			drawableId = R.drawable.bg_home_time_status_morning;
		} else if (hour > 12 && hour <= 18) {
			greeting = "您好";
			drawableId = R.drawable.bg_home_time_status_afternoon;

		} else {
			greeting = "您好";
			drawableId = R.drawable.bg_home_time_status_evening;
		}

		loginLayout.setBackgroundResource(drawableId);
		// The same drawable is decoded again to build the reflection shown beneath the login tile.
		Bitmap background = BitmapFactory.decodeResource(getResources(), drawableId);
		Bitmap bitmap1Shadow = null;
		bitmap1Shadow = BitmapUtils.addReflection(activityContext, null, background, false);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap1Shadow);
		loginShadowLayout.setBackgroundDrawable(bitmapDrawable);
	}

	/**
	 * Copies the nine-patch's padding rect into the four margin fields used for the left panel
	 * sizes; it assumes btn_category_lights is a nine-patch.
	 */
	public void loadPadding() {
		Rect rect = new Rect();
		NinePatchDrawable npd = (NinePatchDrawable) getResources().getDrawable(R.drawable.btn_category_lights);
		npd.getPadding(rect);
		marginLeft = rect.left;
		marginRight = rect.right;
		marginTop = rect.top;
		marginBottom = rect.bottom;
	}

	/**
	 * Sends a one-item order confirmation for the goods in goodsNumber and shopCode, both set by
	 * onKey, and starts the next screen according to the response code. The quantity is fixed at
	 * "1" and the item is marked as chosen.
	 */
	public void submitConfirmGoods() {
		// 生成请求作为参数
		ConfirmGoodsListReq confirmGoodsListReq = new ConfirmGoodsListReq();
		// Header and customer number come from the shared request helpers and preferences.
		Head head = AppUtils2.buildHead();
		confirmGoodsListReq.setHead(head);
		confirmGoodsListReq.setCustomerNo(PreferenceStore.getInstance().getCustNum());

		List<ConfirmGoodsListCmmInfo> confirmGoodsListCmmInfoList = new ArrayList<ConfirmGoodsListCmmInfo>();
		ConfirmGoodsListCmmInfo confirmGoodsListCmmInfo = new ConfirmGoodsListCmmInfo();
		confirmGoodsListCmmInfo.setGoodsNumber(goodsNumber);
		confirmGoodsListCmmInfo.setSaleNum("1");
		confirmGoodsListCmmInfo.setShopCode(shopCode);
		confirmGoodsListCmmInfo.setChoosed("1");
		confirmGoodsListCmmInfoList.add(confirmGoodsListCmmInfo);
		confirmGoodsListReq.setCmmInfoList(confirmGoodsListCmmInfoList);

		ConfirmGoodsLoader loader = new ConfirmGoodsLoader();
		// rootLayout1 is handed to the loader together with the request and callback.
		loader.load(activityContext, (RelativeLayout) rootLayout1, confirmGoodsListReq,
				new ConfirmGoodsLoader.ConfirmGoodsCallback() {

			@Override
			public void onGoodsListLoaded(ConfirmGoodsListRes confirmGoodsListRes) {
				if (confirmGoodsListRes == null) {
					return;
				}
				// "0" opens the order page with the whole response, and "1001" opens the 2D-code
				// page with type 1. For "1003" the error infos decide between the update page and
				// a toast, and any other code shows the server message.
				String respCode = confirmGoodsListRes.getRet();
				if ("0".equals(respCode)) {
					Intent intent = new Intent(activityContext, PurchaseOrderActivity.class);
					intent.putExtra("confirmGoodsListRes", confirmGoodsListRes);
					startActivity(intent);
				} else if ("1001".equals(respCode)) {
					Intent intent = new Intent(activityContext, Purchase2DCodeActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else if ("1003".equals(respCode)) {
					// The update page opens only if some error info carries the code checked
					// below; otherwise the server message is shown.
					ConfirmGoodsListData data = confirmGoodsListRes.getData();
					boolean haveUpdatePriceChar = false;
					if (data != null) {
						List<ConfirmGoodsListErrorInfos> infos = data.getErrorInfos();
						if (infos != null && infos.size() > 0) {
							int infosListSize = infos.size();
							for (int i = 0; i < infosListSize; i++) {
								ConfirmGoodsListErrorInfos errinfo = infos.get(i);
								if (errinfo != null && "CSC-22-0001".equals(errinfo.getErrorCode())) {
									haveUpdatePriceChar = true;
									break;
								}
							}
						}
					}
					if (haveUpdatePriceChar) {
						Intent intent = new Intent(activityContext, PurchaseUpdateActivity.class);
						startActivity(intent);
					} else {
						ToastUtil.showShort(confirmGoodsListRes.getMsg());
					}
				} else {
					ToastUtil.showShort(confirmGoodsListRes.getMsg());
				}
			}

		});
	}

	/**
	 * Fetches price and name for one product card and fills the card's views. It also loads the
	 * product image and builds the card reflection through setupLayoutImage.
	 */
	private class ProductInfoTask extends AsyncTask<String, Object, PdsRightItems> {

		RelativeLayout layout;
		String cityCode;
		String shopCode;
		String goodsNumber;
		String districtCode;
		String fallbackText;
		ImageView shadowImage;
		int placeholderRes;
		ImageView productImage;

		/**
		 * Argument order differs from loadProductInfo, which takes goodsNumber before cityCode;
		 * the call there maps them by name.
		 */
		public ProductInfoTask(RelativeLayout layout, String cityCode, String shopCode, String goodsNumber,
				String districtCode, String fallbackText, ImageView shadowImage, int placeholderRes,
				ImageView productImage) {
			super();
			this.layout = layout;
			this.cityCode = cityCode;
			this.shopCode = shopCode;
			this.goodsNumber = goodsNumber;
			this.districtCode = districtCode;
			this.fallbackText = fallbackText;
			this.shadowImage = shadowImage;
			this.placeholderRes = placeholderRes;
			this.productImage = productImage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected PdsRightItems doInBackground(String... params) {
			// Any exception is printed and turned into null, and onPostExecute then leaves the
			// card without name, price, image or reflection.
			try {
				PdsDetailReq pdsDetailReq = new PdsDetailReq();
				pdsDetailReq.setCityCode(cityCode);
				pdsDetailReq.setGoodsNumber(goodsNumber);
				pdsDetailReq.setShopCode(shopCode);
				pdsDetailReq.setDistrictCode(districtCode);
				return app.getDataManager().getPdsDetail(pdsDetailReq);
			} catch (Exception err) {
				err.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(PdsRightItems result) {
			super.onPostExecute(result);

			// When productBDResponse is null the text fields stay as inflated, but the product
			// image and reflection are still loaded below.
			if (result != null) {
				ProductBDResponse productBDResponse = result.getProductBDResponse();
				BigPloyItems bigPloyItems = result.getBigPloyItems();

				if (productBDResponse != null) {
					// 商品名称
					RelativeLayout nameLayout = (RelativeLayout) layout.findViewById(R.id.name_root);
					String itemName = productBDResponse.getItemName();
					if (!TextUtils.isEmpty(itemName)) {
						TextView nameText = (TextView) layout.findViewById(R.id.name);
						nameText.setText(itemName);
						nameLayout.setVisibility(View.VISIBLE);
					} else {
						nameLayout.setVisibility(View.INVISIBLE);
					}

					// The formatted strings feed both the text fields and the comparison of
					// promotion and net price.
					String price = productBDResponse.getPromotionPrice();
					String priceStr = AppUtils2.formatTwoDecimals(price);
					String originalPrice = productBDResponse.getNetPrice();
					String originalPriceStr = AppUtils2.formatTwoDecimals(originalPrice);
					String juId = productBDResponse.getJuId();

					// 若promotionPrice不为空，且等于netPrice，则隐藏折扣。
					RelativeLayout disRootLayout = (RelativeLayout) layout.findViewById(R.id.discount_root);
					TextView dis = (TextView) layout.findViewById(R.id.discount);
					TextView disUnit = (TextView) layout.findViewById(R.id.discount_unit);

					// A net price that parses to 0 hides the discount badge, because the ratio
					// below would divide by zero.
					double originalPriceDouble = AppUtils2.parseDoubleSafe(originalPrice);
					if (originalPriceDouble != 0) {
						double priceDouble = AppUtils2.parseDoubleSafe(price);
						// The ratio is scaled to a ten-based discount and rounded up to one
						// decimal: a price of 79.9 against 100 gives 0.799, then 7.99, shown as
						// "8.0".
						double disDouble = priceDouble / originalPriceDouble;

						DecimalFormat df = new DecimalFormat("0.0");
						df.setRoundingMode(RoundingMode.CEILING);
						String dis_str = df.format(disDouble * 10);

						// If formatting yields the infinity sign, the badge text is left empty
						// instead.
						dis.setText("∞".equals(dis_str) ? "" : dis_str);
						disRootLayout.setVisibility(View.VISIBLE);
					} else {
						disRootLayout.setVisibility(View.INVISIBLE);
					}

					// With a juId, equal formatted prices hide the badge. Without one, the first
					// two characters of the link's bomb words replace the number and the unit is
					// hidden, so "ABC" shows "AB".
					if (!TextUtils.isEmpty(juId)) {
						if (!TextUtils.isEmpty(priceStr) && priceStr.equals(originalPriceStr)) {
							disRootLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						// 没有juId时，优先显示fallbackText的前两个字
						if (!TextUtils.isEmpty(fallbackText)) {
							dis.setText(fallbackText.length() >= 2 ? fallbackText.substring(0, 2) : fallbackText);
							disUnit.setVisibility(View.GONE);
							disRootLayout.setVisibility(View.VISIBLE);
						} else {
							if (!TextUtils.isEmpty(priceStr) && priceStr.equals(originalPriceStr)) {
								disRootLayout.setVisibility(View.INVISIBLE);
							}
						}
					}

					String chineseSign = activityContext.getResources().getString(R.string.chinese_sign);
					TextView unitText = (TextView) layout.findViewById(R.id.price_unit);
					TextView contentText = (TextView) layout.findViewById(R.id.price_integer);
					TextView decimalText = (TextView) layout.findViewById(R.id.price_decimal);

					// Splits on the dot: "199.00" gives integer "199" and decimal ".00", with the
					// dot kept on the decimal part. Both parts stay empty if the formatted price
					// has no dot.
					if (!TextUtils.isEmpty(priceStr)) {
						String integerStr = "";
						String decimalStr = "";
						int index = priceStr.indexOf(".");
						if (index >= 0) {
							integerStr = priceStr.substring(0, index);
							decimalStr = priceStr.substring(index, priceStr.length());
						}
						unitText.setText(chineseSign);
						contentText.setText(integerStr);
						decimalText.setText(decimalStr);
					} else {
						unitText.setText("");
						contentText.setText("");
						decimalText.setText("");
					}

					TextView priceText = (TextView) layout.findViewById(R.id.original_price);
					priceText.setText(!TextUtils.isEmpty(originalPriceStr) ? chineseSign + originalPriceStr : "");

					// soldCount即：已有多少人购买
					TextView soldCountText = (TextView) layout.findViewById(R.id.number);
					// The bought count is shown only for products with a juId and a bigPloyItems
					// entry; otherwise the line is blank.
					String soldCount = null;
					if (!TextUtils.isEmpty(juId)) {
						if (bigPloyItems != null) {
							soldCount = bigPloyItems.getSoldCount();
						}
					}
					String amountContent = !TextUtils.isEmpty(soldCount) ? soldCount + "人已买" : "";
					soldCountText.setText(amountContent);
				}

				String imageUrl;

				// The image URL is built from shop code and goods number at size "400". A cache
				// hit is shown directly; otherwise both the success and the error callback build
				// the reflection, so the card always gets one.
				imageUrl = ImageUrlUtils.buildProductImageUrl(shopCode, goodsNumber, 1, "400");

				final String imageUrl_ = imageUrl;
				Bitmap cacheBitmap = ImageUtils.getCachedBitmap(imageUrl_);
				if (cacheBitmap == null) {
					ImageUtils.loadImageWithListeners(productImage, imageUrl_, placeholderRes,
							new Response.Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap bitmap) {
							productImage.setImageBitmap(bitmap);
							ImageUtils.cacheBitmap(imageUrl_, bitmap);
							setupLayoutImage(layout, shadowImage);
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							setupLayoutImage(layout, shadowImage);
						}

					});
				} else {
					productImage.setImageBitmap(cacheBitmap);
					setupLayoutImage(layout, shadowImage);
				}
			}
		}
	}

	public void loadProductInfo(RelativeLayout layout, String goodsNumber, String cityCode, String shopCode,
			String districtCode, String fallbackText, ImageView shadowImage, int placeholderRes,
			ImageView productImage) {
		// Replaces productTask, so with several product cards only the last task started can be
		// cancelled in onDestroy.
		productTask = new ProductInfoTask(layout, cityCode, shopCode, goodsNumber, districtCode, fallbackText,
				shadowImage, placeholderRes, productImage);
		productTask.execute();
	}

	/**
	 * Shows the greeting and the user's name on the login tile, or the title string when logged
	 * out. The info text is always cleared and set to white.
	 */
	public void setLoginInfo(TextView userNameTV, TextView loginInfoTV) {
		isLogin = SuningTVEBuyApplication.getInstance().isLoggedIn();
		Log.e("setLoginInfo>>", "" + isLogin);
		if (isLogin) {
			LoginResult info = SuningTVEBuyApplication.getInstance().getLoginResult();
			// Logged in without a stored login result returns early, leaving both text views as
			// they were.
			if (info == null) {
				return;
			}

			// The nickname is preferred; the logon id is used only when the nickname is empty.
			String nickName = info.getNickName();
			String logonId = "";
			if (TextUtils.isEmpty(nickName)) {
				logonId = info.getLogonId();
			} else {
				logonId = nickName;
			}

			if (logonId != null) {
				// Names longer than 8 characters are cut: "abcdefghij" becomes "abcdefgh...".
				if (logonId.length() > 8) {
					logonId = logonId.substring(0, 8) + "...";
				}
			}

			String username = greeting + "\n" + logonId;
			SpannableString sp = new SpannableString(username);
			// The first span covers the greeting up to the newline, and the second covers the
			// newline and the name at 1.28 times the size.
			sp.setSpan(new RelativeSizeSpan(1f), 0, username.indexOf("\n"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			sp.setSpan(new RelativeSizeSpan(1.28f), username.indexOf("\n"), username.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			userNameTV.setText(sp);
		} else {
			userNameTV.setText(R.string.my_ebuy_title);
		}
		loginInfoTV.setTextColor(getResources().getColor(R.color.white));
		loginInfoTV.setText("");
	}

	/**
	 * Position 1's background field becomes the page-one panel image. The blue frame is set
	 * whether or not the cache has the bitmap, and the network load always follows.
	 */
	public void loadBackground1(String url) {
		Bitmap cachedBitmap = ImageUtils.getCachedBitmap(url);
		if (cachedBitmap != null) {
			leftImage1.setBackgroundResource(R.drawable.bg_blue_bounds);
			leftImage1.setImageBitmap(cachedBitmap);
			Logger.debug("1号位的图背景从缓存里拿到了");
			background1Bitmap = cachedBitmap;
			BitmapUtils.setReflectionImage(background1Bitmap, guang1Bitmap, guangReverse1Image, false, true);
			checkRecycled(cachedBitmap);
		}

		leftImage1.setBackgroundResource(R.drawable.bg_blue_bounds);
		ImageUtils.loadImageWithListener(leftImage1, url, R.drawable.bg_guang1, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					leftImage1.setImageBitmap(bitmap);
					Logger.debug("1号位的图背景拿到了");
					background1Bitmap = bitmap;
					BitmapUtils.setReflectionImage(background1Bitmap, guang1Bitmap, guangReverse1Image, false, true);
					ImageUtils.cacheBitmap(url, bitmap);
					checkRecycled(bitmap);
				}
			}
		});
	}

	public void onPictureListLoaded(HomePictureList list, boolean notLoadData) {
		// 保存图片列表
		if (list != null) {
			// The two prebuilt pages are re-added on every successful list, cached or fresh, so
			// the pager shows the same two views again.
			pagerAdapter.clearPages();
			pageViews.add(page1View);
			pageViews.add(page2View);
			pagerAdapter.notifyDataSetChanged();

			// Highlights are turned back on, and the host gets the list before the tiles are
			// bound.
			focusEnabled = true;
			pictureList = list.getPicturelist();
			callback.showPictures(list);
			// 绑定图片到对应控件
			bindPictures(notLoadData);
		} else {

			// 显示错误信息
			focusEnabled = false;
			// On failure highlights are disabled and the loading view shows the network error,
			// holding a new silent PictureLoadTask.
			loadingView.setHideRetry(true);
			loadingView.showError(getResources().getString(R.string.network_exception),
					R.drawable.icon_expression8, getActivity(), new PictureLoadTask(false));

		}
	}

	/**
	 * cancel(true) may interrupt the running request; a finished task is left alone.
	 */
	void cancelPictureTask() {
		if (pictureTask != null && pictureTask.getStatus() != AsyncTask.Status.FINISHED) {
			pictureTask.cancel(true);
		}
	}

	void cancelProductTask() {
		if (productTask != null && productTask.getStatus() != AsyncTask.Status.FINISHED) {
			productTask.cancel(true);
		}
	}

	/**
	 * Implemented by the host activity, as onAttach requires. selectTab receives the id of the
	 * page tile where DPAD up was pressed.
	 */
	public interface HomeCallback {
		public void showPictures(HomePictureList pictureList);

		public void selectTab(int tabId);
	}

	/**
	 * The first resume always loads the avatar. Later resumes load it once after a login is seen
	 * and show the logged-out image while logged out.
	 */
	private boolean firstResume = true;
	private boolean firstResumeLogin = true;

	/**
	 * The cast fails with ClassCastException if the host does not implement HomeCallback.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityContext = activity;
		callback = (HomeCallback) activity;
	}

	@Override
	public void onClick(View v) {
		// Tile ids map to the position ids used by the picture list; the plain and product-card
		// views of a slot share one position, so tapping either position 9 view opens
		// openPicture(9).
		int position = -1;
		switch (v.getId()) {
		case R.id.home_1_left_lay:
			position = 1;
			break;
		case R.id.home_1_tv_buy:
			position = 2;
			break;
		case R.id.home_1_baby:
			position = 3;
			break;
		case R.id.home_1_middle_single_product_7:
		case R.id.home_1_middle_7:
			position = 7;
			break;
		case R.id.home_1_adv:
		case R.id.home_1_right_single_product_8:
			position = 8;
			break;
		case R.id.home_1_right_single_product_9:
		case R.id.home_1_lottery:
			position = 9;
			break;
		case R.id.home_1_middle_15:
		case R.id.home_1_middle_single_product_15:
			position = 15;
			break;
		case R.id.home_2_left_lay:
			position = 4;
			break;
		case R.id.home_2_market:
			position = 10;
			break;
		case R.id.home_2_all_types:
			startActivity(new Intent(getActivity(), AllCategoryActivity.class));
			AppUtils2.sendStatistics("首页-二级分类-全部分类", true);
			break;
		case R.id.home_2_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			AppUtils2.sendStatistics("首页-二级分类-搜索", true);
			break;
		case R.id.home_2_orders:
			// The orders and login tiles act directly instead of through openPicture; when logged
			// out they start the login screen for a result with their own request codes.
			isLogin = SuningTVEBuyApplication.getInstance().isLoggedIn();
			Logger.info("mIsLogin>>" + isLogin);
			if (isLogin) {
				startActivity(new Intent(getActivity(), NewOrderListActivity.class));
				AppUtils2.sendStatistics("首页-二级分类-订单中心", true);
			} else {
				ActivityLauncher.startLoginForResult(getActivity(), 103);
			}
			break;
		case R.id.home_2_login_lay:
			isLogin = SuningTVEBuyApplication.getInstance().isLoggedIn();
			Logger.info("mIsLogin>>" + isLogin);
			if (isLogin) {
				startActivity(new Intent(getActivity(), MyEbuyActivity.class));
				AppUtils2.sendStatistics("首页-二级分类-我的易购", true);
			} else {
				ActivityLauncher.startLoginForResult(getActivity(), 135);
				app.setDebugMode(true);
			}
			break;
		case R.id.home_2_baby:
			position = 6;
			break;
		case R.id.home_2_tv_buy:
			position = 5;
			break;
		default:
			break;
		}

		if (position != -1) {
			openPicture(position);
		}
	}

	/**
	 * Computes the highlight offsets, stores the host and registers both broadcast receivers on
	 * the activity; onDestroy unregisters them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = SuningTVEBuyApplication.getInstance();
		// Offsets are converted to pixels through ScreenUtil for the current screen width and
		// height.
		focusPadding1 = new int[] { ScreenUtil.toWidthPx(-25), ScreenUtil.toHeightPx(-40), ScreenUtil.toWidthPx(48),
				ScreenUtil.toHeightPx(58) };
		if (app.isBiz50200()) {
			focusPadding1 = new int[] { ScreenUtil.toWidthPx(-30), ScreenUtil.toHeightPx(-50),
					ScreenUtil.toWidthPx(60), ScreenUtil.toHeightPx(70) };
		}
		focusPadding2 = new int[] { ScreenUtil.toWidthPx(-25), ScreenUtil.toHeightPx(35), ScreenUtil.toWidthPx(48),
				ScreenUtil.toHeightPx(0) };

		resources = getResources();

		isLogin = SuningTVEBuyApplication.getInstance().isLoggedIn();
		activityHome = (ActivityHome) getActivity();
		getActivity().registerReceiver(loginStateReceiver, new IntentFilter("com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE"));
		getActivity().registerReceiver(purchaseReceiver, new IntentFilter("com.mivaro.tv.ebuy.intent.action.purchaseorder.show"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for createPage1View and createPage2View, which inflate their layouts with it.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_home_middle, null);
		viewPager = (ViewPager) view.findViewById(R.id.home_pager);
		lastPageIcon = (ImageView) view.findViewById(R.id.icon_last_page);
		nextPageIcon = (ImageView) view.findViewById(R.id.icon_next_page);
		layoutView(32, 53, lastPageIcon);
		layoutView(32, 53, nextPageIcon);

		RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.fragment_all_lay);
		// The adapter starts with an empty list; the built pages join it only in
		// onPictureListLoaded.
		pageViews = new ArrayList<View>();

		pagerAdapter = new HomePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Must precede page creation, because the left panel sizes use the margins it fills.
		loadPadding();

		page1View = createPage1View();
		page2View = createPage2View();

		loadingView = new LoadingView(this.getActivity(), lay, true);
		loadingView.setBackgroundColorRes(R.color.transparent);
		// Requests focus on page one's left panel after 1000 ms, once the views are laid out.
		messageHandler.sendEmptyMessageDelayed(1, 1000);
		setupPager();

		// The cache file is read off the main thread; parsing and binding happen in message 7 on
		// the main thread, and a null cache string ends in a load with progress.
		new Thread() {
			@Override
			public void run() {
				Message msg = messageHandler.obtainMessage();
				msg.what = 7;
				cacheData = CacheFileStore.getHomeCache(activityContext);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cacheData", cacheData);
				msg.setData(bundle);
				messageHandler.sendMessage(msg);
			}
		}.start();

		return view;
	}

	/**
	 * Serves the two page views from pageViews. clearPages only empties the list, so the caller
	 * must call notifyDataSetChanged.
	 */
	public class HomePagerAdapter extends PagerAdapter {

		public void clearPages() {
			if (pageViews != null) {
				pageViews.clear();
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (object instanceof View) {
				((ViewPager) container).removeView((View) object);
			}
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * Each page is added at child index 0 and returned as its own key, which isViewFromObject
		 * compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Recycles the four panel bitmaps, unregisters both receivers and cancels the latest picture
	 * and product tasks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (background1Bitmap != null && !background1Bitmap.isRecycled()) {
			background1Bitmap.recycle();// 回收图片所占的内存
			background1Bitmap = null;
		}
		if (guang1Bitmap != null && !guang1Bitmap.isRecycled()) {
			guang1Bitmap.recycle();// 回收图片所占的内存
			guang1Bitmap = null;
		}
		if (background4Bitmap != null && !background4Bitmap.isRecycled()) {
			background4Bitmap.recycle();// 回收图片所占的内存
			background4Bitmap = null;
		}
		if (guang2Bitmap != null && !guang2Bitmap.isRecycled()) {
			guang2Bitmap.recycle();// 回收图片所占的内存
			guang2Bitmap = null;
		}
		// Both receivers are created at construction, so these checks always pass and both are
		// unregistered.
		if (loginStateReceiver != null)
			getActivity().unregisterReceiver(loginStateReceiver);
		if (purchaseReceiver != null)
			getActivity().unregisterReceiver(purchaseReceiver);

		// 取消异步任务
		cancelPictureTask();
		cancelProductTask();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// 菜单键：单品快速购买
		Object tile = view.getTag(view.getId());
		// The menu key on any view with a product stored under its own id starts the quick
		// purchase on key down. It returns true for both down and up, so the key goes no further.
		if (keyCode == KeyEvent.KEYCODE_MENU && tile instanceof HomeSingleProduct) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				goodsNumber = ((HomeSingleProduct) tile).getGoodsNumber();
				shopCode = ((HomeSingleProduct) tile).getShopCode();
				submitConfirmGoods();
			}
			return true;
		}
		// Other keys are handled only on key down: DPAD up on top-row tiles moves focus to the
		// host's current tab, and DPAD right on the baby or lottery tile records focusedPage for
		// scheduleFocusMessage.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.home_1_tv_buy:
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					releaseViewById(activityHome.getCurrentTabId());
					callback.selectTab(R.id.home_1_tv_buy);
				}
				break;

			case R.id.home_2_tv_buy:
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					releaseViewById(activityHome.getCurrentTabId());
					callback.selectTab(R.id.home_2_tv_buy);
				}
				break;

			case R.id.home_1_left_lay:
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					releaseViewById(activityHome.getCurrentTabId());
					callback.selectTab(R.id.home_1_left_lay);
				}
				break;

			case R.id.home_2_left_lay:
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					releaseViewById(activityHome.getCurrentTabId());
					callback.selectTab(R.id.home_2_left_lay);
				}
				break;

			case R.id.home_1_lottery:
			// Covers both views of position 9, so focus can come back to whichever is visible.
			case R.id.home_1_right_single_product_9:
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					focusedPage = 2;
				}
				break;

			// DPAD right records the baby tile and skips the tab handling; DPAD up sends focus to
			// the tab strip.
			case R.id.home_1_baby:
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					focusedPage = 1;
					break;
				}

				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					releaseViewById(activityHome.getCurrentTabId());
					callback.selectTab(R.id.home_1_baby);
					Logger.info("fragmentViewId>>2131231273");
				}
				break;

			case R.id.home_2_baby:
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					releaseViewById(activityHome.getCurrentTabId());
					callback.selectTab(R.id.home_2_baby);
				}
				break;
			}
		}
		// Returning false lets the default focus movement still run after the bookkeeping above.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info("in onResume>>>");
		// Runs only after createPage2View, since it needs the avatar and text views of the login
		// tile.
		if (page2View != null) {
			if (firstResume) {
				AvatarHelper.loadAvatar(activityContext, userHeadImage, false);
				firstResume = false;
			} else {
				if (app.isLoggedIn()) {
					if (this.firstResumeLogin) {
						AvatarHelper.loadAvatar(activityContext, userHeadImage, false);
						this.firstResumeLogin = false;
					}
				} else {
					userHeadImage.setImageResource(R.drawable.bg_home_unlogin);
				}
			}
			setLoginInfo(userNameText, loginInfoText);
		}
	}

	/**
	 * Fetches the home picture list as raw JSON. With showProgress it drives the loading view and
	 * shows the error view on failure; without it a failed refresh leaves the current content
	 * untouched.
	 */
	public class PictureLoadTask extends AsyncTask<Void, Void, String> {

		private boolean showProgress;

		public PictureLoadTask(boolean showProgress) {
			this.showProgress = showProgress;
		}

		@Override
		protected String doInBackground(Void... params) {

			// The request carries homeTemplate as template id plus general request data; any
			// exception becomes a null result.
			try {
				PictureReq pictureReq = new PictureReq();
				pictureReq.setTemplateid(String.valueOf(homeTemplate));
				pictureReq.setGeneral(SuAuthAgent.prepareGeneralReq());
				return app.getDataManager().getHomePictures(pictureReq);
			} catch (Exception err) {
				err.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (showProgress) {
				loadingView.hideLoading();
			}

			// An empty result reports an error only on a load with progress, so a silent refresh
			// after cached data keeps the cached tiles.
			if (AppUtils2.isEmpty(result)) {
				if (showProgress) {
					onPictureListLoaded(null, false);
				}
				return;
			}

			// Parse errors are printed and ignored, so the cache is overwritten only by JSON that
			// parsed into a non-null list.
			try {
				HomePictureList homePictureList = new Gson().fromJson(result.trim(), HomePictureList.class);
				if (homePictureList != null) {
					onPictureListLoaded(homePictureList, false);
					// The trimmed JSON is stored for the next start, where message 7 reads it
					// back.
					CacheFileStore.setHomeCache(activityContext, result.trim());
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			if (showProgress) {
				loadingView.showLoading();
			}
		}
	}
}
