/*
 * Gathers device, system and app properties into one JSON map and exposes them to native callers
 * and to WebView JavaScript. collectDeviceInfo builds the map, serialises it, passes it through
 * Common.transform and Base64 and then either returns the text or hands it to SendTask. SendTask
 * runs on its own thread and POSTs the text to an endpoint picked from env or ext, retrying on
 * failure. The instance fields set by init (context, appCode, env, ext) and the shared token field
 * are read by both paths, so init must run before collect or getToken.
 */
package com.mivaro.fpinterface;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.webkit.JavascriptInterface;

import com.mivaro.tv.ebuy.config2.ServerHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimpleDeviceFpInter implements DeviceFpInter {

    /**
     * Created lazily by getInstance and handed back through the init callback.
     */
    private static SimpleDeviceFpInter INSTANCE;

    private Context context;
    private String appCode;
    private DeviceFp.ENV env;
    private String ext;

    /**
     * Fixed by the first getInstance call and sent as the initType field on every collection.
     */
    private int initType;
    private String reason;
    /**
     * Holds the raw HTTP response body from the last successful (200) post, not only the parsed
     * token, and is read by getFpToken.
     */
    private String token;

    private SimpleDeviceFpInter(final int initType, final String reason) {
        this.initType = initType;
        this.reason = reason;
    }

    /**
     * The field steps share one try block, so the first exception stops the filling; fields
     * already put stay in the map and the exception text travels in the excep entry instead.
     */
    private String collectDeviceInfo(String strKey, int method) {
        Map<String, Object> params = new HashMap<String, Object>();
        byte[] key = {};

        StringBuilder sb = new StringBuilder();
        try {
            // method 1 returns the encoded data, anything else sends it in the background
            if (method == 1) {
                // Method 1 reports the appCode given to init; any other method reports the
                // caller's strKey, although SendTask still posts init's appCode as the form field.
                params.put("appCode", appCode);
            } else {
                params.put("appCode", strKey);
            }
            params.put("uptime", SystemClock.uptimeMillis());
            params.put("androidId", Build.ID);
            params.put("apkMd5", DeviceInfoUtils.getSignMd5(context));
            params.put("basebandVersion", DeviceInfoUtils.getBasebandVersion());
            params.put("blueMac", DeviceInfoUtils.getBluetoothInfo(context));
            params.put("brand", Build.BRAND);
            params.put("currentTime", System.currentTimeMillis());
            params.put("debugConnected", Debug.isDebuggerConnected());
            params.put("device", Build.DEVICE);
            params.put("display", Build.DISPLAY);
            params.put("hardware", Build.HARDWARE);
            params.put("host", Build.HOST);
            params.put("imei", DeviceInfoUtils.getIMEI(context));
            params.put("imsi", DeviceInfoUtils.getIMSI(context));
            params.put("isRoot", DeviceInfoUtils.hasRoot());
            params.put("model", Build.MODEL);
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("packageName", context.getPackageName());
            params.put("product", Build.PRODUCT);
            params.put("radio", DeviceInfoUtils.getRadioInfo());
            double[] screenInfo = DeviceInfoUtils.getScreenInfo(context);
            params.put("screenWidthPix", screenInfo[0]);
            params.put("screenHeightPix", screenInfo[1]);
            params.put("screenInch", screenInfo[2]);
            params.put("fpVersion", "1.4.4");
            params.put("serial", Build.SERIAL);
            params.put("tags", Build.TAGS);
            params.put("totalMemory", DeviceInfoUtils.getTotalMem(context));

            // Storage figures are added only when exactly two values come back, so a null or
            // odd-sized array leaves both keys out.
            long[] sdcardInfo = DeviceInfoUtils.getSdcardStorageInfo();
            if (sdcardInfo != null && sdcardInfo.length == 2) {
                params.put("sdcardStorage", sdcardInfo[0]);
                params.put("availableSdcardStorage", sdcardInfo[1]);
            }

            params.put("wifiMac", DeviceInfoUtils.getWifiMac(context));
            params.put("user", Build.USER);
            params.put("versionCodeName", Build.VERSION.CODENAME);
            params.put("sdkType", "android");
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("", Build.CPU_ABI);                                // cpu指令集
            params.put("fingerprint", Build.FINGERPRINT);                 // 系统指纹
            params.put("bootloader", Build.BOOTLOADER);                   // 引导
            params.put("board", Build.BOARD);                             // 主板
            // getIdentifier returns 0 when the app declares no app_name string; getString(0) then
            // throws and ends the collection early through the catch below.
            int appNameId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
            params.put("appName", context.getString(appNameId));         // 指定包的app名字
            params.put("runningApps", DeviceInfoUtils.getRunningApps(context)); // 正在运行的app
            params.put("appVersionCode", DeviceInfoUtils.getAppVersionCode(context));
            params.put("appVersionName", DeviceInfoUtils.getAppVersionCodeName(context));
            params.put("initType", initType);
            params.put("uuid2", DeviceInfoUtils.getUUID(context));
            params.put("cpuNum", DeviceInfoUtils.getNumberOfCPUCores());
            params.put("display", Build.DISPLAY);
            params.put("sensor", DeviceInfoUtils.getSensorList(context));
            params.put("systemStorage", DeviceInfoUtils.getSystemStorageInfo());
        } catch (Exception e) {
            sb.append(e.toString()).append("\n\n");
        }
        // The reason from getInstance is appended after any exception text, so excep can carry
        // both.
        if (!TextUtils.isEmpty(reason)) {
            sb.append("reason:" + reason);
        }

        params.put("excep", sb.toString());

        String result = new JSONObject(params).toString();

        // The same transform is applied whichever method was requested; Base64.DEFAULT wraps lines
        // in the encoded output.
        result = Common.transform(result, new String(key));
        result = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);

        if (method == 1) {
            return result;
        } else {
            // Clearing token first makes getFpToken return null until this background post gets a
            // 200 response.
            token = null;
            // No callback is passed, so the outcome is visible only through getFpToken; the call
            // returns "success" before any network work starts.
            Thread t = new Thread(new SendTask(null, result, 2));
            t.start();
            return "success";
        }
    }


    /**
     * Later calls ignore their arguments and return the first instance, so initType and reason
     * cannot change after creation.
     */
    public static synchronized SimpleDeviceFpInter getInstance(int initType, String reason) {
        if (INSTANCE == null) {
            INSTANCE = new SimpleDeviceFpInter(initType, reason);
        }
        return INSTANCE;
    }

    @Override
    @JavascriptInterface
    public String collect(String strKey, int method) {
        return collectDeviceInfo(strKey, method);
    }

    @JavascriptInterface
    public String getFpToken() {
        return token;
    }

    /**
     * Collection runs synchronously on the caller's thread; only the network post moves to a new
     * thread, and the callback fires on that thread.
     */
    @Override
    public void getToken(FpTokenCallback callback) {
        Thread t = new Thread(new SendTask(callback, collectDeviceInfo(appCode, 1), 2));
        t.start();
    }

    @Override
    public void init(Context context, FpInitCallback callback, String appCode, DeviceFp.ENV env, String ext) {
        this.context = context;
        this.appCode = appCode;
        this.env = env;
        this.ext = ext;
        callback.onSuccess(INSTANCE);
    }

    /**
     * Inner class so it reads the outer env, ext, appCode and token fields directly; deviceInfo is
     * the already-encoded payload.
     */
    private class SendTask implements Runnable {

        private FpTokenCallback callback;
        private String deviceInfo;
        private final int maxRetryNum;
        private int retryCount = 0;

        public SendTask(FpTokenCallback callback, String deviceInfo, int maxRetryNum) {
            this.callback = callback;
            this.deviceInfo = deviceInfo;
            this.maxRetryNum = maxRetryNum;
        }

        @Override
        public void run() {
            // With maxRetryNum 2 the loop makes up to three attempts: failures at retryCount 0 and
            // 1 increment it, and a failure at 2 reports onFail and stops. Retries follow
            // immediately with no delay.
            while (true) {
                try {
                    URL url;
                    if (env == DeviceFp.ENV.PRE) {
                        url = new URL("http://pre.fp-service.example/dfprs-collect/fp/android-simple-porto.json");
                    } else if (env == DeviceFp.ENV.PRD) {
                        url = new URL("http://prd.fp-service.example/dfprs-collect/fp/android-simple-porto.json");
                    } else if (env == DeviceFp.ENV.SIT) {
                        url = new URL("http://sit.fp-service.example/dfprs-collect/fp/android-simple-porto.json");
                    } else if (env == DeviceFp.ENV.PREN) {
                        url = new URL("http://pren.fp-service.example/dfprs-collect/fp/android-simple-porto.json");
                    } else if (env == DeviceFp.ENV.POC) {
                        url = new URL("http://poc.fp-service.example/dfprs-collect/fp/android-simple-porto.json");
                    } else if (env == DeviceFp.ENV.PST) {
                        url = new URL("http://pst.fp-service.example/dfprs-collect/fp/android-simple-porto.json");
                    } else {
                        // Used only when env is null and ext is a valid web URL; the rewrite is
                        // stored back into ext, so later tasks see the rewritten address.
                        if (env == null && !TextUtils.isEmpty(ext) && Patterns.WEB_URL.matcher(ext).matches()) {
                            ext = ext.replace("android-porto.json", "android-simple-porto.json");
                            url = new URL(ext);
                        } else {
                            // A missing or unsupported mode fails at once without consuming
                            // retries.
                            if (callback != null) {
                                callback.onFail("unknown mode");
                            }
                            return;
                        }
                    }

                    // The chosen URL is passed through ServerHost.url before connecting, so the
                    // final host comes from that mapping.
                    HttpURLConnection connection = (HttpURLConnection) new URL(ServerHost.url(url.toString())).openConnection();
                    // Both timeouts are 3 seconds, so a stalled attempt ends in an exception and
                    // counts as one retry.
                    connection.setReadTimeout(3000);
                    connection.setConnectTimeout(3000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // The payload is URL-encoded because Base64 text can contain '+', '/', '=' and
                    // line breaks, which would otherwise corrupt the form fields.
                    String param = "appCode=" + URLEncoder.encode(appCode, "UTF-8")
                            + "&feature=" + URLEncoder.encode(deviceInfo, "UTF-8");

                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Length is taken from the same default-charset bytes written below, so header
                    // and body agree.
                    connection.setRequestProperty("Content-Length", String.valueOf(param.getBytes().length));

                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(param.getBytes());
                    outputStream.flush();

                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        while ((len = inputStream.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                        }
                        inputStream.close();
                        baos.close();
                        String result = new String(baos.toByteArray());
                        // The body is stored before parsing, so a 200 response with an error code,
                        // or with invalid JSON, still replaces token.
                        token = result;

                        JSONObject jsonObject = new JSONObject(result);
                        // Only the status value "000000" counts as success; any other value is
                        // retried until the limit is reached.
                        if ("000000".equals(jsonObject.getString(""))) {
                            String retToken = jsonObject.getString("token");
                            if (callback != null) {
                                callback.onSuccess(retToken);
                            }
                            break;
                        } else {
                            if (retryCount >= maxRetryNum) {
                                if (callback != null) {
                                    callback.onFail("server return error:" + jsonObject.getString(""));
                                }
                                break;
                            }
                        }
                    } else {
                        if (retryCount >= maxRetryNum) {
                            if (callback != null) {
                                callback.onFail("server http resp error:" + connection.getResponseCode() + ", " + connection.getResponseMessage());
                            }
                            break;
                        }
                    }
                    // Reached after a non-success response that is still under the limit, so the
                    // next loop iteration retries.
                    retryCount++;
                } catch (Exception e) {
                    // Exceptions from URL building, I/O or JSON parsing share the same retry
                    // budget as server errors.
                    if (retryCount < maxRetryNum) {
                        retryCount++;
                    } else {
                        if (callback != null) {
                            callback.onFail(e.toString());
                        }
                        break;
                    }
                }
            }
        }
    }
}
