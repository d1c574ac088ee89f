/*
 * Holds one named parameter as a pair of strings for name and contents, both null until set and
 * unchecked against each other.
 */
package com.mivaro.tv.ebuy.model;

public class Parameter {

    private String parameterName;
    private String parameterContents;

    public String getParameterContents() {
        return parameterContents;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterContents(String parameterContents) {
        this.parameterContents = parameterContents;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }
}
