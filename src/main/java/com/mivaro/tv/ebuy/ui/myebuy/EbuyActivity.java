/*
 * Runs the account screen: three menu rows (orders, favorites, yifubao) and a logoff button, with
 * the texts and sizes scaled through TextUtil. onCreate binds the views, wires the listeners,
 * registers a receiver and fills the user fields from the stored UserBean. It then posts a delayed
 * message that focuses the order row and starts the order-count and coupon requests. Every
 * processor reply comes back through mHandler, which updates text, opens the activation screen or
 * broadcasts "start_activity_login". The order and favorites rows share one popuWindow side panel,
 * and each dismissal of that panel re-fetches the counts.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.logon.LogoffProcessor;
import com.mivaro.tv.ebuy.logical.myebuy.IntergralUserInfoProcessor;
import com.mivaro.tv.ebuy.logical.myebuy.OrderProcessor;
import com.mivaro.tv.ebuy.logical.myebuy.YouHuiQuanProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.myyfb.YfbActivateActivity;
import com.mivaro.tv.ebuy.utils.DialogFactoryUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * Listens for dismissal of the side panel and handles D-pad keys on the three menu rows.
 */
public class EbuyActivity extends SuningEBuyActivity implements PopupWindow.OnDismissListener, View.OnKeyListener {

	/**
	 * Actions registered by registerBroadCast; only PERSON_ORDER and PERSON_COLLECT get handled in
	 * MyBroadCastReceiver, where they drop panel focus and refocus the current row.
	 */
	public static final String PERSON_ORDER = "person_order";

	public static final String PERSON_COLLECT = "person_collect";

	public static final String MOVE_FORWARD = "move_forward";

	public static final String MOVE_BACKWARD = "move_backward";

	private LinearLayout orderLayout; // 我的订单

	private LinearLayout collectLayout; // 我的收藏

	private LinearLayout myEbuyLayout; // 我的易购宝

	/**
	 * Set to the order or favorites row when that row is clicked; recover, the receiver and the
	 * right-arrow handler use it to restore focus or highlight the row.
	 */
	private LinearLayout currentLayout = null; // 当前选中的layout

	private Button exitLayout; // 退出登录

	private TextView personOrderHistroy; // 历史订单

	private TextView personOrderUnfinish; // 未完成订单

	private TextView personColectinfo; // 收藏数量

	private TextView username; // 用户名

	private TextView usermail; // 用户邮箱

	private TextView personInfoNameUsermoney; // 易付宝金额

	private TextView personInfoGoods1; // 积分数量

	private TextView personInfoGoods2; // 服务卡的数量

	private TextView personInfoGoods3; // 易购卷的数量

	private TextView eBuyName; // 我的易购宝

	private TextView eBuyContent; // 激活或者是易购宝帐户余额

	private LayoutInflater inflater = null;

	/**
	 * The single side panel shared by the order and favorites rows; its tag ("0" or "1") tells
	 * missPopuWindow which row built it.
	 */
	private EbuyPopuWindow popuWindow = null;

	private MyBroadCastReceiver receiver; // 注册广播

	private LogoffProcessor logoffProcessor;

	private OrderProcessor orderProcessor;

	private YouHuiQuanProcessor youHuiquanProcessor;

	/**
	 * Read from the bean store in initData; while null, no user fields are filled and loadData
	 * sends no requests.
	 */
	private UserBean mUser;

