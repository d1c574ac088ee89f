/*
 * Volley HttpStack that runs requests through an Apache HttpClient. performRequest builds the HTTP
 * method object in createRequest and sets the User-Agent, then the extra headers and the request's
 * own headers. It then lets prepareRequest adjust the request, sets 120-second connect and read
 * timeouts, and executes it through the SNInstrumentation wrapper. The raw response is returned
 * for Volley to read.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.mivaro.mobile.paysdk.pay.common.net.util.UserAgentUtil;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack implements HttpStack {
    protected final HttpClient httpClient;

    public HttpClientStack(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Attaches the request body as a raw byte entity. A null body leaves the request with no
     * entity, so a POST or PUT is still sent, only empty.
     */
    private static void setRequestEntity(HttpEntityEnclosingRequestBase httpRequest, Request<?> request)
            throws AuthFailureError {
        byte[] body = request.getBody();
        if (body != null) {
            HttpEntity entity = new ByteArrayEntity(body);
            httpRequest.setEntity(entity);
        }
    }

    /**
     * setHeader replaces an existing header of the same name, so a header set later wins over an
     * earlier one with that name.
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    /**
     * Maps the Volley method constant to an Apache request. GET and DELETE carry no body, while
     * POST and PUT carry the body with the request's content type. Any other constant fails with
     * IllegalStateException.
     */
    @SuppressWarnings("deprecation")
    static HttpUriRequest createRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // DEPRECATED_GET_OR_POST chooses POST only when a body exists and GET otherwise.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    postRequest.addHeader("Content-Type", request.getBodyContentType());
                    HttpEntity entity = new ByteArrayEntity(postBody);
                    postRequest.setEntity(entity);
                    return postRequest;
                }
                return new HttpGet(request.getUrl());
            }
            case Request.Method.GET:
                return new HttpGet(request.getUrl());
            case Request.Method.DELETE:
                return new HttpDelete(request.getUrl());
            case Request.Method.POST: {
                HttpPost postRequest = new HttpPost(request.getUrl());
                postRequest.addHeader("Content-Type", request.getBodyContentType());
                setRequestEntity(postRequest, request);
                return postRequest;
            }
            case Request.Method.PUT: {
                HttpPut putRequest = new HttpPut(request.getUrl());
                putRequest.addHeader("Content-Type", request.getBodyContentType());
                setRequestEntity(putRequest, request);
                return putRequest;
            }
            default:
                throw new IllegalStateException("Unknown request method.");
        }
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = createRequest(request, additionalHeaders);
        //配置传送userAgent
        httpRequest.addHeader("User-Agent", UserAgentUtil.getUserAgent());
        // Order matters here. The User-Agent is added first, then the extra headers, then the
        // request's own headers, and each replaces earlier ones with the same name, so a request
        // can override both.
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaders());
        // Subclass hook, run after all headers are set and before the timeouts below.
        prepareRequest(httpRequest);
        HttpParams httpParams = httpRequest.getParams();
        // 120000 ms is 120 s, the same as the socket timeout on the next line and the timeout
        // SdkJsonRequest gives Volley.
        HttpConnectionParams.setConnectionTimeout(httpParams, 120000);
        HttpConnectionParams.setSoTimeout(httpParams, 120000);
        Logger.logDebug("execute HttpRequest");
        HttpResponse execute = SNInstrumentation.execute(this.httpClient, httpRequest);
        int statusCode = execute.getStatusLine().getStatusCode();
        return execute;
    }

    protected void prepareRequest(HttpUriRequest request) {
    }
}
