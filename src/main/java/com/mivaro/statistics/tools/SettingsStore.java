/*
 * Wraps one private SharedPreferences file, named after this class, as a process-wide store of
 * strings. Its overwrite, remove and append operations commit synchronously.
 */
package com.mivaro.statistics.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SettingsStore {
    private static final String prefsName = SettingsStore.class.getCanonicalName();
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private static SettingsStore instance;
    
    /**
     * A null context leaves prefs and editor null; after that, reads return the default and writes
     * do nothing.
     */
    private SettingsStore(Context ctx) {
    	if(null != ctx) {
        prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    	}
        
    }

	/**
	 * The context from the first call decides the backing file, and contexts passed later are
	 * ignored. A null first context leaves the store unbacked for the rest of the process.
	 */
	public static SettingsStore getInstance(Context ctx){
		if(instance==null){
			synchronized (SettingsStore.class) {
				if(instance==null){
					instance = new SettingsStore(ctx);
				}
			}
		}
		return instance;
    }
	
	private String readString(String key, String defaultVal) {
		String newdefaultval = defaultVal;
		if (editor == null) {
			StatLog.log("Settings are null");
			return newdefaultval;
		}
		// Catches failures such as a non-string value stored under the key, and returns the
		// default instead.
		try{
			newdefaultval = prefs.getString(key.toString(), defaultVal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newdefaultval;
	}

	private boolean writeString(String key, String value) {
		if (editor == null) {
			StatLog.log("Settings are null");
			return false;
		}
		editor.putString(key.toString(), value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	
	public final String get(String key) {
		String value = readString(key, "");
		StatLog.log("get key:" + key + " = " + value);
		return value;
	}
	
	public final void remove(String key) {
		StatLog.log("remove key:" + key);
		if (editor == null) {
			StatLog.log("Settings are null");
			return;
		}
		editor.remove(key);
		editor.commit();
	}

	public final void put(String key, String value) {
		StatLog.log("save cover key:" + key + " = " + value);
		writeString(key, value);
	}

	/**
	 * Joins the new value with #@# onto any existing non-empty value: old "a" plus "b" gives
	 * "a#@#b", while a missing or empty old value gives just "b".
	 */
	public final void append(String key, String value) {
		String newvalue = value;
		String oldValue = readString(key, "");
		if (!TextUtils.isEmpty(oldValue)) {
			newvalue = oldValue + "#@#" + value;
		}
		
		StatLog.log("save append key:" + key + " = " + newvalue);
		writeString(key, newvalue);
	}

}
