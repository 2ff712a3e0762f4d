/*
 * Robolectric tests of the login settings screen against the server's two-factor state, each run
 * after the test vault is unlocked. Set-up passes through three screens. The details screen takes
 * an address or phone number, the server sends a code that lastTwoFactorCode reads back, the
 * confirm screen checks it, and success opens the recovery codes. openLoaded waits until the state
 * has loaded so the switch and texts can be checked. Refusals keep the user on the current screen
 * with an error on the field. The fingerprint switch depends on the shadow biometric manager.
 */
package com.ralvotec.pg.settings;

import static com.ralvotec.pg.settings.SettingsTestSupport.follow;
import static com.ralvotec.pg.settings.SettingsTestSupport.lastTwoFactorCode;
import static com.ralvotec.pg.settings.SettingsTestSupport.peekNext;
import static com.ralvotec.pg.settings.SettingsTestSupport.start;
import static com.ralvotec.pg.settings.SettingsTestSupport.tap;
import static com.ralvotec.pg.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.ui.activities.options.ConfirmTwoFactorActivity;
import com.ralvotec.pg.ui.activities.options.LoginSettingsActivity;
import com.ralvotec.pg.ui.activities.options.TwoFactorRecoveryCodesActivity;
import com.ralvotec.pg.ui.dialogs.TwoFaDetailsActivity;
import com.ralvotec.pg.utils.VaultSettingsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/**
 * Login settings. The fingerprint switch where biometrics exist, the two-factor state from
 * the server, its set-up by e-mail or SMS confirmed with the code the server sent, the recovery
 * codes, and the server's refusals of a phone number and of a wrong code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {

    @Before
    public void unlock() {
        // Runs before each test, so every screen opens on the unlocked test vault.
        SettingsTestSupport.unlockedVault();
    }

    @Test
    public void twoFactorByEmailWithRecoveryCodes() {
        LoginSettingsActivity settings = openLoaded();
        CompoundButton twoFactor = settings.findViewById(R.id.two_fa_switch);
        // A freshly unlocked vault starts with two-factor off and its details hidden.
        assertFalse(twoFactor.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.two_fa_details_wrapper).getVisibility());

        // Switching on does not enable two-factor at once; it opens the details screen.
        tap(settings, twoFactor);
        Activity details = follow(settings);
        assertEquals(TwoFaDetailsActivity.class, details.getClass());
        Activity codes = confirmWithSentCode(details, "second@example.com");
        assertEquals(TwoFactorRecoveryCodesActivity.class, codes.getClass());
        // The codes screen must show a first code and the vault's name.
        assertTrue(text(codes, R.id.recovery_code1).length() > 0);
        assertEquals(SettingsTestSupport.VAULT, text(codes, R.id.selected_vault_name));
        // The first button in the wrapper closes the codes screen.
        tap(codes, ((ViewGroup) codes.findViewById(R.id.buttons_wrapper)).getChildAt(0));
        assertTrue(codes.isFinishing());

        // A newly started screen loads the state again, so the switch and masked address must come
        // from what was stored.
        LoginSettingsActivity again = openLoaded();
        assertTrue(((CompoundButton) again.findViewById(R.id.two_fa_switch)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.two_fa_details_wrapper).getVisibility());
        // The address is masked: the first three characters of the local part are kept, the rest
        // become three stars, and the domain stays whole.
        assertEquals("sec***@example.com", text(again, R.id.two_fa_details_text));
    }

    @Test
    public void twoFactorBySmsShowsTheMaskedNumber() {
        TwoFaDetailsActivity details = start(TwoFaDetailsActivity.class);
        // The SMS button selects that method before the number is typed and saved.
        tap(details, details.findViewById(R.id.two_fa_sms_button));
        confirmWithSentCode(details, "+15551234567");

        LoginSettingsActivity settings = openLoaded();
        assertTrue(((CompoundButton) settings.findViewById(R.id.two_fa_switch)).isChecked());
        assertEquals(settings.getString(R.string.sms_two_step), text(settings, R.id.two_fa_info_text));
        // Only the last four digits survive. "+15551234567" is shown as "####-###-4567", in a
        // fixed pattern.
        assertEquals("####-###-4567", text(settings, R.id.two_fa_details_text));
    }

    @Test
    public void phoneRefusedByTheServerStaysOnTheDetails() {
        TwoFaDetailsActivity details = start(TwoFaDetailsActivity.class);
        tap(details, details.findViewById(R.id.two_fa_sms_button));
        // The test server refuses REFUSED_PHONE, so the error comes from the server's answer.
        type(details, R.id.two_fa_details_input_text, SettingsTestSupport.REFUSED_PHONE);
        tap(details, details.findViewById(R.id.save_button));
        TextInputLayout layout = details.findViewById(R.id.two_fa_details_input_layout);
        // The refusal arrives later, so the test waits for the error to be set.
        waitFor("the refusal", () -> layout.getError() != null);

        assertEquals(details.getString(R.string.invalid_phone_format), layout.getError().toString());
        // Nothing was started from the details screen, and it stays open.
        assertNull(peekNext(details));
        assertFalse(details.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() {
        TwoFaDetailsActivity details = start(TwoFaDetailsActivity.class);
        type(details, R.id.two_fa_details_input_text, "second@example.com");
        tap(details, details.findViewById(R.id.save_button));
        waitFor("the code to be sent", () -> peekNext(details) != null);
        Activity confirm = follow(details);
        // The code that was actually sent to this address.
        String code = lastTwoFactorCode("second@example.com");
        // Picks a code that surely differs from the sent one: 000000, or 111111 when the sent code
        // is 000000.
        type(confirm, R.id.confirmation_code, code.equals("000000") ? "111111" : "000000");
        tap(confirm, confirm.findViewById(R.id.confirm_button));
        TextInputLayout layout = confirm.findViewById(R.id.confirmation_code_layout);
        waitFor("the refusal", () -> layout.getError() != null);

        assertEquals(confirm.getString(R.string.invalid_two_factor_code), layout.getError().toString());
        // A wrong code opens nothing, and the confirm screen stays.
        assertNull(peekNext(confirm));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void fingerprintSwitchOnlyWithBiometrics() {
        // The screen sees the shadow of the system biometric manager, so each screen is started
        // after the setting it should see.
        ShadowBiometricManager device = Shadow.extract(RewriteApp.getInstance().getSystemService(BiometricManager.class));
        device.setCanAuthenticate(false);
        LoginSettingsActivity without = start(LoginSettingsActivity.class);
        assertEquals(View.GONE, without.findViewById(R.id.finger_print_check).getVisibility());

        device.setCanAuthenticate(true);
        LoginSettingsActivity with = start(LoginSettingsActivity.class);
        View fingerprint = with.findViewById(R.id.finger_print_check);
        assertEquals(View.VISIBLE, fingerprint.getVisibility());
        // Tapping the visible check turns fingerprint unlock on in the vault settings.
        tap(with, fingerprint);
        assertTrue(VaultSettingsData.getInstance().isFingerPrintEnabled());
    }

    /** Saves the address, confirms with the code the server sent to it; returns the screen opened next. */
    private static Activity confirmWithSentCode(Activity details, String address) {
        // Saving asks the server to send a code; a started screen is the sign that it answered.
        type(details, R.id.two_fa_details_input_text, address);
        tap(details, details.findViewById(R.id.save_button));
        waitFor("the code to be sent", () -> peekNext(details) != null);
        Activity confirm = follow(details);
        assertEquals(ConfirmTwoFactorActivity.class, confirm.getClass());
        // A fresh confirm screen keeps its unconfirmed code notice hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.unconfirmed_code).getVisibility());
        // Types the code lastTwoFactorCode reports for this address, so this confirmation is the
        // real one.
        type(confirm, R.id.confirmation_code, lastTwoFactorCode(address));
        tap(confirm, confirm.findViewById(R.id.confirm_button));
        // The screen opened after a correct code is returned for the caller to check.
        waitFor("the confirmation", () -> peekNext(confirm) != null);
        return follow(confirm);
    }

    /**
     * Starts the screen and waits until its progress is hidden. That marks the two-factor state as
     * arrived, so the switch and texts can be checked.
     */
    private static LoginSettingsActivity openLoaded() {
        LoginSettingsActivity settings = start(LoginSettingsActivity.class);
        waitFor("the two-factor state", () -> settings.findViewById(R.id.progress_bar_wrapper).getVisibility() == View.GONE);
        return settings;
    }

    /**
     * Focuses the field before setting its text, as a user typing into it would.
     */
    private static void type(Activity activity, int field, String text) {
        EditText edit = activity.findViewById(field);
        edit.requestFocus();
        edit.setText(text);
    }

    /**
     * Reads the view's text as a plain string; a view that is not a TextView fails with a cast
     * error.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
