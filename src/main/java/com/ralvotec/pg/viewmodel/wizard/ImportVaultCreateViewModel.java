/*
 * Adapts the create-vault flow for importing a vault: finish runs the inherited email and
 * vault-name checks and only then generates credentials with the flag set to true. setPassword
 * fills the inherited password field from outside.
 */
package com.ralvotec.pg.viewmodel.wizard;

import android.app.Application;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

public class ImportVaultCreateViewModel extends CreateVaultViewModel {

    public ImportVaultCreateViewModel(Application application) {
        super(application);
    }

    public void finish() {
        if (validateEmail() && validateVaultName()) {
            generateCredentials(getApplication(), true);
        }
    }

    public void setPassword(String password) {
        this.password.set(password);
    }

    /**
     * Drops the current database instance and reopens it under the selected vault's name before
     * deleting the temp-db.db file.
     */
    public void onBackButtonOrCancelPressed() {
        AppDatabase.destroyInstance();
        AppDatabase.getAppDatabase(getApplication(),
                RewriteApp.getInstance().getSelectedVault().getName());
        getApplication().deleteDatabase("temp-db.db");
    }
}
