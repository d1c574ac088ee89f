/*
 * Fetches a book product's description over HTTP each time the fragment resumes and renders it as
 * HTML in a WebView. onCreateView must run first: it sets up the padded layout, the WebView and a
 * left-key jump to the host activity's button0. onResume then starts an AsyncTask that POSTs to
 * the configured http_prefix with the productCode and productId arguments and passes the response
 * body to onPostExecute on the UI thread. The background step returns an empty string, not null,
 * on a non-200 status or any exception, so those cases show the no-overview message.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.network.SuningHttpConnectionFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class ProductBookDesFragment extends Fragment{

public static final String KEY_PRODUCT_CODE = "productCode";

public static final String KEY_PRODUCT_ID = "productId";
	
	private LinearLayout mLayout;
	private WebView mWebView;
	private RadioButton rButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.pdesfragment, container, false);
		mLayout = (LinearLayout) v.findViewById(R.id.des_layout);
		// Horizontal padding uses the value formateTextSize returns for "50" on the WIDTH axis,
		// and vertical padding uses the HEIGHT value.
		int mLayoutl = TextUtil.formateTextSize("50", "WIDTH");
		int mLayoutr = TextUtil.formateTextSize("50", "HEIGHT");
		mLayout.setPadding(mLayoutl, mLayoutr, mLayoutl, mLayoutr);
		
		mWebView = (WebView) v.findViewById(R.id.des_webview);
		
		// Looked up in the host activity rather than the inflated view, since the tab button lives
		// outside this fragment.
		rButton = (RadioButton) getActivity().findViewById(R.id.button0);
		
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The action is not checked, so this fires on both key down and key up. Returning
				// false leaves the event to the WebView's normal handling as well.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					rButton.requestFocus();
				}
				return false;
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so coming back to this fragment refetches and reloads the
		// description.
		getIntrodationData();
	}
	
	
	private void getIntrodationData() {
		
		// Captured as final for the background thread. A null bundle throws inside the try and is
		// caught, which yields an empty result. A missing key appends the text "null" to the URL.
		final Bundle bundle = this.getArguments();
		
		new AsyncTask<String, Integer, String>(){

			@Override
			protected String doInBackground(String... params) {
				
				// Sets 20-second connect and read timeouts and an 8 KB socket buffer, follows
				// redirects, and clears the default proxy so the route has none.
				HttpParams httpParameters = new BasicHttpParams(); 
			    HttpConnectionParams.setConnectionTimeout(httpParameters, 20000); 
			    HttpConnectionParams.setSoTimeout(httpParameters, 20000);  
			    HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);  
			    HttpClientParams.setRedirecting(httpParameters, true);  
			    HttpProtocolParams.setUserAgent(httpParameters, SuningHttpConnectionFactory.DEFAULT_USER_AGENT);  
			    httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, null); 
				
				HttpPost httpRequest;
				HttpClient httpclient;
				HttpResponse httpResponse;
				String strResult = "";
				try {
			           StringBuffer urlStringBuf = new StringBuffer();
			           // The URL is built as http_prefix +
			           // "SNiPhoneBookProductInfoView?storeId=10052&catalogId=10051&productCode=<code>&productId=<id>".
			           // The argument values are appended as-is, with no URL encoding.
			           urlStringBuf.append(SuningEBuyConfig.getInstance().http_prefix);
			           urlStringBuf.append("SNiPhoneBookProductInfoView?");
			           urlStringBuf.append("storeId=10052&catalogId=10051&productCode=");
			           urlStringBuf.append(bundle.getString(KEY_PRODUCT_CODE));
			           urlStringBuf.append("&productId=");
			           urlStringBuf.append(bundle.getString(KEY_PRODUCT_ID));
			           
			           String url = urlStringBuf.toString();
			           
			           httpclient = new DefaultHttpClient(httpParameters);
					   httpRequest = new HttpPost(url);
					   httpResponse = httpclient.execute(httpRequest);
					
					// Only a 200 response body is kept. Any other status leaves strResult as "".
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String str = EntityUtils.toString(httpResponse.getEntity());
						strResult = str;
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				return strResult;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// the fragment may have been destroyed while the request was running
				if (mWebView == null) {
					return;
				}
				if(result != null) {
					String imageUrl = result;
					if (!TextUtils.isEmpty(imageUrl)) {
						// Enables JavaScript and zoom, sets the initial scale to 100 percent, and
						// loads the body as HTML with no base URL, so relative links in it have
						// nothing to resolve against.
						WebSettings setting = mWebView.getSettings();
						setting.setJavaScriptEnabled(true);
						setting.setSupportZoom(true);
						mWebView.setInitialScale(100);
						mWebView.loadDataWithBaseURL(null,imageUrl,"text/html","utf-8",null);
					} else {
						mWebView.loadDataWithBaseURL(null, "此商品暂无商品总览!", "text/html", "utf-8", null);
					}
				} else {
					mWebView.loadDataWithBaseURL(null,"抱歉网络异常，请稍后再试!", "text/html", "utf-8", null);
				}
			}
			
		}.execute(new String[]{});
	
	}
	
	@Override
	public void onDestroy() {
		
		// Clearing the reference lets a request that finishes after destruction hit the null check
		// in onPostExecute and return.
		if (mWebView != null){
			mWebView = null;
		}
		super.onDestroy();
	}
}
