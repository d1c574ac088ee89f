package com.mivaro.tv.ebuy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.BackgroundRoutes;

/** The start installs CrashHandler; an exception nobody catches is reported with its stack. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Kept from before IndexActivity installs CrashHandler and put back after each test, so later
     * tests do not inherit it.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void uncaughtExceptionIsReported() {
        BackgroundRoutes.State bg = TestShop.shop().state(BackgroundRoutes.State.class);
        // Building the home page installs the handler; nextStarted takes the activity that the
        // page starts.
        TestShop.nextStarted(Robolectric.buildActivity(IndexActivity.class).setup().get());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("cart total went negative", new ArithmeticException("overflow"));
        }, "crashing-worker");
        // As a daemon, the crashing thread cannot keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
        JsonObject[] crash = new JsonObject[1];
        TestShop.idleUntil("the crash report", () -> {
            for (JsonObject report : bg.reports("clientSysError")) {
                // Other crash reports may be present, so this one is picked by its message.
                if (report.get("errorStack").getAsString().contains("IllegalStateException: cart total went negative")) {
                    crash[0] = report;
                }
            }
            return crash[0] != null;
        });
        String stack = crash[0].get("errorStack").getAsString();
        // The report carries the cause chain as well as the top exception.
        assertTrue(stack, stack.contains("Caused by: java.lang.ArithmeticException: overflow"));
        assertEquals("com.mivaro.tv.ebuy", crash[0].get("packageName").getAsString());
        assertEquals("50001", crash[0].get("appChannel").getAsString());
    }
}
