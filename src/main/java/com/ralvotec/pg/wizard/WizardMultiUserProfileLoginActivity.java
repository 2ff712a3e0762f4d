/*
 * Shows the password step for one user profile that the caller passes in the launching intent, and
 * routes the user onward after a server check. The entered password is first validated and
 * compared with the profile's stored password on the device. Only on a match does
 * CheckProfileForTwoFactorTask run off the UI thread to query entitlements and, when required,
 * request a two-step code. Its status then opens the passcode screen, the two-step install screen
 * or an error dialog. The forgot-password link runs ForgotPasswordTask with the typed email and
 * reports the outcome in a toast. Both tasks read the same selUserProfile set in onCreate.
 */
package com.ralvotec.pg.wizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.entities.UserProfile;
import com.ralvotec.pg.gateway.EntitlementsResult;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;

public class WizardMultiUserProfileLoginActivity extends BaseWizardActivity {

    /**
     * Intent extra key under which the Serializable UserProfile arrives;
     * WizardMultiUserProfilesActivity writes it when a row's select button is tapped.
     */
    public static final String KEY_PROFILE = "selected_profile";

    /**
     * Set once in onCreate and read by setupUI, the login click handler and both tasks, so it must
     * be assigned before setupUI runs.
     */
    private UserProfile selUserProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupUI, which dereferences the profile when prefilling the email field.
        selUserProfile = (UserProfile) getIntent().getSerializableExtra(KEY_PROFILE);
        setContentView(R.layout.wizard_step_multiuser_select);
        setupUI();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK with a backPressed=true extra instead of RESULT_CANCELED, so a
        // back press still arrives at the caller as a normal result.
        Intent i = new Intent();
        i.putExtra("backPressed", true);
        setResult(Activity.RESULT_OK, i);
        super.onBackPressed();
    }

    private void setupUI() {
        Button backButton = (Button) findViewById(R.id.myLoginSignInHeaderBackButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the header back button through onBackPressed so it sets the same
                    // backPressed result as the system back key.
                    onBackPressed();
                }
            });
        }

        final TextView emailView = (TextView) findViewById(R.id.wizard_signin_email);
        final TextView passwordView = (TextView) findViewById(R.id.wizard_signin_password);

        // When the profile has an email it is prefilled and focus moves straight to the password
        // field; the password view is not null-checked here.
        if ((emailView != null) && (!TextUtils.isEmpty(selUserProfile.getUserEmail()))) {
            emailView.setText(selUserProfile.getUserEmail().toString());
            passwordView.requestFocus();
        }

        TextView forgotPasswordTextView = (TextView) findViewById(R.id.forgot_password);
        // The whole label, from 0 to its length, is wrapped in a URLSpan built from a string
        // resource so it looks like a link; the click itself is handled by the listener below.
        SpannableString spanString = SpannableString.valueOf(forgotPasswordTextView.getText());
        spanString.setSpan(new URLSpan(getString(R.string.wizard_existing_forgot_password)), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        forgotPasswordTextView.setText(spanString);
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is read from the field at click time and trimmed, so a prefilled or
                // edited value is sent without surrounding spaces.
                String email = emailView.getText().toString().trim();

                new ForgotPasswordTask(WizardMultiUserProfileLoginActivity.this, email).execute();
            }
        });

        final Button loginButton = (Button) findViewById(R.id.wizard_signin_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pass = passwordView.getText().toString();

                // Format checks run before the comparison; a wrong password shows the same message
                // as an invalid one.
                if (validateForm(pass)) {
                    if (!pass.equals(selUserProfile.getUserPassword())) {
                        StaticUtils.showErrorDialog(WizardMultiUserProfileLoginActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_pass_valid_error));
                        return;
                    }

                    // The network check starts only after the local password match succeeds.
                    new CheckProfileForTwoFactorTask().execute();
                }

            }
        });

        WizardMultiUserProfileLoginActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    /**
     * Stops at the first failing rule, empty first and then RegistrationOperations.checkPassword,
     * shows that rule's dialog and returns false; true only when both pass.
     */
    private boolean validateForm(final String pass) {

        if (!RegistrationOperations.validateEmptyString(pass)) {
            StaticUtils.showErrorDialog(WizardMultiUserProfileLoginActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_pass_error));
            return false;
        }

        if (!RegistrationOperations.checkPassword(pass)) {
            StaticUtils.showErrorDialog(WizardMultiUserProfileLoginActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_pass_valid_error));
            return false;
        }

        return true;
    }

    /**
     * Results from activities started here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * doInBackground returns 1 when entitlements were fetched and no per-install two-step code is
     * needed, 2 when a two-step code was generated, and -1 for no connection, a null entitlement
     * result or a failed code request.
     */
    private class CheckProfileForTwoFactorTask extends AsyncTask<Void, Void, Integer> {

        private ProgressDialog check2FactorPrgDialog;
        /**
         * Kept in a field so onPostExecute can read skey after the background step finishes.
         */
        private EntitlementsResult eResult = null;

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog keeps the user from acting while the check runs.
            check2FactorPrgDialog = new ProgressDialog(WizardMultiUserProfileLoginActivity.this);
            check2FactorPrgDialog.setMessage(getString(R.string.please_wait));
            check2FactorPrgDialog.setCancelable(false);
            check2FactorPrgDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            if (StaticUtils.isPhoneConnected(WizardMultiUserProfileLoginActivity.this)) {
                String devId = StaticUtils.getDeviceID(WizardMultiUserProfileLoginActivity.this);
                // Sends the master account email, this device's ID, the SHA-1 of the master
                // account password and the profile's display name.
                eResult = Gateway.checkUserEntitlements(WizardMultiUserProfileLoginActivity.this,
                        selUserProfile.getMasterAccountEmail(),
                        devId,
                        StaticUtils.sha1(selUserProfile.getMasterAccountPassword()),
                        selUserProfile.getDisplayProfileName());
                if (eResult != null) {
                    // Two-step is requested only when the account has entitlements and the
                    // per-install two-step setting is on; otherwise any non-null result yields 1.
                    if (eResult.hasEntitlements
                            && StaticUtils.getTwoStepForEachInstall(WizardMultiUserProfileLoginActivity.this)) {
                        int loginStatus = Gateway.twoStepGenerateCode(WizardMultiUserProfileLoginActivity.this, eResult.skey, selUserProfile.getDisplayProfileName(), devId, "0", "");

                        // A gateway status of 1 maps to task status 2; any other value is treated
                        // as a failure.
                        if (loginStatus == 1) {
                            return 2;
                        }

                        return -1;
                    }
                    return 1;
                }

            } else {
                // error check network connection
                return -1;
            }

            return -1;

        }

        @Override
        protected void onPostExecute(Integer status) {
            check2FactorPrgDialog.dismiss();
            // The sync profile name is saved before the status is checked, so it is stored on
            // failure too.
            StaticUtils.setSyncProfileName(WizardMultiUserProfileLoginActivity.this, selUserProfile.getDisplayProfileName());

            // Example: entitled, setting on, code generated gives 2, which opens
            // WizardTwoStepInstallActivity with the profile name and serial key; -1 shows the
            // connection error dialog for network and gateway failures alike.
            switch (status) {
                case 1:
                    Intent intent = new Intent(WizardMultiUserProfileLoginActivity.this, WizardPasscodeActivity.class);
                    startActivity(intent);
                    break;
                case -1:
                    StaticUtils.showErrorDialog(WizardMultiUserProfileLoginActivity.this, getString(R.string.login_failed), getString(R.string.check_connection), R.string.close);
                    break;
                case 2:
                    intent = new Intent(WizardMultiUserProfileLoginActivity.this, WizardTwoStepInstallActivity.class);
                    intent.putExtra("pgProfile", selUserProfile.getDisplayProfileName());
                    intent.putExtra("serialLicKey", eResult.skey);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Sends a password-reset request for the typed email together with the selected profile's
     * license key and display name.
     */
    private class ForgotPasswordTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog forgotpswProgressDialog;
        private Activity mActivity;
        private String mEmail;

        public ForgotPasswordTask(Activity activity, String email) {
            mActivity = activity;
            mEmail = email;
        }

        @Override
        protected void onPreExecute() {
            forgotpswProgressDialog = new ProgressDialog(mActivity);
            forgotpswProgressDialog.setMessage(getString(R.string.forgot_pass_progress));
            forgotpswProgressDialog.setCancelable(false);
            forgotpswProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // When offline no request is made and the task reports failure.
            if (StaticUtils.isPhoneConnected(mActivity)) {
                return Gateway.forgotPassword(mEmail, selUserProfile.getLicenseKey(), selUserProfile.getDisplayProfileName());
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessfulSent) {
            forgotpswProgressDialog.dismiss();
            // On success the toast is the success text, a space, the email and a period; otherwise
            // a fixed failure text.
            if (isSuccessfulSent) {
                String email = this.mEmail;
                Toast.makeText(mActivity, getString(R.string.forgot_pass_success).concat(" ").concat(email).concat("."), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mActivity, getString(R.string.forgot_pass_fail), Toast.LENGTH_LONG).show();
            }
        }
    }
}
