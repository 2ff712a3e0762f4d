/*
 * Maps one row of the insurance table for the generic PGOpenHelperModel layer, giving its DDL, its
 * column names with parallel type codes, and per-column accessors looked up by name. The text
 * columns notes, description, type, number, phone and uuid are stored encrypted in the instance:
 * setStringField encrypts each value with the password from Configuration, and getStringField
 * decrypts it again on every read. id and folder_id stay unencrypted longs, which matches what
 * isFieldEncrypted reports.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class InsuranceOpenHelperModel implements PGOpenHelperModel {
	/**
	 * Same literal as TABLE_NAME. getCreateSQL and getTableName use this field, so a rename must
	 * touch both.
	 */
	private String tableName = "insurance";
	public static final String ID = "id";
	public static final String NOTES = "notes";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String NUMBER = "number";
	public static final String PHONE = "phone";
	public static final String FOLDER_ID = "folder_id";
	public static final String UUID = "uuid";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/insurance");
	public static final String TABLE_NAME = "insurance";

	private long id = -1;
	private String notes = "";
	private String description = "";
	private String number = "";
	private String phone = "";
	private String type = "";
	private long folder_id = -1;
	private String uuid = "";
	/**
	 * Here notes comes before description, unlike the other models. The CREATE TABLE column list
	 * follows the same order, and fieldsTypes must keep matching it entry for entry.
	 */
	private String[] fieldsNames = { ID, NOTES, DESCRIPTION, TYPE, NUMBER, PHONE, UUID, FOLDER_ID };
	// type codes, in the order of fieldsNames
	private int[] fieldsTypes = { AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD,
			STRING_FIELD, STRING_FIELD, STRING_FIELD,
			STRING_FIELD, LONG_FIELD };

	public InsuranceOpenHelperModel() {
		super();
	}

	@Override
	public String getCreateSQL() {
		// The column order mirrors fieldsNames. folder_id defaults to -1 in the database, the same
		// value a new instance starts with.
		return "CREATE TABLE " + this.tableName + " (" 
				+ ID	+ " INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ NOTES + " TEXT, " 
				+ DESCRIPTION	+ " TEXT, " 
				+ TYPE + " TEXT, "
				+ NUMBER + " TEXT, " 
				+ PHONE	+ " TEXT, " 
				+ UUID	+ " TEXT, "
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
		// Returns true for every name except id and folder_id, so unknown names are reported as
		// encrypted.
		return (!fieldName.equals(ID) && !fieldName.equals(FOLDER_ID));
	}

	@Override
	public int[] getFieldsTypes() {
		return fieldsTypes;
	}

	@Override
	public double getDoubleField(String fieldName) {
		return 0;
	}

	@Override
	public long getLongField(String fieldName) {
		if (fieldName.equals(ID)) {
			return id;
		}
		if (fieldName.equals(FOLDER_ID)) {
			return folder_id;
		}
		// Text columns and unknown names both give 0 here.
		return 0;
	}

	@Override
	public String getStringField(String fieldName) {
		// Decryption runs on each call. An unknown name, or any exception from decrypt, ends in
		// null.
		try {
			if (fieldName.equals(NOTES))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes);
			if (fieldName.equals(DESCRIPTION))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);

			if (fieldName.equals(TYPE))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), type);
			if (fieldName.equals(NUMBER))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), number);
			if (fieldName.equals(PHONE))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), phone);
			if (fieldName.equals(UUID))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), uuid);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte[] getBlobField(String fieldName) {
		return null;
	}

	@Override
	public void setLongField(String fieldName, long value) {
		if (fieldName.equals(ID)) {
			this.id = value;
		}
		// The checks are not chained with else, but the two names differ, so at most one field
		// changes. Other names are ignored.
		if (fieldName.equals(FOLDER_ID)) {
			this.folder_id = value;
		}
	}

	@Override
	public void setStringField(String fieldName, String value) {
		// An exception during encryption is only printed, and the old ciphertext stays in place.
		try {
			if (fieldName.equals(NOTES))
				this.notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (fieldName.equals(DESCRIPTION))
				this.description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);

			if (fieldName.equals(TYPE))
				this.type = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (fieldName.equals(NUMBER))
				this.number = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (fieldName.equals(PHONE))
				this.phone = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			if (fieldName.equals(UUID))
				this.uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The table has no blob or real columns, so these setters do nothing, and the matching getters
	 * return null and 0.
	 */
	@Override
	public void setBlobField(String fieldName, byte[] value) {
	}

	@Override
	public void setDoubleField(String fieldName, double value) {
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		return new InsuranceOpenHelperModel();
	}
	
	@Override
	public String toString() {
		try {
			// Used as the display label: the decrypted description, or N/A when decryption fails.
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
