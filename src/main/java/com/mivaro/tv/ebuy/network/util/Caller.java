package com.mivaro.tv.ebuy.network.util;

import com.mivaro.tv.ebuy.api.http.NetworkClient;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * EBuyApiImpl 的 HTTP 客户端：NetworkClient 加上这一版的方法名。地址是 baseUrl 与 path 直接拼接；
 * 应答不是 2xx、连接失败或超时时抛出 RuntimeException。postJson、getCookieStore、setCookieStore 沿用
 * NetworkClient 的。HttpClient 不缓存应答，所以 getWithCache 与 getWithoutCache 每次都发出请求。
 */
public class Caller extends NetworkClient {

  /** GET，参数接在查询串后。 */
  public String getWithoutCache(String baseUrl, List<NameValuePair> params, String path) {
    return getForm(baseUrl, params, path);
  }

  /** GET 一个地址。 */
  public String getWithoutCache(String baseUrl, String path) {
    return getText(baseUrl, path);
  }

  public String getWithCache(String baseUrl, List<NameValuePair> params, String path) {
    return getForm(baseUrl, params, path);
  }

  /** GET 静态服务器（NetworkConfig.ebuyStaticUrl）上的地址。 */
  public String getWithoutCacheByStatic(String baseUrl, List<NameValuePair> params, String path) {
    // baseUrl is used as given, so the caller passes the static server address itself.
    return getForm(baseUrl, params, path);
  }

  /** POST 表单（UTF-8）。 */
  public String post(String baseUrl, List<NameValuePair> params, String path) {
    return postForm(baseUrl, params, path);
  }

  /** POST 一段 JSON，不读应答。 */
  public void postJsonSimple(String baseUrl, String path, String json) {
    // The response body is discarded. Failures still surface as RuntimeException.
    postJson(baseUrl, path, json);
  }
}
