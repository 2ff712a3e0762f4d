/*
 * Tells the user their trial has expired and lets them either buy a subscription through the
 * agreement screen or restore an earlier purchase. A restore tap sets a flag and asks RewriteApp
 * to check the inventory. Results come back on RewriteApp's shared restore LiveData. A found
 * purchase is passed to the view model, and an empty result shows an error dialog only when the
 * flag shows the user asked for it. Once a receipt is processed, the shared notification flag is
 * reset and the splash screen opens.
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
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.ActivityTrialExpiredBinding;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardTrialExpiredViewModel;

public class WizardTrialExpiredActivity extends AppCompatActivity {

    private ActivityTrialExpiredBinding binding;
    private WizardTrialExpiredViewModel viewModel;

    /**
     * Marks a restore request still waiting for its answer; it lets a null result be told apart
     * between "user asked and nothing was found" and an unrequested null.
     */
    private boolean restoreButtonPressed = false;

    public static void open(Context context) {
        Intent intent = new Intent(context, WizardTrialExpiredActivity.class);
        // Opening with these flags clears the task, so this screen becomes its root and back
        // cannot reach the wizard screens behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
        setupObservers();
    }

    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trial_expired);
        viewModel = new ViewModelProvider(this).get(WizardTrialExpiredViewModel.class);
        binding.setActivity(this);
    }

    private void setupObservers() {
        viewModel.getNoInternetConnection().observe(this, hasNoConnection -> {
            if (hasNoConnection != null && hasNoConnection) {
                Utils.showErrorDialog(this, getString(R.string.pg_no_internet_connection), getString(R.string.check_connection));
            }
        });
        viewModel.getNotifyReceiptData().observe(this, notify -> {

        });
        RewriteApp.getInstance().getNotifyReceiptData().observe(this, notify -> {
            if (notify != null && notify) {
                // Resetting to null first keeps this one-shot signal from firing again for any
                // observer of the same shared LiveData.
                RewriteApp.getInstance().getNotifyReceiptData().setValue(null);
                SplashActivity sact = new SplashActivity();
                sact.open(this);
            }
        });
        RewriteApp.getInstance().getPurchaseDataRestore().observe(this, purchase -> {

            if (purchase != null) {
                // A found purchase also ends the pending request, so the flag cannot leak into a
                // later empty result.
                if (restoreButtonPressed) {
                    restoreButtonPressed = false;
                }

                viewModel.handlePurchase2(purchase);
            } else {
                // An unrequested null is ignored; the dialog is shown only after a restore tap.
                if (restoreButtonPressed) {
                    restoreButtonPressed = false;
                    Utils.showErrorDialog(this, getString(R.string.restore_sub_lbl), getString(R.string.no_subs_for_restore_msg));
                }
            }
        });
        viewModel.getShowProgress().observe(this, showProgress ->
                binding.progressBarWrapper.setVisibility(showProgress ? View.VISIBLE : View.GONE));
    }

    public void onPurchaseClicked() {
        WizardSubscriptionAgreementActivity.open(this);
    }

    /**
     * The inventory request reports nothing here; its answer arrives through
     * getPurchaseDataRestore.
     */
    public void onRestoreClicked() {
        restoreButtonPressed = true;
        //check if there is any purchases to restore
        RewriteApp.getInstance().getInventoryTask();

    }
}
