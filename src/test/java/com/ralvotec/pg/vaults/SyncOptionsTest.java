/*
 * Exercises the sync options of an open device vault in three steps that share one
 * SyncOptionsActivity. The sync interval is changed and read back from a second instance, so it
 * must be stored and not just shown. Export must share a FileProvider Uri whose bytes equal the
 * vault file. Switching storage must hide export, mark the vault "sc_cloud", put a file with two
 * key rows on the stub server and still let the vault open after the sync finishes.
 */
package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.options.SyncOptionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Sync options of the open vault: interval, export, storage switch. */
@RunWith(RobolectricTestRunner.class)
public class SyncOptionsTest {

    @Rule
    public final TestRule device = device();

    @Test
    public void savesTheIntervalExportsAndMovesTheVaultToTheCloud() throws Exception {
        String email = signUpAndRegister("Phone");
        String home = newVault(email, "Home", false);
        LoginToVaultActivity login = startLogin();
        unlock(login, VAULT_PASSWORD);
        awaitStarted(login, DashboardActivity.class);

        SyncOptionsActivity options = start(SyncOptionsActivity.class);
        AutoCompleteTextView interval = options.findViewById(R.id.sync_interval_autocomplete);
        // The field first has to show the stored five-minute value, so the change below starts
        // from a known state.
        waitFor("the stored interval", () -> options.getString(R.string.five_minutes).equals(interval.getText().toString()));
        // The listener is called directly with position and id 2, which the assertions below
        // expect to mean ten minutes.
        interval.getOnItemClickListener().onItemClick(null, null, 2, 2);
        SyncOptionsActivity reopened = start(SyncOptionsActivity.class);
        AutoCompleteTextView saved = reopened.findViewById(R.id.sync_interval_autocomplete);
        // A fresh instance showing ten minutes proves the choice was saved, not only displayed.
        waitFor("the saved interval", () -> options.getString(R.string.ten_minutes).equals(saved.getText().toString()));

        // a device vault can be exported: its file is shared through the app's FileProvider
        click(options, R.id.btn_export);
        // Export starts a chooser whose EXTRA_INTENT holds the send intent carrying the file Uri.
        Intent chooser = Shadows.shadowOf(options).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ralvotec.pg.fileprovider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith(".pgvault"));
        // The shared content must match the vault file byte for byte.
        try (InputStream in = app().getContentResolver().openInputStream(shared)) {
            assertTrue(Arrays.equals(Files.readAllBytes(vaultFile(home).toPath()), in.readAllBytes()));
        }

        // moving it to the cloud uploads it and hides the export
        click(options, R.id.storage_switch_btn);
        waitFor("the storage change", () -> options.findViewById(R.id.export_vault_wrapper).getVisibility() == View.GONE);
        // After the move, the storage type is "sc_cloud" and the switch text offers a move back to
        // local storage.
        assertEquals("sc_cloud", rewriteApp().getSelectedVault().getStorage().getType());
        assertEquals(options.getString(R.string.change_storage_to_local_message),
                options.<TextView>findViewById(R.id.storage_switch_text).getText().toString());
        assertEquals(2, keyRows(Backend.start().vaultFile(home)));
        // and it opens under its new server credentials
        LoginToVaultActivity again = startLogin();
        // The sync is awaited before unlocking, so the unlock comes only after it has finished.
        awaitSyncDone();
        unlock(again, VAULT_PASSWORD);
        awaitStarted(again, DashboardActivity.class);
    }
}
