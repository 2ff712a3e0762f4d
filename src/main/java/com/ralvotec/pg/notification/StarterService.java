/*
 * Schedules a repeating RTC_WAKEUP broadcast to PGBirthdayAlarmReceiver, with hasAlarmManager set
 * to true so that the receiver acts on it.
 */
package com.ralvotec.pg.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

public class StarterService extends Service {

	/**
	 * 18000 s is 5 hours; used as the first delay and, times 1000 (18000000 ms, within int range),
	 * as the repeat interval.
	 */
	private static final int ALARM_INTERVAL_SECS = 18000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(this, PGBirthdayAlarmReceiver.class);
		i.putExtra("hasAlarmManager", true);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each start replaces
		// the earlier schedule instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, ALARM_INTERVAL_SECS);
		boolean isBootComplete = false;
		if (intent != null)
			isBootComplete = intent.getBooleanExtra("isBootComplete", false);
		// after boot (or without an intent) the first alarm fires immediately
		if (intent != null && !isBootComplete) {
			// A normal start waits one full interval before the first alarm.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), ALARM_INTERVAL_SECS * 1000, pi);
		} else {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, ALARM_INTERVAL_SECS * 1000, pi);
		}
	}
}
