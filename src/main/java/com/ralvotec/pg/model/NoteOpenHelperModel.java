/*
 * Describes the note table, the smallest of these models. It has three encrypted text columns,
 * description, notes and uuid, plus the plain id and folder_id. The generic database layer reads
 * getCreateSQL, getFieldsNames and getFieldsTypes to build and map the table. It then moves values
 * through the named getters and setters, where text is encrypted on set and decrypted on get using
 * the password from Configuration.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class NoteOpenHelperModel implements PGOpenHelperModel {
	private String tableName = "note";
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String NOTES = "notes";
	public static final String UUID = "uuid";
	public static final String FOLDER_ID = "folder_id";
	public static final String TABLE_NAME = "note";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/note");

	private long id = -1;
	private String description = "";
	private String notes = "";
	private long folder_id = -1;
	private String uuid = "";

	/**
	 * Five entries. Index i here and index i in fieldsTypes describe the same column, in the order
	 * getCreateSQL creates them.
	 */
	private String[] fieldsNames = { ID, DESCRIPTION, NOTES, UUID, FOLDER_ID };
	// type codes, in the order of fieldsNames
	private int[] fieldsTypes = { AUTOINCREMENT_FIELD, STRING_FIELD, 
			STRING_FIELD, STRING_FIELD, LONG_FIELD};

	public NoteOpenHelperModel() {
		super();
	}

	@Override
	public String getCreateSQL() {
		return "CREATE TABLE " + this.tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ DESCRIPTION + " TEXT, " 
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
		// Only id and folder_id are reported as unencrypted; every other string, known or not,
		// gives true.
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
		// Returns 0 for any name that is not id or folder_id.
		return 0;
	}

	@Override
	public String getStringField(String name) {
		// Returns null when the name is not a text column or when decryption throws.
		try {
			if (name.equals(DESCRIPTION)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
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
		// Failures are printed and swallowed. The caller gets no signal, and the field keeps its
		// earlier value.
		try {
			if (name.equals(DESCRIPTION)) {
				this.description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(NOTES)) {
				this.notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(UUID)) {
				this.uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
		}
		catch (Exception e) {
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
		// A fresh instance has id and folder_id at -1 and empty-string text fields.
		return new NoteOpenHelperModel();
	}
	
	@Override
	public String toString() {
		try {
			// The decrypted description serves as the label; N/A is returned if decryption throws.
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
