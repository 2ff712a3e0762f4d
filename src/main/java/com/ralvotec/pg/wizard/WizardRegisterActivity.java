/*
 * Registration step that collects an email, a password with its confirmation and a device name,
 * then starts sign-up through the inherited beginSignUp. Two text watchers give live feedback: one
 * rates the password's strength with PasswordStrength, and one colours the confirmation field by
 * whether it matches. The Next button runs validateForm, saves the device name to
 * ApplicationSettings, and then either signs up directly or, for a POOR password, first shows a
 * warning dialog. The only shared state is pswBackground, the confirmation field's original
 * background, which lets the watcher restore it after colouring.
 */
package com.ralvotec.pg.wizard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotec.pg.common.AutosizeDialog;
import com.ralvotec.pg.common.PasswordStrength;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

/**
 * Wizard step for new user registration.
 *
 * <p>This step is shown when the user needs to create a new account. It asks for the basic
 * credentials required for registration.</p>
 */
public class WizardRegisterActivity extends BaseWizardActivity {
    protected static final String KEY_EMAIL = "email";
    protected static final String KEY_PASSWORD = "password";
    /**
     * Original background of the confirmation field, captured once during setup so the watcher can
     * undo its red or green colouring; it stays null if the layout has no confirmation field.
     */
    private Drawable pswBackground = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_step_register);
        // Must follow setContentView, because every findViewById in setupUI searches the inflated
        // layout; the Next button has no null check and would throw if looked up earlier.
        this.setupUI();
    }

    /**
     * Method which is used to setup the target UI.
     *
     * <p>This method is called in onCreate to create the main target GUI.</p>
     */
    private void setupUI() {

        // IF we have a back button, configure to close this screen
        Button backButton = (Button) this.findViewById(R.id.myRegAccHeaderBackButton);
        // The back button is optional in the layout; when present it simply finishes this step and
        // returns to the previous screen.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WizardRegisterActivity.this.finish();
                }
            });
        }


        // Captured as finals so the anonymous watcher below can update the strength image and
        // label on each edit.
        final ImageView passwordLevelImage = (ImageView) this.findViewById(R.id.imgpsw_level);
        final TextView passwordStatusView = (TextView) this.findViewById(R.id.tv_psw_status);
        final EditText passwordView = (EditText) this.findViewById(R.id.wizard_register_password);
        if (passwordView != null) {
            passwordView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit of the password field; cleared text falls to the else
                    // branch and shows the poor rating.
                    if (s != null) {
                        String text = s.toString();
                        if (!TextUtils.isEmpty(text)) {
                            if (passwordView != null) {
                                String pwd = passwordView.getText().toString();
                                if (TextUtils.isEmpty(pwd)) {
                                    passwordLevelImage.setBackgroundResource(R.drawable.weak_psw);
                                    passwordStatusView.setText(R.string.poor_psw);
                                    return;
                                }
                            }
                            // POOR and WEAK share the weak image but get different labels,
                            // MODERATE has its own pair, and every other value uses the strong
                            // image and label. For example, a WEAK result shows weak_psw with the
                            // weak_psw text.
                            PasswordStrength strength = PasswordStrength.calculateStrength(text);
                            switch (strength) {
                                case POOR:
                                    passwordLevelImage.setBackgroundResource(R.drawable.weak_psw);
                                    passwordStatusView.setText(R.string.poor_psw);
                                    break;
                                case WEAK:
                                    passwordLevelImage.setBackgroundResource(R.drawable.weak_psw);
                                    passwordStatusView.setText(R.string.weak_psw);
                                    break;
                                case MODERATE:
                                    passwordLevelImage.setBackgroundResource(R.drawable.moderate_psw);
                                    passwordStatusView.setText(R.string.moderate_psw);
                                    break;
                                default:
                                    passwordLevelImage.setBackgroundResource(R.drawable.strong_psw);
                                    passwordStatusView.setText(R.string.strong_psw);
                                    break;
                            }
                        } else {
                            passwordLevelImage.setBackgroundResource(R.drawable.weak_psw);
                            passwordStatusView.setText(R.string.poor_psw);
                        }
                    }
                }
            });

        }

        final EditText verifyPasswordView = (EditText) this.findViewById(R.id.wizard_verify_password);
        if (verifyPasswordView != null) {
            // Read before any listener changes the colour, so this is the layout's own background
            // and not a red or green fill.
            pswBackground = verifyPasswordView.getBackground();
            verifyPasswordView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        String verifyText = s.toString();
                        // An empty confirmation restores the original background in the else
                        // branch below.
                        if (!TextUtils.isEmpty(verifyText)) {
                            if (passwordView != null) {
                                String pwd = passwordView.getText().toString();
                                // Typing a confirmation before any password moves focus back to
                                // the password field and clears the confirmation. That setText("")
                                // fires this watcher again with empty text, which restores the
                                // background.
                                if (TextUtils.isEmpty(pwd)) {
                                    passwordView.requestFocus();
                                    verifyPasswordView.setBackground(pswBackground);
                                    verifyPasswordView.setText("");
                                    return;
                                }
                            }
                            // Compares the full strings on every edit, so the colour flips as the
                            // user types. With password "abc1", typing "ab" shows red, "abc1"
                            // green, and "abc12" red again.
                            if (!verifyPasswordView.getText().toString().equals(passwordView.getText().toString())) {
                                verifyPasswordView.setBackgroundColor(Color.parseColor("#e50000"));
                            } else {
                                verifyPasswordView.setBackgroundColor(Color.parseColor("#83c452"));
                            }
                        } else {
                            verifyPasswordView.setBackground(pswBackground);
                        }
                    }
                }
            });
        }

        // Read inside the Next handler together with the two password fields captured above.
        final EditText emailView = (EditText) this.findViewById(R.id.wizard_register_email);

        Button nextButton = (Button) this.findViewById(R.id.wizard_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fetch the form data and validate it
                if (WizardRegisterActivity.this.validateForm(emailView, passwordView, verifyPasswordView)) {
                    // The device name is stored only after validation passes, under
                    // "defaultDeviceName". The two-step verification task reads it back and uses
                    // "Android " plus the model when it is empty.
                    EditText mDevNameView = (EditText) WizardRegisterActivity.this.findViewById(R.id.wizard_register_devname);
                    if (mDevNameView != null) {
                        String dName = mDevNameView.getText().toString();
                        ApplicationSettings.getInstance().put(WizardRegisterActivity.this, "defaultDeviceName", dName);
                    }
                    String email = emailView.getText().toString();
                    String password = passwordView.getText().toString();
                    // A POOR password does not block registration. It routes through a warning
                    // dialog whose Next button calls beginSignUp with the same arguments as the
                    // else branch.
                    if (PasswordStrength.calculateStrength(password) == PasswordStrength.POOR) {
                        WizardRegisterActivity.this.showErrorDialog(email, password);
                    } else {
                        // Register the account
                        WizardRegisterActivity.this.beginSignUp(email, password, false, "");
                    }
                }
            }
        });

        EditText devNameView = (EditText) this.findViewById(R.id.wizard_register_devname);
        if (devNameView != null) {
            // Prefills the device name with the hardware model; the field stays editable, so the
            // user can replace it before pressing Next.
            String deviceModelName = Build.MODEL;
            devNameView.setText(deviceModelName);
        }
        // Keeps the on-screen keyboard in whatever state it already has when this step opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }


    /**
     * Non-cancelable warning for a POOR password, so only its two buttons close it. Back returns
     * focus to the password field with the text selected for retyping, and Next continues the
     * sign-up with the email and password captured when the dialog was opened.
     */
    private void showErrorDialog(final String email, final String password) {
        final AutosizeDialog alert = new AutosizeDialog(this, R.style.DialogTheme);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.alert_message);
        alert.setCancelable(false);
        alert.show();

        TextView messageTextView = (TextView) alert.findViewById(R.id.tv_custom_title_msg);
        if (messageTextView != null) {
            messageTextView.setText(R.string.warning_title_lbl);
        }
        TextView detailTextView = (TextView) alert.findViewById(R.id.tv_alert_custom_msg);
        if (detailTextView != null) {
            detailTextView.setText(R.string.poor_psw_crated_lbl_summary);
        }
        Button mCancelButton = (Button) alert.findViewById(R.id.cancelButton);
        if (mCancelButton != null) {
            mCancelButton.setText(R.string.back_button);
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Looks the password field up again through the activity, because the dialog's
                    // own findViewById only searches the dialog layout.
                    EditText mPswView = (EditText) WizardRegisterActivity.this.findViewById(R.id.wizard_register_password);
                    if (mPswView != null) {
                        mPswView.requestFocus();
                        mPswView.selectAll();
                    }
                    alert.dismiss();
                }
            });
        }
        Button mNextButton = (Button) alert.findViewById(R.id.okButton);
        if (mNextButton != null) {
            mNextButton.setText(R.string.next_button);
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Sign-up starts before the dialog is dismissed, using the values passed into
                    // showErrorDialog rather than re-reading the fields.
                    WizardRegisterActivity.this.beginSignUp(email, password, false, "");
                    alert.dismiss();
                }
            });
        }
    }

    /**
     * Empty override, so results from any activity started from this step are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This method is used to validate the form for registration and returns true when it is valid
     *
     * @param emailView     EditText for email.
     * @param passwordView  EditText for Password;
     * @param confPswdView  EditText for confirm password.
     * @return true, when the form is valid.
     */
    private boolean validateForm(EditText emailView, EditText passwordView, EditText confPswdView) {
        // Checks run in a fixed order and stop at the first failure: empty email, empty password,
        // empty confirmation, mismatch, email format, then password rules. For example, an empty
        // email together with mismatched passwords reports only the missing email.
        if (!RegistrationOperations.validateEmptyString(emailView.getText().toString())) {
            StaticUtils.showErrorDialog(WizardRegisterActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_email_error));
            return false;
        }

        if (!RegistrationOperations.validateEmptyString(passwordView.getText().toString())) {
            StaticUtils.showErrorDialog(WizardRegisterActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_pass_error));
            return false;
        }
        if (!RegistrationOperations.validateEmptyString(confPswdView.getText().toString())) {
            StaticUtils.showErrorDialog(WizardRegisterActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_verify_pass_error));
            return false;
        }
        // Checked before the email format, so a mismatch is reported even when the email is also
        // malformed.
        if (!confPswdView.getText().toString().equals(passwordView.getText().toString())) {
            StaticUtils.showErrorDialog(WizardRegisterActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_pass_match_error));
            return false;
        }
        if (!RegistrationOperations.checkEmail(emailView.getText().toString())) {
            StaticUtils.showErrorDialog(WizardRegisterActivity.this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_email_valid_error));
            return false;
        }

        if (!RegistrationOperations.checkPassword(passwordView.getText().toString())) {
            // Unlike the other checks, this one uses literal title and message text and the
            // overload that also takes a button label resource.
            StaticUtils.showErrorDialog(WizardRegisterActivity.this, "Warning!", "Minimum Password Requirement not met.", R.string.ok);
            return false;
        }
        return true;
    }
}
