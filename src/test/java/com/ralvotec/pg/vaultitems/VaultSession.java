package com.ralvotec.pg.vaultitems;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.pg_objects.PGVault;
import com.ralvotec.pg.storage.api.model.vaults.Details;
import com.ralvotec.pg.storage.api.model.vaults.Storage;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.WalletEditActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the wallet, form-fill and custom-category tests: an unlocked vault and waiting for the app's threads. */
final class VaultSession {
    static final String PASSWORD = "Vault2pass";

    /** Creates a device vault and unlocks it through LoginToVaultActivity; returns the dashboard it opens. */
    static DashboardActivity unlock() {
        RewriteApp app = RewriteApp.getInstance();
        new PGVault().createVault(app, "Home", "api-uuid", "vault-uuid", "me@example.org", PASSWORD);
        app.setKeyForDecrypt(null);
        Vault vault = new Vault();
        vault.setName("Home");
        vault.setUuid("vault-uuid");
        vault.setAllowsOfflineUnlock(true);
        Storage storage = new Storage();
        storage.setType("pg_install");
        storage.setDetails(new Details("-"));
        vault.setStorage(storage);
        ArrayList<Vault> vaults = new ArrayList<>();
        vaults.add(vault);
        app.setVaults(vaults);
        ApplicationPreferences.getInstance().setVaultName("Home");

        LoginToVaultActivity login = Robolectric.buildActivity(LoginToVaultActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password_input)).setText(PASSWORD);
        login.findViewById(R.id.login_to_vault_btn).performClick();
        await(() -> next(login) != null || ShadowDialog.getLatestDialog() != null);
        if (next(login) == null) {
            // No server answered: the app offers its offline unlock, which the vault allows.
            confirm();
        }
        Intent next = next(login);
        assertNotNull(next);
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    /** The live rows of a category, as stored in the vault's database. */
    static List<CustomData> rows(String categoryId) {
        return AppDatabase.getAppDatabase(RewriteApp.getInstance(), "Home").dataDao().getAllByCategoryId(new PGUUID(categoryId).getAsBytes());
    }

    /** Starts a new wallet entry and picks its kind in the editor's category sheet, as a user does. */
    static WalletEditActivity newEntry(String kind) {
        WalletEditActivity add = Robolectric.buildActivity(WalletEditActivity.class).setup().get();
        add.findViewById(R.id.edit_choose_folder).performClick();
        ListView list = dialogView(R.id.entityList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(kind)) {
                list.performItemClick(null, i, i);
                await(() -> ((ViewGroup) add.findViewById(R.id.fragment_replacement_wrapper)).getChildCount() > 0);
                return add;
            }
        }
        throw new AssertionError("no category " + kind);
    }

    static String string(int id) {
        return RewriteApp.getInstance().getString(id);
    }

    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    /** A view of the dialog shown last. */
    static <T extends View> T dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Presses the positive button of the alert shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent next(Activity activity) {
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(activity.getApplication()).peekNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, letting the app's background threads work. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private VaultSession() {
    }
}
