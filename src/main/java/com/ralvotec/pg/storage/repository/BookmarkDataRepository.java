package com.ralvotec.pg.storage.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.pg_objects.PGObjWebBookmark;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BookmarkDataRepository extends DataRepository {


  /**
   * Returns at once; the value is posted later from the executor thread.
   */
  public MutableLiveData<PGObjWebBookmark> getWebBookmark(byte[] itemID){
    MutableLiveData<PGObjWebBookmark>  liveData = new MutableLiveData<>();
    executor.execute(() -> {
      CustomData item = dataDao.getDataByObjectId(itemID);
      PGObjWebBookmark obj = new PGObjWebBookmark(ByteBuffer.wrap(item.getItemData()));
      liveData.postValue(obj);
    });
    return liveData;
  }

  /**
   * Returns a live list for all bookmark items
   */
  public LiveData<List<PGObjectLite>> getBookmarksList(){
    // The list is rebuilt from both sources, so it refreshes when either folders or bookmark items
    // change.
    final MediatorLiveData<List<PGObjectLite>> mediatorLiveData = new MediatorLiveData<List<PGObjectLite>>();

    //Use Bookmark category id to get all items
    String categoryIdSt = "736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D";
    PGUUID categoryPGUUID  = new PGUUID(categoryIdSt);
    List folderItems = new ArrayList<>();
    List<CustomData> catItems = new ArrayList<>();

    // Bookmark items come from the fixed bookmark category id, whatever group they belong to.
    LiveData<List<CustomData>> bookmarkItemsLiveData = dataDao.getAllByCategoryIdLiveData(categoryPGUUID.getAsBytes());

    //Rebuild the list whenever the folders change, keeping the latest folders for the item observer
    mediatorLiveData.addSource(getFolderListLiveData(), folderItemResult -> {
      //check for null
      if (folderItemResult != null) {
        // The fresh folder result goes straight to createList; folderItems is refilled afterwards
        // so the item observer uses it on its next change.
        folderItems.clear();
        List<PGObjectLite> value = createList(folderItemResult, catItems, categoryIdSt);
        mediatorLiveData.setValue(value);
        folderItems.addAll(folderItemResult);
      }
    });
    //Rebuild the list whenever the bookmark items change, keeping the latest items for the folder observer
    mediatorLiveData.addSource(bookmarkItemsLiveData, resultItems -> {
      //check for null
      if (resultItems != null) {
        // Same pattern as the folder observer, with the roles of the two lists swapped.
        catItems.clear();
        List<PGObjectLite> value = createList(folderItems, resultItems, categoryIdSt);
        mediatorLiveData.setValue(value);
        catItems.addAll(resultItems);
      }
    });
    return mediatorLiveData;
  }

  /**
   * Lists only the bookmark items whose group is parentId.
   */
  public LiveData<List<PGObjectLite>> getBookmarksList(byte[] parentId){
    final MediatorLiveData<List<PGObjectLite>> mediatorLiveData = new MediatorLiveData<List<PGObjectLite>>();

    //Use Bookmark category id to get all items
    String categoryIdSt = "736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D";
    PGUUID categoryPGUUID  = new PGUUID(categoryIdSt);
    // Stays empty, so this list holds bookmark items only and never folders.
    List folderItems = new ArrayList<>();

    LiveData<List<CustomData>> bookmarkItemsLiveData = dataDao.getAllByGroupIdAndCategoryIDLiveData(parentId, categoryPGUUID.getAsBytes());

    //Rebuild the list whenever the bookmark items in this group change
    mediatorLiveData.addSource(bookmarkItemsLiveData, resultItems -> {
      //check for null
      if (resultItems != null) {
        List<PGObjectLite> value = createList(folderItems, resultItems, categoryIdSt);
        mediatorLiveData.setValue(value);
      }
    });
    return mediatorLiveData;
  }

  /**
   * Runs the query on the calling thread and decodes every bookmark item of the category.
   */
  public List<PGObjWebBookmark> getBookmarks() {
    List<PGObjWebBookmark> bookmarksList = new ArrayList<>();
    String categoryIdSt = "736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D"; //Bookmark category id
    PGUUID categoryPGUUID = new PGUUID(categoryIdSt);
    List<CustomData> items = dataDao.getAllByCategoryId(categoryPGUUID.getAsBytes());
    for(CustomData item: items){
      PGObjWebBookmark obj = new PGObjWebBookmark(ByteBuffer.wrap(item.getItemData()));
      bookmarksList.add(obj);
    }
    return bookmarksList;
  }
}
