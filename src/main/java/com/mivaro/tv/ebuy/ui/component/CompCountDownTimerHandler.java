/*
 * Handler that runs a once-per-second countdown on the shared timer from SuningEBuyConfig. Each
 * tick posts msgUpdateTime with an int[3] of hours, minutes and seconds, and reaching zero posts
 * msgOnTime. start(String, String) counts toward a wall-clock date, start(long) counts a duration
 * from the moment of the call, and getShowTime steps a fixed number of seconds down by one per
 * tick. Only one task is kept in mTimerTask; every scheduling path releases the previous one
 * first. Ticks run on the timer thread and write the shared fields that getHour, getMin and getSec
 * read.
 */
package com.mivaro.tv.ebuy.ui.component;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

public class CompCountDownTimerHandler extends Handler {

	/**
	 * Message codes supplied by the caller; start(String, String) rejects them when equal, since
	 * the receiver could not tell them apart.
	 */
	private final int msgOnTime ;
	private final int msgUpdateTime ;

	private long mTimeToCountDown ;
	private Date mRefDate ;
	private Date mNow ;
	private long between ;

	/**
	 * Wall-clock millis at start(long); each tick subtracts elapsed time from mTimeToCountDown
	 * against it.
	 */
	private long fixedTimePoint ;
	
	private TimerTask mTimerTask ;

	private int ts ; // 秒
	private int tm ; // 分
	private int h, m, s ;
	private int[] mTime ;

	private boolean isStarted ;
	private boolean isOverFlow ;

	public CompCountDownTimerHandler(int msgUpdateTime, int msgOnTime) {

		this.msgUpdateTime = msgUpdateTime ;
		this.msgOnTime = msgOnTime ;

	}

	public boolean isOverFlow() {
		return isOverFlow ;
	}

	public int getHour() {
		return mTime[0] ;
	}

	public int getMin() {
		return mTime[1] ;
	}

	public int getSec() {
		return mTime[2] ;
	}
    
	/**
	 * Cancelling alone leaves the task in the shared timer's queue; purge removes cancelled tasks
	 * from it.
	 */
	public void releaseTimerTask(){
		
		if (mTimerTask != null) {
			mTimerTask.cancel() ;
			SuningEBuyConfig.getTimer().purge() ;
			mTimerTask = null ;
		}
		
	}
	
	/**
	 * True only when now is strictly after start; a parse failure returns false.
	 */
	public boolean isStart(String mStartTime,String mNowTime){
		boolean isStart = false ;
		try {
			Date mNow = null;
			Date mStart = null ;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			mNow = dateFormat.parse(mNowTime);
			mStart = dateFormat.parse(mStartTime);

			if(mNow!=null && mStart!=null){
				isStart = mNow.after(mStart); 
			}
		} catch (Exception e) {
			return isStart ;
		}

		return isStart ;
		
	}
	
	public boolean isOver(String mEndTime,String mNowTime){
		boolean isOver = false ;
		try {
			Date mNow = null;
			Date mEnd = null ;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			mNow = dateFormat.parse(mNowTime);
			mEnd = dateFormat.parse(mEndTime);

			if(mNow!=null && mEnd!=null){
				isOver = mNow.after(mEnd); 
			}
		} catch (Exception e) {
			return isOver ;
		}

		return isOver ;
		
	}
	
