package com.ralvotec.pg.onboarding;

import static com.ralvotec.pg.onboarding.Onboarding.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.Purchase;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens behind the expired trial that the server reports. Purchase and restore go to
 * Play Billing (the real library, which answers unpaid here) and the app stays where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Rule
    public final TestRule device = freshDevice();

    private WizardTrialExpiredActivity trialExpired;

    @Before
    public void setUp() {
        register(signUp(newEmail()), "Pixel 8");
        trialExpired = follow(WizardTrialExpiredActivity.class);
    }

    @Test
    public void purchaseAndRestoreComeBackUnpaid() {
        click(trialExpired, R.id.restore_sub_button);
        assertEquals(text(R.string.no_subs_for_restore_msg), dialogMessage());
        click(trialExpired, R.id.purchase_button);
        WizardSubscriptionAgreementActivity agreement = follow(WizardSubscriptionAgreementActivity.class);
        click(agreement, R.id.accept_button);
        nothingOpens();
        assertNull(RewriteApp.getInstance().getPurchaseData().getValue());
        click(agreement, R.id.close_button);
        assertTrue(agreement.isFinishing());
    }

    /** A purchase is acknowledged only once the server accepts its receipt, which it never does. */
    @Test
    public void aReceiptTheServerRefusesUnlocksNothing() throws Exception {
        click(trialExpired, R.id.purchase_button);
        WizardSubscriptionAgreementActivity agreement = follow(WizardSubscriptionAgreementActivity.class);
        RewriteApp.getInstance().getPurchaseData().setValue(new Purchase(
                "{\"productId\":\"pg.yearly\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}", "signature"));
        // the receipt goes to the server (the progress shows), which refuses it
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.progress_bar_wrapper).getVisibility());
        nothingOpens();
        assertNull(RewriteApp.getInstance().getNotifyReceiptData().getValue());
        start(SplashActivity.class);
        follow(WizardTrialExpiredActivity.class);
    }
}
