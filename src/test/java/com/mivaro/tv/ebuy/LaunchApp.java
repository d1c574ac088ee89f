package com.mivaro.tv.ebuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start, for a person (README, "The start"): starts the shop stand-in, launches IndexActivity,
 * follows the screens it starts until the home page shows, prints its texts and writes its picture
 * (target/start.png); then presses the keys of -Dkeys=DPAD_DOWN,DPAD_CENTER,... one by one, following
 * any screen a key starts, and prints the screen again after each (target/start-N.png).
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
        Activity screen = Robolectric.buildActivity(IndexActivity.class).setup().windowFocusChanged(true).get();
        show(screen, "start");
        while (!(screen instanceof ActivityHome)) {
            screen = TestShop.follow(screen);
        }
        settle();
        ShadowChoreographer.setPaused(true);
        show(screen, "start");
        String keys = System.getProperty("keys", "");
        int step = 0;
        for (String key : keys.split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            System.out.println("KEY " + key.trim());
            if (!Phone.step(key.trim(), screen)) TestShop.press(screen, code);
            settle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                try {
                    screen = TestShop.open(next);
                    settle();
                } catch (RuntimeException e) {
                    // the next screen failing to open is shown, and the person stays where they were
                    System.out.println("FAILED to open " + next.getComponent().getClassName() + ": " + e);
                }
            }
            show(screen, "start-" + (++step));
        }
    }

    /** Lets the screen's requests come back and its pictures load: until the stand-in is quiet. */
    private static void settle() {
        final long[] quietSince = {System.currentTimeMillis()};
        final int[] seen = {-1};
        TestShop.idleUntil("the screen to settle", () -> {
            int n = TestShop.shop().calls().size();
            if (n != seen[0]) {
                seen[0] = n;
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 1500;
        }, 30000);
    }

    private static void show(Activity screen, String name) throws Exception {
        File png = Screens.saveScreenshot(screen, new File("target/" + name + ".png"));
        System.out.println("SCREEN " + screen.getClass().getName() + " " + png.getPath());
        View focus = screen.getWindow().getDecorView().findFocus();
        System.out.println("FOCUS " + (focus == null || focus.getId() == View.NO_ID ? "none"
                : screen.getResources().getResourceEntryName(focus.getId())));
        for (String text : Screens.visibleTexts(screen)) {
            System.out.println("TEXT " + text);
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves a non-daemon main thread behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
