/*
 * Holds a date as three observable longs for data binding, starting from today in the default time
 * zone. dateChanged overwrites all three from a DatePicker callback and ignores the view.
 */
package com.ralvotec.pg.utils;

import android.widget.DatePicker;

import androidx.databinding.ObservableLong;

import java.util.Calendar;

public class PickedDate {
    private final ObservableLong year = new ObservableLong();
    private final ObservableLong month = new ObservableLong();
    private final ObservableLong day = new ObservableLong();

    public PickedDate() {
        Calendar now = Calendar.getInstance();
        year.set(now.get(Calendar.YEAR));
        // Calendar months are zero-based, matching DatePicker and DatePickerAdapter.
        month.set(now.get(Calendar.MONTH));
        day.set(now.get(Calendar.DAY_OF_MONTH));
    }

    public void dateChanged(DatePicker view, long year, long month, long day) {
        this.year.set(year);
        this.month.set(month);
        this.day.set(day);
    }

    public ObservableLong getYear() {
        return year;
    }

    public ObservableLong getMonth() {
        return month;
    }

    public ObservableLong getDay() {
        return day;
    }
}
