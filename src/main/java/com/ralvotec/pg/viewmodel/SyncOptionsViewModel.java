/*
 * Backs the sync options screen: switching the selected vault between storage types, exporting its
 * database file, and choosing the sync interval. onStorageChanged asks the vault repository for a
 * new uuid pair and saves it in the vault's settings through replaceVaultUuid; brakingChange then
 * requests the switch. On success the vault details are fetched, and syncLocalVaultsList replaces
 * the selected vault in RewriteApp before storageChangeMediatorLiveData posts true. A failed
 * switch request writes the previous id setting back, and every ending path posts false to the
 * progress flag. updateSyncValue writes the interval setting that syncIntervalLiveData reads back.
 */
package com.ralvotec.pg.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjPrivateVaultInfo;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.storage.local.entities.SettingsData;
import com.ralvotec.pg.storage.repository.DataRepository;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.ui.activities.options.SyncOptionsActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.VaultPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * View model for sync options.
 */
public class SyncOptionsViewModel extends AndroidViewModel {


    /**
     * Declared before syncIntervalLiveData because field initializers run in textual order and
     * that initializer calls this repository.
     */
    VaultRepository vaultRepository = new VaultRepository();
    private final MediatorLiveData<Boolean> dataFromAttachedMediator = new MediatorLiveData<>();
    /**
     * Posted true when the generate or the breaking-change request reports CONNECTION_FAILED.
     */
    private final MutableLiveData<Boolean> errorNoInternetConnectionData =
                                                                        new MutableLiveData<>();
    /**
     * Set with postValue throughout, which also works from the executor thread used after a
     * successful switch.
     */
    private final MutableLiveData<Boolean> showProgressMediatorLiveData =
                                                                        new MutableLiveData<>();
    /**
     * Gathers the generate, breaking-change and vault-details requests as sources; it posts true
     * only after the local vault list has been updated.
     */
    private final MediatorLiveData<Boolean> storageChangeMediatorLiveData =
                                                                        new MediatorLiveData<>();
    private final List<CustomData> customData = new ArrayList<>();

    private final VaultPreferences vaultPreferences = new VaultPreferences();
    /**
     * Reads the setting with id (Synchronization_Interval, 0), the same id updateSyncValue writes. A write there shows
     * up here mapped to its long value.
     */
    public LiveData<Long> syncIntervalLiveData = Transformations.map(vaultRepository.getSettingData(
                                                new PGObjSettings(SettingsId.Synchronization_Interval, 0).getUniqueId()),
                                                            settingsData -> {
        return settingsData.getLongValue();
    });

    /**
     * Constructor.

     * @param app application.
     */
    public SyncOptionsViewModel(Application app) {
        super(app);
    }


    /**
     * Change storage method.
     */
    public void onStorageChanged() {

        // Progress is shown before the request. The null, -1 and other-code branches hide it.
        showProgressMediatorLiveData.postValue(true);

        // The callback runs only while storageChangeMediatorLiveData has an active observer,
        // because a MediatorLiveData listens to its sources only when it is active.
        storageChangeMediatorLiveData.addSource(vaultRepository.generateCredentials(),
                resultGenerate -> {

            if (resultGenerate != null) {

                switch (resultGenerate.getCode()) {

                    case ApiResponse.CONNECTION_FAILED:
                        {
                            errorNoInternetConnectionData.postValue(true);
                            showProgressMediatorLiveData.postValue(false);
                            break;
                        }

                    case ApiResponse.SUCCESS:
                        {
                            // The generated uuid pair is saved locally first, so an uploaded vault
                            // file carries it, then sent with the storage change request. If the
                            // request fails, the previous pair is written back.
                            final SettingsData previousIds = vaultDao().getSetting(
                                    new PGObjSettings(SettingsId.VaultInfo_PrivateBackendID, 0).getUniqueId());
                            // If encryption or buffering throws, nothing is saved, but
                            // brakingChange below still runs with the new pair.
                            replaceVaultUuid(resultGenerate.getDetails().getUuid(),
                                    resultGenerate.getDetails().getApiUuid());

                            brakingChange(resultGenerate.getDetails().getUuid(),
                                    resultGenerate.getDetails().getApiUuid(), previousIds);

                            break;
                        }

                    default:
                        {
                            showProgressMediatorLiveData.postValue(false);
                        }
                }
            } else {
                showProgressMediatorLiveData.postValue(false);
            }
        });
    }



