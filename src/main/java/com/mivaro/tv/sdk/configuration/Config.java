package com.mivaro.tv.sdk.configuration;

import com.mivaro.tv.sdk.network.IHttpConnectionFactory;
import com.mivaro.tv.sdk.persistent.IPersistentStore;

/**
 * 软件运行配置的基类，子类在构造时通过 instance 登记唯一的实例。
 */
public abstract class Config {

    /** 当前生效的配置 */
    protected static Config instance;

    /** 屏幕每英寸像素数 */
    public abstract int getPixelsPerInch();

    /** 屏幕密度比例 */
    public abstract double getScreenDensityScale();

    /** 软件版本 */
    public abstract String getVersion();

    /** 当前网络类型 */
    public abstract String getNetworkType();

    /**
     * Each subclass chooses the persistent store implementation.
     */
    public abstract IPersistentStore getPersistentStore();

    /** 应用属性，没有时为 null */
    public abstract String getAppProperty(String key);

    /**
     * The factory used for HTTP connections under this configuration.
     */
    public abstract IHttpConnectionFactory getConnectionFactory();
}
