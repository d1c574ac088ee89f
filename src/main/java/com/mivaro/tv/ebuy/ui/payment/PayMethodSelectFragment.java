/*
 * Shows two payment options and reports the chosen one to the host's handler. onCreateView binds
 * the views, reads the amount due from the application object and sizes everything in setLayout.
 * onStart disables the YFB option, then calls HaveBalance. HaveBalance either opens a logon popup
 * or compares the stored balance with the amount due, and turns the option back on only when the
 * balance covers it. When a logon reports LOAD_SUCCESS through nHandler, the check runs again.
 * onResume hands both option layouts to the tab activity's focus list. A click sends
 * MSG_JUMP_TO_RATE_INFO with obj 1 for YFB or 2 for quick pay.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;

public class PayMethodSelectFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * The host handler must switch on this what value; obj tells which option was picked.
	 */
	private static final int MSG_JUMP_TO_RATE_INFO = 65539;
	/**
	 * nHandler treats this what value as a finished logon and repeats the balance check.
	 */
	private static final int LOAD_SUCCESS = 0;

	private Handler mHandler;
	private View payView;
	private LinearLayout paymentMethodlayout;
	private LinearLayout YFBPayLayout;
	private LinearLayout quickPayLayout;
	private TextView selectMethedName;
	private TextView quickPayName;
	private TextView quickPayText;
	private TextView YFBTextName;
	private TextView YFBBalanceText;
	private LayoutInflater mInflater;
	private LogonPopuWindow mLogonPopuWindow;
	/**
	 * Amount due as text; HaveBalance parses it with Float.parseFloat, so it must be a plain
	 * number.
	 */
	private String needToPay;
	
	/**
	 * Leaves mHandler unset; onClick sends to mHandler, so the host supplies it through the
	 * Handler constructor.
	 */
	public PayMethodSelectFragment() {
	}

	public PayMethodSelectFragment(Handler handler) {
		mHandler = handler;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		payView = inflater.inflate(R.layout.select_payment_method, container,
				false);
		mInflater = inflater;
		YFBPayLayout = (LinearLayout) payView.findViewById(R.id.YFB_layout);
		quickPayLayout = (LinearLayout) payView
				.findViewById(R.id.Quick_pay_layout);
		paymentMethodlayout = (LinearLayout) payView
				.findViewById(R.id.select_methed_layout);
		selectMethedName = (TextView) payView
				.findViewById(R.id.select_methed_name);
		YFBTextName = (TextView) payView.findViewById(R.id.YFB_Text_name);
		YFBBalanceText = (TextView) payView.findViewById(R.id.YFB_balance_text);
		quickPayName = (TextView) payView
				.findViewById(R.id.Quick_pay_name);
		quickPayText = (TextView) payView.findViewById(R.id.Quick_pay_text);
		YFBPayLayout.setOnClickListener(this);
		quickPayLayout.setOnClickListener(this);
		// Read once per view creation, so a later change in the application field is seen only
		// after the view is rebuilt.
		needToPay = SuningEBuyApplication.getInstance().needpay;
		
		// Runs after every view lookup above, since setLayout writes to each of those fields.
		setLayout();
		return payView;
	}

	@Override
	public void onStart() {
		super.onStart();
		 // Reset on every start so the YFB option is clickable only when the check below finds
		 // enough balance.
		 YFBPayLayout.setClickable(false);
		HaveBalance();
	}

	@Override
	public void onResume() {
		super.onResume();
		YFBPayLayout.requestFocus();
		// Registers the two option layouts, YFB first, as the focus targets for the tab activity.
		SuningTabActivity.setViewList(getViewList());
	}

	/**
	 * 获取焦点控件地址
	 * 
	 * @return
	 */
	public ArrayList<View> getViewList() {
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(YFBPayLayout);
		viewlist.add(quickPayLayout);
		return viewlist;
	}

	// 登录判断
	public boolean ifAccoutLogon() {
		// Returns true when a userBean is stored. Otherwise it returns false and shows a
		// full-screen logon popup anchored on select_methed_layout, wired to nHandler.
		boolean flag = true;
		SuningEBuyConfig mSuningEBuyConfig = SuningEBuyConfig.getInstance();
		UserBean mUserBean = (UserBean) mSuningEBuyConfig.getBeanStore()
				.getBean("userBean");
		if (mUserBean == null) {
			flag = false;
			View contentView = mInflater
					.inflate(R.layout.activity_logon, null);
			mLogonPopuWindow = new LogonPopuWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true,
					nHandler, 1000);
			mLogonPopuWindow.initPopuWindow();
			mLogonPopuWindow.show(
					payView.findViewById(R.id.select_methed_layout), 51, 0, 0);
		}
		return flag;
	}

	/**
	 * Field initializer, so it is bound to the thread that constructs the fragment.
	 */
	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_SUCCESS:
				HaveBalance();
				break;
			}
		}
	};

	/**
	 * Does nothing beyond the popup when no user is logged on. If eppStatus is "0", it shows
	 * not-activated text and leaves YFB unclickable whatever the balance.
	 */
	public void HaveBalance() {
		if (ifAccoutLogon()) {
			String yifubalance = SuningEBuyApplication.getInstance().yifubaoBalance;
			// Drops thousands separators before parsing: "1,234.50" becomes "1234.50", which is
			// 1234.5. Both parses run before the status check, so a non-numeric value throws even
			// for an account that is not activated.
			yifubalance = yifubalance.replace(",", "").trim();
			float yifubalanceflo = Float.parseFloat(yifubalance);
			float needToPayflo = Float.parseFloat(needToPay);
			if ("0".equals(SuningEBuyApplication.getInstance().eppStatus)) {
				String Str = "<font color='#910304'>"
						+ getActivity().getResources().getString(
								R.string.account_not_activated) + "</FONT>";
				Spanned html = Html.fromHtml(Str);
				YFBBalanceText.setText(html);
			} else {

				// The comparison is strict, so equal amounts count as enough. For example, due
				// 120.5 against balance 100 shows insufficient, and due 100 against balance 100
				// shows plenty. The literal "0.00" balance always shows insufficient.
				if ("0.00".equals(yifubalance) || needToPayflo > yifubalanceflo) {

					String Str = "<font color='#910304'>"
							+ getActivity().getResources().getString(
									R.string.account_balance_insufficient)
							+ "</FONT>";
					Spanned html = Html.fromHtml(Str);
					YFBBalanceText.setText(html);
				} else {
					YFBBalanceText.setText(getActivity().getResources()
							.getString(R.string.account_balance_Plenty));
					// This is the only path that turns the YFB option back on after onStart.
					YFBPayLayout.setClickable(true);
				}
			}
		}
	}

	public void setLayout() {
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				TextUtil.formateTextSize("130","HEIGHT"));
		Lp.setMargins(TextUtil.formateTextSize("42","WIDTH"), 0, 0, 0);
		selectMethedName.setLayoutParams(Lp);
		selectMethedName.setTextSize(TextUtil.formateTextSize("48"));
		// One params object is shared by both option layouts, so they always get the same 1212 by
		// 192 size and margins.
		Lp = new LinearLayout.LayoutParams(TextUtil.formateTextSize("1212","WIDTH"),
				TextUtil.formateTextSize("192","HEIGHT"));
		Lp.setMargins(TextUtil.formateTextSize("36","WIDTH"), TextUtil.formateTextSize("52","HEIGHT"), 0, 0);
		YFBPayLayout.setLayoutParams(Lp);
		quickPayLayout.setLayoutParams(Lp);
		Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Lp.setMargins(TextUtil.formateTextSize("52","WIDTH"), TextUtil.formateTextSize("48","HEIGHT"), 0, 0);
		YFBTextName.setLayoutParams(Lp);
		quickPayName.setLayoutParams(Lp);
		Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Lp.setMargins(TextUtil.formateTextSize("123","WIDTH"), TextUtil.formateTextSize("26","HEIGHT"), 0, 0);
		YFBBalanceText.setLayoutParams(Lp);
		quickPayText.setLayoutParams(Lp);
		Lp = new LinearLayout.LayoutParams(TextUtil.formateTextSize("1746","WIDTH"),
				TextUtil.formateTextSize("1080","HEIGHT"));
		paymentMethodlayout.setLayoutParams(Lp);
		YFBTextName.setTextSize(TextUtil.formateTextSize("36"));
		quickPayName.setTextSize(TextUtil.formateTextSize("36"));
		YFBBalanceText.setTextSize(TextUtil.formateTextSize("36"));
		quickPayText.setTextSize(TextUtil.formateTextSize("36"));
	}

	@Override
	public void onClick(View v) {
		// YFB_layout reports clicks only after HaveBalance has made it clickable again; the
		// message what stays MSG_JUMP_TO_RATE_INFO and obj carries 1 or 2.
		if (v.getId() == R.id.YFB_layout) {
			Message mMessage = new Message();
			mMessage.obj = 1;
			mMessage.what = MSG_JUMP_TO_RATE_INFO;
			mHandler.sendMessage(mMessage);
		} else if (v.getId() == R.id.Quick_pay_layout) {
			Message mMessage = new Message();
			mMessage.obj = 2;
			mMessage.what = MSG_JUMP_TO_RATE_INFO;
			mHandler.sendMessage(mMessage);
		}
	}

}
