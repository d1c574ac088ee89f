package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.statistics.tools.StatisticsCollector;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A business event collected through the SDK's facade is uploaded to the click server with the SDK's form fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsProcessorTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void searchEventIsUploadedToClickServer() throws Exception {
        final BlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<Map<String, String>>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sa/phoneSDK.gif", exchange -> {
            InputStream in = exchange.getRequestBody();
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            posts.add(form);
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        StatisticsProcessor.setAppKey("testkey").enableLocation(false).setChannel("ch7").start(app);
        Object uploader = field(StatisticsCollector.class, "uploader").get(StatisticsCollector.getInstance());
        field(uploader.getClass(), "clickSitUrl").set(uploader,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/sa/phoneSDK.gif");
        StatisticsProcessor.setUrlsitOrprd(0);

        StatisticsProcessor.setSearch("12", "1", "电视");
        StatisticsProcessor.onStop(app);

        Map<String, String> form = posts.poll(20, TimeUnit.SECONDS);
        assertNotNull("no upload reached the click server", form);
        assertEquals("search*@*12*@*1*@*电视", form.get("typedata"));
        assertTrue(form.get("sysdata"), form.get("sysdata").startsWith("testkey|ch7|"));
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
