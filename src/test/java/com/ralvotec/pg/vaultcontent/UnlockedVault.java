package com.ralvotec.pg.vaultcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.pg_objects.PGVault;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.storage.repository.DataRepository;
import com.ralvotec.pg.storage.api.model.vaults.Details;
import com.ralvotec.pg.storage.api.model.vaults.Storage;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the vault content tests: a device vault made by PGVault and unlocked through
 * LoginToVaultActivity with its password (offline unlock), and waiting on the app's threads.
 */
final class UnlockedVault {
    static final String PASSWORD = "Correct-Horse-7";

    /** Creates the vault, unlocks it on the login screen and returns the dashboard it opens. */
    static DashboardActivity open(String name) {
        return start(DashboardActivity.class, unlock(name));
    }

    /** Creates the vault and unlocks it on the login screen; returns the dashboard intent it starts. */
    static Intent unlock(String name) {
        RewriteApp app = RewriteApp.getInstance();
        ApplicationPreferences.getInstance().clearAll();
        new PGVault().createVault(app, name, "api-" + name, "uuid-" + name, "owner@example.org", PASSWORD);
        app.setKeyForDecrypt(null);
        Vault vault = new Vault();
        vault.setName(name);
        vault.setUuid("uuid-" + name);
        vault.setEmail("owner@example.org");
        vault.setAllowsOfflineUnlock(true);
        Storage storage = new Storage();
        storage.setType("pg_install");
        storage.setDetails(new Details("-"));
        vault.setStorage(storage);
        ArrayList<Vault> vaults = new ArrayList<>();
        vaults.add(vault);
        ApplicationPreferences.getInstance().setVaultsJSON(new Gson().toJson(vaults));
        app.setVaults(vaults);
        app.setOfflineMode(true);

        LoginToVaultActivity login = Robolectric.buildActivity(LoginToVaultActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password_input)).setText(PASSWORD);
        login.findViewById(R.id.login_to_vault_btn).performClick();
        Intent next = await(() -> next(login));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(app.getKeyForDecrypt());
        return next;
    }

    /** Stores an entry as the edit screens do: encrypted with the vault's key. */
    static void store(PGGenericObject item) throws Exception {
        item.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
        item.encryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
        new DataRepository().insertData(item);
    }

    /** Stores a folder as the folder screen does; returns its group id. */
    static PGUUID storeFolder(String name) {
        PGObjFolder folder = new PGObjFolder();
        folder.setGroupId(new PGUUID());
        folder.setFolderName(name);
        new DataRepository().insertFolder(folder);
        return folder.getGroupId();
    }

    /** The next activity the given one (or the application) started, taken off the queue. */
    static Intent next(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        next = next != null ? next : Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            System.out.println("STRAY INTENT " + next + " extras " + next.getExtras());
        }
        return next;
    }

    /** Starts the activity an intent names, as the system would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("no activity started", intent);
        assertNotNull("not an activity of the app: " + intent, intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, letting the app's background threads work, until the value is there. */
    static <T> T await(java.util.function.Supplier<T> value) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static void until(BooleanSupplier done) {
        await(() -> done.getAsBoolean());
    }

    /** Types into a field as a user would: the field takes focus first (the screens forward only focused edits). */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** The row of a list whose title is the given text, once the list shows it. */
    static View row(RecyclerView list, String title) {
        return await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), title)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the named folder in the move-to-folder sheet shown last. */
    static void pickFolder(String name) {
        ListView folders = dialog().findViewById(R.id.entityList);
        int position = await(() -> {
            for (int i = 0; i < folders.getAdapter().getCount(); i++) {
                if (name.equals(((PGObjFolder) folders.getAdapter().getItem(i)).getFolderName())) {
                    return i;
                }
            }
            return null;
        });
        folders.performItemClick(null, position, position);
    }

    /** The dialog shown last (bottom sheets and alerts alike). */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    private UnlockedVault() {
    }
}
