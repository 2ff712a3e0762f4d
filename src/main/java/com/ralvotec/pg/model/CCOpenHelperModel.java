/*
 * Represents one row of the cc table as an object whose text columns stay encrypted in memory.
 * Every string goes through setStringField, which encrypts it with the password from
 * Configuration. getStringField decrypts with the current password on each read. id and folder_id
 * are the only plain longs, and both start at -1. The names array, the types array and the CREATE
 * TABLE column list describe the same columns in the same order for whatever code consumes this
 * model through PGOpenHelperModel.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class CCOpenHelperModel implements PGOpenHelperModel{
	
	public static final String TABLE_NAME = "cc";	
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/cc");	
	
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String CCNUMBER = "ccnumber";
	public static final String CCSECURITY = "ccsecurity";
	public static final String NAME = "name";
	public static final String NOTES = "notes";
	public static final String FOLDER_ID = "folder_id";
	public static final String CARD_TYPE = "card_type";
	public static final String EXP_MONTH = "exp_month";
	public static final String EXP_YEAR = "exp_year";
	public static final String SERVICE_NUMBER = "service_number";
	public static final String UUID = "uuid";
		
	private long id = -1; // id - primary key
	private String description = "";
	private String ccnumber = "";
	private String ccsecurity = "";
	private String name = "";
	private String notes = "";
	private long folder_id = -1;
	private String card_type = "";
	private String exp_month = "";
	private String exp_year = "";
	private String service_number = "";
	private String uuid = "";
	
	/**
	 * Same order as the columns in getCreateSQL, and fieldsTypes is indexed in parallel: FOLDER_ID
	 * at index 6 pairs with LONG_FIELD. Keep all three in step when adding a column.
	 */
	private String []fieldsNames = {ID, DESCRIPTION, CCNUMBER, CCSECURITY, NAME, NOTES, FOLDER_ID,
									CARD_TYPE, EXP_MONTH, EXP_YEAR, SERVICE_NUMBER, UUID};
	// column type codes, one per entry of fieldsNames
	private int []fieldsTypes = {AUTOINCREMENT_FIELD, 
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 LONG_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD,
								 STRING_FIELD};
	private String tableName = TABLE_NAME;
	
	public CCOpenHelperModel () {
		
	}
	
	/**
	 * Each argument is routed through setStringField, so it is stored encrypted, and Configuration
	 * must already supply a password when this constructor runs. NOTES, SERVICE_NUMBER and UUID
	 * are not set here and keep their initial values, and id and folder_id stay at -1.
	 */
	public CCOpenHelperModel (String description, String name, String ccnumber,
			String card_type, String exp_month, String exp_year, String ccsecurity) {
		
		setStringField(DESCRIPTION, description);
		setStringField(NAME, name);
		setStringField(CCNUMBER, ccnumber);
		setStringField(CARD_TYPE, card_type);
		setStringField(EXP_MONTH, exp_month);
		setStringField(EXP_YEAR, exp_year);
		setStringField(CCSECURITY, ccsecurity);
	}
	
	public String getCreateSQL () {
		
		// FOLDER_ID defaults to -1 in the table, the same value the field starts with. SQLite
		// gives the LONG type name numeric affinity.
		return "CREATE TABLE " + tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DESCRIPTION + " TEXT, " + CCNUMBER + " TEXT, " + CCSECURITY + " TEXT, " + NAME + " TEXT, " + NOTES + " TEXT, " + FOLDER_ID + " LONG DEFAULT -1, " + CARD_TYPE + " TEXT, " + EXP_MONTH + " TEXT, " + EXP_YEAR + " TEXT, " + SERVICE_NUMBER + " TEXT, " + UUID + " TEXT" + ");";
	}
	
	public String getTableName() {
		
		return tableName;
	}
	
	public String[] getFieldsNames() {
		
		return fieldsNames;
	}
	
	/**
	 * Only ID and FOLDER_ID are reported as plain. Any other name, known or not, counts as
	 * encrypted.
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
	 * Returns 0 for any name other than the two long columns. A null name throws
	 * NullPointerException, since no exception handling surrounds this method.
	 */
	public long getLongField(String fieldName) {
		
		if (fieldName.equals(ID)) return id;
		if (fieldName.equals(FOLDER_ID)) return folder_id;
		return 0;
	}
	
	/**
	 * Each branch decrypts the matching ciphertext and returns at once. A name that matches no
	 * string column returns null. A null name or a decryption error is caught, printed and also
	 * returns null.
	 */
	public String getStringField(String fieldName) {
		
		try {
			if (fieldName.equals(DESCRIPTION)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
			}
			if (fieldName.equals(CCNUMBER)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), ccnumber));
			}
			if (fieldName.equals(CCSECURITY)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), ccsecurity));
			}
			if (fieldName.equals(NAME)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), name));
			}
			if (fieldName.equals(NOTES)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes));
			}
			if (fieldName.equals(CARD_TYPE)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), card_type));
			}
			if (fieldName.equals(EXP_MONTH)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), exp_month));
			}
			if (fieldName.equals(EXP_YEAR)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), exp_year));
			}
			if (fieldName.equals(SERVICE_NUMBER)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), service_number));
			}
			if (fieldName.equals(UUID)) {
				return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), uuid));
			}
		}catch (Exception e) {e.printStackTrace();}
		return null;
	}
	
	/**
	 * Names other than ID and FOLDER_ID are ignored.
	 */
	public void setLongField(String fieldName, long val) {
		
		if (fieldName.equals(ID)) id = val;
		if (fieldName.equals(FOLDER_ID)) folder_id = val;
	}
	
	/**
	 * The checks are separate ifs rather than else-ifs, but the names are distinct, so at most one
	 * field changes per call. On an encryption error the old ciphertext is kept and only the stack
	 * trace is printed.
	 */
	public void setStringField(String fieldName, String val) {
		
		try {
			if (fieldName.equals(DESCRIPTION)) {
				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(CCNUMBER)) {
				ccnumber = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(CCSECURITY)) {
				ccsecurity = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(NAME)) {
				name = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(NOTES)) {
				notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(CARD_TYPE)) {
				card_type = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(EXP_MONTH)) {
				exp_month = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(EXP_YEAR)) {
				exp_year = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(SERVICE_NUMBER)) {
				service_number = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
			if (fieldName.equals(UUID)) {
				uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), val);
			}
		}catch (Exception e) {e.printStackTrace();}
	}
		
	/**
	 * Gives code that holds only the interface a way to make a blank instance of this same table
	 * model.
	 */
	public PGOpenHelperModel createNewObject() {
		
		return new CCOpenHelperModel();	
	}
	
	/**
	 * Labels the row by its decrypted description, or by N/A when decryption throws.
	 */
	public String toString() {
		
		try {
			return (EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description));
		}catch (Exception e) {e.printStackTrace();}
		return "N/A";
	}
	
	/**
	 * The cc table has no double or blob columns, so these accessors return 0 or null and the
	 * setters do nothing.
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
