package com.mivaro.tv.ebuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.android.internal.policy.DecorView;
import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.service.TestBroker;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import shopstub.BackgroundRoutes;
import shopstub.ShopServer;

/**
 * The start, for a person (README, "The start"): starts the shop stand-in, launches IndexActivity,
 * follows the screens it starts until the home page shows, prints its texts and writes its picture
 * (target/start.png); then presses the keys of -Dkeys=DPAD_DOWN,DPAD_CENTER,... one by one and
 * prints the screen again after each (target/start-N.png). It plays the TV's system (host): a
 * screen a key starts is opened over the one shown, which is paused and stopped; a screen that
 * finishes is closed and the one below gets its result and is resumed (TestShop.open, back); keys
 * go to the focused window (a dialog or popup over the screen); services the app starts are run
 * (TestShop.runServices) against the MQTT broker it starts (TestBroker).
 * A 1920x1080 television screen. Not a test (its name does not end in Test):
 * mvn -q test -Dtest=LaunchApp [-Dkeys=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // with native graphics, frames are drawn only as they come (the launch picture's fade
        // needs them); from the home page on, as the clock moves on (see TestSuningTVEBuyApplication)
        ShadowChoreographer.setPaused(false);
        // each frame draws the windows that asked for it, as the TV's renderer does, and view
        // animations run in those draws: a pager's scroll moves on with the clock, a list's rows
        // slide in from the frame after they change, and a removed child is dropped once its exit
        // animation is drawn to its end (Robolectric's view root does not draw by default)
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
        // the MQTT broker the app's service connects to (the login's and the payments' channel)
        TestBroker broker = null;
        try {
            broker = TestBroker.start();
            System.out.println("BROKER mosquitto on 127.0.0.1:" + ServerHost.mqttPort(0));
        } catch (IOException e) {
            System.out.println("BROKER not started (mosquitto): " + e);
        }
        try {
            start();
        } finally {
            if (broker != null) {
                broker.stop();
            }
        }
    }

    private void start() throws Exception {
        String release = System.getProperty("release", "");
        if (!release.isEmpty()) {
            // the stand-in offers release N (N.0), newer than the app's own 1: the home page's
            // update dialog shows
            JsonObject offer = TestShop.shop().state(BackgroundRoutes.State.class).release;
            offer.addProperty("versioncode", release);
            offer.addProperty("versionname", release + ".0");
        }
        // on LaunchPhone's screen, the device is a phone
        Touch.usePhone();
        Activity screen = TestShop.open(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        show(screen, "start");
        while (!(screen instanceof ActivityHome)) {
            screen = TestShop.follow(screen);
        }
        settle();
        ShadowChoreographer.setPaused(true);
        screen = host(screen);
        show(screen, "start");
        String keys = System.getProperty("keys", "");
        int step = 0;
        for (String token : keys.split(",")) {
            token = token.trim();
            if (token.isEmpty()) {
                continue;
            }
            System.out.println("KEY " + token);
            boolean shift = token.startsWith("SHIFT+");
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (shift ? token.substring(6) : token));
            if (code != KeyEvent.KEYCODE_UNKNOWN) {
                TestShop.press(screen, code, shift ? KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON : 0);
            } else if (!step(token, screen)) {
                System.out.println("UNKNOWN " + token);
            }
            settle();
            screen = host(screen);
            if (screen == null) {
                System.out.println("CLOSED the app has no screen left");
                break;
            }
            show(screen, "start-" + (++step));
        }
    }

    /**
     * A step of -Dkeys that is not a key name, handed to the class that knows it (one line each,
     * "|| ItsClass.step(token, screen)"); true when one took it. The host then follows what the
     * step started, as after a key.
     */
    private static boolean step(String token, Activity screen) throws Exception {
        return false
                || WebPage.step(token, screen)
                || Phone.step(token, screen)
                || Touch.step(token, screen);
    }

    /**
     * The system's part after a step, until nothing more is pending: the services the app started
     * or stopped are run or ended (TestShop.runServices); a screen the shown one started is opened
     * over it (an intent that names no screen of the app is printed, and the person stays where
     * they were); a shown screen that finished is closed and the one below shown again with its
     * result. Returns the screen shown, or null when none is left.
     */
    public static Activity host(Activity screen) {
        while (true) {
            List<Intent> services = TestShop.runServices();
            for (Intent service : services) {
                System.out.println("SERVICE " + service);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && !TestShop.isScreen(next)) {
                System.out.println("INTENT " + next + (next.getData() == null ? "" : " " + next.getData()));
            } else if (next != null) {
                try {
                    screen = TestShop.open(next);
                } catch (RuntimeException e) {
                    // the next screen failing to open is shown, and the person stays where they were
                    System.out.println("FAILED to open " + next.getComponent().getClassName() + ": " + e);
                }
            } else if (screen.isFinishing()) {
                screen = TestShop.back();
                if (screen == null) {
                    return null;
                }
            } else if (services.isEmpty()) {
                return screen;
            }
            settle();
        }
    }

    /**
     * Lets the screen's requests come back and its pictures load: until the stand-in is quiet, and
     * the app's clock has moved on WAIT_MILLIS since its last request, as a person waits to see the
     * screen, whatever the machine's load: what the screen posts (CouponListActivity's focus move a
     * second after the goods load) and its animations (the order screen's focus ring) have ended.
     */
    public static void settle() {
        final long[] quietSince = {System.currentTimeMillis(), SystemClock.uptimeMillis()};
        final int[] seen = {-1};
        TestShop.idleUntil("the screen to settle", () -> {
            int n = TestShop.shop().calls().size();
            if (n != seen[0]) {
                seen[0] = n;
                quietSince[0] = System.currentTimeMillis();
                quietSince[1] = SystemClock.uptimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 1500
                    && SystemClock.uptimeMillis() - quietSince[1] >= WAIT_MILLIS;
        }, 30000);
    }

    private static final long WAIT_MILLIS = 2000;

    public static void show(Activity screen, String name) throws Exception {
        File png = Screens.saveScreenshot(screen, new File("target/" + name + ".png"));
        System.out.println("SCREEN " + screen.getClass().getName() + " " + png.getPath());
        View focus = TestShop.focusWindow(screen).findFocus();
        List<String> focused = focus == null ? null : Screens.visibleTexts(focus);
        System.out.println(plain("FOCUS " + (focus == null ? "none" : name(focus) + " "
                + (focused.size() > 6 ? focused.subList(0, 6) + "..." : focused))));
        for (String text : Screens.visibleTexts(screen)) {
            System.out.println(plain("TEXT " + text));
        }
        for (View window : Screens.windows(screen)) {
            Rect frame = Screens.frame(window, screen.getWindow().getDecorView().getWidth(),
                    screen.getWindow().getDecorView().getHeight());
            System.out.println("WINDOW " + owner(window) + " " + frame.toShortString()
                    + (Screens.focusable(window) ? "" : " (not focusable)"));
            for (String text : Screens.visibleTexts(window)) {
                System.out.println(plain("TEXT " + text));
            }
        }
        if (ShadowToast.shownToastCount() != toastsShown) {
            System.out.println(plain("TOAST " + ShadowToast.getTextOfLatestToast()));
            toastsShown = ShadowToast.shownToastCount();
        }
        WebPage.print(screen);
        Touch.printViews(screen);
        List<ShopServer.Call> calls = TestShop.shop().calls();
        StringBuilder sent = new StringBuilder();
        for (ShopServer.Call call : calls.subList(Math.min(callsShown, calls.size()), calls.size())) {
            if (!call.path.matches(".*\\.(png|jpg|gif)") || call.path.endsWith("SDK.gif")) {
                sent.append(sent.length() == 0 ? "" : ", ").append(call.path)
                        .append(call.param("msgtype", "").isEmpty() ? "" : "?msgtype=" + call.param("msgtype"));
            }
        }
        callsShown = calls.size();
        if (sent.length() > 0) {
            System.out.println("CALLS " + sent);
        }
    }

    /** What shows a window: its dialog's class, or "popup". */
    private static String owner(View window) {
        return window instanceof DecorView ? ((Window) ReflectionHelpers.getField(window, "mWindow")).getCallback()
                .getClass().getSimpleName() : "popup";
    }

    /** Without the zero-width spaces MyTextView puts between the letters. */
    private static String plain(String line) {
        return line.replace("\u200b", "");
    }

    /** How many of the stand-in's requests, and of the toasts, the screens printed so far have shown. */
    private static int callsShown;
    public static int toastsShown;

    /**
     * A view's id by its resource name, its number when the code set it (CollectActivity's 2000),
     * or its class when it has none.
     */
    private static String name(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        if (view.getId() >>> 24 == 0) {
            // no resource's id: its package byte is 0
            return String.valueOf(view.getId());
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException setInCode) {
            return String.valueOf(view.getId());
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves a non-daemon main thread behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
