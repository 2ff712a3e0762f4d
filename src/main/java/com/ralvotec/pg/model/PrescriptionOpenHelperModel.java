/*
 * Holds one row of the prescription table for the generic PGOpenHelperModel layer. It has seven
 * encrypted text columns, description, pnumber, doctor, pharmacy, phone, notes and uuid, and two
 * plain longs, id and folder_id. Generic code builds the table from getCreateSQL and walks
 * getFieldsNames and getFieldsTypes in parallel to learn how to read or write each column. It then
 * uses the name-based getters and setters. Strings are encrypted as they are set and decrypted as
 * they are read, each time with the encryption password from Configuration.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class PrescriptionOpenHelperModel implements PGOpenHelperModel {
	private String tableName = "prescription";
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String PNUMBER = "pnumber";
	public static final String DOCTOR = "doctor";
	public static final String PHARMACY = "pharmacy";
	public static final String PHONE = "phone";
	public static final String NOTES = "notes";
	public static final String UUID = "uuid";
	public static final String FOLDER_ID = "folder_id";
	public static final String TABLE_NAME = "prescription";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/prescription");

	private long id = -1;
	private String description = "";
	private String pnumber = "";
	private String doctor = "";
	private String pharmacy = "";
	private String phone = "";
	private String notes = "";
	private long folder_id = -1;
	private String uuid = "";
	/**
	 * Nine names. Entry i pairs with fieldsTypes[i], and the order matches the CREATE TABLE
	 * statement.
	 */
	private String[] fieldsNames = { ID, DESCRIPTION, PNUMBER, DOCTOR, PHARMACY, PHONE, NOTES, UUID, FOLDER_ID };
	// type codes, in the order of fieldsNames
	private int[] fieldsTypes = { AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD, 
			STRING_FIELD, STRING_FIELD, STRING_FIELD, 
			STRING_FIELD, STRING_FIELD, LONG_FIELD};

	public PrescriptionOpenHelperModel() {
		super();
	}

	@Override
	public String getCreateSQL() {
		// Adding a column means adding it here, in fieldsNames, in fieldsTypes at the same index,
		// and in the get and set dispatch.
		return "CREATE TABLE " + this.tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ DESCRIPTION + " TEXT, " 
				+ PNUMBER + " TEXT, "
				+ DOCTOR + " TEXT, "
				+ PHARMACY + " TEXT, "
				+ PHONE + " TEXT, "
				+ NOTES + " TEXT, " 
				+ UUID + " TEXT, " 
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
		// True for every name except id and folder_id, including names with no matching column.
		return (!fieldName.equals(ID) && !fieldName.equals(FOLDER_ID));
	}

	@Override
	public int[] getFieldsTypes() {
		return fieldsTypes;
	}

	@Override
	public double getDoubleField(String name) {
		return 0;
	}

	@Override
	public long getLongField(String name) {
		if (name.equals(ID)) {
			return id;
		}
		if (name.equals(FOLDER_ID)) {
			return folder_id;
		}
		// Any name besides id and folder_id returns 0, so a misspelt name goes unnoticed.
		return 0;
	}

	@Override
	public String getStringField(String name) {
		// Each branch decrypts on demand. For a name such as id, the chain falls through to null.
		try {
			if (name.equals(DESCRIPTION)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
			}
			if (name.equals(PNUMBER)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), pnumber);
			}
			if (name.equals(DOCTOR)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), doctor);
			}
			if (name.equals(PHARMACY)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), pharmacy);
			}
			if (name.equals(PHONE)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), phone);
			}
			if (name.equals(NOTES)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes);
			}
			if (name.equals(UUID)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), uuid);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte[] getBlobField(String name) {
		return null;
	}

	@Override
	public void setLongField(String name, long value) {
		if (name.equals(ID)) {
			this.id = value;
		}
		if (name.equals(FOLDER_ID)) {
			// The two ifs are independent. A name matching neither leaves both longs unchanged.
			this.folder_id = value;
		}
	}

	@Override
	public void setStringField(String name, String value) {
		// Only the branch whose name matches encrypts and assigns. If encryption throws, the trace
		// is printed and the old value is kept.
		try {
			if (name.equals(DESCRIPTION)) {
				this.description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(PNUMBER)) {
				this.pnumber = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(DOCTOR)) {
				this.doctor = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(PHARMACY)) {
				this.pharmacy = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(PHONE)) {
				this.phone = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(NOTES)) {
				this.notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(UUID)) {
				this.uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no blob or double columns, these setters are no-ops, and their getters return null and
	 * 0.
	 */
	@Override
	public void setBlobField(String name, byte[] value) {
	}

	@Override
	public void setDoubleField(String name, double value) {
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		// Returns an empty prescription row, with id and folder_id at -1.
		return new PrescriptionOpenHelperModel();
	}
	
	@Override
	public String toString() {
		try {
			// Decrypts the description for display, or gives N/A if that throws.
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
