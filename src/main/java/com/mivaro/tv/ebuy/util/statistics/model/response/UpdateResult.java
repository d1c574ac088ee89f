package com.mivaro.tv.ebuy.util.statistics.model.response;

/**
 * 版本检查返回
 */
public class UpdateResult {

    private String code;
    /**
     * Getters only. version is null unless filled by reflection.
     */
    private Version version;

    public String getCode() {
        return code;
    }

    public Version getVersion() {
        return version;
    }
}
