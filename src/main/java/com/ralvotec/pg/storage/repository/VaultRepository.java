/*
 * Connects the current vault's local Room database with the vault REST endpoints. Each network
 * method creates a new MutableLiveData, enqueues a Retrofit call and returns at once, and the
 * callback fills the value later. Local reads run either on the single-thread executor or through
 * Room's own LiveData. Calls that act on the account send the token from ApplicationPreferences.
 * Calls that act on the vault send the vault token that vaults_login stores in vaultPreferences,
 * so a login must come before breakingChange or any two-factor call.
 */
package com.ralvotec.pg.storage.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjEncryptionKey;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.storage.api.PGRefreshCallBack;
import com.ralvotec.pg.storage.api.customRefreshCallbacks.PGRefreshCallBackGetTwoFactor;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.accounts.vaults.CheckVault;
import com.ralvotec.pg.storage.api.model.accounts.vaults.Delete;
import com.ralvotec.pg.storage.api.model.accounts.vaults.Login;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorConfirm;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorSettings;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.storage.local.entities.SettingsData;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.VaultPreferences;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bridges the vault's local Room database and the vault REST endpoints. Network results arrive
 * through LiveData; a failed call is reported as ApiResponse(CONNECTION_FAILED), and on an HTTP error Retrofit
 * gives a null body, so observers can receive null.
 */
public class VaultRepository {

    /**
     * Holds the vault-scoped token and merged version; saveVaultsTokens writes the tokens, while
     * breakingChange and the three two-factor calls read the token.
     */
    private final VaultPreferences vaultPreferences;
    /**
     * DAO of whichever database the constructor opened; every local read and write in this class
     * goes through it.
     */
    PGObjDBGenericItem.Dao dataDao;
    /**
     * A single thread, so the getSettingData queries run off the caller's thread one at a time, in
     * the order they were submitted.
     */
    Executor executor;

