/*
 * Runs the balance payment screen for a phone top-up. It reads the number and amounts from the
 * application's phoneInfoBundle, shows the account, balance and amount due, and takes a
 * verification code and a password. The code button starts an IdentifyingCodeProcess request and a
 * 120-second countdown on the button, and the next button checks the inputs and hands
 * BillPayProcessor an intent of order fields. Both processors report back through mHandler, which
 * dismisses the shared progress dialog. On failure it shows an error dialog; on success it updates
 * the stored balance, fills payBundle, signals the host handler, records the number in a local
 * history table and posts order statistics.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.payment.BillPayProcessor;
import com.mivaro.tv.ebuy.logical.payment.IdentifyingCodeProcess;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.request.json.statistics.OrderStatisticsRequest;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 手机充值付款页面
 */

public class PhoneBillPayFragment extends Fragment implements View.OnClickListener{
	
    /**
     * Host screen's handler. Only the one-argument constructor sets it, and
     * showPhoneRechangeResult sends to it.
     */
    private Handler myHandler = null;
    private TextView yfbAccount;
    private TextView yfbBalance;
    private TextView needToPay;
    private EditText yfbCipher;
    private EditText yfbIdentifyingCodeEdit;
    private Button phoneYFBNext,identifyingCodeBt;
    private SuningEBuyDBHelper dbhelper;
    // 自定义进度框
    private CustomProgressDialog mCustomProgressDialog;
    private IdentifyingCodeProcess mIdentifyingCodeProcess;
    private BillPayProcessor mBillPayProcessor;
    /**
     * Message ids that mHandler switches on; a message with any other what value is ignored.
     */
    private static final int GET_IDENTIFYING_SUCCESS = 17;
    private static final int GET_IDENTIFYING_FAILURE = 34;
    private static final int PAY_BILL_SUCCESS = 11;
    private static final int PAY_BILL_FAILURE = 12;
    private static final int PAY_BILL_FAILURE_FOR_NET = 51;
    private MyDialog mMyDialog;
    private LinearLayout phoneBillLayout;
    private LinearLayout yfbAccountLayout;
    private LinearLayout yfbBalanceLayout;
    private LinearLayout yfbNeedPayLayout;
    private LinearLayout yfbPasswordLayout;
    private LinearLayout yfbIdentifyingCodeLayout;
    private LinearLayout yfbNextLayout;
    private TextView yfbInfoName;
    private TextView yfbAccountName;
    private TextView yfbBalanceName;
    private TextView needToPayName;
    private TextView yfbPasswordName;
    private TextView yfbIdentifyingCodeName;
    private String custNum ="";
    private BigDecimal mAmount;
    // 账户余额
    private BigDecimal mBalanceOfYFB;
    private String mMobileNum; 
    /**
     * mReduceMoney is parsed as fen by initComponent; mFillMoney may also hold a label such as
     * "30元", which onClick rewrites to fen before sending.
     */
    private String mFillMoney; 
    private String mReduceMoney; 
    private String mOperator; 
    private String mProvinceId;
    private String mProviderNO;
    private String mProvinceName;
    /**
     * Seconds left on the code button countdown. updateThread counts it down, and the failure
     * branches and onDestroy set it to 0 so the next tick restores the button.
     */
    private int timeMeter = 120;
    private String mAccountNO;
    private String accountNo = "";
    private String strError = "";
    /**
     * Set true in onDestroy so mHandler drops any result that arrives after the fragment is gone.
     */
    private boolean isGetPic = false;
    /**
     * Charge in yuan as text, e.g. "2985" fen gives "29.85". It is sent as Money in payBundle and
     * parsed into mAmount.
     */
    private String mReduceCharge;
    
    Handler nhandler = new Handler();// 倒计时
    
