/*
 * Backs the email-and-password login step: it validates both fields as they change, sends the
 * login request, and on success clears locally held app state. After that it either hands off to
 * the legacy module or signals the new UI. The login LiveData is added as a source of
 * loginRequestMediator, so its callback runs only while the screen observes that mediator. On
 * success the email is written encrypted to a file, then the RewriteApp singleton, preferences and
 * database files are reset while the tokens are kept. isLegacyAccount then chooses between
 * loadLegacy from BaseAndroidViewModel and posting true.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.accounts.installs.Enable;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.utils.AES;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class WizardLoginViewModel extends BaseAndroidViewModel {
    private final UsersRepository repository = new UsersRepository();
    public final String deviceName = Build.MODEL;
    public String email;
    public String password;
    private final MediatorLiveData<Boolean> loginRequestMediator = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> noInternetConnection = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorNoEntitlement = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidPassword = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidEmail = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();

    public WizardLoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void emailChanged(String email) {
        this.email = email;
        validateEmail();
    }

    public void passwordChanged(String password) {
        this.password = password;
        validatePassword();
    }

    private boolean validateEmail() {
        boolean b = Utils.isValidEmail(this.email);
        isValidEmail.setValue(b);
        return b;
    }

    private boolean validatePassword() {
        boolean b;
        // A password made only of whitespace is rejected: null, "" and "   " all give false.
        b = this.password != null && !this.password.trim().isEmpty();
        isValidPassword.setValue(b);
        return b;
    }

    public void clickLogin() {
        // Short-circuits: an invalid email skips the password check, leaving isValidPassword
        // unchanged.
        if (!validateEmail() || !validatePassword()) return;
        showProgress.setValue(true);
        loginRequestMediator.addSource(repository.login(email, password), resultLogin -> {
            // A null result is ignored and progress stays visible.
            if (resultLogin == null) {
                return;
            }

            switch (resultLogin.getCode()) {
                case ApiResponse.CONNECTION_FAILED:
                    noInternetConnection.postValue(true);
                    showProgress.postValue(false);
                    break;
                case ApiResponse.SUCCESS:
                    // The email is stored and local data cleared before either hand-off, so both
                    // paths start from the reset state.
                    writeEmailToInternalStorage(email);
                    clearRewriteData();
                    if (isLegacyAccount(resultLogin)) {
                        // This path neither posts to loginRequestMediator nor hides progress; the
                        // splash activity is started once the module is ready.
                        loadLegacy(email, password);
                    } else {
                        loginRequestMediator.postValue(true);
                    }
                    break;
                case ApiResponse.AUTHENTICATION_FAILED:
                    loginRequestMediator.postValue(false);
                    showProgress.postValue(false);
                    break;
            }
        });
    }

    /**
     * Resets the in-memory singleton, then clears all preferences except the two tokens, which are
     * read first and written back. It then destroys the database instance and deletes every file
     * in the app's databases directory. Any exception stops the remaining steps and is only
     * printed.
     */
    private void clearRewriteData() {
        try {
            RewriteApp.getInstance().setVaults(new ArrayList<>());
            RewriteApp.getInstance().setSelectedVault(null);
            RewriteApp.getInstance().setAlarmScheduled(false);
            RewriteApp.getInstance().setHashKey(null);
            RewriteApp.getInstance().setKeyForDecrypt(null);
            RewriteApp.getInstance().setMayUpdateScreenDisplayed(false);
            RewriteApp.getInstance().setIsWebLoginsCorrected(null);
            RewriteApp.getInstance().setOfflineMode(false);
            String token = ApplicationPreferences.getInstance().getToken();
            String refreshToken = ApplicationPreferences.getInstance().getRefreshToken();
            ApplicationPreferences.getInstance().clearAll();
            // substring(7) removes the first seven characters of each saved token before it is
            // stored again; a null token, or one shorter than seven characters, throws here and
            // skips the database steps below.
            ApplicationPreferences.getInstance().setToken(token.substring(7));
            ApplicationPreferences.getInstance().setRefreshToken(refreshToken.substring(7));
            // The database instance is released before its files are deleted.
            AppDatabase.destroyInstance();
            // The databases directory sits next to the files directory, inside the app's data
            // directory.
            File databasesDir = new File(getApplication().getFilesDir().getParentFile(), "databases");
            if (databasesDir.isDirectory()) {
                for (File f : databasesDir.listFiles()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the enabled features of the account profile and returns true at the first id equal to
     * "sc_pg_legacy_gui"; no match or an empty list gives false.
     */
    private boolean isLegacyAccount(ApiResponse resultLogin) {
        boolean isLegacy = false;
        for (Enable enable : resultLogin.getDetails().getProfile().getGeneral().getFeatures().getEnabled()) {
            if (enable.getId().equals("sc_pg_legacy_gui")) {
                isLegacy = true;
                break;
            }
        }
        return isLegacy;
    }

    /**
     * Opens the account web page in whichever app handles VIEW intents; the given context must be
     * able to start activities.
     */
    public void forgotPassword(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example")));
    }

    public LiveData<Boolean> getLoginRequestMediator() {
        return loginRequestMediator;
    }

    public LiveData<Boolean> getErrorNoEntitlement() {
        return errorNoEntitlement;
    }

    public LiveData<Boolean> getIsValidEmail() {
        return isValidEmail;
    }

    public LiveData<Boolean> getIsValidPassword() {
        return isValidPassword;
    }

    public LiveData<Boolean> getNoInternetConnection() {
        return noInternetConnection;
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    /**
     * Overwrites data.txt in the app files directory with the AES-encrypted email, written as
     * UTF-8 bytes. A failure is printed and ignored, and login goes on.
     */
    private void writeEmailToInternalStorage(String email) {
        File file = getApplication().getApplicationContext().getFilesDir();
        try {
            FileOutputStream stream = new FileOutputStream(new File(file, "data.txt"));
            byte[] encrypt = AES.encrypt(email).getBytes(StandardCharsets.UTF_8);
            stream.write(encrypt);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
