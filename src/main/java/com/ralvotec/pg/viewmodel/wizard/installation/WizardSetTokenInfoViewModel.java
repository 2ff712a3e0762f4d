/*
 * Holds no state or logic; it only supplies the token info screen with a view model.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import androidx.lifecycle.ViewModel;

public class WizardSetTokenInfoViewModel extends ViewModel {

    public WizardSetTokenInfoViewModel() {
    }
}
