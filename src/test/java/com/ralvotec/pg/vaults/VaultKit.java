package com.ralvotec.pg.vaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import com.ralvotec.pg.pg_objects.PGObjWebBookmark;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.accounts.RequestTrial;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.repository.DataRepository;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.sync.DownloadWorker;
import com.ralvotec.pg.sync.GetVaultList;
import com.ralvotec.pg.sync.PrepareDataForUpload;
import com.ralvotec.pg.sync.SyncWorker;
import com.ralvotec.pg.sync.UploadWorker;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardDeviceNameViewModel;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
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

    /** The screens a test started that are still alive. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private VaultKit() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric keeps the app's and the libraries' singletons from one test to the next in the
     * same JVM, bound to the first test's application: the preferences object, the open vault
     * database and WorkManager (TestApp drops the factory of the AndroidViewModels). Each test
     * starts them again for its own application, as a new process on a fresh device would.
     */
    private static void freshDevice() {
        screens.clear();
        set(ApplicationPreferences.class, ApplicationPreferences.getInstance(), "sharedPreferences",
                PreferenceManager.getDefaultSharedPreferences(app()));
        try {
            AppDatabase.destroyInstance();
        } catch (RuntimeException ignored) {
            // the previous test's database files are gone
        }
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    private static void set(Class<?> type, Object target, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves no installed state behind for the tests that run next in this JVM (they share the
     * app's singletons): the sync work finished, the preferences emptied, the vault database
     * closed, the server in reach.
     */
    private static void leaveDevice() throws Exception {
        networkDown(false);
        awaitSyncDone();
        ApplicationPreferences.getInstance().clearAll();
        AppDatabase.destroyInstance();
    }

    /** Each vault test's rule: a fresh device before it, no installed state left behind after it. */
    static TestRule device() {
        return new ExternalResource() {
            @Override
            protected void before() {
                freshDevice();
            }

            @Override
            protected void after() {
                try {
                    leaveDevice();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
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
            destroyFinished();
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

    /** A vault made through the wizard under a unique name, which it returns, as far as the vault login. */
    static String newVault(String email, String name, boolean cloud) {
        String unique = unique(name);
        assertOpensLogin(createVault(email, unique, VAULT_PASSWORD, cloud));
        return unique;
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
        return Long.parseLong(query(vaultFile, "SELECT COUNT(*) FROM CustomData WHERE CategoryID = ?", category));
    }

    static long keyRows(File vaultFile) {
        return rows(vaultFile, KEYS_CATEGORY);
    }

    /** The key rows' data, to see when a password change has reached the file. */
    static String keys(File vaultFile) {
        return query(vaultFile, "SELECT group_concat(hex(ItemData)) FROM CustomData WHERE CategoryID = ?", KEYS_CATEGORY);
    }

    /** Adds a bookmark to the open vault as the bookmark editor saves one; returns its id. */
    static byte[] addItem(String name) {
        PGObjWebBookmark bookmark = new PGObjWebBookmark();
        bookmark.setName(name);
        bookmark.setUrl("https://example.com/" + name.replace(' ', '-'));
        bookmark.setEncryptionKeyId(rewriteApp().getHashKey());
        try {
            bookmark.encryptObject(rewriteApp().getKeyForDecrypt().getEncryptionKeyData());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        new DataRepository().insertData(bookmark);
        byte[] id = bookmark.getObjectId().getAsBytes();
        File file = vaultFile(ApplicationPreferences.getInstance().getVaultName());
        waitFor("the new item in the vault file", () -> hasItem(file, id));
        return id;
    }

    static boolean hasItem(File vaultFile, byte[] itemId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(vaultFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM CustomData WHERE ItemID = ?");
            statement.bindBlob(1, itemId);
            return statement.simpleQueryForLong() == 1;
        } finally {
            db.close();
        }
    }

    /** Waits until no sync work (prepare, upload, download, merge) is left to run. */
    static void awaitSyncDone() {
        waitFor("the sync work", () -> {
            for (Class<?> worker : new Class<?>[] {PrepareDataForUpload.class, UploadWorker.class, DownloadWorker.class, SyncWorker.class}) {
                for (WorkInfo info : workInfos(worker)) {
                    if (!info.getState().isFinished()) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    static List<WorkInfo> workInfos(Class<?> worker) {
        try {
            return WorkManager.getInstance(app()).getWorkInfosByTag(worker.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String query(File vaultFile, String sql, String category) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(vaultFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindBlob(1, new PGUUID(category).getAsBytes());
            return statement.simpleQueryForString();
        } finally {
            db.close();
        }
    }

    static File vaultFile(String name) {
        return app().getDatabasePath(name + ".db");
    }

    /**
     * Opens the vault login screen as the app does behind its start checks. When the screen picks
     * a vault other than the stored one (a new device), it fetches that vault and restarts the app
     * through the splash screen, which opens a new login screen in a cleared task.
     */
    static LoginToVaultActivity startLogin() {
        LoginToVaultActivity login = start(LoginToVaultActivity.class);
        Intent next = nextStarted(login);
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            awaitSyncDone();
            login.finish();
            destroyFinished();
            login = start(LoginToVaultActivity.class);
        }
        return login;
    }

    /**
     * Types the vault password on the login screen and taps the unlock button, once the sync that
     * the screen starts for a vault already on the device has finished (it reopens the database).
     */
    static void unlock(LoginToVaultActivity login, String password) {
        awaitSyncDone();
        type(login, R.id.password_input, password);
        click(login, R.id.login_to_vault_btn);
    }

    /** Waits for the app to open the given screen from this one. */
    static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent intent = nextStarted(from);
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits for a dialog with the given message and returns it. */
    static Dialog awaitDialog(String message) {
        Dialog[] dialog = new Dialog[1];
        waitFor("a dialog: " + message, () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView text = latest == null ? null : latest.findViewById(android.R.id.message);
            if (latest != null && latest.isShowing() && text != null && message.contentEquals(text.getText())) {
                dialog[0] = latest;
            }
            return dialog[0] != null;
        });
        return dialog[0];
    }

    /**
     * The server out of reach, as on a device without network: the app's API service is built
     * again against a closed port (or, when back, against the server).
     */
    static void networkDown(boolean down) throws Exception {
        Backend.start();
        if (down) {
            System.setProperty(NetworkUtils.API_URL_PROPERTY, "http://127.0.0.1:9/api/");
        }
        set(NetworkUtils.class, null, "apiService", null);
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
        screens.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Destroys the screens that finished themselves, as the system does soon after. */
    private static void destroyFinished() {
        for (Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<?> screen = i.next();
            if (screen.get().isFinishing()) {
                i.remove();
                screen.pause().stop().destroy();
            }
        }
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
