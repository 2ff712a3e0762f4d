/*
 * Maps a birthday_reminders row to and from the generic field accessors of PGOpenHelperModel.
 * Encryption here is keyed by BdayConfiguration.getEncryptionPassword(_context), so the Context
 * given at construction is used for every encrypt and decrypt of description, bdate and uuid. The
 * long columns flags, reminders and notified are held as plain numbers. createNewObject passes the
 * same Context on, so new objects decrypt the same way.
 */
package com.ralvotec.pg.model;

import android.content.Context;
import android.net.Uri;

import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.notification.BdayConfiguration;

public class BdayReminderOpenHelperModel implements PGOpenHelperModel {

	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String BDATE = "bdate";
	public static final String FLAGS = "flags";
	public static final String REMINDERS = "reminders";
	public static final String NOTIFIED = "notified";
	public static final String UUID = "uuid";

	public static final String TABLE_NAME = "birthday_reminders";
	public static final Uri URI = Uri.parse("content://com.ralvotec.pg/birthday_reminders");

	private long id;
	private String description;
	private String bdate;
	private long flags;
	private long reminders;
	private long notified;
	private String uuid;
	
	private String []fieldsNames;
	private int []fieldsTypes;
	private String tableName;

	/**
	 * Stays null when the no-argument constructor is used; whatever it holds is passed straight to
	 * every password lookup.
	 */
	private Context _context;
	
	public BdayReminderOpenHelperModel () {
		
		// flags, reminders and notified are not assigned here, so they start at the Java default
		// 0, which matches their column defaults in getCreateSQL.
		id = -1;
		description = bdate = uuid = "";
		
		fieldsNames = new String []{	ID, DESCRIPTION, BDATE, FLAGS, REMINDERS, NOTIFIED, UUID };

		// column type codes, one per entry of fieldsNames
		fieldsTypes = new int []{	AUTOINCREMENT_FIELD, 
									STRING_FIELD, 
									STRING_FIELD,
									LONG_FIELD,
									LONG_FIELD,
									LONG_FIELD,
									STRING_FIELD
									};

		tableName = TABLE_NAME;
	}

	public BdayReminderOpenHelperModel(Context context ) {
		this();
		_context = context;
	}

	public String getCreateSQL() {

		// Column order matches fieldsNames; the three long columns default to 0 for rows inserted
		// without them.
		return "CREATE TABLE "+ tableName +" ("+
								ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
								DESCRIPTION+" TEXT, "+
								BDATE+" TEXT,  "+
								FLAGS+" LONG DEFAULT 0, "+
								REMINDERS+" LONG DEFAULT 0, "+
								NOTIFIED+" LONG DEFAULT 0, "+
								UUID+" TEXT"+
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

		long ret = 0;
		// Unknown or string-typed names fall through every check and yield 0.
		if (fname.equals(ID)) {
			ret = id;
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

		if(fieldName.equals(ID))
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
			// Returns null for names other than description, bdate and uuid, and when the password
			// lookup or decrypt throws.
			String ret = null;

			if( fname.equals(DESCRIPTION) ){

				ret = EncryptionOperations.decrypt(BdayConfiguration.getEncryptionPassword(_context), description);
			}
			if( fname.equals(BDATE) ){

				ret = EncryptionOperations.decrypt(BdayConfiguration.getEncryptionPassword(_context), bdate);
			}
			if( fname.equals(UUID) ){

				ret = EncryptionOperations.decrypt(BdayConfiguration.getEncryptionPassword(_context), uuid);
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

	@Override
	public void setStringField(String fname, String value) {

		// If the lookup or encryption throws, the stack trace is printed and the targeted field
		// keeps its earlier value.
		try
		{
			if( fname.equals(DESCRIPTION) ){

				description = EncryptionOperations.encrypt(BdayConfiguration.getEncryptionPassword(_context), value);
			}
			if( fname.equals(BDATE) ){

				bdate = EncryptionOperations.encrypt(BdayConfiguration.getEncryptionPassword(_context), value);
			}
			if( fname.equals(UUID) ){

				uuid = EncryptionOperations.encrypt(BdayConfiguration.getEncryptionPassword(_context), value);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public PGOpenHelperModel createNewObject() {
		// Passing _context on keeps new objects keyed to the same password source as this one.
		return new BdayReminderOpenHelperModel(_context);
	}

	public String toString()
	{

		try
		{
			// Decrypted description for display, or the literal N/A when anything throws.
			return EncryptionOperations.decrypt(BdayConfiguration.getEncryptionPassword(_context), this.description);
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
