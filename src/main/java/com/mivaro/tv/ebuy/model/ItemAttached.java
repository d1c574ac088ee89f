/*
 * A type and value pair stored as strings. It is Serializable but declares no serialVersionUID, so
 * the JVM computes one from its members.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class ItemAttached implements Serializable {
    private String attachedType;
    private String attachedValue;

    public String getAttachedType() {
        return attachedType;
    }

    public String getAttachedValue() {
        return attachedValue;
    }

    public void setAttachedType(String attachedType) {
        this.attachedType = attachedType;
    }

    public void setAttachedValue(String attachedValue) {
        this.attachedValue = attachedValue;
    }

}
