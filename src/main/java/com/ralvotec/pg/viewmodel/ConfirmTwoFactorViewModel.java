/*
 * Sends a two-factor confirmation request and reports the outcome through LiveData. The caller
 * first sets the enabled and change flags, which decide which codes go into the request. On
 * success the new two-factor state is stored and the returned recovery codes are collected. A
 * connection failure and an invalid code each have their own error stream, and the progress bar is
 * shown while the request is pending.
 */
package com.ralvotec.pg.viewmodel;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorConfirm;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.util.ArrayList;

public class ConfirmTwoFactorViewModel extends BaseViewModel {

    public ObservableField<String> confirmCodeField = new ObservableField<>();
    public ObservableField<String> existingCodeField = new ObservableField<>();
    /**
     * Emits true only after a successful response. Its sources run only while it has an active
     * observer, so responses are handled only when getConfirmTwoFactorData is observed.
     */
    private final MediatorLiveData<Boolean> confirmTwoFactorData;
    private final VaultRepository repository;
    private final MutableLiveData<Boolean> errorNoInternetConnectionData;
    /**
     * Codes from every successful response are appended; the list is never cleared.
     */
    private final ArrayList<String> recoveryCodes;
    private final MutableLiveData<Boolean> errorInvalidTwoFactorCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private boolean enabled;
    private boolean change;

    public ConfirmTwoFactorViewModel() {
        confirmTwoFactorData = new MediatorLiveData<>();
        repository = new VaultRepository();
        recoveryCodes = new ArrayList<>();
        errorNoInternetConnectionData = new MutableLiveData<>();
    }

    /**
     * When enabling, the typed code is sent as the unconfirmed code, plus the existing code when
     * changing. When disabling, the typed code is sent as the existing code.
     */
    public void onConfirmClicked() {
        TwoFactorConfirm twoFactorConfirm = new TwoFactorConfirm();
        if (enabled) {
            if (change) {
                twoFactorConfirm.setExistingTwoFactorCode(existingCodeField.get());
            }
            twoFactorConfirm.setUnconfirmedTwoFactorCode(confirmCodeField.get());
        } else {
            twoFactorConfirm.setExistingTwoFactorCode(confirmCodeField.get());
        }
        showProgressBar.postValue(true);
        // Each click adds another repository source to the same mediator. The progress bar is
        // hidden after any response, including codes no case handles.
        confirmTwoFactorData.addSource(repository.twoFactorConfirm(twoFactorConfirm), response -> {
            // Any other code only hides the progress bar.
            switch (response.getCode()) {
                case ApiResponse.CONNECTION_FAILED:
                    errorNoInternetConnectionData.postValue(true);
                    break;
                case ApiResponse.SUCCESS:
                    // Stores the requested state, so a successful disable saves false.
                    ApplicationPreferences.getInstance().setTwoFactorEnabled(enabled);
                    recoveryCodes.addAll(response.getDetails().getRecoveryCodes());
                    confirmTwoFactorData.postValue(true);
                    break;
                case ApiResponse.INVALID_TWO_FACTOR_CODE:
                    errorInvalidTwoFactorCode.postValue(true);
                    break;
                default:
                    break;
            }
            showProgressBar.postValue(false);
        });
    }

    public LiveData<Boolean> getConfirmTwoFactorData() {
        return confirmTwoFactorData;
    }

    public LiveData<Boolean> getShowProgressBar() {
        return showProgressBar;
    }

    public LiveData<Boolean> getErrorInvalidTwoFactorCode() {
        return errorInvalidTwoFactorCode;
    }

    public LiveData<Boolean> getErrorNoInternetConnectionData() {
        return errorNoInternetConnectionData;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean isEnable) {
        this.enabled = isEnable;
    }

    public ArrayList<String> getRecoveryCodes() {
        return recoveryCodes;
    }

    public void onConfirmationCodeChanged(String code) {
        confirmCodeField.set(code);
    }

    /**
     * The code is written to existingCodeField, which onConfirmClicked sends only when both change
     * and enabled are true.
     */
    public void onUnconfirmedCodeChanged(String code) {
        existingCodeField.set(code);
    }

    public void setChanged(boolean change) {
        this.change = change;
    }

    /**
     * Shows the extra field in exactly the case where onConfirmClicked reads existingCodeField.
     */
    public int getExistingCodeFieldVisibility() {
        return change && enabled ? View.VISIBLE : View.GONE;
    }

}
