/*
 * Represents one row of the hotel table for the generic database layer behind PGOpenHelperModel.
 * It supplies the CREATE TABLE statement, the column names with parallel type codes, and getters
 * and setters that other code calls by column name. Text columns are held in memory in encrypted
 * form: setStringField encrypts with the configured password on the way in, and getStringField
 * decrypts on the way out, so callers see decrypted text while the fields hold ciphertext. Only id
 * and folder_id are kept as plain longs.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class HotelOpenHelperModel implements PGOpenHelperModel {
	/**
	 * Holds the same literal as TABLE_NAME. getCreateSQL and getTableName read this field, so a
	 * rename has to change both.
	 */
	private String tableName = "hotel";
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String HOTELNUMBER = "hotelnumber";
	public static final String PASSWORD = "password";
	public static final String NOTES = "notes";
	public static final String UUID = "uuid";
	public static final String FOLDER_ID = "folder_id";
	public static final String TABLE_NAME = "hotel";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/hotel");

	private long id = -1;
	private String description = "";
	private String hotelnumber = "";
	private String password = "";
	private String notes = "";
	private long folder_id = -1;
	private String uuid = "";

	/**
	 * Each position must line up with fieldsTypes and with the column order in getCreateSQL.
	 * getFieldsNames returns this array itself, so a caller that writes into it changes this
	 * instance.
	 */
	private String[] fieldsNames = { ID, DESCRIPTION, HOTELNUMBER, PASSWORD, NOTES, UUID, FOLDER_ID };
	// type codes, in the order of fieldsNames
	private int[] fieldsTypes = { AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, LONG_FIELD };

	public HotelOpenHelperModel() {
		super();
	}

	@Override
	public String getCreateSQL() {
		return "CREATE TABLE " + this.tableName + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DESCRIPTION
					+ " TEXT, " + HOTELNUMBER + " TEXT, " + PASSWORD
					+ " TEXT, " + NOTES + " TEXT, " + UUID + " TEXT, " + FOLDER_ID + " LONG DEFAULT -1);";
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
		// Any name other than id and folder_id counts as encrypted, including names that are not
		// columns of this table.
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
		// Any other name, including a text column, yields 0 rather than an error.
		return 0;
	}

	@Override
	public String getStringField(String name) {
		// Each text field is decrypted on every read. An unknown name or a failed decryption falls
		// through to null, so callers must handle null.
		try {
			if (name.equals(DESCRIPTION)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
			}
			if (name.equals(HOTELNUMBER)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), hotelnumber);
			}
			if (name.equals(PASSWORD)) {
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), password);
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
		// The two checks are independent, and a name that matches neither leaves the object
		// unchanged.
		if (name.equals(FOLDER_ID)) {
			this.folder_id = value;
		}
	}

	@Override
	public void setStringField(String name, String value) {
		// If encryption throws, the exception is printed and the field keeps its previous value. A
		// name that is not a text column changes nothing.
		try {
			if (name.equals(DESCRIPTION)) {
				this.description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(HOTELNUMBER)) {
				this.hotelnumber = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if (name.equals(PASSWORD)) {
				this.password = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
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

	@Override
	public void setBlobField(String name, byte[] value) {
	}

	@Override
	public void setDoubleField(String name, double value) {
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		// Gives generic code a blank instance of the same kind, with id and folder_id at -1 and
		// empty text fields.
		return new HotelOpenHelperModel();
	}
	
	@Override
	public String toString() {
		try {
			// Shows the decrypted description, falling back to N/A if decryption throws.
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
