/*
 * Imports a copy of an existing vault file through the system document picker, then opens it under
 * a new name. The picker's answer is simulated by replying to the recorded ACTION_OPEN_DOCUMENT
 * request with a FileProvider Uri that carries read, write and persistable grants. The import then
 * passes a wrong-password check and a naming step. The imported vault must open with the original
 * password, leave no temp-db file behind and appear in the fetched vault list as a device vault.
 */
package com.ralvotec.pg.vaults;

import static com.ralvotec.pg.vaults.VaultKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.ImportVaultPasswordActivity;
import com.ralvotec.pg.ui.activities.ImportVaultPasswordCreateActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.options.SyncOptionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

/** Importing a vault file chosen in the system file picker, then opening it. */
@RunWith(RobolectricTestRunner.class)
public class ImportVaultTest {

    @Rule
    public final TestRule device = device();

    @Test
    public void importsAVaultFileUnderANewNameAndOpensIt() throws Exception {
        String email = signUpAndRegister("Phone");
        String home = newVault(email, "Home", false);
        LoginToVaultActivity login = startLogin();
        unlock(login, VAULT_PASSWORD);
        awaitStarted(login, DashboardActivity.class);
        File backup = new File(app().getExternalFilesDir(null), "Backup.pgvault");
        // The copy is taken after an unlock and gives the picker a file whose contents match an
        // existing vault.
        Files.copy(vaultFile(home).toPath(), backup.toPath());

        SyncOptionsActivity options = start(SyncOptionsActivity.class);
        click(options, R.id.btn_import);
        ImportVaultPasswordActivity password = start(ImportVaultPasswordActivity.class,
                awaitStarted(options, ImportVaultPasswordActivity.class));
        // the document picker answers with a readable, persistable content Uri
        Intent picker = Shadows.shadowOf(password).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Uri chosen = FileProvider.getUriForFile(app(), "com.ralvotec.pg.fileprovider", backup);
        Shadows.shadowOf(password).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        // The next button turns on only after the chosen file has been read.
        waitFor("the chosen file", () -> password.findViewById(R.id.next_button).isEnabled());

        TextInputLayout passwordLayout = password.findViewById(R.id.vault_password_input_layout);
        type(password, R.id.vault_password_input_text, "Wrong1pass");
        click(password, R.id.next_button);
        // The error must be non-empty as well as non-null before the test retypes the password.
        waitFor("the wrong password error", () -> passwordLayout.getError() != null
                && passwordLayout.getError().length() > 0);
        type(password, R.id.vault_password_input_text, VAULT_PASSWORD);
        click(password, R.id.next_button);
        ImportVaultPasswordCreateActivity create = start(ImportVaultPasswordCreateActivity.class,
                awaitStarted(password, ImportVaultPasswordCreateActivity.class));
        // A unique name keeps the import clear of existing vault names.
        String imported = unique("Imported");
        type(create, R.id.email_input_text, email);
        type(create, R.id.vault_name_input, imported);
        click(create, R.id.next_button);
        awaitStarted(create, LoginToVaultActivity.class);
        assertTrue(vaultFile(imported).exists());
        // No temp-db file may be left once the import finishes.
        assertFalse(vaultFile("temp-db").exists());

        login = startLogin();
        // The imported file is a copy of Home, so the original vault password opens it.
        unlock(login, VAULT_PASSWORD);
        awaitStarted(login, DashboardActivity.class);
        fetchVaultList();
        boolean listed = false;
        for (Vault vault : rewriteApp().getVaults()) {
            // "|=" keeps the flag true once any listed vault matches both the imported name and
            // the "pg_install" storage type.
            listed |= vault.getName().equals(imported) && vault.getStorage().getType().equals("pg_install");
        }
        assertTrue(listed);
    }
}
