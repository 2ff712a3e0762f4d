package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjPrivateVaultInfo;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.ui.activities.options.EnterTwoFactorCodeActivity;

/**
 * Logs in to the backend vault using the IDs from the private vault info stored under setting
 * (VaultInfo_PrivateBackendID, 0).
 */
public class EnterTwoFactorCodeViewModel extends BaseViewModel {

    private final VaultRepository vaultRepository;
    private final MutableLiveData<Boolean> showProgress;

    public MediatorLiveData<Boolean> loginSuccessMediatorData;


    public EnterTwoFactorCodeViewModel() {
        loginSuccessMediatorData = new MediatorLiveData<>();
        vaultRepository = new VaultRepository();
        showProgress = new MutableLiveData<>();
    }


    /**
     * Each call adds new sources to loginSuccessMediatorData, so results arrive only while it is
     * observed. SUCCESS posts true and TWO_FACTOR_CODE_SENT opens EnterTwoFactorCodeActivity. Any
     * other code just hides progress.
     */
    public void onLoginClicked(String password_string) {
        showProgress.postValue(true);

        PGObjSettings settings = new PGObjSettings();
        settings.setSettingsId(SettingsId.VaultInfo_PrivateBackendID, 0);
        LiveData<PGObjSettings> tempSettings = vaultRepository.getSettingData(settings.getUniqueId());
        LiveData<PGObjPrivateVaultInfo> temp = Transformations.map(tempSettings, input -> {
            return new PGObjPrivateVaultInfo(input.getValueBlockData());
        });
        loginSuccessMediatorData.addSource(temp, privateVaultInfo -> {
            loginSuccessMediatorData.removeSource(temp);
            try {
                privateVaultInfo.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                String public_vault_id = privateVaultInfo.getBackendPublicVaultId();
                String secret_vault_id = privateVaultInfo.getBackendSecretVaultId();
                //call API
                LiveData<ApiResponse> temp_login = vaultRepository.vaults_login(public_vault_id, secret_vault_id, password_string);
                loginSuccessMediatorData.addSource(temp_login, response -> {
                    loginSuccessMediatorData.removeSource(temp_login);

                    switch (response.getCode()) {
                        case ApiResponse.SUCCESS:
                            loginSuccessMediatorData.postValue(true);
                            break;
                        case ApiResponse.TWO_FACTOR_CODE_SENT:
                            //go to two-factor authentication
                            EnterTwoFactorCodeActivity.open(RewriteApp.getInstance().getContext());
                            break;
                    }
                    showProgress.postValue(false);
                });
            } catch (Exception e) {
                // If decrypting or the lookup throws, the stack trace is printed and progress is
                // hidden. Nothing is posted: the screen treats any value as a successful login.
                e.printStackTrace();
                showProgress.postValue(false);
            }
        });

    }


    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }

}
