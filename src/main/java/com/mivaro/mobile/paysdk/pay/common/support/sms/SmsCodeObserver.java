/*
 * Watches the SMS provider and hands the newest message to a listener. register stores the
 * listener, attaches an observer to the conversations URI and its descendants, then records the
 * message count and newest date as baselines. On each change, onSmsChanged queries again and
 * passes the newest row only when the date or the count has gone above those baselines. The
 * listener can then call extractCode to get a six-digit code. unregister detaches the observer.
 */
package com.mivaro.mobile.paysdk.pay.common.support.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver {
	private static final Uri SMS_URI = Uri.parse("content://sms");
	private static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");
	/**
	 * Baselines taken once in registerObserver. onSmsChanged never updates them, so each change is
	 * compared with the values from registration.
	 */
	private int lastCount;
	private long lastDate;
	private SmsCodeListener listener;
	private SmsContentObserver observer;

	/*
	 * 短信数据库变化后回调
	 */
	private void onSmsChanged() {
		long now = queryLatestDate();
		int count = countSms();
		// -1 only comes from a null query cursor. A missing resolver or an exception returns 0
		// instead, which fails the date test but still lets a larger count through.
		if (now == -1) {
			return;
		}
		if (now > lastDate || count > lastCount) {
			Cursor cursor = querySmsLatest();
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					String body = cursor.getString(cursor.getColumnIndex("body"));
					// The listener gets the cursor while it is still open, and it is closed once
					// the callback returns, so the listener must not keep it. listener is set only
					// in register.
					listener.onSmsReceived(cursor, type, body);
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		}
	}

	private Cursor querySmsLatest() {
		// "limit 1" is appended to the sort order so that only the newest row by _id comes back.
		// Exceptions from this query are not caught.
		return PayContext.getApplication().getContentResolver().query(SMS_URI, null, null, null, "_id DESC limit 1");
	}

	/**
	 * Returns the newest message's date. It returns 0 when there is no resolver, no rows or an
	 * exception, and -1 when the query returns null.
	 */
	private long queryLatestDate() {
		long now = 0;
		Cursor cursor = null;
		try {
			ContentResolver resolver = PayContext.getApplication().getContentResolver();
			if (resolver == null) {
				return 0;
			}
			String[] projection = new String[]{"date"};
			cursor = resolver.query(SMS_URI, projection, null, null, "_id DESC limit 1");
			if (cursor == null) {
				return -1;
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				now = cursor.getLong(cursor.getColumnIndex("date"));
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			Logger.logDebug("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
		}
		return now;
	}

	private int countSms() {
		int count = 0;
		Cursor cursor = null;
		try {
			// Counts only rows with a non-null address. A null cursor or an exception leaves the
			// count at 0.
			cursor = PayContext.getApplication().getContentResolver().query(SMS_URI, null, "address is not null", null, "date DESC");
			if (cursor != null) {
				count = cursor.getCount();
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			Logger.logDebug("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
		}
		return count;
	}

	/**
	 * Looks only at bodies that contain either of the two fixed keywords and returns the first six
	 * consecutive digits, otherwise "". A body ending "code 12345678" would give "123456".
	 */
	public String extractCode(String body) {
		String code = "";
		if (!TextUtils.isEmpty(body)) {
			if (body.contains("示例商城")||body.contains("示例钱包")) {
				String regEx = "\\d{6}";
				Pattern pattern = Pattern.compile(regEx);
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					code = matcher.group();
				}
			}
		}
		return code;
	}

	public void unregister() {
		Logger.logInfo("---unregister sms observer---");
		// observer is null until register runs, so calling this before register does nothing.
		if (observer != null) {
			PayContext.getApplication().getContentResolver().unregisterContentObserver(observer);
		}
	}

	public void registerObserver(ContentObserver observer) {
		PayContext.getApplication().getContentResolver().registerContentObserver(CONVERSATIONS_URI, true, observer);
		// The baselines are taken after the observer is attached.
		lastCount = countSms();
		lastDate = queryLatestDate();
	}

	public void register(SmsCodeListener listener) {
		Logger.logInfo("---register sms observer---");
		this.listener = listener;
		// new Handler() binds to the calling thread's Looper, so register needs a thread that has
		// one, and onChange runs on that thread.
		observer = new SmsContentObserver(PayContext.getApplication(), new Handler());
		registerObserver(observer);
	}

	public interface SmsCodeListener {
		void onSmsReceived(Cursor cursor, int type, String body);
	}

	class SmsContentObserver extends ContentObserver {
		public SmsContentObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			onSmsChanged();
		}
	}
}
