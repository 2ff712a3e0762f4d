/*
 * Robolectric tests of the token step of sign-up, each starting from its own verified account. The
 * rule prepares the device, setUp signs up with a new e-mail and verifies it to reach the info
 * screen, and each test opens the token screen from there. A first token moves on to naming the
 * device and a second is refused with a dialog. A token whose confirmation differs only gets a
 * field error, and an unreachable server gives the connection dialog.
 */
package com.ralvotec.pg.onboarding;

import static com.ralvotec.pg.onboarding.Onboarding.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardDeviceNameActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSetTokenActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSetTokenInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The token screens, reached by signing up (the account's token from the e-mail check in the preferences). */
@RunWith(RobolectricTestRunner.class)
public class SetTokenTest {

    /**
     * JUnit applies the rule around each test, so every test starts from the device state that
     * freshDevice builds.
     */
    @Rule
    public final TestRule device = freshDevice();

    /** The token info screen that sign-up reaches once the e-mail is verified. */
    private WizardSetTokenInfoActivity info;

    @Before
    public void setUp() {
        // Runs before each test, so every test gets its own sign-up and its own info screen.
        info = verifyEmail(newEmail());
    }

    @Test
    public void tokenSetThenASecondOneRefused() {
        WizardSetTokenActivity screen = tokenScreen(info);
        // Both entries match, so the token is accepted and the next screen is expected to be the
        // device name step.
        enterToken(screen, "token2024x", "token2024x");
        follow(WizardDeviceNameActivity.class);
        // Back from the device name step: the token screen is still open.
        enterToken(screen, "other2024y", "other2024y");
        // The account already has a token, so the second entry gets this dialog.
        assertEquals(text(R.string.token_already_created), dialogMessage());
        // No screen is started after the device name step that follow already took.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aTokenThatDoesNotMatchItsConfirmationIsNotSent() {
        WizardSetTokenActivity screen = tokenScreen(info);
        enterToken(screen, "token2024x", "token2024y");
        // The mismatch is shown on the confirmation field's layout.
        assertEquals(text(R.string.token_not_confirmed), error(screen, R.id.confirm_token_input_layout));
        // A hidden progress wrapper means no request is running.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_wrapper).getVisibility());
    }

    @Test
    public void withoutTheServerTheTokenScreenSaysSo() {
        WizardSetTokenActivity screen = tokenScreen(info);
        // The server is cut off only inside the try; finally brings it back even when the
        // assertion fails, so later tests still reach it.
        serverReachable(false);
        try {
            enterToken(screen, "token2024x", "token2024x");
            assertEquals(text(R.string.check_connection), dialogMessage());
        } finally {
            serverReachable(true);
        }
        // Once the failed request ends, the progress is hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_wrapper).getVisibility());
    }
}
