package com.mivaro.tv.sdk.network;

/**
 * 连接工厂的基类，带一个名字（用于日志）。
 */
public abstract class BaseConnectionFactory implements IHttpConnectionFactory {

    private final String mName;

    protected BaseConnectionFactory(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        // String concatenation and logging show the factory's name.
        return mName;
    }
}
