/*
 * Shows a payment web page for an order inside the shopping-cart activity group. onCreate reads
 * the order id and total from the launching intent, then sends a request through
 * QuickPayRealProcessor with a wait dialog showing. The processor reports back through mHandler
 * and fills the shared mQuickPayComponent. On QUICKPAY_IN_OK the WebView loads mPunchoutURL; on
 * SUBMIT_SUCCESS the cart is cleared and the order-success screen replaces this one in the group.
 * Back returns to the pay-mode screen using a bundle saved on the application.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.shoppingcart.QuickPayRealProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

/**
 * 
 * @ClassName QuickPayActivity
 * @Description 本类为电联的快速支付界面
 * 
 */
public class QuickPayActivity extends SuningEBuyActivity {

	private WebView mWebView;
	/**
	 * 属性mPunchoutURL.
	 */
	private String mPunchoutURL;
	private static final int SUBMIT_SUCCESS = 0;
	private static final int SUBMIT_FAILURE = 1;
	private static final int QUICKPAY_IN_OK = 3;
	private static final int QUICKPAY_IN_NOT_OK = 4;

	private String mPolicyId = "11611";// 接口政策号
	private String mSubpolicyid = "18001";// 用户接触点
	private String mSubCodpolicyId = "";// 提交订单政策参数
	private String mPrepay = "";// 提交订单政策参数
	private boolean mIsPrepay = false;// 提交订单政策参数
	private String mOrderId;
	private String mTotalAccount;
	private ImageView mImageTitle;

	private TextView mQuickTitle;

	/**
	 * 价格标记
	 */
	private static final String PRODUCT_PRICE_MARK = "price";

