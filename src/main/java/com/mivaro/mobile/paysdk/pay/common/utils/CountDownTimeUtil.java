package com.mivaro.mobile.paysdk.pay.common.utils;

import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

public class CountDownTimeUtil {
    private int mCountDownTime = 0;//计时器
    
    private static CountDownTimeUtil mInstance;

    private CountDownTimeUtil() {
    }

    /**
     * This is an instance method, so callers need an object before they can reach the singleton.
     */
    public synchronized CountDownTimeUtil getInstance() {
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
            // Runs on the calling thread, which blocks about one second per count while holding
            // this object's lock.
            mRunnable.run();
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
