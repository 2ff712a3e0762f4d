/*
 * Converts or refunds a mobile account purchase through Gateway, using the syncLK, login and
 * reg_password values from ApplicationSettings plus the device ID, then refreshes the account
 * status and chooses the next screen. convert() reports a false result or any exception with the
 * same upgrade error dialog, while refund() only prints a refund failure and still checks the
 * account. After a refund, the account status decides between InvalidLicenseActivity,
 * PGExpiredActivity or an optional restart through SplashActivity. Dialogs and the splash restarts
 * are posted with runOnUiThread, and the other navigation calls run on the calling thread.
 */
package com.ralvotec.pg.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ralvotec.pg.InvalidLicenseActivity;
import com.ralvotec.pg.SplashActivity;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.wizard.WizardWelcomeActivity;

public class UpgradeOperations {

    public static void convert(final Activity activity, String purchaseToken, boolean isStart) {

        // The same three settings and the device ID are read in refund(), so both methods send the
        // gateway the same identity.
        final String syncLK = ApplicationSettings.getInstance().get(activity, "syncLK");
        final String login = ApplicationSettings.getInstance().get(activity, "login");
        final String regPassword = ApplicationSettings.getInstance().get(activity, "reg_password");
        final String deviceID = StaticUtils.getDeviceID(activity);
        StaticUtils.tryToChangeAppPID(activity);

        try {
            // The same literal version argument is passed to checkAccount below, and refund()
            // passes it to checkAccount as well.
            boolean res = Gateway.convertMobileAccountGoogle(activity, syncLK, login, regPassword, deviceID, purchaseToken, "20190914");

            if (res) {
                // The stored "apks" entry is removed only after the gateway reports success.
                ApplicationSettings.getInstance().delete(activity, "apks");
                if (StaticUtils.isPhoneConnected(activity)) {
                    // The account status is refreshed only when a connection is reported; the
                    // AccountStatus object is not kept, so only the work its constructor does with
                    // the activity and the response matters here.
                    String resp = Gateway.checkAccount(syncLK, login, deviceID, "20190914");
                    new AccountStatus(activity, resp);
                }
                StaticUtils.checkForPurchaseType(activity, true);

                // First-run path: the wizard is marked completed before the welcome screen opens,
                // and this activity is not finished here.
                if (isStart) {
                    ApplicationSettings.getInstance().put(activity, "wizardCompleted", "1");
                    Intent intent = new Intent(activity, WizardWelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);

                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            final Intent i = new Intent(activity, SplashActivity.class);
                            // CLEAR_TOP and NEW_TASK are added only on Android O and later; older
                            // versions start the splash screen with no extra flags.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(i);
                            activity.overridePendingTransition(0, 0);

                            // Finishing removes this activity from the back stack, so the restart
                            // through SplashActivity replaces it.
                            activity.finish();

                        }
                    });
                }
            } else {

                // A false result and an exception (below) show the identical license-failed
                // dialog, so the user cannot tell them apart.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        StaticUtils.showUpgradeErrorDialog(
                                activity,
                                activity.getString(R.string.license_failed),
                                activity.getString(R.string.enter_valid_license));
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    StaticUtils.showUpgradeErrorDialog(
                            activity,
                            activity.getString(R.string.license_failed),
                            activity.getString(R.string.enter_valid_license));
                }
            });
        }

    }

    /**
     * isExpiredFromWizard is only forwarded to PGExpiredActivity; goToSplash decides whether a
     * valid account restarts through SplashActivity.
     */
    public static void refund(final Activity activity, String purchaseToken, final boolean isExpiredFromWizard, final boolean goToSplash) {

        final String syncLK = ApplicationSettings.getInstance().get(activity, "syncLK");
        final String login = ApplicationSettings.getInstance().get(activity, "login");
        final String regPassword = ApplicationSettings.getInstance().get(activity, "reg_password");
        final String deviceID = StaticUtils.getDeviceID(activity);
        StaticUtils.tryToChangeAppPID(activity);

        try {
            // The refund result is ignored and an exception is only printed, so the account check
            // below runs whether or not the refund went through.
            Gateway.refundMobileAccountGoogle(activity, syncLK, login, regPassword, deviceID, purchaseToken);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Without a connection the method ends here and opens no screen.
        if (StaticUtils.isPhoneConnected(activity)) {
            // Unlike convert(), the "apks" entry is removed whenever a connection is reported,
            // whatever the refund outcome.
            ApplicationSettings.getInstance().delete(activity, "apks");
            String resp = Gateway.checkAccount(syncLK, login, deviceID, "20190914");

            AccountStatus info = new AccountStatus(activity, resp);

            // The checks run in order: deleted license, invalid license, not valid, then splash;
            // each of the first three opens its screen and returns, so at most one screen is
            // started.
            if (info.isLicenseDeleted()) {
                try {
                    Intent intent = new Intent(activity, InvalidLicenseActivity.class);
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            if (info.isInvalidLicense()) {
                try {
                    Intent intent = new Intent(activity, InvalidLicenseActivity.class);
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            if (!info.isValid()) {

                try {
                    // The expired screen gets trialExpired=false and the caller's wizard flag.
                    Intent intent = new Intent(activity, PGExpiredActivity.class);
                    intent.putExtra("trialExpired", false);
                    intent.putExtra("isExpiredFromWizard", isExpiredFromWizard);
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // When goToSplash is false and the account is valid, the current activity simply stays
            // on screen.
            if(goToSplash) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        activity.startActivity(new Intent(activity, SplashActivity.class));
                        activity.overridePendingTransition(0, 0);

                        activity.finish();
                    }
                });
            }
        }
    }



}
