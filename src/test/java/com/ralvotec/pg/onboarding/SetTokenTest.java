package com.ralvotec.pg.onboarding;

import static com.ralvotec.pg.onboarding.Onboarding.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

/** S4: the token screens, with the account a sign-up has just made (its token in the preferences). */
@RunWith(RobolectricTestRunner.class)
public class SetTokenTest {

    @Rule
    public final TestRule device = freshDevice();

    @Before
    public void setUp() {
        signUp(newEmail());
    }

    @Test
    public void setToken() {
        WizardSetTokenActivity screen = tokenScreen();
        enterToken(screen, "token2024x", "token2024x");
        follow(WizardDeviceNameActivity.class);
    }

    @Test
    public void aSecondTokenIsRefused() {
        enterToken(tokenScreen(), "token2024x", "token2024x");
        follow(WizardDeviceNameActivity.class);
        enterToken(start(WizardSetTokenActivity.class), "other2024y", "other2024y");
        assertEquals(text(R.string.token_already_created), dialogMessage());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aTokenThatDoesNotMatchItsConfirmationIsNotSent() {
        WizardSetTokenActivity screen = tokenScreen();
        enterToken(screen, "token2024x", "token2024y");
        assertEquals(text(R.string.token_not_confirmed), error(screen, R.id.confirm_token_input_layout));
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_wrapper).getVisibility());
    }

    @Test
    public void withoutTheServerTheTokenScreenSaysSo() {
        WizardSetTokenActivity screen = tokenScreen();
        serverReachable(false);
        try {
            enterToken(screen, "token2024x", "token2024x");
            assertEquals(text(R.string.check_connection), dialogMessage());
        } finally {
            serverReachable(true);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_wrapper).getVisibility());
    }

    /** The info screen lets the user on only while "I understand" is checked. */
    private WizardSetTokenActivity tokenScreen() {
        WizardSetTokenInfoActivity info = start(WizardSetTokenInfoActivity.class);
        View next = info.findViewById(R.id.next_button);
        assertFalse(next.isEnabled());
        click(info, R.id.understand_check_box);
        assertTrue(next.isEnabled());
        click(info, R.id.next_button);
        return follow(WizardSetTokenActivity.class);
    }

    private static void enterToken(WizardSetTokenActivity screen, String token, String confirmation) {
        type(screen, R.id.token_input, token);
        type(screen, R.id.confirm_token_input, confirmation);
        click(screen, R.id.next_button);
    }
}
