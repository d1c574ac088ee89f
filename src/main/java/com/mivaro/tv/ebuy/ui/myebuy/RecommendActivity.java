/*
 * Shows a grid of recommended apps fetched from the data manager and, when one is picked, either
 * opens that app if it is installed or downloads and installs its package. onCreate loads string
 * resources, binds and sizes views, wires the click handler and starts AdviceLoadTask, whose
 * result replaces appList and is drawn by AppAdapter with one extra trailing tile. A click stamps
 * fileStamp and stores the item's download URL, then launchPackage falls back to startDownload
 * when the package is not found. DownloadTask writes the response to the file named by getApkFile
 * and, if it finished without cancellation, installApk hands that file to the system installer.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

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
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.AdviceBean;
import com.mivaro.tv.ebuy.model.AppBean;
import com.mivaro.tv.ebuy.model.BaseGood;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.ImageAdapter;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.CacheFileStore;
import com.mivaro.tv.ebuy.util.DateUtils;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 推荐页
 */
public class RecommendActivity extends BaseActivity {

    private TextView tipView;
    private GridView gridView;
    private RelativeLayout rootLayout;

    /**
     * appList is replaced wholesale by AdviceLoadTask on a non-empty result. AppAdapter and the
     * click handler both read it, so grid positions index directly into it.
     */
    private AppAdapter adapter;
    private List<AppBean> appList;

    private ProgressDialog progressDialog;
    /**
     * Timestamp taken at click time. getApkFile rebuilds the package path from it on every call,
     * so the download and the install resolve to the same file only while it stays unchanged.
     */
    private String fileStamp;
    private String[] names = new String[10];
    private String[] urls = new String[10];
    private String pageCode = "50004";
    /**
     * Set by the click handler just before launchPackage and read later on the background thread
     * by DownloadTask, so it refers to the most recently clicked app.
     */
    private String downloadUrl = "";

    /**
     * Only index 9 is read, as the icon of the trailing grid tile, paired with names[9].
     */
    private int[] iconIds = {R.drawable.three_liu_zero,
            R.drawable.love_home, R.drawable.dang_bei, R.drawable.he_fan,
            R.drawable.le_shi, R.drawable.qi_po, R.drawable.sofa,
            R.drawable.cai_piao, R.drawable.vedio_buy, R.drawable.add_recommend};

