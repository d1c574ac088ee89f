/*
 * Holds one input-suggestion entry as five string fields, each stored and returned exactly as
 * given, with no parsing or checks. The no-argument constructor leaves every field null until its
 * setter is called, so callers must allow for null on any getter.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 输入联想返回的关键字类型信息
 */
public class AssociativeType {

    private String keyword; // 关键字
    private String sort; // 排序
    private String dirId; // 品牌ID
    private String dirName; // 品牌名称
    private String core; // 核心词

	public AssociativeType() {
	}

    public String getCore() {
        return core;
    }
    public String getDirId() {
        return dirId;
    }
    public String getDirName() {
        return dirName;
    }
    public String getKeyword() {
        return keyword;
    }
    public String getSort() {
        return sort;
    }
    public void setCore(String core) {
        this.core = core;
    }
    public void setDirId(String dirId) {
        this.dirId = dirId;
    }
    
    public void setDirName(String dirName) {
        this.dirName = dirName;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    public void setSort(String sort) {
        this.sort = sort;
    }
}
