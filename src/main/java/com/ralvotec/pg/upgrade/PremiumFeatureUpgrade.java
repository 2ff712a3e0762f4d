/*
 * Hosts the billing flow: on creation it connects the BillingClientUpgrade singleton with this
 * activity as the callback, and the callback results drive what follows. A purchase in the
 * PURCHASED state is converted on a new thread, a null purchase closes the screen, and the
 * callback is unregistered when the activity is destroyed.
 */
package com.ralvotec.pg.upgrade;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.android.billingclient.api.Purchase;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.inapp.BillingClientUpgrade;
import com.ralvotec.pg.inapp.IInAppSubscriptionHelper;
import com.ralvotec.pg.legacy.R;

public class PremiumFeatureUpgrade extends Activity implements IInAppSubscriptionHelper {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        restrictNonTabletsToPortait();
        setContentView(R.layout.updaterequired_layout);
        BillingClientUpgrade.getInstance(getApplication()).startBillingConnection(this, this);
    }

    protected void restrictNonTabletsToPortait() {
        // Reads the isTablet boolean resource; on non-tablets any exception from locking the
        // orientation is ignored.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (!isTablet) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPurchaseFinished(Purchase activePurchase) {
        if (activePurchase == null) {
            finish();
        } else {
            // Purchases in any other state, such as pending, are left alone and the screen stays
            // open.
            if (activePurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchaseProduct(activePurchase);
            }
        }
    }

    @Override
    public void onMessageInfo(String message, boolean isErr) {
        // The dialog is shown whether isErr is true or false.
        StaticUtils.showUpgradeErrorDialog(this, getString(R.string.billing_err), message);
    }

    private void purchaseProduct(Purchase activePurchase) {
        final String logString = activePurchase.getOriginalJson();
        // Read here so the thread gets final copies of the purchase JSON and the flag.
        final boolean expiredFromWizard = getIntent().getBooleanExtra(PGExpiredActivity.EXPIRE_FROM_WIZARD, false);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpgradeOperations.convert(PremiumFeatureUpgrade.this, logString, expiredFromWizard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingClientUpgrade.getInstance(getApplication()).unregisterIapSubInterface();
    }
}
