/*
 * Counts down to endTime as days, hours, minutes and seconds with the digits in white, and can set
 * the device clock from a server time. currentTime and endTime are in milliseconds. setEndTime
 * ticks at once, so currentTime should be set before it. Attaching to a window, setEndTime and a
 * positive onTimeSync each restart TickRunnable on the view's handler. Each tick adds exactly 1000
 * to currentTime and reposts itself one second later, so the count follows posted ticks rather
 * than the wall clock. A SettingsObserver refreshes the 12/24-hour format string.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.mivaro.tv.ebuy.util.LogUtil;

import java.util.Calendar;
import java.util.Date;

public class CustomDigitalClock extends DigitalClock {

    Calendar calendar;
    private static Context sContext;

    SettingsObserver settingsObserver;
    long lastUpdateMillis;

    /** 格式化的时间格式 **/
    private String format;

    public static long syncedTime;

    private long serverTime;

    Handler handler;

    Runnable ticker;
    /**
     * Set on detach so a tick that is already queued returns without redrawing or reposting; it is
     * cleared on attach and by a positive onTimeSync.
     */
    boolean detached;

    /**  时间状态 更新监听器 **/
    TickListener tickListener;

    /** 倒计时的当前时间和结束时间（毫秒） */
    long currentTime;
    long endTime;

    /**
     * 倒计时结束时通知
     */
    public interface TickListener {
        void onTimeEnd();
    }

    /**
     * 系统设置变化（12/24小时制）时刷新时间格式
     */
    static class SettingsObserver extends ContentObserver {
        private final CustomDigitalClock clock;

        SettingsObserver(CustomDigitalClock clock) {
            super(new Handler());
            this.clock = clock;
        }

        @Override
        public void onChange(boolean selfChange) {
            clock.updateFormat();
        }
    }

    /**
     * 每秒走一次：显示到结束时间还剩的天、小时、分钟、秒；到时后停止并通知 tickListener。
     * 控件离开窗口后不再走。
     */
    static class TickRunnable implements Runnable {
        private final CustomDigitalClock clock;

        TickRunnable(CustomDigitalClock clock) {
            this.clock = clock;
        }

        @Override
        public void run() {
            if (clock.detached) {
                return;
            }
            long remaining = clock.endTime - clock.currentTime;
            // At or past the end, zero is shown and nothing is reposted. onTimeEnd fires only when
            // an end time was set and a listener exists, and it fires again on each later restart
            // while the time is still up.
            if (remaining <= 0) {
                clock.setText(formatDuration(0));
                if (clock.endTime > 0 && clock.tickListener != null) {
                    clock.tickListener.onTimeEnd();
                }
                return;
            }
            // Remaining milliseconds become whole seconds; for example, 90061500 ms shows as
            // 1天01小时01分钟01秒.
            clock.setText(formatDuration(remaining / 1000));
            clock.currentTime += 1000;
            clock.handler.postDelayed(this, 1000);
        }
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * 设置结束时间并从当前时间开始倒计时
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // Before the first attach there is no handler or ticker, so only the value is stored and
        // the countdown starts on attach. Otherwise the pending tick is removed so that only one
        // chain runs.
        if (handler != null && ticker != null) {
            handler.removeCallbacks(ticker);
            ticker.run();
        }
    }

    public CustomDigitalClock(Context context) {
        super(context);
        sContext = context;
        init();
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        sContext = context;
        init();
    }


    /**
     * Takes seconds, not milliseconds, and splits them by 86400, 3600 and 60; for 90061 it builds
     * 1天01小时01分钟01秒.
     */
    public static Spanned formatDuration(long distanceTime) {
        StringBuffer sb = new StringBuffer("");
        long days = distanceTime / (24*60*60);
        long hours = (distanceTime % (24*60*60)) / (60*60);
        long minutes = ((distanceTime % (24*60*60)) % (60*60)) / 60;
        long seconds = ((distanceTime % (24*60*60)) % (60*60)) % 60;
        String day = String.valueOf(days);
        String hour = padTwoDigits(String.valueOf(hours));
        String minute = padTwoDigits(String.valueOf(minutes));
        String second = padTwoDigits(String.valueOf(seconds));
        sb.append(day).append("天").append(hour)
                .append("小时").append(minute)
                .append("分钟").append(second).append("秒");
        Spanned spannedTime = Html.fromHtml(sb.toString());
        // White spans sit at fixed character indexes. With a one-digit day count the digit runs
        // are 0-1, 2-4, 6-8 and 10-12, as in 1天01小时01分钟01秒. This branch uses each index one
        // higher.
        if (days >= 10) {
            ((Spannable)spannedTime).setSpan(new ForegroundColorSpan(Color.WHITE), 1, 2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            ((Spannable)spannedTime).setSpan(new ForegroundColorSpan(Color.WHITE), 3, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            ((Spannable)spannedTime).setSpan(new ForegroundColorSpan(Color.WHITE), 7, 9,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            ((Spannable)spannedTime).setSpan(new ForegroundColorSpan(Color.WHITE), 11, 13,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        } else {
            ((Spannable)spannedTime).setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            ((Spannable)spannedTime).setSpan(new ForegroundColorSpan(Color.WHITE), 2, 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            ((Spannable)spannedTime).setSpan(new ForegroundColorSpan(Color.WHITE), 6, 8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            ((Spannable)spannedTime).setSpan(new ForegroundColorSpan(Color.WHITE), 10, 12,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        }
        return spannedTime;
    }

    
    /**
     * 格式化两位数时间
     * @param s 需要转化的时间单位
     * @return 两位数的时间
     */
    private static String padTwoDigits(String s) {
        // Prefixes a zero only to one-character strings; the case falls through to an empty
        // default, and longer strings pass through unchanged.
        switch (s.length()) {
            case 1:
                s= "0"+s;
            default:
        }
        return s;
    }

    private void init() {
        if (calendar == null) calendar = Calendar.getInstance();

        settingsObserver = new SettingsObserver(this);
        // Watches all system settings so the 12/24-hour format can be refreshed; the observer is
        // unregistered on detach and registered again on attach.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);

        updateFormat();
    }

    /**
     * Pulls 12/24 mode from system settings
     */
    final void updateFormat() {
        // Chooses a 24-hour pattern when the system setting asks for it, and otherwise a 12-hour
        // pattern with an AM/PM marker.
        if (DateFormat.is24HourFormat(getContext())) {
            format = "k:mm";
        } else {
            format = "h:mm aa";
        }
    }

    public final void onTimeSync(long newTimeMillis) {
        this.lastUpdateMillis = newTimeMillis;

        // Only a positive time restarts the countdown, and nothing runs before the first attach
        // because ticker is still null.
        if (lastUpdateMillis > 0) {
            detached = false;
            if (ticker != null) {
                handler.removeCallbacks(ticker);
                ticker.run();
            }
        }
    }

    /**
     * 同步系统时间
     * 
     * @param currentTimeMillis
     *            当前时间
     */
    public final void syncSystemTime(long currentTimeMillis) {
    	serverTime=currentTimeMillis;
    	LogUtil.log("当前系统时间》》" + new Date(
					System.currentTimeMillis()).toLocaleString());
    	LogUtil.log("服务器系统时间》》" + new Date(
						currentTimeMillis).toLocaleString());
    	LogUtil.log("时间差为》》"+(currentTimeMillis - System.currentTimeMillis()));
		// The device clock is changed only when server and local time differ by more than 120000
		// ms (two minutes); smaller gaps are only logged, and serverTime keeps the value either
		// way.
		if (Math.abs(currentTimeMillis - System.currentTimeMillis()) > 2 * 60 * 1000) {
        	SystemClock.setCurrentTimeMillis(currentTimeMillis);// 通过服务器修改系统时间
        	LogUtil.log("修改过的系统时间》》" + new Date(System.currentTimeMillis()).toLocaleString());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // The constructor already registered the observer, so it is unregistered first to avoid
        // registering it twice.
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
        handler = new Handler();

        // A fresh handler and runnable are made on each attach; running the ticker at once shows
        // the remaining time without waiting a second.
        ticker = new TickRunnable(this);
        
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (handler != null && ticker != null) {
            handler.removeCallbacks(ticker);
        }
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }    
}
