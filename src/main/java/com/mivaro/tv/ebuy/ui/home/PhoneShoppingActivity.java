/*
 * Lets the user type a phone number on an on-screen dial pad and place a phone order for the
 * single product passed in the launching Intent. onCreate reads the product and its price, then
 * clearBackground finds and sizes every view, wires the keys to onClick and registers each control
 * with the shared focus border. onClick keeps two things in step: phoneNumber holds only the
 * digits, while phoneNumberEdit shows them grouped with spaces. Submitting an 11-digit number runs
 * SaleTimeCheckTask, and CommitOrderTask is started only when the server reports the service valid
 * and the current time is inside its window. On a successful post the dial frame is swapped for
 * the success frame.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.Head;
import com.mivaro.tv.ebuy.model.PhoneSaleResult;
import com.mivaro.tv.ebuy.model.PhoneShoppingGeneral;
import com.mivaro.tv.ebuy.model.PhoneShoppingOrder;
import com.mivaro.tv.ebuy.model.PhoneShoppingOrderBean;
import com.mivaro.tv.ebuy.model.PhoneShoppingOrderDetail;
import com.mivaro.tv.ebuy.model.PhoneShoppingPostResult;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电话下单页面
 */
public class PhoneShoppingActivity extends BaseActivity implements
		OnClickListener {

	// 布局参数中表示保持原值
	private static final int UNCHANGED = Integer.MIN_VALUE;

	// ---------------data fields---------------//
	private ProductBDResponse goodDetail;// 商品详情数据
	/**
	 * Kept as the string received in the Intent and copied unchanged into both the order price and
	 * the detail price.
	 */
	private String goodsPrice;// 商品价格
	/**
	 * Holds digits only, with no spaces, so its length is the digit count that every limit and
	 * spacing rule in onClick tests; set to null in onDestroy.
	 */
	private StringBuffer phoneNumber = new StringBuffer();// 存储输入的手机号
	/**
	 * Written by isWithinSaleTime as HH:mm strings and read straight afterwards for the
	 * out-of-time message; if parsing throws before they are formatted, they keep their previous
	 * values, which are null on the first check.
	 */
	private String saleStartTime, saleEndTime;

	// ----------------view fields----------------//
	private View rootView;
	private RelativeLayout rootLayout;
	private FrameLayout rightPart;
	private FrameLayout dialFrame;
	private TextView errorTip;
	/**
	 * Display only: it shows the digits grouped 3-4-4 with spaces, and its text is never
	 * submitted.
	 */
	private TextView phoneNumberEdit;

	private GridLayout dialPad;
	private TextView keyOne;
	private TextView keyTwo;
	private TextView keyThree;
	private TextView keyFour;
	private TextView keyFive;
	private TextView keySix;
	private TextView keySeven;
	private TextView keyEight;
	private TextView keyNine;
	private TextView keyZero;
	private TextView keyClear;
	private TextView keyBackspace;
	private TextView commitButton;

	private LinearLayout tipLayout;
	private TextView tipTitle, tipContent;

	private FrameLayout commitSuccessFrame;
	private TextView toast;
	private TextView servicePhone;
	private TextView backGoodDetail;
	/**
	 * A single border created in code and moved to whichever registered control has focus.
	 */
	private ImageView borderView;

	/**
	 * Created by each sale-time check and kept here so that CommitOrderTask can hide the same
	 * loading view when the chain ends.
	 */
	private LoadingView loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			// The serialized product and the price are read only later, when buildOrderBean
			// assembles the request.
			goodDetail = (ProductBDResponse) intent
					.getSerializableExtra("goodDetail");
			goodsPrice = intent.getStringExtra("goodsPrice");
		}

		// Inflated without a parent, so views are looked up and resized on the detached tree
		// before setContentView attaches it.
		rootView = getLayoutInflater()
				.inflate(R.layout.activity_phone_shopping, null);
		clearBackground(rootView);
		setContentView(rootView);
	}

	// 初始化界面控件
	private void clearBackground(View rootView) {

		// Finds every view and sets its size, margins and text size, attaches this activity as the
		// click listener for the keys, commit and back buttons, registers the focus border, and
		// finally calls showKeyboard on the root layout.
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);

		// 右侧窗口
		rightPart = (FrameLayout) rootView.findViewById(R.id.right_part);
		// Fixes the width at 720dp; UNCHANGED keeps the height from the layout file.
		ViewLayoutUtil.setSizeDp(720, UNCHANGED, rightPart);

		// 拨号面板框
		dialFrame = (FrameLayout) rootView.findViewById(R.id.dial_frame);
		dialFrame.setVisibility(View.VISIBLE);

		// 错误提示
		errorTip = (TextView) rootView.findViewById(R.id.error_tip);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, 95, UNCHANGED,
				errorTip);
		// Text sizes go through ScreenUtil.scaleHeight so that they follow the screen height
		// rather than fixed values.
		errorTip.setTextSize(ScreenUtil.scaleHeight(30));
		// INVISIBLE rather than GONE keeps its space, so showing the tip later does not shift the
		// pad below it.
		errorTip.setVisibility(View.INVISIBLE);

		// 输入框
		phoneNumberEdit = (TextView) rootView
				.findViewById(R.id.phone_number_edit);
		ViewLayoutUtil.setSizeDp(460, 100, phoneNumberEdit);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, 25, UNCHANGED,
				phoneNumberEdit);
		phoneNumberEdit.setTextSize(ScreenUtil.scaleHeight(36));
		phoneNumberEdit.setHint(getString(R.string.phone_hint));

		// 拨号键盘
		dialPad = (GridLayout) rootView.findViewById(R.id.dialpad);
		ViewLayoutUtil.setSizeDp(460, UNCHANGED, dialPad);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, 40, UNCHANGED,
				dialPad);

		// 拨号键盘——键位
		int gap1 = 20, gap2 = 20;
		int keyWidth = 140, keyHeight = 80;

		// ① 1
		keyOne = (TextView) rootView.findViewById(R.id.one);
		keyOne.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyOne);
		keyOne.setOnClickListener(this);

		// ② 2
		keyTwo = (TextView) rootView.findViewById(R.id.two);
		keyTwo.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyTwo);
		ViewLayoutUtil.setMarginsDp(gap1, UNCHANGED, UNCHANGED, UNCHANGED,
				keyTwo);
		keyTwo.setOnClickListener(this);

		// ③ 3
		keyThree = (TextView) rootView.findViewById(R.id.three);
		keyThree.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyThree);
		ViewLayoutUtil.setMarginsDp(gap1, UNCHANGED, UNCHANGED, UNCHANGED,
				keyThree);
		keyThree.setOnClickListener(this);

		// ④ 4
		keyFour = (TextView) rootView.findViewById(R.id.four);
		keyFour.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyFour);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, gap2, UNCHANGED,
				keyFour);
		keyFour.setOnClickListener(this);

		// ⑤ 5
		keyFive = (TextView) rootView.findViewById(R.id.five);
		keyFive.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyFive);
		ViewLayoutUtil.setMarginsDp(gap1, UNCHANGED, gap2, UNCHANGED, keyFive);
		keyFive.setOnClickListener(this);

		// ⑥ 6
		keySix = (TextView) rootView.findViewById(R.id.six);
		keySix.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keySix);
		ViewLayoutUtil.setMarginsDp(gap1, UNCHANGED, gap2, UNCHANGED, keySix);
		keySix.setOnClickListener(this);

		// ⑦ 7
		keySeven = (TextView) rootView.findViewById(R.id.seven);
		keySeven.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keySeven);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, gap2, UNCHANGED,
				keySeven);
		keySeven.setOnClickListener(this);

		// ⑧ 8
		keyEight = (TextView) rootView.findViewById(R.id.eight);
		keyEight.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyEight);
		ViewLayoutUtil.setMarginsDp(gap1, UNCHANGED, gap2, UNCHANGED, keyEight);
		keyEight.setOnClickListener(this);

		// ⑨ 9
		keyNine = (TextView) rootView.findViewById(R.id.nine);
		keyNine.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyNine);
		ViewLayoutUtil.setMarginsDp(gap1, UNCHANGED, gap2, UNCHANGED, keyNine);
		keyNine.setOnClickListener(this);

		// ⑩ 0
		keyZero = (TextView) rootView.findViewById(R.id.zero);
		keyZero.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyZero);
		ViewLayoutUtil.setMarginsDp(gap1, UNCHANGED, gap2, UNCHANGED, keyZero);
		keyZero.setOnClickListener(this);

		// ⑪ 清空
		keyClear = (TextView) rootView.findViewById(R.id.clear);
		keyClear.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyClear);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, gap2, UNCHANGED,
				keyClear);
		keyClear.setOnClickListener(this);

		// ⑫ 退格
		keyBackspace = (TextView) rootView.findViewById(R.id.backspace);
		keyBackspace.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setSizeDp(keyWidth, keyHeight, keyBackspace);
		ViewLayoutUtil.setMarginsDp(gap1, UNCHANGED, gap2, UNCHANGED,
				keyBackspace);
		keyBackspace.setOnClickListener(this);

		// ⑬ 提交
		commitButton = (TextView) rootView.findViewById(R.id.commit_phone_num);
		// The 460dp width matches the dial pad row width.
		ViewLayoutUtil.setSizeDp(460, 80, commitButton);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, 40, UNCHANGED,
				commitButton);
		commitButton.setTextSize(ScreenUtil.scaleHeight(36));
		commitButton.setOnClickListener(this);

		// Tip
		tipLayout = (LinearLayout) rootView.findViewById(R.id.layout_tip);
		ViewLayoutUtil.setMarginsDp(60, UNCHANGED, UNCHANGED, 70, tipLayout);

		tipTitle = (TextView) rootView.findViewById(R.id.tip_title);
		tipTitle.setTextSize(ScreenUtil.scaleHeight(30));
		
		tipContent = (TextView) rootView.findViewById(R.id.tip_content);
		tipContent.setTextSize(ScreenUtil.scaleHeight(30));

		// 提交成功
		commitSuccessFrame = (FrameLayout) rootView
				.findViewById(R.id.commit_success_frame);
		// Stays hidden until showCommitSuccess swaps it in for the dial frame.
		commitSuccessFrame.setVisibility(View.GONE);

		// 提交成功提示语
		toast = (TextView) rootView.findViewById(R.id.toast);
		toast.setTextSize(ScreenUtil.scaleHeight(48));
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, 240, UNCHANGED,
				toast);

		// 电话
		servicePhone = (TextView) rootView.findViewById(R.id.sevice_phone);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, 80, UNCHANGED,
				servicePhone);
		servicePhone.setTextSize(ScreenUtil.scaleHeight(36));

		// 返回商品详情
		backGoodDetail = (TextView) rootView.findViewById(R.id.back_good_detail);
		backGoodDetail.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setSizeDp(460, 80, backGoodDetail);
		ViewLayoutUtil.setMarginsDp(UNCHANGED, UNCHANGED, 200, UNCHANGED,
				backGoodDetail);
		backGoodDetail.setOnClickListener(this);

		// Border & Focus animation
		borderView = new ImageView(this);
		borderView.setBackgroundResource(R.drawable.blue_border);
		borderView.setVisibility(View.INVISIBLE);
		rootLayout.addView(borderView);
		int focusZoomSizeW = 16;
		int focusZoomSizeH = 32;

		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyOne,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyTwo,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyThree,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyFour,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyFive,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keySix,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keySeven,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyEight,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyNine,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyZero,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyClear,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, keyBackspace,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, commitButton,
				focusZoomSizeW, focusZoomSizeH);
		ViewLayoutUtil.animateOnFocusWithPadding(borderView, backGoodDetail,
				focusZoomSizeW, focusZoomSizeH);

		AppUtils2.showKeyboard(PhoneShoppingActivity.this, rootLayout);
	}

	/**
	 * 检查准备提交的手机号是否达到11位，满足则查询是否在可下单时间内
	 */
	private void submitPhoneNumber() {

		// Any length other than 11 shows the error tip and discards both the digits and the
		// display, so the user starts over; exactly 11 digits go on to the server check.
		if (phoneNumber.length() != 11) {
			errorTip.setVisibility(View.VISIBLE);
			phoneNumber.delete(0, phoneNumber.length());
			resetPhoneInput();
		} else {
			// A new task is created on each press because an AsyncTask can be executed only once;
			// its onPreExecute shows the loading view.
			new SaleTimeCheckTask().execute();
		}

	}

	/**
	 * 显示成功
	 */
	private void showCommitSuccess() {
		// Hides the dial frame and the border so that no key keeps a visible highlight behind the
		// success frame.
		dialFrame.setVisibility(View.GONE);
		borderView.setVisibility(View.INVISIBLE);
		commitSuccessFrame.setVisibility(View.VISIBLE);

		// Built on the main thread, because this is reached from onPostExecute; after 500 ms the
		// border moves to the back button with padding 17/35, and that button takes focus.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				ViewLayoutUtil.animateToViewWithPadding(borderView, backGoodDetail, 17, 35);
				backGoodDetail.requestFocus();

			}
		}, 500);

	}

	/**
	 * 重置电话号码输入界面
	 */
	private void resetPhoneInput() {
		// Restores the 36 size used for the hint (digits are shown at 48 once the first key is
		// pressed) and the hint text; it does not touch phoneNumber, so callers clear the buffer
		// themselves.
		phoneNumberEdit.setTextSize(ScreenUtil.scaleHeight(36));
		phoneNumberEdit.setText("");
		phoneNumberEdit.setHint(getString(R.string.phone_hint));
	}

	/**
	 * 将当前页面数据封装为提交订单需要的数据
	 * 
	 * @return PhoneShoppingOrderBean
	 */
	private PhoneShoppingOrderBean buildOrderBean() {

		// Runs on the worker thread from CommitOrderTask.doInBackground, reading phoneNumber,
		// goodDetail and goodsPrice as they are when the post starts.
		PhoneShoppingOrderBean bean = new PhoneShoppingOrderBean();
		bean.setClientTime(AppUtils2.getCurrentTimeString());
		bean.setTokenKey(SuningTVEBuyApplication.getInstance().getToken());

		// general
		PhoneShoppingGeneral general = new PhoneShoppingGeneral();
		// Device and app fields are copied from the common request head, with the head's channel
		// sent as the area id.
		Head head = AppUtils2.buildHead();
		general.setDeviceid(head.getDeviceid());
		general.setDevicetype(head.getDevicetype());
		general.setApptype(head.getApptype());
		general.setAreaid(head.getChannel());
		general.setTime(head.getTime());
		general.setVersion(head.getVersion());
		bean.setGeneral(general);

		// order
		PhoneShoppingOrder order = new PhoneShoppingOrder();
		order.setOrderPhone(phoneNumber.toString());
		// Every order built here uses the fixed type "TV01".
		order.setOrderType("TV01");
		order.setOrderFirstGoodsNumber(goodDetail.getPartNumber());
		order.setOrderPrice(goodsPrice);

		// —— details
		PhoneShoppingOrderDetail details = new PhoneShoppingOrderDetail();
		details.setGoodsNumber(goodDetail.getPartNumber());
		details.setGoodsPrice(goodsPrice);
		// The quantity from the product is converted to a string by concatenation, because the
		// detail field is a string.
		details.setAmount("" + goodDetail.getNumber());
		details.setGoodsName(goodDetail.getItemName());
		details.setGoodsDesc(goodDetail.getItemDisplayName());
		// The image URL is built from the shop code and part number with the fixed arguments 1 and
		// "400".
		details.setGoodsImage(ImageUrlUtils.buildProductImageUrl(
				goodDetail.getShopCode(), goodDetail.getPartNumber(), 1,
				"400"));
		details.setStock(null);

		// —— 整合details
		List<PhoneShoppingOrderDetail> detailsList = new ArrayList<PhoneShoppingOrderDetail>();
		// The order always carries exactly one detail entry, for the product passed to this
		// screen.
		detailsList.add(details);

		// —— 加入到order中
		order.setOrderDetails(detailsList);

		bean.setOrder(order);

		return bean;
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with a slide-out animation that finishes the
		// activity.
		AppUtils2.slideOutAndFinish(rootLayout, PhoneShoppingActivity.this);
	}

	@Override
	public void onClick(View v) {

		// Read once before any change; every branch below compares this pre-press length. Typing
		// 1,2,3 appends "3 " when the length is 2, so 11 digits display as "123 4567 8901".
		int phoneNumLen = phoneNumber.length();// 输入的号码长度

		Logger.warnWithTag("PhoneShoppingActivity", "phoneNumLen = " + phoneNumLen);

		switch (v.getId()) {

		case R.id.backspace:
		case R.id.clear:
		case R.id.one:
		case R.id.two:
		case R.id.three:
		case R.id.four:
		case R.id.five:
		case R.id.six:
		case R.id.seven:
		case R.id.eight:
		case R.id.nine:
		case R.id.zero:

			if (v.getId() == R.id.backspace || v.getId() == R.id.clear) {
				if (v.getId() == R.id.backspace) {
					// 删除
					if (phoneNumLen > 0) {
						// Removes the last digit from the buffer; the display is trimmed
						// separately below.
						phoneNumber.deleteCharAt(phoneNumLen - 1);
					}

					// Emptying the buffer resets the display instead of trimming it, which also
					// drops any trailing space and restores the hint.
					if (phoneNumber.length() == 0) {
						resetPhoneInput();
						return;
					}

					if (phoneNumLen == 0) {
						return;
					}
					CharSequence subSequence;
					// At pre-press lengths 3 and 7 the display ends in a digit plus a space, so
					// two characters are cut: "123 " becomes "12", and "123 4567 " becomes "123
					// 456".
					if (phoneNumLen == 3 || phoneNumLen == 7) {
						subSequence = phoneNumberEdit.getText().subSequence(0,
								phoneNumberEdit.getText().length() - 2);// 去掉空格
					} else {
						subSequence = phoneNumberEdit.getText().subSequence(0,
								phoneNumberEdit.getText().length() - 1);
					}
					phoneNumberEdit.setText(subSequence);

				} else {
					// 清空
					phoneNumber.delete(0, phoneNumLen);
					resetPhoneInput();
				}

			} else if (v.getId() == R.id.one) {
				// 号码只能以1开头
				if (phoneNumLen == 0) {
					phoneNumberEdit.setTextSize(ScreenUtil.scaleHeight(48));
					errorTip.setVisibility(View.INVISIBLE);// 隐藏错误提示
				}
				if (phoneNumLen < 11) {
					phoneNumber.append("1");
					// After the 3rd and 7th digits a space is appended to the display only, giving
					// the 3-4-4 grouping.
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "1 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "1");
					}
				} else {
					// An 11-digit number accepts no more digits; the user gets a toast instead.
					Toast.makeText(PhoneShoppingActivity.this,
							getString(R.string.phone_out_eleven),
							Toast.LENGTH_SHORT).show();
				}

			} else if (phoneNumLen > 0 && phoneNumLen < 11) {
				// 添加号码
				if (v.getId() == R.id.two) {
					phoneNumber.append("2");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "2 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "2");
					}
				} else if (v.getId() == R.id.three) {
					phoneNumber.append("3");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "3 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "3");
					}
				} else if (v.getId() == R.id.four) {
					phoneNumber.append("4");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "4 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "4");
					}
				} else if (v.getId() == R.id.five) {
					phoneNumber.append("5");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "5 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "5");
					}
				} else if (v.getId() == R.id.six) {
					phoneNumber.append("6");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "6 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "6");
					}
				} else if (v.getId() == R.id.seven) {
					phoneNumber.append("7");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "7 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "7");
					}
				} else if (v.getId() == R.id.eight) {
					phoneNumber.append("8");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "8 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "8");
					}
				} else if (v.getId() == R.id.nine) {
					phoneNumber.append("9");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "9 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "9");
					}
				} else if (v.getId() == R.id.zero) {
					phoneNumber.append("0");
					if (phoneNumLen == 2 || phoneNumLen == 6) {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "0 ");
					} else {
						phoneNumberEdit.setText(phoneNumberEdit.getText() + "0");
					}
				}

			} else {
				// This local variable hides the errorTip field, so it holds the toast text only
				// and does not change the on-screen tip.
				String errorTip;
				// A non-1 first digit and an 11th-digit overflow each get their own toast message.
				if (phoneNumLen == 0) {
					errorTip = getString(R.string.phone_error_start);
				} else if (phoneNumLen == 11) {
					errorTip = getString(R.string.phone_out_eleven);
				} else {
					return;
				}
				Toast t = Toast.makeText(PhoneShoppingActivity.this, errorTip,
						Toast.LENGTH_SHORT);
				t.show();
			}

			break;

		case R.id.commit_phone_num:
			// Validation and the server calls all begin here.
			submitPhoneNumber();
			break;

		case R.id.back_good_detail:
			// Finishes directly, without the slide-out animation used by back.
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {

		// The buffer is dropped before the base class tears down the activity.
		phoneNumber = null;

		super.onDestroy();
	}

	// -------------------AsyncTask类-------------------//

	/**
	 * 检查提交时间是否在有效范围内的异步Task
	 */
	private class SaleTimeCheckTask extends
			AsyncTask<Void, Boolean, PhoneSaleResult> {

		/**
		 * Runs on the worker thread through doInBackground; any exception is logged and turned
		 * into null, which onSaleInfoResult reports as a network error.
		 */
		protected PhoneSaleResult querySaleInfo(Void... params) {

			try {
				return SuningTVEBuyApplication.getInstance().getHttpService()
						.getPhoneSaleInfo();
			} catch (Exception e) {
				Logger.debug(e.getMessage());
			}

			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			// The loading view is stored in the field rather than a local variable, because
			// CommitOrderTask hides it if the chain continues.
			loadingDialog = new LoadingView(PhoneShoppingActivity.this,
					rootLayout);
			loadingDialog.showLoading();
		}

		/**
		 * 查询时间是否在电话下单使用的有效时间内
		 * 
		 * @return
		 */
		private boolean isWithinSaleTime(PhoneSaleResult.PhoneSaleBaseReslut saleTime) {

			// A missing result body counts as outside the sale window.
			if (saleTime == null) {
				return false;
			}
			try {
				String startTime = saleTime.getStartTime();
				String endTime = saleTime.getEndTime();

				// The start and end strings come from the server and are parsed by
				// AppUtils2.parseTime; any parse failure falls into the catch and returns false.
				Date start = AppUtils2.parseTime(startTime);
				Date end = AppUtils2.parseTime(endTime);

				// The current time is formatted to HH:mm:ss and parsed back, so only the time of
				// day is compared with start and end.
				String nowTimeStr = new SimpleDateFormat("HH:mm:ss").format(new Date());

				Date now = AppUtils2.parseTime(nowTimeStr);
				
				Logger.infoWithTag("PhoneShoppingActivity", nowTimeStr);
				
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				
				// Formatted as HH:mm for the out-of-time message; for example, 09:00:00 and
				// 18:00:00 appear as "09:00-18:00".
				saleStartTime = formatter.format(start);
				saleEndTime = formatter.format(end);
				// Both comparisons are strict, so a current time equal to the start or the end
				// counts as outside the window.
				return now.after(start) && now.before(end);

			} catch (Exception e) {

				Logger.debug(e.getMessage());
				return false;
			}
		}

		protected void onSaleInfoResult(PhoneSaleResult result) {

			if (result != null) {
				// 先判断返回码是否正确
				String code = result.getErrorCode();
				// Only error code "0" goes on to the validity and time checks; any other code
				// hides the loading view and falls through to the network toast.
				if (code.equals("0")) {

					// 判断接口返回是否符合条件,符合则判断是否在时间段内
					boolean phoneValid = result.getResult().getValidFlag()
							.equals("1");
					// An invalid flag does not return here, so the time check still runs, and its
					// out-of-time text replaces this message when both checks fail.
					if (!phoneValid) {
						errorTip.setText(getString(R.string.phone_commit_fail));
						errorTip.setVisibility(View.VISIBLE);
						if (loadingDialog != null) {
							loadingDialog.hideLoading();
						}
					}

					boolean isWithinTimeRange = isWithinSaleTime(result
							.getResult());
					if (!isWithinTimeRange) {
						errorTip.setText(getString(R.string.phone_commit_outoftime)
								+ saleStartTime + "-" + saleEndTime);
						errorTip.setVisibility(View.VISIBLE);
						if (loadingDialog != null) {
							loadingDialog.hideLoading();
						}
					}

					// 在时间范围内且接口返回符合条件，直接提交到后端
					if (isWithinTimeRange && phoneValid) {
						new CommitOrderTask().execute();
					}
					// Returning here skips the network toast, because each failure above has
					// already shown its own message.
					return;
				
				}else{
					if (loadingDialog != null) {
						loadingDialog.hideLoading();
					}
				}

			}else{
				if (loadingDialog != null) {
					loadingDialog.hideLoading();
				}
			}
			
			// Reached for a null result or a non-zero error code, after the loading view has been
			// hidden.
			Toast.makeText(PhoneShoppingActivity.this, R.string.network_exception,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected PhoneSaleResult doInBackground(Void... params) {
			return querySaleInfo(params);
		}

		@Override
		protected void onPostExecute(PhoneSaleResult result) {
			onSaleInfoResult(result);
		}
	}

	/**
	 * 提交下单的异步Task
	 * 
	 */
	private class CommitOrderTask extends
			AsyncTask<Void, Boolean, PhoneShoppingPostResult> {

		/**
		 * Builds the request and posts it on the worker thread; any exception, including one
		 * raised while building, is logged and becomes null.
		 */
		protected PhoneShoppingPostResult commitOrder(Void... params) {

			try {
				PhoneShoppingOrderBean body = buildOrderBean();
				return SuningTVEBuyApplication.getInstance().getHttpService()
						.postPhoneOrder(body);
			} catch (Exception e) {
				Logger.debug(e.getMessage());
			}

			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Offline detection shows a toast and hides the loading view, but the task is not
			// cancelled here, so doInBackground still runs.
			if (!AppUtils2.isNetworkConnected(PhoneShoppingActivity.this)) {
				Toast.makeText(PhoneShoppingActivity.this,
						R.string.network_exception, Toast.LENGTH_SHORT).show();
				if (loadingDialog != null) {
					loadingDialog.hideLoading();
				}
			}
		}

		protected void onCommitResult(PhoneShoppingPostResult result) {

			super.onPostExecute(result);

			// Hidden without a null check; the loading view was created by the SaleTimeCheckTask
			// that started this task.
			loadingDialog.hideLoading();

			if (result != null) {

				String code = result.getCode();
				// Code "0" shows the success frame and sends a statistics event; any other code
				// shows the server's description in a toast.
				if (code.equals("0")) {
					showCommitSuccess();
					AppUtils2.sendStatistics("购物流程-购物-电话下单", true);
				} else {
					Toast.makeText(PhoneShoppingActivity.this, result.getDesc(),
							Toast.LENGTH_SHORT).show();
				}
			} else {

				// A null result, from an exception or no response, shows the failure text on the
				// on-screen error tip rather than a toast.
				errorTip.setText(getString(R.string.phone_commit_fail));
				errorTip.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected PhoneShoppingPostResult doInBackground(Void... params) {
			// Delegates to commitOrder, which holds the worker-thread request.
			return commitOrder(params);
		}

		@Override
		protected void onPostExecute(PhoneShoppingPostResult result) {
			// Delegates to onCommitResult on the main thread.
			onCommitResult(result);
		}
	}

}
