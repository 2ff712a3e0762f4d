/*
 * Holds one frequent-flyer record for editing, with the airline name acting as its description.
 * getPgObject loads the record or creates it and keeps it combined with the current folder list.
 * onSaveClicked checks the airline on a background thread and then calls save. save files the
 * record under the selected folder, encrypts it and inserts or updates it through the wallet
 * repository. serialize and hasValidDataForSave compare the editable text fields with the base
 * class's initial serialization.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjFrequentFlyer;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrequentFlyerViewModel extends BaseViewModel {
    public MutableLiveData<Object> dataSaved = new MutableLiveData<>();

    private PGObjFrequentFlyer frequentFlyer;
    private final WalletDataRepository repository = new WalletDataRepository();

    /**
     * Two sources feed one MediatorLiveData. The stored record, in edit mode, replaces the
     * frequentFlyer field; the folder list refreshes the shared folders list. Either emission
     * republishes combine of the latest record and folders.
     */
    public LiveData<PGGenericObject> getPgObject() {
        MediatorLiveData<PGGenericObject> data = new MediatorLiveData<>();
        List<PGObjFolder> folders = new ArrayList<>();
        if (isEditMode) {
            data.addSource(repository.getFrequentFlyer(getObjectId()), frequentFlyer1 -> {
                frequentFlyer = frequentFlyer1;
                data.setValue(combine(frequentFlyer, folders));
            });
        } else {
            frequentFlyer = new PGObjFrequentFlyer();
        }
        data.addSource(getFolders(), pgObjFolders -> {
            // The list is cleared and refilled rather than replaced, because the record source's
            // callback captured this same list.
            folders.clear();
            if (pgObjFolders != null) {
                folders.addAll(pgObjFolders);
            }
            data.setValue(combine(frequentFlyer, folders));
        });

        // Published at once. In edit mode frequentFlyer is null or an older record until the
        // repository emits.
        data.setValue(frequentFlyer);

        return data;
    }

    public void save() {
        try {
            PGObjFolder folder = folderData.getValue();
            // With no folder selected, the record keeps its existing parent group.
            if (folder != null) {
                frequentFlyer.setParentGroupId(folder.getGroupId());
            }

            frequentFlyer.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            // The display name always follows the airline, so renaming the airline renames the
            // stored entry.
            frequentFlyer.setDisplayName(frequentFlyer.getAirline());
            frequentFlyer.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            if (isEditMode) {
                repository.updateData(frequentFlyer);
            } else {
                repository.insertData(frequentFlyer);
            }
            dataSaved.postValue(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteObject() {
        repository.deleteData(frequentFlyer);
    }

    public void onSaveClicked() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // The duplicate scan runs only when the airline is non-blank; && short-circuits it
            // otherwise.
            if (validateDescription() && !isDescriptionUsed()) {
                save();
            }
        });
        executor.shutdown();
    }

    public void updateFields(String number, String username, String customerServiceNum, String notes) {
        frequentFlyer.setNumber(number);
        frequentFlyer.setUsername(username);
        frequentFlyer.setCustomerServiceNum(customerServiceNum);
        frequentFlyer.setNotes(notes);
    }

    public void onDescriptionChanged(String description) {
        // The airline is the description field, so each edit is validated right away.
        frequentFlyer.setAirline(description);
        validateDescription();
    }

    private boolean validateDescription() {
        boolean isValid = frequentFlyer.getAirline() != null && frequentFlyer.getAirline().trim().length() != 0;

        validation.onValidate(isValid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);

        return isValid;
    }

    public String serialize() {
        return Utils.serializeTextFields(frequentFlyer.getAirline(),
                frequentFlyer.getNumber(),
                frequentFlyer.getUsername(),
                frequentFlyer.getCustomerServiceNum(),
                frequentFlyer.getNotes());
    }

    public boolean hasValidDataForSave() {
        // Returns true only when the current fields serialize to exactly the initial value, that
        // is, when nothing has changed since it was recorded.
        return getInitialSerialize().equals(serialize());
    }

    private boolean isDescriptionUsed() {
        for (PGObjFrequentFlyer item : repository.getFrequentFlyers()) {
            // The record's own stored copy has the same UUID and is skipped. Only another entry
            // whose airline matches exactly counts as a clash.
            if (!item.getObjectId().getUuidAsString().equals(frequentFlyer.getObjectId().getUuidAsString()) &&
                    item.getAirline().equals(frequentFlyer.getAirline())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }

        return false;
    }

}
