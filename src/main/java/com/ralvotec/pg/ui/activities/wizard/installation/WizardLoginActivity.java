/*
 * Drives the sign-in step of the installation wizard. The email and password fields push each edit
 * into a WizardLoginViewModel, and the sign-in button asks that view model to log in. The activity
 * only reacts to the view model's LiveData: it shows field errors, a progress overlay and error
 * dialogs, and it moves on to the device-name step on success or to the restricted-install screen
 * when the account has no entitlement. onCreate must create the binding and view model before any
 * other setup step, since every later step dereferences both.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityWizardStepLoginBinding;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardLoginViewModel;

import java.util.Objects;

public class WizardLoginActivity extends AppCompatActivity {

    private ActivityWizardStepLoginBinding binding;
    private WizardLoginViewModel viewModel;

    /**
     * Starts the screen from any context with a plain intent, with no extras or flags, so it is
     * pushed on top of the caller.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, WizardLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupBinding has to run first, because the toolbar, observers and listeners all use
        // binding and viewModel, which stay null until it returns.
        setupBinding();
        setupToolbar();
        setupObservers();
        setupClickListeners();
        setupTextChanges();
    }

    private void setupToolbar() {
        binding.topWrapper.toolbar.setTitle(getString(R.string.sign_in));
        setSupportActionBar(binding.topWrapper.toolbar);
        // requireNonNull fails fast if setSupportActionBar did not install an action bar, and the
        // next line relies on that check having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setupBinding() {
        binding = ActivityWizardStepLoginBinding.inflate(getLayoutInflater());
        // A ViewModelProvider scoped to this activity returns the same view model across
        // configuration changes, so field state and pending requests outlive a rotation.
        viewModel = new ViewModelProvider(this).get(WizardLoginViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupClickListeners() {
        binding.wizardSignInButton.setOnClickListener(v -> {
            // Hides the keyboard before logging in so the progress overlay and dialogs are not
            // covered. If no view has focus, getCurrentFocus returns null and the resulting
            // exception is caught, so the login request still goes out.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewModel.clickLogin();
        });
        // Passes the activity itself because the view model's forgot-password call takes it as an
        // argument.
        binding.forgotPassword.setOnClickListener(v -> viewModel.forgotPassword(this));
    }

    private void setupTextChanges() {
        binding.wizardSigninPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged fires on every edit, so the view model always holds the current
                // field text, including an empty string after the field is cleared.
                viewModel.passwordChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.wizardSigninEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.emailChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    private void setupObservers() {
        // A null value is ignored, true moves on to the next step, and false shows the generic
        // login-failed dialog.
        viewModel.getLoginRequestMediator().observe(this, isLoginSuccess -> {
            if (isLoginSuccess != null) {
                if (isLoginSuccess) {
                    showNextScreen();
                } else {
                    // If the state is not success show the general error
                    Utils.showErrorDialog(WizardLoginActivity.this, getString(R.string.login_failed), getString(R.string.wizard_existing1_registration_pass_failed));
                }
            }
        });

        // Only a true value reacts; false or null leaves the screen as it is.
        viewModel.getErrorNoEntitlement().observe(this, isErrorNoEntitlement -> {
            if (isErrorNoEntitlement != null && isErrorNoEntitlement) {
                WizardRestrictedInstall.open(this);
            }
        });

        viewModel.getIsValidEmail().observe(this, isValidEmail -> {
            // Turning error display off when the value is valid removes the message that was set
            // for an earlier invalid value.
            binding.wizardSigninEmailLayout.setErrorEnabled(!isValidEmail);
            if (!isValidEmail) {
                binding.wizardSigninEmailLayout.setError(getString(R.string.ff_enter_valid_email_addr));
            }
        });

        viewModel.getIsValidPassword().observe(this, isValidPassword -> {
            binding.wizardSigninPasswordInputLayout.setErrorEnabled(!isValidPassword);
            if (!isValidPassword) {
                binding.wizardSigninPasswordInputLayout.setError(getString(R.string.not_empty));
            }
        });

        viewModel.getNoInternetConnection().observe(this, noInternet -> {
            if (noInternet != null && noInternet) {
                Utils.showErrorDialog(this, getString(R.string.connection_error), getString(R.string.check_connection));
            }
        });

        // Shows the progress overlay while the view model reports work in flight and removes it
        // from the layout otherwise.
        viewModel.getShowProgress().observe(this, show -> binding.progressBarWrapper.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    private void showNextScreen() {
        // This activity stays on the back stack, so back from the device-name screen returns here.
        WizardDeviceNameActivity.open(WizardLoginActivity.this);
    }
}
