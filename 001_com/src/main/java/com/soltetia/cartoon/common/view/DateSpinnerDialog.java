/*
 * Wraps the platform date picker dialog. Callers choose between spinners alone or spinners with a
 * calendar, and can size the window after the dialog is made.
 */
package com.soltetia.cartoon.common.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框（滚轮样式），选择结果通过 DatePickerListener 返回
 */
public class DateSpinnerDialog extends DatePickerDialog {

    public interface DatePickerListener extends DatePickerDialog.OnDateSetListener {
    }

    /**
     * @param spinnerOnly true 时只显示滚轮，不显示日历
     */
    public DateSpinnerDialog(Context context, int theme, DatePickerListener listener, int year, int monthOfYear, int dayOfMonth, boolean spinnerOnly) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        // Spinners are always turned on; spinnerOnly only controls whether the calendar is shown.
        getDatePicker().setCalendarViewShown(!spinnerOnly);
        getDatePicker().setSpinnersShown(true);
    }

    public void setWindowSize(int width, int height) {
        // getWindow can return null, and the size call is then skipped.
        if (getWindow() != null) {
            getWindow().setLayout(width, height);
        }
    }
}
