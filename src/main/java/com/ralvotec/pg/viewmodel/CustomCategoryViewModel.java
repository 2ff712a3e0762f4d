/*
 * Creates or edits one custom category. It serves the category as LiveData, collects new field
 * descriptors through addField, and saves the category encrypted with the app's decrypt key.
 * delete first removes every custom item whose category id matches this category, then the
 * category itself. getCustomCategoryLiveData must run before save or delete, since it is the only
 * place that sets the category.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.FieldDescriptor;
import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.pg_objects.PGObjCustomItem;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.repository.WalletDataRepository;

import java.util.ArrayList;
import java.util.List;

public class CustomCategoryViewModel extends BaseViewModel {

    private final WalletDataRepository repository =  new WalletDataRepository();
    /**
     * Only addField adds entries; loading a category does not copy its fields here, and save
     * overwrites the category's field list with exactly this list.
     */
    private final ArrayList<FieldDescriptor> customCategoryFields = new ArrayList<>();
    private final List<PGObjCustomCategory> pgObjCustomCategories = new ArrayList<>();
    private PGObjCustomCategory customCategory;

    /**
     * Get the LiveData of custom categories.
     *
     * @return The LiveData containing a list of PGObjCustomCategory objects.
     */
    public LiveData<List<PGObjCustomCategory>> getCustomCategoriesData() {
        return repository.getCustomCategories();
    }

    public void setCustomCategories(List<PGObjCustomCategory> pgObjCustomCategories) {
        this.pgObjCustomCategories.clear();
        this.pgObjCustomCategories.addAll(pgObjCustomCategories);
    }

    public  ArrayList<PGObjCustomCategory> getPgObjCustomCategories() {
        return (ArrayList<PGObjCustomCategory>) pgObjCustomCategories;
    }

    /**
     * Get the live data for a custom category.
     *
     * @return The live data for the custom category.
     */
    public LiveData<PGObjCustomCategory> getCustomCategoryLiveData() {
        MediatorLiveData<PGObjCustomCategory> data = new MediatorLiveData<>();
        // In edit mode, null emissions are ignored so the last loaded category is kept; values go
        // out through postValue.
        if (isEditMode) {
            data.addSource(repository.getCustomCategory(getObjectId()), new Observer<PGObjCustomCategory>() {
                @Override
                public void onChanged(PGObjCustomCategory object) {
                    if (object != null) {
                        customCategory = object;
                        data.postValue(customCategory);
                    }
                }
            });

        } else {
            customCategory = new PGObjCustomCategory();
        }
        // Posted at once; in edit mode on the first call this is still null until the repository
        // emits.
        data.postValue(customCategory);
        return data;
    }
    /**
     * Each new descriptor gets a fresh PGUUID; callers fill in its name through the list from
     * getCustomCategoryFields.
     */
    public void addField(){
        FieldDescriptor customCategoryField = new FieldDescriptor();
        customCategoryField.setFieldId(new PGUUID());
        customCategoryFields.add(customCategoryField);

    }
    /**
     * Notes are always cleared before encryption; the key comes from RewriteApp rather than
     * BaseViewModel, and failures are only printed with no result signalled.
     */
    public void save(){
        try {
            customCategory.setNotes("");
            customCategory.setCustomCategoryFieldList(customCategoryFields);
            customCategory.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            customCategory.encryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());

            if (isEditMode) {
                repository.updateData(customCategory);
            } else {
                repository.insertData(customCategory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void delete() {
        for(PGObjCustomItem item : repository.getCustomItems()) {
            try {
                // Items are decrypted to read their category id; a failed decryption is printed
                // and the comparison still runs on the item as it is.
                item.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item.getCategoryId().getUuidAsString().equals(customCategory.getObjectId().getUuidAsString())) {
                repository.deleteData(item);
            }
        }
        // Deleted after its matching items, matched by UUID string.
        repository.deleteData(customCategory);
    }
    public ArrayList<FieldDescriptor> getCustomCategoryFields(){
        return customCategoryFields;
    }

    public PGObjCustomCategory getCustomCategory() {
        return customCategory;
    }
}