    /**
     * Stores the generated ids as an encrypted settings entry with id (VaultInfo_PrivateBackendID, 0) in the selected
     * vault's database. An exception while encrypting or buffering is printed, and nothing is
     * written.
     */
    private void replaceVaultUuid(String generatedUuid, String generatedApiUuid) {


        // The generated uuid becomes the public id and the api uuid the secret id.
        final PGObjPrivateVaultInfo pgObjPrivateVaultInfoOf7UOfVeriosnV2 =
                                            new PGObjPrivateVaultInfo();
        pgObjPrivateVaultInfoOf7UOfVeriosnV2.setBackendPublicVaultId(generatedUuid);
        pgObjPrivateVaultInfoOf7UOfVeriosnV2.setBackendSecretVaultId(generatedApiUuid);

        try {

            // Encrypted with the key data of RewriteApp's decrypt key, then written to its buffer,
            // whose item data becomes the stored setting value.
            pgObjPrivateVaultInfoOf7UOfVeriosnV2.
                            encryptObject(RewriteApp.getInstance().getKeyForDecrypt()
                            .getEncryptionKeyData());
            pgObjPrivateVaultInfoOf7UOfVeriosnV2.saveObjectToBuffer();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final PGObjSettings pgObjSettings = new PGObjSettings();
        pgObjSettings.setSettingsId(SettingsId.VaultInfo_PrivateBackendID, 0);
        //noinspection unchecked
        pgObjSettings.setValue(pgObjPrivateVaultInfoOf7UOfVeriosnV2.getItemData());


        // The long hash is cast to int, which keeps only its low 32 bits; updateSyncValue builds
        // its row the same way.
        vaultDao().updateSetting(new SettingsData(pgObjSettings.getUniqueId(),
                   pgObjSettings.getValueType(), pgObjSettings.getValueBlockData().array(),
                   (int) Utils.generateHashLongFolder(pgObjSettings.getValueBlockData())));
    }

    private PGObjDBGenericItem.Dao vaultDao() {
        // Resolves the database of the currently selected vault on each call, so once
        // syncLocalVaultsList changes the selection, later calls reach the new vault's database.
        return AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(),
                RewriteApp.getInstance().getSelectedVault().getName()).dataDao();
    }

    /**
     * Writes back the uuid pair that was stored before a storage change that failed.
     */
    private void restoreVaultUuid(SettingsData previousIds) {
        // A null previous row means no id setting existed before; then nothing is written and the
        // newly generated pair stays stored.
        if (previousIds != null) {
            vaultDao().updateSetting(previousIds);
        }
    }

    /**
	 * Perform braking change (storage type change).
	 */
    private void brakingChange(String uuid, String apiUuid, SettingsData previousIds) {
       // Switches to the other type: a vault stored as sc_cloud moves to pg_install, and any other
       // type, pg_install included, moves to sc_cloud. getChangeStorageMessage uses the same test
       // to pick its text.
       final String newStorage = RewriteApp.getInstance().getSelectedVault().getStorage().getType()
                                            .equals("sc_cloud") ? "pg_install" : "sc_cloud";

        // A new key string for each request, sent along with the new uuid pair.
        final String secretEncryptKey = new PGUUID().getUuidAsString();

        storageChangeMediatorLiveData.addSource(vaultRepository.breakingChange(newStorage, uuid,
            apiUuid, secretEncryptKey), resultBreaking -> {

            if (resultBreaking != null) {

                    switch (resultBreaking.getCode()) {

                        case ApiResponse.CONNECTION_FAILED:
                            {
                                errorNoInternetConnectionData.postValue(true);
                                restoreVaultUuid(previousIds);
                                showProgressMediatorLiveData.postValue(false);
                                break;
                            }
                        case ApiResponse.SUCCESS:
                            {
                                    // The details request is added as a source only after the
                                    // switch succeeded, and is keyed by the new uuid.
                                    storageChangeMediatorLiveData.addSource(vaultRepository
                                        .getVaultsDetails(uuid), resultGet -> {
                                                if (resultGet.getCode() == ApiResponse.SUCCESS) {
                                                    // A new single-thread executor per success runs the
                                                    // list update off the main thread, which is why the
                                                    // results use postValue. The list is replaced before
                                                    // true is posted, so observers see the new selected
                                                    // vault.
                                                    Executors.newSingleThreadExecutor()
                                                            .execute(() -> {
                                                                syncLocalVaultsList(resultGet.getDetails()
                                                                        .getVault());
                                                                storageChangeMediatorLiveData.postValue(true);
                                                                showProgressMediatorLiveData.postValue(false);
                                                     });
                                            } else {
                                                showProgressMediatorLiveData.postValue(false);
                                            }
                                     });
                             break;
                            }
                        default:
                            {
                                // Any other code restores the previous ids, as the
                                // connection-failure branch does, but without flagging no
                                // internet.
                                restoreVaultUuid(previousIds);
                                showProgressMediatorLiveData.postValue(false);
                            }
                    }
                } else {
                    restoreVaultUuid(previousIds);
                    showProgressMediatorLiveData.postValue(false);
                }
        });

    }


    private void syncLocalVaultsList(Vault vaultToUpdate) {
        // LinkedHashSet keeps the existing order and drops the old selected vault by equals, then
        // appends the updated one at the end. Example: [A, B, C] with B selected and updated to B'
        // becomes [A, C, B'], and B' becomes the selected vault. If B' equals another entry, add
        // leaves the set unchanged, yet B' is still made the selected vault.
        LinkedHashSet<Vault> vaultLinkedHashSet = new LinkedHashSet<>(
                                                    RewriteApp.getInstance().getVaults());
        vaultLinkedHashSet.remove(RewriteApp.getInstance().getSelectedVault());
        vaultLinkedHashSet.add(vaultToUpdate);
        RewriteApp.getInstance().setSelectedVault(vaultToUpdate);

        RewriteApp.getInstance().setVaults(new ArrayList<>(vaultLinkedHashSet));

    }

