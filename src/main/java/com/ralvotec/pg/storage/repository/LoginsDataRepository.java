/*
 * Provides web-login, birthday, credit-card and login-count reads on top of DataRepository, each
 * tied to a fixed category ID. The PGObjectLite list methods pass folders and DAO rows through the
 * inherited createList to build the mixed folder-and-item list. The other LiveData methods convert
 * each emission into a fresh list of PG objects, and the List methods query the DAO on the calling
 * thread.
 */
package com.ralvotec.pg.storage.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.pg_objects.PGObjBirthday;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LoginsDataRepository extends DataRepository {

    /**
     * Returns at once; the row is read on the executor and the parsed login is posted later.
     */
    public MutableLiveData<PGObjWebLogin> getWebLogin(byte[] payload) {
        MutableLiveData<PGObjWebLogin> webLogin = new MutableLiveData<>();

        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(payload);
            webLogin.postValue(new PGObjWebLogin(ByteBuffer.wrap(customData.getItemData())));
        });

        return webLogin;
    }

    /**
     * Merges two sources, the folder list and the rows of the web-login category. Each source
     * keeps its latest value in a local list, so an emission from one rebuilds the result with the
     * other's last value. Before any rows have arrived the row list is empty, so a folder emission
     * yields an empty result.
     */
    public LiveData<List<PGObjectLite>> getWebLoginsList() {
        MediatorLiveData<List<PGObjectLite>> data = new MediatorLiveData<>();
        PGUUID categoryId = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
        List<PGObjFolder> list = new ArrayList<>();
        List<CustomData> customData = new ArrayList<>();
        final LiveData<List<CustomData>> websitesLiveData = dataDao.getAllByCategoryIdLiveData(categoryId.getAsBytes());

        data.addSource(getFolderListLiveData(), folderData -> {
            if (folderData != null) {
                // The folder cache is cleared and refilled around createList, which reads the
                // fresh folderData directly rather than the cache.
                list.clear();
                List<PGObjectLite> lite = createList(folderData, customData, "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
                data.setValue(lite);
                list.addAll(folderData);
            }
        });

        data.addSource(websitesLiveData, customData1 -> {
            if (customData1 != null) {
                customData.clear();
                // The cached folders are combined with the fresh rows; the row cache is replaced
                // only after the result is set.
                List<PGObjectLite> lite = createList(list, customData1, "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
                data.setValue(lite);
                customData.addAll(customData1);
            }
        });

        return data;
    }

    /**
     * The DAO filters rows by both group and category. The folder list here is never filled, so
     * createList lists no folder entries and no row is taken into a folder.
     */
    public LiveData<List<PGObjectLite>> getWebLoginsList(byte[] parentGroupId) {
        MediatorLiveData<List<PGObjectLite>> data = new MediatorLiveData<>();
        PGUUID categoryId = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");

        List<PGObjFolder> list = new ArrayList<>();


        final LiveData<List<CustomData>> webLogins = dataDao.getAllByGroupIdAndCategoryIDLiveData(parentGroupId, categoryId.getAsBytes());
        data.addSource(webLogins, customData1 -> {
            if (customData1 != null) {
                List<PGObjectLite> lite = createList(list, customData1, "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
                data.setValue(lite);
            }
        });

        return data;
    }


    /**
     * Builds a new list for each emission and posts it; a null emission posts an empty list.
     */
    public LiveData<List<PGObjWebLogin>> getWebLoginsLiveData() {
        PGUUID categoryUUID = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
        MediatorLiveData<List<PGObjWebLogin>> data = new MediatorLiveData<>();
        data.addSource(dataDao.getAllByCategoryIdLiveData(categoryUUID.getAsBytes()), accountData -> {
            List<PGObjWebLogin> list = new ArrayList<>();
            if (accountData != null) {
                for (CustomData dt : accountData) {

                    list.add(new PGObjWebLogin(ByteBuffer.wrap(dt.getItemData())));
                }
            }

            data.postValue(list);
        });

        return data;
    }

    /**
     * Queries on the calling thread and returns a new list on each call.
     */
    public List<PGObjWebLogin> getWebLogins() {

        List<PGObjWebLogin> list = new ArrayList<>();

        PGUUID categoryUUID = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
        List<CustomData> data = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData dt : data) {
            list.add(new PGObjWebLogin(ByteBuffer.wrap(dt.getItemData())));
        }

        return list;
    }


    /**
     * Same emission-to-list conversion as getWebLoginsLiveData, for the category whose rows are
     * parsed as birthdays.
     */
    public LiveData<List<PGObjBirthday>> getBirthdays() {
        PGUUID categoryUUID = new PGUUID("0330A1D9-5ADA-49BB-BF8B-0A254F992309");
        MediatorLiveData<List<PGObjBirthday>> data = new MediatorLiveData<>();
        data.addSource(dataDao.getAllByCategoryIdLiveData(categoryUUID.getAsBytes()), birthdayList -> {
            List<PGObjBirthday> list = new ArrayList<>();
            if (birthdayList != null) {
                for (CustomData dt : birthdayList) {
                    list.add(new PGObjBirthday(ByteBuffer.wrap(dt.getItemData())));
                }
            }

            data.postValue(list);
        });

        return data;
    }


    /**
     * Synchronous counterpart of getBirthdays, run on the calling thread.
     */
    public List<PGObjBirthday> getBirthdaysList() {

        List<PGObjBirthday> list = new ArrayList<>();

        PGUUID categoryUUID = new PGUUID("0330A1D9-5ADA-49BB-BF8B-0A254F992309");
        List<CustomData> data = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData dt : data) {
            list.add(new PGObjBirthday(ByteBuffer.wrap(dt.getItemData())));
        }

        return list;
    }


    /**
     * Passes the DAO's count LiveData through unchanged, filtered by the web-login category ID.
     */
    public LiveData<Integer> getLoginsCount() {
        PGUUID categoryUUID = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
        return dataDao.getLoginsCount(categoryUUID.getAsBytes());
    }

    /**
     * Same emission-to-list conversion as getWebLoginsLiveData, parsing each row as a credit card.
     */
    public LiveData<List<PGObjCreditCard>> getCreditCars() {
        PGUUID categoryUUID = new PGUUID("FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC");
        MediatorLiveData<List<PGObjCreditCard>> data = new MediatorLiveData<>();

        data.addSource(dataDao.getAllByCategoryIdLiveData(categoryUUID.getAsBytes()), creditCardData -> {
            List<PGObjCreditCard> list = new ArrayList<>();
            if (creditCardData != null) {
                for (CustomData dt : creditCardData) {
                    list.add(new PGObjCreditCard(ByteBuffer.wrap(dt.getItemData())));
                }
            }

            data.postValue(list);
        });

        return data;
    }
}
