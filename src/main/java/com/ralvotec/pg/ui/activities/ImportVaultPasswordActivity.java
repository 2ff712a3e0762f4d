/*
 * Asks for the password of a vault being imported and leaves permissions, file-picker results,
 * validation and navigation to its view model. The activity relays framework callbacks and mirrors
 * view-model state in the UI. onCreate builds the binding and view model first, because the
 * toolbar, listeners and observers all use them, and asks for permission last. The next button is
 * enabled once a file is chosen, and pressing it sends the typed password for validation. A
 * successful login result closes the screen, and every exit path first notifies the view model.
 */
package com.ralvotec.pg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityImportVaultPasswordBinding;
import com.ralvotec.pg.viewmodel.ImportVaultPasswordViewModel;

import java.util.Objects;

public class ImportVaultPasswordActivity extends AppCompatActivity {

    private ActivityImportVaultPasswordBinding binding;
    private ImportVaultPasswordViewModel viewModel;

    public static void open(Context context) {
        Intent intent = new Intent(context, ImportVaultPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on unchanged, with its request and result codes, so the view model
        // can tell which request it answers.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        setupClickListeners();
        setupObservers();
        // Passes the activity as the host of the permission request. The user's answer comes back
        // through onRequestPermissionsResult below.
        viewModel.requestPermission(this);
    }

    private void setupObservers() {
        viewModel.getLoginSuccessMediatorData().observe(this, success -> {
            if (success) {
                // finish only schedules closing, so showNextScreen still runs with the outcome in
                // both cases. Success closes this screen, while failure leaves it open.
                finish();
            }
            viewModel.showNextScreen(success, ImportVaultPasswordActivity.this);
        });
        viewModel.getIsValidPasswordData().observe(this, isValidPassword -> {
            // The flag is inverted here: an invalid password turns the error on, and the same
            // inverted value asks the view model for the message text.
            binding.vaultPasswordInputLayout.setErrorEnabled(!isValidPassword);
            binding.vaultPasswordInputLayout.setError(viewModel.getPasswordError(!isValidPassword));
        });
        viewModel.getIsFileChosen().observe(this, isFileChosen -> {
            // Only true enables the button. False leaves it unchanged, so once it is enabled it
            // stays enabled.
            if (isFileChosen) {
                binding.nextButton.setEnabled(true);
            }
        });
    }

    private void setupBinding() {
        binding = ActivityImportVaultPasswordBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(ImportVaultPasswordViewModel.class);
        setContentView(binding.getRoot());

    }

    private void setupToolbar() {
        binding.topWrapper.toolbar.setTitle(R.string.import_vault);
        setSupportActionBar(binding.topWrapper.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setupClickListeners() {
        // An empty field gives an empty string, so validation always gets a non-null value.
        binding.nextButton.setOnClickListener(view -> viewModel
                .validate(Objects.requireNonNull(binding.vaultPasswordInputText.getText()).toString()));
        binding.cancelButton.setOnClickListener(view -> {
            viewModel.onBackButtonOrCancelPressed();
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw arrays unchanged, together with this activity, so the view model can act
        // on the grant result.
        viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        viewModel.onBackButtonOrCancelPressed();
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Notifies the view model before default back handling closes the activity, in the same
        // way as cancel and up.
        viewModel.onBackButtonOrCancelPressed();
        super.onBackPressed();
    }
}
