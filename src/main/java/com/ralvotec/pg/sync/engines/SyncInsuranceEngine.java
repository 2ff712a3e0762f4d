/*
 * Copies insurance records between the local "insurance" table and the cipher table of the same
 * name. exportData reads every local row in ascending id order and inserts notes, description,
 * type, number, phone, uuid and folder_id as one SQL statement per row. importData selects those
 * seven columns back and inserts each row through a new InsuranceOpenHelperModel. folder_id passes
 * through transformFolderID in both directions. Local row ids are not sent, so uuid is the
 * identifier that links the two copies.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.InsuranceOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncInsuranceEngine extends SyncAbstractEngine {

	@Override
	public boolean exportData(Activity activity, PGSQLCipher cipherInstance) {
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new InsuranceOpenHelperModel());
		// All rows are held in the list, so the controller is closed before any cipher insert
		// runs.
		List<PGOpenHelperModel> oModels = controller.select(null, "id ASC");
	    controller.close();
	    
	    for (int i=0; i<oModels.size(); i++) {
	        PGOpenHelperModel model = oModels.get(i);

	        // The six text fields go through escapeSQL, while folder_id is appended as returned by
	        // transformFolderID without escaping.
	        String sql = "INSERT INTO " + getSQLCipherTableName() + "(notes, description, type, number, phone, uuid, folder_id) VALUES(" + escapeSQL(model.getStringField("notes")) + "," + escapeSQL(model.getStringField("description")) + "," + escapeSQL(model.getStringField("type")) + "," + escapeSQL(model.getStringField("number")) + "," + escapeSQL(model.getStringField("phone")) + "," + escapeSQL(model.getStringField("uuid")) + "," + transformFolderID(model.getLongField("folder_id")) + ")";
	        // The counter is 1-based, so three rows log "row 1 of 3" through "row 3 of 3".
	        StaticUtils.writeLogFile(activity, "insurance" + " exportData (from local to cipher)" + "=" + "row " + (i + 1) + " of " + oModels.size() + "; time = " + new Date());
	        cipherInstance.pgNativeExecSQL(sql);
	    }
	    
	    // Returns true on completion; failures surface only as exceptions thrown to the caller.
	    return true;
	}

	@Override
	public boolean importData(Activity activity, PGSQLCipher cipherInstance) {
		// With no WHERE clause, every cipher row is selected; the column order fixes the indexes 0
		// to 6 used below.
		String sql = "SELECT notes, description, type, number, phone, uuid, folder_id FROM " + getSQLCipherTableName();
		
		ArrayList<ArrayList<String>> cipherData = cipherInstance.pgSelectResult(sql);

		// A null result counts as 0 rows in the log line only.
		StaticUtils.writeLogFile(activity, "insurance" + " importData (select data from cipher)" + "=" + (cipherData == null ? 0 : cipherData.size()) + " rows; time = " + new Date());
		
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new InsuranceOpenHelperModel());
	    
	    controller.setForceSet(true);
	 
	    boolean result = true;
	    try {
	      for (int i=0; i<cipherData.size(); i++) {
	        InsuranceOpenHelperModel model = new InsuranceOpenHelperModel();
	        
	        model.setStringField("notes", cipherData.get(i).get(0));
	        model.setStringField("description", cipherData.get(i).get(1));
	        model.setStringField("type", cipherData.get(i).get(2));
	        model.setStringField("number", cipherData.get(i).get(3));
	        model.setStringField("phone", cipherData.get(i).get(4));
	        model.setStringField("uuid", cipherData.get(i).get(5));
	        // Index 6 is folder_id, which is converted by transformFolderID before being stored as
	        // a long.
	        model.setLongField("folder_id", transformFolderID(cipherData.get(i).get(6)));
	        
	        controller.insert(model);
	      }
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure part way through leaves the rows already inserted, and the method returns
			// false.
			result = false;
		}

	    controller.close();
	    
	    return result;	    
	}

	@Override
	public String getSQLCipherTableName() {
		return "insurance";
	}

	@Override
	public String getSqliteTableName() {
		return "insurance";
	}

}
