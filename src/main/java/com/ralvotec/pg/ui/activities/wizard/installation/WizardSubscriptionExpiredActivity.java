/*
 * Tells the user their subscription has expired and offers two paths. Purchasing opens the
 * agreement screen. Restoring sets restoreButtonPressed and asks RewriteApp for the user's
 * inventory. The restore result comes back through RewriteApp's shared restore LiveData: a
 * non-null purchase goes to the view model, while a null result shows a "nothing to restore"
 * dialog, but only after a restore tap. The receipt-notification observer sends the user to the
 * splash screen once a receipt has been processed.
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
import com.ralvotec.pg.databinding.ActivitySubscriptionExpiredBinding;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardSubscriptionExpiredViewModel;

public class WizardSubscriptionExpiredActivity extends AppCompatActivity {

    private ActivitySubscriptionExpiredBinding binding;
    private WizardSubscriptionExpiredViewModel viewModel;

    /**
     * True from a restore tap until the next restore result arrives, so the empty-result dialog
     * appears only in answer to a tap and never for a null that reaches the observer on its own.
     */
    private boolean restoreButtonPressed = false;

    public static void open(Context context) {
        Intent intent = new Intent(context, WizardSubscriptionExpiredActivity.class);
        // NEW_TASK with CLEAR_TASK starts this screen in a fresh task and drops earlier
        // activities, so back cannot return to them; NEW_TASK also lets a non-activity context
        // start it.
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subscription_expired);
        viewModel = new ViewModelProvider(this).get(WizardSubscriptionExpiredViewModel.class);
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
                // The flag is cleared before navigating, so observers on other screens, or ones
                // that attach later, do not repeat the navigation.
                RewriteApp.getInstance().getNotifyReceiptData().setValue(null);
                SplashActivity sact = new SplashActivity();
                sact.open(this);
            }
        });
        RewriteApp.getInstance().getPurchaseDataRestore().observe(this, purchase -> {

            if (purchase != null) {
                // The flag is cleared here too, so a null that arrives later is not treated as the
                // answer to this tap.
                if (restoreButtonPressed) {
                    restoreButtonPressed = false;
                }

                viewModel.handlePurchase2(purchase);
            } else {
                // Example: the user taps restore, the inventory holds no purchase, null arrives,
                // the flag is true, and the dialog is shown once with the flag reset.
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
     * Returns at once; the outcome reaches the restore observer above through the shared LiveData.
     */
    public void onRestoreClicked() {
        restoreButtonPressed = true;
        //check if there is any purchases to restore
        RewriteApp.getInstance().getInventoryTask();

    }
}
