/*
 * Runs the screen that binds a mobile number to a payment account through an SMS verification
 * code. onCreateView calls init to find and size the views, then initData to read the fragment
 * arguments and choose between showing the logon id as a fixed number (type "1") or an edit box
 * (type "0"). The code button starts an AcquireCheckingcodeProcessor and a 60-second countdown
 * driven by nhandler and updateThread, sharing timeMeter with mHandler, which ends the countdown
 * early on failure. The next button either confirms the binding through ConfirmBindMobileProcessor
 * or passes number and code to the parent's myHandler. Server results come back to mHandler, which
 * ignores them once onDestroy has set isGetPic.
 */
package com.mivaro.tv.ebuy.ui.myyfb;

import android.app.Fragment;
import android.content.res.Resources;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.myebuy.AcquireCheckingcodeProcessor;
import com.mivaro.tv.ebuy.logical.myebuy.ConfirmBindMobileProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.LogonUtils;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YfbBindMobileFragment extends Fragment{
	private TextView identifyingCodeName,numbleName;
	private EditText identifyingCodeEdit,numbleEdit;
	private Button identifyingCodeBt,bindMobileNextBt;
	private TextView bindMobileText,bindMobileName,remindText;
	private LinearLayout bindMobileItemLayout,bindMobileNameLayout,bindMobileNumbleLayout,bindMobileIdentifyingCodeLayout;
	private Resources resources;
	/**
	 * Seconds left in the resend countdown; updateThread shows and decrements it, the failure
	 * branches of mHandler set it to 1 to cut the wait short, and it is reset to 60 whenever the
	 * countdown ends or restarts.
	 */
	private int timeMeter = 60;//获取验证码后的倒计时秒数
	private CustomProgressDialog mCustomProgressDialog;
	private String bindMobile;
	private Bundle mBundle;
	private TextView bindmobileNumbleText;
	private String mName,mCardType,mIdCode,mLogonIdType,mlogonId,inputMobile;
	/**
	 * Set only when a get-code failure reports more than three sends; when the countdown ends it
	 * keeps the code button disabled and shows the out-of-count tip.
	 */
	private boolean isOutOfMaxSendCount ;
	/**
	 * Cleared in onCreateView and set in onDestroy; while true, mHandler drops every message so
	 * late server replies do not touch this fragment's views.
	 */
	private boolean isGetPic = false;
	private MyDialog mMyDialog;
	/**
	 * True only for logon type "1"; both click listeners branch on it. For any other type it stays
	 * false, so the edit-box path is taken.
	 */
	private boolean isMobile;
	/**
	 * Parent handler that receives navigation messages; only the handler-taking constructor
	 * assigns it.
	 */
	private Handler myHandler;

	public YfbBindMobileFragment(){
		mMyDialog=new MyDialog();
	}

	public YfbBindMobileFragment(Handler handler){
		super();
		this.myHandler=handler;
		mMyDialog=new MyDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.popupwindow_yfb_bind_mobile, container, false);
		mBundle = getArguments();
		isGetPic = false;
		// init must run before initData, which writes into the views it finds, and initData must
		// run before the title call because it is where resources is assigned.
		init(v);
		initData();
		registerListerten();
		PageTable.setSubPageTitleWithBitmap("", resources
				.getString(R.string.band_mobile),
				R.drawable.person_title_image, v);
		return v;
	}
	/**
	 * Looks up every view, applies scaled sizes, and gives the code button initial focus so
	 * remote-control navigation starts there.
	 */
	public void init(View v) {
		bindMobileItemLayout = (LinearLayout) v.findViewById(R.id.yfb_bind_mobile_layout_1);
		bindMobileNameLayout = (LinearLayout) v.findViewById(R.id.yfb_account_bindmobile_layout);
		bindMobileNumbleLayout = (LinearLayout) v.findViewById(R.id.bindmobile_numble_layout);
		bindMobileIdentifyingCodeLayout = (LinearLayout) v.findViewById(R.id.bindmobile_identifying_code_layout);
		bindmobileNumbleText = (TextView) v.findViewById(R.id.bindmobile_numble_Text);
		bindMobileName = (TextView) v.findViewById(R.id.yfb_account_bindmobile_name);
		bindMobileText = (TextView) v.findViewById(R.id.yfb_account_bindmobile_Text);
		numbleName = (TextView)v.findViewById(R.id.bindmobile_numble_name);
		numbleEdit = (EditText)v.findViewById(R.id.bindmobile_numble_edit);
		identifyingCodeName = (TextView) v.findViewById(R.id.bindmobile_identifying_code_name);
		remindText = (TextView) v.findViewById(R.id.bindmobile_remind_info);
		identifyingCodeEdit = (EditText) v.findViewById(R.id.bindmobile_identifying_code_Edit);
		identifyingCodeBt = (Button) v.findViewById(R.id.bindmobile_identifying_code_bt);
		bindMobileNextBt = (Button) v.findViewById(R.id.bindmobile_bind_mobile_bt);
		setLayout();
		identifyingCodeBt.setFocusable(true);
		identifyingCodeBt.setClickable(true);
		identifyingCodeBt.requestFocus();
	}

	/**
	 * Sizes are written in design units as strings and scaled by TextUtil.formateTextSize along
	 * the named axis; one LayoutParams object, lp, is shared by four views, so changing it changes
	 * all of them.
	 */
	private void setLayout() {
		// item-1(layout)
		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,TextUtil.formateTextSize("180","HEIGHT"));  
		pl.setMargins(TextUtil.formateTextSize("0","WIDTH"),  0,0,0); 
		bindMobileItemLayout.setLayoutParams(pl);
		// item-2(layout)
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,TextUtil.formateTextSize("90","HEIGHT"));  
		lp.setMargins(TextUtil.formateTextSize("60","WIDTH"),  0,0,0); 
		bindMobileNameLayout.setLayoutParams(lp);
		bindMobileNumbleLayout.setLayoutParams(lp);
		bindMobileIdentifyingCodeLayout.setLayoutParams(lp);
		remindText.setLayoutParams(lp);
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("281","WIDTH"),TextUtil.formateTextSize("128","HEIGHT"));  
		lp1.setMargins(TextUtil.formateTextSize("200","WIDTH"),  TextUtil.formateTextSize("125","HEIGHT"),0,0); 
		bindMobileNextBt.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("220","WIDTH"),TextUtil.formateTextSize("85","HEIGHT"));  
		lp2.setMargins(TextUtil.formateTextSize("15","WIDTH"),  0,0,0); 
		identifyingCodeBt.setLayoutParams(lp2);
		
		bindMobileNextBt.setTextSize(TextUtil.formateTextSize("38"));
		bindMobileName.setTextSize(TextUtil.formateTextSize("36"));
		bindMobileText.setTextSize(TextUtil.formateTextSize("36"));
		numbleName.setTextSize(TextUtil.formateTextSize("36"));
		numbleEdit.setTextSize(TextUtil.formateTextSize("36"));
		identifyingCodeName.setTextSize(TextUtil.formateTextSize("36"));
		identifyingCodeBt.setTextSize(TextUtil.formateTextSize("36"));
		identifyingCodeEdit.setTextSize(TextUtil.formateTextSize("36"));
		remindText.setTextSize(TextUtil.formateTextSize("30"));
		bindmobileNumbleText.setTextSize(TextUtil.formateTextSize("36"));
	}

	/**
	 * Expects the fragment arguments to be set, since mBundle is read without a null check. A
	 * missing or empty logonId falls back to the stored userBean's logonId, and to "" when no user
	 * is stored.
	 */
	public void initData() {
		resources = this.getResources();
		mName=mBundle.getString("name");
		mCardType=mBundle.getString("cardType");
		mIdCode=mBundle.getString("idCode");
		mLogonIdType=mBundle.getString("logonIdType");
		mlogonId=mBundle.getString("logonId");
		if(mlogonId==null||"".equals(mlogonId)){
			UserBean user = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
			if (user != null) {
				mlogonId = user.logonId;
			} else {
				mlogonId="";
			}
			
		}
		bindMobileText.setText(mlogonId);
		// For type "1" the logon id itself is the number to bind, so it is shown as fixed text and
		// the edit box is hidden.
		if("1".equals(mLogonIdType)){//易付宝登录方式是1(手机号)
			isMobile=true;
			bindMobile=mlogonId;
			bindmobileNumbleText.setVisibility(View.VISIBLE);
			numbleEdit.setVisibility(View.GONE);
			bindmobileNumbleText.setText(mlogonId);
		}else if("0".equals(mLogonIdType)){//易付宝登录方式是0(非手机号)
			isMobile=false;
			bindmobileNumbleText.setVisibility(View.GONE);
			numbleEdit.setVisibility(View.VISIBLE);
		}
	}

	public void registerListerten() {
		identifyingCodeBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new processor is made per click and reports to mHandler. A mobile logon sends
				// bindMobile with ""; otherwise the typed number must be non-empty and pass
				// LogonUtils.matcherLogonId, and is sent with "epp".
				AcquireCheckingcodeProcessor acquireCheckingcodeProcessor=new AcquireCheckingcodeProcessor(mHandler);
				String mobileInput=numbleEdit.getText().toString().trim();
				if(isMobile){
					acquireCheckingcodeProcessor.aquireCheckingcode(bindMobile, "");
				}else{
					if(TextUtils.isEmpty(mobileInput)){
						showToast("请输入绑定手机号！");
						return;
					}
					if(!LogonUtils.matcherLogonId(mobileInput)){
						showToast("请输入正确的手机号！");
						return;
					}
					acquireCheckingcodeProcessor.aquireCheckingcode(mobileInput, "epp");
				}
				
				// Reached only after validation passes, so an early return leaves the button
				// enabled. The countdown restarts at 60, the button is disabled with a greyed
				// background, and focus moves to the code box.
				mCustomProgressDialog = CustomProgressDialog
				.show(YfbBindMobileFragment.this.getActivity());
				timeMeter = 60;
				nhandler.post(updateThread);
				identifyingCodeBt.setClickable(false);
				identifyingCodeBt.setFocusable(false);
				identifyingCodeEdit.requestFocus();
				identifyingCodeBt.setBackgroundResource(R.drawable.button_160x80_1);
				
			}
		});
		
		bindMobileNextBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isMobile){
					ConfirmBindMobileProcessor confirmMobileAccountProcessor=new ConfirmBindMobileProcessor(mHandler);
					String codeInput=identifyingCodeEdit.getText().toString().trim();
					if(TextUtils.isEmpty(codeInput)){
						showToast("请输入验证码");
						return;
					}else{
						// matches() needs the whole input to be exactly six ASCII letters or
						// digits: "a1B2c3" passes, while "12345", "1234567" and "12 345" fail.
						Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
						Matcher matcher = pattern.matcher(codeInput);
						boolean bool = matcher.matches();
						if (!bool) {
							showToast("请输入合法的验证码");
							return;
						}
					}
					// Only the mobile-logon path calls the server here; the other path hands
					// number and code to the parent through toYfbActivate without a server check.
					confirmMobileAccountProcessor.confirmMobileAccount(bindMobile, codeInput);
					mCustomProgressDialog = CustomProgressDialog
					.show(YfbBindMobileFragment.this.getActivity());
				}else{
					inputMobile=numbleEdit.getText().toString().trim();
					if(TextUtils.isEmpty(inputMobile)){
						showToast("请输入绑定手机号");
						return;
					}
					String codeInput=identifyingCodeEdit.getText().toString().trim();
					if(TextUtils.isEmpty(codeInput)){
						showToast("请输入验证码");
						return;
					}else{
						Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
						Matcher matcher = pattern.matcher(codeInput);
						boolean bool = matcher.matches();
						if (!bool) {
							showToast("请输入合法的验证码");
							return;
						}
						toYfbActivate(inputMobile,codeInput);
					}
					
					
				}
			}
		});
	}

	/**
	 * 错误提示
	 * 
	 * @param error
	 */
	public void showErroeInfo(String error,int i) {
		// Maps known server error codes to messages. An unknown code falls back on i: 0 gives the
		// binding-failed text (used by the confirm failure), any other value the get-code-failed
		// text.
		if ("5015".equals(error)) {
			showToast(resources.getString(R.string.user_unonline));
		} else if ("_ERR_MEMBERCARD_VALID_ACTION_PARAM".equals(error)) {
			showToast(resources.getString(R.string.not_all_parameters));
		} else if ("1005".equals(error)) {
			showToast(resources.getString(R.string.band_modle_is_null));
		} else if ("9020".equals(error)) {
			showToast(resources.getString(R.string.activate_code_input_error));
		} else if ("2032".equals(error)) {
			showToast(resources.getString(R.string.modle_already_bind));
		} else if ("9005".equals(error)) {
			showToast(resources.getString(R.string.modle_activate_fail));
		} else if ("9010".equals(error)) {
			showToast("验证码错误");
		}else {
			if(i==0){
				showToast(resources.getString(R.string.band_mobile_fail));
			}else{
				showToast(resources.getString(R.string.get_activate_code_fail));
			}
		}
		
	}

	
	/**
	 * 显示短时Toast
	 * 
	 * @param errorInfo
	 */
	public void showToast(String errorInfo) {
		// Uses getActivity() as the context, so it is meant for calls while the fragment is
		// attached.
		Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Both processors report to this handler, so one switch on msg.what covers binding and code
	 * results; every handled case first dismisses the progress dialog if it is showing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isGetPic) {
				return;
			}
			switch (msg.what) {
			//手机绑定成功，弹出去激活易付宝的提示框
			case ConfirmBindMobileProcessor.MSG_CHECK_CODE_SUCCESS: {
				// Records the binding in the application singleton, as flag "1" and phoneNo,
				// before offering the activation dialog.
				SuningEBuyApplication.getInstance().isBindMobile="1";
				SuningEBuyApplication.getInstance().phoneNo=bindMobile;
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				displayActivateDialog();
			}

			break;

			// 绑定手机号失败
			case ConfirmBindMobileProcessor.MSG_CHECK_CODE_FAIL: {
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				// Ends the countdown early: on the next tick the counter shows 1 and drops to 0,
				// and the tick after that restores the button instead of waiting out the remaining
				// seconds.
				timeMeter=1;
				String errorCod=(String) msg.obj;
				if(errorCod!=null){
					showErroeInfo(errorCod,0);
				}else{
					showToast("绑定手机号失败，请检查网络");
				}
			}
			break;

			// 获取验证码成功
			case AcquireCheckingcodeProcessor.MSG_GET_CHECK_CODE_SUCCESS: {
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				showToast("已向您的手机发送验证码短信，请注意查收");
				isOutOfMaxSendCount = false;
				remindText.setVisibility(View.VISIBLE);
			}
			break;
			// 获取验证码失败
			case AcquireCheckingcodeProcessor.MSG_GET_CHECK_CODE_FAIL: {
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				isOutOfMaxSendCount = false;
				// arg1 is read as the send count; for example 4 gives the daily-limit message and
				// sets isOutOfMaxSendCount, so the button stays disabled when the countdown ends.
				if (msg.arg1 > 3) {
					// 每天累计最多发送3次验证短信
					timeMeter=1;
					isOutOfMaxSendCount = true;
					showToast("每天累计最多发送3次验证短信");
				} else {
					timeMeter=1;
					String errorCode=(String) msg.obj;
					if(errorCode!=null&&!"".equals(errorCode)){
						// Code "1001" gets its own message before the general mapping, which is
						// then called with i = 1 for get-code wording.
						if("1001".equals(errorCode)){
							showToast("该手机已被注册!");
						}else{
							showErroeInfo(errorCode,1);
						}
					}else{
						showToast("获取验证码失败，请重试");
					}
				}

			}
			break;

			// 网络异常
			case AcquireCheckingcodeProcessor.MSG_HTTP_ERROR: {
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				timeMeter=1;
				showToast("网络异常");
			}
			break;

			default:
				break;
			}
		}
	};


	/**
	 * Packs the logon type, number, code and identity fields into a Bundle and asks the parent to
	 * show the activation screen. When called from the dialog after a confirmed binding, the code
	 * is null.
	 */
	private void toYfbActivate(String mobile,String verification){
		Bundle mBundle = new Bundle();
		mBundle.putString("logonIdType", mLogonIdType);
		mBundle.putString("mobile", mobile);
		mBundle.putString("validateCode",verification);
		mBundle.putString("name", mName);
		mBundle.putString("cardType", mCardType);
		mBundle.putString("idCode", mIdCode);
		Message msg=new Message();
		msg.obj=mBundle;
		msg.what=YfbActivateActivity.MSG_SHOW_ACTIVATE_FRG;
		myHandler.sendMessage(msg);
	}
	
	/**
	 * The positive button goes on to activation with the bound number; the negative one sends only
	 * the identity fields with MSG_SHOW_JUDGE_BIND_MODILE_FRG.
	 */
	public void displayActivateDialog() {
		View.OnClickListener posListener=new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toYfbActivate(bindMobile,null);
			}
		};
		View.OnClickListener negListener=new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle mBundle = new Bundle();
				mBundle.putString("name", mName);
				mBundle.putString("cardType", mCardType);
				mBundle.putString("idCode", mIdCode);
				Message msg=new Message();
				msg.obj=mBundle;
				msg.what=YfbActivateActivity.MSG_SHOW_JUDGE_BIND_MODILE_FRG;
				myHandler.sendMessage(msg);
			}
		};
		mMyDialog.setOnclickListener(posListener, negListener);
		mMyDialog.showTwoDialog(getActivity(), "手机号绑定成功，去激活易付宝");
	}
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper; updateThread
	 * reschedules itself through it.
	 */
	Handler nhandler = new Handler();
	/**
	 * Ticks once a second: while timeMeter is above 0 it reschedules itself, shows the count and
	 * decrements it. Starting at 60 it shows 60 down to 1, and the 61st tick takes the else
	 * branch.
	 */
	Runnable updateThread = new Runnable() {
		@SuppressWarnings("deprecation")
		public void run() {
			if (!(timeMeter <= 0) && nhandler != null) {
				nhandler.postDelayed(updateThread, 1000);
				identifyingCodeBt.setText("" + timeMeter);
				timeMeter--;
			} else {
				timeMeter = 60;
				// Over the daily limit the button text is restored but it stays unclickable and
				// the tip stays visible; otherwise the button is re-enabled, restyled and the tip
				// hidden.
				if (isOutOfMaxSendCount) {
					remindText.setText(resources
							.getString(R.string.codeSendTipsOutOfNum));
					identifyingCodeBt.setText("获取验证码");
					remindText.setVisibility(View.VISIBLE);
				} else {
					identifyingCodeBt.setClickable(true);
					identifyingCodeBt.setFocusable(true);
					identifyingCodeBt.setText("获取验证码");
					remindText.setVisibility(View.INVISIBLE);
					identifyingCodeBt.setBackgroundResource(R.drawable.identifying_code);
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Clears both inputs on every resume, so codes typed earlier do not survive a return to
		// this screen, then registers the navigable views with SuningTabActivity.
		numbleEdit.setText("");
		identifyingCodeEdit.setText("");
		SuningTabActivity.setViewList(getViewList());
	}
	/**
	 * Returns a new list each call, in the order next button, code box, number box.
	 */
	public ArrayList<View> getViewList() {
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(bindMobileNextBt);
		viewlist.add(identifyingCodeEdit);
		viewlist.add(numbleEdit);
		return viewlist;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks the fragment gone so mHandler ignores any processor reply that arrives afterwards.
		isGetPic = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
