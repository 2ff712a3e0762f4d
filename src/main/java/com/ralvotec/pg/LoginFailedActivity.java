/*
 * Shows the screen reached after a failed login and offers two background actions: a
 * forgot-password request for the stored login e-mail, and a retry that re-checks the account with
 * the gateway. Each action runs as an AsyncTask. The task shows a non-cancelable progress dialog
 * in onPreExecute, makes the network call in doInBackground, and reports in onPostExecute through
 * a toast or by opening PGActivity. Both actions read values saved in ApplicationSettings, such as
 * "login" and "syncLK", through its shared instance. Back presses are ignored and Enter presses
 * are consumed, so neither key leaves or submits the screen.
 */
package com.ralvotec.pg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.wizard.RegistrationOperations;

public class LoginFailedActivity extends PGBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_failed);

        initGUI();
    }

    private void initGUI() {
        EditText tvPass = (EditText) this.findViewById(R.id.login_failed_password);
        if (tvPass != null) {
            // Returning true for KEYCODE_ENTER stops the password field from handling Enter; every
            // other key returns false and gets the default handling.
            tvPass.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
        }

        TextView tvForgotPsw = (TextView) this.findViewById(R.id.forgot_password);
        if (tvForgotPsw != null) {
            // The span covers the view's whole current text, from 0 to its length, so the entire
            // label is styled as a link to the forgot-password string resource, while the click
            // itself is handled by the listener below.
            SpannableString spanString = SpannableString.valueOf(tvForgotPsw.getText());
            spanString.setSpan(new URLSpan(getString(R.string.wizard_existing_forgot_password)), 0, spanString.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            tvForgotPsw.setText(spanString);
            tvForgotPsw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The address comes from the saved "login" setting, not from a field on this
                    // screen; null becomes an empty string, so the checks below still run and end
                    // in the first error dialog instead of failing on null.
                    String storedLogin = ApplicationSettings.getInstance().get(LoginFailedActivity.this, "login");
                    String email = storedLogin == null ? "" : storedLogin.trim();
                    // Each failed check shows an error dialog and returns before any network call,
                    // so ForgotPasswordTask only starts for an address that passed both checks.
                    if (!RegistrationOperations.validateEmptyString(email)) {
                        StaticUtils.showErrorDialog(LoginFailedActivity.this, getString(R.string.login_failed), "Please check out E-mail before proceeding.");
                        return;
                    }

                    if (!RegistrationOperations.checkEmail(email)) {
                        StaticUtils.showErrorDialog(LoginFailedActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_email_valid_error));
                        return;
                    }

                    if (RegistrationOperations.checkEmail(email)) {
                        // forgot password
                        new ForgotPasswordTask(LoginFailedActivity.this, email).execute();
                    } else {
                        Toast.makeText(LoginFailedActivity.this, getString(R.string.forgot_pass_fail), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        Button btnRetry = (Button) this.findViewById(R.id.relogin_button);
        if (btnRetry != null) {
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CheckAccountTask(LoginFailedActivity.this).execute();
                }
            });
        }
    }

    /**
     * Returns true when the account is to be reported as failing: the gateway response marks the
     * license deleted or invalid, the status is not valid, or any exception is thrown. Returns
     * false when syncLK, login or the device ID is missing, or when the status is valid. It is
     * called from CheckAccountTask's background thread because it may make a network call.
     */
    private boolean checkAccount() {
        StaticUtils.tryToChangeAppPID(this);
        try {
            String syncLK = ApplicationSettings.getInstance().get(this, "syncLK");
            String login = ApplicationSettings.getInstance().get(this, "login");
            String cabNum = StaticUtils.getDeviceID(this);
            if (syncLK == null || login == null || cabNum == null) {
                return false;
            }

            // When offline, the empty response is still passed to AccountStatus, and its verdict
            // alone decides the result.
            String response = "";
            if (StaticUtils.isPhoneConnected(this)) {
                response = Gateway.checkAccount(syncLK, login, cabNum, "20190914");
            }

            AccountStatus accStatus = new AccountStatus(this, response);
            if (accStatus.isLicenseDeleted()) {
                return true;
            } else if (accStatus.isInvalidLicense()) {
                return true;
            } else if (!accStatus.isValid()) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // DO NOT CALL super method
        // remove any further action on device "back button action"
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter is also consumed at activity level; other keys fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the retry outcome to an Integer for onPostExecute: -1 when offline, 0 when checkAccount
     * returns true, 1 when it returns false.
     */
    private class CheckAccountTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog reloginProgressDialog;
        private Activity mActivity = null;

        public CheckAccountTask(Activity mActivity) {
            this.mActivity = mActivity;
        }

        @Override
        protected void onPreExecute() {
            reloginProgressDialog = new ProgressDialog(this.mActivity);
            reloginProgressDialog.setMessage(getString(R.string.relogin_progress));
            reloginProgressDialog.setCancelable(false);
            reloginProgressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... urls) {
            // Connectivity is checked here first, so an offline device gets the connection message
            // without checkAccount being called.
            if (StaticUtils.isPhoneConnected(this.mActivity)) {
                if (checkAccount()) {
                    return 0;
                } else
                    return 1;
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is dismissed before the switch, so it closes for every result, including
            // unlisted ones that fall to default.
            reloginProgressDialog.dismiss();

            switch (result) {
                case 1:
                    // Result 1 (checkAccount returned false) opens PGActivity with both transition
                    // animations set to none.
                    Intent i = new Intent(LoginFailedActivity.this, PGActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    break;

                case 0:
                    // Result 0 (checkAccount returned true) shows the mismatch message and keeps
                    // the user on this screen.
                    Toast.makeText(this.mActivity, getString(R.string.master_pass_does_not_match), Toast.LENGTH_LONG).show();
                    break;

                case -1:
                    Toast.makeText(this.mActivity, getString(R.string.check_connection), Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Sends a forgot-password request for mEmail together with the stored syncLK and syncProfile;
     * when offline, doInBackground returns false without calling the gateway.
     */
    private class ForgotPasswordTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog forgotpswProgressDialog;
        private String mEmail;
        private Activity mActivity = null;

        public ForgotPasswordTask(Activity act, String email) {
            this.mActivity = act;
            this.mEmail = email;
        }

        @Override
        protected void onPreExecute() {
            forgotpswProgressDialog = new ProgressDialog(this.mActivity);
            forgotpswProgressDialog.setMessage(getString(R.string.forgot_pass_progress));
            forgotpswProgressDialog.setCancelable(false);
            forgotpswProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... urls) {
            boolean rs = false;

            if (StaticUtils.isPhoneConnected(this.mActivity)) {
                String syncLK = ApplicationSettings.getInstance().get(this.mActivity, "syncLK");
                String syncProfile = ApplicationSettings.getInstance().get(this.mActivity, "syncProfile");
                rs = Gateway.forgotPassword(mEmail, syncLK, syncProfile);
            }

            return rs;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            forgotpswProgressDialog.dismiss();

            if (result) {
                // On success the toast appends the address and a period to the success text,
                // giving "<success text> <email>.".
                Toast.makeText(this.mActivity, getString(R.string.forgot_pass_success) + " " + mEmail + ".", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.mActivity, getString(R.string.forgot_pass_fail), Toast.LENGTH_LONG).show();
            }
        }
    }
}
