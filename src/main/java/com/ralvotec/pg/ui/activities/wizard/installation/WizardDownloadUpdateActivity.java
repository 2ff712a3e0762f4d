package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.databinding.ActivityWizardDownloadUpdateBinding;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardDownloadUpdateViewModel;

/**
 * Shown when the service reports a newer version. A critical update offers only the download; an
 * optional one also lets the user go on to a stored vault.
 */
public class WizardDownloadUpdateActivity extends AppCompatActivity {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_IS_CRITICAL = "is_critical";

    public static void open(Context context, String message, boolean isCritical) {
        Intent intent = new Intent(context, WizardDownloadUpdateActivity.class);
        intent.putExtra(KEY_MESSAGE, message);
        intent.putExtra(KEY_IS_CRITICAL, isCritical);
        // Started from the application context, so NEW_TASK is needed; CLEAR_TASK keeps Back from
        // returning to the splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void onDownloadButtonPressed() {
        try {
            StaticUtils.showMarketApp(this);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "The store app could not be opened. Please update the app from your app store.", Toast.LENGTH_LONG).show();
        }
    }

    public void onLocalVaultButtonPressed() {
        new LoginToVaultActivity().open(this);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
    }

    private void setupBinding() {
        ActivityWizardDownloadUpdateBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_wizard_download_update);
        WizardDownloadUpdateViewModel viewModel = new ViewModelProvider(this).get(WizardDownloadUpdateViewModel.class);
        binding.setActivity(this);
        binding.setViewModel(viewModel);

        String message = getIntent().getStringExtra(KEY_MESSAGE);
        if (message != null) {
            binding.tvMessage.setText(message);
        }
        // A critical update, or no stored vault, leaves the download as the only way on.
        boolean isCritical = getIntent().getBooleanExtra(KEY_IS_CRITICAL, true);
        boolean hasVaults = viewModel.getVaults() != null && !viewModel.getVaults().isEmpty();
        binding.offlineModeButton.setVisibility(!isCritical && hasVaults ? View.VISIBLE : View.GONE);
    }
}
