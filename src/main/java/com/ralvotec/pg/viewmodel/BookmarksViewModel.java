/*
 * Provides the bookmark list, either all bookmarks or those of one folder, and loads single
 * bookmarks for display. setParentGroupId must be called before getBookmarks to narrow the list.
 * getBookmark decrypts each loaded bookmark, records its favicon URL in the app-wide map, and then
 * emits it both as LiveData and as a one-shot event.
 */
package com.ralvotec.pg.viewmodel;

import android.webkit.URLUtil;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjWebBookmark;
import com.ralvotec.pg.storage.repository.BookmarkDataRepository;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.utils.SingleLiveEvent;

import java.util.List;

public class BookmarksViewModel extends ViewModel {

    private byte[] parentGroupId;
    /**
     * Set true by setParentGroupId and never reset.
     */
    private boolean group = false;
    public SingleLiveEvent<PGObjWebBookmark> singleLiveEvent = new SingleLiveEvent<>();
    private final BookmarkDataRepository repository;

    public BookmarksViewModel() {
        repository = new BookmarkDataRepository();
    }

    /**
     * Even a null id marks the model as a group, yet getBookmarks then still returns the full
     * list.
     */
    public void setParentGroupId(byte[] parentGroupId) {
        this.parentGroupId = parentGroupId;
        this.group = true;
    }

    public boolean isGroup() {
        return group;
    }

    /**
     * A null parentGroupId selects every bookmark.
     */
    public LiveData<List<PGObjectLite>> getBookmarks() {
        if (parentGroupId != null) {
            return repository.getBookmarksList(parentGroupId);
        }
        return repository.getBookmarksList();
    }

    /**
     * Each emission is decrypted in place with the key from getKeyForDecrypt. A new mediator is
     * created per call, so every call adds its own repository observation.
     */
    public MutableLiveData<PGObjWebBookmark> getBookmark(byte[] bookmarkId) {
        MediatorLiveData<PGObjWebBookmark> data = new MediatorLiveData<>();
        data.addSource(repository.getWebBookmark(bookmarkId), webBookmark -> {
            try {
                // If decryption fails, the error is printed and the bookmark is not emitted.
                webBookmark.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                String url = webBookmark.getUrl();
                boolean isUrl = URLUtil.isNetworkUrl(url);
                if (!isUrl) {
                    url = "https://" + url;
                }
                RewriteApp.getInstance().favicons.put(webBookmark.getObjectId().getUuidAsString(), url);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // setValue is safe here because mediator source callbacks run on the main thread; the
            // event is posted after it.
            data.setValue(webBookmark);
            singleLiveEvent.postValue(webBookmark);
        });
        return data;
    }

}
