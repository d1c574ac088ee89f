/*
 * Shows a product's introduction in a WebView, getting the content through
 * DetailIntroductionsProcessor instead of fetching it directly. Each onResume asks the processor
 * for content using the productCode and productId arguments. The processor answers through
 * mHandler with a success, fail or no-data message, and the handler renders either the HTML or a
 * fixed message. The last success payload is kept in theUrl so that link clicks reload that
 * content instead of navigating away.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.goodsdetail.DetailIntroductionsProcessor;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

public class ProductDesFragment extends Fragment {

	public static final String KEY_PRODUCT_CODE = "productCode";

	public static final String KEY_PRODUCT_ID = "productId";

	private LinearLayout mLayout;
	private WebView mWebView;
	private RadioButton rButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.pdesfragment, container, false);
		mLayout = (LinearLayout) v.findViewById(R.id.des_layout);
		int mLayoutl = TextUtil.formateTextSize("50", "WIDTH");
		int mLayoutr = TextUtil.formateTextSize("50", "HEIGHT");
		mLayout.setPadding(mLayoutl, mLayoutr, mLayoutl, mLayoutr);

		mWebView = (WebView) v.findViewById(R.id.des_webview);
		
		//防止WebView加重新打开URL
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any link click reloads the stored content, and returning true tells the WebView
				// the load was handled, so no navigation happens.
				view.loadDataWithBaseURL(null, theUrl, "text/html", "utf-8", null);
				return true;
			}
		});
		
		

		rButton = (RadioButton) getActivity().findViewById(R.id.button0);
		
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					rButton.requestFocus();
				}
				return false;
			}
		});
		return v;
	}

	
	private String theUrl;
	/**
	 * Created with no Looper argument during field initialisation, so it is bound to the Looper of
	 * the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// introduction loaded
			case DetailIntroductionsProcessor.MSG_INTRODUCTION_SUCCESS:
				// Stored before the checks below, so even an empty payload replaces the previous
				// content used by link clicks.
				theUrl = (String) msg.obj;
				// Rendering requires the view to exist, which means onCreateView has run and
				// onDestroy has not.
				if(mWebView != null && msg != null && mProcessor != null)
					if(msg.obj != null && ((String)msg.obj).length() > 0) {
						
						mWebView.setFadingEdgeLength(0);
						mWebView.getSettings().setSupportZoom(true);
						mWebView.setInitialScale(100);
						mWebView.loadDataWithBaseURL(null, theUrl, "text/html", "utf-8", null);
						
					} else {
						mWebView.loadDataWithBaseURL(null, "此商品暂无商品总览!", "text/html", "utf-8", null);
					}
				break;
			// network failure
			case DetailIntroductionsProcessor.MSG_INTRODUCTION_FAIL:
				if(mWebView != null)
					mWebView.loadDataWithBaseURL(null, "抱歉网络异常，请稍后再试!", "text/html", "utf-8", null);			
				break;
			// no introduction available
			case DetailIntroductionsProcessor.MSG_INTRODUCTION_NO_DATA:
				if(mWebView != null)
					mWebView.loadDataWithBaseURL(null, "此商品暂无商品总览!", "text/html", "utf-8", null);
				break;
			}
		}		
	};
	
	/**
	 * Field initialisers run in textual order, so mHandler is already set when it is passed here.
	 * Declaring this field above mHandler would pass null.
	 */
	private DetailIntroductionsProcessor mProcessor = new DetailIntroductionsProcessor(mHandler);
	

	@Override
	public void onResume() {
		super.onResume();

		Bundle bundle = getArguments();
		
		// Assumes the fragment was given arguments. A null bundle throws here.
		LogX.d(this, "productid=" + bundle.getString(KEY_PRODUCT_ID));
		
		mProcessor.requestContent(bundle.getString(KEY_PRODUCT_CODE),
				bundle.getString(KEY_PRODUCT_ID));
	}

	@Override
	public void onDestroy() {

		// Once cleared, late handler messages skip rendering because of the null checks in
		// handleMessage.
		if (mWebView != null) {
			mWebView = null;
		}
		super.onDestroy();
	}

}
