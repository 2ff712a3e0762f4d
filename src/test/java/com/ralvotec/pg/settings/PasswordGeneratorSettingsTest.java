/*
 * Checks that the password generator screen writes its choices to the vault and that
 * GeneratePasswordDialog builds passwords from them. openLoaded starts the screen and waits until
 * the view model has delivered all three saved values, so taps change a loaded state and do not
 * race the load. setting reads a stored value by its numeric key and checks what each change
 * wrote. A fresh dialog is built after the changes to show which rules it follows.
 */
package com.ralvotec.pg.settings;

import static com.ralvotec.pg.settings.SettingsTestSupport.idle;
import static com.ralvotec.pg.settings.SettingsTestSupport.setting;
import static com.ralvotec.pg.settings.SettingsTestSupport.start;
import static com.ralvotec.pg.settings.SettingsTestSupport.tap;
import static com.ralvotec.pg.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.ui.activities.options.PasswordGeneratorActivity;
import com.ralvotec.pg.ui.dialogs.GeneratePasswordDialog;
import com.ralvotec.pg.utils.PasswordGenerator;
import com.ralvotec.pg.viewmodel.PasswordGeneratorViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The password generator defaults are saved in the vault and used by the generator dialog. */
@RunWith(RobolectricTestRunner.class)
public class PasswordGeneratorSettingsTest {

    @Before
    public void unlock() {
        // Runs before each test, so the rules are read from and saved to the unlocked test vault.
        SettingsTestSupport.unlockedVault();
    }

    @Test
    public void chosenRulesAreSavedAndUsedByTheDialog() {
        PasswordGeneratorActivity screen = openLoaded();
        Spinner length = screen.findViewById(R.id.no_of_chars_spinner);
        length.setSelection(8); // "12"
        // Lets the selection listener save the new length before the switches are tapped.
        idle();
        // The next three switches start on and are turned off, lowercase stays on, and the similar
        // characters switch is flipped.
        tap(screen, screen.findViewById(R.id.tb_enable_uppercase_letters));
        tap(screen, screen.findViewById(R.id.tb_enable_numbers));
        tap(screen, screen.findViewById(R.id.tb_enable_special_chars));
        tap(screen, screen.findViewById(R.id.tb_enable_similar_chars));

        // Each stored value is read back by its key, as the taps above left them.
        assertEquals(1, setting(100));
        assertEquals(12, setting(101));
        assertEquals(1, setting(102));
        assertEquals(0, setting(103));
        assertEquals(0, setting(104));
        assertEquals(0, setting(105));
        assertEquals(1, setting(106));
        // A new dialog reads the saved rules, so a password of exactly twelve lowercase letters
        // shows it uses them.
        String password = new GeneratePasswordDialog(screen).getSuggestedPsw();
        assertTrue(password, password.matches("[a-z]{12}"));
    }

    @Test
    public void lengthSavedInTheVaultIsShownAndUsed() {
        // As another device leaves it in the synced vault: the setting alone, this device's
        // preferences still at their defaults.
        new PasswordGenerator().setNumberOfChars(14);
        // The length was written only to the vault, before the screen opened. The spinner must
        // show 14 read from there, the stored value must stay 14, and the dialog must use it.
        PasswordGeneratorActivity screen = openLoaded();
        Spinner length = screen.findViewById(R.id.no_of_chars_spinner);

        assertEquals("14", length.getSelectedItem().toString());
        assertEquals(14, setting(101));
        assertEquals(14, new GeneratePasswordDialog(screen).getSuggestedPsw().length());
    }

    @Test
    public void noCharacterClassGivesAWarningAndNoPassword() {
        PasswordGeneratorActivity screen = openLoaded();
        // All four character classes are turned off, leaving nothing to draw characters from.
        tap(screen, screen.findViewById(R.id.tb_enable_lowercase_letters));
        tap(screen, screen.findViewById(R.id.tb_enable_uppercase_letters));
        tap(screen, screen.findViewById(R.id.tb_enable_numbers));
        tap(screen, screen.findViewById(R.id.tb_enable_special_chars));

        // With no class left, the dialog suggests an empty password and shows a warning dialog
        // instead.
        assertEquals("", new GeneratePasswordDialog(screen).getSuggestedPsw());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RewriteApp.getInstance().getString(R.string.pswgenerator_no_options_checked),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** The screen once the vault's saved rules have reached its switches and spinner. */
    private static PasswordGeneratorActivity openLoaded() {
        PasswordGeneratorActivity screen = start(PasswordGeneratorActivity.class);
        // Taken from the screen's own provider, so it is the same view model the screen observes.
        PasswordGeneratorViewModel rules = new ViewModelProvider(screen).get(PasswordGeneratorViewModel.class);
        // All three values must have arrived; waiting on one alone could let a test tap before the
        // others reach the screen.
        waitFor("the saved rules", () -> rules.charsLengthData.getValue() != null && rules.similarCharsData.getValue() != null
                && rules.passwordGeneratorData.getValue() != null);
        // Lets observers push the loaded values into the switches and spinner before the test uses
        // them.
        idle();
        return screen;
    }
}
