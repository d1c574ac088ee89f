package com.mivaro.tv.sdk.network;

import java.io.IOException;

import org.apache.http.HttpHost;

/**
 * HTTP 连接的工厂
 */
public interface IHttpConnectionFactory {

    ISuningHttpConnection createConnection(String url, boolean isPost) throws IOException;

    void setProxy(HttpHost host);

    void setTimeOut(int timeout);

    SuningHttpClient getClient();

    /** 网络可用状态 */
    int isNetworkAvailable();
}
