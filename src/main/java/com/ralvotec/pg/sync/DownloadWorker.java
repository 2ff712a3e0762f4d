/*
 * Downloads the selected vault's database file as a WorkManager job, but only when the input flag
 * "outdated_version" is set or AppDatabase reports no local database yet. For vaults whose storage
 * type is "sc_cloud", download calls the download endpoint synchronously and passes the body to
 * writeResponseBodyToDisk, which streams it into the app's database directory. After a complete
 * write, saveMergedVersion records the Content-Disposition value in VaultPreferences. The
 * bodyWritten field carries the write outcome back to download, so an incomplete write becomes a
 * retry. Any other storage type ends as success with nothing downloaded.
 */
package com.ralvotec.pg.sync;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.storage.api.model.accounts.vaults.Download;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.PGLogger;
import com.ralvotec.pg.utils.VaultPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public class DownloadWorker extends Worker {

    private final VaultPreferences vaultPreferences;
    /**
     * Reset to false at the start of each write and set to true only after every byte has been
     * written and flushed; download reads it right after the write call.
     */
    private boolean bodyWritten;

    public DownloadWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        vaultPreferences = new VaultPreferences();
    }

    @Override
    public Result doWork() {
        // The flag defaults to false when absent, so without it the download runs only when no
        // database exists yet; in every other case the work ends as failure without any request.
        if (getInputData().getBoolean("outdated_version", false) || !AppDatabase.doesDatabaseExist(getApplicationContext())) {
            return download();
        }
        return Result.failure();
    }

    private Result download() {
        Vault selectedVault = RewriteApp.getInstance().getSelectedVault();

        // Only "sc_cloud" vaults are fetched; other storage types fall through to success.
        if (selectedVault.getStorage().getType().equals("sc_cloud")) {
            try {
                // execute() blocks on the worker's background thread; the request body names the
                // vault only by its UUID.
                retrofit2.Response<ResponseBody> response = NetworkUtils.getAPIService().download(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getToken(), new Download(selectedVault.getUuid())).execute();

                if (response.isSuccessful()) {
                    writeResponseBodyToDisk(getApplicationContext(), response.body(), selectedVault);
                    // A stream that failed or could not be opened leaves bodyWritten false, so the
                    // job is retried and the stored merged version is left unchanged.
                    if (!bodyWritten) {
                        return Result.retry();
                    }
                    saveMergedVersion(response.headers());
                } else {
                    // A non-2xx answer ends the work as failure rather than retry.
                    return Result.failure();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Network I/O errors are treated as temporary and retried.
                return Result.retry();
            }
        }
        return Result.success();
    }

    /**
     * Stores everything after the first '=' of the first "Content-Disposition" header as the
     * merged version, e.g. "attachment; filename=v12" gives "v12". Without '=' the whole value is
     * kept. Header names are matched ignoring case, as HTTP defines them.
     */
    private void saveMergedVersion(Headers headers) {
        Set<String> headerNames = headers.names();
        int size = headers.size();
        for (int index = 0; index < size; ++index) {
            if (headers.name(index).equalsIgnoreCase("Content-Disposition")) {
                String versionName = headers.value(index);
                int indexComa = versionName.indexOf("=");
                versionName = versionName.substring(indexComa + 1);
                vaultPreferences.setMergedVersion(versionName);
                break;
            }
        }
    }

    private static boolean doesDatabaseExist(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    private void writeResponseBodyToDisk(Context context, ResponseBody body, Vault selectedVault) {
        bodyWritten = false;
        try {
            String databaseName;
            String databaseNewName;
            databaseName = selectedVault.getName().concat(".db");
            boolean doesDatabaseExist = DownloadWorker.doesDatabaseExist(context, databaseName);
            // True only when the file already exists and the vault's storage version differs from
            // the stored merged version; for example, an existing file with version "v13" against
            // merged "v12" gives true.
            boolean isVaultNewer = doesDatabaseExist && !selectedVault.getStorage().getDetails().getVersion().equals(vaultPreferences.getMergedVersion());

            databaseNewName = databaseName;

            // In that case the download goes to "second.db" and the current vault database stays
            // untouched; otherwise "<vault name>.db" is created or overwritten.
            if (doesDatabaseExist && isVaultNewer) {
                databaseNewName = "second".concat(".db");
            }

            File newAppDatabase = context.getDatabasePath(databaseNewName);

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                // Used only in the progress log; OkHttp reports -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(newAppDatabase);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // InputStream.read returns -1 at end of stream, which is the only normal way
                    // out of the loop.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    PGLogger.log("file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
                bodyWritten = true;
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
            } catch (IOException ioException) {
            } finally {
                // Both streams are closed here even after an error; an IOException from close
                // reaches the outer catch and leaves bodyWritten as it was.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException ignored) {
        }
    }
}
