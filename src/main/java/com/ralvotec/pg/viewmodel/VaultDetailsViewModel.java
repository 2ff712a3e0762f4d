/*
 * Holds the vault shown on a details screen and opens the delete and change-password activities on
 * click. loginsCount is taken from LoginsDataRepository when the model is created. setVault must
 * be called before onDeleteClicked, otherwise the delete screen is opened with a null vault.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.repository.LoginsDataRepository;
import com.ralvotec.pg.ui.activities.options.ChangeVaultPasswordActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.DeleteVaultActivity;

/**
 * View model for vault details.
 */
public class VaultDetailsViewModel extends ViewModel {

    private final LoginsDataRepository repository = new LoginsDataRepository();
    public LiveData<Integer> loginsCount = repository.getLoginsCount();
    private Vault vault;


    /**
     * Constructor.
     */
    public VaultDetailsViewModel() {
    }

    /**
     * Action on delete click.

     * @param context context.
     */
    public void onDeleteClicked(Context context) {
        DeleteVaultActivity.open(context, vault);
    }

    /**
     * Action on change password click.

     * @param context context.
     */
    public void onChangeVaultPasswordClicked(Context context) {
        ChangeVaultPasswordActivity.open(context);
    }


    public Vault getVault() {
        return vault;
    }

    public void setVault(Vault vault) {
        this.vault = vault;
    }
}
