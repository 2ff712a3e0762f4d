/*
 * Holds one hotel-loyalty record for editing, with the hotel name as its description. getPgObject
 * loads the record or creates it and republishes it combined with the folder list whenever either
 * changes. onSaveClicked checks the name on a background thread and then calls save. save sets the
 * parent folder and display name, encrypts the record and inserts or updates it. serialize feeds
 * hasValidDataForSave, which compares the current fields with the base class's initial
 * serialization.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjHotel;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HotelViewModel extends BaseViewModel {
    public MutableLiveData<Object> dataSaved = new MutableLiveData<>();

    private PGObjHotel hotel;
    private final WalletDataRepository repository = new WalletDataRepository();

    public LiveData<PGObjHotel> getPgObject() {
        MediatorLiveData<PGObjHotel> data = new MediatorLiveData<>();
        List<PGObjFolder> folders = new ArrayList<>();
        if (isEditMode) {
            data.addSource(repository.getHotel(getObjectId()), hotel1 -> {
                hotel = hotel1;
                data.setValue((PGObjHotel) combine(hotel, folders));
            });
        } else {
            hotel = new PGObjHotel();
        }
        // Refilling the captured folders list in place lets the record callback see the latest
        // folders too.
        data.addSource(getFolders(), pgObjFolders -> {
            folders.clear();
            if (pgObjFolders != null) {
                folders.addAll(pgObjFolders);
            }
            data.setValue((PGObjHotel) combine(hotel, folders));
        });

        // In edit mode hotel may still be null until the repository source emits.
        data.setValue(hotel);

        return data;
    }

    public void onSaveClicked() {
        // A fresh single-thread executor runs one save attempt. shutdown ends it after that task
        // completes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            if (validateDescription() && !isDescriptionUsed()) {
                save();
            }
        });
        executor.shutdown();
    }

    private boolean isDescriptionUsed() {
        // Stored hotels are scanned synchronously. Entries with the same UUID are the record
        // itself and are skipped; names must match exactly to clash.
        for (PGObjHotel item : repository.getHotels()) {
            if (!item.getObjectId().getUuidAsString().equals(hotel.getObjectId().getUuidAsString()) &&
                    item.getHotelName().equals(hotel.getHotelName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }

        return false;
    }

    public void save() {
        try {
            PGObjFolder folder = folderData.getValue();
            if (folder != null) {
                hotel.setParentGroupId(folder.getGroupId());
            }

            // The display name mirrors the hotel name at every save.
            hotel.setDisplayName(hotel.getHotelName());
            hotel.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            // encryptionKeyFromDB comes from the base class and must already be set when save
            // runs.
            hotel.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            if (isEditMode) {
                repository.updateData(hotel);
            } else {
                repository.insertData(hotel);
            }
            dataSaved.postValue(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        repository.deleteData(hotel);
    }

    public String serialize() {
        return Utils.serializeTextFields(hotel.getHotelName(),
                hotel.getMemberNumber(),
                hotel.getCustomerServiceNum(),
                hotel.getNotes());
    }

    public boolean hasValidDataForSave() {
        // True when the current serialization equals the initial one, meaning no tracked field has
        // changed.
        return getInitialSerialize().equals(serialize());
    }

    public void onDescriptionChanged(String description) {
        hotel.setHotelName(description);
        validateDescription();
    }

    private boolean validateDescription() {
        // A null or whitespace-only name is invalid. "  " trims to length 0 and reports
        // ERROR_INVALID_DESCRIPTION.
        boolean isValid = hotel.getHotelName() != null && hotel.getHotelName().trim().length() != 0;

        validation.onValidate(isValid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);

        return isValid;
    }

    public void updateFields(String memberNumber, String customerServiceNum, String notes) {
        hotel.setMemberNumber(memberNumber);
        hotel.setCustomerServiceNum(customerServiceNum);
        hotel.setNotes(notes);
    }

}
