/*
 * Holds the details of one birthday alarm; the constructor sets the values once, and after that
 * they are only read, since no method changes them.
 */
package com.ralvotec.pg.pg_objects.alarms;

public class BirthdayAlarmObject {
    private String birthdayName;
    private int requestCode;
    private long alarmTimeInMilis;
    private boolean exactDayAlarm;
    private String expectedTriggerDate;

    /**
     * Stores each argument as given with no checks, so a null name or date passes through
     * unchanged.
     */
    public BirthdayAlarmObject(String birthdayName, int requestCode, long alarmTimeInMilis, boolean exactDayAlarm, String expectedTriggerDate) {
        this.birthdayName = birthdayName;
        this.requestCode = requestCode;
        this.alarmTimeInMilis = alarmTimeInMilis;
        this.exactDayAlarm = exactDayAlarm;
        this.expectedTriggerDate = expectedTriggerDate;
    }

    public String getBirthdayName() {
        return birthdayName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public long getAlarmTimeInMilis() {
        return alarmTimeInMilis;
    }

    public boolean isExactDayAlarm() {
        return exactDayAlarm;
    }

    public String getExpectedTriggerDate() {
        return expectedTriggerDate;
    }
}
