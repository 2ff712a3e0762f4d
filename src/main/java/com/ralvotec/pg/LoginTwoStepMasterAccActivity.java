/*
 * Lets a user confirm the master account e-mail and request a two-step verification code. The send
 * button gets the view_selector background while the typed text equals the stored "login" setting
 * and gray_selector otherwise. A click always runs checkMasterAccountEmailForTwoStepLogin, which
 * checks connectivity, non-empty input and a match with that setting before starting
 * CheckForMasterAccountEmailTask. The task asks the gateway to generate a code; on result 1 it
 * opens LoginTwoStepVerifCodeActivity with the e-mail as the "pgProfile" extra. Cancel and Back
 * both lead to LockActivity.
 */
package com.ralvotec.pg;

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
import android.widget.Button;
import android.widget.EditText;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

public class LoginTwoStepMasterAccActivity extends PGBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_twostep_master_account);

        initListeners();
    }

    private void initListeners() {
        // Cancel starts LockActivity and finishes this activity, so it is not left on the back
        // stack.
        Button btnCancel = this.findViewById(R.id.cancelButton);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LoginTwoStepMasterAccActivity.this, LockActivity.class);
                    LoginTwoStepMasterAccActivity.this.startActivity(i);
                    LoginTwoStepMasterAccActivity.this.finish();
                }
            });
        }
        final Button sendCodeButton = this.findViewById(R.id.sendCodeButton);
        if (sendCodeButton != null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkMasterAccountEmailForTwoStepLogin();
                }
            });
        }

        // Read once when the listeners are set up; the watcher compares every edit against this
        // value and calls equals on it, so it assumes the setting is present.
        final String loginEmailProfile = ApplicationSettings.getInstance().get(this, "login");
        EditText editText = this.findViewById(R.id.verif_masteracc_email);
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        // setBackground only exists from Jelly Bean on, so setBackgroundDrawable
                        // is used on older versions; both branches apply the same drawable.
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        String enteredEmail = s.toString();

                        // The comparison is exact and case-sensitive, so a trailing space or
                        // different letter case leaves the gray background.
                        if (loginEmailProfile.equals(enteredEmail)) {
                            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_selector));
                            } else {
                                sendCodeButton.setBackground(getResources().getDrawable(R.drawable.view_selector));
                            }
                        } else {
                            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_selector));
                            } else {
                                sendCodeButton.setBackground(getResources().getDrawable(R.drawable.gray_selector));
                            }
                        }
                    }
                }
            });
        }
    }

    private void checkMasterAccountEmailForTwoStepLogin() {
        // The checks run in order: connectivity, field present, non-empty, equal to the stored
        // login. Each failure shows a dialog (the empty case also focuses the field) and returns
        // without starting the task.
        if (!StaticUtils.isPhoneConnected(this)) {
            StaticUtils.showErrorDialog(this, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.check_connection), R.string.close);
            return;
        }

        EditText editText = this.findViewById(R.id.verif_masteracc_email);
        if (editText == null)
            return;

        String email = editText.getText().toString();

        if (TextUtils.isEmpty(email)) {
            StaticUtils.showErrorDialog(this, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.empty_master_acc_email));
            editText.requestFocus();
            return;
        }

        String masterAccEmail = ApplicationSettings.getInstance().get(this, "login");
        // Equality is exact, matching the rule the text watcher uses to color the button.
        if (!masterAccEmail.equals(email)) {
            StaticUtils.showErrorDialog(this, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.not_valid_master_acc_email));
            return;
        }

        new CheckForMasterAccountEmailTask(this, email).execute();
    }

    private class CheckForMasterAccountEmailTask extends AsyncTask<Void, Void, Void> {
        private Activity mActivity;
        private ProgressDialog checkMasterAccEmailProgressDialog;
        private String _masterAccEmail;
        /**
         * Holds the gateway result for onPostExecute; -1 and any code not listed in its switch
         * show the connection error.
         */
        private int generateCodeRs = -1;

        public CheckForMasterAccountEmailTask(Activity activity, String masterAccEmail) {
            mActivity = activity;
            _masterAccEmail = masterAccEmail;
        }

        @Override
        protected void onPreExecute() {
            checkMasterAccEmailProgressDialog = new ProgressDialog(mActivity);
            checkMasterAccEmailProgressDialog.setMessage(getString(R.string.please_wait));
            checkMasterAccEmailProgressDialog.setCancelable(false);
            checkMasterAccEmailProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String syncLK = ApplicationSettings.getInstance().get(mActivity, "syncLK");
            // The profile name is the part before "@", e.g. "name@host" gives "name"; an address
            // without "@" makes indexOf return -1 and substring throw.
            String profileName = _masterAccEmail.substring(0, _masterAccEmail.indexOf("@"));

            String cabNum = StaticUtils.getDeviceID(mActivity);
            if (TextUtils.isEmpty(ApplicationSettings.getInstance().get(mActivity, "defaultDeviceName", ""))) {
                String defaultDeviceName = Build.MODEL;
            }

            // Runs on the background thread; the int result is kept in generateCodeRs and read in
            // onPostExecute on the main thread.
            generateCodeRs = Gateway.twoStepGenerateCode(mActivity, syncLK, profileName, cabNum, "0", "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before handling any result, so it never stays open after the
            // task ends.
            if (null != checkMasterAccEmailProgressDialog) {
                checkMasterAccEmailProgressDialog.dismiss();
            }

            EditText masterAccEmailEdit = LoginTwoStepMasterAccActivity.this.findViewById(R.id.verif_masteracc_email);

            // -1 and unlisted codes show the connection error and select the field for re-entry; 1
            // opens the verification screen; 2019 and 2018 each show their own message, and only
            // 2018 reselects the field.
            switch (generateCodeRs) {
                case -1:
                default:
                    StaticUtils.showErrorDialog(mActivity, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.check_connection), R.string.close);
                    if (masterAccEmailEdit != null) {
                        masterAccEmailEdit.requestFocus();
                        masterAccEmailEdit.selectAll();
                    }
                    break;

                case 1:
                    Intent i = new Intent(LoginTwoStepMasterAccActivity.this, LoginTwoStepVerifCodeActivity.class);
                    // The full e-mail, not the derived profile name, is passed on, and the field
                    // is cleared so this screen is empty if the user comes back to it.
                    i.putExtra("pgProfile", _masterAccEmail);
                    startActivity(i);

                    if (masterAccEmailEdit != null) {
                        masterAccEmailEdit.setText("");
                    }
                    break;

                case 2019:
                    StaticUtils.showErrorDialog(mActivity, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.twostep_blockapp_err_msg), R.string.close);
                    break;

                case 2018:
                    StaticUtils.showErrorDialog(mActivity, getString(R.string.login_failed_master_acc_email_popup_title), getString(R.string.forgot_pass_fail), R.string.close);
                    if (masterAccEmailEdit != null) {
                        masterAccEmailEdit.requestFocus();
                        masterAccEmailEdit.selectAll();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts LockActivity first, then the default handling finishes this activity.
        Intent i = new Intent(LoginTwoStepMasterAccActivity.this, LockActivity.class);
        startActivity(i);

        super.onBackPressed();
    }
}
