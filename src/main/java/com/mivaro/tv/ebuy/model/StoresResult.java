package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 收藏的店铺分页
 */
public class StoresResult {

    /**
     * total is a string, separate from the size of the list.
     */
    private String total;
    private List<Stores> mStoresList;

    public String getTotal() {
        return total;
    }

    public List<Stores> getmStoresList() {
        return mStoresList;
    }
}