    /**
     * Created in AdviceLoadTask.onPreExecute, so showLoading may only run after a load task has
     * started.
     */
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: rootLayout must be bound before loadRecommend, because the load task
        // attaches its LoadingView to rootLayout in onPreExecute.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initData();
        initViews();
        setupLayout();
        setupListeners();
        loadRecommend();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        appList = new ArrayList<AppBean>();
        // Both arrays are replaced by the resource arrays, so their length comes from the
        // resources, not from the initial size of 10.
        names = getResources().getStringArray(R.array.recommend);
        urls = getResources().getStringArray(R.array.download_url);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        tipView = (TextView) findViewById(R.id.tv_recommend_tip);
        gridView = (GridView) findViewById(R.id.gv_recommend);
    }

    /**
     * 设置视图布局
     */
    private void setupLayout() {
        BitmapDrawable bgDrawable = new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_all_category));
        rootLayout.setBackgroundDrawable(bgDrawable);
        tipView.setTextSize(ScreenUtil.scaleWidth("48"));
        layoutViewMargins(120, Integer.MIN_VALUE, 60, Integer.MIN_VALUE, tipView);
        layoutViewMargins(120, 120, 240, 60, gridView);
    }

    /**
     * 设置listener
     */
    private void setupListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The stamp uses the pattern yyyyMMddHHmmss and has one-second resolution, so two
                // clicks within the same second produce the same package path.
                fileStamp = DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyyMMddHHmmss");
                // The grid has one more cell than appList. With 4 apps, position 4 is the trailing
                // tile and is ignored here, which avoids an out-of-range get.
                if (position != appList.size()) {
                    downloadUrl = appList.get(position).getDOWNLOADURL();
                    launchPackage(appList.get(position).getPACKAGENAME());
                }
            }
        });
    }

    /**
     * Shows msg in the loading view with retry hidden. A fresh AdviceLoadTask is passed each time
     * because an AsyncTask instance can be executed only once.
     */
    private void showLoading(AsyncTask<Void, Void, ?> task, String msg) {
        loadingView.setHideRetry(true);
        loadingView.setBackgroundColorRes(R.color.transparent);
        loadingView.showError(msg, R.drawable.icon_expression2, this, task);
    }

    /**
     * Fetches the recommendation list off the main thread while the loading view covers
     * rootLayout, then shows the grid or a message.
     */
    class AdviceLoadTask extends AsyncTask<Void, Void, AdviceBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView = new LoadingView(RecommendActivity.this,
                    rootLayout);
            loadingView.showLoading();
        }

        @Override
        protected AdviceBean doInBackground(Void... voids) {
            // On an exception the default-constructed bean is returned instead of null, so
            // onPostExecute checks its code. A null result arrives only when getAdvice itself
            // returns null.
            AdviceBean adviceBean = new AdviceBean();

            try {
                adviceBean = SuningTVEBuyApplication.getInstance()
                        .getDataManager().getAdvice(0, 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return adviceBean;
        }

        @Override
        protected void onPostExecute(AdviceBean result) {
            super.onPostExecute(result);
            loadingView.hideLoading();
            // There are three outcomes. A null result shows the network-exception message. A code
            // other than "0", or code "0" with a null or empty app list, shows the no-data
            // message. Otherwise the list is shown.
            if (result != null) {
                if ("0".equals(result.getCode())) {
                    if (result.getmAppBeans() != null && result.getmAppBeans().size() > 0) {
                        appList = result.getmAppBeans();
                        // The adapter reads the appList field directly, so appList must be
                        // assigned before setAdapter.
                        adapter = new AppAdapter(RecommendActivity.this);
                        gridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        showLoading(new AdviceLoadTask(), "暂无数据！");
                    }
                } else {
                    showLoading(new AdviceLoadTask(), "暂无数据！");
                }
            } else {
                showLoading(new AdviceLoadTask(), getResources().getString(R.string.network_exception));
            }
        }
    }

    /**
     * 加载（从网络）
     */
    private void loadRecommend() {
        AdviceLoadTask task = new AdviceLoadTask();
        task.execute();
    }

    /**
     * 安装apk
     *
     * @param context 用于启动安装界面的上下文
     */
    private void installApk(Context context) {
        // Mode 604 gives the owner read/write and everyone else read access. This lets a process
        // outside this app, such as the installer, read the file even when it sits in the app's
        // files directory.
        runCommand(new String[]{"chmod", "604", getApkFile().getAbsolutePath()});

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getApkFile is rebuilt from fileStamp here, which matches the path DownloadTask wrote to.
        // FLAG_ACTIVITY_NEW_TASK lets this call also work when given a non-activity context.
        intent.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs the command synchronously, blocking the caller until both output streams end; here the
     * caller is onPostExecute on the main thread. It returns stderr, a newline, then stdout as one
     * string. Output is assigned only after both streams are read, so any failure returns an empty
     * string.
     */
    private static String runCommand(String[] command) {
        String commandOutput = "";
        ProcessBuilder cmd = new ProcessBuilder(command);
        Process process = null;
        InputStream inStream = null;
        InputStream outStream = null;
        try {
            ByteArrayOutputStream baOutStream = new ByteArrayOutputStream();
            process = cmd.start();
            // The error stream is drained completely before standard output is read, and bytes are
            // copied one at a time.
            inStream = process.getErrorStream();
            int re = inStream.read();
            while (re != -1) {
                baOutStream.write(re);
                re = inStream.read();
            }
            baOutStream.write('\n');
            outStream = process.getInputStream();
            re = outStream.read();
            while (re != -1) {
                baOutStream.write(re);
                re = outStream.read();
            }

            byte[] outByteArray = baOutStream.toByteArray();

            commandOutput = new String(outByteArray);
        } catch (IOException e) {
            LogUtil.error(e);
        } catch (Exception e) {
            LogUtil.error(e);
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                LogUtil.error(e);
            }
            // destroy() runs in the finally block, so it is called after normal completion as well
            // as after a failure.
            if (process != null) {
                process.destroy();
            }
        }
        LogUtil.debug(commandOutput);
        return commandOutput;
    }

    /**
     * Downloads downloadUrl to getApkFile while a horizontal progress dialog shows on the UI
     * thread. Cancelling the dialog sets cancelled, which the background loop checks before
     * writing each chunk.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Written by the dialog's cancel callback on the UI thread. It is read in the download
         * loop and in onPostExecute.
         */
        private boolean cancelled = false;
        private int lastProgress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecommendActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载客户端");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                }
            });
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            return downloadFile(downloadUrl);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // downloadFile returns true even when the loop stopped because of cancellation, so
            // cancelled is checked again here. A cancelled download always ends with the failure
            // toast.
            if (result && !cancelled) {
                installApk(RecommendActivity.this);
            } else {
                ToastUtil.showShort("下载客户端失败");

            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        /**
         * Returns false in these cases: the request throws, the status is not 200, there is no
         * entity, the length is not positive (for example -1 when no length is sent), the content
         * stream is null, or an error occurs while writing.
         */
        private boolean downloadFile(String downloadUrl) {
            InputStream inputStream;
            BufferedInputStream bis = null;
            FileOutputStream output = null;
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(downloadUrl);
            HttpResponse response = null;
            try {
                response = SNInstrumentation.execute(client, httpGet);
            } catch (Exception e) {
                LogUtil.error(e);
                return false;
            }
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    long totalLength = entity.getContentLength();

                    if (totalLength > 0) {
                        progressDialog.setMax(100);
                        long downloadedLength = 0;
                        try {
                            inputStream = entity.getContent();
                            if (null == inputStream) {
                                return false;
                            }
                            // Any older file at the same stamped path is removed before writing.
                            if (getApkFile().exists()) {
                                getApkFile().delete();
                            }
                            output = new FileOutputStream(getApkFile());
                            bis = new BufferedInputStream(inputStream);
                            byte[] buffer = new byte[1024];
                            int l;
                            while ((l = bis.read(buffer)) != -1) {
                                if (cancelled) {
                                    break;
                                }
                                output.write(buffer, 0, l);
                                downloadedLength += l;
                                // Progress is a percentage. After 512 of 2048 bytes, tmp is 25.0
                                // and progress is 25. The % 100 turns an exact 100 into 0, so the
                                // equality check below restores 100 for the final chunk.
                                double tmp = (downloadedLength * 1.0 / totalLength) * 100;
                                int progress = (int) (tmp % 100);
                                if (downloadedLength == totalLength) {
                                    progress = 100;
                                }
                                // Only changed values are published, so a large file posts about a
                                // hundred updates instead of one per 1 KB chunk.
                                if (lastProgress != progress) {
                                    publishProgress(progress);
                                    lastProgress = progress;
                                }
                            }
                            return true;
                        } catch (Exception e) {
                            LogUtil.error(e);
                        } finally {
                            // Flush and close run on success, failure and cancellation. A partial
                            // file stays on disk after a cancel or an error.
                            try {
                                if (output != null) {
                                    output.flush();
                                    output.close();
                                }
                                if (bis != null) {
                                    bis.close();
                                }
                            } catch (Exception e) {
                                LogUtil.error(e);
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Renders appList plus one trailing placeholder tile, and every cell uses the recommend_item
     * layout.
     */
    private class AppAdapter extends ImageAdapter<BaseGood> {

        /**
         * 构造函数
         */
        public AppAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Adds one cell for the trailing tile. AdviceLoadTask only installs this adapter for a
            // non-empty list, so the grid holds at least two cells.
            return appList.size() + 1;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflation, sizing and text scaling happen only for a new view. Recycled views take
            // their holder from the tag and keep those settings.
            if (null == convertView) {
                convertView = LayoutInflater.from(RecommendActivity.this).inflate(R.layout.recommend_item, null);
                viewHolder = new ViewHolder();
                viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_list);
                viewHolder.picView = (ImageView) convertView.findViewById(R.id.app_pic);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.app_name);
                ViewLayoutUtil.setSizeDp(180, 180, viewHolder.picView);
                ViewLayoutUtil.setSizeDp(340, 340, viewHolder.itemLayout);
                ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 40, 18, viewHolder.picView);
                viewHolder.nameView.setTextSize(ScreenUtil.scaleWidth("36"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // getCount() - 1 equals appList.size(), which is the same index the click handler
            // skips.
            if (position != getCount() - 1) {
                // The bean's icon path is appended to the configured file base URL, with
                // ic_default_good as the placeholder image.
                loadImage(viewHolder.picView, UrlConfig.ottFileUrl + appList.get(position).getICON(), R.drawable.ic_default_good);
                viewHolder.nameView.setText(appList.get(position).getAPPNAME());
            } else {
                // The trailing tile loads a resource image with an empty URL, and its label is
                // dimmed to 20 percent opacity.
                loadImage(viewHolder.picView, "", iconIds[9]);
                viewHolder.nameView.setText(names[9]);
                viewHolder.nameView.setAlpha(0.2f);

            }
            return convertView;
        }

        class ViewHolder {
            ImageView picView;
            TextView nameView;
            RelativeLayout itemLayout;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which turns
     * the click into a download attempt. When the package is installed, the first MAIN activity in
     * it is looked up, its launch intent is started and this screen finishes. If no activity or no
     * launch intent is found, nothing happens.
     */
    private void launchPackage(String packageName) {
        try {
            PackageInfo pi = null;
            pi = getPackageManager().getPackageInfo(packageName, 0);

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);

            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                // Holds the package name of the resolved activity, not a class name, and is passed
                // to getLaunchIntentForPackage.
                String className = ri.activityInfo.packageName;

                Intent startIntent = getPackageManager().getLaunchIntentForPackage(className);
                if (startIntent != null) {
                    startIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    startActivity(startIntent);
                    finish();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (AppUtils2.isNetworkConnected(this)) {
                // A download starts only when the network is connected and the URL is neither null
                // nor empty. A missing URL shows the data-exception toast.
                if (!"".equals(downloadUrl) && downloadUrl != null) {
                    startDownload();
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.data_exception));
                }
            } else {
                ToastUtil.showShort(getResources().getString(R.string.network_exception));
            }
        }
    }

    // 下载的安装包存放位置
    private File getApkFile() {
        // Uses the external storage root when it is mounted, otherwise the files directory of app.
        // The file name is a fixed prefix, then fileStamp, then .apk.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return new File(Environment.getExternalStorageDirectory() + "/suning_ebuy_tv_" + fileStamp + ".apk");
        } else {
            return new File(app.getFilesDir() + "/suning_ebuy_tv_" + fileStamp + ".apk");
        }
    }

    public void startDownload() {

        // Both branches on the cached channel act the same way. If isNotBizGroupV is true,
        // DownloadTask starts. Otherwise a toast sends the user to an app store, with the message
        // chosen by isBiz50004.
        String appChannel = CacheFileStore.getAppChannel(this);
        String appChannel1 = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));

        if (!TextUtils.isEmpty(appChannel)) {
            if (SuningTVEBuyApplication.getInstance().isNotBizGroupV()) {
                new DownloadTask().execute();
            } else {
                if (SuningTVEBuyApplication.getInstance().isBiz50004()) {
                    ToastUtil.showShort("请到小米应用商店去下载");
                } else ToastUtil.showShort("请到官方应用商店下载");
            }
        } else {
            if (SuningTVEBuyApplication.getInstance().isNotBizGroupV()) {
                new DownloadTask().execute();
            } else {
                if (SuningTVEBuyApplication.getInstance().isBiz50004()) {
                    ToastUtil.showShort("请到小米应用商店去下载");
                } else {
                    ToastUtil.showShort("请到官方应用商店下载");
                }
            }
        }
    }
}
