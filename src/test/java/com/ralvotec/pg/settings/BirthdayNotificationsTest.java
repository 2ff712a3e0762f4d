/*
 * Drives a birthday from the wallet to its notifications through Robolectric shadows. A Birthday
 * entry ten days ahead with a reminder two days before is saved through the wallet edit screen.
 * The shadow alarm manager must then hold alarms at eight o'clock on the reminder day and on the
 * birthday. Sending each alarm's intent posts its notification, and after every alarm is cancelled
 * the boot broadcast must schedule both again. The shared birthday calendar feeds both the form
 * and the expected alarm times, so they agree on the day.
 */
package com.ralvotec.pg.settings;

import static com.ralvotec.pg.settings.SettingsTestSupport.idle;
import static com.ralvotec.pg.settings.SettingsTestSupport.start;
import static com.ralvotec.pg.settings.SettingsTestSupport.tap;
import static com.ralvotec.pg.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.ui.activities.WalletEditActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A birthday saved in the wallet schedules its alarms, an alarm posts its notification, and
 * the boot broadcast schedules the alarms again.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayNotificationsTest {

    /**
     * Taken when the instance is built. Only its month and day reach the form, whose year is 1990,
     * and its milliseconds carry into eightOClock.
     */
    private final Calendar birthday = Calendar.getInstance();

    @Before
    public void unlock() {
        SettingsTestSupport.unlockedVault();
        // Ten days from now puts the reminder, two days earlier, still eight days ahead.
        birthday.add(Calendar.DAY_OF_MONTH, 10);
    }

    @Test
    public void birthdayAlarmsNotificationAndReboot() {
        // Spinner position 2 is passed as the days before, and the assertions expect a reminder
        // alarm two days ahead of the birthday.
        saveBirthday("Ada", 2);
        ShadowAlarmManager alarms = Shadows.shadowOf(RewriteApp.getInstance().getSystemService(AlarmManager.class));
        // the list that a reboot replays is saved after the alarms are set, on the same thread
        waitFor("the birthday's alarms", () -> alarms.getScheduledAlarms().size() == 2
                && String.valueOf(ApplicationPreferences.getInstance().getBirthdayAlarmsJSON()).contains("Ada"));
        // Times are compared in whole seconds, as eightOClock returns them. For example,
        // 08:00:00.437 and 08:00:00.000 give the same second.
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs() / 1000); // the alarm keeps the milliseconds of the moment it was set
        }
        assertTrue(times.toString(), times.contains(eightOClock(0)));
        assertTrue(times.toString(), times.contains(eightOClock(-2)));

        // Each alarm is found by its trigger second, not by list position, so the order in which
        // they were scheduled doesn't matter.
        fire(alarms.getScheduledAlarms().get(times.indexOf(eightOClock(-2))).operation);
        fire(alarms.getScheduledAlarms().get(times.indexOf(eightOClock(0))).operation);
        List<String> posted = new ArrayList<>();
        for (Notification notification : Shadows.shadowOf(RewriteApp.getInstance().getSystemService(NotificationManager.class)).getAllNotifications()) {
            assertEquals("Ada", notification.extras.getString(Notification.EXTRA_TITLE));
            posted.add(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // The reminder text names the birthday by abbreviated month and day of month, formatted in
        // the default locale.
        String day = new SimpleDateFormat("MMM d").format(birthday.getTime());
        // Compared as sets, so the posting order is free but both messages must appear.
        assertEquals(Set.of("On " + day + " is Ada birthday!", "Today's Ada birthday!"), new HashSet<>(posted));

        // A reboot drops every alarm; the boot broadcast brings the saved ones back.
        for (ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            // Stands in for a reboot by cancelling each alarm through its pending intent. The loop
            // runs over a copy because cancelling removes entries from the scheduled list.
            RewriteApp.getInstance().getSystemService(AlarmManager.class).cancel(alarm.operation);
        }
        // Receivers run on the main looper, so idle lets the boot broadcast be handled before
        // counting.
        RewriteApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Both saved alarms are set again, and no more.
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    /**
     * Picks the Birthday category in the folder dialog, then fills the name, a 1990 date with the
     * shared month and day, and the reminder spinner. It ticks the reminder, saves, and returns
     * once the screen finishes.
     */
    private void saveBirthday(String name, int daysBefore) {
        WalletEditActivity screen = start(WalletEditActivity.class);
        tap(screen, screen.findViewById(R.id.edit_choose_folder));
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.entityList);
        for (int i = 0; i < categories.getCount(); i++) {
            // Matched by the localized label, not by a fixed position in the list.
            if (categories.getAdapter().getItem(i).toString().equals(screen.getString(R.string.birthday))) {
                categories.performItemClick(null, i, i);
            }
        }
        idle();
        // The birthday form appears after the category pick, so its fields are looked up only once
        // they exist.
        waitFor("the birthday form", () -> screen.findViewById(R.id.birthday_name_text_input) != null);
        EditText nameField = screen.findViewById(R.id.birthday_name_text_input);
        nameField.requestFocus();
        nameField.setText(name);
        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(1990,
                birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        ((Spinner) screen.findViewById(R.id.reminders_spinner)).setSelection(daysBefore);
        // Lets the date and spinner listeners run before the reminder is ticked.
        idle();
        tap(screen, screen.findViewById(R.id.birthdayDisplayReminder));
        tap(screen, screen.findViewById(R.id.walletEntry_saveButton));
        // Finishing marks the save as done; the alarms are checked after this.
        waitFor("the saved birthday", screen::isFinishing);
    }

    /**
     * Returns eight o'clock, in whole seconds, on the day this many days from the birthday; -2
     * gives 08:00:00 two days before. The milliseconds are left from birthday and dropped by the
     * division.
     */
    private long eightOClock(int daysFromBirthday) {
        Calendar at = (Calendar) birthday.clone();
        at.add(Calendar.DAY_OF_MONTH, daysFromBirthday);
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        return at.getTimeInMillis() / 1000;
    }

    /**
     * Sends the intent as the system would when the alarm goes off, then idles so the receiver
     * posts its notification. A cancelled intent fails the test.
     */
    private static void fire(PendingIntent alarm) {
        try {
            alarm.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
