/*
 * Exposes the vault list from the RewriteApp singleton, read once when this view model is created,
 * so a later replacement of that list is not reflected.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.api.model.vaults.Vault;

import java.util.List;

public class WizardNoInternetConnectionViewModel extends ViewModel {
    private final List<Vault> vaults = RewriteApp.getInstance().getVaults();

    public List<Vault> getVaults() {
        return vaults;
    }
}
