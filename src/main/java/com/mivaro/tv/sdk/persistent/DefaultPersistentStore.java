package com.mivaro.tv.sdk.persistent;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.tv.ebuy.SuningEBuyApplication;

/**
 * 以 SharedPreferences 保存的键值存储，使用运行中的 Application。
 */
public class DefaultPersistentStore implements IPersistentStore {

    private static final String PREFS_NAME = "persistent_store";

    /**
     * Null until the running Application instance exists; get() then returns the default and put()
     * stores nothing.
     */
    private SharedPreferences prefs() {
        Context context = SuningEBuyApplication.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String get(String key, String defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    @Override
    public void put(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // commit() returns only once the value is written, so a later get() reads it.
            sp.edit().putString(key, value).commit();
        }
    }
}
