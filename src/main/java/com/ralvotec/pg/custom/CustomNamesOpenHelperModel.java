/*
 * Row model of the custom_names table, where each row is one user category made of an id and a
 * name. Only the name is encrypted: setStringField encrypts it with the configured password before
 * keeping it, and getStringField and toString decrypt it. CustomCategoryOperations builds its
 * controllers around this model to insert, delete, rename and list categories, and casts selected
 * rows back to this type.
 */
package com.ralvotec.pg.custom;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

/**
 * This class represents the database table for storing categories for custom entries.
 *
 */
public class CustomNamesOpenHelperModel implements PGOpenHelperModel {
	public static final String TABLE_NAME = "custom_names"; // table name
	public static final Uri URI =
		Uri.parse("content://com.ralvotec.pg/" + TABLE_NAME);
	
	// field names
	public static final String ID = "id"; 
	public static final String DESCRIPTION = "description";
	
	private long id = -1;
	private String description = "";
	/**
	 * Same order as fieldsTypes: the id first, then the description.
	 */
	private String[] fieldsNames = new String[]{ID, DESCRIPTION};
	private int[] fieldsTypes = new int[]{AUTOINCREMENT_FIELD, STRING_FIELD};
	private String tableName = TABLE_NAME;
	
	public CustomNamesOpenHelperModel() { }
	
	/**
	 * The description is stored as given, without encryption, and decrypted on every read, so it
	 * must already be in encrypted form.
	 */
	public CustomNamesOpenHelperModel(long id, String description) {
		this.id = id;
		this.description = description;
	}
	
	@Override
	public String getCreateSQL() {
		return "CREATE TABLE " + tableName + " (" +
			ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			DESCRIPTION + " TEXT);";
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
	 * Every name except ID is reported as encrypted.
	 */
	@Override
	public boolean isFieldEncrypted(String fieldName) {
		if(fieldName.equals(ID))
			return false;
		else
			return true;
	}

	@Override
	public int[] getFieldsTypes() {
		return fieldsTypes;
	}

	@Override
	public long getLongField(String fieldName) {
		if(fieldName.equals(ID))
			return id;
		return 0;
	}

	/**
	 * Null for any name except DESCRIPTION, and when decryption throws.
	 */
	@Override
	public String getStringField(String fieldName) {
		try {
			if(fieldName.equals(DESCRIPTION))
				return EncryptionOperations.decrypt(
						Configuration.getEncryptionPassword(),
						description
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

	@Override
	public void setLongField(String fieldName, long value) {
		if(fieldName.equals(ID))
			id = value;
	}

	/**
	 * Names other than DESCRIPTION are ignored; if encryption throws, the previous description
	 * stays.
	 */
	@Override
	public void setStringField(String fieldName, String value) {
		try {
			if(fieldName.equals(DESCRIPTION))
				description = EncryptionOperations.encrypt(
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

	@Override
	public PGOpenHelperModel createNewObject() {
		return new CustomNamesOpenHelperModel();
	}
	
	/**
	 * "N/A" when decryption throws.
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
