/*
 * Changes the vault password. The three ObservableFields hold the old, new and confirmation
 * passwords, and each check publishes a PasswordValidation through LiveData. On confirm, the old
 * password must hash to the stored hash key, the new one must pass the format check and differ
 * from it, and the confirmation must match. The vault keys are then changed, the new password is
 * stored in VaultPreferences, and either a cloud sync chain starts or the login screen opens.
 * hashKey and encryptionKey are filled only while encryptionKeysData is observed, so the UI must
 * observe it before onConfirmClicked. The codes used are 0 for valid, 1 for bad format, 2 for no
 * match and 3 for a wrong or unchanged password.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjEncryptionKey;
import com.ralvotec.pg.pg_objects.PGVault;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.sync.DownloadWorker;
import com.ralvotec.pg.sync.PrepareDataForUpload;
import com.ralvotec.pg.sync.SyncWorker;
import com.ralvotec.pg.sync.UploadWorker;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.utils.PasswordValidation;
import com.ralvotec.pg.utils.VaultPreferences;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ChangeVaultPasswordViewModel extends ViewModel {

    public ObservableField<String> newPasswordField = new ObservableField<>();
    public ObservableField<String> oldPasswordField = new ObservableField<>();
    public ObservableField<String> confirmPasswordField = new ObservableField<>();
    /**
     * Transformations.map runs its function only while the result has an active observer. The list
     * must hold the hash key at index 0 and the encryption key at index 1; fewer than two entries
     * throws.
     */
    public LiveData<List<PGObjEncryptionKey>> encryptionKeysData;
    private final VaultRepository vaultRepository;
    private final MutableLiveData<PasswordValidation> isValidConfirmPasswordData = new MutableLiveData<>();
    private final MutableLiveData<PasswordValidation> isValidPasswordData = new MutableLiveData<>();
    private final MutableLiveData<PasswordValidation> isValidOldPasswordData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasSyncStarted = new MutableLiveData<>();
    private PGObjEncryptionKey encryptionKey;
    private PGObjEncryptionKey hashKey;
    /**
     * Id of the final upload request, which is null until startSync schedules work.
     */
    private UUID workersUuid;

    public ChangeVaultPasswordViewModel() {
        vaultRepository = new VaultRepository();
        encryptionKeysData = Transformations.map(vaultRepository.getEncryptionKeys(), encryptionKeys -> {
            hashKey = encryptionKeys.get(0);
            encryptionKey = encryptionKeys.get(1);
            return encryptionKeys;
        });
    }

    /**
     * Each check stops the flow at the first non-zero code, so later fields are not validated or
     * published.
     */
    public void onConfirmClicked(Context context) {
        if (validateOldPassword().getValidation() != 0) {
            return;
        }
        if (validatePassword(true).getValidation() != 0) {
            return;
        }
        if (validateConfirmPassword().getValidation() != 0) {
            return;
        }
        PGVault pgVault = new PGVault();
        // The new password comes first, then the old one, and both keys captured from
        // encryptionKeysData.
        pgVault.changeEncryptionKeys(newPasswordField.get(), oldPasswordField.get(), hashKey, encryptionKey);
        VaultPreferences vaultPreferences = new VaultPreferences();
        vaultPreferences.setVaultPass(newPasswordField.get());
        // Without a sync the login screen opens directly; with a sync the caller is expected to
        // follow the work through getHasSyncStarted and getWorkersUuid.
        boolean hasStartedSync = startSync();
        if (!hasStartedSync) {
            LoginToVaultActivity loginToVaultActivity = new LoginToVaultActivity();
            loginToVaultActivity.open(context);
        }
    }

    /**
     * Schedules work only when the app is online and the selected vault's storage type is
     * "sc_cloud"; otherwise it returns false and schedules nothing.
     */
    public boolean startSync() {
        if (!RewriteApp.getInstance().isOfflineMode() && RewriteApp.getInstance().getSelectedVault().getStorage().getType().equals("sc_cloud")) {
            OneTimeWorkRequest prepareDataForUpload = new OneTimeWorkRequest.Builder(PrepareDataForUpload.class).build();
            OneTimeWorkRequest prepareDataForUploadSecondStep = new OneTimeWorkRequest.Builder(PrepareDataForUpload.class).build();
            OneTimeWorkRequest uploadWork = new OneTimeWorkRequest.Builder(UploadWorker.class).build();
            OneTimeWorkRequest uploadWorkSecond = new OneTimeWorkRequest.Builder(UploadWorker.class).build();
            OneTimeWorkRequest downloadWork = new OneTimeWorkRequest.Builder(DownloadWorker.class).build();
            OneTimeWorkRequest syncWork = new OneTimeWorkRequest.Builder(SyncWorker.class).build();
            // The last request in the chain; it can only succeed after every earlier request has
            // succeeded, so its state reflects the whole chain.
            workersUuid = uploadWorkSecond.getId();
            // prepare, upload, download, sync, then prepare and upload once more
            WorkManager.getInstance().beginWith(prepareDataForUpload).then(uploadWork).then(downloadWork).then(syncWork).then(prepareDataForUploadSecondStep).then(uploadWorkSecond).enqueue();
            hasSyncStarted.postValue(true);
            return true;
        }
        return false;
    }

    /**
     * Clears any old-password error with code 0 without checking; the real check runs only on
     * confirm.
     */
    public void onOldPasswordChanged() {
        PasswordValidation passwordValidation = new PasswordValidation();
        passwordValidation.setValidation(0);
        isValidOldPasswordData.postValue(passwordValidation);
    }

    /**
     * Passing false means a new password equal to the old one is not reported as error 3 while
     * typing.
     */
    public void onNewPasswordChanged() {
        validatePassword(false);
    }

    public void onConfirmPasswordChanged() {
        validateConfirmPassword();
    }

    /**
     * Derives a hash key from the typed old password and compares it with the stored one: 0 if
     * equal, 3 otherwise. This result is posted, whereas the other checks set their values
     * directly.
     */
    private PasswordValidation validateOldPassword() {
        PasswordValidation passwordValidation = new PasswordValidation();
        PGObjEncryptionKey oldKeys = new PGObjEncryptionKey();
        oldKeys.makeHashKeyFromPassword(oldPasswordField.get());
        if (oldKeys.isEqual(hashKey)) {
            passwordValidation.setValidation(0);
        } else {
            passwordValidation.setValidation(3);
        }
        getIsValidOldPasswordData().postValue(passwordValidation);
        return passwordValidation;
    }

    /**
     * A password that fails the format check gets 1. A valid one gets 0 if its hash differs from
     * the stored key; if it hashes the same, it gets 3 only on confirm and is otherwise left
     * untouched.
     */
    private PasswordValidation validatePassword(boolean isConfirmClicked) {
        PasswordValidation passwordValidation = new PasswordValidation();
        if (passwordValidation.isValidPassword(newPasswordField.get()) == 0) {
            PGObjEncryptionKey newHashKey = new PGObjEncryptionKey();
            newHashKey.makeHashKeyFromPassword(newPasswordField.get());
            if (!newHashKey.isEqual(hashKey)) {
                passwordValidation.setValidation(0);
            } else if (isConfirmClicked) {
                passwordValidation.setValidation(3);
            }
        } else {
            passwordValidation.setValidation(1);
        }
        isValidPasswordData.setValue(passwordValidation);
        return passwordValidation;
    }

    /**
     * After the format check, only an exact match with the new password gives 0; any difference
     * gives 2.
     */
    private PasswordValidation validateConfirmPassword() {
        PasswordValidation passwordValidation = new PasswordValidation();
        if (passwordValidation.isValidPassword(confirmPasswordField.get()) == 0) {
            if (Objects.requireNonNull(confirmPasswordField.get()).equals(newPasswordField.get())) {
                passwordValidation.setValidation(0);
            } else {
                passwordValidation.setValidation(2);
            }
        } else {
            passwordValidation.setValidation(1);
        }
        isValidConfirmPasswordData.setValue(passwordValidation);
        return passwordValidation;
    }

    public LiveData<PasswordValidation> getIsValidPasswordData() {
        return isValidPasswordData;
    }

    public LiveData<PasswordValidation> getIsValidConfirmPasswordData() {
        return isValidConfirmPasswordData;
    }

    public MutableLiveData<PasswordValidation> getIsValidOldPasswordData() {
        return isValidOldPasswordData;
    }

    public MutableLiveData<Boolean> getHasSyncStarted() {
        return hasSyncStarted;
    }

    /**
     * Lets the caller observe the final upload request by id.
     */
    public UUID getWorkersUuid() {
        return workersUuid;
    }

}
