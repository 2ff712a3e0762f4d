/*
 * Describes one table for PGOpenHelperController: its name, its creation SQL, parallel arrays of
 * field names and type codes, typed get and set access by field name, and which string fields are
 * encrypted.
 */
package com.ralvotec.pg.db;

import android.net.Uri;

public interface PGOpenHelperModel {

	/**
	 * Type codes used in getFieldsTypes(); the controller binds and reads each field according to
	 * its code.
	 */
	public static final int BLOB_FIELD = 1;
	public static final int DOUBLE_FIELD = 2;
	public static final int LONG_FIELD = 3;
	public static final int NULL_FIELD = 4;
	public static final int STRING_FIELD = 5;
	public static final int AUTOINCREMENT_FIELD = 6; 
	
	String getTableName();
	String getCreateSQL();
	String[] getFieldsNames();
	int[] getFieldsTypes();
	
	long getLongField(String field);
	double getDoubleField(String field);
	String getStringField(String field);
	byte[] getBlobField(String field);
	
	void setLongField(String field, long value);	
	void setDoubleField(String field, double value);
	void setStringField(String field, String value);
	void setBlobField(String field, byte[] value);
	
	boolean isFieldEncrypted(String field);
	
	/**
	 * The controller calls this to get a fresh instance to fill from each row.
	 */
	PGOpenHelperModel createNewObject();
	
	Uri getUri();
	
}
