/*
 * Decides where the app goes at launch and routes there. onCreate picks one of three paths from
 * the intent extras and stored preferences: a legacy login when both "skey" and "pid" extras are
 * present, a hand-off to the legacy app when it is marked installed, or otherwise observers on the
 * view model and the vault-fetch worker. onStart then starts the view model login or the welcome
 * wizard, unless an "skey" extra is present. The observers turn worker results and view model
 * signals into navigation to the no-internet, download-update, welcome or vault-login screens. The
 * optional "showNoInternetOrDownload" extra can send those signals to vault login instead.
 */
package com.ralvotec.pg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ralvotec.pg.databinding.ActivitySplashBinding;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardDownloadUpdateActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardNoInternetConnectionActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardWelcomeActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.SplashViewModel;

public class SplashActivity extends BaseActivity {

    /**
     * Set in setupBinding, which onCreate calls before any other use, so later methods and
     * observers can rely on it being non-null.
     */
    private SplashViewModel viewModel;

    /**
     * <p>
     * Navigates to Splash screen.
     * </p>
     *
     * @param context -> context used to access to the current activity and the activity context.
     */
    public void open(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the given context may not be an activity, and
        // Android requires that flag to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * <p>
     * Navigates to Splash screen.
     * </p>
     *
     * @param context -> context used to access to the current activity and the activity context.
     */
    public void open(Context context, boolean showNoInternetOrDownload) {
        Intent intent = new Intent(context, SplashActivity.class);
        // Read back in setupObservers: true sends the no-internet and update signals to their own
        // screens, false sends both to vault login, and leaving the extra out behaves like true.
        intent.putExtra("showNoInternetOrDownload", showNoInternetOrDownload);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logForTest("onCreate: REWRITE isLegacyInstalled " + ApplicationPreferences.getInstance().isLegacyInstalled());
        setupBinding();
        String skey = getIntent().getStringExtra("skey");
        String pid = getIntent().getStringExtra("pid");
        // Both extras must be present for the legacy login path; with only one of them the
        // activity falls through to the installed-legacy check.
        if (skey != null && pid != null) {
            // On a true result a fresh splash with no extras is started, so it takes the normal
            // path, and this instance finishes; a false result leaves this screen as it is.
            viewModel.getLegacyLoginMediatorLiveData().observe(this, isLoggedIn -> {
                logForTest("onCreate:Splash - observe " + isLoggedIn);
                if (isLoggedIn){
                    new SplashActivity().open(this);
                    finish();
                }
            });
            viewModel.legacyLogin(skey, pid);
        } else {
            // When legacy is marked installed, control passes to loadLegacy and this activity
            // finishes at once, without registering any observers.
            if(ApplicationPreferences.getInstance().isLegacyInstalled()) {
                viewModel.loadLegacy();
                finish();
            } else {
                setupObservers();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        logForTest("onStart: REWRITE isInstalled "+  ApplicationPreferences.getInstance().isInstalled());
        // Any intent carrying "skey" skips starting login or the wizard here, leaving navigation
        // to the legacy login started in onCreate.
        if (getIntent().getStringExtra("skey") != null) {
            return;
        }
        // This runs on every start, not only the first, so coming back to this activity repeats
        // the login or the wizard launch.
        if (ApplicationPreferences.getInstance().isInstalled()) {
            viewModel.login();
        } else {
            WizardWelcomeActivity.open(this);
        }
    }

    /**
     * <p>
     * Setups binding between layout and activity.
     * </p>
     */
    private void setupBinding() {
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // The view model is scoped to this activity, so it survives configuration changes such as
        // rotation.
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
    }

    /**
     * <p>
     * Setups observers to fetch all data.
     * </p>
     */
    private void setupObservers() {
        // Follows the vault-fetch worker by its id; only SUCCEEDED and FAILED lead anywhere, and
        // other states such as ENQUEUED or RUNNING wait for the next update.
        WorkManager.getInstance().getWorkInfoByIdLiveData(viewModel.getVaultsWorker.getId()).observe(this, workInfo -> {
            if (workInfo != null) {
                WorkInfo.State state = workInfo.getState();
                if (state == WorkInfo.State.SUCCEEDED) {
                    displayLoginToVaultScreen();
                } else if (state == WorkInfo.State.FAILED) {
                    // A failure that carries the "no_internet_connection" output flag shows the
                    // no-internet screen and keeps this activity open; any other failure restarts
                    // the welcome wizard and closes the splash without an animation.
                    if (workInfo.getOutputData().getBoolean("no_internet_connection", false)) {
                        displayNoInternetScreen();
                    } else {
                        WizardWelcomeActivity.open(this);
                        finish();
                        overridePendingTransition(0,0);
                    }
                }
            }
        });

        viewModel.getLoginMediatorLiveData().observe(this, loggedIn -> {

        });

        // The emitted value is not read, so any emission navigates. For example: no extra leads to
        // the no-internet screen, the extra set to true does the same, and the extra set to false
        // leads to vault login.
        viewModel.getNoInternetConnection().observe(this, hasNoInternet -> {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("showNoInternetOrDownload" )){
                if (getIntent().getExtras().getBoolean("showNoInternetOrDownload" )) {
                    displayNoInternetScreen();
                } else {
                    displayLoginToVaultScreen();
                }
            } else {
                displayNoInternetScreen();
            }

        });
        // Only a true value acts; with the extra set to false, an available update still goes to
        // vault login rather than the download screen.
        viewModel.getUpdateAvailableData().observe(this, hasToUpdate -> {
            if (hasToUpdate) {
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("showNoInternetOrDownload" )){
                    if (getIntent().getExtras().getBoolean("showNoInternetOrDownload" )) {
                        displayDownloadScreen();
                    } else {
                        displayLoginToVaultScreen();
                    }
                } else {
                    displayDownloadScreen();
                }

            }
        });
    }

    private void displayNoInternetScreen() {
        // Uses the application context rather than this activity, and the splash does not finish
        // here.
        WizardNoInternetConnectionActivity.open(getApplication());
    }

    private void displayDownloadScreen() {
        // Reads the message and the critical flag from the view model at the moment the update
        // signal arrives.
        WizardDownloadUpdateActivity.open(getApplication(), viewModel.getMessageToUser(), viewModel.isCritical());
    }

    private void displayLoginToVaultScreen() {
        // Finishing the splash keeps back navigation from returning to it, and the zero resources
        // turn off the transition animation.
        new LoginToVaultActivity().open(this);
        finish();
        overridePendingTransition(0,0);
    }

    private void logForTest(String log) {}
}
