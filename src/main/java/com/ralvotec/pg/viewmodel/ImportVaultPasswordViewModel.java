/*
 * Lets the user pick a vault database file, copies it into the app's database directory as
 * temp-db.db, switches the shared database to that copy, and checks an entered password against
 * the copy's first stored encryption key. The steps must run in order: requestPermission chooses a
 * picker by API level, the activity passes permission and picker results to
 * onRequestPermissionsResult and onActivityResult, and onActivityResult copies the file and builds
 * repository; only after that can validate read keys. Results reach the screen through the
 * LiveData fields. showNextScreen moves on with the entered password, and
 * onBackButtonOrCancelPressed reopens the selected vault and deletes the copy.
 */
package com.ralvotec.pg.viewmodel;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjEncryptionKey;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.ui.activities.ImportVaultPasswordActivity;
import com.ralvotec.pg.ui.activities.ImportVaultPasswordCreateActivity;
import com.ralvotec.pg.utils.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.List;

public class ImportVaultPasswordViewModel extends AndroidViewModel {

    /**
     * Carries the final match result; each validate call adds the key list as a source, and this
     * posts whether the password matched.
     */
    private final MediatorLiveData<Boolean> loginSuccessMediatorData = new MediatorLiveData<>();
    /**
     * Set twice per attempt: first by the null check in validatePassword, then by the key
     * comparison.
     */
    private final MutableLiveData<Boolean> isValidPasswordData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();
    /**
     * Posted true when the imported file holds no encryption keys.
     */
    private final MutableLiveData<Boolean> corruptedDatabase = new MutableLiveData<>();
    private final MutableLiveData<Boolean> fileChosen = new MutableLiveData<>();

    /**
     * Null until onActivityResult handles a picked file, so calling validate before that throws a
     * NullPointerException.
     */
    private VaultRepository repository;
    /**
     * Kept so that the asynchronous key check and showNextScreen both use the password from the
     * latest validate call.
     */
    private String password = "";

    public ImportVaultPasswordViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Only a null password is rejected here; an empty string still goes on to the key comparison.
     * Each accepted call adds the key LiveData returned by the repository as a mediator source.
     */
    public void validate(String settingsPassword) {
        password = settingsPassword;
        if (validatePassword(settingsPassword)) {
            showProgress.postValue(true);
            loginSuccessMediatorData.addSource(repository.getEncryptionKeys(), this::checkPassword);
        }
    }

    /**
     * An empty key list is treated as a damaged file: corruptedDatabase is raised, the progress
     * flag is cleared and loginSuccessMediatorData gets no value.
     */
    private void checkPassword(List<PGObjEncryptionKey> encryptionKeyList) {
        if (encryptionKeyList.isEmpty()) {
            corruptedDatabase.postValue(true);
            showProgress.postValue(false);
        } else {
            loginSuccessMediatorData.postValue(isLocalValidationSuccess(encryptionKeyList, password));
        }

    }

    /**
     * Derives a hash key from the entered password, serializes it with saveObjectToBuffer, and
     * compares it with the stored key; the result goes both to isValidPasswordData and to the
     * caller.
     */
    private boolean isLocalValidationSuccess(List<PGObjEncryptionKey> encryptionKeyList, String enteredPassword) {
        PGObjEncryptionKey hashKey = new PGObjEncryptionKey();
        hashKey.makeHashKeyFromPassword(enteredPassword);
        hashKey.saveObjectToBuffer();
        PGObjEncryptionKey encryptionKey = new PGObjEncryptionKey();
        encryptionKey.makeEncryptionKeyFromPassword(enteredPassword);
        encryptionKey.saveObjectToBuffer();
        // Only index 0 is compared; any further keys in the list are ignored.
        boolean isPasswordValid = hashKey.isEqual(encryptionKeyList.get(0));
        isValidPasswordData.postValue(isPasswordValid);
        return isPasswordValid;
    }

    private boolean validatePassword(String password) {
        boolean result = password != null;
        // Uses setValue rather than postValue, so this must run on the main thread.
        isValidPasswordData.setValue(result);
        return result;
    }


    /**
     * Copies the file at a filesystem path over temp-db.db in the app's database directory,
     * replacing any earlier copy. Returns the destination path, or an empty string after a toast
     * with the exception text if anything fails, for example a null path.
     */
    public String copyContentToPrivateStorage(String filePath) {
        try {
            String toFilePath = getApplication().getDatabasePath("temp-db.db").getPath();
            File source = new File(filePath);
            File destination = new File(toFilePath);
            try (FileChannel src = new FileInputStream(source).getChannel();
                 FileChannel dst = new FileOutputStream(destination).getChannel()) {
                // transferFrom copies up to src.size() bytes starting at position 0 in a single
                // call.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
            return toFilePath;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplication(), e.toString(), Toast.LENGTH_LONG).show();
            return "";
        }
    }

