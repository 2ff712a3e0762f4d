package com.ralvotec.pg.model;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

public class VehicleOpenHelperModel implements PGOpenHelperModel {
	
	
	private String[] fieldsNames = {ID, DESCRIPTION, PNUMBER, VIN, YEAR, NOTES, UUID, FOLDER_ID};
	private int[] fieldsTypes = {AUTOINCREMENT_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, STRING_FIELD, LONG_FIELD};
	private long id = -1;
	private String description = "";
	private String pnumber = "";
	private String vin = "";
	private String year = "";
	private String notes = "";
	private String uuid = "";
	private long folder_id = -1;
	
	
	public final static String TABLE_NAME = "vehicle";
	public final static String ID = "id";
	public final static String DESCRIPTION = "description";
	public final static String PNUMBER = "pnumber";
	public final static String VIN = "vin";
	public final static String YEAR = "year";
	public final static String NOTES = "notes";
	public final static String UUID = "uuid";
	public final static String FOLDER_ID = "folder_id";
	
	private String tableName = TABLE_NAME;
	
	public final static Uri URI = Uri.parse("content://com.ralvotec.pg/vehicle");
	
	
	public String getCreateSQL() {
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("CREATE TABLE ");
		builder.append(tableName);
		builder.append(" (");
		
		for(int index = 0; index < fieldsNames.length; index++) {
			if (index == 0)
				builder.append(fieldsNames[index] + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
			else if (index == fieldsNames.length - 1)
				builder.append(fieldsNames[index] + " LONG DEFAULT -1, ");
			else
				builder.append(fieldsNames[index] + " TEXT, ");
		}
		
		// drop the trailing ", "
		builder.deleteCharAt(builder.length() - 1);
		builder.deleteCharAt(builder.length() - 1);
		builder.append(");");
		
		return builder.toString();
	}

	
	public String getTableName() {
		return tableName;
	}

	
	public String[] getFieldsNames() {
		return fieldsNames;
	}


	public int[] getFieldsTypes() {
		return fieldsTypes;
	}


	public long getLongField(String fieldName) {
		
		if(fieldName.equals(ID))
			return id;
		if(fieldName.equals(FOLDER_ID))
			return folder_id;
		
		return 0;
	}


	public String getStringField(String fieldName) {
		
		try {
			if(fieldName.equals(DESCRIPTION))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(),description);
			if(fieldName.equals(PNUMBER))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(),pnumber);
			if(fieldName.equals(VIN))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(),vin);
			if(fieldName.equals(YEAR))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(),year);
			if(fieldName.equals(NOTES))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(),notes);
			if(fieldName.equals(UUID))
				return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(),uuid);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}


	public void setLongField(String fieldName, long value) {
		
		if(fieldName.equals(ID))
			this.id = value;
		if(fieldName.equals(FOLDER_ID))
			folder_id = value;
		
	}


	public void setStringField(String fieldName, String value) {
		
		try {
			if(fieldName.equals(DESCRIPTION))
				description = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),value);
			if(fieldName.equals(PNUMBER))
				pnumber = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),value);
			if(fieldName.equals(VIN))
				vin = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),value);
			if(fieldName.equals(YEAR))
				year = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),value);
			if(fieldName.equals(NOTES))
				notes = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),value);
			if(fieldName.equals(UUID))
				uuid = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),value);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public PGOpenHelperModel createNewObject() {
		
		return new VehicleOpenHelperModel();
	}


	public byte[] getBlobField(String fieldName) {
		return null;
	}


	public void setBlobField(String fieldName, byte[] value) {

	}


	public double getDoubleField(String fieldName) {
		return 0;
	}


	public void setDoubleField(String fieldName, double value) {

	}


	public Uri getUri() {
		
		return URI;
	}


	public boolean isFieldEncrypted(String fieldName) {
		
		boolean toReturn = !fieldName.equals(ID);
		
		return fieldName.equals(FOLDER_ID) ? false : toReturn;
	}
	
	@Override
	public String toString()
	{
		try {
			return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(),description);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "N/A";
	}

}
