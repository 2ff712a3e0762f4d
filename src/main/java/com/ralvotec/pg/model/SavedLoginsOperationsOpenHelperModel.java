/*
 * Represents one row of the saved_logins_operations table, an operation text paired with a profile
 * text. Generic database code accesses it by column name through the typed accessors. Both text
 * columns are enciphered with the Configuration password when set and deciphered when read, while
 * id stays plain.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

//table of operations performed on saved logins, per profile
public class SavedLoginsOperationsOpenHelperModel implements PGOpenHelperModel {
	//fields names
	public static final String ID = "id";
	public static final String OPERATION = "operation";
	public static final String PROFILE = "profile";

	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/saved_logins_operations");

	public static final String TABLE_NAME = "saved_logins_operations";

	/**
	 * Stays -1 until setLongField assigns the id.
	 */
	private long id = -1;
	private String operation = "";
	private String profile = "";
	/**
	 * Matches fieldsTypes index by index, so both arrays must change together.
	 */
	private String[] fieldsNames = {ID, OPERATION, PROFILE};

	private int[] fieldsTypes = {AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD};

    private String tableName = TABLE_NAME;

	public PGOpenHelperModel createNewObject() {
        return new SavedLoginsOperationsOpenHelperModel();
    }

	public String getCreateSQL() {
		// Built from tableName, which is only ever assigned TABLE_NAME.
		return "CREATE TABLE " + tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				OPERATION + " TEXT, " + PROFILE + " TEXT);";
	}

    public String getTableName() {
        return this.tableName;
    }

    public String[] getFieldsNames() {
        return this.fieldsNames;
    }

    public boolean isFieldEncrypted(String name) {
        // Both text columns count as encrypted, as does any unknown name; only id does not.
        return !name.equals(ID);
    }

    public int[] getFieldsTypes() {
        return this.fieldsTypes;

    }

    public long getLongField(String name) {
        if (name.equals(ID))
            return id;
        
        return 0;
    }

    public double getDoubleField(String name) {
        return 0;
    }

    public String getStringField(String name) {
		// Unknown names and deciphering failures both give null.
		try {
			if (name.equals(OPERATION))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), operation);
			if (name.equals(PROFILE))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), profile);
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
    }

    public void setDoubleField(String name, double value) {
    }

    public void setStringField(String name, String value) {
		// If enciphering throws, the exception is printed and the field keeps its prior value.
		try {
			if (name.equals(OPERATION))
				operation = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(PROFILE))
				profile = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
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
		// Shows the deciphered operation text, or N/A if deciphering throws.
		try {
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), operation);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "N/A";
	}
}
