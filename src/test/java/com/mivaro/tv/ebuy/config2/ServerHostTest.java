package com.mivaro.tv.ebuy.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.tv.ebuy.net.http.HttpConnector;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The one setting points every server address at a local host, and unset leaves the given addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerHostTest {
    /**
     * Only the second test creates a server, so tearDown has to allow it to be null.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // UrlConfig's addresses are static, so clearing here keeps a failed assertion from leaving
        // later tests pointed at the loopback host.
        ServerHost.clear();
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void redirectsTheUrlConfigAddressesAndRestoresThemWhenCleared() {
        // These are read before set so the test can check that clear brings back exactly these
        // values.
        String ottWeb = UrlConfig.ottWebBaseUrl;
        String passport = UrlConfig.loginPassportUrl;
        String mqttHost = UrlConfig.ottPsHost;
        // If the defaults were already redirected, the restore checks below would pass without
        // testing anything.
        assertTrue(ottWeb, ottWeb.startsWith("http://ott.mall.example/"));

        ServerHost.set("127.0.0.1", 8123);
        assertEquals("http://127.0.0.1:8123/ott-web/", UrlConfig.ottWebBaseUrl);
        assertEquals("http://127.0.0.1:8123/ids/login", UrlConfig.loginPassportUrl);
        assertEquals("http://127.0.0.1:8123/ott-bi/shopping3/behavior.do?msgtype=", UrlConfig.biShoppingBehaviorUrl);
        assertEquals("http://127.0.0.1:8123/ott-web/", UrlConfig.ottServiceUrl);
        assertEquals("127.0.0.1", UrlConfig.ottPsHost);
        assertEquals("127.0.0.1", UrlConfig.cnSuningDomainUrl);

        ServerHost.clear();
        assertEquals(ottWeb, UrlConfig.ottWebBaseUrl);
        assertEquals(passport, UrlConfig.loginPassportUrl);
        assertEquals(mqttHost, UrlConfig.ottPsHost);
    }

    @Test
    public void homeSsoLookupReachesTheSetHost() throws Exception {
        final AtomicReference<String> path = new AtomicReference<String>();
        // Port 0 lets the system pick a free port, which is read back from getAddress() below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hdc-service/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            byte[] body = "<response><phoneNum>13900000000</phoneNum></response>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ServerHost.set("127.0.0.1", server.getAddress().getPort());

        // The address and path ActivityHome's single-sign-on lookup uses.
        InputStream in = new HttpConnector().openStream("http://203.0.113.12:8060/hdc-service",
                "/1.0/hdc/svc/sso/loginUserInfo/cmtokenid/T-1");

        // The "/hdc-service" prefix of the original base address is kept. Only the host and port
        // change.
        assertEquals("/hdc-service/1.0/hdc/svc/sso/loginUserInfo/cmtokenid/T-1", path.get());
        assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("13900000000"));
    }
}
