package com.mivaro.tv.sdk.configuration;

/**
 * 处理时间相关的接口 
 *
 */
public interface IClock {
	/**
	 * 表示无效时间的值
	 */
	public static final long INVALID_TIME = -1L << 63; 
	/**
	 * 返回当前时间的毫秒数
	 */
	public long currentTimeMillis();
	/**
	 * 返回相对时间的毫秒数，一般用来做计时器使用
	 */
	public long relativeTimeMillis();
	/**
	 * 返回系统启动时间，并不包含系统休眠时间，它与{@link #relativeTimeMillis()}是不同的。
	 */
	public long uptimeMillis();
}
