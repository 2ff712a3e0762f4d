package com.ralvotec.pg.viewmodel.wizard.installation;

import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.api.model.vaults.Vault;

import java.util.List;

/**
 * Holds the vault list taken at construction, so the update screen can tell whether a local vault
 * can still be opened.
 */
public class WizardDownloadUpdateViewModel extends ViewModel {
    private final List<Vault> vaults = RewriteApp.getInstance().getVaults();

    public List<Vault> getVaults() {
        return vaults;
    }
}
