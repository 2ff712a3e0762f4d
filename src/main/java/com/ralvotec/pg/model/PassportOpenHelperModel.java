/*
 * Models one passport row for the PGOpenHelperModel layer: its DDL, parallel arrays of column
 * names and types, and accessors dispatched by column name. Six text columns are held encrypted in
 * the object. They are decrypted only when read through getStringField or toString, using the
 * password from Configuration each time. id and folder_id are plain longs that start at -1.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class PassportOpenHelperModel implements PGOpenHelperModel {
	private String tableName = "passport";
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String PNUMBER = "pnumber";
	public static final String NAME = "name";
	public static final String COUNTRY = "country";
	public static final String NOTES = "notes";
	public static final String UUID = "uuid";
	public static final String FOLDER_ID = "folder_id";
	public static final String TABLE_NAME = "passport";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/passport");

	private long id = -1;
	private String description = "";
	private String pnumber = "";
	private String name = "";
	private String country = "";
	private String notes = "";
	private String uuid = "";
	private long folder_id = -1;
	
	/**
	 * Must stay aligned with fieldsTypes below and with the CREATE TABLE column order. The last
	 * entry, folder_id, is the only LONG_FIELD.
	 */
	private String[] fieldsNames = { ID, DESCRIPTION, PNUMBER, NAME, COUNTRY, NOTES, UUID, FOLDER_ID };
	// type codes, in the order of fieldsNames
	private int[] fieldsTypes = { AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD, 
			STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, LONG_FIELD };

	public PassportOpenHelperModel() {
		super();
	}
	
	@Override
	public String getCreateSQL() {
		// The types here repeat fieldsTypes: the autoincrement id, TEXT for each encrypted column,
		// and folder_id as LONG with default -1.
		return "CREATE TABLE " + this.tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ DESCRIPTION + " TEXT, "
				+ PNUMBER + " TEXT, "
				+ NAME + " TEXT, "
				+ COUNTRY + " TEXT, "
				+ NOTES + " TEXT, " 
				+ UUID + " TEXT, " 
				+ FOLDER_ID + " LONG DEFAULT -1);";
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}

	@Override
	public String[] getFieldsNames() {
		return fieldsNames;
	}

	@Override
	public boolean isFieldEncrypted(String fieldName) {
		// Returns false only for id and folder_id. Any other name, even one this table lacks, is
		// treated as encrypted.
		return (!fieldName.equals(ID) && !fieldName.equals(FOLDER_ID));
	}

	@Override
	public int[] getFieldsTypes() {
		return fieldsTypes;
	}

	@Override
	public double getDoubleField(String name) {
		return 0;
	}

	@Override
	public long getLongField(String name) {
		if (name.equals(ID)) {
			return id;
		}
		if (name.equals(FOLDER_ID)) {
			return folder_id;
		}
		// Text columns and unknown names return 0.
		return 0;
	}

	@Override
	public String getStringField(String name) {
		try {
			if (name.equals(DESCRIPTION)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
			}
			if (name.equals(PNUMBER)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), pnumber);
			}
			// The parameter is called name and shadows the name field, so this.name is needed to
			// read the stored ciphertext.
			if (name.equals(NAME)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), this.name);
			}
			if (name.equals(COUNTRY)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), country);
			}
			if (name.equals(NOTES)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes);
			}
			if (name.equals(UUID)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), uuid);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for names that are not text columns, or after decrypt throws.
		return null;
	}

	@Override
	public byte[] getBlobField(String name) {
		return null;
	}

	@Override
	public void setLongField(String name, long value) {
		if (name.equals(ID)) {
			this.id = value;
		}
		if (name.equals(FOLDER_ID)) {
			this.folder_id = value;
		}
	}

	@Override
	public void setStringField(String name, String value) {
		try {
			if (name.equals(DESCRIPTION)) {
				this.description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(PNUMBER)) {
				this.pnumber = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			// this.name again picks the field over the parameter. Without it, the assignment would
			// only change the local parameter.
			if (name.equals(NAME)) {
				this.name = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(COUNTRY)) {
				this.country = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(NOTES)) {
				this.notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(UUID)) {
				this.uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
		}
		catch (Exception e) {
			// The exception is printed and dropped, so a failed encryption leaves the field as it
			// was.
			e.printStackTrace();
		}
	}

	@Override
	public void setBlobField(String name, byte[] value) {
	}

	@Override
	public void setDoubleField(String name, double value) {
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		// Lets generic code obtain a blank passport row to fill, with both ids at -1.
		return new PassportOpenHelperModel();
	}
	
	@Override
	public String toString() {
		try {
			// Label text is the decrypted description, or N/A on failure.
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "N/A";
	}

	@Override
	public Uri getUri() {
		return URI;
	}

}
