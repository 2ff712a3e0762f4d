/*
 * Tests sign-in on a second device. setUp creates an account, registers a first device named
 * Phone, follows it to the trial-expired screen and then switches to a new device. One test signs
 * in and registers as Tablet; the other uses a wrong password and expects the refusal dialog with
 * no screen opened.
 */
package com.ralvotec.pg.onboarding;

import static com.ralvotec.pg.onboarding.Onboarding.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in with an existing account and register this device. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final TestRule device = freshDevice();

    /**
     * JUnit builds a new instance for each test, so each test has its own account.
     */
    private final String email = newEmail();

    @Before
    public void setUp() {
        register(signUp(email), "Phone");
        follow(WizardTrialExpiredActivity.class);
        newDevice();
    }

    @Test
    public void signInRegistersThisDevice() {
        register(signIn(email, PASSWORD), "Tablet");
        assertTrue(ApplicationPreferences.getInstance().isInstalled());
        follow(WizardTrialExpiredActivity.class);
    }

    @Test
    public void aWrongPasswordIsRefused() {
        signingIn(email, PASSWORD + "x");
        assertEquals(text(R.string.wizard_existing1_registration_pass_failed), dialogMessage());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
