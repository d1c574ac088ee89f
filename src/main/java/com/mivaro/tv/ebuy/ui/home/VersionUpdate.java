/*
 * Checks for a newer app version, then downloads and installs it. The constructor queues a pool
 * task only while InitialActivity.isUpdateVersion is set, and that task has VersionProcessor
 * request the version with mHandler. The AUTO_UPDATE_VERSION case compares msg.obj, a version-code
 * string, with the installed code and shows a two-button dialog when it is higher. OK starts a
 * background download of the APK to external storage under a progress dialog. The APK is installed
 * only if its package name and signatures match the running app. A download error or failed check
 * posts DOWNLOAD_FAIL.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.version.VersionProcessor;
import com.mivaro.tv.ebuy.ui.initial.InitialActivity;
import android.util.Log;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.threadpool.PoolRunnable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 本类主要功能：
 * 1、请求获取最新的版本号
 * 2、校验版本号
 * 3、弹出升级提示框
 * 4、后台下在新版本客户端APK
 * 5、提示安装新版本APK
 */
public class VersionUpdate {

    private static final String TAG = "VersionUpdate";

    /**
     * Message codes handled by mHandler's switch.
     */
    public static final int AUTO_UPDATE_VERSION = 0; // 自动升级版本
    public static final int DOWNLOAD_FAIL = 4; // 下载失败
    protected static final long NUM_1000 = 1000; // 自定义休眠时间
    protected static final int NUM_1024 = 1024; // 缓冲区大小
    protected static final float NUM_1530 = 1530.0f;//dialog宽度
    protected static final int NUM_36 = 36;//按钮文本尺寸
    protected static final float NUM_651 = 651.0f;//dialog高度
    /**
     * The same file name is used when writing, verifying, deleting and installing, so all of them
     * point at one file in external storage.
     */
    public static final String APK_NAME = "SuningEBuyTV.apk";

    private SuningEBuyActivity mContext;
    /**
     * Created in downLoadApk. The DOWNLOAD_FAIL case dismisses it, so that message expects a
     * download to have been started.
     */
    private ProgressDialog mProgressDialog;
    private AlertDialog mUpdateDialog;
    private String mNewVersion;

