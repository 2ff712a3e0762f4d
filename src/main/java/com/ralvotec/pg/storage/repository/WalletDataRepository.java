/*
 * Builds list-adapter data and parsed wallet objects from stored CustomData rows. The
 * getWalletList overloads feed DAO LiveData queries, which leave out certain category ids, through
 * a MediatorLiveData into createList. This class overrides the four-argument createList to
 * collapse ungrouped items into per-category summary entries at top level, or to filter down to
 * one category. Single-object getters look up one row by object id on the inherited executor and
 * post a parsed object. Plural getters query one category synchronously and parse every row. Each
 * parse wraps the row's item bytes in a ByteBuffer for the matching PGObj constructor; dataDao,
 * executor and getFolderListLiveData are inherited from DataRepository.
 */
package com.ralvotec.pg.storage.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjBankAccount;
import com.ralvotec.pg.pg_objects.PGObjBirthday;
import com.ralvotec.pg.pg_objects.PGObjCarRental;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.pg_objects.PGObjCustomItem;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjFrequentFlyer;
import com.ralvotec.pg.pg_objects.PGObjHotel;
import com.ralvotec.pg.pg_objects.PGObjInsurance;
import com.ralvotec.pg.pg_objects.PGObjNotes;
import com.ralvotec.pg.pg_objects.PGObjPassport;
import com.ralvotec.pg.pg_objects.PGObjPrescription;
import com.ralvotec.pg.pg_objects.PGObjVehicle;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class WalletDataRepository extends DataRepository {

    //List for adapter
    public LiveData<List<PGObjectLite>> getWalletList() {
        // The mediator merges two sources and emits only when a source delivers a non-null list,
        // so nothing reaches observers before one of the queries has produced a result.
        MediatorLiveData<List<PGObjectLite>> mediatorLiveData = new MediatorLiveData<>();

        PGUUID bookmarksCategoryId = new PGUUID("736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D");
        PGUUID webLoginsCategoryId = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
        PGUUID encryptionKeysCategoryId = new PGUUID("76FABB1F-CC78-48C0-8838-66FD5661309A");
        PGUUID formFillsCategoryId = new PGUUID("EA6FA14D-6295-4B6C-AF12-647FB8621AD4");

        // These lists cache the last value each source delivered, so either callback can rebuild
        // using its own fresh list plus the other source's last list. Until the other source has
        // fired, its cache is empty, so an early emission can hold folders without data or data
        // without folders.
        List<PGObjFolder> folderListFirst = new ArrayList<>();
        List<CustomData> dataListFirst = new ArrayList<>();

        // These four categories are excluded from the data query.
        LiveData<List<CustomData>> dataListlivedata = dataDao.getAllBesidesCategoryIds(webLoginsCategoryId.getAsBytes(),
                bookmarksCategoryId.getAsBytes(), formFillsCategoryId.getAsBytes(), encryptionKeysCategoryId.getAsBytes());

        // The cache is refreshed with clear-then-addAll after the emission, so it always mirrors
        // the latest folder list instead of accumulating duplicates across updates.
        mediatorLiveData.addSource(getFolderListLiveData(), folderList -> {
            if (folderList!=null) {
                folderListFirst.clear();
                // This sentinel is the same string createList compares categoryID against to
                // choose its top-level path.
                mediatorLiveData.setValue(createList(folderList, dataListFirst, "00000000-0000-0000-0000-000000000000"));
                folderListFirst.addAll(folderList);
            }
        });

        // This callback mirrors the folder one: it builds from the incoming data and the cached
        // folders, then replaces the cached data snapshot.
        mediatorLiveData.addSource(dataListlivedata, customDataList -> {
            if (customDataList!=null) {
                dataListFirst.clear();
                mediatorLiveData.setValue(createList(folderListFirst, customDataList, "00000000-0000-0000-0000-000000000000"));
                dataListFirst.addAll(customDataList);
            }
        });
        return mediatorLiveData;
    }

    /**
     * There is no folder source here and folderListFirst is never filled, so an empty folder list
     * is passed and only data changes trigger a rebuild. Because categoryID is the sentinel, the
     * override returns the whole base list for any groupID other than the all-zero UUID bytes. For
     * all-zero bytes it takes the summary path instead.
     */
    public LiveData<List<PGObjectLite>> getWalletList(byte[] groupID) {
        MediatorLiveData<List<PGObjectLite>> mediatorLiveData = new MediatorLiveData<>();

        PGUUID bookmarksCategoryId = new PGUUID("736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D");
        PGUUID webLoginsCategoryId = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
        PGUUID formFillsCategoryId = new PGUUID("EA6FA14D-6295-4B6C-AF12-647FB8621AD4");

        List<PGObjFolder> folderListFirst = new ArrayList<>();

        // Unlike the ungrouped overload, the encryption-key category is not excluded from this query.
        LiveData<List<CustomData>> dataListlivedata = dataDao.getAllByGroupIdBesidesCategoryIds(groupID, webLoginsCategoryId.getAsBytes(),
                bookmarksCategoryId.getAsBytes(), formFillsCategoryId.getAsBytes());

        // Each non-null data update replaces the mediator's value with a freshly built list; the
        // previous list object is not reused.
        mediatorLiveData.addSource(dataListlivedata, customDataList -> {
            if (customDataList!=null) {
                mediatorLiveData.setValue(createList(folderListFirst, customDataList, "00000000-0000-0000-0000-000000000000", groupID));
            }
        });
        return mediatorLiveData;
    }

    /**
     * Unlike the first overload, this one observes only the data query and passes the caller's
     * categoryID to the three-argument createList with an empty folder list.
     */
    public LiveData<List<PGObjectLite>> getWalletList(String categoryID) {
        MediatorLiveData<List<PGObjectLite>> mediatorLiveData = new MediatorLiveData<>();
        PGUUID bookmarksCategoryId = new PGUUID("736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D");
        PGUUID webLoginsCategoryId = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
        PGUUID encryptionKeysCategoryId = new PGUUID("76FABB1F-CC78-48C0-8838-66FD5661309A");
        PGUUID formFillsCategoryId = new PGUUID("EA6FA14D-6295-4B6C-AF12-647FB8621AD4");
        List<PGObjFolder> folderListFirst = new ArrayList<>();

        LiveData<List<CustomData>> dataliveData = dataDao.getAllBesidesCategoryIds(webLoginsCategoryId.getAsBytes(),
                bookmarksCategoryId.getAsBytes(), formFillsCategoryId.getAsBytes(), encryptionKeysCategoryId.getAsBytes());

        // A null delivery from the query is ignored, leaving the mediator's previous value in
        // place.
        mediatorLiveData.addSource(dataliveData, customDataList -> {
            if (customDataList!=null) {
                mediatorLiveData.setValue(createList(folderListFirst, customDataList, categoryID));
            }
        });
        return mediatorLiveData;
    }

    /**
     * The parent id travels as createList's groupID. If it is all-zero bytes and categoryID is the
     * sentinel, the result is the summary list. A non-sentinel categoryID filters to that
     * category; otherwise the base list is returned unchanged.
     */
    public LiveData<List<PGObjectLite>> getWalletList(String categoryID, byte[] parentCustomCategory) {
        MediatorLiveData<List<PGObjectLite>> mediatorLiveData = new MediatorLiveData<>();
        PGUUID bookmarksCategoryId = new PGUUID("736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D");
        PGUUID webLoginsCategoryId = new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
        PGUUID encryptionKeysCategoryId = new PGUUID("76FABB1F-CC78-48C0-8838-66FD5661309A");
        PGUUID formFillsCategoryId = new PGUUID("EA6FA14D-6295-4B6C-AF12-647FB8621AD4");
        List<PGObjFolder> folderListFirst = new ArrayList<>();

        LiveData<List<CustomData>> dataliveData = dataDao.getAllBesidesCategoryIds(webLoginsCategoryId.getAsBytes(),
                bookmarksCategoryId.getAsBytes(), formFillsCategoryId.getAsBytes(), encryptionKeysCategoryId.getAsBytes());

        mediatorLiveData.addSource(dataliveData, customDataList -> {
            if (customDataList!=null) {
                mediatorLiveData.setValue(createList(folderListFirst, customDataList, categoryID, parentCustomCategory));
            }
        });
        return mediatorLiveData;
    }

    // At top level with all categories, ungrouped items are collapsed into one summary entry per category
    @Override
    List<PGObjectLite> createList(List<PGObjFolder> folders, List<CustomData> data, String categoryID, byte[]groupID) {
        // The base class builds the full item list; this override only regroups or filters it, and
        // the only entries it adds are the summary entries.
        List<PGObjectLite> list = super.createList(folders, data, categoryID, groupID);
        List<PGObjectLite> listFinal = new ArrayList<>();

        // The group bytes are turned into a canonical string for comparison with the sentinel.
        // Callers must pass a non-null array, since ByteBuffer.wrap(null) throws
        // NullPointerException.
        PGUUID groupUUID = new PGUUID(ByteBuffer.wrap(groupID));
        String groupIdStr = groupUUID.getUuidAsString();
        // The summary path is taken only when both the group and the category are the sentinel.
        if (groupIdStr.equals("00000000-0000-0000-0000-000000000000") && categoryID.equals("00000000-0000-0000-0000-000000000000")
                && !categoryID.equals("5462A797-BDC1-4F4F-94E2-9F87E9CD6913")) {

            int formFillCount = 0;
            int passportCount = 0;
            int hotelCount = 0;
            int frequentFlyerCount = 0;
            int notesCount = 0;
            int insuranceCount = 0;
            int birthdayCount = 0;
            int carRentalCount = 0;
            int bankAccountCount = 0;
            int vehicleCount = 0;
            int creditCardCount = 0;
            int prescriptionCount = 0;

            // Grouped items are copied through in base order, while ungrouped ones are only
            // counted. For example, three ungrouped items in the notesCount category plus one
            // grouped item produce the grouped item first, then a single notes summary entry with
            // count 3.
            for (PGObjectLite object : list) {
                if (object.getGroupId() != null) {
                    listFinal.add(object);
                }
                if (object.getGroupId() == null) {
                    // Only the item's category id is uppercased, so stored ids match in any case.
                    // Ungrouped items whose category falls to the default case are neither kept
                    // nor counted, so they do not appear in the top-level list at all.
                    switch (object.getCategoryId().toUpperCase()) {
                        case "E65A697B-7619-4659-8FF4-0CB8AB973979": bankAccountCount++; break;
                        case "973F6580-4984-4291-A959-E228406705CD": carRentalCount++; break;
                        case "7F635865-CE63-429A-A517-6F204016B6CE": prescriptionCount++; break;
                        case "EA6FA14D-6295-4B6C-AF12-647FB8621AD4": formFillCount++; break;
                        case "D264571A-B2F0-4E89-BD61-E4B32E34CC62": frequentFlyerCount++; break;
                        case "C2C3BF25-659E-4FB6-91BB-28ADC4575315": vehicleCount++; break;
                        case "E74B85BC-8533-4464-8B36-5670287BE3CE": passportCount++; break;
                        case "0330A1D9-5ADA-49BB-BF8B-0A254F992309": birthdayCount++; break;
                        case "83F5D891-78FB-49B9-8FB8-4E0F58056C11": notesCount++; break;
                        case "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC": creditCardCount++; break;
                        case "BCA2B893-EEE6-4906-B5BA-B9884240D7F1": insuranceCount++; break;
                        case "4935C6A2-F798-4DF9-AB19-492995C04D7F": hotelCount++; break;
                        default: break;
                    }
                }
            }

            // Summary entries follow all grouped items in this fixed order, whatever order the
            // base list had, and a category gets an entry only when its count is above zero. Each
            // entry passes the category id as both the first and last constructor argument, with
            // null in the second position and the count in the third.
            if (bankAccountCount > 0) { listFinal.add(new PGObjectLite("E65A697B-7619-4659-8FF4-0CB8AB973979", null, bankAccountCount,"E65A697B-7619-4659-8FF4-0CB8AB973979")); }
            if (birthdayCount > 0) { listFinal.add(new PGObjectLite("0330A1D9-5ADA-49BB-BF8B-0A254F992309", null, birthdayCount,"0330A1D9-5ADA-49BB-BF8B-0A254F992309")); }
            if (carRentalCount > 0) { listFinal.add(new PGObjectLite("973F6580-4984-4291-A959-E228406705CD", null, carRentalCount,"973F6580-4984-4291-A959-E228406705CD")); }
            if (creditCardCount > 0) { listFinal.add(new PGObjectLite("FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC", null, creditCardCount,"FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC")); }
            if (formFillCount > 0) { listFinal.add(new PGObjectLite("EA6FA14D-6295-4B6C-AF12-647FB8621AD4", null, formFillCount,"EA6FA14D-6295-4B6C-AF12-647FB8621AD4")); }
            if (frequentFlyerCount > 0) { listFinal.add(new PGObjectLite("D264571A-B2F0-4E89-BD61-E4B32E34CC62", null, frequentFlyerCount,"D264571A-B2F0-4E89-BD61-E4B32E34CC62")); }
            if (hotelCount > 0) { listFinal.add(new PGObjectLite("4935C6A2-F798-4DF9-AB19-492995C04D7F", null, hotelCount,"4935C6A2-F798-4DF9-AB19-492995C04D7F")); }
            if (insuranceCount > 0) { listFinal.add(new PGObjectLite("BCA2B893-EEE6-4906-B5BA-B9884240D7F1", null, insuranceCount,"BCA2B893-EEE6-4906-B5BA-B9884240D7F1")); }
            if (notesCount > 0) { listFinal.add(new PGObjectLite("83F5D891-78FB-49B9-8FB8-4E0F58056C11", null, notesCount,"83F5D891-78FB-49B9-8FB8-4E0F58056C11")); }
            if (passportCount > 0) { listFinal.add(new PGObjectLite("E74B85BC-8533-4464-8B36-5670287BE3CE", null, passportCount,"E74B85BC-8533-4464-8B36-5670287BE3CE")); }
            if (prescriptionCount > 0) { listFinal.add(new PGObjectLite("7F635865-CE63-429A-A517-6F204016B6CE", null, prescriptionCount,"7F635865-CE63-429A-A517-6F204016B6CE")); }
            if (vehicleCount > 0) { listFinal.add(new PGObjectLite("C2C3BF25-659E-4FB6-91BB-28ADC4575315", null, vehicleCount,"C2C3BF25-659E-4FB6-91BB-28ADC4575315")); }


        } else if (!categoryID.equals("00000000-0000-0000-0000-000000000000")) {
            // The item side is uppercased but categoryID is compared as given, so a lowercase
            // categoryID matches nothing and yields an empty list.
            for (PGObjectLite item: list) {
                if (item.getCategoryId().toUpperCase().equals(categoryID)) {
                    listFinal.add(item);
                }
            }
        } else {
            // A sentinel category combined with a non-sentinel group returns the base list
            // unchanged.
            listFinal.addAll(list);
        }


        return listFinal;
    }

    /**
     * The method returns at once with an empty LiveData; the parsed object arrives later through
     * postValue from the executor thread. If the lookup yields null, getItemData throws inside the
     * task and the LiveData never gets a value.
     */
    @Override
    public MutableLiveData<PGObjBankAccount> getBankAccount(byte[] objectID) {
        final MutableLiveData<PGObjBankAccount> data = new MutableLiveData<>();


        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjBankAccount(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;

    }

    /**
     * This uses the same asynchronous lookup-and-post pattern as getBankAccount, parsing the row
     * as a custom item.
     */
    public MutableLiveData<PGObjCustomItem> getCustomItem(byte[] objectID) {
        final MutableLiveData<PGObjCustomItem> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjCustomItem(ByteBuffer.wrap(customData.getItemData())));
        });

        return data;

    }

    /**
     * The row is parsed as a prescription on the executor, and observers receive it once postValue
     * is delivered.
     */
    public MutableLiveData<PGObjPrescription> getPrescription(byte [] objectID) {
        final MutableLiveData<PGObjPrescription> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjPrescription(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * Passport lookup runs off the calling thread and posts the result when it is ready.
     */
    public MutableLiveData<PGObjPassport> getPassport(byte [] objectID ) {
        final MutableLiveData<PGObjPassport> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjPassport(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * The same single-row pattern applies, parsing the row as a frequent-flyer object.
     */
    public MutableLiveData<PGObjFrequentFlyer> getFrequentFlyer(byte [] objectID) {
        final MutableLiveData<PGObjFrequentFlyer> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjFrequentFlyer(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * The same single-row pattern applies, parsing the row as a car-rental object.
     */
    public MutableLiveData<PGObjCarRental> getCarRental(byte [] objectID) {
        final MutableLiveData<PGObjCarRental> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjCarRental(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * The same single-row pattern applies, parsing the row as a vehicle.
     */
    public MutableLiveData<PGObjVehicle> getVehicle(byte [] objectID) {
        final MutableLiveData<PGObjVehicle> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjVehicle(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * The same single-row pattern applies, parsing the row as an insurance object.
     */
    public MutableLiveData<PGObjInsurance> getInsurance(byte [] objectID) {
        final MutableLiveData<PGObjInsurance> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjInsurance(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * The same single-row pattern applies, parsing the row as a birthday.
     */
    public MutableLiveData<PGObjBirthday> getBirthday(byte [] objectID) {
        final MutableLiveData<PGObjBirthday> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjBirthday(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * The same single-row pattern applies, parsing the row as a hotel.
     */
    public MutableLiveData<PGObjHotel> getHotel(byte [] objectID) {
        final MutableLiveData<PGObjHotel> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjHotel(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * The same single-row pattern applies, parsing the row as a note.
     */
    public MutableLiveData<PGObjNotes> getNote(byte [] objectID) {
        final MutableLiveData<PGObjNotes> data = new MutableLiveData<>();
        executor.execute(() -> {
            CustomData customData = dataDao.getDataByObjectId(objectID);
            data.postValue(new PGObjNotes(ByteBuffer.wrap(customData.getItemData())));
        });
        return data;
    }

    /**
     * A null objectID skips the lookup entirely, so the returned LiveData never receives a value.
     */
    public MutableLiveData<PGObjCustomCategory> getCustomCategory(byte [] objectID) {
        final MutableLiveData<PGObjCustomCategory> data = new MutableLiveData<>();
        executor.execute(() -> {
            if (objectID!=null) {
                CustomData customData = dataDao.getDataByObjectId(objectID);
                PGObjCustomCategory customCategory = new PGObjCustomCategory(ByteBuffer.wrap(customData.getItemData()));
                try {
                    // The category is decrypted in place with the key held by the application
                    // instance. A failure is only printed, and the object is still posted, so
                    // observers can receive it without decryption applied.
                    customCategory.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                } catch (Exception e) {e.printStackTrace();}

                data.postValue(customCategory);
            }
        });
        return data;
    }

    /**
     * Unlike the single-object getters, this runs the query on the calling thread and blocks until
     * the rows are parsed. An empty category yields an empty list, in the order the DAO returns
     * the rows.
     */
    public List<PGObjBankAccount> getBankAccounts () {
        List<PGObjBankAccount> bankAccounts = new ArrayList<>();
        PGUUID categoryUUID = new PGUUID("E65A697B-7619-4659-8FF4-0CB8AB973979");
        List<CustomData> list = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData customData : list) {
            bankAccounts.add(new PGObjBankAccount(ByteBuffer.wrap(customData.getItemData())));
        }

        return bankAccounts;
    }

    public List<PGObjCustomItem> getCustomItems() {
        List<PGObjCustomItem> customItems = new ArrayList<>();

        // This category id is the same one the createList summary condition compares categoryID
        // against.
        PGUUID categoryUUID = new PGUUID("5462A797-BDC1-4F4F-94E2-9F87E9CD6913");
        List<CustomData> list = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData customData : list) {
            customItems.add(new PGObjCustomItem(ByteBuffer.wrap(customData.getItemData())));
        }

        return customItems;
    }

    /**
     * Vehicles are read synchronously; each row becomes one parsed object, in query order.
     */
    public List<PGObjVehicle> getVehicles() {
        List<PGObjVehicle> vehicles = new ArrayList<>();
        PGUUID categoryUUID = new PGUUID("C2C3BF25-659E-4FB6-91BB-28ADC4575315");
        List<CustomData> list = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData customData : list) {
            vehicles.add(new PGObjVehicle(ByteBuffer.wrap(customData.getItemData())));
        }
        return vehicles;
    }

    /**
     * Prescriptions are read synchronously, one parsed object per stored row.
     */
    public List<PGObjPrescription> getPrescriptions() {
        List<PGObjPrescription> list = new ArrayList<>();
        PGUUID categoryUUID = new PGUUID("7F635865-CE63-429A-A517-6F204016B6CE");
        List<CustomData> dataList = dataDao.getAllByCategoryId(categoryUUID.getAsBytes());
        for (CustomData customData : dataList) {
            list.add(new PGObjPrescription(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;
    }

    /**
     * Passports are read synchronously, one parsed object per stored row.
     */
    public List<PGObjPassport> getPassports() {
        List<PGObjPassport> list = new ArrayList<>();
        PGUUID uuid = new PGUUID("E74B85BC-8533-4464-8B36-5670287BE3CE");
        List<CustomData> dataList = dataDao.getAllByCategoryId(uuid.getAsBytes());
        for (CustomData customData : dataList) {
            list.add(new PGObjPassport(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;

    }

    /**
     * Notes are read synchronously, one parsed object per stored row.
     */
    public List<PGObjNotes> getNotes() {
        List<PGObjNotes> list = new ArrayList<>();
        PGUUID uuid = new PGUUID("83F5D891-78FB-49B9-8FB8-4E0F58056C11");
        List<CustomData> dataList = dataDao.getAllByCategoryId(uuid.getAsBytes());
        for (CustomData customData : dataList) {
            list.add(new PGObjNotes(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;
    }

    /**
     * Insurances are read synchronously, one parsed object per stored row.
     */
    public List<PGObjInsurance> getInsurances() {
        List<PGObjInsurance> list = new ArrayList<>();
        PGUUID uuid = new PGUUID("BCA2B893-EEE6-4906-B5BA-B9884240D7F1");
        List<CustomData> dataList = dataDao.getAllByCategoryId(uuid.getAsBytes());
        for (CustomData customData : dataList) {
            list.add(new PGObjInsurance(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;
    }

    /**
     * Hotels are read synchronously, one parsed object per stored row.
     */
    public List<PGObjHotel> getHotels() {
        List<PGObjHotel> list = new ArrayList<>();
        PGUUID uuid = new PGUUID("4935C6A2-F798-4DF9-AB19-492995C04D7F");
        List<CustomData> dataList = dataDao.getAllByCategoryId(uuid.getAsBytes());
        for (CustomData customData : dataList) {
            list.add(new PGObjHotel(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;
    }

    /**
     * Frequent-flyer entries are read synchronously, one parsed object per stored row.
     */
    public List<PGObjFrequentFlyer> getFrequentFlyers() {
        List<PGObjFrequentFlyer> list = new ArrayList<>();
        PGUUID uuid = new PGUUID("D264571A-B2F0-4E89-BD61-E4B32E34CC62");
        List<CustomData> dataList = dataDao.getAllByCategoryId(uuid.getAsBytes());
        for (CustomData customData : dataList) {
            list.add(new PGObjFrequentFlyer(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;
    }

    /**
     * Car rentals are read synchronously, one parsed object per stored row.
     */
    public List<PGObjCarRental> getCarRentals() {
        List<PGObjCarRental> list = new ArrayList<>();
        PGUUID uuid = new PGUUID("973F6580-4984-4291-A959-E228406705CD");
        List<CustomData> dataList = dataDao.getAllByCategoryId(uuid.getAsBytes());
        for (CustomData customData : dataList) {
            list.add(new PGObjCarRental(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;
    }



    /**
     * Birthdays are read synchronously, one parsed object per stored row.
     */
    public List<PGObjBirthday> getBirthdays() {
        List<PGObjBirthday> list = new ArrayList<>();
        PGUUID uuid = new PGUUID("0330A1D9-5ADA-49BB-BF8B-0A254F992309");
        List<CustomData> dataList = dataDao.getAllByCategoryId(uuid.getAsBytes());
        for (CustomData customData : dataList) {
            list.add(new PGObjBirthday(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;
    }

    /**
     * This is the only plural getter backed by LiveData, so the list refreshes whenever the
     * category's rows change. Unlike getCustomCategory, the entries are not decrypted here.
     */
    public LiveData<List<PGObjCustomCategory>> getCustomCategories() {
        MediatorLiveData<List<PGObjCustomCategory>> mediatorLiveData = new MediatorLiveData<>();
        PGUUID uuid = new PGUUID("6D36550B-479B-4CE8-9D91-1977204EE3DF");
        // One list instance is reused for every update. Observers holding an earlier value see it
        // cleared and refilled when the next update arrives.
        List<PGObjCustomCategory> customCategoryList = new ArrayList<>();

        LiveData<List<CustomData>> dataList = dataDao.getAllByCategoryIdLiveData(uuid.getAsBytes());

        // The callback rebuilds the list from scratch on each non-null delivery, so removed rows
        // disappear rather than lingering.
        mediatorLiveData.addSource(dataList, list -> {
            if (list!=null) {
                customCategoryList.clear();
                for (CustomData customData : list) {
                    customCategoryList.add(new PGObjCustomCategory(ByteBuffer.wrap(customData.getItemData())));
                }
            }
            // This runs even when the delivered list is null, reposting the previous contents,
            // which are an empty list before the first real result. postValue defers delivery to
            // the main thread instead of setting the value immediately.
            mediatorLiveData.postValue(customCategoryList);
        });
        return mediatorLiveData;
    }

    /**
     * Credit cards are read synchronously on the caller's thread, one parsed object per stored
     * row.
     */
    public List<PGObjCreditCard> getCreditCards() {
        List<PGObjCreditCard> list = new ArrayList<>();
        PGUUID uuid = new PGUUID("FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC");
        List<CustomData> dataList = dataDao.getAllByCategoryId(uuid.getAsBytes());
        for (CustomData customData : dataList) {
            list.add (new PGObjCreditCard(ByteBuffer.wrap(customData.getItemData())));
        }
        return list;

    }
}