    public LiveData<Boolean> getDataFromAttachedMediator() {
        return dataFromAttachedMediator;
    }

    public LiveData<Boolean> getStorageChangeMediatorLiveData() {
        return storageChangeMediatorLiveData;
    }

    /**
	 * Insert the custom data entries into the local database.
	 */
    public void populateDatabase() {

        DataRepository dataRepository = new DataRepository();

        // Each entry of customData goes through its own insertData call; an empty list inserts
        // nothing.
        for (CustomData data: customData) {
            dataRepository.insertData(data);
        }
    }

    public MutableLiveData<Boolean> getShowProgressMediatorLiveData() {
        return showProgressMediatorLiveData;
    }

    /**
	 * Export vault.
	 */
    public void exportVault(SyncOptionsActivity syncOptionsActivity) {

        final Intent intent = new Intent(Intent.ACTION_SEND);

        try {

            // On any exception copyContentToPrivateStorage shows a toast and returns an empty
            // string, so this File may not name a copied export.
            final File myFile = new File(copyContentToPrivateStorage());
            // The authority string must match a FileProvider declared for the app, and the file
            // must sit under a path it shares; otherwise getUriForFile throws
            // IllegalArgumentException, caught below.
            final Uri uri = FileProvider.getUriForFile(getApplication(),
                    "com.ralvotec.pg.fileprovider", myFile);

            if (uri != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("*/*");

            }

            // Request code 2 identifies this chooser result in the activity's onActivityResult.
            syncOptionsActivity.startActivityForResult(
                                    Intent.createChooser(intent, getApplication()
                                                    .getString(R.string.export_vault)),
                    2);

        } catch (IllegalArgumentException e) {

            // Only logged; no chooser is shown.
            Log.e("File Selector", "The selected file can't be shared: ");
        }

    }

    private String copyContentToPrivateStorage() {
        // Returned when the copy throws, after the toast.
        String outPath = "";
        try {

            final File sd = Environment.getDataDirectory();

            final String vaultName =
                                    RewriteApp.getInstance().getSelectedVault().getName();


            final String dbPath = getApplication().
                                                getDatabasePath(vaultName.
                                                                    concat(".db"))
                            .getPath();
            // The export file sits beside the database in the app's databases directory, named
            // after the vault with .pgvault in place of .db.
            final String exportPath = getApplication().getDatabasePath(vaultName.concat(".pgvault"))
                                    .getPath();

            final File currentDB = new File(dbPath);
            final File backupDB = new File(exportPath);

            // When the database file does not exist nothing is copied, but the export path is
            // still returned.
            if (currentDB.exists()) {
                // try-with-resources closes both channels; opening the output stream truncates any
                // earlier export, and transferFrom copies src.size() bytes starting at position 0.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }


            }

            return exportPath;

        } catch (Exception e) {

            Toast.makeText(getApplication(), e.toString(), Toast.LENGTH_LONG).show();

        }

        return outPath;

    }


    public int getExportButtonVisibility() {
        // The export button shows only for vaults stored as pg_install.
        return RewriteApp.getInstance().getSelectedVault().getStorage().getType()
                            .equals("pg_install") ? View.VISIBLE : View.GONE;
    }


    public int getChangeStorageMessage() {
        // Picks the message for the opposite type, matching the target chosen in brakingChange.
        return RewriteApp.getInstance().getSelectedVault().getStorage().getType()
                            .equals("sc_cloud") ? R.string.change_storage_to_local_message :
                            R.string.change_storage_to_cloud_message;
    }



    public void syncIntervalSelected(int which) {
        // Maps the chosen index to seconds: 0 gives 60, 1 gives 300, 2 gives 600; which must be 0
        // to 2.
        final int [] time = {1 * 60, 5 * 60, 10 * 60};

        updateSyncValue(time[which]);
    }

    /**
     * The value is stored as passed, under setting id (Synchronization_Interval, 0) in the database named by the stored
     * vault name.
     */
    public void updateSyncValue(int seconds) {

        final PGObjSettings pgObjSettings = new PGObjSettings();
        pgObjSettings.setSettingsId(SettingsId.Synchronization_Interval, 0);
        pgObjSettings.setValue(seconds);

        // The row is built like the one in replaceVaultUuid, with the int-cast hash.
        AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(),
                ApplicationPreferences.getInstance().getVaultName()).dataDao().updateSetting(
                new SettingsData(pgObjSettings.getUniqueId(),
                        pgObjSettings.getValueType(),
                        pgObjSettings.getValueBlockData().array(),
                        (int) Utils.generateHashLongFolder(pgObjSettings.getValueBlockData()))

        );

    }


    public int getSyncIntervalText(long time) {
        // Reverse of syncIntervalSelected: 300 maps to five minutes, 600 to ten minutes, and 60 or
        // any other value to one minute. The long is cast to int before comparing.
        return (int) time == 5 * 60 ? R.string.five_minutes : (int) time == 10 * 60 ? R.string
                            .ten_minutes : R.string.one_minute;
    }



}
