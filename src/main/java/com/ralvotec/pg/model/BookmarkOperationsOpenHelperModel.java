/*
 * Represents one row of the bookmark_operations table, keeping its three text columns only in
 * encrypted form. Setters encrypt each plain value with the password from Configuration, and
 * getters decrypt it again on every read. The password in effect when a value is read must
 * therefore be the one used when it was written. The id is the only column stored and returned as
 * plain data.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class BookmarkOperationsOpenHelperModel implements PGOpenHelperModel{
	
	public static final String TABLE_NAME = "bookmark_operations";	
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/bookmark_operations");	
	
	public static final String ID = "id";
	public static final String OPERATION = "operation";
	public static final String DESCRIPTION = "description";
	public static final String OLD_DESCRIPTION = "old_description";
	
	private long id = -1; // id - primary key
	private String operation = "";
	private String description = "";
	private String old_description = "";
	
	/**
	 * Order follows the columns in getCreateSQL, and each index pairs with the same index in
	 * fieldsTypes.
	 */
	private String []fieldsNames = {ID, OPERATION, DESCRIPTION, OLD_DESCRIPTION};
	// column type codes, one per entry of fieldsNames
	private int []fieldsTypes = {AUTOINCREMENT_FIELD, 
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD};
	private String tableName = TABLE_NAME;
	
	public String getCreateSQL () {
		
		return "CREATE TABLE " + tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + OPERATION + " TEXT, " + DESCRIPTION + " TEXT, " + OLD_DESCRIPTION + " TEXT" + ");";
	}
	
	public String getTableName() {
		
		return tableName;
	}
	
	public String[] getFieldsNames() {
		
		return fieldsNames;
	}
	
	/**
	 * Returns true for every name except ID, including names that are not columns of this table.
	 */
	public boolean isFieldEncrypted(String fieldName) {
		
		if (fieldName.equals(ID)) return false;
		return true;
	}
	
	public int[] getFieldsTypes() {
		
		return fieldsTypes;
	}
	
	/**
	 * Only ID is held as a long, so any other name yields 0. A null name throws
	 * NullPointerException here, because no try block guards the comparison.
	 */
	public long getLongField(String fieldName) {
		
		if (fieldName.equals(ID)) return id;
		return 0;
	}
	
	/**
	 * Decryption runs on each call, so the stored ciphertext is never cached in plain form. An
	 * unknown name returns null. A null name or a failed decryption prints the stack trace and
	 * then also returns null.
	 */
	public String getStringField(String fieldName) {
		
		try {
			if (fieldName.equals(OPERATION)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), operation));
			}
			if (fieldName.equals(DESCRIPTION)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
			}
			if (fieldName.equals(OLD_DESCRIPTION)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), old_description));
			}
		}catch (Exception e) {e.printStackTrace();}
		return null;
	}
	
	public void setLongField(String fieldName, long val) {
		
		if (fieldName.equals(ID)) id = val;
	}
	
	/**
	 * If encryption throws, the stack trace is printed and the field keeps its previous
	 * ciphertext.
	 */
	public void setStringField(String fieldName, String val) {
		
		try {
			if (fieldName.equals(OPERATION)) {
				operation = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(DESCRIPTION)) {
				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(OLD_DESCRIPTION)) {
				old_description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
		}catch (Exception e) {e.printStackTrace();}
	}
		
	public PGOpenHelperModel createNewObject() {
		
		return new BookmarkOperationsOpenHelperModel();	
	}
	
	/**
	 * Labels the row by its decrypted operation and falls back to N/A when decryption throws.
	 */
	public String toString() {
		
		try {
			return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), operation));
		}catch (Exception e) {e.printStackTrace();}
		return "N/A";
	}
	
	/**
	 * The table has no double or blob columns, so these accessors return fixed values and the
	 * setters ignore their input.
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
