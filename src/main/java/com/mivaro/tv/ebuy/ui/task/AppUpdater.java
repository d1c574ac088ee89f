/*
 * Checks a server for a newer build and, when one is offered, downloads and installs it. The
 * constructor starts the check, and its callback stores the upgrade URL, version code and force
 * flag in fields, then shows a dialog whose confirm button calls checkUpdate. checkUpdate either
 * sends the user to a market app or runs ApkDownloadTask. That task streams the package into the
 * app's files directory behind a progress dialog, then hands the file to the system installer. In
 * forced mode, both a failed download and a launched install send the application's finish
 * broadcast.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.statistics.DownloadInfoReporter;
import com.mivaro.tv.ebuy.util.statistics.UpdateChecker;
import com.mivaro.tv.ebuy.util.statistics.model.response.UpdateResult;
import com.mivaro.tv.ebuy.util.statistics.model.response.Version;
import com.mivaro.tv.ebuy.util.widget.UpdateDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUpdater {
	
	private SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
	
	private Activity activity;
	
	/**
	 * Set only when the server's upgrade flag is "1" (true) or "0" (false); any other flag keeps
	 * the earlier value, false by default. When true, the update and progress dialogs cannot be
	 * cancelled and the finish broadcast is sent.
	 */
	private boolean forceUpdate;
	
	/**
	 * Server version code as a string, passed to DownloadInfoReporter after a successful download.
	 */
	private String newVersion;
	
	/**
	 * Filled in by the constructor's callback only when a newer, upgradable version is found;
	 * ApkDownloadTask downloads from it.
	 */
	private String upgradeUrl;
	
	/**
	 * Starts the server check at once. showLatestToast only affects a result that is null or whose
	 * code is not "0"; a successful result with no newer version shows nothing.
	 */
	public AppUpdater(Activity activity, final boolean showLatestToast) {
		this.activity = activity;
		UpdateChecker.checkUpdate(new UpdateChecker.UpdateCallback() {
            @Override
            public void onUpdated(UpdateResult updateResult) {
            	if (updateResult != null && "0".equals(updateResult.getCode())) {
                    Version version = updateResult.getVersion();
                    if (version != null) {
                    	int curVersion = AppUtils2.getAppVersionCode();
						int serVersion = AppUtils2.parseIntSafe(version.getVersioncode());
						newVersion = version.getVersioncode();
						// Example: installed version code 120 with server code "125" and isUpgrade
						// "1" passes and opens the dialog; an equal or lower server code, or any
						// other isUpgrade value, does nothing.
						if (serVersion > curVersion && "1".equals(version.getIsUpgrade())) {
                    		upgradeUrl = version.getUpgradeurl();
                    		if ("1".equals(version.getUpgradeflag())) {
                    			forceUpdate = true;
                    		} else if ("0".equals(version.getUpgradeflag())) {
                    			forceUpdate = false;
                    		}
                    		String desc = version.getDescription();
                    		String versionName = version.getVersionname();
                    		showUpdateDialog(desc, versionName);
						}
                    }
				} else {
					if (showLatestToast) {
						ToastUtil.showShort("当前已经是最新版本");
					}
				}
            }
        });
	}
	
	/**
	 * Runs an external command and returns its error output, then a newline, then its standard
	 * output, decoded with the platform charset. Errors are logged and leave the result empty; the
	 * streams are closed and the process destroyed in the finally block.
	 */
	private static String runCommand(String[] command) {
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        String result = "";
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = builder.start();
            errIs = process.getErrorStream();
            int read = -1;
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (IOException e) {
            Logger.error(e);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
            	Logger.error(e);
            }
            if (process != null) {
                process.destroy();
            }
        }
        Logger.debug(result);
        return result;
    }
	
	/**
	 * Opens the downloaded package with the system installer in a new task. In forced mode the
	 * finish broadcast is sent right after the install screen is launched.
	 */
	private void installApk(Context context) {
		// make the downloaded package readable for the system installer
		String[] command = { "chmod", "604", apkFile().getAbsolutePath() };
		// 604 gives the owner read-write access and everyone else read access; the command output
		// is only logged.
		runCommand(command);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (forceUpdate) {
        	app.sendFinishBroadcast();
        }
    }
	
	/**
	 * Every download and install uses this one fixed path, so each new download replaces the
	 * previous package.
	 */
	private File apkFile() {
        return new File(app.getFilesDir() + "/suning_ebuy_tv.apk");
    }
	
	/**
	 * When the application's isBiz50237 flag is set, nothing is downloaded. A fixed market package
	 * must be installed with a version code above a fixed threshold to be opened; otherwise a
	 * toast asks the user to install or upgrade it.
	 */
	public void checkUpdate() {
		if (SuningTVEBuyApplication.getInstance().isBiz50237()) {
			if (AppUtils2.isPackageInstalled("com.tianci.appstore", activity)) {
				int versionCode = AppUtils2.getVersionCodeOf("com.tianci.appstore", activity);
				if (versionCode > 301008000) {
					AppUtils2.openMarket(activity);
				} else {
					ToastUtil.showShort("请您升级至最新版本的应用圈");
				}
			} else {
				ToastUtil.showShort("请您安装应用圈");
			}
			return;
		}
		// Downloads from upgradeUrl, which is set only after the constructor's callback has found
		// a newer version.
		new ApkDownloadTask().execute();
		return;
	}
	
	/**
	 * Shows the update notes and version name; in forced mode the back key cannot cancel the
	 * dialog. Confirming dismisses it and continues with checkUpdate.
	 */
	public void showUpdateDialog(String content, String version) {
		final UpdateDialog dialog = new UpdateDialog(activity, R.style.versionDialog);
		dialog.setUpdescText(content);
		dialog.setVersionName(version);
		if (forceUpdate) {
			dialog.setCancelable(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.posButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				dialog.dismiss();
				checkUpdate();
			}
		});
	}
	
	/**
	 * Downloads the package off the UI thread and installs it afterwards. The progress dialog's
	 * cancel listener sets cancelled on the UI thread, and the download loop polls it.
	 */
	private class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {
		
		private ProgressDialog progressDialog;
		
		private int progress;
		
		private boolean cancelled;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			result = downloadApk(upgradeUrl);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("正在下载新版本");
			progressDialog.setCanceledOnTouchOutside(false);
			if (forceUpdate) {
				progressDialog.setCancelable(false);
			}
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelled = true;
				}
			});
			progressDialog.show();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values[0] is a percentage, since downloadApk sets the dialog maximum to 100.
			progressDialog.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// The dialog is dismissed only while the activity is still alive. The whole step
				// is wrapped so that an exception here is printed rather than thrown.
				if (!activity.isFinishing()) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				// A cancel breaks the download loop, yet downloadApk still returns true. That is
				// why cancelled is checked here, so a cancelled download counts as a failure.
				if (result && !cancelled) {
					DownloadInfoReporter.report(newVersion);
					installApk(activity);
				} else {
					ToastUtil.showShort("下载新版本失败，请重试");
					if (forceUpdate) {
						app.sendFinishBroadcast();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Streams the response body into apkFile and returns true when the stream ends or a cancel
		 * breaks the loop. It returns false on a request error, a non-200 status, a missing body
		 * or stream, a length that is unknown or zero, or a read or write error.
		 */
		private boolean downloadApk(String url) {
			long totalSize;
			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpResponse httpResponse = null;
			try {
				httpResponse = SNInstrumentation.execute(httpClient, new HttpGet(url));
			} catch (Exception e) {
				Logger.error(e);
				return false;
			}

			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null && (totalSize = httpEntity.getContentLength()) > 0) {
					progressDialog.setMax(100);
					InputStream inputStream = null;
					FileOutputStream fileOutputStream = null;
					BufferedInputStream bufferedInputStream = null;
					try {
						inputStream = httpEntity.getContent();
						if (inputStream == null) {
							return false;
						}
						File apkFile = apkFile();
						if (apkFile.exists()) {
							apkFile.delete();
						}
						fileOutputStream = new FileOutputStream(apkFile());
						bufferedInputStream = new BufferedInputStream(inputStream);
						byte buffer[] = new byte[1024];
						int bytes;
						long received = 0;
						while ((bytes = bufferedInputStream.read(buffer)) != -1) {
							if (cancelled) {
								break;
							}
							fileOutputStream.write(buffer, 0, bytes);
							received = received + bytes;
							// Example: 512 of 2048 bytes gives 25. The modulo turns a full 100
							// into 0, so the final chunk is set to 100 explicitly below.
							int percent = (int) (received * 1.0 / totalSize * 100.0 % 100.0);
							if (received == totalSize) {
								percent = 100;
							}
							// Progress is published only when the whole percentage changes, not on
							// every 1 KB chunk.
							if (progress != percent) {
								publishProgress(percent);
								progress = percent;
							}
						}
					} catch (Exception e) {
						Logger.error(e);
						return false;
					} finally {
						try {
							if (fileOutputStream != null) {
								fileOutputStream.flush();
								fileOutputStream.close();
								fileOutputStream = null;
							}
							// Closing the buffered stream also closes the entity stream it wraps.
							if (bufferedInputStream != null) {
								bufferedInputStream.close();
								bufferedInputStream = null;
							}
						} catch (Exception e) {
							Logger.error(e);
						}
					}
					return true;
				}
			}
			return false;
		}
	}
}
