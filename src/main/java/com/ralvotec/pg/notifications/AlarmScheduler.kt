/*
 * Computes the next 08:00 occurrence of each birthday and registers broadcast alarms for it with
 * AlarmManager, each aimed at AlarmReceiver. scheduleAlarmNew walks the birthday list and calls
 * calculateAndReturnTimestamp and scheduleSingleAlarm for the birthday and for its optional
 * reminder day. It then stores every alarm it set as JSON in ApplicationPreferences, so
 * RescheduleAlarmsBroadcastReceiver can register them again after a reboot. The request code
 * chosen for each alarm also becomes the notification id in AlarmReceiver, and cancelAlarm needs
 * that same code to remove the alarm.
 */
package com.ralvotec.pg.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.ralvotec.pg.pg_objects.PGObjBirthday
import com.ralvotec.pg.pg_objects.alarms.BirthdayAlarmObject
import com.ralvotec.pg.utils.ApplicationPreferences
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * This class is responsible for scheduling the alarms.
 *
 *
 */

object AlarmScheduler {
    /**
     * scheduleAlarmsForReminder always uses this code, so together with FLAG_UPDATE_CURRENT each
     * call replaces the alarm set by the previous call rather than adding one.
     */
    private const val ALARM_REQ_CODE = 0

    /**
     * This method triggers the scheduling of a birthday alarm.
     *
     * @param context
     * Context in which we operate.
     * @param birthday
     * BirthdayObj of the birthday we want to schedule an alarm for.
     */
    fun scheduleAlarmsForReminder(
        context: Context,
        birthday: PGObjBirthday,
    ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = Intent(context, AlarmReceiver::class.java)
        alarmIntent.putExtra("birthday_warnings", birthday.name)
        // The alarm is set for the birthday itself, so the receiver needs no reminder date.
        alarmIntent.putExtra("birthday_warnings_exact_day", true)

        val birthdayMonthNumber = birthday.month
        val birthdayDayNumber = birthday.day

        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                ALARM_REQ_CODE,
                alarmIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

        scheduleAlarm(
            birthdayMonthNumber,
            birthdayDayNumber,
            pendingIntent,
            alarmManager,
        )
    }

