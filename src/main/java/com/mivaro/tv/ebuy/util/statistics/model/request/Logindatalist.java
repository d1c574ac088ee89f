/*
 * Holds one page-browsing log entry: page name, first-visit flag, duration in seconds, and entry
 * and exit times. Each time is kept both as a long timestamp and as the string that
 * AppUtils2.formatTimestamp makes from it.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

import com.mivaro.tv.ebuy.util.AppUtils2;

/**
 * @ 功能描述：用户浏览日志列表请求类
 */
public class Logindatalist {

	// 注意：下面的每个变量对应一个私有变量，但Logintime、quittime、duration比较特殊，先是令logintimeLong、
	// quittimeLong对应setLogintimeLong()、setQuittimeLong,然后再通过格式化得出logintime、quittime的值，
	// 并传出去getLogintime()、getQuittime()。
	private String duration; // 浏览时长(单位：秒)
	private String isfirst; // 是否为首次访问
	private String logintime; // 浏览开始时间
	private long logintimeLong; // 浏览开始时间的long型
	private String pagename; // 页面名称
	private String quittime; // 浏览结束时间
	private long quittimeLong; // 浏览结束时间的long型

	public String getDuration() {
		return duration;
	}

	public String getIsfirst() {
		return isfirst;
	}

	public String getLogintime() {
		return logintime;
	}

	public long getLogintimeLong() {
		return logintimeLong;
	}

	public String getPagename() {
		return pagename;
	}

	public String getQuittime() {
		return quittime;
	}

	public long getQuittimeLong() {
		return quittimeLong;
	}

	// 设置浏览时长（毫秒转为秒）
	public void setDuration(long duration) {
		// Integer division truncates, so 65432 ms becomes "65" and 999 ms becomes "0".
		this.duration = String.valueOf(duration / 1000);
	}

	public void setIsfirst(String isfirst) {
		this.isfirst = isfirst;
	}

	/**
	 * Setting the string directly leaves logintimeLong unchanged, so the two can disagree; only
	 * setLogintimeLong keeps them in step.
	 */
	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	// 设置入口时间的时间戳的long型
	public void setLogintimeLong(long logintimeLong) {
		this.logintimeLong = logintimeLong;
		// 根据入口时间的时间戳的long型得到对应的String型
		logintime = AppUtils2.formatTimestamp(logintimeLong);
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}

	/**
	 * As with setLogintime, quittimeLong is not updated here.
	 */
	public void setQuittime(String quittime) {
		this.quittime = quittime;
	}

	// 设置退出时间的时间戳的long型
	public void setQuittimeLong(long quittimeLong) {
		this.quittimeLong = quittimeLong;
		// 根据退出时间的时间戳的long型得到对应的String型
		quittime = AppUtils2.formatTimestamp(quittimeLong);
	}

}
