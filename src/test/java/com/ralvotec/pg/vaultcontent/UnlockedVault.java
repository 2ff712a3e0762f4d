package com.ralvotec.pg.vaultcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.storage.api.model.accounts.RequestTrial;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.repository.DataRepository;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.sync.GetVaultList;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardDeviceNameViewModel;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Test helper for the vault content tests: an unlocked vault made through the app's own classes
 * and the replacement server, entries stored as the edit screens store them, and waiting on the
 * app's threads.
 */
final class UnlockedVault {
    static final String PASSWORD = "Correct-Horse-7";

    /**
     * Creates the vault, unlocks it on the login screen and returns the dashboard it opens. The
     * dashboard asks for the notification permission as it starts; that request is taken off the
     * queue, so that a screen the tests wait for is not mistaken for it.
     */
    static DashboardActivity open(String name) {
        DashboardActivity dashboard = start(DashboardActivity.class, unlock(name));
        while (next(dashboard) != null) {
            // drained
        }
        return dashboard;
    }

    /**
     * Registers an install (the app's sign-up and device-name calls), creates a device vault with
     * CreateVaultViewModel against the replacement server, and unlocks it on the login screen with
     * its password; returns the dashboard intent the login screen starts.
     */
    static Intent unlock(String name) {
        RewriteApp app = RewriteApp.getInstance();
        freshDevice();
        String email = name.toLowerCase() + new Random().nextInt(1_000_000) + "@example.org";
        RequestTrial trial = new RequestTrial();
        trial.setEmail(email);
        trial.setFirstName("Ana");
        trial.setLastName("Pop");
        trial.setPassword("Account1pass");
        trial.setPhone("0123456789");
        assertEquals(0, value(new UsersRepository().requestTrial(trial)).getCode());
        WizardDeviceNameViewModel device = new WizardDeviceNameViewModel();
        device.deviceName = "Test phone";
        device.clickNext();
        device.getRegisterRequestMediatorData().observeForever(registered -> { });
        until(() -> Boolean.TRUE.equals(device.getRegisterRequestMediatorData().getValue()));
        // the vault list, as the splash screen fetches it behind the trial check
        OneTimeWorkRequest vaultList = new OneTimeWorkRequest.Builder(GetVaultList.class).build();
        WorkManager.getInstance(app).enqueue(vaultList);
        until(() -> value(WorkManager.getInstance(app).getWorkInfoByIdLiveData(vaultList.getId())).getState().isFinished());

        CreateVaultViewModel create = new CreateVaultViewModel(app);
        create.emailChanged(email);
        create.vaultNameChanged(name);
        create.isCloudStorage.set(false);
        create.onPasswordChanged(PASSWORD);
        create.onConfirmPasswordChanged(PASSWORD);
        create.onClickNextStep1();
        assertEquals(Boolean.TRUE, value(create.getCreateVaultMediatorLiveData()));
        app.setKeyForDecrypt(null);

        LoginToVaultActivity login = Robolectric.buildActivity(LoginToVaultActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password_input)).setText(PASSWORD);
        login.findViewById(R.id.login_to_vault_btn).performClick();
        Intent next = await(() -> next(login));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(app.getKeyForDecrypt());
        return next;
    }

    /**
     * Robolectric keeps the app's singletons from test to test: the preferences object and
     * WorkManager (bound to the first test's application) and the open vault database. Each test
     * starts as a new device.
     */
    private static void freshDevice() {
        try {
            Field preferences = ApplicationPreferences.class.getDeclaredField("sharedPreferences");
            preferences.setAccessible(true);
            preferences.set(ApplicationPreferences.getInstance(), PreferenceManager.getDefaultSharedPreferences(RewriteApp.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try {
            AppDatabase.destroyInstance();
        } catch (RuntimeException ignored) {
            // the previous test's files are gone
        }
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RewriteApp.getInstance(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** The first value a live data delivers. */
    static <T> T value(LiveData<T> data) {
        Object[] value = new Object[1];
        Observer<T> observer = v -> value[0] = v;
        data.observeForever(observer);
        @SuppressWarnings("unchecked") T result = await(() -> (T) value[0]);
        data.removeObserver(observer);
        return result;
    }

    /** Stores an entry as the edit screens do: encrypted with the vault's key. */
    static void store(PGGenericObject item) throws Exception {
        item.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
        item.encryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
        DataRepository repository = new DataRepository();
        repository.insertData(item);
        written(repository);
    }

    /** Stores a folder as the folder screen does; returns its group id. */
    static PGUUID storeFolder(String name) {
        PGObjFolder folder = new PGObjFolder();
        folder.setGroupId(new PGUUID());
        folder.setFolderName(name);
        DataRepository repository = new DataRepository();
        repository.insertFolder(folder);
        written(repository);
        return folder.getGroupId();
    }

    /**
     * The entry of that name among those the repository reads, stored encrypted, decrypted with the
     * vault's key. The edit screens close before their write is done, so this waits for it.
     */
    static <T extends PGGenericObject> T stored(Supplier<List<T>> entries, String name) {
        return await(() -> {
            for (T entry : entries.get()) {
                if (name.equals(entry.getDisplayName())) {
                    assertTrue(entry.isEncrypted());
                    try {
                        entry.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                    return entry;
                }
            }
            return null;
        });
    }

    /** Waits for the repository's writing thread to finish the writes queued on it. */
    private static void written(DataRepository repository) {
        CountDownLatch done = new CountDownLatch(1);
        repository.afterWrites(done::countDown);
        await(() -> done.getCount() == 0);
    }

    /** The next activity the given one (or the application) started, taken off the queue. */
    static Intent next(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("no activity started", intent);
        assertNotNull("not an activity of the app: " + intent, intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, letting the app's background threads work, until the value is there. */
    static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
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
