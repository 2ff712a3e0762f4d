/*
 * Maps one row of `folders_operations`, the log `FolderOperations` appends to after each folder
 * add, delete or edit. Like the folder model, it offers parallel name and type arrays, a CREATE
 * statement, and typed getters and setters keyed by column name. The operation word is held
 * encrypted in memory, while `id` and `folder_id` are plain longs. `getUri` returns null for this
 * table.
 */
package com.ralvotec.pg.folder;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class FolderOperationsOpenHelperModel implements PGOpenHelperModel{

	public static final String TABLE_NAME = "folders_operations";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/folders_operations");
	
	/**
	 * Both ids default to -1 until set through `setLongField`.
	 */
	private long id = -1;
	private String operation = ""; //add/delete/edit
	private long folder_id = -1;
	
	public static final String ID = "id";
	public static final String OPERATION = "operation";
	public static final String FOLDER_ID = "folder_id";
	
	private String[] fieldsNames = new String []{
			ID, 
			OPERATION,
			FOLDER_ID};
	/**
	 * Types line up with `fieldsNames` by index: autoincrement id, encrypted text operation, and
	 * long folder id.
	 */
	private int[] fieldsTypes = new int []{
			AUTOINCREMENT_FIELD, 
			STRING_FIELD,
			LONG_FIELD};
	private String tableName = TABLE_NAME;
	
	/**
	 * Produces "CREATE TABLE folders_operations (id INTEGER PRIMARY KEY AUTOINCREMENT, operation
	 * TEXT, folder_id LONG);". SQLite gives the declared type LONG numeric affinity.
	 */
	@Override
	public String getCreateSQL() {
		StringBuilder sb = new StringBuilder();
	    sb.append("CREATE TABLE " + tableName + " (");
	    sb.append(ID + " INTEGER" + 
	    		" PRIMARY KEY AUTOINCREMENT, ");
	    sb.append(OPERATION + " TEXT" + ", ");
	    sb.append(FOLDER_ID + " LONG");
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
		// Inverse of the folder model's rule: every name except `id` and `folder_id` reports
		// encrypted, including names the class does not know.
		if((fieldName.equals(ID)) || (fieldName.equals(FOLDER_ID)))
			return false;
		return true;
	}

	@Override
	public int[] getFieldsTypes() {
		return this.fieldsTypes;
	}

	@Override
	public long getLongField(String fieldName) {
		// Unknown names give 0.
		if(fieldName.equals(ID))
			return this.id;
		if(fieldName.equals(FOLDER_ID))
			return this.folder_id;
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
		// Decrypts `operation`. It returns null for any other name, or after printing the stack
		// trace when decryption throws.
		try {
			if(fieldName.equals(OPERATION))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), this.operation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setLongField(String fieldName, long value) {
		// Two separate checks; a name can match at most one of them, and others are ignored.
		if(fieldName.equals(ID))
			this.id = value;
		if(fieldName.equals(FOLDER_ID))
			this.folder_id = value;
	}
	
	@Override
	public void setDoubleField(String fieldName, double value) {
	}

	@Override
	public void setBlobField(String fieldName, byte[] value) {
	}
	
	@Override
	public void setStringField(String fieldName, String value) {
		// An encryption failure here is printed and swallowed, so `operation` keeps its previous
		// value and the caller is not told.
		try {
			if(fieldName.equals(OPERATION))
				this.operation = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		return new com.ralvotec.pg.folder.FolderOperationsOpenHelperModel();
	}

	@Override
	public String toString() {
		// Shows the decrypted operation word, or "N/A" on failure.
		try {
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), operation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "N/A";
	}

	@Override
	public Uri getUri() {
		//not exposed via a ContentProvider
		return null;
	}

}
