/*
 * Robolectric tests of the vault login screen, driven through VaultKit. Each test signs up an
 * account, registers the device as an install, creates a vault through the wizard, and then types
 * the password on LoginToVaultActivity. It checks which dialog or next screen the app opens in
 * response. The first test covers a wrong password, the right one, and the offline fallback. The
 * second turns on e-mail two-factor with the code the server stub sent, then checks that the vault
 * cannot be opened offline.
 */
package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;

import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorConfirm;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorSettings;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.options.EnterTwoFactorCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unlocking a vault from the vault login screen. */
@RunWith(RobolectricTestRunner.class)
public class UnlockVaultTest {

    @Rule
    public final TestRule device = device();

    @Test
    public void unlocksWithItsPasswordOnlineAndOffline() throws Exception {
        String email = signUpAndRegister("Phone");
        // false picks local storage in the wizard's storage step; the unique name that newVault
        // returns is not needed here, because the login screen opens the stored vault.
        newVault(email, "Home", false);

        LoginToVaultActivity login = start(LoginToVaultActivity.class);
        // A wrong password only shows a dialog and the screen stays open, so the same activity
        // takes the right password next.
        unlock(login, "Wrong1pass");
        awaitDialog(login.getString(R.string.invalid_credentials));
        unlock(login, VAULT_PASSWORD);
        awaitStarted(login, DashboardActivity.class);

        // without network, a vault that allows it opens from the device copy
        networkDown(true);
        login = start(LoginToVaultActivity.class);
        unlock(login, VAULT_PASSWORD);
        Dialog offline = awaitDialog(login.getString(R.string.proceed_using_local_vaults));
        // button1 is the dialog's positive button; accepting it sets the offline mode checked
        // below.
        offline.findViewById(android.R.id.button1).performClick();
        awaitStarted(login, DashboardActivity.class);
        assertTrue(rewriteApp().isOfflineMode());
    }

    @Test
    public void asksForTheTwoFactorCodeWhenTheVaultHasIt() throws Exception {
        String email = signUpAndRegister("Phone");
        newVault(email, "Work", true);
        LoginToVaultActivity login = start(LoginToVaultActivity.class);
        unlock(login, VAULT_PASSWORD);
        awaitStarted(login, DashboardActivity.class);
        // two-factor by e-mail, set and confirmed with the vault's token (as the login settings do)
        TwoFactorSettings settings = new TwoFactorSettings();
        settings.setTwoFactorMethod("email");
        settings.setDetails(email);
        // A code of 0 is the success reply that every helper asserts.
        assertEquals(0, await(new VaultRepository().twoFactorSet(settings)).getCode());
        TwoFactorConfirm confirm = new TwoFactorConfirm();
        // The stub server records each code it sends, so the test confirms with the one just
        // mailed.
        confirm.setUnconfirmedTwoFactorCode(Backend.start().lastCodeSentTo(email));
        assertEquals(0, await(new VaultRepository().twoFactorConfirm(confirm)).getCode());
        // Re-runs the vault list worker after the settings change, before the next unlock.
        fetchVaultList();

        login = start(LoginToVaultActivity.class);
        unlock(login, VAULT_PASSWORD);
        Intent codeScreen = awaitStarted(login, EnterTwoFactorCodeActivity.class);
        // awaitStarted only returns the requested intent, so the code screen is started from it
        // here, with its extras.
        EnterTwoFactorCodeActivity code = start(EnterTwoFactorCodeActivity.class, codeScreen);
        // Fetched again because the unlock sent a new code.
        type(code, R.id.two_fa_code_input_text, Backend.start().lastCodeSentTo(email));
        click(code, R.id.login_button);
        awaitStarted(code, DashboardActivity.class);

        // such a vault can't be opened offline
        networkDown(true);
        login = start(LoginToVaultActivity.class);
        unlock(login, VAULT_PASSWORD);
        awaitDialog(login.getString(R.string._2fa_enabled_without_internet));
        // Null means no screen was requested, so the login screen stays.
        assertNull(nextStarted(login));
    }
}
