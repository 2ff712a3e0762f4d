/*
 * Backs the passport editor. getPgObject sets the single passport field, either a new object or
 * the one loaded by id in edit mode, and returns a LiveData that merges it with the folder list.
 * The UI then writes fields back through onDescriptionChanged and updateFields. onSaveClicked
 * checks the holder name on a worker thread, then encrypts the passport and inserts or updates it.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjPassport;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PassportViewModel extends BaseViewModel {
  private final WalletDataRepository repository = new WalletDataRepository();
  /**
   * Receives the result of every holder name check; it is posted, so it can be set from the save
   * thread.
   */
  public MutableLiveData<Boolean> validDescriptionData = new MutableLiveData<>();
  public MutableLiveData<Object> dataSaved = new MutableLiveData<>();
  private PGObjPassport passport;

  public LiveData<PGObjPassport> getPgObject() {
    MediatorLiveData<PGObjPassport> data = new MediatorLiveData<>();
    // Shared by both sources below: the folder source refills it and the passport source reads it,
    // so whichever fires last combines the newest of both.
    List<PGObjFolder> folderList = new ArrayList<>();
    if (isEditMode) {
      data.addSource(repository.getPassport(getObjectId()), input -> {
        passport = input;
        data.setValue((PGObjPassport) combine(input, folderList));
      });
    } else {
      passport = new PGObjPassport();
    }

    data.addSource(getFolders(),isList -> {
      folderList.clear();
      if(isList != null) {
        folderList.addAll(isList);
      }
      data.setValue((PGObjPassport) combine(passport, folderList));
    });
    // Emits at once; in edit mode the field still holds its earlier value, null on the first call,
    // until the repository source fires.
    data.setValue(passport);
    return data;
  }

  public void save(){
    try {
      PGObjFolder ctg = this.folderData.getValue();
      if(ctg != null) passport.setParentGroupId(ctg.getGroupId());
      passport.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
      passport.setDisplayName(passport.getHolderName());
      // Runs only after the folder, key id and display name are set, so the stored object carries
      // them.
      passport.encryptObject(this.encryptionKeyFromDB.getEncryptionKeyData());
      if(isEditMode)
        repository.updateData(passport);
      else
        repository.insertData(passport);
      dataSaved.postValue(true);
    }
    catch (Exception e) {
      // On any failure dataSaved is not posted.
      e.printStackTrace();
    }
  }

  public String serialize() {
    return Utils.serializeTextFields(
            passport.getHolderName(),
            passport.getCountry(),
            passport.getPassportNumber(),
            passport.getNotes());
  }

  public boolean hasValidDataForSave() {
    // True only when the four serialized fields equal the snapshot from getInitialSerialize.
    return getInitialSerialize().equals(serialize());
  }

  public void delete(){
    repository.deleteData(passport);
  }

  public void onDescriptionChanged(String holderName){
    passport.setHolderName(holderName);
    validateDescription();
  }

  public void updateFields(String country,
                           String passportNum,
                           String notes){
    passport.setCountry(country);
    passport.setPassportNumber(passportNum);
    passport.setNotes(notes);
  }

  private boolean validateDescription(){
    boolean ret = passport.getHolderName() != null
            && passport.getHolderName().trim().length() != 0;
    validDescriptionData.postValue(ret);
    // The fragment shows the error for ERROR_INVALID_DESCRIPTION.
    validation.onValidate(ret ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
    return ret;
  }

  public void onSaveClicked(){
    // A new executor for each click; shutdown lets the queued task finish and then frees its
    // thread. Validation, the duplicate scan and save all run there, which is why values are
    // posted rather than set.
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    executorService.execute(() -> {
      boolean res = validateDescription();
      if(res){
        res = isDescriptionUsed();
        if(!res)
          save();
      }
    });
    executorService.shutdown();
  }

  private boolean isDescriptionUsed(){
    List<PGObjPassport> list = repository.getPassports();
    for(PGObjPassport ssn: list){
      // Skips the passport being edited, so saving it under its own name is not reported as a
      // duplicate.
      if(ssn.getObjectId().getUuidAsString()
              .equals(passport.getObjectId().getUuidAsString()))
        continue;
      // Exact, case-sensitive match. A duplicate reports ERROR_USED_DESCRIPTION and blocks the save.
      if(ssn.getHolderName().equals(passport.getHolderName())) {
        validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
        return true;
      }
    }
    return false;
  }
}
