/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabaseHook of SQLCipher for Android (net.zetetic),
 * whose Maven package ships only native libraries. Own code. preKey runs just before and postKey
 * just after the database is opened; this stand-in never sets or checks a key.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
