package com.mivaro.tv.ebuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.hardware.input.InputManagerGlobal;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.android.volley.RequestQueue;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.database.UserHistoryDao;
import com.mivaro.tv.ebuy.model.User;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessageHandler;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;
import com.mivaro.tv.ebuy.util.volley.ImageCacheManager2;
import com.mivaro.tv.ebuy.util.volley.RequestManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * The Application under Robolectric (named in robolectric.properties): the app's own, with the
 * shop stand-in started and the app pointed at it before its onCreate sends anything, and stopped
 * when the test ends; out of touch mode, as on a television. As on a device, the process id is a
 * real one (the statistics read /proc/<pid>/stat), the device has an ANDROID_ID (the statistics
 * header and the MQTT topics) and the app's package its signing certificate. Robolectric makes a
 * new Application for each test but keeps the app's classes loaded, so the context that
 * AssistantMessageHandler takes once per process is pointed at this one, as in a fresh process.
 */
public class TestSuningTVEBuyApplication extends SuningTVEBuyApplication {

    /**
     * The ANDROID_ID every test's device reports. It is written in onCreate before super.onCreate,
     * so the app reads it from its first request on.
     */
    public static final String DEVICE_ID = "5a1e0d2c7b3f9e41";

    @Override
    public void onCreate() {
        // what earlier tests left (their database helpers, made for their own Application) is
        // finalized now, while StrictMode is lax, and not while an older screen's policy ends the
        // process on a leaked database object
        System.gc();
        System.runFinalization();
        // a television: no touch screen, so the screens' focus moves with the D-pad from the start
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // and no telephony: the order screen takes the television's layout (AppUtils2.hasPhone)
        Shadows.shadowOf(getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        // each screen has its own base context, whose outer context is the screen, as Android
        // makes it (a receiver the screen registers is handed the screen)
        System.setProperty("robolectric.createActivityContexts", "true");
        // frames are drawn as the looper's clock moves on (TestShop.idleUntil), not at once: a
        // screen whose focused list row lays itself out again asks for a frame every frame (the
        // category lists' rows change text size on focus), which would keep the looper busy
        ShadowChoreographer.setPaused(true);
        // TestShop starts before super.onCreate, because the app's own onCreate already sends
        // requests.
        TestShop.start();
        // This is the JVM's own pid, so /proc/<pid>/stat names a file that exists wherever /proc
        // does.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // as an installed app, the package carries its signing certificate (a test one made with
        // keytool): the fingerprint SDK sends its MD5 (DeviceInfoUtils.getSignMd5)
        try (InputStream certificate = getClass().getResourceAsStream("signing.cer")) {
            // This replaces the signatures of the package info the PackageManager hands out. A
            // missing signing.cer gives a null stream, and onCreate stops with a
            // NullPointerException.
            Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[] {new Signature(certificate.readAllBytes())};
        } catch (IOException e) {
            // An unreadable certificate stops the test's start instead of leaving the package
            // unsigned.
            throw new IllegalStateException(e);
        }
        // the sales channel the app was built for, the manifest's APP_CHANNEL (-Dchannel=50169: the
        // operator's set-top box build, which signs on through the operator's SSO)
        if (!System.getProperty("channel", "").isEmpty()) {
            // An unset or empty property keeps the manifest's channel. A non-numeric one throws
            // NumberFormatException here.
            Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo
                    .metaData.putInt("APP_CHANNEL", Integer.parseInt(System.getProperty("channel")));
        }
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // as in a fresh process, the preferences are this test's (the store keeps the first ones it read)
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        // The app's onCreate runs only after the device, package and preferences above are set up.
        super.onCreate();
        // This is set after super.onCreate, so whatever the app's onCreate left in the field gives
        // way to this Application.
        ReflectionHelpers.setStaticField(AssistantMessageHandler.class, "appContext", getApplicationContext());
    }

    @Override
    public void onTerminate() {
        TestShop.closeScreens();
        // the next test makes a new Application with new queues: these ones deliver nothing more
        try {
            stop(ImageCacheManager2.getRequestQueue());
            stop(RequestManager.getRequestQueue());
        } catch (IllegalStateException notMade) {
            // the older flow's queue is made only when one of its screens asks for it
        }
        // statistics and update checks still queued run against this test's stand-in, so their
        // answers are dropped with this test's main looper instead of reaching the next test
        ExecutorService reports = ReflectionHelpers.getStaticField(BIAsyncTask.class, "EXECUTOR");
        try {
            // The empty task is waited on for at most 20 s, until the executor reaches it behind
            // the tasks queued before it.
            reports.submit(() -> { }).get(20, TimeUnit.SECONDS);
        } catch (Exception stillBusy) {
            // a report that hangs is the next test's to see
        }
        // TestShop stops only after the queued reports are waited for, so they reach it and not a
        // closed port.
        TestShop.stop();
        // the app's databases stay open in the process from test to test: the accounts this test
        // logged in with would make the next test's login offer the list of remembered accounts
        List<User> remembered = UserHistoryDao.getInstance().getAllUsers();
        // A null list from the DAO counts as no remembered accounts.
        for (User user : remembered == null ? Collections.<User>emptyList() : remembered) {
            UserHistoryDao.getInstance().deleteUser(user.getLoginName());
        }
        // the older screens (SuningEBuyActivity) set a process-wide policy that ends the process on
        // a leaked database object; what a test leaves open is no leak of the next test's screens
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        // The app's own onTerminate runs last, after the cleanup above.
        super.onTerminate();
    }

    /**
     * A television's system configuration (named in robolectric.properties): its windows start
     * out of touch mode (config_defaultInTouchMode false), so a view asked before its window shows
     * is not in touch mode either (AppUtils.setFocusState disabled the goods detail's actions).
     */
    @Implements(Resources.class)
    public static class TelevisionResources extends ShadowResources {

        @RealObject
        private Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            // Only this one system flag is answered here; every other id goes to the real
            // Resources.
            if (id == Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")) {
                return false;
            }
            // Direct calls the real method past this shadow, so it does not come back into
            // getBoolean.
            return Reflector.reflector(Real.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Real {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /**
     * A receiver registered by a screen is handed that screen as its context, as Android hands it
     * the context it was registered on (named in robolectric.properties; Robolectric handed it the
     * sender's, and MyEbuyActivity's login-state receiver casts it to the screen it closes).
     */
    @Implements(BroadcastReceiver.class)
    public static class RegisteredContextReceiver extends ShadowBroadcastReceiver {

        @RealObject
        private BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            for (ShadowApplication.Wrapper registered
                    : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (registered.broadcastReceiver == real) {
                    // registered.context is the base context the screen made, and its outer
                    // context is the screen. Receivers not found in the list keep the context they
                    // were given.
                    context = ReflectionHelpers.callInstanceMethod(registered.context, "getOuterContext");
                    break;
                }
            }
            super.onReceive(context, intent, abort);
        }
    }

    /**
     * The system's input manager (named in robolectric.properties): a key the app injects
     * (Instrumentation.sendKeySync from the MQTT thread: the phone assistant's keys) goes on the
     * main thread to the window that has the focus, as a key of the remote does (TestShop.inject),
     * and the injecting thread waits until it is handled (up to the system's 10 s), so a key's up
     * comes after its down; Robolectric's dropped it.
     */
    @Implements(value = InputManagerGlobal.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE, isInAndroidSdk = false)
    public static class FocusedWindowInput extends ShadowInputManagerGlobal {

        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            // Only key events are expected. Any other event fails the cast inside the task, so get
            // throws ExecutionException and the injection returns false.
            FutureTask<Void> handled = new FutureTask<Void>(() -> TestShop.inject((KeyEvent) event), null);
            // Called on the main thread itself, the posted task cannot run while get waits, so the
            // call returns false after 10 s.
            new Handler(Looper.getMainLooper()).post(handled);
            try {
                handled.get(10, TimeUnit.SECONDS);
                return true;
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                return false;
            }
        }
    }

    private static void stop(RequestQueue queue) {
        // The filter accepts every request, so nothing pending is delivered once the dispatchers
        // stop.
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
