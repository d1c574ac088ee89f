/*
 * Logs a user in with an id and password, and on success stores the returned profile both in the
 * bean store and in fields of the application singleton. logon marks the connection factory as
 * logged in and posts a LogonRequest. The reply arrives in onParseOver. On success it calls
 * saveUserInfo and reports success; otherwise it maps the server errorCode to a message code and
 * puts the raw code in arg1. parserJSONError covers replies that could not be parsed. Results go
 * to the Handler given at construction.
 */
package com.mivaro.tv.ebuy.logical.logon;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.IBeanStore;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.LogonRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * 登录
 */
public final class LogonProcessor implements IJSONParseOverListener {
    /**
     * LOGON_SUCCESS and AUTO_LOGON_SUCCESS share the value 3, and the two error codes share 4, so
     * a receiver cannot tell a manual login from an automatic one by the message code.
     */
    public static final int LOGON_SUCCESS = 3;// 登录成功
    public static final int AUTO_LOGON_SUCCESS = 3;// 自动登录成功
    public static final int LOGON_ERROR = 4; // 登录失败
    public static final int AUTO_LOGON_ERROR = 4; // 登录失败
    public static final int ACCOUNT_LOCK = 11;// 该账户暂时不能登录;
    public static final int SYSTEM_BUSY = 10;//系统繁忙，请稍候再试

    public static final int BACK_LOGON = 1000;// 返回登录
    public static final int BACK_LOGON_CLEAR = 1001; // 返回完全清除登录内容
    public static final int HIDE_DIALOG = 2000;	// 隐藏网络正在加载闪屏

    public static final int LOGIN_ERROR_OTHER = 777;	// 请求失败



    /**
     * The shared bean store from the config singleton; saveUserInfo files the UserBean here under
     * the key "userBean".
     */
    private final IBeanStore userBean;
    private final Handler mHandler;
    private final HttpListenerAdapter mListener;

    public LogonProcessor(Handler handler) {
        mHandler = handler;
        mListener = new DefaultJSONListener(this);
        userBean = SuningEBuyConfig.getInstance().getBeanStore();
    }

    /**
     * 用户登录
     *
     * @param logonId
     * @param password
     */
    public void logon(String logonId, String password) {
        // 设置网络层用户已登录
        SuningEBuyConfig.getInstance().getConnectionFactory().setLogin(true);

        // The connection factory is switched to logged-in before this request is sent, not after
        // the reply arrives; onParseOver sets it again on success.
        LogonRequest request = new LogonRequest(mListener);
        request.setParams(logonId, password);
        request.httpPost();
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {

        String errorCode = jsonParcel.get("errorCode").getString();
        String userid = jsonParcel.get("userId").getString();
        // Success needs an empty errorCode, a non-empty userId and a userId other than "-1002".
        // For example, errorCode "" with userId "-1002" falls to the error branch.
        if (errorCode.equals("") && !userid.equals("") && !userid.equals("-1002")) {
            // 保存用户信息
            saveUserInfo(userid, jsonParcel);
            // 设置网络层用户已登录
            SuningEBuyConfig.getInstance().getConnectionFactory().setLogin(true);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(AUTO_LOGON_SUCCESS);
            }
        } else {
            Message msg = mHandler.obtainMessage();

            // Every code except "2300" (SYSTEM_BUSY, 10) and "2110" (ACCOUNT_LOCK, 11) ends as
            // AUTO_LOGON_ERROR (4), including codes not listed here.
            if ("2002".equals(errorCode)) {
                msg.what = AUTO_LOGON_ERROR;
            } else if ("2010".equals(errorCode) || "2000".equals(errorCode)) {
                msg.what = AUTO_LOGON_ERROR;
            } else if ("2020".equals(errorCode) || "2030".equals(errorCode)) {
                msg.what = AUTO_LOGON_ERROR;
            } else if ("5310".equals(errorCode)) {
                msg.what = AUTO_LOGON_ERROR;
            } else if ("2001".equals(errorCode)) {
                msg.what = AUTO_LOGON_ERROR;
            } else if ("2300".equals(errorCode)) {
                msg.what = SYSTEM_BUSY;
            } else if ("2110".equals(errorCode)) {
                msg.what = ACCOUNT_LOCK;
            } else {
                msg.what = AUTO_LOGON_ERROR;
            }
            // 错误码可能为空或非数字
            try {
                // Example: "2110" gives what 11 and arg1 2110, while the empty code of a "-1002"
                // reply gives what 4 and arg1 0.
                msg.arg1 = Integer.valueOf(errorCode);
            } catch (NumberFormatException e) {
                msg.arg1 = 0;
            }
            mHandler.sendMessage(msg);
        }


        LogX.e(this, "errorCode : " + jsonParcel.get("errorCode").getString());
        LogX.e(this, "onParseOver");
    }

