/*
 * Opens the security settings screen once its view model has loaded the stored values, changes
 * them as a user would, and checks the numbers saved in the vault and the lock screen started
 * after idle time. Device time is moved on with ShadowLooper on the main looper. awaitLock then
 * polls for the lock's intent for up to five real seconds. choose() and tap() each report a user
 * interaction before acting, so the idle time counts from the last pick.
 */
package com.ralvotec.pg.settings;

import static com.ralvotec.pg.settings.SettingsTestSupport.nextStarted;
import static com.ralvotec.pg.settings.SettingsTestSupport.setting;
import static com.ralvotec.pg.settings.SettingsTestSupport.start;
import static com.ralvotec.pg.settings.SettingsTestSupport.tap;
import static com.ralvotec.pg.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.options.SecuritySettingsActivity;
import com.ralvotec.pg.viewmodel.SecuritySettingsViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Security settings are saved in the vault, and the app locks itself once the chosen period
 * passes without a touch. The lock's waiter reads the emulated device clock (its package is
 * instrumented), so the test moves time on instead of waiting minutes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralvotec.pg.utils.lock")
public class SecuritySettingsTest {

    @Before
    public void unlock() {
        SettingsTestSupport.unlockedVault();
    }

    @Test
    public void savedSettingsAndLockAfterTheChosenPeriod() {
        // The tap turns the password alerts switch off, and the pick sets the lock period to one
        // minute.
        SecuritySettingsActivity screen = openLoaded();
        tap(screen, screen.findViewById(R.id.password_alerts_switch));
        choose(screen, R.id.gender_autocomplete_text, screen.getString(R.string.one_minute));

        // The three setting ids are read straight from the vault database; 60000 equals one minute
        // in milliseconds.
        assertEquals(0, setting(202));
        assertEquals(1, setting(203));
        assertEquals(60000, setting(300));
        // A second screen, opened anew, must show the saved values, so they come back from storage
        // and not from the first screen's state.
        SecuritySettingsActivity reopened = openLoaded();
        assertFalse(((CompoundButton) reopened.findViewById(R.id.password_alerts_switch)).isChecked());
        assertEquals(screen.getString(R.string.one_minute),
                ((AutoCompleteTextView) reopened.findViewById(R.id.gender_autocomplete_text)).getText().toString());

        // 61 s of device time pass with no interaction after the pick, one second more than the
        // chosen minute, so the lock screen is expected.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Intent lock = awaitLock(reopened);
        assertEquals(SplashActivity.class.getName(), lock.getComponent().getClassName());
    }

    @Test
    public void aTouchPostponesTheLock() {
        SecuritySettingsActivity screen = openLoaded();
        choose(screen, R.id.gender_autocomplete_text, screen.getString(R.string.one_minute));

        // Device time runs 40 s, then a touch, then 40 s more. That is 80 s since the pick but
        // only 40 s since the touch, so there is no lock yet. 25 s more makes 65 s since the
        // touch, past the minute, and the lock comes.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        screen.onUserInteraction();
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertNull(awaitLock(screen));
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(SplashActivity.class.getName(), awaitLock(screen).getComponent().getClassName());
    }

    @Test
    public void neverDoesNotLock() {
        SecuritySettingsActivity screen = openLoaded();
        choose(screen, R.id.gender_autocomplete_text, screen.getString(R.string.never));

        // With never chosen, the stored period is 0, and 11 minutes of device time start no lock.
        assertEquals(0, setting(300));
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        assertNull(awaitLock(screen));
    }

    /**
     * Waits until both the lock period and the password reminder have been loaded, so the fields
     * hold the stored values before the test changes or reads them.
     */
    private static SecuritySettingsActivity openLoaded() {
        SecuritySettingsActivity screen = start(SecuritySettingsActivity.class);
        SecuritySettingsViewModel settings = new ViewModelProvider(screen).get(SecuritySettingsViewModel.class);
        waitFor("the saved settings", () -> settings.lockAfterInactivityLiveData.getValue() != null
                && settings.passwordReminderLiveData.getValue() != null);
        return screen;
    }

    /** Picks an entry of a drop-down field as a tap on it in the open list does. */
    private static void choose(Activity screen, int field, String entry) {
        AutoCompleteTextView view = screen.findViewById(field);
        // Reports a user interaction first, as a real tap on the list would.
        screen.onUserInteraction();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (entry.equals(view.getAdapter().getItem(i).toString())) {
                // setText with filtering off sets the shown text without narrowing the list; the
                // click listener then gets the entry's index as both position and id.
                view.setText(entry, false);
                view.getOnItemClickListener().onItemClick(null, null, i, i);
                SettingsTestSupport.idle();
                return;
            }
        }
        // Reached only when no adapter item's text equals the entry.
        throw new AssertionError("no entry " + entry);
    }

    /** The lock screen the waiter opened within the 5 s its checks take, or null. */
    private static Intent awaitLock(Activity screen) {
        // Five seconds of wall time, in nanoseconds.
        long end = System.nanoTime() + 5_000_000_000L;
        Intent next;
        do {
            SettingsTestSupport.idle();
            next = nextStarted(screen);
        } while (next == null && System.nanoTime() < end && sleep());
        return next;
    }

    private static boolean sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return true;
    }
}
