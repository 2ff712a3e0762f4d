/*
 * Maps one row of the `folders` table for the generic `PGOpenHelperController`. It supplies the
 * CREATE statement, parallel column name and type arrays, and typed getters and setters keyed by
 * column name. The folder description is kept encrypted in memory: `setStringField` encrypts it
 * with the configured password, while `getStringField` and `toString` decrypt it, so callers only
 * handle plain text. Only `id` and `description` are backed by fields, and the double and blob
 * accessors do nothing.
 */
package com.ralvotec.pg.folder;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class FolderOpenHelperModel implements PGOpenHelperModel{

	public static final String TABLE_NAME = "folders";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/folders");
	
	/**
	 * -1 marks a row whose database id is not yet known; `addFolder` fills it from
	 * `getLastInsertedID` after the insert.
	 */
	private long id = -1;
	/**
	 * Holds the ciphertext produced by `setStringField`, not the readable name.
	 */
	private String description = "";
	
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	
	/**
	 * `fieldsNames` and `fieldsTypes` are parallel, so entry i of one describes entry i of the
	 * other. A new column must be added to both in the same order and to `getCreateSQL`.
	 */
	private String[] fieldsNames = new String []{
			ID, 
			DESCRIPTION};
	private int[] fieldsTypes = new int []{
			AUTOINCREMENT_FIELD, 
			STRING_FIELD};
	private String tableName = TABLE_NAME;
	
	/**
	 * Produces "CREATE TABLE folders (id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT);".
	 */
	@Override
	public String getCreateSQL() {
		StringBuilder sb = new StringBuilder();
	    sb.append("CREATE TABLE " + tableName + " (");
	    sb.append(ID + " INTEGER" + 
	    		" PRIMARY KEY AUTOINCREMENT, ");
	    sb.append(DESCRIPTION + " TEXT");
	    sb.append(");");
	    return sb.toString();
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}

	@Override
	public String[] getFieldsNames() {
		return this.fieldsNames;
	}
	
	@Override
	public boolean isFieldEncrypted(String fieldName) {
		// Only `description` counts as encrypted. A null `fieldName` throws `NullPointerException`
		// from `equals`.
		if(fieldName.equals(DESCRIPTION))
			return true;
		return false;
	}

	@Override
	public int[] getFieldsTypes() {
		return this.fieldsTypes;
	}

	@Override
	public long getLongField(String fieldName) {
		// Any name other than `id` gives 0, not the -1 default.
		if(fieldName.equals(ID))
			return this.id;
		return 0;
	}
	
	@Override
	public double getDoubleField(String fieldName) {
		return 0;
	}

	@Override
	public byte[] getBlobField(String fieldName) {
		return null;
	}

	@Override
	public String getStringField(String fieldName) {
		// Decrypts on every call. It returns null both for other field names and when decryption
		// throws, after printing the stack trace.
		try {
			if(fieldName.equals(DESCRIPTION))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), this.description);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setLongField(String fieldName, long value) {
		// Names other than `id` are ignored, so the value is silently dropped.
		if(fieldName.equals(ID))
			this.id = value;
	}
	
	@Override
	public void setDoubleField(String fieldName, double value) {
	}

	@Override
	public void setBlobField(String fieldName, byte[] value) {
	}
	
	@Override
	public void setStringField(String fieldName, String value) {
		try {
			// The field keeps the encrypted form of the value. If encryption throws, the previous
			// value stays and the error is passed on to the caller.
			if(fieldName.equals(DESCRIPTION))
				this.description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		return new com.ralvotec.pg.folder.FolderOpenHelperModel();
	}

	@Override
	public String toString() {
		// Gives the decrypted name, or "N/A" when decryption throws.
		try {
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "N/A";
	}

	@Override
	public Uri getUri() {
		return URI;
	}
}
