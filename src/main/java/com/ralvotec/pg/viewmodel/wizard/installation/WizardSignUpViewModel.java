/*
 * Backs the trial sign-up form: six text fields, each with a change handler that stores the value
 * and publishes a validity flag. A submit action checks them all again before sending a trial
 * request. The request carries the five values other than the confirmation, and its LiveData is
 * added as a source of registerRequestMediator. The callback sets the mediator to true on code 0
 * and noInternetConnection on -1, and it hides progress for any code.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.storage.api.model.accounts.RequestTrial;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.utils.Utils;

public class WizardSignUpViewModel extends ViewModel {

    /**
     * Fields start empty rather than null, so validation and equals work before any input.
     */
    public String email = "";
    public String firstName = "";
    public String lastName = "";
    public String phoneNumber = "";
    public String password = "";
    public String confirmPassword = "";
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidEmailData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidFirstNameData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidLastNameData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidPhoneNumberData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidPasswordData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noInternetConnection = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidConfirmPasswordData = new MutableLiveData<>();
    private final UsersRepository repository = new UsersRepository();
    private final MediatorLiveData<Boolean> registerRequestMediator = new MediatorLiveData<>();

    public void emailChanged(String email) {
        this.email = email;
        validateEmail();
    }

    public void firstNameChanged(String firstName) {
        this.firstName = firstName;
        validateFirstName();
    }

    public void lastNameChanged(String lastName) {
        this.lastName = lastName;
        validateLastName();
    }

    public void phoneNumberChanged(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        validatePhoneNumber();
    }

    public void passwordChanged(String password) {
        this.password = password;
        validatePassword();
    }

    /**
     * Editing the password does not recheck the confirmation; its flag changes only here and on
     * submit.
     */
    public void confirmPasswordChanged(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        validateConfirmPassword();
    }

    private boolean validateEmail() {
        boolean b = Utils.isValidEmail(email);
        isValidEmailData.setValue(b);
        return b;
    }

    /**
     * Names only need to be non-empty, so whitespace-only names pass.
     */
    private boolean validateFirstName() {
        boolean b = !TextUtils.isEmpty(this.firstName);
        isValidFirstNameData.setValue(b);
        return b;
    }

    private boolean validateLastName() {
        boolean b = !TextUtils.isEmpty(this.lastName);
        isValidLastNameData.setValue(b);
        return b;
    }

    /**
     * The accepted phone and password formats come from Utils.
     */
    private boolean validatePhoneNumber() {
        boolean b = Utils.isValidPhoneNumber(this.phoneNumber);
        isValidPhoneNumberData.setValue(b);
        return b;
    }

    private boolean validatePassword() {
        boolean b = Utils.isValidPassword(this.password);
        isValidPasswordData.setValue(b);
        return b;
    }

    /**
     * An empty confirmation always fails, even when the password is empty too; otherwise it must
     * equal password exactly.
     */
    private boolean validateConfirmPassword() {
        boolean b = !TextUtils.isEmpty(confirmPassword) && confirmPassword.equals(password);
        isValidConfirmPasswordData.setValue(b);
        return b;
    }

    public void onSignUpClicked() {
        // The && chain stops at the first failure, so later fields keep their earlier flags; for
        // example, an invalid email leaves the other five flags untouched.
        if (validateEmail() && validateFirstName() && validateLastName() && validatePhoneNumber()
                && validatePassword() && validateConfirmPassword()) {
            showProgress.setValue(true);
            // The confirmation is not sent; only email, names, password and phone go into the
            // request.
            RequestTrial requestTrial = new RequestTrial();
            requestTrial.setEmail(email);
            requestTrial.setFirstName(firstName);
            requestTrial.setLastName(lastName);
            requestTrial.setPassword(password);
            requestTrial.setPhone(phoneNumber);
            registerRequestMediator.addSource(repository.requestTrial(requestTrial), resultRequestTrial -> {
                // Other codes set neither result flag and only hide progress.
                switch (resultRequestTrial.getCode()) {
                    case -1:
                        noInternetConnection.setValue(true);
                        break;
                    case 0:
                        registerRequestMediator.setValue(true);
                        break;
                }
                showProgress.setValue(false);
            });
        }
    }

    public LiveData<Boolean> getIsValidEmailData() {
        return isValidEmailData;
    }

    public LiveData<Boolean> getIsValidFirstNameData() {
        return isValidFirstNameData;
    }

    public LiveData<Boolean> getIsValidLastNameData() {
        return isValidLastNameData;
    }

    public LiveData<Boolean> getIsValidPhoneNumberData() {
        return isValidPhoneNumberData;
    }

    public LiveData<Boolean> getIsValidPasswordData() {
        return isValidPasswordData;
    }

    public LiveData<Boolean> getIsValidConfirmPasswordData() {
        return isValidConfirmPasswordData;
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    public LiveData<Boolean> getNoInternetConnection() {
        return noInternetConnection;
    }

    public LiveData<Boolean> getRegisterRequestMediator() {
        return registerRequestMediator;
    }
}
