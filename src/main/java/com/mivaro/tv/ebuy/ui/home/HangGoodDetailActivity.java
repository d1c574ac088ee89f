/*
 * Shows a product's details on a TV driven by D-pad keys: product images in a paged viewer with
 * dot indicators, and a pay panel with a phone field filled from an on-screen digit pad, a QR code
 * for the product and a login or add-to-cart button. onCreate sizes and wires every view and key
 * handler, registers a broadcast receiver, then starts GetGoodDetailTask. That task shows a
 * loading layer, fetches the product for the current city and fills the pager with one image page
 * per picture. Focus moves between the pager, the pay button and the pay panel through
 * showPayPopup, hidePayPopup and requestDefaultFocus, which share the keyboardShown and focusOnPay
 * flags. Viewing time is measured from onCreate to onDestroy and reported together with the
 * product name.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.ApiConfig;
import com.mivaro.tv.ebuy.data.LocationStore;
import com.mivaro.tv.ebuy.model.GoodDetail;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.DetailPagerAdapter;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityLogin;
import com.mivaro.tv.ebuy.ui.task.AddCartTask;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.ImageURIBuilder;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.volley.LoadImageUtil;
import com.mivaro.tv.ebuy.util.statistics.GoodsDetailStats;
import com.mivaro.tv.ebuy.util.widget.MyInputBorderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情Activity
 * 
 */
public class HangGoodDetailActivity extends BaseActivity {
	/**
	 * Phone number field in the pay panel; its input type is TYPE_NULL, so digits come from
	 * KeyBoardClickListener rather than the system keyboard.
	 */
	EditText phoneEdit;

	ViewPager viewPager;
	private LinearLayout navLayout;
	/**
	 * Number of dots built by refreshNavDots; updateNavDots loops over this count, so it must
	 * match the children of navLayout.
	 */
	private int pageCount;
	int currentPage;

	/**
	 * Set only after a successful load in GetGoodDetailTask; stays null when the load fails, and
	 * the pay click handler then does nothing.
	 */
	GoodDetail goodDetail;
	/**
	 * Page and source values for the view statistics; statsPage becomes the goods id and
	 * statsSource the shop code once the product loads.
	 */
	String statsPage = "";
	String statsSource;
	/**
	 * Set in onCreate and read in onDestroy to compute how long the page was open.
	 */
	private Long startTime;
	private Long endTime;
	private Long durationMillis;
	private String statsTitle = "精挑细选";
	private String statsUserId = "";

	/**
	 * The list given to the pager adapter; GetGoodDetailTask clears and refills it, then notifies
	 * the adapter.
	 */
	ArrayList<View> pageViews = null;

	Button payButton = null;

	/**
	 * True while the pay panel (payPopup) is showing and the pay button is hidden; showPayPopup
	 * and hidePayPopup keep it in step with those views.
	 */
	private boolean keyboardShown = false;
	/**
	 * Guards showKeyboardPopup and is reset to false when the keypad popup is dismissed.
	 */
	boolean popupPending = false;

	View payPopup = null;
	private View keyboardView = null;

	DetailPagerAdapter pagerAdapter = null;
	PopupWindow keyboardPopup;
	List<String> itemList = null;
	String goodsId = null;

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/** 定时Handler */
	final Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (payToast != null) {
				payToast.setVisibility(View.GONE);
			}

