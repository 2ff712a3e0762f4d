/*
 * Opens and checks the Room database that holds three tables: CustomData, FolderData and
 * SettingsData. createOpenHelper wraps a version-1 RoomOpenHelper delegate in the configured
 * SupportSQLiteOpenHelper. That delegate creates the tables on a new file, checks every table
 * against fixed column definitions, and on open stores the database and starts invalidation
 * tracking. The same three table names feed the invalidation tracker and clearAllTables. Each DAO
 * is created lazily, at most once per database object.
 */
package com.ralvotec.pg.storage.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItemDao_Impl;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBSettingItem;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBSettingItemDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, found by Room.databaseBuilder through its name
 * (AppDatabase + "_Impl" in the same package). The tables use the same column definitions and
 * column order as the create*Table helpers in AppDatabase, because the sync statements copy rows
 * between the main and the attached "second" database with SELECT *.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked read in dataDao sees a fully constructed DAO that another thread
  // published inside the synchronized block.
  private volatile PGObjDBGenericItem.Dao _pGObjDBGenericItemDao;

  private volatile PGObjDBSettingItem.Dao _pGObjDBSettingItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. RoomOpenHelper calls createAllTables for a new file, then
    // onValidateSchema; a false validation result makes the open fail with an exception instead of
    // using tables that differ from what the DAOs expect.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps the tables of a vault file that already has them, e.g. a downloaded
        // one; onValidateSchema then checks them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS CustomData(ItemID BLOB NOT NULL UNIQUE PRIMARY KEY, CategoryID BLOB NOT NULL, Properties INTEGER, ItemData BLOB NOT NULL, Hash BLOB NOT NULL, OHash BLOB, ExternalDataHash BLOB, ParentGroup BLOB, DLTD INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS FolderData(GroupID BLOB NOT NULL UNIQUE PRIMARY KEY, ParentGroupID BLOB NOT NULL, FolderName TEXT, OSH INTEGER, CSH INTEGER, DLTD INTEGER)");
        // EntryID here has no NOT NULL, unlike the BLOB keys above, so onValidateSchema expects
        // notNull false for it and true for ItemID and GroupID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS SettingsData(EntryID INTEGER UNIQUE PRIMARY KEY, DataType INTEGER,DataValue BLOB, CSH INTEGER, OSH INTEGER)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration; the tables are dropped first, and only then are the
        // registered callbacks told, so they see an empty schema.
        _db.execSQL("DROP TABLE IF EXISTS `CustomData`");
        _db.execSQL("DROP TABLE IF EXISTS `FolderData`");
        _db.execSQL("DROP TABLE IF EXISTS `SettingsData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking is set up before any user callback's
        // onOpen runs, so those callbacks already see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before a migration runs; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of CustomData: type affinity, not-null flag and primary-key position,
        // where 1 marks the single key column and 0 marks the rest. For example, a downloaded file
        // whose Hash column allows null reads back as notNull false. That differs from the
        // expected true, so the comparison fails.
        final HashMap<String, TableInfo.Column> _columnsCustomData = new HashMap<String, TableInfo.Column>(9);
        _columnsCustomData.put("ItemID", new TableInfo.Column("ItemID", "BLOB", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomData.put("CategoryID", new TableInfo.Column("CategoryID", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomData.put("Properties", new TableInfo.Column("Properties", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomData.put("ItemData", new TableInfo.Column("ItemData", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomData.put("Hash", new TableInfo.Column("Hash", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomData.put("OHash", new TableInfo.Column("OHash", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomData.put("ExternalDataHash", new TableInfo.Column("ExternalDataHash", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomData.put("ParentGroup", new TableInfo.Column("ParentGroup", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomData.put("DLTD", new TableInfo.Column("DLTD", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCustomData = new TableInfo("CustomData", _columnsCustomData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as it exists in the opened file, so a table created elsewhere with other
        // columns is caught here.
        final TableInfo _existingCustomData = TableInfo.read(_db, "CustomData");
        if (! _infoCustomData.equals(_existingCustomData)) {
          // Returns on the first table that differs, so the message names only that table, and the
          // tables after it are not checked.
          return new RoomOpenHelper.ValidationResult(false, "CustomData(com.ralvotec.pg.storage.local.entities.CustomData).\n"
                  + " Expected:\n" + _infoCustomData + "\n"
                  + " Found:\n" + _existingCustomData);
        }
        // Same check for FolderData. Its six columns must match exactly; an extra column or a
        // different type also counts as a mismatch.
        final HashMap<String, TableInfo.Column> _columnsFolderData = new HashMap<String, TableInfo.Column>(6);
        _columnsFolderData.put("GroupID", new TableInfo.Column("GroupID", "BLOB", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderData.put("ParentGroupID", new TableInfo.Column("ParentGroupID", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderData.put("FolderName", new TableInfo.Column("FolderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderData.put("OSH", new TableInfo.Column("OSH", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderData.put("CSH", new TableInfo.Column("CSH", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderData.put("DLTD", new TableInfo.Column("DLTD", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFolderData = new TableInfo("FolderData", _columnsFolderData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFolderData = TableInfo.read(_db, "FolderData");
        if (! _infoFolderData.equals(_existingFolderData)) {
          return new RoomOpenHelper.ValidationResult(false, "FolderData(com.ralvotec.pg.storage.local.entities.FolderData).\n"
                  + " Expected:\n" + _infoFolderData + "\n"
                  + " Found:\n" + _existingFolderData);
        }
        final HashMap<String, TableInfo.Column> _columnsSettingsData = new HashMap<String, TableInfo.Column>(5);
        _columnsSettingsData.put("EntryID", new TableInfo.Column("EntryID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingsData.put("DataType", new TableInfo.Column("DataType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingsData.put("DataValue", new TableInfo.Column("DataValue", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingsData.put("CSH", new TableInfo.Column("CSH", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingsData.put("OSH", new TableInfo.Column("OSH", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSettingsData = new TableInfo("SettingsData", _columnsSettingsData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSettingsData = TableInfo.read(_db, "SettingsData");
        if (! _infoSettingsData.equals(_existingSettingsData)) {
          return new RoomOpenHelper.ValidationResult(false, "SettingsData(com.ralvotec.pg.storage.local.entities.SettingsData).\n"
                  + " Expected:\n" + _infoSettingsData + "\n"
                  + " Found:\n" + _existingSettingsData);
        }
        // Reached only when all three tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1a7a9d8bec68ad5aeb9acb9b41370077", "1a7a9d8bec68ad5aeb9acb9b41370077");
    // The file name comes from the database builder's configuration; a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these three table names can be observed; queries on them trigger change notifications
    // for Room observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CustomData", "FolderData", "SettingsData");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CustomData`");
      _db.execSQL("DELETE FROM `FolderData`");
      _db.execSQL("DELETE FROM `SettingsData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete failed. The checkpoint moves write-ahead-log pages into the main
      // file, and VACUUM then shrinks the file. VACUUM cannot run inside a transaction, so it is
      // skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs; Room uses this map
    // to check that those converters were supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PGObjDBGenericItem.Dao.class, PGObjDBGenericItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PGObjDBSettingItem.Dao.class, PGObjDBSettingItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PGObjDBGenericItem.Dao dataDao() {
    // Fast path without a lock once the DAO exists. The second null check inside the lock stops
    // two threads that both saw null from each creating a DAO.
    if (_pGObjDBGenericItemDao != null) {
      return _pGObjDBGenericItemDao;
    } else {
      synchronized(this) {
        if(_pGObjDBGenericItemDao == null) {
          _pGObjDBGenericItemDao = new PGObjDBGenericItemDao_Impl(this);
        }
        return _pGObjDBGenericItemDao;
      }
    }
  }

  @Override
  public PGObjDBSettingItem.Dao settingsDao() {
    // Same double-checked lazy creation as dataDao, guarded by the same monitor, so both DAOs
    // share one lock on this database object.
    if (_pGObjDBSettingItemDao != null) {
      return _pGObjDBSettingItemDao;
    } else {
      synchronized(this) {
        if(_pGObjDBSettingItemDao == null) {
          _pGObjDBSettingItemDao = new PGObjDBSettingItemDao_Impl(this);
        }
        return _pGObjDBSettingItemDao;
      }
    }
  }
}