    /**
     * Schedules the alarm for the birthday indicated by the parameters.
     *
     * @param monthToAlarm
     * The month the alarm must be scheduled for.
     * @param dayToAlarm
     * The day the alarm must be scheduled for.
     * @param alarmIntent
     * PendingIntent for this alarm.
     * @param alarmManager
     * The AlarmManeger that will handle the alarm.
     */
    private fun scheduleAlarm(
        monthToAlarm: Int,
        dayToAlarm: Int,
        alarmIntent: PendingIntent,
        alarmManager: AlarmManager,
    ) {
        // The calendar starts at the current time. Only hour, minute, year, month and day are
        // overwritten, so seconds and milliseconds keep their current values.
        val c = Calendar.getInstance(Locale.getDefault())
        c.setTimeInMillis(System.currentTimeMillis())
        val currentYearInt = c.get(Calendar.YEAR)

        val minute = c.get(Calendar.MINUTE)
        val hour = c.get(Calendar.HOUR_OF_DAY)

        c.set(Calendar.HOUR_OF_DAY, 8)
        c.set(Calendar.MINUTE, 0)

        val formatter = SimpleDateFormat("dd/MM/yyyy")
        // Both sides of the comparison are parsed from dd/MM/yyyy, so they are midnight values and
        // a birthday falling today counts as not passed. For example, day 10, month 3 checked on
        // 15 June is before today, so the alarm moves to next year.
        val dateToCheck = "$dayToAlarm/$monthToAlarm/${c.get(Calendar.YEAR)}"
        val dateInCalendar: Date = formatter.parse(dateToCheck)
        if (dateInCalendar.before(formatter.parse(formatter.format(Date())))) {
            c.set(Calendar.YEAR, currentYearInt + 1)
        } else {
            c.set(Calendar.YEAR, currentYearInt)
        }

        // Month is set last and converted from 1-based to Calendar's 0-based numbering.
        c.set(Calendar.MONTH, monthToAlarm - 1)
        c.set(Calendar.DAY_OF_MONTH, dayToAlarm)

        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            c.timeInMillis,
            alarmIntent,
        )
    }

    /**
     * Schedules the birthday alarm and the optional reminder alarm for every birthday with
     * isDisplayReminder set. It then overwrites the saved alarm list in preferences, storing an
     * empty string when nothing was scheduled.
     */
    fun scheduleAlarmNew(
        context: Context,
        birthdaysList: List<PGObjBirthday>,
    ) {
        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val listToSaveInApp = ArrayList<BirthdayAlarmObject?>()

        // Request codes come from the current epoch seconds, cut to Int. A birthday with a
        // reminder takes codes n and n+1; the increment at the end of the loop then moves the next
        // birthday to n+2.
        var reqCode = (System.currentTimeMillis() / 1000).toInt()
        val sdf = SimpleDateFormat("dd/MM/yyyy")
        // This is the date the last alarm fired, written by AlarmReceiver, and it is compared
        // against each expected date below.
        val prefsTriggeredDate = ApplicationPreferences.getInstance().triggerDate

        for (birthdayItem in birthdaysList) {
            // check isReminder enabled
            // add the birthday on that day
            // get timestamp, set to 08:00

            if (birthdayItem.isDisplayReminder) {
                val name = birthdayItem.name

                val birthdayTimeInMilis =
                    calculateAndReturnTimestamp(
                        birthdayItem.day,
                        birthdayItem.month,
                    )
                // The expected date is formatted as dd/MM/yyyy so it can be compared as a string
                // with the stored trigger date.
                val expectedTriggerDate = sdf.format(Date(birthdayTimeInMilis))

                // Skip if an alarm already triggered on this date
                if (expectedTriggerDate != prefsTriggeredDate) {
                    scheduleSingleAlarm(
                        context,
                        name,
                        reqCode,
                        birthdayTimeInMilis,
                        alarmMgr,
                        true,
                        expectedTriggerDate,
                    )

                    listToSaveInApp.add(
                        BirthdayAlarmObject(
                            name,
                            reqCode,
                            birthdayTimeInMilis,
                            true,
                            expectedTriggerDate,
                        ),
                    )

                    // Also add the reminder day, if reminder is set
                    val daysBefore = birthdayItem.reminder
                    // The reminder block sits inside the check above, so a birthday skipped for
                    // its trigger date also gets no reminder.
                    if (daysBefore != 0) {
                        // This steps back daysBefore days from the birthday timestamp. With a
                        // birthday on 3 March and a reminder of 5, the result is 26 or 27
                        // February, depending on the year.
                        val reminderBirthdayTimeCalendar =
                            Calendar.getInstance(
                                Locale.getDefault(),
                            ).apply {
                                timeInMillis = birthdayTimeInMilis
                                add(Calendar.DAY_OF_MONTH, -daysBefore)
                            }
                        reqCode += 1

                        // The reminder's day and month are passed through
                        // calculateAndReturnTimestamp again, which chooses that date's own next
                        // occurrence and year at 08:00. Month is converted back to 1-based first.
                        val reminderBirthdayTimeAsInMillis =
                            calculateAndReturnTimestamp(
                                reminderBirthdayTimeCalendar.get(
                                    Calendar.DAY_OF_MONTH,
                                ),
                                reminderBirthdayTimeCalendar.get(
                                    Calendar.MONTH,
                                ) + 1,
                            )

                        val expectedTriggerDateReminder =
                            sdf.format(
                                Date(
                                    reminderBirthdayTimeAsInMillis,
                                ),
                            )

                        if (expectedTriggerDateReminder != prefsTriggeredDate) {
                            // The birthday's date, not the reminder's, is passed as alarmDate,
                            // because AlarmReceiver puts that date into the "On ... is ...
                            // birthday!" text.
                            scheduleSingleAlarm(
                                context,
                                name,
                                reqCode,
                                reminderBirthdayTimeAsInMillis,
                                alarmMgr,
                                false,
                                expectedTriggerDate,
                            )

                            listToSaveInApp.add(
                                BirthdayAlarmObject(
                                    name,
                                    reqCode,
                                    reminderBirthdayTimeAsInMillis,
                                    false,
                                    expectedTriggerDate,
                                ),
                            )
                        }
                    }
                }
            }
            // The code advances for every list item, including items with no reminder shown, so
            // codes within one call never repeat.
            reqCode += 1
        }

        // Convert the list to a JSON string and save it to SharedPreferences
        if (listToSaveInApp.size > 0) {
            // Each entry keeps name, request code, time, exact-day flag and birthday date, which
            // RescheduleAlarmsBroadcastReceiver reads back with Gson.
            val gson = Gson()
            val alarmsAsJsonString = gson.toJson(listToSaveInApp)

            ApplicationPreferences.getInstance().birthdayAlarmsJSON = alarmsAsJsonString
        } else {
            ApplicationPreferences.getInstance().birthdayAlarmsJSON = ""
        }
    }

    /**
     * Builds the intent that AlarmReceiver reads, wraps it in a broadcast PendingIntent keyed by
     * requestCode, and registers it as a wakeup alarm. Using the same requestCode again replaces
     * the extras of the existing PendingIntent because of FLAG_UPDATE_CURRENT.
     */
    fun scheduleSingleAlarm(
        context: Context,
        name: String,
        requestCode: Int,
        alarmTimeInMilis: Long,
        alarmMgr: AlarmManager,
        exactDate: Boolean,
        alarmDate: String,
    ) {
        val alarmIntent = Intent(context, AlarmReceiver::class.java)
        alarmIntent.putExtra("birthday_warnings", name)
        alarmIntent.putExtra("birthday_warnings_req_code", requestCode)
        alarmIntent.putExtra("birthday_warnings_exact_day", exactDate)
        alarmIntent.putExtra("birthday_warnings_alarm_date", alarmDate)
        val alarmForBirthday =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                alarmIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

        // setAndAllowWhileIdle can fire while the device is idle, but the system may defer it; it
        // is not an exact alarm.
        alarmMgr.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            alarmTimeInMilis,
            alarmForBirthday,
        )
    }

    fun cancelAlarm(
        context: Context,
        requestCode: Int,
    ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // PendingIntent matching ignores extras, so a bare intent for AlarmReceiver with the same
        // requestCode finds the alarm set by scheduleSingleAlarm.
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                Intent(context, AlarmReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * Returns the epoch milliseconds of the next occurrence of the given day and 1-based month at
     * 08:00:00 local time. For day 5, month 3 asked on 6 March, this year's 10:00 on that date is
     * already past, so the result is 5 March next year at 08:00.
     */
    fun calculateAndReturnTimestamp(
        eventDay: Int,
        eventMonth: Int,
    ): Long {
        val now = Calendar.getInstance(Locale.getDefault())
        now.timeInMillis = System.currentTimeMillis()

        val currentYearInt = now.get(Calendar.YEAR)

        // first, check if that same date in this year has already passed
        val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm")
        // The passed check uses 10:00 on the event day, not 08:00.
        val dateToCheck = "$eventDay/$eventMonth/$currentYearInt 10:00"
        val dateInCalendar: Date = formatter.parse(dateToCheck)
        if (dateInCalendar.before(Date())) {
            // It means that the event date has passed, so, lets forward the event to next year
            now.set(Calendar.YEAR, currentYearInt + 1)
        } else {
            now.set(Calendar.YEAR, currentYearInt)
        }

        now.set(Calendar.HOUR_OF_DAY, 8)
        now.set(Calendar.MINUTE, 0)
        now.set(Calendar.SECOND, 0)

        now.set(Calendar.MONTH, eventMonth - 1)
        // Calendar is lenient by default, so day 29 of month 2 in a non-leap year rolls over to 1
        // March.
        now.set(Calendar.DAY_OF_MONTH, eventDay)

        return now.timeInMillis
    }
}
