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

import org.robolectric.RuntimeEnvironment;

/**
 * The start's stand-in for a WebView engine (README, "The start"), as Robolectric's WebView loads no
 * page: the page a screen's WebView shows is read from the shop stand-in as the WebView would (with
 * its cookies). {@code LINK:N} hands the page's N-th link to the screen's
 * WebViewClient.shouldOverrideUrlLoading and loads it where that does not take it; {@code JS:N} runs
 * the page's N-th {@code jstoandroid.} call on the WebView's bridge with its arguments.
 */
final class WebPage {

    private static final Pattern STEP = Pattern.compile("(LINK|JS):(\\d+)");
    /**
     * Links with javascript: hrefs are skipped, so LINK numbers count only loadable links. Without
     * DOTALL, a link whose text spans lines is not matched.
     */
    private static final Pattern LINK = Pattern.compile("<a\\s[^>]*?href=\"(?!javascript:)([^\"]*)\"[^>]*>(.*?)</a>");
    /**
     * The arguments end at the first ')', so an argument containing ')' cuts the call short.
     */
    private static final Pattern CALL = Pattern.compile("jstoandroid\\.(\\w+)\\(([^)]*)\\)");
    /**
     * Only single-quoted arguments are passed: jstoandroid.buy('12', 3) gives just "12" and so
     * picks a one-parameter method.
     */
    private static final Pattern ARG = Pattern.compile("'([^']*)'");
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");
    private static final String ASSET = "file:///android_asset/";
    /** The page each WebView shows (URL, page, load): its last load that was not a script. */
    private static final Map<WebView, String[]> PAGES = new WeakHashMap<WebView, String[]>();

    private WebPage() {
    }

    /** Runs a LINK:N or JS:N step on the page the screen shows; false for any other step. */
    static boolean step(String token, Activity screen) {
        Matcher step = STEP.matcher(token);
        if (!step.matches()) {
            return false;
        }
        boolean link = "LINK".equals(step.group(1));
        WebView web = webView(screen);
        String[] page = web == null ? null : page(web);
        Matcher found = page == null || page[1] == null ? null
                : nth(link ? LINK : CALL, page[1], Integer.parseInt(step.group(2)));
        if (found == null) {
            System.out.println("NONE the page shown has no " + token);
        } else if (link) {
            // The href is written as HTML, so &amp; becomes & to give the URL a browser would
            // follow.
            String url = found.group(1).replace("&amp;", "&");
            // As in a WebView, the client sees the link first, and true means the screen handled
            // it itself.
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
                web.loadUrl(url);
            }
        } else {
            call(shadowOf(web).getJavascriptInterface("jstoandroid"), found);
        }
        return true;
    }

    /** Runs a jstoandroid. call of the page on the bridge (a WebView runs it on its own thread; here on the main one). */
    private static void call(Object bridge, Matcher call) {
        List<String> args = new ArrayList<String>();
        for (Matcher a = ARG.matcher(call.group(2)); a.find(); ) {
            args.add(a.group(1));
        }
        for (Method m : bridge.getClass().getMethods()) {
            // Methods are matched by name and argument count only, and the first one found wins. A
            // match whose parameters are not all String gets IllegalArgumentException from invoke,
            // which passes through.
            if (m.getName().equals(call.group(1)) && m.getParameterCount() == args.size()
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    m.invoke(bridge, args.toArray());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(call.group(), e);
                }
                return;
            }
        }
        System.out.println("NONE the bridge has no " + call.group());
    }

    /** Prints the page the screen's WebView shows: PAGE url, then LINK n url text and JS n call lines. */
    static void print(Activity screen) {
        WebView web = webView(screen);
        String[] page = web == null ? null : page(web);
        if (page == null || page[1] == null) {
            return;
        }
        Matcher title = TITLE.matcher(page[1]);
        System.out.println("PAGE " + page[0] + (title.find() ? " " + title.group(1) : ""));
        Matcher link = LINK.matcher(page[1]);
        // Counting starts at 1 as in nth, so a printed LINK n is the LINK:n step.
        for (int n = 1; link.find(); n++) {
            System.out.println("LINK " + n + " " + link.group(1).replace("&amp;", "&") + " "
                    + link.group(2).replaceAll("<[^>]*>", ""));
        }
        Matcher call = CALL.matcher(page[1]);
        for (int n = 1; call.find(); n++) {
            System.out.println("JS " + n + " " + call.group());
        }
    }

    /** The n-th match on the page, or null. */
    private static Matcher nth(Pattern pattern, String html, int n) {
        Matcher m = pattern.matcher(html);
        for (int i = 0; i < n; i++) {
            if (!m.find()) {
                return null;
            }
        }
        // For n of 0 or less there is no match; for n past the last match, nth returns null
        // earlier.
        return n > 0 ? m : null;
    }

    /**
     * The URL and the page the WebView shows (null when it is no page of a server): read once for
     * each load or reload, as the WebView reads it.
     */
    private static String[] page(WebView web) {
        String last = shadowOf(web).getLastLoadedUrl();
        String[] shown = PAGES.get(web);
        // A javascript: URL runs a script in the page and is no load, so the page shown stays the
        // one before.
        if (last != null && !last.startsWith("javascript:")) {
            String load = last + " " + shadowOf(web).getReloadInvocations();
            if (shown == null || !load.equals(shown[2])) {
                shown = new String[] {last, read(last), load};
                PAGES.put(web, shown);
            }
        }
        return shown;
    }

    /** The page at this URL as the WebView reads it (a server's, or the app's asset), or null. */
    private static String read(String url) {
        if (url.startsWith(ASSET)) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(ASSET.length()))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return null;
            }
        }
        // Any other scheme has no page to read.
        if (!url.startsWith("http")) {
            return null;
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            // The cookies CookieManager holds for this URL, which the WebView would send too.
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
        } catch (IOException e) {
            return null;
        }
    }

    /** The shown WebView of the screen, if any. */
    private static WebView webView(Activity screen) {
        List<View> views = new ArrayList<View>();
        views.add(screen.getWindow().getDecorView());
        // The search is breadth-first over a list that grows as it goes, so the shown WebView
        // nearest the top of the tree wins.
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof WebView && v.isShown()) {
                return (WebView) v;
            }
            // A WebView's own children are not searched.
            if (v instanceof ViewGroup && !(v instanceof WebView)) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    views.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return null;
    }
}
