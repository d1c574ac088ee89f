package com.mivaro.tv.ebuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import com.mivaro.tv.ebuy.config2.ServerHost;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import shopstub.ShopServer;

/**
 * The tests' way to the shop stand-in. TestSuningTVEBuyApplication starts a fresh stand-in before
 * the Application's own onCreate (so the first requests already go to it) and stops it when the
 * test ends; a test reaches it with shop(). The port stays the same for the whole JVM, because some
 * addresses are read once (static fields, the older config), so they stay right from test to test.
 */
public final class TestShop {

    private static ShopServer shop;
    private static int port;

    private TestShop() {
    }

    /** Starts a fresh stand-in (new state) and points the app at it. */
    public static synchronized ShopServer start() {
        stop();
        try {
            shop = ShopServer.start(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        port = shop.port();
        ServerHost.set("127.0.0.1", port);
        return shop;
    }

    public static synchronized void stop() {
        if (shop != null) {
            shop.stop();
            shop = null;
        }
    }

    /** The running stand-in of this test. */
    public static synchronized ShopServer shop() {
        if (shop == null) {
            start();
        }
        return shop;
    }

    /** Runs the steps while every server URL points at a closed port of this machine, then at the shop again. */
    public static void whileShopIsOutOfReach(Runnable steps) throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ServerHost.set("127.0.0.1", closedPort);
        try {
            steps.run();
        } finally {
            ServerHost.set("127.0.0.1", shop().port());
        }
    }

    /**
     * Runs the main looper (advancing its clock, as frames and delays pass) until the condition
     * holds: network answers reach the screens through the main looper.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        idleUntil(what, condition, 15000);
    }

    public static void idleUntil(String what, BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Presses a key (KeyEvent.KEYCODE_...) as the remote control does: through the window that has
     * the focus (a dialog or popup over the screen, or the screen's own), so the D-pad moves the
     * focus and enter clicks the focused view; then runs the main looper for a frame.
     */
    public static void press(Activity screen, int keyCode) {
        press(screen, keyCode, 0);
    }

    /** Presses a key with the modifiers held (KeyEvent.META_..., e.g. shift for a capital). */
    public static void press(Activity screen, int keyCode, int metaState) {
        ViewRootImpl root = focusWindow(screen).getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
        root.dispatchInputEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, metaState));
        // a frame passes, so that a window the key shows (a dialog, a popup) is laid out and shown
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /**
     * Hands a key the app injects (Instrumentation.sendKeySync: the phone assistant's keys) to the
     * window that has the focus on the shown screen, as the system's input manager does.
     */
    static void inject(KeyEvent key) {
        if (!opened.isEmpty()) {
            focusWindow(opened.get(opened.size() - 1).get()).getViewRootImpl().dispatchInputEvent(key);
        }
    }

