/*
 * Popup window with three tab buttons that swap an order list view into the include container:
 * button 0 creates a ProductOrderListView, 1 a PhoneOrderListView and 2 a LifeOrderListView.
 * Clicks and the delayed message from loadData both go through updateView, which clears the
 * container, hides the action-menu buttons, destroys the previous view and attaches the new one.
 * The focus listeners and onKey keep the tab backgrounds in step: the selected tab is blue, a
 * focused tab green_1 and the rest green_2.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class OrderPopuWindow extends EbuyPopuWindow {

	public static final String TAG = "OrderPopuWindow";

	private final EbuyActivity mActivity;

	private Resources resources;

	private LinearLayout include;

	private Button button0, button1, button2;

	private Button currentButton;

	private View actionView;

	private EbuyView view;

	/**
	 * Message what 100 carries the tab index in arg1 and is the only message acted on.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				updateView(msg.arg1);
				break;

			default:
				break;
			}
		}
	};

	public OrderPopuWindow(EbuyActivity activity, View contentView, int w,
			int h, boolean isTran, String currentPage) {
		super(contentView, w, h, isTran, currentPage);
		mActivity = activity;

		// Order matters: registerListenter uses the buttons that init looks up, and the title
		// below needs the resources that initData sets.
		init();
		registerListenter();
		initData();
		
		setSubPageTitleWithBitmap(resources.getString(R.string.person_order_en), resources.getString(R.string.person_order), R.drawable.person_title_image);
	}

	private void init() {
		include = (LinearLayout) getCurrentView().findViewById(R.id.person_order_meum_include);
		actionView = getCurrentView().findViewById(R.id.layout_action);
		actionView.setPadding(TextUtil.formateTextSize(20, "WEIGHT"), 0, TextUtil.formateTextSize(45, "WEIGHT"), 0);

		getCurrentView().findViewById(R.id.person_order_layout).setPadding(0, TextUtil.formateTextSize(30, "HEIGHT"), 0, 0);
		include.setPadding(TextUtil.formateTextSize(30, null), 0, TextUtil.formateTextSize(40, null), 0);

		button0 = (Button) getCurrentView().findViewById(R.id.button_0);
		button0.setTextSize(TextUtil.formateTextSize(36));
		button1 = (Button) getCurrentView().findViewById(R.id.button_1);
		button1.setTextSize(TextUtil.formateTextSize(36));
		button2 = (Button) getCurrentView().findViewById(R.id.button_2);
		button2.setTextSize(TextUtil.formateTextSize(36));
	}

	private void initData() {
		resources = getContent().getResources();
	}

	private void registerListenter() {
		button0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateView(0);
			}
		});
		button0.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean focus) {
				// On losing focus, setCurrentButton paints this button blue if it is the selected
				// tab, or green_2 otherwise. Before any tab has been chosen, it keeps the focused
				// colour.
				if (focus) {
					button0.setBackgroundResource(R.drawable.moredetail_green_1);
				} else {
					setCurrentButton(button0);
				}
			}
		});
		button0.setOnKeyListener(this);

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateView(1);
			}
		});
		button1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean focus) {
				if (focus) {
					button1.setBackgroundResource(R.drawable.moredetail_green_1);
				} else {
					setCurrentButton(button1);
				}
			}
		});
		button1.setOnKeyListener(this);
		
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateView(2);
			}
		});
		button2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean focus) {
				if (focus) {
					button2.setBackgroundResource(R.drawable.moredetail_green_1);
				} else {
					setCurrentButton(button2);
				}
			}
		});
		button2.setOnKeyListener(this);
	}

	private void updateView(int index) {
		include.removeAllViews();
		// All action buttons are hidden first so each new view can reveal only the ones it uses,
		// as LifeOrderListView does with its three payment buttons.
		recover();
		if (view != null) {
			// The old view is destroyed before its replacement is built; for LifeOrderListView
			// this destroys its adapter.
			view.destroy();
		}
		switch (index) {
		case 0:
			currentButton = button0;
			view = new ProductOrderListView(getContent(), mHandler,
					R.layout.activity_person_order_details, actionView,getParentView());
			break;
		case 1:
			currentButton = button1;
			view = new PhoneOrderListView(getContent(), mHandler,
					R.layout.activity_person_order_details, actionView);
			break;
			
		case 2:
			currentButton = button2;
			view = new LifeOrderListView(getContent(), mHandler,
					R.layout.activity_person_order_details, actionView);
			break;
		}

		if (view != null) {
			// All tabs are reset to green_2 before the chosen one is painted blue, so only one tab
			// looks selected.
			recoverImage();
			currentButton.setBackgroundResource(R.drawable.moredetail_blue);
			// setParams runs before the view is added and loadData after, so data is requested
			// only once the view is in the container.
			view.setParams();
			include.addView(view.getView());
			view.loadData();
		}
	}

	@Override
	public void loadData() {
		// Posts what 100 with arg1 0 after 100 ms, so the first tab opens through the handler
		// rather than inside this call.
		Message msg = mHandler.obtainMessage(100, 0, 0);
		mHandler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void destroy() {
		if (view != null) {
			view.destroy();
		}
		mActivity.recover();
	}

	@Override
	public void updatePopuWindow() {
		super.updatePopuWindow();
		// Focus returns to the selected tab. Before the first updateView there is none, and focus
		// is left alone.
		if (currentButton != null) {
			currentButton.requestFocus();
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		boolean isAction = false;

		// Only key-down events on the focused button are handled. Key-up events and keys other
		// than left and right return false, so default handling continues.
		if (view.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN) {
			isAction = true;
		}

		if (!isAction) {
			return false;
		}

		// Left resets every tab to green_2 and sends the person_order broadcast.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			recoverImage();
			sendBroadCastReceiver("person_order");
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right is consumed even when no tab is open yet. Otherwise the selected tab is marked
			// blue and the view's updataAdapter runs, which for LifeOrderListView moves focus into
			// its list.
			if (currentButton == null || this.view == null) {
				return true;
			}
			recoverImage();
			currentButton.setBackgroundResource(R.drawable.moredetail_blue);
			this.view.updataAdapter();
		} else {
			return false;
		}
		return true;
	}

	private void recoverImage() {
		button0.setBackgroundResource(R.drawable.moredetail_green_2);
		button1.setBackgroundResource(R.drawable.moredetail_green_2);
		button2.setBackgroundResource(R.drawable.moredetail_green_2);
	}

	private void recover() {
		actionView.findViewById(R.id.order_pay_over).setVisibility(View.GONE);
		actionView.findViewById(R.id.order_pay_wait).setVisibility(View.GONE);
		actionView.findViewById(R.id.order_pay_cancell).setVisibility(
				View.GONE);
		actionView.findViewById(R.id.order_pay_quit).setVisibility(View.GONE);
		actionView.findViewById(R.id.order_pay_water).setVisibility(View.GONE);
		actionView.findViewById(R.id.order_pay_power).setVisibility(View.GONE);
		actionView.findViewById(R.id.order_pay_gas).setVisibility(View.GONE);
		actionView.findViewById(R.id.order_pay_phone_below).setVisibility(View.GONE);
		actionView.findViewById(R.id.order_pay_phone_over).setVisibility(View.GONE);
	}

	/**
	 * Called from the focus-loss callbacks, and does nothing while no tab has been selected.
	 */
	private void setCurrentButton(Button button) {
		if (currentButton != null) {
			if (currentButton.equals(button)) {
				currentButton.setBackgroundResource(R.drawable.moredetail_blue);
			}else {
				button.setBackgroundResource(R.drawable.moredetail_green_2);
			}
		}
	}
}
