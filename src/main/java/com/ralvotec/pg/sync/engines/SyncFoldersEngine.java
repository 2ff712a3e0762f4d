/*
 * Moves folder rows between the local database and the cipher store in either direction.
 * performSync picks the direction: an upload empties the cipher "folders" rows and refills them
 * through exportData, while a download may empty the local table and then refills it through
 * importData. Export URL-encodes each local description into the cipher "name" column and keeps
 * the local id. Import reverses the encoding and encrypts the decoded text before writing it back
 * to the local "description" column. Both table-name methods return "folders", and that value
 * decides which clearing branch a download takes.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.MyURLEncoder;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.folder.FolderOpenHelperModel;
import com.ralvotec.pg.model.TableChangerOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncFoldersEngine extends SyncAbstractEngine {

    @Override
	public boolean performSync(Activity activity, PGSQLCipher cipherInstance, int direction) {

        // result is assigned only after a phase finishes, so any exception leaves it false and the
        // sync reports failure.
        boolean result = false;
        try {
            // uploadSuccess starts true, so a direction matching neither constant returns true
            // without touching either store.
            boolean uploadSuccess = true;
            boolean downloadSuccess = false;

            if (direction == SyncChain.DO_UPLOAD) {
                // Clear the trial-update flag unless this is a fresh trial install
                if (!ApplicationSettings.getInstance().getBoolean(activity, "fresh_trial_install")) {
                	ApplicationSettings.getInstance().putBoolean(activity, "needupdate_trialinstall", false);
                }

                // Wipe the cipher table before exporting
                String sql = "DELETE FROM " + getSQLCipherTableName() + " WHERE id > 0";
                // Clearing first keeps only this run's rows in the cipher table instead of adding
                // them to earlier exports; rows with id 0 or below are left in place.
                cipherInstance.pgNativeExecSQL(sql);

                uploadSuccess = exportData(activity, cipherInstance);
            }

            if (direction == SyncChain.DO_DOWNLOAD) {
                String tableName = getSqliteTableName();
                // The flag defaults to true when unset. getSqliteTableName returns "folders", so
                // this branch skips the delete and imported rows are added to the existing local
                // folders. The local table is emptied only when the flag is false, for example
                // after an upload cleared it on a non-fresh trial install.
                if (ApplicationSettings.getInstance().getBoolean(activity, "needupdate_trialinstall", true)) {
                    if (!tableName.equals("folders") && !tableName.equals("bookmark")) {
                        String sql = "DELETE FROM " + getSqliteTableName() + " WHERE id > 0";
                        PGOpenHelperController controller = new PGOpenHelperController(activity, new TableChangerOpenHelperModel());
                        controller.setForceSet(true);
                        controller.executeQuery(sql);
                        controller.close();
                    }
                } else {
					String sql = "DELETE FROM " + getSqliteTableName() + " WHERE id > 0";
					PGOpenHelperController controller = new PGOpenHelperController(activity, new TableChangerOpenHelperModel());
					controller.setForceSet(true);
					controller.executeQuery(sql);
					controller.close();

                }

                // For a download, the import outcome alone becomes the result.
                downloadSuccess = importData(activity, cipherInstance);
                result = downloadSuccess;
            } else {
                result = uploadSuccess;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

	@Override
	public boolean exportData(Activity activity, PGSQLCipher cipherInstance) {
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new FolderOpenHelperModel());
		// A null selection ordered by "id ASC" loads every folder into the list, so the controller
		// can be closed before the cipher inserts run.
		List<PGOpenHelperModel> oModels = controller.select(null, "id ASC");
	    controller.close();
	 
	    String encodedDescription = "";
	    for (int i=0; i<oModels.size(); i++) {
	        PGOpenHelperModel model = oModels.get(i);
	        // The description is URL-encoded before escapeSQL. importData decodes the "name"
	        // column with URLDecoder to undo this step.
	        encodedDescription = MyURLEncoder.encode(model.getStringField("description"));

	        // The local id is reused as the cipher id, and parent_id is always written as 0.
	        String sql = "INSERT INTO " + getSQLCipherTableName() + "([id], [parent_id], [name]) VALUES(" + model.getLongField("id") + ", 0, " + escapeSQL(encodedDescription) + ")";
	        // The row number is 1-based: the first of three rows logs "row 1 of 3".
	        StaticUtils.writeLogFile(activity, "folders" + " exportData (from local to cipher)" + "=" + "row " + (i + 1) + " of " + oModels.size() + "; time = " + new Date());
	        cipherInstance.pgNativeExecSQL(sql);
	    }
	    
	    // Returns true for any row count, including none. Exceptions from the select or the
	    // inserts are not caught here and reach the caller.
	    return true;
	}

	/**
	 * The warning suppression covers the one-argument URLDecoder.decode, which uses the platform
	 * default charset.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean importData(Activity activity, PGSQLCipher cipherInstance) {
		// Only rows with a positive id are read, which matches the delete filter used before
		// export.
		String sql = "SELECT id, name FROM " + getSQLCipherTableName() + " WHERE id > 0";
		
		ArrayList<ArrayList<String>> cipherData = cipherInstance.pgSelectResult(sql);
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new FolderOpenHelperModel());
	    
	    controller.setForceSet(true);
	    
	    boolean result = true;
	    try {
	      for (int i=0; i<cipherData.size(); i++) {
		    // Index 1 is the "name" column of the SELECT, and index 0 is id.
		    String decodedDescription = URLDecoder.decode(cipherData.get(i).get(1));
	
	        // Folder names are kept encrypted in the local database
	        decodedDescription = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), decodedDescription);
	    	
	    	// A non-numeric id makes Long.parseLong throw. The catch below turns that into a false
	    	// result, and rows inserted before it stay in the table.
	    	sql = "INSERT INTO " + getSqliteTableName() + "(id, description) VALUES(" + Long.parseLong((cipherData.get(i).get(0))) + "," + escapeSQL(decodedDescription) + ")";
	
			controller.executeQuery(sql);
	      }
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
	    
	    // The controller is closed on both the success path and the failure path.
	    controller.close();
	    
	    return result;
	}

	@Override
	public String getSQLCipherTableName() {
		return "folders";
	}

	@Override
	public String getSqliteTableName() {
		return "folders";
	}

}
