/*
 * Maps a birthday row to and from the generic field accessors of PGOpenHelperModel. Text columns
 * are held encrypted. setStringField encrypts plain input with
 * Configuration.getEncryptionPassword(), setEncryptedStringField stores already-encrypted text as
 * given, and getStringField and toString decrypt on read. The long columns id, folder_id, flags,
 * reminders and notified are held as plain numbers.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class BirthdayOpenHelperModel implements PGOpenHelperModel {

	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String BDATE = "bdate";
	public static final String NOTES = "notes";
	public static final String FLAGS = "flags";
	public static final String REMINDERS = "reminders";
	public static final String NOTIFIED = "notified";
	public static final String UUID = "uuid";
	public static final String FOLDER_ID = "folder_id";

	public static final String TABLE_NAME = "birthday";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/birthday");

	private long id;
	private String description;
	private String bdate;
	private String notes;
	private long flags;
	private long reminders;
	private long notified;
	private String uuid;
	private long folder_id;
	
	private String []fieldsNames;
	private int []fieldsTypes;
	private String tableName;
	
	public BirthdayOpenHelperModel() {
		
		// id and folder_id start at -1, while flags, reminders and notified keep the Java default
		// 0.
		id = -1;
		description = bdate = notes = uuid = "";
		folder_id = -1;
		
		// Index order is shared with fieldsTypes and with the column order in getCreateSQL.
		fieldsNames = new String []{	ID, DESCRIPTION, BDATE, NOTES, FLAGS, REMINDERS, NOTIFIED, UUID, FOLDER_ID };

		// column type codes, one per entry of fieldsNames
		fieldsTypes = new int []{	AUTOINCREMENT_FIELD, 
									STRING_FIELD, 
									STRING_FIELD,
									STRING_FIELD,
									LONG_FIELD,
									LONG_FIELD,
									LONG_FIELD,
									STRING_FIELD,
									LONG_FIELD};

		tableName = TABLE_NAME;
	}

	public String getCreateSQL() {

		// Defaults apply only when an insert leaves a column out: flags and notified become 0, and
		// reminders and folder_id become -1.
		return "CREATE TABLE "+ tableName +" ("+
								ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
								DESCRIPTION+" TEXT, "+
								BDATE+" TEXT, "+
								NOTES+" TEXT, "+
								FLAGS+" LONG DEFAULT 0, "+
								REMINDERS+" LONG DEFAULT -1, "+
								NOTIFIED+" LONG DEFAULT 0, "+
								UUID+" TEXT, "+
								FOLDER_ID+" LONG DEFAULT -1"+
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
	public int[] getFieldsTypes() {

		return fieldsTypes;
	}

	@Override
	public byte[] getBlobField(String fname) {

		return null;
	}

	@Override
	public long getLongField(String fname) {

		// Five long columns are resolved by independent checks; any other name yields 0.
		long ret = 0;
		if (fname.equals(ID)) {
			ret = id;
		}
		if (fname.equals(FOLDER_ID)) {
			ret = folder_id;
		}
		if (fname.equals(FLAGS)) {
			ret = flags;
		}
		if (fname.equals(REMINDERS)) {
			ret = reminders;
		}
		if (fname.equals(NOTIFIED)) {
			ret = notified;
		}
		return ret;
	}

	@Override
	public boolean isFieldEncrypted(String fieldName) {

		// id and folder_id are the only names reported unencrypted; everything else returns true.
		if(fieldName.equals(ID))
			return false;

		if(fieldName.equals(FOLDER_ID))
			return false;

		return true;
	}

	@Override
	public double getDoubleField(String fname) {

		return 0;
	}

	@Override
	public String getStringField(String fname) {

		try
		{
			// Null is returned for long or unknown names and when decryption throws.
			String ret = null;

			if( fname.equals(DESCRIPTION) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
			}
			if( fname.equals(BDATE) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), bdate);
			}
			if( fname.equals(NOTES) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), notes);
			}
			if( fname.equals(UUID) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), uuid);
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
		if (fname.equals(FLAGS)) {
			flags = value;
		}
		if (fname.equals(REMINDERS)) {
			reminders = value;
		}
		if (fname.equals(NOTIFIED)) {
			notified = value;
		}
	}

	@Override
	public void setDoubleField(String fname, double value) {
	}

	/**
	 * Stores enc_value as is, with no encrypt call, so it must already be in the form
	 * getStringField can decrypt with the current password. A plain value stored here would be
	 * passed raw to decrypt on read. A null fname is caught and only printed.
	 */
	public void setEncryptedStringField(String fname, String enc_value) {
		
		try {
		
			if( fname.equals(DESCRIPTION) ){
	
				description = enc_value;
			}
			if( fname.equals(BDATE) ){

				bdate = enc_value;
			}
			if( fname.equals(NOTES) ){
	
				notes = enc_value;
			}
			if( fname.equals(UUID) ){

				uuid = enc_value;
			}
			
		} catch(Exception e) {
		
			e.printStackTrace();
		}
	}
	
	@Override
	public void setStringField(String fname, String value) {

		try
		{
			// Encrypts on every call; if that throws, the stack trace is printed and the field
			// keeps its earlier value.
			if( fname.equals(DESCRIPTION) ){

				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if( fname.equals(BDATE) ){

				bdate = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if( fname.equals(NOTES) ){

				notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if( fname.equals(UUID) ){

				uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		// Returns a blank model with id -1, not a copy of this one's values.
		return new BirthdayOpenHelperModel();
	}

	public String toString()
	{

		try
		{
			// Decrypted description, or the literal N/A when decryption throws.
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
