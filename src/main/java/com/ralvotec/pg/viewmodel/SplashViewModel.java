/*
 * Signs the install in through UsersRepository and turns each reply into LiveData signals for the
 * splash screen. login sends the stored install uuids: code -1 flags no internet, code 0 runs
 * checkApplicationStatus over the enabled feature ids, and any other code posts false. The status
 * check may raise an update prompt or open a wizard screen; otherwise login queues the vault-list
 * worker and posts true. legacyLogin does the same for legacy keys, where
 * checkApplicationStatusMigration either marks the install for the new flow or chains into
 * setCredentials, which stores fresh uuids in ApplicationPreferences. messageToUser and isCritical
 * are filled just before updateAvailableData fires, so observers read them from that callback.
 */
package com.ralvotec.pg.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.accounts.installs.Enable;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.sync.GetVaultList;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardInvalidInstallActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionExpiredActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.wizard.installation.BaseAndroidViewModel;

import java.util.ArrayList;

public class SplashViewModel extends BaseAndroidViewModel {

    UsersRepository repository = new UsersRepository();
    private final MediatorLiveData<Boolean> loginMediatorLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> legacyLoginMediatorLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> noInternetConnection = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> updateAvailableData = new MediatorLiveData<>();
    /**
     * Built once per view model; startSync enqueues this same request each time login succeeds.
     */
    public OneTimeWorkRequest getVaultsWorker = new OneTimeWorkRequest.Builder(GetVaultList.class)
            .build();
    /**
     * Set together with isCritical right before updateAvailableData posts true, holding the values
     * of the last popup id handled.
     */
    private String messageToUser;
    private boolean isCritical;

    public SplashViewModel(Application app) {
        super(app);
    }

    public void login() {
        // The reply callback runs only while loginMediatorLiveData has an active observer, since a
        // MediatorLiveData listens to its sources only when it is itself active. The uuids read
        // here are the ones setCredentials writes.
        loginMediatorLiveData.addSource(repository.installs_login(ApplicationPreferences.getInstance().getInstallUuid(),
                      ApplicationPreferences.getInstance().getInstallApiUuid())
                , resultLogin -> {
                    {
                            // When checkApplicationStatus returns false nothing is posted here;
                            // the screen learns the outcome either from updateAvailableData or
                            // from the wizard activity that method opened.
                            switch (resultLogin.getCode()) {
                                case -1:
                                    noInternetConnection.setValue(true);
                                    break;
                                case 0:
                                    if (checkApplicationStatus(resultLogin)) {
                                        // The sync work is queued before true is posted, so it is
                                        // already pending when observers react.
                                        startSync();
                                        loginMediatorLiveData.setValue(true);
                                    }
                                    break;
                                default:
                                    loginMediatorLiveData.setValue(false);
                            }

                    }
                });
    }

    public void legacyLogin(String s_key, String p_id) {
        // Replies to this call and to setCredentials share legacyLoginMediatorLiveData, so one
        // observer sees either path.
        legacyLoginMediatorLiveData.addSource(repository.legacy_login(s_key, p_id)
                , resultLogin -> {
                            switch (resultLogin.getCode()) {
                                case -1:
                                    noInternetConnection.setValue(true);
                                    break;
                                case 0:
                                    logForTest("legacyLogin: checkApplicationStatus");
                                    // The migration check posts to legacyLoginMediatorLiveData
                                    // itself, directly or through setCredentials; when neither of
                                    // its ids is enabled nothing is posted for a code 0 reply.
                                    if (checkApplicationStatusMigration(resultLogin, s_key, p_id)){
                                        logForTest("legacyLogin: checkApplicationStatus - true");
                                    }

                                    break;
                                default:
                                    legacyLoginMediatorLiveData.setValue(false);
                            }

                });
    }

    private void logForTest(String s) {
    }

    public void setCredentials(String s_key, String p_id, String apiUuid, String uuid) {
        // Added as a further source of the same mediator, so its reply reaches the observer
        // already watching legacyLogin.
        legacyLoginMediatorLiveData.addSource(repository.set_credentials(s_key, p_id, apiUuid)
                , resultLogin -> {
                            switch (resultLogin.getCode()) {
                                case -1:
                                    noInternetConnection.setValue(true);
                                    break;
                                case 0:
                                    // Preferences are written before true is posted, so an
                                    // observer that reacts by calling login reads the new uuid
                                    // pair.
                                    ApplicationPreferences.getInstance().setIsLegacyInstalled(false);
                                    ApplicationPreferences.getInstance().setInstaleld(true);
                                    ApplicationPreferences.getInstance().setInstallUuid(uuid);
                                    ApplicationPreferences.getInstance().setInstallApiUuid(apiUuid);
                                    legacyLoginMediatorLiveData.setValue(true);
                                    break;
                                default:
                                    legacyLoginMediatorLiveData.setValue(false);
                            }

                        });



    }

