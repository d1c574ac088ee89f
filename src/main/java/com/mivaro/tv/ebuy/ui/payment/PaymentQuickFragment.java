/*
 * Runs the quick-payment step of a payment flow. Each time the fragment resumes, it copies the
 * order details from the shared application bundle and posts them through a processor to get an
 * order number and a pay id. The processor's reply comes back on mHandler. On success the handler
 * loads a payment web page built from the pay id and sends an order statistics request. On failure
 * it shows a dialog and a reload button that repeats the request. The page's navigation to URLs
 * containing "home" or "fee" is reported to the owning activity through the handler given to the
 * constructor.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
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
import com.mivaro.tv.ebuy.logical.payment.GetSDMOrderIdProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.request.json.statistics.OrderStatisticsRequest;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.DecimalFormat;
import java.util.ArrayList;

/********************************************************
 * Description:快速支付虚拟界面
 *
 *******************************************************
 */
public class PaymentQuickFragment extends Fragment implements View.OnClickListener{
    
    private TextView itemText,leftText;
    private Button reloadBt;
    private SuningEBuyDBHelper dbhelper;
    private WebView mWebView;
    /**
     * Filled from the latest successful processor reply: mPayId completes the page URL in loadWeb,
     * and mOrderNo goes into the result bundle and the statistics request.
     */
    private String mOrderNo,mPayId;
    private CustomProgressDialog mCustomProgressDialog;
    private String mDesc;
    /**
     * Copied from the user bean and paymentBundle in getPhoneInfo, once per view creation;
     * payAmount is read as hundredths when the paid amount is formatted.
     */
    private String accountNO,chargeAccount,modelId,payAmount;
    private LinearLayout paymentQuickLayout,webViewLayout;
    private MyDialog mMyDialog;
    private GetSDMOrderIdProcessor mGetSDMOrderIdProcessor;
    private String customerName,contractNo,beginDate,endDate,accountTerm;
    private String custNum = "";
    /**
     * Set true in onDestroy; while it is true, mHandler drops every processor reply, so a late
     * reply never touches this fragment's views.
     */
    private boolean isGetPic = false;
    /**
     * mHandler casts msg.obj to a Bundle for the success code and to a String description for the
     * failure code.
     */
    private static final int GET_ORDERID_SUCCESS = 11;
    private static final int GET_ORDERID_FAILURE = 22;
    /**
     * The owning activity's handler, which receives navigation messages from loadWeb; only the
     * one-argument constructor sets it.
     */
    private Handler myHandler;

    
    public PaymentQuickFragment(){
    }

