/*
 * Base for response objects built from JSON. The JSONObject constructor calls the subclass's
 * parseFields and logs any JSONException instead of throwing, so a failed parse leaves a partly
 * filled object.
 */
package com.mivaro.mobile.paysdk.pay.common.net.response;

import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {

    public BaseResponse() {
    }

    public BaseResponse(JSONObject jsonObject) {
        try {
            this.parseFields(jsonObject);
        } catch (JSONException e) {
            Logger.logClassError(BaseResponse.class, e);
        }
    }

    protected abstract void parseFields(JSONObject jsonObject) throws JSONException;

}
