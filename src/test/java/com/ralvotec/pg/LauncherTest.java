/*
 * Builds the splash activity through its full startup under Robolectric and runs pending
 * main-looper work. It then checks that the next started activity is WizardWelcomeActivity.
 */
package com.ralvotec.pg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The launcher starts and, on a device with no install yet, opens the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensWelcomeWhenNotInstalled() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs work the splash posted to the main looper, so a start made there is recorded.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // The start may go through the application context instead of the activity, so that shadow
        // is checked too.
        if (next == null) {
            next = Shadows.shadowOf(splash.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(WizardWelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
