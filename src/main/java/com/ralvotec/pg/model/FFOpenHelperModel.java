/*
 * Represents one row of the ff table: six text columns, including username and password, kept
 * encrypted in memory, plus plain id and folder_id longs. Every string write runs through
 * encryption with the password from Configuration. Every string read decrypts with whatever
 * password Configuration holds at that moment. The parallel name and type arrays and the CREATE
 * TABLE text list the columns in one order, which ends with uuid and then folder_id.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class FFOpenHelperModel implements PGOpenHelperModel{
	
	public static final String TABLE_NAME = "ff";	
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/ff");	
	
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String FFNUMBER = "ffnumber";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String NOTES = "notes";
	public static final String FOLDER_ID = "folder_id";
	public static final String UUID = "uuid";
	
	private long id = -1; // id - primary key
	private String description = "";
	private String ffnumber = "";
	private String username = "";
	private String password = "";
	private String notes = "";
	private long folder_id = -1;
	private String uuid = "";
	
	/**
	 * UUID comes before FOLDER_ID here, matching the column order in getCreateSQL. fieldsTypes is
	 * parallel, so index 7 pairs FOLDER_ID with LONG_FIELD.
	 */
	private String []fieldsNames = {ID, DESCRIPTION, FFNUMBER, USERNAME, PASSWORD, NOTES, UUID,
									FOLDER_ID};
	// column type codes, one per entry of fieldsNames
	private int []fieldsTypes = {AUTOINCREMENT_FIELD, 
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 LONG_FIELD};
	private String tableName = TABLE_NAME;
	
	public String getCreateSQL () {
		
		// folder_id is created with DEFAULT -1, the same starting value the field has here.
		return "CREATE TABLE " + tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DESCRIPTION + " TEXT, " + FFNUMBER + " TEXT, " + USERNAME + " TEXT, " + PASSWORD + " TEXT, " + NOTES + " TEXT, " + UUID + " TEXT, " + FOLDER_ID + " LONG DEFAULT -1" + ");";
	}
	
	public String getTableName() {
		
		return tableName;
	}
	
	public String[] getFieldsNames() {
		
		return fieldsNames;
	}
	
	/**
	 * ID and FOLDER_ID are the only plain columns. Any other name, including one not in
	 * fieldsNames, is reported as encrypted.
	 */
	public boolean isFieldEncrypted(String fieldName) {
		
		if (fieldName.equals(ID)) return false;
		if (fieldName.equals(FOLDER_ID)) return false;
		return true;
	}
	
	public int[] getFieldsTypes() {
		
		return fieldsTypes;
	}
	
	/**
	 * Returns 0 for names that are not long columns. A null name throws NullPointerException,
	 * since no try block is present.
	 */
	public long getLongField(String fieldName) {
		
		if (fieldName.equals(ID)) return id;
		if (fieldName.equals(FOLDER_ID)) return folder_id;
		return 0;
	}
	
	/**
	 * Each matching branch returns the decrypted value at once. An unknown name returns null. A
	 * null name or a decryption exception prints the stack trace and returns null too.
	 */
	public String getStringField(String fieldName) {
		
		try {
			if (fieldName.equals(DESCRIPTION)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
			}
			if (fieldName.equals(FFNUMBER)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), ffnumber));
			}
			if (fieldName.equals(USERNAME)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), username));
			}
			if (fieldName.equals(PASSWORD)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), password));
			}
			if (fieldName.equals(NOTES)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes));
			}
			if (fieldName.equals(UUID)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), uuid));
			}
		}catch (Exception e) {e.printStackTrace();}
		return null;
	}
	
	/**
	 * Names other than ID and FOLDER_ID leave the object unchanged.
	 */
	public void setLongField(String fieldName, long val) {
		
		if (fieldName.equals(ID)) id = val;
		if (fieldName.equals(FOLDER_ID)) folder_id = val;
	}
	
	/**
	 * The PASSWORD column is encrypted like the others. On an encryption exception, the previous
	 * ciphertext of the targeted field stays in place.
	 */
	public void setStringField(String fieldName, String val) {
		
		try {
			if (fieldName.equals(DESCRIPTION)) {
				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(FFNUMBER)) {
				ffnumber = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(USERNAME)) {
				username = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(PASSWORD)) {
				password = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(NOTES)) {
				notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(UUID)) {
				uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
		}catch (Exception e) {e.printStackTrace();}
	}
		
	/**
	 * Lets code working through the interface create a fresh, empty model of this same table.
	 */
	public PGOpenHelperModel createNewObject() {
		
		return new FFOpenHelperModel();	
	}
	
	/**
	 * Labels the row by its decrypted description, or by N/A if decryption fails.
	 */
	public String toString() {
		
		try {
			return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
		}catch (Exception e) {e.printStackTrace();}
		return "N/A";
	}
	
	/**
	 * This table has no double or blob columns, so these accessors are fixed and the setters are
	 * no-ops.
	 */
	public double getDoubleField(String fieldName) {
		return 0;
	}
	
	public void setDoubleField(String fieldName, double val) {
	}
	
	public Uri getUri() {
		
		return URI;
	}
	
	public byte[] getBlobField(String fieldName) {
		
		return null;
	}
	
	public void setBlobField(String fieldName, byte[] val) {
		
	}
}
