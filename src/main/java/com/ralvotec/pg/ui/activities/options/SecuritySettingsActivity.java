/*
 * Shows the security settings: the inactivity lock period, the password reset reminder and two
 * alert switches, all backed by SecuritySettingsViewModel. Each view model stream pushes its value
 * into the matching widget. User choices go back through view model calls, and the switches
 * forward only pressed changes. Both drop-down fields get a new ArrayAdapter built from their
 * string array on each emission, and the lock-period stream also writes the period to
 * ApplicationPreferences.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.ActivitySecuritySettingsBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.SecuritySettingsViewModel;

public class SecuritySettingsActivity extends BaseActivity {
    private ActivitySecuritySettingsBinding binding;
    private SecuritySettingsViewModel viewModel;

    public static void open(final Context context) {
        final Intent intent = new Intent(context, SecuritySettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViewItems registers the observers, so it relies on the binding and view model
        // created here.
        setupBinding();
        setupToolbar();
        setupViewItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupBinding() {
        binding = ActivitySecuritySettingsBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(SecuritySettingsViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupViewItems() {
        // Position indexes R.array.lock_after_inactivity, the array installed as this field's
        // adapter below. The touch hands the new period to the running lock at once.
        binding.genderAutocompleteText.setOnItemClickListener((parent, view, position, id) -> {
            // Only the list position is passed; the view model turns it into a period using this
            // context.
            viewModel.inactivityLockSelected(this, position);
            RewriteApp.getInstance().touch();
        });

        // setChecked from the stream is not a press, so the switch listener below does not send
        // the value back.
        viewModel.passwordAlertsLiveData.observe(this, isEnabled -> binding.passwordAlertsSwitch.setChecked(isEnabled));

        binding.passwordAlertsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a real tap reaches the view model, which then emits the new value back through
            // passwordAlertsLiveData.
            if (binding.passwordAlertsSwitch.isPressed()) viewModel.updatePasswordAlerts(isChecked);
        });

        viewModel.creditCardsAlertsLiveData.observe(this, isEnabled -> binding.creditCardsAlerts.setChecked(isEnabled));

        binding.creditCardsAlerts.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same rule as the password alerts switch: only pressed changes are forwarded to the
            // view model.
            if (binding.creditCardsAlerts.isPressed()) viewModel.updateCreditAlerts(isChecked);
        });

        viewModel.passwordReminderLiveData.observe(this, reminder -> {
            binding.passwordResetAutocompleteText.setText(viewModel.getPasswordReminderText(this, reminder));
            // A new adapter on each emission keeps the full option list in the drop-down, whatever
            // reminder is currently shown.
            ArrayAdapter<String> resetPasswordAdapter = new ArrayAdapter<>(this, R.layout.list_item, getResources().getStringArray(R.array.array_psw_reset_reminder_options));
            binding.passwordResetAutocompleteText.setAdapter(resetPasswordAdapter);
        });

        viewModel.lockAfterInactivityLiveData.observe(this, period -> {
            // The preference is written on every emission, including the one delivered when this
            // observer first attaches.
            ApplicationPreferences.getInstance().setInactivityLockPeriod(period);
            // The shown text comes from the view model rather than from the period passed in.
            binding.genderAutocompleteText.setText(viewModel.getAutoLockText());
            ArrayAdapter<String> inactivityLockPeriodsAdapter = new ArrayAdapter<>(this, R.layout.list_item, getResources().getStringArray(R.array.lock_after_inactivity));
            binding.genderAutocompleteText.setAdapter(inactivityLockPeriodsAdapter);
        });

        // The position indexes R.array.array_psw_reset_reminder_options, the array used for this
        // field's adapter above.
        binding.passwordResetAutocompleteText.setOnItemClickListener((parent, view, position, id) -> viewModel.setPasswordResetSettings(this, position));
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(R.string.security_settings);
        setSupportActionBar(binding.includedToolbar.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, so it returns to whichever screen opened this one.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
