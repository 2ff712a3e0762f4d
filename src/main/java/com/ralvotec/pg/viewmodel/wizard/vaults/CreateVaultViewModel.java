/*
 * Drives the create-vault wizard by holding the fields bound to each step, turning their
 * validation into LiveData flags, and running a two-stage server flow that creates a vault.
 * onClickNextStep1 validates the email and the name, then either requests fresh credentials or,
 * once credentials already exist, goes straight to createVault. generateCredentials builds the
 * local vault through PGVault with the returned ids and then calls createVault, which registers
 * the vault on the server after 100 ms. On success the vault is appended to the stored JSON list
 * and to the in-memory list. The handled failures delete the local database and clear
 * credentialsGenerated, so the next attempt starts over.
 */
package com.ralvotec.pg.viewmodel.wizard.vaults;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.pg_objects.PGVault;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorSettings;
import com.ralvotec.pg.storage.api.model.vaults.Details;
import com.ralvotec.pg.storage.api.model.vaults.Storage;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.VaultPreferences;
import com.ralvotec.pg.utils.VaultSettingsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("PublicField")
public class CreateVaultViewModel extends AndroidViewModel {
    /**
     * Step 1
     */
    public final ObservableField<String> email = new ObservableField<>();
    public final ObservableField<String> vaultName = new ObservableField<>();
    /**
     * Unboxed in createVault when the vault is not local-only, so it must stay non-null; the
     * constructor sets it to true.
     */
    public final ObservableField<Boolean> isCloudStorage = new ObservableField<>();
    /**
     * Step 3
     */
    public final ObservableField<String> password = new ObservableField<>();
    public final ObservableField<String> confirmPassword = new ObservableField<>();
    private final MediatorLiveData<Boolean> createVaultMediatorLiveData = new MediatorLiveData<>();
    /**
     * Carries only the two-factor reply, while createVaultMediatorLiveData receives both the
     * credentials and the create replies but posts true only when the server creates the vault.
     */
    private final MediatorLiveData<Boolean> twoFactorMediatorLiveData = new MediatorLiveData<>();

    /**
     * Set once the local vault is built from fresh credentials and cleared on the three handled
     * create failures; while true, onClickNextStep1 skips the credentials request and calls
     * createVault with pgVault's uuid and api uuid.
     */
    public boolean credentialsGenerated = false;

    private final PGVault pgVault = new PGVault();

    private final MutableLiveData<Boolean> isValidEmail = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isValidVaultName = new MutableLiveData<>();

    /*
    Errors for vault particularities
     */
    private final MutableLiveData<Boolean> errorNoInternetConnectionData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorDuplicateVaultNameData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorSpecialCharsInVaultName = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorMaximumVaultsReached = new MutableLiveData<>();
    private final MutableLiveData<Boolean> validPasswordData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> confirmedPasswordData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> onCancelClicked = new MutableLiveData<>();
    private final VaultRepository repository = new VaultRepository();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();

    private final VaultPreferences vaultPreferences;


    public CreateVaultViewModel(Application application) {
        super(application);
        isCloudStorage.set(true);
        vaultPreferences = new VaultPreferences();
    }

    protected boolean validateEmail() {
        // TextUtils.isEmpty runs first and short-circuits, so requireNonNull never receives null;
        // an empty string gives false without reaching the pattern.
        boolean validEmail = !TextUtils.isEmpty(email.get())
                && Patterns.EMAIL_ADDRESS.matcher(Objects.requireNonNull(email.get())).matches();
        isValidEmail.setValue(validEmail);
        return validEmail;
    }