    /**
     * Scans enabled ids in list order and stops at the first of the two it handles, so if both are
     * present the earlier one wins. A true result from the credentials branch means the request
     * was started, not that its reply has come; that reply is posted by setCredentials.
     */
    private boolean checkApplicationStatusMigration(ApiResponse resultLogin, String s_key, String p_id) {
        ArrayList<Enable> enableds =  resultLogin.getDetails().getProfile().getGeneral().getFeatures().getEnabled();
        ApplicationPreferences.getInstance().setOnTrial(false);

        for (Enable enabled : enableds) {
            logForTest("checkApplicationStatus: " + enabled.getId());
            if (enabled.getId().equals("sc_pg_use_redesign_api")) {
                // Both flags are cleared before true is posted, so the install counts as neither
                // legacy nor installed.
                ApplicationPreferences.getInstance().setIsLegacyInstalled(false);
                ApplicationPreferences.getInstance().setInstaleld(false);
                legacyLoginMediatorLiveData.setValue(true);
                return  true;
            }else if (enabled.getId().equals("sc_pg_set_redesign_credentials")) {
                logForTest("checkApplicationStatus: " + enabled.getDetails().toString());
                setCredentials(s_key, p_id, enabled.getDetails().getApiUuid(), enabled.getDetails().getUuid());

                return  true;
            }

        }
        return  false;
    }

    /**
     * Runs two passes over the enabled ids. The first resets the trial and deletion flags and
     * stops at an update or unsupported-version id, which therefore wins over every id of the
     * second pass. Example: [sc_pg_show_update_available_popup, sc_acct_allow_deletion] returns
     * false with isCritical false and the deletion flag still false, since the loop ends before
     * reaching it.
     */
    private boolean checkApplicationStatus(ApiResponse resultLogin) {
        ArrayList<Enable> enableds =  resultLogin.getDetails().getProfile().getGeneral().getFeatures().getEnabled();
        ApplicationPreferences.getInstance().setOnTrial(false);
        ApplicationPreferences.getInstance().setKeyAllowDeleteAccData(false);

        for (Enable enabled : enableds) {

            if (enabled.getId().equals("sc_pg_show_update_available_popup")) {
                messageToUser = enabled.getDetails().getMessage();
                isCritical = false;
                updateAvailableData.setValue(true);
                return false;
            }
            if (enabled.getId().equals("sc_pg_show_unsupported_version_popup")) {
                messageToUser = enabled.getDetails().getMessage();
                isCritical = true;
                updateAvailableData.setValue(true);
                return false;
            }
            // Sets the flag only when this id comes before any popup id that ends the first pass.
            if (enabled.getId().equals("sc_acct_allow_deletion")) {
                ApplicationPreferences.getInstance().setKeyAllowDeleteAccData(true);

            }

        }

        // Second pass: invalid install, expired trial and expired subscription each open their
        // wizard screen and return false. The trial id only records the flag and message and keeps
        // scanning, so [sc_pg_show_on_trial_popup, sc_pg_show_on_expired_trial_popup] stores the
        // trial message and then opens the expired-trial screen.
        for (Enable enabled : enableds) {
            logForTest("checkApplicationStatus: " + enabled.getId());
           String enabledId = enabled.getId();
           switch (enabledId) {
               case "sc_pg_show_invalid_install_popup":
                   WizardInvalidInstallActivity.open(getApplication());
                   return false;
               case "sc_pg_show_on_trial_popup":
                   ApplicationPreferences.getInstance().setOnTrial(true);
                   ApplicationPreferences.getInstance().setOnTrialMessage(enabled.getDetails().getMessage());
                   break;
               case  "sc_pg_show_on_expired_trial_popup":
                   WizardTrialExpiredActivity.open(getApplication());
                   return false;
               case  "sc_pg_show_on_expired_subscription":
                   WizardSubscriptionExpiredActivity.open(getApplication());
                   return false;
           }

       }

        // Reached only when neither pass found a blocking id; login then starts sync and posts
        // true.
        return true;
    }

    public LiveData<Boolean> getLoginMediatorLiveData() {
        return loginMediatorLiveData;
    }

    public LiveData<Boolean> getLegacyLoginMediatorLiveData() {
        return legacyLoginMediatorLiveData;
    }

    public LiveData<Boolean> getNoInternetConnection() {
        return noInternetConnection;
    }

    public String getMessageToUser() {
        return messageToUser;
    }

    public boolean isCritical() {
        return isCritical;
    }

    public MediatorLiveData<Boolean> getUpdateAvailableData() {
        return updateAvailableData;
    }

    private void startSync() {
        // enqueueUniqueWork with REPLACE cancels any pending or running work named getVaults
        // before queueing this request, so repeated logins keep a single job under that name.
        WorkManager workManager = WorkManager.getInstance();

        workManager.enqueueUniqueWork("getVaults", ExistingWorkPolicy.REPLACE, getVaultsWorker);


    }
}
