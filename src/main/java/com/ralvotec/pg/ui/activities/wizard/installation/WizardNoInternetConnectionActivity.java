/*
 * Shown when the wizard cannot reach the service. It explains the outage and offers either a retry
 * through the splash screen or, when local vaults exist, a way to open one offline. The activity
 * is started as the root of a fresh task, and the layout receives the activity as a data-binding
 * variable.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityWizardNoInternetConnectionBinding;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardNoInternetConnectionViewModel;

public class WizardNoInternetConnectionActivity extends AppCompatActivity {

    private WizardNoInternetConnectionViewModel viewModel;

    public static void open(Context context) {
        Intent intent = new Intent(context, WizardNoInternetConnectionActivity.class);
        // NEW_TASK with CLEAR_TASK drops every existing activity in the task, so this screen
        // becomes its only entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void onTryAgainButtonPressed() {
        SplashActivity splashActivity = new SplashActivity();
        splashActivity.open(this);
    }

    public void onLocalVaultButtonPressed() {
        LoginToVaultActivity loginToVaultActivity = new LoginToVaultActivity();
        loginToVaultActivity.open(WizardNoInternetConnectionActivity.this);
        // Finishing removes this screen so back from the vault login does not return here; the
        // zero transition replaces the default animation with none.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
    }

    private void setupBinding() {
        ActivityWizardNoInternetConnectionBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_wizard_no_internet_connection);
        viewModel = new ViewModelProvider(this).get(WizardNoInternetConnectionViewModel.class);
        // Hands this activity to the data-binding layout so layout expressions can reference it.
        binding.setActivity(this);

        // Null and an empty list are treated alike: with no vaults there is nothing to open
        // offline, so the button is hidden and only the outage message is shown. For example, one
        // vault makes the button visible and appends the multifactor note to the message.
        if (viewModel.getVaults() == null || viewModel.getVaults().size() <= 0) {
            binding.offlineModeButton.setVisibility(View.GONE);
            binding.tvMessage.setText(getString(R.string.service_is_not_available));
        } else {
            binding.offlineModeButton.setVisibility(View.VISIBLE);
            String message = getString(R.string.service_is_not_available) + getString(R.string.vaults_with_multifactor_inaccessible_internet);
            binding.tvMessage.setText(message);
        }
    }
}
