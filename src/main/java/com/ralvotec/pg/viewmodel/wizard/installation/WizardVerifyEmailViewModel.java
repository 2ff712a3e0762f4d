/*
 * Holds the credentials typed on the verify-email wizard step and sends them to the repository's
 * login call when Continue is pressed. setEmail and setPassword must run before onClickContinue,
 * because the stored fields are read when the request is built. The reply becomes a true or false
 * value on loginRequestMediator, a no-connection flag, and a progress flag that the screen
 * observes.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.repository.UsersRepository;

public class WizardVerifyEmailViewModel extends ViewModel {
    private String email;
    private String password;
    private final UsersRepository repository = new UsersRepository();

    private final MediatorLiveData<Boolean> loginRequestMediator = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> noInternetConnection = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();

    public WizardVerifyEmailViewModel() {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Each click adds a new login source to the mediator, and a reply arrives only while the
     * mediator has an active observer.
     */
    public void onClickContinue() {
        showProgress.setValue(true);
        // Codes not handled below post no result, but the progress is still hidden.
        loginRequestMediator.addSource(repository.login(email, password), response -> {
            int resultCode = response.getCode();

            switch (resultCode) {
                case ApiResponse.SUCCESS:
                    // postValue delivers on the main thread at a later point, whereas showProgress
                    // below is changed at once with setValue.
                    loginRequestMediator.postValue(true);
                    break;

                case ApiResponse.AUTHENTICATION_FAILED:
                    loginRequestMediator.postValue(false);
                    break;

                case ApiResponse.CONNECTION_FAILED:
                    noInternetConnection.postValue(true);
                    break;
            }
            showProgress.setValue(false);

        });
    }

    public LiveData<Boolean> getLoginRequestMediator() {
        return loginRequestMediator;
    }

    public LiveData<Boolean> getNoInternetConnection() {
        return noInternetConnection;
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }
}
