package com.ralvotec.pg.wizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;

/**
 * Wizard step to collect existing account details to manually sign in.
 *
 * <p>This has the user sign in to an existing account using manually entered credentials.</p>
 */
public class WizardRegisterExistingManualActivity extends BaseWizardActivity {
    /**
     * Values for EXTRA_TYPE. If the extra is absent, it reads as TYPE_EXISTING_EMAIL.
     */
    public static final int TYPE_EXISTING_EMAIL = 0;
    public static final int TYPE_EXISTING_GOOGLE_ID = 1;

    public static final String EXTRA_TYPE = "com.ralvotec.wizard.existing_type";
    public static final String EXTRA_EMAIL = "com.ralvotec.wizard.email";

    // Key values used for entered email and password
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wizard_step_register_existing);
        this.setupUI();
    }

    /**
     * Method which is used to setup the target UI.
     *
     * <p>This method is called in onCreate to create the main target GUI.</p>
     */
    private void setupUI() {
        // IF we have a back button, configure to close this screen
        Button backButton = (Button) this.findViewById(R.id.myExistGoogleHeaderBackButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WizardRegisterExistingManualActivity.this.finish();
                }
            });
        }

        // Display the entered email address
        final TextView emailView = (TextView) this.findViewById(R.id.wizard_register_existing_email);
        final TextView passwordView = (TextView) this.findViewById(R.id.pgwizardManualPassword);
        // The forgot-password handler uses this intent value. Next reads the field's current text
        // instead.
        final String email = this.getIntent().getStringExtra(EXTRA_EMAIL);
        emailView.setText(email);

        // When existing Google ID - set the description
        if (this.getIntent().getIntExtra(EXTRA_TYPE, TYPE_EXISTING_EMAIL) == TYPE_EXISTING_GOOGLE_ID) {
            TextView textView = (TextView) this.findViewById(R.id.wizard_register_existing_description);
            textView.setText(this.getString(R.string.wizard_register_existing_google_id));
        }

        // Show forgot password as a link; tapping it requests a password reset
        TextView tvfrgtPswd = (TextView) this.findViewById(R.id.wizard_existing_forgot_password);
        // The span covering the whole label only styles it as a link. Taps are handled by the
        // click listener below.
        SpannableString content = SpannableString.valueOf(tvfrgtPswd.getText());
        content.setSpan(new URLSpan(this.getString(R.string.wizard_existing_forgot_password)), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvfrgtPswd.setText(content);

        tvfrgtPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is checked before the task starts, so an empty or malformed address
                // never reaches the reset request.
                if (!RegistrationOperations.validateEmptyString(email)) {
                    StaticUtils.showErrorDialog(WizardRegisterExistingManualActivity.this, WizardRegisterExistingManualActivity.this.getString(R.string.login_failed), WizardRegisterExistingManualActivity.this.getString(R.string.wizard_new1_fill_email_error));
                    return;
                }
                if (!RegistrationOperations.checkEmail(email)) {
                    StaticUtils.showErrorDialog(WizardRegisterExistingManualActivity.this, WizardRegisterExistingManualActivity.this.getString(R.string.login_failed), WizardRegisterExistingManualActivity.this.getString(R.string.wizard_new1_fill_email_valid_error));
                    return;
                }
                if (RegistrationOperations.checkEmail(email)) {
                    new ForgotPasswordTask(WizardRegisterExistingManualActivity.this, email).execute();
                }
            }
        });

        // Handle the tapping of the Next button
        Button nextButton = (Button) this.findViewById(R.id.pgwizardManualNext);
        // nextButton and both text views are used without null checks, so the layout must provide
        // them.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String email = emailView.getText().toString();
                String password = passwordView.getText().toString();
                // Fetch the form data and validate it
                if (WizardRegisterExistingManualActivity.this.validateForm(email, password)) {
                    // Sign in based on entered values
                    WizardRegisterExistingManualActivity.this.beginSignIn(email, password, false, "");
                }
            }
        });
    }

    /**
     * This method is used to validate the form.
     *
     * @param email     Email entered from user.
     * @param password  Password entered from user.
     * @return true, when the form data is valid.
     */
    private boolean validateForm(String email, String password) {
        // Emptiness is checked before format, so a blank field is reported as missing rather than
        // invalid.
        if (!RegistrationOperations.validateEmptyString(email)) {

            StaticUtils.showErrorDialog(this, this.getString(R.string.login_failed), this.getString(R.string.wizard_new1_fill_email_error));

            return false;
        }

        if (!RegistrationOperations.validateEmptyString(password)) {

            StaticUtils.showErrorDialog(this, this.getString(R.string.login_failed), this.getString(R.string.wizard_new1_fill_pass_error));
            return false;
        }

        if (!RegistrationOperations.checkEmail(email)) {
            StaticUtils.showErrorDialog(this, this.getString(R.string.login_failed), this.getString(R.string.wizard_new1_fill_email_valid_error));
            return false;
        }

        if (!RegistrationOperations.checkPassword(password)) {

            StaticUtils.showErrorDialog(this, this.getString(R.string.login_failed), this.getString(R.string.wizard_new1_fill_pass_valid_error));
            return false;
        }
        return true;

    }

    /**
     * Sends the reset request off the UI thread behind a non-cancelable progress dialog. Each tap
     * on the link starts a new task.
     */
    private class ForgotPasswordTask extends AsyncTask<Void, Void, Boolean> {
        private Activity mActivity;
        private String mEmail;
        private ProgressDialog forgotpswProgressDialog;

        /**
         * Constructor for forgot password task to invoke the API forgot password with email.
         *
         * @param activity Current Activity.
         * @param email    The email address of the user.
         */
        public ForgotPasswordTask(Activity activity, String email) {
            this.mActivity = activity;
            this.mEmail = email;
        }

        @Override
        protected void onPreExecute() {
            forgotpswProgressDialog = new ProgressDialog(this.mActivity);
            forgotpswProgressDialog.setMessage(WizardRegisterExistingManualActivity.this.getString(R.string.forgot_pass_progress));
            forgotpswProgressDialog.setCancelable(false);
            forgotpswProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            // With no connection, the gateway is never called and false is returned. Being offline
            // therefore shows the same failure toast as a rejected request.
            if (StaticUtils.isPhoneConnected(this.mActivity)) {
                return Gateway.forgotPassword(this.mEmail);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before either outcome is shown.
            forgotpswProgressDialog.dismiss();
            if (result) {
                String msg = WizardRegisterExistingManualActivity.this.getString(R.string.forgot_pass_success).concat(" ").concat(this.mEmail).concat(".");
                Toast.makeText(this.mActivity, msg, Toast.LENGTH_LONG).show();
            } else {
                String msg = WizardRegisterExistingManualActivity.this.getString(R.string.forgot_pass_fail);
                Toast.makeText(this.mActivity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
