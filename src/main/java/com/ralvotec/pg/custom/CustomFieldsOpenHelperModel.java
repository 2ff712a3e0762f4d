/*
 * Row model of the custom_fields table, where each row is one named field of a category, linked to
 * it through name_id. The controller learns the columns from the parallel fieldsNames and
 * fieldsTypes arrays and the schema from getCreateSQL, and moves values through the typed getters
 * and setters. Description and type are held encrypted in memory: setStringField encrypts them
 * with the configured password and getStringField decrypts them, so callers see plain text.
 */
package com.ralvotec.pg.custom;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

/**
 * This class represents the database table for storing fields for categories;
 * each field is associated with one category.
 *
 */

public class CustomFieldsOpenHelperModel implements PGOpenHelperModel {
	public static final String TABLE_NAME = "custom_fields"; // table name
	public static final Uri URI =
		Uri.parse("content://com.ralvotec.pg/" + TABLE_NAME);
	
	// field names
	public static final String ID = "id"; 
	public static final String NAME_ID = "name_id";
	public static final String DESCRIPTION = "description";
	public static final String FTYPE = "ftype";
	
	private long id = -1; // ID
	private long name_id = -1; // ID of category
	private String description = ""; // description of field
	private String ftype = "TEXT"; // type of field
	/**
	 * Must stay in the same order as fieldsTypes; entry i of one array describes entry i of the
	 * other.
	 */
	private String[] fieldsNames = new String[]{ID, NAME_ID, DESCRIPTION, FTYPE};
	private int[] fieldsTypes = new int[]{
			AUTOINCREMENT_FIELD, 
			LONG_FIELD, 
			STRING_FIELD, 
			STRING_FIELD
	};
	private String tableName = TABLE_NAME;
	
	public CustomFieldsOpenHelperModel() { }
	
	/**
	 * Stores description and ftype as given, without encrypting, while getStringField decrypts
	 * them, so both must already be in their encrypted stored form.
	 */
	public CustomFieldsOpenHelperModel(
			long id,
			long name_id,
			String description,
			String ftype
	) {
		this.id = id;
		this.name_id = name_id;
		this.description = description;
		this.ftype = ftype;
	}
	
	@Override
	public String getCreateSQL() {
		return "CREATE TABLE " + tableName + " (" + 
			ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			NAME_ID + " INTEGER, " +
			DESCRIPTION + " TEXT, " +
			FTYPE + " TEXT);";
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public String[] getFieldsNames() {
		return fieldsNames;
	}
	
	/**
	 * Any name other than ID and NAME_ID counts as encrypted, including names this table does not
	 * have.
	 */
	@Override
	public boolean isFieldEncrypted(String fieldName) {
		if(fieldName.equals(ID) || fieldName.equals(NAME_ID))
			return false;
		else
			return true;
	}

	@Override
	public int[] getFieldsTypes() {
		return fieldsTypes;
	}

	/**
	 * Unknown names give 0.
	 */
	@Override
	public long getLongField(String fieldName) {
		if(fieldName.equals(ID))
			return id;
        if(fieldName.equals(NAME_ID))
        	return name_id;
		return 0;
	}

	/**
	 * Returns null for any other name, and also when decryption throws, after printing the stack
	 * trace.
	 */
	@Override
	public String getStringField(String fieldName) {
		try {
			if(fieldName.equals(DESCRIPTION))
				return EncryptionOperations.decrypt(
						Configuration.getEncryptionPassword(),
						description
				);
			if(fieldName.equals(FTYPE))
				return EncryptionOperations.decrypt(
						Configuration.getEncryptionPassword(),
						ftype
				);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte[] getBlobField(String fieldName) {
		return null;
	}

	@Override
	public double getDoubleField(String fieldName) {
		return 0;
	}

	/**
	 * Names other than ID and NAME_ID are ignored.
	 */
	@Override
	public void setLongField(String fieldName, long value) {
		if(fieldName.equals(ID))
			id = value;
        if(fieldName.equals(NAME_ID))
        	name_id = value;
	}

	/**
	 * Both branches encrypt with the configured password; if encryption throws, the old value
	 * stays and the stack trace is printed.
	 */
	@Override
	public void setStringField(String fieldName, String value) {
		try {
			if(fieldName.equals(DESCRIPTION))
				description = EncryptionOperations.encrypt(
						Configuration.getEncryptionPassword(),
						value
				);
			if(fieldName.equals(FTYPE))
				ftype = EncryptionOperations.encrypt(
						Configuration.getEncryptionPassword(),
						value
				);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBlobField(String fieldName, byte[] value) { }

	@Override
	public void setDoubleField(String fieldName, double value) { }

	/**
	 * A fresh empty row of this table, holding only the defaults.
	 */
	@Override
	public PGOpenHelperModel createNewObject() {
		return new CustomFieldsOpenHelperModel();
	}
	
	/**
	 * Shows the decrypted description, or "N/A" if decryption throws.
	 */
	public String toString() {
		try {
			return EncryptionOperations.decrypt(
					Configuration.getEncryptionPassword(), 
					description
			);
		} catch(Exception e) {
			e.printStackTrace();
			return "N/A";
		}
	}

	@Override
	public Uri getUri() {
		return URI;
	}
}
