package com.ralvotec.pg.wizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

/**
 * Two-step install verification wizard.
 *
 * <p>Asks the user for a verification code and checks it for the given profile name and
 * serial key.</p>
 */
public class WizardTwoStepInstallActivity extends BaseWizardActivity {

    /**
     * Both values come from the launching intent in initListeners and are passed unchanged to the
     * verification call. Missing extras leave them null.
     */
    private String profileName;
    private String _serialKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wizard_twostep_verification);
        // The layout must exist before initListeners looks up views.
        this.initListeners();
    }

    /**
     * This method is used to initialize the UI listeners.
     */
    private void initListeners() {
        // Grab needed data values associated with the call
        this.profileName = this.getIntent().getStringExtra("pgProfile");
        this._serialKey = this.getIntent().getStringExtra("serialLicKey");

        // Handle the back button (close this screen)
        Button backButton = (Button) this.findViewById(R.id.myTwoStepInstallHeaderBackButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WizardTwoStepInstallActivity.this.finish();
                }
            });
        }

        // Handle the cancel button (move user to the main wizard start screen)
        Button cancelButton = (Button) this.findViewById(R.id.cancelButton);
        // This is a plain intent with no flags, so only this screen is finished; any other
        // activities in the stack remain.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go back fully to the first wizard screen
                    Intent wizardWelcomeIntent = new Intent(WizardTwoStepInstallActivity.this, WizardWelcomeActivity.class);
                    WizardTwoStepInstallActivity.this.startActivity(wizardWelcomeIntent);
                    WizardTwoStepInstallActivity.this.finish();
                }
            });
        }

        // Handle the pressing of the "OK" button
        final Button okButton = (Button) this.findViewById(R.id.okButton);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WizardTwoStepInstallActivity.this.checkVerificationCodeForTwoStepInstall();
                }
            });
        }

        // Highlight the OK button once six characters have been entered
        final EditText verificationCodeEditText = (EditText) this.findViewById(R.id.verificationcode);
        // Six characters switch OK to the active selector, and any other length greys it out. This
        // is visual only: OK stays clickable, and the length is not checked before sending.
        if (verificationCodeEditText != null) {
            verificationCodeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        int currentAPIVersion = Build.VERSION.SDK_INT;
                        if (s.toString().length() == 6) {
                            // setBackground exists only from JELLY_BEAN (API 16). Older versions
                            // need setBackgroundDrawable.
                            if (currentAPIVersion < Build.VERSION_CODES.JELLY_BEAN) {
                                okButton.setBackgroundDrawable(WizardTwoStepInstallActivity.this.getResources().getDrawable(R.drawable.view_selector));
                            } else {
                                okButton.setBackground(WizardTwoStepInstallActivity.this.getResources().getDrawable(R.drawable.view_selector));
                            }
                        } else {
                            if (currentAPIVersion < Build.VERSION_CODES.JELLY_BEAN) {
                                okButton.setBackgroundDrawable(WizardTwoStepInstallActivity.this.getResources().getDrawable(R.drawable.gray_selector));
                            } else {
                                okButton.setBackground(WizardTwoStepInstallActivity.this.getResources().getDrawable(R.drawable.gray_selector));
                            }
                        }
                    }
                }
            });

        }

        // Leave the on-screen keyboard state unchanged
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    /**
     * This method is invoked on the press of the "OK" button.  It checks the connection and the
     * entered verification code, then starts the verification in the background.
     */
    private void checkVerificationCodeForTwoStepInstall() {
        // Ensure the device has a valid network connection
        if (!StaticUtils.isPhoneConnected(this)) {

            // When the connection is bad, need to tell the user we cannot verify
            // the code.
            StaticUtils.showErrorDialog(this, this.getString(R.string.login_failed), this.getString(R.string.check_connection), R.string.close);
            // Connectivity is checked before the code is read, so being offline reports the
            // connection error even when the field is empty.
            return;
        }

        // Grab associated view elements
        EditText verificationCodeEditText = (EditText) this.findViewById(R.id.verificationcode);

        // If the layout lacks the field, this returns silently.
        if (verificationCodeEditText == null) {
            return;
        }

        // Source the code from the view, and validate it's not empty
        String verificationCode = verificationCodeEditText.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            StaticUtils.showErrorDialog(this, this.getString(R.string.login_failed), this.getString(R.string.empty_verif_code));
            verificationCodeEditText.requestFocus();
            return;
        }

        // Verify the code in the background
        new CheckForVerifCodeTwoStepInstallTask(this, verificationCode).execute();
    }

    /**
     * generateCodeRs stays -1 unless the gateway call assigns it. -1 is reported as a connection
     * failure.
     */
    private class CheckForVerifCodeTwoStepInstallTask extends AsyncTask<Void, Void, Void> {
        private Activity mActivity;
        private ProgressDialog checkVerifCodeProgressDialog;
        private String verificationCode;
        private int generateCodeRs = -1;

        /**
         * Constructor for class to verify OTP code.
         *
         * @param activity         Current Activity.
         * @param verificationCode The Verification to check with.
         */
        public CheckForVerifCodeTwoStepInstallTask(Activity activity, String verificationCode) {
            this.mActivity = activity;
            this.verificationCode = verificationCode;
        }

        @Override
        protected void onPreExecute() {
            this.checkVerifCodeProgressDialog = new ProgressDialog(this.mActivity);
            this.checkVerifCodeProgressDialog.setMessage(WizardTwoStepInstallActivity.this.getString(R.string.please_wait));
            this.checkVerifCodeProgressDialog.setCancelable(false);
            this.checkVerifCodeProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Source the device (and profile) data for the verification call.
            String sKey = WizardTwoStepInstallActivity.this._serialKey;
            // The device name is the one saved under "defaultDeviceName". A blank value falls back
            // to "Android " plus Build.MODEL, e.g. "Android <model>".
            String deviceID = StaticUtils.getDeviceID(this.mActivity);
            String deviceName = ApplicationSettings.getInstance().get(this.mActivity, "defaultDeviceName", "");
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = "Android ".concat(android.os.Build.MODEL);
            }

            // Call to the verification step using needed credentials
            this.generateCodeRs = Gateway.twoStepVerifyCode(this.mActivity, sKey, WizardTwoStepInstallActivity.this.profileName, deviceID, deviceName, this.verificationCode);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Stop the progress dialog
            if (this.checkVerifCodeProgressDialog != null) {
                this.checkVerifCodeProgressDialog.dismiss();
            }

            // Grab needed view elements
            EditText verificationCodeEditText = (EditText) WizardTwoStepInstallActivity.this.findViewById(R.id.verificationcode);

            // Handle the various statuses from the verification code step in the wizard
            if (this.generateCodeRs != -1) {
                // On 1 the passcode step opens. This activity is not finished, so back returns
                // here.
                if (this.generateCodeRs == 1) {
                    Intent wizardPasscodeIntent = new Intent(WizardTwoStepInstallActivity.this, WizardPasscodeActivity.class);
                    WizardTwoStepInstallActivity.this.startActivity(wizardPasscodeIntent);
                } else {
                    // 2017 is reported as an expired code; any other value except -1 is reported
                    // as invalid. Both cases select the code for retyping.
                    if (this.generateCodeRs == 2017) {
                        StaticUtils.showErrorDialog(this.mActivity, WizardTwoStepInstallActivity.this.getString(R.string.login_failed), WizardTwoStepInstallActivity.this.getString(R.string.expired_verif_code));
                        if (verificationCodeEditText != null) {

                            verificationCodeEditText.requestFocus();
                            verificationCodeEditText.selectAll();
                        }
                    } else {

                        StaticUtils.showErrorDialog(this.mActivity, WizardTwoStepInstallActivity.this.getString(R.string.login_failed), WizardTwoStepInstallActivity.this.getString(R.string.invalid_verif_code));
                        if (verificationCodeEditText != null) {

                            verificationCodeEditText.requestFocus();
                            verificationCodeEditText.selectAll();
                        }

                    }
                }
            } else {
                // Without a result, the connection message is shown under a different title from
                // the offline check before sending.
                StaticUtils.showErrorDialog(this.mActivity, WizardTwoStepInstallActivity.this.getString(R.string.login_failed_master_acc_email_popup_title), WizardTwoStepInstallActivity.this.getString(R.string.check_connection), R.string.close);
                if (verificationCodeEditText != null) {
                    verificationCodeEditText.requestFocus();
                    verificationCodeEditText.selectAll();
                }
            }
        }
    }
}
