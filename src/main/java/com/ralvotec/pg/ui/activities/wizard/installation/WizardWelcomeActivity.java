/*
 * Entry screen of the installation wizard, opened as the root of a fresh task. It checks network
 * access first: with a connection it shows the welcome layout and wires the login and sign-up
 * buttons to their wizard screens; without one it hands off to the no-internet screen.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import com.ralvotec.pg.databinding.ActivityWizardStepWelcomeBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;

public class WizardWelcomeActivity extends BaseActivity {

    private ActivityWizardStepWelcomeBinding binding;

    public static void open(Context context) {
        Intent intent = new Intent(context, WizardWelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a connection the layout is never inflated and binding stays null, so
        // setupViewItems must only run after setupBinding.
        if (checkForInternet()) {
            setupBinding();
            setupViewItems();
        } else {
            // In this branch no content view is set on this activity.
            WizardNoInternetConnectionActivity.open(getApplication());
        }
    }

    private boolean checkForInternet() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        // A network that is still connecting counts as available, and a missing
        // ConnectivityManager counts as offline.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private void setupBinding() {
        binding = ActivityWizardStepWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void setupViewItems() {
        binding.wizardLoginButton.setOnClickListener(v -> WizardLoginActivity.open(this));
        binding.wizardSignupButton.setOnClickListener(v -> WizardSignUpActivity.open(this));
        // This makes links in the terms text respond to taps.
        binding.wizardRegisterTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
