/*
 * Request outcome callback: success gets the response entity, failure a code and reason, both with
 * bound objects.
 */
package com.mivaro.tv.ebuy.net.bridge;

import org.apache.http.HttpEntity;

public interface IHttpListener {

	void onHttpSuccess(HttpEntity entity, Object... bindObj);

	void onHttpFailure(int code, String why, Object... bindObj);

}
