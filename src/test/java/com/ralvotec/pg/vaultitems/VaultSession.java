package com.ralvotec.pg.vaultitems;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.WalletEditActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardDeviceNameViewModel;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardSignUpViewModel;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared by the wallet, form-fill and custom-category tests: an unlocked vault and waiting for the app's threads. */
final class VaultSession {
    static final String PASSWORD = "Vault2pass";

    /**
     * Signs up and registers this device, creates a device vault (all through the app's view
     * models and the replacement server), then unlocks it on LoginToVaultActivity with its
     * password; returns the dashboard it opens.
     */
    static DashboardActivity unlock() {
        RewriteApp app = RewriteApp.getInstance();
        String email = "owner-" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
        WizardSignUpViewModel signUp = new WizardSignUpViewModel();
        signUp.emailChanged(email);
        signUp.firstNameChanged("Ann");
        signUp.lastNameChanged("Lee");
        signUp.phoneNumberChanged("5551234567");
        signUp.passwordChanged(PASSWORD);
        signUp.confirmPasswordChanged(PASSWORD);
        signUp.onSignUpClicked();
        assertEquals(true, value(signUp.getRegisterRequestMediator()));
        WizardDeviceNameViewModel device = new WizardDeviceNameViewModel();
        device.deviceNameChanged("Phone");
        device.clickNext();
        assertEquals(true, value(device.getRegisterRequestMediatorData()));
        // the vault list the splash screen fetches for a new account
        ApplicationPreferences.getInstance().setVaultsJSON("[]");
        app.setVaults(new ArrayList<>());

        CreateVaultViewModel vault = new CreateVaultViewModel(app);
        vault.isCloudStorage.set(false);
        vault.onPasswordChanged(PASSWORD);
        vault.onConfirmPasswordChanged(PASSWORD);
        vault.emailChanged(email);
        vault.vaultNameChanged("Home");
        vault.onClickNextStep1();
        assertEquals(true, value(vault.getCreateVaultMediatorLiveData()));
        app.setKeyForDecrypt(null);

        LoginToVaultActivity login = Robolectric.buildActivity(LoginToVaultActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password_input)).setText(PASSWORD);
        login.findViewById(R.id.login_to_vault_btn).performClick();
        await(() -> next(login) != null);
        Intent next = next(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    /** The first value the live data delivers. */
    static <T> T value(LiveData<T> data) {
        List<T> values = new ArrayList<>();
        Observer<T> observer = values::add;
        data.observeForever(observer);
        await(() -> !values.isEmpty());
        data.removeObserver(observer);
        return values.isEmpty() ? null : values.get(0);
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

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of a view under the parent, or null while there is none. */
    static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view == null ? null : view.getText().toString();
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

    /** Runs the main looper (and its clock) until the condition holds, letting the app's background threads work. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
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
