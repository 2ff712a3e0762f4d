/*
 * Sets up a vault's local database and the keys that protect it. createVault deletes any database
 * file with the vault's name and opens a new one through AppDatabase. It then stores a
 * password-derived hash key and a random data key, encrypted under a key derived from the same
 * password, and inserts every default setting. createVaultImport instead opens "temp-db", finds
 * the stored password-encrypted key, decrypts it with the given password and rewrites the
 * vault-info settings. changeEncryptionKeys re-encrypts the stored random key under a new password
 * on a background thread, and all three methods write through the shared dao field.
 */
package com.ralvotec.pg.pg_objects;

import android.content.Context;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.base_object.PGObject;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.storage.local.entities.SettingsData;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.VaultPreferences;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the dao of the database opened most recently and the two ids passed to the last create
 * call. Both ids stay null until createVault or createVaultImport has run on this instance.
 */
public class PGVault extends PGObject {
    /**
     * Assigned by createVault and createVaultImport, and by changeEncryptionKeys only while still
     * null. Every read and write in this class goes through it, so whichever database was opened
     * last receives the writes.
     */
    private PGObjDBGenericItem.Dao dao;
    /**
     * Holds the publicBackEndId argument, not the fresh id stored under VaultInfo_LocalVaultID.
     */
    private String uuid;
    private String apiUuid;
    private final VaultPreferences vaultPreferences = new VaultPreferences();

    public PGVault() {
        super();
    }

