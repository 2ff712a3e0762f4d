/*
 * Imitates a prepared statement as plain text: the SQL is split at each '?', the bound values are
 * stored as SQL literal text, and the pieces are joined back into one string. That string runs
 * through PGSQLCipher.pgNativeExecSQL. The insert and update variants then query
 * last_insert_rowid() or changes(), which clears and refills the shared result buffer of that
 * PGSQLCipher. Bind indices start at 1.
 */
package com.ralvotec.pg.db;

import android.database.DatabaseUtils;

import java.util.ArrayList;

public class PGSQLCipherStatement {

    /**
     * The text between '?' marks. A '?' inside a quoted literal also splits the text, and
     * String.split drops trailing empty pieces.
     */
    private String[] parts;
    /**
     * values[i] is written right after parts[i]. A slot that is never bound stays "", so its piece
     * is followed by nothing.
     */
    private String[] values;

    /**
     * For example, "a = ? AND b = ?" splits into ["a = ", " AND b = "], giving two slots. When the
     * SQL does not end with '?', the last slot follows the final piece and stays "".
     */
    public PGSQLCipherStatement(String sql) {
        parts = sql.split("\\?");
        values = new String[parts.length];
        for (int i = 0; i < values.length; i++)
            values[i] = "";
    }

    /**
     * Writes each byte as two lowercase hex digits inside X'...'. The nibble masks also cover
     * negative bytes: 0x1F becomes "1f" and -1 becomes "ff". An empty array gives X''.
     */
    public void bindBlob(int index, byte b[]) {
        StringBuilder hex = new StringBuilder("X'");
        for (byte v : b)
            hex.append(Character.forDigit((v >> 4) & 0xf, 16)).append(Character.forDigit(v & 0xf, 16));
        values[index - 1] = hex.append("'").toString();
    }

    public void bindDouble(int index, double d) {
        values[index - 1] = Double.toString(d);

    }

    public void bindLong(int index, long l) {
        values[index - 1] = Long.toString(l);

    }

    /**
     * This is the unquoted keyword, so the database sees SQL NULL and not a string.
     */
    public void bindNull(int index) {
        values[index - 1] = "NULL";
    }

    /**
     * sqlEscapeString adds single quotes around the text and doubles any inside it, so O'Neil
     * becomes 'O''Neil'. A null argument throws.
     */
    public void bindString(int index, String s) {
        String str = DatabaseUtils.sqlEscapeString(new String(s));
        values[index - 1] = str;
    }

    /**
     * Writes each piece followed by its slot. With the two-slot example and binds 5 and 'x', the
     * result is "a = 5 AND b = 'x'".
     */
    private String getFullSQL() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            stringBuffer.append(parts[i]);
            stringBuffer.append(values[i]);
        }
        return stringBuffer.toString();
    }

    public void execute(PGSQLCipher pgsqlCipher) {
        pgsqlCipher.pgNativeExecSQL(getFullSQL());
    }

    /**
     * Returns the rowid from last_insert_rowid(), or -1 when that query gives no row or no number.
     */
    public long executeInsert(PGSQLCipher pgsqlCipher) {
        pgsqlCipher.pgNativeExecSQL(getFullSQL());
        return selectNumber(pgsqlCipher, "SELECT last_insert_rowid();", -1);
    }

    /**
     * Returns changes() for the last statement, or 0 when the query gives no row or no number.
     */
    public int executeUpdateDelete(PGSQLCipher pgsqlCipher) {
        pgsqlCipher.pgNativeExecSQL(getFullSQL());
        return getChangedRows(pgsqlCipher);
    }

    private int getChangedRows(PGSQLCipher pgsqlCipher) {
        return (int) selectNumber(pgsqlCipher, "SELECT CHANGES();", 0);
    }

    /** The number in the first column of the query's first row, or none when there is none. */
    private long selectNumber(PGSQLCipher pgsqlCipher, String query, long none) {

        // The fallback stays when the handle is closed, which gives an empty result, or when the
        // first cell does not parse as a long.
        long number = none;
        ArrayList<ArrayList<String>> queryResult = pgsqlCipher.pgSelectResult(query);

        if (queryResult.size() > 0) {
            try {
                number = Long.parseLong(queryResult.get(0).get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return number;
    }

}
