package com.mivaro.mobile.paysdk.pay.common.utils;

import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

public class CountDownTimeUtil {
    private volatile int mCountDownTime = 0;//计时器
    
    private static CountDownTimeUtil mInstance;

    private CountDownTimeUtil() {
    }

    /**
     * This is a static method, so callers can reach the singleton without an object.
     */
    public static synchronized CountDownTimeUtil getInstance() {
        if (null == mInstance) {
            mInstance = new CountDownTimeUtil();
        }
        return mInstance;
    }

    public int getmCountDownTime() {
        return mCountDownTime;
    }

    /**
     * A new value is taken only while the count is 0, so a running countdown is never restarted.
     */
    public synchronized void setmCountDownTime(int mCountDownTime) {
        if (this.mCountDownTime == 0) {
            this.mCountDownTime = mCountDownTime;
            // Runs on a separate thread, so the caller neither blocks nor keeps holding
            // this object's lock.
            new Thread(mRunnable).start();
        }
    }

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            while (mCountDownTime > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtils.e(getClass(), e);
                    e.printStackTrace();
                }
                // An interrupt is only logged, and the count still drops.
                mCountDownTime--;
                LogUtils.d(mCountDownTime + "");
            }
            mCountDownTime = 0;
        }
    };
}
