/*
 * Shows a balance-payment form for a bill and sends the confirm request. onCreateView loads the
 * payment details from the application's paymentBundle and sizes the views. onResume fills in the
 * account, the balance and the amount due, and locks the form when the balance cannot cover the
 * amount. onClick checks the inputs and hashes the password before posting through a processor
 * that answers on mHandler. On success the handler lowers the cached balance, stores the result in
 * payBundle and signals the host handler; on failure it shows an error dialog.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.payment.PanmentMultiplyConfirmProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.request.json.statistics.OrderStatisticsRequest;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaymentBillPayFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * These are the only message codes mHandler acts on; any other what value falls through the
	 * switch and is ignored.
	 */
	private final static int UPDATE_QUEST_CONFIRM_FAIL = 2;
	private final static int UPDATE_QUEST_CONFIRM_SUCCESS = 3;
	private TextView yfbAccount ;
	private TextView yfbBalance ;
	private Button phoneYFBNext ;
	private TextView needToPay ;
	private EditText yfbCipher ;
	private TextView yfbInfoName;
	private TextView yfbAccountName;
	private TextView yfbBalanceName;
	private TextView needToPayName;
	private TextView yfbPasswordName;
	private LinearLayout paymentBillpaylayout;
	private LinearLayout yfbAccountLayout;
	private LinearLayout yfbBalanceLayout;
	private LinearLayout yfbNeedPayLayout;
	private LinearLayout yfbPasswordLayout;
	private LinearLayout yfbNextLayout;
	private MyDialog mMyDialog;
	private CustomProgressDialog mCustomProgressDialog ;
	private PanmentMultiplyConfirmProcessor mPanmentMultiplyConfirmProcessor;
	private Handler myHandler;
	private String mPayAmount;
	private String userBalance;
	/**
	 * Both are set in initControl and used by the success branch of mHandler, where BigDecimal
	 * keeps the balance subtraction exact instead of going through float.
	 */
	private BigDecimal mAmount;
	private BigDecimal mBalanceOfYFB;
	private String mUserName;
	private String strTypecode="";
	private String strChargeAccount="";
	private String strPayFor ="";
	private String mModel;
	private String mContractNo;
	private String mBeginDate;
	private String mEndDate;
	private String mAccountTerm;
	private String orderNo;
	private String accountNo;
	private String custNum ="";
	/**
	 * Set true in onDestroy and back to false in onCreateView; while it is true, mHandler drops
	 * every message so late replies never touch a destroyed fragment.
	 */
	private boolean isGetPic = false;
	
	public PaymentBillPayFragment(){
		mMyDialog = new MyDialog();
	}
	
	/**
	 * myHandler receives MSG_JUMP_TO_RATE_RESOULT after a successful payment; with the no-argument
	 * constructor it stays null and no jump message is sent.
	 */
	public PaymentBillPayFragment(Handler h){
		myHandler = h;
		mMyDialog = new MyDialog();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.yfb_balance, container, false);  
		// The payment fields must be loaded here, before onResume calls initControl, which parses
		// mPayAmount.
		getPaymentInfo();
		
		isGetPic = false;
		yfbAccount =  (TextView) v.findViewById(R.id.yfb_account_text);
		yfbBalance =  (TextView) v.findViewById(R.id.yfb_balance_text);
		needToPay =  (TextView) v.findViewById(R.id.yfb_need_pay_text);
		yfbCipher =  (EditText) v.findViewById(R.id.yfb_password_Edit);
		phoneYFBNext =  (Button) v.findViewById(R.id.yfb_next_bt);
		yfbInfoName = (TextView) v.findViewById(R.id.yfb_info_name);
		yfbAccountName = (TextView) v.findViewById(R.id.yfb_account_name);
		yfbBalanceName = (TextView) v.findViewById(R.id.yfb_balance_name);
		needToPayName = (TextView) v.findViewById(R.id.yfb_need_pay_name);
		yfbPasswordName = (TextView) v.findViewById(R.id.yfb_password_name);
		paymentBillpaylayout = (LinearLayout) v.findViewById(R.id.yfb_info_layout);
		yfbAccountLayout = (LinearLayout) v.findViewById(R.id.yfb_account_layout);
		yfbBalanceLayout = (LinearLayout) v.findViewById(R.id.yfb_balance_layout);
		yfbNeedPayLayout = (LinearLayout) v.findViewById(R.id.yfb_need_pay_layout);
		yfbPasswordLayout = (LinearLayout) v.findViewById(R.id.yfb_password_layout);
		yfbNextLayout = (LinearLayout) v.findViewById(R.id.yfb_next_layout);
		
		// setLayout dereferences every view found above and attaches the click listener, so it has
		// to run after all the findViewById calls.
		setLayout();
		
		return v;
	}
	/**
	 * Each value is read by key from the application-wide paymentBundle; a missing key leaves its
	 * field null. PayAmount is an amount in fen, which initControl and convertToYuan divide by 100
	 * to get yuan.
	 */
	public final void getPaymentInfo(){
		mUserName = SuningEBuyApplication.getInstance().paymentBundle.getString("UserName");
		mPayAmount = SuningEBuyApplication.getInstance().paymentBundle.getString("PayAmount");
		strTypecode = SuningEBuyApplication.getInstance().paymentBundle.getString("Typecode");
		strChargeAccount = SuningEBuyApplication.getInstance().paymentBundle.getString("ChargeAccount");
		mModel = SuningEBuyApplication.getInstance().paymentBundle.getString("ModeCode");
		mContractNo = SuningEBuyApplication.getInstance().paymentBundle.getString("ContractNo");
		mBeginDate = SuningEBuyApplication.getInstance().paymentBundle.getString("BeginDate");
		mEndDate = SuningEBuyApplication.getInstance().paymentBundle.getString("EndDate");
		mAccountTerm = SuningEBuyApplication.getInstance().paymentBundle.getString("AccountTerm");
	}
	
	public void showDialog(String str){
		mMyDialog.showDialog(getActivity(), str);
	}
	
	public void setLayout(){
		// Every size below is a string passed through TextUtil.formateTextSize, together with one
		// of these tags naming whether it is a width or a height.
		String witch="WIDTH";
		String height="HEIGHT";
		
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				TextUtil.formateTextSize("200", height));
		LP.setMargins(TextUtil.formateTextSize("60", witch), 0, 0, 0);
		yfbInfoName.setLayoutParams(LP);
		yfbInfoName.setTextSize(TextUtil.formateTextSize("48"));
		
		LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				TextUtil.formateTextSize("90", height));
		LP1.setMargins(TextUtil.formateTextSize("90", witch), 0, 0, 0);
		
		// One LayoutParams object is shared by all four row layouts, so they get the same height
		// and left margin; changing LP1 would change every row.
		yfbAccountLayout.setLayoutParams(LP1);
		yfbBalanceLayout.setLayoutParams(LP1);
		yfbNeedPayLayout.setLayoutParams(LP1);
		yfbPasswordLayout.setLayoutParams(LP1);
		
		LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LP2.setMargins(TextUtil.formateTextSize("200", witch), TextUtil.formateTextSize("200", height), 0, 0);
		
		yfbNextLayout.setLayoutParams(LP2);
		
		LinearLayout.LayoutParams LP3 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("1746", witch),
				TextUtil.formateTextSize("1080", height));
		paymentBillpaylayout.setLayoutParams(LP3);
		
		LinearLayout.LayoutParams LP4 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("317", "WIDTH"),
				TextUtil.formateTextSize("80", "HEIGHT"));
		yfbCipher.setLayoutParams(LP4);
		
		yfbAccount.setTextSize(TextUtil.formateTextSize("36"));
		yfbBalance.setTextSize(TextUtil.formateTextSize("36"));
		needToPay.setTextSize(TextUtil.formateTextSize("36"));
		yfbCipher.setTextSize(TextUtil.formateTextSize("36"));
		phoneYFBNext.setTextSize(TextUtil.formateTextSize("36"));
		yfbAccountName.setTextSize(TextUtil.formateTextSize("36"));
		yfbBalanceName.setTextSize(TextUtil.formateTextSize("36"));
		needToPayName.setTextSize(TextUtil.formateTextSize("36"));
		yfbPasswordName.setTextSize(TextUtil.formateTextSize("36"));
		
		// The next button is the only view wired to onClick.
		phoneYFBNext.setOnClickListener(this);
		
		LinearLayout.LayoutParams LP5 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("281", "WIDTH"),
				TextUtil.formateTextSize("128", "HEIGHT"));
		phoneYFBNext.setLayoutParams(LP5);
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// accountNo takes the logon id of the stored user bean; with no bean it keeps its previous
		// value, which is null on the first show.
		UserBean mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
		if (mUser != null) {
			accountNo = mUser.logonId;
		}
		// The password field is cleared and focused on every resume, so a typed password never
		// survives leaving and returning.
		yfbCipher.setText("");
		yfbCipher.requestFocus();
		initControl();
		
		// Hands the button and the password field to the tab activity's setViewList.
		SuningTabActivity.setViewList(getViewList());
	}
	public ArrayList<View> getViewList(){
		ArrayList<View>  viewlist = new ArrayList<View>(); 
		viewlist.add(phoneYFBNext);
		viewlist.add(yfbCipher);
		return viewlist;
	}
	public void initControl(){
		yfbAccount.setText(accountNo);
		
		// Worked example: PayAmount "123456" fen gives 1234.56, which formats as "1,234.56";
		// removing the comma leaves "1234.56", a form BigDecimal can parse.
		DecimalFormat df=new DecimalFormat("###,###,##0.00");  
		String payAmount = df.format(Float.parseFloat(mPayAmount)/100.0);
		payAmount=payAmount.replace(",", "").trim();
		mAmount = new BigDecimal(payAmount);
		needToPay.setText(payAmount + getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
		
		// The cached balance is a plain yuan string without separators, as the success branch of
		// mHandler writes it back; BigDecimal and parseFloat both need that form.
		userBalance = SuningEBuyApplication.getInstance().yifubaoBalance;
		yfbBalance.setText("￥"+  userBalance + getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
		userBalance = SuningEBuyApplication.getInstance().yifubaoBalance;
		mBalanceOfYFB = new BigDecimal(userBalance);
		float yBalance = Float.parseFloat(userBalance);
		// convertToYuan turns the fen string into yuan, for example "2500" into "25.0".
		float feeBalance = Float.parseFloat(convertToYuan(mPayAmount));
		// Only the exact string "0.00" counts as zero here; any other zero form reaches the
		// comparison, where a positive fee still exceeds it. Example: balance "30.00" with a fee
		// of 25.0 shows the balance, while a fee of 40.0 shows the red insufficient message and
		// disables the password field and the button.
		if(
                !("0.00".equals(userBalance))
                &&
                !(feeBalance > yBalance)){
			       
			        yfbBalance.setText("￥"+  userBalance + getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
        }else{
        	       String balanceInfo=getActivity().getResources().getString(R.string.account_balance_insufficient);
		               Spanned balance_spanned=Html.fromHtml("<font color='#910304'>"+balanceInfo+"</FONT>");
		               yfbBalance.setText(balance_spanned);
		               yfbCipher.setEnabled(false);
			       phoneYFBNext.setEnabled(false);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks the fragment as gone so that mHandler ignores replies that arrive after
		// destruction instead of calling getActivity.
		isGetPic = true;
	}
	
    /**
    * 功   能： 分-》元
    */
	private String convertToYuan(String strFen){
		// Empty or null input is returned unchanged. Otherwise the string is parsed as a long and
		// divided by 100.0, so "123456" becomes "1234.56" and "2500" becomes "25.0". Non-digit
		// input throws NumberFormatException.
		String strRetrun = "";
		Long lStrFen = null;
		if(!TextUtils.isEmpty(strFen)){
			lStrFen = Long.parseLong(strFen);
			strRetrun = String.valueOf(lStrFen/100.0);
			strFen = strRetrun;
		}
		return strFen;
	}
	
	
	/**
     * md5加密
     */
    private String getMD5Str(String str) {
    	// The UTF-8 bytes of the input are hashed, and each digest byte is written as two
    	// lowercase hex digits, giving 32 characters. If MD5 is unavailable, no digest is taken
    	// and the result is an empty string.
    	MessageDigest messageDigest = null;
        byte[] byteArray = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8")); // utf-8
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
        }

        if (messageDigest != null) {
            byteArray = messageDigest.digest();
        }

        StringBuffer md5StrBuff = new StringBuffer();
        if (byteArray != null) {
            for (int i = 0, length = byteArray.length; i < length; i++) {
                    // Masking with 0xFF turns the signed byte into 0 to 255: byte -1 gives "ff",
                    // and byte 10 gives "a", which is padded to "0a".
                    if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                        md5StrBuff.append("0").append(
                                Integer.toHexString(0xFF & byteArray[i]));
                    } else {
                        md5StrBuff.append(Integer
                                .toHexString(0xFF & byteArray[i]));
                    }
            }
        }

        return md5StrBuff.toString();
    }

    
	@Override
	public final void onClick(View v) {
		if(v.getId() == R.id.yfb_next_bt){
			// Checks run in order: an empty password is reported first, then any empty account,
			// amount or balance text.
			if (TextUtils.isEmpty(yfbCipher.getText())) {
				mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.password_can_not_null));
			} else if (TextUtils.isEmpty(yfbAccount.getText())
			|| TextUtils.isEmpty(needToPay.getText())
			|| TextUtils.isEmpty(yfbBalance.getText())) {
			mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.information_insufficiency));
			} else {
				//进行余额支付的校验
				mPanmentMultiplyConfirmProcessor = new PanmentMultiplyConfirmProcessor(mHandler);
				// A new processor is built on each click and bound to mHandler, so its reply
				// arrives there. The password is sent only as its MD5 hex string, and custNum is
				// refreshed from the application's memberCardNo.
				UserBean mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
				custNum  = SuningEBuyApplication.getInstance().memberCardNo;
				mPanmentMultiplyConfirmProcessor.setParams(mModel,strChargeAccount,mPayAmount,mUser.accountNo,mUserName,mContractNo,mBeginDate,mEndDate,mAccountTerm,getMD5Str(yfbCipher.getText().toString()),custNum);
				// The progress dialog is shown before posting, and both branches of mHandler
				// dismiss it.
				mCustomProgressDialog = CustomProgressDialog.show(getActivity());
				mPanmentMultiplyConfirmProcessor.post();
			}
		}
	}
	/**
	 * Built with the no-argument constructor, this handler is bound to the thread that creates the
	 * fragment, so handleMessage runs on that thread's looper and can update views.
	 */
	private Handler mHandler = new Handler() {
	
		public void handleMessage(Message msg) {
			if (isGetPic) {
				return;
			}

			switch (msg.what) {
			case UPDATE_QUEST_CONFIRM_SUCCESS:

				if (mCustomProgressDialog != null &&
				mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
			} 
			// On success msg.obj carries the order number, which showPaymentResoult and the
			// statistics request below both read.
			orderNo = (String) msg.obj;//得到订单ID号  
			// Example: a balance of 30.00 and an amount of 25.00 give "5.00". The cache and the
			// stored user bean are both updated, so the next initControl shows the new balance.
			SuningEBuyApplication.getInstance().yifubaoBalance = mBalanceOfYFB.subtract(mAmount).toString();
			SuningEBuyApplication.getInstance().yifubaoBalance= SuningEBuyApplication.getInstance().yifubaoBalance.replace(",", "").trim();
			UserBean mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
			mUser.yifubaoBalance = SuningEBuyApplication.getInstance().yifubaoBalance;
			SuningEBuyConfig.getInstance().getBeanStore().putBean("userBean", mUser);
			// This must come after orderNo is set, because showPaymentResoult copies it into
			// payBundle.
			showPaymentResoult();
			// Sends an order statistics request built from the conversation id, the code "R", the
			// logon id and the new order number.
			OrderStatisticsRequest statisticsRequest = new OrderStatisticsRequest(getActivity(),
			SuningEBuyApplication.getInstance().conversationId, "R",
			mUser.logonId, orderNo);
			statisticsRequest.httpPost();
			break;
		
		case UPDATE_QUEST_CONFIRM_FAIL:
		
			if (mCustomProgressDialog != null &&
			mCustomProgressDialog.isShowing()) {
				mCustomProgressDialog.dismiss();
			}
			
			// The type code picks the label that prefixes the error; any other code keeps the
			// previous strPayFor, which starts empty.
			if (strTypecode.equals("01")) {
				strPayFor = getActivity().getResources().getString(R.string.payment1);
			} else if (strTypecode.equals("02")) {
				strPayFor = getActivity().getResources().getString(R.string.payment2);
			} else if (strTypecode.equals("03")) {
				strPayFor = getActivity().getResources().getString(R.string.payment3);
			}
			
			
			// On failure msg.obj is an error string, or null, which shows the network error
			// message.
			String s = (String) msg.obj;
			
			// A reply equal to the code "5015" shows a fixed message asking the user to log in
			// again, instead of the general error.
			if("5015".equals(s)){
				mMyDialog.showDialog(getActivity(), "您的易付宝账号已经在其他地方登录，请重新登录");
			}else{
				if (s != null) {
					// Only the text after the first dot is kept, so "E01.Some reason" is shown as
					// "Some reason".
					if(s.contains("."))
					s = s.substring(s.indexOf(".")+1);
					showDialog(strPayFor + getActivity().getResources().getString(R.string.tips_to_pay) + " : \n" + s);
			} else {
				showDialog(getActivity().getResources().getString(R.string.network_error));
				}
			}
			break;
		}
	}

	
	};
	
	/**
	 * Recomputes the plain amount the same way initControl does, then stores the order number,
	 * amount and pay mode in payBundle. The bundle is filled before the message is sent, so the
	 * receiver of MSG_JUMP_TO_RATE_RESOULT already sees the values.
	 */
	public void showPaymentResoult(){
		DecimalFormat df=new DecimalFormat("###,###,##0.00");  
		String payAmount = df.format(Float.parseFloat(mPayAmount)/100.0);
		payAmount=payAmount.replace(",", "").trim();
		SuningEBuyApplication.getInstance().payBundle.putString("OrderNumber",orderNo);
		SuningEBuyApplication.getInstance().payBundle.putString("Money",payAmount);
		SuningEBuyApplication.getInstance().payBundle.putString("PayMode", getActivity().getResources().getString(R.string.paymentmode01));
		if (myHandler != null) {
			myHandler.sendEmptyMessage(PaymentHomeActivity.MSG_JUMP_TO_RATE_RESOULT);
		}
	
	}
}
