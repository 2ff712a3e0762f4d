/*
 * Exposes the repository's custom-category LiveData and keeps a local copy of the latest list that
 * the caller passes back through setCustomCategories.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.storage.repository.WalletDataRepository;

import java.util.ArrayList;
import java.util.List;

public class CustomCategoriesViewModel extends ViewModel {

    private final WalletDataRepository repository =  new WalletDataRepository();
    /**
     * Built as an ArrayList, so the cast in getPgObjCustomCategories holds; callers get this same
     * list, not a copy.
     */
    private final List<PGObjCustomCategory> pgObjCustomCategories = new ArrayList<>();

    /**
     * Get the LiveData of a list of custom categories.
     *
     * @return The LiveData of a list of custom categories.
     */
    public LiveData<List<PGObjCustomCategory>> getCustomCategoriesData(){
        return repository.getCustomCategories();
    }


    /**
     * Replaces contents in place, so lists obtained earlier from the getter show the new entries.
     */
    public void setCustomCategories(List<PGObjCustomCategory> pgObjCustomCategories) {
        this.pgObjCustomCategories.clear();
        this.pgObjCustomCategories.addAll(pgObjCustomCategories);
    }

    public  ArrayList<PGObjCustomCategory> getPgObjCustomCategories() {
        return (ArrayList<PGObjCustomCategory>) pgObjCustomCategories;
    }
}
