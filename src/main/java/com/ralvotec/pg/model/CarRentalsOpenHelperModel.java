/*
 * Represents one row of the car_rentals table, holding five text columns as ciphertext and two
 * long columns as plain values. Writing a string encrypts it with the password from Configuration,
 * and reading it decrypts it again each time. The same password must therefore be in effect for
 * both the write and the read. The names array, the parallel types array and the CREATE TABLE
 * statement list the columns in one shared order, with folder_id last.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class CarRentalsOpenHelperModel implements PGOpenHelperModel{
	
	public static final String TABLE_NAME = "car_rentals";	
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/car_rentals");	
	
	public static final String ID = "id";
	public static final String NOTES = "notes";
	public static final String DESCRIPTION = "description";
	public static final String NUMBER = "number";
	public static final String PHONE = "phone";
	public static final String UUID = "uuid";
	public static final String FOLDER_ID = "folder_id";
	
	private long id = -1; // id - primary key
	private String notes = "";
	private String description = "";
	private String number = "";
	private String phone = "";
	private String uuid = "";
	private long folder_id = -1;
	
	/**
	 * Order matches getCreateSQL, and fieldsTypes is parallel to it: FOLDER_ID, last at index 6,
	 * pairs with LONG_FIELD.
	 */
	private String []fieldsNames = {ID, NOTES, DESCRIPTION, NUMBER, PHONE, UUID,
									FOLDER_ID};
	// column type codes, one per entry of fieldsNames
	private int []fieldsTypes = {AUTOINCREMENT_FIELD, 
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 LONG_FIELD};
	private String tableName = TABLE_NAME;
	
	public String getCreateSQL () {
		
		// folder_id defaults to -1 in the table, matching the initial value of the field.
		return "CREATE TABLE " + tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NOTES + " TEXT, " + DESCRIPTION + " TEXT, " + NUMBER + " TEXT, " + PHONE + " TEXT, " + UUID + " TEXT, " + FOLDER_ID + " LONG DEFAULT -1" + ");";
	}
	
	public String getTableName() {
		
		return tableName;
	}
	
	public String[] getFieldsNames() {
		
		return fieldsNames;
	}
	
	/**
	 * Only ID and FOLDER_ID are reported as unencrypted. Every other name returns true, even one
	 * this table does not have.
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
	 * Any name other than ID or FOLDER_ID yields 0. A null name throws NullPointerException
	 * because nothing catches it here.
	 */
	public long getLongField(String fieldName) {
		
		if (fieldName.equals(ID)) return id;
		if (fieldName.equals(FOLDER_ID)) return folder_id;
		return 0;
	}
	
	/**
	 * Decrypts the requested column on every call. It returns null for an unknown name, and also
	 * for a null name or a failed decryption, after printing the stack trace.
	 */
	public String getStringField(String fieldName) {
		
		try {
			if (fieldName.equals(NOTES)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes));
			}
			if (fieldName.equals(DESCRIPTION)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
			}
			if (fieldName.equals(NUMBER)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), number));
			}
			if (fieldName.equals(PHONE)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), phone));
			}
			if (fieldName.equals(UUID)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), uuid));
			}
		}catch (Exception e) {e.printStackTrace();}
		return null;
	}
	
	/**
	 * Names that are not long columns are silently ignored.
	 */
	public void setLongField(String fieldName, long val) {
		
		if (fieldName.equals(ID)) id = val;
		if (fieldName.equals(FOLDER_ID)) folder_id = val;
	}
	
	/**
	 * At most one branch matches because the names differ. If encryption throws, the field keeps
	 * its previous ciphertext.
	 */
	public void setStringField(String fieldName, String val) {
		
		try {
			if (fieldName.equals(NOTES)) {
				notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(DESCRIPTION)) {
				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(NUMBER)) {
				number = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(PHONE)) {
				phone = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(UUID)) {
				uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
		}catch (Exception e) {e.printStackTrace();}
	}
		
	public PGOpenHelperModel createNewObject() {
		
		return new CarRentalsOpenHelperModel();	
	}
	
	/**
	 * Shows the decrypted description, or N/A if decryption throws.
	 */
	public String toString() {
		
		try {
			return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
		}catch (Exception e) {e.printStackTrace();}
		return "N/A";
	}
	
	/**
	 * With no double or blob columns, these return fixed values and the setters discard their
	 * input.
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