    protected boolean validateVaultName() {
        // Checks run in a fixed order: an exact, case-sensitive duplicate match against the app's
        // vault list, then allowed characters for a non-empty name, then emptiness. Only the last
        // step sets isValidVaultName; the first two post their own error flags and return false.
        ArrayList<Vault> vaults = RewriteApp.getInstance().getVaults();
        String vaultNameStr = vaultName.get();
        if (vaults != null) {
            for (Vault vault : vaults) {
                if (vault.getName().equals(vaultNameStr)) {
                    errorDuplicateVaultNameData.setValue(true);
                    return false;
                }
            }
        }

        if (vaultNameStr != null && vaultNameStr.length() > 0) {
            if (!com.ralvotec.pg.utils.Utils.isValidVaultName(vaultNameStr)) {
                errorSpecialCharsInVaultName.setValue(true);
                return false;
            }
        }

        // Example: when a vault named Home already exists, the input Home stops at the duplicate
        // check, while an empty string passes both earlier checks and yields false here.
        boolean validName = !TextUtils.isEmpty(vaultNameStr);
        isValidVaultName.setValue(validName);
        return validName;
    }

    public void emailChanged(String email) {
        this.email.set(email);
        validateEmail();
    }

    public void vaultNameChanged(String vaultName) {
        // Trimming before validation means " Home " is stored and compared as Home.
        this.vaultName.set(vaultName.trim());
        validateVaultName();
    }

    public void onClickNextStep3(Context context) {
        // Short-circuit: when the password is invalid the confirmation is not checked, so
        // confirmedPasswordData keeps its previous value.
        if (validatePassword() && validateConfirmPassword()) {
            ((CreateVaultActivity) context).showStep4();
        }
    }

    public void onClickNextStep5(Context context) {
        ((CreateVaultActivity) context).showStep1();
    }

    public void onCancelClicked(Context context) {
    }

    protected void generateCredentials(Context context, boolean isLocalForSure) {
        // postValue is used here and in the callback, so this method can be called off the main
        // thread; the repository reply arrives only while the mediator has an active observer.
        showProgress.postValue(true);
        createVaultMediatorLiveData.addSource(repository.generateCredentials(), response -> {
            int resultCode = response.getCode();

            switch (resultCode) {
                case ApiResponse.SUCCESS:
                    // For a local-only vault, a false result from createVaultImport hides the
                    // progress and ends the handling there, so no server vault is requested and
                    // credentialsGenerated stays false.
                    if (isLocalForSure){

                        if (!pgVault.createVaultImport(context, vaultName.get(), response.getDetails().getApiUuid(),
                                response.getDetails().getUuid(), email.get(), password.get())) {
                            showProgress.postValue(false);
                            break;
                        }
                    }else{
                        pgVault.createVault(context , vaultName.get(), response.getDetails().getApiUuid(),
                                response.getDetails().getUuid(), email.get(), password.get());
                    }
                    // The server create starts only after the local vault has been built, and the
                    // same uuid and api uuid from the reply go to both.
                    createVault(response.getDetails().getUuid(), response.getDetails().getApiUuid(), isLocalForSure);
                    // Set before createVault completes, so a later onClickNextStep1 calls
                    // createVault instead of requesting new credentials.
                    credentialsGenerated = true;
                    break;

                case ApiResponse.CONNECTION_FAILED:
                    errorNoInternetConnectionData.postValue(true);
                    showProgress.postValue(false);
                    break;

                default:
                    // Any other code only hides the progress; it posts no error flag and leaves
                    // credentialsGenerated unchanged.
                    showProgress.postValue(false);
                    break;
            }
        });
    }