	/**
	 * Returns last minus first in milliseconds, so it is negative when last is earlier, and 0
	 * after a parse failure. Two times one hour apart give 3600000.
	 */
	public long getBetweenTime(String firstTime,String lastTime){
		
    	long between=0;
    	try {
    		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		Date first = dateFormat.parse(firstTime);
    		Date last = dateFormat.parse(lastTime);
    		between =last.getTime()-first.getTime();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
		return between;
    	
	}
	
	/**
	 * Example: 3725000 ms gives ts 3725, so the first tick shows 1 h 2 m 5 s. The task never
	 * cancels itself; once ts goes negative the components come out at or below zero, the checks
	 * clamp them to 0, and posting continues until the task is released.
	 */
	public void getShowTime(long mBetween){
		
		releaseTimerTask() ;
		ts = (int) (mBetween / (1000)) ;
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				s = ts % 60 ;
				tm = ts / 60 ;
				m = tm % 60 ;
				h = tm / 60 ;
				mTime = new int[3] ;
				if (h > 0) {
					mTime[0] = h ;
				} else {
					mTime[0] = 0 ;
				}
				if (m > 0) {
					mTime[1] = m ;
				} else {
					mTime[1] = 0 ;
				}
				if (s > 0) {
					mTime[2] = s ;
				} else {
					mTime[2] = 0 ;
				}
				Message msg = obtainMessage();
				msg.obj = mTime ;
				msg.what = msgUpdateTime ;
				sendMessage(msg);
				ts-- ;
			}

		} ;
		SuningEBuyConfig.getTimer().scheduleAtFixedRate(mTimerTask, 0L, 1 * 1000L) ;

	}
	
	/**
	 * Throws when already started, when refDate is null or empty, or when both message codes are
	 * equal; isStarted is never reset, so this overload works once per instance.
	 */
	public void start(String refDate, String now) {

		if (isStarted || refDate == null || refDate.length() == 0
				|| msgUpdateTime == msgOnTime) {

			throw new IllegalArgumentException(
					"In CompCountDownTimerHandler , some arguments is mistaken");

		}

		try {

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			mNow = dateFormat.parse(now);
			mRefDate = dateFormat.parse(refDate);

		} catch (Exception e) {
			e.printStackTrace() ;
			// On a parse failure both fields point to the same Date. isOverFlow is then false, and
			// the first tick finds between 0 and posts msgOnTime at once.
			mRefDate = mNow = new Date() ;
		}

		mTime = new int[3] ;
		// The passed now only decides whether to schedule; if it is already past refDate, no task
		// runs and no message is ever sent. Ticks measure against System.currentTimeMillis.
		isOverFlow = mNow.after(mRefDate) ;
		isStarted = true ;
		timerTimeToStart() ;

	}

	public void start(long timeToCountDown) {

		// A negative duration releases an earlier task, sets isOverFlow and schedules nothing, so
		// no message is ever sent.
		if (timeToCountDown < 0) {

			releaseTimerTask() ;
			isOverFlow = true ;

		} else {

			mTime = new int[3] ;
			mTimeToCountDown = timeToCountDown ;
			isOverFlow = false ;
			fixedTimePoint = System.currentTimeMillis() ;
			timerTimeToCountDown() ;

		}

	}

	private void timerTimeToCountDown() {

		releaseTimerTask() ;

		if (!isOverFlow) {

			mTimerTask = new TimerTask() {

				@Override
				public void run() {

					// Example: timeToCountDown 90500 and 500 ms elapsed give between 90000, so ts
					// is 90 and the tick shows 0 h 1 m 30 s.
					between = mTimeToCountDown - (System.currentTimeMillis() - fixedTimePoint) ;
					if (between <= 0) {

						isOverFlow = true ;
						mTime[0] = 0 ;
						mTime[1] = 0 ;
						mTime[2] = 0 ;
						// msgOnTime is posted once, at the first tick after zero; the task then
						// cancels itself.
						sendEmptyMessage(msgOnTime) ;
						cancel() ;

					} else {

						ts = (int) (between / (1000)) ;
						s = ts % 60 ;
						tm = ts / 60 ;
						m = tm % 60 ;
						h = tm / 60 ;

						// The same mTime array is sent with every tick and overwritten on the next
						// one.
						mTime[0] = h ;
						mTime[1] = m ;
						mTime[2] = s ;

						Message msg = obtainMessage();
						msg.obj = mTime ;
						msg.what = msgUpdateTime ;
						sendMessage(msg);

					}

				}

			} ;
			SuningEBuyConfig.getTimer().scheduleAtFixedRate(mTimerTask, 0L, 1 * 1000L) ;

		}

	}

	private void timerTimeToStart() {

		releaseTimerTask() ;

		if (!isOverFlow) {

			mTimerTask = new TimerTask() {

				@Override
				public void run() {

					// mNow is overwritten with the current time on each tick, so the remaining
					// time follows the device clock.
					mNow.setTime(System.currentTimeMillis());
					between = mRefDate.getTime() - mNow.getTime();
					if (between <= 0) {

						isOverFlow = true ;
						mTime[0] = 0 ;
						mTime[1] = 0 ;
						mTime[2] = 0 ;
						sendEmptyMessage(msgOnTime) ;
						cancel() ;

					} else {

						ts = (int) (between / (1000)) ;
						s = ts % 60 ;
						tm = ts / 60 ;
						m = tm % 60 ;
						h = tm / 60 ;

						mTime[0] = h ;
						mTime[1] = m ;
						mTime[2] = s ;

						Message msg = obtainMessage();
						msg.obj = mTime ;
						msg.what = msgUpdateTime ;
						sendMessage(msg);

					}

				}

			} ;
			SuningEBuyConfig.getTimer().scheduleAtFixedRate(mTimerTask, 0L, 1 * 1000L) ;

		}

	}

	/**
	 * Logs a leak when the handler is collected with a live task, then cancels the task so the
	 * shared timer stops running it.
	 */
	@Override
	protected void finalize() throws Throwable {

		if (mTimerTask != null) {
			LogX.jw(this, new RuntimeException("mTimerTask object leaked.")) ;
			releaseTimerTask() ;
		}

		super.finalize();

	}

}
