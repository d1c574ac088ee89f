/*
 * Shows the order list screen as three tab buttons (all, awaiting payment, awaiting receipt) above
 * a content frame that holds one NewOrderListFragment at a time. Each tab click swaps in a new
 * fragment for that tab's order type. currentTab records the selected tab and drives the text
 * colors, which button takes focus, and which tab swallows the down key. Fragments and list
 * adapters receive messageHandler: message 1 makes the current tab swallow the down key and
 * refocuses it, and message 0 lets the down key through on all tabs again. A single LoadingView
 * shows the loading, empty and error states, and each onResume fetches counts that are written
 * into the two status tab labels.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

/**
 * 【我的云购订单  】
 */
public class NewOrderListActivity extends BaseActivity {
	/**
	 * Index of the selected tab: 0 all, 1 awaiting payment, 2 awaiting receipt. updateTabColors
	 * and updateTabFocus treat any other value like 0. Only the click listeners change it, so it
	 * starts at 0, which matches the default order type of the first fragment.
	 */
	private int currentTab = 0;

	/**
	 * Created in initViews. Every show and hide method returns early while it is still null, so
	 * calls made before initViews are ignored.
	 */
	private LoadingView loadingView;

	/**
	 * 内容区域 FrameLayout
	 */
	private FrameLayout contentFrame = null;

	/**
	 * 当前的订单列表 fragment
	 */
	private NewOrderListFragment currentFragment = null;

	/**
	 * 全部
	 */
	private Button allButton;
	/**
	 * 待付款
	 */
	private Button waitPayButton;
	/**
	 * 待收货
	 */
	private Button waitReceiveButton;

	/**
	 * Built while the activity is constructed, so it handles messages on the UI thread and may
	 * touch the tab buttons.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 按钮可操作
			switch (msg.what) {

			// What 0: all three tabs pass the down key through again, then focus returns to the
			// current tab.
			case 0:
				updateTabs(1);
				updateTabFocus();
				break;
			// What 1: the down key is blocked on the current tab only. The fragment sends this
			// when it shows the empty or error view.
			case 1:
				updateTabs(0);
				updateTabFocus();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * 更新各Tab的下键处理
	 * 
	 * @param flag
	 *            0:当前Tab屏蔽下键 1:全部不屏蔽
	 */
	public void updateTabs(int flag) {
		// First every tab gets the pass-through listener, which clears a block left on a
		// previously selected tab. Then at most one tab is rebound to block. Example: with
		// currentTab 1 and flag 0, waitPayButton blocks and the other two pass. Any flag other
		// than 0 leaves all three passing.
		bindKeyListener(allButton, 1);
		bindKeyListener(waitPayButton, 1);
		bindKeyListener(waitReceiveButton, 1);
		if ((currentTab == 0) && (flag == 0)) {
			bindKeyListener(allButton, 0);
		} else if ((currentTab == 1) && (flag == 0)) {
			bindKeyListener(waitPayButton, 0);
		} else if ((currentTab == 2) && (flag == 0)) {
			bindKeyListener(waitReceiveButton, 0);
		}
	}

	/**
	 * 为按钮设置下键监听
	 * 
	 * @param type
	 *            0:屏蔽下键 1:不屏蔽
	 */
	public void bindKeyListener(final Button btn, final int type) {
		// setOnKeyListener replaces the button's earlier key listener, so updateTabs can rebind
		// freely without stacking listeners. Returning true consumes the key, so focus does not
		// move down; returning false leaves default handling in place.
		btn.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events are examined; key-up events always pass through.
				if (event.getAction() != KeyEvent.ACTION_DOWN)
					return false;
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (type == 0) {
						return true;
					} else if (type == 1) {
						return false;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 显示空状态页面
	 */
	public void showEmptyState(final AsyncTask<Void, Void, ?> onRetryHandler) {
		// Hides the retry option and shows the empty-orders text and logo over a transparent
		// background. The given task is handed to LoadingView together with this activity.
		if (loadingView == null) {
			return;
		}
		loadingView.setHideRetry(true);
		loadingView.setBackgroundColorRes(R.color.transparent);
		loadingView.showError(getResources().getString(R.string.error_order_empty), R.drawable.suning_logo_order, this, onRetryHandler);
	}

	/**
	 * 显示错误页面
	 */
	public void showErrorState(final AsyncTask<Void, Void, ?> onRetryHandler) {
		// Same as showEmptyState, but with the network error text and logo. The fragment uses it
		// when the order request gives null.
		if (loadingView == null) {
			return;
		}
		loadingView.setHideRetry(true);
		loadingView.setBackgroundColorRes(R.color.transparent);
		loadingView.showError(getResources().getString(R.string.network_exception), R.drawable.suning_logo_error, this, onRetryHandler);
	}

	/**
	 * Must run after setContentView because every view here is looked up by id. Sizes and paddings
	 * are scaled through ScreenUtil and ViewLayoutUtil.
	 */
	public void initViews() {
		RelativeLayout loadView = (RelativeLayout) findViewById(R.id.loadview);
		loadView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_all_category)));
		loadingView = new LoadingView(this, loadView);

		RelativeLayout top_layout = (RelativeLayout) findViewById(R.id.parentLayout);
		layoutViewWithPadding(0, 60, 0, 0, top_layout);

