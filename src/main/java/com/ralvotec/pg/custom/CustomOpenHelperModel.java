/*
 * Row model of the custom_data table, where each row holds one value entered for one field of one
 * entry in one category. The long columns carry those links plus an is_description flag, and
 * CustomCategoryOperations selects rows with is_description=1 to get the values that describe an
 * entry. The value and uuid strings are encrypted when set and decrypted when read, both with the
 * configured password. An instance can also carry a folder id, which is not one of the table's
 * columns.
 */
package com.ralvotec.pg.custom;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

/**
 * This class represents the database table for storing all custom data values.
 *
 */
public class CustomOpenHelperModel implements PGOpenHelperModel {
	public static final String TABLE_NAME = "custom_data"; // table name
	public static final Uri URI =
		Uri.parse("content://com.ralvotec.pg/" + TABLE_NAME);
	
	// field names
	public static final String ID = "id";
	public static final String CATEGORY_ID = "category_id";
	public static final String FIELD_ID = "field_id";
	public static final String ENTRY_ID = "entry_id";
	public static final String VALUE = "value";
	public static final String IS_DESCRIPTION = "is_description";
	public static final String UUID = "uuid";
	
	private long id = -1; // ID
	private long category_id = -1; // ID of category
	private long field_id = -1; // ID of field
	private long entry_id = -1; // ID of entry
	/**
	 * Not listed in fieldsNames nor created by getCreateSQL, so it is not a column of this table;
	 * it is reached only through setFolderID and getFolderID.
	 */
	private long folder_id = -1;
	private String uuid = ""; // UUID
	/**
	 * The queries in CustomCategoryOperations match the value 1; -1 is the default for a row that
	 * was never flagged.
	 */
	private long is_description = -1; // whether or not this field is a description
	private String value = "";
	/**
	 * Order must match fieldsTypes; VALUE, for example, sits at index 4 in both and is a
	 * STRING_FIELD.
	 */
	private String[] fieldsNames = new String[]{
			ID, 
			CATEGORY_ID,
			FIELD_ID,
			ENTRY_ID,
			VALUE,
			IS_DESCRIPTION,
			UUID
	};
	private int[] fieldsTypes = new int[]{
			AUTOINCREMENT_FIELD, 
			LONG_FIELD, 
			LONG_FIELD, 
			LONG_FIELD,
			STRING_FIELD,
			LONG_FIELD,
			STRING_FIELD
	};
	private String tableName = TABLE_NAME;
	
	public CustomOpenHelperModel() { }
	
	/**
	 * value and uuid are stored as given, without encryption, while the getters decrypt them, so
	 * both must already be encrypted; folder_id keeps its default.
	 */
	public CustomOpenHelperModel(
			long id,
			long category_id,
			long field_id,
			long entry_id,
			String value,
			long is_description,
			String uuid
	) {
		this.id = id;
		this.category_id = category_id;
		this.field_id = field_id;
		this.entry_id =  entry_id;
		this.value = value;
		this.is_description = is_description;
		this.uuid = uuid;
	}

	@Override
	public String getTableName() {
		return tableName;
	}
	
	public String getCreateSQL() {
		return "CREATE TABLE " + TABLE_NAME + " (" +
			ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			CATEGORY_ID + " LONG, " +
			FIELD_ID + " LONG, " +
			ENTRY_ID + " LONG, " +
			VALUE + " TEXT, " +
			IS_DESCRIPTION + " LONG, " + 
			UUID + " TEXT);";
	}

	@Override
	public String[] getFieldsNames() {
		return fieldsNames;
	}
	
	/**
	 * Only VALUE is reported as encrypted, although setStringField and getStringField also encrypt
	 * and decrypt UUID in memory.
	 */
	@Override
	public boolean isFieldEncrypted(String fieldName) {
		if(fieldName.equals(VALUE))
			return true;
		else
			return false;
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
        if(fieldName.equals(CATEGORY_ID))
        	return category_id;
        if(fieldName.equals(FIELD_ID))
        	return field_id;
        if(fieldName.equals(ENTRY_ID))
        	return entry_id;
        if(fieldName.equals(IS_DESCRIPTION))
        	return is_description;
		return 0;
	}

	@Override
	public String getStringField(String fieldName) {
		// Returns null for other names or when decryption throws.
		try {
			if(fieldName.equals(VALUE))
				return EncryptionOperations.decrypt(
						Configuration.getEncryptionPassword(),
						this.value
				);
			if(fieldName.equals(UUID))
				return EncryptionOperations.decrypt(
						Configuration.getEncryptionPassword(),
						uuid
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
	 * Unknown names are ignored.
	 */
	@Override
	public void setLongField(String field, long value) {
		if(field.equals(ID))
			id = value;
        if(field.equals(CATEGORY_ID))
        	category_id = value;
        if(field.equals(FIELD_ID))
        	field_id = value;
        if(field.equals(ENTRY_ID))
        	entry_id = value;
        if(field.equals(IS_DESCRIPTION))
        	is_description = value;
	}

	/**
	 * Other names are ignored; if encryption throws, the field keeps its previous value and the
	 * stack trace is printed.
	 */
	@Override
	public void setStringField(String field, String value) {
		try {
			if(field.equals(VALUE))
				this.value = EncryptionOperations.encrypt(
						Configuration.getEncryptionPassword(), 
						value
				);
			if(field.equals(UUID))
				this.uuid = EncryptionOperations.encrypt(
						Configuration.getEncryptionPassword(),
						value
				);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBlobField(String field, byte[] value) { }

	@Override
	public void setDoubleField(String field, double value) { }

	@Override
	public PGOpenHelperModel createNewObject() {
		return new CustomOpenHelperModel();
	}
	
	/**
	 * Shows the decrypted value, or "N/A" if decryption throws.
	 */
	public String toString() {
		try {
			return EncryptionOperations.decrypt(
					Configuration.getEncryptionPassword(), 
					value
			);
		} catch(Exception e) {
			e.printStackTrace();
			return "N/A";
		}
	}
	
	/**
	 * Sets only the in-memory folder id; the custom_data_folder table is not changed.
	 */
	public void setFolderID(long folder_id) {
		this.folder_id = folder_id;
	}
	
	public long getFolderID() {
		return folder_id;
	}

	@Override
	public Uri getUri() {
		return URI;
	}
}
