/*
 * Runs a form that collects a real name, a payment password entered twice, a security question and
 * answer, and an ID type and number, then checks them on the device and submits them through
 * YfbActivateProcessor. Account, mobile, validate code and any prefilled name or ID come from the
 * fragment arguments and the stored user bean. YfbActivateSelectPop and the processor both report
 * back through myHandler: dropdown picks turn a list position into a code, and submit results
 * close the progress dialog and then show a toast or tell the host handler. Dropdown lists are
 * filled lazily and dropped in onDestroy, while the input fields are cleared and refilled on every
 * onResume.
 */
package com.mivaro.tv.ebuy.ui.myyfb;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.myebuy.YfbActivateProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 易付宝激活
 *
 */
public class YfbActivateFragment extends Fragment implements View.OnKeyListener {
	/**
	 * Both codes share one switch in myHandler with the YfbActivateProcessor result codes, so they
	 * must differ from those values or the switch will not compile.
	 */
	public static final int MSG_UPDATE_UI_CREDENTIALS = 0x00005001;
	public static final int MSG_UPDATE_UI_QUESTION = 0x00004001;
	/**
	 * Host handler supplied through the one-argument constructor; it stays null when the
	 * no-argument constructor is used.
	 */
	private Handler mHandler;
	private RelativeLayout itemMainLayout;//整个主布局
	private YfbActivateSelectPop mYfbActivateSelectPop;
	private LinearLayout accountLayout;
	private LinearLayout modileLayout;
	private LinearLayout usrnameLayout;
	private LinearLayout paymentPasswordLayout;
	private LinearLayout confirmPasswordLayout;
	private LinearLayout safetyProblemLayout;
	private LinearLayout answerQuestionLayout;
	private LinearLayout credentialsTypeLayout;
	private LinearLayout credentialsNumberLayout;
	private TextView activateAccountName;
	private TextView accountText;
	private TextView modileName;
	private TextView modileText;
	private TextView usrnameName;
	private TextView paymentPasswordName;
	private TextView confirmPasswordName;
	private TextView passwordPrompt;
	private TextView safetyProblemName;
	private TextView safetyProblemText;
	private TextView answerQuestionName;
	private TextView credentialsTypeName;
	private TextView credentialsTypeText;
	private TextView credentialsNumberName;
	private EditText usrnameEdit;//真实姓名
	private EditText paymentPasswordEdit;//密码
	private EditText confirmPasswordEdit;
	private EditText answerQuestionEdit;
	private EditText credentialsNumberEdit;//证件号码
	private Resources resources;
	private Button ascertainBt;
	private LinearLayout itemLayout;
	private Bundle mBundle;

	/**
	 * Starts empty, so accountText shows an empty string when no user bean is stored.
	 */
	private String  mlogonId = "" ;   //登录id
	private String logonIdType ;
	private String idCardType;
	private String mMobile;
	/**
	 * Parallel to the labels added in addCertificatesList: position 0 gives "001", 1 gives "005"
	 * and 2 gives "006", and onResume maps the same three codes back to labels.
	 */
	private String[] certificateCodes = new String[]{"001", "005","006"};
	/**
	 * Parallel to the eight questions added in addQuestionsList; for example, picking the third
	 * question (arg1 = 2) stores "6" in safePro.
	 */
	private String[] questionCodes = new String[]{"4", "5","6","7","8","9","10","11"};
	private String mValidateCode;
	private ArrayList<String> certificates;
	private ArrayList<String> questions;

	private String mName;
	private String mIdCode;
	private String mCardType;
	/**
	 * Code of the chosen security question; it stays null until a question is picked in the
	 * dropdown.
	 */
	private String safePro;
	
	private CustomProgressDialog mCustomProgressDialog;
	
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs the
	 * fragment. It receives dropdown selections from the pop and submit results from the
	 * processor.
	 */
	private Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		
			int what = msg.what;

