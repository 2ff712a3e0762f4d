/*
 * Tests the sign-up path from the form to a registered install, each on a fresh device. A full
 * sign-up registers the device under the chosen name and reaches the trial-expired screen. A
 * device name already used by the account is refused with a field error, and an unreachable server
 * on the device name screen gives the connection dialog. A cleared first name is caught on the
 * form before any request.
 */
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
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSignUpActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign up, verify the e-mail, name the device, register and log the install in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Rule
    public final TestRule device = freshDevice();

    @Test
    public void signUpRegistersThisDevice() {
        // The name given here is the one the preferences must store.
        register(signUp(newEmail()), "Pixel 8");
        assertTrue(ApplicationPreferences.getInstance().isInstalled());
        assertEquals("Pixel 8", ApplicationPreferences.getInstance().getDeviceName());
        follow(WizardTrialExpiredActivity.class);
    }

    @Test
    public void aDeviceNameAlreadyUsedIsRefused() {
        String email = newEmail();
        register(signUp(email), "Pixel 8");
        follow(WizardTrialExpiredActivity.class);
        // The first device is done; from here on the test acts as a second device on the same
        // account.
        newDevice();
        // signIn stops on the device name screen, so the test types the name itself instead of
        // handing it to register.
        WizardDeviceNameActivity second = signIn(email, PASSWORD);
        type(second, R.id.wizard_signin_device_name, "Pixel 8");
        click(second, R.id.next_button);
        // The server's answer arrives later, so the test waits for the error text instead of
        // asserting at once.
        await(() -> text(R.string.duplicate_device_name).equals(error(second, R.id.device_name_input_layout)), "the duplicate name error");
        // The refused name leaves the device uninstalled.
        assertFalse(ApplicationPreferences.getInstance().isInstalled());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutTheServerTheDeviceNameScreenSaysSo() {
        signUp(newEmail());
        serverReachable(false);
        try {
            // The screen is started directly after the server is cut off.
            WizardDeviceNameActivity offline = start(WizardDeviceNameActivity.class);
            // Waits for any loading on start to end, so the tap on next is not lost while the
            // screen is busy.
            await(() -> offline.findViewById(R.id.progress_bar_wrapper).getVisibility() == View.GONE, "the progress to end");
            click(offline, R.id.next_button);
            assertEquals(text(R.string.check_connection), dialogMessage());
        } finally {
            // Restores the server even if an assertion failed, so later tests can reach it.
            serverReachable(true);
        }
        assertFalse(ApplicationPreferences.getInstance().isInstalled());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        WizardSignUpActivity signUp = start(WizardSignUpActivity.class);
        fillSignUp(signUp, newEmail());
        // Only the first name is emptied after the form is filled, so the error can come from that
        // field alone.
        type(signUp, R.id.first_name_input_text, "");
        click(signUp, R.id.wizard_sign_up_button);
        assertEquals(text(R.string.first_name_empty), error(signUp, R.id.first_name_layout));
        // no request went out: the progress shows while one runs
        assertEquals(View.GONE, signUp.findViewById(R.id.progress_bar_wrapper).getVisibility());
    }
}
