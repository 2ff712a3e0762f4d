/*
 * Creates or edits a single folder. setFolderId chooses the mode and fills folder and folderData,
 * onFolderNameChanged writes the name into the held folder, and saveFolder publishes it and then
 * inserts or updates it through the repository. A separate list keeps a copy of folders handed in
 * by the screen.
 */
package com.ralvotec.pg.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGUUID;

import java.util.ArrayList;
import java.util.List;

public class FolderEditViewModel extends BaseViewModel {

    public static final String KEY_FOLDER_ID = "FOLDER_ID";

    private PGObjFolder folder;

    private final List<PGObjFolder> pgObjFolders = new ArrayList<>();


    public FolderEditViewModel() {
    }


    /**
     * Setup edit mode
     * @param folderId null for add mode, byte array for edit mode
     */
    public void setFolderId(byte[] folderId) {

        getFolder(folderId);

    }

    /**
     * With an id, folder takes whatever value folderData holds at this moment. Without one, a new
     * folder gets a fresh PGUUID group id and is published with setValue, which LiveData requires
     * on the main thread.
     */
    private LiveData<PGObjFolder> getFolder(@Nullable byte[] folderId) {
        if (folderId != null) {
            isEditMode = true;
            folderData = (MutableLiveData<PGObjFolder>) getRepository().getFolderById(folderId);
            folder = folderData.getValue();
        } else {
            folder = new PGObjFolder();
            folder.setGroupId(new PGUUID());
            folderData.setValue(folder);
        }
        return folderData;
    }


    public void saveFolder() {
        // The held folder is pushed into folderData first, so the repository receives any name
        // change; isEditMode chooses an update of the name or an insert.
        folderData.setValue(folder);
        if (isEditMode) {
            getRepository().updateFolderName(folderData.getValue());
        } else {
            getRepository().insertFolder(folderData.getValue());
        }
    }

    public void setCustomFolders(List<PGObjFolder> pgObjFolders) {
        // Clearing and refilling copies the caller's elements, so later changes to the caller's
        // list are not seen here.
        this.pgObjFolders.clear();
        this.pgObjFolders.addAll(pgObjFolders);
    }

    public ArrayList<PGObjFolder> getPgObjFolders() {
        return (ArrayList<PGObjFolder>) pgObjFolders;
    }

    public void deleteFolder() {
        // Deletes the folder currently held by folderData, which is the one saved last or loaded
        // by id.
        getRepository().deleteFolder(folderData.getValue());
    }


    public PGObjFolder getFolder() {
        return folder;
    }

    public void setFolder(PGObjFolder folder) {
        this.folder = folder;
    }


    public void onFolderNameChanged(String editable) {
        folder.setFolderName(editable);
    }




}
