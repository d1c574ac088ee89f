/*
 * Shows the outcome of a top-up payment. When its view is created, it reads the order number,
 * amount and pay mode from the application's shared payBundle, which the quick-pay page fills
 * before it sends its result message. It then lays out and sizes the views and fills the text
 * fields. Two buttons lead away: one sends MSG_JUMP_TO_FRIST_FRAGMENT to the Handler given to the
 * constructor, and the other broadcasts an Intent with the action "start_activity_person".
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RechrgeResoultFragment extends Fragment implements View.OnClickListener{
	private View resoultView;
	private TextView payResoult;
	private TextView orderNumberName;
	private TextView orderNumberText;
	private TextView moneyName;
	private TextView moneyText;
	private TextView payModeName;
	private TextView payModeText;
	private TextView promptText;
	private LinearLayout payResoultLayout;
	private LinearLayout orderNumberLayout;
	private LinearLayout moneyLayout;
	private LinearLayout payModeLayout;
	private LinearLayout buttonLayout;
	private LinearLayout promptLayout;
	private LinearLayout payResoultLay;
	private Button seeHistoryRecord;
	private Button backPaymentHomePage;
	private String orderNumber;
	private String money;
	private String payMode;
	/**
	 * Receives the back-to-home message. Only the one-argument constructor sets it.
	 */
	private Handler mHandler;
	/**
	 * Code sent to mHandler when the back button is pressed.
	 */
	private final static int MSG_JUMP_TO_FRIST_FRAGMENT=0x10005;
	public RechrgeResoultFragment(){
	}
	public RechrgeResoultFragment(Handler handler){
		this.mHandler=handler;
	}
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		resoultView=inflater.inflate(R.layout.paymentm_multiply, container, false);
		payResoult=(TextView) resoultView.findViewById(R.id.pay_resoult_text);
		orderNumberName=(TextView) resoultView.findViewById(R.id.order_number_name);
		orderNumberText=(TextView) resoultView.findViewById(R.id.order_number_text);
		moneyName=(TextView) resoultView.findViewById(R.id.money_name);
		moneyText=(TextView) resoultView.findViewById(R.id.money_text);
		payModeName=(TextView) resoultView.findViewById(R.id.pay_mode_name);
		payModeText=(TextView) resoultView.findViewById(R.id.pay_mode_text);
		promptText=(TextView) resoultView.findViewById(R.id.prompt_text);
		payResoultLayout=(LinearLayout) resoultView.findViewById(R.id.pay_resoult_layout);
		orderNumberLayout=(LinearLayout) resoultView.findViewById(R.id.order_number_layout);
		moneyLayout=(LinearLayout) resoultView.findViewById(R.id.money_layout);
		payModeLayout=(LinearLayout) resoultView.findViewById(R.id.pay_mode_layout);
		buttonLayout=(LinearLayout) resoultView.findViewById(R.id.button_layout);
		promptLayout=(LinearLayout) resoultView.findViewById(R.id.prompt_layout);
		payResoultLay=(LinearLayout)resoultView.findViewById(R.id.resoult_layout);
		seeHistoryRecord=(Button) resoultView.findViewById(R.id.see_history_Record);
		backPaymentHomePage=(Button) resoultView.findViewById(R.id.back_payment_home_page);
		// getdata must run before init, which displays the fields that getdata reads. All three
		// calls need the views found above.
		this.getdata();
		this.setLayout();
		this.init();
		return resoultView;
	}
	private void getdata(){
		// These keys match the ones PhoneQuickPaymentFragment writes when the page reaches a fee
		// URL, and a missing key gives null.
		orderNumber=SuningEBuyApplication.getInstance().payBundle.getString("OrderNumber");
		money=SuningEBuyApplication.getInstance().payBundle.getString("Money");
		payMode=SuningEBuyApplication.getInstance().payBundle.getString("PayMode");	
	}
	public void setLayout(){
		// Margins are design values converted by TextUtil.formateTextSize along the named axis.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(TextUtil.formateTextSize("100","WIDTH"), TextUtil.formateTextSize("80","HEIGHT"), 0, 0);
		payResoultLayout.setLayoutParams(lp);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(TextUtil.formateTextSize("70","WIDTH"), TextUtil.formateTextSize("70","HEIGHT"), 0, 0);
		// One params object serves the three row layouts, which take identical margins.
		orderNumberLayout.setLayoutParams(layoutParams);
		moneyLayout.setLayoutParams(layoutParams);
		payModeLayout.setLayoutParams(layoutParams);
		layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(TextUtil.formateTextSize("70","WIDTH"), TextUtil.formateTextSize("70","HEIGHT"), 0, 0);
		buttonLayout.setLayoutParams(layoutParams);
		layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(TextUtil.formateTextSize("70","WIDTH"), TextUtil.formateTextSize("25","HEIGHT"), 0, 0);
		promptLayout.setLayoutParams(layoutParams);
		// The whole result area gets a fixed 1746 by 1080 design size, the same one the quick-pay
		// layout uses.
		layoutParams=new LinearLayout.LayoutParams(TextUtil.formateTextSize("1746","WIDTH"), TextUtil.formateTextSize("1080","HEIGHT"));
		payResoultLay.setLayoutParams(layoutParams);
		
		payResoult.setTextSize(TextUtil.formateTextSize("60"));
		orderNumberName.setTextSize(TextUtil.formateTextSize("36"));
		orderNumberText.setTextSize(TextUtil.formateTextSize("60"));
		moneyName.setTextSize(TextUtil.formateTextSize("36"));
		moneyText.setTextSize(TextUtil.formateTextSize("60"));
		payModeName.setTextSize(TextUtil.formateTextSize("36"));
		payModeText.setTextSize(TextUtil.formateTextSize("60"));
		promptText.setTextSize(TextUtil.formateTextSize("30"));
		seeHistoryRecord.setTextSize(TextUtil.formateTextSize("36"));
		backPaymentHomePage.setTextSize(TextUtil.formateTextSize("36"));
		layoutParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize("281", "WIDTH"), TextUtil.formateTextSize("128", "HEIGHT"));
		seeHistoryRecord.setLayoutParams(layoutParams);
		layoutParams.setMargins(TextUtil.formateTextSize("90","WIDTH"), 0, 0, 0);
		backPaymentHomePage.setLayoutParams(layoutParams);
	}
	
	public void init(){
		orderNumberText.setText(orderNumber);
		// Reformats the amount with two decimals and grouping. For "1,234.56" the text becomes
		// ￥1,234.56 followed by the postfix string resource.
		String NumberFormat="###,###,##0.00";
		DecimalFormat df = new DecimalFormat(NumberFormat);
		// money is already formatted with grouping, such as "1,234.56". Float.parseFloat rejects
		// the comma, so the grouping commas are removed before parsing. A null money throws as well.
		moneyText.setText("￥"+df.format(Float.parseFloat(money.replace(",", "")))+getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
		payModeText.setText(payMode);
		backPaymentHomePage.setOnClickListener(this);
		seeHistoryRecord.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Focus starts on the history button, and getViewList hands only that button to the tab
		// activity.
		seeHistoryRecord.requestFocus();
		SuningTabActivity.setViewList(getViewList());		
	}
	public ArrayList<View> getViewList(){
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(seeHistoryRecord);
		return viewlist;
	}
	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, and any other id does nothing.
		if(v.getId()==R.id.back_payment_home_page){
			mHandler.sendEmptyMessage(MSG_JUMP_TO_FRIST_FRAGMENT);
		}else if(v.getId()==R.id.see_history_Record){
			// An Intent with only an action set reaches whatever receiver is registered for
			// "start_activity_person". No activity is started directly here.
			Intent intent=new Intent();
			intent.setAction("start_activity_person");
			getActivity().sendBroadcast(intent);
		}
		
	}
}
