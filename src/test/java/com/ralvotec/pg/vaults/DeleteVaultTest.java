/*
 * Deletes a cloud vault from its details screen with the account password. The test goes from the
 * vault list to VaultDetailsActivity to DeleteVaultActivity, building each screen from the intent
 * the previous one recorded. A wrong password must leave the vault file in place. The right one
 * removes the vault from the device file, the app's vault list and the stub server, and the
 * server's details lookup for its uuid must return code 1.
 */
package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.VaultsActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.DeleteVaultActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.VaultDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deleting a vault with the account password, from the vault details. */
@RunWith(RobolectricTestRunner.class)
public class DeleteVaultTest {

    @Rule
    public final TestRule device = device();

    @Test
    public void deletesTheVaultFromServerAndDeviceWithTheAccountPassword() throws Exception {
        String email = signUpAndRegister("Phone");
        String work = newVault(email, "Work", true);
        // The vault list is fetched before VaultsActivity starts, so the list it shows includes
        // Work.
        fetchVaultList();

        VaultsActivity vaults = start(VaultsActivity.class);
        // findViewById takes the first details button; Work is the only vault created here.
        click(vaults, R.id.details_button);
        VaultDetailsActivity details = start(VaultDetailsActivity.class, awaitStarted(vaults, VaultDetailsActivity.class));
        click(details, R.id.delete_button);
        Intent toDelete = awaitStarted(details, DeleteVaultActivity.class);
        // The vault handed to the delete screen is checked by name against the one just created.
        Vault vault = toDelete.getParcelableExtra("vault");
        assertEquals(work, vault.getName());
        DeleteVaultActivity delete = start(DeleteVaultActivity.class, toDelete);

        TextInputLayout password = delete.findViewById(R.id.password_layout);
        password.getEditText().setText("Wrong1pass");
        ((ViewGroup) delete.findViewById(R.id.buttons_wrapper)).getChildAt(1).performClick();
        waitFor("the wrong password error", () -> password.getError() != null);
        assertEquals(delete.getString(R.string.password_is_incorrect), password.getError().toString());
        // A refused password must leave the vault file on the device.
        assertTrue(vaultFile(work).exists());

        // Deletion is authorised by the account password, not the vault password.
        password.getEditText().setText(ACCOUNT_PASSWORD);
        ((ViewGroup) delete.findViewById(R.id.buttons_wrapper)).getChildAt(1).performClick();
        awaitStarted(delete, LoginToVaultActivity.class);
        assertFalse(vaultFile(work).exists());
        assertFalse(rewriteApp().getVaults().contains(vault));
        assertNull(Backend.start().vaultFile(work));
        assertEquals(1, await(new VaultRepository().getVaultsDetails(vault.getUuid())).getCode());
    }
}
