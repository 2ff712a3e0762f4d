/*
 * Copies the app's vault list once, at construction, and picks the selected vault by the name
 * stored in ApplicationPreferences. Later changes to RewriteApp's list do not reach this copy.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for vaults (list of vaults activity).
 */
public class VaultsViewModel extends BaseViewModel {

    private final VaultRepository repository = new VaultRepository();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();
    private final List<Vault> vaults = new ArrayList<>();
    private Vault selectedVault;

    /**
     * Constructor.
     */
    public VaultsViewModel() {

        vaults.addAll(RewriteApp.getInstance().getVaults());
        setSelectedVault();

    }

    public MutableLiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    public Vault getSelectedVault() {

        return selectedVault;
    }

    private void setSelectedVault() {

        if (!vaults.isEmpty()) {
            // The loop does not stop at a match, so with duplicate names the last one wins; with
            // no match selectedVault stays null.
            for (Vault vault: vaults) {
                if (vault.getName().equals(ApplicationPreferences.getInstance().getVaultName())) {
                    selectedVault = vault;
                }
            }
        }

    }

    public List<Vault> getVaults() {
        return vaults;
    }




}
