/*
 * Backs the create and edit screen for a web login. getData emits the login combined with the
 * folder list, loading the stored one in edit mode or starting a new object. The change handlers
 * update a field and report a validation code through the inherited validation. Username and
 * password are held in separate fields until saveLogin copies them onto the object.
 * validateAndSave runs every check on a background thread; if all pass, saveLogin computes
 * strength and timestamps, records the favicon address, encrypts the object and inserts or updates
 * it, then reports through loginSavedData.
 */
package com.ralvotec.pg.viewmodel;

import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.storage.repository.LoginsDataRepository;
import com.ralvotec.pg.utils.PasswordStrength;
import com.ralvotec.pg.utils.SingleLiveEvent;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginsEditViewModel extends BaseViewModel {

  private final LoginsDataRepository repository;
  /**
   * Compared with the password at save time. For example, initial "abc" saved as "abc" keeps the
   * old timestamp, while "abd" stamps the current time. A null value never stamps.
   */
  private String initialPassword = "";
  private PGObjWebLogin webLogin;
  private int passNotificationInterval;
  private String basePassword = "";
  private String baseUsername = "";

  public SingleLiveEvent<Boolean> loginSavedData = new SingleLiveEvent<>();

  public LoginsEditViewModel() {
    this.repository = new LoginsDataRepository();
  }

  public void setInitialPassword(String initialPassword) {
    this.initialPassword = initialPassword;
  }

  @Override
  public LoginsDataRepository getRepository() {
    return repository;
  }

  /**
   * Each call builds a new mediator. Both sources write into the shared folders list and webLogin
   * field, so whichever fires last combines the latest login with the latest folders. The final
   * setValue emits at once; in edit mode, that is whatever webLogin held before the stored login
   * arrives, which is null on the first call.
   */
  public LiveData<PGObjWebLogin> getData() {
    MediatorLiveData<PGObjWebLogin> webLoginMediatorLiveData = new MediatorLiveData<>();
    List<PGObjFolder> folders = new ArrayList<>();
    if (isEditMode) {
      webLoginMediatorLiveData.addSource(repository.getWebLogin(getObjectId()), pgObjWebLogin -> {
        webLogin = pgObjWebLogin;
        // Reloads username and password from the stored login on every emission, replacing values
        // typed since the last one.
        basePassword = webLogin.getBasePassword();
        baseUsername = webLogin.getBaseUsername();
        webLoginMediatorLiveData.setValue((PGObjWebLogin) combine(webLogin, folders));
      });
    } else {
      webLogin = new PGObjWebLogin();
    }
    webLoginMediatorLiveData.addSource(getFolders(), pgObjFolders -> {
      folders.clear();
      if (pgObjFolders != null) folders.addAll(pgObjFolders);
      webLoginMediatorLiveData.setValue((PGObjWebLogin) combine(webLogin, folders));
    });
    webLoginMediatorLiveData.setValue(webLogin);
    return webLoginMediatorLiveData;
  }

  public void onDescriptionChanged(String description) {
    webLogin.setDisplayName(description);
    validateDescription();
  }

  public void onWebSiteAddressChanged(String webSiteAddress) {
    webLogin.setUrl(webSiteAddress);
    validateWebSiteAddress();
  }

  public void onUsernameChanged(String username) {
    baseUsername = username;
    validateUsername();
  }

  public void onBasePasswordChanged(String basePassword) {
    this.basePassword = basePassword;
    validatePassword();
  }

  /**
   * A null, empty or whitespace-only value fails. Each call reports either VALID or its own error
   * code.
   */
  private boolean validateUsername() {
    boolean valid = baseUsername != null && baseUsername.trim().length() != 0;
    validation.onValidate(valid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_USERNAME);
    return valid;
  }

  private boolean validatePassword() {
    boolean valid = basePassword != null && basePassword.trim().length() != 0;
    validation.onValidate(valid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_PASSWORD);
    return valid;
  }

  private boolean validateDescription() {
    boolean valid = webLogin.getDisplayName() != null &&
      webLogin.getDisplayName().trim().length() != 0;
    validation.onValidate(valid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
    return valid;
  }

  private boolean validateWebSiteAddress() {
    // The whole address must match Android's Patterns.WEB_URL; a partial match fails.
    boolean valid = webLogin.getUrl() != null && Patterns.WEB_URL.matcher(webLogin.getUrl()).matches();
    validation.onValidate(valid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_URL);
    return valid;
  }

  /**
   * Runs on the executor thread started by validateAndSave, hence postValue. Any exception posts
   * false instead of true.
   */
  private void saveLogin() {
    try {
      webLogin.setBaseUsername(baseUsername);
      webLogin.setBasePassword(basePassword);
      PGObjFolder f = folderData.getValue();
      if (f != null) {
        webLogin.setParentGroupId(f.getGroupId());
      }
      //compute secret password strength
      if (webLogin.getBasePassword() != null) {
        webLogin.setPasswordStrengthScore(PasswordStrength.getStrengthScore(webLogin.getBasePassword()));
        if (initialPassword != null && !initialPassword.equals(webLogin.getBasePassword())) {
          webLogin.setLastModifiedPasswordTimeStamp(System.currentTimeMillis());
        }
        webLogin.setChangePassNotificationInterval(passNotificationInterval);
      }
      webLogin.setCredentials();
      webLogin.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
      webLogin.setDescription(webLogin.getDisplayName());
      // Must run before encryptObject because it reads the plain URL.
      saveFavicon();
      //encrypt the object
      webLogin.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
      if (isEditMode) {
        //update data in db
        repository.updateData(webLogin);
      } else {
        //insert data in db
        repository.insertData(webLogin);
      }
      loginSavedData.postValue(true);
    } catch (Exception e) {
      e.printStackTrace();
      loginSavedData.postValue(false);
    }
  }

  private void saveFavicon() {
    //store the website address used to load the icon
    String externalUrl = webLogin.getUrl();
    if (!URLUtil.isNetworkUrl(externalUrl)) {
      externalUrl = "https://" + externalUrl;
    }
    RewriteApp.getInstance().favicons.put(webLogin.getObjectId().getUuidAsString(), externalUrl);
  }

  public void deleteLogin() {
    repository.deleteData(webLogin);
  }

  /**
   * Checks stop at the first failure, so only that error code is reported. The description lookup
   * reads the repository synchronously, which is why the work runs off the main thread. shutdown
   * lets the submitted task finish.
   */
  public void validateAndSave() {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(() -> {
      if (validateDescription()
          && !isDescriptionUsed()
          && validateWebSiteAddress()
          && validateUsername()
          && validatePassword()) {
        saveLogin();
      }
    });
    executor.shutdown();
  }

  /**
   * Skips the login's own UUID so that editing without renaming does not count as a clash; any
   * other login with an equal display name does.
   */
  private boolean isDescriptionUsed() {
    List<PGObjWebLogin> webLogins = repository.getWebLogins();
    for (PGObjWebLogin w : webLogins) {
      if (!w.getObjectId().getUuidAsString()
          .equals(webLogin.getObjectId().getUuidAsString()) && w.getDisplayName().equals(webLogin.getDisplayName())) {
        validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
        return true;
      }
    }
    return false;
  }

  public void setPassNotificationInterval(int passInterval) {
    this.passNotificationInterval = passInterval;
  }

  /**
   * Returns true when the current fields serialize to the same text as the initial snapshot, that
   * is, when nothing has changed.
   */
  public boolean hasValidDataForSave() {
    return getInitialSerialize().equals(serialize());
  }

  public String serialize() {
    return Utils.serializeTextFields(
        webLogin.getDisplayName(),
        webLogin.getUrl(),
        baseUsername,
        basePassword,
        webLogin.getNotes(),
        String.valueOf(passNotificationInterval));
  }

  public PGObjWebLogin getWebLogin() {
    return webLogin;
  }

  /**
   * Writes only the notes; in create mode, it also sets the password timestamp to now.
   */
  public void updateFields(String notes, String password) {
    webLogin.setNotes(notes);
    if (!isEditMode) {
      webLogin.setLastModifiedPasswordTimeStamp(System.currentTimeMillis());
    }
  }

  public void setBaseUsername(String baseUsername) {
    this.baseUsername = baseUsername;
  }

  public void setBasePassword(String basePassword) {
    this.basePassword = basePassword;
  }
}
