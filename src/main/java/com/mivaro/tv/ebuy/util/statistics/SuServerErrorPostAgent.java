/*
 * Reports a failed server call. send starts a plain thread that fills a ServerErrorInfoReq with
 * the general block, the method, error code, url, parameters and package name, then posts it
 * through the data manager. Failures of the post are only printed; unlike the task-based agents,
 * nothing is saved for later.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.statistics.model.request.ServerErrorInfoReq;

/**
 * 服务器错误信息收集接口
 */
public class SuServerErrorPostAgent {

    public static void send(final String method, final String errorCode, final String url, final String parameters) {
        // Each call starts a new thread. The four arguments are final so the anonymous Runnable
        // can read them.
        new Thread(new Runnable() {
            public void run() {
                ServerErrorInfoReq serverErrorInfoReq = new ServerErrorInfoReq();
                // prepareGeneralReq runs outside the try. An exception here ends the thread before
                // anything is posted.
                serverErrorInfoReq.setGeneral(SuAuthAgent.prepareGeneralReq());
                serverErrorInfoReq.setErrorCode(errorCode);
                serverErrorInfoReq.setMethod(method);
                serverErrorInfoReq.setParameters(parameters);
                serverErrorInfoReq.setUrl(url);
                serverErrorInfoReq.setPackageName(AppUtils2.getPackageName());
                try {
                    SuningTVEBuyApplication.getInstance().getDataManager().reportServerError(serverErrorInfoReq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
