package com.ralvotec.pg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotec.pg.common.AutosizeDialog;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.preferences.ResetPasscodeDialog;

@SuppressWarnings({"unused", "ConstantConditions"})
public class AppLockedActivity extends PGBaseActivity {

    private boolean isFromTwoStep = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_application_locked);
        initGUI();
    }

    private void initGUI() {
        isFromTwoStep = getIntent().getBooleanExtra("isFromTwoStep", false);

        EditText et = (EditText) findViewById(R.id.unlock_code);
        if (et != null) et.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) return true;
                return false;
            }
        });

        int loginTries = Configuration.getLoginTries(this);
        int appBlockLimit = 30;
        try {
            String encryptBlockLimit = "30";
            appBlockLimit = Integer.parseInt(EncryptionOperations.decrypt("Password Genie Android", ApplicationSettings.getInstance()
                    .get(this, "blockPG", EncryptionOperations.encrypt("Password Genie Android", encryptBlockLimit))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tv = (TextView) findViewById(R.id.tv_app_locked1);
        if (tv != null) tv.setText(String.format(tv.getText().toString(), loginTries));
        tv = (TextView) findViewById(R.id.tv_app_locked2);
        if (tv != null) tv.setText(String.format(tv.getText().toString(), appBlockLimit));

        Button sendUnlockButton = (Button) findViewById(R.id.sendUnlockCodeButton);
        if (sendUnlockButton != null) sendUnlockButton.setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        if (isFromTwoStep)
                            new SendVerificationCodeTask(AppLockedActivity.this).execute();
                        else
                            performSendUnlockCode();
                    }
                }
        );

        Button unlockBtn = (Button) findViewById(R.id.unlockApplicationButton);
        if (unlockBtn != null) unlockBtn.setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        if (isFromTwoStep) {
                            String _unlockCode = ((EditText) findViewById(R.id.unlock_code)).getText().toString();
                            new UnlockVerificationCodeTask(AppLockedActivity.this, _unlockCode).execute();
                        } else {
                            unlockCode();
                        }
                    }
                }
        );
    }

    private void unlockCode() {
        if (!verifyForm()) return;

        final String code = ((EditText) findViewById(R.id.unlock_code)).getText().toString();

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle(R.string.please_wait);
        progress.setMessage(getString(R.string.pg_validating_unlock_code));
        progress.setCancelable(false);

        Thread thread = new Thread() {
            public void run() {
                boolean result = Gateway.useUnlockCode(
                        ApplicationSettings.getInstance().get(AppLockedActivity.this, "login"),
                        StaticUtils.getDeviceID(AppLockedActivity.this),
                        code.trim());

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!result)
                    runOnUiThread(new Runnable() {
                        public void run() {
                            StaticUtils.showErrorDialog(
                                    AppLockedActivity.this,
                                    "ERROR!",
                                    "The unlock code you entered is incorrect.",
                                    R.string.close);
                        }
                    });
                else
                    runOnUiThread(new Runnable() {
                        public void run() {
                            performUnlock();
                        }
                    });

                try {
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();

        progress.show();
    }

    private void performUnlock() {
        final String originalPassword = getOriginalPasswordHack();

        ResetPasscodeDialog.ResetPasscodeReadyListener listener = new ResetPasscodeDialog.ResetPasscodeReadyListener() {
            public void ready(boolean result, String newPasscode) {
                if (result) {
                    if (originalPassword != null) {
                        try {
                            String newPasscodeEnc = EncryptionOperations.encrypt(newPasscode, originalPassword);
                            ApplicationSettings.getInstance().put(AppLockedActivity.this, "apk", newPasscodeEnc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Configuration.resetLoginTries(AppLockedActivity.this);
                    if (doLogin(newPasscode)) {
                        Intent intent = new Intent(AppLockedActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };

        ResetPasscodeDialog resetPassDialog = new ResetPasscodeDialog(this, listener);
        resetPassDialog.show();
    }

    private boolean doLogin(String passcode) {
        String originalPasscodeMD5Hash = StaticUtils.md5(passcode);
        String passcodeMD5Hash = ApplicationSettings.getInstance().get(this, "password");

        if (!originalPasscodeMD5Hash.equals(passcodeMD5Hash)) {
            Configuration.increaseLoginTries(this);
            StaticUtils.showErrorDialog(this, "LOGIN FAILED", "PIN incorrect.", R.string.close);
            return false;
        }

        Configuration.setUser(ApplicationSettings.getInstance().get(this, "login"));
        Configuration.setUserPassword(this, passcode);

        Configuration.resetLoginTries(this);
        ApplicationSettings.getInstance().put(this, "wizardCompleted", "1");

        return true;
    }

    private String getOriginalPasswordHack() {
        String out = null;

        String storedApk = ApplicationSettings.getInstance().get(this, "apk");
        String passwordHash = ApplicationSettings.getInstance().get(this, "password");

        // Find the four-digit PIN whose MD5 matches the stored hash.
        boolean found = false;
        for (int i = 0; i <= 9999; i++) {
            out = Integer.toString(i);

            switch (out.length()) {
                case 0:
                    out = "0000";
                    break;
                case 1:
                    out = "000" + out;
                    break;
                case 2:
                    out = "00" + out;
                    break;
                case 3:
                    out = "0" + out;
                    break;
            }

            String hash = StaticUtils.md5(out);
            if (hash.equals(passwordHash)) {
                found = true;
                break;
            }
        }

        if (!found) out = null;

        if (storedApk != null) {
            try {
                out = EncryptionOperations.decrypt(out, storedApk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return out;
    }

    private void performSendUnlockCode() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle(R.string.please_wait);
        progress.setMessage(getString(R.string.pg_sending_unlock_code_msg));
        progress.setCancelable(false);

        Thread thread = new Thread() {
            public void run() {
                boolean requestOK = Gateway.generateUnlockCode(
                        ApplicationSettings.getInstance().get(AppLockedActivity.this, "login"),
                        StaticUtils.getDeviceID(AppLockedActivity.this));

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!requestOK) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            StaticUtils.showErrorDialog(
                                    AppLockedActivity.this,
                                    "Unlock Code Send Failed",
                                    "Please ensure that your phone is connected to the Internet and try again.",
                                    R.string.close);
                        }
                    });

                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                displaySentCodeMessage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };

        thread.start();

        progress.show();
    }

    // Checks that an unlock code was entered.
    private boolean verifyForm() {
        EditText et = (EditText) findViewById(R.id.unlock_code);
        return !TextUtils.isEmpty(et.getText().toString().trim());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) return true;
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {

    }

    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    private void displaySentCodeMessage() {
        final AutosizeDialog dialog = new AutosizeDialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertmessage_popup);
        dialog.setCancelable(false);
        dialog.show();

        Button close = (Button) dialog.findViewById(R.id.btn_resultClose);
        if (close != null) close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class UnlockVerificationCodeTask extends AsyncTask<Void, Void, Void> {
        private Activity mActivity;
        private int generateCodeRs = -1;
        private ProgressDialog resendVerifCodeProgressDialog;

        private String _unlockCode;

        public UnlockVerificationCodeTask(Activity mActivity, String unlockCode) {
            this.mActivity = mActivity;
            this._unlockCode = unlockCode;
        }

        protected void onPreExecute() {
            resendVerifCodeProgressDialog = new ProgressDialog(mActivity);
            resendVerifCodeProgressDialog.setTitle(R.string.please_wait);
            resendVerifCodeProgressDialog.setMessage(getString(R.string.pg_sending_unlock_code_msg));
            resendVerifCodeProgressDialog.setCancelable(false);
            resendVerifCodeProgressDialog.show();
        }

        protected Void doInBackground(Void... results) {
            String _login = ApplicationSettings.getInstance().get(mActivity, "syncLK");

            String mainLogin = ApplicationSettings.getInstance().get(mActivity, "login");
            String _username = mainLogin.substring(0, mainLogin.indexOf("@"));
            String _deviceID = StaticUtils.getDeviceID(mActivity);

            String _deviceName = ApplicationSettings.getInstance().get(mActivity, "defaultDeviceName", "");
            if (TextUtils.isEmpty(_deviceName)) _deviceName = Build.MODEL;

            //Unlock app
            generateCodeRs = Gateway.twoStepGenerateCode(mActivity, _login, _username, _deviceID, "2", _unlockCode);
            return null;
        }

        protected void onPostExecute(Void result) {
            if (resendVerifCodeProgressDialog != null) {
                resendVerifCodeProgressDialog.dismiss();
            }

            switch (generateCodeRs) {
                case -1: {
                    StaticUtils.showErrorDialog(
                            AppLockedActivity.this,
                            "ERROR!",
                            "The unlock code you entered is incorrect.",
                            R.string.close);
                    break;
                }
                case 1:
                    try {
                        performUnlock();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2019:
                    StaticUtils.showErrorDialog(
                            AppLockedActivity.this,
                            "ERROR!",
                            getString(R.string.twostep_blockapp_err_msg),
                            R.string.close);
                    break;
                default: {
                    StaticUtils.showErrorDialog(
                            AppLockedActivity.this,
                            "ERROR!",
                            "The unlock code you entered is incorrect.",
                            R.string.close);
                    break;
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SendVerificationCodeTask extends AsyncTask<Void, Void, Void> {

        private Activity mActivity;
        private int generateCodeRs = -1;
        private ProgressDialog resendVerifCodeProgressDialog;

        public SendVerificationCodeTask(Activity mActivity) {
            this.mActivity = mActivity;
        }

        protected void onPreExecute() {
            resendVerifCodeProgressDialog = new ProgressDialog(mActivity);
            resendVerifCodeProgressDialog.setTitle(R.string.please_wait);
            resendVerifCodeProgressDialog.setMessage(getString(R.string.pg_sending_unlock_code_msg));
            resendVerifCodeProgressDialog.setCancelable(false);
            resendVerifCodeProgressDialog.show();
        }

        protected Void doInBackground(Void... results) {
            String _login = ApplicationSettings.getInstance().get(mActivity, "syncLK");

            String mainLogin = ApplicationSettings.getInstance().get(mActivity, "login");
            String _username = mainLogin.substring(0, mainLogin.indexOf("@"));
            String _deviceID = StaticUtils.getDeviceID(mActivity);

            String _deviceName = ApplicationSettings.getInstance().get(mActivity, "defaultDeviceName", "");
            if (TextUtils.isEmpty(_deviceName)) _deviceName = Build.MODEL;

            //Send Code
            generateCodeRs = Gateway.twoStepGenerateCode(mActivity, _login, _username, _deviceID, "1", "");

            return null;
        }

        protected void onPostExecute(Void result) {
            if (resendVerifCodeProgressDialog != null) {
                resendVerifCodeProgressDialog.dismiss();
            }

            switch (generateCodeRs) {
                case 1:
                    try {
                        displaySentCodeMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2018:
                    StaticUtils.showErrorDialog(
                            AppLockedActivity.this,
                            getString(R.string.pg_unlock_code_send_failed),
                            getString(R.string.forgot_pass_fail),
                            R.string.close);
                    break;
                case 2019:
                    StaticUtils.showErrorDialog(
                            AppLockedActivity.this,
                            getString(R.string.pg_unlock_code_send_failed),
                            getString(R.string.twostep_blockapp_err_msg),
                            R.string.close);
                    break;
                default: {
                    StaticUtils.showErrorDialog(
                            AppLockedActivity.this,
                            getString(R.string.pg_unlock_code_send_failed),
                            getString(R.string.check_connection),
                            R.string.close);
                    break;
                }
            }
        }
    }
}