		TextView textView = (TextView) findViewById(R.id.ebuy_title);
		textView.setTextSize(ScreenUtil.scaleHeight(48));
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.linearLayout1);
		layoutViewWithPadding(120, 0, 0, 0, ll1);

		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.linearLayout2);
		layoutViewWithPadding(90, 20, 0, 0, tabLayout);
		layoutView(Integer.MIN_VALUE, 140, tabLayout);

		allButton = (Button) findViewById(R.id.btn_all);
		allButton.setTextSize(ScreenUtil.scaleHeight(32));
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 120, allButton);

		waitPayButton = (Button) findViewById(R.id.btn_no_pay);
		waitPayButton.setTextSize(ScreenUtil.scaleWidth("28"));
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 120, waitPayButton);

		waitReceiveButton = (Button) findViewById(R.id.btn_no_get);
		waitReceiveButton.setTextSize(ScreenUtil.scaleWidth("28"));
		ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 120, waitReceiveButton);
		contentFrame = (FrameLayout) findViewById(R.id.content);
		layoutViewMargins(0, 0, 0, 0, contentFrame);
		// The first fragment is never given an order type, so it keeps its default "all", in line
		// with currentTab 0.
		currentFragment = new NewOrderListFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.content, currentFragment).commit();

	}

	// 显示加载
	public void showLoading() {
		if (loadingView == null) {
			return;
		}
		loadingView.setBackgroundColorRes(R.color.transparent);
		loadingView.showLoading();
	}

	public void hideLoading() {
		if (loadingView == null) {
			return;
		}
		loadingView.hideLoading();
	}

	/**
	 * Moves focus to the button for currentTab, falling back to allButton for unknown values.
	 */
	public void updateTabFocus() {
		Button btn = null;
		if (currentTab == 0) {
			btn = allButton;
		} else if (currentTab == 1) {
			btn = waitPayButton;
		} else if (currentTab == 2) {
			btn = waitReceiveButton;
		} else {
			btn = allButton;
		}

		ViewLayoutUtil.focusView(btn);

	}

	/**
	 * The selected tab gets sort_color and the other two white. An unknown index is colored like
	 * tab 0.
	 */
	public void updateTabColors() {
		if (currentTab == 0) {
			allButton.setTextColor(getResources().getColor(R.color.sort_color));
			waitPayButton.setTextColor(getResources().getColor(R.color.white));
			waitReceiveButton.setTextColor(getResources().getColor(R.color.white));
		} else if (currentTab == 1) {
			allButton.setTextColor(getResources().getColor(R.color.white));
			waitPayButton.setTextColor(getResources().getColor(R.color.sort_color));
			waitReceiveButton.setTextColor(getResources().getColor(R.color.white));
		} else if (currentTab == 2) {
			allButton.setTextColor(getResources().getColor(R.color.white));
			waitPayButton.setTextColor(getResources().getColor(R.color.white));
			waitReceiveButton.setTextColor(getResources().getColor(R.color.sort_color));
		} else {
			allButton.setTextColor(getResources().getColor(R.color.sort_color));
			waitPayButton.setTextColor(getResources().getColor(R.color.white));
			waitReceiveButton.setTextColor(getResources().getColor(R.color.white));
		}

	}

	/**
	 * The three listeners differ only in tab index and order type string. Each click resets the
	 * static page index shared by all list fragments, recolors the tabs and replaces the fragment.
	 * Clicking the tab that is already selected also rebuilds and reloads its list.
	 */
	private void bindClickListeners() {
		allButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewOrderListFragment.currentPage = 0;
				// 所有的 tab
				currentTab = 0;
				updateTabColors();
				if (currentFragment != null) {
					// The old fragment is removed in its own transaction before the new one is
					// committed in a second transaction.
					getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
				}
				currentFragment = new NewOrderListFragment();
				currentFragment.setOrderType("all");
				getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commit();
			}
		});
		waitPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewOrderListFragment.currentPage = 0;
				// 待付款的tab
				currentTab = 1;
				updateTabColors();
				if (currentFragment != null) {
					getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
				}
				currentFragment = new NewOrderListFragment();
				currentFragment.setOrderType("waitPay");
				getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commit();
			}
		});
		waitReceiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewOrderListFragment.currentPage = 0;
				// 待收货的tab
				currentTab = 2;
				updateTabColors();
				if (currentFragment != null) {
					getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
				}
				currentFragment = new NewOrderListFragment();
				currentFragment.setOrderType("waitReceive");
				getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commit();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// currentFragment is cleared before the default back handling runs.
		currentFragment = null;
		super.onBackPressed();
	}

	/**
	 * bindClickListeners must follow initViews, because the buttons it uses are assigned there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_order_list);
		initViews();
		bindClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task is made on each resume because an AsyncTask instance can execute only once.
		// The tab counts refresh every time the screen returns to the foreground.
		new AccountCountTask().execute();
	}

	/**
	 * Gets the API service on the UI thread in onPreExecute and fetches the account counts in the
	 * background. Any exception is printed and becomes null, and then the labels keep their
	 * current text.
	 */
	private class AccountCountTask extends AsyncTask<Void, Void, OrderAccountBean> {

		private ApiService orderService = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			orderService = ((SuningTVEBuyApplication) getApplication()).getDataManager();
		}

		@Override
		protected OrderAccountBean doInBackground(Void... params) {
			return this.loadAccount(params);
		}

		protected OrderAccountBean loadAccount(Void... arg0) {
			try {
				return orderService.getOrderAccount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(OrderAccountBean orderAccount) {
			this.showAccountCounts(orderAccount);
		}

		/**
		 * Each label becomes the status name followed by its count in parentheses. For example, a
		 * waiting-payment count of 3 ends the label with "(3)".
		 */
		protected void showAccountCounts(OrderAccountBean orderAccount) {
			super.onPostExecute(orderAccount);
			if (orderAccount != null) {
				waitPayButton.setText("待付款(" + orderAccount.getWaitPayCount() + ")");
				waitReceiveButton.setText("待收货(" + orderAccount.getWaitReceiveCount() + ")");
			}
		}
	}
}
