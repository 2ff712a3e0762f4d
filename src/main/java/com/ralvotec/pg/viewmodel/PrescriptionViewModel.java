/*
 * Backs the prescription editor in the same way as the passport one. getPgObject sets the
 * prescription field, loaded by id in edit mode or new otherwise, and merges it with the folder
 * list into one LiveData. updateFields and onDescriptionChanged copy user input into that field.
 * onSaveClicked then checks, on a worker thread, that the prescription type is non-blank and
 * unused before save encrypts and stores it. The type is the required field and becomes the
 * display name.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjPrescription;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrescriptionViewModel extends BaseViewModel {
  private final WalletDataRepository repository = new WalletDataRepository();
  private PGObjPrescription prescription;
  public MutableLiveData<Object> dataSaved = new MutableLiveData<>();

  public LiveData<PGGenericObject> getPgObject() {
    MediatorLiveData<PGGenericObject> data = new MediatorLiveData<>();
    // Filled by the folder source and read by the prescription source, so each emission combines
    // the newest object with the newest folders.
    List<PGObjFolder> folderList = new ArrayList<>();
    if (isEditMode) {
      data.addSource(repository.getPrescription(getObjectId()), input -> {
        prescription = input;
        data.setValue(combine(input, folderList));
      });
    } else {
      prescription = new PGObjPrescription();
    }

    data.addSource(getFolders(), isList -> {
      folderList.clear();
      if(isList != null) {
        folderList.addAll(isList);
      }
      data.setValue(combine(prescription, folderList));
    });
    // Emits immediately; in edit mode this is the field's earlier value, null on a first call,
    // until the repository source delivers.
    data.setValue(prescription);
    return data;
  }

  public void save() {
    try {
      PGObjFolder ctg = this.folderData.getValue();
      if(ctg != null) prescription.setParentGroupId(ctg.getGroupId());
      // The type doubles as the display name, which isDescriptionUsed compares against when
      // checking duplicates.
      prescription.setDisplayName(prescription.getPrescriptionType());
      prescription.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
      // Encryption comes after every field is set, so the stored object includes the folder,
      // display name and key id.
      prescription.encryptObject(this.encryptionKeyFromDB.getEncryptionKeyData());
      if (isEditMode)
        repository.updateData(prescription);
      else
        repository.insertData(prescription);
      dataSaved.postValue(true);
    } catch (Exception e) {
      // Any exception stops the insert or update, and dataSaved is then not posted.
      e.printStackTrace();
    }
  }

  public void delete() {
    repository.deleteData(prescription);
  }

  public String serialize() {
    return Utils.serializeTextFields(
            prescription.getPrescriptionType(),
            prescription.getPrescriptionNum(),
            prescription.getDoctor(),
            prescription.getPharmacy(),
            prescription.getPhoneNo(),
            prescription.getNotes());
  }

  public boolean hasValidDataForSave() {
    // True only when all six serialized fields equal the snapshot from getInitialSerialize.
    return getInitialSerialize().equals(serialize());
  }

  public void onDescriptionChanged(String title) {
    prescription.setPrescriptionType(title);
    validateDescription();
  }

  public void updateFields(String prescriptionNumber,
                           String doctor,
                           String pharmacy,
                           String phone,
                           String notes) {
    prescription.setPrescriptionNum(prescriptionNumber);
    prescription.setDoctor(doctor);
    prescription.setPharmacy(pharmacy);
    prescription.setPhoneNo(phone);
    prescription.setNotes(notes);
  }

  private boolean validateDescription() {
    boolean ret = !(prescription.getPrescriptionType() == null ||
            prescription.getPrescriptionType().trim().length() == 0);
    // Reports only through validation; this class has no separate LiveData for the result.
    validation.onValidate(ret ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
    return ret;
  }

  public void onSaveClicked() {
    // Each click gets its own single-thread executor; shutdown lets the submitted task run to its
    // end before the thread is released.
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    executorService.execute(() -> {
      boolean res = validateDescription();
      if (res) {
        res = isDescriptionUsed();
        if (!res)
          save();
      }
    });
    executorService.shutdown();
  }

  private boolean isDescriptionUsed() {
    List<PGObjPrescription> list = repository.getPrescriptions();
    for (PGObjPrescription pre : list) {
      // Skips the record being edited by comparing UUID strings, so an unchanged type in edit mode
      // passes.
      if (pre.getObjectId().getUuidAsString()
              .equals(prescription.getObjectId().getUuidAsString()))
        continue;
      // Exact, case-sensitive comparison of stored display names with the type being saved, which
      // save() makes the display name.
      if (pre.getDisplayName().equals(prescription.getPrescriptionType())) {
        validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
        return true;
      }
    }
    return false;
  }
}
