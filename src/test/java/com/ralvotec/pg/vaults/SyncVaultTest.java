package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.work.WorkInfo;

import com.ralvotec.pg.R;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.sync.UploadWorker;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A cloud vault synced between two devices through the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncVaultTest {

    @Rule
    public final TestRule device = device();

    @Test
    public void itemsReachTheServerAndTheOtherDevice() throws Exception {
        String email = signUpAndRegister("Phone");
        String work = newVault(email, "Work", true);
        open(work);
        // an item added on the phone is uploaded when the vault is opened again, and merged there
        byte[] fromPhone = addItem("From phone");
        open(work);
        File onServer = Backend.start().vaultFile(work);
        assertTrue(hasItem(onServer, fromPhone));
        Device phone = putAside(work);

        // the tablet downloads the vault with it, and uploads one of its own
        registerInstall(email, "Tablet");
        open(work);
        assertTrue(hasItem(vaultFile(work), fromPhone));
        byte[] fromTablet = addItem("From tablet");
        open(work);
        assertTrue(hasItem(onServer, fromTablet));
        putAside(work);

        // the phone's copy is now stale: its upload gets 101, it downloads and merges the
        // server's copy, then uploads again
        bringBack(phone);
        fetchVaultList();
        open(work);
        boolean outdated = false;
        for (WorkInfo upload : workInfos(UploadWorker.class)) {
            outdated |= upload.getOutputData().getBoolean("outdated_version", false);
        }
        assertTrue(outdated);
        assertTrue(hasItem(vaultFile(work), fromTablet));
        byte[] phoneAgain = addItem("Phone again");
        open(work);
        assertTrue(hasItem(onServer, phoneAgain));
    }

    /**
     * Opens the vault from its login screen and lets its sync run. The screen downloads the vault
     * when the device has no copy, and syncs a copy it has while the user types the password.
     */
    private static void open(String name) {
        LoginToVaultActivity login = startLogin();
        waitFor("the vault login form", () -> vaultFile(name).exists()
                && login.findViewById(R.id.content_wrapper).getVisibility() == View.VISIBLE);
        awaitSyncDone();
        unlock(login, VAULT_PASSWORD);
        awaitStarted(login, DashboardActivity.class);
        awaitSyncDone();
    }
}
