/*
 * Shows a phone top-up order read from the application's phoneInfoBundle and passes it on to
 * payment when the user presses the go-ahead button. onCreateView binds the views, sizes them in
 * setLayout and fills them in setValue, which also keeps the reduced amount in needTopay. A press
 * checks for a stored userBean: without one a login popup opens, and with one a balance query
 * runs. Both report back to myHandler, which on success calls jumpTopayMethod to post needTopay to
 * the handler given to the constructor. isGetPic, set in onDestroy, makes myHandler drop any reply
 * that arrives after the fragment is gone.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.search.YFBBalanceProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 话费充值--显示话费充值信息  
 */
public class ShowPhoneRechargeableFragment extends Fragment implements
		View.OnClickListener {
	
	private View rootView;
	private TextView phoneRechargeName, phoneNumberName, phoneNumberText,
			mobileNumberName, mobileNumberText, rechargeMoneyName,
			rechargeMoneyText, discountMoneyName, discountMoneyText;
	private LinearLayout showPhoneRechargeaLayout, phoneNumberLayout,
			mobileNumberLayout, rechargeMoneyLayout, discountMoneyLayout,goAheadLayout;
	private Button goAheadbt;
	/**
	 * Amount to pay as a string, ReduceMoney divided by 100; set in setValue and sent as the
	 * message obj by jumpTopayMethod.
	 */
	private String needTopay;
	/**
	 * Kept from onCreateView so logon can inflate the popup layout later; it stays null until
	 * onCreateView has run.
	 */
	private LayoutInflater mInflater;
	
	private YFBBalanceProcessor mYFBBalanceProcessor;
	private CustomProgressDialog mCustomProgressDialog;
	
	/**
	 * Message codes myHandler reacts to: 10 and 20 come back from the balance query, and 0 means
	 * the user has logged in.
	 */
	private static final int QUERY_BALANCE_SUCCESS = 10;
	private static final int QUERY_BALANCE_FAILURE = 20;
	private static final int MSG_LOGIN_SUCCESS = 0;
	private LogonPopuWindow mLogonPopuWindow;
	private MyDialog mMyDialog;
	/**
	 * False while the view is in use (onCreateView resets it) and true after onDestroy, so late
	 * replies are ignored.
	 */
	private boolean isGetPic=false;
	/**
	 * Receiver of the jump-to-payment message; only the one-argument constructor sets it.
	 */
	private Handler mHandler;
	public ShowPhoneRechargeableFragment(){
	}
	public ShowPhoneRechargeableFragment(Handler handler){
		this.mHandler=handler;
	}
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message is dropped once onDestroy has run, so a slow network reply cannot
			// touch views or dialogs of a destroyed fragment.
			if(!isGetPic){
				switch (msg.what) {
				// After a login the code goes straight to payment without querying the balance
				// first.
				case MSG_LOGIN_SUCCESS:
					ShowPhoneRechargeableFragment.this.jumpTopayMethod();
					break;
				// The progress dialog opened in getYFBBalance is closed on both outcomes before
				// anything else happens.
				case QUERY_BALANCE_SUCCESS:
					if(mCustomProgressDialog!=null && mCustomProgressDialog.isShowing()){
						mCustomProgressDialog.dismiss();
					}
					ShowPhoneRechargeableFragment.this.jumpTopayMethod();
					break;
				case QUERY_BALANCE_FAILURE:
					if(mCustomProgressDialog!=null && mCustomProgressDialog.isShowing()){
						mCustomProgressDialog.dismiss();
					}
					String errCode=(String) msg.obj;
					// Error code 5015 is handled as an expired login: a toast, then the login
					// popup again. Any other code, including a null obj, shows the network error
					// dialog.
					if("5015".equals(errCode)){
						Toast.makeText(ShowPhoneRechargeableFragment.this.getActivity(), ShowPhoneRechargeableFragment.this.getActivity().getResources().getString(R.string.load_again), Toast.LENGTH_SHORT).show();
						ShowPhoneRechargeableFragment.this.logon();
					}else{
						mMyDialog.showDialog(ShowPhoneRechargeableFragment.this.getActivity(), ShowPhoneRechargeableFragment.this.getActivity().getResources().getString(R.string.network_error));
					}
					break;
				default:
					break;
				}
			}
			
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.show_phone_rechrage_info, container, false);
		mInflater=inflater;
		mMyDialog=new MyDialog();
		isGetPic=false;
		phoneRechargeName=(TextView)rootView.findViewById(R.id.phone_Recharge_name);
		phoneNumberName=(TextView)rootView.findViewById(R.id.Phone_number_name);
		phoneNumberText=(TextView)rootView.findViewById(R.id.Phone_number_Text);
		mobileNumberName=(TextView)rootView.findViewById(R.id.Mobile_number_name);
		mobileNumberText=(TextView)rootView.findViewById(R.id.Mobile_number_Text);
		rechargeMoneyName=(TextView)rootView.findViewById(R.id.Recharge_money_name);
		rechargeMoneyText=(TextView)rootView.findViewById(R.id.Recharge_money_Text);
		discountMoneyName=(TextView)rootView.findViewById(R.id.Discount_money_name);
		discountMoneyText=(TextView)rootView.findViewById(R.id.Discount_money_Text);
		showPhoneRechargeaLayout=(LinearLayout)rootView.findViewById(R.id.show_phone_layout);
		phoneNumberLayout=(LinearLayout)rootView.findViewById(R.id.Phone_number_layout);
		mobileNumberLayout=(LinearLayout)rootView.findViewById(R.id.Mobile_number_layout);
		rechargeMoneyLayout=(LinearLayout)rootView.findViewById(R.id.Recharge_money_layout);
		discountMoneyLayout=(LinearLayout)rootView.findViewById(R.id.Discount_money_layout);
		goAheadLayout=(LinearLayout)rootView.findViewById(R.id.goAhead_layout);
		goAheadbt=(Button)rootView.findViewById(R.id.goAheadbt);
		// setLayout and setValue both use the views bound above, so they must run after the
		// findViewById calls.
		setLayout();
		setValue();
		goAheadbt.setOnClickListener(ShowPhoneRechargeableFragment.this);
		return rootView;

	}

	/**
	 * 设置控件尺寸与字号*/
	public void setLayout(){ 
		String threeSix = "36";
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, TextUtil
						.formateTextSize("230", "HEIGHT"));
		lp.setMargins(TextUtil.formateTextSize("80", "WIDTH"), 0,0,0);
		phoneRechargeName.setLayoutParams(lp);
		phoneRechargeName.setTextSize(TextUtil.formateTextSize("48"));
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, TextUtil
						.formateTextSize("90", "HEIGHT"));
		// One LayoutParams object is shared by all four info rows, so a change to lp1 moves all of
		// them together.
		lp1.setMargins(TextUtil.formateTextSize("90", "WIDTH"), 0,0,0);
		
		phoneNumberLayout.setLayoutParams(lp1);
		mobileNumberLayout.setLayoutParams(lp1);
		rechargeMoneyLayout.setLayoutParams(lp1);
		discountMoneyLayout.setLayoutParams(lp1);
		
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(TextUtil.formateTextSize("200", "WIDTH"), TextUtil
				.formateTextSize("200", "HEIGHT"), 0,0);
		
		goAheadLayout.setLayoutParams(lp2);
		// All row labels, values and the button get the same text size.
		phoneNumberName.setTextSize(TextUtil.formateTextSize(threeSix));
		phoneNumberText.setTextSize(TextUtil .formateTextSize(threeSix));
		mobileNumberName.setTextSize(TextUtil.formateTextSize(threeSix));
		mobileNumberText.setTextSize(TextUtil .formateTextSize(threeSix));
		rechargeMoneyName.setTextSize(TextUtil.formateTextSize(threeSix));
		rechargeMoneyText.setTextSize(TextUtil.formateTextSize(threeSix));
		discountMoneyName.setTextSize(TextUtil.formateTextSize(threeSix));
		discountMoneyText.setTextSize(TextUtil.formateTextSize(threeSix));
		goAheadbt.setTextSize(TextUtil.formateTextSize(threeSix));
		
		
		LinearLayout.LayoutParams lpPhoneLayout = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("1746", "WIDTH"), TextUtil
						.formateTextSize("1080", "HEIGHT"));
		showPhoneRechargeaLayout.setLayoutParams(lpPhoneLayout);
		
		LinearLayout.LayoutParams lpGoAheadBT= new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("281", "WIDTH"), TextUtil
						.formateTextSize("128", "HEIGHT"));
		goAheadbt.setLayoutParams(lpGoAheadBT);
	}
	
	public void setValue(){
		
		phoneNumberText.setText(SuningEBuyApplication.getInstance().phoneInfoBundle.getString("MobileNum"));
		// The Operator code picks the carrier text shown after the province name. A code other
		// than "0", "1" or "2" leaves the text as it is in the layout.
		if (SuningEBuyApplication.getInstance().phoneInfoBundle.getString("Operator").equals("0")) {
			mobileNumberText.setText(SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ProvinceName") + " "+ getResources().getString(R.string.queryCharge0));
		} else if (SuningEBuyApplication.getInstance().phoneInfoBundle.getString("Operator").equals("1")) {
			mobileNumberText.setText(SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ProvinceName") + " "+ getResources().getString(R.string.queryCharge1));
		} else if (SuningEBuyApplication.getInstance().phoneInfoBundle.getString("Operator").equals("2")) {
			mobileNumberText.setText(SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ProvinceName") + " "+ getResources().getString(R.string.queryCharge2));
		}
		
		// Float divided by a double gives a double, so "1990" becomes 19.9 and is stored as the
		// string "19.9".
		needTopay=String.valueOf(Float.parseFloat(SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ReduceMoney")) / 100.0);
		
		String mobileRechargeMoney=String.valueOf(Float.parseFloat(SuningEBuyApplication.getInstance().phoneInfoBundle.getString("FillMoney")) / 100.0);
		// The pattern groups thousands and always shows two decimals: 19.9 becomes "19.90" and
		// 1234.5 becomes "1,234.50".
		DecimalFormat df = new DecimalFormat("###,###,##0.00");
		// The string from above is parsed again for formatting, and the postfix string is appended
		// to the value.
		rechargeMoneyText.setText(df.format(Float.parseFloat(mobileRechargeMoney))+getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
		discountMoneyText.setText(df.format(Float.parseFloat(needTopay))+getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
		
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Focus goes back to the button each time the fragment resumes, and the button is
		// registered with the tab activity as this page's only view.
		goAheadbt.requestFocus();
		SuningTabActivity.setViewList(getViewList());
	}
	public ArrayList<View> getViewList() {
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(goAheadbt);
		return viewlist;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks the fragment as gone so myHandler ignores any login or balance reply that is still
		// pending.
		isGetPic=true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goAheadbt:
			// Only the go-ahead button is routed here; clicks on any other view do nothing.
			ShowPhoneRechargeableFragment.this.ifAccoutLogon();
			break;
		}
		
	}
	public void ifAccoutLogon() {
		// The user counts as logged in only if a userBean is in the bean store. Without one the
		// login popup opens instead of the balance query.
		UserBean user = (UserBean) SuningEBuyConfig.getInstance()
				.getBeanStore().getBean("userBean");
		if (user == null) {
			ShowPhoneRechargeableFragment.this.logon();
		} else {
			ShowPhoneRechargeableFragment.this.getYFBBalance();
		}
	}
	
	/**
	 * 查询云付宝余额
	 * 
	 */
	public final void getYFBBalance() {
		// A new processor is made on each press and replies to myHandler with
		// QUERY_BALANCE_SUCCESS or QUERY_BALANCE_FAILURE.
		mYFBBalanceProcessor = new YFBBalanceProcessor(myHandler);
		String globleUserId = SuningEBuyApplication.getInstance().globleUserId;
		// The dialog is shown before the request is sent, so the reply handler always has a dialog
		// to dismiss.
		mCustomProgressDialog= CustomProgressDialog.show(getActivity());
		mYFBBalanceProcessor.sendRequest(globleUserId);

	}
	
	
	/**
	 * Function:用户登录 
	 */
	public void logon() {
		View contentView = mInflater.inflate(R.layout.activity_logon, null);
		// myHandler is passed in so the popup's result comes back through the same handler as the
		// balance query.
		this.mLogonPopuWindow = new LogonPopuWindow(contentView, -1, -1, true, myHandler, 1000);
		this.mLogonPopuWindow.initPopuWindow();
		// The popup is anchored to the top-left of the main info layout.
		this.mLogonPopuWindow.show(rootView.findViewById(R.id.show_phone_layout),
				Gravity.TOP | Gravity.LEFT, 0, 0);
	}
	
	/**
	 * Function:跳转支付页面
	 */
	public void jumpTopayMethod() {
		Message mMessage = new Message();
		mMessage.obj=needTopay;
		// The receiving handler passed to the constructor tells this message apart by what =
		// MSG_JUMP_TO_SELECT_PAY_METHOD. The amount after the reduction goes in obj as a
		// string, so both sides must agree on this value.
		mMessage.what = PhoneActivity.MSG_JUMP_TO_SELECT_PAY_METHOD;
		mHandler.sendMessage(mMessage);
		
	}
}
