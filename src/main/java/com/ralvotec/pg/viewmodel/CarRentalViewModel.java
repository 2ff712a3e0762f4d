/*
 * Backs the screen that creates or edits a car rental entry, following the same flow as the
 * bookmark editor but holding its state in carRental. getPgObject loads the entry when editing or
 * creates one otherwise, and merges it with the folder list. The change handlers and updateFields
 * fill its fields. onSaveClicked validates off the main thread, then encrypts and stores the entry
 * and posts dataSaved. The company name acts as the entry's description: it is the field that must
 * be non-blank and unique, and it is copied into the display name on save.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjCarRental;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarRentalViewModel extends BaseViewModel {

    private PGObjCarRental carRental;
    private final WalletDataRepository repository;
    public MutableLiveData<Boolean> validDescriptionData = new MutableLiveData<>();
    /**
     * Posted true only after save completes without an exception.
     */
    public MutableLiveData<Object> dataSaved = new MutableLiveData<>();

    public CarRentalViewModel() {
        repository = new WalletDataRepository();
    }

    /**
     * Unlike the bookmark editor this uses setValue, so it must be called on the main thread,
     * where each value is delivered at once. In edit mode the first value is carRental as it
     * stands, which may be null until the repository emits.
     */
    public LiveData<PGObjCarRental> getPgObject() {
        MediatorLiveData<PGObjCarRental> data = new MediatorLiveData<>();
        List<PGObjFolder> folderList = new ArrayList<>();
        if (isEditMode) {
            data.addSource(repository.getCarRental(getObjectId()), carRental -> {
                CarRentalViewModel.this.carRental = carRental;
                data.setValue((PGObjCarRental) combine(carRental, folderList));
            });
        } else {
            carRental = new PGObjCarRental();
        }
        data.addSource(getFolders(), folders -> {
            folderList.clear();
            if (folders != null) {
                folderList.addAll(folders);
            }
            // A null folder list is treated as empty before combining.
            data.setValue((PGObjCarRental) combine(carRental, folderList));
        });
        data.setValue(carRental);
        return data;
    }

    /**
     * The display name is overwritten with the company name before encryption, so the stored name
     * always follows the company name. An exception is printed and skips dataSaved.
     */
    private void save() {
        try {
            // With no folder selected, the entry keeps its existing parent group.
            final PGObjFolder folder = folderData.getValue();
            if (folder != null) {
                carRental.setParentGroupId(folder.getGroupId());
            }
            carRental.setDisplayName(carRental.getCompanyName());
            carRental.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            carRental.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            if (isEditMode) {
                repository.updateData(carRental);
            } else {
                repository.insertData(carRental);
            }
            dataSaved.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        repository.deleteData(carRental);
    }

    /**
     * Runs the name check and then the duplicate check on a fresh single-thread executor, stopping
     * at the first failure. shutdown lets the task finish and then ends the thread.
     */
    public void onSaveClicked() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            if (validateDescription() && !isDescriptionUsed()) {
                save();
            }
        });
        executor.shutdown();
    }

    /**
     * The description typed by the user is stored as the company name.
     */
    public void onDescriptionChanged(String description) {
        carRental.setCompanyName(description);
        validateDescription();
    }

    /**
     * These fields are stored without validation.
     */
    public void updateFields(String number, String phone, String notes) {
        carRental.setNumber(number);
        carRental.setPhone(phone);
        carRental.setNotes(notes);
    }

    /**
     * A null or whitespace-only company name, such as "  ", is invalid.
     */
    private boolean validateDescription() {
        boolean isValid = carRental.getCompanyName() != null && carRental.getCompanyName().trim().length() != 0;
        validation.onValidate(isValid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
        return isValid;
    }

    /**
     * Four fields in a fixed order; hasValidDataForSave compares this text with the initial
     * snapshot.
     */
    public String serialize() {
        return Utils.serializeTextFields(
                carRental.getCompanyName(),
                carRental.getNumber(),
                carRental.getPhone(),
                carRental.getNotes()
        );
    }

    /**
     * Returns true only when all four fields serialize exactly as the snapshot does.
     */
    public boolean hasValidDataForSave() {
        return getInitialSerialize().equals(serialize());
    }

    /**
     * The loop variable shadows the field, so this.carRental is the entry being edited. A
     * different UUID with an equal company name, compared case-sensitively, reports
     * ERROR_USED_DESCRIPTION.
     */
    private boolean isDescriptionUsed() {
        List<PGObjCarRental> carRentals = repository.getCarRentals();
        for (PGObjCarRental carRental : carRentals) {
            final String carRentalId = carRental.getObjectId().getUuidAsString();
            if (!carRentalId.equals(this.carRental.getObjectId().getUuidAsString()) && carRental.getCompanyName().equals(this.carRental.getCompanyName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }
        return false;
    }

}
