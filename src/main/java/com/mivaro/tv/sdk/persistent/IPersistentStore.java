package com.mivaro.tv.sdk.persistent;

/**
 * 键值形式的持久化存储
 */
public interface IPersistentStore {

    /**
     * defaultValue comes back when key has no stored value.
     */
    String get(String key, String defaultValue);

    void put(String key, String value);
}
