/*
 * Sends the user from the restricted-install screen to the sign-up step through
 * WizardSignUpActivity.open with the given context.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.ui.activities.wizard.installation.WizardSignUpActivity;

public class WizardRestrictedInstallViewModel extends ViewModel {

    public void requestTrial(Context context) {
        WizardSignUpActivity.open(context);
    }
}
