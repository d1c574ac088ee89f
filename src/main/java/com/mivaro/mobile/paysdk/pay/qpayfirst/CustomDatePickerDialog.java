package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog that hides one of the year, month or day columns; mType picks which one
 * (MONTH_DAY, YEAR_DAY or YEAR_MONTH) and also picks the title format.
 */
public class CustomDatePickerDialog extends DatePickerDialog {
    private static final int VERSION_CODES_HONEYCOMB = 11;

    public static final int MONTH_DAY = 0;
    public static final int YEAR_DAY = 1;
    public static final int YEAR_MONTH = 2;
    private final Calendar mCalendar = Calendar.getInstance();
    private String mLocaleLanguage = Locale.getDefault().getLanguage();
    private int mType;

    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        // Defaults to YEAR_MONTH. setType runs initType, so on English locales before API 11 the
        // stored value is remapped before updateTitle reads it.
        setType(YEAR_MONTH);
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        updateTitle(year, month, day);
    }

    /**
     * Under an English locale before API 11 each call remaps the given value once. Passing the same value twice
     * leaves the same result, because the raw argument is assigned first.
     */
    public void setType(int type) {
        this.mType = type;
        initType();
    }

    @Override
    public void show() {
        super.show();
        // The DatePicker is searched for in the decor view only after super.show(), because the
        // dialog's views are not fully inflated until then.
        final DatePicker dp = findDatePicker((ViewGroup) getWindow().getDecorView());
        if (dp != null) {
            // From API 11 on, the picker is made of NumberPicker columns that initChildView tells
            // apart by their range. Before that, the mType value is used directly as a child
            // index.
            if (Build.VERSION.SDK_INT >= VERSION_CODES_HONEYCOMB) {
                initChildView(dp);
            } else {
                ViewGroup vp = (ViewGroup) dp.getChildAt(0);
                // This relies on the column order matching the constants (0, 1, 2). If mType is
                // outside that range, getChildAt returns null and the next line throws.
                View contain = vp.getChildAt(mType);
                contain.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null if there is none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * English locales order the picker columns differently, so the hidden column index is remapped.
     */
    private void initType() {
        // Only the language part of the locale is compared. For example, any locale whose language
        // is "en" (en_GB as well as en_US) triggers the remap. From API 11 on, columns are found by
        // range, so no remap is done there.
        if (Build.VERSION.SDK_INT < VERSION_CODES_HONEYCOMB
                && mLocaleLanguage.equals(Locale.ENGLISH.getLanguage())) {
            if (mType == MONTH_DAY) {
                mType = YEAR_MONTH;
            } else if (mType == YEAR_DAY) {
                mType = MONTH_DAY;
            } else if (mType == YEAR_MONTH) {
                mType = YEAR_DAY;
            }
        }
    }

    /**
     * Called on every date change, so the title tracks the picker. The year, month and day are
     * written into the shared mCalendar.
     */
    @SuppressWarnings("deprecation")
    private void updateTitle(int year, int month, int day) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        String title = null;
        if (mType == MONTH_DAY) {
            title = DateUtils.formatDateTime(getContext(), mCalendar.getTimeInMillis(), DateUtils.FORMAT_NO_YEAR);
        } else if (mType == YEAR_MONTH) {
            title = DateUtils.formatDateTime(getContext(), mCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
        } else {
            title = DateUtils.formatDateTime(getContext(), mCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
        }
        setTitle(title);
    }

    @SuppressLint("NewApi")
    private void initChildView(DatePicker dp) {
        ViewGroup contain = (ViewGroup) dp.getChildAt(0);
        ViewGroup vp = (ViewGroup) contain.getChildAt(0);
        int childrenCount = vp.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            NumberPicker np = (NumberPicker) vp.getChildAt(i);
            int maxValue = np.getMaxValue();
            // Columns are classified by their maximum value. A maximum with three or more digits
            // (for example 2100) means the year column; a maximum of 12 or less (0..11 or 1..12)
            // means the month column; anything else (28..31) means the day column.
            if (String.valueOf(maxValue).length() > 2) {
                // The checks compare against the column being hidden, so MONTH_DAY hides the year
                // column, YEAR_DAY hides the month column, and YEAR_MONTH hides the day column.
                if (mType == MONTH_DAY) {
                    np.setVisibility(View.GONE);
                }
            } else {
                if (maxValue <= 12) {
                    if (mType == YEAR_DAY) {
                        np.setVisibility(View.GONE);
                    }
                } else {
                    if (mType == YEAR_MONTH) {
                        np.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