    /**
     * Performs the same copy as copyContentToPrivateStorage but reads through the content
     * resolver, so it takes a document URI instead of a filesystem path.
     */
    public String copyContentToPrivateStorageApi33(Uri fileUri) {
        try (InputStream inputStream = getApplication().getContentResolver().openInputStream(fileUri)) {
            String toFilePath = getApplication().getDatabasePath("temp-db.db").getPath();
            File destination = new File(toFilePath);
            // The resolver's stream is cast to FileInputStream to reach its channel; any other
            // stream type throws ClassCastException, which the catch turns into an empty return.
            FileChannel src = ((FileInputStream) inputStream).getChannel();
            try (FileChannel dst = new FileOutputStream(destination).getChannel()) {
                dst.transferFrom(src, 0, src.size());
                inputStream.close();
                src.close();
                dst.close();
            }
            return toFilePath;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplication(), e.toString(), Toast.LENGTH_LONG).show();
            return "";
        }
    }


    /**
     * Both branches copy the picked file into temp-db.db, post fileChosen, then tear down the
     * shared database instance and reopen it under the name temp-db with a matching repository, so
     * later validate calls read the imported file. Any other request code, a non-OK result or null
     * data changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 here is the result of the ACTION_GET_CONTENT chooser started by browseAfterFile,
        // whose URI is turned into a filesystem path.
        if (requestCode == REQUEST_READ_EXT_STORAGE_PERMISSION && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                copyContentToPrivateStorage(UriUtils.getPathFromUri(getApplication(), uri));
                fileChosen.postValue(true);
                AppDatabase.destroyInstance();
                AppDatabase.getAppDatabase(getApplication(), "temp-db");
                repository = new VaultRepository("temp-db");
            }
        } else if (requestCode == PICK_FILE_FOR_IMPORT && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // Asks to keep read and write access to the picked document beyond this result.
                getApplication().getApplicationContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                copyContentToPrivateStorageApi33(uri);
                fileChosen.postValue(true);
                AppDatabase.destroyInstance();
                AppDatabase.getAppDatabase(getApplication(), "temp-db");
                repository = new VaultRepository("temp-db");
            }
        }
    }

    /**
     * Code 1 serves both the storage permission request and the chooser from browseAfterFile; the
     * two never clash because they return through different callbacks.
     */
    private static final int PICK_FILE_FOR_IMPORT = 2;
    private static final int REQUEST_READ_EXT_STORAGE_PERMISSION = 1;

    /**
     * The branch taken decides which request code the picked file returns with: 2 on Android 13
     * and up, 1 otherwise.
     */
    public void requestPermission(ImportVaultPasswordActivity activity) {
        // if phone is on Android 13 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            browseFileApi33(activity);
        } else {
            // if android version is between 23 to 32
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                ActivityCompat.requestPermissions(
                        activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_READ_EXT_STORAGE_PERMISSION);

            } else {
                browseAfterFile(activity);
            }
        }
    }


    /**
     * Requests any MIME type; the pick returns to onActivityResult with code 2, where it is copied
     * through the content resolver.
     */
    public void browseFileApi33(ImportVaultPasswordActivity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, PICK_FILE_FOR_IMPORT);
    }

    // below Android 13: after the storage permission is granted, or directly below Android 6
    public void browseAfterFile(ImportVaultPasswordActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Choose a file"), REQUEST_READ_EXT_STORAGE_PERMISSION);
    }

    /**
     * Opens the chooser only when the first result is a grant for WRITE_EXTERNAL_STORAGE; a denial
     * or an empty result leaves the screen without a file.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults, ImportVaultPasswordActivity activity) {

        if (requestCode == REQUEST_READ_EXT_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    browseAfterFile(activity);
                }
            }
        }
    }

    public LiveData<Boolean> getLoginSuccessMediatorData() {
        return loginSuccessMediatorData;
    }

    public LiveData<Boolean> getIsValidPasswordData() {
        return isValidPasswordData;
    }

    public LiveData<Boolean> getIsFileChosen() {
        return fileChosen;
    }

    /**
     * Unboxes its argument, so a null value throws; true gives the incorrect-password text and
     * false gives an empty string.
     */
    public String getPasswordError(Boolean isPasswordInvalid) {
        if (isPasswordInvalid) {
            return getApplication().getString(R.string.incorrect_password);
        } else {
            return "";
        }
    }

    /**
     * Hands the password stored by the last validate call to the next screen, only on success.
     */
    public void showNextScreen(Boolean isLoginSuccess, ImportVaultPasswordActivity activity) {
        if (isLoginSuccess) {
            ImportVaultPasswordCreateActivity.open(activity, password);
        }
    }

    /**
     * Switches the shared instance back to the selected vault's database before deleting
     * temp-db.db, so the copy is no longer the open instance when it is removed.
     */
    public void onBackButtonOrCancelPressed() {
        AppDatabase.destroyInstance();
        AppDatabase.getAppDatabase(getApplication(), RewriteApp.getInstance().getSelectedVault().getName());
        getApplication().deleteDatabase("temp-db.db");
    }

}
