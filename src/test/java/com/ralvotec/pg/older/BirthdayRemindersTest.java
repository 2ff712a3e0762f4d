/*
 * A birthday wallet entry is created through the screens. The test then plays the device's part by
 * hand: the boot broadcast, the starter service and the alarm receiver. The alarm's notification,
 * the dashboard's wallet strip and the reminders list opened from the notification are then
 * checked against the saved entry. startedService finds the intents those steps started.
 */
package com.ralvotec.pg.older;

import static com.ralvotec.pg.older.OlderScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvotec.pg.CreateWalletEntryActivity;
import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.WalletActivity;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.notification.BirthdayBroadcastReceiver;
import com.ralvotec.pg.notification.BirthdayService;
import com.ralvotec.pg.notification.PGBirthdayAlarmReceiver;
import com.ralvotec.pg.notification.StarterService;
import com.ralvotec.pg.reminders.ReminderEntity;
import com.ralvotec.pg.reminders.RemindersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** A birthday with a reminder: its alarm notifies, the dashboard shows it, and the notification opens the reminders list. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayRemindersTest {

    /**
     * Returns the first intent, in start order, among all services the Application started whose
     * component is the given class. It fails the test if there is none, so a missing start shows
     * as an assertion rather than a null.
     */
    private static Intent startedService(Application app, Class<?> type) {
        for (Intent started : Shadows.shadowOf(app).getAllStartedServices()) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError(type.getName() + " was not started");
    }

    @Test
    public void birthdayTodayRemindedAndAlarmNotifies() {
        Application app = signIn();
        WalletActivity wallet = open(WalletActivity.class);
        click(wallet.getWindow().getDecorView(), R.id.myWalletNewButton);
        click(dialog(), R.id.tv_choose_wallet_entry);
        CreateWalletEntryActivity create = follow(wallet, CreateWalletEntryActivity.class);
        click(create.getWindow().getDecorView(), R.id.walletEditChooseCategButton);
        pick((ListView) dialog().findViewById(R.id.entityList), create.getString(R.string.birthday));
        settle(1200);
        View form = create.getWindow().getDecorView();
        type(form, R.id.birthdayEditDescription, "Grace");
        ((Spinner) form.findViewById(R.id.birthdayDisplayReminderOption)).setSelection(1); // Day of reminder
        settle();
        click(form, R.id.walletEntry_saveButton);
        back(create);

        // The system's part: the device boots, the started service runs and its alarm fires.
        new BirthdayBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The service is built with the very intent the boot receiver started it with. It is then
        // created and given one start command (flags 0, start id 1), after which an alarm must be
        // scheduled.
        Robolectric.buildService(StarterService.class, startedService(app, StarterService.class)).create().startCommand(0, 1);
        ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats: 18000 times 1000 is 18,000,000 ms, which is five hours between runs.
        assertEquals(18000 * 1000L, alarm.getIntervalMs());
        // The alarm's PendingIntent keeps the intent it would send. Handing that intent straight
        // to a new receiver stands for the alarm firing.
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PGBirthdayAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new PGBirthdayAlarmReceiver().onReceive(app, fired);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification may be posted after onReceive returns, so the test waits for one before
        // reading its title and text.
        waitFor(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Birthdays Today", Shadows.shadowOf(shown).getContentTitle().toString());
        assertEquals("Grace", Shadows.shadowOf(shown).getContentText().toString());

        DashboardActivity dashboard = open(DashboardActivity.class);
        TextView strip = dashboard.findViewById(R.id.mainWallet).findViewById(R.id.mainMenuItemStatusTextLeft);
        // The wallet tile's left status text is the birthday message formatted with the entry's
        // description.
        assertEquals(dashboard.getString(R.string.custom_bday_msg_lbl, "Grace"), strip.getText().toString());
        // By this point a BirthdayService start with this action must be among the services the
        // Application started.
        assertEquals("BirthdayNotification", startedService(app, BirthdayService.class).getAction());

        // Tapping the notification opens the reminders list.
        Intent tapped = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(RemindersActivity.class.getName(), tapped.getComponent().getClassName());
        // Opened with the notification's own intent, so whatever that intent carries reaches the
        // list.
        RemindersActivity reminders = open(RemindersActivity.class, tapped);
        ListView due = reminders.findViewById(R.id.lv_pg_reminders);
        // The list fills after the activity is up, so its count is awaited. The one row is the
        // reminder made from the entry's description.
        waitFor(() -> due.getCount() == 1);
        assertEquals("Grace", ((ReminderEntity) due.getItemAtPosition(0)).getM_reminderTitle());
    }
}
