/*
 * Represents one row of the saved_logins_data table: a single form field that belongs to a saved
 * login, linked to it by saved_login_id. Generic database code reads and writes the row by column
 * name through the typed get/set accessors, using fieldsNames and fieldsTypes to learn the
 * columns. String columns are enciphered with the password from Configuration when set and
 * deciphered when read. The long columns are held as plain numbers. field_designation gives the
 * field a role that other code in the document reads: 1 for username, 2 for password.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class SavedLoginsDataOpenHelperModel implements PGOpenHelperModel {
	//fields names
	public static final String ID = "id";
	/**
	 * Holds the id of the owning saved_logins row; lookups select data rows by this column
	 * together with field_designation.
	 */
	public static final String SAVED_LOGIN_ID = "saved_login_id";
	public static final String FIELD_NAME = "field_name";
	public static final String FIELD_ID = "field_id";
	public static final String FIELD_TYPE = "field_type";
	public static final String FIELD_VALUE = "field_value";
	/**
	 * Role of the field within its login: elsewhere in the document 1 is read as username, 2 as
	 * password, 3 as last-modified seconds and 4 as the password reset index.
	 */
	public static final String FIELD_DESIGNATION = "field_designation";
	public static final String FIELD_EXTRA = "field_extra";

	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/saved_logins_data");

	private long id;
	private long saved_login_id = 0;
	/**
	 * The string fields hold the enciphered form produced by setStringField and are deciphered
	 * only when read through getStringField or toString.
	 */
	private String field_name = "";
	private String field_id = "";
	private String field_type = "";
	private String field_value = "";
	private long field_designation = 0;
	private String field_extra = "";

	/**
	 * Matches fieldsTypes index by index, so both arrays must change together; e.g. index 6 pairs
	 * field_designation with LONG_FIELD.
	 */
	private String[] fieldsNames = {ID, SAVED_LOGIN_ID, FIELD_NAME, FIELD_ID, FIELD_TYPE, FIELD_VALUE, FIELD_DESIGNATION, FIELD_EXTRA};

	private int[] fieldsTypes = {AUTOINCREMENT_FIELD, LONG_FIELD, STRING_FIELD,
								 STRING_FIELD, STRING_FIELD, STRING_FIELD,
								 LONG_FIELD, STRING_FIELD};

	public static final String TABLE_NAME = "saved_logins_data";

    private String tableName = TABLE_NAME;

	public PGOpenHelperModel createNewObject() {
        return new SavedLoginsDataOpenHelperModel();
    }

	public String getCreateSQL() {
		// Column order follows fieldsNames, and every column except field_extra is NOT NULL.
		return "CREATE TABLE \"" + TABLE_NAME + "\" (\"" + ID + "\" INTEGER PRIMARY KEY  NOT NULL " +
				", \"" + SAVED_LOGIN_ID + "\" INTEGER NOT NULL " +  ", \"" + FIELD_NAME+ "\" TEXT NOT NULL " +
				", \"" + FIELD_ID+ "\" TEXT NOT NULL " +  ", \"" + FIELD_TYPE+ "\" TEXT NOT NULL " +
				", \"" + FIELD_VALUE+ "\" TEXT NOT NULL " +  ", \"" + FIELD_DESIGNATION+ "\" INTEGER NOT NULL " +
				", \"" + FIELD_EXTRA+ "\" TEXT" +
				");";
	}

    public String getTableName() {
        return this.tableName;
    }

    /**
     * Returns this instance's own array, not a copy, so a caller that modifies it changes this
     * object's column list.
     */
    public String[] getFieldsNames() {
        return this.fieldsNames;
    }

    public boolean isFieldEncrypted(String name) {
        // Every name other than id, saved_login_id and field_designation counts as encrypted,
        // unknown names included; e.g. field_value gives true and saved_login_id gives false.
        boolean retValue = !name.equals(ID);
        retValue = (name.equals(SAVED_LOGIN_ID))? false : retValue;
        retValue = (name.equals(FIELD_DESIGNATION))? false : retValue;
        return retValue;
    }

    public int[] getFieldsTypes() {
        return this.fieldsTypes;

    }

    public long getLongField(String name) {
        if (name.equals(ID))
            return id;
        if (name.equals(SAVED_LOGIN_ID))
            return saved_login_id;
		if (name.equals(FIELD_DESIGNATION))
			return field_designation;

		// Any other name, including the string columns, reads as 0.
		return 0;
    }

    public double getDoubleField(String name) {
        return 0;
    }

    public String getStringField(String name) {
		// Deciphers with the password from Configuration; an unknown name, or an exception while
		// deciphering, ends at the null return below, and a null name makes equals throw.
		try {
			if (name.equals(FIELD_NAME))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), field_name);
			if (name.equals(FIELD_ID))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), field_id);
			if (name.equals(FIELD_TYPE))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), field_type);
			if (name.equals(FIELD_VALUE))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), field_value);
			if (name.equals(FIELD_EXTRA))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), field_extra);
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
        if (name.equals(SAVED_LOGIN_ID))
            saved_login_id = value;
		if (name.equals(FIELD_DESIGNATION))
			field_designation = value;
    }

    public void setDoubleField(String name, double value) {
    }

    public void setStringField(String name, String value) {
		// Each value is enciphered before it is stored; if that throws, the exception is printed
		// and the field keeps its previous content, and unknown names change nothing.
		try {
			if (name.equals(FIELD_NAME))
				field_name = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(FIELD_ID))
				field_id = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(FIELD_TYPE))
				field_type = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(FIELD_VALUE))
				field_value = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (name.equals(FIELD_EXTRA))
				field_extra = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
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
		// Shows the deciphered field name, or N/A when deciphering throws.
		try {
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), field_name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "N/A";
	}
}
