/*
 * Robolectric tests of the vault list that two devices share through the server, run in one
 * process by saving and restoring device state. In the first test, a phone creates a local vault
 * and is put aside. A tablet on the same account then adds a cloud vault and a local one. After
 * the phone is brought back, its list must hold its own vault and the cloud one, but not the
 * tablet's local vault. The test then walks the vault list, details and vault switch screens until
 * the switched-to cloud vault is downloaded and unlocked. The second test deletes a vault on the
 * server and checks that it leaves both the in-memory list and the stored JSON.
 */
package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.VaultsActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.VaultDetailsActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The vault list (the server's merged with the device's), vault details, switching vaults. */
@RunWith(RobolectricTestRunner.class)
public class VaultsTest {

    @Rule
    public final TestRule device = device();

    @Test
    public void listsTheAccountsVaultsAndSwitchesBetweenThem() throws Exception {
        String email = signUpAndRegister("Phone");
        String home = newVault(email, "Home", false);
        // Saves and clears Home's preferences, the app preferences and every database file, so the
        // tablet below starts as a new device.
        Device phone = putAside(home);
        // a second device adds a cloud vault and a vault of its own
        registerInstall(email, "Tablet");
        String work = newVault(email, "Work", true);
        String notes = newVault(email, "Notes", false);
        // The tablet's state is only cleared; it is never brought back.
        putAside(work, notes);

        bringBack(phone);
        // Notes was never uploaded, so the server's list lacks it; Home comes from the phone's
        // restored copy.
        fetchVaultList();
        List<String> names = new ArrayList<>();
        for (Vault vault : rewriteApp().getVaults()) {
            names.add(vault.getName());
        }
        assertTrue(names.contains(home) && names.contains(work));
        assertFalse(names.contains(notes));

        VaultsActivity vaults = start(VaultsActivity.class);
        // The title shows the current vault, Home, as stored on the phone.
        assertEquals(home, vaults.<TextView>findViewById(R.id.title).getText().toString());
        click(vaults, R.id.details_button);
        VaultDetailsActivity details = start(VaultDetailsActivity.class, awaitStarted(vaults, VaultDetailsActivity.class));
        assertEquals(home, details.<TextView>findViewById(R.id.vaul_name).getText().toString());
        assertEquals(email, details.<TextView>findViewById(R.id.linked_email_address_input_text).getText().toString());
        // The count loads asynchronously; it is 0 because no items were added.
        waitFor("the logins count", () -> "0".equals(details.<TextView>findViewById(R.id.number_of_logins).getText().toString()));

        RecyclerView others = vaults.findViewById(R.id.vaults_recycler_view);
        // The list shows only the other vaults: one entry, Work.
        assertEquals(1, others.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView creates no child views, so
        // getChildAt(0) would be null.
        others.measure(0, 0);
        others.layout(0, 0, 1080, 1920);
        others.getChildAt(0).performClick();
        awaitDialog(vaults.getString(R.string.vault_redirect_message)).findViewById(android.R.id.button1).performClick();
        awaitStarted(vaults, SplashActivity.class);
        // The switch stores the new vault name before the app restarts through the splash screen.
        assertEquals(work, ApplicationPreferences.getInstance().getVaultName());

        // behind the start checks, the vault login screen downloads the cloud vault and opens it
        LoginToVaultActivity login = start(LoginToVaultActivity.class);
        waitFor("the downloaded vault", () -> vaultFile(work).exists()
                && login.findViewById(R.id.content_wrapper).getVisibility() == View.VISIBLE);
        unlock(login, VAULT_PASSWORD);
        awaitStarted(login, DashboardActivity.class);
    }

    @Test
    public void aVaultTheServerNoLongerHasLeavesTheList() throws Exception {
        String email = signUpAndRegister("Phone");
        String work = newVault(email, "Work", true);
        fetchVaultList();
        // The new account has only this vault, so it is the first entry.
        Vault vault = rewriteApp().getVaults().get(0);
        // deleted from another device: the server forgets it
        assertEquals(0, await(new VaultRepository().deleteVault(ACCOUNT_PASSWORD, vault.getUuid())).getCode());
        fetchVaultList();
        assertFalse(rewriteApp().getVaults().contains(vault));
        // The stored JSON is checked too, since resetApp rebuilds the in-memory list from it.
        assertFalse(ApplicationPreferences.getInstance().getVaultsJSON().contains(vault.getUuid()));
    }
}