	private ShoppingCartProcessor shoppingCartProcessor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);

		init();

		registerListenter();

		registerBroadCast();

		initData();

		// 延时
		mHandler.sendEmptyMessageDelayed(0, 100);

		setSubPageTitleWithBitmap(getResources().getString(R.string.myebuy_en),
				getResources().getString(R.string.myebuy),
				R.drawable.person_title_image);
	}

	// 初始化布局
	private void init() {
		// Kept for inflating the panel layouts when a row is clicked.
		inflater = LayoutInflater.from(this);

		orderLayout = (LinearLayout) findViewById(R.id.person_order);
		collectLayout = (LinearLayout) findViewById(R.id.person_collect);
		myEbuyLayout = (LinearLayout) findViewById(R.id.person_ebuy);
		exitLayout = (Button) findViewById(R.id.person_exit_btn);

		// 菜单的字体大小
		eBuyName = (TextView) findViewById(R.id.person_menu_ebuy_label);
		eBuyContent = (TextView) findViewById(R.id.person_ebuy_count);
		((TextView) findViewById(R.id.person_menu_order_label))
				.setTextSize(TextUtil.formateTextSize(30));
		((TextView) findViewById(R.id.person_menu_collect_label))
				.setTextSize(TextUtil.formateTextSize(30));
		((TextView) findViewById(R.id.person_menu_order_unfinish_label))
				.setTextSize(TextUtil.formateTextSize(30));
		((TextView) findViewById(R.id.person_menu_order_histroy_label))
				.setTextSize(TextUtil.formateTextSize(30));
		((TextView) findViewById(R.id.person_menu_order_goods_count_label))
				.setTextSize(TextUtil.formateTextSize(30));
		// personInfo
		((TextView) findViewById(R.id.person_info_name_usermoney_label))
				.setTextSize(TextUtil.formateTextSize(36));
		((TextView) findViewById(R.id.person_info_title))
				.setTextSize(TextUtil.formateTextSize(30));
		((TextView) findViewById(R.id.person_info_goods_1_label))
				.setTextSize(TextUtil.formateTextSize(36));
		((TextView) findViewById(R.id.person_info_goods_2_label))
				.setTextSize(TextUtil.formateTextSize(36));
		((TextView) findViewById(R.id.person_info_goods_3_label))
				.setTextSize(TextUtil.formateTextSize(36));
		eBuyName.setTextSize(TextUtil.formateTextSize(30));
		eBuyContent.setTextSize(TextUtil.formateTextSize(36));

		// 菜单的图片及退出按钮的大小
		ImageButton imageButton = (ImageButton) findViewById(R.id.person_info_name_image);
		// Same view id as exitLayout, so the layout params set on exitLayout and the text size set
		// through b both apply to the exit button.
		Button b = (Button) findViewById(R.id.person_exit_btn);
		// Sizes go through TextUtil.formateTextSize with an axis argument ("WIDTH" or "HEIGHT"),
		// the same way as the paddings below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("314", "WIDTH"),
				TextUtil.formateTextSize("315", "HEIGHT"));
		imageButton.setLayoutParams(params);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("315", "WIDTH"),
				TextUtil.formateTextSize("95", "HEIGHT"));
		exitLayout.setLayoutParams(params2);
		b.setTextSize(TextUtil.formateTextSize(36));

		LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("160", "WIDTH"),
				TextUtil.formateTextSize("200", "HEIGHT"));
		findViewById(R.id.person_ebuy_image).setLayoutParams(pl);
		findViewById(R.id.person_order_image).setLayoutParams(pl);
		findViewById(R.id.person_collect_image).setLayoutParams(pl);

		findViewById(R.id.person_layout).setPadding(0,
				TextUtil.formateTextSize(30, "HEIGHT"), 0, 0);
		findViewById(R.id.person_accent).setPadding(
				TextUtil.formateTextSize(30, "WIDTH"), 0, 0, 0);

		// 菜单项的动态布局
		findViewById(R.id.person_menu_order_layout).setPadding(
				TextUtil.formateTextSize(60, "WIDTH"), 0, 0, 0);
		findViewById(R.id.person_menu_collect_layout).setPadding(
				TextUtil.formateTextSize(60, "WIDTH"), 0, 0, 0);
		findViewById(R.id.person_menu_ebuy_layout).setPadding(
				TextUtil.formateTextSize(60, "WIDTH"), 0, 0, 0);

		personOrderHistroy = (TextView) findViewById(R.id.person_order_histroy);
		personOrderUnfinish = (TextView) findViewById(R.id.person_order_unfinish);
		personColectinfo = (TextView) findViewById(R.id.person_order_goods_count);
		personOrderHistroy.setTextSize(TextUtil.formateTextSize(36));
		personOrderUnfinish.setTextSize(TextUtil.formateTextSize(36));

		username = (TextView) findViewById(R.id.person_info_name_username);
		usermail = (TextView) findViewById(R.id.person_info_name_useremail);
		personInfoNameUsermoney = (TextView) findViewById(R.id.person_info_name_usermoney);
		personInfoGoods1 = (TextView) findViewById(R.id.person_info_goods_1);
		personInfoGoods2 = (TextView) findViewById(R.id.person_info_goods_2);
		personInfoGoods3 = (TextView) findViewById(R.id.person_info_goods_3);

		personColectinfo.setTextSize(TextUtil.formateTextSize(36));
		username.setTextSize(TextUtil.formateTextSize(36));
		usermail.setTextSize(TextUtil.formateTextSize(30));
		personInfoNameUsermoney.setTextSize(TextUtil.formateTextSize(60));
		personInfoGoods1.setTextSize(TextUtil.formateTextSize(36));
		personInfoGoods2.setTextSize(TextUtil.formateTextSize(36));
		personInfoGoods3.setTextSize(TextUtil.formateTextSize(36));

		// A single LayoutParams instance gives all three menu rows the same scaled height of 230.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				TextUtil.formateTextSize("230", "HEIGHT"));
		orderLayout.setLayoutParams(params3);
		collectLayout.setLayoutParams(params3);
		myEbuyLayout.setLayoutParams(params3);

		LinearLayout.LayoutParams params31 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("119", "WIDTH"),
				TextUtil.formateTextSize("119", "HEIGHT"));
		((ImageView) findViewById(R.id.person_order_images))
				.setLayoutParams(params31);
		((ImageView) findViewById(R.id.person_collect_images))
				.setLayoutParams(params31);
		((ImageView) findViewById(R.id.person_ebuy_images))
				.setLayoutParams(params31);

		// The logoff and coupon processors get mHandler here, while the order processor is handed
		// mHandler on each getOrderCount call.
		orderProcessor = new OrderProcessor();

		logoffProcessor = new LogoffProcessor(mHandler);

		youHuiquanProcessor = new YouHuiQuanProcessor(mHandler);

		shoppingCartProcessor = new ShoppingCartProcessor();
	}

	// 得到数据
	private void initData() {
		// Also reruns on every YOUHUIQUAN_SUCCESS message, so the fields show whatever this bean
		// holds at that moment.
		mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore()
				.getBean("userBean");
		if (mUser != null) {
			// A null or empty nickName is written back into mUser as the default "顾客" before it is
			// displayed.
			if (mUser.nickName == null || mUser.nickName.equals("")) {
				mUser.nickName = "顾客";
			}
			username.setText(mUser.nickName);
			usermail.setText(mUser.logonId);
			personInfoNameUsermoney.setText(mUser.yifubaoBalance);
			personInfoGoods1.setText(mUser.achive);
			personInfoGoods2.setText(mUser.advCard);
			personInfoGoods3.setText(mUser.yigouquanBalance);
		}
	}

	private void loadData() {
		if (mUser != null) {
			// Results arrive on mHandler as GET_ORDER_COUNT_SUCCESS or GET_ORDER_USER_UNONLINE.
			orderProcessor.getOrderCount(mHandler, mUser.userId);
			youHuiquanProcessor.request();
		}
	}

	private void registerListenter() {
		// The index picks the branch in OnClickListener.onClick: 0 orders, 1 favorites, 2 yifubao,
		// 4 logoff.
		orderLayout.setOnClickListener(new OnClickListener(0));
		collectLayout.setOnClickListener(new OnClickListener(1));
		myEbuyLayout.setOnClickListener(new OnClickListener(2));

		// Only the three menu rows get onKey; the exit button keeps the default key handling.
		orderLayout.setOnKeyListener(this);
		collectLayout.setOnKeyListener(this);
		myEbuyLayout.setOnKeyListener(this);

		exitLayout.setOnClickListener(new OnClickListener(4));
	}

	/**
	 * Every message first hides the progress dialog, so any reply closes a dialog opened by a
	 * click or by cancellLogon.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case OrderProcessor.GET_ORDER_COUNT_SUCCESS: {
				Bundle b = msg.getData();

				// Counts change only when errorCode is "1"; any other code leaves the previous
				// text in place.
				if ("1".equals(b.getString("errorCode"))) {
					// 历史订单
					personOrderHistroy.setText(b.getString("C"));
					// 未完成订单
					personOrderUnfinish.setText(b.getString("M"));
				}
			}
				break;

			// Sent by onCreate with a 100 ms delay.
			case 0:
				orderLayout.requestFocus();
				loadData(); // 加载数据
				break;

			// Refreshes the user fields from the bean store once the coupon request succeeds.
			case YouHuiQuanProcessor.YOUHUIQUAN_SUCCESS:
				// 返回数据
				initData();
				break;

			case IntergralUserInfoProcessor.MSG_INTERGRAL_USER_INFO_SUCCESS: {
				hideProgressDialog();

				// 打开易付宝页面
				gotoYfbBalance(msg);
			}
				break;
			case IntergralUserInfoProcessor.MSG_INTERGRAL_USER_INFO_FALSE: {
				hideProgressDialog();

				String error = (String) msg.obj;
				// Error "5015" sends the login broadcast; any other error shows a short toast.
				if ("5015".equals(error)) {
					Intent mIntent = new Intent();
					mIntent.setAction("start_activity_login");
					sendBroadcast(mIntent);
				} else {
					Toast.makeText(EbuyActivity.this, "获取易付宝账户信息失败，请重试！！",
							Toast.LENGTH_SHORT).show();
				}
			}
				break;

			// 用户退出登录
			case OrderProcessor.GET_ORDER_USER_UNONLINE:
				// The confirm button sends the login broadcast; the second listener does nothing,
				// so that button only closes the dialog.
				DialogFactoryUtils.displayAlterDialog(EbuyActivity.this,
						R.string.dialog_title, R.string.user_unonline,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent in = new Intent();
								in.setAction("start_activity_login");
								sendBroadcast(in);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				break;

			case LogoffProcessor.LOG_OFF_SUCCESS:
				hideProgressDialog();
				// Clears the shopping cart on a background thread; the login broadcast below goes
				// out without waiting for it.
				new Thread() {
					@Override
					public void run() {
						shoppingCartProcessor.deleteAllShoppingCartGoods();
					}
				}.start();
				Intent intent = new Intent();
				intent.setAction("start_activity_login");
				sendBroadcast(intent);
				break;
			case LogoffProcessor.LOG_OFF_FAILURE:
				hideProgressDialog();
				displayAlertMessage(R.string.dialog_title,
						R.string.person_cancell_logon_failure);
				break;
			// Message code 1991 shows the network error alert.
			case 1991:
				hideProgressDialog();
				displayAlertMessage(R.string.dialog_title, R.string.network_error);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 跳转到易付宝页面
	 * 
	 * @param msg
	 */
	private void gotoYfbBalance(Message msg) {
		String name = "";
		String cardType = "";
		String idCode = "";

		// When msg.obj is null, all three values stay empty strings; otherwise the map must hold
		// the name, cardType and idCode keys.
		if (msg.obj != null) {

			@SuppressWarnings("unchecked")
			Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
			name = jsonParcel.get("name").getString();
			cardType = jsonParcel.get("cardType").getString();
			idCode = jsonParcel.get("idCode").getString();
		}
		Bundle nBundle = new Bundle();
		nBundle.putString("name", name);
		nBundle.putString("cardType", cardType);
		nBundle.putString("idCode", idCode);

		// The bundle is handed over through the application object, and the static fields of
		// SuningTabActivity select tab 4 and YfbActivateActivity before that activity starts.
		SuningEBuyApplication.getInstance().activateBundle = nBundle;

		SuningTabActivity.tabIndex = 4;
		SuningTabActivity.cla = YfbActivateActivity.class;
		SuningTabActivity.activityName = "activate";
		SuningTabActivity.isout = true;

		Intent mItent = new Intent(this, SuningTabActivity.class);
		startActivity(mItent);
	}

	// 湮灭PopuWindow
	private EbuyPopuWindow missPopuWindow(String tag) {
		// Returns the current panel only if it has the same tag and is showing, so clicking the
		// same row again reuses it. Otherwise it dismisses any showing panel, clears the field and
		// returns null, and the caller builds a new one. Example: with the order panel ("0")
		// showing, a favorites click passes "1", the order panel is dismissed and null comes back.
		if (popuWindow != null && tag.equals(popuWindow.getTag())
				&& popuWindow.isShowing()) {
			return popuWindow;
		}

		if (popuWindow != null && popuWindow.isShowing()) {
			popuWindow.dismiss();
			popuWindow = null;
		} else {
			popuWindow = null;
		}

		return null;
	}

	// 显示二级WinPopWindow
	private void showPopuWindow() {

		// initPopuWindow runs on every call, but show runs only while the panel is hidden, so a
		// reused panel is set up again without being shown a second time.
		if (popuWindow != null) {

			if (popuWindow != null) {
				popuWindow.initPopuWindow();
			}

			if (popuWindow != null && !popuWindow.isShowing()) {
				popuWindow.setOnDismissListener(this);
				// The scaled 250 x offset matches the width reduction that OnClickListener applies
				// when it builds the panel.
				popuWindow.show(findViewById(R.id.person_main_layout),
						Gravity.TOP,
						TextUtil.formateTextSize(250, null), 0);
			}
		}
	}

	private final int itemCount = 4;

	/**
	 * 纠正被二级菜单项的错误Focus
	 */
	public void recover() {
		if (popuWindow != null) {
			popuWindow.setFocusable(false);
			popuWindow.update();
		}

		reDefaultItem();

		if (currentLayout != null) {
			currentLayout.requestFocus();
		}
	}

	/** 监听事件 **/
	private class OnClickListener implements android.view.View.OnClickListener {
		/**
		 * Fixed per instance by the constructor; registerListenter decides which index each view
		 * gets.
		 */
		int index = 0;

		public OnClickListener(int index) {
			this.index = index;
		}

		final int popupOffset = 250;

		public void onClick(View v) {
			switch (index) {
			// 我的订单
			case 0:
				currentLayout = orderLayout;
				// Empties the application's registry before the panel is stored under its name
				// below.
				SuningEBuyApplication.getInstance().clear();

				// A new panel is built only when missPopuWindow found no showing panel with this
				// tag.
				if (missPopuWindow("0") == null) {
					popuWindow = new OrderPopuWindow(EbuyActivity.this,
							inflater.inflate(
									R.layout.activity_person_order_meum, null),
							SuningTabActivity.wWidth - TextUtil.formateTextSize(popupOffset, null),
							LinearLayout.LayoutParams.MATCH_PARENT, true, "0");
				}

				// The tab bar stays hidden while the panel is up; onDismiss shows it again.
				SuningTabActivity.setTabInvisible();
				showPopuWindow(); // 显示二级菜单
				SuningEBuyApplication.getInstance().add("OrderPopuWindow",
						popuWindow);

				break;
			// 我的收藏
			case 1:
				currentLayout = collectLayout;
				SuningEBuyApplication.getInstance().clear();

				if (missPopuWindow("1") == null) {
					popuWindow = new FavoritePopuWindow(
							EbuyActivity.this,
							inflater.inflate(
									R.layout.activity_person_my_collect, null),
							SuningTabActivity.wWidth - TextUtil.formateTextSize(popupOffset, null),
							LinearLayout.LayoutParams.MATCH_PARENT, true, "1");
				}

				SuningTabActivity.setTabInvisible();
				showPopuWindow(); // 显示二级菜单
				SuningEBuyApplication.getInstance().add("FavoritePopuWindow",
						popuWindow);
				break;
			// 我的易购宝
			case 2:
				// The reply arrives as MSG_INTERGRAL_USER_INFO_SUCCESS or MSG_INTERGRAL_USER_INFO_FALSE
				// on mHandler, which also closes this progress dialog.
				IntergralUserInfoProcessor userProcessor = new IntergralUserInfoProcessor(
						mHandler);
				displayProgressDialog(R.string.loading);
				userProcessor.post();

				break;

			// 退出当前账号
			case 4:
				cancellLogon();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 注册广播
	 */
	private void registerBroadCast() {
		// Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PERSON_ORDER);
		filter.addAction(PERSON_COLLECT);

		filter.addAction(MOVE_FORWARD);
		filter.addAction(MOVE_BACKWARD);
		registerReceiver(receiver, filter);
	}

	private void destroyBroadCast() {
		unregisterReceiver(receiver);
	}

	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogX.e(this, "Broadcase.action = " + action);
			// Hands focus back from the panel to the current menu row without dismissing the
			// panel.
			if (PERSON_ORDER.equals(action) || PERSON_COLLECT.equals(action)) {
				if (popuWindow != null) {
					popuWindow.setFocusable(false);
					popuWindow.update();
				}

				reDefaultItem();
				if (currentLayout != null) {
					currentLayout.requestFocus();
				}
			}
		}
	}

	/**
	 * Puts the normal menu background back on all three rows.
	 */
	private void reDefaultItem() {

		orderLayout.setBackgroundResource(R.drawable.person_menu);
		collectLayout.setBackgroundResource(R.drawable.person_menu);
		myEbuyLayout.setBackgroundResource(R.drawable.person_menu);
	}

	/**
	 * Clears all three row backgrounds so that only the current row shows person_bg when the right
	 * arrow moves into the panel.
	 */
	private void reDefaultItemNull() {
		orderLayout.setBackgroundResource(0);
		collectLayout.setBackgroundResource(0);
		myEbuyLayout.setBackgroundResource(0);
	}

	private void cancellLogon() {
		displayProgressDialog(R.string.show_processoring);

		logoffProcessor.logoff();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a showing panel before the receiver is unregistered.
		if (popuWindow != null && popuWindow.isShowing()) {
			popuWindow.dismiss();
			popuWindow = null;
		}
		destroyBroadCast();
	}

	@Override
	public void onDismiss() {

		// Restores the tab bar, re-fetches the counts after each panel closes and resets the row
		// backgrounds.
		SuningTabActivity.setTabVisible();
		if (popuWindow != null) {
			popuWindow.setAnimationStyle(R.anim.push_out_left);
			updateView();

		}
		reDefaultItem();
	}

	/**
	 * Order counts are requested only when mUser has been loaded.
	 */
	private void updateView() {
		if (orderProcessor != null && mUser != null) {
			orderProcessor.getOrderCount(mHandler, mUser.userId);
		}
		// Unlike loadData, the coupon request here is sent even when mUser is null.
		if (youHuiquanProcessor != null) {
			youHuiquanProcessor.request();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only a key-down on the focused row counts; key-ups and unfocused views fall through to
		// return false.
		boolean isActionDown = v.isFocused()
				&& event.getAction() == KeyEvent.ACTION_DOWN ? true : false;

		// 向左键
		if (isActionDown && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			// 没有二级菜单或者有二级菜单且不可见
			if (popuWindow == null
					|| (popuWindow != null && !popuWindow.isShowing())) {
				// With no visible panel, a left press broadcasts "change_focus" and consumes the
				// key; with a visible panel it falls through to return false.
				Intent intent = new Intent();
				intent.setAction("change_focus");
				sendBroadcast(intent);
				return true;
			}
		} else if (isActionDown
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) { // 向右键

			// With a visible panel, a right press highlights the current row with person_bg and
			// calls initPopuWindow; with no panel it moves focus to the exit button. Either way
			// the key is consumed.
			if (popuWindow != null && popuWindow.isShowing()) {

				reDefaultItemNull();
				currentLayout.setBackgroundResource(R.drawable.person_bg);
				popuWindow.initPopuWindow();
				return true;
			} else {
				exitLayout.requestFocus();
				return true;
			}
		} else if (isActionDown
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) { // 向下键

			// 屏蔽向下键
			if (R.id.person_ebuy == v.getId()) {
				return true;
			}
		} else if (isActionDown
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) { // 向上键

			// 屏蔽向上键
			if (R.id.person_order == v.getId()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back dismisses a visible panel and returns true. Back with no panel returns false
		// without calling super, and all other keys go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (popuWindow != null && popuWindow.isShowing()) {
				popuWindow.dismiss();
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
