/*
 * Lists web logins and loads one decrypted login. setParentGroupId narrows getWebLogins to one
 * folder and turns on group mode. getWebLogin decrypts each emitted login with the application's
 * kept key, records its favicon address, and publishes it both to the returned LiveData and to
 * singleLiveEvent.
 */
package com.ralvotec.pg.viewmodel;

import android.webkit.URLUtil;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.storage.repository.LoginsDataRepository;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.utils.SingleLiveEvent;

import java.util.List;

public class LoginsViewModel extends ViewModel {
  private final LoginsDataRepository repository;
  private boolean group;
  private byte[] parentGroupId;
  public SingleLiveEvent<PGObjWebLogin> singleLiveEvent;

  public LoginsViewModel() {
    group = false;
    singleLiveEvent = new SingleLiveEvent<>();
    repository = new LoginsDataRepository();
  }

  /**
   * Calls made before setParentGroupId use the unfiltered list.
   */
  public LiveData<List<PGObjectLite>> getWebLogins() {
    if (parentGroupId != null) {
      return repository.getWebLoginsList(parentGroupId);
    }
    return repository.getWebLoginsList();
  }

  /**
   * Builds a new mediator per call that re-runs decryption on every repository emission.
   * singleLiveEvent receives the same login as a one-shot event.
   */
  public MutableLiveData<PGObjWebLogin> getWebLogin(byte[] id) {
    MediatorLiveData<PGObjWebLogin> webLoginMediatorLiveData = new MediatorLiveData<>();
    webLoginMediatorLiveData.addSource(repository.getWebLogin(id), loginWallet -> {
      try {
        // If decryption throws, the login is not emitted.
        loginWallet.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
        saveFavicon(loginWallet);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
      webLoginMediatorLiveData.setValue(loginWallet);
      singleLiveEvent.postValue(loginWallet);
    });
    return webLoginMediatorLiveData;
  }

  private void saveFavicon(PGObjWebLogin webLogin) {
    //store the website address used to load the icon
    String externalUrl = webLogin.getUrl();
    if (!URLUtil.isNetworkUrl(externalUrl)) {
      externalUrl = "https://" + externalUrl;
    }
    RewriteApp.getInstance().favicons.put(webLogin.getObjectId().getUuidAsString(), externalUrl);
  }

  public void setParentGroupId(byte[] parentGroupId) {
    this.parentGroupId = parentGroupId;
    group = true;
  }

  public boolean isGroup() {
    return group;
  }
}