    /**
     * Reposts itself every second while timeMeter is positive, showing the count on the button:
     * from 120 it shows 120, 119, ... 1. On the tick after timeMeter reaches 0 it restores the
     * button's label, background, clickability and focus, and sets timeMeter back to 120.
     */
    Runnable updateThread = new Runnable() { // 倒计时
        @Override
        public void run() {
            if (timeMeter > 0 && nhandler != null) {
                nhandler.postDelayed(updateThread, 1000);
				identifyingCodeBt.setText(timeMeter + "");
                timeMeter--;
            } else {
                timeMeter = 120;
                identifyingCodeBt.setClickable(true);
                identifyingCodeBt.setFocusable(true);
				identifyingCodeBt.setText("获取");
                identifyingCodeBt.setBackgroundResource(R.drawable.identifying_code);
            }

        }
    };
    
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	// Every branch first dismisses the progress dialog that onClick showed, if it is still
        	// up.
        	if(!isGetPic){
        		
        		switch (msg.what) {
        		case PAY_BILL_SUCCESS: // 充值成功
        			if ((mCustomProgressDialog != null)
        					&& (mCustomProgressDialog.isShowing())) {
        				mCustomProgressDialog.dismiss();
        			}
        			String orderNo = (String) msg.obj;
        			// New balance is old balance minus mAmount, e.g. 100.00 - 29.85 = 70.15. It is
        			// written both to the application field and to the stored user bean, so both
        			// copies agree.
        			SuningEBuyApplication.getInstance().yifubaoBalance = mBalanceOfYFB.subtract(mAmount).toString().replace(",", "").trim();
        			UserBean mUser = (UserBean)SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        			mUser.yifubaoBalance = SuningEBuyApplication.getInstance().yifubaoBalance;
        			SuningEBuyConfig.getInstance().getBeanStore().putBean("userBean", mUser);
        			// payBundle carries the order number, the yuan amount and the pay mode text on
        			// to the screen the host handler shows next.
        			SuningEBuyApplication.getInstance().payBundle
        						.putString("OrderNumber", orderNo);
        			SuningEBuyApplication.getInstance().payBundle
        						.putString("Money", mReduceCharge);
        			SuningEBuyApplication.getInstance().payBundle.putString("PayMode",getActivity().getResources().getString(R.string.paymentmode01));
        			showPhoneRechangeResult();
        			// The number enters the local history only after a successful payment.
        			addSearchHistory(mMobileNum);
        			OrderStatisticsRequest request = new OrderStatisticsRequest(getActivity(),
                                 SuningEBuyApplication.getInstance().conversationId,
                                 "R",mUser.logonId,orderNo);
        			request.httpPost();
        			break;
        		case PAY_BILL_FAILURE:
        			if ((mCustomProgressDialog != null)
        					&& (mCustomProgressDialog.isShowing())) {
        				mCustomProgressDialog.dismiss();
        			}
        			// Zeroing timeMeter makes the next countdown tick re-enable the code button,
        			// so a new code can be requested at once.
        			timeMeter = 0;
        			// strError is whatever setError last stored; null or empty means no server
        			// reason was given and falls to the network error text.
        			if(strError != null && !strError.equals("")){
        				// Known codes map to fixed messages. A value containing a dot shows only
        				// the text after the first dot, e.g. "E.Wrong" shows "Wrong"; any other
        				// value is shown as is.
        				if (strError.equals("5015")) {
        					// 用户没有登录或sessionid过期
        					mMyDialog.showDialog(getActivity(),getActivity().getResources().getString(R.string.not_logged_in));
        				} else if(strError.equals("VALIDATE_CODE_ERROR")) {
        					// 验证码错误
        					mMyDialog.showDialog(getActivity(), "验证码错误");
        					// Both inputs are cleared so the user types the password and a fresh
        					// code again.
        					yfbCipher.setText("");
                            yfbIdentifyingCodeEdit.setText("");
        				} else if(strError.equals("BIND_CELLPHONE_NULL")) {
        					 // 未绑定手机号码
        					yfbCipher.setText("");
        					yfbIdentifyingCodeEdit.setText("");
        					mMyDialog.showDialog(getActivity(), "绑定手机号码空");
        				} else if(strError.contains(".")){
        					// yufubao error message
        					mMyDialog.showDialog(
        							getActivity(),strError.substring(strError.indexOf(".")+1));
        				} else {
        					mMyDialog.showDialog(getActivity(),strError);
        				}
        			}else{
        				// 网络异常,稍后再试
        				mMyDialog.showDialog(getActivity(),getActivity().getResources().getString(R.string.network_error));
        			}
        			break;
        		case GET_IDENTIFYING_SUCCESS:
        			if ((mCustomProgressDialog != null)
        					&& (mCustomProgressDialog.isShowing())) {
        				mCustomProgressDialog.dismiss();
        			}
        			Toast.makeText(getActivity(), getActivity().getResources()
        					.getString(R.string.verification_code_sended), Toast.LENGTH_SHORT).show();
        			// upDateUI has no body here, so success only shows the toast while the
        			// countdown keeps running.
        			upDateUI();
        			break;
        		
        		case GET_IDENTIFYING_FAILURE:
        			if ((mCustomProgressDialog != null)
        					&& (mCustomProgressDialog.isShowing())) {
        				mCustomProgressDialog.dismiss();
        			}
        			timeMeter = 0;
        			String strCode = (String) msg.obj;
        			// The code comes from msg.obj; calling equals on the literal tolerates a null
        			// obj. Code 1001 gets the no-bound-phone message, and anything other than 5015
        			// or 1001 gets the generic failure text.
        			if ("5015".equals(strCode)) {
        				// 用户没有登录或sessionid过期
        				mMyDialog.showDialog(getActivity(),getActivity().getResources().getString(R.string.not_logged_in));
        			} else if ("1001".equals(strCode)) {
        				mMyDialog.showDialog(getActivity(),
        						getActivity().getResources().getString(R.string.no_bind_phone_number));
        			} else {
        				// 验证码获取失败
        				mMyDialog.showDialog(getActivity(),
        						getActivity().getResources().getString(R.string.verification_code_failed));
        			}
        			break;
        		// Network failure: the same dialog and countdown cleanup as the other failures,
        		// with the fixed network error text.
        		case PAY_BILL_FAILURE_FOR_NET:
        			if ((mCustomProgressDialog != null)
        					&& (mCustomProgressDialog.isShowing())) {
        				mCustomProgressDialog.dismiss();
        			}
        			timeMeter = 0;
        			// 连接超时，稍后再试

        			mMyDialog.showDialog(getActivity(),
					getActivity().getResources().getString(R.string.network_error));
        			break;
        		}
        	}
        }

	};
	/**
	 * Leaves myHandler null, so a success message cannot be passed on from an instance built this
	 * way.
	 */
	public PhoneBillPayFragment() {
	}
	 public PhoneBillPayFragment(Handler pHandler) {
		 myHandler = pHandler;
	    }
	/**
	 * Order matters here: getData must fill the amounts before initComponent parses them, and the
	 * views must be found before initComponent and setLayout use them. Both processors receive
	 * mHandler, which is where their results arrive.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.yfb_balance, container, false);
		mMyDialog = new MyDialog();
		getData();
		isGetPic = false;
		mBillPayProcessor = new BillPayProcessor(this,
                                            mHandler);
		mIdentifyingCodeProcess = new IdentifyingCodeProcess(mHandler);
		yfbAccount = (TextView)v.findViewById(R.id.yfb_account_text);
		yfbBalance = (TextView)v.findViewById(R.id.yfb_balance_text);
		needToPay = (TextView)v.findViewById(R.id.yfb_need_pay_text);
		yfbCipher = (EditText)v.findViewById(R.id.yfb_password_Edit);
		yfbIdentifyingCodeEdit= (EditText)v.findViewById(R.id.identifying_code_Edit);
		phoneYFBNext = (Button)v.findViewById(R.id.yfb_next_bt);
		identifyingCodeBt = (Button)v.findViewById(R.id.identifying_code_bt);
		yfbInfoName = (TextView)v.findViewById(R.id.yfb_info_name);
		yfbAccountName = (TextView)v.findViewById(R.id.yfb_account_name);
		yfbBalanceName = (TextView)v.findViewById(R.id.yfb_balance_name);
		needToPayName = (TextView)v.findViewById(R.id.yfb_need_pay_name);
		yfbPasswordName = (TextView)v.findViewById(R.id.yfb_password_name);
		yfbIdentifyingCodeName = (TextView)v.findViewById(R.id.identifying_code_name);
		phoneBillLayout = (LinearLayout)v.findViewById(R.id.yfb_info_layout);
		yfbAccountLayout = (LinearLayout)v.findViewById(R.id.yfb_account_layout);
		yfbBalanceLayout = (LinearLayout)v.findViewById(R.id.yfb_balance_layout);
		yfbNeedPayLayout = (LinearLayout)v.findViewById(R.id.yfb_need_pay_layout);
		yfbPasswordLayout = (LinearLayout)v.findViewById(R.id.yfb_password_layout);
		yfbIdentifyingCodeLayout = (LinearLayout)v.findViewById(R.id.identifying_code_layout);
		yfbNextLayout = (LinearLayout)v.findViewById(R.id.yfb_next_layout);
		dbhelper = SuningEBuyConfig.getInstance().getDBHelper();
		// Placeholder only; initComponent overwrites it with the stored balance straight after.
		yfbBalance.setText("\uffe50.00");
		initComponent();
		setLayout();
		phoneYFBNext.setOnClickListener(this);
		identifyingCodeBt.setOnClickListener(this);
		return v;
	}
	
	/**
	 * Keeps a history of at most ten distinct numbers. Any row for this number is deleted first;
	 * then, if ten or more rows remain, the number with the earliest phonedate is deleted, and the
	 * number is inserted with the current time. With ten stored numbers and a new one, the oldest
	 * is dropped and the table stays at ten.
	 */
	public final void addSearchHistory(String phoneNumber){
		String safeNumber = escapeSql(phoneNumber);
		Cursor nCursor = dbhelper
                	 .doQuery("select * from table_phone_number where usernumber='"
                		  + safeNumber + "'");
		if (nCursor.getCount()>0) {
			dbhelper
                    .executeSQL("delete from table_phone_number where usernumber='"
                    		+ safeNumber + "'");
		}
		nCursor.close();
		nCursor = dbhelper
                .doQuery("select * from table_phone_number order by phonedate asc");
		if (nCursor.getCount()>=10) {
			nCursor.moveToFirst();
			dbhelper
            .executeSQL("delete from table_phone_number where usernumber='"
            		+ escapeSql(nCursor.getString(nCursor.getColumnIndex("usernumber")).toString()) + "'");
		}
		nCursor.close();
		String insertSql = "insert into table_phone_number(usernumber,phonedate) values('"
			+safeNumber+"','"
        	+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+"')";
		dbhelper.executeSQL(insertSql);
	}
	
	// 转义单引号，防止拼接SQL时被注入
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its quoted SQL literal, e.g. O'Neil
		// becomes O''Neil. Null is passed through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	@Override
	public void onResume(){
		super.onResume();
		if (dbhelper != null) {
			dbhelper.close();
		}
		identifyingCodeBt.setFocusable(true);
		identifyingCodeBt.setClickable(true);
		identifyingCodeBt.setBackgroundResource(R.drawable.identifying_code);
		identifyingCodeBt.setText("获取");
		yfbIdentifyingCodeEdit.setText("");
		yfbCipher.setText("");
		identifyingCodeBt.requestFocus();
		SuningTabActivity.setViewList(getViewList());
	}
	
	/**
	 * Builds a new list on each call, holding the code field, the password field and the next
	 * button in that order.
	 */
	public ArrayList<View> getViewList() {
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(yfbIdentifyingCodeEdit);
		viewlist.add(yfbCipher);
		viewlist.add(phoneYFBNext);
		return viewlist;
	}
	public void upDateUI(){
		
	}
    /**
	 * 获取传入的数据
	 */
	private void getData() {
		// Bundle.getString gives null for a missing key. initComponent calls equals on
		// mReduceMoney, so a ReduceMoney entry must be present, even if empty.
		mMobileNum = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("MobileNum");
		mFillMoney = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("FillMoney");
		mReduceMoney = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ReduceMoney");
		mProvinceId = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ProvinceId");
		mProviderNO = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ProviderNO");
		mOperator = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("Operator");
		mProvinceName = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ProvinceName");
	}
	private void initComponent(){
		 // Shows the logon id, or the empty default when no user bean is stored, then works out
		 // the amount due and the balance.
		 UserBean user = (UserBean) SuningEBuyConfig.getInstance()
                                                    .getBeanStore()
                                                    .getBean("userBean");
		 if (user != null) {
			 accountNo = user.logonId;
		 }
		 yfbAccount.setText(accountNo);
		 float feeBalance = 0f;
		 // An empty reduce amount means the fill amount is charged. It is copied into mReduceMoney
		 // so the later code and onClick always read mReduceMoney.
		 if(mReduceMoney.equals("")){
			 feeBalance = Float.parseFloat(convertToYuan(mFillMoney));
			 mReduceMoney = mFillMoney;
		 }else{
			 feeBalance = Float.parseFloat(convertToYuan(mReduceMoney));
		 }
		//拉取余额
		String yfbPay = SuningEBuyApplication.getInstance().yifubaoBalance.replace(",", "").trim();
		yfbBalance.setText("\uffe5"+yfbPay+getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
		// Groups thousands and keeps two decimals, e.g. 29.85 shows "29.85" and 1234.5 shows
		// "1,234.50".
		String style = "###,###,##0.00";
		DecimalFormat df = new DecimalFormat(style);
		needToPay.setText("\uffe5"+df.format(feeBalance)+getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
		// Fen to yuan again, through float division: "2985" becomes 29.85, which becomes "29.85".
		mReduceCharge = String.valueOf(Float.parseFloat(mReduceMoney.replace(",", "").trim())/100.0);
		mAmount = new BigDecimal(mReduceCharge);
    	mBalanceOfYFB = new BigDecimal(yfbPay);
	}
	//设置控件
	public void  setLayout(){
		// Every size goes through TextUtil.formateTextSize, tagged WIDTH or HEIGHT where an axis
		// is needed. lp1 is one params object shared by five rows, so changing it changes all of
		// them.
		yfbIdentifyingCodeLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, TextUtil.formateTextSize("200","HEIGHT"));
		lp.setMargins(TextUtil.formateTextSize("60","WIDTH"), 0, 0, 0);
        yfbInfoName.setLayoutParams(lp);
        yfbInfoName.setTextSize(TextUtil.formateTextSize("48"));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, TextUtil.formateTextSize("90","HEIGHT"));
        lp1.setMargins(TextUtil.formateTextSize("90","WIDTH"), 0, 0, 0);
        yfbAccountLayout.setLayoutParams(lp1);
        yfbBalanceLayout.setLayoutParams(lp1);
        yfbNeedPayLayout.setLayoutParams(lp1);
        yfbPasswordLayout.setLayoutParams(lp1);
        yfbIdentifyingCodeLayout.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(TextUtil.formateTextSize("200","WIDTH"), TextUtil.formateTextSize("125","HEIGHT"), 0, 0);
        yfbNextLayout.setLayoutParams(lp2);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
        		TextUtil.formateTextSize("1746","WIDTH"),TextUtil.formateTextSize("1080","HEIGHT"));
        phoneBillLayout.setLayoutParams(lp3);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
        		TextUtil.formateTextSize("317","WIDTH"),TextUtil.formateTextSize("80","HEIGHT"));
        yfbCipher.setLayoutParams(lp4);
        yfbIdentifyingCodeEdit.setLayoutParams(lp4);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
        		TextUtil.formateTextSize("160","WIDTH"),TextUtil.formateTextSize("80","HEIGHT"));
        lp5.setMargins(TextUtil.formateTextSize("15","WIDTH"), 0, 0, 0);
        identifyingCodeBt.setLayoutParams(lp5);
			yfbIdentifyingCodeEdit.setTextSize(TextUtil.formateTextSize("36"));
			yfbAccount.setTextSize(TextUtil.formateTextSize("36"));
			yfbBalance.setTextSize(TextUtil.formateTextSize("36"));
			needToPay.setTextSize(TextUtil.formateTextSize("36"));
			yfbCipher.setTextSize(TextUtil.formateTextSize("36"));
			phoneYFBNext.setTextSize(TextUtil.formateTextSize("36"));
			identifyingCodeBt.setTextSize(TextUtil.formateTextSize("36"));
			yfbAccountName.setTextSize(TextUtil.formateTextSize("36"));
			yfbBalanceName.setTextSize(TextUtil.formateTextSize("36"));
			needToPayName.setTextSize(TextUtil.formateTextSize("36"));
			yfbPasswordName.setTextSize(TextUtil.formateTextSize("36"));
			yfbIdentifyingCodeName.setTextSize(TextUtil.formateTextSize("36"));
			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
					TextUtil.formateTextSize("281","WIDTH"),TextUtil.formateTextSize("128","HEIGHT"));
			phoneYFBNext.setLayoutParams(lp6);
	}
	/**
     * 分转化为元
     * @param strFen
     * @return
     */
    private String convertToYuan(String strFen) {
        // Divides by 100.0, e.g. "3000" gives "30.0". Null or empty input is returned unchanged,
        // and non-digit text makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(strFen)) {
            Long lStrFen = Long.parseLong(strFen);
            String strRetrun = String.valueOf(lStrFen.longValue() / 100.0);
            return strRetrun;
        }
        return strFen;
    }
    @Override
	public void onClick(View v){
    	if (v.getId() == R.id.yfb_next_bt
               ) {
			// Only goes on when verifyBalance passes. The stored user bean is dereferenced without
			// a null check, so it must exist.
			if(verifyBalance()){
				UserBean user = (UserBean) SuningEBuyConfig.getInstance()
                                                        .getBeanStore()
                                                        .getBean("userBean");
				mAccountNO = user.accountNo;
				Intent intent = new Intent();
				intent.putExtra("mobilenum",mMobileNum);
				//把充值钱的"30元"中文集数去掉并转化为分
				if("30元".equals(mFillMoney)){
					mFillMoney = "3000";
				}else if("50元".equals(mFillMoney)){
					mFillMoney = "5000";
				}else if("100元".equals(mFillMoney)){
					mFillMoney = "10000";
				}else if("300元".equals(mFillMoney)){
					mFillMoney = "30000";
				}
				custNum = SuningEBuyApplication.getInstance().memberCardNo;
				// Labels other than the four listed are sent unchanged. The rewrite stays in the
				// field, so a later click sends the fen value directly.
				intent.putExtra("fillmoney",mFillMoney);
				intent.putExtra("reducemoney",mReduceMoney);
				intent.putExtra("ispType",mOperator);
				intent.putExtra("provinceId",mProvinceId);
				intent.putExtra("provinceName",mProvinceName);
				intent.putExtra("providerNo",mProviderNO);
				intent.putExtra("accountNo",mAccountNO);
				intent.putExtra("logonId",SuningEBuyApplication.getInstance().globleUserId);
				
				// The password enters the intent only as the result of getMD5Str; the code is sent
				// as typed.
				intent.putExtra("yfbpassword", SuningFunctionUtils.getMD5Str(yfbCipher.getText().toString()));
				intent.putExtra("validateCode", yfbIdentifyingCodeEdit.getText().toString());
				intent.putExtra("custNum", custNum);
				
				// The progress dialog opens right after the request is sent; each result branch in
				// mHandler dismisses it.
				mBillPayProcessor.sendRequest(intent);
				mCustomProgressDialog = CustomProgressDialog.show(getActivity());
			}
			
		}else if (v.getId() == R.id.identifying_code_bt
                   ) {
			// Sends the code request, restarts the countdown at 120 and disables the button. It
			// stays disabled until the countdown ends or a failure sets timeMeter to 0.
			mIdentifyingCodeProcess.post();
			timeMeter = 120;
			nhandler.post(updateThread);
			mCustomProgressDialog = CustomProgressDialog.show(getActivity());
			identifyingCodeBt.setClickable(false);
            identifyingCodeBt.setFocusable(false);
            yfbIdentifyingCodeEdit.requestFocus();
            identifyingCodeBt.setBackgroundResource(R.drawable.button_160x80_1);
		}
	}
	
	public void showPhoneRechangeResult(){
	    // The message goes to the host handler, so the fragment must have been built with the
	    // one-argument constructor.
	    myHandler.sendEmptyMessage(PhoneActivity.MSG_JUMP_TO_RATE_RESOULT);
	}
    /**
     * 校验验证码和密码输入
     */
    public boolean verifyBalance() {
        // Checks the inputs only, in order: the code is present, the code has at least four
        // characters, and the password is present. The first check that fails shows its dialog and
        // returns false; no balance is compared.
        boolean bReturn = false;
        /** 判断验证码是否为空 **/
		if (TextUtils.isEmpty(yfbIdentifyingCodeEdit.getText().toString())) {
			mMyDialog.showDialog(getActivity(), getActivity().getResources()
					.getString(R.string.verification_code_is_null));
			return bReturn;
		}
		/** 判断验证码位数是否正确 **/
		if (yfbIdentifyingCodeEdit.getText().toString().length() < 4) {
			mMyDialog
					.showDialog(getActivity(),"验证码位数不对，请重新输入");
			return bReturn;
		}
        /**判断密码是否为空**/
        if (TextUtils.isEmpty(yfbCipher.getText().toString())) {
        	mMyDialog.showDialog(getActivity(),getActivity().getResources().getString(R.string.password_hint));
			return bReturn;
        }
        bReturn = true;
        return bReturn;
    }
    @Override
	public void onDestroy() {
		// Sets timeMeter to 0 so a pending countdown tick stops reposting, and sets isGetPic so
		// mHandler ignores late results.
		super.onDestroy();
		if(dbhelper != null){
			dbhelper.close();
		}
		timeMeter = 0;
		isGetPic = true;
	}
    /**
     * Stores the reason that the PAY_BILL_FAILURE branch shows. It must be set before that message
     * is handled, or the branch falls back to the network error text.
     */
    public void setError(String pError){
		strError = pError;
	}
}
