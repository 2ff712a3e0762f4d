/*
 * Exposes the stored folder list and keeps a local copy of the folders the screen sets, returned
 * as an ArrayList.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.storage.repository.DataRepository;

import java.util.ArrayList;
import java.util.List;

public class MangeFoldersViewModel extends ViewModel {

  private final DataRepository repository;
  private final List<PGObjFolder> pgObjCustomCategories;

  public MangeFoldersViewModel() {
    repository = new DataRepository();
    pgObjCustomCategories = new ArrayList<>();
  }

  public LiveData<List<PGObjFolder>> getFoldersData() {
    return repository.getFolderListLiveData();
  }

  /**
   * Replaces the contents rather than the reference, so a list returned earlier by getFolders sees
   * the change.
   */
  public void setCustomCategories(List<PGObjFolder> categories) {
    pgObjCustomCategories.clear();
    pgObjCustomCategories.addAll(categories);
  }

  public ArrayList<PGObjFolder> getFolders() {
    // The cast holds because the field is always created as an ArrayList.
    return (ArrayList<PGObjFolder>) pgObjCustomCategories;
  }
}
