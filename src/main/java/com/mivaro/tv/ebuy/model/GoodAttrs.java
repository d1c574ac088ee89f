/*
 * Read-only holder for an error code, a success flag and a list of Parameter entries; the class
 * itself assigns none of them.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class GoodAttrs {
    private String errorCode;
    private String isSuccess;
    private List<Parameter> parameters;

    public String getErrorCode() {
        return errorCode;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

}
