package com.mivaro.tv.sdk.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * 一次 HTTP 连接：设定请求，取得应答。
 */
public interface ISuningHttpConnection {

    URI getURI();

    void close() throws IOException;

    String getContentType() throws IOException;

    /**
     * As with HttpURLConnection, the key at an index pairs with the value at the same index.
     */
    String getHeaderField(int index) throws IOException;

    String getHeaderField(String name) throws IOException;

    String getHeaderFieldKey(int index) throws IOException;

    long getLength() throws IOException;

    String getProtocolName();

    int getResponseCode() throws IOException;

    String getResponseMessage() throws IOException;

    boolean isHttps();

    void notifyTimeout();

    HttpEntity getResponseEntity() throws IOException;

    DataInputStream openDataInputStream() throws IOException;

    DataOutputStream openDataOutputStream() throws IOException;

    void setUrlEncodedFormEntity(List<NameValuePair> nvps) throws IOException;

    void setConnectionProperty(String name, String value) throws IOException;

    /**
     * 应答码不是 200 时抛出 IOException
     */
    void handleResponseStatusCode(int statusCode) throws IOException;
}
