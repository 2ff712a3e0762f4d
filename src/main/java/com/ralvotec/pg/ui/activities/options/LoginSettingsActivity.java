/*
 * Shows the login settings: a biometric unlock switch, a two-factor switch and a button to change
 * two-factor details, all backed by LoginSettingsViewModel. Switch changes go to the view model
 * only when the switch was pressed, so setChecked calls from observers and onResume are not
 * treated as user actions. The two-factor switch is reset from ApplicationPreferences on every
 * resume and refreshed again when the twoFactorGet stream fires. A twoFactorSet emission opens
 * ConfirmTwoFactorActivity, and a forbidden result disables both two-factor controls.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityTwoStepVerificationBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.dialogs.TwoFaDetailsActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.LoginSettingsViewModel;

public class LoginSettingsActivity extends BaseActivity {
    private ActivityTwoStepVerificationBinding binding;
    private LoginSettingsViewModel viewModel;

    public static void open(final Context context) {
        final Intent intent = new Intent(context, LoginSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before the other setup steps, since each of them dereferences binding
        // or viewModel.
        setupBinding();
        setupToolbar();
        setupObservers();
        setupViewItems();
        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.twoFaChangeDetailsButton.setOnClickListener(v -> TwoFaDetailsActivity.open(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the switch matches the stored flag even if
        // it was toggled on without completing setup. The call is not a press, so the switch
        // listener ignores it.
        binding.twoFaSwitch.setChecked(ApplicationPreferences.getInstance().isTwoFactorEnabled());
        binding.twoFaDetailsWrapper.setVisibility(viewModel.getTwoFaDetailsVisibility());
    }

    private void setupBinding() {
        binding = ActivityTwoStepVerificationBinding.inflate(getLayoutInflater());

        viewModel = new ViewModelProvider(this).get(LoginSettingsViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupViewItems() {
        // The switch is offered only where strong biometrics are set up, as on the unlock screen.
        binding.fingerPrintCheck.setVisibility(BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_SUCCESS ? View.VISIBLE : View.GONE);
        // The initial state is set before the listener is attached, so it does not reach
        // onFingerPrintEnabled.
        binding.fingerPrintCheck.setChecked(viewModel.isFingerPrintEnabled);
        // The pressed flag goes along with the new state; a setChecked from code reports it as
        // false.
        binding.fingerPrintCheck.setOnCheckedChangeListener((buttonView, isChecked) -> viewModel.onFingerPrintEnabled(isChecked, buttonView.isPressed()));
        binding.twoFaSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch on sets nothing here; it only opens TwoFaDetailsActivity. The
            // switch stays checked in the meantime, and onResume resets it from the stored flag
            // when the user comes back.
            if (buttonView.isPressed()) {
                if (!isChecked) {
                    // isPressed() is always true at this point because of the outer check.
                    viewModel.disableTwoFactor(false, buttonView.isPressed());
                } else {
                    TwoFaDetailsActivity.open(this);
                }
            }
        });
    }

    private void setupObservers() {
        viewModel.getShowProgress().observe(this, showProgress -> binding.progressBarWrapper.setVisibility(viewModel.getProgressBarVisibility(showProgress)));

        viewModel.twoFactorGet.observe(this, object -> setupTwoFaViewItems());

        viewModel.getTwoFactorSet().observe(this, object -> ConfirmTwoFactorActivity.open(this, false, false));

        viewModel.getForbiddenData().observe(this, object -> {
            // Nothing in this class enables these controls again for the life of this activity.
            binding.twoFaSwitch.setEnabled(false);
            binding.twoFaChangeDetailsButton.setEnabled(false);
        });
    }

    private void setupTwoFaViewItems() {
        binding.twoFaSwitch.setChecked(viewModel.isTwoFaEnabled());
        binding.twoFaDetailsWrapper.setVisibility(viewModel.getTwoFaDetailsVisibility());
        binding.twoFaInfoText.setText(viewModel.getTwoFaInfoText());
        binding.twoFaDetailsText.setText(viewModel.getTwoFaDetails());
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(R.string.login_settings);
        setSupportActionBar(binding.includedToolbar.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
