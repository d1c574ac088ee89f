/*
 * Checks the server for a newer build, asks the user to update, then downloads the APK and hands
 * it to the system installer. The constructor sends the update request. Its callback compares
 * version codes, stores the download URL, the forced-update flag and the new version code in
 * fields, and opens the dialog. Confirming calls downloadApk, which either redirects to an
 * external store app or runs DownLoadTask. The task streams the file to the path from getFile,
 * checks its package name and signatures against the running app, reports the download and starts
 * installation. A forced update exits the application on failure or once the installer is
 * launched.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtils;
import com.mivaro.tv.ebuy.util.statistics.SuDownloadAgent;
import com.mivaro.tv.ebuy.util.statistics.SuUpdateAgent;
import com.mivaro.tv.ebuy.util.statistics.model.response.UpdateResult;
import com.mivaro.tv.ebuy.util.statistics.model.response.Version;
import com.mivaro.tv.ebuy.util.widget.UpdateDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 本地应用更新
 */
public class VersionUpdate {

    /**
     * Fixed file name; getFile places it either on external storage or in the app's files
     * directory.
     */
    private static final String APK_NAME = "suning_ebuy_tv.apk";
    private Activity mActivity;
    private SuningTVEBuyApplication mApplication;
    private String mDownloadUrl;
    /**
     * Set from the server's upgrade flag; when true the dialogs cannot be cancelled and a failed
     * download or a started install exits the application.
     */
    private boolean isMustUpdate;
    /**
     * Kept as the raw server string, so the download statistic sends exactly what the server
     * returned.
     */
    private String mNewVersionCode;

    /**
     * fromEbuy only controls whether the up-to-date toast is shown; the check itself runs in every
     * case.
     */
    public VersionUpdate(Activity activity, final boolean fromEbuy) {
        mApplication = SuningTVEBuyApplication.instance();
        mActivity = activity;
        SuUpdateAgent.send(new SuUpdateAgent.OnUpdateListener() {

            @Override
            public void updateResult(UpdateResult updateResult) {
                // The server signals success with code "0"; a null result or any other code falls
                // to the else branch and, when fromEbuy is set, shows the up-to-date toast.
                if(null != updateResult && "0".equals(updateResult.getCode())) {
                    Version version = updateResult.getVersion();
                    if(version != null) {//应对返回的数据为null
                        int oldVersionCode = FunctionUtils.getVersionCode();
                        // Compared as integers, e.g. a server "120" against an installed 118
                        // passes; for an unparsable string the outcome depends on what
                        // parseIntByString returns.
                        int newVersionCode = FunctionUtils.parseIntByString(version.getVersioncode());

                        //下载统计用的新版本号
                        mNewVersionCode = version.getVersioncode();

                        // An equal or lower server code ends silently, with no toast even when
                        // fromEbuy is set.
                        if(newVersionCode > oldVersionCode) {
                            // A newer code alone is not enough; the server must also mark the
                            // version as an upgrade with "1".
                            if("1".equals(version.getIsUpgrade())) {  //有新版本
                                mDownloadUrl = version.getUpgradeurl();
                                // A flag other than "1" or "0" leaves isMustUpdate at its previous
                                // value, false for a fresh instance.
                                if("1".equals(version.getUpgradeflag())) {  //强制升级(退出按钮隐藏，点击确定按钮直接进入下载)
                                    isMustUpdate = true;
                                }else if("0".equals(version.getUpgradeflag())) {    //普通升级(提示更新)
                                    isMustUpdate = false;
                                }

                                String updescText = version.getDescription();
                                String versionName = version.getVersionname();
                                // mDownloadUrl and isMustUpdate must be set before this call,
                                // because the dialog and DownLoadTask read them later.
                                displayDialog(updescText, versionName);
                            }
                        } 
                    }
                } else {
                    // 当前已经是最新版本
                    if (fromEbuy) {
                        ToastUtils.showToastShort("当前已经是最新版本");
                    }
                }
            }
        });

    }

