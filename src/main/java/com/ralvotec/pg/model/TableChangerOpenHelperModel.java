/*
 * Represents one row of the table_operations table, a table name paired with a changed number.
 * Generic database code accesses it by column name through the typed accessors. table_name is
 * enciphered in memory by the string accessors, while id and changed are plain longs.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

//table holding a changed marker per table name
public class TableChangerOpenHelperModel implements PGOpenHelperModel {
	//fields names
	public static final String ID = "id";
	public static final String TABLENAME = "table_name";
	public static final String CHANGED = "changed";

	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/table_operations");

	public static final String TABLE_NAME = "table_operations";

	/**
	 * Stays -1 until setLongField assigns the id.
	 */
	private long id = -1;
	private String table_name = "";
	/**
	 * Read and written only through the long accessors, under the name CHANGED.
	 */
	private long changed = 0;
	/**
	 * Matches fieldsTypes index by index; index 2 pairs changed with LONG_FIELD.
	 */
	private String[] fieldsNames = {ID, TABLENAME, CHANGED};

	private int[] fieldsTypes = {AUTOINCREMENT_FIELD, STRING_FIELD, LONG_FIELD};

    private String tableName = TABLE_NAME;

	public PGOpenHelperModel createNewObject() {
        return new TableChangerOpenHelperModel();
    }

	public String getCreateSQL() {
		return "CREATE TABLE " + tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				TABLENAME + " TEXT, " + CHANGED + " LONG);";
	}

    public String getTableName() {
        return this.tableName;
    }

    public String[] getFieldsNames() {
        return this.fieldsNames;
    }

    public boolean isFieldEncrypted(String name) {
        // No column is reported as encrypted, while the string accessors below still encipher and
        // decipher table_name with the Configuration password.
        return false;
    }

    public int[] getFieldsTypes() {
        return this.fieldsTypes;

    }

    public long getLongField(String name) {
        if (name.equals(ID))
            return id;
		if (name.equals(CHANGED))
			return changed;
        
        // Other names, including table_name, read as 0.
        return 0;
    }

    public double getDoubleField(String name) {
        return 0;
    }

    public String getStringField(String name) {
		// Unknown names and deciphering failures both give null.
		try {
			if (name.equals(TABLENAME))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), table_name);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return null;
    }

    public byte[] getBlobField(String name) {
        return null;
    }

    public void setLongField(String name, long value) {
        if (name.equals(ID))
            id = value;
		if (name.equals(CHANGED))
			changed = value;
    }

    public void setDoubleField(String name, double value) {
    }

    public void setStringField(String name, String value) {
		try {
			// If enciphering throws, the exception is printed and table_name keeps its prior
			// value.
			if (name.equals(TABLENAME))
				table_name = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void setBlobField(String name, byte[] value) {
    }

    public Uri getUri() {
        return URI;
    }

	/**
	 * String representation of object
	 */
	public String toString() {
		try {
			// Shows the deciphered table name, or N/A if deciphering throws.
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), table_name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "N/A";
	}
}
