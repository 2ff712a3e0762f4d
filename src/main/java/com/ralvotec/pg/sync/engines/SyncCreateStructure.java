package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.db.PGSQLCipher;

import java.util.ArrayList;

/**
 * Holds only static methods and no instance state; every statement goes through the PGSQLCipher
 * passed in.
 */
public class SyncCreateStructure
{
    /**
     * Each table is checked and created on its own, so a partly built database receives only the
     * tables it lacks. For example, if only insurance is missing, one CREATE runs, schemaUpdated
     * becomes true, and pg_db_status is rewritten to schemaVer.
     */
    public static void create(Activity a, PGSQLCipher db)
    {
        // Reused for every statement and reset to empty before each new one is assembled by
        // concatenation.
        String sql = "";
        // current schema version
        String schemaVer = "3.4.2012.1010";
        // Becomes true when any block creates a table; it alone decides whether the version is
        // written after the creation blocks.
        boolean schemaUpdated = false;

        if(!tableExists(db, "folders"))
        {
            schemaUpdated = true;

            sql = "";
            sql += "CREATE TABLE [folders] (";
            sql += "  [id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ";
            // parent_id references folders itself with cascade, so when foreign keys are enforced,
            // deleting a folder also deletes its subfolders; the default 0 attaches a new folder
            // to the root row.
            sql += "  [parent_id] INTEGER NOT NULL CONSTRAINT [fkFoldersRels] REFERENCES [folders]([id]) ON DELETE CASCADE ON UPDATE CASCADE DEFAULT 0, ";
            sql += "  [name] TEXT NOT NULL);";
            db.pgNativeExecSQL(sql);

            // Seeds the root with id 0 and parent 0, so it is its own parent. It is the row that
            // every folder_id DEFAULT 0 and every ON DELETE SET DEFAULT falls back to.
            sql = "INSERT INTO \"folders\" VALUES(0, 0,'[root]')";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "bank_account"))
        {
            schemaUpdated = true;

            sql = "";
            sql += "CREATE TABLE [bank_account] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            // uuid associates remote ids - globally unique string
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),   ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [accno] TEXT, ";
            sql += "  [pinno] TEXT, ";
            sql += "  [branch] TEXT, ";
            sql += "  [phone] TEXT, ";
            sql += "  [notes] TEXT, ";
            // ON DELETE SET DEFAULT moves entries of a deleted folder to the root folder 0 instead
            // of deleting them; the other entry tables repeat this pattern.
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkBankFolder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0);";

            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "birthday"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [birthday] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            // uuid associates remote ids - globally unique string
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),   ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [bdate] TEXT, ";
            sql += "  [notes] TEXT, ";
            sql += "  [flags] INTEGER DEFAULT 0, ";
            sql += "  [reminders] INTEGER DEFAULT 0, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkBirthdayFolder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "bookmarks"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [bookmarks] (";
            sql += "  [id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ";
            // UNIQUE under the default binary collation, so a second bookmark with the same
            // profile is rejected, but 'Home' and 'home' can coexist.
            sql += "  [profile] TEXT NOT NULL UNIQUE, ";
            sql += "  [notes] TEXT, ";
            //bookmark link
            sql += "  [url] TEXT NOT NULL, ";
            sql += "  [icon_url] TEXT NOT NULL, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkBookmarkFolder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0, ";
            sql += "  [extra] TEXT);";
            db.pgNativeExecSQL(sql);

            sql = "";
            sql += "CREATE INDEX [ndx_bookmark_profiles_asc] ON [bookmarks] ([profile] ASC);";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "camera"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [camera] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            // The owner is identified by the values entry_id, entry_uuid and entry_table, not by a
            // foreign key. A photo row can therefore exist with the defaults -1 and '-1' and no
            // owning entry.
            sql += "  [entry_id] INTEGER DEFAULT (-1), ";
            // uuid of the owning entry
            sql += "  [entry_uuid] TEXT NOT NULL DEFAULT ('-1'), ";
            sql += "  [entry_table] TEXT, ";
            sql += "  [description] TEXT, ";
            sql += "  [photo] TEXT, ";
            sql += "  [orientation] INTEGER DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "cc"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [cc] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            // The default is evaluated for each inserted row. It turns random bytes into lowercase
            // hex and joins them with dashes and the literal characters '4' and 'b'. Every uuid
            // column here and both fill statements in addColumnIfNotExists use this same
            // expression.
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),   ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [ccnumber] TEXT, ";
            sql += "  [ccsecurity] TEXT, ";
            sql += "  [name] TEXT, ";
            sql += "  [notes] TEXT, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkCreditcardFolder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0, ";
            sql += "  [card_type] TEXT, ";
            sql += "  [exp_month] TEXT, ";
            sql += "  [exp_year] TEXT, ";
            sql += "  [service_number] TEXT);";
            db.pgNativeExecSQL(sql);
        }

        // custom type entry names
        if(!tableExists(db, "custom_names"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [custom_names] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [description] TEXT NOT NULL);";
            db.pgNativeExecSQL(sql);

            sql = "";
            // NOCASE makes the uniqueness case-insensitive, so 'Work' and 'work' cannot both be
            // stored as type names.
            sql += "CREATE UNIQUE INDEX [ndxCTypeNameUnique] ON [custom_names] ([description] COLLATE NOCASE ASC);";
            db.pgNativeExecSQL(sql);
        }

        // custom items
        if(!tableExists(db, "custom_data_item"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [custom_data_item] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            // uuid associates remote ids - globally unique string
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkCTypeData_Folder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0, ";
            // names_id is required and cascades. When enforcement is on, deleting a custom_names
            // row deletes its items, and custom_data's cascade then removes their values.
            sql += "  [names_id] INTEGER NOT NULL CONSTRAINT [fkCTypeData_CType] REFERENCES [custom_names]([id]) ON DELETE CASCADE ON UPDATE CASCADE ";
            sql += " );";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "custom_fields"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [custom_fields] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            // Unlike names_id in custom_data_item, name_id may be NULL; a field with a value still
            // cascades away with its type name.
            sql += "  [name_id] INTEGER CONSTRAINT [fkCTypeFields_CType] REFERENCES [custom_names]([id]) ON DELETE CASCADE ON UPDATE CASCADE, ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [ftype] TEXT, ";
            sql += "  [is_description] INTEGER DEFAULT 0, ";
            sql += "  [is_hidden] INTEGER DEFAULT 0, ";
            sql += "  [metadata] TEXT, ";
            sql += "  [order_ndx] INTEGER DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "custom_data"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [custom_data] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            // The declared type LONG contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or
            // DOUB, so SQLite gives it NUMERIC affinity and integer ids still store as integers.
            // Both references cascade, so a value disappears with either its item or its field.
            sql += "  [data_item_id] LONG CONSTRAINT [fkCTypeData_Items] REFERENCES [custom_data_item]([id]) ON DELETE CASCADE ON UPDATE CASCADE, ";
            sql += "  [field_id] LONG CONSTRAINT [fkCTypeData_ItemFields] REFERENCES [custom_fields]([id]) ON DELETE CASCADE ON UPDATE CASCADE, ";
            sql += "  [value] TEXT ";
            sql += " );";
            db.pgNativeExecSQL(sql);
        }

        // Follows the same entry-table shape as the tables above: an autoincrement id, a per-row
        // random uuid, a required description, and a folder_id that falls back to the root.
        if(!tableExists(db, "ff"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [ff] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [ffnumber] TEXT, ";
            sql += "  [username] TEXT, ";
            sql += "  [password] TEXT, ";
            sql += "  [notes] TEXT, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkFrequentFlyer_Folder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "hotel"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [hotel] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [hotelnumber] TEXT, ";
            sql += "  [password] TEXT, ";
            sql += "  [notes] TEXT, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkHotel_Folder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        // Unlike the other entry tables, form_fill has no folder_id, and data and name are both
        // required.
        if(!tableExists(db, "form_fill"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [form_fill] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [data] TEXT NOT NULL, ";
            sql += "  [name] TEXT NOT NULL ";
            sql += "  ); ";
            db.pgNativeExecSQL(sql);

            sql = "";
            // Case-insensitive uniqueness: a second row named 'Default' is rejected if 'default'
            // already exists.
            sql += "CREATE UNIQUE INDEX [ndxFormFillNameUnique] ON [form_fill] ([name] COLLATE NOCASE ASC);";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "note"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [note] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [notes] TEXT, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkNote_Folder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "passport"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [passport] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [pnumber] TEXT, ";
            sql += "  [name] TEXT, ";
            sql += "  [country] TEXT, ";
            sql += "  [notes] TEXT, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkPassport_Folder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        // Bookkeeping table with version_id unique; the only row seeded here uses version_id 0.
        if(!tableExists(db, "pg_db_schema_update"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE pg_db_schema_update (";
            sql += "	base_version TEXT NOT NULL , ";
            sql += "	target_version TEXT NOT NULL , ";
            sql += "	version_id INTEGER NOT NULL  UNIQUE , ";
            sql += "	update_script TEXT);";
            db.pgNativeExecSQL(sql);

            sql = "";
            // Records schemaVer as both base and target with no script. The version is a constant
            // spliced directly into the SQL text.
            sql += "INSERT INTO \"pg_db_schema_update\" VALUES('" + schemaVer + "','" + schemaVer + "',0,NULL);";
            db.pgNativeExecSQL(sql);
        }

        // Status table whose version column is UNIQUE; one row is seeded below.
        if(!tableExists(db, "pg_db_status"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE pg_db_status (";
            sql += "	version TEXT NOT NULL  UNIQUE , ";
            sql += "	updating INTEGER NOT NULL  DEFAULT 0, ";
            sql += "	dirty INTEGER NOT NULL );";
            db.pgNativeExecSQL(sql);

            sql = "";
            // Seeds the single status row with schemaVer, updating 0 and dirty 0.
            sql += "INSERT INTO \"pg_db_status\" VALUES('" + schemaVer + "',0,0); ";
            db.pgNativeExecSQL(sql);
        }

        if(!tableExists(db, "prescription"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [prescription] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [pnumber] TEXT, ";
            sql += "  [doctor] TEXT, ";
            sql += "  [pharmacy] TEXT, ";
            sql += "  [phone] TEXT, ";
            sql += "  [notes] TEXT, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkPrescription_Folder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        // Same entry-table shape as passport and prescription, with the vehicle details in
        // pnumber, vin and year.
        if(!tableExists(db, "vehicle"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [vehicle] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [pnumber] TEXT, ";
            sql += "  [vin] TEXT, ";
            sql += "  [year] TEXT, ";
            sql += "  [notes] TEXT, ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkVehicle_Folder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0);";
            db.pgNativeExecSQL(sql);
        }

        // Column order differs from the earlier entry tables (folder_id comes second), but the
        // uuid default and the folder fallback rule are the same.
        if(!tableExists(db, "car_rentals"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [car_rentals] ( ";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkCarRentalsFolder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0, ";
            sql += "  [notes] TEXT, ";
            sql += "  [description] text NOT NULL, ";
            sql += "  [number] TEXT, ";
            sql += "  [phone] TEXT);";
            db.pgNativeExecSQL(sql);
        }

        // Same layout as car_rentals plus a type column.
        if(!tableExists(db, "insurance"))
        {
            schemaUpdated = true;
            sql = "";
            sql += "CREATE TABLE [insurance] (";
            sql += "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "  [uuid] TEXT DEFAULT (lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))),  ";
            sql += "  [folder_id] INTEGER NOT NULL CONSTRAINT [fkInsuranceFolder] REFERENCES [folders]([id]) ON DELETE SET DEFAULT ON UPDATE CASCADE DEFAULT 0, ";
            sql += "  [notes] TEXT, ";
            sql += "  [description] TEXT NOT NULL, ";
            sql += "  [type] TEXT, ";
            sql += "  [number] TEXT, ";
            sql += "  [phone] TEXT);";
            db.pgNativeExecSQL(sql);
        }

        // Runs after every creation block. On a fresh database it rewrites the just-seeded row
        // with the same value. On a database that only lacked some tables, it moves the stored
        // version to schemaVer. With no WHERE clause it updates every pg_db_status row.
        if(schemaUpdated){
            db.pgNativeExecSQL("UPDATE \"pg_db_status\" SET version='" + schemaVer + "'; ");
        }

        // if the uuid doesn't exist, add it
        addColumnIfNotExists(db, "bank_account", "uuid");
        // Each call changes nothing when the column is already present. Tables created above
        // already define uuid, so only tables lacking it are altered and then filled with per-row
        // random values.
        addColumnIfNotExists(db, "birthday", "uuid");
        addColumnIfNotExists(db, "cc", "uuid");
        addColumnIfNotExists(db, "custom_data_item", "uuid");
        addColumnIfNotExists(db, "ff", "uuid");
        addColumnIfNotExists(db, "hotel", "uuid");
        addColumnIfNotExists(db, "note", "uuid");
        addColumnIfNotExists(db, "passport", "uuid");
        addColumnIfNotExists(db, "prescription", "uuid");
        addColumnIfNotExists(db, "vehicle", "uuid");
        addColumnIfNotExists(db, "car_rentals", "uuid");
        addColumnIfNotExists(db, "insurance", "uuid");

        // camera gets entry_uuid rather than uuid, but the fill statement inside always writes the
        // uuid column. So entry_uuid is not filled by it and keeps its '-1' default.
        addColumnIfNotExists(db, "camera", "entry_uuid");
    }

    /**
     * Returns false both when the table is absent and when the check throws. An error during the
     * check therefore sends create into that table's CREATE TABLE branch.
     */
    public static boolean tableExists(PGSQLCipher db, String tableName)
    {
        boolean ret = false;

        try
        {
            ret = db.checkIfTableExist(tableName);
        }
        catch(Exception e)
        {
            ret = false;
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The table and column names are spliced into the SQL text, so callers must pass fixed
     * identifiers, as create does with literals. An added column is always TEXT DEFAULT '-1'.
     */
    private static void addColumnIfNotExists(PGSQLCipher db, String table, String column)
    {
        try
        {
            boolean ret = false;
            // Each result row is a list of strings; index 1 is read below as the column name,
            // matching the second field of SQLite's table_info rows (cid, name, type, notnull,
            // dflt_value, pk).
            ArrayList<ArrayList<String>> cols = db.pgSelectPragmaResult("PRAGMA table_info('" + table + "') ");
            // SQLite returns zero table_info rows when the table does not exist. The same ALTER
            // then runs here, and if it throws, the outer handler catches it.
            if(cols.size() == 0)
            {
                db.pgNativeExecSQL("ALTER TABLE " + table + " ADD " + column + " TEXT DEFAULT '-1'; ");
                // add unique value
                try
                {
                    // Overwrites uuid in every row, which only matters right after the ALTER, when
                    // every row holds '-1'. A failure is ignored, so the new column stays even if
                    // the fill does not happen.
                    db.pgNativeExecSQL("update " + table + " set uuid=(lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))); ");
                }
                catch(Exception e)
                {
                }
            }

            if(cols.size() > 0)
            {
                for(int i=0; i<cols.size(); i++)
                {
                    // Compared with equals, so the match is case-sensitive: an existing 'UUID'
                    // column would not count as 'uuid'.
                    String colName = cols.get(i).get(1);

                    if(colName.equals(column))
                    {
                        ret = true;
                        // Stops at the first matching name; ret stays false only if no row names
                        // the column.
                        break;
                    }
                }
                // Example: a bank_account table whose rows list id, description and so on but no
                // uuid leaves ret false. The ALTER then adds uuid as '-1', and the fill gives each
                // existing row its own random value, because randomblob is evaluated once per row.
                if(!ret){
                    db.pgNativeExecSQL("ALTER TABLE " + table + " ADD " + column + " TEXT DEFAULT '-1'; ");

                    try
                    {
                        db.pgNativeExecSQL("update " + table + " set uuid=(lower(hex(randomblob(4)))||'-'||lower(hex(randomblob(2)))||'-4'||substr(lower(hex(randomblob(2))),2)||'-b'||substr(lower(hex(randomblob(4))),2)||lower(hex(randomblob(6)))); ");
                    }
                    catch(Exception e)
                    {
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
