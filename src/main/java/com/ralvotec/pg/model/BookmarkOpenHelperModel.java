/*
 * Maps a bookmark row to and from the generic field accessors of PGOpenHelperModel. id and
 * folder_id are held as plain longs. description, website, notes, icon_url and extra are held as
 * returned by EncryptionOperations.encrypt and are decrypted on read, both keyed by
 * Configuration.getEncryptionPassword() at call time. isFieldEncrypted marks which names are in
 * the encrypted group, and getCreateSQL, fieldsNames and fieldsTypes describe the same seven
 * columns in the same order.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class BookmarkOpenHelperModel implements PGOpenHelperModel {

	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String WEBSITE = "website";
	public static final String NOTES = "notes";
	public static final String FOLDER_ID = "folder_id";
	public static final String ICON_URL = "icon_url";
	public static final String EXTRA = "extra";

	public static final String TABLE_NAME = "bookmark";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/bookmark");

	private long id;
	private String description;
	private String website;
	private String notes;
	private long folder_id;
	private String icon_url;
	private String extra;

	private String []fieldsNames;
	private int []fieldsTypes;
	private String tableName;
	
	public BookmarkOpenHelperModel() {
		
		// A fresh bookmark reports -1 for id and folder_id until setLongField assigns real values.
		id = -1;
		description = website = notes = icon_url = extra = "";
		folder_id = -1;
		
		fieldsNames = new String []{	ID, DESCRIPTION, WEBSITE, NOTES, FOLDER_ID, ICON_URL, EXTRA };

		// column type codes, one per entry of fieldsNames
		fieldsTypes = new int []{	AUTOINCREMENT_FIELD, 
									STRING_FIELD, 
									STRING_FIELD,
									STRING_FIELD,
									LONG_FIELD,
									STRING_FIELD,
									STRING_FIELD};

		tableName = TABLE_NAME;
	}


	public String getCreateSQL() {
		// Only folder_id carries a default, -1, which applies when an insert leaves that column
		// out.
		return "CREATE TABLE "+ tableName +" ("+
								ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
								DESCRIPTION+" TEXT, "+
								WEBSITE+" TEXT, "+
								NOTES+" TEXT, "+
								FOLDER_ID+" LONG DEFAULT -1, "+
								ICON_URL+" TEXT, "+
								EXTRA+" TEXT"+
								");";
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
	public boolean isFieldEncrypted(String fname) {
		
		// id and folder_id return false; any other name, even one that is not a column, returns
		// true.
		if(fname.equals(ID))
			return false;
		
		if(fname.equals(FOLDER_ID))
			return false;
		
		return true;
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

		// Any name other than id or folder_id yields 0, so 0 does not distinguish an unknown name
		// from a stored zero.
		long ret = 0;
		if (fname.equals(ID)) {
			ret = id;
		}
		if (fname.equals(FOLDER_ID)) {
			ret = folder_id;
		}
		return ret;
	}

	@Override
	public double getDoubleField(String fname) {

		return 0;
	}

	@Override
	public String getStringField(String fname) {

		try
		{
			// Each branch decrypts only its own column; unmatched names and any thrown exception
			// both end in null, the latter after a printed stack trace.
			String ret = null;

			if( fname.equals(DESCRIPTION) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
			}
			if( fname.equals(WEBSITE) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), website);
			}
			if( fname.equals(NOTES) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes);
			}
			if( fname.equals(ICON_URL) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), icon_url);
			}
			if( fname.equals(EXTRA) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), extra);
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
		if (fname.equals(FOLDER_ID)) {
			folder_id = value;
		}
	}

	@Override
	public void setDoubleField(String fname, double value) {
	}

	@Override
	public void setStringField(String fname, String value) {

		try
		{
			// All five text columns are encrypted with the password current at this call; a
			// failure prints the stack trace and leaves that field as it was.
			if( fname.equals(DESCRIPTION) ){

				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			
			if( fname.equals(WEBSITE) ){

				website = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			
			if( fname.equals(NOTES) ){

				notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			
			if( fname.equals(ICON_URL) ){

				icon_url = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			
			if( fname.equals(EXTRA) ){

				extra = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		// Returns a blank bookmark with id -1 rather than a copy of this one.
		return new BookmarkOpenHelperModel();
	}

	public String toString()
	{

		try
		{
			// Displays the decrypted description, or N/A if decryption throws.
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), this.description);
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
}
