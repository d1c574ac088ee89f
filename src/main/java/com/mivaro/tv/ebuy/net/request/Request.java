package com.mivaro.tv.ebuy.net.request;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.sdk.network.IHttpConnectionFactory;
import com.mivaro.tv.sdk.threadpool.ITunnelThread;
import com.mivaro.tv.sdk.threadpool.PoolRunnable;
import com.mivaro.tv.sdk.threadpool.TaskController;

/**
 * 请求的父类：httpPost/httpGet 把请求交给配置中的线程池（或调用方给的隧道线程）在后台执行，
 * 子类在 httpConnect 中建立连接并把结果通知监听者。返回的 TaskController 可以取消尚未完成的请求。
 */
public abstract class Request {

	/** 默认超时（毫秒），子类可以覆盖 getTimeOutDuration 改变 */
	private static final int DEFAULT_TIME_OUT = 30 * 1000;

	/** 建立连接用的工厂 */
	protected IHttpConnectionFactory mHttpFactory;

	/** 请求绑定的对象，原样随结果交回监听者 */
	protected Object[] mBindObj = new Object[0];

	public Request() {
		mHttpFactory = SuningEBuyConfig.getInstance().getConnectionFactory();
	}

	/**
	 * 绑定对象，结果回调时作为 bindObj 交回，例如列表中的位置。
	 */
	public void bindData(Object... bindObj) {
		mBindObj = bindObj == null ? new Object[0] : bindObj;
	}

	/**
	 * 本请求的连接和读取超时（毫秒）。
	 */
	protected int getTimeOutDuration() {
		return DEFAULT_TIME_OUT;
	}

	public TaskController httpPost() {
		return SuningEBuyConfig.getInstance().getThreadPool().addTask(newTask(true));
	}

	/**
	 * 在给定的隧道线程上按顺序执行。
	 */
	public TaskController httpPost(ITunnelThread tunnel) {
		return tunnel.addTask(newTask(true));
	}

	public TaskController httpGet() {
		return SuningEBuyConfig.getInstance().getThreadPool().addTask(newTask(false));
	}

	/**
	 * 在后台线程中执行：连接、读取并通知监听者。
	 * 
	 * @param isPost
	 *            true 用 POST，false 用 GET
	 */
	protected abstract void httpConnect(boolean isPost);

	private Runnable newTask(final boolean isPost) {
		return new PoolRunnable() {
			@Override
			public void run() {
				mHttpFactory.setTimeOut(getTimeOutDuration());
				httpConnect(isPost);
			}
		};
	}
}
