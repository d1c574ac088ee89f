package com.mivaro.fpinterface;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import com.mivaro.tv.ebuy.config2.ServerHost;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ServiceLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title:设备指纹接口定义
 * </p>
 */
public class DeviceFp
{

    private static final String SIT_HOST  = "fp-sit.example";
    private static final String PRD_HOST  = "fp.example";
    private static final String PRE_HOST  = "fp-pre.example";
    private static final String PREN_HOST = "fp-xgpre.example";
    private static final String POC_HOST  = "fp-poc.example";
    private static final String PST_HOST  = "fp-pst.example";
    private static final String BASE_URL  = "https://%s/dfprs-collect";

    private static final String VERSION_URL = "/version.json";

    private static DeviceFpInter instance;

    private DeviceFp() {

    }

    /**
     * 下载SDK
     */
    private static void download(String url, String tempFileName, Context context) throws IOException {
        File file = new File(tempFileName);
        FileOutputStream fos = new FileOutputStream(file);
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerHost.url(url)).openConnection();
        conn.setReadTimeout(5 * 1000);
        conn.setConnectTimeout(5 * 1000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            is.close();
            fos.close();
        } else {
            file.delete();
        }
    }

    /**
     * 初始化入口
     */
    public static synchronized void init(Context context, FpInitCallback callback, String appCode, ENV env, String ext) {
        if (null == callback) {
            throw new RuntimeException("callback can not be null");
        }
        if (null == instance) {
            Thread t = new Thread(new CheckVersionTask(callback, context, appCode, env, ext));
            t.start();
        } else {
            callback.onSuccess(instance);
        }
    }

    private static void initExtSdk(FpInitCallback callback, Context appContext, String appCode, ENV env, String ext,
        String tempFileName) {
        try {
            Detect.getInstance(appContext);
            Object obj = Detect.loadExt(appContext, DeviceFp.class.getClassLoader(), tempFileName);
            if (obj instanceof DeviceFpInter) {
                instance = (DeviceFpInter) obj;
                instance.init(appContext, callback, appCode, env, ext);
                callback.onSuccess(instance);
            } else {
                Detect.getInstance(appContext);
                Detect.destroy();
                instance = SimpleDeviceFpInter.getInstance(5, null);
                instance.init(appContext, callback, appCode, env, ext);
            }
        } catch (Exception e) {
            Detect.getInstance(appContext);
            Detect.destroy();
            instance = SimpleDeviceFpInter.getInstance(6, null);
            instance.init(appContext, callback, appCode, env, ext);
        }
    }

    private static void initLocalSdk(FpInitCallback callback, Context appContext, String appCode, ENV env, String ext) {
        try {
            Detect.getInstance(appContext);
            Object obj = Detect.loadSignature(appContext, DeviceFp.class.getClassLoader());
            if (obj instanceof DeviceFpInter) {
                instance = (DeviceFpInter) obj;
                instance.init(appContext, callback, appCode, env, ext);
                callback.onSuccess(instance);
            } else {
                Detect.getInstance(appContext);
                Detect.destroy();
                instance = SimpleDeviceFpInter.getInstance(5, null);
                instance.init(appContext, callback, appCode, env, ext);
            }
        } catch (Exception e) {
            Detect.getInstance(appContext);
            Detect.destroy();
            instance = SimpleDeviceFpInter.getInstance(6, null);
            instance.init(appContext, callback, appCode, env, ext);
        }
    }

    /**
     * SDK初始化执行体
     */
    static class CheckVersionTask implements Runnable
    {
        private String result;
        private FpInitCallback callback;
        private Context context;
        private String appCode;
        private ENV env;
        private String ext;

        public CheckVersionTask(FpInitCallback callback, Context context, String appCode, ENV env, String ext) {
            this.callback = callback;
            this.context = context;
            this.appCode = appCode;
            this.env = env;
            this.ext = ext;
        }

        @Override
        public void run() {
            int code = 2;
            String msg = null;
            try {
                String host = null;
                String path;

                if (env == ENV.SIT) {
                    host = SIT_HOST;
                } else if (env == ENV.PRD) {
                    host = PRD_HOST;
                } else if (env == ENV.PRE) {
                    host = PRE_HOST;
                } else if (env == ENV.PREN) {
                    host = PREN_HOST;
                } else if (env == ENV.POC) {
                    host = POC_HOST;
                } else if (env == ENV.PST) {
                    host = PST_HOST;
                } else {
                    if (env == null && (!TextUtils.isEmpty(ext) && Patterns.WEB_URL.matcher(ext).matches())) {
                        host = ext;
                        ext = String.format(BASE_URL, host) + "/fp/android-porto.json";
                    }
                }

                String param = "brand=" + URLEncoder.encode(Build.BRAND, "UTF-8");
                param += "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
                param += "&appCode=" + appCode;

                path = ServerHost.url(String.format(BASE_URL, host) + VERSION_URL);
                // 检查是否可以支持
                URL url = new URL(path + "?" + param);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(5 * 1000);
                conn.setConnectTimeout(5 * 1000);
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    is.close();
                    baos.close();
                    result = new String(baos.toByteArray());
                    JSONObject jObj = new JSONObject(result);
                    String retCode = jObj.getString("retCode");
                    if ("000000".equals(retCode)) {
                        if (!jObj.getBoolean("support")) {//不支持 使用简化版本
                            instance = SimpleDeviceFpInter.getInstance(1, null);
                            instance.init(context, callback, appCode, env, ext);
                            return;
                        } else {
                            JSONObject version = jObj.getJSONObject("version");
                            if (version != null) { //支持 下载到指定路径
                                String newVersion = version.getString("version");
                                String md5 = version.getString("packageMd5");
                                String fpSdkURL = version.getString("updateUrl");
                                if (!"1.4.4".equals(newVersion)) {
                                    if (null == context) {
                                        callback.onFail("context can not be null");
                                        return;
                                    }
                                    String tempFileName = context.getCacheDir().getAbsolutePath() + File.separator + "fp_" + newVersion + ".jpg";
                                    // 文件已存在
                                    if (new File(tempFileName).exists()) {
                                        String oldMd5 = Common.md5sum(tempFileName);
                                        if (!oldMd5.equals(md5)) {
                                            String tmpUrl = String.format(BASE_URL, host) + fpSdkURL;
                                            download(tmpUrl, tempFileName, context);
                                            String newMd5 = Common.md5sum(tempFileName);
                                            if (newMd5.equals(md5)) {
                                                initExtSdk(callback, context, appCode, env, ext, tempFileName);
                                            } else {
                                                initLocalSdk(callback, context, appCode, env, ext);
                                            }
                                        } else {
                                            initExtSdk(callback, context, appCode, env, ext, tempFileName);
                                        }
                                    } else {
                                        String tmpUrl = String.format(BASE_URL, host) + fpSdkURL;
                                        download(tmpUrl, tempFileName, context);
                                        String newMd5 = Common.md5sum(tempFileName);
                                        if (!TextUtils.isEmpty(newMd5) && newMd5.equals(md5)) {
                                            initExtSdk(callback, context, appCode, env, ext, tempFileName);
                                        } else {
                                            initLocalSdk(callback, context, appCode, env, ext);
                                        }
                                    }
                                } else {
                                    initLocalSdk(callback, context, appCode, env, ext);
                                }
                            } else {
                                instance = SimpleDeviceFpInter.getInstance(7, result);
                                instance.init(context, callback, appCode, env, ext);
                                return;
                            }
                        }
                    } else {
                        instance = SimpleDeviceFpInter.getInstance(8, result);
                        instance.init(context, callback, appCode, env, ext);
                        return;
                    }
                } else {// 服务器非200
                    instance = SimpleDeviceFpInter.getInstance(2, "httpCode=" + conn.getResponseCode());
                    instance.init(context, callback, appCode, env, ext);
                    return;
                }
                return;
            } catch (IOException e) {
                msg = e.toString();
            } catch (JSONException e) {
                code = 3;
                msg = result;
            } catch (UnsatisfiedLinkError e) {
                code = 4;
            } catch (Exception e) {
                if (null != callback) {
                    callback.onFail(e.toString());
                }
                return;
            }
            instance = SimpleDeviceFpInter.getInstance(code, msg);
            instance.init(context, callback, appCode, env, ext);
        }
    }

    /**
     * 加载完整版指纹SDK：下载的扩展包（loadExt）或应用自带的实现（loadSignature）。
     * 实现类由包内的META-INF/services/com.mivaro.fpinterface.DeviceFpInter声明。
     */
    static class Detect
    {
        private static Detect detect;
        private final Context context;

        private Detect(Context context) {
            this.context = context;
        }

        static synchronized Detect getInstance(Context context) {
            if (detect == null) {
                detect = new Detect(context);
            }
            return detect;
        }

        static synchronized void destroy() {
            detect = null;
        }

        static Object loadExt(Context context, ClassLoader parent, String path) {
            File optimizedDir = context.getDir("fp_dex", Context.MODE_PRIVATE);
            return loadImpl(new DexClassLoader(path, optimizedDir.getAbsolutePath(), null, parent));
        }

        static Object loadSignature(Context context, ClassLoader parent) {
            return loadImpl(parent);
        }

        private static Object loadImpl(ClassLoader loader) {
            for (DeviceFpInter impl : ServiceLoader.load(DeviceFpInter.class, loader)) {
                return impl;
            }
            return null;
        }
    }

    public enum ENV {
        PRE,
        PRD,
        SIT,
        PREN,
        POC,
        PST;
    }
}
