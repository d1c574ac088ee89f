/*
 * Copies the SDK's HTTP-client cookies into the WebView cookie store. resolveDomain turns a URL,
 * or the configured service URL when none is given, into a cookie domain via UrlUtils. syncCookies
 * then writes each kept cookie under its own domain or that fallback, logs whether a cookie is now
 * visible for the URL, and flushes with CookieSyncManager. Both overloads are synchronized on the
 * class, so concurrent calls run one at a time.
 */
package com.mivaro.mobile.paysdk.pay.wapview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class WebViewUtils {

    private static String resolveDomain(String url) {
        String temp = TextUtils.isEmpty(url) ? PayUrlConfig.getInstance().sdkServiceUrl : url;
        String domain = UrlUtils.getHost(temp);
        if (!UrlUtils.isIpAddress(domain)) {
            domain = UrlUtils.getRootDomain(domain);
        }
        return domain;
    }

    public synchronized static void syncCookies(Context context) {
        syncCookies(context, null);
    }

    public synchronized static void syncCookies(Context context, String url) {
        String domain = resolveDomain(url);

        // With no URL, the lookup for the log uses the resolved domain itself, e.g. .a.example.
        String cookieUrl = TextUtils.isEmpty(url) ? domain : UrlUtils.getHost(url);
        CookieStore cookieStore = PayContext.getCookieStore();
        if (cookieStore == null) {
            return;
        }
        List<Cookie> cookies = cookieStore.getCookies();
        // The loop walks this copy, not the list returned by the store.
        List<Cookie> cookiesCopy = new ArrayList<>(cookies);

        // createInstance must run before the getInstance().sync() call at the end, which otherwise
        // throws.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookiesCopy) {
            String host = cookie.getDomain();
            if (TextUtils.isEmpty(host)) {
                host = domain;
            }
            Logger.logDebugTagged("WebViewUtils", cookie.getName() + "_domain=" + host);
            // JSESSIONID, names containing -1002 and values containing DEL are not copied.
            if ("JSESSIONID".equalsIgnoreCase(cookie.getName().trim())
                    || (cookie.getName().contains("-1002"))
                    || (cookie.getValue().contains("DEL"))) {
                continue;
            }
            // On API level 11 and lower a leading dot is dropped, so .a.example becomes a.example;
            // a host of two characters or fewer is left alone.
            if (Build.VERSION.SDK_INT <= 11 && host.startsWith(".") && host.length() > 2) {
                host = host.substring(1);
            }
            // Only name=value is passed, so path, expiry and secure flags of the source cookie are
            // not carried over.
            cookieManager.setCookie(host, cookie.getName() + "=" + cookie.getValue());
        }
        Logger.logDebugTagged("WebViewUtils", "hasCookie=" + !TextUtils.isEmpty(cookieManager.getCookie(cookieUrl)));
        CookieSyncManager.getInstance().sync();
    }

    /** 从url中取域名. */
    static class UrlUtils {

        /** url的主机名, 无法解析时返回空串. */
        static String getHost(String url) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            String host = Uri.parse(url.trim()).getHost();
            return host == null ? "" : host;
        }

        /** 主机名是否为IPv4地址. */
        static boolean isIpAddress(String host) {
            return host != null && host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
        }

        /** 主域名, 如 a.b.example 得到 .b.example, 用作cookie域; 不足两级时原样返回. */
        static String getRootDomain(String host) {
            if (TextUtils.isEmpty(host)) {
                return host;
            }
            String[] parts = host.split("\\.");
            if (parts.length < 2) {
                return host;
            }
            return "." + parts[parts.length - 2] + "." + parts[parts.length - 1];
        }
    }
}
