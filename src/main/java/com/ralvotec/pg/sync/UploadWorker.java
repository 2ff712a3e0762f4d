/*
 * Uploads the vault's second.db file to the API as a multipart request when the selected vault
 * uses "sc_cloud" storage, then on SUCCESS merges that file into the vault database through the
 * DAO and deletes it. The merge needs this order: attach, checkpoint, the three sync queries,
 * checkpoint, detach, delete. OUTDATED_VERSION ends as success with an "outdated_version" output
 * flag. Every other outcome is failure, with second.db left in place.
 */
package com.ralvotec.pg.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.VaultPreferences;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UploadWorker extends Worker {

    private final VaultPreferences vaultPreferences = new VaultPreferences();
    /**
     * Bound at construction to the database of the vault name then held in preferences, so a later
     * vault switch does not change it for this worker.
     */
    private final PGObjDBGenericItem.Dao dataDao;

    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        dataDao = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), ApplicationPreferences.getInstance().getVaultName()).dataDao();
    }

    @NonNull
    @Override
    public Result doWork() {
        // WorkManager calls doWork on a background thread, so the blocking execute() inside
        // upload() does not run on the main thread.
        return upload();
    }

    private Result upload() {

        if (RewriteApp.getInstance().getSelectedVault().getStorage().getType().equals("sc_cloud")) {
            // Generated before the request but stored only on SUCCESS, so a failed attempt
            // discards it and the next run generates another.
            String newVersion = Utils.generateVaultVersion();
            String vaultPath = RewriteApp.getInstance().getContext().getDatabasePath("second.db").getAbsolutePath();

            // create RequestBody instance from file
            File vaultFile = new File(vaultPath);
            RequestBody requestFile = RequestBody.create(vaultFile, MediaType.parse("multipart/form-data"));

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body = MultipartBody.Part.createFormData("vaultFile", vaultFile.getName(), requestFile);

            // The last merged version goes up with the new one; the server answers OUTDATED_VERSION when
            // that version is outdated.
            String oldVersion = vaultPreferences.getMergedVersion();

            try {

                // Blocking call; a missing file or a network error surfaces as IOException and is
                // caught below.
                Response<ApiResponse> response = NetworkUtils.getAPIService().upload(BuildConfig.BUILD_TIME.toString(), vaultPreferences.getVaultToken(), oldVersion, newVersion, body).execute();

                if (response.isSuccessful()) {

                    ApiResponse result = response.body();
                    if (result != null) {
                        // Only SUCCESS commits: the new version is recorded locally before the
                        // merge starts.
                        if (result.getCode() == ApiResponse.SUCCESS) {

                            //Update local merged version
                            vaultPreferences.setMergedVersion(newVersion);
                            RewriteApp.getInstance().getSelectedVault().getStorage().getDetails().setVersion(newVersion);

                            // Attaching makes the uploaded file's tables visible to the merge
                            // queries below, so it must come first.
                            AppDatabase.attach(getApplicationContext().getDatabasePath("second.db").getAbsolutePath());

                            // A full WAL checkpoint writes pending log frames into the database
                            // files before the merge reads them; the second one, after the merge,
                            // does the same for the merged rows before detaching.
                            dataDao.checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));

                            //Merging data in the database
                            dataDao.syncDataAfterUpload();

                            //Merging data in the database
                            dataDao.syncFoldersAfterUpload();

                            //Merging data in the database
                            dataDao.syncSettingsAfterUpload();

                            dataDao.checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));

                            AppDatabase.detach();

                            // Runs only after detach, so the file is no longer attached when it is
                            // deleted.
                            AppDatabase.deleteSecondDatabase(getApplicationContext());

                            return Result.success();
                        } else if (result.getCode() == ApiResponse.OUTDATED_VERSION) {
                            // Reported as success so observers read the flag from the output data;
                            // second.db and the merged version stay unchanged.
                            return Result.success(new Data.Builder().putBoolean("outdated_version", true).build());
                        } else {
                            return Result.failure();
                        }
                    } else {
                        return Result.failure();
                    }
                } else {
                    return Result.failure();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return Result.failure();
            }
        }

        // Reached only for other storage types: success is reported, but nothing is merged or
        // deleted.
        return Result.success();
    }
}
