/*
 * Shows payment records for one type code: it styles the shared column header, reveals three
 * buttons in an external action menu and binds a LifeOrderListAdapter to the list. initData
 * fetches the stored user and the column labels, init binds the views, and loadData starts on code
 * "01". Each load or button click builds a fresh adapter through dealData. updateAdapter destroys
 * the previous adapter before attaching the new one, so page counting restarts at zero for each
 * code.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class LifeOrderListView extends EbuyView {

	private UserBean mUser;
	
	private Resources resources;
	
	/**
	 * initData replaces this with the order_live_label array. init reads entries 0 to 4, so that
	 * array needs at least five items.
	 */
	private String[] labelArray = new String[5];
	
	private Button waterButton, powerButton, gasButton;
	private TextView orderIdText, orderAmountText, orderTimeText, orderStateText, orderType;

	private LifeOrderListAdapter mAdapter;
	private ListView mListView;
	
	/**
	 * May be null, in which case init skips the payment-type buttons but still sets up the list
	 * and labels.
	 */
	private final View actionMenu;
	
	private final int zero = 0;
	/**
	 * These sizes are computed once, when the view is constructed, and shared by every button and
	 * label.
	 */
	private final int padding = TextUtil.formateTextSize(10, "WEIGHT");
	private final float buttonTextSize = TextUtil.formateTextSize(30);
	private final float labelTextSize = TextUtil.formateTextSize(36);

	public LifeOrderListView(Context context, Handler handler, int layoutID, View actionMenu) {
		super(context, handler, layoutID);
		this.actionMenu = actionMenu;
	}

	@Override
	public void initData() {
		mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
		resources = getView().getResources();
		labelArray = resources.getStringArray(R.array.order_live_label);
	}

	@Override
	public void updataAdapter() {
		// Focus moves to the list after the base refresh, so a right key in the popup window lands
		// inside the list.
		super.updataAdapter();
		mListView.requestFocus();
	}

	@Override
	public void init() {
		mListView = (ListView) getView().findViewById(R.id.person_order_goods_list);

		if (actionMenu != null) {
			// One LayoutParams instance is shared by all three buttons, so they all get the same
			// width and height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TextUtil.formateTextSize(158, "WIDTH"), TextUtil.formateTextSize(74, "HEIGHT"));
			
			waterButton = (Button) actionMenu.findViewById(R.id.order_pay_water);
			waterButton.setVisibility(View.VISIBLE);
			waterButton.setTextSize(buttonTextSize);
			waterButton.setLayoutParams(params);
			// Each button carries its own type code: water "01", power "02", gas "03". A click
			// reloads the list for that code.
			waterButton.setOnClickListener(new MyOnClickListener("01"));

			powerButton = (Button) actionMenu.findViewById(R.id.order_pay_power);
			powerButton.setVisibility(View.VISIBLE);
			powerButton.setTextSize(buttonTextSize);
			powerButton.setLayoutParams(params);
			powerButton.setOnClickListener(new MyOnClickListener("02"));
			
			gasButton = (Button) actionMenu.findViewById(R.id.order_pay_gas);
			gasButton.setVisibility(View.VISIBLE);
			gasButton.setTextSize(buttonTextSize);
			gasButton.setLayoutParams(params);
			gasButton.setOnClickListener(new MyOnClickListener("03"));
		}
		
		getView().findViewById(R.id.person_order_list_line1_title).setPadding(padding, zero, padding, zero);

		orderIdText = (TextView) getView().findViewById(R.id.person_order_list_label_number);
		orderIdText.setTextSize(labelTextSize);
		orderIdText.setText(labelArray[0]);
		
		orderType = (TextView) getView().findViewById(R.id.person_order_list_label_type);
		orderType.setTextSize(labelTextSize);
		orderType.setVisibility(View.VISIBLE);
		orderType.setText(labelArray[1]);
		
		orderAmountText = (TextView) getView().findViewById(R.id.person_order_list_label_cash);
		orderAmountText.setTextSize(labelTextSize);
		orderAmountText.setText(labelArray[2]);
		
		orderTimeText = (TextView) getView().findViewById(R.id.person_order_list_label_ordertime);
		orderTimeText.setTextSize(labelTextSize);
		orderTimeText.setText(labelArray[3]);
		
		orderStateText = (TextView) getView().findViewById(R.id.person_order_list_label_state);
		orderStateText.setTextSize(labelTextSize);
		orderStateText.setText(labelArray[4]);
	}

	@Override
	public void register() {
		
	}

	@Override
	public void loadData() {
		dealData("01");
	}
	
	/**
	 * 根据点击请求其缴费记录数据
	 * 
	 * @param state
	 */
	private void dealData(String state) {

		LifeOrderListAdapter adapter = new LifeOrderListAdapter(mListView);
		// The account number comes from the user bean, so initData must have run first. The time
		// range passed here is always "3".
		adapter.setParam(state, mUser.accountNo, "3");
		updateAdapter(adapter);
	}

	/**
	 * The old adapter is destroyed before it is dropped. The new one then becomes both the
	 * ListView's adapter and its scroll listener before loadContent(false) starts fetching.
	 */
	private void updateAdapter(LifeOrderListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.destory();
		}

		mAdapter = adapter;

		mListView.setAdapter(mAdapter);

		mListView.setOnScrollListener(mAdapter);
		mAdapter.loadContent(false);
	}

	@Override
	public String setTag() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void destroy() {
		if (mAdapter != null) {
			mAdapter.destory();
		}
		
		if (labelArray != null) {
			labelArray = null;
		}
	}

	class MyOnClickListener implements View.OnClickListener {

		/**
		 * The constructor always overwrites this "01" default.
		 */
		String state = "01";

		MyOnClickListener(String state) {
			this.state = state;
		}

		@Override
		public void onClick(View v) {
			dealData(state);
		}
	}

}
