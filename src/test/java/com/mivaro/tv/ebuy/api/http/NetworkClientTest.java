package com.mivaro.tv.ebuy.api.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data manager's HTTP client against a server on 127.0.0.1 reached through the app's address setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkClientTest {
    private HttpServer server;
    /**
     * The list is synchronized because the handler adds from the server's threads while the test
     * reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for ServerHost.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            String query = exchange.getRequestURI().getQuery();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + (query == null ? "" : "?" + query) + " " + body
                    + (cookie == null ? "" : " cookie:" + cookie));
            if (exchange.getRequestURI().getPath().endsWith("busy.htm")) {
                answer(exchange, 500, "busy");
            } else {
                // Every good answer sets the session, so the second request shows whether the
                // client sent it back.
                exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
                answer(exchange, 200, "{\"code\":\"0\"}");
            }
        });
        server.start();
        ServerHost.set("127.0.0.1", server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // ServerHost is cleared, so the next test does not use this port after the server has
        // stopped.
        ServerHost.clear();
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    @Test
    public void getAndPostReachTheirPathsWithTheirParametersAndKeepTheSession() {
        NetworkClient client = new NetworkClient();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("channel", "电视"));

        assertEquals("{\"code\":\"0\"}", client.getForm(UrlConfig.shopping3Url, params, "launchPage.do"));
        assertEquals("{\"code\":\"0\"}", client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart1/cart1Display.htm",
                "{\"tempCartId\":\"T1\"}"));

        // (tasks of earlier tests may still be sending to the address: only this test's paths count)
        List<String> mine = new ArrayList<String>();
        // toArray copies under the list's lock, so adds from handler threads cannot break the
        // loop.
        for (String r : requests.toArray(new String[0])) {
            if (r.contains("launchPage.do") || r.contains("cart1Display.htm")) {
                mine.add(r);
            }
        }
        // The trailing space is the GET's empty body. The first request has no cookie yet, and
        // getQuery gives the parameter decoded.
        assertEquals("GET /ott-web/shopping3/launchPage.do?channel=电视 ", mine.get(0));
        // This is the session cookie set by the first answer, sent back with the second request.
        assertEquals("POST /ott-web/csc/cart1/cart1Display.htm {\"tempCartId\":\"T1\"} cookie:session=s1",
                mine.get(1));
    }

    @Test
    public void aServerErrorAndAnUnreachableServerFail() throws IOException {
        NetworkClient client = new NetworkClient();
        try {
            client.postForm(UrlConfig.ottWebBaseUrl, new ArrayList<NameValuePair>(), "busy.htm");
            fail("a 500 answer gave a result");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("500"));
        }

        int closedPort;
        // The socket is closed at once, so most likely nothing listens on its port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ServerHost.set("127.0.0.1", closedPort);
        try {
            client.getText(UrlConfig.sysConfigUrl, "");
            fail("an unreachable server gave a result");
        } catch (RuntimeException expected) {
            // An unreachable server shows as a wrapped IOException, unlike the 500, whose message
            // carries the status.
            assertTrue(expected.getCause() instanceof IOException);
        }
    }
}