    public PaymentQuickFragment(Handler handler){
    	myHandler = handler;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quick_payment_virtual, container, false);
        mMyDialog = new MyDialog();
        // Runs before the views are looked up, so the payment values are in place before onResume
        // posts them.
        getPhoneInfo();
        isGetPic = false;
        //初始化控件
        itemText = (TextView) v.findViewById(R.id.quick_item_text);
        reloadBt =  (Button) v.findViewById(R.id.reLoad_data_bt);
        mWebView = (WebView) v.findViewById(R.id.webView1);
        leftText = (TextView) v.findViewById(R.id.left_Text);
        paymentQuickLayout = (LinearLayout) v.findViewById(R.id.payment_quick_layout);
        webViewLayout = (LinearLayout) v.findViewById(R.id.webView_layout);
        // Must follow the findViewById calls above, because it sets layout params on those views.
        setLayout();
        // This helper is closed again in onResume and onDestroy; no query runs through it in this
        // class.
        dbhelper = SuningEBuyConfig.getInstance().getDBHelper();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//需要Javascript
        webSettings.setSavePassword(false);//不需要保存密码
        webSettings.setSaveFormData(true);//保存表单数据
        webSettings.setSupportZoom(true);//webView支持缩放
        reloadBt.setOnClickListener(this);
        mWebView.setWebChromeClient(new WebChromeClient());//支持JavaScript信息显示
        mWebView.requestFocus(View.FOCUS_DOWN);
        return v;
    }
    
    
    /*
     * 加载网页
     */
    public void loadWeb(){
        Toast.makeText(getActivity(), "请稍等！网页正在加载中。。。", Toast.LENGTH_SHORT).show();
        // The pay id is appended directly to the configured base URL, followed by a fixed pcCode
        // parameter; the WebViewClient is installed right after the load starts and is replaced on
        // every call.
        mWebView.loadUrl(SuningEBuyConfig.getInstance().http_quickpay_virtual_sdm+mPayId+"&pcCode=10001");
        mWebView.setWebViewClient(new WebViewClient(){
            
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                // Any SSL error cancels that load instead of proceeding, so such a page never
                // shows.
                handler.cancel();
            }

            // Only URLs matching the substrings below are kept from loading in the WebView; they
            // are turned into handler messages instead.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);//需要Javascript支持
                view.getSettings().setSaveFormData(true);
                view.setInitialScale(100);
                LogX.i("PaymentQuickFragment url = ", url);
                // The two checks are independent: a URL containing both "home" and "fee" sends
                // both messages, home first.
                if (url.contains("home")) {//跳转到首页
                	myHandler.sendEmptyMessage(PaymentHomeActivity.MSG_JUMP_TO_FRIST_FRAGMENT);
                }
                if(url.contains("fee")){//支付成功,跳转到充值结果页面
                    
                    // payAmount is in hundredths: "150000" gives 1500.0, which the pattern below
                    // formats as "1,500.00".
                    double fillMoney = Float.parseFloat(payAmount)/100.0;
                    String style = "###,###,##0.00";
                    DecimalFormat df = new DecimalFormat(style);
                    // The result values are written to the application-wide payBundle before the
                    // message is sent, so they are present when the activity switches to the
                    // result step.
                    SuningEBuyApplication.getInstance().payBundle.putString("OrderNumber", mOrderNo);
                    SuningEBuyApplication.getInstance().payBundle.putString("Money", df.format(Float.parseFloat(String.valueOf(fillMoney))));
                    SuningEBuyApplication.getInstance().payBundle.putString("PayMode", getActivity().getResources().getString(R.string.quick_pay));
                    myHandler.sendEmptyMessage(PaymentHomeActivity.MSG_JUMP_TO_RATE_RESOULT);
                }
                return url.contains("home") || url.contains("fee");
            }
        });
    }
    /*
     * 获取充值界面的数值
     */
    public void getPhoneInfo(){
        UserBean user = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        // With no logged-in user, accountNO keeps whatever value it held before (null on a fresh
        // instance).
        if(user!=null){
            accountNO = user.accountNo;
        }
        // Bundle.getString yields null for a missing key, and that null is passed on to the
        // processor unchanged.
        modelId = SuningEBuyApplication.getInstance().paymentBundle.getString("Typecode");
        chargeAccount = SuningEBuyApplication.getInstance().paymentBundle.getString("ChargeAccount");
        payAmount = SuningEBuyApplication.getInstance().paymentBundle.getString("PayAmount");
        customerName = SuningEBuyApplication.getInstance().paymentBundle.getString("Companyname");
        contractNo = SuningEBuyApplication.getInstance().paymentBundle.getString("ContractNo");
        beginDate = SuningEBuyApplication.getInstance().paymentBundle.getString("BeginDate");
        endDate = SuningEBuyApplication.getInstance().paymentBundle.getString("EndDate");
        accountTerm = SuningEBuyApplication.getInstance().paymentBundle.getString("AccountTerm");
        custNum = SuningEBuyApplication.getInstance().memberCardNo;
    }
    public void setLayout(){
        // Every size is passed to TextUtil.formateTextSize as a string, tagged WIDTH or HEIGHT for
        // the axis it applies to.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,TextUtil.formateTextSize("150","HEIGHT"));
        lp.setMargins(TextUtil.formateTextSize("80","WIDTH"), 0, 0, 0);
        itemText.setLayoutParams(lp);
        reloadBt.setTextSize(TextUtil.formateTextSize("36"));
        itemText.setTextSize(TextUtil.formateTextSize("48"));
        itemText.setText(getActivity().getResources().getString(R.string.quickpaymentitem));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp1.setMargins(TextUtil.formateTextSize("223","WIDTH"), 0, TextUtil.formateTextSize("534","WIDTH"), 0);
        webViewLayout.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("1746","WIDTH"), 
                TextUtil.formateTextSize("1080","HEIGHT"));
        paymentQuickLayout.setLayoutParams(lp2);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(TextUtil.formateTextSize("281","WIDTH"), 
                TextUtil.formateTextSize("128","HEIGHT"));
        reloadBt.setLayoutParams(lp3);
    }
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
        	// Every reply is ignored after onDestroy, including the success path, which would
        	// otherwise load the page and post statistics.
        	if (!isGetPic) {
        		switch (msg.what) {
        		case GET_ORDERID_SUCCESS:
        			Bundle mbundle =(Bundle) msg.obj;
        			mOrderNo = mbundle.getString("OrderNo");
        			// mPayId must be set before loadWeb below, which builds the URL from it.
        			mPayId = mbundle.getString("PayId");
        			if(mCustomProgressDialog!=null&&mCustomProgressDialog.isShowing()){
        				mCustomProgressDialog.dismiss();
        			}
        			// The progress dialog shown in getOrderId is dismissed first, then the page
        			// starts loading.
        			loadWeb();
        			//生成统计请求
        			UserBean mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        			// mUser is null-checked here, as in getPhoneInfo.
        			if (mUser != null) {
        				// The statistics request carries the conversation id, the fixed type "R",
        				// the user's logon id and the new order number; it is skipped when no user
        				// is stored.
        				OrderStatisticsRequest request = new OrderStatisticsRequest(getActivity(), SuningEBuyApplication.getInstance().conversationId, "R", mUser.logonId, mOrderNo);
        				request.httpPost();
        			}
        			break;
        		case GET_ORDERID_FAILURE:
        			if(mCustomProgressDialog!=null&&mCustomProgressDialog.isShowing()){
        				mCustomProgressDialog.dismiss();
        			}
        			// The failure description is shown in a dialog, and the web view is swapped
        			// for the reload button, which takes focus.
        			mDesc = (String) msg.obj;
        			reloadBt.requestFocus();
        			mMyDialog.showDialog(getActivity(),mDesc);
        			reloadBt.setVisibility(View.VISIBLE);
        			mWebView.setVisibility(View.GONE);
        			break;
        		default:
        			break;
        		}
        	}
        }
    };
    
    @Override
    public void onResume() {
        super.onResume();
        mWebView.requestFocus();
        //发起请求
        getOrderId();
        if (dbhelper != null) {
            dbhelper.close();
        }
        // Hands this fragment's focusable views to the tab frame for remote-control focus
        // handling.
        SuningTabActivity.setViewList(getViewList());
    }

    /*
     * 获得SDM生成的mPayId,由此获得网页
     */
    public void getOrderId(){
        // A new processor is built on each call, and every one of them replies to the same
        // mHandler.
        mGetSDMOrderIdProcessor = new GetSDMOrderIdProcessor(mHandler);
        mGetSDMOrderIdProcessor.sendParams(modelId, chargeAccount, accountNO, customerName, payAmount, contractNo, beginDate, endDate, accountTerm, custNum);
        // The dialog is shown before post, so the handler finds it showing and dismisses it
        // whatever the reply.
        mCustomProgressDialog = CustomProgressDialog.show(getActivity());
        mGetSDMOrderIdProcessor.post();
    }
    /**
     * 将TAB张需要设置遥控器动态焦点的控件添加到集合中
     */
    public ArrayList<View> getViewList() {
        // The order is leftText, then reloadBt.
        ArrayList<View> viewlist = new ArrayList<View>();
        viewlist.add(leftText);
        viewlist.add(reloadBt);
        return viewlist;
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		if (dbhelper != null) {
            dbhelper.close();
        }
		isGetPic = true;
	}
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reLoad_data_bt) {
            // Restores the web view and asks for a new order id; the page itself reloads only
            // after the success reply.
            reloadBt.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            getOrderId();
        }
    }

}
