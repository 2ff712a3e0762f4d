/*
 * Shows the subscription agreement and, when the user accepts, asks the shared RewriteApp object
 * to fetch the products for sale. The billing result does not come back as a return value. It
 * arrives through RewriteApp's shared purchase LiveData, and any non-null purchase is handed to
 * the view model. The view model supplies connection errors and the progress state. When the
 * shared receipt-notification flag turns true, it is reset to null before the splash screen opens,
 * so any observer that attaches later sees null and does nothing.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.ActivitySubscriptionAgreementBinding;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardSubscriptionAgreementViewModel;

public class WizardSubscriptionAgreementActivity extends AppCompatActivity {

    private ActivitySubscriptionAgreementBinding binding;
    private WizardSubscriptionAgreementViewModel viewModel;

    public static void open(Context context) {
        context.startActivity(new Intent(context, WizardSubscriptionAgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
        setupObservers();
    }

        /**
         * Leaving this empty blocks the system back action, so the close action is the only way to
         * leave this screen without moving on.
         */
        @Override
    public void onBackPressed() {}

    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subscription_agreement);
        viewModel = new ViewModelProvider(this).get(WizardSubscriptionAgreementViewModel.class);
        binding.setViewModel(viewModel);
        binding.setActivity(this);
        // Without LinkMovementMethod, links in the message text would display but not respond to
        // taps.
        binding.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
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
                RewriteApp.getInstance().getNotifyReceiptData().setValue(null);
                SplashActivity sact = new SplashActivity();
                sact.open(this);
            }
        });

        viewModel.getShowProgress().observe(this, showProgress ->
                binding.progressBarWrapper.setVisibility(showProgress ? View.VISIBLE : View.GONE));


        RewriteApp.getInstance().getPurchaseData().observe(this, purchase -> {

            if (purchase != null) {

                viewModel.handlePurchase(purchase);
            }
        });

    }

    /**
     * Only starts the product query; what is bought is reported later through the purchase
     * observer registered in setupObservers.
     */
    public void onAcceptClicked() {
        RewriteApp.getInstance().getProductsForSale(this);
    }

    public void onCloseClicked() {
        finish();
    }
}
