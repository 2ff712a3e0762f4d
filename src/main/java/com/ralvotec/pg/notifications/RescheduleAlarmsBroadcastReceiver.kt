/*
 * Registers the saved birthday alarms again when the device finishes booting. It reads the JSON
 * list that AlarmScheduler.scheduleAlarmNew stored in ApplicationPreferences and turns it back
 * into BirthdayAlarmObject entries with Gson. It passes every entry whose time is still in the
 * future back to AlarmScheduler.scheduleSingleAlarm, keeping its original request code.
 */
package com.ralvotec.pg.notifications

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvotec.pg.pg_objects.alarms.BirthdayAlarmObject
import com.ralvotec.pg.utils.ApplicationPreferences
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Locale

class RescheduleAlarmsBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        val action = intent.action
        // Only the boot broadcast triggers the rescan, and the application context is used because
        // it outlives this receiver.
        if (action != null && action == "android.intent.action.BOOT_COMPLETED") {
            checkAndRescheduleAlarms(context.applicationContext)
        }
    }

    fun checkAndRescheduleAlarms(context: Context) {
        val listType: Type =
            object : TypeToken<List<BirthdayAlarmObject>>() {}.type
        // When the stored string is empty, which is what scheduleAlarmNew writes when no alarms
        // were set, Gson returns null and the check below skips the loop.
        val savedAlarms =
            Gson().fromJson<ArrayList<BirthdayAlarmObject>>(
                ApplicationPreferences.getInstance().birthdayAlarmsJSON,
                listType,
            )

        if (savedAlarms != null && savedAlarms.size > 0) {
            // Now, check the ones that are in the future, and re-register the alarms.

            val alarmMgr =
                context
                    .getSystemService(Context.ALARM_SERVICE) as AlarmManager

            for (alarmRegistered in savedAlarms) {
                val c = Calendar.getInstance(Locale.getDefault())
                val currentTimeAsMilis = c.timeInMillis

                // Entries whose time has already passed are dropped. The current time is read
                // again for each entry.
                if (alarmRegistered.getAlarmTimeInMilis() > currentTimeAsMilis) {
                    AlarmScheduler.scheduleSingleAlarm(
                        context,
                        alarmRegistered.getBirthdayName(),
                        alarmRegistered.getRequestCode(),
                        alarmRegistered.getAlarmTimeInMilis(),
                        alarmMgr,
                        alarmRegistered.isExactDayAlarm(),
                        alarmRegistered.getExpectedTriggerDate(),
                    )
                }
            }
        }
    }
}
