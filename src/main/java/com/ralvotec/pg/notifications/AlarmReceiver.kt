/*
 * Turns a fired birthday alarm into a posted notification. It reads the name, request code,
 * exact-day flag and birthday date that AlarmScheduler put in the intent extras. It records
 * today's date in ApplicationPreferences, then posts either a same-day or an advance-reminder
 * message through NotificationHelper, using the request code as the notification id.
 */
package com.ralvotec.pg.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralvotec.pg.utils.ApplicationPreferences
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * This {@BroadcastReceiver} is called when a birthday alarm fires.
 *
 *
 */

public class AlarmReceiver : BroadcastReceiver() {
    private val TAG = "AlarmReceiver"

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        if (context == null || intent == null) {
            return
        }

        // Each extras read uses a non-null assertion, so the intent must carry extras. A missing
        // request code reads as 0, as it does for alarms set by scheduleAlarmsForReminder.
        val birthdayName = intent.extras!!.getString("birthday_warnings")
        val reqCode = intent.extras!!.getInt("birthday_warnings_req_code")
        val exactDay = intent.extras!!.getBoolean("birthday_warnings_exact_day")
        val alarmDate = intent.extras!!.getString("birthday_warnings_alarm_date")
        val currentDate = SimpleDateFormat("dd/MM/yyyy").format(Date())
        // AlarmScheduler.scheduleAlarmNew skips any alarm whose expected trigger date equals this
        // stored date.
        ApplicationPreferences.getInstance().triggerDate = currentDate

        if (exactDay) {
            NotificationHelper.createBirthdayNotification(
                context,
                birthdayName.toString(),
                "Today's $birthdayName birthday!",
                false,
                reqCode,
            )
        } else {
            // For a reminder the extra holds the birthday's own dd/MM/yyyy date, so day 14, month
            // 02 becomes "Feb 14" under an English default locale.
            val newDate = reformatDate(alarmDate)
            NotificationHelper.createBirthdayNotification(
                context,
                birthdayName.toString(),
                "On $newDate is $birthdayName birthday!",
                false,
                reqCode,
            )
        }
    }


    private fun reformatDate(mStringDate: String?): String {
        val dateFormatInput = SimpleDateFormat("dd/MM/yyyy")
        var scheduleStartDate: Date? = null
        try {
            scheduleStartDate = dateFormatInput.parse(mStringDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return SimpleDateFormat("MMM d").format(scheduleStartDate!!)

    }

    private fun checkSharedPrefAndMarkAsTriggered(reqCode: Int) {

    }
}
