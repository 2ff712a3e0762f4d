package com.ralvotec.pg.vaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;
import androidx.lifecycle.Observer;
import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.accounts.RequestTrial;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.sync.GetVaultList;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardDeviceNameViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the vault tests: an install registered through the app's own sign-up and
 * register calls against the replacement server, the vault list the splash screen would fetch,
 * and waiting for the app's network replies and background work on the main looper.
 */
final class VaultKit {

    static final String ACCOUNT_PASSWORD = "Account1pass";
    static final String VAULT_PASSWORD = "Vault1pass";
    /** The category of the key rows (password hash and wrapped data key) in a vault file. */
    private static final String KEYS_CATEGORY = "76FABB1F-CC78-48C0-8838-66FD5661309A";

    private VaultKit() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric keeps the app's singletons from one test to the next in the same JVM: the
     * preferences object, the open vault database and WorkManager (bound to the first test's
     * application). Each test starts from a fresh install state, as a new device would.
     */
    static void freshDevice() {
        try {
            Field preferences = ApplicationPreferences.class.getDeclaredField("sharedPreferences");
            preferences.setAccessible(true);
            preferences.set(ApplicationPreferences.getInstance(), PreferenceManager.getDefaultSharedPreferences(app()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try {
            AppDatabase.destroyInstance();
        } catch (RuntimeException ignored) {
            // the previous test's database files are gone
        }
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** Unique vault names: the server keeps its vaults for the whole test run. */
    static String unique(String name) {
        return name + " " + (10000 + new Random().nextInt(90000));
    }

    /**
     * What a device keeps: its preferences (the app's and each vault's) and its vault files. Two
     * devices share this process, so one is put aside while the other runs.
     */
    static final class Device {
        private final Map<String, Map<String, ?>> preferences = new HashMap<>();
        private final Map<String, byte[]> files = new HashMap<>();
    }

    static Device putAside(String... vaultNames) throws IOException {
        AppDatabase.destroyInstance();
        Device device = new Device();
        List<String> names = new ArrayList<>(Arrays.asList(vaultNames));
        names.add(app().getPackageName() + "_preferences");
        for (String name : names) {
            SharedPreferences preferences = app().getSharedPreferences(name, 0);
            device.preferences.put(name, new HashMap<>(preferences.getAll()));
            preferences.edit().clear().commit();
        }
        File[] files = app().getDatabasePath("x").getParentFile().listFiles();
        for (File file : files == null ? new File[0] : files) {
            device.files.put(file.getName(), Files.readAllBytes(file.toPath()));
            file.delete();
        }
        resetApp();
        return device;
    }

    static void bringBack(Device device) throws IOException {
        AppDatabase.destroyInstance();
        for (Map.Entry<String, Map<String, ?>> entry : device.preferences.entrySet()) {
            SharedPreferences.Editor editor = app().getSharedPreferences(entry.getKey(), 0).edit().clear();
            for (Map.Entry<String, ?> value : entry.getValue().entrySet()) {
                Object v = value.getValue();
                if (v instanceof Boolean) {
                    editor.putBoolean(value.getKey(), (Boolean) v);
                } else if (v instanceof Integer) {
                    editor.putInt(value.getKey(), (Integer) v);
                } else if (v instanceof Long) {
                    editor.putLong(value.getKey(), (Long) v);
                } else {
                    editor.putString(value.getKey(), (String) v);
                }
            }
            editor.commit();
        }
        File[] files = app().getDatabasePath("x").getParentFile().listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        for (Map.Entry<String, byte[]> file : device.files.entrySet()) {
            Files.write(app().getDatabasePath(file.getKey()).toPath(), file.getValue());
        }
        resetApp();
    }

    /** The app's in-memory state as a fresh start from the stored preferences would have it. */
    private static void resetApp() {
        rewriteApp().setVaults(new Gson().fromJson(ApplicationPreferences.getInstance().getVaultsJSON(),
                new TypeToken<ArrayList<Vault>>() { }.getType()));
        rewriteApp().setSelectedVault(null);
        rewriteApp().setKeyForDecrypt(null);
        rewriteApp().setOfflineMode(false);
    }

    /** Lets the main looper run until the condition holds (network replies and workers arrive there). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first value the live data delivers. */
    static <T> T await(LiveData<T> data) {
        Object[] value = new Object[1];
        Observer<T> observer = v -> value[0] = v;
        data.observeForever(observer);
        waitFor("a value", () -> value[0] != null);
        data.removeObserver(observer);
        @SuppressWarnings("unchecked") T result = (T) value[0];
        return result;
    }

    /**
     * Signs up a new account (accounts/request) and registers this device as an install
     * (installs/register, installs/login) the way the sign-up wizard does, then lets the app fetch
     * its vault list as the splash screen would behind the trial check.
     */
    static String signUpAndRegister(String deviceName) {
        String email = "user-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        RequestTrial request = new RequestTrial();
        request.setEmail(email);
        request.setFirstName("Ada");
        request.setLastName("Lovelace");
        request.setPassword(ACCOUNT_PASSWORD);
        request.setPhone("0123456789");
        assertEquals(0, await(new UsersRepository().requestTrial(request)).getCode());
        registerInstall(email, deviceName);
        return email;
    }

    /** Signs in to an existing account and registers this device as another install of it. */
    static void registerInstall(String email, String deviceName) {
        ApiResponse login = await(new UsersRepository().login(email, ACCOUNT_PASSWORD));
        assertEquals(0, login.getCode());
        WizardDeviceNameViewModel device = new WizardDeviceNameViewModel();
        device.deviceNameChanged(deviceName);
        device.clickNext();
        assertTrue(await(device.getRegisterRequestMediatorData()));
        ApplicationPreferences.getInstance().setInstaleld(true);
        ApplicationPreferences.getInstance().setDeviceName(deviceName);
        fetchVaultList();
    }

    /** Runs the vault list worker as SplashViewModel.startSync enqueues it. */
    static void fetchVaultList() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetVaultList.class).build();
        WorkManager.getInstance(app()).enqueueUniqueWork("getVaults", ExistingWorkPolicy.REPLACE, request);
        awaitWork(request);
    }

    /**
     * Creates a vault through the wizard as the user does: step 2 (the password can't be
     * recovered), step 3 (password twice), step 4 (storage), step 1 (email and name). Returns the
     * wizard; on success the app opens the vault login screen.
     */
    static CreateVaultActivity createVault(String email, String name, String password, boolean cloud) {
        CreateVaultActivity wizard = start(CreateVaultActivity.class);
        wizard.<CompoundButton>findViewById(R.id.understand_check_box).setChecked(true);
        click(wizard, R.id.next_button);
        type(wizard, R.id.vault_password_input_text, password);
        type(wizard, R.id.vault_password_confirm_input_text, password);
        click(wizard, R.id.next_button);
        click(wizard, cloud ? R.id.cloud_storage_button : R.id.local_storage_button);
        click(wizard, R.id.next_button);
        type(wizard, R.id.email_input_text, email);
        type(wizard, R.id.vault_name_input, name);
        click(wizard, R.id.next_button);
        return wizard;
    }

    static void type(Activity activity, int id, String text) {
        activity.<TextView>findViewById(id).setText(text);
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the wizard to open the vault login screen. */
    static void assertOpensLogin(Activity wizard) {
        Intent[] next = new Intent[1];
        waitFor("the vault login screen", () -> (next[0] = nextStarted(wizard)) != null);
        assertEquals(LoginToVaultActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Rows of a category in a vault file, counted with plain SQLite. */
    static long rows(File vaultFile, String category) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(vaultFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            SQLiteStatement count = db.compileStatement("SELECT COUNT(*) FROM CustomData WHERE CategoryID = ?");
            count.bindBlob(1, new PGUUID(category).getAsBytes());
            return count.simpleQueryForLong();
        } finally {
            db.close();
        }
    }

    static long keyRows(File vaultFile) {
        return rows(vaultFile, KEYS_CATEGORY);
    }

    static File vaultFile(String name) {
        return app().getDatabasePath(name + ".db");
    }

    static WorkInfo awaitWork(OneTimeWorkRequest request) {
        WorkInfo[] info = new WorkInfo[1];
        waitFor("work " + request.getId(), () -> {
            try {
                info[0] = WorkManager.getInstance(app()).getWorkInfoById(request.getId()).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return info[0] != null && info[0].getState().isFinished();
        });
        return info[0];
    }

    static <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(app(), type));
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The next activity the app asked to start, from an activity or from the application. */
    static Intent nextStarted(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(app()).getNextStartedActivity();
    }

    static RewriteApp rewriteApp() {
        return RewriteApp.getInstance();
    }
}
