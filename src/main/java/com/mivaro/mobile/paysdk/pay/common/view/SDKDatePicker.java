package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 银行卡有效期选择控件: 初始为当天, 每次改动把选中的日期回调给DateChangedListener.
 */
public class SDKDatePicker extends DatePicker {

    private DateChangedListener dateChangedListener;

    public SDKDatePicker(Context context) {
        this(context, null);
    }

    public SDKDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        // Calendar months start at 0, as DatePicker's do, so values pass through unchanged. The
        // initial date itself is never reported.
        init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Changes made before a listener is set are dropped, not replayed.
                        if (dateChangedListener != null) {
                            Calendar date = Calendar.getInstance();
                            // Only year, month and day are set. The time of day stays at the
                            // moment getInstance ran.
                            date.set(year, monthOfYear, dayOfMonth);
                            dateChangedListener.onDateChanged(date);
                        }
                    }
                });
    }

    public void setDateChangedListener(DateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    public interface DateChangedListener {
        void onDateChanged(Calendar date);
    }
}
