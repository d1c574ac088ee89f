package com.mivaro.fpinterface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * <p>
 * Title:设备指纹信息采集工具
 * </p>
 */
public class DeviceInfoUtils
{
    @SuppressWarnings("unused")
    public static int extractValue(byte[] buffer, int pos) {
        for (/* Empty */; pos < buffer.length && buffer[pos] != '\n'; pos++) {
            if (buffer[pos] >= '0' && buffer[pos] <= '9') {
                int start = pos++;
                for (/* Empty */; pos < buffer.length; pos++) {
                    if (buffer[pos] < '0' || buffer[pos] > '9') {
                        break;
                    }
                }
                return Integer.parseInt(new String(buffer, 0, start, pos - start));
            }
        }
        return 0;
    }

    /**
     * 获取内部版本号
     */
    static int getAppVersionCode(Context context) {
        int code = -1000;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            code = pi.versionCode;
        } catch (NameNotFoundException e) {
        }
        return code;
    }

    /**
     * 获取外部版本号
     */
    static String getAppVersionCodeName(Context context) {
        String name = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            name = pi.versionName;
        } catch (NameNotFoundException e) {
        }
        return name;
    }

    /**
     * 获取基带版本(bp)
     */
    static String getBasebandVersion() {
        String version = null;
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = cl.newInstance();
            Method m = cl.getMethod("get", String.class, String.class);
            Object result = m.invoke(invoker, "gsm.version.baseband", "no message");
            return (String) result;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取蓝牙地址
     */
    static String getBluetoothInfo(Context context) {
        BluetoothAdapter adapter = null;
        if (Common.checkPermission(context, "android.permission.BLUETOOTH")) { //检查权限
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return (adapter != null && adapter.isEnabled()) ? adapter.getAddress() : null;
    }

    /**
     * 获取设备唯一标示
     */
    static String getIMEI(Context context) {
        if (Common.checkPermissions(context, new String[] { Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION })) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        }
        return null;
    }

    /**
     * 获取IMSI
     */
    static String getIMSI(Context context) {
        if (Common.checkPermission(context, "android.permission.READ_PHONE_STATE")) { //检查权限
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSubscriberId();
        }
        return null;
    }

    /**
     * 获取CPU核数
     */
    static int getNumberOfCPUCores() {
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        }
        int cores;
        try {
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (Exception e) {
            cores = 0;
        }
        return cores;
    }

    // Accepts entries named "cpu" followed only by digits.
    private final static FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {

                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 获取射频版本
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static String getRadioInfo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return Build.RADIO;
        } else {
            return Build.getRadioVersion();
        }
    }

    /**
     * 获取正在运行的应用列表
     */
    @SuppressWarnings("deprecation")
    static String getRunningApps(Context context) {
        StringBuffer apps = new StringBuffer();
        if (Common.checkPermission(context, "android.permission.GET_TASKS")) { //检查权限
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
            for (RunningTaskInfo info : list) {
                apps.append(info.baseActivity.getPackageName());
                apps.append(",");
            }
        }
        return apps.toString();
    }

    /**
     * 获取屏幕信息
     */
    @SuppressLint("NewApi")
    static double[] getScreenInfo(Context context) {
        DisplayMetrics home = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        double inches = Math.sqrt(Math.pow(size.x / home.xdpi, 2) + Math.pow(size.y / home.ydpi, 2));
        return new double[] { size.x, size.y, inches };
    }

    /**
     * 获取SDCARD空间,单位KB
     */
    static long[] getSdcardStorageInfo() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            return new long[] { blockCount * blockSize / 1024, availCount * blockSize / 1024 };
        }
        return null;
    }

    /**
     * 获取手机传感器列表
     */
    static String getSensorList(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        if (sensors != null && sensors.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (Sensor sensor : sensors) {
                sb.append(sensor.getType());
                sb.append(",");
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 获取应用签名MD5值
     */
    static String getSignMd5(Context context) {
        try {
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return Common.encryptionMd5(signs[0].toByteArray());
        } catch (NameNotFoundException e) {
        }
        return null;
    }

    /**
     * 获取Rom空间大小,单位KB
     */
    static long getSystemStorageInfo() {
        File path = Environment.getRootDirectory(); // Get the path to root
        // partition

        StatFs sf = new StatFs(path.getPath()); // Create a StatFs for system
        // partition

        long blockSize = sf.getBlockSize(); // Get the block size

        long blockCount = sf.getBlockCount(); // Get the number of blocks

        return blockCount * blockSize / 1024;
    }

    /**
     * 获取内存大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static long getTotalMem(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            MemoryInfo memoryInfo = new MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } else {
            long initial_memory = 0L;
            FileInputStream stream = null;
            try {
                stream = new FileInputStream("/proc/meminfo");
                // Read MemTotal
                initial_memory = parseFileForValue("MemTotal", stream);
            } catch (FileNotFoundException e) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // Do Nothing
                    }
                }
            }
            return initial_memory;
        }
    }

    /**
     * 获取UUID
     */
    static String getUUID(Context context) {
        String suid = null;
        if (Common.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            suid = readExtDeviceFp();
        }
        if (TextUtils.isEmpty(suid)) {
            if (Common.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                suid = getUid();
                saveExtDeviceFp(suid);
            }
        }
        return suid;
    }

    private static String getUid() {
        UUID uid = UUID.randomUUID();
        String uuid = uid.toString();
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23)
               + uuid.substring(24);
    }

    /**
     * 获取WIFI的MAC地址
     */
    static String getWifiMac(Context context) {
        if (Common.checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getConnectionInfo().getMacAddress();
        }
        return null;
    }

    /**
     * 是否root
     */
    static boolean hasRoot() {
        String[] path = { "/sbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/xbin/su",
                "/system/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su" };
        for (int i = 0; i < path.length; i++) {
            File file = new File(path[i]);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    public static int parseFileForValue(String field, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        i++;
                    }
                    for (int j = i, k = 0; j < length; j++, k++) {
                        if (buffer[j] != field.charAt(k)) {
                            break;
                        }
                        if (k == (field.length() - 1)) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * 取得设备指纹
     */
    private static String readExtDeviceFp() {
        BufferedReader reader = null;
        String suid = null;
        try {
            File device = new File(Environment.getExternalStorageDirectory(), ".sys.device.log");
            if (!device.exists()) {
                return null;
            }
            reader = new BufferedReader(new FileReader(device));
            suid = reader.readLine();
        } catch (IOException e) {
            // Do nothing
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // Do Nothing
                }
            }
        }
        return suid;
    }

    /**
     * 保存SD卡中设备指纹
     */
    public static void saveExtDeviceFp(String fp) {
        try {
            File device = new File(Environment.getExternalStorageDirectory(), ".sys.device.log");
            FileOutputStream fos = new FileOutputStream(device);
            fos.write(fp.getBytes());
            fos.close();
        } catch (IOException e) {
            // Do nothing
        }
    }
}
