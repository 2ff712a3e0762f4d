/*
 * Unlocks a vault and reports the outcome through LiveData flags. onLoginClicked or biometricLogin
 * reads the stored key list, and login compares a hash derived from the password with the first
 * key; on a match, the second key is decrypted with a key derived from the same password and kept
 * in the application. doLoginRequest then decrypts the private vault info record with that kept
 * key. Online, it sends the record's backend ids to vaults_login and maps the response code to one
 * flag; offline, it reports success at once. startSync separately queues the upload, download and
 * sync workers.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjEncryptionKey;
import com.ralvotec.pg.pg_objects.PGObjPrivateVaultInfo;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.sync.DownloadWorker;
import com.ralvotec.pg.sync.PrepareDataForUpload;
import com.ralvotec.pg.sync.SyncWorker;
import com.ralvotec.pg.sync.UploadWorker;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.VaultPreferences;

import java.util.ArrayList;
import java.util.List;

public class LoginToVaultViewModel extends ViewModel {
  private final MutableLiveData<Boolean> isValidPasswordData;
  private final MutableLiveData<Boolean> noInternetConnection;
  private final MutableLiveData<Boolean> forbiddenConnection;
  private final MutableLiveData<Boolean> corruptedDatabase;
  private final MutableLiveData<Boolean> authFailed;
  private final MutableLiveData<Boolean> noVaultSelected;
  private final MutableLiveData<Boolean> showTwoFactorScreen;
  private final MutableLiveData<Boolean> showProgress;
  private final VaultPreferences vaultPreferences;
  private final VaultRepository repository;
  /**
   * Vault list taken from the application at construction; isNewVaultSelected searches it by name.
   */
  private final List<Vault> vaults;

  /**
   * Holds the typed password between onLoginClicked and the asynchronous login step; biometric
   * login ignores it.
   */
  public String password;
  public Vault selectedVault;
  /**
   * Sources added to a MediatorLiveData only deliver while the mediator has an active observer, so
   * the screen must observe this for any step of the login chain to run. It also carries the final
   * true on success.
   */
  public MediatorLiveData<Boolean> loginSuccessMediatorData;
  public MediatorLiveData<Boolean> downloadMediatorData;

  public LoginToVaultViewModel() {
    repository = new VaultRepository();
    loginSuccessMediatorData = new MediatorLiveData<>();
    downloadMediatorData = new MediatorLiveData<>();
    password = "";
    vaults = RewriteApp.getInstance().getVaults();

    isValidPasswordData = new MutableLiveData<>();
    noInternetConnection = new MutableLiveData<>();
    forbiddenConnection = new MutableLiveData<>();
    corruptedDatabase = new MutableLiveData<>();
    authFailed = new MutableLiveData<>();
    noVaultSelected = new MutableLiveData<>();
    showTwoFactorScreen = new MutableLiveData<>();
    showProgress = new MutableLiveData<>();
    vaultPreferences = new VaultPreferences();
  }

  /**
   * Stores the password before the vault check, so it is kept even when noVaultSelected is
   * reported.
   */
  public void onLoginClicked(Context context, String password) {
    this.password = password;
    if (selectedVault == null) {
      noVaultSelected.postValue(true);
      return;
    }
    // validatePassword rejects only null, so an empty string goes on to the key comparison.
    if (validatePassword(password)) {
      // Drops any open database instance so that the next one is opened under the selected vault's
      // name before the keys are read.
      AppDatabase.destroyInstance();
      AppDatabase.getAppDatabase(context, selectedVault.getName());
      showProgress.postValue(true);
      // While the mediator is observed, login runs once, on the first emission of the stored key list.
      LiveData<? extends List<PGObjEncryptionKey>> keysData = repository.getEncryptionKeys();
      loginSuccessMediatorData.addSource(keysData, keys -> {
        loginSuccessMediatorData.removeSource(keysData);
        login(keys);
      });
    }
  }

  /**
   * Skips the vault and null checks and relies on the password that isLocalValidationSuccess saved
   * in VaultPreferences after an earlier successful login.
   */
  public void biometricLogin() {
    showProgress.postValue(true);
    LiveData<? extends List<PGObjEncryptionKey>> keysData = repository.getEncryptionKeys();
    loginSuccessMediatorData.addSource(keysData, pgObjEncryptionKeys -> {
      loginSuccessMediatorData.removeSource(keysData);
      login(new ArrayList<>(pgObjEncryptionKeys), true);
    });
  }

  private void login(List<PGObjEncryptionKey> pgObjEncryptionKeys) {
    login(pgObjEncryptionKeys, false);
  }

  /**
   * Expects index 0 of the list to hold the stored hash key and index 1 the encrypted data key.
   */
  private void login(List<PGObjEncryptionKey> pgObjEncryptionKeys,
                     boolean biometricLogin) {
    if (pgObjEncryptionKeys.isEmpty()) {
      corruptedDatabase.postValue(true);
      showProgress.postValue(false);
      return; //avoid crash by index out of bound
    }
    String pass = password;
    if (biometricLogin) pass = vaultPreferences.getVaultPass();
    boolean isLocalValidationsSuccess = isLocalValidationSuccess(pgObjEncryptionKeys, pass);
    if (!isLocalValidationsSuccess) authFailed.postValue(true);
    // Runs even on a mismatch; with a false flag, doLoginRequest makes no backend request.
    doLoginRequest(isLocalValidationsSuccess);
  }

  /**
   * Uses setValue, so this and onLoginClicked must run on the main thread.
   */
  private boolean validatePassword(String password) {
    boolean validPassword = password != null;
    isValidPasswordData.setValue(validPassword);
    return validPassword;
  }

  /**
   * Reads the settings record with id (VaultInfo_PrivateBackendID, 0) and turns its value block into the private vault info
   * that holds the backend vault ids.
   */
  private void doLoginRequest(boolean isLocalValidationSuccess) {
    PGObjSettings objSetting = new PGObjSettings();
    objSetting.setSettingsId(SettingsId.VaultInfo_PrivateBackendID, 0);

    // Maps each emission of the settings record into a PGObjPrivateVaultInfo built from its value
    // block.
    LiveData<PGObjPrivateVaultInfo> settingsData =
        Transformations.map(repository.getSettingData(objSetting.getUniqueId()), settingData ->
            new PGObjPrivateVaultInfo(settingData.getValueBlockData()));

    loginSuccessMediatorData.addSource(settingsData, settingData -> {
      // Detaching after the first record means the request below is made once per login attempt.
      loginSuccessMediatorData.removeSource(settingsData);
      try {
        // Needs the key stored by getEncryptionKeyForDecryptingObjects. If anything here throws,
        // it is printed, the progress is hidden and, after a local match, a corrupted database is
        // reported.
        settingData.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
        String backendPublicId = settingData.getBackendPublicVaultId();
        String backendSecretId = settingData.getBackendSecretVaultId();

        if (isLocalValidationSuccess) {
          if (!RewriteApp.getInstance().isOfflineMode()) {
            // This response source stays attached, so each further emission from vaults_login runs
            // the switch again.
            loginSuccessMediatorData.addSource(repository.vaults_login(backendPublicId, backendSecretId), apiResponse -> {
              showProgress.postValue(false);
              int code = apiResponse.getCode();
              // Any other code only hides the progress.
              switch (code) {
                case ApiResponse.SUCCESS:
                  loginSuccessMediatorData.postValue(true);
                  break;
                case ApiResponse.CONNECTION_UNAUTHORIZED:
                case ApiResponse.CONNECTION_FORBIDDEN:
                  forbiddenConnection.postValue(true);
                  break;
                case ApiResponse.AUTHENTICATION_FAILED:
                  authFailed.postValue(true);
                  break;
                case ApiResponse.TWO_FACTOR_CODE_SENT:
                  showTwoFactorScreen.postValue(true);
                  break;
                case ApiResponse.CONNECTION_FAILED:
                  noInternetConnection.postValue(true);
                  break;
              }
            });
          } else {
            showProgress.postValue(false);
            loginSuccessMediatorData.postValue(true);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        showProgress.postValue(false);
        if (isLocalValidationSuccess) corruptedDatabase.postValue(true);
      }
    });
  }

  /**
   * Derives two keys from the password. The hash key is compared with the stored key at index 0,
   * and the encryption key is used to decrypt the stored key at index 1. Both are written to their
   * buffers before use. On a match, it also records the vault name, the password for biometric
   * login, and the hash key's object id, which the edit view models set as the encryption key id
   * of saved objects.
   */
  private boolean isLocalValidationSuccess(List<PGObjEncryptionKey> pgObjEncryptionKeys,
                                           String password) {
    PGObjEncryptionKey hashKey = new PGObjEncryptionKey();
    hashKey.makeHashKeyFromPassword(password);
    hashKey.saveObjectToBuffer();
    PGObjEncryptionKey encryptionKey = new PGObjEncryptionKey();
    encryptionKey.makeEncryptionKeyFromPassword(password);
    encryptionKey.saveObjectToBuffer();
    PGObjEncryptionKey hashKeyLoaded = pgObjEncryptionKeys.get(0);
    boolean isValidPassword = hashKey.isEqual(hashKeyLoaded);
    if (isValidPassword) {
      getEncryptionKeyForDecryptingObjects(encryptionKey, pgObjEncryptionKeys.get(1));
      ApplicationPreferences.getInstance().setVaultName(selectedVault.getName());
      vaultPreferences.setVaultPass(password);
      RewriteApp.getInstance().setHashKey(hashKeyLoaded.getObjectId());
    } else {
      // Posts rather than sets because this runs inside a LiveData callback chain.
      isValidPasswordData.postValue(false);
    }
    return isValidPassword;
  }

  /**
   * Only an encrypted stored key is decrypted and kept; otherwise the previously kept key stays in
   * place. A decryption failure is printed and login continues with the old key, which makes the
   * later settings decryption fail.
   */
  private void getEncryptionKeyForDecryptingObjects(PGObjEncryptionKey encryptionKey, PGObjEncryptionKey pgObjEncryptionKey) {
    if (pgObjEncryptionKey.isEncrypted()) {
      try {
        //the encryption key from DB is encrypted with the key derived from the user password,
        //we need to decrypt it using the key derived from the user password
        pgObjEncryptionKey.decryptObject(encryptionKey.getEncryptionKeyData());
        //we need to save this key in the application, because we will need it to decrypt the
        //PGObjects data from the DB and to encrypt data when saving elements
        RewriteApp.getInstance().setKeyForDecrypt(pgObjEncryptionKey);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns true when the saved vault name matches no vault in the list, and also when the list is
   * empty. For example, with vaults "A" and "B" and saved name "C", it returns true; with saved
   * name "B", it returns false.
   */
  public boolean isNewVaultSelected() {
    if (!vaults.isEmpty()) {
      for (Vault vault : vaults) {
        if (vault.getName().equals(ApplicationPreferences.getInstance().getVaultName())) {
          return false;
        }
      }
    }
    return true;
  }

  public List<Vault> getVaults() {
    return vaults;
  }

  public LiveData<Boolean> getShowProgress() {
    return showProgress;
  }

  public LiveData<Boolean> getIsValidPassword() {
    return isValidPasswordData;
  }

  public LiveData<Boolean> getNoInternetConnection() {
    return noInternetConnection;
  }

  public MutableLiveData<Boolean> getForbiddenConnection() {
    return forbiddenConnection;
  }

  public LiveData<Boolean> getAuthFailed() {
    return authFailed;
  }

  public LiveData<Boolean> getCorruptedDatabase() {
    return corruptedDatabase;
  }

  public LiveData<Boolean> getNoVaultSelected() {
    return noVaultSelected;
  }

  public LiveData<Boolean> getShowTwoFactorScreen() {
    return showTwoFactorScreen;
  }

  /**
   * Syncs only online and only when the application's selected vault, not this view model's
   * selectedVault, has storage type "sc_cloud".
   */
  public void startSync() {
    if (RewriteApp.getInstance().isOfflineMode() ||
        !RewriteApp.getInstance().getSelectedVault().getStorage().getType().equals("sc_cloud")) {
      return;
    }
    // Each step gets its own request object because a WorkRequest carries a single id and cannot
    // appear twice in a chain.
    OneTimeWorkRequest prepareSyncOneTimeWork = new OneTimeWorkRequest.Builder(PrepareDataForUpload.class).build();
    OneTimeWorkRequest prepareBackgroundSyncOneTimeWork = new OneTimeWorkRequest.Builder(PrepareDataForUpload.class).build();
    OneTimeWorkRequest uploadOneTimeWork = new OneTimeWorkRequest.Builder(UploadWorker.class).build();
    OneTimeWorkRequest uploadOneTimeWorkBg = new OneTimeWorkRequest.Builder(UploadWorker.class).build();
    OneTimeWorkRequest downloadOneTimeWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class).build();
    OneTimeWorkRequest syncOneTimeWorkRequest = new OneTimeWorkRequest.Builder(SyncWorker.class).build();
    // WorkManager starts each request only after the previous one succeeds, so the order is:
    // prepare, upload, download, sync, prepare again, upload again.
    WorkManager.getInstance()
        .beginWith(prepareSyncOneTimeWork)
        .then(uploadOneTimeWork)
        .then(downloadOneTimeWorkRequest)
        .then(syncOneTimeWorkRequest)
        .then(prepareBackgroundSyncOneTimeWork)
        .then(uploadOneTimeWorkBg)
        .enqueue();
  }
}
