/*
 * Room database singleton over three entity tables, with helpers that attach a second SQLite file
 * under the schema name second and create CustomData, SettingsData and FolderData tables in it.
 * getAppDatabase must run first, since attach, detach and the create helpers all use the shared
 * INSTANCE directly. The create helpers only reach the second schema while it is attached, so they
 * belong between attach and detach. closeDatabase and destroyInstance both close the database, but
 * only destroyInstance clears the singleton.
 */
package com.ralvotec.pg.storage.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.ralvotec.pg.pg_objects.db_access.PGObjDBGenericItem;
import com.ralvotec.pg.pg_objects.db_access.PGObjDBSettingItem;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.storage.local.entities.FolderData;
import com.ralvotec.pg.storage.local.entities.SettingsData;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.PGLogger;

import java.io.File;

@Database(entities = {CustomData.class, FolderData.class, SettingsData.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
  // Built lazily by getAppDatabase and reset to null only by destroyInstance.
  private static AppDatabase INSTANCE;
  public abstract PGObjDBGenericItem.Dao dataDao();

  public abstract PGObjDBSettingItem.Dao settingsDao();

  // The name only matters on the first call: once INSTANCE exists, any name returns it, so opening
  // "a" and then asking for "b" still gives a.db until destroyInstance runs.
  public static AppDatabase getAppDatabase(Context context, String intentVaultName) {
    if (INSTANCE == null) {
      File db = context.getDatabasePath(intentVaultName.concat(".db"));
      PGLogger.logError("exists: " + db.exists() + " => name: " + db.getName());
      db.exists();
      // allowMainThreadQueries lets DAO calls run on whatever thread calls them, including the UI
      // thread.
      INSTANCE = Room
          .databaseBuilder(context, AppDatabase.class, intentVaultName.concat(".db"))
          .setJournalMode(JournalMode.TRUNCATE)
          .allowMainThreadQueries()
          .build();
    }
    return INSTANCE;
  }

  public static void destroyInstance() {
    if (INSTANCE != null) {

      INSTANCE.dataDao().checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));
      AppDatabase.closeDatabase();
      // Clearing INSTANCE lets the next getAppDatabase call build a fresh database, possibly under
      // another name.
      INSTANCE = null;
    }
  }

  // Unlike destroyInstance, this leaves INSTANCE set, so getAppDatabase keeps returning this same
  // object rather than building a new one.
  public static void closeDatabase() {
    if (INSTANCE != null) {
      INSTANCE.dataDao().checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));
      INSTANCE.close();
    }
  }


  // Checks only that the file exists, using the vault name stored in ApplicationPreferences rather
  // than the name INSTANCE was opened with; it neither opens nor creates anything.
  public static boolean doesDatabaseExist(Context context) {
    File db = context.getDatabasePath(ApplicationPreferences.getInstance().getVaultName().concat(".db"));
    return (db.exists());
  }

  // Requires INSTANCE to exist; the schema name second is what detach and the create helpers refer
  // to.
  public static void attach(final String srcDbPath) {
    // This string is only logged; the statement actually run below binds the path instead.
    String sql = "ATTACH DATABASE '" + srcDbPath + "' AS second";
    PGLogger.log(sql);

    // The path is bound as an argument so quotes in it cannot alter the statement
    AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().execSQL("ATTACH DATABASE ? AS second", new Object[]{srcDbPath});
  }

  public static void detach() {
    PGLogger.log("DETACH DATABASE second");
    // SQLite raises an error if nothing is attached as second.
    AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().execSQL("DETACH DATABASE second");
  }

  public static void createCustomDataTable() {
    // IF NOT EXISTS makes a repeat call a no-op when the attached file already has the table.
    String sql = "CREATE TABLE IF NOT EXISTS second.CustomData(ItemID BLOB NOT NULL UNIQUE PRIMARY KEY, CategoryID BLOB NOT NULL, Properties INTEGER, ItemData BLOB NOT NULL, Hash BLOB NOT NULL, OHash BLOB, ExternalDataHash BLOB, ParentGroup BLOB, DLTD INTEGER)";
    PGLogger.log(sql);
    AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().execSQL(sql);
  }

  public static void createSettingsDataTable() {
    String sql = "CREATE TABLE IF NOT EXISTS second.SettingsData(EntryID INTEGER UNIQUE PRIMARY KEY, DataType INTEGER,DataValue BLOB, CSH INTEGER, OSH INTEGER)";
    PGLogger.log(sql);
    AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().execSQL(sql);
  }

  public static void createFolderDataTable() {
    // Its columns line up with the FolderData fields: GroupID, ParentGroupID, FolderName, OSH, CSH
    // and DLTD for deleted.
    String sql = "CREATE TABLE IF NOT EXISTS second.FolderData(GroupID BLOB NOT NULL UNIQUE PRIMARY KEY, ParentGroupID BLOB NOT NULL, FolderName TEXT, OSH INTEGER, CSH INTEGER, DLTD INTEGER)";
    PGLogger.log(sql);
    AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().execSQL(sql);
  }

  public static void deleteSecondDatabase(Context context) {
    PGLogger.log("delete second db");
    // Removes second.db from the app database directory; Android returns false rather than failing
    // when the file is absent.
    context.deleteDatabase("second.db");
  }

  public static void createSecondDatabase(Context context) {
    PGLogger.log("create second db");
    // Opening and immediately closing creates an empty second.db if it is missing, with no tables
    // in it; the create helpers add those once a file is attached as second.
    context.openOrCreateDatabase("second.db", Context.MODE_PRIVATE, null).close();
  }

}
