/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase of SQLCipher for Android (net.zetetic),
 * whose Maven package ships only native libraries that cannot run on the JVM. Own code with only
 * the members this app calls; all work goes to the platform's android.database.sqlite.
 *
 * IT DOES NOT ENCRYPT: the password is ignored and the file is plain SQLite. SQLCipher's
 * "PRAGMA key/cipher_*" statements are unknown to SQLite, which ignores them.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteStatement;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native code here; the platform SQLite needs nothing. */
    public static void loadLibs(Context context) {
    }

    /** Lets SQLite free what memory it can. */
    public static void releaseMemory() {
        android.database.sqlite.SQLiteDatabase.releaseMemory();
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, SQLiteDatabaseHook hook) {
        return openDatabase(path, password, factory,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, hook);
    }

    /** flags are the platform's open flags (same values as SQLCipher's). */
    public static SQLiteDatabase openDatabase(String path, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags, SQLiteDatabaseHook hook) {
        SQLiteDatabase database = new SQLiteDatabase(
                android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
        if (hook != null) {
            hook.preKey(database);
            hook.postKey(database);
        }
        return database;
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    /** Runs a statement that returns no rows; a PRAGMA that answers with a row is read and dropped. */
    public void rawExecSQL(String sql) {
        android.database.Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    /** Compiles sql, so a syntax error shows here; the caller must close the statement. */
    public SQLiteStatement compileStatement(String sql) {
        return db.compileStatement(sql);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlatformCursor(db.rawQuery(sql, selectionArgs));
    }

    /** Arguments are bound as their text (String.valueOf). */
    public net.sqlcipher.Cursor rawQuery(String sql, Object[] args) {
        String[] selectionArgs = null;
        if (args != null) {
            selectionArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                selectionArgs[i] = String.valueOf(args[i]);
            }
        }
        return rawQuery(sql, selectionArgs);
    }

    private static final class PlatformCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
