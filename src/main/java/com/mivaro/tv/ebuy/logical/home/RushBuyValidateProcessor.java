/*
 * Sends a rush-purchase validation request as soon as it is constructed and reports the outcome to
 * a UI Handler. The inner request builds its URL from getPrefix and getAction, and for non-post
 * calls also from the values of getPostParams joined into the path. httpConnect performs the call
 * and hands the response entity, or a failure, to the listener. DefaultJSONListener is given this
 * processor, so parse results arrive in onParseOver or parserJSONError, and each of these posts
 * one Message to the handler passed in at construction.
 */
package com.mivaro.tv.ebuy.logical.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.ui.goodsdetail.ScarePurchaseActivity;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.network.ISuningHttpConnection;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RushBuyValidateProcessor implements IJSONParseOverListener
{
    /**
     * Key used both to read the parsed response and to name the Bundle entry sent to the handler,
     * so the receiving UI must read the same key.
     */
    public static final String ERROR_CODE =                        "errorCode";

    /**
     * Always sent as the flag parameter; nothing in this class changes it.
     */
    private String  flag = "0";
    /**
     * The constructor replaces this with cityCode before the request is built, so the "0" default
     * is never what gets sent.
     */
    private String  cityId = "0";
    /**
     * Filled from the response's flag entry; it is logged but not passed on to the handler.
     */
    private String  returnFlag;
    private String  userId;
    private String  activityId;
    private String  errorCode;
    private Handler mhandler;
    private DefaultJSONListener mJSONListener = new DefaultJSONListener(this);

    /**
     * The request is fired here, after every field is set, because getPostParams reads those
     * fields; callers only construct the object and wait for a handler message.
     */
    public RushBuyValidateProcessor(Handler handler, String userId, String activityId, String cityCode)
    {
        this.mhandler = handler;
        this.userId = userId;
        this.activityId = activityId;
        this.cityId = cityCode;
        RushBuyValidateRequest request = new RushBuyValidateRequest(mJSONListener);
        request.httpGet();
    }

    @Override
    public void parserJSONError(int errorCode, String message)
    {
        Log.v("RushBuyValidateProcessor", "parserJSONError errorCode = " + errorCode + " message = " + message);
        Message msgToUI = new Message();
        // The parser's numeric error code travels in arg1; no Bundle is attached on this path.
        msgToUI.arg1 = errorCode;
        // 抢购验证失败：与抢购信息获取失败一样提示网络错误
        msgToUI.what = ScarePurchaseActivity.MSG_DETAIL_INTERT_ERROR;
        mhandler.sendMessage(msgToUI);
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel)
    {
        Log.v("RushBuyValidateProcessor", "onParseOver");
        // Both keys must be present in the map: Map.get returns null for a missing key, and the
        // getString call would then throw NullPointerException.
        returnFlag = jsonParcel.get("flag").getString();
        errorCode = jsonParcel.get(ERROR_CODE).getString();

        Log.v("RushBuyValidateProcessor", "onParseOver returnFlag = " + returnFlag);
        Log.v("RushBuyValidateProcessor", "onParseOver errorCode = " + errorCode);

        Message msgToUI = new Message();
        Bundle data = new Bundle();
        // Only errorCode reaches the handler, carried in the Bundle under ERROR_CODE.
        data.putString(ERROR_CODE, errorCode);
        msgToUI.setData(data);

        msgToUI.what = ScarePurchaseActivity.GET_RUSH_VALIDATE;
        mhandler.sendMessage(msgToUI);
    }

    /**
     * Inner, non-static class, so the parameter methods read the outer processor's fields at the
     * moment the request is built.
     */
    class RushBuyValidateRequest extends JSONRequest implements IStrutsAction
    {
        public RushBuyValidateRequest(IHttpListener listener)
        {
            super(listener);
        }

        @Override
        public String getPrefix()
        {
            return SuningEBuyConfig.getInstance().getQiangGou();
        }

        @Override
        public String getAction()
        {
            return "doRushPurForMobile";
        }

        @Override
        public List<NameValuePair> getPostParams()
        {
            // Order matters for GET: getParamStr drops the names and keeps only the values, so a
            // value's position in this list is the only thing that identifies it in the URL.
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();

            postParams.add(new BasicNameValuePair("activityId", activityId));
            postParams.add(new BasicNameValuePair("userId", userId));
            postParams.add(new BasicNameValuePair("flag", flag));
            postParams.add(new BasicNameValuePair("cityId", cityId));

            return postParams;
        }

        @Override
        public String getParamStr(List<NameValuePair> nvps)
        {
            StringBuffer paramStr = new StringBuffer();
            NameValuePair nvp;
            // The leading underscore makes the length 1, so the check below skips the separator
            // before the first value and adds one before every later value. Example: values A1,
            // U2, 0, 9 give "_A1_U2_0_9.htm". If the first value is empty, the length stays 1 and
            // the second value follows with no separator; a null value is appended as the text
            // null.
            paramStr.append('_');
            for (Iterator<NameValuePair> it = nvps.iterator(); it.hasNext();)
            {
                if (paramStr.length() > 1)
                {
                    paramStr.append('_');
                }
                nvp = it.next();
                paramStr.append(nvp.getValue());
            }
            paramStr.append(".htm");
            return paramStr.toString();
        }

        @Override
        protected void httpConnect(boolean usePost)
        {
            ISuningHttpConnection httpConn = null;
            HttpEntity httpEntity;
            StringBuffer url;
            String prefix;
            String action;
            List<NameValuePair> nvps;
            // -1 marks that no response code was read, so any failure before getResponseCode
            // reports this value.
            int statusCode = -1;

            long timeSlide = System.currentTimeMillis();

            prefix = getPrefix();
            action = getAction();

            try
            {
                url = new StringBuffer();
                url.append(prefix);
                url.append(action);

                nvps = getPostParams();
                // For GET the values are encoded into the path; for POST they go only into the
                // form entity below. Example: prefix P gives P + doRushPurForMobile +
                // _A1_U2_0_9.htm.
                if (!usePost && nvps != null)
                {
                    url.append(getParamStr(nvps));
                }

                LogX.d(this,
                    new StringBuilder("*****(")
                        .append((usePost ? "Post" : "Get"))
                        .append(") URL : ")
                        .append(url.toString())
                        .toString());
                httpConn = mHttpFactory.createConnection(url.toString(), usePost);
                // Throwing here sends a missing connection down the same IOException path, and the
                // same listener failure, as a network error.
                if (httpConn == null)
                {
                    throw new IOException("conn is null;");
                }

                if (usePost)
                {
                    // A null list with POST is rejected; this RuntimeException is caught by the
                    // generic catch and reported as "Exception".
                    if (nvps == null)
                    {
                        throw new RuntimeException("Request params may not be null in post method.");
                    }
                    httpConn.setUrlEncodedFormEntity(nvps);
                }

                statusCode = httpConn.getResponseCode();
                LogX.e(this, "A*****Response Code : " + statusCode);
                // Anything this throws skips reading the entity and falls to the catches below, so
                // notifySuccess runs only after this call returns.
                httpConn.handleResponseStatusCode(statusCode);

                httpEntity = httpConn.getResponseEntity();
                notifySuccess(httpEntity);
            }
            catch (SocketTimeoutException e)
            {
                // SocketTimeoutException is a subclass of IOException, so it has to be caught
                // before it in order to get its own message.
                notifyFailure(statusCode, "SocketTimeoutException");
                e.printStackTrace();
            }
            catch (IOException e)
            {
                // The message is the exception's toString, for example "java.io.IOException: conn
                // is null;" when no connection was created.
                notifyFailure(statusCode, e.toString());
                e.printStackTrace();
            }
            catch (Exception e)
            {
                notifyFailure(statusCode, "Exception");
                e.printStackTrace();
            }
            finally
            {
                if (httpConn != null)
                {
                    try
                    {
                        httpConn.close();
                    }
                    catch (IOException e)
                    {
                        // A close failure reports a failure even when notifySuccess has already
                        // run, so the listener can receive both calls for one request.
                        notifyFailure(statusCode, "close IOException");
                        e.printStackTrace();
                    }
                }
            }
            // Measured after the finally block, so the elapsed time covers every path, failures
            // included.
            timeSlide = System.currentTimeMillis() - timeSlide;
            LogX.d(this, new StringBuilder("*****Time Slide : ").append(timeSlide).toString());
        }
    }
}
