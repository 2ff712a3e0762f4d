/*
 * Blocks the app once a trial or full licence has expired, with a message chosen by the
 * trialExpired extra. The purchase button hands both extras on to SubscriptionAgreementActivity,
 * and the restore button requests billing inventory and, if a stored subscription JSON exists,
 * converts it in a background task. Each resume may redirect to MustMigrateActivity, and back
 * presses are ignored.
 */
package com.ralvotec.pg.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.inapp.BillingClientUpgrade;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.migration.MustMigrateActivity;
import com.ralvotec.pg.operations.ApplicationSettings;

public class PGExpiredActivity extends PGBaseActivity {
    /**
     * Intent extra keys shared with SubscriptionAgreementActivity and PremiumFeatureUpgrade, which
     * read them through these constants.
     */
    public static final String TRIAL_EXPIRED_KEY = "trialExpired";
    public static final String EXPIRE_FROM_WIZARD = "isExpiredFromWizard";

    /**
     * Both flags default to false when the extra is absent and are set in initListeners before any
     * button can use them.
     */
    private boolean trialExpired = false;
    private boolean expiredFromWizard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_expired_activity);
        initListeners();
    }

    @Override
    public void onStart() {
        // Set before super.onStart so the flag is already false when the base class's onStart
        // runs.
        this.requireToBeLogged = false;
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the migration check is repeated whenever
        // the screen returns.
        checkMigrationPopup();
    }

    private void initListeners() {
        trialExpired = getIntent().getBooleanExtra(TRIAL_EXPIRED_KEY, false);
        expiredFromWizard = getIntent().getBooleanExtra(EXPIRE_FROM_WIZARD, false);

        TextView tvMessage = findViewById(R.id.tv_message);
        if (tvMessage != null) {
            // A true trialExpired picks the trial message; false or missing picks the full-licence
            // message.
            tvMessage.setText(trialExpired ? R.string.trial_expired_message : R.string.full_expired_message);
        }

        Button purchaseBtn = findViewById(R.id.purchaseButton);
        if (purchaseBtn != null) {
            purchaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PGExpiredActivity.this.requireToBeLogged = false;
                    try {
                        Intent intent = new Intent(PGExpiredActivity.this, SubscriptionAgreementActivity.class);
                        intent.putExtra(EXPIRE_FROM_WIZARD, expiredFromWizard);
                        intent.putExtra(TRIAL_EXPIRED_KEY, trialExpired);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        Button btnRestorePurchase = findViewById(R.id.restoreSubButton);
        btnRestorePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreActiveSubscription();
            }
        });

    }

    /**
     * Opens MustMigrateActivity at most once per RewriteApp instance: only when the
     * migration_status setting is the string 1 and the shared displayed flag is still false.
     */
    private void checkMigrationPopup() {
        String migrationStat = ApplicationSettings.getInstance().get(this, "migration_status");

        if (migrationStat != null && migrationStat.equals("1") && !RewriteApp.getInstance().isMayUpdateScreenDisplayed()) {
            try {
                Intent intent = new Intent(this, MustMigrateActivity.class);
                intent.putExtra("migrationStatusExtra", "1");
                this.startActivity(intent);
                overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when starting the activity threw, so a failed start is not retried on later
            // resumes.
            RewriteApp.getInstance().setMayUpdateScreenDisplayed(true);
        }
    }

    /**
     * Shows a non-cancellable progress dialog, then requests billing inventory; the callback reads
     * the subscription JSON stored in preferences under subsjsonvalue.
     */
    private void restoreActiveSubscription() {
        final ProgressDialog restoreSubPrgDialog = new ProgressDialog(this);
        restoreSubPrgDialog.setMessage(getString(R.string.please_wait));
        restoreSubPrgDialog.setCancelable(false);
        restoreSubPrgDialog.show();
        BillingClientUpgrade.getInstance(getApplication()).getInventoryTask(
                new BillingClientUpgrade.IInventoryFinished() {
                    @Override
                    public void onFinishedInventory() {
                        String keysubsjson = ApplicationSettings.getInstance().getPref(PGExpiredActivity.this, "subsjsonvalue", null);
                        // Null or empty JSON means there is nothing to restore, so the dialog is
                        // closed here and an error is shown; otherwise the task below takes over
                        // dismissing it.
                        if (TextUtils.isEmpty(keysubsjson)) {
                            if (restoreSubPrgDialog != null) {
                                restoreSubPrgDialog.dismiss();
                            }

                            // Posted with runOnUiThread so showing the dialog does not depend on
                            // which thread invokes the callback.
                            PGExpiredActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    StaticUtils.showErrorDialog(PGExpiredActivity.this, getString(R.string.restore_sub_lbl), getString(R.string.no_subs_for_restore_msg));
                                }
                            });
                        } else {
                            new RestoreSubscriptionTask(PGExpiredActivity.this, restoreSubPrgDialog, keysubsjson).execute();
                        }
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // Just disable back button here
    }

    /**
     * Restore subscription from the stored subscription JSON
     */
    private class RestoreSubscriptionTask extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog shown by restoreActiveSubscription; this task owns dismissing it once the
         * conversion ends.
         */
        private ProgressDialog restoreSubPrgDialog;
        private String keysubsjson;
        private Activity activity;

        public RestoreSubscriptionTask(Activity activity, ProgressDialog restoreSubPrgDialog, String keysubsjson) {
            this.activity = activity;
            this.restoreSubPrgDialog = restoreSubPrgDialog;
            this.keysubsjson = keysubsjson;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Converts using the stored JSON and the outer activity's expiredFromWizard flag;
                // any exception is printed and swallowed, so onPostExecute still runs.
                UpgradeOperations.convert(activity, keysubsjson, expiredFromWizard);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, closing the dialog whether or not the
            // conversion succeeded.
            if (restoreSubPrgDialog != null) {
                restoreSubPrgDialog.dismiss();
            }
        }
    }
}
