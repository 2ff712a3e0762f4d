/*
 * Static helpers that move a date between an Android DatePicker and long values. They narrow to
 * int on the way in and widen to long on the way out, and month keeps DatePicker's zero-based
 * numbering.
 */
package com.ralvotec.pg.utils;

import android.widget.DatePicker;

public class DatePickerAdapter {

    public static void setDate(DatePicker view, long year, long month, long day) {
        view.updateDate((int)year, (int)month, (int)day);
    }

    public static long getYear(DatePicker view) {
        return view.getYear();
    }

    public static long getMonth(DatePicker view) {
        return view.getMonth();
    }

    public static long getDay(DatePicker view) {
        return view.getDayOfMonth();
    }

}