	/**
	 * 功能：设置电联支付页面的地址.
	 * 
	 * @param punchoutURL
	 *            void
	 */
	public void setPunchoutURL(String punchoutURL) {
		// This is the only assignment of mPunchoutURL here; the QUICKPAY_IN_OK branch loads
		// whatever it holds at that moment.
		this.mPunchoutURL = punchoutURL;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_pay);
		// The layout must be set and views bound before any handler message touches mWebView.
		initLayout();
		getData();
		// This intent is never started; it only carries the request parameters for the processor,
		// with an empty payment password.
		Intent intentSmc = new Intent();
		intentSmc.putExtra("orderId", mOrderId);
		intentSmc.putExtra("policyId", mPolicyId);
		intentSmc.putExtra("subpolicyid", mSubpolicyid);
		intentSmc.putExtra("subCodpolicyId", mSubCodpolicyId);
		intentSmc.putExtra("prepay", mPrepay);
		intentSmc.putExtra("isPrepay", mIsPrepay);
		intentSmc.putExtra("eppPayPwd", "");
		mQuickPayRealProcessor.sendRequest(intentSmc);
		// Each handler branch except default hides this dialog again.
		ShoppingCartGroupActivity.group.displayDialog(R.string.message_wait);
	}

	/**
	 * @Description 获取从确认订单页面传递过来的orderId和支付金额
	 */

	private void getData() {
		// The launching intent must carry extras with orderId and totalAccount; getExtras
		// returning null would fail here.
		Bundle bundle = this.getIntent().getExtras();
		mOrderId = bundle.getString("orderId");
		mTotalAccount = bundle.getString("totalAccount");

	}

	/**
	 * Shared with the processor, which is expected to set mErrorCode before posting
	 * QUICKPAY_IN_NOT_OK.
	 */
	private QuickPayComponent mQuickPayComponent = new QuickPayComponent();

	/**
	 * 
	 * @ClassName QuickPayComponent
	 * @Description 电联返回的实体类
	 * 
	 */
	public static class QuickPayComponent {
		public String mErrorCode;
	}

	/**
	 * Runs on the thread that created the activity, so all view changes from processor results
	 * happen there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUBMIT_SUCCESS:// 跳转到提交订单成功界面
				ShoppingCartGroupActivity.group.hiddenDialog();
				// Clearing the cart uses a fresh Handler, so no result from that request reaches
				// this activity.
				new ShoppingCartProcessor(new Handler(), QuickPayActivity.this)
				.deleteAllShoppingCartGoods();
				Intent intent = new Intent();
				intent.setClass(QuickPayActivity.this,
						SubmitOrderSuccessActivity.class);
				intent.putExtra("orderId", mOrderId);
				// 正常支付的订单 type赋值为1
				intent.putExtra("type", 1);
				// Commas are stripped before parsing, e.g. "1,299.00" becomes 1299.0f; a
				// non-numeric total would throw here.
				intent.putExtra("shouldPay", Float.parseFloat(mTotalAccount
						.replace(",", "")));
				// The success screen is started under the group's id "fivth" and its decor view
				// replaces the group's content, rather than starting a normal activity.
				Window window = ShoppingCartGroupActivity.group
						.getLocalActivityManager().startActivity("fivth",
								intent);
				View view = window.getDecorView();
				ShoppingCartGroupActivity.group.setContentView(view);
				break;
			// 提交订单失败
			case SUBMIT_FAILURE:
				ShoppingCartGroupActivity.group.hiddenDialog();
				Toast.makeText(QuickPayActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();

				break;
			case QUICKPAY_IN_OK:// 电联启用成功
				ShoppingCartGroupActivity.group.hiddenDialog();
				LogX.i("mPunchoutURL------>", mPunchoutURL);
				WebSettings settings = mWebView.getSettings();
				// JavaScript is on for the payment page, while password and form-data saving are
				// off.
				settings.setJavaScriptEnabled(true);
				settings.setSavePassword(false);
				settings.setSaveFormData(false);
				settings.setSupportZoom(true);
				mWebView.setWebChromeClient(new WebChromeClient());
				// 获取焦点
				mWebView.requestFocus(View.FOCUS_DOWN);
				mWebView.loadUrl(mPunchoutURL);
				// 证书校验失败时中止加载
				mWebView.setWebViewClient(new WebViewClient() {
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						handler.cancel();
					}
				});
				break;
			case QUICKPAY_IN_NOT_OK:// 电联启动不成功

				ShoppingCartGroupActivity.group.hiddenDialog();
				ShoppingCartGroupActivity.group
						.toastShow(mQuickPayComponent.mErrorCode);
				// The busy message is swapped for a generic retry message; any other code is shown
				// as received.
				if (mQuickPayComponent.mErrorCode.equals("系统繁忙，请稍后再试！")) {
					ShoppingCartGroupActivity.group
							.toastShow("出错啦！请稍后再试！");
				} else {
					ShoppingCartGroupActivity.group
							.toastShow(mQuickPayComponent.mErrorCode);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Field initializers run in textual order, so mHandler and mQuickPayComponent are already
	 * built when this processor receives them.
	 */
	private QuickPayRealProcessor mQuickPayRealProcessor = new QuickPayRealProcessor(
			this, mHandler, mQuickPayComponent);

	/**
	 * 
	 * 方法描述：返回键回到选择支付方式界面
	 * 
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first press of a held back key is handled; repeats and all other keys return
		// false without reaching super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			// The bundle stored on the application restores the pay-mode screen's earlier state.
			Bundle forBack = SuningEBuyApplication.getInstance()
					.getSelectPayBundle();
			intent.putExtras(forBack);
			intent.setClass(this, SelectPayModeActivity.class);
			Window w = ShoppingCartGroupActivity.group
					.getLocalActivityManager().startActivity("fortothird",
							intent);
			View view = w.getDecorView();
			ShoppingCartGroupActivity.group.setContentView(view);
			result = true;
		}
		return result;
	}

	private void initLayout() {
		mImageTitle = (ImageView) findViewById(R.id.shoppingcart_image_title);

		// Design sizes are passed as strings with the axis they scale along, and TextUtil converts
		// them to the values used below.
		int imageWidth = TextUtil.formateTextSize("539", "WIDTH");
		int imageHeight = TextUtil.formateTextSize("46", "HEIGHT");
		int margintop = TextUtil.formateTextSize("38", "HEIGHT");
		int marginright = TextUtil.formateTextSize("51", "WIDTH");

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth,
				imageHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.setMargins(0, margintop, marginright, 0);

		mImageTitle.setLayoutParams(lp);

		mWebView = (WebView) findViewById(R.id.quickpay_webview);

		// The web view fills its parent, with a large right margin leaving space on that side of
		// the screen.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lps.setMargins(TextUtil.formateTextSize("100", "WIDTH"), TextUtil
				.formateTextSize("20", "HEIGHT"), TextUtil.formateTextSize(
				"534", "WIDTH"), TextUtil.formateTextSize("20", "HEIGHT"));
		mWebView.setLayoutParams(lps);

		mQuickTitle = (TextView) findViewById(R.id.quick_title);

		float titleTextSize = TextUtil.formateTextSize("48");
		mQuickTitle.setTextSize(titleTextSize);

	}

}
