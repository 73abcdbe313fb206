/*
 * Shows a system date picker opened on today's date and forwards the chosen date to one listener
 * held by a shared singleton. Whichever listener was set most recently before the pick receives
 * the result.
 */
package com.mitano.lancareweb.natives.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择对话框;选中后回调年、月(0 起,同 Calendar.MONTH)、日
 */
public class DatePickerDialogUtils {
    private static DatePickerDialogUtils instance;
    private OnDatePickerSelectListener listener;

    public interface OnDatePickerSelectListener {
        void onSelectDataPicker(int year, int month, int day);
    }

    public static synchronized DatePickerDialogUtils getinstance() {
        if (instance == null) {
            instance = new DatePickerDialogUtils();
        }
        return instance;
    }

    /**
     * Replaces any earlier listener, including one set by another screen.
     */
    public void setOnDatePickerSelectListener(OnDatePickerSelectListener listener) {
        this.listener = listener;
    }

    public void show(Context context) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // month is zero-based as in Calendar: March arrives as 2, so add 1 before
                    // displaying it.
                    listener.onSelectDataPicker(year, month, dayOfMonth);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
