/*
 * Copies passport records between the local "passport" table and the cipher table of the same
 * name. exportData reads every local row in ascending id order and writes description, pnumber,
 * name, country, notes, uuid and folder_id as one INSERT per row. importData selects those seven
 * columns and inserts each row through a new PassportOpenHelperModel. folder_id passes through
 * transformFolderID in both directions. Row ids are not sent, so the two copies share only uuid as
 * an identifier.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.PassportOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncPassportEngine extends SyncAbstractEngine {

	@Override
	public boolean exportData(Activity activity, PGSQLCipher cipherInstance) {
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new PassportOpenHelperModel());
		// The whole table is in the list before the controller closes, so the cipher inserts can
		// run afterward.
		List<PGOpenHelperModel> oModels = controller.select(null, "id ASC");
	    controller.close();
	    
	    for (int i=0; i<oModels.size(); i++) {
	        PGOpenHelperModel model = oModels.get(i);

	        // The six text columns are escaped with escapeSQL, and folder_id is appended as
	        // transformFolderID returns it.
	        String sql = "INSERT INTO " + getSQLCipherTableName() + "(description, pnumber, name, country, notes, uuid, folder_id) VALUES(" + escapeSQL(model.getStringField("description")) + "," + escapeSQL(model.getStringField("pnumber")) + "," + escapeSQL(model.getStringField("name"))  + "," + escapeSQL(model.getStringField("country"))  + "," + escapeSQL(model.getStringField("notes")) + "," + escapeSQL(model.getStringField("uuid")) + "," + transformFolderID(model.getLongField("folder_id")) + ")";
	        // The row number is 1-based, for example "row 1 of 2".
	        StaticUtils.writeLogFile(activity, "passport" + " exportData (from local to cipher)" + "=" + "row " + (i + 1) + " of " + oModels.size() + "; time = " + new Date());
	        cipherInstance.pgNativeExecSQL(sql);
	    }
	    
	    // Returns true whenever the loop completes; exceptions are not handled here.
	    return true;
	}

	@Override
	public boolean importData(Activity activity, PGSQLCipher cipherInstance) {
		// There is no filter, so every row is read, and the column positions fix the indexes 0 to
		// 6 used below.
		String sql = "SELECT description, pnumber, name, country, notes, uuid, folder_id FROM " + getSQLCipherTableName();
		
		ArrayList<ArrayList<String>> cipherData = cipherInstance.pgSelectResult(sql);

		// A null result is logged as 0 rows.
		StaticUtils.writeLogFile(activity, "passport" + " importData (select data from cipher)" + "=" + (cipherData == null ? 0 : cipherData.size()) + " rows; time = " + new Date());
		
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new PassportOpenHelperModel());
	    
	    controller.setForceSet(true);
	 
	    boolean result = true;
	    try {
	      for (int i=0; i<cipherData.size(); i++) {
	        PassportOpenHelperModel model = new PassportOpenHelperModel();
	        
	        model.setStringField("description", cipherData.get(i).get(0));
	        model.setStringField("pnumber", cipherData.get(i).get(1));
	        model.setStringField("name", cipherData.get(i).get(2));
	        model.setStringField("country", cipherData.get(i).get(3));
	        model.setStringField("notes", cipherData.get(i).get(4));
	        model.setStringField("uuid", cipherData.get(i).get(5));
	        // Index 6 holds folder_id, which is converted by transformFolderID into the long
	        // stored locally.
	        model.setLongField("folder_id", transformFolderID(cipherData.get(i).get(6)));
	        
	        controller.insert(model);
	      }
		} catch (Exception ex) {
			ex.printStackTrace();
			// Rows inserted before the exception are kept, and the method returns false.
			result = false;
		}

	    controller.close();
	    
	    return result;	    
	}

	@Override
	public String getSQLCipherTableName() {
		return "passport";
	}

	@Override
	public String getSqliteTableName() {
		return "passport";
	}

}
