/*
 * Runs the account-creation step of the wizard. Six input fields forward every edit to a
 * WizardSignUpViewModel, and the sign-up button asks it to register. Each field has its own
 * validity LiveData that toggles the matching error message. Other streams drive a
 * connection-error dialog, the progress overlay and, after a successful registration, the
 * email-verification step, which receives the email and password read from the view model's public
 * fields. The binding and view model must be created before the observers and listeners are
 * attached.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.WizardCreateAccountBinding;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardSignUpViewModel;

import java.util.Objects;

public class WizardSignUpActivity extends AppCompatActivity {

    private WizardCreateAccountBinding binding;
    private WizardSignUpViewModel viewModel;

    public static void open(Context context) {
        // A plain intent pushes this screen onto the caller's task, so back returns to the
        // previous wizard step.
        Intent intent = new Intent(context, WizardSignUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
        setupToolbar();

        // Observers, watchers and click listeners depend only on binding and viewModel from
        // setupBinding, not on each other.
        setupObservers();
        setupTextChanges();
        setupClickListeners();
    }

    private void setupToolbar() {
        binding.toolbarWrapper.toolbar.setTitle(getString(R.string.wizard_sign_up));
        setSupportActionBar(binding.toolbarWrapper.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setupBinding() {
        binding = WizardCreateAccountBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(WizardSignUpViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupTextChanges() {
        binding.emailInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher passes the full current text after every change, so the view model
                // also sees empty strings and can validate each field on its own.
                viewModel.emailChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.firstNameInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.firstNameChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.lastNameInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.lastNameChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.phoneInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.phoneNumberChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.passwordInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.passwordChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.confirmPasswordInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.confirmPasswordChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    private void setupClickListeners() {
        // Only starts registration; validation results and the outcome come back through the
        // observers below.
        binding.wizardSignUpButton.setOnClickListener((view) -> {
            viewModel.onSignUpClicked();
        });
    }

    private void setupObservers() {

        // Every validity observer follows one pattern: false enables the layout error with a
        // field-specific message, and true disables it, which clears any earlier message.
        viewModel.getIsValidEmailData().observe(this, isValid -> {
            binding.emailLayout.setErrorEnabled(!isValid);
            if (!isValid) {
                binding.emailLayout.setError(getString(R.string.invalid_email_format));
            }
        });

        viewModel.getIsValidFirstNameData().observe(this, isValid -> {
            binding.firstNameLayout.setErrorEnabled(!isValid);
            if (!isValid) {
                binding.firstNameLayout.setError(getString(R.string.first_name_empty));
            }
        });

        viewModel.getIsValidLastNameData().observe(this, isValid -> {
            binding.lastNameLayout.setErrorEnabled(!isValid);
            if (!isValid) {
                binding.lastNameLayout.setError(getString(R.string.last_name_empty));
            }
        });

        viewModel.getIsValidPhoneNumberData().observe(this, isValid -> {
            binding.phoneNumberLayout.setErrorEnabled(!isValid);
            if (!isValid) {
                binding.phoneNumberLayout.setError(getString(R.string.phone_number_empty));
            }
        });

        // The password message states the minimum requirements, and the confirmation message
        // reports a mismatch with the password.
        viewModel.getIsValidPasswordData().observe(this, isValid -> {
            binding.passwordLayout.setErrorEnabled(!isValid);
            if (!isValid) {
                binding.passwordLayout.setError(getString(R.string.password_min_requirements));
            }
        });

        viewModel.getIsValidConfirmPasswordData().observe(this, isValid -> {
            binding.confirmPasswordLayout.setErrorEnabled(!isValid);
            if (!isValid) {
                binding.confirmPasswordLayout.setError(getString(R.string.password_doesnt_match));
            }
        });

        // Only true shows the dialog; false or null does nothing.
        viewModel.getNoInternetConnection().observe(this, noInternet -> {
            if (noInternet != null && noInternet) {
                Utils.showErrorDialog(this, getString(R.string.connection_error), getString(R.string.check_connection));
            }
        });

        // On success the verify-email screen gets the email and password read from the view
        // model's fields at that moment; false does nothing.
        viewModel.getRegisterRequestMediator().observe(this, isRegisterSuccess -> {
            if (isRegisterSuccess) {
                WizardVerifyEmailActivity.open(this, viewModel.email, viewModel.password);
            }
        });

        // When hidden, the overlay is removed from the layout, so it takes no space.
        viewModel.getShowProgress().observe(this, show -> binding.progressBarWrapper.setVisibility(show ? View.VISIBLE : View.GONE));
    }
}
