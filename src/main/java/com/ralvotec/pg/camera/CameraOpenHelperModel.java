package com.ralvotec.pg.camera;

import android.net.Uri;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;

/**
 * CameraOpenHelperModel.java - This class defines the camera table and its fields.
 *
 */
public class CameraOpenHelperModel implements PGOpenHelperModel {
	/*********** DEFINES **********/
 	public final static String TABLE_NAME = 					"camera";
 	
 	// These are to ease of access to the columns
 	public final static String ID = 							"id";
 	/**
 	 * Column names; they must match getCreateSQL, fieldsNames and the checks in the getters and
 	 * setters.
 	 */
 	public final static String ENTRY_ID =                       "entry_id";
 	public final static String ENTRY_UUID = 					"entry_uuid";  
 	public final static String ENTRY_TABLE = 					"entry_table";
 	public final static String DESCRIPTION =                    "description";
 	public final static String PHOTO = 							"photo";
 	public final static String ORIENTATION = 					"orientation";
 	
    /**
     * Content URI returned by getUri for every instance of this model.
     */
    public final static Uri URI = Uri.parse("content://com.ralvotec.pg/camera");
 	
 	/********** END DEFINES ********/

 	
	/**
	 * The CameraOpenHelperModel class constructor
	 */
	public CameraOpenHelperModel() {
	}
	
	//---------------------------------------------------------------------------------------//
		// Initialize the private variables for the specified fields...
		private long id = -1;
		/**
		 * Matches the column default of -1.
		 */
		private long entry_id = -1;
		private String entry_table = "";
		private String description = "";
		/**
		 * Stays null until a photo path is set.
		 */
		private String photo = null;
		private long orientation = 0;
		/**
		 * Starts empty in memory, while the column default is '-1'.
		 */
		private String entry_uuid = "";

		/**
		 * Table field names are saved in this array
		 */
		private String fieldsNames[] = {
			ID,
			ENTRY_ID,
			ENTRY_UUID,
			ENTRY_TABLE,
			DESCRIPTION,
			PHOTO,
			ORIENTATION,
		};					
						
		/**
		 * Enumerated array must match table types and names
		 */
		private int fieldsTypes[] = { 
			AUTOINCREMENT_FIELD, // ID
			LONG_FIELD, // ENTRY_ID
			STRING_FIELD, // ENTRY_UUID
			STRING_FIELD, // ENTRY_TABLE
			STRING_FIELD, // DESCRIPTION
			STRING_FIELD, // PHOTO
			LONG_FIELD, // ORIENTATION
		};
		
		/**
		 * Table name is saved in this field
		 */
		private String tableName = TABLE_NAME;
		
		/**
		 * Method for returning the CREATE SQL statement.
		 * @return string
		 */
		public String getCreateSQL() {
			// Initialization
			String mCreateSQL = "";
			// Create the SQL statement
			mCreateSQL =  
				"CREATE TABLE " +
				this.tableName + " (" +
				ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				ENTRY_ID + " LONG DEFAULT -1,  " +
				ENTRY_UUID + " TEXT DEFAULT '-1', " +
				ENTRY_TABLE + " TEXT, " +
				DESCRIPTION + " TEXT, " + 
				PHOTO + " TEXT, " + 
				ORIENTATION + " LONG DEFAULT 0);"; 
			// Return to the original method caller
			return mCreateSQL;
		}
			
		/**
		 * Method that returns the table name
		 * @return string
		 */
		public String getTableName() {
			return this.tableName;
		}
			
		/**
		 * Method for returning the field names
		 * @return String[]
		 */
		public String[] getFieldsNames() {
			// Returns the array itself, so changes made by a caller affect this instance.
			return this.fieldsNames;
		}
			
		/**
		 * Method for determining which of the following should be encrypted in DB
		 * @param fieldName
		 * @return
		 */
		public boolean isFieldEncrypted(String fieldName) {
			// Every field except id, entry_id, entry_uuid and orientation is stored encrypted.
			// This must agree with the encrypt calls in setStringField.
			boolean result = true;
			result = (fieldName.equals(ID) ? false : result);
			result = (fieldName.equals(ENTRY_ID) ? false : result);
			result = (fieldName.equals(ENTRY_UUID) ? false : result);
			result = (fieldName.equals(ORIENTATION) ? false : result);
			return result;
		}
			
