package com.mivaro.tv.ebuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start's stand-in for a WebView engine (README, "The start"), as Robolectric's WebView loads no
 * page: the page a screen's WebView shows is read from the shop stand-in as the WebView would (with
 * its cookies). {@code LINK:N} hands the page's N-th link to the screen's
 * WebViewClient.shouldOverrideUrlLoading and loads it where that does not take it; {@code JS:N} runs
 * the page's N-th {@code jstoandroid.} call on the WebView's bridge with its arguments.
 */
final class WebPage {

    private static final Pattern LINK = Pattern.compile("<a href=\"(?!javascript:)([^\"]*)\"[^>]*>(.*?)</a>");
    private static final Pattern CALL = Pattern.compile("jstoandroid\\.(\\w+)\\(([^)]*)\\)");
    private static final Pattern ARG = Pattern.compile("'([^']*)'");
    /** The page each WebView shows: its last loaded URL that was not a script. */
    private static final Map<WebView, String> PAGES = new WeakHashMap<WebView, String>();

    private WebPage() {
    }

    /** Runs a LINK:N or JS:N step on the page the screen shows; false for any other key. */
    static boolean step(Activity screen, String key) throws Exception {
        Matcher step = Pattern.compile("(LINK|JS):(\\d+)").matcher(key);
        if (!step.matches()) {
            return false;
        }
        WebView web = webView(screen);
        String html = web == null ? null : read(page(web));
        if (html == null) {
            throw new IllegalStateException("no page shown on " + screen.getClass().getName());
        }
        int n = Integer.parseInt(step.group(2));
        if ("LINK".equals(step.group(1))) {
            String url = nth(LINK, html, n).group(1).replace("&amp;", "&");
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
                web.loadUrl(url);
            }
        } else {
            Matcher call = nth(CALL, html, n);
            List<String> args = new ArrayList<String>();
            for (Matcher a = ARG.matcher(call.group(2)); a.find(); ) {
                args.add(a.group(1));
            }
            // a WebView runs them on its own thread; here on the main one, where the screens live
            Object bridge = shadowOf(web).getJavascriptInterface("jstoandroid");
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(call.group(1)) && m.getParameterCount() == args.size()
                        && m.isAnnotationPresent(JavascriptInterface.class)) {
                    m.invoke(bridge, args.toArray());
                    return true;
                }
            }
            throw new IllegalStateException("the bridge has no " + call.group());
        }
        return true;
    }

    /** Prints the page the screen's WebView shows: PAGE url, then LINK n url text and JS n call lines. */
    static void print(Activity screen) throws IOException {
        WebView web = webView(screen);
        String url = web == null ? null : page(web);
        String html = read(url);
        if (html == null) {
            return;
        }
        System.out.println("PAGE " + url);
        Matcher link = LINK.matcher(html);
        for (int n = 1; link.find(); n++) {
            System.out.println("LINK " + n + " " + link.group(1).replace("&amp;", "&") + " "
                    + link.group(2).replaceAll("<[^>]*>", ""));
        }
        Matcher call = CALL.matcher(html);
        for (int n = 1; call.find(); n++) {
            System.out.println("JS " + n + " " + call.group());
        }
    }

    private static Matcher nth(Pattern pattern, String html, int n) {
        Matcher m = pattern.matcher(html);
        for (int i = 0; i < n; i++) {
            if (!m.find()) {
                throw new IllegalArgumentException("the page has no " + (pattern == LINK ? "link " : "call ") + n);
            }
        }
        return m;
    }

    private static String page(WebView web) {
        String last = shadowOf(web).getLastLoadedUrl();
        if (last != null && !last.startsWith("javascript:")) {
            PAGES.put(web, last);
        }
        return PAGES.get(web);
    }

    /** The page at this URL as the WebView reads it, or null when it is not a page of a server. */
    private static String read(String url) throws IOException {
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            http.setRequestProperty("Cookie", cookies);
        }
        if (http.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shown WebView of the screen, if any. */
    private static WebView webView(Activity screen) {
        List<View> views = new ArrayList<View>();
        views.add(screen.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof WebView && v.isShown()) {
                return (WebView) v;
            }
            if (v instanceof ViewGroup && !(v instanceof WebView)) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    views.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return null;
    }
}
