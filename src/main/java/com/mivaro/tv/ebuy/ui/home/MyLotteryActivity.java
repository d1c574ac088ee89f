/*
 * Shows a lottery web page taken from the HomePicture in the intent, unless the app with its
 * package name is already installed; in that case the app's launcher activity opens and this
 * screen closes. When the app is missing and the network is up, PictureLoadTask attaches
 * MyLotteryWebViewClient and loads linkUrl into the WebView. Tapping a link ending in .apk starts
 * ApkDownloadTask, which streams the file into getApkFile(), shows percent progress in
 * progressDialog and then hands the file to the system installer. progressDialog is the shared
 * signal between the back key and the download: dismissing it stops the copy loop and makes
 * onPostExecute skip its own handling.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.HomePicture;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingStateView;

import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyLotteryActivity extends BaseActivity {
	private WebView webView;
	LoadingStateView loadingStateView;
	/** 根布局 */
	private RelativeLayout parentLayout;
	
	/** 数据模型 对象 */
	private HomePicture picture;
	/** 应用包名 */
	private String packageName="";
	/** 链接地址 */
	String linkUrl="";
	/**进度条*/
	ProgressDialog progressDialog;
	/**数据是否异常*/
	private boolean dataError=false;
	
	/**
	 * Built with the field so it exists before PictureLoadTask attaches it; it keeps the activity
	 * to reach loadingStateView and getApkFile.
	 */
	private WebViewClient webViewClient = new MyLotteryWebViewClient(this);

	/**
	 * Runs an external command and returns one string, decoded with the default charset: the full
	 * error output, then a newline, then the full standard output. Any exception leaves the result
	 * as an empty string, and a started process is destroyed in finally.
	 */
	static String runCommand(String[] command) {
		ProcessBuilder cmd = new ProcessBuilder(command);
		String result = ""; 
		InputStream in = null;
		InputStream input = null;
		Process process = null;
		try { 
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			process = cmd.start();
			// get the error stream of the process and read it 
			input = process.getErrorStream();
			// read returns one byte as 0 to 255, or -1 at end of stream, so -1 is the only stop
			// value.
			int value = 0;
			while ((value = input.read()) != -1) { //依次读出
				bout.write(value);
			} 
			// newline after program output
			bout.write('\n'); 
			// get the input stream of the process and read it
			in = process.getInputStream();
			while ((value = in.read()) != -1) { //依次读出
				bout.write(value);
			} 
			byte[] b = bout.toByteArray();
			result = new String(b);
			
		} catch (IOException e) { //容错处理
		}catch(Exception ex){
			
		} finally {
			try
			{
				// clean up the streams
				if (input != null)
					input.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
			} 
			// destroy the process
			if (process != null)
				process.destroy();
		}
		return result;
	}

	/**
	 * 修改apk文件权限并调用系统安装界面
	 * @param activity
	 * @param context
	 */
	static void installApk(MyLotteryActivity activity, Context context) {
		// Mode 604 gives the owner read and write and everyone else read on a file in the app's
		// private files directory. This lets the installer started below, which runs outside this
		// app, open the file. The command output is ignored.
		runCommand(new String[] {"chmod", "604", activity.getApkFile().getAbsolutePath()});
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This MIME type makes the system route the view intent to its package installer.
		intent.setDataAndType(Uri.fromFile(activity.getApkFile()), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** apk文件存放地址 */
	final File getApkFile() {
		// The download target and the install source share this one fixed path, so each new
		// download replaces the previous file.
		return new File(activity.getFilesDir() + "/suning_ebuy_tv.apk");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_lottery);
		Intent intent = getIntent();
		// The caller must put a HomePicture under the key "data"; its package name and link drive
		// everything below.
		picture = (HomePicture) intent.getSerializableExtra("data");
		packageName = picture.getPackageName();
		linkUrl = picture.getLinkurl();
		parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
		
		parentLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_all_category)));

		
		webView = (WebView) findViewById(R.id.wb_lottery);
		loadingStateView = new LoadingStateView(this, (RelativeLayout) findViewById(R.id.rl_parent));
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings(); 

		webSettings.setJavaScriptEnabled(true);// 是否允许执行js
		//设置不使用页面缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE );
		//设置WebView支持缩放
		webSettings.setBuiltInZoomControls(true);
		//设置WebView不显示缩放控件
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//将图片调整到适合webView的大小  
		webSettings.setUseWideViewPort(true); // 关键点   
		webSettings.setLoadWithOverviewMode(true); // 关键点  
		DisplayMetrics metrics = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		int mDensity = metrics.densityDpi;  
		// Only 120, 160 and 240 dpi pick a default zoom (close, medium, far). Any other density,
		// such as 320, keeps the WebView default.
		if (mDensity == 120)
		{  
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);  
		} else if (mDensity == 160)
		{  
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  
		} else if (mDensity == 240)
		{  
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
		}  
		
		//隐藏webview中垂直滚动条  
		webView.setVerticalScrollBarEnabled(false);
		//隐藏webview中水平滚动条  
		webView.setHorizontalScrollBarEnabled(false);
		String pn=packageName;
		// isPkgInstalled has a side effect: if the package is installed, it may launch that
		// package and finish this activity. The page below is loaded only when the package is
		// missing.
		if(!isPkgInstalled(pn)){//判断应用是否已安装
			loadingStateView.showLoading();
			if(CommonUtil.isNetworkAvailable(this)){
				// The loading view is hidden again right away;
				// MyLotteryWebViewClient.onPageStarted shows it once the page actually starts
				// loading.
				loadingStateView.hideLoading();
				// equals is called on the constant, so a null linkUrl does not throw here. Null
				// then fails the second test and goes to the data-error branch, e.g. null gives
				// !false && false.
				if(!"".equals(linkUrl)&&linkUrl!=null){
					new PictureLoadTask().execute();
				}else{
					// While dataError is set, the next back key finishes at once and skips the
					// download-dialog check in onKeyDown.
					dataError=true;
					loadingStateView.removeErrorView();
					loadingStateView.showErrorView(getResources().getString(R.string.data_exception), R.drawable.icon_expression2, this, null);
				}
			}else{
				loadingStateView.hideLoading();
				loadingStateView.removeErrorView();
				loadingStateView.showErrorView(getResources().getString(R.string.network_exception), R.drawable.icon_expression2, this, null);
			}
			
		}
	}

	/**
	 * 应用已安装时启动其主界面
	 * @param packagename
	 * @return 应用是否已安装
	 */
	private boolean isPkgInstalled(String packagename) {
		PackageInfo pi = null;
		boolean result = false;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which is the only
			// path that returns false.
			pi = getPackageManager().getPackageInfo(packagename, 0);
			result = true;
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo>apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
			// Takes the first activity in the package that answers ACTION_MAIN. If there is none,
			// the method still returns true but launches nothing, and onCreate then loads no page.
			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
			if (ri != null) {
				String activityPackageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName(activityPackageName, className);
				intent.setComponent(cn);
				startActivity(intent);
				// Finishing after the launch means back from the launched app does not return to
				// this screen.
				this.finish();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(dataError){
				dataError=false;
			}else{
				// Dismissing the dialog is also what stops ApkDownloadTask: its read loop checks
				// isShowing, and its onPostExecute returns early, so the failure message here is
				// the only one shown. The activity stays open; the next back press finishes it.
				if(progressDialog != null && progressDialog.isShowing()){//进度条显示时，按back键关闭进度条并提示下载失败
					progressDialog.dismiss();
					loadingStateView.removeErrorView();
					loadingStateView.showErrorView("下载客户端失败", R.drawable.icon_expression2, this, null);
					return false;
				}
			}
			finish();
		}
		// false is returned for every key, including back after finish, so no key is reported as
		// handled here.
		return false;
	}

	/**
	 * Does no background work: doInBackground only returns linkUrl. The task only makes sure the
	 * client is attached on the UI thread before loadUrl runs.
	 */
	private class PictureLoadTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Attaching the client before loadUrl routes the first page's start, finish and error
			// callbacks, and its link taps, through MyLotteryWebViewClient.
			webView.setWebViewClient(webViewClient);
		}
		@Override
		protected String doInBackground(Void... params) {
			return linkUrl;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			webView.loadUrl(result);
			loadingStateView.removeErrorView();
		}
	}
	
	/**
	 * 彩票页面的WebViewClient：页面在本WebView内打开；点击客户端下载链接(.apk)时下载并调用系统安装
	 */
	private static class MyLotteryWebViewClient extends WebViewClient {
		private final MyLotteryActivity activity;

		MyLotteryWebViewClient(MyLotteryActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only URLs whose lowercase form ends in ".apk" are downloaded, e.g. ".../Client.APK"
			// matches, but "x.apk?v=2" does not and loads as a page. Returning true in both
			// branches means the WebView never handles the link itself; ordinary links are loaded
			// here in the same view.
			if (url != null && url.toLowerCase().endsWith(".apk")) {
				new ApkDownloadTask(activity, url).execute();
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			activity.loadingStateView.showLoading();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			activity.loadingStateView.hideLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The spinner is replaced by the network error view; removing the old error view first
			// keeps only one shown.
			activity.loadingStateView.hideLoading();
			activity.loadingStateView.removeErrorView();
			activity.loadingStateView.showErrorView(activity.getResources().getString(R.string.network_exception),
					R.drawable.icon_expression2, activity, null);
		}
	}

	/**
	 * 下载客户端安装包到getApkFile()，下载进度显示在progressDialog中，完成后调用系统安装
	 */
	private static class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {
		private final MyLotteryActivity activity;
		private final String url;

		ApkDownloadTask(MyLotteryActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			// A new dialog per download, stored on the activity so onKeyDown can see and dismiss
			// it.
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			activity.progressDialog.setMessage("正在下载客户端");
			activity.progressDialog.setCanceledOnTouchOutside(false);
			// A max of 100 matches the percent values published from doInBackground.
			activity.progressDialog.setMax(100);
			activity.progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try {
				// Only a non-null response from SNInstrumentation.execute with status 200 goes on;
				// anything else counts as a failed download.
				HttpResponse response = SNInstrumentation.execute(new DefaultHttpClient(), new HttpGet(url));
				if (response == null || response.getStatusLine().getStatusCode() != 200) {
					return false;
				}
				HttpEntity entity = response.getEntity();
				// A missing entity or an unknown length (getContentLength gives a negative value,
				// e.g. -1 for chunked bodies) fails the download. size serves as both the divisor
				// for the percent and the completeness test.
				long size = entity == null ? 0 : entity.getContentLength();
				if (size <= 0) {
					return false;
				}
				File apkFile = activity.getApkFile();
				if (apkFile.exists()) {
					apkFile.delete();
				}
				fos = new FileOutputStream(apkFile);
				bis = new BufferedInputStream(entity.getContent());
				byte[] buffer = new byte[1024];
				long done = 0;
				int len;
				// The isShowing test stops copying once back has dismissed the dialog. Percent
				// example: with size 2048, the first 1024-byte read gives done 1024 and
				// 1024*100/2048 = 50. done is a long, so done*100 does not overflow for large
				// files.
				while ((len = bis.read(buffer)) != -1 && activity.progressDialog.isShowing()) {
					fos.write(buffer, 0, len);
					done += len;
					publishProgress((int) (done * 100 / size));
				}
				// True only when the bytes written equal the declared length; a stop caused by
				// dismissal, or a short body, gives false.
				return done == size;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (bis != null) {
						bis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			activity.progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A hidden dialog means back dismissed it during the download, and onKeyDown already
			// showed the failure, so nothing more is done here.
			if (!activity.progressDialog.isShowing()) {
				// 下载中按返回键已关闭进度条并提示失败
				return;
			}
			activity.progressDialog.dismiss();
			if (result) {
				// The activity serves as both arguments. Finishing after the hand-off leaves the
				// installer in front.
				installApk(activity, activity);
				activity.finish();
			} else {
				activity.loadingStateView.removeErrorView();
				activity.loadingStateView.showErrorView("下载客户端失败", R.drawable.icon_expression2, activity, null);
			}
		}
	}
}
