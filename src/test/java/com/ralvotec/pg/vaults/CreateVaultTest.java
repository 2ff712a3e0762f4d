/*
 * Creates vaults through VaultKit helpers and the CreateVaultActivity wizard, then checks their
 * files on the device and on the stub Backend. The first test makes a device vault and a cloud
 * vault, then acts as a second install of the same account, where creating a vault under the
 * device vault's name must be refused. The second test walks the wizard and checks that the
 * password rules and the vault name are validated before anything else happens, leaving the
 * existing vault's file untouched and starting no next screen.
 */
package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A vault stored on the device and one in the cloud, created through the wizard. */
@RunWith(RobolectricTestRunner.class)
public class CreateVaultTest {

    @Rule
    public final TestRule device = device();

    @Test
    public void createsDeviceAndCloudVaultsAndRefusesAUsedName() throws Exception {
        String email = signUpAndRegister("Phone");
        String home = newVault(email, "Home", false);
        String work = newVault(email, "Work", true);
        // each new vault file holds its two key rows; the server holds the cloud vault's file
        assertEquals(2, keyRows(vaultFile(home)));
        assertEquals(2, keyRows(vaultFile(work)));
        // The stub server holds a file only for the cloud vault; null for the device vault shows
        // it was never uploaded.
        File stored = Backend.start().vaultFile(work);
        assertEquals(2, keyRows(stored));
        assertNull(Backend.start().vaultFile(home));

        // another device of the account does not list the first one's device vault; the server
        // refuses its name
        putAside(home, work);
        registerInstall(email, "Tablet");
        // After putAside the tablet has neither vault locally, so the duplicate error can only
        // come from the server.
        CreateVaultActivity wizard = createVault(email, home, VAULT_PASSWORD, false);
        TextInputLayout name = wizard.findViewById(R.id.vault_name_layout);
        waitFor("the duplicate name error", () -> name.getError() != null);
        assertEquals(wizard.getString(R.string.duplicate_vault_name), name.getError().toString());
        // The refused creation must leave no local file behind and start no next activity.
        assertFalse(vaultFile(home).exists());
        assertNull(nextStarted(wizard));
    }

    @Test
    public void checksPasswordAndNameBeforeAskingTheServer() {
        String email = signUpAndRegister("Phone");
        String home = newVault(email, "Home", false);

        CreateVaultActivity wizard = start(CreateVaultActivity.class);
        // The acknowledgement box must be checked for the first next click to leave the intro
        // step.
        wizard.<CompoundButton>findViewById(R.id.understand_check_box).setChecked(true);
        click(wizard, R.id.next_button);
        // "weakpass" fails the password rules; after that, "Other1pass" fails only because it
        // differs from the password.
        type(wizard, R.id.vault_password_input_text, "weakpass");
        type(wizard, R.id.vault_password_confirm_input_text, "weakpass");
        click(wizard, R.id.next_button);
        assertEquals(wizard.getString(R.string.invalid_password), error(wizard, R.id.password_layout));
        type(wizard, R.id.vault_password_input_text, VAULT_PASSWORD);
        type(wizard, R.id.vault_password_confirm_input_text, "Other1pass");
        click(wizard, R.id.next_button);
        assertEquals(wizard.getString(R.string.password_doesnt_match), error(wizard, R.id.confirm_password_layout));
        type(wizard, R.id.vault_password_confirm_input_text, VAULT_PASSWORD);
        click(wizard, R.id.next_button);
        // The first click accepts the password step and the second moves past the step that
        // follows it.
        click(wizard, R.id.next_button);

        type(wizard, R.id.email_input_text, email);
        type(wizard, R.id.vault_name_input, "My vault!");
        // The special-character error is set while typing, with no click needed.
        assertEquals(wizard.getString(R.string.error_special_char_in_vault_name), error(wizard, R.id.vault_name_layout));
        // a name this device already has is refused before any request
        type(wizard, R.id.vault_name_input, home);
        click(wizard, R.id.next_button);
        assertEquals(wizard.getString(R.string.duplicate_vault_name), error(wizard, R.id.vault_name_layout));
        // The refused name leaves the existing vault's file with its two key rows.
        assertEquals(2, keyRows(vaultFile(home)));
        assertNull(nextStarted(wizard));
    }

    private static String error(CreateVaultActivity wizard, int layout) {
        // Returning null when no error is set lets assertEquals report the expected text against
        // null rather than throw.
        CharSequence error = wizard.<TextInputLayout>findViewById(layout).getError();
        return error == null ? null : error.toString();
    }
}
