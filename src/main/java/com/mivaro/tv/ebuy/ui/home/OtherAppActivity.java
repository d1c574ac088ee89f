/*
 * Opens another app described by the HomePicture passed in the launching intent, and offers to
 * fetch it when it is missing. onCreate reads the package name and download link, then
 * launchPackage starts the package's launcher activity and closes this screen. If the package is
 * not installed, it shows an error or, when a link exists and the application instance allows it,
 * runs ApkDownloadTask. The task streams the link to a fixed file in the app's files directory
 * while a progress dialog shows the percentage, and on success finishes the activity and hands the
 * file to the system installer. The back key, the dialog's cancel listener and the task share
 * progressDialog, backPending and the task's cancelled flag.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.HomePicture;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.CacheFileStore;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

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

public class OtherAppActivity extends BaseActivity {
    private String packageName = "";
    private String linkUrl = "";
    /**
     * Non-null after onCreate, which reads the "data" extra and calls its getters without a null
     * check, so the launching intent must carry it.
     */
    private HomePicture picture;
    private RelativeLayout rootLayout;
    private LoadingView statusView;
    /**
     * Set only when the package is missing and there is no link to download; the next back press
     * then clears it and finishes without looking at the dialog.
     */
    private boolean backPending = false;
    /**
     * Created in ApkDownloadTask.onPreExecute and null until a download starts; onKeyDown checks
     * it for null before asking whether it is showing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_app);
        picture = (HomePicture) (getIntent().getSerializableExtra("data"));
        packageName = picture.getPackageName();
        linkUrl = picture.getLinkurl();
        rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
                .getBitmap(R.drawable.bg_all_category)));
        statusView = new LoadingView(OtherAppActivity.this, (RelativeLayout) findViewById(R.id.rl_parent));
        // Ends with this activity either finished because the app was launched, or still open
        // showing an error or download progress.
        launchPackage(packageName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, and every key, back included, returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (backPending) {
                    backPending = false;
                } else if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    statusView.setHideRetry(true);
                    statusView.showError("下载客户端失败", R.drawable.icon_expression2, this, null);
                    return false;
                }
                finish();
                break;
        }
        return false;
    }

    private void launchPackage(String packageName) {
        try {
            // Throws NameNotFoundException when the package is not installed, which routes control
            // to the download branch below.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(packageInfo.packageName);

            List<ResolveInfo> resolveInfoList = getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            // Only the first ACTION_MAIN activity of the package is used; if the package has none,
            // nothing is started and this activity stays open on its background.
            ResolveInfo ri = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();

            if (ri != null) {
                String packageName2 = ri.activityInfo.packageName;
                // The package's own launch intent is preferred; when it has none, an explicit
                // intent to the resolved activity's class is used instead.
                Intent launchIntent = getPackageManager()
                        .getLaunchIntentForPackage(packageName2);
                if (launchIntent == null) {
                    launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.setClassName(packageName2, ri.activityInfo.name);
                }
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(launchIntent);
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The app is not installed: download it if a link is available
            statusView.showLoading();
            if (AppUtils2.isNetworkConnected(OtherAppActivity.this)) {
                statusView.hideLoading();
                // Calling equals on the literal handles a null linkUrl without throwing, so both a
                // null and an empty link land here.
                if ("".equals(linkUrl) || null == linkUrl) {
                    backPending = true;
                    statusView.setHideRetry(true);
                    statusView.showError(getResources().getString(R.string.data_exception), R.drawable.icon_expression2, this, null);
                } else {
                    startDownload();
                }
            } else {
                statusView.hideLoading();
                statusView.setHideRetry(true);
                statusView.showError(getResources().getString(R.string.network_exception), R.drawable.icon_expression2, this, null);
            }
        }
    }

    /**
     * Starts the download only when the application instance's isNotBizGroupV check passes;
     * otherwise it shows a toast pointing to an app store and returns before execute. Both
     * outcomes of the channel ID test lead to the same check.
     */
    public void startDownload() {
        String vendorChannelID = CacheFileStore.getAppChannel(this);
        ApkDownloadTask apkDownloadTask = null;

        String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));
        if (!TextUtils.isEmpty(vendorChannelID)) {
            if(SuningTVEBuyApplication.getInstance().isNotBizGroupV()){
                apkDownloadTask = new ApkDownloadTask();
            } else {
                if(SuningTVEBuyApplication.getInstance().isBiz50004()){
                    ToastUtil.showShort("请到小米应用商店去下载");
                }else{
                    ToastUtil.showShort("请到官方应用商店下载");
                }
                return;
            }
        } else {
            if(SuningTVEBuyApplication.getInstance().isNotBizGroupV()){
                apkDownloadTask = new ApkDownloadTask();
            } else {
                if(SuningTVEBuyApplication.getInstance().isBiz50004()){
                    ToastUtil.showShort("请到小米应用商店去下载");
                }else{
                    ToastUtil.showShort("请到官方应用商店下载");
                }
                return;
            }
        }
        // Reached only with a new task, since each branch that leaves apkDownloadTask null returns
        // first.
        apkDownloadTask.execute();
    }

    /**
     * One-shot download: onPreExecute builds the dialog, doInBackground fetches linkUrl,
     * onProgressUpdate feeds percentages to the dialog, and onPostExecute chooses between
     * installing and showing an error.
     */
    private class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Last percentage published; it starts at 0, so 0 percent is never sent and each later
         * value is sent once.
         */
        private int lastProgress;
        /**
         * Set from the dialog's cancel listener and read both by the download loop and by
         * onPostExecute.
         */
        private boolean cancelled;

        @Override
        protected Boolean doInBackground(Void... voids) {
            return downloadApk(linkUrl);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OtherAppActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载客户端");
            // Touches outside the dialog do not cancel it; other cancel paths still reach the
            // listener below.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancelled = true;
                }
            });
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressDialog.dismiss();
            // A cancelled download still returns true from downloadApk because the loop just
            // stops, so the flag is checked here too, keeping a partial file from being installed.
            if (aBoolean && !cancelled) {
                finish();
                installDownloadedApk(OtherAppActivity.this);
            } else {
                statusView.setHideRetry(true);
                statusView.showError("下载客户端失败", R.drawable.icon_expression2, OtherAppActivity.this, null);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        private boolean downloadApk(String url) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = null;
            try {
                httpResponse = SNInstrumentation.execute(httpClient, httpGet);
            } catch (Exception e) {
                Logger.error(e);
                return false;
            }
            // Only a 200 response with a body of known, positive length is downloaded; every other
            // case returns false and leads to the failure message.
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    long apkSize = httpEntity.getContentLength();
                    if (apkSize > 0) {
                        progressDialog.setMax(100);
                        long progress = 0;
                        FileOutputStream fos = null;
                        BufferedInputStream bis = null;
                        try {
                            InputStream is = httpEntity.getContent();
                            if (is == null)
                                return false;
                            File apkFile = getApkFile();
                            // Any earlier download at the same path is removed before writing.
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            fos = new FileOutputStream(getApkFile());
                            bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = bis.read(buffer)) != -1
                                    && !cancelled) {
                                fos.write(buffer, 0, len);
                                progress += len;
                                // Percentage of bytes received; for example, 512 of 2048 bytes
                                // gives 25. The modulo turns a complete download into 0, which the
                                // next check replaces with 100.
                                int percent = (int) ((progress * 1.0 / apkSize * 100.0) % 100.0);
                                if (progress == apkSize) {
                                    percent = 100;
                                }
                                if (lastProgress != percent) {
                                    publishProgress(percent);
                                    lastProgress = percent;
                                }
                            }
                        } catch (Exception e) {
                            // A read or write failure mid-stream leaves a partial file but reports
                            // false, so no install is attempted.
                            Logger.error(e);
                            return false;
                        } finally {
                            try {
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                                if (bis != null) {
                                    bis.close();
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                        // Also reached when the loop stops because of cancelled, with only part of
                        // the file written.
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void installDownloadedApk(Context context) {
        // Make the downloaded file readable by the package installer
        runCommand(new String[]{"chmod", "604", getApkFile().getAbsolutePath()});
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs the command and reads its error stream to the end, then adds a newline, then reads its
     * standard output to the end; the combined text is logged and returned, and it stays empty if
     * starting or reading fails.
     */
    private static String runCommand(String[] command) {
        ProcessBuilder cmd = new ProcessBuilder(command);
        String result = "";
        InputStream in = null;
        InputStream es = null;
        Process process = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = cmd.start();
            in = process.getErrorStream();
            es = null;
            int read;
            while ((read = in.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            es = process.getInputStream();
            while ((read = es.read()) != -1) {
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
                if (in != null) {
                    in.close();
                }
                if (es != null) {
                    es.close();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
            if (process != null) {
                // The process is destroyed whether or not reading succeeded.
                process.destroy();
            }
        }
        Logger.debug(result);
        return result;
    }

    /**
     * Fixed path under the files directory of the app field, shared by downloadApk, which writes
     * it, and installDownloadedApk, which changes its mode and opens it; each new download
     * replaces the previous file.
     */
    private File getApkFile() {
        return new File(app.getFilesDir() + "/suning_ebuy_tv.apk");
    }
}