    /**
     * Order matters: the vault name is saved, the dao is opened, the keys are generated and only
     * then are the settings inserted. createDefaultSettings encrypts with the key that
     * generateEncryptionKeys registers on RewriteApp, so swapping those two calls would read a key
     * that is not yet set.
     */
    public void createVault(Context context, String vaultName, String apiUuid, String publicBackEndId, String ownerEmail, String password) {
        this.apiUuid = apiUuid;
        this.uuid = publicBackEndId;

        // The database file is deleted before it is reopened, so any earlier vault with this name
        // loses all its data and the inserts below start from an empty database.
        boolean dbExists = context.getDatabasePath(vaultName.concat(".db")).exists();
        if (dbExists) {
            context.deleteDatabase(vaultName.concat(".db"));
        }

        ApplicationPreferences.getInstance().setVaultName(vaultName);

        // The old instance is destroyed before getAppDatabase is called with the new name, the
        // same pattern createVaultImport follows for "temp-db".
        AppDatabase.destroyInstance();
        // The database is opened with the application context from RewriteApp, not with the
        // context argument, which only serves the path check and deletion above.
        dao = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), vaultName).dataDao();
        generateEncryptionKeys(password);

        // The local vault id is a new PGUUID string. The apiUuid argument is passed in as
        // privateBackEndId and ends up only inside the encrypted private-info blob.
        createDefaultSettings(vaultName, ownerEmail, new PGUUID().getUuidAsString(), publicBackEndId, apiUuid);
    }

    /**
     * Re-keys an imported vault held in "temp-db". It does not touch any database named vaultName,
     * and the context argument is not used here. Returns false when the password does not decrypt
     * the vault's key.
     */
    public boolean createVaultImport(Context context, String vaultName, String apiUuid, String publicBackEndId, String ownerEmail, String password) {
        this.apiUuid = apiUuid;
        this.uuid = publicBackEndId;

        AppDatabase.destroyInstance();
        dao = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), "temp-db").dataDao();

        // A fixed category id. Every item stored under it is parsed as a PGObjEncryptionKey in the
        // loop below.
        PGUUID uuid = new PGUUID("76FABB1F-CC78-48C0-8838-66FD5661309A");
        boolean isEncryptionKeyFind = false;
        List<PGObjEncryptionKey> data = new ArrayList<>();

        // A null result is treated like an empty list. Either way no key matches and the method
        // returns true.
        List<CustomData> dataList = dao.getAllByCategoryId(uuid.getAsBytes());
        if (dataList != null) {
            for (CustomData item : dataList) {
                // ByteBuffer.wrap shares the row's byte array rather than copying it, so the key
                // object reads the stored bytes directly.
                PGObjEncryptionKey itemData = new PGObjEncryptionKey(ByteBuffer.wrap(item.getItemData()));
                data.add(itemData);
            }
        }

        PGObjEncryptionKey cheie = null;
        // Only the first KEY_TYPE_PASSWORD_ENCRYPT key is used. Any later keys of that type are ignored.
        for (PGObjEncryptionKey item : data) {
            if (item.getKeyType() == PGObjEncryptionKey.KEY_TYPE_PASSWORD_ENCRYPT) {
                isEncryptionKeyFind = true;
                cheie = item;
                break;
            }
        }
        // With no such key, the method returns without error and no settings are written.
        if(!isEncryptionKeyFind) {
            return true;
        }

        // The password key is derived from the supplied password and must match the one the
        // exporting side used to encrypt the stored key, or decryptObject below throws.
        PGObjEncryptionKey newKeyForUserDecryption = new PGObjEncryptionKey();
        newKeyForUserDecryption.makeEncryptionKeyFromPassword(password);

        if (cheie != null) {
            // When the found key is not marked encrypted, nothing is decrypted or written and the
            // method still returns true.
            if (cheie.isEncrypted()) {
                try {
                    cheie.decryptObject(newKeyForUserDecryption.getEncryptionKeyData());
                    // Runs only if decryption did not throw, so a wrong password leaves the
                    // settings unchanged and the import is reported as failed.
                    updateSettings(vaultName, ownerEmail, new PGUUID().getUuidAsString(), publicBackEndId, apiUuid, cheie);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the publicBackEndId from the last create call, or null before any.
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Returns the apiUuid from the last create call, or null before any.
     */
    public String getApiUuid() {
        return apiUuid;
    }

    /**
     * Rewrites the vault-info settings of an imported vault with updateSetting, so those rows must
     * already exist in the open database. One PGObjSettings is reused: setSettingsId re-points it
     * before each setValue, and a new SettingsData is built from its state after every change.
     */
    private void updateSettings(String vaultName, String ownerEmail, String vaultId, String publicBackEndId, String privateBackEndId, PGObjEncryptionKey cheie) {
        PGObjSettings settings = new PGObjSettings();
        settings.setSettingsId(SettingsId.VaultInfo_CachedEmail, 0);
        settings.setValue(ownerEmail);

        // The row's checksum is the long hash of the value block narrowed to int, which keeps only
        // the low 32 bits. For example, 0x1_0000_0005L becomes 5, and 0xFFFF_FFFFL becomes -1.
        SettingsData stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.updateSetting(stData);

        settings.setSettingsId(SettingsId.Vaultnfo_Vaultname, 0);
        settings.setValue(vaultName);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.updateSetting(stData);

        settings.setSettingsId(SettingsId.VaultInfo_BackendID, 0);
        settings.setValue(publicBackEndId);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.updateSetting(stData);

        settings.setSettingsId(SettingsId.VaultInfo_LocalVaultID, 0);
        settings.setValue(vaultId);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.updateSetting(stData);

        // The backend ids are also written as an encrypted blob, using the key decrypted from the
        // import rather than a password-derived key.
        PGObjPrivateVaultInfo privateVaultInfo = new PGObjPrivateVaultInfo();
        privateVaultInfo.setBackendPublicVaultId(publicBackEndId);
        privateVaultInfo.setBackendSecretVaultId(privateBackEndId);
        // If encryption or serialisation throws, the trace is only printed and the setting below
        // is still written with whatever getItemData then returns.
        try {
            privateVaultInfo.encryptObject(cheie.getEncryptionKeyData());
            // saveObjectToBuffer runs after encryptObject and before getItemData is read below,
            // the same order generateEncryptionKeys uses before it reads item data.
            privateVaultInfo.saveObjectToBuffer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        settings.setSettingsId(SettingsId.VaultInfo_PrivateBackendID, 0);
        settings.setValue(privateVaultInfo.getItemData());

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.updateSetting(stData);
    }

    /**
     * Fills a new vault with its initial settings using insertSetting, one row per settings id
     * with index 0. Like updateSettings, it reuses one PGObjSettings and rebuilds the SettingsData
     * after each setValue, so each row captures only the id and value set just before it.
     */
    private void createDefaultSettings(String vaultName, String ownerEmail, String vaultId, String publicBackEndId, String privateBackEndId) {
        PGObjSettings settings = new PGObjSettings();
        settings.setSettingsId(SettingsId.VaultInfo_CachedEmail, 0);
        settings.setValue(ownerEmail);

        SettingsData stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Vaultnfo_Vaultname, 0);
        settings.setValue(vaultName);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.VaultInfo_BackendID, 0);
        settings.setValue(publicBackEndId);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.VaultInfo_LocalVaultID, 0);
        settings.setValue(vaultId);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        // The blob is prepared here but written only after the DatabaseVersion row. Only the order
        // of inserts differs from updateSettings.
        PGObjPrivateVaultInfo privateVaultInfo = new PGObjPrivateVaultInfo();
        privateVaultInfo.setBackendPublicVaultId(publicBackEndId);
        privateVaultInfo.setBackendSecretVaultId(privateBackEndId);
        try {
            // Uses the key object that generateEncryptionKeys stored on RewriteApp, so that method
            // must run first on the same vault. A failure here is only printed and the row is
            // still inserted.
            privateVaultInfo.encryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
            privateVaultInfo.saveObjectToBuffer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        settings.setSettingsId(SettingsId.DatabaseVersion, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.VaultInfo_PrivateBackendID, 0);
        settings.setValue(privateVaultInfo.getItemData());

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        // The password generator defaults follow. Each is stored as a long value, as written, with
        // the length row being the only one here that is not 0L or 1L.
        settings.setSettingsId(SettingsId.PasswordGenerator_AutoGeneratePasswordsID, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.PasswordGenerator_PasswordLength, 0);
        settings.setValue(10L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.PasswordGenerator_UseLowercaseLetters, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.PasswordGenerator_UseUppercaseLetters, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.PasswordGenerator_UseNumbers, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.PasswordGenerator_UseSpecialChars, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.PasswordGenerator_ExcludeSimilarCharacters, 0);
        settings.setValue(0L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        // The security defaults follow, again one long value per settings id.
        settings.setSettingsId(SettingsId.Security_EnableDNS_Validation, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_EnableSecurityAnswersForMultipage, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_EnablePasswordAlerts, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_EnableCreditCardAlerts, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_PasswordResetReminder, 0);
        settings.setValue(90L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_LockAfterInactivity, 0);
        settings.setValue(300000L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_LockWhenEnterSleep, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_LockWhenScreenSaver, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_TwoStepVerificationEnable, 0);
        settings.setValue(0L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_TwoStepVerificationAtAnyLogin, 0);
        settings.setValue(0L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_TwoStepVerificationAtInstall, 0);
        settings.setValue(0L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_TwoStepVerificationMaxFailures, 0);
        settings.setValue(3L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Security_TwoStepVerificationBlockTime, 0);
        settings.setValue(1800L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        // The browser and login defaults follow.
        settings.setSettingsId(SettingsId.Browser_AllwaysDisplayBrowserButton, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Logins_SubmitLoginsAutomatically, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Logins_AllwaysDisplayCredetials, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Logins_EnableKeyboardShortcut, 0);
        settings.setValue(0L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        // This row and the excluded-websites row take string values. SettingsData records whatever
        // value type setValue(String) selects, so they are stored with a different type from the
        // long rows around them.
        settings.setSettingsId(SettingsId.Logins_KeyboardShortcut, 0);
        settings.setValue("Ctrl-/");

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Logins_SaveCredetialsAutomatically, 0);
        settings.setValue(0L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Logins_PromptWhenSaveCredentials, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.Logins_ExcludedWebsites, 0);
        settings.setValue("");

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        // The synchronisation and form-fill defaults are the last rows inserted.
        settings.setSettingsId(SettingsId.Synchronization_Interval, 0);
        settings.setValue(300L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);

        settings.setSettingsId(SettingsId.FormFill_Automatic_Save, 0);
        settings.setValue(1L);

        stData = new SettingsData(settings.getUniqueId(), settings.getValueType(), settings.getValueBlockData().array(), (int) Utils.generateHashLong(settings.getValueBlockData()));
        dao.insertSetting(stData);
    }

    /**
     * Builds three keys from one password: a hash key that is stored, a password-derived
     * encryption key that is never stored, and a random key. The random key is encrypted under the
     * password-derived key and stored, and it is also registered on RewriteApp for later use in
     * the session.
     */
    private void generateEncryptionKeys(String password) {
        PGObjEncryptionKey hashKey = new PGObjEncryptionKey();
        hashKey.makeHashKeyFromPassword(password);

        PGObjEncryptionKey newKeyForUserDecryption = new PGObjEncryptionKey();
        newKeyForUserDecryption.makeEncryptionKeyFromPassword(password);

        PGObjEncryptionKey keyForDecrypt = new PGObjEncryptionKey();
        keyForDecrypt.generateRandomEncryptionKey();
        // The object registered on RewriteApp is the same instance that is encrypted and
        // serialised below, so later callers of getKeyForDecrypt see it after those steps.
        RewriteApp.getInstance().setKeyForDecrypt(keyForDecrypt);

        // If encryption throws, the trace is printed and the key is still serialised and inserted
        // below.
        try {
            keyForDecrypt.encryptObject(newKeyForUserDecryption.getEncryptionKeyData());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Serialising first fills the item data that the CustomData fields below read.
        hashKey.saveObjectToBuffer();

        CustomData customData = new CustomData();
        // Both rows are built the same way: ids and category from the key header, a hash of the
        // item bytes, an empty external-data hash and a deleted flag of 0.
        customData.setItemId(hashKey.getObjectId().getAsBytes());
        customData.setCategoryId(hashKey.getHeader().getCategoryId().getAsBytes());
        customData.setProperties(0);
        customData.setItemData(hashKey.getItemData().array());
        customData.setHash(Utils.generateHash(hashKey.getItemData()));
        // On creation the original hash is the same array reference as the current hash.
        customData.setOriginalHash(customData.getHash());
        customData.setExternalDataHash(new byte[0]);
        customData.setParentGroup(hashKey.getParentGroupId().getAsBytes());
        customData.setDltd(0);

        keyForDecrypt.saveObjectToBuffer();

        CustomData customDataAESKey = new CustomData();
        customDataAESKey.setItemId(keyForDecrypt.getObjectId().getAsBytes());
        customDataAESKey.setCategoryId(keyForDecrypt.getHeader().getCategoryId().getAsBytes());
        customDataAESKey.setProperties(0);
        customDataAESKey.setItemData(keyForDecrypt.getItemData().array());
        customDataAESKey.setHash(Utils.generateHash(keyForDecrypt.getItemData()));
        customDataAESKey.setOriginalHash(customDataAESKey.getHash());
        customDataAESKey.setExternalDataHash(new byte[0]);
        customDataAESKey.setParentGroup(keyForDecrypt.getParentGroupId().getAsBytes());
        customDataAESKey.setDltd(0);

        // The hash key row is inserted first and then the encrypted random key, both into the
        // database behind the current dao.
        dao.insertData(customData);
        dao.insertData(customDataAESKey);
    }

    /**
     * The work runs on a new single-thread executor and the method returns at once, without any
     * completion signal or error to the caller. The caller's hashKey and keyForDecrypt objects are
     * changed on that worker thread, so they should not be used until the task has finished.
     */
    public void changeEncryptionKeys(String password, String oldPassword, PGObjEncryptionKey hashKey, PGObjEncryptionKey keyForDecrypt) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // A dao is opened only when this instance never ran a create method. It is taken from
            // the vault currently selected in RewriteApp, looked up by name.
            if (dao == null) {
                dao = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(), RewriteApp.getInstance().getSelectedVault().getName()).dataDao();
            }

            // The hash key is rebuilt from the new password before the old password is checked. If
            // that check fails below, this in-memory change stays but nothing is written.
            hashKey.makeHashKeyFromPassword(password);

            PGObjEncryptionKey newPasswordKeyForUserDecryption = new PGObjEncryptionKey();
            newPasswordKeyForUserDecryption.makeEncryptionKeyFromPassword(password);

            PGObjEncryptionKey oldPasswordKeyForUserDecryption = new PGObjEncryptionKey();
            oldPasswordKeyForUserDecryption.makeEncryptionKeyFromPassword(oldPassword);

            // Decrypturi cheia random pe care am encryptata datele cu ea
            // cu cheia generata din parola veche
            try {
                // If the old password is wrong, the stack trace is printed and nothing is
                // re-encrypted or written.
                keyForDecrypt.decryptObject(oldPasswordKeyForUserDecryption.getEncryptionKeyData());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Reincripturi cheia random pe care am decriptata datele cu ea dar de data aceasta cu
            // cheia noua generata din password-ul nou
            try {
                // A failure here is only printed. The rows below are still built and updated.
                keyForDecrypt.encryptObject(newPasswordKeyForUserDecryption.getEncryptionKeyData());
            } catch (Exception e) {
                e.printStackTrace();
            }

            hashKey.saveObjectToBuffer();

            CustomData customData = new CustomData();
            // The item id comes from the key's own object id, the same field
            // generateEncryptionKeys used when it inserted the row.
            customData.setItemId(hashKey.getObjectId().getAsBytes());
            customData.setCategoryId(hashKey.getHeader().getCategoryId().getAsBytes());
            customData.setProperties(0);
            customData.setItemData(hashKey.getItemData().array());
            customData.setHash(Utils.generateHash(hashKey.getItemData()));
            customData.setExternalDataHash(new byte[0]);
            customData.setParentGroup(hashKey.getParentGroupId().getAsBytes());
            customData.setDltd(0);

            keyForDecrypt.saveObjectToBuffer();

            CustomData customDataAESKey = new CustomData();
            customDataAESKey.setItemId(keyForDecrypt.getObjectId().getAsBytes());
            customDataAESKey.setCategoryId(keyForDecrypt.getHeader().getCategoryId().getAsBytes());
            customDataAESKey.setProperties(0);
            customDataAESKey.setItemData(keyForDecrypt.getItemData().array());
            customDataAESKey.setHash(Utils.generateHash(keyForDecrypt.getItemData()));
            customDataAESKey.setExternalDataHash(new byte[0]);
            customDataAESKey.setParentGroup(keyForDecrypt.getParentGroupId().getAsBytes());
            customDataAESKey.setDltd(0);

            // Both rows are updated in place, hash key first. The two updates are separate calls
            // with nothing in this method grouping them.
            dao.update(customData);
            dao.update(customDataAESKey);
        });
        // shutdown lets the single queued task run to completion and then stops the thread, and no
        // further tasks are accepted.
        executor.shutdown();
    }
}
