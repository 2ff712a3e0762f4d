package com.ralvotec.pg.onboarding;

import static com.ralvotec.pg.onboarding.Onboarding.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.work.WorkManager;

import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S1: the launcher on a device that the app has registered (through sign-up) logs its install in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        freshDevice();
        register(signUp(newEmail()), "Pixel 8");
        follow(WizardTrialExpiredActivity.class);
    }

    @Test
    public void anInstalledDeviceOpensTheScreenOfItsStatus() throws Exception {
        start(SplashActivity.class);
        follow(WizardTrialExpiredActivity.class);
        // the expired trial stops the start: no vault sync, no further screen
        assertTrue(WorkManager.getInstance(app()).getWorkInfosForUniqueWork("getVaults").get().isEmpty());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
