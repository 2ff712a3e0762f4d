/*
 * Drives the vault unlock screen, where the user picks a vault from a dropdown and unlocks it with
 * a password or a strong biometric. onCreate builds the view binding and view model, creates the
 * biometric prompt on a background executor, then wires view-model LiveData observers that
 * navigate to the dashboard, two-factor entry or error dialogs. onChanged fills the dropdown once
 * from viewModel.getVaults(), restores the vault saved in ApplicationPreferences, and either syncs
 * it or enqueues a DownloadWorker when its local database file is absent. Selected-vault state is
 * kept in three places at once (viewModel.selectedVault, the preferences vault name and
 * RewriteApp), and each selection path updates all three.
 */
package com.ralvotec.pg.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.ActivityLoginToVaultBinding;
import com.ralvotec.pg.databinding.RowVaultLoginBinding;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.sync.DownloadWorker;
import com.ralvotec.pg.ui.activities.options.EnterTwoFactorCodeActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.BiometricUtils;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.VaultSettingsData;
import com.ralvotec.pg.viewmodel.LoginToVaultViewModel;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginToVaultActivity extends BaseActivity {
    private ActivityLoginToVaultBinding binding;
    private LoginToVaultViewModel viewModel;
    private BiometricPrompt biometricPrompt;
    /**
     * Built once in onCreate; its id is observed in setupObservers, so it must exist before
     * setupObservers runs.
     */
    private OneTimeWorkRequest downloadOneTimeWorkRequest;
    private AlertDialog noVaultDialog;
    /**
     * Typed as the AppCompat dialog because MaterialAlertDialogBuilder.show() returns one, unlike
     * the framework dialog used for noVaultDialog.
     */
    private androidx.appcompat.app.AlertDialog trialDialog;
    /**
     * Runs on the single-thread executor passed to BiometricPrompt, not on the main thread.
     */
    private final BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode,
                                          @NonNull CharSequence errString) {
            // Only the negative button is handled; other errors and failed attempts leave the
            // prompt to the library and the screen unchanged.
            if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                if (biometricPrompt != null) {
                    biometricPrompt.cancelAuthentication();
                }
            }
        }

        @Override
        public void onAuthenticationSucceeded(
                @NonNull BiometricPrompt.AuthenticationResult result) {
            // The callback arrives on the background executor, so the login is posted to the UI
            // thread before it touches the view model and its LiveData.
            runOnUiThread(() -> viewModel.biometricLogin());
        }
        @Override
        public void onAuthenticationFailed() {
        }
    };
    private final WorkManager mWorkManager = WorkManager.getInstance();
    /**
     * Shut down in onDestroy; the prompt created in onCreate depends on it staying alive until
     * then.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();


    /**
     * An instance method, so callers construct the activity to call it; NEW_TASK lets a
     * non-activity context start it and CLEAR_TASK drops every earlier activity in the task, so
     * back does not return to them.
     */
    public void open(Context context) {
        Intent intent = new Intent(context, LoginToVaultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    private void setupBinding() {
        binding = ActivityLoginToVaultBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(LoginToVaultViewModel.class);
        setContentView(binding.getRoot());
        // The biometric row is shown only when the vault setting is on and a strong biometric is
        // enrolled; if the setting is on but none is enrolled, the layout's default visibility is
        // left as is.
        if (VaultSettingsData.getInstance().isFingerPrintEnabled()) {
            if (checkIfBiometricsIsSet())
                binding.biometricLoginLl.setVisibility(View.VISIBLE);
        } else {
            binding.biometricLoginLl.setVisibility(View.GONE);
        }
    }

    private boolean checkIfBiometricsIsSet() {
        BiometricManager manager = BiometricManager.from(this);
        // BIOMETRIC_SUCCESS means strong-class hardware exists and at least one biometric is
        // enrolled; any other code, such as none enrolled, counts as not set.
        int result = manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        return result == BiometricManager.BIOMETRIC_SUCCESS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since the prompt, observers and listeners below all use the binding or
        // the view model.
        setupBinding();
        biometricPrompt = new BiometricPrompt(this, executor, callback);
        // This request is built once per activity. The observer below watches its id, which
        // covers the initial download; a later vault change enqueues a fresh request.
        downloadOneTimeWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class).build();
        setupObservers();
        // Runs after setupObservers, so noVaultDialog is null while onChanged runs; onChanged does
        // not touch it, and onResume runs later.
        setupNoVaultDialog();
        setupClickListeners();
        showTrialPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isShowing check stops a second copy of the dialog stacking up each time the activity
        // resumes with no vaults.
        if (viewModel.getVaults() == null || viewModel.getVaults().isEmpty()) {
            if (!noVaultDialog.isShowing()) noVaultDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before destruction so their windows are not left attached to
        // a finished activity.
        if (trialDialog != null && trialDialog.isShowing()) {
            trialDialog.dismiss();
        }
        if (noVaultDialog != null && noVaultDialog.isShowing()) {
            noVaultDialog.dismiss();
        }
        ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }

    private void setupClickListeners() {
        // requireNonNull throws if the field's text is null; for an empty field it passes "" to
        // the view model.
        binding.loginToVaultBtn.setOnClickListener(view -> viewModel.onLoginClicked(this, Objects.requireNonNull(binding.passwordInput.getText()).toString()));
        // Refresh goes back through SplashActivity, which starts in a fresh task and replaces this
        // screen.
        binding.refreshVaultListButton.setOnClickListener(view -> new SplashActivity().open(this));
        binding.loginToVaultBiometricsBtn.setOnClickListener(view -> showBiometricPrompt());
    }

    private void setupNoVaultDialog() {
        noVaultDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.create_vault))
                .setMessage(R.string.creat_vaults_message)
                .setPositiveButton(R.string.create_vault, (di, i) -> CreateVaultActivity.open(this))
                .create();
    }

    private void setupObservers() {
        // Called once with the current list rather than observed, so later changes to the vault
        // list are not picked up here.
        onChanged(viewModel.getVaults());
        viewModel.loginSuccessMediatorData.observe(this, loginSuccess -> {
            if (loginSuccess) {
                if (RewriteApp.getInstance().isOfflineMode()) {
                    // Offline, only vaults that allow offline unlock reach the dashboard; others
                    // get a dialog and stay here.
                    if (RewriteApp.getInstance().getSelectedVault().isAllowsOfflineUnlock()) {
                        DashboardActivity.open(this);
                        this.finish();
                    } else {
                        new MaterialAlertDialogBuilder(this)
                                .setTitle(getString(R.string.connection_error))
                                .setMessage(getString(R.string._2fa_enabled_without_internet))
                                .setPositiveButton(getString(R.string.dismiss), (di, i) -> {
                                }).show();
                    }
                } else {
                    DashboardActivity.open(this);
                    this.finish();
                }
                // Runs for every successful login, including when the offline dialog kept the user
                // on this screen.
                viewModel.startSync();
            } else {
                binding.vaultPasswordInputLayout.setErrorEnabled(true);
                binding.vaultPasswordInputLayout.setError(getString(R.string.wrong_password));
            }
        });
        // Any emitted value, true or false, shows the dialog.
        viewModel.getNoVaultSelected().observe(this, showDialog -> noVaultDialog.show());

        viewModel.getShowProgress().observe(this, showProgress -> {
            binding.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            binding.contentWrapper.setVisibility(showProgress ? View.GONE : View.VISIBLE);
        });

        viewModel.getIsValidPassword().observe(this, isValid -> {
            // The value is ignored; any emission just swaps the spinner back for the form.
            binding.progressBar.setVisibility(View.GONE);
            binding.contentWrapper.setVisibility(View.VISIBLE);
        });

        viewModel.downloadMediatorData.observe(this, isDatabaseDownloaded -> {
            // Drops the cached database instance and reopens it under the vault name stored in
            // preferences.
            AppDatabase.destroyInstance();
            AppDatabase.getAppDatabase(this, ApplicationPreferences.getInstance().getVaultName());
        });

        // Any emission opens the two-factor screen, whatever its value.
        viewModel.getShowTwoFactorScreen().observe(this, show -> EnterTwoFactorCodeActivity.open(this));

        mWorkManager.getWorkInfoByIdLiveData(downloadOneTimeWorkRequest.getId()).observe(this, workInfo -> {
            // isFinished is true for succeeded, failed and cancelled work, so the form is restored
            // and the database reopened even when the download failed.
            if (workInfo != null && workInfo.getState().isFinished()) {
                AppDatabase.destroyInstance();
                AppDatabase.getAppDatabase(this, ApplicationPreferences.getInstance().getVaultName());
                binding.contentWrapper.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }
        });

        viewModel.getNoInternetConnection().observe(this, show -> {
            // A null or false value does nothing; only true restores the form and shows a dialog.
            if (show != null && show) {
                binding.contentWrapper.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
                if (RewriteApp.getInstance().getSelectedVault().isAllowsOfflineUnlock()) {
                    new MaterialAlertDialogBuilder(this)
                            .setTitle(getString(R.string.connection_error))
                            .setMessage(getString(R.string.proceed_using_local_vaults))
                            .setPositiveButton(getString(R.string.ok),
                                    (di, i) -> {
                                        // Offline mode is set before the dashboard opens, and
                                        // overridePendingTransition(0, 0) removes the exit
                                        // animation.
                                        RewriteApp.getInstance().setOfflineMode(true);
                                        DashboardActivity.open(this);
                                        this.finish();
                                        overridePendingTransition(0, 0);
                                    })
                            .show();
                } else {
                    new MaterialAlertDialogBuilder(this)
                            .setTitle(getString(R.string.connection_error))
                            .setMessage(getString(R.string._2fa_enabled_without_internet))
                            .setPositiveButton(getString(R.string.dismiss), (di, i) -> {
                            }).show();
                }
            }
        });

        // Unlike the other observers, any emission acts here without checking the value.
        viewModel.getForbiddenConnection().observe(this, forbidden -> {
            if (RewriteApp.getInstance().getSelectedVault().isAllowsOfflineUnlock()) {
                DashboardActivity.open(this);
                this.finish();
                overridePendingTransition(0, 0);
            } else {
                new MaterialAlertDialogBuilder(this)
                        .setTitle(getString(R.string.connection_error))
                        .setMessage(getString(R.string._2fa_enabled_without_internet))
                        .setPositiveButton(getString(R.string.dismiss), (di, i) -> {
                        }).show();
            }
        });

        viewModel.getAuthFailed().observe(this, authFailed -> {
            if (authFailed != null && authFailed) {
                binding.contentWrapper.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
                Utils.showErrorDialog(this, getString(R.string.auth_failed), getString(R.string.invalid_credentials));
            }
        });

        viewModel.getCorruptedDatabase().observe(this, corrupted -> {
            if (corrupted != null && corrupted) {
                binding.contentWrapper.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
                Utils.showErrorDialog(this, getString(R.string.corrupted_database), getString(R.string.corrupted_database_info_text));
            }
        });
    }

    private void showTrialPopup() {
        // Shown only while on trial; Purchase opens the subscription wizard and Got it just closes
        // the dialog.
        if (ApplicationPreferences.getInstance().isOnTrial()) {
            trialDialog = new MaterialAlertDialogBuilder(this)
                    .setTitle(getString(R.string.trial))
                    .setMessage(ApplicationPreferences.getInstance().getOnTrialMessage())
                    .setPositiveButton(getString(R.string.purchase),
                            (di, i) -> WizardSubscriptionAgreementActivity.open(this))
                    .setNegativeButton(getString(R.string.got_it), (di, i) -> {
                    }) .show();
        }
    }

    private void onChanged(List<Vault> vaults) {
        binding.contentWrapper.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);

        // With no vaults, the create-vault screen opens and no adapter or listener is installed.
        if (vaults == null || vaults.isEmpty()) {
            CreateVaultActivity.open(this);
        } else {
            ArrayAdapter<Vault> dataAdapter = new ArrayAdapter<Vault>(this,
                    R.layout.row_vault_login, vaults) {

                @NonNull
                @Override
                public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
                    View row;

                    RowVaultLoginBinding binding;
                    // Recycled rows keep their binding in the view tag, so it is read back instead
                    // of inflating again.
                    if (convertView == null) {
                        final LayoutInflater inflater = LayoutInflater.from(getContext());
                        binding = RowVaultLoginBinding.inflate(inflater, parent, false);
                        row = binding.getRoot();
                    } else {
                        binding = (RowVaultLoginBinding) convertView.getTag();
                        row = convertView;
                    }

                    Vault vault = vaults.get(position);
                    binding.title.setText(vault.getName());
                    // Stored on every pass so a newly inflated row can be recycled later.
                    row.setTag(binding);

                    return row;
                }
            };
            binding.vaultNameInput.setAdapter(dataAdapter);
            // Finds the vault whose name equals the saved one; for vaults [Home, Work] with Work
            // saved, i = 1 is selected without firing an animation. break keeps the first of any
            // duplicate names, and with no match nothing is selected here.
            for (int i = 0; i < vaults.size(); i++) {
                Vault vault = vaults.get(i);
                if (vault.getName().equals(ApplicationPreferences.getInstance().getVaultName())) {
                    binding.vaultNameInput.setSelection(i, false);
                    viewModel.selectedVault = vault;
                    ApplicationPreferences.getInstance().setVaultName(viewModel.selectedVault.getName());
                    RewriteApp.getInstance().setSelectedVault(viewModel.selectedVault);
                    // The local file is the vault name plus ".db", such as "Work.db"; if it is
                    // absent the form is hidden and the shared request is enqueued, and the
                    // WorkInfo observer restores the form when it finishes.
                    if (!getDatabasePath(viewModel.selectedVault.getName().concat(".db")).exists()) {
                        binding.contentWrapper.setVisibility(View.GONE);
                        binding.progressBar.setVisibility(View.VISIBLE);
                        mWorkManager.enqueue(downloadOneTimeWorkRequest);
                    } else {
                        viewModel.startSync();
                    }
                    break;
                }
            }
            // Called after the loop whether or not a saved vault was matched.
            showBiometricPrompt();
            binding.vaultNameInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Re-reporting the vault that is already selected, matched by name, does
                    // nothing, so restoring it above does not reload the database or reopen the
                    // splash.
                    if (viewModel.selectedVault == null || !viewModel.selectedVault.getName().equals(vaults.get(i).getName())) {
                        viewModel.selectedVault = vaults.get(i);
                        ApplicationPreferences.getInstance().setVaultName(viewModel.selectedVault.getName());
                        RewriteApp.getInstance().setSelectedVault(viewModel.selectedVault);
                        // The cached database is dropped and reopened under the new vault name
                        // before the splash screen restarts the flow.
                        AppDatabase.destroyInstance();
                        AppDatabase.getAppDatabase(LoginToVaultActivity.this, RewriteApp.getInstance().getSelectedVault().getName());
                        new SplashActivity().open(LoginToVaultActivity.this, false);
                        if (!getDatabasePath(viewModel.selectedVault.getName().concat(".db")).exists()) {
                            // A new request is built because the shared one may already have run,
                            // and the WorkInfo observer only watches the shared id.
                            mWorkManager.enqueue(new OneTimeWorkRequest.Builder(DownloadWorker.class).build());
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    private void showBiometricPrompt() {
        // All three must hold: the vault setting is on, a strong biometric is enrolled, and the
        // view model does not report a newly selected vault.
        if (VaultSettingsData.getInstance().isFingerPrintEnabled() && checkIfBiometricsIsSet() && !viewModel.isNewVaultSelected()) {
            BiometricPrompt.PromptInfo promptInfo = new BiometricUtils().buildBiometricPrompt();
            biometricPrompt.authenticate(promptInfo);
        }
    }
}
