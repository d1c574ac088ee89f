/*
 * Stand-in for the shop's back-end servers, which can't be had: a small HTTP server on 127.0.0.1
 * that answers the paths the app's jobs call, with JSON computed from a catalogue data file
 * (shopstub/catalogue.json) and its own state (users, sessions, carts, orders, ...). Tests and the
 * start run it in process and point the app at it through the app's one host setting.
 * Each part of the app registers its paths in a Routes class of its own (see PARTS below).
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ShopServer {

    /** A part's paths. */
    public interface Routes {
        void register(ShopServer server);
    }

    /** One path's answer. */
    public interface Route {
        void handle(Call call) throws IOException;
    }

    /** The parts whose paths this server answers; a part adds its Routes here. */
    private static Routes[] parts() {
        return new Routes[] {
                new PictureRoutes(),
                new StartRoutes(),
                new CashierRoutes(),
                new LoginRoutes(),
                new HomeRoutes(),
                new CartRoutes(),
                new OlderRoutes(),
                new DetailRoutes(),
                new MyEbuyRoutes(),
                new SearchRoutes(),
                new BackgroundRoutes(),
                new PhoneRoutes(),
        };
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> exact = new ConcurrentHashMap<String, Route>();
    private final Map<String, Route> prefixes = new TreeMap<String, Route>(Collections.reverseOrder());
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** While the parts register: two parts answering one path is a mistake, not a replacement. */
    private boolean registering;
    private final Map<Class<?>, Object> states = new ConcurrentHashMap<Class<?>, Object>();
    public final Catalogue catalogue = Catalogue.load();

    private ShopServer(HttpServer http) {
        this.http = http;
        registering = true;
        for (Routes part : parts()) {
            part.register(this);
        }
        registering = false;
    }

    /**
     * The HTTP server of each port, kept for the JVM: a fresh stand-in takes over its requests, so
     * no request of an app still running from before races the stop and start of a socket.
     */
    private static final Map<Integer, HttpServer> LISTENERS = new ConcurrentHashMap<Integer, HttpServer>();
    /** The stand-in answering each listener; none between a stop and the next start (503). */
    private static final Map<HttpServer, ShopServer> ACTIVE = new ConcurrentHashMap<HttpServer, ShopServer>();

    /** Starts a server on a free loopback port. */
    public static ShopServer start() throws IOException {
        return start(0);
    }

    /** Starts a fresh server (new state, the parts' own routes) on this port (0: a free one). */
    public static synchronized ShopServer start(int port) throws IOException {
        HttpServer http = LISTENERS.get(port);
        if (http == null) {
            final HttpServer listener = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            listener.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-stub");
                t.setDaemon(true);
                return t;
            }));
            listener.createContext("/", ex -> {
                ShopServer active = ACTIVE.get(listener);
                if (active == null) {
                    ex.sendResponseHeaders(503, -1);
                    ex.close();
                } else {
                    active.serve(ex);
                }
            });
            listener.start();
            LISTENERS.put(listener.getAddress().getPort(), listener);
            http = listener;
        }
        ShopServer server = new ShopServer(http);
        ACTIVE.put(http, server);
        return server;
    }

    public void stop() {
        ACTIVE.remove(http, this);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, what the app's host setting is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** A full URL on this server for a data file's path ("/img/..."); full URLs stay as they are. */
    public String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : baseUrl() + path;
    }

    /**
     * Answers a path exactly (query string aside); a test may replace a part's route this way.
     * Servlets that pick their action by a msgtype parameter (".../behavior.do?msgtype=getindex")
     * are answered per action: register the path with "?msgtype=NAME"; a request with that msgtype
     * goes there before the bare path's route.
     */
    public void route(String path, Route route) {
        if (exact.put(path, route) != null && registering) {
            throw new IllegalStateException("two parts answer " + path + ": route by msgtype, or share one route");
        }
    }

    /** Answers every path that starts with the prefix (the longest prefix wins). */
    public void routePrefix(String prefix, Route route) {
        synchronized (prefixes) {
            if (prefixes.put(prefix, route) != null && registering) {
                throw new IllegalStateException("two parts answer the prefix " + prefix);
            }
        }
    }

    /** A part's own state, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T state(Class<T> type) {
        return (T) states.computeIfAbsent(type, k -> {
            try {
                return k.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Every request received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<Call>(calls);
        }
    }

    /** The requests to paths ending with the suffix. */
    public List<Call> calls(String pathSuffix) {
        List<Call> found = new ArrayList<Call>();
        for (Call c : calls()) {
            if (c.path.endsWith(pathSuffix)) {
                found.add(c);
            }
        }
        return found;
    }

    private Route find(String path, String msgtype) {
        Route r = msgtype == null ? null : exact.get(path + "?msgtype=" + msgtype);
        if (r == null) {
            r = exact.get(path);
        }
        if (r != null) {
            return r;
        }
        synchronized (prefixes) {
            for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call(this, ex);
        calls.add(call);
        try {
            Route route = find(call.path, call.param("msgtype"));
            if (route == null) {
                call.status(404, "no such path: " + call.path);
            } else {
                route.handle(call);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.status(500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** One request and its answer. */
    public static final class Call {
        public final ShopServer server;
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        /** Query and form parameters, decoded (form ones win). */
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> cookies = new LinkedHashMap<String, String>();
        private final HttpExchange ex;
        private boolean answered;

        Call(ShopServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = ex.getRequestURI().getRawQuery();
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            parseForm(query, params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String part : header.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0) {
                            cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                        }
                    }
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        /** The request body parsed as a JSON object (for JSON posts). */
        public JsonObject jsonBody() {
            return GSON.fromJson(body, JsonObject.class);
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public void setCookie(String name, String value) {
            ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
        }

        /** Answers 200 with the object as JSON (a String is sent as it is). */
        public void json(Object answer) throws IOException {
            String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
            send(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** Answers 200 with a JSONP wrapping when the request asks for one (callback param). */
        public void jsonp(Object answer) throws IOException {
            String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
            String callback = param("callback");
            if (callback != null && !callback.isEmpty()) {
                text = callback + "(" + text + ")";
            }
            send(200, "text/javascript;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public void status(int code, String text) throws IOException {
            send(code, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public void send(int code, String contentType, byte[] data) throws IOException {
            if (answered) {
                return;
            }
            answered = true;
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(data);
                out.close();
            }
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + params;
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
