/*
 * Runs the quick-pay step of a phone top-up. On each resume it sends the number, amount and
 * operator details, read from the application's phone-info bundle, to GetPhoneOrderIdProcessor,
 * and the reply comes back as a message on mHandler. A success stores the order numbers, records
 * the phone number in a local history table, loads the payment page in the WebView and, when a
 * user is stored, posts an order statistics request. Navigation inside the page is watched: home
 * and fee URLs become messages for the Handler passed in by the host, and the fee case first fills
 * the shared payBundle for the result screen. A failure hides the WebView and shows a reload
 * button that repeats the request.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.database.Cursor;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.payment.GetPhoneOrderIdProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.request.json.statistics.OrderStatisticsRequest;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhoneQuickPaymentFragment extends Fragment implements View.OnClickListener {

	/**
	 * Message codes handled by mHandler: success carries a Bundle in obj, failure carries a String
	 * description, and the HTTP error case reads nothing from obj.
	 */
	private final static int GET_ORDERID_SUCCESS = 0x0B;
	private final static int GET_ORDERID_FAILURE = 0x16;
	private final static int MSG_HTTP_ERROR = 0x21;
	private String mobileNum;
	private String accountNO;
	private String ispType;
	private String provinceId;
	private Button reloadBt;
	private String providerNO;
	private String mFillMoney;
	private String mDesc;
	private GetPhoneOrderIdProcessor mGetPhoneOrderIdProcessor;
	private String mOrderNo;
	private String mPayOrderId;
	private String mCustNum;
	private MyDialog mMyDialog;
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Set true in onDestroy and false again in onCreateView. While it is true, mHandler drops
	 * every message, so a reply that arrives late cannot touch a destroyed view.
	 */
	private boolean isGetPic = false;
	private WebView mWebView;
	private TextView itemText;
	private TextView leftText;
	private LinearLayout webViewLayout;
	/**
	 * Host Handler supplied through the second constructor, which receives the navigation messages
	 * sent from the page. The no-argument constructor leaves it null.
	 */
	private Handler myHandler;
	private LinearLayout phoneQuickLayout;
	private SuningEBuyDBHelper dbhelper;
	public PhoneQuickPaymentFragment() {
	}

	public PhoneQuickPaymentFragment(Handler handler) {
		myHandler = handler;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quick_payment_virtual, container, false);
		// Reads the request inputs first so they are ready when onResume calls getOrderId.
		getPhoneInfo();
		isGetPic = false;
		mMyDialog = new MyDialog();
		itemText = (TextView) v.findViewById(R.id.quick_item_text);
		reloadBt = (Button) v.findViewById(R.id.reLoad_data_bt);
		mWebView = (WebView) v.findViewById(R.id.webView1);
		leftText = (TextView) v.findViewById(R.id.left_Text);
		webViewLayout = (LinearLayout) v.findViewById(R.id.webView_layout);
		phoneQuickLayout = (LinearLayout) v.findViewById(R.id.payment_quick_layout);
		// setLayout must run after the findViewById calls, since it sets sizes on those views.
		setLayout();
		dbhelper = SuningEBuyConfig.getInstance().getDBHelper();

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setSupportZoom(true);
		reloadBt.setOnClickListener(this);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.requestFocus(View.FOCUS_DOWN);
		return v;
	}

	public void loadWeb() {
		Toast.makeText(getActivity(), "请稍等！网页正在加载中。。。", Toast.LENGTH_SHORT).show();
		// The address is the configured base URL followed by the pay order id from the last
		// successful reply, so this runs only from the GET_ORDERID_SUCCESS branch.
		mWebView.loadUrl(SuningEBuyConfig.getInstance().http_quickpay_virtual + mPayOrderId + "&pcCode=10001");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				view.getSettings().setSaveFormData(true);
				view.setInitialScale(100);
				LogX.i("PaymentQuickFragment url = ", url);
				// Matching is by substring anywhere in the URL, and both checks run, so a URL that
				// contains both words sends both messages.
				if (url.contains("home")) {
					myHandler.sendEmptyMessage(PhoneActivity.MSG_JUMP_TO_FRIST_FRAGMENT);
				}
				if (url.contains("fee")) {
					// mFillMoney holds the amount in hundredths. For "123456" this gives 1234.56,
					// which the grouped pattern writes as "1,234.56" for RechrgeResoultFragment to
					// read back from payBundle.
					String fillMoney = String.valueOf((Float.parseFloat(mFillMoney) / 100.0));
					String NumberFormat = "###,###,##0.00";
					DecimalFormat df = new DecimalFormat(NumberFormat);
					SuningEBuyApplication.getInstance().payBundle.putString("OrderNumber", mOrderNo);
					SuningEBuyApplication.getInstance().payBundle.putString("Money", df.format(Float.parseFloat(fillMoney)));
					SuningEBuyApplication.getInstance().payBundle.putString("PayMode", getActivity().getResources().getString(R.string.quick_pay));
					myHandler.sendEmptyMessage(PhoneActivity.MSG_JUMP_TO_RATE_RESOULT);
				}
				// Returning true keeps the WebView from loading home and fee URLs itself; any
				// other URL loads in place.
				return url.contains("home") || url.contains("fee");
			}
		});
	}

	/**
	 * Copies the request inputs from the application's phoneInfoBundle and memberCardNo. accountNO
	 * keeps its previous value, null at first, when no userBean is stored.
	 */
	public void getPhoneInfo() {

		UserBean userBean = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
		if (userBean != null)
			accountNO = userBean.accountNo;
		mobileNum = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("MobileNum");
		mFillMoney = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("FillMoney");
		ispType = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("Operator");
		provinceId = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ProvinceId");
		providerNO = SuningEBuyApplication.getInstance().phoneInfoBundle.getString("ProviderNO");
		mCustNum = SuningEBuyApplication.getInstance().memberCardNo;

	}

	public void setLayout() {

		// All sizes are design values converted by TextUtil.formateTextSize along the named axis,
		// and -1 is MATCH_PARENT.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, TextUtil.formateTextSize("150", "HEIGHT"));
		lp.setMargins(TextUtil.formateTextSize("80", "WIDTH"), 0, 0, 0);
		itemText.setLayoutParams(lp);
		reloadBt.setTextSize(TextUtil.formateTextSize("36"));
		itemText.setTextSize(TextUtil.formateTextSize("48"));
		itemText.setText(getActivity().getResources().getString(R.string.quickphoneitem));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -1);
		lp1.setMargins(TextUtil.formateTextSize("223", "WIDTH"), 0, TextUtil.formateTextSize("534", "WIDTH"), 0);
		webViewLayout.setLayoutParams(lp1);
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("1746", "WIDTH"), TextUtil.formateTextSize("1080", "HEIGHT"));
		phoneQuickLayout.setLayoutParams(lp2);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("281", "WIDTH"), TextUtil.formateTextSize("128", "HEIGHT"));
		reloadBt.setLayoutParams(lp3);
	}
	@Override
	public void onResume() {
		super.onResume();
		mWebView.requestFocus();
		// A new order id is requested on every resume, not only the first one.
		getOrderId();
		if(dbhelper != null){
			dbhelper.close();
		}
		SuningTabActivity.setViewList(getViewList());
	}
	public void getOrderId() {
		// Each call creates a new processor bound to mHandler, so its reply is handled by this
		// fragment. The progress dialog is shown before post, so the reply branches can dismiss
		// it.
		mGetPhoneOrderIdProcessor = new GetPhoneOrderIdProcessor(mHandler);
		mGetPhoneOrderIdProcessor.sendParams(mobileNum, mFillMoney, accountNO, ispType, provinceId, providerNO, mCustNum);
		mCustomProgressDialog = CustomProgressDialog.show(getActivity());
		mGetPhoneOrderIdProcessor.post();

	}
	public ArrayList<View> getViewList(){
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(leftText);
		viewlist.add(reloadBt);
		return viewlist;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(dbhelper != null){
			dbhelper.close();
		}
		isGetPic = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isGetPic) {
				return;
			}
			switch (msg.what) {
			case GET_ORDERID_SUCCESS:
				Bundle mbundle = (android.os.Bundle) msg.obj;
				mOrderNo = mbundle.getString("OrderNo");
				mPayOrderId = mbundle.getString("PayOrderId");
				if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				// The number is saved to history only after an order id has been obtained.
				addSearchHistory(mobileNum);
				loadWeb();
				
				UserBean userBean = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
				// The statistics request is sent only when a "userBean" is stored.
				if (userBean != null) {
					OrderStatisticsRequest mOrderStatisticsRequest = new OrderStatisticsRequest(getActivity(),SuningEBuyApplication.getInstance().conversationId,"R",userBean.logonId,mOrderNo);
					mOrderStatisticsRequest.httpPost();
				}
				break;
			case GET_ORDERID_FAILURE:
				if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				mDesc = (String) msg.obj;
				mMyDialog.showDialog(getActivity(), mDesc);
				reloadBt.setVisibility(View.VISIBLE);
				reloadBt.requestFocus();
				mWebView.setVisibility(View.GONE);
				break;
			case MSG_HTTP_ERROR:
				if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				mMyDialog.showDialog(getActivity(), "网络问题，请重试...");
				reloadBt.setVisibility(View.VISIBLE);
				reloadBt.requestFocus();
				mWebView.setVisibility(View.GONE);
			// The HTTP error case has no break, so control falls into default, which only breaks.
			default:
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		// Reload shows the WebView again before it re-requests, reversing what the failure
		// branches did.
		if (v.getId() == R.id.reLoad_data_bt) {
			reloadBt.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			getOrderId();
		} 
		
	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSql(String value) {
		// A null value passes through as null, and string concatenation then writes it as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	 //用户存入数据库
	public final void addSearchHistory(String phoneNumber) {
		String safeNumber = escapeSql(phoneNumber);
		Cursor nCursor=dbhelper.doQuery("select * from table_phone_number where usernumber=" +"'" +safeNumber+"'");
		if(nCursor.getCount()>0){
			dbhelper.executeSQL("delete from table_phone_number where usernumber="+"'"+safeNumber+"'");
		}
		nCursor.close();
		nCursor=dbhelper.doQuery("select * from table_phone_number order by phonedate asc");
		if(nCursor.getCount()>=10){
			nCursor.moveToFirst();
			// Deletes every row that holds the oldest row's number, not just that one row.
			dbhelper.executeSQL("delete from table_phone_number where usernumber="+"'"+escapeSql(nCursor.getString(nCursor.getColumnIndex("usernumber")).toString())+"'");
		}
		nCursor.close();
		// This timestamp format sorts as text in time order, which the order by phonedate asc
		// query above relies on.
		String insertSql="insert into table_phone_number(usernumber,phonedate) values(" +"'"+safeNumber+"'"+"," +"'"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) +"'"+ ")";
		dbhelper.executeSQL(insertSql);
					  
	   }
}
