/*
 * Opens the app whose package name arrives in the HomePicture extra, or downloads and installs it
 * when it is missing. onCreate tries to launch that package's first MAIN activity; when the
 * package is not installed, it checks the network and linkUrl and starts PackageLoadTask. The task
 * writes the APK to the file from getApkFile while driving progressDialog, and on success
 * installApk opens the system installer. progressDialog is shared by the task and onKeyDown:
 * dismissing it on Back stops the download loop and makes onPostExecute do nothing. isDataError
 * lets Back close the screen after the missing-link error.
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

import android.view.KeyEvent;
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

public class MyEbuyVedioActivity extends BaseActivity {

	private RelativeLayout rootLayout;
	LoadingStateView loadingState;
	ProgressDialog progressDialog;
	private HomePicture homePicture;
	private String linkUrlDefault = "";
	private String packageName = "";
	/**
	 * Download URL, read by PackageLoadTask on its background thread.
	 */
	String linkUrl = "";
	/**
	 * Set only when the app is missing and linkUrl is empty or null; onKeyDown clears it before
	 * finishing.
	 */
	private boolean isDataError = false;

	/**
	 * Reads stderr to its end, then appends a newline, then reads stdout, and decodes the bytes
	 * with the platform charset. For example, empty stderr and stdout "ok" give "\nok". Any
	 * exception returns an empty string, and the finally block closes both streams and destroys
	 * the process.
	 */
	static String runCommand(String[] args) {
		InputStream in = null;
		InputStream err = null;
		ProcessBuilder pb = new ProcessBuilder(args);
		Process process = null;
		try {
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			process = pb.start();
			err = process.getErrorStream();
			do {
				int c = err.read();
				if (c == -1)
					break;
				byteOutStream.write(c);
			} while (true);
			byteOutStream.write('\n');
			in = process.getInputStream();
			do {
				int c = in.read();
				if (c == -1)
					break;
				byteOutStream.write(c);
			} while (true);
			return new String(byteOutStream.toByteArray());
		} catch (IOException e) {
			return "";
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (err != null)
					err.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
			if (process != null)
				process.destroy();
		}
	}

	// Makes the downloaded apk readable and opens the system installer for it
	static void installApk(MyEbuyVedioActivity activity, Context context) {
		// The command's output is ignored. FLAG_ACTIVITY_NEW_TASK lets the installer start from
		// any Context passed in, not only an activity.
		runCommand(new String[] { "chmod", "604", activity.getApkFile().getAbsolutePath() });
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(activity.getApkFile()), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The download task and installApk both get the APK path from this method, so they always
	 * agree on one file in the files directory.
	 */
	final File getApkFile() {
		return new File(activity.getFilesDir() + "/" + "suning_ebuy_tv.apk");
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_my_lottery);
		// The "data" extra must be present: its package name is read on the next line with no null
		// check.
		homePicture = (HomePicture) getIntent().getSerializableExtra("data");
		packageName = homePicture.getPackageName();
		linkUrl = homePicture.getLinkurl();
		rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);
		rootLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_all_category)));
		loadingState = new LoadingStateView(this, (RelativeLayout) findViewById(R.id.rl_parent));
		String pkgName = packageName;
		try {
			PackageInfo packageinfo = null;
			// Throws NameNotFoundException when the package is not installed, which is the only
			// path into the download branch.
			packageinfo = getPackageManager().getPackageInfo(pkgName, 0);
			Intent intent = new Intent("android.intent.action.MAIN", null);
			intent.setPackage(packageinfo.packageName);
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
			// Launches the first matching activity of the installed app
			for (ResolveInfo resolveInfo : list) {
				String packageName = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				Intent launchIntent = new Intent("android.intent.action.MAIN");
				ComponentName componentName = new ComponentName(packageName, className);
				launchIntent.setComponent(componentName);
				startActivity(launchIntent);
				finish();
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			loadingState.showLoading();
			boolean flag = CommonUtil.isNetworkAvailable(this);
			if (flag) {
				loadingState.hideEmptyView();
				// An empty or null linkUrl cannot be downloaded, so the data error is shown and
				// isDataError is set.
				if (!"".equals(linkUrl) && linkUrl != null)
					new PackageLoadTask(this, (byte) 0).execute(new Void[0]);
				else {
					this.isDataError = true;
					loadingState.hideLoading();
					loadingState.showError(getResources().getString(R.string.data_exception), R.drawable.icon_expression2, this, null);
				}
			} else {
				loadingState.hideEmptyView();
				loadingState.hideLoading();
				loadingState.showError(getResources().getString(R.string.network_exception), R.drawable.icon_expression2, this, null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		// 4 is KEYCODE_BACK. After a data error it clears the flag and finishes. While the
		// download dialog is showing it dismisses the dialog, which stops the download loop, shows
		// the failure and keeps the screen. Otherwise it finishes.
		if (keycode == 4) {
			boolean flag = isDataError;
			if (flag) {
				isDataError = false;
			} else {
				boolean flag1 = progressDialog != null && progressDialog.isShowing();
				if (flag1) {
					progressDialog.dismiss();
					loadingState.hideLoading();
					loadingState.showError("下载视频购客户端失败", R.drawable.icon_expression2, this, null);
					return false;
				}
			}
			finish();
		}
		return false;
	}

	/**
	 * 视频购客户端未安装时下载linkUrl指向的安装包，进度显示在progressDialog中，完成后调用系统安装
	 */
	private static class PackageLoadTask extends AsyncTask<Void, Integer, Boolean> {
		private final MyEbuyVedioActivity activity;

		/**
		 * The byte argument is ignored.
		 */
		PackageLoadTask(MyEbuyVedioActivity activity, byte unused) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Built on the UI thread before doInBackground starts, so the background loop's
			// isShowing check never sees a null dialog.
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			activity.progressDialog.setMessage("正在下载视频购客户端");
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.setMax(100);
			activity.progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try {
				HttpResponse response = SNInstrumentation.execute(new DefaultHttpClient(), new HttpGet(activity.linkUrl));
				if (response == null || response.getStatusLine().getStatusCode() != 200) {
					return false;
				}
				HttpEntity entity = response.getEntity();
				// A missing entity or an unknown length (-1) fails the download, because progress
				// and the completeness check both divide by or compare against this size.
				long size = entity == null ? 0 : entity.getContentLength();
				if (size <= 0) {
					return false;
				}
				File apkFile = activity.getApkFile();
				// Deletes any APK left from an earlier attempt before writing the new one.
				if (apkFile.exists()) {
					apkFile.delete();
				}
				fos = new FileOutputStream(apkFile);
				bis = new BufferedInputStream(entity.getContent());
				byte[] buffer = new byte[1024];
				long done = 0;
				int len;
				// Stops at end of stream or as soon as the dialog is dismissed; with size 2048,
				// the first 1024-byte chunk publishes 1024 * 100 / 2048 = 50.
				while ((len = bis.read(buffer)) != -1 && activity.progressDialog.isShowing()) {
					fos.write(buffer, 0, len);
					done += len;
					publishProgress((int) (done * 100 / size));
				}
				// Succeeds only when the byte count equals Content-Length, so a download stopped
				// at 1024 of 2048 bytes returns false.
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
			// Values run from 0 to 100, matching setMax(100) in onPreExecute.
			activity.progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!activity.progressDialog.isShowing()) {
				// 下载中按返回键已关闭进度条并提示失败
				return;
			}
			activity.progressDialog.dismiss();
			activity.loadingState.hideLoading();
			// On success the installer opens and this screen finishes; on failure the error stays
			// on screen and the activity remains open.
			if (result) {
				installApk(activity, activity);
				activity.finish();
			} else {
				activity.loadingState.showError("下载视频购客户端失败", R.drawable.icon_expression2, activity, null);
			}
		}
	}
}
