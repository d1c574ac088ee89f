package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 省份
 */
public class Province implements Serializable {

    private String provinceCode;
    private String provinceName;
    /**
     * Fixed at 1; changing it breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 1L;

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
