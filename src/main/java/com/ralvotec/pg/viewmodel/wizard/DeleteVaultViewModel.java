/*
 * Drives the delete-vault dialog: the bound password is checked for non-emptiness on each change
 * and again on delete, and a valid delete sends the password and vault UUID to the repository.
 * Outcomes reach the UI through separate LiveData: a progress flag, a no-connection flag, a
 * password-mismatch flag, and the mediator that emits true after the local database file is
 * removed. vaultToDelete only holds a vault for the screen; onDeleteClicked uses the vault passed
 * to it.
 */
package com.ralvotec.pg.viewmodel.wizard;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.repository.VaultRepository;

public class DeleteVaultViewModel extends ViewModel {
    public final ObservableField<String> password = new ObservableField<>();
    private final MutableLiveData<Boolean> isValidPassword = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorNoInternetConnectionData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorPasswordNotMatch = new MutableLiveData<>();
    private final MediatorLiveData<Boolean> deleteVaultMediatorLiveData = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();
    private final VaultRepository repository = new VaultRepository();

    private Vault vaultToDelete;

    public void passwordChanged() {
        validatePassword();
    }

    private boolean validatePassword() {
        // TextUtils.isEmpty treats both null and "" as empty, so an untouched field is invalid.
        // Because setValue is used, this must run on the main thread.
        boolean isValid = !TextUtils.isEmpty(password.get());
        isValidPassword.setValue(isValid);
        return isValid;
    }

    /**
     * Each valid click attaches the newly returned delete LiveData as another mediator source. An
     * invalid password sends nothing and leaves the progress flag unchanged.
     */
    public void onDeleteClicked(Context context, Vault vault) {
        if (validatePassword()) {
            showProgress.postValue(true);
            deleteVaultMediatorLiveData.addSource(
                    repository.deleteVault(password.get(), vault.getUuid()),
                    resource -> {
                        // Progress is hidden on every emission. A null resource sets no other
                        // flag.
                        showProgress.postValue(false);
                        if (resource != null) {
                            switch (resource.getCode()) {
                                case ApiResponse.SUCCESS:
                                    // On SUCCESS, the local database file is removed before success
                                    // is published. Its name is the deleted vault's name plus ".db".
                                    String dbName = vault.getName().concat(".db");
                                    context.deleteDatabase(dbName);
                                    deleteVaultMediatorLiveData.setValue(true);
                                    break;
                                // Codes CONNECTION_FAILED and 100 raise their error flags. Any other code only
                                // hides the progress indicator.
                                case ApiResponse.CONNECTION_FAILED:
                                    errorNoInternetConnectionData.setValue(true);
                                    break;
                                case 100:
                                    errorPasswordNotMatch.setValue(true);
                            }
                        }
                    }
            );
        }
    }

    public LiveData<Boolean> getIsValidPassword() {
        return isValidPassword;
    }

    public MutableLiveData<Boolean> getErrorNoInternetConnectionData() {
        return errorNoInternetConnectionData;
    }

    public LiveData<Boolean> getErrorPasswordNotMatch() {
        return errorPasswordNotMatch;
    }

    public LiveData<Boolean> getDeleteVaultMediatorLiveData() {
        return deleteVaultMediatorLiveData;
    }

    public MutableLiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    public Vault getVaultToDelete() {
        return vaultToDelete;
    }

    /**
     * This field is separate from onDeleteClicked's vault argument; only the getter reads it here.
     */
    public void setVaultToDelete(Vault vaultToDelete) {
        this.vaultToDelete = vaultToDelete;
    }
}
