package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 首页图片位
 */
public class HomePicture implements Serializable {

    private String background;
    private String linkType;
    private String linkurl;
    private String packageName;
    private String picturename;
    private String picturesrc;
    /**
     * positionid is an int, so a missing value reads as 0, not null.
     */
    private int positionid;
    private String word1;
    private String word2;
    private String word3;
    /**
     * The word and color fields are raw strings, and no format is checked here.
     */
    private String wordsbehavior;
    private String wordscolor;
    /**
     * Keep serialVersionUID fixed so that HomePicture objects serialized earlier stay readable.
     */
    private static final long serialVersionUID = 1L;

    public String getBackground() {
        return background;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPicturename() {
        return picturename;
    }

    public String getPicturesrc() {
        return picturesrc;
    }

    public int getPositionid() {
        return positionid;
    }

    public String getWord1() {
        return word1;
    }

    public String getWord2() {
        return word2;
    }

    public String getWord3() {
        return word3;
    }

    public String getWordsbehavior() {
        return wordsbehavior;
    }

    public String getWordscolor() {
        return wordscolor;
    }
}
