/*
 * Static entry points for ODIN that forward each call straight to OdinUtil or DataUtil, keeping no
 * state of their own.
 */
package com.mivaro.odin;

import android.content.Context;

import com.mivaro.odin.utils.DataUtil;
import com.mivaro.odin.utils.OdinUtil;

/**
 * ODIN对外服务接口
 */
public class Odin {

    /**
     * <p>Description: 初始化ODIN</p>
     */
    public static void init(Context context) {
        OdinUtil.initOdin(context);
    }

    /**
     * <p>Description: 获取本地ODIN</p>
     */
    public static String getOdin(Context context) {
        return DataUtil.getLocalOdin(context);
    }

    /**
     * <p>Description: 校验ODIN</p>
     */
    public static void validate(Context context) {
        OdinUtil.validateOdin(context);
    }

    /**
     * Removes the locally stored ODIN through DataUtil.
     */
    public static void clearOdin(Context context) {
        DataUtil.clearLocalOdin(context);
    }

    /**
     * The environment string goes to OdinUtil unchanged.
     */
    public static void setEnv(String evn) {
        OdinUtil.setEnv(evn);
    }
}
