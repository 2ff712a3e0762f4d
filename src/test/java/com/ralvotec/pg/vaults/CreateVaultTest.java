package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** V2: a vault stored on the device and one in the cloud, created through the wizard. */
@RunWith(RobolectricTestRunner.class)
public class CreateVaultTest {

    @Before
    public void setUp() {
        freshDevice();
    }

    @After
    public void tearDown() throws Exception {
        leaveDevice();
    }

    @Test
    public void createsDeviceAndCloudVaultsAndRefusesAUsedName() throws Exception {
        String email = signUpAndRegister("Phone");
        String home = unique("Home");
        String work = unique("Work");
        assertOpensLogin(createVault(email, home, VAULT_PASSWORD, false));
        assertOpensLogin(createVault(email, work, VAULT_PASSWORD, true));
        // each new vault file holds its two key rows; the server holds the cloud vault's file
        assertEquals(2, keyRows(vaultFile(home)));
        assertEquals(2, keyRows(vaultFile(work)));
        File stored = Backend.start().vaultFile(work);
        assertEquals(2, keyRows(stored));
        assertNull(Backend.start().vaultFile(home));

        // another device of the account does not list the first one's device vault; the server
        // refuses its name
        putAside(home, work);
        registerInstall(email, "Tablet");
        CreateVaultActivity wizard = createVault(email, home, VAULT_PASSWORD, false);
        TextInputLayout name = wizard.findViewById(R.id.vault_name_layout);
        waitFor("the duplicate name error", () -> name.getError() != null);
        assertEquals(wizard.getString(R.string.duplicate_vault_name), name.getError().toString());
        assertFalse(vaultFile(home).exists());
        assertNull(nextStarted(wizard));
    }
}
