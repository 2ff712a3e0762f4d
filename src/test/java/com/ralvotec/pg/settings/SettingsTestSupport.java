package com.ralvotec.pg.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardDeviceNameActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardLoginViewModel;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardSignUpViewModel;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared steps of the settings tests: an unlocked vault, taps, waiting and following screens. */
final class SettingsTestSupport {

    static final String VAULT = "Personal";
    static final String PASSWORD = "Vault-Passw0rd!";
    static final String DEVICE = "Test phone";
    /** A phone number the app takes and the server refuses (code 12): too few digits. */
    static final String REFUSED_PHONE = "12345";
    private static int accounts;
    private static String email;

    private SettingsTestSupport() {
    }

    /** The e-mail address of the account the last unlockedVault() made. */
    static String email() {
        return email;
    }

    /**
     * An account signed up and signed in, this device registered, a vault created and unlocked,
     * each through the app's own classes and the replacement server.
     */
    static void unlockedVault() {
        // Frames are drawn as the device clock moves on, not whenever one is asked for: a focused
        // text field would otherwise keep an idle main looper drawing frames without end.
        ShadowChoreographer.setPaused(true);
        RewriteApp app = RewriteApp.getInstance();
        AppDatabase.destroyInstance();
        ApplicationPreferences.getInstance().clearAll();
        app.setVaults(null);
        app.setSelectedVault(null);
        app.setKeyForDecrypt(null);
        app.setOfflineMode(false);
        email = "owner" + (++accounts) + "." + System.nanoTime() + "@example.com";

        WizardSignUpViewModel signUp = new WizardSignUpViewModel();
        signUp.emailChanged(email);
        signUp.firstNameChanged("Ada");
        signUp.lastNameChanged("Lovelace");
        signUp.phoneNumberChanged("+15551234567");
        signUp.passwordChanged("account1pass");
        signUp.confirmPasswordChanged("account1pass");
        signUp.onSignUpClicked();
        awaitTrue("the sign-up", signUp.getRegisterRequestMediator());

        WizardLoginViewModel signIn = new WizardLoginViewModel(app);
        signIn.emailChanged(email);
        signIn.passwordChanged("account1pass");
        signIn.clickLogin();
        awaitTrue("the sign-in", signIn.getLoginRequestMediator());

        WizardDeviceNameActivity device = start(WizardDeviceNameActivity.class);
        ((EditText) device.findViewById(R.id.wizard_signin_device_name)).setText(DEVICE);
        device.findViewById(R.id.next_button).performClick();
        waitFor("the device registration", () -> ApplicationPreferences.getInstance().isInstalled());
        assertEquals(SplashActivity.class.getName(), nextStarted(device).getComponent().getClassName());
        // What the start-up check leaves for an account without vaults (its trial check stops the
        // app there; the vault jobs are tried behind it).
        ApplicationPreferences.getInstance().setVaultsJSON("[]");
        app.setVaults(new ArrayList<>());

        CreateVaultViewModel create = new CreateVaultViewModel(app);
        create.isCloudStorage.set(false);
        create.onPasswordChanged(PASSWORD);
        create.onConfirmPasswordChanged(PASSWORD);
        create.emailChanged(email);
        create.vaultNameChanged(VAULT);
        create.onClickNextStep1();
        awaitTrue("the vault creation", create.getCreateVaultMediatorLiveData());

        app.setKeyForDecrypt(null);
        LoginToVaultActivity login = start(LoginToVaultActivity.class);
        ((EditText) login.findViewById(R.id.password_input)).setText(PASSWORD);
        login.findViewById(R.id.login_to_vault_btn).performClick();
        waitFor("the unlock", () -> peekNext(login) != null);
        assertEquals(DashboardActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertNotNull(app.getKeyForDecrypt());
    }

    private static void awaitTrue(String what, LiveData<Boolean> result) {
        Observer<Boolean> observer = value -> { };
        result.observeForever(observer);
        waitFor(what, () -> Boolean.TRUE.equals(result.getValue()));
        result.removeObserver(observer);
    }

    /** The last two-factor code the server sent to an address. */
    static String lastTwoFactorCode(String address) {
        try {
            return Backend.start().lastCodeSentTo(address);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RewriteApp.getInstance(), type));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the given one opened last, started as the system would start it. */
    static Activity follow(Activity from) {
        Intent next = nextStarted(from);
        assertNotNull("no screen was opened", next);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the given one opened last, left for a later follow or nextStarted. */
    static Intent peekNext(Activity from) {
        Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(RewriteApp.getInstance()).peekNextStartedActivity();
    }

    static Intent nextStarted(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(RewriteApp.getInstance()).getNextStartedActivity();
    }

    /** A finger tap: the activity sees the interaction, the view is pressed while it is clicked. */
    static void tap(Activity activity, View view) {
        activity.onUserInteraction();
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    /** Runs what is due on the main thread, including the next frame. */
    static void idle() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Lets background work and network replies arrive until the condition holds (at most 10 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // The device clock moves on with the wait, so delayed messages come due as well.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A numeric setting of the current vault as stored in its database. */
    static long setting(int id) {
        PGObjSettings setting = new VaultRepository().getSettingsOld(new PGObjSettings(id, 0).getUniqueId());
        return setting.getLongValue();
    }
}
