/*
 * Adds form-fill, credit-card and bank-account reads on top of DataRepository, each filtering rows
 * by a fixed category ID and parsing each row's item data into the matching PG object. The
 * LiveData and single-object reads use the inherited DAO and executor. The List-returning methods
 * query the DAO directly on the calling thread and return once the rows are parsed.
 */
package com.ralvotec.pg.storage.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.pg_objects.PGObjBankAccount;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.local.entities.CustomData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FormFillDataRepository extends DataRepository {
    /**
     * A single list instance is cleared and refilled on each emission, so every posted value is
     * the same object; a null emission posts that list unchanged.
     */
    public LiveData<List<PGObjFormFill>> getFormFillsLiveData() {
        PGUUID categoryUUID = new PGUUID("EA6FA14D-6295-4B6C-AF12-647FB8621AD4");
        List<PGObjFormFill> list = new ArrayList<>();
        MediatorLiveData<List<PGObjFormFill>> data = new MediatorLiveData<>();
        data.addSource(dataDao.getAllByCategoryIdLiveData(categoryUUID.getAsBytes()), formFillData -> {
            if (formFillData != null) {
                list.clear();
                for (CustomData dt : formFillData) {
                    list.add(new PGObjFormFill(ByteBuffer.wrap(dt.getItemData())));
                }
            }

            data.postValue(list);
        });

        return data;
    }

    /**
     * Returns at once; the parsed form fill is posted from the executor after any writes queued
     * before it on this instance.
     */
    public MutableLiveData<PGObjFormFill> getFormFill(byte[] objectId) {
        MutableLiveData<PGObjFormFill> data = new MutableLiveData<>();

        executor.execute(() -> {
            data.postValue(new PGObjFormFill(ByteBuffer.wrap(dataDao.getDataByObjectId(objectId).getItemData())));
        });

        return data;
    }

    /**
     * Runs the query on the calling thread, not on the executor, and parses each row as a credit
     * card; no rows give an empty list.
     */
    public List<PGObjCreditCard> getCreditCards() {

        List<PGObjCreditCard> list = new ArrayList<>();

        PGUUID categoryUUID = new PGUUID("FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC");
        List<CustomData> data = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData dt : data) {
            list.add(new PGObjCreditCard(ByteBuffer.wrap(dt.getItemData())));
        }

        return list;
    }

    /**
     * Same as getCreditCards for the category whose rows are parsed as bank accounts.
     */
    public List<PGObjBankAccount> getBankAccounts() {

        List<PGObjBankAccount> list = new ArrayList<>();

        PGUUID categoryUUID = new PGUUID("E65A697B-7619-4659-8FF4-0CB8AB973979");
        List<CustomData> data = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData dt : data) {
            list.add(new PGObjBankAccount(ByteBuffer.wrap(dt.getItemData())));
        }

        return list;
    }

    /**
     * Synchronous counterpart of getFormFillsLiveData, returning a new list on each call.
     */
    public List<PGObjFormFill> getFormFills() {

        List<PGObjFormFill> list = new ArrayList<>();

        PGUUID categoryUUID = new PGUUID("EA6FA14D-6295-4B6C-AF12-647FB8621AD4");
        List<CustomData> data = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData dt : data) {
            list.add(new PGObjFormFill(ByteBuffer.wrap(dt.getItemData())));
        }


        return list;
    }
}
