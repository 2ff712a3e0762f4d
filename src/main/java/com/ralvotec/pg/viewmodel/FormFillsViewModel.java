/*
 * Gives a list screen the repository's live list of form-fill records. It also keeps a separate
 * in-memory list, and getFormFills returns that same instance for callers to fill or read.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.storage.repository.FormFillDataRepository;

import java.util.ArrayList;
import java.util.List;

public class FormFillsViewModel extends ViewModel {
    private final FormFillDataRepository repository = new FormFillDataRepository();

    private final ArrayList<PGObjFormFill> formFills = new ArrayList<>();

    public LiveData<List<PGObjFormFill>> getFormFillsLiveData() {
        return repository.getFormFillsLiveData();
    }

    public ArrayList<PGObjFormFill> getFormFills() {
        return formFills;
    }

}
