package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.VolleyError;

/**
 * 登录失效错误: 响应头带有登录标记或会话超时标记时返回, SDK 随即以 NEEDLOGON 退出.
 */
public class NeedLogonError extends VolleyError {

    public NeedLogonError() {
        // The message is fixed and carries no response data, so only the type marks this case.
        super("need logon");
    }
}