    /**
     * Gives the window focus as the window manager does: to the newest window over the screen that
     * can take it (a dialog, a focusable popup), else to the screen's own; the others lose it.
     * Returns that window's root view.
     */
    public static View focusWindow(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        List<View> windows = Screens.windows(screen);
        View focused = decor;
        for (View window : windows) {
            if (Screens.focusable(window)) {
                focused = window;
            }
        }
        windows.add(0, decor);
        for (View window : windows) {
            if (window.getViewRootImpl() != null && window.hasWindowFocus() != (window == focused)) {
                window.getViewRootImpl().windowFocusChanged(window == focused);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return focused;
    }

    /** Waits until the activity starts another screen and returns that screen's intent. */
    public static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        idleUntil("a screen started by " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * The screens open() made in this test, bottom first: the back stack. The top one is resumed
     * and has the window focus; those below it are stopped, as Android keeps them.
     */
    private static final List<ActivityController<? extends Activity>> opened =
            new ArrayList<ActivityController<? extends Activity>>();

    /**
     * Ends the screens this test opened, newest first, and the services runServices runs
     * (TestSuningTVEBuyApplication, when the test ends): their pollers and timers stop as their
     * onDestroy stops them, and do not reach the next test.
     */
    static void closeScreens() {
        if (!opened.isEmpty()) {
            // what a screen's timer posts just after the test's last step (the search box's
            // associative words switch to the input method 300 ms after they show) reaches the
            // screen while it still stands
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen the test finished or destroyed itself
            }
        }
        opened.clear();
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    /**
     * Does the system's part when the shown screen has finished (its own finish(), or BACK): it is
     * paused; the screen below it is restarted, handed the result the finished one set (its
     * onActivityResult, with the request code it started that screen with, when it asked for a
     * result), resumed and given the window focus; then the finished one is stopped and destroyed.
     * Returns the screen shown now, or null when none is left.
     */
    public static Activity back() {
        ActivityController<? extends Activity> gone = opened.remove(opened.size() - 1);
        gone.windowFocusChanged(false).pause();
        ActivityController<? extends Activity> below = opened.isEmpty() ? null : opened.get(opened.size() - 1);
        if (below != null) {
            below.restart();
            Object request = ReflectionHelpers.<Map<Object, Object>>getField(
                    Shadow.extract(ShadowInstrumentation.getInstrumentation()), "intentRequestCodeMap")
                    .get(new Intent.FilterComparison(gone.getIntent()));
            if (request != null && ReflectionHelpers.<Integer>getField(request, "requestCode") >= 0) {
                shadowOf(below.get()).receiveResult(gone.getIntent(), shadowOf(gone.get()).getResultCode(),
                        shadowOf(gone.get()).getResultIntent());
            }
            below.resume().topActivityResumed(true).windowFocusChanged(true);
        }
        gone.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return below == null ? null : below.get();
    }

    /** The services running, by class: created when first started, until they are stopped. */
    private static final Map<Class<?>, ServiceController<? extends Service>> services =
            new LinkedHashMap<Class<?>, ServiceController<? extends Service>>();
    private static int startId;

    /**
     * Does the system's part for the services the app started or stopped since the last call, in
     * turn: a started one is created (if not running) and handed the intent (onStartCommand); one
     * stopped (stopService, or its own stopSelf) is destroyed. Returns the intents handled.
     */
    @SuppressWarnings("unchecked")
    public static List<Intent> runServices() {
        List<Intent> handled = new ArrayList<Intent>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent started = app.getNextStartedService(); started != null; started = app.getNextStartedService()) {
            handled.add(started);
            Class<?> type = appClass(started);
            if (type == null || !Service.class.isAssignableFrom(type)) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) type, started).create();
                services.put(type, service);
            }
            service.withIntent(started).startCommand(0, ++startId);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                services.remove(type).destroy();
            }
        }
        for (Intent stopped = app.getNextStoppedService(); stopped != null; stopped = app.getNextStoppedService()) {
            handled.add(stopped);
            ServiceController<? extends Service> service = services.remove(appClass(stopped));
            if (service != null) {
                service.destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** The app's class an intent names, or null. */
    private static Class<?> appClass(Intent intent) {
        try {
            return intent.getComponent() == null ? null
                    : Class.forName(intent.getComponent().getClassName(), false, TestShop.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Builds and shows the screen that the activity starts next, as the program would. */
    public static Activity follow(Activity from) {
        return open(nextStarted(from));
    }

    /**
     * Builds and shows the screen an intent names (created, started, resumed, visible, focused)
     * over the one shown, which loses the window focus and is paused first and stopped once the
     * new one shows; then each screen below that has finished is destroyed, as Android does.
     * A screen the manifest gives launchMode singleTask (or singleTop, when it is the shown one)
     * is not made again while it stands in the back stack: it is brought back (bringBack).
     */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName(), true, TestShop.class.getClassLoader());
            int standing = standing(intent, type);
            if (standing >= 0) {
                return bringBack(standing, intent);
            }
            ActivityController<? extends Activity> below = opened.isEmpty() ? null : opened.get(opened.size() - 1);
            if (below != null) {
                below.windowFocusChanged(false).pause();
            }
            ActivityController<? extends Activity> screen;
            try {
                screen = Robolectric.buildActivity(type, intent).setup();
            } catch (RuntimeException failed) {
                // the screen below stays shown
                if (below != null) {
                    below.resume().windowFocusChanged(true);
                }
                throw failed;
            }
            opened.add(screen);
            // its first frame attaches the window, which then takes the focus
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            screen.windowFocusChanged(true);
            if (below != null) {
                below.stop();
            }
            // each finished screen below it is destroyed, wherever it lies (the QR login, two below
            // the personal centre after the account login)
            for (int i = opened.size() - 2; i >= 0; i--) {
                if (opened.get(i).get().isFinishing()) {
                    opened.remove(i).destroy();
                }
            }
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Where in the back stack the screen an intent starts already stands when its launch mode
     * (the manifest's, ActivityInfo.launchMode) says to reuse it: singleTask anywhere, singleTop
     * on top; else -1.
     */
    private static int standing(Intent intent, Class<? extends Activity> type) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity screen = opened.get(i).get();
            if (screen.getClass() == type && !screen.isFinishing() && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == opened.size() - 1)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Brings the screen standing at a place of the back stack back to the top, as Android does
     * for its launch mode: the screens above it finish, and the shown one loses the window focus
     * and is paused; the screen is restarted, handed the intent (its onNewIntent), resumed and
     * given the window focus (the shown one itself is only paused, handed it and resumed); then
     * the screens above it are stopped and destroyed.
     */
    private static Activity bringBack(int at, Intent intent) {
        ActivityController<? extends Activity> top = opened.get(opened.size() - 1);
        ActivityController<? extends Activity> screen = opened.get(at);
        for (int i = at + 1; i < opened.size(); i++) {
            // finished by the system, not through the screen's own finish()
            ReflectionHelpers.setField(opened.get(i).get(), "mFinished", true);
        }
        if (screen == top) {
            screen.pause().newIntent(intent).resume();
        } else {
            top.windowFocusChanged(false).pause();
            screen.restart().newIntent(intent).resume().topActivityResumed(true).windowFocusChanged(true);
        }
        while (opened.size() > at + 1) {
            ActivityController<? extends Activity> gone = opened.remove(opened.size() - 1);
            if (gone == top) {
                gone.stop();
            }
            gone.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Whether an intent names a screen of the app (an activity it holds). */
    public static boolean isScreen(Intent intent) {
        Class<?> type = appClass(intent);
        return type != null && Activity.class.isAssignableFrom(type);
    }
}
