package com.mivaro.tv.ebuy.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app channel that the statistics authorisation saves is kept in a file under the app's
 * storage directory, so it is found again by a reader that never saw it in memory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheFileStoreTest {

    @Test
    public void channelWrittenByOneStoreIsReadBackFromTheFileByTheOther() {
        Context context = RuntimeEnvironment.getApplication();
        // The value is written through CacheFileStore and read through ChannelUtil. The Chinese
        // characters check that the text survives the file round trip.
        CacheFileStore.setAppChannel(context, "50237渠道");

        assertEquals("50237渠道", ChannelUtil.getAppChannel(context));
    }
}
