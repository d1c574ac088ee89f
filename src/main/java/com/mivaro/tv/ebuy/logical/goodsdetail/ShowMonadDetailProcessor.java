/*
 * Requests one article's details by its id and posts the outcome to the Handler given at
 * construction. When errCode is "0", a ShowMonadModel holding the imageList and articleList lists
 * is sent as obj with SUCESS_MSG. Otherwise errDesc is sent with FAIL_MSG. Parse and transport
 * failures also go out as FAIL_MSG with the reason text as obj, so on failure the receiver always
 * gets a String in obj.
 */
package com.mivaro.tv.ebuy.logical.goodsdetail;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.model.ShowMonadModel;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ShowMonadDetailRequest;

import java.util.List;
import java.util.Map;

/**
 * ***************************************************************
 * 描述:晒单详细页面数据请求及解析
 */

public class ShowMonadDetailProcessor implements IJSONParseOverListener {

    /**
     * These are the message what codes. With SUCESS_MSG, obj is a ShowMonadModel; with FAIL_MSG,
     * it is a String.
     */
    public final static int SUCESS_MSG = 1;
    public final static int FAIL_MSG = 2;
    private HttpListenerAdapter mListener;
    private Handler mhandler;

    public ShowMonadDetailProcessor(Handler mhandler) {
        this.mListener = new DefaultJSONListener(this);
        this.mhandler = mhandler;

    }

    /**
     * monadDetailRequest方法描述：请求接口
     */
    public void monadDetailRequest(String articleId) {

        ShowMonadDetailRequest mShowMonadDetailRequest = new ShowMonadDetailRequest(mListener);
        // 设置参数
        mShowMonadDetailRequest.setParams(articleId);
        // 发起异步post请求
        mShowMonadDetailRequest.httpPost();

    }

    /**
     * onParseOver方法描述：解析接口
     */

    @Override
    public void onParseOver(
            Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel
    ) {

        String errCode = jsonParcel.get("errCode").getString();
        // Any other errCode, including null, takes the failure branch.
        if (errCode != null && errCode.equals("0")) {
            //成功数据请求

            List<Map<String, DefaultJSONParser.JSONDataHolder>> imageList = jsonParcel.get("imageList").getList();
            List<Map<String, DefaultJSONParser.JSONDataHolder>> articleList = jsonParcel.get("articleList").getList();
            //封装解析的数据
            ShowMonadModel showMonadModel = new ShowMonadModel();
            showMonadModel.setImageList(imageList);
            showMonadModel.setArticleList(articleList);
            //发送解析数据
            Message message = new Message();
            message.obj = showMonadModel;
            message.what = SUCESS_MSG;
            mhandler.sendMessage(message);

        } else {//有异常数据处理
            // The errDesc key must be present whenever errCode is not "0".
            String errDesc = jsonParcel.get("errDesc").getString();
            Message message = new Message();
            message.obj = errDesc;
            message.what = FAIL_MSG;
            mhandler.sendMessage(message);
        }

    }

    @Override
    public void parserJSONError(int errorCode, String why) {
        // 解析失败，通知失败信息
        Message message = new Message();
        // The parser's error code is not forwarded; only the reason text is.
        message.obj = why;
        message.what = FAIL_MSG;
        mhandler.sendMessage(message);

    }

}
