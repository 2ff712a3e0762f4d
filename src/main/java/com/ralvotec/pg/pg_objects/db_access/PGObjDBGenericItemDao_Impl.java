/*
 * Stores and reads three tables, CustomData for items, FolderData for folders and SettingsData for
 * settings, through one Room database, and copies them to and from a database attached under the
 * schema name second. Writes go through insertion and update adapters that bind each entity field
 * to a numbered parameter, and each write runs in its own transaction. The sync methods copy whole
 * tables between the main and second schemas with INSERT OR REPLACE. Reads either run at once on
 * the calling thread and return entities, or return LiveData whose query runs again whenever the
 * table it watches changes. Change detection uses paired columns, Hash/OHash for items and CSH/OSH
 * for folders and settings: the ForUpload copies make the pair equal in the attached copy, and the
 * check methods count rows where the pair differs or the second column is NULL.
 */
package com.ralvotec.pg.pg_objects.db_access;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.storage.local.entities.FolderData;
import com.ralvotec.pg.storage.local.entities.SettingsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PGObjDBGenericItem.Dao on top of Room's statement helpers. The constructor builds
 * each adapter and shared statement once, and the instance reuses them for its whole life, so one
 * instance should serve one RoomDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PGObjDBGenericItemDao_Impl implements PGObjDBGenericItem.Dao  {
  // The database that every adapter, shared statement and query in this class is compiled against.
  // Transactions begun through it cover the adapter or statement call made between begin and end.
  private final RoomDatabase __db;

  // One insertion adapter per entity. Each compiles its INSERT OR REPLACE text once, then binds a
  // new entity on every insert call.
  private final EntityInsertionAdapter<CustomData> __insertionAdapterOfCustomData;
  
  private final EntityInsertionAdapter<FolderData> __insertionAdapterOfFolderData;
  
  private final EntityInsertionAdapter<SettingsData> __insertionAdapterOfSettingsData;

  // Update adapters bind the key twice, once in SET and once in WHERE, both from the same field,
  // so an update never changes a row's key.
  private final EntityDeletionOrUpdateAdapter<CustomData> __updateAdapterOfCustomData;

  private final EntityDeletionOrUpdateAdapter<FolderData> __updateAdapterOfFolderData;

  private final EntityDeletionOrUpdateAdapter<SettingsData> __updateAdapterOfSettingsData;

  // Shared statements that copy a table from the attached schema second into the main table, all
  // rows and all columns by position.
  private final SharedSQLiteStatement __preparedStmtOfSyncData;

  private final SharedSQLiteStatement __preparedStmtOfSyncSettings;

  private final SharedSQLiteStatement __preparedStmtOfSyncFolders;

  // Shared statements that copy a main table into second and, on the way, overwrite the
  // stored-hash column with the current hash.
  private final SharedSQLiteStatement __preparedStmtOfSyncDataForUpload;

  private final SharedSQLiteStatement __preparedStmtOfSyncSettingsForUpload;

  private final SharedSQLiteStatement __preparedStmtOfSyncFoldersForUpload;

  // Shared statements that copy second back into main with named column lists, taking every column
  // as it is stored in second.
  private final SharedSQLiteStatement __preparedStmtOfSyncDataAfterUpload;

  private final SharedSQLiteStatement __preparedStmtOfSyncSettingsAfterUpload;

  private final SharedSQLiteStatement __preparedStmtOfSyncFoldersAfterUpload;

  // The anonymous subclasses only supply SQL text and binding code. Room asks a
  // SharedSQLiteStatement or adapter for createQuery when the statement is first acquired, not
  // here, so building this object runs no SQL.
  public PGObjDBGenericItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomData = new EntityInsertionAdapter<CustomData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: if the new row clashes with an existing row on a uniqueness
        // constraint, such as the ItemID that the update adapter uses as its key, the old row is
        // deleted and the new one inserted. This makes insertData an upsert. The nine placeholders
        // are bound 1 to 9 in the column order listed here.
        return "INSERT OR REPLACE INTO `CustomData` (`ItemID`,`CategoryID`,`Properties`,`ItemData`,`Hash`,`OHash`,`ExternalDataHash`,`ParentGroup`,`DLTD`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomData value) {
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindBlob(1, value.getItemId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getCategoryId());
        }
        if (value.getProperties() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProperties());
        }
        if (value.getItemData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getItemData());
        }
        if (value.getHash() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getHash());
        }
        if (value.getOriginalHash() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getOriginalHash());
        }
        if (value.getExternalDataHash() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getExternalDataHash());
        }
        if (value.getParentGroup() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getParentGroup());
        }
        // DLTD is stored exactly as given. The category, group and folder queries below keep only
        // rows whose DLTD equals 0, so a NULL here hides the row from them just as a non-zero
        // value would.
        if (value.getDltd() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDltd());
        }
      }
    };
    this.__insertionAdapterOfFolderData = new EntityInsertionAdapter<FolderData>(__db) {
      @Override
      public String createQuery() {
        // Six columns in this order. DLTD receives getDeleted(), the same value the folder readers
        // restore with setDeleted.
        return "INSERT OR REPLACE INTO `FolderData` (`GroupID`,`ParentGroupID`,`FolderName`,`CSH`,`OSH`,`DLTD`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderData value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindBlob(1, value.getGroupId());
        }
        if (value.getParentGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getParentGroupId());
        }
        // FolderName is the only text column in the three tables, so it is the only value bound
        // with bindString.
        if (value.getFolderName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderName());
        }
        // CSH is bound before OSH here. The folder sync copies list OSH before CSH, but they name
        // every column, so the positions there do not have to match this list.
        if (value.getCsh() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCsh());
        }
        if (value.getOsh() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOsh());
        }
        if (value.getDeleted() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDeleted());
        }
      }
    };
    this.__insertionAdapterOfSettingsData = new EntityInsertionAdapter<SettingsData>(__db) {
      @Override
      public String createQuery() {
        // Settings are keyed by the integer EntryID in the update adapter, while items and folders
        // are keyed by blob ids.
        return "INSERT OR REPLACE INTO `SettingsData` (`EntryID`,`DataType`,`DataValue`,`CSH`,`OSH`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettingsData value) {
        // SettingsData is read and written through its public fields, not through getters.
        if (value.EntryID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.EntryID);
        }
        if (value.dataType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.dataType);
        }
        if (value.dataValue == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.dataValue);
        }
        if (value.csh == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.csh);
        }
        if (value.osh == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.osh);
        }
      }
    };
    this.__updateAdapterOfCustomData = new EntityDeletionOrUpdateAdapter<CustomData>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: the nine SET values, then ItemID again for WHERE. A row whose ItemID
        // is not already in the table is left alone, so unlike insertData this never creates a
        // row. With a null ItemID, ItemID = NULL is never true and nothing changes. OR REPLACE
        // only matters if the new values clash with another row's uniqueness constraint; in that
        // case the clashing row is removed.
        return "UPDATE OR REPLACE `CustomData` SET `ItemID` = ?,`CategoryID` = ?,`Properties` = ?,`ItemData` = ?,`Hash` = ?,`OHash` = ?,`ExternalDataHash` = ?,`ParentGroup` = ?,`DLTD` = ? WHERE `ItemID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomData value) {
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindBlob(1, value.getItemId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getCategoryId());
        }
        if (value.getProperties() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProperties());
        }
        if (value.getItemData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getItemData());
        }
        if (value.getHash() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getHash());
        }
        if (value.getOriginalHash() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getOriginalHash());
        }
        if (value.getExternalDataHash() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getExternalDataHash());
        }
        if (value.getParentGroup() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getParentGroup());
        }
        if (value.getDltd() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDltd());
        }
        // Parameter 10 feeds the WHERE clause. It comes from the same getter as parameter 1, which
        // is why the stored key stays the same.
        if (value.getItemId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindBlob(10, value.getItemId());
        }
      }
    };
    this.__updateAdapterOfFolderData = new EntityDeletionOrUpdateAdapter<FolderData>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: six SET values, then GroupID again as the key. A folder missing from
        // the table is not inserted.
        return "UPDATE OR REPLACE `FolderData` SET `GroupID` = ?,`ParentGroupID` = ?,`FolderName` = ?,`CSH` = ?,`OSH` = ?,`DLTD` = ? WHERE `GroupID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderData value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindBlob(1, value.getGroupId());
        }
        if (value.getParentGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getParentGroupId());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderName());
        }
        if (value.getCsh() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCsh());
        }
        if (value.getOsh() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOsh());
        }
        if (value.getDeleted() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDeleted());
        }
        // Parameter 7 is the WHERE key. A null GroupID matches no row.
        if (value.getGroupId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getGroupId());
        }
      }
    };
    this.__updateAdapterOfSettingsData = new EntityDeletionOrUpdateAdapter<SettingsData>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders: five SET values, then EntryID again as the key. An EntryID not in the
        // table changes nothing.
        return "UPDATE OR REPLACE `SettingsData` SET `EntryID` = ?,`DataType` = ?,`DataValue` = ?,`CSH` = ?,`OSH` = ? WHERE `EntryID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettingsData value) {
        if (value.EntryID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.EntryID);
        }
        if (value.dataType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.dataType);
        }
        if (value.dataValue == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.dataValue);
        }
        if (value.csh == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.csh);
        }
        if (value.osh == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.osh);
        }
        // Parameter 6 is the WHERE key and is bound from the same field as parameter 1.
        if (value.EntryID == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.EntryID);
        }
      }
    };
    this.__preparedStmtOfSyncData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Copies every row of second.CustomData into the main table by position, with SELECT * and
        // no column list, so both tables must declare the same columns in the same order. Rows
        // whose key already exists in main are replaced, rows found only in main are kept, and
        // nothing is deleted. The query can only be prepared while a schema named second is
        // attached to the connection.
        final String _query = "INSERT OR REPLACE INTO CustomData SELECT * FROM second.CustomData ";
        return _query;
      }
    };
    this.__preparedStmtOfSyncSettings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same positional whole-table copy for settings. CSH and OSH in main are overwritten
        // with the values from the attached copy.
        final String _query = "INSERT OR REPLACE INTO SettingsData SELECT * FROM second.SettingsData";
        return _query;
      }
    };
    this.__preparedStmtOfSyncFolders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same positional whole-table copy for folders. The DLTD marks in second replace those
        // in main for every GroupID found in both.
        final String _query = "INSERT OR REPLACE INTO FolderData SELECT * FROM second.FolderData";
        return _query;
      }
    };
    this.__preparedStmtOfSyncDataForUpload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Pushes every main item into second with OHash filled from Hash; Hash is selected twice.
        // Example: a main row with Hash=H2 and OHash=H1 arrives in second as Hash=H2, OHash=H2, so
        // under the check queries' rule the copy counts as unchanged. The main table is not
        // modified.
        final String _query = "INSERT OR REPLACE INTO second.CustomData (ItemID, CategoryID,Properties,ItemData,Hash,OHash, ExternalDataHash, ParentGroup,DLTD) SELECT ItemID,CategoryID,Properties,ItemData, Hash,Hash,ExternalDataHash,ParentGroup,DLTD FROM CustomData";
        return _query;
      }
    };
    this.__preparedStmtOfSyncSettingsForUpload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // CSH is selected twice, into CSH and OSH. Example: a main setting with CSH=7 and OSH=NULL
        // is stored in second as CSH=7, OSH=7.
        final String _query = "INSERT OR REPLACE  INTO second.SettingsData (EntryID, DataType,DataValue, CSH, OSH) SELECT EntryID,DataType,DataValue,CSH,CSH FROM SettingsData";
        return _query;
      }
    };
    this.__preparedStmtOfSyncFoldersForUpload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column list names OSH before CSH, and both are filled from CSH. In second, each
        // folder therefore ends with OSH = CSH = its current main CSH, whatever the column order.
        final String _query = "INSERT OR REPLACE  INTO second.FolderData (GroupID, ParentGroupID, FolderName, OSH, CSH, DLTD) SELECT GroupID, ParentGroupID,FolderName,CSH,CSH,DLTD FROM FolderData";
        return _query;
      }
    };
    this.__preparedStmtOfSyncDataAfterUpload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Pulls second.CustomData back into main and keeps OHash as stored in second instead of
        // rebuilding it. If this runs after syncDataForUpload and second has not changed in
        // between, each row copied up returns with OHash equal to Hash and no longer counts in
        // checkFromItemsUpdates.
        final String _query = "INSERT OR REPLACE INTO CustomData (ItemID, CategoryID,Properties,ItemData,Hash,OHash, ExternalDataHash, ParentGroup,DLTD) SELECT ItemID,CategoryID,Properties,ItemData, Hash,OHash,ExternalDataHash,ParentGroup,DLTD FROM second.CustomData";
        return _query;
      }
    };
    this.__preparedStmtOfSyncSettingsAfterUpload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Brings each setting back with OSH taken from second. After a ForUpload copy with no
        // change in between, that OSH equals CSH, so the row drops out of
        // checkFromSettingsUpdates.
        final String _query = "INSERT OR REPLACE  INTO SettingsData (EntryID, DataType,DataValue, CSH, OSH) SELECT EntryID,DataType,DataValue,CSH,OSH FROM second.SettingsData";
        return _query;
      }
    };
    this.__preparedStmtOfSyncFoldersAfterUpload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Select positions match the named column list: OSH goes to OSH and CSH goes to CSH.
        // Folders present only in main are left as they are.
        final String _query = "INSERT OR REPLACE  INTO FolderData (GroupID, ParentGroupID, FolderName, OSH, CSH, DLTD) SELECT GroupID, ParentGroupID,FolderName,OSH,CSH,DLTD FROM second.FolderData";
        return _query;
      }
    };
  }

  // Runs the upsert in its own transaction. setTransactionSuccessful is reached only when the
  // insert returns normally, so if it throws, endTransaction rolls the work back. If the caller
  // already holds a transaction on this connection, this one nests inside it and is committed only
  // with the outer one.
  @Override
  public void insertData(final CustomData data) {
    // Room's check that a blocking call is not made while a suspending transaction is open; it
    // throws instead of going on.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The folder upsert, wrapped the same way: one transaction, rolled back if the adapter throws.
  @Override
  public void insertFolder(final FolderData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The settings upsert, wrapped the same way.
  @Override
  public void insertSetting(final SettingsData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettingsData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle() returns how many rows changed, and that count is dropped here. A CustomData whose
  // ItemID is not in the table ends with zero rows changed and no error.
  @Override
  public void update(final CustomData customData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomData.handle(customData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the folder matched by GroupID. A missing folder changes nothing and is not inserted.
  @Override
  public void updateFolder(final FolderData folderData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFolderData.handle(folderData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the setting matched by EntryID. A missing entry changes nothing.
  @Override
  public void updateSetting(final SettingsData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSettingsData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The shared compiled statement is acquired before the transaction opens and released in finally
  // after it ends. This returns it for the next call even when the copy throws, since a statement
  // that was never released cannot be handed out again.
  @Override
  public void syncData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncData.acquire();
    __db.beginTransaction();
    try {
      // The statement has no parameters, so nothing is bound between acquire and execute.
      // executeInsert returns a row id, which is ignored.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncData.release(_stmt);
    }
  }

  // Pulls settings from second into main in one transaction. A failure rolls back the whole copy,
  // so main is never left half-updated.
  @Override
  public void syncSettings() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncSettings.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncSettings.release(_stmt);
    }
  }

  // Pulls folders from second into main as a single transaction.
  @Override
  public void syncFolders() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncFolders.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncFolders.release(_stmt);
    }
  }

  // Pushes items to second with OHash set from Hash. syncDataAfterUpload is the reverse copy that
  // brings those rows back into main.
  @Override
  public void syncDataForUpload() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncDataForUpload.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncDataForUpload.release(_stmt);
    }
  }

  // Pushes settings to second with OSH set from CSH, as one transaction.
  @Override
  public void syncSettingsForUpload() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncSettingsForUpload.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncSettingsForUpload.release(_stmt);
    }
  }

  // Pushes folders to second with OSH set from CSH, as one transaction.
  @Override
  public void syncFoldersForUpload() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncFoldersForUpload.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncFoldersForUpload.release(_stmt);
    }
  }

  // Copies items from second into main, keeping second's OHash values. The copy commits or rolls
  // back as one unit.
  @Override
  public void syncDataAfterUpload() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncDataAfterUpload.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncDataAfterUpload.release(_stmt);
    }
  }

  // Copies settings from second into main, keeping second's OSH values.
  @Override
  public void syncSettingsAfterUpload() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncSettingsAfterUpload.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncSettingsAfterUpload.release(_stmt);
    }
  }

  // Copies folders from second into main, keeping second's OSH values.
  @Override
  public void syncFoldersAfterUpload() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncFoldersAfterUpload.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSyncFoldersAfterUpload.release(_stmt);
    }
  }

  // Returns LiveData instead of a list. The query does not run at this call; Room runs it off the
  // calling thread whenever an observer is active and the CustomData table is invalidated. There
  // is no DLTD filter, so rows marked deleted are included.
  @Override
  public LiveData<List<CustomData>> getAllData() {
    final String _sql = "SELECT * FROM CustomData";
    // The pooled query object lives as long as the LiveData and is released only in finalize,
    // because every re-run reuses it. Releasing it after the first run would return it to the pool
    // while it is still in use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists what triggers a refresh, so writes to FolderData or SettingsData never
    // re-run this query. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomData"}, false, new Callable<List<CustomData>>() {
      @Override
      public List<CustomData> call() throws Exception {
        // The cursor is opened on each run and closed in finally, so no cursor stays open between
        // refreshes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order that SELECT * returns does not
          // matter here. A missing column throws and the run fails.
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemID");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "Properties");
          final int _cursorIndexOfItemData = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemData");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "Hash");
          final int _cursorIndexOfOriginalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "OHash");
          final int _cursorIndexOfExternalDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalDataHash");
          final int _cursorIndexOfParentGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroup");
          final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
          // getCount presizes the list. An empty table gives an empty list, never null.
          final List<CustomData> _result = new ArrayList<CustomData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomData _item;
            _item = new CustomData();
            final byte[] _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getBlob(_cursorIndexOfItemId);
            }
            _item.setItemId(_tmpItemId);
            final byte[] _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getBlob(_cursorIndexOfCategoryId);
            }
            _item.setCategoryId(_tmpCategoryId);
            final Integer _tmpProperties;
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _tmpProperties = null;
            } else {
              // Properties is read with getInt although it is written with bindLong, so a stored
              // value must fit in 32 bits to read back unchanged.
              _tmpProperties = _cursor.getInt(_cursorIndexOfProperties);
            }
            _item.setProperties(_tmpProperties);
            final byte[] _tmpItemData;
            if (_cursor.isNull(_cursorIndexOfItemData)) {
              _tmpItemData = null;
            } else {
              _tmpItemData = _cursor.getBlob(_cursorIndexOfItemData);
            }
            _item.setItemData(_tmpItemData);
            final byte[] _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
            }
            _item.setHash(_tmpHash);
            final byte[] _tmpOriginalHash;
            if (_cursor.isNull(_cursorIndexOfOriginalHash)) {
              _tmpOriginalHash = null;
            } else {
              _tmpOriginalHash = _cursor.getBlob(_cursorIndexOfOriginalHash);
            }
            _item.setOriginalHash(_tmpOriginalHash);
            final byte[] _tmpExternalDataHash;
            if (_cursor.isNull(_cursorIndexOfExternalDataHash)) {
              _tmpExternalDataHash = null;
            } else {
              _tmpExternalDataHash = _cursor.getBlob(_cursorIndexOfExternalDataHash);
            }
            _item.setExternalDataHash(_tmpExternalDataHash);
            final byte[] _tmpParentGroup;
            if (_cursor.isNull(_cursorIndexOfParentGroup)) {
              _tmpParentGroup = null;
            } else {
              _tmpParentGroup = _cursor.getBlob(_cursorIndexOfParentGroup);
            }
            _item.setParentGroup(_tmpParentGroup);
            final Integer _tmpDltd;
            if (_cursor.isNull(_cursorIndexOfDltd)) {
              _tmpDltd = null;
            } else {
              _tmpDltd = _cursor.getInt(_cursorIndexOfDltd);
            }
            _item.setDltd(_tmpDltd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing the pooled query is tied to garbage collection of this Callable, which can only
      // happen once the LiveData holding it can no longer be reached.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking read on the calling thread that returns every setting. The cursor and the pooled
  // query are both released in finally, on success or failure.
  @Override
  public List<SettingsData> getAllSettings() {
    final String _sql = "SELECT * FROM SettingsData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntryID = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryID");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "DataType");
      final int _cursorIndexOfDataValue = CursorUtil.getColumnIndexOrThrow(_cursor, "DataValue");
      final int _cursorIndexOfCsh = CursorUtil.getColumnIndexOrThrow(_cursor, "CSH");
      final int _cursorIndexOfOsh = CursorUtil.getColumnIndexOrThrow(_cursor, "OSH");
      final List<SettingsData> _result = new ArrayList<SettingsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SettingsData _item;
        _item = new SettingsData();
        if (_cursor.isNull(_cursorIndexOfEntryID)) {
          _item.EntryID = null;
        } else {
          // EntryID is read as a long to match how it is bound. dataType, csh and osh are read as
          // ints.
          _item.EntryID = _cursor.getLong(_cursorIndexOfEntryID);
        }
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _item.dataType = null;
        } else {
          _item.dataType = _cursor.getInt(_cursorIndexOfDataType);
        }
        if (_cursor.isNull(_cursorIndexOfDataValue)) {
          _item.dataValue = null;
        } else {
          _item.dataValue = _cursor.getBlob(_cursorIndexOfDataValue);
        }
        if (_cursor.isNull(_cursorIndexOfCsh)) {
          _item.csh = null;
        } else {
          _item.csh = _cursor.getInt(_cursorIndexOfCsh);
        }
        if (_cursor.isNull(_cursorIndexOfOsh)) {
          _item.osh = null;
        } else {
          _item.osh = _cursor.getInt(_cursorIndexOfOsh);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // categoryId is bound once, when this method is called, and every later refresh reuses that
  // value. A null categoryId binds NULL, and categoryId == NULL is never true in SQL, so the list
  // stays empty. DLTD == 0 drops rows whose DLTD is NULL as well as rows with a non-zero value.
  // SQLite column names ignore case, so categoryId matches the CategoryID column.
  @Override
  public LiveData<List<CustomData>> getAllByCategoryIdLiveData(final byte[] categoryId) {
    final String _sql = "SELECT * FROM CustomData WHERE categoryId == ? AND DLTD == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId);
    }
    // Only CustomData is watched. Changing the category of an existing row re-runs the query, and
    // the row appears or disappears to match.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomData"}, false, new Callable<List<CustomData>>() {
      @Override
      public List<CustomData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemID");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "Properties");
          final int _cursorIndexOfItemData = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemData");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "Hash");
          final int _cursorIndexOfOriginalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "OHash");
          final int _cursorIndexOfExternalDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalDataHash");
          final int _cursorIndexOfParentGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroup");
          final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
          final List<CustomData> _result = new ArrayList<CustomData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomData _item;
            _item = new CustomData();
            final byte[] _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getBlob(_cursorIndexOfItemId);
            }
            _item.setItemId(_tmpItemId);
            final byte[] _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getBlob(_cursorIndexOfCategoryId);
            }
            _item.setCategoryId(_tmpCategoryId);
            final Integer _tmpProperties;
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _tmpProperties = null;
            } else {
              _tmpProperties = _cursor.getInt(_cursorIndexOfProperties);
            }
            _item.setProperties(_tmpProperties);
            final byte[] _tmpItemData;
            if (_cursor.isNull(_cursorIndexOfItemData)) {
              _tmpItemData = null;
            } else {
              _tmpItemData = _cursor.getBlob(_cursorIndexOfItemData);
            }
            _item.setItemData(_tmpItemData);
            final byte[] _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
            }
            _item.setHash(_tmpHash);
            final byte[] _tmpOriginalHash;
            if (_cursor.isNull(_cursorIndexOfOriginalHash)) {
              _tmpOriginalHash = null;
            } else {
              _tmpOriginalHash = _cursor.getBlob(_cursorIndexOfOriginalHash);
            }
            _item.setOriginalHash(_tmpOriginalHash);
            final byte[] _tmpExternalDataHash;
            if (_cursor.isNull(_cursorIndexOfExternalDataHash)) {
              _tmpExternalDataHash = null;
            } else {
              _tmpExternalDataHash = _cursor.getBlob(_cursorIndexOfExternalDataHash);
            }
            _item.setExternalDataHash(_tmpExternalDataHash);
            final byte[] _tmpParentGroup;
            if (_cursor.isNull(_cursorIndexOfParentGroup)) {
              _tmpParentGroup = null;
            } else {
              _tmpParentGroup = _cursor.getBlob(_cursorIndexOfParentGroup);
            }
            _item.setParentGroup(_tmpParentGroup);
            final Integer _tmpDltd;
            if (_cursor.isNull(_cursorIndexOfDltd)) {
              _tmpDltd = null;
            } else {
              _tmpDltd = _cursor.getInt(_cursorIndexOfDltd);
            }
            _item.setDltd(_tmpDltd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts the non-deleted items in one category and refreshes on every CustomData change.
  // COUNT(*) always returns exactly one row, so when nothing matches the value is 0.
  @Override
  public LiveData<Integer> getLoginsCount(final byte[] categoryId) {
    final String _sql = "SELECT COUNT(*) FROM CustomData WHERE categoryId == ? AND DLTD == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomData"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The first row holds the count in column 0. The null branches mirror the boxed Integer
          // return type.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // An item must match both the parent group and the category, and must have DLTD equal to 0. A
  // null for either argument binds NULL, which matches no row, so the list stays empty.
  @Override
  public LiveData<List<CustomData>> getAllByGroupIdAndCategoryIDLiveData(final byte[] parentGroup,
      final byte[] categoryId) {
    final String _sql = "SELECT * FROM CustomData WHERE parentGroup == ? AND categoryId == ? AND DLTD == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parentGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, parentGroup);
    }
    // Parameter indexes follow the order of the placeholders in the SQL: the group first, then the
    // category.
    _argIndex = 2;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomData"}, false, new Callable<List<CustomData>>() {
      @Override
      public List<CustomData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemID");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "Properties");
          final int _cursorIndexOfItemData = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemData");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "Hash");
          final int _cursorIndexOfOriginalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "OHash");
          final int _cursorIndexOfExternalDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalDataHash");
          final int _cursorIndexOfParentGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroup");
          final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
          final List<CustomData> _result = new ArrayList<CustomData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomData _item;
            _item = new CustomData();
            final byte[] _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getBlob(_cursorIndexOfItemId);
            }
            _item.setItemId(_tmpItemId);
            final byte[] _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getBlob(_cursorIndexOfCategoryId);
            }
            _item.setCategoryId(_tmpCategoryId);
            final Integer _tmpProperties;
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _tmpProperties = null;
            } else {
              _tmpProperties = _cursor.getInt(_cursorIndexOfProperties);
            }
            _item.setProperties(_tmpProperties);
            final byte[] _tmpItemData;
            if (_cursor.isNull(_cursorIndexOfItemData)) {
              _tmpItemData = null;
            } else {
              _tmpItemData = _cursor.getBlob(_cursorIndexOfItemData);
            }
            _item.setItemData(_tmpItemData);
            final byte[] _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
            }
            _item.setHash(_tmpHash);
            final byte[] _tmpOriginalHash;
            if (_cursor.isNull(_cursorIndexOfOriginalHash)) {
              _tmpOriginalHash = null;
            } else {
              _tmpOriginalHash = _cursor.getBlob(_cursorIndexOfOriginalHash);
            }
            _item.setOriginalHash(_tmpOriginalHash);
            final byte[] _tmpExternalDataHash;
            if (_cursor.isNull(_cursorIndexOfExternalDataHash)) {
              _tmpExternalDataHash = null;
            } else {
              _tmpExternalDataHash = _cursor.getBlob(_cursorIndexOfExternalDataHash);
            }
            _item.setExternalDataHash(_tmpExternalDataHash);
            final byte[] _tmpParentGroup;
            if (_cursor.isNull(_cursorIndexOfParentGroup)) {
              _tmpParentGroup = null;
            } else {
              _tmpParentGroup = _cursor.getBlob(_cursorIndexOfParentGroup);
            }
            _item.setParentGroup(_tmpParentGroup);
            final Integer _tmpDltd;
            if (_cursor.isNull(_cursorIndexOfDltd)) {
              _tmpDltd = null;
            } else {
              _tmpDltd = _cursor.getInt(_cursorIndexOfDltd);
            }
            _item.setDltd(_tmpDltd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The blocking twin of getAllByCategoryIdLiveData, with the same filter and the same NULL
  // behaviour. It runs on the calling thread and releases the pooled query before it returns.
  @Override
  public List<CustomData> getAllByCategoryId(final byte[] categoryId) {
    final String _sql = "SELECT * FROM CustomData WHERE categoryId == ? AND DLTD == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId);
    }
    // The bindings are set before this check. If it throws, the pooled query is not released by
    // this method, because the try block has not been entered yet.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemID");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "Properties");
      final int _cursorIndexOfItemData = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemData");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "Hash");
      final int _cursorIndexOfOriginalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "OHash");
      final int _cursorIndexOfExternalDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalDataHash");
      final int _cursorIndexOfParentGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroup");
      final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
      final List<CustomData> _result = new ArrayList<CustomData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomData _item;
        _item = new CustomData();
        final byte[] _tmpItemId;
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null;
        } else {
          _tmpItemId = _cursor.getBlob(_cursorIndexOfItemId);
        }
        _item.setItemId(_tmpItemId);
        final byte[] _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getBlob(_cursorIndexOfCategoryId);
        }
        _item.setCategoryId(_tmpCategoryId);
        final Integer _tmpProperties;
        if (_cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = null;
        } else {
          _tmpProperties = _cursor.getInt(_cursorIndexOfProperties);
        }
        _item.setProperties(_tmpProperties);
        final byte[] _tmpItemData;
        if (_cursor.isNull(_cursorIndexOfItemData)) {
          _tmpItemData = null;
        } else {
          _tmpItemData = _cursor.getBlob(_cursorIndexOfItemData);
        }
        _item.setItemData(_tmpItemData);
        final byte[] _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
        }
        _item.setHash(_tmpHash);
        final byte[] _tmpOriginalHash;
        if (_cursor.isNull(_cursorIndexOfOriginalHash)) {
          _tmpOriginalHash = null;
        } else {
          _tmpOriginalHash = _cursor.getBlob(_cursorIndexOfOriginalHash);
        }
        _item.setOriginalHash(_tmpOriginalHash);
        final byte[] _tmpExternalDataHash;
        if (_cursor.isNull(_cursorIndexOfExternalDataHash)) {
          _tmpExternalDataHash = null;
        } else {
          _tmpExternalDataHash = _cursor.getBlob(_cursorIndexOfExternalDataHash);
        }
        _item.setExternalDataHash(_tmpExternalDataHash);
        final byte[] _tmpParentGroup;
        if (_cursor.isNull(_cursorIndexOfParentGroup)) {
          _tmpParentGroup = null;
        } else {
          _tmpParentGroup = _cursor.getBlob(_cursorIndexOfParentGroup);
        }
        _item.setParentGroup(_tmpParentGroup);
        final Integer _tmpDltd;
        if (_cursor.isNull(_cursorIndexOfDltd)) {
          _tmpDltd = null;
        } else {
          _tmpDltd = _cursor.getInt(_cursorIndexOfDltd);
        }
        _item.setDltd(_tmpDltd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns items whose CategoryID differs from all four ids. A NULL argument makes its != test
  // NULL, so the WHERE clause fails for every row and the list is empty. Rows whose own CategoryID
  // is NULL are left out for the same reason. Example: with ids A, B, C, D and rows whose
  // CategoryID is A, E and NULL, only the E row is returned, and only if its DLTD is 0.
  @Override
  public LiveData<List<CustomData>> getAllBesidesCategoryIds(final byte[] categoryId,
      final byte[] categoryId1, final byte[] categoryId2, final byte[] categoryId3) {
    final String _sql = "SELECT * FROM CustomData WHERE categoryId != ? AND categoryId != ? AND categoryId != ? AND categoryId != ?  AND DLTD == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId);
    }
    _argIndex = 2;
    if (categoryId1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId1);
    }
    _argIndex = 3;
    if (categoryId2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId2);
    }
    // The fourth exclusion id goes to the last placeholder. All four must be bound, because the
    // query was acquired with four parameters.
    _argIndex = 4;
    if (categoryId3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId3);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomData"}, false, new Callable<List<CustomData>>() {
      @Override
      public List<CustomData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemID");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "Properties");
          final int _cursorIndexOfItemData = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemData");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "Hash");
          final int _cursorIndexOfOriginalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "OHash");
          final int _cursorIndexOfExternalDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalDataHash");
          final int _cursorIndexOfParentGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroup");
          final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
          final List<CustomData> _result = new ArrayList<CustomData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomData _item;
            _item = new CustomData();
            final byte[] _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getBlob(_cursorIndexOfItemId);
            }
            _item.setItemId(_tmpItemId);
            final byte[] _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getBlob(_cursorIndexOfCategoryId);
            }
            _item.setCategoryId(_tmpCategoryId);
            final Integer _tmpProperties;
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _tmpProperties = null;
            } else {
              _tmpProperties = _cursor.getInt(_cursorIndexOfProperties);
            }
            _item.setProperties(_tmpProperties);
            final byte[] _tmpItemData;
            if (_cursor.isNull(_cursorIndexOfItemData)) {
              _tmpItemData = null;
            } else {
              _tmpItemData = _cursor.getBlob(_cursorIndexOfItemData);
            }
            _item.setItemData(_tmpItemData);
            final byte[] _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
            }
            _item.setHash(_tmpHash);
            final byte[] _tmpOriginalHash;
            if (_cursor.isNull(_cursorIndexOfOriginalHash)) {
              _tmpOriginalHash = null;
            } else {
              _tmpOriginalHash = _cursor.getBlob(_cursorIndexOfOriginalHash);
            }
            _item.setOriginalHash(_tmpOriginalHash);
            final byte[] _tmpExternalDataHash;
            if (_cursor.isNull(_cursorIndexOfExternalDataHash)) {
              _tmpExternalDataHash = null;
            } else {
              _tmpExternalDataHash = _cursor.getBlob(_cursorIndexOfExternalDataHash);
            }
            _item.setExternalDataHash(_tmpExternalDataHash);
            final byte[] _tmpParentGroup;
            if (_cursor.isNull(_cursorIndexOfParentGroup)) {
              _tmpParentGroup = null;
            } else {
              _tmpParentGroup = _cursor.getBlob(_cursorIndexOfParentGroup);
            }
            _item.setParentGroup(_tmpParentGroup);
            final Integer _tmpDltd;
            if (_cursor.isNull(_cursorIndexOfDltd)) {
              _tmpDltd = null;
            } else {
              _tmpDltd = _cursor.getInt(_cursorIndexOfDltd);
            }
            _item.setDltd(_tmpDltd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Keeps items in one parent group whose CategoryID differs from three ids and whose DLTD is 0. A
  // null for any argument empties the result, as in getAllBesidesCategoryIds.
  @Override
  public LiveData<List<CustomData>> getAllByGroupIdBesidesCategoryIds(final byte[] parentGroup,
      final byte[] categoryId, final byte[] categoryId1, final byte[] categoryId2) {
    final String _sql = "SELECT * FROM CustomData WHERE parentGroup == ? AND categoryId != ? AND categoryId != ? AND categoryId != ? AND DLTD == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (parentGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, parentGroup);
    }
    // Parameter 1 is the group; parameters 2 to 4 are the excluded categories, in the order the
    // method receives them.
    _argIndex = 2;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId);
    }
    _argIndex = 3;
    if (categoryId1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId1);
    }
    _argIndex = 4;
    if (categoryId2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, categoryId2);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomData"}, false, new Callable<List<CustomData>>() {
      @Override
      public List<CustomData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemID");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "Properties");
          final int _cursorIndexOfItemData = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemData");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "Hash");
          final int _cursorIndexOfOriginalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "OHash");
          final int _cursorIndexOfExternalDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalDataHash");
          final int _cursorIndexOfParentGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroup");
          final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
          final List<CustomData> _result = new ArrayList<CustomData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomData _item;
            _item = new CustomData();
            final byte[] _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getBlob(_cursorIndexOfItemId);
            }
            _item.setItemId(_tmpItemId);
            final byte[] _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getBlob(_cursorIndexOfCategoryId);
            }
            _item.setCategoryId(_tmpCategoryId);
            final Integer _tmpProperties;
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _tmpProperties = null;
            } else {
              _tmpProperties = _cursor.getInt(_cursorIndexOfProperties);
            }
            _item.setProperties(_tmpProperties);
            final byte[] _tmpItemData;
            if (_cursor.isNull(_cursorIndexOfItemData)) {
              _tmpItemData = null;
            } else {
              _tmpItemData = _cursor.getBlob(_cursorIndexOfItemData);
            }
            _item.setItemData(_tmpItemData);
            final byte[] _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
            }
            _item.setHash(_tmpHash);
            final byte[] _tmpOriginalHash;
            if (_cursor.isNull(_cursorIndexOfOriginalHash)) {
              _tmpOriginalHash = null;
            } else {
              _tmpOriginalHash = _cursor.getBlob(_cursorIndexOfOriginalHash);
            }
            _item.setOriginalHash(_tmpOriginalHash);
            final byte[] _tmpExternalDataHash;
            if (_cursor.isNull(_cursorIndexOfExternalDataHash)) {
              _tmpExternalDataHash = null;
            } else {
              _tmpExternalDataHash = _cursor.getBlob(_cursorIndexOfExternalDataHash);
            }
            _item.setExternalDataHash(_tmpExternalDataHash);
            final byte[] _tmpParentGroup;
            if (_cursor.isNull(_cursorIndexOfParentGroup)) {
              _tmpParentGroup = null;
            } else {
              _tmpParentGroup = _cursor.getBlob(_cursorIndexOfParentGroup);
            }
            _item.setParentGroup(_tmpParentGroup);
            final Integer _tmpDltd;
            if (_cursor.isNull(_cursorIndexOfDltd)) {
              _tmpDltd = null;
            } else {
              _tmpDltd = _cursor.getInt(_cursorIndexOfDltd);
            }
            _item.setDltd(_tmpDltd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // All folders with DLTD equal to 0. Only FolderData is watched, so item changes do not refresh
  // it.
  @Override
  public LiveData<List<FolderData>> getAllFoldersLiveData() {
    final String _sql = "SELECT * FROM FolderData WHERE DLTD == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FolderData"}, false, new Callable<List<FolderData>>() {
      @Override
      public List<FolderData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupID");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroupID");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "FolderName");
          final int _cursorIndexOfCsh = CursorUtil.getColumnIndexOrThrow(_cursor, "CSH");
          final int _cursorIndexOfOsh = CursorUtil.getColumnIndexOrThrow(_cursor, "OSH");
          final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
          final List<FolderData> _result = new ArrayList<FolderData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderData _item;
            _item = new FolderData();
            final byte[] _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getBlob(_cursorIndexOfGroupId);
            }
            _item.setGroupId(_tmpGroupId);
            final byte[] _tmpParentGroupId;
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _tmpParentGroupId = null;
            } else {
              _tmpParentGroupId = _cursor.getBlob(_cursorIndexOfParentGroupId);
            }
            _item.setParentGroupId(_tmpParentGroupId);
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            _item.setFolderName(_tmpFolderName);
            final Integer _tmpCsh;
            if (_cursor.isNull(_cursorIndexOfCsh)) {
              _tmpCsh = null;
            } else {
              _tmpCsh = _cursor.getInt(_cursorIndexOfCsh);
            }
            _item.setCsh(_tmpCsh);
            final Integer _tmpOsh;
            if (_cursor.isNull(_cursorIndexOfOsh)) {
              _tmpOsh = null;
            } else {
              _tmpOsh = _cursor.getInt(_cursorIndexOfOsh);
            }
            _item.setOsh(_tmpOsh);
            // The DLTD column is read into the entity's deleted field through setDeleted, the
            // reverse of getDeleted on write.
            final Integer _tmpDeleted;
            if (_cursor.isNull(_cursorIndexOfDltd)) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _cursor.getInt(_cursorIndexOfDltd);
            }
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits at most one folder: the first row whose GroupID matches and whose DLTD is 0. When no
  // such folder exists, including when folderId is null, the LiveData emits null.
  @Override
  public LiveData<FolderData> getFolder(final byte[] folderId) {
    final String _sql = "SELECT * FROM FolderData WHERE DLTD == 0 AND GroupID == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, folderId);
    }
    // The value is recomputed on every FolderData change. Marking this folder deleted or removing
    // it makes the next value null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FolderData"}, false, new Callable<FolderData>() {
      @Override
      public FolderData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupID");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroupID");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "FolderName");
          final int _cursorIndexOfCsh = CursorUtil.getColumnIndexOrThrow(_cursor, "CSH");
          final int _cursorIndexOfOsh = CursorUtil.getColumnIndexOrThrow(_cursor, "OSH");
          final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
          final FolderData _result;
          // Any rows after the first are ignored. With GroupID as the update key, at most one row
          // is expected.
          if (_cursor.moveToFirst()) {
            _result = new FolderData();
            final byte[] _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getBlob(_cursorIndexOfGroupId);
            }
            _result.setGroupId(_tmpGroupId);
            final byte[] _tmpParentGroupId;
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _tmpParentGroupId = null;
            } else {
              _tmpParentGroupId = _cursor.getBlob(_cursorIndexOfParentGroupId);
            }
            _result.setParentGroupId(_tmpParentGroupId);
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            _result.setFolderName(_tmpFolderName);
            final Integer _tmpCsh;
            if (_cursor.isNull(_cursorIndexOfCsh)) {
              _tmpCsh = null;
            } else {
              _tmpCsh = _cursor.getInt(_cursorIndexOfCsh);
            }
            _result.setCsh(_tmpCsh);
            final Integer _tmpOsh;
            if (_cursor.isNull(_cursorIndexOfOsh)) {
              _tmpOsh = null;
            } else {
              _tmpOsh = _cursor.getInt(_cursorIndexOfOsh);
            }
            _result.setOsh(_tmpOsh);
            final Integer _tmpDeleted;
            if (_cursor.isNull(_cursorIndexOfDltd)) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _cursor.getInt(_cursorIndexOfDltd);
            }
            _result.setDeleted(_tmpDeleted);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking single-row lookup by ItemID with no DLTD filter, so an item marked deleted is still
  // returned. Returns null when no row matches or when objectId is null.
  @Override
  public CustomData getDataByObjectId(final byte[] objectId) {
    final String _sql = "SELECT * FROM CustomData WHERE ItemID == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, objectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemID");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "Properties");
      final int _cursorIndexOfItemData = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemData");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "Hash");
      final int _cursorIndexOfOriginalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "OHash");
      final int _cursorIndexOfExternalDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalDataHash");
      final int _cursorIndexOfParentGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentGroup");
      final int _cursorIndexOfDltd = CursorUtil.getColumnIndexOrThrow(_cursor, "DLTD");
      final CustomData _result;
      // Only the first row is mapped. An empty cursor gives a null return value rather than an
      // exception.
      if (_cursor.moveToFirst()) {
        _result = new CustomData();
        final byte[] _tmpItemId;
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null;
        } else {
          _tmpItemId = _cursor.getBlob(_cursorIndexOfItemId);
        }
        _result.setItemId(_tmpItemId);
        final byte[] _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getBlob(_cursorIndexOfCategoryId);
        }
        _result.setCategoryId(_tmpCategoryId);
        final Integer _tmpProperties;
        if (_cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = null;
        } else {
          _tmpProperties = _cursor.getInt(_cursorIndexOfProperties);
        }
        _result.setProperties(_tmpProperties);
        final byte[] _tmpItemData;
        if (_cursor.isNull(_cursorIndexOfItemData)) {
          _tmpItemData = null;
        } else {
          _tmpItemData = _cursor.getBlob(_cursorIndexOfItemData);
        }
        _result.setItemData(_tmpItemData);
        final byte[] _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
        }
        _result.setHash(_tmpHash);
        final byte[] _tmpOriginalHash;
        if (_cursor.isNull(_cursorIndexOfOriginalHash)) {
          _tmpOriginalHash = null;
        } else {
          _tmpOriginalHash = _cursor.getBlob(_cursorIndexOfOriginalHash);
        }
        _result.setOriginalHash(_tmpOriginalHash);
        final byte[] _tmpExternalDataHash;
        if (_cursor.isNull(_cursorIndexOfExternalDataHash)) {
          _tmpExternalDataHash = null;
        } else {
          _tmpExternalDataHash = _cursor.getBlob(_cursorIndexOfExternalDataHash);
        }
        _result.setExternalDataHash(_tmpExternalDataHash);
        final byte[] _tmpParentGroup;
        if (_cursor.isNull(_cursorIndexOfParentGroup)) {
          _tmpParentGroup = null;
        } else {
          _tmpParentGroup = _cursor.getBlob(_cursorIndexOfParentGroup);
        }
        _result.setParentGroup(_tmpParentGroup);
        final Integer _tmpDltd;
        if (_cursor.isNull(_cursorIndexOfDltd)) {
          _tmpDltd = null;
        } else {
          _tmpDltd = _cursor.getInt(_cursorIndexOfDltd);
        }
        _result.setDltd(_tmpDltd);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // entryId is a primitive long, so there is no NULL binding path. Returns null when no setting
  // has that EntryID, and does not filter on any deleted flag.
  @Override
  public SettingsData getSetting(final long entryId) {
    final String _sql = "SELECT * FROM SettingsData WHERE EntryID == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntryID = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryID");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "DataType");
      final int _cursorIndexOfDataValue = CursorUtil.getColumnIndexOrThrow(_cursor, "DataValue");
      final int _cursorIndexOfCsh = CursorUtil.getColumnIndexOrThrow(_cursor, "CSH");
      final int _cursorIndexOfOsh = CursorUtil.getColumnIndexOrThrow(_cursor, "OSH");
      final SettingsData _result;
      if (_cursor.moveToFirst()) {
        _result = new SettingsData();
        if (_cursor.isNull(_cursorIndexOfEntryID)) {
          _result.EntryID = null;
        } else {
          _result.EntryID = _cursor.getLong(_cursorIndexOfEntryID);
        }
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _result.dataType = null;
        } else {
          _result.dataType = _cursor.getInt(_cursorIndexOfDataType);
        }
        if (_cursor.isNull(_cursorIndexOfDataValue)) {
          _result.dataValue = null;
        } else {
          _result.dataValue = _cursor.getBlob(_cursorIndexOfDataValue);
        }
        if (_cursor.isNull(_cursorIndexOfCsh)) {
          _result.csh = null;
        } else {
          _result.csh = _cursor.getInt(_cursorIndexOfCsh);
        }
        if (_cursor.isNull(_cursorIndexOfOsh)) {
          _result.osh = null;
        } else {
          _result.osh = _cursor.getInt(_cursorIndexOfOsh);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts folders whose OSH differs from CSH or whose OSH is NULL, deleted folders included.
  // Example: (OSH=3, CSH=5) counts, (NULL, 5) counts, (5, 5) does not, and (3, NULL) does not,
  // because 3 != NULL is NULL rather than true. The upper-case table name works because SQLite
  // table names ignore case.
  @Override
  public int checkFromFolderUpdates() {
    final String _sql = "SELECT COUNT(*) FROM FOLDERDATA WHERE (OSH!=CSH) OR (OSH IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the 0 branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The same rule for items, comparing the OHash and Hash blobs byte by byte. A row that
  // syncDataAfterUpload brought back with OHash equal to Hash stops counting until Hash changes
  // again.
  @Override
  public int checkFromItemsUpdates() {
    final String _sql = "SELECT COUNT(*) FROM CUSTOMDATA WHERE (OHash!=Hash) OR (OHash IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The same rule for settings. Example: a setting with CSH=4 whose OSH is still NULL after
  // insertSetting counts as 1.
  @Override
  public int checkFromSettingsUpdates() {
    final String _sql = "SELECT COUNT(*) FROM SettingsData WHERE (OSH!=CSH) OR (OSH IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs whatever query the caller supplies and returns column 0 of its first row as an int, or 0
  // when there are no rows. The caller owns the query object, so only the cursor is closed here,
  // and nothing is bound or released by this method.
  @Override
  public int checkpoint(final SupportSQLiteQuery supportSQLiteQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, supportSQLiteQuery, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // No type converters are needed: every column maps directly to a blob, an integer or text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
