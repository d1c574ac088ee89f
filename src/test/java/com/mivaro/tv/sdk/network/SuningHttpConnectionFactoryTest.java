package com.mivaro.tv.sdk.network;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older screens' connections share one client: a request to a URL on 9080 leaves its http port
 * at 80 for the URLs without a port that other threads send beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class SuningHttpConnectionFactoryTest {

    @Test
    public void requestOn9080LeavesTheSharedHttpPortAt80() throws Exception {
        SuningHttpConnectionFactory factory = new SuningHttpConnectionFactory();
        ISuningHttpConnection connection = factory.createConnection("http://127.0.0.1:9080/", false);
        try {
            connection.getResponseCode();
        } catch (IOException refused) {
            // nothing listens on 9080 here
        } finally {
            connection.close();
        }
        assertEquals(80, factory.getClient().getConnectionManager().getSchemeRegistry().getScheme("http").resolvePort(-1));
    }
}
