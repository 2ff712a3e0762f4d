/*
 * Backs the token setup step: it holds the token and its confirmation, validates both as they
 * change, and on Next sends the token to the repository. The request LiveData is a source of
 * setTokenSuccess, so its callback runs while that mediator is observed and maps result codes onto
 * the error flags. Several LiveData fields are public and mutable, so the screen reads and writes
 * them directly.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.utils.Utils;

public class WizardSetTokenViewModel extends ViewModel {
    /**
     * Both start as empty strings rather than null, so validateConfirmToken can call equals before
     * any input.
     */
    public String token = "";
    public String confirmToken = "";
    public MediatorLiveData<Boolean> setTokenSuccess = new MediatorLiveData<>();
    public MutableLiveData<Boolean> noInternetConnection = new MutableLiveData<>();
    public MutableLiveData<Boolean> errorTokenSet = new MutableLiveData<>();
    public MutableLiveData<Boolean> errorTokenNotProvided = new MutableLiveData<>();
    public MutableLiveData<Boolean> isTokenInvalid = new MutableLiveData<>();
    public MutableLiveData<Boolean> isTokenNotConfirmed = new MutableLiveData<>();
    private final UsersRepository repository = new UsersRepository();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();


    /**
     * Utils.isValidToken decides the format; the flag holds the inverse of its result.
     */
    private boolean validateToken() {
        boolean validToken = Utils.isValidToken(this.token);
        isTokenInvalid.setValue(!validToken);
        return validToken;
    }

    /**
     * isTokenNotConfirmed is true when the confirmation is empty or differs from the
     * token.
     */
    private boolean validateConfirmToken() {
        boolean b = !TextUtils.isEmpty(confirmToken) && token.equals(confirmToken);
        isTokenNotConfirmed.setValue(!b);
        return b;
    }

    public void onClickNext() {
        // Short-circuits: an invalid token skips the confirm check, leaving isTokenNotConfirmed
        // unchanged.
        if (validateToken() && validateConfirmToken()) {
            showProgress.setValue(true);
            // Code CONNECTION_FAILED sets noInternetConnection, SUCCESS sets the mediator to true,
            // TOKEN_ALREADY_SET and TOKEN_NOT_PROVIDED set their error flags; other codes change
            // no flag.
            setTokenSuccess.addSource(repository.setToken(token), resultSetToken -> {
                if (resultSetToken != null)
                    switch (resultSetToken.getCode()) {
                        case ApiResponse.CONNECTION_FAILED:
                            noInternetConnection.setValue(true);
                            break;
                        case ApiResponse.SUCCESS:
                            setTokenSuccess.setValue(true);
                            break;
                        case ApiResponse.TOKEN_ALREADY_SET:
                            errorTokenSet.setValue(true);
                            break;
                        case ApiResponse.TOKEN_NOT_PROVIDED:
                            errorTokenNotProvided.setValue(true);
                            break;
                    }
                // Runs for a null result and for unlisted codes too, so progress is hidden
                // whenever the source emits.
                showProgress.setValue(false);
            });
        }
    }

    public void onTokenChanged(String token) {
        this.token = token;
        validateToken();
    }

    /**
     * Only the confirmation is rechecked here; editing the token later does not recheck a
     * confirmation entered earlier.
     */
    public void onConfirmTokenChanged(String token) {
        this.confirmToken = token;
        validateConfirmToken();
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }
}