		/**
		 * Method for returning the field types
		 * @return
		 */
		public int[] getFieldsTypes() {
			return this.fieldsTypes;
		}
			
		/**
		 * Method for returning the appropriate long field
		 * @param fieldName
		 * @return long
		 */
		public long getLongField(String fieldName) {
			// Initialization 
			long result = 0;
			
			// Unknown names, and the string fields, give 0.
			if(fieldName.equals(ID)) {
				result = id; 
			}
			
			if(fieldName.equals(ENTRY_ID)) {
				result = entry_id;
			}
			
			if(fieldName.equals(ORIENTATION)) {
				result = orientation;
			}
			
			return result;
		}
			
		/**
		 * Method for returning the blob field
		 * @param fieldName
		 * @return byte [ ]
		 */
		public byte[] getBlobField(String fieldName) {
			// Initialization 
			byte [] result = null;				
			
			// Return
			return result;
		}
			
		/**
		 * Method for returning a double field
		 * @param fieldName
		 * @return double
		 */
		public double getDoubleField(String fieldName) {
			// Initialization 
			double result = 0;
			
			// Return
			return result;
		}
			
		/**
		 * Method for returning the appropriate string fields
		 * @param fieldName
		 * @return String
		 */
		public String getStringField(String fieldName){
			// Initialization
			String result = null;
			try {
				// Encrypted fields are decrypted on read, and entry_uuid is returned as stored.
				// Unknown names, or a decryption that throws, give null.
				if(fieldName.equals(ENTRY_TABLE)) {
					result = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), entry_table);
				}
				else if(fieldName.equals(DESCRIPTION)) {
					result = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), description);
				}
				else if(fieldName.equals(PHOTO)) {				    
				    //Decrypt the Image-file path
					result = EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), photo);
				}
				else if(fieldName.equals(ENTRY_UUID)) {
					result = entry_uuid;
				}
			} catch(Exception e) { e.printStackTrace(); }
			
			return result;
		}
			
		/**
		 * Method for setting up a field long value
		 * @param fieldName
		 * @param value
		 */
		public void setLongField(String fieldName, long value) {
			// Unknown names are ignored and the current values are kept.
			if(fieldName.equals(ID)) {
				this.id = value; 
			}
			if(fieldName.equals(ENTRY_ID)) { 
				this.entry_id = value;
			}
			if(fieldName.equals(ORIENTATION)) { 
				this.orientation = value;
			}
			return;
		}
			
		/**
		 * Method for setting up a field double value
		 * @param fieldName
		 * @param value
		 */
		public void setDoubleField(String fieldName, double value) {
			
		}
			
		/**
		 * Method for setting up a field blob value
		 * @param fieldName
		 * @param value
		 */
		public void setBlobField(String fieldName, byte[] value) {
			
		}
			
		/**
		 * Method for setting up a field string value
		 * @param fieldName
		 * @param value
		 */
		public void setStringField(String fieldName, String value) {
			try {
				// Values are held encrypted, so getStringField returns the plain text. If
				// encryption throws, the previous value is kept.
				if(fieldName.equals(DESCRIPTION)) { 
					description = 
						EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
				}
				if(fieldName.equals(ENTRY_TABLE)) { 
					entry_table = 
						EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
				}
				if(fieldName.equals(PHOTO)) { 
					photo = 
							EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
				}		
				if(fieldName.equals(ENTRY_UUID)) { 
					// Kept in plain text, consistent with isFieldEncrypted.
					this.entry_uuid = value;
				}	
			} catch(Exception e) { e.printStackTrace(); }
			
			return;
		}
		
		/**
		 * Method for creating a new object of the same model
		 */
		public PGOpenHelperModel createNewObject() {
			// A new instance with all fields at their defaults.
			return new CameraOpenHelperModel();
		}
		
		/**
		 * TO STRING METHODS
		 */
		public String toString() {
		    try {
		        // Shows the decrypted description. If decryption throws, "N/A" is returned
		        // instead.
		        return EncryptionOperations.decrypt(Configuration.getEncryptionPassword(), this.description);
		    }
		    catch(Exception e) {
		        e.printStackTrace();
		    }
			return "N/A";
		}
		
		/**
		 * Method that returns the URI of the current object
		 * @return Uri
		 */
		public Uri getUri() {
			return URI;
		}
		//--------------------------------------------------------------------------------------//
}
