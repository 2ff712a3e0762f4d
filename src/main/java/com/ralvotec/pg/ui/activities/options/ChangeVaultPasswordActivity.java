/*
 * Lets the user change the vault password, with field-level feedback driven entirely by the view
 * model. The layout is bound to ChangeVaultPasswordViewModel through data binding, and each
 * field's error state follows one of three validation LiveData streams. Once the view model
 * reports that the sync has started, the screen blocks back navigation and shows a progress
 * overlay. It then watches the WorkManager job whose UUID the view model supplies, and opens the
 * vault login screen when that job reaches a terminal state.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityChangeVaultPasswordBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.viewmodel.ChangeVaultPasswordViewModel;

import java.util.Objects;

public class ChangeVaultPasswordActivity extends BaseActivity {

    /**
     * Starts true and is cleared the moment the sync starts; nothing in this class sets it back,
     * so back navigation stays blocked for the rest of this activity's life.
     */
    private boolean allowBackPress = true;

    private ActivityChangeVaultPasswordBinding binding;
    private ChangeVaultPasswordViewModel viewModel;

    public static void open(@NonNull Context context) {
        Intent intent = new Intent(context, ChangeVaultPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupBinding must run first because every later setup step dereferences binding or
        // viewModel.
        setupBinding();
        setupToolbar();
        setupViewItems();
        setupObservers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_vault_password);
        viewModel = new ViewModelProvider(this).get(ChangeVaultPasswordViewModel.class);
        // Hands the view model to the layout so its binding expressions can read and write it
        // directly.
        binding.setViewModel(viewModel);
    }

    private void setupObservers() {
        // Only a true value does anything; a false emission leaves the overlay and the back-press
        // flag as they are.
        viewModel.getHasSyncStarted().observe(this, hasSyncStarted -> {
            if (hasSyncStarted) {
                allowBackPress = false; // Disallow back press
                binding.progressBarWrapper.setVisibility(View.VISIBLE);
                // The view model must have enqueued the work and stored its UUID before it emits
                // true, otherwise the lookup has no work to watch.
                LiveData<WorkInfo> workInfoLiveData = WorkManager.getInstance().getWorkInfoByIdLiveData(viewModel.getWorkersUuid());
                workInfoLiveData.observe(this, workInfo -> {
                    // workInfo can be null when no work matches the id. isFinished() is true for
                    // succeeded, failed and cancelled alike, so the login screen opens whatever
                    // the outcome.
                    if (null != workInfo && workInfo.getState().isFinished()) {
                        new LoginToVaultActivity().open(this);
                    }
                });
            }
        });

        // Validation codes: 0 valid, 1 invalid password, 2 doesn't match the new password, 3 conflicts with the old password
        viewModel.getIsValidPasswordData().observe(this, validation -> {
            // Code 2 has no case here, so such an emission leaves the new-password error exactly
            // as it was.
            switch (validation.getValidation()) {
                case 0:
                    binding.newPasswordInputLayout.setErrorEnabled(false);
                    break;
                case 1:
                    binding.newPasswordInputLayout.setErrorEnabled(true);
                    binding.newPasswordInputLayout.setError(getString(R.string.invalid_password));
                    break;
                case 3:
                    binding.newPasswordInputLayout.setErrorEnabled(true);
                    binding.newPasswordInputLayout.setError(getString(R.string.new_password_match_old_password));
                    break;
            }
        });

        // The confirm field reacts to 0, 1 and 2; any other code leaves its current error
        // untouched.
        viewModel.getIsValidConfirmPasswordData().observe(this, validation -> {
            switch (validation.getValidation()) {
                case 0:
                    binding.confirmNewPasswordInputLayout.setErrorEnabled(false);
                    break;
                case 1:
                    binding.confirmNewPasswordInputLayout.setErrorEnabled(true);
                    binding.confirmNewPasswordInputLayout.setError(getString(R.string.invalid_password));
                    break;
                case 2:
                    binding.confirmNewPasswordInputLayout.setErrorEnabled(true);
                    binding.confirmNewPasswordInputLayout.setError(getString(R.string.password_doesnt_match));
                    break;
            }
        });

        // For the old-password field, code 3 is shown as an incorrect old password rather than a
        // conflict; code 2 is ignored.
        viewModel.getIsValidOldPasswordData().observe(this, validation -> {
            switch (validation.getValidation()) {
                case 0:
                    binding.oldPasswordInputLayout.setErrorEnabled(false);
                    break;
                case 1:
                    binding.oldPasswordInputLayout.setErrorEnabled(true);
                    binding.oldPasswordInputLayout.setError(getString(R.string.invalid_password));
                    break;
                case 3:
                    binding.oldPasswordInputLayout.setErrorEnabled(true);
                    binding.oldPasswordInputLayout.setError(getString(R.string.incorrect_old_password));
                    break;
            }
        });

        // An empty observer still makes this LiveData active for the activity's lifecycle, so work
        // that only runs while it is observed goes ahead; the emitted lists are discarded.
        viewModel.encryptionKeysData.observe(this, list -> {});
    }

    private void setupViewItems() {
        // Cancel calls finish() directly, so it is not subject to the allowBackPress guard.
        binding.cancelButton.setOnClickListener(view -> finish());
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(R.string.change_vault_password);
        setSupportActionBar(binding.includedToolbar.toolbar);
        // requireNonNull fails fast if no action bar was installed; the unchecked call on the next
        // line relies on that check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's Up arrow through onBackPressed so the allowBackPress guard applies
        // to it too.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // While a sync is running the back press is swallowed, which keeps the user on this screen
        // until the work finishes.
        if (allowBackPress) {
            super.onBackPressed();
        }
    }
}
