/*
 * Collects a four-digit passcode twice through eight single-character fields and saves it once
 * both entries match. Text watchers chain the fields forward and delete-key listeners chain them
 * back. On register the code checks that every field holds exactly one character and that each
 * pair matches. It then stores the code and its MD5 and updates Configuration from the stored
 * "login" value before opening WizardFinishActivity. Any failure shows an error dialog and clears
 * all eight fields.
 */
package com.ralvotec.pg.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.common.WCodeTextWatcher;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

public class WizardPasscodeActivity extends BaseWizardActivity {

    /**
     * Private dialog type IDs understood only by showGUIDialog.
     */
    private static final int DIALOG_PASSCODE_MISMATCH = 10;
    private static final int DIALOG_PASSCODE_INVALID = 11;
    /**
     * c1 to c4 hold the first entry; cc1 to cc4 hold the confirmation.
     */
    private EditText c1;
    private EditText c2;
    private EditText c3;
    private EditText c4;
    private EditText cc1;
    private EditText cc2;
    private EditText cc3;
    private EditText cc4;
    private WCodeTextWatcher ctw1;
    private WCodeTextWatcher ctw2;
    private WCodeTextWatcher ctw3;
    private WCodeTextWatcher ctw4;
    private WCodeTextWatcher ctwc1;
    private WCodeTextWatcher ctwc2;
    private WCodeTextWatcher ctwc3;
    private WCodeTextWatcher ctwc4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_step_passcode);
        initUI();
    }

    /**
     * Method initializes elements of activity.
     */
    private void initUI() {

        c1 = (EditText) findViewById(R.id.wizardc1);
        c2 = (EditText) findViewById(R.id.wizardc2);
        c3 = (EditText) findViewById(R.id.wizardc3);
        c4 = (EditText) findViewById(R.id.wizardc4);

        cc1 = (EditText) findViewById(R.id.wizardcc1);
        cc2 = (EditText) findViewById(R.id.wizardcc2);
        cc3 = (EditText) findViewById(R.id.wizardcc3);
        cc4 = (EditText) findViewById(R.id.wizardcc4);

        // Each watcher gets a field and the one after it, giving the chain c1, c2, c3, c4, cc1,
        // cc2, cc3, cc4; cc4 is paired with itself because nothing follows it.
        ctw1 = new WCodeTextWatcher(c1, c2, this);
        ctw2 = new WCodeTextWatcher(c2, c3, this);
        ctw3 = new WCodeTextWatcher(c3, c4, this);
        ctw4 = new WCodeTextWatcher(c4, cc1, this);

        ctwc1 = new WCodeTextWatcher(cc1, cc2, this);
        ctwc2 = new WCodeTextWatcher(cc2, cc3, this);
        ctwc3 = new WCodeTextWatcher(cc3, cc4, this);
        ctwc4 = new WCodeTextWatcher(cc4, cc4, this);

        c1.addTextChangedListener(ctw1);
        c2.addTextChangedListener(ctw2);
        c3.addTextChangedListener(ctw3);
        c4.addTextChangedListener(ctw4);

        cc1.addTextChangedListener(ctwc1);
        cc2.addTextChangedListener(ctwc2);
        cc3.addTextChangedListener(ctwc3);
        cc4.addTextChangedListener(ctwc4);

        // Delete-key links run backward within each group only; there is no link from cc1 back to
        // c4.
        StaticUtils.addDelKeyListener(this, c2, c1);
        StaticUtils.addDelKeyListener(this, c3, c2);
        StaticUtils.addDelKeyListener(this, c4, c3);
        StaticUtils.addDelKeyListener(this, cc2, cc1);
        StaticUtils.addDelKeyListener(this, cc3, cc2);
        StaticUtils.addDelKeyListener(this, cc4, cc3);

        Button registerButton = (Button) findViewById(R.id.wizardCreateMasterRegisterButton);
        // Without the button the fields are still wired but nothing submits the code.
        if (registerButton == null) {
            return;
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field must hold exactly one character; for example one empty field shows
                // the invalid-passcode dialog.
                if (!(c1.getText().length() == 1
                        && c2.getText().length() == 1
                        && c3.getText().length() == 1
                        && c4.getText().length() == 1
                        && cc1.getText().length() == 1
                        && cc2.getText().length() == 1
                        && cc3.getText().length() == 1
                        && cc4.getText().length() == 1))
                {
                    showGUIDialog(DIALOG_PASSCODE_INVALID);
                    return;
                }

                // Compares position by position; for example 1234 against 1243 fails at the third
                // pair and falls through to the mismatch dialog.
                if (c1.getText().toString().equals(cc1.getText().toString())
                        && c2.getText().toString().equals(cc2.getText().toString())
                        && c3.getText().toString().equals(cc3.getText().toString())
                        && c4.getText().toString().equals(cc4.getText().toString()))
                {
                    // Joins the four first-entry characters in order, for example "1", "2", "3",
                    // "4" into "1234".
                    String code = c1.getText().toString() + c2.getText().toString() + c3.getText().toString() + c4.getText().toString();
                    ApplicationSettings.getInstance().put(WizardPasscodeActivity.this, "passcode", code);
                    // The "password" setting holds StaticUtils.md5 of the code, while "passcode"
                    // holds the code itself.
                    ApplicationSettings.getInstance().put(WizardPasscodeActivity.this, "password", StaticUtils.md5(code));
                    // The user name is taken from the stored "login" setting, not from anything
                    // entered on this screen.
                    String username = ApplicationSettings.getInstance().get(WizardPasscodeActivity.this, "login");
                    Configuration.setUser(username);
                    Configuration.setUserPassword(WizardPasscodeActivity.this, code);
                    Intent intent = new Intent(WizardPasscodeActivity.this, WizardFinishActivity.class);
                    startActivity(intent);


                    return;
                }

                // Reached only when all fields are filled but at least one pair differs.
                showGUIDialog(DIALOG_PASSCODE_MISMATCH);
            }
        });
    }

    /**
     * This method show message on screen.
     *
     * @param type type of message
     */
    private void showGUIDialog(final int type) {
        // An unknown type shows no dialog but still clears the fields.
        switch (type) {
            case DIALOG_PASSCODE_MISMATCH:
                StaticUtils.showErrorDialog(WizardPasscodeActivity.this, getString(R.string.registration_failed), getString(R.string.passcode_does_not_match), R.string.close);
                break;
            case DIALOG_PASSCODE_INVALID:
                StaticUtils.showErrorDialog(WizardPasscodeActivity.this, getString(R.string.registration_failed), getString(R.string.passcode_incorrect), R.string.close);
                break;

        }

        // Clearing after either error forces both codes to be typed again.
        resetFields();
    }

    private void resetFields() {
        c1.setText("");
        c2.setText("");
        c3.setText("");
        c4.setText("");
        cc1.setText("");
        cc2.setText("");
        cc3.setText("");
        cc4.setText("");
        // Focus returns to c1 last so entry restarts at the first field.
        c1.requestFocus();
    }
}
