/*
 * Changes the open vault's password through ChangeVaultPasswordActivity and checks three refusals
 * before the accepted change. A wrong old password is rejected asynchronously, so the test waits
 * for it; a new password equal to the old one and a mismatched confirmation are expected to show
 * their errors at once. The test then confirms that the change rewrote the vault file by comparing
 * its keys with a snapshot, and that only the new password opens the vault.
 */
package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.options.ChangeVaultPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the vault password. */
@RunWith(RobolectricTestRunner.class)
public class ChangeVaultPasswordTest {

    @Rule
    public final TestRule device = device();

    @Test
    public void theVaultOpensWithTheNewPasswordOnly() {
        String email = signUpAndRegister("Phone");
        String home = newVault(email, "Home", false);
        LoginToVaultActivity login = start(LoginToVaultActivity.class);
        unlock(login, VAULT_PASSWORD);
        awaitStarted(login, DashboardActivity.class);
        // The snapshot is taken after a successful unlock and before any change, so a later
        // difference can only come from the password change.
        String keysBefore = keys(vaultFile(home));

        ChangeVaultPasswordActivity change = start(ChangeVaultPasswordActivity.class);
        TextInputLayout old = change.findViewById(R.id.old_password_input_layout);
        old.getEditText().setText("Wrong1pass");
        field(change, R.id.new_password_input_layout).getEditText().setText("Newvault2pass");
        field(change, R.id.confirm_new_password_input_layout).getEditText().setText("Newvault2pass");
        confirm(change);
        waitFor("the old password error", () -> old.getError() != null);
        assertEquals(change.getString(R.string.incorrect_old_password), old.getError().toString());

        old.getEditText().setText(VAULT_PASSWORD);
        TextInputLayout fresh = field(change, R.id.new_password_input_layout);
        fresh.getEditText().setText(VAULT_PASSWORD);
        field(change, R.id.confirm_new_password_input_layout).getEditText().setText(VAULT_PASSWORD);
        confirm(change);
        // No wait here: this error and the mismatch error are expected to be set during the click
        // itself.
        assertEquals(change.getString(R.string.new_password_match_old_password), fresh.getError().toString());
        fresh.getEditText().setText("Newvault2pass");
        // The confirmation differs from the new password only by its missing last character.
        field(change, R.id.confirm_new_password_input_layout).getEditText().setText("Newvault2pas");
        confirm(change);
        TextInputLayout again = field(change, R.id.confirm_new_password_input_layout);
        assertEquals(change.getString(R.string.password_doesnt_match), again.getError().toString());
        again.getEditText().setText("Newvault2pass");
        confirm(change);
        // An accepted change lands on the login screen, which is built from the recorded intent.
        login = start(LoginToVaultActivity.class, awaitStarted(change, LoginToVaultActivity.class));
        // The file can be rewritten after the screen changes, so unlocking waits until the keys
        // differ from the snapshot.
        waitFor("the new keys in the vault file", () -> !keys(vaultFile(home)).equals(keysBefore));
        unlock(login, VAULT_PASSWORD);
        awaitDialog(login.getString(R.string.invalid_credentials));
        unlock(login, "Newvault2pass");
        awaitStarted(login, DashboardActivity.class);
    }

    private static TextInputLayout field(ChangeVaultPasswordActivity change, int id) {
        return change.findViewById(id);
    }

    private static void confirm(ChangeVaultPasswordActivity change) {
        ((ViewGroup) change.findViewById(R.id.buttons_wrapper)).getChildAt(1).performClick();
    }
}