    @Override
    public void parserJSONError(int errorCode, String why) {
        LogX.e(this, "responseCode = " + errorCode);
        if (mHandler != null) {
            // The server's responseCode is only logged; the Handler receives just
            // LOGIN_ERROR_OTHER (777).
            mHandler.sendEmptyMessage(LOGIN_ERROR_OTHER);
        }
    }

    /**
     * 保存用户信息
     *
     * @param userid
     * @param jsonParcel
     */
    private void saveUserInfo(String userid, Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        // Copies the reply into a new UserBean and, for fields kept globally, into the application
        // singleton. Several singleton copies (phoneNo, memberCardNo, logonId) are trimmed, while
        // the bean keeps the untrimmed strings.
        UserBean user = new UserBean();
        SuningEBuyApplication instance = SuningEBuyApplication.getInstance();
        // 保存userId
        user.userId = userid;
        instance.globleUserId = userid;
        // 保存userLevel
        user.userLevel = jsonParcel.get("userLevel").getString();
        // 保存logonId
        user.logonId = jsonParcel.get("logonId").getString();
        // 保存用户真实姓名
        user.name = jsonParcel.get("name").getString();
        instance.globleUserName = user.name;
        // 保存用户昵称
        user.nickName = jsonParcel.get("nickName").getString();
        instance.globleUserNickName = user.nickName;
        // 保存 会员号
        if (jsonParcel.containsKey("custNum")) {
            instance.globleCustNum = jsonParcel.get("custNum").getString();
        } else {
            instance.globleCustNum = "";
        }

        // 保存 是否开通eppStatus
        instance.eppStatus = jsonParcel.get("eppStatus").getString().trim();

        // 保存 绑定状态
        instance.isBindMobile = jsonParcel.get("isBindMobile").getString().trim();

        // 保存 logonId，获得当前登陆用户名
        instance.globleLogonId = jsonParcel.get("logonId").getString().trim();

        // 保存 手机号
        instance.phoneNo = jsonParcel.get("phoneNo").getString().trim();

        // 保存 会员卡
        instance.memberCardNo = jsonParcel.get("memberCardNo").getString().trim();

        // 保存 是否是员工
        instance.globleinternalNum = jsonParcel.get("internalNum").getString();

        // 保存邮箱状态:1绑定，0未绑定
        instance.emailStatus = jsonParcel.get("emailStatus").getString().trim();

        // 保存后台自动登录
        instance.isFirst = true;

        user.sex = jsonParcel.get("sex").getString();
        user.birthDate = jsonParcel.get("birthDate").getString();
        user.phoneNo = jsonParcel.get("phoneNo").getString();
        user.memberCardNo = jsonParcel.get("memberCardNo").getString();

        // 保存以付宝余额
        if ("0".equals(jsonParcel.get("yifubaoBalance").getString())
                || "0".equals(jsonParcel.get("eppStatus").getString())) {
            user.yifubaoBalance = "0.00";
        } else {
            user.yifubaoBalance = jsonParcel.get("yifubaoBalance").getString();
        }
        user.accountNo = jsonParcel.get("accountNo").getString();
        // The singleton copy is taken here, before the optional advance field below may overwrite
        // user.yifubaoBalance, so the two values can differ when advance is present.
        instance.yifubaoBalance = user.yifubaoBalance;
        user.address = jsonParcel.get("address").getList();
        // 更改登录状态
        user.isLogon = true;
        user.logonTime = System.currentTimeMillis();
        // achive, snTeck, advance and advCard are optional; each is read only when its key is
        // present.
        if (jsonParcel.get("achive") != null)
            user.achive = jsonParcel.get("achive").getString();

        if (jsonParcel.get("snTeck") != null)
            user.yigouquanBalance = jsonParcel.get("snTeck").getString();
        if (jsonParcel.get("advance") != null)
            user.yifubaoBalance = jsonParcel.get("advance").getString();
        if (jsonParcel.get("advCard") != null)
            user.advCard = jsonParcel.get("advCard").getString();

        // The bean enters the store only after every field is filled.
        userBean.putBean("userBean", user);
    }

}
