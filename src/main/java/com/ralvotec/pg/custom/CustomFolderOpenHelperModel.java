/*
 * Row model of the custom_data_folder table, which links a custom entry to a folder through plain
 * long columns. Nothing is encrypted: all three columns are numeric, the string accessors return
 * null or do nothing, and isFieldEncrypted always answers false.
 * CustomCategoryOperations.getFolderID selects these rows by entry_id and reads folder_id from the
 * first one.
 */
package com.ralvotec.pg.custom;

import android.net.Uri;

import com.ralvotec.pg.db.PGOpenHelperModel;

/**
 * This class represents the database table for storing folders for custom entries.
 *
 */

public class CustomFolderOpenHelperModel implements PGOpenHelperModel {
	public static final String TABLE_NAME = "custom_data_folder";
	public static final Uri URI =
		Uri.parse("content://com.ralvotec.pg/" + TABLE_NAME);
	
	public static final String ID = "id";
	public static final String ENTRY_ID = "entry_id";
	public static final String FOLDER_ID = "folder_id";
	
	private long id = -1;
	private long entry_id = -1;
	/**
	 * Starts at -1, the same value getFolderID returns when an entry has no row here.
	 */
	private long folder_id = -1;
	private String[] fieldsNames = new String[]{ID, ENTRY_ID, FOLDER_ID};
	/**
	 * Matches fieldsNames position by position: the id is generated, the other two are longs.
	 */
	private int[] fieldsTypes = new int[]{AUTOINCREMENT_FIELD, LONG_FIELD, LONG_FIELD};
	private String tableName = TABLE_NAME;

	@Override
	public String getTableName() {
		return tableName;
	}
	
	/**
	 * Declares the entry and folder columns with the LONG type name.
	 */
	public String getCreateSQL() {
		return "CREATE TABLE " + TABLE_NAME +
		" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ENTRY_ID + " LONG, " + FOLDER_ID + " LONG);";
	}

	@Override
	public String[] getFieldsNames() {
		return fieldsNames;
	}

	@Override
	public int[] getFieldsTypes() {
		return fieldsTypes;
	}

	/**
	 * Unknown names give 0, not -1.
	 */
	@Override
	public long getLongField(String fieldName) {
		if(fieldName.equals(ID))
			return id;
		if(fieldName.equals(ENTRY_ID))
			return entry_id;
		if(fieldName.equals(FOLDER_ID))
			return folder_id;
		return 0;
	}

	@Override
	public String getStringField(String fieldName) {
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
	 * Names other than the three columns are ignored.
	 */
	@Override
	public void setLongField(String fieldName, long value) {
		if(fieldName.equals(ID))
			id = value;
		if(fieldName.equals(ENTRY_ID))
			entry_id = value;
		if(fieldName.equals(FOLDER_ID))
			folder_id = value;
	}

	@Override
	public void setStringField(String fieldName, String value) {}

	@Override
	public void setBlobField(String fieldName, byte[] value) {}

	@Override
	public void setDoubleField(String fieldName, double value) {}

	@Override
	public PGOpenHelperModel createNewObject() {
		return new CustomFolderOpenHelperModel();
	}
	
	/**
	 * There is no text column to show, so this always gives "N/A".
	 */
	public String toString() {
		return "N/A";
	}

	@Override
	public Uri getUri() {
		return URI;
	}

	@Override
	public boolean isFieldEncrypted(String fieldName) {
		return false;
	}
}
