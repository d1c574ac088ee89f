package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 启动配置：欢迎页地址和音效列表
 */
public class HomeUrlBean {

    private List<Audio> audioList;
    private String code;
    private String message;
    /**
     * The name is used as is; with name-based JSON mapping, renaming this field changes the key it
     * reads.
     */
    private String WELCOMEURL;

    public List<Audio> getAudioList() {
        return audioList;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getWELCOMEURL() {
        return WELCOMEURL;
    }
}
