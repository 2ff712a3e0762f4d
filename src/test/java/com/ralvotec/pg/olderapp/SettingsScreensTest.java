/*
 * Exercises the older settings of a registered install. It covers the lock-attempt limit and how
 * the lock screen shows it, the screens opened from settings, the expired screen's restore and
 * purchase paths, and the update check. That check compares the installed version name with the
 * latest build. Every test first registers an account through the OlderApp helpers, and stopSync
 * runs after each test.
 */
package com.ralvotec.pg.olderapp;

import static com.ralvotec.pg.olderapp.OlderApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.preferences.SettingsActivity;
import com.ralvotec.pg.preferences.SupportActivity;
import com.ralvotec.pg.updateapp.GoogleMarketPlaceActivity;
import com.ralvotec.pg.updateapp.UpdatePopupMessageActivity;
import com.ralvotec.pg.upgrade.PGExpiredActivity;
import com.ralvotec.pg.upgrade.PremiumFeatureUpgrade;
import com.ralvotec.pg.upgrade.SubscriptionAgreementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older settings screens, the upgrade screens and the update check of a registered install. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @After
    public void endSync() throws Exception {
        stopSync();
    }

    @Test
    public void settingsChangeTheLockLimitAndOpenTheirScreens() throws Exception {
        register("sue@example.com", "1357");
        SettingsActivity settings = start(SettingsActivity.class);
        // The lock row opens a dialog whose list holds the attempt choices.
        click(settings, R.id.ll_app_lock);
        Dialog options = dialogWith(R.id.entityList);
        ListView list = options.findViewById(R.id.entityList);
        // Position 4 is the fifth row. The label and the lock screen's counter both then read 5,
        // which ties row 4 to a limit of 5 attempts.
        list.performItemClick(list.getChildAt(4), 4, 4);
        // The choice is confirmed with the dialog's yes button before the settings label is read.
        click(options.getWindow(), R.id.yesButton);
        assertEquals("Lock after 5 failed attempts", ((TextView) settings.findViewById(R.id.btnapplock_attempts)).getText().toString());
        Configuration.clear();
        // The lock screen is started after Configuration.clear(), and its counter must show the
        // limit just chosen.
        Activity lock = start(com.ralvotec.pg.LockActivity.class);
        assertEquals("5", ((TextView) lock.findViewById(R.id.tvUnlockAttemptsContor)).getText().toString().trim());
        drain();
        // Each button opens a screen, and follow starts that screen, so every linked screen must
        // be created without error.
        for (int button : new int[]{R.id.btnview_syncoptions, R.id.btnview_pswgenerator, R.id.btnview_proddetails, R.id.btnview_man_twostep_verif}) {
            click(settings, button);
            follow(next());
        }
        start(SupportActivity.class);
    }

    @Test
    public void theExpiredScreenFindsNothingPaidAndTheLicenceCheckStaysRefused() throws Exception {
        register("sam@example.com", "1357");
        Activity expired = start(PGExpiredActivity.class, new Intent(app(), PGExpiredActivity.class)
                .putExtra(PGExpiredActivity.TRIAL_EXPIRED_KEY, true));
        // Restoring with no purchases on record shows the no-subscriptions message in a dialog.
        click(expired, R.id.restoreSubButton);
        assertEquals(app().getString(R.string.no_subs_for_restore_msg),
                ((TextView) dialogWith(R.id.tv_custom_title_summary).findViewById(R.id.tv_custom_title_summary)).getText().toString());
        click(expired, R.id.purchaseButton);
        // Purchase first shows the agreement screen, and accepting the agreement opens the store
        // screen.
        Activity agreement = follow(next());
        assertTrue(agreement instanceof SubscriptionAgreementActivity);
        click(agreement, R.id.purchase_agreement_accept);
        Activity store = follow(next());
        assertTrue(store instanceof PremiumFeatureUpgrade);
        settle(1000);
        // A second after starting, the store screen is still open.
        assertFalse(store.isFinishing());
        // The licence check is run directly against the gateway with the stored syncLK key, the
        // e-mail and the device id. It still reports an invalid account after the purchase
        // attempt.
        assertFalse(new AccountStatus(app(), Gateway.checkAccount(com.ralvotec.pg.operations.ApplicationSettings.getInstance().get(app(), "syncLK"),
                "sam@example.com", com.ralvotec.pg.common.StaticUtils.getDeviceID(app()), "20190914")).isValid());
    }

    @Test
    public void anOlderBuildIsOfferedTheLatestOneByTheUpdater() throws Exception {
        register("sid@example.com", "1357");
        SettingsActivity settings = start(SettingsActivity.class);
        settle(1000);
        // With the build's own version name, the update button stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_update_now).getVisibility());

        // Rewriting the version name in the shadow package manager makes this install older than
        // the latest build. Settings is started again so the check runs with the new name.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "6.1.20190914";
        settings = start(SettingsActivity.class);
        settle(1000);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_update_now).getVisibility());
        drain();
        click(settings, R.id.btn_update_now);
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        Activity popup = start(UpdatePopupMessageActivity.class, new Intent(app(), UpdatePopupMessageActivity.class)
                .putExtra("updateItem", Gateway.checkForUpdates(app())));
        Dialog dialog = dialogWith(R.id.tv_ver_info);
        assertEquals("Version 6.1 is available", ((TextView) dialog.findViewById(R.id.tv_ver_info)).getText().toString());
        click(dialog.getWindow(), R.id.download_app);
        // The dialog's download button opens the store screen rather than a view intent.
        assertEquals(GoogleMarketPlaceActivity.class.getName(), next().getComponent().getClassName());
    }
}
