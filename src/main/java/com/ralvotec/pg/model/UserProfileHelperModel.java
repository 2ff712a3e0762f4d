package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.db.PGOpenHelperModel;

public class UserProfileHelperModel implements PGOpenHelperModel {
	private long id = -1;
	private String displayProfileName = "";
	private String userEmail = "";
	private String userPassword = "";
	private String licenseKey = "";
	private String masterAccountEmail = "";
	private String masterAccountPassword = "";
	private String profileNamePIN = "";
	
	private String[] fieldsNames = {ID, DISPLAY_PROFILE_NAME, USER_EMAIL, USER_PASSWORD, LICENSE_KEY, 
									MASTER_ACC_EMAIL, MASTER_ACC_PSW, PROFILE_NAME_PIN};
	private int[] fieldsTypes = {AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD};
	
	public final static String TABLE_NAME = "userprofiles";
	public final static String ID = "id";
	public final static String DISPLAY_PROFILE_NAME = "displayProfileName";
	public final static String USER_EMAIL = "userEmail";
	public final static String USER_PASSWORD = "userPassword";
	public final static String LICENSE_KEY = "licenseKey";
	public final static String MASTER_ACC_EMAIL = "masterAccountEmail";
	public final static String MASTER_ACC_PSW = "masterAccountPassword";
	public final static String PROFILE_NAME_PIN = "profileNamePIN";
	
	private String tableName = TABLE_NAME;
	
	public final static Uri URI = Uri.parse("content://com.ralvotec.pg/userprofiles");
	
	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getCreateSQL()
	 */
	public String getCreateSQL() {
		return "CREATE TABLE " + tableName
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, displayProfileName TEXT, userEmail TEXT , userPassword TEXT , licenseKey TEXT , masterAccountEmail TEXT, masterAccountPassword TEXT, profileNamePIN TEXT);";
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getTableName()
	 */
	public String getTableName() {
		return tableName;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getFieldsNames()
	 */
	public String[] getFieldsNames() {
		return fieldsNames;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getFieldsTypes()
	 */
	public int[] getFieldsTypes() {
		return fieldsTypes;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getLongField(java.lang.String)
	 */
	public long getLongField(String fieldName) {
		
		if(fieldName.equals(ID))
			return id;
		
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getStringField(java.lang.String)
	 */
	public String getStringField(String fieldName) {
		
		try {
			if(fieldName.equals(DISPLAY_PROFILE_NAME))
				return displayProfileName;
			
			if(fieldName.equals(USER_EMAIL))
				return userEmail;
			
			if(fieldName.equals(USER_PASSWORD))
				return userPassword;
			
			if(fieldName.equals(LICENSE_KEY))
				return licenseKey;
			
			if(fieldName.equals(MASTER_ACC_EMAIL))
				return masterAccountEmail;
			
			if(fieldName.equals(MASTER_ACC_PSW))
				return masterAccountPassword;
			
			if(fieldName.equals(PROFILE_NAME_PIN))
				return profileNamePIN;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#setLongField(java.lang.String, long)
	 */
	public void setLongField(String fieldName, long value) {
		
		if(fieldName.equals(ID))
			id = value;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#setStringField(java.lang.String, java.lang.String)
	 */
	public void setStringField(String fieldName, String value) {
		
		try {
			if(fieldName.equals(DISPLAY_PROFILE_NAME))
				displayProfileName = value;
			
			if(fieldName.equals(USER_EMAIL))
				userEmail = value;
			
			if(fieldName.equals(USER_PASSWORD))
				userPassword = value;
			
			if(fieldName.equals(LICENSE_KEY))
				licenseKey = value;
			
			if(fieldName.equals(MASTER_ACC_EMAIL))
				masterAccountEmail = value;
			
			if(fieldName.equals(MASTER_ACC_PSW))
				masterAccountPassword = value;
			
			if(fieldName.equals(PROFILE_NAME_PIN))
				profileNamePIN = value;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#createNewObject()
	 */
	public PGOpenHelperModel createNewObject() {
		return new UserProfileHelperModel();
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getBlobField(java.lang.String)
	 */
	public byte[] getBlobField(String fieldName) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#setBlobField(java.lang.String, byte[])
	 */
	public void setBlobField(String fieldName, byte[] value) {

	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getDoubleField(java.lang.String)
	 */
	public double getDoubleField(String fieldName) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#setDoubleField(java.lang.String, double)
	 */
	public void setDoubleField(String fieldName, double value) {

	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#getUri()
	 */
	public Uri getUri() {
		return URI;
	}

	/* (non-Javadoc)
	 * @see com.ralvotec.pg.db.PGOpenHelperModel#isFieldEncrypted(java.lang.String)
	 */
	public boolean isFieldEncrypted(String fieldName) {
		return false;
	}
	
	public String toString()
	{
		try {
			return displayProfileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "N/A";
	}

}
