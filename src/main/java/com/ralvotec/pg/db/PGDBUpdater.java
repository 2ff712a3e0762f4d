package com.ralvotec.pg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncOperations;

import java.util.ArrayList;
import java.util.UUID;

public class PGDBUpdater {
	private static String passcode;
	private static Context parent;
	
	public static void update(Context context,	SQLiteDatabase db ) {
		int currentVersion = PGDBVersion.getVersion(context);
		if( currentVersion != 9 ) {
			parent = context;
			performUpdate(db);
			PGDBVersion.setVersion(context, 9);
		}
	}

	private static void performUpdate(SQLiteDatabase db) {
		passcode = getOriginalPasswordHack(parent);
		/*================= Bookmark Operations ==================*/
		try {
			db.execSQL("ALTER TABLE bookmark_operations ADD old_description TEXT;");
		}
		catch(Exception e){
			
		}

		/*================= Camera ==================*/
		try {
			db.execSQL("ALTER TABLE camera ADD entry_uuid TEXT DEFAULT '-1';");
		}
		catch(Exception e){
			
		}
		/*================= CC ==================*/
		try {
			db.execSQL("ALTER TABLE cc ADD card_type TEXT;");
		}
		catch(Exception e){
			
		}
		try {
			db.execSQL("ALTER TABLE cc ADD exp_month TEXT;");
		}
		catch(Exception e){
			
		}
		try {
			db.execSQL("ALTER TABLE cc ADD exp_year TEXT;");
		}
		catch(Exception e){
			
		}
		try {
			db.execSQL("ALTER TABLE cc ADD service_number TEXT;");
		}
		catch(Exception e){
			
		}
		/*================= Camera ==================*/
		try {
			db.execSQL("ALTER TABLE camera ADD orientation LONG DEFAULT 0;");
		}
		catch(Exception e){
			
		}
		/*================= Reminder ==================*/
		try {
			db.execSQL("ALTER TABLE birthday ADD flags LONG DEFAULT 0;");
		}
		catch(Exception e){
			
		}
		try {
			db.execSQL("ALTER TABLE birthday ADD reminders LONG DEFAULT -1;");
		}
		catch(Exception e){
			
		}
		try {
			db.execSQL("UPDATE birthday SET reminders =-1;");
		}
		catch(Exception e){
			
		}
		try {
			db.execSQL("ALTER TABLE birthday ADD notified LONG DEFAULT 0;");
		}
		catch(Exception e){
			
		}
		/*================= Folders ==================*/
		for (int i = 0; i < Configuration.CATEGORY_TABLES.length; i++) {
			try {
				db.execSQL("ALTER TABLE " + Configuration.CATEGORY_TABLES[i] + " ADD folder_id LONG DEFAULT -1;");
			}
			catch(Exception e) {
				
			}
		}
		
		/*================= UUIDS ==================*/
		for (int i = 0; i < Configuration.CATEGORY_TABLES.length; i++) {
			try {
				 db.execSQL("ALTER TABLE " +  Configuration.CATEGORY_TABLES[i] + " ADD uuid TEXT DEFAULT '-1';");
			}
			catch(Exception e) {				
			}
			try {
				setEncryptedUUID(db, Configuration.CATEGORY_TABLES[i]);
			}
			catch(Exception e) {				
			}
		}				
		/*================= Custom Data ==================*/
		try {
		    db.execSQL("ALTER TABLE custom_data ADD uuid TEXT DEFAULT '-1';");
		}
		catch(Exception e) {				
		}
		try {
			setEncryptedUUID(db, "custom_data");
		}
		catch(Exception e) {				
		}	
		
		/*================= Custom Data Items==================*/
		try {
		    db.execSQL("ALTER TABLE custom_data_item ADD uuid TEXT DEFAULT '-1';");
		}
		catch(Exception e) {				
		}
		try {
			setEncryptedUUID(db, "custom_data_item");
		}
		catch(Exception e) {				
		}	
		
		SyncOperations.setLocalTimestamp(parent, "10", "2");
		SyncOperations.setLocalTimestamp(parent, "10", "");
		/*================= End of UUIDS ==================*/		 
	}
	
	private static void setEncryptedUUID(SQLiteDatabase db, String tableName) {		
		ArrayList<Integer> recordsList = new ArrayList<Integer>();
		
		Cursor c = null;		
		try {
			c = db.query(tableName, null, null, null, null, null, null);
			if ( c.moveToFirst() ) {
				do {
					int id = c.getInt(c.getColumnIndex("id"));
					recordsList.add(id);
				} while(c.moveToNext());
			}
		}
		catch(Exception e) {
			e.printStackTrace();		
		}
		finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		
		for (Integer recID : recordsList) {
			String uuid = UUID.randomUUID().toString();
			try {
				uuid = EncryptionOperations.encrypt(passcode,uuid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {	
			  String SQL = "update " + tableName + " set uuid='" + uuid + "' WHERE id=" + recID.toString();
			  db.execSQL(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	private static String getOriginalPasswordHack(Context context) {
		String ret = null;
		String encKey = null;
		
		encKey =  ApplicationSettings.getInstance().get(context, "apk");
		String storedPinHash = ApplicationSettings.getInstance().get(context, "password");
				
		// Find the 4-digit PIN whose MD5 matches the stored hash
		for (int i=0; i<10000;i++) {
			String sourcePass = Integer.toString(i);
			
			switch (sourcePass.length()) {
			case 0:
				sourcePass = "0000";
				break;
			case 1:
				sourcePass = "000" + sourcePass;
				break;
			case 2:
				sourcePass = "00" + sourcePass;
				break;
			case 3:
				sourcePass = "0" + sourcePass;
				break;
			}
			
			if ( StaticUtils.md5(sourcePass).equals(storedPinHash) ) {
				ret = sourcePass;
				break;
			}
		}
		
		if ( encKey != null ) {		
		  try {
			  ret = EncryptionOperations.decrypt(ret, encKey);
		  }
		  catch(Exception e) {
			e.printStackTrace();  
		  }
		}
		return  ret; 
	}
	
}