    /**
     * Built on the thread that constructs this object. Dialogs are created here, so background
     * results reach the UI through this handler.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "handler:what = " + msg.what);
            switch (msg.what) {
                // 自动版本更新
                case AUTO_UPDATE_VERSION:
                    // An arg1 of -1 means there is no usable result, so nothing is shown.
                    if (msg.arg1 == -1) {
                        return;
                    }
                    mNewVersion = String.valueOf(msg.obj);
                    int currentVersionCode = getVerCode(mContext);
                    int newVersionCode = -1;
                    // An empty string leaves newVersionCode at -1. That can never exceed the
                    // current code, which getVerCode keeps at -1 or higher, so no dialog appears.
                    if (!TextUtils.isEmpty(mNewVersion)) {
                        newVersionCode = Integer.parseInt(mNewVersion);
                    }
                    LogX.e(TAG, "newVersionCode:" + newVersionCode + ",currentVersionCode:" + currentVersionCode);
                	/*
                     * 弹出升级提示对话框
                	 */
                    if (newVersionCode > currentVersionCode) {
                        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));//确定按钮
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));//取消按钮
                        lp.setMargins(TextUtil.getWidthSize(90), 0, 0, 0);
                        mUpdateDialog = new AlertDialog.Builder(mContext).create();
                        // show() comes before the window content is replaced, so the custom layout
                        // replaces the default dialog content that show() creates.
                        mUpdateDialog.show();
                        Window window = mUpdateDialog.getWindow();
                        window.setContentView(R.layout.auto_update_version_layout);
                        TextView tv_msg = (TextView) window.findViewById(R.id.version_update_msg_tv);
                        tv_msg.setTextSize(TextUtil.formateTextSize(40));
                        Button vOK = (Button) window.findViewById(R.id.btn_dialog_ok);
                        Button vCancel = (Button) window.findViewById(R.id.btn_dialog_cancel);
                        vOK.setTextSize(TextUtil.formateTextSize(NUM_36));
                        vOK.setLayoutParams(rp);
                        vCancel.setTextSize(TextUtil.formateTextSize(NUM_36));
                        vCancel.setLayoutParams(lp);
                        WindowManager.LayoutParams params = mUpdateDialog.getWindow().getAttributes();
                        // Width and height come from the fixed dialog numbers declared above.
                        params.width = (int) TextUtil.formateTextSize(NUM_1530, "WIDTH");
                        params.height = (int) TextUtil.formateTextSize(NUM_651, "HEIGHT");
                        mUpdateDialog.getWindow().setAttributes(params);
                        // OK takes focus when the dialog opens, so confirming is the default key
                        // action.
                        vOK.requestFocus();
                        vOK.setOnClickListener(onClickListener);
                        vCancel.setOnClickListener(onClickListener);
                    }
                    break;
                case DOWNLOAD_FAIL:
                    mProgressDialog.dismiss();
                    mContext.displayToast("下载失败，请重试！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The check runs only while the static flag is true. Cancelling the dialog clears it, so later
     * instances skip the request.
     */
    public VersionUpdate(SuningEBuyActivity context, boolean autoUpdateFlag) {
        mContext = context;
        LogX.d(TAG, "isUpdateVersion = " + InitialActivity.isUpdateVersion);
        if (InitialActivity.isUpdateVersion) {
            SuningEBuyConfig.getInstance().getThreadPool().addTask(runnable);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The download starts only when external storage is mounted, otherwise a toast asks
            // for an SD card. The dialog closes in both cases.
            if (v.getId() == R.id.btn_dialog_ok) {
                boolean isHaveSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isHaveSDCard) {
                    downLoadApk(mContext);
                } else {
                    mContext.displayToast("请插入SD卡再进行更新操作哦！");
                }
                mUpdateDialog.dismiss();
            } else if (v.getId() == R.id.btn_dialog_cancel) {
                // Clearing this static flag means later VersionUpdate instances in this process do
                // not check again.
                InitialActivity.isUpdateVersion = false;
                mUpdateDialog.dismiss();
            }
        }
    };

    private PoolRunnable runnable = new PoolRunnable() {
        public void run() {
            // Runs on a pool thread and passes mHandler, so the UI work in AUTO_UPDATE_VERSION
            // happens on the handler's thread.
            new VersionProcessor(mHandler, 0).requestVersion();
        }
    };

    /**
     * 获取应用程序版本号
     */
    public static int getVerCode(Context context) {
        // Returns -1 if the lookup throws. Then any new code of 0 or higher counts as newer.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo("com.mivaro.tv.ebuy", 0).versionCode;
        } catch (Exception e) {
        }
        return verCode;
    }

    /**
     * 获取应用程序版本名称
     */
    public static String getVerName(Context context) {
        // Returns an empty string when the package lookup fails.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.mivaro.mobile.storage", 0).versionName;
        } catch (Exception e) {
        }
        return verName;
    }

    /**
     * The progress dialog is shown on the caller's thread before the worker starts, and the worker
     * updates and dismisses it. Exceptions raised while starting the download are only logged.
     */
    public void downLoadApk(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("正在下载更新");
        mProgressDialog.show();

        try {
            SuningEBuyConfig suningeBuyConfig = SuningEBuyConfig.getInstance();
            String url = suningeBuyConfig.newVersionUrl;
            downloadFile(url, mProgressDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载新版本客户端APK
     */
    public void downloadFile(final String urlString, final ProgressDialog pd) throws Exception {
        Thread thread = new Thread() {
            public void run() {
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    Looper.prepare();
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(urlString);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    int length = (int) entity.getContentLength();
                    // 设置进度条的最大进度为需要下载的文件大小length
                    pd.setMax(length);
                    InputStream is = entity.getContent();
                    if (is != null) {
                        File file = new File(Environment.getExternalStorageDirectory(), APK_NAME);
                        fos = new FileOutputStream(file);
                        bis = new BufferedInputStream(is);
                        byte[] buffer = new byte[NUM_1024];
                        int ch = 0;
                        int count = 0;
                        // Progress is the running byte total. Example: a 2500-byte body read in
                        // 1024-byte chunks reports 1024, then 2048, then 2500.
                        while ((ch = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, ch);
                            count += ch;
                            pd.setProgress(count);
                        }
                        // 睡眠自定义时间再取消下载对话框
                        sleep(NUM_1000);
                    }
                    mProgressDialog.dismiss();
                    fos.flush();
                    File apkFile = new File(Environment.getExternalStorageDirectory(), APK_NAME);
                    // Verifies the written file before installing it. On a mismatch the file is
                    // deleted and DOWNLOAD_FAIL is posted, so no install starts.
                    if (!hasInstalledSignature(mContext, apkFile)) {
                        apkFile.delete();
                        mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                        return;
                    }
                    install(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                } finally {
                    // Both streams are closed here whether the download succeeded, failed or
                    // returned early.
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (bis != null)
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        };

        // 通过线程启动下载任务
        thread.start();
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has the running
     * app's package name and has a signature array equal to the installed one. Arrays.equals
     * compares the arrays element by element in order. Any exception gives false.
     */
    private static boolean hasInstalledSignature(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    public void install(Context context) {
        // 执行动作
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), APK_NAME)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        LogX.d(TAG, "SuningEBuyDBHelper.mIsBoot = " + SuningEBuyDBHelper.mIsBoot);
        SuningEBuyDBHelper.bIsFirst = true;
    }
}
