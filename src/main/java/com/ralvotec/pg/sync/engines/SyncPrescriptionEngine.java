/*
 * Copies prescription records between the local "prescription" table and the cipher table of the
 * same name. exportData reads every local row in ascending id order and inserts eight columns:
 * description, pnumber, doctor, pharmacy, phone, notes, uuid and folder_id. importData selects
 * those columns in the same order and inserts each row through a new PrescriptionOpenHelperModel.
 * folder_id is passed through transformFolderID in both directions. Local ids are not transferred,
 * so uuid is the identifier common to both stores.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.PrescriptionOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncPrescriptionEngine extends SyncAbstractEngine {

	@Override
	public boolean exportData(Activity activity, PGSQLCipher cipherInstance) {
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new PrescriptionOpenHelperModel());
		// All rows are loaded into the list, so the controller is closed before the cipher writes.
		List<PGOpenHelperModel> oModels = controller.select(null, "id ASC");
	    controller.close();
	    
	    for (int i=0; i<oModels.size(); i++) {
	        PGOpenHelperModel model = oModels.get(i);

	        // The seven text fields go through escapeSQL, while folder_id is appended as returned
	        // by transformFolderID.
	        String sql = "INSERT INTO " + getSQLCipherTableName() + "(description, pnumber, doctor, pharmacy, phone, notes, uuid, folder_id) VALUES(" + escapeSQL(model.getStringField("description")) + "," + escapeSQL(model.getStringField("pnumber")) + "," + escapeSQL(model.getStringField("doctor"))  + "," + escapeSQL(model.getStringField("pharmacy"))  + "," + escapeSQL(model.getStringField("phone")) + "," + escapeSQL(model.getStringField("notes")) + "," + escapeSQL(model.getStringField("uuid")) + "," + transformFolderID(model.getLongField("folder_id")) + ")";
	        // The log uses a 1-based row number, for example "row 4 of 4" for the last of four
	        // rows.
	        StaticUtils.writeLogFile(activity, "prescription" + " exportData (from local to cipher)" + "=" + "row " + (i + 1) + " of " + oModels.size() + "; time = " + new Date());
	        cipherInstance.pgNativeExecSQL(sql);
	    }
	    
	    // Returns true once the loop ends; exceptions from the select or the inserts reach the
	    // caller.
	    return true;
	}

	@Override
	public boolean importData(Activity activity, PGSQLCipher cipherInstance) {
		// Every cipher row is read. The column positions here are the indexes 0 to 7 that the loop
		// relies on, so both must change together.
		String sql = "SELECT description, pnumber, doctor, pharmacy, phone, notes, uuid, folder_id FROM " + getSQLCipherTableName();
		
		ArrayList<ArrayList<String>> cipherData = cipherInstance.pgSelectResult(sql);

		// A null result appears as 0 rows in the log line.
		StaticUtils.writeLogFile(activity, "prescription" + " importData (select data from cipher)" + "=" + (cipherData == null ? 0 : cipherData.size()) + " rows; time = " + new Date());
		
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new PrescriptionOpenHelperModel());
	    
	    controller.setForceSet(true);
	 
	    boolean result = true;
	    try {
	      for (int i=0; i<cipherData.size(); i++) {
	        PrescriptionOpenHelperModel model = new PrescriptionOpenHelperModel();
	        
	        model.setStringField("description", cipherData.get(i).get(0));
	        model.setStringField("pnumber", cipherData.get(i).get(1));
	        model.setStringField("doctor", cipherData.get(i).get(2));
	        model.setStringField("pharmacy", cipherData.get(i).get(3));
	        model.setStringField("phone", cipherData.get(i).get(4));
	        model.setStringField("notes", cipherData.get(i).get(5));
	        model.setStringField("uuid", cipherData.get(i).get(6));
	        // Index 7 is folder_id, which is converted by transformFolderID before being stored as
	        // a long.
	        model.setLongField("folder_id", transformFolderID(cipherData.get(i).get(7)));
	        
	        controller.insert(model);
	      }
		} catch (Exception ex) {
			ex.printStackTrace();
			// Rows inserted before the failure remain in the table, and the method returns false.
			result = false;
		}

	    controller.close();
	    
	    return result;	    
	}

	@Override
	public String getSQLCipherTableName() {
		return "prescription";
	}

	@Override
	public String getSqliteTableName() {
		return "prescription";
	}

}
