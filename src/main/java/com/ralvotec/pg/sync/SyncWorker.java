/*
 * WorkManager job that attaches a second database file and runs the DAO's syncData, syncFolders
 * and syncSettings calls in that order. It then detaches and deletes that file and reports
 * success.
 */
package com.ralvotec.pg.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.utils.ApplicationPreferences;

public class SyncWorker extends Worker
{
    /**
     * Bound when the worker is created to the database of the vault named in preferences.
     */
    private final PGObjDBGenericItem.Dao dataDao = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName()).dataDao();

    public SyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The attach has to come before the sync calls, and the detach before the file is deleted.
        AppDatabase.attach(getApplicationContext().getDatabasePath("second.db").getAbsolutePath());

        dataDao.syncData();
        dataDao.syncFolders();
        dataDao.syncSettings();

        AppDatabase.detach();
        AppDatabase.deleteSecondDatabase(getApplicationContext());

        return Result.success();
    }
}