    /**
     * Copy content of SQL file to the right filepath.
     */
    private void copyContentToPrivateStorage(String name) {
        try {
            // Copies temp-db.db into name.db in the app's database directory, and FileOutputStream
            // truncates any file already at that path; any exception is printed and not rethrown.
            String src = getApplication().getDatabasePath("temp-db.db").getPath();
            String dest = getApplication().getDatabasePath(name.concat(".db")).getPath();
            File f = new File(dest);
            File sd = new File(src);
            FileChannel src2 = new FileInputStream(sd).getChannel();
            FileChannel dst2 = new FileOutputStream(f).getChannel();
            // A single call copies from position 0 up to the source size, measured before the
            // transfer.
            dst2.transferFrom(src2, 0, src2.size());
            src2.close();
            dst2.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void createVault(String vaultUuid, String vaultApiUuid, boolean isLocalForSure) {
        // The no-argument Handler binds to the calling thread's Looper, so the server request
        // below runs on that same thread after 100 ms.
        Handler handler = new Handler();

        Vault vault = new Vault();
        vault.setName(vaultName.get());
        vault.setUuid(vaultUuid);
        // The client id comes from a new PGUUID and is separate from the uuid issued by the
        // server.
        vault.setVaultClientId(new PGUUID().getUuidAsString());
        vault.setEmail(email.get());
        vault.setAllowsOfflineUnlock(true);
        Storage storage = new Storage();
            // A local-only vault always uses pg_install; otherwise isCloudStorage picks sc_cloud
            // when true and pg_install when false.
            if (isLocalForSure){
                storage.setType("pg_install");
            } else{
                storage.setType(isCloudStorage.get() ? "sc_cloud"
                        : "pg_install");
        }
            storage.setDetails(new Details("-"));
            vault.setStorage(storage);
        handler.postDelayed(() -> {
            createVaultMediatorLiveData.addSource(repository.createVault(vault, vaultApiUuid), response -> {
                if (response != null) {
                    int resultCode = response.getCode();

                    switch (resultCode) {
                        case ApiResponse.SUCCESS:
                            // The temp database is copied to name.db before temp-db.db is deleted;
                            // reversing the two steps would lose the vault data.
                            if (isLocalForSure){
                                copyContentToPrivateStorage(vaultName.get());
                                ApplicationPreferences.getInstance().setVaultName(vaultName.get());
                                getApplication().deleteDatabase("temp-db.db");
                            }

                            vaultPreferences.setMergedVersion("-");

                            // Success is posted before the vault is added to the stored JSON list
                            // and to RewriteApp's list in addVaultToLocalList.
                            createVaultMediatorLiveData.postValue(true);
                            addVaultToLocalList(vault);
                            break;

                        // These failure cases also hide the progress.
                        case ApiResponse.DUPLICATE_NAME:
                            errorDuplicateVaultNameData.postValue(true);
                            showProgress.postValue(false);
                            // If the vault fails to be created remotely, delete the local file.
                            getApplication().deleteDatabase(Objects.requireNonNull(vaultName.get()).concat(".db"));
                            // Cleared so the next onClickNextStep1 requests new credentials
                            // instead of reusing the current ones.
                            credentialsGenerated = false;
                            break;

                        case 103:
                            errorMaximumVaultsReached.postValue(true);
                            showProgress.postValue(false);
                            // If the vault fails to be created remotely, delete the local file.
                            getApplication().deleteDatabase(Objects.requireNonNull(vaultName.get()).concat(".db"));
                            credentialsGenerated = false;
                            break;

                        case ApiResponse.CONNECTION_FAILED:
                            errorNoInternetConnectionData.postValue(true);
                            showProgress.postValue(false);
                            getApplication().deleteDatabase(Objects.requireNonNull(vaultName.get()).concat(".db"));
                            credentialsGenerated = false;
                            break;

                        // Other codes post nothing and leave the progress shown, and a null
                        // response is ignored entirely.
                        default:
                            break;
                    }
                }
            });
        }, 100);
    }

    private void addVaultToLocalList(Vault vault) {
        // TypeToken captures the generic List<Vault> type, so Gson builds each list element as a
        // Vault.
        Type type = new TypeToken<List<Vault>>() {
        }.getType();
        ArrayList<Vault> list =
                (ArrayList<Vault>) new Gson().fromJson(ApplicationPreferences.getInstance().getVaultsJSON(), type);
        // Two copies are kept in step: the JSON string in ApplicationPreferences and RewriteApp's
        // in-memory list, which is first created empty when it is null.
        list.add(vault);
        ApplicationPreferences.getInstance().setVaultsJSON(new Gson().toJson(list));
        if (RewriteApp.getInstance().getVaults() == null) {
            RewriteApp.getInstance().setVaults(new ArrayList<>());
        }
        RewriteApp.getInstance().getVaults().add(vault);
    }

    public void onTwoFactorEnabled(boolean enabled, boolean fromCallback) {

        // Only calls marked as coming from the callback reach the server; any other call does
        // nothing.
        if (fromCallback) {
            TwoFactorSettings twoFactorSettings = new TwoFactorSettings();

            // Example: enabled set to true sends the method email with the stored account email as
            // details, while false sends none with no details.
            twoFactorSettings.setTwoFactorMethod(enabled
                    ? "email"
                    : "none");

            if (enabled) {
                twoFactorSettings.setDetails(ApplicationPreferences.getInstance().getEmail());
            }

            twoFactorMediatorLiveData.addSource(repository.twoFactorSet(twoFactorSettings), response -> {
                if (response != null) {
                    int errorCode = response.getCode();

                    // Codes other than success and connection failure are ignored, and a null
                    // response posts nothing.
                    switch (errorCode) {
                        case ApiResponse.SUCCESS:
                            twoFactorMediatorLiveData.postValue(true);
                            break;

                        case ApiResponse.CONNECTION_FAILED:
                            errorNoInternetConnectionData.postValue(true);
                            break;
                    }
                }
            });
        }
    }

    public void onFinishClicked(Context context) {
        // Fingerprint unlock is switched off before the login screen opens.
        VaultSettingsData.getInstance().setFingerPrintEnabled(false);
        new LoginToVaultActivity().open(context);
    }


    /* Step 1 */

    public void onClickNextStep1() {
        // The email is validated first; when it fails, the name is not checked and its flags keep
        // their previous values.
        if (validateEmail() && validateVaultName()) {
            if (!credentialsGenerated) {
                generateCredentials(this.getApplication(), false);
            }
            else
                createVault(pgVault.getUuid(), pgVault.getApiUuid(), false);
        }
    }

    /* Step 3 */

    public void onPasswordChanged(String password) {
        this.password.set(password);
        validatePassword();
    }

    public void onConfirmPasswordChanged(String password) {
        this.confirmPassword.set(password);
        validateConfirmPassword();
    }

    private boolean validatePassword() {
        boolean validPassword = Utils.isValidVaultPassword(password.get());

        validPasswordData.setValue(validPassword);

        return validPassword;
    }

    private boolean validateConfirmPassword() {
        // Objects.equals treats two nulls as equal, so when both fields are unset the confirmation
        // counts as matching.
        boolean validConfirmPassword = Objects.equals(confirmPassword.get(), password.get());

        confirmedPasswordData.setValue(validConfirmPassword);

        return validConfirmPassword;
    }

    /* Live datas */

    public LiveData<Boolean> getConfirmedPasswordData() {
        return confirmedPasswordData;
    }

    public LiveData<Boolean> getValidPasswordData() {
        return validPasswordData;
    }

    public LiveData<Boolean> getIsValidEmail() {
        return isValidEmail;
    }

    public LiveData<Boolean> getIsValidVaultName() {
        return isValidVaultName;
    }

    public LiveData<Boolean> getCreateVaultMediatorLiveData() {
        return createVaultMediatorLiveData;
    }

    public LiveData<Boolean> getTwoFactorMediatorLiveData() {
        return twoFactorMediatorLiveData;
    }

    public LiveData<Boolean> getErrorDuplicateVaultNameData() {
        return errorDuplicateVaultNameData;
    }

    public LiveData<Boolean> getErrorSpecialCharsInVaultName() {
        return errorSpecialCharsInVaultName;
    }

    public LiveData<Boolean> getErrorMaximumVaultsReached() {
        return errorMaximumVaultsReached;
    }

    public MutableLiveData<Boolean> getErrorNoInternetConnectionData() {
        return errorNoInternetConnectionData;
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    public LiveData<Boolean> getOnCancelClickedLiveData() {
        return onCancelClicked;
    }
}
