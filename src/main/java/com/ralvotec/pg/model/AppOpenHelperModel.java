/*
 * Maps a row of the app table (id, name, value) to and from the generic field accessors of
 * PGOpenHelperModel. setStringField stores each string as returned by
 * EncryptionOperations.encrypt, and getStringField and toString pass it back through decrypt. Each
 * call looks up Configuration.getEncryptionPassword() at that moment, so the password has to be
 * available whenever a string field is set or read.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class AppOpenHelperModel implements PGOpenHelperModel {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	
	public static final String TABLE_NAME = "app";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/app");

	private long id;
	private String name;
	private String value;
	
	private String []fieldsNames;
	private int []fieldsTypes;
	private String tableName;

	public AppOpenHelperModel() {
		
		id = -1;
		name = "";
		value = "";
		
		// getFieldsNames returns this array itself, not a copy, so a caller that changes it
		// changes this model's column list.
		fieldsNames = new String []{ID, NAME, VALUE};
		// column type codes, one per entry of fieldsNames
		fieldsTypes = new int []{AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD};
		tableName = TABLE_NAME;
	}

	public String getCreateSQL() {

		// For the default table this yields CREATE TABLE app (id INTEGER PRIMARY KEY
		// AUTOINCREMENT, name TEXT, value TEXT); with the columns in the same order as
		// fieldsNames.
		String sql = "CREATE TABLE "+ tableName +" ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+NAME+" TEXT, "+VALUE+" TEXT);";
		
		return sql;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public String[] getFieldsNames() {

		return fieldsNames;
	}

	@Override
	public int[] getFieldsTypes() {

		return fieldsTypes;
	}

	@Override
	public byte[] getBlobField(String fname) {

		return null;
	}

	@Override
	public long getLongField(String fname) {

		long ret = 0;
		// Only id is a long here; any other name, including an unknown one, yields 0.
		if (fname.equals(ID)) {
			ret = id;
		}
		return ret;
	}

	@Override
	public double getDoubleField(String fname) {

		return 0;
	}

	@Override
	public String getStringField(String fname) {

		// Returns null for names other than NAME or VALUE, and also when the password lookup or
		// decryption throws, after printing the stack trace.
		try
		{
			String ret = null;

			if( fname.equals(NAME) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), name);
			}
			if( fname.equals(VALUE) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), value);
			}

			return ret;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setBlobField(String fname, byte[] data) {

	}

	@Override
	public void setLongField(String fname, long value) {

		if (fname.equals(ID)) {
			id = value;
		}
	}

	@Override
	public void setDoubleField(String fname, double value) {
	}

	@Override
	public void setStringField(String fname, String value) {

		// If encryption throws, the stack trace is printed and the field keeps its previous stored
		// value.
		try
		{
			if( fname.equals(NAME) ){

				name = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}

			if( fname.equals(VALUE) ){

				this.value = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		return new AppOpenHelperModel();
	}

	public String toString()
	{

		try
		{
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), this.name);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "N/A";
		}
	}
	
	public Uri getUri() {
		return URI;
	}

	@Override
	public boolean isFieldEncrypted(String fname) {
		 
		return false;
	}

}
