/*
 * Backs an insurance create and edit screen. getPgObject supplies the record, loaded in edit mode
 * and new otherwise, merged with the folder list; the field handlers write into that one shared
 * object, and onSaveClicked validates and stores it. Saving runs on a single-thread executor and
 * encrypts the record, inserts or updates it, then posts dataSaved. getPgObject must run before
 * the other methods, because they all use the insurance object it sets.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjInsurance;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InsuranceViewModel extends BaseViewModel {

    /**
     * Shared mutable record that every handler edits and that save persists; null until
     * getPgObject assigns it.
     */
    private PGObjInsurance insurance;

    private final WalletDataRepository repository = new WalletDataRepository();

    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    /**
     * Receives true only after a successful insert or update; a failed save posts nothing.
     */
    public MutableLiveData<Object> dataSaved = new MutableLiveData<>();

    public InsuranceViewModel() {
        folderData = new MutableLiveData<>();
    }

    /**
     * Each call builds a new mediator. In edit mode the record is assigned only when the
     * repository emits, so the value set at the end is null on a first call; each folder emission
     * refreshes the folder list and re-emits the combined record.
     */
    public LiveData<PGObjInsurance> getPgObject() {
        MediatorLiveData<PGObjInsurance> result = new MediatorLiveData<>();
        List<PGObjFolder> foldersData = new ArrayList<>();
        if (isEditMode) {
            result.addSource(repository.getInsurance(objectId), data -> {
                insurance = data;
                result.setValue((PGObjInsurance) combine(insurance, foldersData));
            });
        } else {
            insurance = new PGObjInsurance();
        }
        result.addSource(getFolders(), data -> {
            // Cleared first so the list holds only the latest emission; a null emission leaves it
            // empty.
            foldersData.clear();
            if (data != null) {
                foldersData.addAll(data);
            }
            result.setValue((PGObjInsurance) combine(insurance, foldersData));
        });
        result.setValue(insurance);
        return result;
    }

    /**
     * Fills derived fields before encryption: the parent folder id if a folder is selected, the
     * display name copied from the company name, and the key id from the app's hash key. Any
     * exception is printed and swallowed, so dataSaved stays unposted.
     */
    public void save() {
        try {
            PGObjFolder folder = folderData.getValue();
            if (folder != null) {
                insurance.setParentGroupId(folder.getGroupId());
            }
            insurance.setDisplayName(insurance.getCompanyName());
            insurance.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            insurance.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            if (isEditMode) {
                repository.updateData(insurance);
            } else {
                repository.insertData(insurance);
            }
            dataSaved.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        repository.deleteData(insurance);
    }

    public String serialize() {
        return Utils.serializeTextFields(insurance.getCompanyName(), insurance.getNumber(),
                insurance.getPhone(), String.valueOf(insurance.getType()), insurance.getNotes());
    }

    /**
     * Returns true when the current serialized fields equal the initial snapshot, that is, when
     * nothing has been edited.
     */
    public boolean hasValidDataForSave() {
        return getInitialSerialize().equals(serialize());
    }

    public void onDescriptionChanged(String companyName) {
        insurance.setCompanyName(companyName);
        validateDescription();
    }

    /**
     * When called from onSaveClicked, this runs on a worker thread.
     */
    private boolean validateDescription() {
        // Whitespace-only names fail: "  " trims to length 0 and reports
        // ERROR_INVALID_DESCRIPTION. Every call reports a code, VALID included.
        boolean descriptionIsValid = insurance.getCompanyName() != null && insurance.getCompanyName().trim().length() != 0;
        int error = ValidationCodes.VALID;
        if (!descriptionIsValid) {
            error = ValidationCodes.ERROR_INVALID_DESCRIPTION;
        }
        validation.onValidate(error);
        return descriptionIsValid;
    }

    public void onSaveClicked() {
        // One single-thread executor is shared by all clicks. The duplicate check reads every
        // insurance synchronously, so it runs off the main thread, and save therefore uses
        // postValue.
        saveExecutor.execute(() -> {
            // Because of the short-circuit, the duplicate scan runs only for a non-blank name.
            if (validateDescription() && !isDescriptionUsed()) {
                save();
            }
        });
    }

    /**
     * Compares the company name exactly and case-sensitively against every other record, skipping
     * the one being edited by its UUID; for example "Home" and "home" do not clash.
     */
    private boolean isDescriptionUsed() {
        for (PGObjInsurance insurance : repository.getInsurances()) {
            if (!insurance.getObjectId().getUuidAsString().equals(this.insurance.getObjectId().getUuidAsString())
                    && insurance.getCompanyName().equals(this.insurance.getCompanyName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown lets saves already queued finish but refuses new ones.
        saveExecutor.shutdown();
    }

    /**
     * Writes the remaining fields directly without validation; only the company name is checked on
     * save.
     */
    public void updateFields(String number, String phone, String notes) {
        insurance.setNumber(number);
        insurance.setPhone(phone);
        insurance.setNotes(notes);
    }

}
