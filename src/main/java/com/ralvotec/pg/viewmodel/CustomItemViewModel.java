/*
 * Loads or creates a custom item and builds a shared list of field rows holding id, value and name
 * that the UI edits. The rows are fed from two sources: the loaded item supplies values, and its
 * category supplies field names. The categoryId LiveData carries the category from the loaded item
 * or from setCategoryId. getCustomCategoryData reads its value once at call time, so the id must
 * already be set. save turns the rows back into FieldValues, names the item after the first row,
 * encrypts, persists and posts the outcome to dataSaved.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.FieldDescriptor;
import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.pg_objects.PGObjCustomItem;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.ui.adapters.model.CustomItem;
import com.ralvotec.pg.utils.PGLogger;
import com.ralvotec.pg.utils.Utils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomItemViewModel extends BaseViewModel {

    private PGObjCustomItem customItem;
    private PGObjCustomCategory customCategory;
    private final WalletDataRepository repository = new WalletDataRepository();
    public MutableLiveData<Boolean> dataSaved =  new MutableLiveData<>();
    /**
     * Raw bytes of the category UUID; save requires it to be non-null.
     */
    private final MutableLiveData<byte[]> categoryId = new MutableLiveData<>();
    /**
     * Whichever source emits first creates the rows; the other matches rows by field-id UUID
     * string and fills in only its part. Fields found only in the later source are therefore not
     * added.
     */
    private final ArrayList<CustomItem> customItemFields = new ArrayList<>();
    /**
     * Retrieves the data for the current record.
     * @return a LiveData object containing the PGObjCustomItem instance.
     */
    public LiveData<PGObjCustomItem> getData() {
        MediatorLiveData<PGObjCustomItem> data = new MediatorLiveData<>();
        List<PGObjFolder> folders = new ArrayList<>();
        if (isEditMode) {
            data.addSource(repository.getCustomItem(objectId), new Observer<PGObjCustomItem>() {
                @Override
                public void onChanged(PGObjCustomItem pgObjCustomItem) {

                    // The key is refreshed from the app on each emission; decryption is skipped
                    // when it is null, and a failure leaves the object as loaded.
                    encryptionKeyFromDB = RewriteApp.getInstance().getKeyForDecrypt();
                    if (encryptionKeyFromDB != null) {
                        try {
                            pgObjCustomItem.decryptObject(encryptionKeyFromDB.getEncryptionKeyData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(!folders.isEmpty() && pgObjCustomItem !=null){
                        for(PGObjFolder folder : folders) {
                            // Posts every folder whose group id equals the item's parent group id,
                            // so with duplicates the last match wins.
                            if(folder.getGroupId().getUuidAsString().equals(pgObjCustomItem.getParentGroupId().getUuidAsString())){
                                folderData.postValue(folder);
                            }
                        }
                    }

                    customItem = pgObjCustomItem;
                    // Item-first path: e.g. an item with 3 values on an empty list gives 3 rows
                    // holding id and value; names arrive later from the category observer.
                    if (customItemFields.isEmpty()) {
                        for (PGObjCustomItem.FieldValue field : customItem.getCustomItemsFieldValues()) {
                            CustomItem customItemField = new CustomItem();
                            customItemField.setFieldId(field.getFieldId());
                            customItemField.setFieldValue(field.getFieldValue());
                            customItemFields.add(customItemField);
                        }
                    }else {
                        for (CustomItem customItemField : customItemFields) {
                            for (PGObjCustomItem.FieldValue field : customItem.getCustomItemsFieldValues()) {
                                if (customItemField.getFieldId().getUuidAsString().equals(field.getFieldId().getUuidAsString())) {
                                    customItemField.setFieldValue(field.getFieldValue());
                                }
                            }
                        }
                    }
                    PGLogger.log("customitems items: "+customItemFields.size());
                   data.setValue(customItem);
                    // Publishes the loaded category id, which the caller can then pass to
                    // getCustomCategoryData.
                    categoryId.setValue(pgObjCustomItem.getCategoryId().getAsBytes());
                    }
                    });
        } else {
            customItem = new PGObjCustomItem();
        }
            // Registered in both modes; each folder-list change re-selects the item's folder and
            // re-emits the item.
            data.addSource(getFolders(), new Observer<List<PGObjFolder>>() {
                @Override
                public void onChanged(List<PGObjFolder> folderList) {
                    folders.clear();
                    if (folderList != null) {
                        folders.addAll(folderList);
                    }
                    if(!folders.isEmpty() && customItem !=null){
                        for(PGObjFolder folder : folders) {
                            if(folder.getGroupId().getUuidAsString().equals(customItem.getParentGroupId().getUuidAsString())){
                                folderData.postValue(folder);
                            }
                        }
                    }
                    PGLogger.log("customitems folder: "+customItemFields.size());
                    data.setValue(customItem);
                }
            });
        // Immediate value; in edit mode on the first call this is still null until the repository
        // emits.
        data.setValue(customItem);
        return data;
    }
    /**
     * Retrieves the data for the custom category of the current record.
     * @return a LiveData object containing the PGObjCustomCategory instance.
     */
    public LiveData<PGObjCustomCategory> getCustomCategoryData() {
        MediatorLiveData<PGObjCustomCategory> data = new MediatorLiveData<>();
        // categoryId is read once here, so a value set later does not change which category is
        // observed.
        data.addSource(repository.getCustomCategory(categoryId.getValue()), new Observer<PGObjCustomCategory>() {
            @Override
            public void onChanged(PGObjCustomCategory pgObjCustomCategory) {
                // Category-first path: rows get id and name, and values are filled in when the
                // item emits.
                if (customItemFields.isEmpty()) {
                    for (FieldDescriptor field : pgObjCustomCategory.getCustomCategoryFieldList()) {
                        CustomItem customItemField = new CustomItem();
                        customItemField.setFieldId(field.getFieldId());
                        customItemField.setFieldName(field.getFieldName());
                        customItemFields.add(customItemField);
                    }
                }else {
                        for (CustomItem customItemField : customItemFields) {
                            for (FieldDescriptor descriptor : pgObjCustomCategory.getCustomCategoryFieldList()) {
                                if (customItemField.getFieldId().getUuidAsString().equals(descriptor.getFieldId().getUuidAsString())) {
                                    customItemField.setFieldName(descriptor.getFieldName());
                                }
                            }
                        }
                    }
                    PGLogger.log("customitems category: "+customItemFields.size());
                    data.postValue(pgObjCustomCategory);
                }

        });
        return data;
    }
    /**
     * Saves the current record to the repository.
     */
    public void save(){
        try {
            PGObjFolder selectedFolder = folderData.getValue();
            if (selectedFolder != null) {
                customItem.setParentGroupId(selectedFolder.getGroupId());
            }
            // Values are rebuilt in row order, so the first row becomes the display name.
            ArrayList<PGObjCustomItem.FieldValue> customItemsFieldValues = new ArrayList<>();
            for (CustomItem customItem : customItemFields) {
                PGObjCustomItem.FieldValue fieldValue = new PGObjCustomItem.FieldValue();
                fieldValue.setFieldId(customItem.getFieldId());
                fieldValue.setFieldValue(customItem.getFieldValue());
                customItemsFieldValues.add(fieldValue);
            }
            customItem.setCustomItemsFieldValues(customItemsFieldValues);
            // requireNonNull throws if no category id was ever set, which ends in dataSaved false.
            customItem.setCategoryId(new PGUUID(ByteBuffer.wrap(Objects.requireNonNull(categoryId.getValue()))));
            customItem.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            // With zero rows, get(0) throws IndexOutOfBoundsException.
            customItem.setDisplayName( customItem.getCustomItemsFieldValues().get(0).getFieldValue());
            encryptionKeyFromDB = RewriteApp.getInstance().getKeyForDecrypt();
            customItem.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            if (isEditMode) {
                repository.updateData(customItem);
            } else {
                repository.insertData(customItem);
            }
            dataSaved.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
            dataSaved.postValue(false);
        }
    }
    public LiveData<byte[]> getCategoryId(){
        return categoryId;
    }

    public PGObjCustomCategory getCustomCategory() {
        return customCategory;
    }

    public void setCustomCategory(PGObjCustomCategory customCategory) {
        this.customCategory = customCategory;
    }

    public ArrayList<CustomItem> getCustomItemFields() {
        return customItemFields;
    }

    /**
     * postValue delivers on the main thread later, so an immediate getCustomCategoryData call can
     * still read the old id.
     */
    public void setCategoryId(byte[] byteArray) {
        categoryId.postValue(byteArray);
    }

    public void delete() {
        repository.deleteData(customItem);
    }

    /**
     * Only field values are serialized, in row order; names and ids don't affect the result.
     */
    public String serialize() {
        List<String> list = new ArrayList<>();
        for (CustomItem customItem : customItemFields) {
            list.add(customItem.getFieldValue());
        }
        String[] array = list.toArray(new String[0]);
        return Utils.serializeTextFields(array);
    }

    /**
     * Returns true only when the current values equal the initial snapshot, i.e. when nothing has
     * changed.
     */
    public boolean hasValidDataForSave() {
        return getInitialSerialize().equals(serialize());
    }
}