			if (payButton != null) {
				payButton.setEnabled(true);
				payButton.setFocusable(true);
				payButton.requestFocus();
			}
		}
	};
 

	Button submitButton = null;

	/**
	 * Set back to true when animateDown finishes, so it reads true once an up-and-down animation
	 * has fully completed.
	 */
	boolean animationIdle = true;

	RelativeLayout payToast = null;

	MyInputBorderView payBtnLayout = null;

	/**
	 * Set while GetGoodDetailTask is loading; onKeyDown also clears it when Back hides the loading
	 * layer early.
	 */
	boolean loadingShown = false;

	ImageButton backButton;
	ImageButton cancelButton;

	RelativeLayout loadingLayout;
	RelativeLayout contentLayout;

	Button num0Button;
	Button num1Button;
	Button num2Button;
	Button num3Button;
	Button num4Button;
	Button num5Button;
	Button num6Button;
	Button num7Button;
	Button num8Button;
	Button num9Button;

	boolean flagS = false;

	Button loginButton = null;

	/**
	 * Tracks whether the pay button currently holds focus; requestDefaultFocus uses it to choose
	 * between the pay button and the pager.
	 */
	boolean focusOnPay = false;

	/**
	 * Registered in onCreate for the BUY_RESULT action and unregistered in finish.
	 */
	private BroadcastReceiver buyResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * 向上移动的动画，结束后再移回原位
	 */
	void animateUp(final View view, final float distance) {
		// Moves the view up by distance in 300 ms, then animateDown brings it back in 200 ms; with
		// distance 20 the view goes from 0 to -20 and back to 0. setFillAfter keeps the end
		// position between the two steps so the view does not jump back early.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0.0F, 0.0F, 0.0F, -distance));
		set.setDuration(300L);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateDown(view, distance);
			}
		});
		view.startAnimation(set);
	}

	/**
	 * 移回原位的动画
	 */
	void animateDown(final View view, final float distance) {
		// Starts at -distance, the point where animateUp left the view, and ends at the original
		// position.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0.0F, 0.0F, -distance, 0.0F));
		set.setDuration(200L);
		set.setInterpolator(new AccelerateInterpolator());
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationIdle = true;
			}
		});
		view.startAnimation(set);
	}

	/**
	 * 请求焦点
	 */
	final void requestDefaultFocus() {
		// Restores focus to whichever of the two main targets last held it: the pay button if its
		// focus listener last saw focus, otherwise the pager.
		if (focusOnPay) {
			payButton.requestFocus();
		} else {
			viewPager.requestFocus();
		}
	}

	@Override
	public void finish() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// such as on a second call to finish, and the catch lets finish go on to super.finish.
		if (buyResultReceiver != null) {
			try {
				unregisterReceiver(buyResultReceiver);
			} catch (Exception e) {
			}
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is the one the login button uses to start ActivityLogin; after a
		// successful login the product is added to the cart without a second click.
		if (requestCode == 101
				&& resultCode == RESULT_OK) {
			new AddCartTask(this, goodDetail).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hang_good_detail);

		// Start of the viewing time that onDestroy reports.
		startTime = System.currentTimeMillis();

		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		navLayout = (LinearLayout) findViewById(R.id.mNavLayout);
		// The launching Intent must carry an extras bundle with a goodsId string; without a bundle
		// getExtras() returns null and this line throws. The id is also needed further down for
		// the QR code and the product query.
		goodsId = getIntent().getExtras().getString("goodsId");
		pageViews = new ArrayList<View>();
		pagerAdapter = new DetailPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		// ViewPager keeps up to five pages on each side of the current one alive, so image pages
		// are not rebuilt on every swipe.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setFadingEdgeLength(0);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Redraws the dots so that only the selected page's dot uses the focused image.
				updateNavDots();
			}
		});
		ImageView titleImage = (ImageView) findViewById(R.id.title_main);
		LayoutUtil.setSize(200, 50, titleImage);
		setViewMargins(45, 0, 35, 0, titleImage);
		setViewMargins(0, 0, 50, 0, navLayout);
		payBtnLayout = (MyInputBorderView) findViewById(R.id.payBtnlayout);
		LayoutUtil.setSize(400, 180, payBtnLayout);
		LayoutUtil.setMargins(0, 15, 0, 10, payBtnLayout);
		payButton = (Button) findViewById(R.id.pay_button);
		payButton.setTextSize(DimenUtil.scaleTextSize(48));
		LayoutUtil.setMargins(25, 25, 25, 25, payButton);
		// The pay button starts disabled and unfocusable; DPAD_RIGHT on the pager, or the delayed
		// reset after a payment notice, turns it on.
		payButton.setEnabled(false);
		payButton.setFocusable(false);
		// No pages exist yet, so this clears the dot bar; GetGoodDetailTask calls it again after
		// the images are added.
		refreshNavDots();
		payPopup = (RelativeLayout) findViewById(R.id.pay_pop);
		LayoutUtil.setSize(Integer.MIN_VALUE, 360, payPopup);
		LayoutUtil.setPadding(0, 20, 0, 20, payPopup);
		phoneEdit = (EditText) payPopup.findViewById(R.id.user_phone);
		setViewPadding(30, 0, 0, 0, phoneEdit);
		phoneEdit.setTextSize(DimenUtil.scaleTextSize(48));
		// TYPE_NULL keeps the system soft keyboard from opening, so the on-screen digit pad is the
		// way to type here.
		phoneEdit.setInputType(InputType.TYPE_NULL);
		SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
		// Pre-fills the phone field for a logged-in user. Empty values and the literal text "null"
		// are skipped, and the cursor is placed after the trimmed number.
		if (app.isLogin()) {
			LoginResult loginResult = app.getLoginResult();
			if (loginResult != null) {
				String phoneNo = loginResult.getPhoneNo();
				if (!TextUtils.isEmpty(phoneNo) && !"null".equals(phoneNo)) {
					phoneEdit.setText(phoneNo.trim());
					phoneEdit.setSelection(phoneEdit.getText().toString()
							.trim().length());
				}
			}
		}

		// Does nothing until the product has loaded; after that each click toggles the pay panel,
		// and closing it also returns focus.
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goodDetail != null) {
					if (!keyboardShown) {
						showPayPopup();
					} else {
						hidePayPopup();
						requestDefaultFocus();
					}
				}

			}
		});

		payButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						hidePayPopup();
						viewPager.requestFocus();
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						hidePayPopup();
						viewPager.requestFocus();
					}
				}
				return false;
			}
		});

		// Keeps focusOnPay equal to the pay button's focus state.
		payButton.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusOnPay = true;
				} else {
					focusOnPay = false;
				}
			}
		});

		// Inflated with no parent because it becomes the content of the PopupWindow built in
		// showKeyboardPopup.
		keyboardView = LayoutInflater.from(this).inflate(R.layout.keyboard,
				null);
		num0Button = (Button) keyboardView.findViewById(R.id.num0);
		num1Button = (Button) keyboardView.findViewById(R.id.num1);
		num2Button = (Button) keyboardView.findViewById(R.id.num2);
		num3Button = (Button) keyboardView.findViewById(R.id.num3);
		num4Button = (Button) keyboardView.findViewById(R.id.num4);
		num5Button = (Button) keyboardView.findViewById(R.id.num5);
		num6Button = (Button) keyboardView.findViewById(R.id.num6);
		num7Button = (Button) keyboardView.findViewById(R.id.num7);
		num8Button = (Button) keyboardView.findViewById(R.id.num8);
		num9Button = (Button) keyboardView.findViewById(R.id.num9);
		backButton = (ImageButton) keyboardView.findViewById(R.id.back);
		cancelButton = (ImageButton) keyboardView.findViewById(R.id.cancel);
		LayoutUtil.setMargins(2, 2, 2, 2, num0Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num1Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num2Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num3Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num4Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num5Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num6Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num7Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num8Button);
		LayoutUtil.setMargins(2, 2, 2, 2, num9Button);
		LayoutUtil.setMargins(2, 2, 2, 2, backButton);
		LayoutUtil.setMargins(2, 2, 2, 2, cancelButton);
		num0Button.setTextSize(DimenUtil.scaleTextSize(48));
		num1Button.setTextSize(DimenUtil.scaleTextSize(48));
		num2Button.setTextSize(DimenUtil.scaleTextSize(48));
		num3Button.setTextSize(DimenUtil.scaleTextSize(48));
		num4Button.setTextSize(DimenUtil.scaleTextSize(48));
		num5Button.setTextSize(DimenUtil.scaleTextSize(48));
		num6Button.setTextSize(DimenUtil.scaleTextSize(48));
		num7Button.setTextSize(DimenUtil.scaleTextSize(48));
		num8Button.setTextSize(DimenUtil.scaleTextSize(48));
		num9Button.setTextSize(DimenUtil.scaleTextSize(48));
		LayoutUtil.setSize(120, 120, num0Button);
		LayoutUtil.setSize(120, 120, num1Button);
		LayoutUtil.setSize(120, 120, num2Button);
		LayoutUtil.setSize(120, 120, num3Button);
		LayoutUtil.setSize(120, 120, num4Button);
		LayoutUtil.setSize(120, 120, num5Button);
		LayoutUtil.setSize(120, 120, num6Button);
		LayoutUtil.setSize(120, 120, num7Button);
		LayoutUtil.setSize(120, 120, num8Button);
		LayoutUtil.setSize(120, 120, num9Button);
		LayoutUtil.setSize(120, 120, backButton);
		LayoutUtil.setSize(120, 120, cancelButton);
		LayoutUtil.setPadding(20, 20, 20, 20, backButton);
		LayoutUtil.setPadding(20, 20, 20, 20, cancelButton);
		// Each key gets its own listener instance, and the instance tells the keys apart by view
		// id.
		num0Button.setOnClickListener(new KeyBoardClickListener());
		num1Button.setOnClickListener(new KeyBoardClickListener());
		num2Button.setOnClickListener(new KeyBoardClickListener());
		num3Button.setOnClickListener(new KeyBoardClickListener());
		num4Button.setOnClickListener(new KeyBoardClickListener());
		num5Button.setOnClickListener(new KeyBoardClickListener());
		num6Button.setOnClickListener(new KeyBoardClickListener());
		num7Button.setOnClickListener(new KeyBoardClickListener());
		num8Button.setOnClickListener(new KeyBoardClickListener());
		num9Button.setOnClickListener(new KeyBoardClickListener());
		backButton.setOnClickListener(new KeyBoardClickListener());
		cancelButton.setOnClickListener(new KeyBoardClickListener()); 
		// 文本
		TextView payType1Text = (TextView) payPopup
				.findViewById(R.id.pay_type_1);
		TextView payType1DescText = (TextView) payPopup
				.findViewById(R.id.pay_type_1_desc);
		payType1Text.setTextSize(DimenUtil.scaleTextSize(36));
		payType1DescText.setTextSize(DimenUtil.scaleTextSize(30));

		LayoutUtil.setPadding(65, 30, 15, 0, payType1Text);
		LayoutUtil.setPadding(0, 30, 50, 0, payType1DescText);
		// 输入框
		final MyInputBorderView userPhoneLayout = (MyInputBorderView) payPopup
				.findViewById(R.id.userPhoneLayout);
		LayoutUtil.setSize(580, 180, userPhoneLayout);
		LayoutUtil.setPadding(55, 50, 20, 0, (LinearLayout) payPopup
				.findViewById(R.id.pay_type_1_content));
		LayoutUtil.setPadding(0, 20, 0, 0, (LinearLayout) payPopup
				.findViewById(R.id.pay_type_2_content));
		LayoutUtil.setPadding(0, 20, 0, 0, (LinearLayout) payPopup
				.findViewById(R.id.pay_type_3_content));
		LayoutUtil.setMargins(25, 25, 25, 25, (LinearLayout) payPopup
				.findViewById(R.id.userInput1));
		phoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((MyInputBorderView) userPhoneLayout).showFocus();
				} else {
					((MyInputBorderView) userPhoneLayout).showDefault();
				}
			}
		});
		// Up and down return false so normal focus search moves between fields. Left always
		// consumes the key and closes the panel only when the pay button is visible.
		phoneEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						return false;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						return false;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						if (payButton.getVisibility() == View.VISIBLE) {
							hidePayPopup();
							payButton.requestFocus();
						}
						return true;
					}
				}
				return false;
			}
		});

		// The pre-fill above runs before this watcher is attached, and submitButton is assigned
		// further down, so the watcher only runs once submitButton is set. Submit is enabled only
		// while the field holds text.
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			}
		});
		final MyInputBorderView userSubmitLayout = (MyInputBorderView) payPopup
				.findViewById(R.id.userSubmitLayout);
		LayoutUtil.setSize(290, 180, userSubmitLayout);
		submitButton = (Button) payPopup.findViewById(R.id.submit_button);
		submitButton.setTextSize(DimenUtil.scaleTextSize(48));
		LayoutUtil.setMargins(25, 25, 25, 25, submitButton);

		submitButton.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((MyInputBorderView) userSubmitLayout).showFocus();
				} else {
					((MyInputBorderView) userSubmitLayout).showDefault();
				}
			}
		});

		// Up sends focus back to the phone field; Left is consumed so focus cannot leave the panel
		// on that side.
		submitButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						return phoneEdit.requestFocus();
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						return true;
					}
				}
				return false;
			}
		});
		// 布局
		LinearLayout payType1Layout = (LinearLayout) payPopup
				.findViewById(R.id.pay_type_1_layout);
		payPopup.findViewById(R.id.pay_type_2_layout);
		LinearLayout payType3Layout = (LinearLayout) payPopup
				.findViewById(R.id.pay_type_3_layout);
		LayoutUtil.setSize(975, Integer.MIN_VALUE, payType1Layout);
		LayoutUtil.setSize(450, Integer.MIN_VALUE, payType3Layout);
		// 支付二维码
		TextView payType2Text = (TextView) payPopup
				.findViewById(R.id.pay_type_2);
		TextView payType2DescText = (TextView) payPopup
				.findViewById(R.id.pay_type_2_desc);
		payType2Text.setTextSize(DimenUtil.scaleTextSize(36));
		payType2DescText.setTextSize(DimenUtil.scaleTextSize(30));

		TextView payType3Text = (TextView) payPopup
				.findViewById(R.id.pay_type_3);
		TextView payType3Desc1Text = (TextView) payPopup
				.findViewById(R.id.pay_type_3_desc1);
		TextView payType3Desc2Text = (TextView) payPopup
				.findViewById(R.id.pay_type_3_desc2);
		payType3Text.setTextSize(DimenUtil.scaleTextSize(36));
		payType3Desc1Text.setTextSize(DimenUtil.scaleTextSize(30));
		payType3Desc2Text.setTextSize(DimenUtil.scaleTextSize(30));
		LayoutUtil.setPadding(65, 30, 15, 0, payType2Text);
		LayoutUtil.setPadding(0, 30, 50, 0, payType2DescText);

		LayoutUtil.setPadding(65, 30, 15, 0, payType3Text);
		LayoutUtil.setPadding(0, 30, 50, 0, payType3Desc1Text);
		LayoutUtil.setPadding(0, 10, 50, 0, payType3Desc2Text);

		LinearLayout payType2ContentCode = (LinearLayout) payPopup
				.findViewById(R.id.pay_type_2_content_code);
		ImageView codeImage = (ImageView) payPopup.findViewById(R.id.code_buy);

		LayoutUtil.setSize(230, 230, payType2ContentCode);

		// Builds the QR content by replacing "*" in GOODS_QR_URL with the goods id, sized to the
		// scaled 230 by 230 box. A WriterException is printed and the image is left empty.
		try {
			Bitmap bitmap = CommonUtil.createQrCode(ApiConfig.GOODS_QR_URL.replace("*", goodsId),
					DimenUtil.scaleWidth(230), DimenUtil.scaleHeight(230));
			if (bitmap != null) {
				codeImage.setImageBitmap(bitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		loginButton = (Button) payPopup.findViewById(R.id.login_button);
		LayoutUtil.setSize(135, 135, loginButton);

		// Right on the pager enables the pay button and opens the pay panel. Down closes the panel
		// and focuses the pay button, and that request only takes effect once the button has been
		// made focusable.
		viewPager.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						payButton.setEnabled(true);
						payButton.setFocusable(true);
						showPayPopup();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						hidePayPopup();
						payButton.requestFocus();
						return true;
					}
				}
				return false;
			}
		});

		// On the pay button, Up returns focus to the pager before hiding the panel; hidePayPopup
		// then calls requestDefaultFocus, which picks the pager because the pay button no longer
		// holds focus.
		payButton.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						viewPager.requestFocus();
						hidePayPopup();
						return true;
					}
				}
				return false;
			}
		});

		// Up returns to the phone field; Left is consumed so focus stays inside the panel.
		loginButton.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						phoneEdit.requestFocus();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						return true;
					}

				}
				return false;
			}
		});

		// A user who is not logged in goes to ActivityLogin with request code 101, and
		// onActivityResult adds to the cart after a successful login. A logged-in user adds to the
		// cart at once.
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
				if (!app.isLogin()) {
					// 未登录，显示登陆窗口
					Intent loginIntent = new Intent(HangGoodDetailActivity.this,
							ActivityLogin.class);
					startActivityForResult(loginIntent, 101);
				} else {
					new AddCartTask(HangGoodDetailActivity.this, goodDetail).execute();
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 输入有效性
				String phone = phoneEdit.getText().toString().trim();
				// Only a trimmed empty value is rejected with a message; any other value goes on
				// to the payment notice.
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(HangGoodDetailActivity.this, "请输入正确的手机号码！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				showPayToast();
			}
		});
 
		// 注册购买结果接收
		registerReceiver(buyResultReceiver, new IntentFilter(
				"com.mivaro.tv.ebuy.intent.action.BUY_RESULT"));
		// 获取商品详情
		new GetGoodDetailTask(this, goodsId).execute(new Void[0]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports the time the page was open, with the city code passed in the user id slot. The
		// product name is empty when the load never succeeded, and statsSource is then still
		// unset.
		endTime = System.currentTimeMillis();
		durationMillis = endTime - startTime;
		// 记录浏览统计

		statsUserId = LocationStore.getInstance().getCityCode();
		GoodsDetailStats.report(statsPage, statsTitle, statsSource, statsUserId,
				durationMillis.toString(),
				goodDetail != null ? goodDetail.getProductName() : "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handles three cases in order. While loading, it hides the loading layer, shows the
		// content, closes the pay panel and focuses the pay button; the background task is not
		// cancelled here, so its result still fills the pages when it arrives. With the pay panel
		// open, it only closes the panel. Otherwise it finishes the activity. The first two cases
		// consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果还在loading，隐藏loading并显示内容
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingShown = false;
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				// 隐藏支付弹层
				if (keyboardShown) {
					hidePayPopup();
				}
				LayoutUtil.requestFocus(payButton);
			} else if (keyboardShown) {
				// 支付弹层显示中，隐藏弹层
				hidePayPopup();
			} else {
				finish();
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 数字键盘按键处理
	 */
	private class KeyBoardClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The digit pad always edits phoneEdit, whichever field the popup was anchored to.
			EditText editText = phoneEdit;

			switch (v.getId()) {
			case R.id.back:
				// Removes the last character, not the one before the cursor, then moves the cursor
				// to the end. An empty field is left as is.
				if (editText.getText().length() > 0) {
					editText.setText(editText.getText().subSequence(0,
							editText.getText().length() - 1));
					editText.setSelection(editText.getText().length());
				}
				break;
			case R.id.cancel:
				editText.setText("");
				break;
			default:
				// 手机号最多11位
				if (editText.getText().length() >= 11) {
					return;
				}
				// The digit is read from the button's own text and inserted at the cursor. With
				// "138" and the cursor at 1, pressing 5 gives "1538" and the cursor moves to 2.
				String valueStr = ((Button) v).getText().toString();
				String inputStr = editText.getText().toString();
				int position = editText.getSelectionStart();
				inputStr = inputStr.substring(0, position) + valueStr
						+ inputStr.substring(position);
				editText.setText(inputStr);
				editText.setSelection(position + 1);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		// Every return to this screen, for example back from login, starts with the pay panel
		// closed and focus restored.
		hidePayPopup();
		requestDefaultFocus();
		super.onResume();
	}

	/**
	 * 初始化分页栏
	 */
	public final void refreshNavDots() {
		// Rebuilds the dots from scratch, one per page, so it must run after every change to
		// pageViews for updateNavDots to stay in range. With no pages the bar stays empty.
		navLayout.removeAllViews();
		pageCount = pageViews.size();
		// All dots share this one LayoutParams object: each is 30 by 30 scaled units, with 15
		// scaled units of margin on the left and right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.scaleWidth(30),
				DimenUtil.scaleWidth(30));
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView(this);
			int margin = DimenUtil.scaleWidth(15); 
			DimenUtil.scaleWidth(5);
			params.setMargins(margin, 0, margin, 0);
			imageView.setLayoutParams(params);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.nav_f);
			} else {
				imageView.setBackgroundResource(R.drawable.nav_n);
			}
			navLayout.addView(imageView, i);

		}
	}

	/**
	 * 更新分页栏
	 */
	public final void updateNavDots() {
		// Marks the current page's dot as focused and all others as normal. getChildAt returns
		// null if pageCount is larger than the number of dots, so both must come from the same
		// refreshNavDots run.
		currentPage = viewPager.getCurrentItem();
		for (int i = 0; i < pageCount; i++) {
			if (currentPage == i) {
				((ImageView) navLayout.getChildAt(currentPage))
						.setBackgroundResource(R.drawable.nav_f);
			} else {
				((ImageView) navLayout.getChildAt(i))
						.setBackgroundResource(R.drawable.nav_n);
			}
		}
	}

	/**
	 * 数字键盘Popup
	 * 
	 * @param editText
	 */
	public final void showKeyboardPopup(EditText editText) {
		// Skips opening the keypad while popupPending is true; the dismiss listener resets it to
		// false.
		if (popupPending) {
			return;
		}

		final int width = DimenUtil.scaleWidth(360);
		final int height = DimenUtil.scaleHeight(480);

		keyboardPopup = new PopupWindow(keyboardView, width, height, true);
		keyboardPopup.setFocusable(true);
		keyboardPopup.setOutsideTouchable(true);
		keyboardPopup.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		int[] location = new int[2];
		editText.getLocationOnScreen(location);
		// showAsDropDown places the popup under the anchor's bottom-left corner. The x offset
		// lines up the popup's right edge with the field's right edge; with a field 580 wide and a
		// popup 360 wide, x is 220. The y offset moves the popup up by its own height plus the
		// field height plus 10, so it ends up just above the field.
		keyboardPopup.showAsDropDown(editText, editText.getMeasuredWidth()
				- width, -height - editText.getMeasuredHeight() - 10);
		keyboardPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupPending = false;
			}
		});
	}

	/**
	 * 支付Poup
	 */
	public final void showPayPopup() {
		// The keyboardShown guard keeps repeated calls from redoing the swap. The pay button is
		// hidden, the panel is shown and the phone field gets focus.
		if (!keyboardShown) {
			payButton.setVisibility(View.GONE);
			payPopup.setVisibility(View.VISIBLE);
			phoneEdit.requestFocus();
			keyboardShown = true;
			payPopup.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Left puts focus back on the phone field but returns false so the key is
						// still handled normally; Right is consumed.
						if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							phoneEdit.requestFocus();
							return false;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							return true;
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * 隐藏支付Dialog
	 */
	public final void hidePayPopup() {
		// Runs even when the panel is already hidden, so callers can use it to reset the view, and
		// it always ends by restoring the default focus.
		payPopup.setVisibility(View.GONE);
		payButton.setVisibility(View.VISIBLE);
		keyboardShown = false;
		requestDefaultFocus();
	}

	/**
	 * 显示支付结果提示
	 */
	public final void showPayToast() {
		// INVISIBLE rather than GONE keeps the pay button's space in the layout while the notice
		// covers it.
		payToast = (RelativeLayout) findViewById(R.id.pay_toast);
		payToast.setVisibility(View.VISIBLE);
		payButton.setVisibility(View.INVISIBLE);

		RelativeLayout toastLayout = payToast;
		// Fills the notice with the product name and the entered phone number. Without a loaded
		// product the notice keeps whatever content it already had.
		if (goodDetail != null) {
			View contentView = getLayoutInflater().inflate(R.layout.toast_message, null);
 
			TextView message1View = (TextView) contentView.findViewById(R.id.message_1);
			TextView message2View = (TextView) contentView.findViewById(R.id.message_2);
			TextView message3View = (TextView) contentView.findViewById(R.id.message_3);
			TextView message4View = (TextView) contentView.findViewById(R.id.message_4);
			message1View.setTextSize(DimenUtil.scaleTextSize(48));
			message2View.setTextSize(DimenUtil.scaleTextSize(36));
			message3View.setTextSize(DimenUtil.scaleTextSize(30));
			message4View.setTextSize(DimenUtil.scaleTextSize(30));
			message3View.setText("订单信息：" + goodDetail.getProductName());
			message4View.setText("  您的手机号：" + phoneEdit.getText().toString());
			toastLayout.removeAllViews();
			toastLayout.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// After 8 seconds the notice is hidden and the pay button is enabled, made focusable and
		// focused again.
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (payToast != null) {
					payToast.setVisibility(View.GONE);
				}
				if (payButton != null) {
					payButton.setEnabled(true);
					payButton.setFocusable(true);
					payButton.requestFocus();
				}
			}
		}, 8000L);
	}

	/**
	 * 按商品编码查询当前城市的商品详情，每张商品大图一页放入ViewPager；加载期间显示loading
	 */
	private static class GetGoodDetailTask extends AsyncTask<Void, Void, ProductBDResponse> {
		/**
		 * The task is static and holds the activity in a field, so it reaches the views only
		 * through this reference.
		 */
		private final HangGoodDetailActivity activity;
		private final String goodsId;

		GetGoodDetailTask(HangGoodDetailActivity activity, String goodsId) {
			this.activity = activity;
			this.goodsId = goodsId;
		}

		@Override
		protected void onPreExecute() {
			// Shows the loading layer in place of the content while the query runs.
			activity.loadingShown = true;
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.GONE);
		}

		@Override
		protected ProductBDResponse doInBackground(Void... params) {
			// Queries by the current city's number and the goods id, with an empty string as the
			// third argument. A null result stands for a failed request.
			return GoodDetailActivity.queryProduct(LocationStore.getInstance().getCityNo(), goodsId, "");
		}

		@Override
		protected void onPostExecute(ProductBDResponse result) {
			// A finishing activity is not updated.
			if (activity.isFinishing()) {
				return;
			}
			activity.loadingShown = false;
			activity.loadingLayout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			// On failure the content layer is shown with a network error message, goodDetail stays
			// null and the pager stays empty.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.goodDetail = GoodDetail.fromProduct(result);
			activity.statsPage = goodsId;
			activity.statsSource = result.getShopCode();
			activity.itemList = new ArrayList<String>();
			// Always builds at least one image page: an image count of 0 gives one URL with index
			// 1, and a count of 3 gives indices 1, 2 and 3.
			int count = Math.max(activity.goodDetail.getImageNum(), 1);
			for (int i = 1; i <= count; i++) {
				activity.itemList.add(ImageURIBuilder.buildImgURI("", result.getPartNumber(), i, "800"));
			}
			// The adapter is notified only after the list is refilled, then the dots are rebuilt
			// to match and focus is restored.
			activity.pageViews.clear();
			for (String url : activity.itemList) {
				ImageView page = new ImageView(activity);
				page.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Each page shows the default product picture until its image URL finishes
				// loading.
				LoadImageUtil.loadImageUrl(page, url, R.drawable.ic_default_good);
				activity.pageViews.add(page);
			}
			activity.pagerAdapter.notifyDataSetChanged();
			activity.refreshNavDots();
			activity.requestDefaultFocus();
		}
	}
}
