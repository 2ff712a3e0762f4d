package com.ralvotec.pg.olderapp;

import static com.ralvotec.pg.olderapp.OlderApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralvotec.pg.utils.ApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L1: the older start, from the newer launcher through the installed split to the older wizard. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {

    @Test
    public void launcherLoadsTheOlderScreens() throws Exception {
        device();
        ApplicationPreferences.getInstance().setIsLegacyInstalled(true);
        // The newer splash finishes in onCreate, so the system never starts it further.
        Activity screen = Robolectric.buildActivity(com.ralvotec.pg.ui.activities.SplashActivity.class).create().get();
        assertTrue(screen.isFinishing());
        Intent next = next(screen);
        assertEquals("com.ralvotec.pg.SplashActivity", next.getComponent().getClassName());
        for (String expected : new String[]{"com.ralvotec.pg.PGActivity", "com.ralvotec.pg.wizard.WizardWelcomeActivity",
                "com.ralvotec.pg.wizard.WizardLoginActivity"}) {
            screen = follow(next);
            next = next(screen);
            assertEquals(expected, next.getComponent().getClassName());
        }
    }
}
