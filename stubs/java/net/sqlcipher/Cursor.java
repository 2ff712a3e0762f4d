/*
 * Stand-in for net.sqlcipher.Cursor of SQLCipher for Android (net.zetetic), whose Maven package
 * ships only native libraries that cannot run on the JVM. Own code: the platform cursor type.
 * No encryption is involved anywhere in this stand-in.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
