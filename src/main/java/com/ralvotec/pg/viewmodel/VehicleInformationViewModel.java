/*
 * Backs the vehicle edit screen: getPgObject yields the vehicle, loaded from the repository in
 * edit mode or newly created otherwise, merged with the folder list, and the UI feeds edits into
 * that held vehicle. onSaveClicked checks the name on a background thread, then save encrypts the
 * vehicle, inserts or updates it and posts dataSaved. Every method uses the vehicle field, so
 * getPgObject must run first, and in edit mode the field is set only when the repository first
 * emits.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjVehicle;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VehicleInformationViewModel extends BaseViewModel {
    private PGObjVehicle vehicle;
    public MutableLiveData<Object> dataSaved = new MutableLiveData<>();
    private final WalletDataRepository repository = new WalletDataRepository();

    public LiveData<PGGenericObject> getPgObject() {
        MediatorLiveData<PGGenericObject> data = new MediatorLiveData<>();
        // Both source callbacks share this list, so each emission combines the latest vehicle with
        // the latest folders.
        List<PGObjFolder> folders = new ArrayList<>();
        if (isEditMode) {
            data.addSource(repository.getVehicle(getObjectId()), (Observer<PGObjVehicle>) vehicle -> {
                this.vehicle = vehicle;
                data.setValue(combine(this.vehicle, folders));
            });
        } else {
            this.vehicle = new PGObjVehicle();
        }
        // The list is cleared and refilled in place because the vehicle callback holds this same
        // list; a null delivery leaves it empty.
        data.addSource(getFolders(), folders1 -> {
            folders.clear();
            if (folders1 != null) {
                folders.addAll(folders1);
            }
            data.setValue(combine(this.vehicle, folders));
        });
        // Emits at once, before any source delivers; in edit mode this is whatever the field held
        // before the repository load.
        data.setValue(vehicle);
        return data;
    }

    public void onDescriptionChanged(String s) {
        vehicle.setVehicleName(s);
        validateDescription();
    }

    private boolean validateDescription() {
        String desc = vehicle.getVehicleName();
        boolean isValid;
        // A value such as "  " trims to length 0, so whitespace-only names get
        // ERROR_INVALID_DESCRIPTION.
        if (desc == null || vehicle.getVehicleName().trim().length() == 0) {
            isValid = false;
        } else {
            isValid = true;
        }
        validation.onValidate(isValid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
        return isValid;
    }

    /**
     * Runs on the executor thread started by onSaveClicked, which is why the result goes through
     * postValue. Any exception is printed and swallowed, and dataSaved is then not posted.
     */
    public void save() {
        try {
            PGObjFolder folder = folderData.getValue();
            if (folder != null) {
                vehicle.setParentGroupId(folder.getGroupId());
            }
            vehicle.setDisplayName(vehicle.getVehicleName());
            vehicle.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            vehicle.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            if (isEditMode) {
                repository.updateData(vehicle);
            } else {
                repository.insertData(vehicle);
            }
            dataSaved.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void delete() {
        repository.deleteData(this.vehicle);
    }

    private String serialize() {
        return Utils.serializeTextFields(
                vehicle.getVehicleName(),
                vehicle.getLicencePlateNum(),
                vehicle.getVin(),
                vehicle.getYear(),
                vehicle.getNotes());
    }

    /**
     * Returns true only when the five text fields serialize to the same string as
     * getInitialSerialize.
     */
    public boolean hasValidDataForSave() {
        return getInitialSerialize().equals(serialize());
    }

    public void onSaveClicked() {
        // Each click creates a new executor; shutdown still lets the queued check-and-save task
        // finish.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            if (validateDescription() && !isDescriptionUsed())
                save();
        });
        executor.shutdown();
    }

    public void updateFields(String licencePlateNumber, String vin, String year, String notes) {
        vehicle.setLicencePlateNum(licencePlateNumber);
        vehicle.setVin(vin);
        vehicle.setYear(year);
        vehicle.setNotes(notes);
    }

    /**
     * Skips the stored vehicle whose UUID string matches the held vehicle's. Names match
     * case-sensitively, so another vehicle shown as "Car" blocks "Car" but not "car".
     */
    private boolean isDescriptionUsed() {
        List<PGObjVehicle> list = repository.getVehicles();
        for (PGObjVehicle item : list) {
            if (
                    !(item.getObjectId().getUuidAsString()
                            .equals(vehicle.getObjectId().getUuidAsString()))
                    && item.getDisplayName().equals(vehicle.getVehicleName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }
        return false;
    }
}
