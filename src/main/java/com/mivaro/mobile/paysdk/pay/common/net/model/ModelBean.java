/*
 * Base for beans built from JSON, where the JSON constructor hands field mapping to json2Bean.
 */
package com.mivaro.mobile.paysdk.pay.common.net.model;

import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * bean基类
 */
public abstract class ModelBean {

    public ModelBean() {
        super();
    }

    public ModelBean(JSONObject bean) {
        try {
            // A JSONException is logged, not thrown, so callers get a partly filled bean.
            json2Bean(bean);
        } catch (JSONException e) {
            LogUtils.e(ModelBean.class, e);
        }
    }

    /**
     * 将json转换成bean
     *
     * @param bean
     * @throws JSONException
     */
    protected abstract void json2Bean(JSONObject bean) throws JSONException;
}
