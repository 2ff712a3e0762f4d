/*
 * Drives the device-naming step: on creation it checks the account's active installs and free
 * entitlements, then it validates the chosen name, registers the device under it and logs the new
 * install in. Each repository call returns LiveData that is added as a source of
 * registerRequestMediatorData, and the source callbacks set the small flag LiveData fields that
 * the screen observes. A successful registration chains into login, which stores the tokens and
 * install ids in ApplicationPreferences and then sets the mediator to true. A MediatorLiveData
 * forwards its sources only while it has an active observer, so these callbacks run once the
 * screen observes it.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.storage.api.model.accounts.installs.Entitlement;
import com.ralvotec.pg.storage.api.model.accounts.installs.Install;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;

import java.util.ArrayList;

public class WizardDeviceNameViewModel extends ViewModel {
    /**
     * Defaults to the hardware model name; each deviceNameChanged call replaces it.
     */
    public String deviceName = Build.MODEL;
    private final UsersRepository repository = new UsersRepository();
    private final MutableLiveData<Boolean> isValidDeviceName = new MutableLiveData<>();
    private final MediatorLiveData<Boolean> registerRequestMediatorData = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorNoEntitlement = new MutableLiveData<>();
    private final MutableLiveData<Boolean> trialExpired = new MutableLiveData<>();
    private final MutableLiveData<Boolean> duplicateNameErrorData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> connectionFailedData = new MutableLiveData<>();

    /**
     * info runs on construction, so the account check is requested before the user acts.
     */
    public WizardDeviceNameViewModel() {
        info();
    }

    public void deviceNameChanged(String deviceName) {
        this.deviceName = deviceName;
        validateDeviceName();
    }

    /**
     * Only emptiness is checked: null and "" are invalid, and any other text, including spaces
     * only, is valid.
     */
    private boolean validateDeviceName() {
        boolean b = !TextUtils.isEmpty(this.deviceName);
        isValidDeviceName.setValue(b);
        return b;
    }

    /**
     * An invalid name updates isValidDeviceName and sends no request.
     */
    public void clickNext() {
        if (validateDeviceName()) {
            register();
        }
    }

    private void register() {
        showProgress.setValue(true);
        // Code -1 posts to connectionFailedData and hides progress, 0 chains into login, 102 sets
        // duplicateNameErrorData, and 104 sets errorNoEntitlement; any other code changes no
        // field.
        registerRequestMediatorData.addSource(repository.register(deviceName), resultRegistration -> {
            switch (resultRegistration.getCode()) {
                case -1:
                    connectionFailedData.postValue(false);
                    showProgress.postValue(false);
                    break;
                case 0:
                    // Progress stays visible here; login hides it when its own result arrives.
                    login(resultRegistration.getDetails().getUuid(),
                            resultRegistration.getDetails().getApiUuid());
                    break;
                case 102:
                    showProgress.postValue(false);
                    duplicateNameErrorData.postValue(true);
                    break;
                case 104:
                    errorNoEntitlement.setValue(true);
                    showProgress.setValue(false);
                    break;
            }
        });
    }

    /**
     * clientInstallId and clientId are the uuid and apiUuid taken from the registration details.
     */
    private void login(String clientInstallId, String clientId) {
        registerRequestMediatorData.addSource(repository.installs_login(clientInstallId, clientId), resultLogin -> {
            // Only code 0 stores credentials and sets the mediator; any other code just hides
            // progress.
            if (resultLogin.getCode() == 0) {
                ApplicationPreferences.getInstance().setToken(resultLogin.getDetails().getToken());
                ApplicationPreferences.getInstance().setRefreshToken(resultLogin.getDetails().getRefreshToken());
                ApplicationPreferences.getInstance().setInstallUuid(clientInstallId);
                ApplicationPreferences.getInstance().setInstallApiUuid(clientId);
                registerRequestMediatorData.setValue(true);
            }
            showProgress.postValue(false);
        });
    }

    /**
     * For code 0 the entitlement check runs only when this device is not already among the active
     * installs. Code 1 sets the mediator to false, and progress is hidden for every code.
     */
    private void info() {
        showProgress.postValue(true);
        registerRequestMediatorData.addSource(repository.info(), resultInfo -> {
            switch (resultInfo.getCode()) {
                case 0:
                    if (!wasPreviouslyInstalledOnCurrentDevice(resultInfo.getDetails().getActiveInstalls())) {
                        checkForFreeEntitlements(resultInfo.getDetails().getFreeEntitlements());
                    }
                    break;
                case 1:
                    registerRequestMediatorData.postValue(false);
                    break;
            }
            showProgress.setValue(false);
        });
    }

    /**
     * Compares the current device id with each install's client install id. The first match sets
     * trialExpired to false and returns true; an empty list returns false.
     */
    private boolean wasPreviouslyInstalledOnCurrentDevice(ArrayList<Install> activeInstalls) {
        String deviceID = Utils.getDeviceID();
        for (Install install : activeInstalls) {
            if (install.getClientInstallId().equals(deviceID)) {
                trialExpired.setValue(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets errorNoEntitlement to true for each entitlement whose OS types lack "Android" and never
     * sets it to false. For example, one non-Android entitlement among two Android ones still
     * raises the flag, while an empty list raises nothing.
     */
    private void checkForFreeEntitlements(ArrayList<Entitlement> freeEntitlements) {
        for (Entitlement entitlement : freeEntitlements) {
            if (!entitlement.getOsTypes().contains("Android")) {
                errorNoEntitlement.setValue(true);
            }
        }
    }

    public LiveData<Boolean> getIsValidDeviceName() {
        return isValidDeviceName;
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    /**
     * Returned as MutableLiveData, so callers can also write to it.
     */
    public MutableLiveData<Boolean> getErrorNoEntitlement() {
        return errorNoEntitlement;
    }

    public MediatorLiveData<Boolean> getRegisterRequestMediatorData() {
        return registerRequestMediatorData;
    }

    public MutableLiveData<Boolean> getDuplicateNameErrorData() {
        return duplicateNameErrorData;
    }

    public LiveData<Boolean> getTrialExpiredData() {
        return trialExpired;
    }

    public MutableLiveData<Boolean> getConnectionFailedData() {
        return connectionFailedData;
    }
}
