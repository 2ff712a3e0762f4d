package com.ralvotec.pg.db;

import android.database.DatabaseUtils;

import java.util.ArrayList;

public class PGSQLCipherStatement {

    private String[] parts;
    private String[] values;

    public PGSQLCipherStatement(String sql) {
        parts = sql.split("\\?");
        values = new String[parts.length];
        for (int i = 0; i < values.length; i++)
            values[i] = "";
    }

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

    public void bindNull(int index) {
        values[index - 1] = "NULL";
    }

    public void bindString(int index, String s) {
        String str = DatabaseUtils.sqlEscapeString(new String(s));
        values[index - 1] = str;
    }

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

    public long executeInsert(PGSQLCipher pgsqlCipher) {
        pgsqlCipher.pgNativeExecSQL(getFullSQL());
        long rowId = -1;
        ArrayList<ArrayList<String>> queryResult = pgsqlCipher.pgSelectResult("SELECT last_insert_rowid();");
        if (queryResult.size() > 0) {
            try {
                rowId = Long.parseLong(queryResult.get(0).get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rowId;
    }

    public int executeUpdateDelete(PGSQLCipher pgsqlCipher) {
        pgsqlCipher.pgNativeExecSQL(getFullSQL());
        return getChangedRows(pgsqlCipher);
    }

    private int getChangedRows(PGSQLCipher pgsqlCipher) {

        int rows = 0;
        ArrayList<ArrayList<String>> queryResult = pgsqlCipher.pgSelectResult("SELECT CHANGES();");

        if (queryResult.size() > 0) {
            try {
                rows = Integer.parseInt(queryResult.get(0).get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

}
