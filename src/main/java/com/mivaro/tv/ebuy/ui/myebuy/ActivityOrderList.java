/*
 * Presents the order screens. Three order-list tabs share one container, and two lottery tabs each
 * have their own. Each tab click highlights its button, shows its container, removes the previous
 * fragment and commits a fresh one. The public methods drive the shared LoadingView, the page
 * counter and D-pad handling. messageHandler takes codes 0 and 1 to switch key handling and
 * restore focus. OrderAccountTask refreshes the pending-payment and pending-receipt counts on the
 * tab labels each time the activity resumes.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.OrderAccountBean;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.fragment.LotteryChaseFragment;
import com.mivaro.tv.ebuy.ui.fragment.LotteryFragment;
import com.mivaro.tv.ebuy.ui.fragment.OrderListFragment;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

public class ActivityOrderList extends BaseActivity {
	private LoadingView loadingView;
	private boolean isLoading;
	/**
	 * contentLayout (R.id.content) hosts the order lists, lotteryLayout (R.id.fg_lottery) the
	 * lottery-chase tab's fragment and lotteryChaseLayout (R.id.fg_lottery_zhuihao) the chase
	 * button's fragment; after a tab click only one of them is visible.
	 */
	private FrameLayout contentLayout, lotteryLayout, lotteryChaseLayout;
	private Button allOrderButton = null;// 全部订单
	private Button noPayButton, noReceiveButton;// 待付款，待收货
	private Button lotteryChaseTabButton = null;// 彩票追号
	private Button chaseButton;// 追号
	private LinearLayout pageLayout;
	private TextView currentPageText = null;
	private TextView allPageText = null;
	private OrderListFragment orderListFragment = null;
	private LotteryChaseFragment lotteryChaseFragment = null;
	private LotteryFragment lotteryFragment = null;
	/**
	 * Tab index: 0 all orders, 1 pending payment, 2 pending receipt, 3 lottery-chase tab, 4 chase
	 * button. resetTabColors and updateFocus read it and treat any other value as 0.
	 */
	private int selectedTab = 0;
	/**
	 * Last data state from messageHandler: true after code 0, false after code 1.
	 */
	private boolean dataVisible = true;

	/**
	 * Fetches the order counts off the main thread and writes them into the two pending-tab
	 * labels.
	 */
	private class OrderAccountTask extends
			AsyncTask<Void, Void, OrderAccountBean> {
		/**
		 * Set in onPreExecute on the UI thread, before doInBackground uses it on the worker
		 * thread.
		 */
		private ApiService accountService = null;

		@Override
		protected OrderAccountBean doInBackground(Void... arg0) {
			try {
				OrderAccountBean orderAccountBean = accountService.getOrderAccount();
				return orderAccountBean;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(OrderAccountBean result) {
			super.onPostExecute(result);
			if(result != null){
				// A wait-pay count of 3 gives the label "待付款(3)".
				noPayButton.setText("待付款(" + result.getWaitPayCount() + ")");
				noReceiveButton.setText("待收货(" + result.getWaitReceiveCount() + ")");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			accountService = ((SuningTVEBuyApplication) getApplication())
					.getDataManager();
		}
	}

	private void initListeners() {
		allOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab = 0;
				resetTabColors();
				showOrderList();
				noPayButton.setTextColor(getResources().getColor(R.color.white));
				noReceiveButton.setTextColor(getResources().getColor(R.color.white));
				// The old fragment is removed in its own transaction before the new one replaces
				// whatever R.id.content holds.
				if(orderListFragment != null){
					getSupportFragmentManager().beginTransaction().remove(orderListFragment).commit();
				}
                orderListFragment = new OrderListFragment();
                // Each list tab passes its own order-type code: "A" here, "M" for pending payment
                // and "MB_C" for pending receipt.
                orderListFragment.setOrderType("A");
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, orderListFragment).commit();
			}
		});
		noPayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab = 1;
				resetTabColors();
				showOrderList();
                noPayButton.setTextColor(getResources().getColor(R.color.sort_color));
                noReceiveButton.setTextColor(getResources().getColor(R.color.white));
				if(orderListFragment != null){
					getSupportFragmentManager().beginTransaction().remove(orderListFragment).commit();
				}
                orderListFragment = new OrderListFragment();
                orderListFragment.setOrderType("M");
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, orderListFragment).commit();
			}
		});
		noReceiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab = 2;
				resetTabColors();
				showOrderList();
                allOrderButton.setTextColor(getResources().getColor(R.color.white));
                noPayButton.setTextColor(getResources().getColor(R.color.white));
                noReceiveButton.setTextColor(getResources().getColor(R.color.sort_color));
				if(orderListFragment != null){
					getSupportFragmentManager().beginTransaction().remove(orderListFragment).commit();
				}
                orderListFragment = new OrderListFragment();
                orderListFragment.setOrderType("MB_C");
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, orderListFragment).commit();
			}
		});
		lotteryChaseTabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab = 3;
				resetTabColors();
				showLotteryChase();
				if(lotteryChaseFragment != null){
					getSupportFragmentManager().beginTransaction().remove(lotteryChaseFragment).commit();
				}
				// The order list is also removed, so it does not stay attached behind the hidden
				// content container.
				if(orderListFragment != null){
					getSupportFragmentManager().beginTransaction().remove(orderListFragment).commit();
				}
				lotteryChaseFragment = new LotteryChaseFragment();
				// Goes into R.id.fg_lottery, the container showLotteryChase just made visible.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fg_lottery, lotteryChaseFragment).commit();
			}
		});
		chaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab = 4;
				resetTabColors();
				showLottery();
				if(lotteryFragment != null){
					getSupportFragmentManager().beginTransaction().remove(lotteryFragment).commit();
				}
				if(orderListFragment != null){
					getSupportFragmentManager().beginTransaction().remove(orderListFragment).commit();
				}
				lotteryFragment = new LotteryFragment();
				// Goes into R.id.fg_lottery_zhuihao, the container showLottery just made visible.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fg_lottery_zhuihao, lotteryFragment).commit();
			}
		});
	}

	public void setAllPageCount(int pageCount) {
		// getAllPageCount parses this text back, so only the number is written here.
		allPageText.setText(String.valueOf(pageCount));
	}

	public void showEmptyState(AsyncTask<Void, Void, ?> task) {
			// Shows the empty-orders message and logo without a retry button. loadingView must
			// already exist, and only showLoading creates it.
			loadingView.setHideRetry(true);
			loadingView.setBackgroundColorRes(R.color.transparent);
			loadingView.showError(
					getResources().getString(R.string.error_order_empty),
					R.drawable.suning_logo_order, this, task);
	}

	public void bindKeyListener(Button button, int index) {
		button.setOnKeyListener(new android.view.View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only key-down events are checked, so key-up always passes through. With index 0,
				// a D-pad down press is consumed so focus stays on the tab row. Any other index
				// returns false and lets normal focus movement happen.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						if (index == 0) {
							return true;
						}else if(index == 1){
						}
						break;
					default:
						break;
					}
				}
				return false;
			}
		});
	}

	public void setCurrentPage(int currentPage) {
		// A page of 0 is ignored, which keeps the text already shown.
		if(currentPage == 0){
			return;
		}
		currentPageText.setText(String.valueOf(currentPage));
	}

	public void showNetworkError(AsyncTask<Void, Void, ?> task) {
			// Clears the page number so no old page shows beside the error.
			currentPageText.setText("");
			loadingView.setHideRetry(true);
			loadingView.setBackgroundColorRes(R.color.transparent);
			loadingView.showError(
					getResources().getString(R.string.network_exception),
					R.drawable.suning_logo_error, this, task);
	}

	/**
	 * Results from started activities are not handled here, and super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
		// Fragment references are dropped before finishing; super.onBackPressed then runs the
		// default back handling.
		orderListFragment = null;
		lotteryChaseFragment = null;
		lotteryFragment = null;
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		initViews();
		initListeners();
	}

	public void initViews() {
		RelativeLayout loadView = (RelativeLayout) findViewById(R.id.loadview);
		loadView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
				.getBitmap(R.drawable.bg_all_category)));
		RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		layoutViewWithPadding(0, 60, 0, 0, parentLayout);
		TextView title = (TextView) findViewById(R.id.ebuy_title);
		title.setTextSize(ScreenUtil.scaleHeight(48));
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		layoutViewWithPadding(120, 0, 0, 0, linearLayout1);
		LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		layoutViewWithPadding(90, 20, 0, 0, linearLayout2);
		layoutView(Integer.MIN_VALUE, 140, linearLayout2);
		allOrderButton = (Button) findViewById(R.id.order_class_1); // 全部订单
		allOrderButton.setTextSize(ScreenUtil.scaleHeight(32));
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 120, allOrderButton);
		noPayButton = (Button) findViewById(R.id.btn_no_pay); // 待付款
		noPayButton.setTextSize(ScreenUtil.scaleWidth("28"));
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 120, noPayButton);
		noReceiveButton = (Button) findViewById(R.id.btn_no_get); // 待收货
		noReceiveButton.setTextSize(ScreenUtil.scaleWidth("28"));
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 120, noReceiveButton);
		chaseButton = (Button) findViewById(R.id.btn_zhuihao); // 追号
		chaseButton.setTextSize(ScreenUtil.scaleWidth("32"));
		ViewLayoutUtil.setSizeDp(180, 120, chaseButton);
		lotteryChaseTabButton = (Button) findViewById(R.id.order_class_2); // 彩票追号
		lotteryChaseTabButton.setTextSize(ScreenUtil.scaleHeight(32));
		layoutViewMargins(0, 0, 0, 0, lotteryChaseTabButton);
		layoutView(Integer.MIN_VALUE, 120, lotteryChaseTabButton);
		pageLayout = (LinearLayout) findViewById(R.id.linearLayoutPage);
		layoutViewWithPadding(0, 0, 60, 0, pageLayout);
		currentPageText = (TextView) findViewById(R.id.order_current_page);
		currentPageText.setTextSize(ScreenUtil.scaleHeight(36));
		currentPageText.setText("");
		TextView textView = (TextView) findViewById(R.id.order_page_separate);
		textView.setTextSize(ScreenUtil.scaleHeight(36));
		allPageText = (TextView) findViewById(R.id.order_all_page);
		allPageText.setTextSize(ScreenUtil.scaleHeight(36));
		contentLayout = (FrameLayout) findViewById(R.id.content);
		layoutViewMargins(0, 0, 0, 0, contentLayout);
        // The first list is committed without setOrderType, unlike the tab clicks, which always
        // set a code.
        orderListFragment = new OrderListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, orderListFragment).commit();

		lotteryLayout = (FrameLayout) findViewById(R.id.fg_lottery);
		layoutViewMargins(0, 0, 0, 0, lotteryLayout);
		lotteryChaseLayout = (FrameLayout) findViewById(R.id.fg_lottery_zhuihao);
		layoutViewMargins(0, 0, 0, 0, lotteryChaseLayout);
	}

	public void bindKeyListeners(int index) {
		bindKeyListener(allOrderButton, index);// 全部订单
		bindKeyListener(noPayButton, index);// 待付款
		bindKeyListener(noReceiveButton, index);// 待收货
		bindKeyListener(lotteryChaseTabButton, index);// 彩票追号
		bindKeyListener(chaseButton, index);// 追号
	}

	public int getAllPageCount() {
		// Reads back what setAllPageCount wrote: empty text counts as 0, and "5" gives 5.
		return TextUtils.isEmpty(allPageText.getText().toString()) ? 0 : Integer.parseInt(allPageText
				.getText().toString());
	}

	public void showLoading() {
		// The flag stops a second LoadingView from being built over R.id.loadview while one is
		// showing; hideLoading clears it.
		if (isLoading){
			return;
		}
		loadingView = new LoadingView(this,
				(RelativeLayout) findViewById(R.id.loadview));
		loadingView.setBackgroundColorRes(R.color.transparent);
		loadingView.showLoading();
		isLoading = true;
	}

	public void hideLoading() {
		// Expects showLoading to have run, since loadingView is only created there.
		loadingView.hideLoading();
		isLoading = false;
	}

	public void showOrderList() {
		currentPageText.setText("");
		// INVISIBLE rather than GONE keeps the page row's space, so the surrounding layout does
		// not shift between tabs.
		pageLayout.setVisibility(View.INVISIBLE);
		loadingView.setHideRetry(true);
		loadingView.showError("", 0, this, null);
		// Only the order-list container stays visible; both lottery containers are gone.
		contentLayout.setVisibility(View.VISIBLE);
		lotteryLayout.setVisibility(View.GONE);
		lotteryChaseLayout.setVisibility(View.GONE);
	}

	public void showLotteryChase() {
		pageLayout.setVisibility(View.INVISIBLE);
		loadingView.setHideRetry(true);
		loadingView.showError("", 0, this, null);
		contentLayout.setVisibility(View.GONE);
		lotteryLayout.setVisibility(View.VISIBLE);
		lotteryChaseLayout.setVisibility(View.GONE);
	}

	public void showLottery() {
		// Unlike the other two switches, this leaves the page row and its current-page text as
		// they were.
		loadingView.setHideRetry(true);
		loadingView.showError("", 0, this, null);
		contentLayout.setVisibility(View.GONE);
		lotteryLayout.setVisibility(View.GONE);
		lotteryChaseLayout.setVisibility(View.VISIBLE);
	}

	public void updateFocus() {
		Button button = null;
		// Maps selectedTab to its button; any value outside 0 to 4 falls back to the all-orders
		// button.
		if (selectedTab == 0) {
			button = allOrderButton;
		} else if (selectedTab == 1) {
			button = noPayButton;
		} else if (selectedTab == 2) {
			button = noReceiveButton;
		} else if (selectedTab == 3) {
			button = lotteryChaseTabButton;
		} else if (selectedTab == 4) {
			button = chaseButton;
		} else {
			button = allOrderButton;
		}
		ViewLayoutUtil.focusView(button);
	}

	public void resetTabColors() {
		// The selected tab's button gets sort_color and every other tab white; the final else
		// repeats case 0.
		if (selectedTab == 0) {
			allOrderButton.setTextColor(getResources().getColor(R.color.sort_color));
			noPayButton.setTextColor(getResources().getColor(R.color.white));
			noReceiveButton.setTextColor(getResources().getColor(R.color.white));
			lotteryChaseTabButton.setTextColor(getResources().getColor(R.color.white));
			chaseButton.setTextColor(getResources().getColor(R.color.white));
		} else if (selectedTab == 1) {
			allOrderButton.setTextColor(getResources().getColor(R.color.white));
			noPayButton.setTextColor(getResources().getColor(R.color.sort_color));
			noReceiveButton.setTextColor(getResources().getColor(R.color.white));
			lotteryChaseTabButton.setTextColor(getResources().getColor(R.color.white));
			chaseButton.setTextColor(getResources().getColor(R.color.white));
		} else if (selectedTab == 2) {
			allOrderButton.setTextColor(getResources().getColor(R.color.white));
			noPayButton.setTextColor(getResources().getColor(R.color.white));
			noReceiveButton.setTextColor(getResources().getColor(R.color.sort_color));
			lotteryChaseTabButton.setTextColor(getResources().getColor(R.color.white));
			chaseButton.setTextColor(getResources().getColor(R.color.white));
		} else if (selectedTab == 3) {
			allOrderButton.setTextColor(getResources().getColor(R.color.white));
			noPayButton.setTextColor(getResources().getColor(R.color.white));
			noReceiveButton.setTextColor(getResources().getColor(R.color.white));
			lotteryChaseTabButton.setTextColor(getResources().getColor(R.color.sort_color));
			chaseButton.setTextColor(getResources().getColor(R.color.white));
		} else if (selectedTab == 4) {
			allOrderButton.setTextColor(getResources().getColor(R.color.white));
			noPayButton.setTextColor(getResources().getColor(R.color.white));
			noReceiveButton.setTextColor(getResources().getColor(R.color.white));
			lotteryChaseTabButton.setTextColor(getResources().getColor(R.color.white));
			chaseButton.setTextColor(getResources().getColor(R.color.sort_color));
		} else {
			allOrderButton.setTextColor(getResources().getColor(R.color.sort_color));
			noPayButton.setTextColor(getResources().getColor(R.color.white));
			noReceiveButton.setTextColor(getResources().getColor(R.color.white));
			lotteryChaseTabButton.setTextColor(getResources().getColor(R.color.white));
			chaseButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so messages run on the main looper and may touch views.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean visible = false;
			// Code 0 means data is visible and code 1 means none; any other code returns before
			// state changes.
			switch (msg.what) {
			case 0:
				visible = true;
				break;
			case 1:
				visible = false;
				break;
			default:
				return;
			}
			dataVisible = visible;
			// Visible data maps to index 1, which lets D-pad down leave the tabs; no data maps to
			// index 0, which keeps focus on them. updateFocus then puts focus back on the selected
			// tab.
			bindKeyListeners(dataVisible ? 1 : 0);
			updateFocus();
		}
	};

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is needed on each resume because an AsyncTask instance can run only once; the
        // counts refresh every time the screen returns to the foreground.
        new OrderAccountTask().execute();
    }
}
