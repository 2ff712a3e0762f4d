/*
 * Declares storage operations over custom items, folders and settings, with ids passed as raw byte
 * arrays and settings keyed by a long. Methods returning LiveData give observable results, while
 * the others return a value or act directly.
 */
package com.ralvotec.pg.pg_objects.db_access;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.storage.local.entities.FolderData;
import com.ralvotec.pg.storage.local.entities.SettingsData;

import java.util.List;

public class PGObjDBGenericItem {

    public interface Dao{
        LiveData<Integer> getLoginsCount(byte[] categoryId);

        void insertData(CustomData nextItem);

        void update(CustomData nextItem);

        LiveData<List<CustomData>> getAllData();

        LiveData<List<CustomData>> getAllByCategoryIdLiveData(byte[] categoryId);

        LiveData<List<CustomData>> getAllByGroupIdAndCategoryIDLiveData(byte[] groupId, byte[] categoryId);

        /**
         * Takes exactly three category ids, and the next method exactly four, so callers must fill
         * every parameter.
         */
        LiveData<List<CustomData>> getAllByGroupIdBesidesCategoryIds(byte[] groupId, byte[] categoryId1,byte[] categoryId2,byte[] categoryId3);

        LiveData<List<CustomData>> getAllBesidesCategoryIds(byte[] categoryId1, byte[] categoryId2, byte[] categoryId3, byte[] categoryId4);

        List<CustomData> getAllByCategoryId(byte[] categoryId);

        CustomData getDataByObjectId(byte[] objectId);

        void insertFolder(FolderData folderData);

        LiveData<FolderData> getFolder(byte[] objectId);

        LiveData<List<FolderData>> getAllFoldersLiveData();

        void insertSetting(SettingsData settingsData);

        SettingsData getSetting(long entryId);

        List<SettingsData> getAllSettings();

        void updateFolder(FolderData folderData);

        void updateSetting(SettingsData nextSetting);

        /**
         * These return a plain int synchronously, unlike the LiveData queries.
         */
        int checkFromFolderUpdates();

        int checkFromItemsUpdates();

        int checkFromSettingsUpdates();

        /**
         * Takes a prebuilt SupportSQLiteQuery instead of fixed arguments, so the caller supplies
         * the SQL text.
         */
        int checkpoint(SupportSQLiteQuery supportSQLiteQuery);

        /**
         * Sync operations come in threes for each of data, folders and settings: a base step, a
         * ForUpload step and an AfterUpload step, all taking no arguments and returning nothing.
         */
        void syncData();

        void syncDataForUpload();

        void syncDataAfterUpload();

        void syncFolders();
        void syncFoldersForUpload();
        void syncFoldersAfterUpload();

        void syncSettings();

        void syncSettingsForUpload();

        void syncSettingsAfterUpload();
    }
}
