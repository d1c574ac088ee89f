package com.mivaro.tv.ebuy.config;

import android.database.Cursor;
import android.os.Bundle;

import com.mivaro.tv.ebuy.utils.ObjectReference;

/**
 * Observer for database operations, told apart by action strings such as those in SHOPPINGCART.
 */
public interface IDataBaseObserver {

    /**
     * Response to the database operation
     * 
     * @param action the type of operation
     * @return true, call the end; false, then the implementation of other observers
     */
    public boolean action(String action, Bundle bundle, ObjectReference<Cursor> mCursor);

}
