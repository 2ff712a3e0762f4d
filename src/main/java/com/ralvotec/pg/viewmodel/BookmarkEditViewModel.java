/*
 * Backs the screen that creates or edits one web bookmark. retrieveArguments must run first: an
 * "object_id" argument switches on edit mode, and getData then either loads that bookmark or
 * starts a new one. In both modes getData merges the bookmark with the folder list. The change
 * handlers write into the shared webBookmark field and validate at once. validateAndSave repeats
 * the checks off the main thread, then encrypts the bookmark, records its favicon URL and inserts
 * or updates it, posting loginSavedData on success. The handlers need webBookmark to be set: a new
 * bookmark has it at once, an edited one only after the repository first emits.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjWebBookmark;
import com.ralvotec.pg.storage.repository.BookmarkDataRepository;
import com.ralvotec.pg.utils.SingleLiveEvent;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookmarkEditViewModel extends BaseViewModel {

    /**
     * The object being edited; in edit mode it is replaced by each repository emission, and the
     * change handlers modify it in place.
     */
    private PGObjWebBookmark webBookmark;
    private final BookmarkDataRepository repository;
    /**
     * Posted true only after saveBookmark finishes every step without an exception.
     */
    public SingleLiveEvent<Boolean> loginSavedData = new SingleLiveEvent<>();

    public BookmarkEditViewModel() {
        repository = new BookmarkDataRepository();
    }

    public PGObjWebBookmark getWebBookmark() {
        return webBookmark;
    }

    /**
     * The text is built from the name, URL and notes, in that order, so it can be compared with
     * the snapshot from getInitialSerialize.
     */
    public String serialize(PGObjWebBookmark webBookmark) {
        return Utils.serializeTextFields(
                webBookmark.getDisplayName(),
                webBookmark.getUrl(),
                webBookmark.getNotes()
        );
    }

    /**
     * Returns true when the current text fields serialize exactly as the initial snapshot, that
     * is, when name, URL and notes are all unchanged.
     */
    public boolean hasValidDataForSave() {
        return getInitialSerialize().equals(serialize(webBookmark));
    }

    /**
     * A new mediator is built on each call. folderList is shared by both source callbacks, so each
     * emission combines the latest bookmark with the latest folders. postValue delivers on the
     * main thread later, and several posts made before delivery collapse into the last one.
     */
    public LiveData<PGObjWebBookmark> getData() {
        MediatorLiveData<PGObjWebBookmark> data = new MediatorLiveData<>();
        List<PGObjFolder> folderList = new ArrayList<>();
        if (isEditMode) {
            // Each database emission overwrites the field, so edits already typed into the old
            // object are replaced.
            data.addSource(repository.getWebBookmark(objectId), webBookmark -> {
                this.webBookmark = webBookmark;
                data.postValue((PGObjWebBookmark) combine(webBookmark, folderList));
            });
        } else {
            webBookmark = new PGObjWebBookmark();
        }
        // A null folder list is treated as empty, so combine always receives a list.
        data.addSource(getFolders(), folders -> {
            folderList.clear();
            if (folders != null) {
                folderList.addAll(folders);
            }
            data.postValue((PGObjWebBookmark) combine(webBookmark, folderList));
        });
        // Gives observers a first value before any source emits: the new object in create mode, or
        // whatever webBookmark already holds in edit mode.
        data.postValue(webBookmark);
        return data;
    }

    /**
     * Each call makes its own single-thread executor. shutdown lets the submitted task finish and
     * then ends the thread. The checks stop at the first failure, so with an empty name neither
     * the duplicate check nor the URL check runs. They run off the main thread because
     * isDescriptionUsed reads the repository synchronously.
     */
    public void validateAndSave() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            if (validateDescription() && !isDescriptionUsed() && validateWebSiteAddress()) {
                saveBookmark();
            }
        });
        executor.shutdown();
    }

    /**
     * The bookmark's own record is skipped by UUID, so saving an edit without renaming is not
     * flagged. Example: a stored bookmark "Mail" with a different UUID, and this one also named
     * "Mail", gives true and ERROR_USED_DESCRIPTION. The match is exact and case-sensitive.
     */
    private boolean isDescriptionUsed() {
        List<PGObjWebBookmark> bookmarks = repository.getBookmarks();
        for (PGObjWebBookmark bookmark : bookmarks) {
            final String bookmarkId = bookmark.getObjectId().getUuidAsString();
            if (!bookmarkId.equals(webBookmark.getObjectId().getUuidAsString()) && bookmark.getDisplayName().equals(webBookmark.getDisplayName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }
        return false;
    }

    /**
     * Validating on every change lets the error appear while the user types, not only on save.
     */
    public void onDescriptionChanged(String description) {
        webBookmark.setDisplayName(description);
        validateDescription();
    }

    public void onWebSiteAddressChanged(String url) {
        webBookmark.setUrl(url);
        validateWebSiteAddress();
    }

    /**
     * A null name is invalid as well; the result is reported to validation and returned for
     * validateAndSave.
     */
    private boolean validateDescription() {
        // Whitespace-only names are rejected.
        boolean isValid = webBookmark.getDisplayName() != null && webBookmark.getDisplayName().trim().length() != 0;
        validation.onValidate(isValid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
        return isValid;
    }

    private boolean validateWebSiteAddress() {
        // matches() requires the whole string to fit Patterns.WEB_URL, not just a part of it.
        boolean isValid = webBookmark.getUrl() != null && Patterns.WEB_URL.matcher(webBookmark.getUrl()).matches();
        validation.onValidate(isValid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_URL);
        return isValid;
    }

    /**
     * The key id is set before encryptObject runs, and the folder choice before both. Any
     * exception is printed and skips the save event, so the screen gets no success signal.
     */
    private void saveBookmark() {
        try {
            // With no folder selected, the bookmark keeps whatever parent group it already had.
            final PGObjFolder folder = folderData.getValue();
            if (folder != null) {
                webBookmark.setParentGroupId(folder.getGroupId());
            }
            webBookmark.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            webBookmark.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            saveFavicon();
            if (isEditMode) {
                repository.updateData(webBookmark);
            } else {
                repository.insertData(webBookmark);
            }
            loginSavedData.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveFavicon() {
        String url = webBookmark.getUrl();
        boolean isUrl = URLUtil.isNetworkUrl(url);
        if (!isUrl) {
            url = "https://" + url;
        }
        RewriteApp.getInstance().favicons.put(webBookmark.getObjectId().getUuidAsString(), url);
    }

    /**
     * Deletes the bookmark currently held, which in edit mode is the last one loaded.
     */
    public void deleteBookmark() {
        repository.deleteData(webBookmark);
    }

    @Override
    public void setObjectID(byte[] value) {
        objectId = value;
    }

    /**
     * Only the presence of "object_id" turns on edit mode. A null bundle or a missing key leaves
     * create mode, so getData builds a new bookmark.
     */
    public void retrieveArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("object_id")) {
                setObjectID(arguments.getByteArray("object_id"));
                isEditMode = true;
            }
        }
    }

    public String getScreenTitle(Context context) {
        return context.getString(isEditMode ? R.string.edit_bookmark : R.string.create_bookmarkentry_lbl);
    }

    /**
     * The delete button is shown only for an existing bookmark.
     */
    public int getDeleteButtonVisibility() {
        return isEditMode ? View.VISIBLE : View.GONE;
    }

    /**
     * Only the notes are set here; the name and URL arrive through their change handlers.
     */
    public void updateFields(String notes) {
        webBookmark.setNotes(notes);
    }

}