    /**
     * Opens the database named after the vault that ApplicationPreferences currently reports.
     */
    public VaultRepository() {
        AppDatabase appDatabase = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(),
                ApplicationPreferences.getInstance().getVaultName());
        dataDao = appDatabase.dataDao();
        vaultPreferences = new VaultPreferences();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Opens the named database instead, but createVault and breakingChange still upload the file
     * of the vault named in ApplicationPreferences.
     */
    public VaultRepository(String dbName) {
        AppDatabase appDatabase = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), dbName);
        dataDao = appDatabase.dataDao();
        vaultPreferences = new VaultPreferences();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * For storage type "sc_cloud" the vault's database file is uploaded as a multipart part; for
     * any other type only the vault metadata is sent. getStorage().getType() must be non-null,
     * because equals is called on it.
     */
    public MutableLiveData<ApiResponse> createVault(Vault vault, String vaultApiUuid) {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();

        if (vault.getStorage().getType().equals("sc_cloud")) {

            String dbPath;
            // Builds the path from the current vault name plus ".db", not from the name given to
            // the second constructor; for vault "home" this is the file "home.db" in the app's
            // database directory.
            dbPath = RewriteApp.getInstance().getContext().getDatabasePath(ApplicationPreferences.getInstance().getVaultName().concat(".db")).getAbsolutePath();

            File file = new File(dbPath);

            // OkHttp's file body reads the file only when the request is written, so the bytes
            // uploaded are those on disk after destroyInstance below.
            RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));

            // The database instance is torn down before the call is enqueued, so the upload reads
            // the file only after this point; the cloud branch and the local branch both do it.
            AppDatabase.destroyInstance();

            // Strips ; / : * ? " < > | & and ' from the upload name, e.g. "my:vault&1.db" becomes
            // "myvault1.db"; the file on disk keeps its name.
            String modifiedFileName = file.getName().replaceAll("[;/:*?\"<>|&']", "");

            MultipartBody.Part body = MultipartBody.Part.createFormData("vaultFile", modifiedFileName, requestFile);

            // Sends the app build time, the account token, the storage type, both vault ids, the
            // email, the client id and the name, followed by the file part.
            NetworkUtils.getAPIService().createVault(
                    BuildConfig.BUILD_TIME.toString(),
                    ApplicationPreferences.getInstance().getToken(),
                    vault.getStorage().getType(),
                    vault.getUuid(),
                    vaultApiUuid,
                    vault.getEmail(),
                    vault.getVaultClientId(),
                    vault.getName(),
                    body).enqueue(new PGRefreshCallBack(false) {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // The base callback runs before the result is published, so its handling is
                    // finished when observers see the value.
                    super.onResponse(call, response);
                    data.setValue(response.body());
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                }
            });
        } else {

            // The instance is destroyed here as well, although no file is sent for non-cloud
            // storage.
            AppDatabase.destroyInstance();

            // Same fields as the cloud request, minus the file part.
            NetworkUtils.getAPIService().createVaultLocal(
                    BuildConfig.BUILD_TIME.toString(),
                    ApplicationPreferences.getInstance().getToken(),
                    vault.getStorage().getType(),
                    vault.getUuid(),
                    vaultApiUuid,
                    vault.getEmail(),
                    vault.getVaultClientId(),
                    vault.getName()).enqueue(new PGRefreshCallBack(false) {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    super.onResponse(call, response);
                    data.setValue(response.body());
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                }
            });
        }
        return data;
    }

    /**
     * Sends the vault token, the stored merged version and a newly generated vault version; like
     * createVault, "sc_cloud" adds the database file and any other storage type sends the fields
     * alone.
     */
    public MutableLiveData<ApiResponse> breakingChange(String storageType, String vaultUuid, String vaultApiUuid, String vaultClientId) {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();

        if (storageType.equals("sc_cloud")) {

            String dbPath;
            dbPath = RewriteApp.getInstance().getContext().getDatabasePath(ApplicationPreferences.getInstance().getVaultName().concat(".db")).getAbsolutePath();
            File file = new File(dbPath);

            RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));

            AppDatabase.destroyInstance();

            // Unlike createVault, the file name is sent as is, without stripping special
            // characters.
            MultipartBody.Part body = MultipartBody.Part.createFormData("vaultFile", file.getName(), requestFile);

            // Passes true to PGRefreshCallBack, as every call signed with the vault token does;
            // the calls signed with the account token pass false.
            NetworkUtils.getAPIService().breakingChange(
                    BuildConfig.BUILD_TIME.toString(),
                    vaultPreferences.getVaultToken(),
                    storageType,
                    vaultUuid,
                    vaultApiUuid,
                    vaultPreferences.getMergedVersion(),
                    Utils.generateVaultVersion(),
                    vaultClientId,
                    body).enqueue(new PGRefreshCallBack(true) {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    super.onResponse(call, response);
                    data.setValue(response.body());
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                }

            });
        } else {

            // Same request without the file; the database instance is not destroyed on this path.
            NetworkUtils.getAPIService().breakingChange(
                    BuildConfig.BUILD_TIME.toString(),
                    vaultPreferences.getVaultToken(),
                    storageType,
                    vaultUuid,
                    vaultApiUuid,
                    vaultPreferences.getMergedVersion(),
                    Utils.generateVaultVersion(),
                    vaultClientId).enqueue(new PGRefreshCallBack(true) {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    super.onResponse(call, response);
                    data.setValue(response.body());
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                }
            });
        }
        return data;
    }

    /**
     * Wraps the vault uuid in a CheckVault body and signs the request with the account token.
     */
    public MutableLiveData<ApiResponse> getVaultsDetails(String vaultUuid) {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService()
                .getVault(
                        BuildConfig.BUILD_TIME.toString(),
                        ApplicationPreferences.getInstance().getToken(),
                        new CheckVault(vaultUuid)
                )
                .enqueue(new PGRefreshCallBack(false) {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        super.onResponse(call, response);
                        data.setValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                    }
                });

        return data;
    }

    /**
     * Needs only the build time and the account token; whatever the server returns is published
     * unchanged.
     */
    public MutableLiveData<ApiResponse> generateCredentials() {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService()
                .generateCredentials(
                        BuildConfig.BUILD_TIME.toString(),
                        ApplicationPreferences.getInstance().getToken()
                )
                .enqueue(new PGRefreshCallBack(false) {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        super.onResponse(call, response);
                        data.setValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                    }
                });

        return data;
    }

    /**
     * Logs in without a two-factor code by passing null to the full overload.
     */
    public MutableLiveData<ApiResponse> vaults_login(String vaultUuid, String vaultApiUuid) {
        return vaults_login(vaultUuid, vaultApiUuid, null);
    }

    /**
     * Identifies this install by both of its ids from ApplicationPreferences, plus the vault uuid
     * and vault API uuid.
     */
    public MutableLiveData<ApiResponse> vaults_login(String vaultUuid, String vaultApiUuid, String twoFactorCode) {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();

        Login loginVault = new Login();
        loginVault.setInstallApiUuid(ApplicationPreferences.getInstance().getInstallApiUuid());
        loginVault.setInstallUuid(ApplicationPreferences.getInstance().getInstallUuid());
        loginVault.setVaultUuid(vaultUuid);
        loginVault.setVaultApiUuid(vaultApiUuid);
        loginVault.setLoginType("interactive");
        // With a null code the field is left unset, so the request body does not carry a code
        // value.
        if (twoFactorCode != null) {
            loginVault.setTwoFactorCode(twoFactorCode);
        }

        NetworkUtils
                .getAPIService()
                .login(
                        BuildConfig.BUILD_TIME.toString(),
                        loginVault)
                .enqueue(new Callback<ApiResponse>() {
                    // Uses a plain Callback instead of PGRefreshCallBack, so the HTTP error codes
                    // are mapped here.
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The tokens are saved before the value is set, so an observer
                                // that reacts to the login by making a vault call finds the new
                                // token already in vaultPreferences.
                                saveVaultsTokens(response.body().getDetails().getToken(), response.body().getDetails().getRefreshToken());
                            }
                            // A successful response with an empty body still reaches the caller,
                            // as null.
                            data.setValue(response.body());
                        } else {
                            // 401 and 403 are both reported to the caller as CONNECTION_FORBIDDEN
                            if (response.code() == 403 || response.code() == 401) {
                                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FORBIDDEN));
                            } else {
                                // Any other HTTP error is reported as CONNECTION_FAILED, the same as a network
                                // failure.
                                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // The exception is only logged; the caller sees CONNECTION_FAILED.
                        t.printStackTrace();
                        data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                    }
                });
        return data;
    }

    public MutableLiveData<ApiResponse> deleteVault(String accountPassword, String uuid) {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService()
                .deleteVault(
                        BuildConfig.BUILD_TIME.toString(),
                        ApplicationPreferences.getInstance().getToken(),
                        new Delete(accountPassword, uuid))
                .enqueue(new PGRefreshCallBack(false) {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        super.onResponse(call, response);
                        data.setValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                    }
                });

        return data;
    }

    /**
     * Reads on the executor and posts the result. A missing row gives an empty PGObjSettings
     * rather than null, so observers must check its fields.
     */
    public MutableLiveData<PGObjSettings> getSettingData(long itemId) {
        MutableLiveData<PGObjSettings> mutableLiveData = new MutableLiveData<>();
        executor.execute(() -> {
            SettingsData settingsData = dataDao.getSetting(itemId);
            PGObjSettings pgSettingsData = new PGObjSettings();
            if (settingsData != null) {
                pgSettingsData.setUniqueId(settingsData.EntryID);
                // ByteBuffer.wrap shares the entity's byte array without copying it.
                pgSettingsData.setValueBlockData(ByteBuffer.wrap(settingsData.dataValue));
                pgSettingsData.setValueType(settingsData.dataType);
            }
            mutableLiveData.postValue(pgSettingsData);
        });
        return mutableLiveData;
    }

    /**
     * Same mapping as getSettingData, but the query runs on the caller's thread and the result is
     * returned directly.
     */
    public PGObjSettings getSettingsOld(long itemId) {
        SettingsData settingsData = dataDao.getSetting(itemId);
        PGObjSettings pgSettingsData = new PGObjSettings();
        if (settingsData != null) {
            pgSettingsData.setUniqueId(settingsData.EntryID);
            pgSettingsData.setValueBlockData(ByteBuffer.wrap(settingsData.dataValue));
            pgSettingsData.setValueType(settingsData.dataType);
        }
        return pgSettingsData;
    }

    /**
     * Writes the password-reset-reminder setting with the given int, synchronously on the caller's
     * thread.
     */
    public void updateSettings(int value) {
        PGObjSettings settings = new PGObjSettings();
        settings.setSettingsId(SettingsId.Security_PasswordResetReminder, 0);
        settings.setValue(value);
        // The entity keeps the setting's id, type and raw bytes, plus a hash of the value block;
        // the cast to int keeps only the low 32 bits of that long hash.
        SettingsData settingsData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLongFolder(settings.getValueBlockData()));
        dataDao.updateSetting(settingsData);
    }

    /**
     * Sends the new two-factor settings, signed with the vault token.
     */
    public MutableLiveData<ApiResponse> twoFactorSet(TwoFactorSettings twoFactorSettings) {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().twoFactorSet(
                BuildConfig.BUILD_TIME.toString(),
                vaultPreferences.getVaultToken(),
                twoFactorSettings
        ).enqueue(new PGRefreshCallBack(true) {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                data.setValue(response.body());
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
            }
        });
        return data;
    }

    /**
     * Sends the two-factor confirmation, signed with the vault token.
     */
    public MutableLiveData<ApiResponse> twoFactorConfirm(TwoFactorConfirm twoFactorConfirm) {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().twoFactorConfirm(
                BuildConfig.BUILD_TIME.toString(),
                vaultPreferences.getVaultToken(),
                twoFactorConfirm
        ).enqueue(new PGRefreshCallBack(true) {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                data.setValue(response.body());
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
            }
        });
        return data;
    }

    /**
     * The LiveData is handed to PGRefreshCallBackGetTwoFactor; these overrides only call super and
     * never set data themselves.
     */
    public MutableLiveData<ApiResponse> twoFactorGet() {
        MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().twoFactorGet(
                BuildConfig.BUILD_TIME.toString(),
                vaultPreferences.getVaultToken()
        ).enqueue(new PGRefreshCallBackGetTwoFactor(true, data) {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
        return data;
    }

    /**
     * Encryption keys are stored as CustomData rows under one fixed category id. The mediator
     * rebuilds the key list from the rows each time Room's LiveData emits, so the result follows
     * later changes to the database.
     */
    public LiveData<List<PGObjEncryptionKey>> getEncryptionKeys() {
        String id = "76FABB1F-CC78-48C0-8838-66FD5661309A";
        PGUUID pguuid = new PGUUID(id);
        // A single list instance is cleared and refilled on each emission, so every value posted
        // is the same object and a reference kept by an observer changes with later emissions.
        List<PGObjEncryptionKey> pgObjEncryptionKeyList = new ArrayList<>();
        MediatorLiveData<List<PGObjEncryptionKey>> mediatorLiveData = new MediatorLiveData<>();
        LiveData<List<CustomData>> liveData = dataDao.getAllByCategoryIdLiveData(pguuid.getAsBytes());
        mediatorLiveData.addSource(liveData, pgObjDBGenericItems -> {
            // A null emission skips the rebuild, and the previous list is posted again.
            if (pgObjDBGenericItems != null) {
                pgObjEncryptionKeyList.clear();
                for (CustomData customData : pgObjDBGenericItems) {
                    // Each row's raw item bytes are parsed into a key object; a row that cannot be
                    // parsed fails inside this observer.
                    PGObjEncryptionKey pgObjEncryptionKey = new PGObjEncryptionKey(ByteBuffer.wrap(customData.getItemData()));
                    pgObjEncryptionKeyList.add(pgObjEncryptionKey);
                }
            }
            // postValue, so the value is set on the main thread after the callback returns.
            mediatorLiveData.postValue(pgObjEncryptionKeyList);
        });
        return mediatorLiveData;
    }

    /**
     * Stores the two tokens only as a pair. If either is null, neither is written and the previous
     * tokens stay in place.
     */
    void saveVaultsTokens(String token, String refreshToken) {
        if (token == null || refreshToken == null) {
            return;
        }
        vaultPreferences.setVaultToken(token);
        vaultPreferences.setRefreshVaultToken(refreshToken);
    }
}
