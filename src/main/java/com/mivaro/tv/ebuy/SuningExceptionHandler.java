/*
 * Saves each uncaught exception's stack trace, with the current login state, as a row in the local
 * crash table and then ends the process. It is a lazily created singleton to be installed as a
 * thread's uncaught-exception handler.
 */
package com.mivaro.tv.ebuy;

import android.content.ContentValues;

import com.mivaro.tv.ebuy.config.DBConstants;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.model.persistent.UserBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class SuningExceptionHandler implements Thread.UncaughtExceptionHandler {
    
    /**
     * Set on the first call to getInstance and reused afterwards; the method is synchronized so
     * two threads cannot create separate instances.
     */
    private static SuningExceptionHandler mSuningExceptionHandler;
    
    private SuningExceptionHandler() {
        
    }
    
    public static synchronized SuningExceptionHandler getInstance() {
        if(mSuningExceptionHandler != null) {
            return mSuningExceptionHandler;
        }
        mSuningExceptionHandler = new SuningExceptionHandler();
        return mSuningExceptionHandler;
    }

    /**
     * Stores the crash report in the local database, then kills the process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        SuningEBuyDBHelper dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
        ContentValues cv = new ContentValues();
        UserBean mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean(
                "userBean");
        // The login type is "G" when the bean store holds no "userBean", and "R" with the logon id
        // otherwise.
        if(mUser == null) {
            cv.put(DBConstants.PageCrash.LOGIN_TYPE, "G");
        } else {
            cv.put(DBConstants.PageCrash.LOGIN_TYPE, "R");
            cv.put(DBConstants.PageCrash.LOGIN_NAME, mUser.logonId);
        }
        cv.put(DBConstants.PageCrash.ERROR_MESSAGE, getErrorInfo(ex));
        dbHelper.doInsert(DBConstants.DBTable.TABLE_CRASHINFO, cv);
        // The kill comes after the insert so the crash row is written before the process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    private String getErrorInfo(Throwable throwable) {
        Writer writer = new StringWriter(); 
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw); 
        // Closing flushes the PrintWriter, so the returned string holds the whole stack trace,
        // causes included.
        pw.close();
        return writer.toString();
    }
    
}
