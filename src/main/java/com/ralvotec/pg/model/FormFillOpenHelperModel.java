/*
 * Represents one row of the form_fill table, with four encrypted text columns and a plain id.
 * String setters encrypt with the password from Configuration, and string getters decrypt on every
 * call. A value read back therefore depends on the same password still being configured. The name
 * array, the parallel type array and the CREATE TABLE statement share the order id, uuid,
 * description, data, name.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class FormFillOpenHelperModel implements PGOpenHelperModel{
	
	public static final String TABLE_NAME = "form_fill";	
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/form_fill");	
	
	public static final String ID = "id";
	public static final String UUID = "uuid";
	public static final String DESCRIPTION = "description";
	public static final String DATA = "data";
	public static final String NAME = "name";
	
	private long id = -1; // id - primary key
	private String uuid = "";
	private String description = "";
	private String data = "";
	private String name = "";
	
	private String []fieldsNames = {ID, UUID, DESCRIPTION, DATA, NAME};
	// column type codes, one per entry of fieldsNames
	private int []fieldsTypes = {AUTOINCREMENT_FIELD, 
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD};
	private String tableName = TABLE_NAME;
	
	public String getCreateSQL () {
		
		return "CREATE TABLE " + tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + UUID + " TEXT, " + DESCRIPTION + " TEXT, " + DATA + " TEXT, " + NAME + " TEXT " + ");";
	}
	
	public String getTableName() {
		
		return tableName;
	}
	
	public String[] getFieldsNames() {
		
		return fieldsNames;
	}
	
	/**
	 * Every name except ID counts as encrypted, even names that are not columns of this table.
	 */
	public boolean isFieldEncrypted(String fieldName) {
		
		if (fieldName.equals(ID)) return false;
		return true;
	}
	
	public int[] getFieldsTypes() {
		
		return fieldsTypes;
	}
	
	/**
	 * Only ID is a long here, so any other name returns 0. A null name throws
	 * NullPointerException.
	 */
	public long getLongField(String fieldName) {
		
		if (fieldName.equals(ID)) return id;
		return 0;
	}
	
	/**
	 * Branch order differs from column order, but the names are distinct, so the order does not
	 * matter. An unknown name returns null. A null name or a decryption failure prints the stack
	 * trace and returns null.
	 */
	public String getStringField(String fieldName) {
		
		try {
			if (fieldName.equals(DESCRIPTION)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
			}
			if (fieldName.equals(DATA)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), data));
			}
			if (fieldName.equals(UUID)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), uuid));
			}
			if (fieldName.equals(NAME)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), name));
			}
		}catch (Exception e) {e.printStackTrace();}
		return null;
	}
	
	/**
	 * Names other than ID are ignored.
	 */
	public void setLongField(String fieldName, long val) {
		
		if (fieldName.equals(ID)) id = val;
	}
	
	/**
	 * If encryption throws, the stack trace is printed and the field keeps its old ciphertext.
	 */
	public void setStringField(String fieldName, String val) {
		
		try {
			if (fieldName.equals(DESCRIPTION)) {
				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(DATA)) {
				data = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(UUID)) {
				uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(NAME)) {
				name = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
		}catch (Exception e) {e.printStackTrace();}
	}
		
	public PGOpenHelperModel createNewObject() {
		
		return new FormFillOpenHelperModel();	
	}
	
	/**
	 * Shows the decrypted description, or N/A when decryption throws.
	 */
	public String toString() {
		
		try {
			return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
		}catch (Exception e) {e.printStackTrace();}
		return "N/A";
	}
	
	/**
	 * No double or blob columns exist here, so these return constants and the setters ignore their
	 * arguments.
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
