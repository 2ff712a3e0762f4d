/*
 * Routes the app's first screen. If a stored setting marks the setup wizard as completed, it sets
 * trial-install flags and jumps to the dashboard. Otherwise it opens the login step, passing on
 * any email and password extras it was given. When login returns RESULT_OK with a true
 * "backPressed" extra, it shows the welcome layout with signup, login and linked terms text. A
 * background task can instead fetch the device's last email from the gateway and either reopen
 * login with it or show that layout, holding a non-cancelable progress dialog meanwhile.
 */
package com.ralvotec.pg.wizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WizardWelcomeActivity extends BaseWizardActivity
{

    /**
     * Fixed targets that the link filters in setupUI return in place of the matched text, so the
     * displayed words never need to be addresses themselves.
     */
    private static final String TOS_URL = "http://www.vendor.example/terms_of_use.php";
    private static final String PP_URL = "https://privacy-policy.vendor.example";
    private static final String SC_URL = "http://myportal.vendor.example";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The completion flag is stored as a string and only the exact value "1" counts, so null
        // or any other value leads to the login step instead.
        String wizardComplete = ApplicationSettings.getInstance().get(WizardWelcomeActivity.this, "wizardCompleted");
        if (wizardComplete != null && wizardComplete.equals("1"))
        {
            ApplicationSettings.getInstance().putBoolean(this, "fresh_trial_install", true);
            ApplicationSettings.getInstance().putBoolean(this, "needupdate_trialinstall", false);
            try
            {
                Intent dashboardActivity = new Intent(this, DashboardActivity.class);
                ApplicationSettings.getInstance().put(WizardWelcomeActivity.this, "frompasscode", "1");
                //Send the boolean value to dashboard activity to check if it is from lock screen
                dashboardActivity.putExtra("isFromLockScreen", true);
                // Request code 3 has no case in onActivityResult, and finish() right after removes
                // this activity so leaving the dashboard does not return here.
                startActivityForResult(dashboardActivity, 3);
                finish();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
        else
        {
            Intent wizardAct = new Intent(this, WizardLoginActivity.class);
            // The password is copied only when an email key is present; if the extras carry an
            // email but no password, a null password extra is sent.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("email"))
            {
                wizardAct.putExtra("email", getIntent().getExtras().getString("email"));
                wizardAct.putExtra("password", getIntent().getExtras().getString("password"));
            }
            // Request code 111 is the one onActivityResult checks to decide whether to build the
            // welcome screen; onCreate itself sets no content view on either branch.
            startActivityForResult(wizardAct, 111);
        }
    }

    /**
     * Requires the wizard_step_welcome layout to be set first, because every findViewById here
     * reads views from it.
     */
    private void setupUI()
    {
        Button wizardSignupButton = (Button) findViewById(R.id.wizard_signup_button);
        wizardSignupButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(WizardWelcomeActivity.this, WizardRegisterActivity.class));
            }
        });

        Button wizardLoginButton = (Button) findViewById(R.id.wizard_login_button);
        wizardLoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent wizardAct = new Intent(WizardWelcomeActivity.this, WizardLoginActivity.class);
                startActivity(wizardAct);
            }
        });

        TextView termsLink = (TextView) findViewById(R.id.wizard_register_terms);
        // The same three phrase strings inserted into the terms template are compiled below as
        // patterns, so the linked spans are exactly the inserted words.
        String termsText = String.format(getString(R.string.wizard_register_terms), getString(R.string.wizard_register_tos),
                getString(R.string.wizard_register_pp), getString(R.string.wizard_register_scurl));
        termsLink.setText(termsText);

        String tosText = getString(R.string.wizard_register_tos);
        // Each filter ignores the matched text and returns its constant, so every occurrence of a
        // phrase links to the same address.
        Linkify.TransformFilter tosFilter = new Linkify.TransformFilter()
        {
            public final String transformUrl(final Matcher matcher, String url)
            {
                return WizardWelcomeActivity.TOS_URL;
            }
        };

        String ppText = getString(R.string.wizard_register_pp);
        Linkify.TransformFilter ppFilter = new Linkify.TransformFilter()
        {
            public final String transformUrl(final Matcher matcher, String url)
            {
                return WizardWelcomeActivity.PP_URL;
            }
        };

        String scText = getString(R.string.wizard_register_scurl);
        Linkify.TransformFilter scFilter = new Linkify.TransformFilter()
        {
            public final String transformUrl(final Matcher matcher, String url)
            {
                return WizardWelcomeActivity.SC_URL;
            }
        };

        // The phrase is compiled as a regular expression, so characters with regex meaning in the
        // string change what it matches; the empty scheme leaves the filter's result unprefixed.
        Linkify.addLinks(termsLink, Pattern.compile(tosText), "", null, tosFilter);
        Linkify.addLinks(termsLink, Pattern.compile(ppText), "", null, ppFilter);
        Linkify.addLinks(termsLink, Pattern.compile(scText), "", null, scFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 111:
                if (resultCode == RESULT_OK)
                {
                    // Only a true "backPressed" extra builds the welcome screen; RESULT_OK without
                    // it, or any other result code, leaves the content view unchanged.
                    boolean pre = data.getBooleanExtra("backPressed", false);
                    if (pre)
                    {
                        setContentView(R.layout.wizard_step_welcome);
                        setupUI();
                    }
                }
                break;
            default:
                break;
        }
    }

    // Looks up the email last used on this device and opens the login step with it, or shows the welcome screen
    private class CheckExistingInstalationTask extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog checkLicenseProgressDialog;
        private Activity mActivity;
        private String emailAddress;

        public CheckExistingInstalationTask(Activity mActivity)
        {
            this.mActivity = mActivity;
        }

        @Override
        protected void onPreExecute()
        {
            // Built on the passed activity and made non-cancelable, so the user cannot close it;
            // only onPostExecute dismisses it.
            checkLicenseProgressDialog = new ProgressDialog(mActivity);
            checkLicenseProgressDialog.setMessage(getString(R.string.init_app_progress));
            checkLicenseProgressDialog.setCancelable(false);
            checkLicenseProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... param)
        {
            try
            {
                // Runs on the worker thread, so the one-second pause and the gateway call do not
                // block the UI while the dialog shows.
                Thread.sleep(1000L);
                // Any exception here leaves emailAddress null, which onPostExecute treats the same
                // as no stored email.
                emailAddress = Gateway.getLastDeviceEmail(StaticUtils.getDeviceID(mActivity));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                // TextUtils.isEmpty covers both null and "", so a failed lookup and an empty
                // answer both fall through to the welcome layout.
                if (!TextUtils.isEmpty(emailAddress))
                {
                    Intent wizardAct = new Intent(WizardWelcomeActivity.this, WizardLoginActivity.class);
                    wizardAct.putExtra("email", emailAddress);
                    // Uses request code 111, so backing out of login lands in the same
                    // onActivityResult case that builds the welcome screen.
                    startActivityForResult(wizardAct, 111);
                }
                else
                {
                    setContentView(R.layout.wizard_step_welcome);
                    setupUI();
                }

                // The dialog is dismissed only after the chosen branch has started its screen or
                // built its layout.
                if (checkLicenseProgressDialog != null)
                {
                    checkLicenseProgressDialog.dismiss();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
