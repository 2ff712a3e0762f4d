/*
 * Collects an email and a vault name to create a vault, with the password taken from the previous
 * screen through the "password" extra. Every edit to either field goes to the view model, and the
 * next button calls its finish method. The activity then reacts only through observers: validation
 * results switch errors on the vault-name and email fields, a duplicate name or lost connection
 * also shows a dialog, a progress overlay follows the busy flag, and a true create result opens
 * the login screen. The password is handed over last in onCreate, after listeners and observers
 * are attached.
 */
package com.ralvotec.pg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityImportVaultCreateBinding;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.ImportVaultCreateViewModel;

import java.util.Objects;

public class ImportVaultPasswordCreateActivity extends AppCompatActivity {
    private ActivityImportVaultCreateBinding binding;
    private ImportVaultCreateViewModel viewModel;

    /**
     * onCreate requires an extras bundle, so starting this activity another way without extras
     * would fail.
     */
    public static void open(Context context, String password) {
        Intent intent = new Intent(context, ImportVaultPasswordCreateActivity.class);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        setupTextWatchers();
        setObservers();
        setupClickListeners();
        // requireNonNull throws if the activity was started with no extras at all. A bundle
        // without the key makes getString return null, and that null is passed on as it is.
        viewModel.setPassword(Objects.requireNonNull(getIntent().getExtras()).getString("password"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        viewModel.onBackButtonOrCancelPressed();
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        viewModel.onBackButtonOrCancelPressed();
        super.onBackPressed();
    }

    private void setupClickListeners() {
        binding.cancelButton.setOnClickListener(view -> {
            viewModel.onBackButtonOrCancelPressed();
            finish();
        });
        // Next does not read the fields itself. The view model works from the values the text
        // watchers already sent it.
        binding.nextButton.setOnClickListener(view -> viewModel.finish());
    }

    private void setObservers() {
        // A duplicate name is reported twice, as an inline error and as a dialog. A false value
        // changes nothing here.
        viewModel.getErrorDuplicateVaultNameData().observe(this, isDuplicate -> {
            if (isDuplicate) {
                binding.vaultNameLayout.setErrorEnabled(true);
                binding.vaultNameLayout.setError(getString(R.string.duplicate_vault_name));
                Utils.showErrorDialog(ImportVaultPasswordCreateActivity.this, getString(R.string.error), getString(R.string.duplicate_vault_name));
            }
        });
        // Several observers write to vaultNameLayout, so whichever fires last decides which error,
        // if any, is shown.
        viewModel.getErrorSpecialCharsInVaultName().observe(this, hasSpecialChars -> {
            if (!hasSpecialChars) {
                binding.vaultNameLayout.setErrorEnabled(false);
            } else {
                binding.vaultNameLayout.setErrorEnabled(true);
                binding.vaultNameLayout.setError(getString(R.string.error_special_char_in_vault_name));
            }
        });
        viewModel.getErrorMaximumVaultsReached().observe(this, maxReached -> {
            // Disabling the error also hides its message, so the text only needs to be set when
            // the limit is reached.
            binding.vaultNameLayout.setErrorEnabled(maxReached);
            if (maxReached) {
                binding.vaultNameLayout.setError(getString(R.string.max_vaults_reached));
            }
        });
        viewModel.getErrorNoInternetConnectionData().observe(this, noConnection -> {
            // The null check means an unset value shows no dialog.
            if (noConnection != null && noConnection) {
                Utils.showErrorDialog(ImportVaultPasswordCreateActivity.this, getString(R.string.pg_no_internet_connection), getString(R.string.check_connection));
            }
        });
        viewModel.getIsValidEmail().observe(this, isValid -> {
            if (isValid) {
                binding.emailLayout.setErrorEnabled(false);
            } else {
                binding.emailLayout.setErrorEnabled(true);
                binding.emailLayout.setError(getString(R.string.ff_enter_valid_email_addr));
            }
        });

        viewModel.getIsValidVaultName().observe(this, isValid -> {
            if (isValid) {
                binding.vaultNameLayout.setErrorEnabled(false);
            } else {
                binding.vaultNameLayout.setErrorEnabled(true);
                binding.vaultNameLayout.setError(getString(R.string.empty_vault_name));
            }
        });
        // Only a true value opens the next screen.
        viewModel.getCreateVaultMediatorLiveData().observe(this, hasVaultNameSet -> {
            if (hasVaultNameSet != null && hasVaultNameSet) {
                new LoginToVaultActivity().open(ImportVaultPasswordCreateActivity.this);
            }
        });
        // Any emitted value closes the activity, whatever its content.
        viewModel.getOnCancelClickedLiveData().observe(this, cancelPressed -> finish());
        // GONE removes the overlay from layout entirely instead of just hiding it.
        viewModel.getShowProgress().observe(this, showProgress -> binding.progressBarWrapper.setVisibility(showProgress ? View.VISIBLE : View.GONE));
    }

    private void setupBinding() {
        binding = ActivityImportVaultCreateBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(ImportVaultCreateViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupToolbar() {
        binding.topWrapper.toolbar.setTitle(R.string.import_vault);
        setSupportActionBar(binding.topWrapper.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setupTextWatchers() {
        // Only afterTextChanged does work, and the other two callbacks are empty stubs required by
        // TextWatcher. Each keystroke sends the whole current email text for validation.
        binding.emailInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.emailChanged(s.toString());
            }
        });
        binding.vaultNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting down to an empty field also sends the value, which lets the view model
                // report an empty name.
                viewModel.vaultNameChanged(s.toString());
            }
        });
    }
}
