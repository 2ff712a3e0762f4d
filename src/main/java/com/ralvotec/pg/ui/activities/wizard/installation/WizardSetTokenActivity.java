/*
 * Lets the user create a token during installation. Two fields send every edit to a
 * WizardSetTokenViewModel, Next asks the view model to submit, and Cancel behaves like back. The
 * activity observes the view model's LiveData to show field errors, a strength indicator for the
 * entered token, a progress overlay and error dialogs, and to open the device-name step once the
 * token is set. The strength indicator reads the view model's token field directly and is
 * refreshed only from the isTokenInvalid observer.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.WizardSetTokenBinding;
import com.ralvotec.pg.utils.PasswordStrength;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardSetTokenViewModel;

import java.util.Objects;

public class WizardSetTokenActivity extends AppCompatActivity {

    private WizardSetTokenBinding binding;
    private WizardSetTokenViewModel viewModel;

    public static void open(Context context) {
        context.startActivity(new Intent(context, WizardSetTokenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupBinding must run before the others, because each of them dereferences binding or
        // viewModel.
        setupBinding();
        setupObservers();
        setupToolbar();
        setupTextWatchers();
        setupClickListeners();
    }

    private void setupToolbar() {
        binding.toolbarWrapper.toolbar.setTitle(getString(R.string.create_token));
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
        binding = WizardSetTokenBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(WizardSetTokenViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupObservers() {
        viewModel.setTokenSuccess.observe(this, setTokenSuccess -> {
            // Only true opens the next step; the device-name screen is pushed on top of this one.
            if (setTokenSuccess != null && setTokenSuccess) {
                WizardDeviceNameActivity.open(this);
            }
        });

        // This dialog observer and the next two react only to true, so a false or null value
        // leaves the screen unchanged.
        viewModel.errorTokenSet.observe(this, error -> {
            if (error != null && error) {
                Utils.showErrorDialog(this, getString(R.string.create_token), getString(R.string.token_already_created));
            }
        });

        viewModel.errorTokenNotProvided.observe(this, error -> {
            if (error != null && error) {
                Utils.showErrorDialog(this, getString(R.string.create_token), getString(R.string.token_not_provided));
            }
        });

        viewModel.noInternetConnection.observe(this, noInternetConnection -> {
            if (noInternetConnection != null && noInternetConnection) {
                Utils.showErrorDialog(this, getString(R.string.pg_no_internet_connection), getString(R.string.check_connection));
            }
        });

        // Redraws the strength indicator before toggling the error, using whatever token the view
        // model holds at the time of this emission.
        viewModel.isTokenInvalid.observe(this, isTokenInvalid -> {
            changePasswordStrengthIcon();

            // Passing false clears an error message left by an earlier invalid value.
            binding.tokenInputLayout.setErrorEnabled(isTokenInvalid);
            if (isTokenInvalid) {
                binding.tokenInputLayout.setError(getString(R.string.invalid_token));
            }
        });

        viewModel.isTokenNotConfirmed.observe(this, isTokenNotConfirmed -> {
            // Same pattern for the confirmation field: the error text shows only while the view
            // model reports a mismatch.
            binding.confirmTokenInputLayout.setErrorEnabled(isTokenNotConfirmed);
            if (isTokenNotConfirmed) {
                binding.confirmTokenInputLayout.setError(getString(R.string.token_not_confirmed));
            }
        });

        viewModel.getShowProgress().observe(this, show -> binding.progressBarWrapper.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    private void setupTextWatchers() {
        binding.tokenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, is forwarded so the view model always
                // validates the current text.
                viewModel.onTokenChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.confirmTokenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.onConfirmTokenChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    private void setupClickListeners() {
        binding.nextButton.setOnClickListener((view) -> viewModel.onClickNext());

        // Cancel returns to the previous screen instead of leaving the wizard.
        binding.cancelButton.setOnClickListener((view) -> onBackPressed());
    }

    /**
     * Maps the view model's token to the indicator image and label. A null token leaves both
     * untouched, an empty string shows the weak image with the poor label, and a non-empty token
     * is rated by PasswordStrength.
     */
    private void changePasswordStrengthIcon() {
        if (viewModel.token != null) {
            if (!TextUtils.isEmpty(viewModel.token)) {
                switch (PasswordStrength.calculateStrength(viewModel.token)) {
                    case WEAK:
                        binding.imgpswLevel.setBackgroundResource(R.drawable.weak_psw);
                        binding.tvPswStatus.setText(R.string.weak_psw);
                        break;
                    case MODERATE:
                        binding.imgpswLevel.setBackgroundResource(R.drawable.moderate_psw);
                        binding.tvPswStatus.setText(R.string.moderate_psw);
                        break;
                    // Any strength other than WEAK and MODERATE falls through to here and is shown
                    // as strong.
                    default:
                        binding.imgpswLevel.setBackgroundResource(R.drawable.strong_psw);
                        binding.tvPswStatus.setText(R.string.strong_psw);
                        break;
                }
            } else {
                // empty token
                binding.imgpswLevel.setBackgroundResource(R.drawable.weak_psw);
                binding.tvPswStatus.setText(R.string.poor_psw);
            }
        }
    }
}
