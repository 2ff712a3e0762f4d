package com.ralvotec.pg.viewmodel.wizard.installation;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.utils.Utils;

/**
 * Sets a token that must be entered twice and match.
 */
public class WizardSetTokenViewModel extends ViewModel {
    public String token = "";
    public String confirmToken = "";
    public MediatorLiveData<Boolean> setTokenSuccess = new MediatorLiveData<>();
    public MutableLiveData<Boolean> noInternetConnection = new MutableLiveData<>();
    public MutableLiveData<Boolean> errorTokenSet = new MutableLiveData<>();
    public MutableLiveData<Boolean> errorTokenNotProvided = new MutableLiveData<>();
    public MutableLiveData<Boolean> isValidToken = new MutableLiveData<>();
    public MutableLiveData<Boolean> isTokenConfirmed = new MutableLiveData<>();
    private final UsersRepository repository = new UsersRepository();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();


    /**
     * The flag is inverted: isValidToken holds true when the token is invalid.
     */
    private boolean validateToken() {
        boolean validToken = Utils.isValidToken(this.token);
        isValidToken.setValue(!validToken);
        return validToken;
    }

    /**
     * Also inverted: isTokenConfirmed is true when the confirmation is empty or differs from the
     * token.
     */
    private boolean validateConfirmToken() {
        boolean b = !TextUtils.isEmpty(confirmToken) && token.equals(confirmToken);
        isTokenConfirmed.setValue(!b);
        return b;
    }

    public void onClickNext() {
        // Short-circuits: an invalid token skips the confirm check, leaving isTokenConfirmed
        // unchanged.
        if (validateToken() && validateConfirmToken()) {
            showProgress.setValue(true);
            setTokenSuccess.addSource(repository.setToken(token), resultSetToken -> {
                // A null result skips the switch but still clears progress. Unlisted codes clear
                // progress without setting any flag.
                if (resultSetToken != null)
                    switch (resultSetToken.getCode()) {
                        case -1:
                            noInternetConnection.setValue(true);
                            break;
                        case 0:
                            setTokenSuccess.setValue(true);
                            break;
                        case 100:
                            errorTokenSet.setValue(true);
                            break;
                        case 101:
                            errorTokenNotProvided.setValue(true);
                            break;
                    }
                showProgress.setValue(false);
            });
        }
    }

    public void onTokenChanged(String token) {
        this.token = token;
        validateToken();
    }

    public void onConfirmTokenChanged(String token) {
        this.confirmToken = token;
        validateConfirmToken();
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }
}
