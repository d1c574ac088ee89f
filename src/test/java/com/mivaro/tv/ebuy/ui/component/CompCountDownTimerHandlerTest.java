package com.mivaro.tv.ebuy.ui.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A countdown sends its update each second and its on-time message once, at zero. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompCountDownTimerHandlerTest {

    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_ON_TIME = 2;

    @Test
    public void aCountdownByDurationSendsItsOnTimeMessageOnce() throws InterruptedException {
        final int[] onTime = new int[1];
        CompCountDownTimerHandler handler = new CompCountDownTimerHandler(MSG_UPDATE_TIME, MSG_ON_TIME) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ON_TIME) {
                    onTime[0]++;
                }
            }
        };

        handler.start(1000L);
        // the ticks at 0 s and 1 s, then three more seconds past zero
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        handler.releaseTimerTask();

        assertEquals(1, onTime[0]);
    }
}
