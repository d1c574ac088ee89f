/*
 * Lets the user top up a phone number with one of four fixed amounts. It looks up the number's
 * operator, then the price for that amount, and hands the finished order to the host screen.
 * Choosing an amount checks the number, shows a progress dialog and sends an operator query. The
 * shared mHandler receives the result codes and, when the operator query succeeds, sends a price
 * query with the same number and the chosen amount. A successful price query fills the price and
 * ownership fields, while either failure clears the amount choice and shows an error dialog.
 * Earlier numbers come from a local table and feed a prefix-matching drop-down, and the recharge
 * button posts the order as a Bundle to the handler given in the constructor.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.category.GetOperatorProcessor;
import com.mivaro.tv.ebuy.logical.category.GetReduceProcessor;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneRechrgeFragment extends Fragment implements OnClickListener {
    private LinearLayout phoneRechregeLayout;
    private LinearLayout phoneNumberLayout;
    private LinearLayout phoneNumbLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout priceLayout;
    private LinearLayout ownerShipLayout;
    private LinearLayout infoLayout;

    private AutoCompleteTextView phoneNumble;
    private RadioGroup mRechargeValue;
    private RadioButton valueSelect30;
    private RadioButton valueSelect50;
    private RadioButton valueSelect100;
    private RadioButton valueSelect300;
    private TextView phoneNumberName;
    private TextView priceName;
    private TextView rechargeName;
    private TextView ownerShip;
    private TextView priceText;
    private TextView ownerShipText;

    private GetOperatorProcessor mGetOperatorProcessor;
    private PhoneRechargeComponent mPhoneRechargeComponent;
    private GetReduceProcessor mGetReduceProcessor;
    private ReduceComponent mReduceComponent;
    private CustomProgressDialog mCustomProgressDialog;
    private LinearLayout radioGroupLayout;
    private Button clickRechargeBt;
    /**
     * Amount sent with the price query, stored as 100 times the button's face value, so the 30
     * button gives "3000". The default matches the 30 button.
     */
    private String mFillMoney = "3000";
    private MyDialog mMyDialog;
    /**
     * Host screen's handler; skipActivity sends the finished order to it.
     */
    private Handler myHandler;
    /**
     * Cursor from the last history query; closed in onResume before a new query and again in
     * onDestroy.
     */
    private Cursor cursor;
    private SuningEBuyDBHelper dbhelper;
    /**
     * History numbers, newest first. The drop-down adapter holds this same list object, so when
     * getHistory clears and refills it, the adapter sees the new contents.
     */
    private ArrayList<String> myCursorList = new ArrayList<String>();
    
	/**
	 * Leaves myHandler unset; only the Handler constructor supplies the host handler that
	 * skipActivity sends to.
	 */
	public PhoneRechrgeFragment() {
	}

	@SuppressWarnings("static-access")
	public PhoneRechrgeFragment(Handler handler) {
		this.myHandler = handler;
	}

	/**
	 * The processors built in onCreateView report through mHandler with these msg.what codes; the
	 * switch ignores any other code.
	 */
	private static final int QUERY_OPERATOR_SUCCESS = 10;
	private static final int QUERY_OPERATOR_FAILURE = 20;
	private static final int QUERY_REDUCE_SUCCESS = 30;
	private static final int QUERY_REDUCE_FAILURE = 40;
	/**
	 * Set in onDestroy; while it is true, mHandler drops every message.
	 */
	private boolean isGetPic = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Once the fragment is destroyed, late query results are ignored here, so they touch
			// no views and call no getActivity().
			if(isGetPic){
				
			}else{
			switch (msg.what) {
			// The operator query is only the first step: its success chains the price query with
			// the trimmed number and the amount picked by the last button click. The progress
			// dialog stays up until the price result arrives.
			case QUERY_OPERATOR_SUCCESS:
				if (!TextUtils.isEmpty(phoneNumble.getText().toString().toString()) && !TextUtils.isEmpty(mFillMoney)) {
					mGetReduceProcessor.sendRequest(phoneNumble.getText().toString().trim(), mFillMoney);
				}
				break;

			case QUERY_OPERATOR_FAILURE:
				try {
					if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
						mCustomProgressDialog.dismiss();
					}
					// Clearing the checked amount makes skipActivity refuse the order until a new
					// amount is chosen and looked up.
					mRechargeValue.clearCheck();
					if (mPhoneRechargeComponent.mStrError != null && !mPhoneRechargeComponent.mStrError.equals("")) {
						mMyDialog.showDialog(getActivity(), mPhoneRechargeComponent.mStrError);
					} else {
						mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.network_error));
					}
					// Resetting the message means a later failure without its own text falls back
					// to the network_error string instead of repeating this one.
					mPhoneRechargeComponent.mStrError = "";
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				break;
			case QUERY_REDUCE_SUCCESS:
				if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				showInfo();
				break;
			case QUERY_REDUCE_FAILURE:
				try {
					if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
						mCustomProgressDialog.dismiss();
					}
					mRechargeValue.clearCheck();
					if (mReduceComponent.mStrError != null && !mReduceComponent.mStrError.equals("")) {
						// One specific server text is replaced with a message saying this number
						// cannot be charged with this amount. Any other server text is shown as it
						// is.
						if(mReduceComponent.mStrError.equals("系统繁忙，请稍后再试！")){
							mMyDialog.showDialog(getActivity(), "本号码充值不支持此金额");
						}else{
							mMyDialog.showDialog(getActivity(), mReduceComponent.mStrError);
						}
					} else {
						mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.network_error));
					}
					mReduceComponent.mStrError = "";
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			}
		}
	};

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Declared final because the delayed TimerTask below reads it.
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mMyDialog = new MyDialog();
		isGetPic = false;
		View v = inflater.inflate(R.layout.my_phone_rate_recharge, container,
				false);
		mPhoneRechargeComponent = new PhoneRechargeComponent();
		// Each processor fills its own component object and reports to mHandler, which then reads
		// the same objects. All four must exist before any amount button can be clicked.
		mGetOperatorProcessor = new GetOperatorProcessor(mPhoneRechargeComponent, mHandler);
		mReduceComponent = new ReduceComponent();
		mGetReduceProcessor = new GetReduceProcessor(mReduceComponent, mHandler);
		dbhelper = SuningEBuyConfig.getInstance().getDBHelper();
		// setParameter needs the views that setlayout finds, so the order matters. Both run before
		// the TextWatcher is added, so setParameter's setText("") does not trigger the reset in
		// afterTextChanged.
		setlayout(v);
		setParameter();
		phoneNumble.setDropDownBackgroundResource(R.drawable.book_background);
		phoneNumble.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Raises the keyboard 400 ms after a tap, from the Timer's own thread. Flag 2 is
				// InputMethodManager.SHOW_FORCED, and in the toggle, 1 is HIDE_IMPLICIT_ONLY.
				Timer timer = new Timer();
        		timer.schedule(new TimerTask(){

					@Override
					public void run() {
						imm.showSoftInput(phoneNumble, 2);// 显示输入法
						imm.toggleSoftInput(2, 1);
					}
        			
        		}, 400);
			}
		});
		phoneNumble.setInputType(InputType.TYPE_CLASS_NUMBER);
		PageTable.setSubPageTitleWithBitmap("Phone Rechargeable", getResources().getString(R.string.charge), R.drawable.person_title_image ,v);
		phoneNumble.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				priceText.setText("");
				ownerShipText.setText("");
				mRechargeValue.clearCheck();
				valueSelect30.setBackgroundResource(R.drawable.money_btn);
				valueSelect50.setBackgroundResource(R.drawable.money_btn);
				valueSelect100.setBackgroundResource(R.drawable.money_btn);
				valueSelect300.setBackgroundResource(R.drawable.money_btn);
			}
		});
		return v;
	}

	/**
	 * Reads stored numbers, newest phonedate first, into myCursorList. It puts the newest number
	 * in the field with the caret at its end and attaches a drop-down of at most 5 matches. With
	 * no rows it returns and leaves the field as it is.
	 */
	public final void getHistory() {
	    cursor = dbhelper.doQuery("select * from table_phone_number order by phonedate desc");
	    if (cursor == null || cursor.getCount() <=  0) {
	    	return;
	    }
	    myCursorList.clear();
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	myCursorList.add(cursor.getString(cursor.getColumnIndex("usernumber")));
	    	cursor.moveToNext();
	    }
        // This setText fires afterTextChanged, which also clears any earlier result and amount
        // choice.
        phoneNumble.setText(myCursorList.get(0));
        phoneNumble.setSelection(myCursorList.get(0).length());
	    if (myCursorList.size() > 0) {
	    	AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), myCursorList, 5);
    		phoneNumble.setAdapter(adapter);
	    }

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
		    cursor.close();
		}
		if (dbhelper != null) {
		    dbhelper.close();
		}
	    isGetPic = true;
	}
	@Override
	public void onPause() {
	    super.onPause();
	}
	@Override
	public void onResume() {
	    super.onResume();
	    if (cursor != null) {
			cursor.close();
		}
	    if (dbhelper != null) {
	    	dbhelper.close();
	    }
		init();
		getHistory();
		// Hands the fragment's focusable views to the tab activity each time the page resumes.
		SuningTabActivity.setViewList(getViewList());
	}

	/**
	 * Returns the 30 button, the recharge button and the number field in that order; a new list is
	 * built on each call.
	 */
	public ArrayList<View> getViewList() {
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(valueSelect30);
		viewlist.add(clickRechargeBt);
		viewlist.add(phoneNumble);
		
		return viewlist;
	}
	
	/**
	 * Clears old results, focuses the number field and sets the click listeners. Calling it again
	 * replaces the listeners rather than adding more.
	 */
	public void init(){
		priceText.setText("");
		ownerShipText.setText("");
		phoneNumble.requestFocus();
		clickRechargeBt.setOnClickListener(this);
		valueSelect30.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!checkValue()) {
					return;
				}
				// The four amount buttons share one flow that differs only in the amount and which
				// button is highlighted. It checks the number, shows the dialog, sends the
				// operator query, then records the amount.
				mCustomProgressDialog = CustomProgressDialog.show(getActivity());
				mGetOperatorProcessor.sendRequest(phoneNumble.getText().toString().trim());
				// mFillMoney is read only when QUERY_OPERATOR_SUCCESS is handled, where it feeds
				// the price query.
				mFillMoney = "3000";
				valueSelect30.setBackgroundResource(R.drawable.phone_selected);
				valueSelect50.setBackgroundResource(R.drawable.money_btn);
				valueSelect100.setBackgroundResource(R.drawable.money_btn);
				valueSelect300.setBackgroundResource(R.drawable.money_btn);
			}
		});

		valueSelect50.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!checkValue()) {
					return;
				}
				mCustomProgressDialog = CustomProgressDialog.show(getActivity());
				mGetOperatorProcessor.sendRequest(phoneNumble.getText().toString().trim());
				mFillMoney = "5000";
				valueSelect30.setBackgroundResource(R.drawable.money_btn);
				valueSelect50.setBackgroundResource(R.drawable.phone_selected);
				valueSelect100.setBackgroundResource(R.drawable.money_btn);
				valueSelect300.setBackgroundResource(R.drawable.money_btn);
			}
		});

		valueSelect100.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!checkValue()) {
					return;
				}
				mCustomProgressDialog = CustomProgressDialog.show(getActivity());
				mGetOperatorProcessor.sendRequest(phoneNumble.getText().toString().trim());
				mFillMoney = "10000";
				valueSelect30.setBackgroundResource(R.drawable.money_btn);
				valueSelect50.setBackgroundResource(R.drawable.money_btn);
				valueSelect100.setBackgroundResource(R.drawable.phone_selected);
				valueSelect300.setBackgroundResource(R.drawable.money_btn);
			}
		});

		valueSelect300.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!checkValue()) {
					return;
				}
				mCustomProgressDialog = CustomProgressDialog.show(getActivity());
				mGetOperatorProcessor.sendRequest(phoneNumble.getText().toString().trim());
				mFillMoney = "30000";
				valueSelect30.setBackgroundResource(R.drawable.money_btn);
				valueSelect50.setBackgroundResource(R.drawable.money_btn);
				valueSelect100.setBackgroundResource(R.drawable.money_btn);
				valueSelect300.setBackgroundResource(R.drawable.phone_selected);
			}
		});
	}

	/**
	 * Finds every view this fragment uses in the inflated layout; later methods assume these
	 * fields are set.
	 */
	public void setlayout(View v){
		valueSelect30 = (RadioButton) v.findViewById(R.id.value_select_30);
		valueSelect50 = (RadioButton) v.findViewById(R.id.value_select_50);
		valueSelect100 = (RadioButton) v.findViewById(R.id.value_select_100);
		valueSelect300 = (RadioButton) v.findViewById(R.id.value_select_300);
		ownerShip = (TextView) v.findViewById(R.id.Ownership);
		ownerShipText = (TextView) v.findViewById(R.id.OwnershipText);
		ownerShipLayout = (LinearLayout)v.findViewById(R.id.Ownership_layout);
		priceText = (TextView) v.findViewById(R.id.PriceText);
		phoneNumberName = (TextView) v.findViewById(R.id.phoneNumber_name);
		rechargeName = (TextView) v.findViewById(R.id.recharge_name);
		priceName = (TextView) v.findViewById(R.id.price_name);
		phoneNumberLayout = (LinearLayout)v.findViewById(R.id.phoneNumber_layout);
		phoneNumbLayout = (LinearLayout)v.findViewById(R.id.phone_numb_layout);
		rechargeLayout = (LinearLayout)v.findViewById(R.id.recharge_layout);
		priceLayout = (LinearLayout)v.findViewById(R.id.price_layout);
		infoLayout = (LinearLayout)v.findViewById(R.id.info_layout);
		phoneRechregeLayout = (LinearLayout)v.findViewById(R.id.myphone_rate);
		phoneNumble = (AutoCompleteTextView) v.findViewById(R.id.phoneNumber);
		radioGroupLayout = (LinearLayout)v.findViewById(R.id.RadioGroup_layout);
		mRechargeValue = (RadioGroup) v.findViewById(R.id.recharge_value_select);
		clickRechargeBt = (Button) v.findViewById(R.id.clickRecharge);
	}
	
	/**
	 * Sets sizes, paddings and text sizes, each passed through TextUtil with a WIDTH or HEIGHT
	 * tag, and resets every amount button to the plain background.
	 */
	public void setParameter(){
		priceText.setText("");
		phoneNumble.setText("");
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TextUtil.formateTextSize("360", "WIDTH"),
    			TextUtil.formateTextSize("90", "HEIGHT"));
    	lp.setMargins(TextUtil.formateTextSize("30", "WIDTH"), 0, 0 ,0);
    	phoneNumble.setLayoutParams(lp);
    	phoneNumberLayout.setPadding(TextUtil.formateTextSize("70", "WIDTH"),
    			TextUtil.formateTextSize("20", "HEIGHT"), 0, 0);
    	phoneNumbLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			TextUtil.formateTextSize("105", "HEIGHT")));
    	rechargeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			TextUtil.formateTextSize("105", "HEIGHT")));
    	priceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			TextUtil.formateTextSize("105", "HEIGHT")));
    	ownerShipLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			TextUtil.formateTextSize("105", "HEIGHT")));
    	infoLayout.setPadding(TextUtil.formateTextSize("200", "WIDTH"),
    			TextUtil.formateTextSize("100", "HEIGHT"), 0, 0);
    	radioGroupLayout.setPadding(TextUtil.formateTextSize("30", "WIDTH"), 0, 0 ,0);
    	priceText.setPadding(TextUtil.formateTextSize("30", "WIDTH"), 0, 0 ,0);
    	ownerShipText.setPadding(TextUtil.formateTextSize("30", "WIDTH"), 0, 0 ,0);
    	ownerShipText.setTextSize(TextUtil.formateTextSize("36"));
    	priceText.setTextSize(TextUtil.formateTextSize("48"));
    	phoneNumberName.setTextSize(TextUtil.formateTextSize("36"));
    	rechargeName.setTextSize(TextUtil.formateTextSize("36"));
    	priceName.setTextSize(TextUtil.formateTextSize("36"));
    	ownerShip.setTextSize(TextUtil.formateTextSize("36"));
    	valueSelect30.setTextSize(TextUtil.formateTextSize("36"));
    	valueSelect50.setTextSize(TextUtil.formateTextSize("36"));
    	valueSelect100.setTextSize(TextUtil.formateTextSize("36"));
    	valueSelect300.setTextSize(TextUtil.formateTextSize("36"));
    	phoneNumble.setTextSize(TextUtil.formateTextSize("42"));
    	clickRechargeBt.setTextSize(TextUtil.formateTextSize("36"));

    	valueSelect30.setBackgroundResource(R.drawable.money_btn);
    	valueSelect50.setBackgroundResource(R.drawable.money_btn);
    	valueSelect100.setBackgroundResource(R.drawable.money_btn);
    	valueSelect300.setBackgroundResource(R.drawable.money_btn);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("1746", "WIDTH"),
                TextUtil.formateTextSize("1080", "HEIGHT"));
        phoneRechregeLayout.setLayoutParams(lp1);
        
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("125", "WIDTH"),
                TextUtil.formateTextSize("75", "HEIGHT"));
        // All four amount buttons share the one lp2 object, so editing it changes all of them.
        valueSelect30.setLayoutParams(lp2);
        valueSelect50.setLayoutParams(lp2);
        valueSelect100.setLayoutParams(lp2);
        valueSelect300.setLayoutParams(lp2);
        
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("281", "WIDTH"),
                TextUtil.formateTextSize("128", "HEIGHT"));
        clickRechargeBt.setLayoutParams(lp3);
	}

	/**
	 * Passes only an 11-character string starting with "1", such as "1" followed by ten digits. An
	 * empty field shakes the input and shows a toast, and a wrong length or first digit shows a
	 * dialog.
	 */
	private boolean checkValue() {
		String phone = phoneNumble.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showShakeAnimation("充值手机号不能为空!");
			return false;
		} else if (phone.length() != 11 || !phone.startsWith("1")) {
			mMyDialog.showDialog(getActivity(), "请输入正确的手机号码！");
			return false;
		}else {
			return true;
		}
	}
	/**
	 * 错误信息抖动提示
	 * 
	 * @param errorInfo
	 */
	public void showShakeAnimation(String errorInfo) {
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.shake);
		phoneNumble.startAnimation(hyperspaceJumpAnimation);
		Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills the result area from the two components after a successful price query.
	 */
	private void showInfo() {
		// mReduceMoney is divided by 100 and formatted with grouping and two decimals, so "2985"
		// gives "29.85" and "123456" gives "1,234.56", followed by the postfix string.
		String fillMoney = String.valueOf(Float.parseFloat(mReduceComponent.mReduceMoney) / 100.0);
		String style = "###,###,##0.00";
		DecimalFormat df = new DecimalFormat(style);
		priceText.setText(df.format(Float.parseFloat(fillMoney)) + getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
		// Operator codes "0", "1" and "2" each pick their own suffix after the province name. Any
		// other code leaves the ownership text as it was, which is empty after a number edit.
		if (mPhoneRechargeComponent.mOperator.equals("0")) {
			ownerShipText.setText(mPhoneRechargeComponent.mProvince + getResources().getString(R.string.queryCharge0));
		} else if (mPhoneRechargeComponent.mOperator.equals("1")) {
			ownerShipText.setText(mPhoneRechargeComponent.mProvince + getResources().getString(R.string.queryCharge1));
		} else if (mPhoneRechargeComponent.mOperator.equals("2")) {
			ownerShipText.setText(mPhoneRechargeComponent.mProvince + getResources().getString(R.string.queryCharge2));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == clickRechargeBt.getId()) {
			skipActivity();
		}
	}
	
	/**
	 * Sends the order only when the number is valid, an amount is still checked and a price has
	 * been received. Otherwise it stops at the first failed check with a message.
	 */
	private void skipActivity() {
        if (!checkValue()) {
            return;
        } else if (mRechargeValue.getCheckedRadioButtonId() == -1) {
            mMyDialog.showDialog(getActivity(),"请选择充值金额！");
        } else if (TextUtils.isEmpty(mReduceComponent.mReduceMoney)) {
            mMyDialog.showDialog(getActivity(),"获取充值优惠信息失败，请选择充值金额！");
        } else {
        	Message mMessage = new Message();
        	mMessage.obj = setPhoneInfo();
        	mMessage.what = PhoneActivity.MSG_JUMP_TO_SHOW_INFO;
        	myHandler.sendMessage(mMessage);
        }
    }
	
	/**
	 * 设置话费充值信息
	 * */
	private Bundle setPhoneInfo(){
		// Packs the order under fixed keys for the host. FillMoney holds the 100-times amount
		// string and ReduceMoney the price returned by the server.
		Bundle mBundle = new Bundle();
		mBundle.putString("FillMoney", mFillMoney);
		mBundle.putString("MobileNum", phoneNumble.getText().toString());
		mBundle.putString("Operator", mPhoneRechargeComponent.mOperator);
		mBundle.putString("ProviderNO", mReduceComponent.mProviderNO);
		mBundle.putString("ProvinceId", mPhoneRechargeComponent.mProvinceId);
		mBundle.putString("ProvinceName", mPhoneRechargeComponent.mProvince);
		mBundle.putString("ReduceMoney", mReduceComponent.mReduceMoney);
		
		return mBundle;
	}

	/**
	 * Filled by GetOperatorProcessor; mStrError holds the failure text, which mHandler resets to
	 * "" after showing it.
	 */
	public static class PhoneRechargeComponent {
		public String mStrError = "";
		public String mOperator;
		public String mProvince;
		public String mProvinceId;
	}

	/**
	 * Filled by GetReduceProcessor; an empty mReduceMoney makes skipActivity refuse the order.
	 */
	public static class ReduceComponent {
		public String mProviderNO;
		public String mReduceMoney;
		public String mStrError = "";
	}

	/**
	 * 充值号码输入框的历史号码提示：列出以已输入数字开头的历史号码，最多 maxCount 条
	 */
	private static class AutoCompleteAdapter extends BaseAdapter implements Filterable {
		private Context context;
		private ArrayList<String> history;
		private int maxCount;
		private List<String> shown = new ArrayList<String>();

		AutoCompleteAdapter(Context context, ArrayList<String> history, int maxCount) {
			this.context = context;
			this.history = history;
			this.maxCount = maxCount;
		}

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public String getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list passes one in; otherwise it inflates the
			// platform's one-line drop-down item.
			TextView text = (TextView) convertView;
			if (text == null) {
				text = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
			}
			text.setText(shown.get(position));
			return text;
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					List<String> matches = new ArrayList<String>();
					for (String number : history) {
						if (matches.size() >= maxCount) {
							break;
						}
						if (prefix == null || number.startsWith(prefix.toString())) {
							matches.add(number);
						}
					}
					FilterResults results = new FilterResults();
					results.values = matches;
					results.count = matches.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence prefix, FilterResults results) {
					// Replaces the shown list with the new matches; an empty result invalidates
					// the list so the drop-down has nothing to show.
					shown = (List<String>) results.values;
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
	}
}
