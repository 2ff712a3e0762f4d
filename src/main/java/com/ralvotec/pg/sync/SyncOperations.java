/*
 * Static helpers for the sync code: server and local timestamps keyed by sync profile, counts of
 * pending operation rows, the login check that gates SyncEngine, cache-file handling, and bulk
 * inserts, deletes and renames on the local tables. Each database helper opens a
 * PGOpenHelperController for one table model, does its work and closes the controller before
 * returning. Settings are read and written through ApplicationSettings.
 */
package com.ralvotec.pg.sync;

import android.app.Activity;
import android.content.Context;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.folder.FolderOpenHelperModel;
import com.ralvotec.pg.folder.FolderOperationsOpenHelperModel;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;
import com.ralvotec.pg.model.BookmarkOperationsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsDataOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsFullRecord;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOperationsOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SyncOperations {
	
	/**
	 * Takes the credentials from the caller; the overload below reads them from stored settings
	 * instead. Both add the device ID.
	 */
	public static String getServerTimestamp(String username, String password, Context context, String syncProfile) {
		
		
		String ll = Gateway.getServerTimestamp(username, StaticUtils.getDeviceID(context), password, syncProfile);
		
		return ll;
	}
	
	public static String getServerTimestamp( Activity activity, String syncProfile ){
		String username = ApplicationSettings.getInstance().get(activity, "syncLK");
		String networkPassword = ApplicationSettings.getInstance().get(activity, "syncProfile");
		
		String ll = Gateway.getServerTimestamp( username, StaticUtils.getDeviceID(activity), networkPassword, syncProfile );
		return ll;
	}
	
	/**
	 * Returns "0" when no timestamp is stored for the profile; the key is "syncTimestamp" followed
	 * by the profile name.
	 */
	public static String getLocalTimestamp(Activity activity, String syncProfile) {
		
		String v = ApplicationSettings.getInstance().get(activity, "syncTimestamp"+syncProfile);
		
		if (v == null)
			return "0";
		
		return v;
	}
	
	public static void setLocalTimestamp(Context ctx, String timestamp, String syncProfile) {
		
		ApplicationSettings.getInstance().put(ctx, "syncTimestamp"+syncProfile, timestamp);
	}
	
	/**
	 * Deletes the keys that getLocalTimestamp uses for profiles "" and "2", so both read back as
	 * "0" afterwards.
	 */
	public static void refreshSyncTimestamps(Context ctx) {
		
		ApplicationSettings.getInstance().delete(ctx, "syncTimestamp");
		ApplicationSettings.getInstance().delete(ctx, "syncTimestamp2");
	}
	
	/**
	 * True when at least one pending saved-login operation row exists; the controller is closed
	 * before the answer is returned.
	 */
	public static boolean operationsExists(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new SavedLoginsOperationsOpenHelperModel());
		
		long count = openHelperController.getCount();
		
		openHelperController.close();
		
		if (count > 0)
			return true;
		
		return false;
	}
	
	/**
	 * Same check for the bookmark operations table.
	 */
	public static boolean operationsBookmarkExists(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new BookmarkOperationsOpenHelperModel());
		
		long count = openHelperController.getCount();
		
		openHelperController.close();
		
		if (count > 0)
			return true;
		
		return false;
	}
	
	/**
	 * Same check for the folder operations table.
	 */
	public static boolean operationsFolderExists(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new FolderOperationsOpenHelperModel());
		
		long count = openHelperController.getCount();
		
		openHelperController.close();
		
		if (count > 0)
			return true;
		
		return false;
	}
	
	/**
	 * Gate used by SyncEngine: false when the wizard flag is unset or not "1", or when the
	 * configured password equals "temp".
	 */
	public static boolean isWizardAndLoged(Activity ctx) {
		
		String wc = ApplicationSettings.getInstance().get(ctx, "wizardCompleted");
		if (wc == null) return false; 

		if (! wc.equals("1"))
			return false;
		
		if (Configuration.getUserPassword().equals("temp"))
			return false;
		
		return true;
	}
	
	/**
	 * With createNew the old file is deleted and an empty one is created; otherwise the File is
	 * returned whether or not it exists.
	 */
	public static File getCachedFile(Activity context, String fileName, boolean createNew) throws IOException {
		
		File cacheDir=context.getCacheDir();
		File cacheFile=new File(cacheDir, fileName);
		
		if (createNew) {
			
			cacheFile.delete();
			cacheFile.createNewFile();
		}
		
		return cacheFile;
	}
	
	/**
	 * For a nested name such as "dev/data", mkdirs creates the whole path as directories, delete
	 * removes only the last one, and createNewFile turns that last one into a file. The parent
	 * directories stay in place.
	 */
	public static File getCachedDirectoryFile(Context context, String fileName, boolean createNew) throws IOException {
		
		File cacheDir=context.getCacheDir();
		File cacheFile=new File(cacheDir, fileName);
		
		if (createNew) {
			
			cacheFile.mkdirs();
			cacheFile.delete();
			cacheFile.createNewFile();
		}
		
		return cacheFile;
	}
	
	/**
	 * Removes only ".pwm" files and entries named "data" or "datav2" from the profile's cache
	 * folder. list returns null when the folder is missing, which ends the call.
	 */
	public static void deleteCachedFiles(Activity context, String thisSyncProfile) {
		
		File cacheDirFile = new File(context.getCacheDir(), thisSyncProfile);
		String[] files = cacheDirFile.list();
		if (files == null) return;
		int i;
		for (i = 0 ; i < files.length; i++) {
			if (files[i].endsWith(".pwm")) {
				
				new File(cacheDirFile, files[i]).delete();
			}
			if (files[i].equals("data")) {
				
				new File(cacheDirFile, files[i]).delete();
			}
			if (files[i].equals("datav2")) {
				
				new File(cacheDirFile, files[i]).delete();
			}
		}
	}
	
	/**
	 * Built from the stored sync user name plus a fixed suffix, so it changes whenever that
	 * setting changes.
	 */
	public static String getEncryptionPassword(Activity ctx) {
		
		String username = ApplicationSettings.getInstance().get(ctx, "syncLK");
		String encpassword = username + "passmanager#01";
		return encpassword;
	}
	
	/**
	 * Inserts the login header first, so its new row ID can be written into each data item as
	 * saved_login_id; without a header the items get -1.
	 */
	public static void insertLoginToDatabase(Activity ctx, SavedLoginsFullRecord full) {
		
		int id = -1;
		
		if (full.getLogin() != null) {
			
			PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new SavedLoginsOpenHelperModel());
			openHelperController.insert(full.getLogin());
			
			id = openHelperController.getLastInsertedID();
			
			openHelperController.close();
		}
		
		ArrayList<SavedLoginsDataOpenHelperModel> items = full.getItems();
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new SavedLoginsDataOpenHelperModel());
			
		int i;
		
		for (i = 0; i < items.size(); i++) {
			
			// Skips null entries and any entry that is not a data model.
			if (!(items.get(i) instanceof SavedLoginsDataOpenHelperModel)) continue;
			
			SavedLoginsDataOpenHelperModel dataItem = items.get(i);
			dataItem.setLongField("saved_login_id", id);
			openHelperController.insert(dataItem);
			
		}
		
		openHelperController.close();
	}
	
	/**
	 * Clears both the login headers and their data rows.
	 */
	public static void deleteAllLogins(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new SavedLoginsOpenHelperModel());
		openHelperController.deleteAll();
		openHelperController.close();
		
		openHelperController = new PGOpenHelperController(ctx, new SavedLoginsDataOpenHelperModel());
		openHelperController.deleteAll();
		openHelperController.close();
		
	}
	
	public static void deleteAllBookmarks(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new BookmarkOpenHelperModel());
		openHelperController.deleteAll();
		openHelperController.close();
	}
	
	public static void deleteAllOperations(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new SavedLoginsOperationsOpenHelperModel());
		openHelperController.deleteAll();
		openHelperController.close();
	}
	
	public static void deleteAllBookmarkOperations(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new BookmarkOperationsOpenHelperModel());
		openHelperController.deleteAll();
		
		openHelperController.close();
	}
	
	public static void deleteAllFolderOperations(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new FolderOperationsOpenHelperModel());
		openHelperController.deleteAll();
		
		openHelperController.close();
	}
	
	/**
	 * Deletes folders with non-negative IDs and keeps the rows with negative IDs.
	 */
	public static void deletePositiveFolders(Activity ctx) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new FolderOpenHelperModel());
		
		openHelperController.deleteByCriteria("id >= 0");
		
		openHelperController.close();
	}

	/**
	 * Updates the profile column of the row with the item's ID, then sets the same value on the
	 * passed object and returns it, so the caller's copy matches the database.
	 */
	public static SavedLoginsOpenHelperModel renameLoginItem(Activity ctx, SavedLoginsOpenHelperModel what, String accountName) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new SavedLoginsOpenHelperModel());
		
		openHelperController.updateStringFieldByCriteria("profile", accountName, "id=" + Long.toString(what.getLongField("id")));
				
		openHelperController.close();
		
		what.setStringField("profile", accountName);
		return what;
	}
	
	/**
	 * Same pattern for a bookmark's description.
	 */
	public static BookmarkOpenHelperModel renameBookmarkItem(Activity ctx, BookmarkOpenHelperModel what, String description) {
		
		PGOpenHelperController openHelperController = new PGOpenHelperController(ctx, new BookmarkOpenHelperModel());
		
		openHelperController.updateStringFieldByCriteria("description", description, "id=" + Long.toString(what.getLongField("id")));
				
		openHelperController.close();
		
		what.setStringField("description", description);
		return what;
	}
}
