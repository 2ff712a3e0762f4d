/*
 * Wraps one SQLCipher database handle that every instance shares through a static field, and runs
 * SQL on it. The class's static initializer loads the native libraries before any other use.
 * pgOpenDB sets the handle and returns 1 or 0, pgNativeExecSQL runs statements, and pgSelectResult
 * and pgSelectPragmaResult turn cursor rows into string lists through pgSelectCallback. The select
 * methods share the rs buffer: each one clears it and returns that same list, so a caller must
 * copy a result before the next select.
 */
package com.ralvotec.pg.db;

import com.ralvotec.pg.RewriteApp;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class PGSQLCipher {

    /**
     * Shared by all instances and replaced by each pgOpenDB call. It is null before the first open
     * and after a failed one; pgCloseDB leaves it pointing at a closed handle.
     */
    public static SQLiteDatabase database;

    /**
     * Rows of column text, one inner list per row. Every select clears and refills this same list.
     */
    private ArrayList<ArrayList<String>> rs = new ArrayList<ArrayList<String>>();

    //JNI Calls
    static {
        // Runs once, when the class is initialized, so the native libraries are loaded before any
        // instance can open a database.
        loadJNILibrary();
    }

    /**
     * Loads the SQLCipher native libraries with the application context. Any exception is printed
     * and swallowed, so class initialization still completes.
     */
    private static synchronized void loadJNILibrary() {
        try {
            SQLiteDatabase.loadLibs(RewriteApp.getInstance().getContext());
        } catch (Exception e) {
            // can not load.
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when the handle ends up open and 0 otherwise. A missing file is created; an
     * existing one is opened with the key, the flags value 16 and the same hook.
     */
    public synchronized int pgOpenDB(String path, String security_key) {


		SQLiteDatabaseHook hook =
				new SQLiteDatabaseHook() {
					public void preKey(SQLiteDatabase database) {
					}

					public void postKey(SQLiteDatabase database) {
						database.rawExecSQL("PRAGMA cipher_migrate;");
					}
				};

        try {

            File f = new File(path);

            // The existence check chooses between creating a new file and opening an existing one.
            if (!f.exists()) {
                database
                        = SQLiteDatabase.openOrCreateDatabase(path, security_key, null, hook);
            } else {
                database
                        = SQLiteDatabase.openDatabase(
                        path, security_key, null, 16, hook);
            }
        } catch (Exception e) {
            // A failed open leaves the field null, so the check below is skipped and the method
            // returns 0.
            e.printStackTrace();
            database = null;
        }

        if (database != null && database.isOpen()) {
            // single quotes in the key are doubled so the key stays a valid SQL literal
            database.rawExecSQL("PRAGMA key = '" + security_key.replace("'", "''") + "';");
            database.rawExecSQL("PRAGMA cipher_use_hmac = OFF;");
            database.rawExecSQL("PRAGMA kdf_iter = 4000;");
            database.rawExecSQL("PRAGMA cipher_compatibility = 1;");
        }

        // For example, an exception during opening sets the handle to null, which gives 0.
        return database != null && database.isOpen() ? 1 : 0;

    }

    /**
     * Does nothing unless the handle is open. After closing, the static field still holds the
     * closed handle, so later isOpen checks fail and the other methods skip their work.
     */
    public synchronized void pgCloseDB() {

        if (database != null && database.isOpen()) {
            database.close();
            SQLiteDatabase.releaseMemory();
        }
    }


    /**
     * Compiling the statement first makes malformed SQL throw before execSQL runs. Exceptions are
     * not caught and reach the caller. When no open handle exists, the call does nothing.
     */
    public synchronized void pgNativeExecSQL(String statement) {

        if (database != null && database.isOpen()) {
            database.compileStatement(statement).close();
            database.execSQL(statement);
        }

    }

    /**
     * Column 0 starts a new row and every other column appends to the last row. After rs is
     * cleared, the first call must pass column 0, or get(-1) throws. iErrorCode is not read.
     */
    public synchronized void pgSelectCallback(String value, int iCol, int iErrorCode) {
        if (iCol == 0)
            rs.add(new ArrayList<String>());
        rs.get(rs.size() - 1).add(value);
    }

    /**
     * Unlike pgSelectResult, this does not compile the SQL first and does not catch exceptions
     * during reading. It returns the shared rs, which is empty when the handle is closed or the
     * query gives no rows.
     */
    public synchronized ArrayList<ArrayList<String>> pgSelectPragmaResult(String sql) {
        rs.clear();

        if (database != null && database.isOpen()) {

            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // For a row with values a and b, the callback gets (a, 0), which starts a
                        // new row, and then (b, 1), which appends to it.
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            // add the item in the list
                            pgSelectCallback(cursor.getString(i), i, 0);
                        }
                        // move to the next item
                        cursor.moveToNext();
                    }
                }
                // Closes the cursor after the rows are copied, or right away when the query
                // returned no rows.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return rs;

    }

    /**
     * Needs an open handle, because database is used without a null or isOpen check. The method
     * gathers the lowercased name of each table from sqlite_master and compares them with the
     * lowercased argument, so the match ignores case.
     */
    public synchronized boolean checkIfTableExist(String tableName) {

        ArrayList<String> tableNames = new ArrayList<String>();

        String searchQuery = "SELECT name FROM sqlite_master WHERE type = \"table\";";

        database.compileStatement(searchQuery).close();

        Cursor cursor = database.rawQuery(searchQuery, new Object[]{});

        try {

            // An exception while reading is swallowed by the empty catch, and the names gathered
            // so far are still used.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                do {
                    String name = cursor.getString(0);

                    if (!tableNames.contains(name)) {
                        tableNames.add(name.toLowerCase());
                    }

                }
                while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            // Closes the cursor whether reading succeeded or not.
            cursor.close();
        }

        // For example, "Users" matches a table stored as "USERS", because both sides become
        // "users".
        if (tableNames.contains(tableName.toLowerCase()))
            return true;
        else {
            return false;
        }
    }

    /**
     * Compiling the SQL first makes malformed SQL throw to the caller before any query runs.
     * Exceptions while reading rows are printed, and the rows copied up to that point stay in the
     * returned rs.
     */
    public synchronized ArrayList<ArrayList<String>> pgSelectResult(String sql) {

        rs.clear();

        if (database != null && database.isOpen()) {


            database.compileStatement(sql).close();

            Cursor cursor = database.rawQuery(sql, new String[]{});

            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                // add the item in the list
                                pgSelectCallback(cursor.getString(i), i, 0);
                            }
                            // move to the next item
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the cursor whether row reading succeeded or failed.
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
        return rs;
    }
}
