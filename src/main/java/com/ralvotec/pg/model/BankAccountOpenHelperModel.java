/*
 * Maps a bank_account row to and from the generic field accessors of PGOpenHelperModel. The two
 * long columns, id and folder_id, are held as plain numbers. The seven text columns are held as
 * returned by EncryptionOperations.encrypt and are turned back by decrypt, both keyed by
 * Configuration.getEncryptionPassword() read on each call. isFieldEncrypted tells callers which
 * names fall in the encrypted group, and createNewObject hands out an empty instance of the same
 * shape.
 */
package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class BankAccountOpenHelperModel implements PGOpenHelperModel {

	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String ACCNO = "accno";
	public static final String PINNO = "pinno";
	public static final String BRANCH = "branch";
	public static final String PHONE = "phone";
	public static final String NOTES = "notes";
	public static final String UUID = "uuid";
	public static final String FOLDER_ID = "folder_id";

	public static final String TABLE_NAME = "bank_account";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/bank_account");

	private long id;
	private String description;
	private String accountNumber;
	private String pinNumber;
	private String branch;
	private String phone;
	private String notes;
	private String uuid;
	private long folder_id;
	
	private String []fieldsNames;
	private int []fieldsTypes;
	private String tableName;
	
	public BankAccountOpenHelperModel() {
		
		// A new model reports -1 for both id and folder_id until setLongField assigns them; the
		// text fields start as raw empty strings, not encrypted ones.
		id = -1;
		description = accountNumber = pinNumber = branch = phone = notes = uuid = "";
		folder_id = -1;
		
		// Order matters: fieldsTypes below gives the type code of the entry at the same index, and
		// getCreateSQL declares the columns in this same order.
		fieldsNames = new String []{	ID, DESCRIPTION, ACCNO, PINNO, BRANCH, PHONE, NOTES, UUID, FOLDER_ID};
		// column type codes, one per entry of fieldsNames
		fieldsTypes = new int []{	AUTOINCREMENT_FIELD, 
									STRING_FIELD, 
									STRING_FIELD, 
									STRING_FIELD, 
									STRING_FIELD, 
									STRING_FIELD,
									STRING_FIELD,
									STRING_FIELD,
									LONG_FIELD};
		tableName = TABLE_NAME;
	}

	/**
	 * Each value goes through setStringField, so it is encrypted at construction and the password
	 * must already be available. The parameter order puts branch before pinNumber, while the
	 * columns list pinno before branch.
	 */
	public BankAccountOpenHelperModel(String description, String accountNumber, String branch, String pinNumber) {
		this();
		setStringField(DESCRIPTION, description);
		setStringField(ACCNO, accountNumber);
		setStringField(BRANCH, branch);
		setStringField(PINNO, pinNumber);
	}

	public String getCreateSQL() {

		// folder_id defaults to -1 in the table, matching the in-memory default, for rows inserted
		// without that column.
		return "CREATE TABLE "+ tableName +" ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+DESCRIPTION+" TEXT, "+ACCNO+" TEXT, "+PINNO+" TEXT, "+BRANCH+" TEXT, "+PHONE+" TEXT, "+NOTES+" TEXT, "+UUID+" TEXT, "+FOLDER_ID+" LONG DEFAULT -1);";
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
		// The checks are independent ifs, not else-ifs; since the names differ, at most one
		// matches, and any other name yields 0.
		if (fname.equals(ID)) {
			ret = id;
		}
		if (fname.equals(FOLDER_ID)) {
			ret = folder_id;
		}
		return ret;
	}

	@Override
	public boolean isFieldEncrypted(String fieldName) {

		// Only id and folder_id are reported unencrypted; every other name, including one that is
		// not a column, returns true.
		if(fieldName.equals(BankAccountOpenHelperModel.ID))
			return false;

		if(fieldName.equals(BankAccountOpenHelperModel.FOLDER_ID))
			return false;

		return true;
	}

	@Override
	public double getDoubleField(String fname) {

		return 0;
	}

	@Override
	public String getStringField(String fname) {

		// A null fname makes equals throw inside the try, so it is caught and null is returned,
		// the same result as an unknown name or a failed decrypt.
		try
		{
			String ret = null;

			if( fname.equals(DESCRIPTION) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
			}
			if( fname.equals(ACCNO) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), accountNumber);
			}
			if( fname.equals(PINNO) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), pinNumber);
			}
			if( fname.equals(BRANCH) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), branch);
			}
			if( fname.equals(PHONE) ){

				ret = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), phone);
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
	}

	@Override
	public void setDoubleField(String fname, double value) {
	}

	@Override
	public void setStringField(String fname, String value) {

		// Each matching branch replaces the stored encrypted value; if encryption throws, the
		// stack trace is printed and that field keeps its earlier value.
		try
		{
			if( fname.equals(DESCRIPTION) ){

				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if( fname.equals(ACCNO) ){

				accountNumber = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if( fname.equals(PINNO) ){

				pinNumber = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if( fname.equals(BRANCH) ){

				branch = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
			}
			if( fname.equals(PHONE) ){

				phone = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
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
		return new BankAccountOpenHelperModel();
	}

	public String toString()
	{

		try
		{
			// Shows the decrypted description; any exception yields the literal text N/A instead
			// of propagating.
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
