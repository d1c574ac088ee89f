package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * 服务端接口错误上报请求
 */
public class ServerErrorInfoReq {

    /**
     * The nested common header stays null unless setGeneral is called.
     */
    private GeneralReq general;
    private String errorCode;
    private String method;
    private String packageName;
    /**
     * All request parameters are carried in one string.
     */
    private String parameters;
    private String url;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setGeneral(GeneralReq general) {
        this.general = general;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
