/*
 * Builds "second.db" with the vault data that needs uploading, or fails early when there is
 * nothing to send. After a full WAL checkpoint it deletes any old second database, creates a fresh
 * one and attaches it to the vault database. It then creates the three data tables and copies
 * custom data, folders and settings into them through the DAO. A final checkpoint runs before the
 * detach. The attach must come before the table creation and copies, and the detach comes last.
 */
package com.ralvotec.pg.sync;

import android.content.Context;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.VaultPreferences;

public class PrepareDataForUpload extends Worker {

    /**
     * The DAO is opened once per worker instance, for the vault name stored in
     * ApplicationPreferences at construction time.
     */
    private final PGObjDBGenericItem.Dao dataDao = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName()).dataDao();
    private final VaultPreferences vaultPreferences;

    public PrepareDataForUpload(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        vaultPreferences = new VaultPreferences();
    }

    @Override
    public Result doWork() {
        String mergedVersion = vaultPreferences.getMergedVersion();

        int checkFromFolderUpdates = dataDao.checkFromFolderUpdates();
        int checkFromItemsUpdates = dataDao.checkFromItemsUpdates();
        int checkFromSettingsUpdates = dataDao.checkFromSettingsUpdates();

        // With zero pending folder, item and settings updates, and the vault version equal to the
        // merged version (say "v12" and "v12"), the work fails without touching second.db. Any
        // update or a differing version lets it continue.
        if (checkFromFolderUpdates == 0 && checkFromItemsUpdates == 0 && checkFromSettingsUpdates == 0 && RewriteApp.getInstance().getSelectedVault().getStorage().getDetails().getVersion().equals(mergedVersion)) {
            return Result.failure();
        }

        // Checkpoint the WAL before the existing second database is deleted
        if (getApplicationContext().getDatabasePath("second.db").exists()) {
            dataDao.checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));
            AppDatabase.deleteSecondDatabase(getApplicationContext());
        }

        AppDatabase.createSecondDatabase(getApplicationContext());
        // The path attached is the file createSecondDatabase has just made.
        AppDatabase.attach(getApplicationContext().getDatabasePath("second.db").getAbsolutePath());

        AppDatabase.createCustomDataTable();
        AppDatabase.createFolderDataTable();
        AppDatabase.createSettingsDataTable();

        dataDao.syncDataForUpload();
        dataDao.syncFoldersForUpload();
        dataDao.syncSettingsForUpload();

        // The full checkpoint writes the WAL frames from the copies into the database files before
        // the detach.
        dataDao.checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));

        AppDatabase.detach();

        return Result.success();
    }
}