    /**
     * 更新确认框
     */
    public void displayDialog(String updescText, String versionName) {

        // A new dialog is built on each call, and only its positive button is wired here.
        final UpdateDialog updateDialog = new UpdateDialog(mActivity, R.style.versionDialog);
        //传递参数
        updateDialog.setUpdescText(updescText);
        updateDialog.setVersionName(versionName);

        if(isMustUpdate) {
            // For forced updates the back key does nothing, so the confirm button is the only way
            // out.
            updateDialog.setCancelable(false);  //是否能取消(返回键不起作用)
        }
        if(updateDialog != null && !updateDialog.isShowing()) {
            updateDialog.show();
        }
        // The listener is attached after show(); confirming dismisses the dialog and only then
        // starts the download path.
        updateDialog.posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                downloadApk();
            }
        });
    }

    /**
     * 包下载
     */
    public void downloadApk() {
        // On this platform branch nothing is downloaded here: the user is sent to an external app
        // store package, which must be installed and newer than the fixed version threshold,
        // otherwise a toast says what is missing.
        if(SuningTVEBuyApplication.instance().isCoocaa()){
            if(FunctionUtils.isPackageExists("com.tianci.appstore", mActivity)){
                if(FunctionUtils.getPackageVersion("com.tianci.appstore", mActivity) > 301008000){
                    FunctionUtils.toCoocaaAppStore(mActivity);
                }else{
                    ToastUtils.showToastShort("请您升级至最新版本的应用圈");
                }
            }else{
                ToastUtils.showToastShort("请您安装应用圈");
            }
        }else{
            // Each call creates a new task, since an AsyncTask instance can execute only once.
            new DownLoadTask().execute();
        }
    }

    /**
     * 包下载异步
     */
    private class DownLoadTask extends AsyncTask<Void, Integer, Boolean> {

        private ProgressDialog mProgressDialog;
        /**
         * Written on the UI thread by the cancel listener and read by the download loop on the
         * worker thread.
         */
        private boolean isPause;
        /**
         * Last percent sent to the UI; it starts at 0, so a progress of 0 is never published.
         */
        private int publishedPercent;

        public DownLoadTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("正在下载新版本");
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Forced updates cannot be cancelled, so isPause stays false for them.
            if(isMustUpdate) {
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling stops the loop at the next chunk; downLoad still returns true,
                    // and onPostExecute treats the paused run as a failure.
                    isPause = true;
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the worker thread; true means the body was written completely or the loop
            // was stopped by a cancel.
            return downLoad(mDownloadUrl);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // Dismissing the dialog of a finishing activity is skipped, but the result is
                // handled either way.
                if (!mActivity.isFinishing()) {
                    if(mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
                // Installation needs a successful download, no cancel, and a file whose package
                // name and signatures match the installed app.
                if (result && !isPause && isSignedLikeInstalled(mActivity)) {
                    //下载统计
                    SuDownloadAgent.send(mNewVersionCode);

                    //安装
                    install(mActivity);
                } else {
                    ToastUtils.showToastShort("下载新版本失败，请重试");
                    if(isMustUpdate) {
                        // With a forced update, any failure closes the application instead of
                        // leaving it on the old version.
                        mApplication.exit();
                    }
                }
            } catch (Exception e) {
                // Exceptions here are only printed, so the user may see neither a toast nor the
                // installer.
                e.printStackTrace();
            }
        }

        private boolean downLoad(String downLoadUrl) {
            HttpEntity httpEntity = null;

            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;
            HttpGet httpGet = null;
            try {
                httpGet = new HttpGet(downLoadUrl);
                //mm流量统计调用execute
                httpResponse = SNInstrumentation.execute(httpClient, httpGet);
            } catch (Exception e1) {
                LogUtil.logException(e1);
                return false;
            }

            // A null response leaves httpEntity null, which the next check turns into false.
            if (httpResponse != null) {
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                if (responseCode != HttpStatus.SC_OK) {
                    return false;
                } else {
                    httpEntity = httpResponse.getEntity();
                }
            }

            if (httpEntity == null) {
                return false;
            } else {
                long totalLength =  httpEntity.getContentLength();
                // An unknown (negative) or zero length is rejected because the percentage divides
                // by it.
                if (totalLength <= 0) {
                    return false;
                }

                long transLength = 0;

                int ch;

                FileOutputStream fileOutputStream = null;

                BufferedInputStream bis = null;

                InputStream in = null;
                try {
                    // Progress is reported in percent rather than bytes, so the bar range is fixed
                    // at 0 to 100.
                    mProgressDialog.setMax(100);    //进度按百分比显示
                    in = httpEntity.getContent();
                    if(in == null) {
                        return false;
                    }
                    File mFile = getFile();
                    if (mFile.exists()) {
                        mFile.delete();
                    }
                    // getFile is evaluated again here, rebuilding the path from the current
                    // storage state.
                    fileOutputStream = new FileOutputStream(getFile());
                    byte[] b = new byte[1024];
                    bis = new BufferedInputStream(in);
                    // The isPause check comes after the read, so once the dialog is cancelled one
                    // more chunk is read but not written.
                    while ((ch = bis.read(b)) != -1 && !isPause) {
                        fileOutputStream.write(b, 0, ch);
                        transLength += ch;
                        // Example: 512 of 2048 bytes gives 25. The modulo turns exactly 100 into
                        // 0, so the equality check below sets 100 on the final chunk.
                        int percent = (int) ((transLength * 1.0) / totalLength * 100 % 100);
                        if(transLength == totalLength) {
                            percent = 100;
                        }

                        // Publishing only on change limits UI updates to changes of the integer
                        // percent rather than one per 1024-byte chunk.
                        if(publishedPercent != percent) {
                            publishProgress(percent);
                            publishedPercent = percent;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    return false;
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            // Flush and close run even after an exception, when the return value
                            // is already decided.
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }

                        if (bis != null) {
                            // Closing the buffered stream also closes the entity stream it wraps.
                            bis.close();
                        }
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                }
            }
            // Also returned when the loop ended early because of a cancel; isPause tells the two
            // cases apart.
            return true;
        }
    }

    /**
     * 获取保存apk包的文件
     */
    private File getFile() {
        File mFile = null;
        // Each call checks the storage state again, so callers get the same path only while that
        // state stays unchanged.
        boolean haveSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (haveSDCard) {
            mFile = new File(Environment.getExternalStorageDirectory() + "/" + APK_NAME);
        } else {
            mFile = new File(mApplication.getFilesDir() + "/" + APK_NAME);
        }
        return mFile;
    }

    /**
     * 校验下载的apk包名及签名与当前应用一致
     */
    private boolean isSignedLikeInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the package name and signing certificates straight from the downloaded file
            // without installing it.
            PackageInfo archive = pm.getPackageArchiveInfo(getFile().getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // An unreadable file, an unsigned one, or one for a different package is rejected
            // before the installed app is queried.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares signatures element by element in order, so the same
            // certificates listed in another order would not match.
            return installed != null && installed.signatures != null
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            LogUtil.logException(e);
            return false;
        }
    }

    /**
     * 安装应用
     */
    private void install(Context context) {
        // Mode 604 gives the owner read and write and everyone else read, which lets another
        // process such as the installer open the file.
        String cmd[] = {"chmod", "604", getFile().getAbsolutePath()};
        exec(cmd);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(getFile()), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The installer starts in a new task, and a forced update then exits this app at once
        // without waiting for the result.
        context.startActivity(intent);
        if (isMustUpdate) {
            mApplication.exit();//退出应用
        }
    }

    /**
     * Runs a command and returns its stderr, a newline, then its stdout as one string, which is
     * also logged.
     */
    private static String exec(String[] command) {
        String result = "";
        ProcessBuilder mBuilder = new ProcessBuilder(command);
        InputStream stderroutIn = null;
        InputStream inIn = null;
        Process process = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = mBuilder.start();
            stderroutIn = process.getErrorStream();
            // stderr is drained completely before stdout is read, one byte at a time.
            for (int input = stderroutIn.read(); input != -1; input = stderroutIn.read()) {
                baos.write(input);
            }
            baos.write('\n');
            inIn = process.getInputStream();
            for (int input = inIn.read(); input != -1; input = inIn.read()) {
                baos.write(input);

            }
            byte[] data = baos.toByteArray();
            // Bytes are decoded with the platform default charset.
            result = new String(data);
        } catch (IOException e) {
            LogUtil.logException(e);
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            try {
                if (stderroutIn != null)
                    stderroutIn.close();
                if (inIn != null)
                    inIn.close();
            } catch (IOException e) {
                LogUtil.logException(e);
            }
            if (process != null) {
                // The process is destroyed without waitFor, so its exit code is never checked.
                process.destroy();
            }
        }
        LogUtil.e(result);
        return result;
    }

}
