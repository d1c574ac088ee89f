package com.mivaro.mobile.paysdk.pay.common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToastUtilsTest {

    /** A toast from a thread without a Looper (a network thread's failure): shown, and the thread goes on. */
    @Test
    public void aToastFromAThreadWithoutALooperShowsAndTheThreadGoesOn() throws InterruptedException {
        Thread worker = new Thread(() -> ToastUtils.showToastText(RuntimeEnvironment.getApplication(), "网络请求失败"));
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);

        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }
}
