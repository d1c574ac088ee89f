/*
 * Builds HTTP GET and POST connections that all run on one shared client wrapper, which the
 * factory creates lazily and rebuilds after unexpected failures. ensureClient, under a static
 * lock, either builds the client or snapshots its cookie store, credentials and auth and
 * cookie-spec registries, so a rebuilt client can carry the earlier session over. Each
 * SuningHttpConnection collects headers and an optional POST body, then sends the request on its
 * first response query, adding a Cookie header assembled from the client's cookie store and
 * app-wide user fields. It caches that response for all later getters, and callers must close it
 * so the open-connection count stays balanced.
 */
package com.mivaro.tv.sdk.network;

import android.os.Build;
import android.util.Log;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.ebuy.util.FunctionUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthSchemeRegistry;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieSpecRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SuningHttpConnectionFactory extends
        BaseConnectionFactory implements IHttpConnectionFactory {
    /**
     * Computed once when the class loads, from the OS release, the default locale's language and
     * the device model, and used by ensureClient unless setUserAgent replaces it first.
     */
    public static final String DEFAULT_USER_AGENT = "Mozilla/5.0"
            + "(Linux; U; Android " + Build.VERSION.RELEASE + "; "
            + Locale.getDefault().getLanguage() + "; " + Build.MODEL
            + ") AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    /**
     * Applied as the per-route connection limit of each newly built client, so at most 16 pooled
     * connections go to one host at a time.
     */
    private static final int MAX_WORKER_THREAD_COUNT = 16;

    /**
     * Static, so it serialises ensureClient, connection open counting and connection close across
     * every factory instance, not just this one.
     */
    private static final Object lock = new Object();

    /**
     * Rises in each connection's constructor and falls once in its close; it is only reported in
     * the message close throws.
     */
    private static int numOpenConnection = 0;

    /**
     * Read only when ensureClient builds a new client, so a change affects the next client and not
     * the current one.
     */
    private String userAgent = DEFAULT_USER_AGENT;

    /**
     * Shared by every connection this factory creates; it is null after close or during
     * tryToRecover until ensureClient builds a new one.
     */
    private SuningHttpClient mClient;

    /**
     * Snapshot of the client's cookie store taken by ensureClient; if it holds cookies when a new
     * client is built, the new client is given this store.
     */
    private CookieStore mCookieStore;

    private AuthSchemeRegistry mAuthSchemeRegistry;

    private CookieSpecRegistry mCookieSpecRegistry;

    private CredentialsProvider mCredentialsProvider;

    /**
     * When true and the snapshot store holds cookies, ensureClient stops refreshing the snapshot,
     * so a rebuilt client gets the cookies captured before the flag was set.
     */
    private boolean isLogin = false;

    /**
     * Creates a new connection factory
     */
    public SuningHttpConnectionFactory() {
        // Passes a fixed name to the base class, then builds the shared client right away so
        // getClient is non-null after construction.
        super("HttpWorks");
        LogX.d(this, "DEFAULT_USER_AGENT : " + DEFAULT_USER_AGENT);
        ensureClient();
    }

    /**
     * Only read by ensureClient, so it changes which snapshot a later rebuild uses, not the
     * current client.
     */
    public void setLogin(boolean _isLogin) {
        isLogin = _isLogin;
    }

    /**
     * 提供一个新的HTTP连接
     * 
     * @param _url
     * @param _isPost 为true时使用 POST 方式, 否则使用 GET 方式
     */
    @Override
    public ISuningHttpConnection createConnection(String _url, boolean _isPost)
            throws IOException {
        // Rebuilds the shared client first if close or tryToRecover left it null; the connection
        // reads the client only when it sends.
        ensureClient();
        return new SuningHttpConnection(_url, _isPost);
    }

    /**
     * Does nothing while the client is null, and a client rebuilt later by ensureClient does not
     * get this proxy back from the shown code.
     */
    @Override
    public void setProxy(HttpHost host) {
        if (null != mClient) mClient.enableProxy(host);
    }

    public void clearProxy() {
        if (null != mClient) mClient.disableProxy();
    }

    /**
     * 设定连接超时
     * 
     * @param _timeout
     */
    @Override
    public void setTimeOut(int _timeout) {
        // Ensures a client exists so the parameters can be written; they go on the shared client
        // and so affect every connection, but a client rebuilt later does not get them again from
        // ensureClient.
        ensureClient();
        HttpParams _params = mClient.getParams();
        // The same value serves as both connect timeout and socket read timeout, in milliseconds
        // as HttpConnectionParams expects.
        HttpConnectionParams.setConnectionTimeout(_params, _timeout);
        HttpConnectionParams.setSoTimeout(_params, _timeout);
    }

    @Override
    public SuningHttpClient getClient() {
        return mClient;
    }

    /**
     * Returns the constant 2 whatever the device or client state is.
     */
    @Override
    public int isNetworkAvailable() {
        return 2;
    }

    public void setUserAgent(String _userAgent) {
        this.userAgent = _userAgent;
    }

    /**
     * Shared by all instances through the static lock. With an existing client it only snapshots
     * the client's registries, credentials and cookie store, unless logged in with a non-empty
     * store, in which case the earlier snapshot is kept. Without a client it builds one and, when
     * a non-empty snapshot exists, puts it into the new client.
     */
    private void ensureClient() {
        synchronized (lock) {
            try {
                // Existing client: refresh the snapshot unless a logged-in session already holds
                // cookies.
                if (mClient != null) {
                    if (isLogin && mCookieStore != null
                            && mCookieStore.getCookies().toString().length() > 0) {
                        //维持cookie信息
                    } else {
                        mAuthSchemeRegistry =
                                mClient.getDelegate().getAuthSchemes();
                        mCookieSpecRegistry =
                                mClient.getDelegate().getCookieSpecs();
                        mCredentialsProvider =
                                mClient.getDelegate().getCredentialsProvider();
                        mCookieStore = mClient.getDelegate().getCookieStore();
                    }
                } else {
                    // New client: the user agent in effect now is fixed into it.
                    mClient = SuningHttpClient.newInstance(userAgent);
                    // The snapshot reaches later requests through the new client's own setters.
                    if (mCookieStore != null
                            && mCookieStore.getCookies().toString().length() > 0) {
                        mClient.getDelegate().setAuthSchemes(mAuthSchemeRegistry);
                        mClient.getDelegate().setCookieSpecs(mCookieSpecRegistry);
                        mClient.getDelegate().setCredentialsProvider(mCredentialsProvider);
                        mClient.getDelegate().setCookieStore(mCookieStore);
                    }

                    // Per-route limits go into the new client's parameters, so they apply only to
                    // clients built here.
                    HttpParams _params = mClient.getParams();
                    ConnPerRouteBean _bean =
                            new ConnPerRouteBean(MAX_WORKER_THREAD_COUNT);
                    ConnManagerParams
                            .setMaxConnectionsPerRoute(_params, _bean);
                }
            } catch (ConcurrentModificationException _e) {
                // A concurrent change to the cookie list while it is being turned into a string is
                // logged and swallowed, leaving the client and snapshot as far as they got.
                LogX.je("ConcurrentModificationException", _e);
            }
        }
    }

    /**
     * Both fields become null afterwards; setProxy, clearProxy and close check for this, but
     * getResponse does not, so createConnection or setTimeOut must run ensureClient first.
     */
    public void close() {
        // The snapshot store is cleared as well, so the next client built by ensureClient starts
        // with no carried-over cookies.
        if (this.mClient != null) this.mClient.close();
        if (this.mCookieStore != null) this.mCookieStore.clear();
        this.mClient = null;
        this.mCookieStore = null;
    }

    /**
     * One request and its cached response; not reusable after close, and its getters all go
     * through getResponse, so the first getter call sends the request.
     */
    class SuningHttpConnection implements ISuningHttpConnection {
        /**
         * Form body set by setUrlEncodedFormEntity; it takes precedence over any bytes written to
         * baos.
         */
        private UrlEncodedFormEntity mEntity;

        private HttpUriRequest request;

        private HttpResponse response;

        /**
         * With the post-increment test in getResponse, a broken pipe is retried up to three times:
         * failures at counts 0, 1 and 2 retry, and the fourth failure throws.
         */
        private int maxRetryTimes = 3;

        private int mRetryTimes = 0;

        private boolean closed;

        /**
         * Holds bytes written through openDataOutputStream; they are copied into the request body
         * only when getResponse first runs, so writing must end before any response getter is
         * called.
         */
        private ByteArrayOutputStream baos;

        private SuningHttpConnection(String _url, boolean _isPost)
                throws IOException {
            // The HttpGet and HttpPost string constructors throw an unchecked exception for a
            // malformed URL; it becomes an IOException so callers handle a single exception type.
            try {
                if (_isPost) request = new HttpPost(_url);
                else {
                    request = new HttpGet(_url);
                }
            } catch (RuntimeException _e) {
                throw new IOException(
                        "URISyntaxException in HttpUriRequest, post=" + _isPost
                                + ", url=" + _url);
            }

            // Counted only after the request object exists, so a bad URL leaves the count
            // unchanged.
            synchronized (lock) {
                numOpenConnection++;
            }
        }

        @Override
        public URI getURI() {
            return request.getURI();
        }

        private HttpResponse getResponse() throws IOException {
            // Once a response exists it is returned unchanged, so headers, status and body all
            // come from the single exchange.
            if (null != response) return response;
            else {
                LogX.d(this,
                        "=======gzip=====>modifyRequestToAcceptGzipResponse");
                // Gzip压缩
                SuningHttpClient.modifyRequestToAcceptGzipResponse(request);
                // Read from the factory on each send, so a client rebuilt by tryToRecover is
                // picked up by a retry or a later connection; a null client here makes the send
                // fail.
                SuningHttpClient _client =
                        SuningHttpConnectionFactory.this.mClient;
                // The http port the proxy branch below sends this request to: 9080 for a URL on
                // 9080, else 80. It is kept for this request alone, as the client and its scheme
                // registry are shared by the requests running beside it.
                int httpPort;
                if (request.getURI().toString().contains(":9080")) {
                    httpPort = 9080;
                } else {
                    httpPort = 80;
                }
                try {
                    LogX.i(this, "via proxy : " + _client.isViaProxy());
                    // The casts are only reached on requests created as POST, because both body
                    // setters refuse anything else.
                    if (null != mEntity) {
                        ((HttpPost) request).setEntity(mEntity);
                        LogX.d(this,
                                "request entity length : " + ((HttpPost) request)
                                        .getEntity().getContentLength());
                    } else if (baos != null) {
                        ByteArrayEntity myEntity =
                                new ByteArrayEntity(baos.toByteArray());
                        ((HttpPost) request).setEntity(myEntity);
                        LogX.d(this,
                                "request entity length : " + ((HttpPost) request)
                                        .getEntity().getContentLength());
                    }

                    // When a proxy is enabled the target host is passed explicitly, with its port
                    // taken from httpPort above or the scheme registry rather than the URI, so a
                    // URL with another explicit port is sent to that default port.
                    if (_client.isViaProxy()) {
                        URI uri = request.getURI();
                        String scheme = uri.getScheme();
                        HttpHost host = new HttpHost(uri.getHost(), "http".equals(scheme) ? httpPort : _client
                                .getConnectionManager().getSchemeRegistry()
                                .getScheme(scheme).getDefaultPort(), scheme);

                        // Cookie header layout: cityId first, then each store cookie except the
                        // one named WC_USERACTIVITY_-1002 and any valued DEL, then userId,
                        // memberId and logonId. For a store holding a=1 and b=DEL it yields
                        // cityId=<city>;a=1;userId=<id>;memberId=<num>;logonId=<logon>; with each
                        // bracket standing for the application field read here.
                        StringBuffer cookieBuffer =
                                new StringBuffer("cityId=")
                                        .append(SuningEBuyApplication
                                                .getInstance().cityCode)
                                        .append(";");
                        List<Cookie> cookies =
                                _client.getDelegate().getCookieStore()
                                        .getCookies();

                        int ics_len = cookies.size();
                        for (int icsi = 0; icsi < ics_len; icsi++) {
                            if (!cookies.get(icsi).getName()
                                    .equals("WC_USERACTIVITY_-1002")
                                    && !cookies.get(icsi).getValue()
                                            .equals("DEL")) {
                                cookieBuffer.append(cookies.get(icsi).getName())
                                        .append("=")
                                        .append(cookies.get(icsi).getValue())
                                        .append(";");
                            }
                        }
                        // Only a list with more than two cookies is handed to the application, so
                        // a session with fewer leaves the earlier list in place.
                        if (ics_len > 2) {
                            SuningEBuyApplication.getInstance().cookiesList =
                                    cookies;
                            LogX.i(this, "cookies.size()====>" + ics_len);
                        }

                        cookieBuffer.append("userId=")
                                .append(SuningEBuyApplication.getInstance()
                                        .globleUserId).append(";");
                        cookieBuffer.append("memberId=")
                                .append(SuningEBuyApplication.getInstance()
                                        .globleCustNum).append(";");
                        cookieBuffer.append("logonId=")
                                .append(SuningEBuyApplication.getInstance()
                                        .globleLogonId).append(";");

                        // setHeader replaces any Cookie value given through setConnectionProperty,
                        // so callers cannot set cookies that way.
                        request.setHeader("Cookie", cookieBuffer.toString());
                        // The explicit host decides where the proxy-enabled client connects; the
                        // request's own URI is still sent as given.
                        response = _client.execute(host, request);
                        Log.d("cookie",
                                "cookie------------" + ics_len);
                    } else {
                        // Same Cookie header as the proxy branch; only the execute call differs.
                        StringBuffer cookieBuffer =
                                new StringBuffer("cityId=")
                                        .append(SuningEBuyApplication
                                                .getInstance().cityCode)
                                        .append(";");
                        List<Cookie> cookies =
                                _client.getDelegate().getCookieStore()
                                        .getCookies();
                        int ics_len = cookies.size();
                        for (int icsi = 0; icsi < ics_len; icsi++) {
                            if (!cookies.get(icsi).getName()
                                    .equals("WC_USERACTIVITY_-1002")
                                    && !cookies.get(icsi).getValue()
                                            .equals("DEL")) {
                                cookieBuffer.append(cookies.get(icsi).getName())
                                        .append("=")
                                        .append(cookies.get(icsi).getValue())
                                        .append(";");
                            }
                        }

                        if (ics_len > 2) {
                            SuningEBuyApplication.getInstance().cookiesList =
                                    cookies;
                            LogX.i(this, "cookies.size()====>" + ics_len);
                        }

                        cookieBuffer.append("userId=")
                                .append(SuningEBuyApplication.getInstance()
                                        .globleUserId).append(";");
                        cookieBuffer.append("memberId=")
                                .append(SuningEBuyApplication.getInstance()
                                        .globleCustNum).append(";");
                        cookieBuffer.append("logonId=")
                                .append(SuningEBuyApplication.getInstance()
                                        .globleLogonId).append(";");
                        Log.d("cookie",
                                "cookie------------" + ics_len);

                        request.setHeader("Cookie", cookieBuffer.toString());
                        response = _client.execute(request);
                    }
                    // A successful send resets the retry count, so a later broken pipe on this
                    // connection gets a fresh three attempts.
                    mRetryTimes = 0;
                } catch (SocketException _e) {
                    // Only a SocketException whose message contains Broken pipe is retried, by a
                    // recursive call that rebuilds and resends the same request; any other socket
                    // error throws at once.
                    if (_e.getMessage().contains("Broken pipe")
                            && mRetryTimes++ < maxRetryTimes) {
                        LogX.jw(this,
                                new SocketException("--> Broken pipe retry times: "
                                        + mRetryTimes));
                        return getResponse();
                    } else {
                        throw new IOException("Broken pipe");
                    }
                } catch (IOException _e) {
                    // Other I/O errors pass through unchanged, leaving the shared client in place.
                    throw _e;
                } catch (Exception _e) {
                    // reset the client so that the next connection
                    // starts with a fresh one
                    tryToRecover();
                    // Only the exception's class name survives into the IOException, and the
                    // shared client has already been replaced by then.
                    throw new IOException(_e.getClass().getName());
                }
                return response;
            }
        }

        // if something goes wrong with the connection, close everything down so
        // it gets recreated on the next connection
        private void tryToRecover() {
            // Closes the client that every other connection is using too, so requests still in
            // flight on it can fail.
            if (null != mClient) {
                mClient.close();
                mClient = null;
            }
            // Builds a new client right away; it carries over the snapshot cookie store if that
            // store holds cookies.
            ensureClient();
        }

        @Override
        public void close() throws IOException {
            // Holds the static lock so the counter change cannot interleave with other connections
            // opening or closing.
            synchronized (lock) {
                try {
                    HttpResponse response = this.response;
                    if (response != null) {
                        HttpEntity _e = response.getEntity();
                        if (_e != null) {
                            // Consuming the entity releases its pooled connection back to the
                            // shared client.
                            response.getEntity().consumeContent();
                        }
                    }
                } catch (Exception _e) {
                    throw new IOException(
                            "Connection closed.  # of open connections="
                                    + numOpenConnection);
                } finally {
                    // The flag keeps repeated close calls from decrementing the shared count more
                    // than once, and the decrement happens even when consuming fails.
                    if (!closed) {
                        closed = true;
                        numOpenConnection--;
                    }
                }
            }
        }

        /**
         * Sends the request if it has not been sent yet; an empty string means the body declares
         * no type.
         */
        @Override
        public String getContentType() throws IOException {
            Header _header = getResponse().getEntity().getContentType();
            return null == _header ? "" : _header.getValue();
        }

        /**
         * Indexes into the headers in received order; an out-of-range or negative index gives an
         * empty string rather than an exception.
         */
        @Override
        public String getHeaderField(int index) throws IOException {
            Header[] _headers = getResponse().getAllHeaders();
            Header _header =
                    index < _headers.length && index >= 0 ? _headers[index]
                            : null;
            return null == _header ? "" : _header.getValue();
        }

        /**
         * Takes the first header with this name; a missing header gives an empty string.
         */
        @Override
        public String getHeaderField(String name) throws IOException {
            Header _header = getResponse().getFirstHeader(name);
            return null == _header ? "" : _header.getValue();
        }

        /**
         * Same indexing as getHeaderField(int) but returns the header name, so the pair walks the
         * headers together.
         */
        @Override
        public String getHeaderFieldKey(int index) throws IOException {
            Header[] _headers = getResponse().getAllHeaders();
            Header _header =
                    index < _headers.length && index >= 0 ? _headers[index]
                            : null;
            return null == _header ? "" : _header.getName();
        }

        /**
         * Negative when the server gives no length, as HttpEntity reports for unknown content
         * length.
         */
        @Override
        public long getLength() throws IOException {
            return getResponse().getEntity().getContentLength();
        }

        @Override
        public String getProtocolName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getResponseCode() throws IOException {
            // Stays 99 only when sending fails with UnknownHostException, so callers see 99
            // instead of an exception; getCause has a message for that code.
            int _code = 99;
            try {
                HttpResponse _response = getResponse();
                // A missing response or status line gives -1.
                _code =
                        null == _response || null == _response.getStatusLine() ? -1
                                : getResponse().getStatusLine().getStatusCode();
            } catch (UnknownHostException e) {
            }
            return _code;
        }

        /**
         * Reads the whole body as text through openDataInputStream, gzip decoding included.
         */
        @Override
        public String getResponseMessage() throws IOException {
            return FunctionUtils.inputStream2String(openDataInputStream());
        }

        /**
         * Judged from the URI scheme alone, without sending the request.
         */
        @Override
        public boolean isHttps() {
            return "https".equals(request.getURI().getScheme());
        }

        @Override
        public void notifyTimeout() {
        }

        @Override
        public HttpEntity getResponseEntity() throws IOException {
            return getResponse().getEntity();
        }

        @Override
        public DataInputStream openDataInputStream() throws IOException {
            // Unwraps the body as gzip only when the response declares a gzip content encoding.
            InputStream is = getResponse().getEntity().getContent();
            Header _encoding = getResponse().getEntity().getContentEncoding();
            if (_encoding != null && _encoding.getValue() != null
                    && _encoding.getValue().toLowerCase(Locale.US).contains("gzip")) {
                is = new GZIPInputStream(is);
            }
            return new DataInputStream(is);
        }

        /**
         * POST only; the stream buffers in memory and is sent when the first response getter runs.
         * Calling it again replaces the buffer with an empty one.
         */
        @Override
        public DataOutputStream openDataOutputStream() throws IOException {
            if (!(request instanceof HttpPost)) {
                String _uri = String.valueOf(request.getURI());
                throw new IOException(
                        "Can't open output stream on a GET to " + _uri);
            }
            baos = new ByteArrayOutputStream();
            return new DataOutputStream(baos);
        }

        /**
         * Same POST-only guard as openDataOutputStream; this entity is sent instead of any written
         * bytes.
         */
        @Override
        public void setUrlEncodedFormEntity(List<NameValuePair> nvps)
                throws IOException {
            if (!(request instanceof HttpPost)) {
                String _uri = String.valueOf(request.getURI());
                throw new IOException(
                        "Can't open output stream on a GET to " + _uri);
            }
            mEntity = new UrlEncodedFormEntity(nvps);
        }

        @Override
        public void setConnectionProperty(String _name, String _value)
                throws IOException {

            if ("Content-Length".equals(_name)
                    || "Transfer-Encoding".equals(_name)) {
                // these headers will be automatically set when we upload the
                // POST data.
                return;
            }

            // setHeader replaces an earlier value under the same name rather than adding a second
            // header.
            request.setHeader(_name, _value);
        }

        /**
         * Returns the code, a colon, then a message: 503 gives 503:Service Unavailable..., an
         * unlisted code such as 418 gives 418:, and 304 keeps the message null, giving 304:null.
         */
        private String getCause(int _statusCode) {
            String _defaultMessage = null;
            switch (_statusCode) {
                case HttpStatus.SC_NOT_MODIFIED: // 304
                    // it's ok ,no more prompt
                    break;
                case HttpStatus.SC_BAD_REQUEST: // 400
                    _defaultMessage =
                            "The request was invalid.  An accompanying error message "
                                    + "will explain why. This is the status code will be returned during rate"
                                    + " limiting.";
                    break;
                case HttpStatus.SC_UNAUTHORIZED: // 401
                    _defaultMessage =
                            "Authentication credentials were missing or incorrect.";
                    break;
                case HttpStatus.SC_FORBIDDEN: // 403
                    _defaultMessage =
                            "The request is understood, but it has been refused.  An "
                                    + "accompanying error message will explain why.";
                    break;
                case HttpStatus.SC_NOT_FOUND: // 404
                    _defaultMessage =
                            "The URI requested is invalid or the resource requested, such as a user, does not exists.";
                    break;
                case HttpStatus.SC_NOT_ACCEPTABLE: // 406
                    _defaultMessage = "Http request is unacceptable.";
                    break;
                case HttpStatus.SC_INTERNAL_SERVER_ERROR: // 500
                    _defaultMessage = "Http server internal error.";
                    break;
                case HttpStatus.SC_BAD_GATEWAY: // 502
                    _defaultMessage = "Http bad gateway error.";
                    break;
                case HttpStatus.SC_SERVICE_UNAVAILABLE: // 503
                    _defaultMessage =
                            "Service Unavailable: The ebuy servers are up, but overloaded with requests. Try again later.";
                    break;
                case 99:
                    _defaultMessage =
                            "Check your physical connection. Also it may come out when use android emulator "
                                    + "send many many requests, just restart the emulator may solve the problem.";
                    break;
                case HttpStatus.SC_MOVED_TEMPORARILY: // 302
                    // Only this case reads an Android string resource, through the application
                    // context held by the config singleton.
                    _defaultMessage =
                            SuningEBuyConfig.getInstance().getContext()
                                    .getString(R.string.system_connection_failed);
                    break;
                default:
                    _defaultMessage = "";
            }

            return _statusCode + ":" + _defaultMessage;
        }

        /**
         * Returns normally only for 200; every other code, including 304 and the 99 from
         * getResponseCode, throws an IOException whose message is the getCause text, for example
         * 404:The URI requested is invalid....
         */
        @Override
        public void handleResponseStatusCode(int _statusCode)
                throws IOException {
            // Logged with an empty tag before the decision, so every status passes through the
            // log.
            Log.i("", "statusCode = " + _statusCode);
            String _msg = getCause(_statusCode);
            switch (_statusCode) {
                case HttpStatus.SC_OK: // 200
                    break;
                case HttpStatus.SC_BAD_REQUEST: // 400
                case HttpStatus.SC_NOT_MODIFIED: // 304
                case HttpStatus.SC_NOT_FOUND: // 404
                case HttpStatus.SC_NOT_ACCEPTABLE: // 406
                    throw new IOException(_msg);

                case HttpStatus.SC_UNAUTHORIZED: // 401
                    throw new IOException(_msg);
                case HttpStatus.SC_FORBIDDEN: // 403
                    throw new IOException(_msg);
                case HttpStatus.SC_INTERNAL_SERVER_ERROR: // 500
                case HttpStatus.SC_BAD_GATEWAY: // 502
                case HttpStatus.SC_SERVICE_UNAVAILABLE: // 503
                    throw new IOException(_msg);
                case 99:
                default: {
                    // others
                    throw new IOException(_msg);
                }
            }
        }
    }
}