			switch (what) {

			case MSG_UPDATE_UI_CREDENTIALS:
				// obj holds the picked label and arg1 its list position, which must stay in 0..2
				// to index certificateCodes.
				String screeingContent = (String) msg.obj;
				int index = msg.arg1;
				idCardType = certificateCodes[index];
				credentialsTypeText.setText(screeingContent);
				break;
			case MSG_UPDATE_UI_QUESTION:
				String mQuestion = (String) msg.obj;
				// arg1 must stay in 0..7, the size of questionCodes.
				int index_question = msg.arg1;
				safePro = questionCodes[index_question];
				safetyProblemText.setText(mQuestion);
				break;
			case YfbActivateProcessor.EBUY_PAYMENT_SUCCESS://激活成功

				if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
					mCustomProgressDialog.dismiss();
				}
				// The app-wide payment status is set to "1" before the host is told, so the host
				// already sees the account as activated when it handles MSG_SHOW_EBUY_BALANCE.
				SuningEBuyApplication.getInstance().eppStatus = "1";
				mHandler.sendEmptyMessage(YfbActivateActivity.MSG_SHOW_EBUY_BALANCE);
				break;

			case YfbActivateProcessor.EBUY_PAYMENT_FAILURE://激活失败
				if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
					mCustomProgressDialog.dismiss();
				}
				if(msg.obj != null){
					// The failure payload is turned into text and mapped by getErrorMsg; any code
					// it does not know gets the generic retry message.
					String msgStr = getErrorMsg(msg.obj.toString());
					showToast(msgStr);
				}else{
					showToast(resources.getString(R.string.activate_retry));
				}
				break;
			case YfbActivateProcessor.EBUY_PAYMENT_ERROR://网络异常
				if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
					mCustomProgressDialog.dismiss();
				}
				showToast(resources.getString(R.string.network_exception));
				break;
			}
		}
	};

	
	/**
	 * The host's handler receives message 1029 after a successful activation, so the host should
	 * build the fragment with a non-null handler.
	 */
	public YfbActivateFragment(){
		// Used by the system when it recreates the fragment; no host handler is known then.
	}

	/**
	 * The host handler passed here is the one notified after a successful activation.
	 */
	public YfbActivateFragment(Handler mHandler){

		this.mHandler = mHandler;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// init must run before initData, because initData writes into accountText and modileText.
		// initData in turn sets resources, which the title line below needs.
		View v = inflater.inflate(R.layout.yfb_activate_popupwindow, container, false);
		mBundle = getArguments();
		// The pop gets myHandler, so dropdown choices come back as MSG_UPDATE_UI_CREDENTIALS or
		// MSG_UPDATE_UI_QUESTION.
		mYfbActivateSelectPop = new YfbActivateSelectPop(inflater, myHandler);
		init(v);
		initData();
		registerListerten();
		PageTable.setSubPageTitleWithBitmap("",resources.getString(R.string.activate_yfb_account),R.drawable.person_title_image,v);
		
		return v;
	}
	
	public void init(View v){
		
		itemMainLayout = (RelativeLayout)v.findViewById(R.id.activate_item_layout);//主框
		itemLayout = (LinearLayout) v.findViewById(R.id.yfb_activate_ebuy_item_layout);//填写框
		accountLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_account_layout);//账号填写框
		modileLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_modile_layout);//电话填写框
		usrnameLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_usrname_layout);//用户名填写框
		paymentPasswordLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_payment_password_layout);
		confirmPasswordLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_confirm_password_layout);
		safetyProblemLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_safety_problem_layout);
		answerQuestionLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_answer_question_layout);
		credentialsTypeLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_credentials_type_layout);
		credentialsNumberLayout = (LinearLayout) v.findViewById(R.id.activate_ebuy_credentials_number_layout);
		
		activateAccountName = (TextView) v.findViewById(R.id.activate_ebuy_account_name);
		accountText = (TextView) v.findViewById(R.id.activate_ebuy_account_Text);
		modileName = (TextView) v.findViewById(R.id.activate_ebuy_modile_name);
		modileText = (TextView) v.findViewById(R.id.activate_ebuy_modile_Text);
		usrnameName = (TextView) v.findViewById(R.id.activate_ebuy_usrname_name);
		paymentPasswordName = (TextView) v.findViewById(R.id.activate_ebuy_payment_password_name);
		confirmPasswordName = (TextView) v.findViewById(R.id.activate_ebuy_confirm_password_name);
		passwordPrompt = (TextView) v.findViewById(R.id.activate_ebuy_password_prompt);
		safetyProblemName = (TextView) v.findViewById(R.id.activate_ebuy_safety_problem_name);
		safetyProblemText = (TextView) v.findViewById(R.id.activate_ebuy_safety_problem_text);
		answerQuestionName = (TextView) v.findViewById(R.id.activate_ebuy_answer_question_name);
		credentialsTypeName = (TextView) v.findViewById(R.id.activate_ebuy_credentials_type_name);
		credentialsTypeText = (TextView) v.findViewById(R.id.activate_ebuy_credentials_type_text);
		credentialsNumberName = (TextView) v.findViewById(R.id.activate_ebuy_credentials_number_name);
		
		usrnameEdit = (EditText) v.findViewById(R.id.activate_ebuy_usrname_edit);
		paymentPasswordEdit = (EditText) v.findViewById(R.id.activate_ebuy_payment_password_edit);
		confirmPasswordEdit = (EditText) v.findViewById(R.id.activate_ebuy_confirm_password_edit);
		answerQuestionEdit = (EditText) v.findViewById(R.id.activate_ebuy_answer_question_edit);
		credentialsNumberEdit = (EditText) v.findViewById(R.id.activate_ebuy_credentials_number_edit);
		ascertainBt = (Button) v.findViewById(R.id.activate_ebuy_ascertain_bt);//确定
		
		// setLayout touches almost every view looked up above, so it has to run after all the
		// findViewById calls.
		setLayout();
		
	}
	
	private void setLayout(){

		// Every size and margin in this method goes through TextUtil.formateTextSize, with "WIDTH"
		// or "HEIGHT" chosen to match the axis of that value.
		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,TextUtil.formateTextSize("180","HEIGHT"));
		pl.setMargins(TextUtil.formateTextSize("0","WIDTH"), 0, 0, 0);
		itemLayout.setLayoutParams(pl);
		
		// One LayoutParams object is shared by four row layouts, so any later change to lp affects
		// all four rows.
		LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(TextUtil.formateTextSize("720","WIDTH"),TextUtil.formateTextSize("100","HEIGHT"));
		lp.setMargins(TextUtil.formateTextSize("60","WIDTH"),0,0,0);
		accountLayout.setLayoutParams(lp);
		paymentPasswordLayout.setLayoutParams(lp);
		safetyProblemLayout.setLayoutParams(lp);
		credentialsTypeLayout.setLayoutParams(lp);
		
		// Wrap-content width for the second field in each row, with a left margin of 100 after
		// conversion.
		LinearLayout.LayoutParams lp1 =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,TextUtil.formateTextSize("100","HEIGHT"));
		lp1.setMargins(TextUtil.formateTextSize("100","WIDTH"),0,0,0);
		modileLayout.setLayoutParams(lp1);
		confirmPasswordLayout.setLayoutParams(lp1);
		answerQuestionLayout.setLayoutParams(lp1);
		credentialsNumberLayout.setLayoutParams(lp1);
		
		LinearLayout.LayoutParams lp2 =  new LinearLayout.LayoutParams(TextUtil.formateTextSize("281","WIDTH"),TextUtil.formateTextSize("128","HEIGHT"));
		lp2.setMargins(TextUtil.formateTextSize("200","WIDTH"),TextUtil.formateTextSize("125","HEIGHT"),0,0);
		ascertainBt.setLayoutParams(lp2);
		
		// One 450 by 80 size is shared by all eight value views, both editable and clickable.
		LinearLayout.LayoutParams lp3 =  new LinearLayout.LayoutParams(TextUtil.formateTextSize("450","WIDTH"),TextUtil.formateTextSize("80","HEIGHT"));
		lp3.setMargins(0,0,0,0);
		usrnameEdit.setLayoutParams(lp3);
		accountText.setLayoutParams(lp3);
		paymentPasswordEdit.setLayoutParams(lp3);
		confirmPasswordEdit.setLayoutParams(lp3);
		answerQuestionEdit.setLayoutParams(lp3);
		credentialsNumberEdit.setLayoutParams(lp3);
		safetyProblemText.setLayoutParams(lp3);
		credentialsTypeText.setLayoutParams(lp3);
		
		LinearLayout.LayoutParams lp4 =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp4.setMargins(TextUtil.formateTextSize("310","WIDTH"), TextUtil.formateTextSize("5","HEIGHT"), 0, TextUtil.formateTextSize("10","HEIGHT"));
		passwordPrompt.setLayoutParams(lp4);
		
		LinearLayout.LayoutParams lp5 =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,TextUtil.formateTextSize("100","HEIGHT"));
		lp5.setMargins(TextUtil.formateTextSize("60","WIDTH"), 0, 0, 0);
		usrnameLayout.setLayoutParams(lp5);
		
		// Labels and inputs use 36, the password hint uses 24 and the confirm button uses 42.
		activateAccountName.setTextSize(TextUtil.formateTextSize("36"));
		accountText.setTextSize(TextUtil.formateTextSize("36"));
		modileName.setTextSize(TextUtil.formateTextSize("36"));
		modileText.setTextSize(TextUtil.formateTextSize("36"));
		usrnameName.setTextSize(TextUtil.formateTextSize("36"));
		paymentPasswordName.setTextSize(TextUtil.formateTextSize("36"));
		confirmPasswordName.setTextSize(TextUtil.formateTextSize("36"));
		passwordPrompt.setTextSize(TextUtil.formateTextSize("24"));
		safetyProblemName.setTextSize(TextUtil.formateTextSize("36"));
		safetyProblemText.setTextSize(TextUtil.formateTextSize("36"));
		answerQuestionName.setTextSize(TextUtil.formateTextSize("36"));
		credentialsTypeName.setTextSize(TextUtil.formateTextSize("36"));
		credentialsTypeText.setTextSize(TextUtil.formateTextSize("36"));
		credentialsNumberName.setTextSize(TextUtil.formateTextSize("36"));
		
		usrnameEdit.setTextSize(TextUtil.formateTextSize("36"));
		paymentPasswordEdit.setTextSize(TextUtil.formateTextSize("36"));
		confirmPasswordEdit.setTextSize(TextUtil.formateTextSize("36"));
		answerQuestionEdit.setTextSize(TextUtil.formateTextSize("36"));
		credentialsNumberEdit.setTextSize(TextUtil.formateTextSize("36"));
		
		ascertainBt.setTextSize(TextUtil.formateTextSize("42"));
	}
	
	/**
	 * @description:Add certificates 
	 */
	private void addCertificatesList() {
		// Built on first use and rebuilt after onDestroy nulls it. The isEmpty check stops
		// repeated clicks from adding the labels twice.
		if(certificates == null){
			certificates = new ArrayList<String>(); 
		}	
		if(!certificates.isEmpty()){
			return;
		}
		// The order of these labels must match certificateCodes, because the selected position is
		// used as the index.
		certificates.add("居民身份证");
		certificates.add("护照");
		certificates.add("军人证");
	}
	/**
	 * @description:Add questions 
	 */
	private void addQuestionsList() {
		// Same lazy, fill-once pattern as addCertificatesList.
		if(questions == null){
			questions = new ArrayList<String>(); 
		}
		if(!questions.isEmpty()){
			return;
		}
	
		// The order of these eight questions must match questionCodes.
		questions.add("我妈妈的名字是什么？");
		questions.add("我爸爸的名字是什么？");
		questions.add("我的出生地在哪？");
		questions.add("我爱人的名字是什么？");
		questions.add("我爱人的生日是什么？");
		questions.add("我初中学校校名是什么？");
		questions.add("我妈妈的生日是什么？");
		questions.add("我外公的名字是什么？");
		
	}
	
	/**
	 * @description:初始化数据
	 */
	public void initData(){
		
		// Requires the fragment to have an arguments Bundle; any key that is missing reads as
		// null, and that null is later passed on to the processor.
		resources = getResources();
		logonIdType = mBundle.getString("logonIdType");
		mMobile = mBundle.getString("mobile");
		mValidateCode = mBundle.getString("validateCode");
		mName = mBundle.getString("name");
		mCardType = mBundle.getString("cardType");
		mIdCode = mBundle.getString("idCode");
		
		// If no user bean is stored, mlogonId keeps its empty default.
		UserBean user = (UserBean)SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
		if(user!=null){
			mlogonId=user.logonId;
		}
		accountText.setText(mlogonId);
		modileText.setText(mMobile);
		
	}
	
	/**
	 * @description:注册监听事件
	 */
	public void registerListerten(){
		
		ascertainBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activateConfirm();//提交信息
			}
		});
		
		safetyProblemText.setOnClickListener(new View.OnClickListener() {//安全问题

			@Override
			public void onClick(View v) {
				
				// A click toggles the list: if it is already showing it is closed, otherwise it
				// opens just below the field.
				addQuestionsList();
				if(questions != null && questions.size() > 0){
					
					if(mYfbActivateSelectPop != null){
						
						if(mYfbActivateSelectPop.isShowing()){
							
							mYfbActivateSelectPop.dismissPop();
						}else{
							
							int[] location = new int[2];
							 safetyProblemText.getLocationInWindow(location);
							 
							 int width = safetyProblemText.getMeasuredWidth();
							 int height = safetyProblemText.getMeasuredHeight();
							 mYfbActivateSelectPop.setXY(location[0],location[1] + height);
							 // The list height is wHeight minus the field's top and two field
							 // heights. For example, 1080 - 500 - 2*80 = 420 pixels.
							 mYfbActivateSelectPop.setWH(width,SuningTabActivity.wHeight - location[1] - height*2);

							 mYfbActivateSelectPop.iniPop(safetyProblemText);
							 mYfbActivateSelectPop.setList(questions);
							 mYfbActivateSelectPop.showPop(itemMainLayout);
							 mYfbActivateSelectPop.setflag(true);
						}
					}
				}
				
			}
		});
		
		// Same toggle as the question selector, but it passes setflag(false) and a wrap-content
		// height.
		credentialsTypeText.setOnClickListener(new View.OnClickListener() {//证件类型
			
			@Override
			public void onClick(View v) {
				
				addCertificatesList();
				if(certificates != null && certificates.size() > 0){
					
					if(mYfbActivateSelectPop != null){
						
						if(mYfbActivateSelectPop.isShowing()){
							mYfbActivateSelectPop.dismissPop();
						}else{
						
							int[] location = new int[2];
							 credentialsTypeText.getLocationInWindow(location);
							 
							int width = safetyProblemText.getMeasuredWidth();
							int height = credentialsTypeText.getMeasuredHeight();
							 mYfbActivateSelectPop.setXY(location[0], location[1] + height);
							 // Height is WRAP_CONTENT here, not computed from wHeight as it is for
							 // the question list.
							 mYfbActivateSelectPop.setWH(width,ViewGroup.LayoutParams.WRAP_CONTENT);
							
							 mYfbActivateSelectPop.iniPop(credentialsTypeText);
							 mYfbActivateSelectPop.setList(certificates);
							 mYfbActivateSelectPop.showPop(itemMainLayout);
							 mYfbActivateSelectPop.setflag(false);
						}
					}
				}
			}
		});
		
		// Both selectors route their keys through onKey below.
		safetyProblemText.setOnKeyListener(this);
		credentialsTypeText.setOnKeyListener(this);
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// Only the two selector views are handled; keys from any other view fall through to return
		// false.
		if(v.getId() == R.id.activate_ebuy_safety_problem_text || v.getId() == R.id.activate_ebuy_credentials_type_text){
			
			// DPAD_DOWN moves focus into the open list and consumes the event, but only on
			// key-down and only while the pop is showing.
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN
				&& mYfbActivateSelectPop.isShowing()){//焦点移入pop
				
				 mYfbActivateSelectPop.setFouse();
				return true;
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
				
				
				 // Closes the list but returns false, so normal focus movement upward still
				 // happens.
				 mYfbActivateSelectPop.dismissPop();
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
					|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
			
				
				 // Left and right also close the list without consuming the key.
				 mYfbActivateSelectPop.dismissPop();
			}
		}
		
		return false;
	}
	
	@Override
	public void onDestroy() {
		
		// Dropping both lists means the next dropdown click rebuilds them through the add methods.
		super.onDestroy();
		
		if(certificates != null){
			
			certificates.clear();
			certificates = null;
		}
		
		if(questions != null){
			
			questions.clear();
			questions = null;
		}
		
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
	}
	
	@Override
	public void onResume(){
		
		super.onResume();
		// Runs on every resume, so anything typed before a pause is cleared, and then only the
		// name and ID from the arguments are put back.
		SuningTabActivity.setViewList(getViewList());//设置按键监听焦点
		usrnameEdit.requestFocus();//获取焦点
		usrnameEdit.setText("");
		paymentPasswordEdit.setText("");
		confirmPasswordEdit.setText("");
		answerQuestionEdit.setText("");
		credentialsNumberEdit.setText("");
		
		// A name from the arguments prefills the real-name field but leaves it editable.
		if(mName != null && !mName.equals("")){
			usrnameEdit.setText(mName);
		}
		// Any nonempty card type makes both the type selector and the number field non-focusable.
		// A code other than 001, 005 or 006 locks them the same way but leaves the type text and
		// idCardType unchanged.
		if(mCardType != null && !mCardType.equals("")){
			if("001".equals(mCardType)){
				credentialsTypeText.setText(R.string.id_card);
				idCardType = "001";
			}else if("005".equals(mCardType)){
				credentialsTypeText.setText(R.string.passport);
				idCardType = "005";
			}else if("006".equals(mCardType)){
				credentialsTypeText.setText(R.string.military_id);
				idCardType = "006";
			}
			credentialsTypeText.setClickable(false);
			credentialsTypeText.setFocusable(false);
			
			
			credentialsNumberEdit.setText(mIdCode);
			credentialsNumberEdit.setFocusable(false);
		}
	}
	
	public ArrayList<View> getViewList(){
		
		// The five views are handed to SuningTabActivity.setViewList in this order.
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(paymentPasswordEdit);
		viewlist.add(usrnameEdit);
		viewlist.add(safetyProblemText);
		viewlist.add(ascertainBt);
		viewlist.add(credentialsTypeText);
		return viewlist;
	}
	/**
	 * 提交易付宝激活信息
	 */
	private void activateConfirm() {
		
		String payPwd = paymentPasswordEdit.getText().toString();//支付密码
		String confirmPwd = confirmPasswordEdit.getText().toString();//再次输入支付密码
		String realName = usrnameEdit.getText().toString();//真实姓名
		String idCardNum = credentialsNumberEdit.getText().toString();//证件号码
		String safeAnswer = answerQuestionEdit.getText().toString();//答案
		
		// The empty check has to come first, because checkNameChese returns true for an empty
		// string.
		if(realName == null || "".equals(realName)){
			showToast(resources.getString(R.string.enter_name));
			return;
		}
		if(!checkNameChese(realName)){//汉字校验
			showToast(resources.getString(R.string.enter_chinaese_name));
			return;
		}
		// Length is counted in chars after the character check: two ideographs pass, while one or
		// seven ideographs get the length toast.
		if(realName.length() < 2 || realName.length() > 6){
			showToast(resources.getString(R.string.enter_chinaese_name_length));
			return;
		}
		if(payPwd == null || "".equals(payPwd)){//支付密码
			showToast(resources.getString(R.string.hint_payment_multiply_count_edit));
			return;
		}
		//检验支付密码
		if(!checkPassword(payPwd)){
			showToast(resources.getString(R.string.enter_password_accord));
			return;
		}
		
		// Rejects a payment password equal to the stored login password; the check is skipped when
		// no login password is stored.
		if(SuningEBuyConfig.getInstance().getpassword() != null 
				&& payPwd.equals(SuningEBuyConfig.getInstance().getpassword())){
			showToast(resources.getString(R.string.logon_and_pay_password_prompt));
			return;
		}
		if(confirmPwd == null || "".equals(confirmPwd)){//再次输入支付密码
			showToast(resources.getString(R.string.please_enter_another_password));
			return;
		}
		if(!confirmPwd.equals(payPwd)){
			showToast(resources.getString(R.string.please_enter_again));
			return;
		}
		// An unpicked selector still shows its placeholder text, which is detected by comparing
		// with these literals.
		String quest = safetyProblemText.getText().toString();
		if("请选择问题".equals(quest) || "请选择".equals(quest)){
			showToast(resources.getString(R.string.select_security_issue));
			return;
		}
		if(safeAnswer == null || "".equals(safeAnswer)){//答案
			showToast(resources.getString(R.string.enter_answer));
			return;
		}
		
		String certificate = credentialsTypeText.getText().toString();
		if("请选择证件类型".equals(certificate) || "请选择".equals(certificate)){
			showToast(resources.getString(R.string.select_credentials));
			return;
		}
		
		if(idCardNum == null || "".equals(idCardNum)){//证件号码
			showToast(resources.getString(R.string.enter_id_number));
			return;
		}
		
		// Only when the type label reads exactly this text must the number be 15 digits, or 17
		// digits followed by a digit, x or X. For example, 17 digits plus "X" passes and 16 digits
		// fails.
		if("身份证号码".equals(certificate)){
			String validNum = idCardNum;
			
			Pattern p = Pattern.compile("(^([0-9]{15}|[0-9]{17}[[0-9]xX])$)");
			Matcher m = p.matcher(validNum);
			boolean isMatches = m.matches();
			if(!isMatches){
				showToast(resources.getString(R.string.id_card_format));
				return;
			}
			
		}
		
		// The result comes back asynchronously to myHandler as EBUY_PAYMENT_SUCCESS,
		// EBUY_PAYMENT_FAILURE or EBUY_PAYMENT_ERROR.
		YfbActivateProcessor yfbActivateProcessor = new YfbActivateProcessor(myHandler);
		yfbActivateProcessor.sendParams(logonIdType,mMobile,payPwd,confirmPwd,realName,idCardType,
				idCardNum,safePro,safeAnswer, mValidateCode);
		// The dialog is shown after the request is sent, and each result branch dismisses it only
		// if it is showing.
		mCustomProgressDialog = CustomProgressDialog.show(getActivity());
	}
	
	 // 密码规则验证
    public boolean checkPassword(String password){
        // Needs at least six chars, only ASCII letters and digits, and at least one of each. For
        // example, "abc123" passes, "abcdef" fails for having no digit, and "abc12!" fails as soon
        // as '!' is reached.
        boolean result=false;
        boolean isHaveabc=false;
        boolean isHave123=false;
        //首先至少有6位
        if(password.length() >= 6){
            //然后至少有1字母和1数字  数字+大小写字母
            for(int i=0;i<password.length();i++){
                char c = password.charAt(i);
                if(c >= '0' && c<='9'){
                    isHave123 = true;
                    continue;
                }
                if((c <= 'z' & c >= 'a') || (c >= 'A' && c <= 'Z')){
                    isHaveabc = true;
                    continue;
                }else{
                    // Any char that is neither a digit nor an ASCII letter ends the check at once
                    // with false.
                    return result;
                }
            }
            if(isHaveabc && isHave123){
                result=true;
            }
        }
        return result;
    }
    
	public void showToast(String errorInfo){
		Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT).show();
	}
	
	public boolean popIsShowing(){
		
		// Lets the host ask whether the dropdown is open.
		return mYfbActivateSelectPop.isShowing();
	}
	
	public void dismissPop(){
		
		mYfbActivateSelectPop.dismissPop();
	}
	
	 /** 
     * 检查姓名是否为汉字
     * */  
    private boolean checkNameChese(String name) {  
        // Returns true only if every char passes isChinese, so an empty string returns true.
        boolean res=true;  
        char [] cTemp=name.toCharArray();  
        for(int i=0;i<name.length();i++){  
            if(!isChinese(cTemp[i])){  
                res=false;  
                break;  
            }  
        }  
        return res;  
    }  
      
    /** 
     * 判断是否为汉字
     * */  
    private boolean isChinese(char c) {  
        // Accepts the CJK ideograph blocks and also general punctuation, CJK symbols and
        // punctuation, and halfwidth and fullwidth forms, so a fullwidth letter or a Chinese comma
        // also counts.
        Character.UnicodeBlock ub=Character.UnicodeBlock.of(c);  
        if(ub ==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub ==Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub ==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub ==Character.UnicodeBlock.GENERAL_PUNCTUATION 
                || ub ==Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION  
                || ub ==Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){  
            return true;  
        }  
        return false;  
    }  
    public String getErrorMsg(String errorCode){
    	// Starts from the generic failure text and replaces it only when the code matches one of
    	// the known strings.
    	String msg = "易付宝激活提交信息失败，请稍后重试";
		if("9012".equals(errorCode)){
			msg = "未输入验证码或验证码不正确";
		}else if("9013".equals(errorCode)){
			msg = "手机号已被绑定";
		}else if("9000".equals(errorCode)){
			msg = "真实姓名不是中文";
		}else if("9001".equals(errorCode)){
			msg = "两次输入的支付密码不一致";
		}else if("9011".equals(errorCode)){
			msg = "手机绑定失败";
		}else if("1020".equals(errorCode)){
			msg = "身份证格式不对";
		}else if("9014".equals(errorCode)){
			msg = "支付密码和登录密码相等的报错";
		}else if("5015".equals(errorCode)){
			// This code is the only one whose message comes from string resources rather than a
			// literal.
			msg = resources.getString(R.string.load_again);
		}else if("6016".equals(errorCode)){
			msg = "此证件已经存在，请核实证件或联系在线客服";
		}else if("9012".equals(errorCode)){
			msg = "未输入验证码或验证码不正确";
		}
    	return msg;
    }
}
