/*
 * Reads and writes vault item rows and folder rows through the DAO of the database opened for the
 * current vault name, turning raw CustomData and FolderData rows into the app's PG objects and
 * back. Most reads wrap DAO LiveData in a MediatorLiveData that converts each emission.
 * Single-object reads and all writes run on one single-thread executor per instance, so they
 * finish in the order they were queued. Writes build a fresh entity from the object and call
 * update or insert, and deletion sets a deleted flag instead of removing the row. createList
 * merges folders, plain items, custom categories and custom items into the flat PGObjectLite list
 * that the subclasses expose.
 */
package com.ralvotec.pg.storage.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjBankAccount;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.pg_objects.PGObjCustomItem;
import com.ralvotec.pg.pg_objects.PGObjEncryptionKey;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.storage.local.entities.FolderData;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.VaultPreferences;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DataRepository {

    /**
     * Resolved once, when the repository is built, from the vault name stored in preferences at
     * that moment; an instance created before the vault name changes keeps the DAO obtained for
     * the earlier name. Subclasses read this field directly.
     */
    PGObjDBGenericItem.Dao dataDao = AppDatabase.getAppDatabase(RewriteApp.getInstance().getContext(),
            ApplicationPreferences.getInstance().getVaultName()).dataDao();
    /**
     * Every background task of this instance goes through this one thread in submission order.
     * Another repository instance has its own thread, so ordering does not hold across instances.
     */
    Executor executor = Executors.newSingleThreadExecutor();
    private final VaultPreferences vaultPreferences = new VaultPreferences();

    /**
     * Hands back the DAO's LiveData unchanged, with no conversion to PG objects.
     */
    public LiveData<List<CustomData>> getAllData() {
        final LiveData<List<CustomData>> dataList;
        dataList = dataDao.getAllData();
        return dataList;
    }

    /**
     * Each emission of the folder table is mapped to a new list of PGObjFolder, with the byte IDs
     * wrapped as PGUUID. A null emission sets nothing, so observers keep the previous list.
     * MediatorLiveData source callbacks run on the main thread, which is why setValue is used
     * here.
     */
    public LiveData<List<PGObjFolder>> getFolderListLiveData() {
        MediatorLiveData<List<PGObjFolder>> folderList = new MediatorLiveData<>();
        folderList.addSource(dataDao.getAllFoldersLiveData(), folderData -> {
            if (folderData != null) {
                List<PGObjFolder> folders = new ArrayList<>();
                for (FolderData fld : folderData) {
                    PGObjFolder folder = new PGObjFolder();
                    folder.setGroupId(new PGUUID(ByteBuffer.wrap(fld.getGroupId())));
                    folder.setFolderName(fld.getFolderName());
                    folder.setDeleted(fld.getDeleted());
                    folder.setParentGroupId(new PGUUID(ByteBuffer.wrap(fld.getParentGroupId())));
                    folders.add(folder);
                }
                folderList.setValue(folders);

            }
        });
        return folderList;
    }

    /**
     * Same mapping as getFolderListLiveData but for a single row; when the DAO emits null, no
     * value is set.
     */
    public LiveData<PGObjFolder> getFolderById(byte[] folderId) {
        MediatorLiveData<PGObjFolder> pgObjFolder = new MediatorLiveData<>();
        pgObjFolder.addSource(dataDao.getFolder(folderId), fld -> {
            if (fld != null) {
                PGObjFolder folder = new PGObjFolder();
                folder.setGroupId(new PGUUID(ByteBuffer.wrap(fld.getGroupId())));
                folder.setFolderName(fld.getFolderName());
                folder.setDeleted(fld.getDeleted());
                folder.setParentGroupId(new PGUUID(ByteBuffer.wrap(fld.getParentGroupId())));
                pgObjFolder.setValue(folder);

            }
        });
        return pgObjFolder;
    }



    /**
     * Builds a new FolderData from the object instead of loading the stored row, so any field not
     * set here reaches the DAO with the entity's default. The csh value hashes the name's bytes in
     * the platform default charset and is cast to int, which keeps the low 32 bits, so it changes
     * whenever the name changes.
     */
    public void updateFolderName(PGObjFolder pgObjFolder) {
        executor.execute(() -> {
            FolderData folderData = new FolderData();
            folderData.setFolderName(pgObjFolder.getFolderName());
            folderData.setGroupId(pgObjFolder.getGroupId().getAsBytes());
            folderData.setCsh((int) Utils.generateHashLongFolder(ByteBuffer.wrap(pgObjFolder.getFolderName().getBytes())));
            // The parent ID is copied only when both the PGUUID and its string form are non-null;
            // otherwise the entity's own parent value is left as it is.
            if (pgObjFolder.getParentGroupId() != null && pgObjFolder.getParentGroupId().getUuidAsString() != null) {
                folderData.setParentGroupId(pgObjFolder.getParentGroupId().getAsBytes());
            }
            // A rename always writes deleted as 0, so renaming a folder that was marked deleted
            // also clears that mark.
            folderData.setDeleted(0);
            dataDao.updateFolder(folderData);
        });

    }

    /**
     * Marks the folder by updating its row with deleted set to 1 and an empty name, so the row
     * stays in the table. The csh is still computed from the object's current name, not from the
     * empty name written here.
     */
    public void deleteFolder(PGObjFolder pgObjFolder) {
        executor.execute(() -> {
            FolderData folderData = new FolderData();
            folderData.setFolderName("");
            folderData.setGroupId(pgObjFolder.getGroupId().getAsBytes());
            folderData.setCsh((int) Utils.generateHashLongFolder(ByteBuffer.wrap(pgObjFolder.getFolderName().getBytes())));
            if (pgObjFolder.getParentGroupId() != null && pgObjFolder.getParentGroupId().getUuidAsString() != null) {
                folderData.setParentGroupId(pgObjFolder.getParentGroupId().getAsBytes());
            }
            folderData.setDeleted(1);
            dataDao.updateFolder(folderData);
        });
    }

    /**
     * Builds the same row as updateData but with dltd set to 1 and sends it through update, so the
     * item is flagged rather than removed from the table.
     */
    public void deleteData(PGGenericObject pgGenericObject) {
        executor.execute(() -> {
            // Called before getItemData() is read; the stored bytes and the hash below are both
            // taken from that buffer.
            pgGenericObject.saveObjectToBuffer();

            CustomData customData = new CustomData();
            customData.setItemId(pgGenericObject.getObjectId().getAsBytes());
            customData.setCategoryId(pgGenericObject.getHeader().getCategoryId().getAsBytes());
            customData.setProperties(0);
            // array() returns the whole backing array, regardless of the buffer's position and
            // limit.
            customData.setItemData(pgGenericObject.getItemData().array());
            customData.setHash(Utils.generateHash(pgGenericObject.getItemData()));
            // Properties are always 0 and the external data hash always an empty array for rows
            // written by these three methods.
            customData.setExternalDataHash(new byte[0]);
            customData.setParentGroup(pgGenericObject.getParentGroupId().getAsBytes());
            customData.setDltd(1);

            dataDao.update(customData);
        });
    }

    /**
     * Differs from insertData only in calling update instead of insertData, and from deleteData
     * only in the dltd value of 0.
     */
    public void updateData(PGGenericObject pgGenericObject) {
        executor.execute(() -> {
            pgGenericObject.saveObjectToBuffer();

            CustomData customData = new CustomData();
            customData.setItemId(pgGenericObject.getObjectId().getAsBytes());
            customData.setCategoryId(pgGenericObject.getHeader().getCategoryId().getAsBytes());
            customData.setProperties(0);
            customData.setItemData(pgGenericObject.getItemData().array());
            customData.setHash(Utils.generateHash(pgGenericObject.getItemData()));
            customData.setExternalDataHash(new byte[0]);
            customData.setParentGroup(pgGenericObject.getParentGroupId().getAsBytes());
            customData.setDltd(0);

            dataDao.update(customData);
        });
    }

    /**
     * Same row build as updateData with dltd 0, written through the DAO's insert.
     */
    public void insertData(PGGenericObject pgGenericObject) {
        executor.execute(() -> {
            pgGenericObject.saveObjectToBuffer();

            CustomData customData = new CustomData();
            customData.setItemId(pgGenericObject.getObjectId().getAsBytes());
            customData.setCategoryId(pgGenericObject.getHeader().getCategoryId().getAsBytes());
            customData.setProperties(0);
            customData.setItemData(pgGenericObject.getItemData().array());
            customData.setHash(Utils.generateHash(pgGenericObject.getItemData()));
            customData.setExternalDataHash(new byte[0]);
            customData.setParentGroup(pgGenericObject.getParentGroupId().getAsBytes());
            customData.setDltd(0);

            dataDao.insertData(customData);
        });
    }

    /**
     * Stores a ready-made row as given, on the same executor, so it stays ordered with the other
     * writes of this instance.
     */
    public void insertData(CustomData customData) {
        executor.execute(() -> dataDao.insertData(customData));
    }

    /**
     * Runs the task on the writing thread once the writes queued before it are done.
     */
    public void afterWrites(Runnable task) {
        executor.execute(task);
    }

    /**
     * Unlike updateFolderName, this keeps the object's own deleted value and copies the parent ID
     * whenever the PGUUID is non-null, without checking its string form.
     */
    public void insertFolder(PGObjFolder pgObjFolder) {
        executor.execute(() -> {
            FolderData folderData = new FolderData();
            folderData.setDeleted(pgObjFolder.getDeleted());
            folderData.setFolderName(pgObjFolder.getFolderName());
            folderData.setGroupId(pgObjFolder.getGroupId().getAsBytes());
            folderData.setCsh((int) Utils.generateHashLongFolder(ByteBuffer.wrap(pgObjFolder.getFolderName().getBytes())));
            if (pgObjFolder.getParentGroupId() != null) {
                folderData.setParentGroupId(pgObjFolder.getParentGroupId().getAsBytes());
            }
            dataDao.insertFolder(folderData);
        });
    }

    public LiveData<List<PGObjEncryptionKey>> getEncryptionKeys() {
        // The filter bytes come from the PGUUID's saveObjectToBuffer() rather than getAsBytes() as
        // in the other category queries.
        byte[] payload = new PGUUID("76FABB1F-CC78-48C0-8838-66FD5661309A").saveObjectToBuffer().array();
        MediatorLiveData<List<PGObjEncryptionKey>> encryptionKeysList = new MediatorLiveData<>();
        // Each row's item data is parsed as a PGObjEncryptionKey; a null emission yields an empty
        // list instead of keeping the old one.
        encryptionKeysList.addSource(dataDao.getAllByCategoryIdLiveData(payload), customData -> {
            List<PGObjEncryptionKey> encriptionKeyList = new ArrayList<>();
            if (customData != null) {
                for (CustomData data : customData) {
                    encriptionKeyList.add(new PGObjEncryptionKey(ByteBuffer.wrap(data.getItemData())));
                }
            }

            encryptionKeysList.setValue(encriptionKeyList);
        });

        return encryptionKeysList;
    }

    /**
     * Returns an empty MutableLiveData at once; the lookup runs on the executor after any writes
     * queued earlier, then posts the parsed card, or null when the DAO finds no row for this
     * object ID.
     */
    public MutableLiveData<PGObjCreditCard> getCreditCard(byte[] payload) {
        MutableLiveData<PGObjCreditCard> creditCard = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData data = dataDao.getDataByObjectId(payload);
            if (data != null) {
                creditCard.postValue(new PGObjCreditCard(ByteBuffer.wrap(data.getItemData())));
            } else {
                creditCard.postValue(null);
            }
        });
        return creditCard;
    }

    /**
     * Same pattern as getCreditCard, parsing the row as a bank account.
     */
    public MutableLiveData<PGObjBankAccount> getBankAccount(byte[] payload) {
        MutableLiveData<PGObjBankAccount> bankAccount = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData data = dataDao.getDataByObjectId(payload);
            if (data != null) {
                bankAccount.postValue(new PGObjBankAccount(ByteBuffer.wrap(data.getItemData())));
            } else {
                bankAccount.postValue(null);
            }
        });
        return bankAccount;
    }

    /**
     * Builds the flat list for a screen from folders and rows. Rows whose parent group matches a
     * folder are counted into that folder and go no further; folders with no rows are left out.
     * The remaining rows are parsed as PGGenericObject and split by header category into custom
     * categories, custom items and plain entries, which are listed at once. Custom categories and
     * items are then decrypted with the app's key and combined. If either input list is null, an
     * empty list is returned.
     */
    List<PGObjectLite> createList(List<PGObjFolder> foldersList, List<CustomData> dataList, String categoryId, byte[] parentGroupId) {
        List<PGObjectLite> pgObjectLiteList = new ArrayList<>();
        if (foldersList != null && dataList != null) {
            // Works on a copy so rows can be removed while dataList is iterated; remove(Object)
            // drops the first element equal to the row. Example: folder F and rows a and b with
            // parent F plus c with a parent not among the folders give F with size 2, and only c
            // reaches the next loop.
            List<CustomData> customData = new ArrayList<>(dataList);
            List<CustomData> customItems = new ArrayList<>();
            List<CustomData> customCategories = new ArrayList<>();

            if (foldersList.size() > 0) {
                for (PGObjFolder folder : foldersList) {
                    int folderSize = 0;
                    for (CustomData data : dataList) {
                        PGUUID pgParentGroupId = new PGUUID(ByteBuffer.wrap(data.getParentGroup()));
                        // A parent equal to the all-zero UUID string is never counted into a
                        // folder; both comparisons are exact string matches, case included.
                        if (!pgParentGroupId.getUuidAsString().equals("00000000-0000-0000-0000-000000000000") &&
                                pgParentGroupId.getUuidAsString().equals(folder.getGroupId().getUuidAsString())) {
                            folderSize++;
                            customData.remove(data);
                        }
                    }
                    if (folderSize > 0) {

                        pgObjectLiteList.add(new PGObjectLite(folder.getFolderName(), folder.getGroupId().getAsBytes(), folderSize, categoryId));
                    }
                }
            }
            for (CustomData data : customData) {
                PGGenericObject pgGenericObject = new PGGenericObject(ByteBuffer.wrap(data.getItemData()));

                // The header category string is upper-cased first, so lower-case IDs still match
                // these two constants.
                if(pgGenericObject.getHeader().getCategoryId().getUuidAsString().toUpperCase().equals("6D36550B-479B-4CE8-9D91-1977204EE3DF")){
                    customCategories.add(data);
                } else  if(pgGenericObject.getHeader().getCategoryId().getUuidAsString().toUpperCase().equals("5462A797-BDC1-4F4F-94E2-9F87E9CD6913")){
                    customItems.add(data);
                } else {
                    pgObjectLiteList.add(new PGObjectLite(pgGenericObject.getDisplayName(), pgGenericObject.getObjectId().getAsBytes(), pgGenericObject.getHeader().getCategoryId().getUuidAsString()));
                }
            }

            for(CustomData data : customCategories){
                PGObjCustomCategory customCategory  = new PGObjCustomCategory(ByteBuffer.wrap(data.getItemData()));
                // A failed decryption is only printed, and the object is used further in whatever
                // state the call left it.
                try {
                    customCategory.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int categorySize = 0;
                // Every custom item is parsed and decrypted again for each category, so the work
                // grows with categories times items.
                for(CustomData itemData : customItems){
                    PGObjCustomItem objCustomItem = new PGObjCustomItem(ByteBuffer.wrap(itemData.getItemData()));
                    try {
                        objCustomItem.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counts the items whose category ID equals this category's object ID.
                    if(objCustomItem.getCategoryId().getUuidAsString().equals(customCategory.getObjectId().getUuidAsString())){
                        categorySize++;
                    }

                    // Items whose category ID equals parentGroupId are listed as entries, so
                    // parentGroupId is compared against category object IDs here; the
                    // three-argument overload passes the bytes of the all-zero UUID.
                    if(new PGUUID(ByteBuffer.wrap(parentGroupId)).getUuidAsString().equals(objCustomItem.getCategoryId().getUuidAsString()))
                    {
                        PGObjectLite pgObjectLite = new PGObjectLite(objCustomItem.getDisplayName(),objCustomItem.getObjectId().getAsBytes(), objCustomItem.getHeader().getCategoryId().getUuidAsString());
                        // The same item is met once per category, and this check keeps it from
                        // being added again as far as PGObjectLite equality recognizes it.
                        if(!pgObjectLiteList.contains(pgObjectLite))
                        {
                            pgObjectLiteList.add(pgObjectLite);
                        }
                    }
                }

                if(!categoryId.equals("5462A797-BDC1-4F4F-94E2-9F87E9CD6913")) // custom items category
                {
                    // Categories with no matching items are not listed.
                    if(categorySize > 0)
                    {
                        pgObjectLiteList.add(new PGObjectLite(customCategory.getDisplayName(), categorySize, customCategory.getHeader().getCategoryId().getUuidAsString(), customCategory.getObjectId().getAsBytes(),customCategory.getObjectId().getAsBytes()));
                    }
                }
            }

            // With no custom category the loop above never runs, so each custom item is decrypted
            // and listed here instead.
            if(customCategories.isEmpty() && !customItems.isEmpty()){
                for(CustomData itemData : customItems){
                    PGObjCustomItem objCustomItem = new PGObjCustomItem(ByteBuffer.wrap(itemData.getItemData()));
                    try {
                        objCustomItem.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PGObjectLite pgObjectLite = new PGObjectLite(objCustomItem.getDisplayName(),objCustomItem.getObjectId().getAsBytes(), objCustomItem.getHeader().getCategoryId().getUuidAsString());
                    if(!pgObjectLiteList.contains(pgObjectLite)){
                        pgObjectLiteList.add(pgObjectLite);
                    }
                }
            }
            return pgObjectLiteList;
        }
        return pgObjectLiteList;
    }

    /**
     * Overload for callers without a parent group; those bytes are compared against item category
     * IDs in the main overload.
     */
    List<PGObjectLite> createList(List<PGObjFolder> foldersList, List<CustomData> dataList, String categoryId) {
        return createList(foldersList, dataList, categoryId, new PGUUID("00000000-0000-0000-0000-000000000000").getAsBytes());
    }


}
