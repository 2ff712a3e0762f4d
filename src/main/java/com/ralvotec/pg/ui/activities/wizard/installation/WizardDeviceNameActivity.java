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
import com.ralvotec.pg.databinding.WizardDeviceNameBinding;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardDeviceNameViewModel;

import java.util.Objects;

/**
 * Last step of sign up and sign in: names this device, registers the install and logs it in, then
 * hands over to the splash screen, which runs the app-status check and opens the vaults.
 */
public class WizardDeviceNameActivity extends AppCompatActivity {

    private WizardDeviceNameBinding binding;
    private WizardDeviceNameViewModel viewModel;

    public static void open(Context context) {
        context.startActivity(new Intent(context, WizardDeviceNameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupBinding must run first, because every later step reads binding or viewModel.
        setupBinding();
        setupToolbar();
        setupViewItems();
        setupObservers();
        setupClickListeners();
        setupTextChanges();
    }

    private void setupToolbar() {
        binding.topWrapper.toolbar.setTitle(getString(R.string.device_name));
        setSupportActionBar(binding.topWrapper.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setupBinding() {
        binding = WizardDeviceNameBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(WizardDeviceNameViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupViewItems() {
        // The field starts with the view model's name (the device model on first start).
        binding.wizardSigninDeviceName.setText(viewModel.deviceName);
    }

    private void setupClickListeners() {
        binding.nextButton.setOnClickListener(v -> viewModel.clickNext());
    }

    private void setupTextChanges() {
        binding.wizardSigninDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.deviceNameChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    private void setupObservers() {
        viewModel.getRegisterRequestMediatorData().observe(this, isRegistered -> {
            if (isRegistered == null) {
                return;
            }
            if (isRegistered) {
                // The view model has stored the install ids and tokens. Marking the install lets
                // the splash screen log it in instead of restarting the wizard; the name is kept
                // for the product details screen.
                ApplicationPreferences.getInstance().setInstaleld(true);
                ApplicationPreferences.getInstance().setDeviceName(viewModel.deviceName);
                new SplashActivity().open(this);
                // Closes the wizard screens below this one, so Back cannot return to them.
                finishAffinity();
            } else {
                Utils.showErrorDialog(this, getString(R.string.login_failed), getString(R.string.wizard_existing1_registration_pass_failed));
            }
        });

        viewModel.getIsValidDeviceName().observe(this, isValid -> {
            binding.deviceNameInputLayout.setErrorEnabled(!isValid);
            if (!isValid) {
                binding.deviceNameInputLayout.setError(getString(R.string.not_empty));
            }
        });

        viewModel.getDuplicateNameErrorData().observe(this, isDuplicate -> {
            if (isDuplicate != null && isDuplicate) {
                binding.deviceNameInputLayout.setErrorEnabled(true);
                binding.deviceNameInputLayout.setError(getString(R.string.duplicate_device_name));
            }
        });

        // Only true opens the restricted install screen, as on the sign-in step.
        viewModel.getErrorNoEntitlement().observe(this, isErrorNoEntitlement -> {
            if (isErrorNoEntitlement != null && isErrorNoEntitlement) {
                WizardRestrictedInstall.open(this);
            }
        });

        viewModel.getTrialExpiredData().observe(this, isTrialExpired -> {
            if (isTrialExpired != null && isTrialExpired) {
                WizardTrialExpiredActivity.open(this);
            }
        });

        // The view model posts false here when the service cannot be reached.
        viewModel.getConnectionFailedData().observe(this, connected -> {
            if (connected != null && !connected) {
                Utils.showErrorDialog(this, getString(R.string.connection_error), getString(R.string.check_connection));
            }
        });

        viewModel.getShowProgress().observe(this, show -> binding.progressBarWrapper.setVisibility(show ? View.VISIBLE : View.GONE));
    }
}
