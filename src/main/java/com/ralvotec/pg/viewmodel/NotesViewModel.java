/*
 * Backs the create and edit screen for a secure note, on the same pattern as the web login editor.
 * getPgObject emits the note combined with the folder list, loading the stored note in edit mode
 * or starting a new one. onSaveClicked validates the description and its uniqueness on a
 * background thread, then save encrypts the note with encryptionKeyFromDB and inserts or updates
 * it.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjNotes;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotesViewModel extends BaseViewModel {

  private final WalletDataRepository repository;
  public MutableLiveData<Boolean> validDescriptionData = new MutableLiveData<>();
  public MutableLiveData<Object> dataSaved = new MutableLiveData<>();
  private PGObjNotes note;

  public NotesViewModel() {
    this.repository = new WalletDataRepository();
  }

  /**
   * Each call builds a new mediator. Both sources share the folders list and note field, so the
   * last to fire combines the latest of each. The immediate setValue emits the current note, which
   * is null on the first edit-mode call.
   */
  public LiveData<PGGenericObject> getPgObject() {
    MediatorLiveData<PGGenericObject> noteLiveData = new MediatorLiveData<>();
    List<PGObjFolder> folders = new ArrayList<>();
    if (isEditMode) {
      noteLiveData.addSource(repository.getNote(getObjectId()), pgObjNotes -> {
        note = pgObjNotes;
        noteLiveData.setValue(combine(note, folders));
      });
    } else {
      note = new PGObjNotes();
    }
    noteLiveData.addSource(getFolders(), pgObjFolders -> {
      folders.clear();
      if (pgObjFolders != null) folders.addAll(pgObjFolders);
      noteLiveData.setValue(combine(note, folders));
    });
    noteLiveData.setValue(note);
    return noteLiveData;
  }

  /**
   * Copies the description into the display name before encrypting. Runs on the executor thread,
   * hence postValue. An exception is printed and dataSaved is not posted at all.
   */
  public void save() {
    try {
      PGObjFolder f = folderData.getValue();
      if (f != null) {
        note.setParentGroupId(f.getGroupId());
      }
      note.setDisplayName(note.getDescription());
      note.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
      //encrypt the object
      note.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
      if (isEditMode) {
        //update data in db
        repository.updateData(note);
      } else {
        //insert data in db
        repository.insertData(note);
      }
      dataSaved.postValue(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void delete() {
    repository.deleteData(note);
  }

  /**
   * Checks stop at the first failure; the repository lookup in isDescriptionUsed is synchronous,
   * so it runs off the main thread.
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
   * Compares descriptions, skipping the note's own UUID, so saving an unchanged note in edit mode
   * passes.
   */
  private boolean isDescriptionUsed() {
    List<PGObjNotes> notes = repository.getNotes();
    for (PGObjNotes note1 : notes) {
      if (!note1.getObjectId().getUuidAsString()
          .equals(note.getObjectId().getUuidAsString()) && note1.getDescription().equals(note.getDescription())) {
        validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
        return true;
      }
    }
    return false;
  }

  public void onDescriptionChanged(String description) {
    note.setDescription(description);
    validateDescription();
  }

  public String serialize() {
    return Utils.serializeTextFields(
        note.getDescription(),
        note.getNotes());
  }

  /**
   * Returns true when the description and notes serialize to the same text as the initial
   * snapshot.
   */
  public boolean hasValidDataForSave() {
    return getInitialSerialize().equals(serialize());
  }

  /**
   * A null or blank description reports ERROR_INVALID_DESCRIPTION.
   */
  private boolean validateDescription() {
    boolean valid = note.getDescription() != null &&
        note.getDescription().trim().length() != 0;
    validation.onValidate(valid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
    return valid;
  }

  /**
   * Sets only the notes and runs no validation; the description is validated through
   * onDescriptionChanged.
   */
  public void updateFields(String notes) {
    note.setNotes(notes);
  }
}
