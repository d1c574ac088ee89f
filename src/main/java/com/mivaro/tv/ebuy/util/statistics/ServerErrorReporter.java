/*
 * Reports a failed server call on a new plain thread, sending the method, error code, URL and
 * parameters plus the shared header and package name. A failed send is only printed and nothing is
 * stored.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.statistics.model.request.ServerErrorInfoReq;

public class ServerErrorReporter {
	public static void reportServerError(String method,String errorCode,String url,String parameters){
		// A raw Thread is used here instead of a task, so no result reaches any callback.
		new Thread(new Runnable(){
			@Override
			public void run() {
				ServerErrorInfoReq req = new ServerErrorInfoReq();
				req.setGeneral(SuAuthAgent.prepareGeneralReq());
				req.setErrorCode(errorCode);
				req.setMethod(method);
				req.setParameters(parameters);
				req.setUrl(url);
				req.setPackageName(AppUtils2.getPackageName());
				try {
					SuningTVEBuyApplication.getInstance().getDataManager().reportServerError(req);
				} catch (Exception e) {
					e.printStackTrace();
				}					  
			}
			
		}).start();
	}
}
