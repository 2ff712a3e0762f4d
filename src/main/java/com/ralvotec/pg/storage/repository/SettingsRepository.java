/*
 * Reads settings rows from the database opened for the vault name held in preferences when the
 * repository is constructed. getAllSettings calls the DAO on the calling thread and returns its
 * list as it is.
 */
package com.ralvotec.pg.storage.repository;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.SettingsData;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SettingsRepository {
    PGObjDBGenericItem.Dao settingsDao;
    Executor executor;

    /**
     * The DAO is bound here, once, so a later change of vault name does not affect this instance.
     */
    public SettingsRepository() {
        AppDatabase db = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName());
        settingsDao = db.dataDao();
        this.executor = Executors.newSingleThreadExecutor();
    }

    public List<SettingsData> getAllSettings() {
        return settingsDao.getAllSettings();
    }
}
