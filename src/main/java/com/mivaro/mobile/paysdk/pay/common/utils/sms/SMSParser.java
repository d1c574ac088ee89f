/*
 * Watches the device message store and hands the newest message to a listener, and separately
 * pulls a six-digit code out of message text. Registering stores the listener, attaches an
 * observer to the conversations URI, and snapshots the current message count and newest date. Each
 * change notification re-reads both values and queries the newest row only when either has grown
 * past that snapshot. The listener must be set before notifications arrive, because checkSmsState
 * calls it without a null check.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSParser {

    public static final int SMS_INBOX_TYPE = 1;
    public static final int SMS_OUTBOX_TYPE = 2;
    public static final int SMS_OUTBOX_FAILED_TYPE = 5;
    public static final int SMS_FAILED = -9000;
    public static final int SMS_SUCCESSED = 9000;
    public static final int SMS_SENDING = 9001;
    private static final Uri URI_SMS = Uri.parse("content://sms");
    private static final Uri URI_CONVERSATIONS = Uri.parse("content://mms-sms/conversations");
    private SmsReceiver mSmsReceiver;
    private SmsListener mListener;
    private int mSmsCount;
    private long mMaxDate;

    private void checkSmsState() {
        long temp = getMaxDate();
        int smsCount = getSmsCount();
        // The snapshot is set only at registration, so every later check compares against it. For
        // example, with snapshot date 100 and count 5, a new message dated 120 passes; a deletion
        // leaving count 4 and date 100 returns early. The value -1 means the date query returned
        // no cursor.
        if ((temp == -1) || (temp <= mMaxDate && smsCount <= mSmsCount)) {
            return;
        }

        Cursor cursor = getLatestSms();
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }

        // The query sorts by _id descending with limit 1, so only the most recently inserted row
        // is read.
        cursor.moveToFirst();
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String content = cursor.getString(cursor.getColumnIndex("body"));

        // The listener gets a live cursor that is closed as soon as this call returns, so it must
        // not keep it.
        mListener.onSmsChanged(cursor, type, content);

        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    private Cursor getLatestSms() {
        return CashierApplication.getInstance().getContentResolver()
                .query(URI_SMS, null, null, null, "_id DESC limit 1");
    }

    private long getMaxDate() {
        // Returns 0 when there is no resolver, no rows or an exception, and -1 only for a null
        // cursor; a 0 never passes the date test, so only a count increase can trigger then.
        long temp = 0;

        try {
            ContentResolver contentResolver = CashierApplication.getInstance().getContentResolver();
            if (contentResolver == null) {
                return temp;
            }

            String[] projection = new String[]{"date"};
            Cursor cursor = contentResolver.query(URI_SMS, projection, null, null, "_id DESC limit 1");
            if (cursor == null) {
                return -1;
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                temp = cursor.getLong(cursor.getColumnIndex("date"));
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtils.d("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
        }

        return temp;
    }

    private int getSmsCount() {
        int count = 0;

        try {
            Cursor cursor = CashierApplication.getInstance().getContentResolver()
                    .query(URI_SMS, null, "address is not null", null, "date DESC");
            if (cursor != null) {
                count = cursor.getCount();

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtils.d("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
        }

        return count;
    }

    /**
     * 从短信中读取接收验证码
     *
     * @param sms 短信内容
     * @return
     */
    public String getValidateCode(String sms) {
        String code = "";

        // Text without either marker phrase yields an empty string.
        if (!TextUtils.isEmpty(sms)
                && (sms.contains("示例商城") || sms.contains("示例支付"))) {
            Pattern pattern = Pattern.compile("\\d{6}"); // 正则表达式
            Matcher matcher = pattern.matcher(sms);

            // Takes the first six consecutive digits, so "1234567" yields "123456".
            if (matcher.find()) {
                code = matcher.group();
            }
        }

        return code;
    }

    public void registerSmsObserver(ContentObserver observer) {
        CashierApplication.getInstance().getContentResolver()
                .registerContentObserver(URI_CONVERSATIONS, true, observer);
        // The baseline is taken right after attaching the observer, so only later messages count
        // as new.
        mSmsCount = getSmsCount();
        mMaxDate = getMaxDate();
    }

    public void registerSmsObserver(SmsListener listener) {
        LogUtils.i("---register sms observer---");
        mListener = listener;
        // new Handler() binds to the calling thread's Looper, so onChange runs on that thread and
        // registration must happen on a thread that has one.
        mSmsReceiver = new SmsReceiver(CashierApplication.getInstance(), new Handler());
        registerSmsObserver(mSmsReceiver);
    }

    public void unregisterSmsObserver() {
        LogUtils.i("---unregister sms observer---");
        if (mSmsReceiver != null) {
            CashierApplication.getInstance().getContentResolver()
                    .unregisterContentObserver(mSmsReceiver);
        }
    }

    public interface SmsListener {

        /**
         * 短信内容改变
         *
         * @param cursor  短信查询结果集
         * @param type    短信类型
         * @param content 短信内容
         */
        public void onSmsChanged(Cursor cursor, int type, String content);

    }

    class SmsReceiver extends ContentObserver {

        public SmsReceiver(Context ctx, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each notification can cost up to three provider queries on the handler's thread.
            checkSmsState();
        }
    }

}
