/*
 * Copies notes between the local "note" table and the cipher table of the same name. exportData
 * reads each local row in ascending id order and inserts its description, notes, uuid and
 * folder_id into the cipher table. importData selects the same four columns and inserts each row
 * locally through a new NoteOpenHelperModel. folder_id is passed through transformFolderID in both
 * directions, and row ids are not transferred.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.NoteOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncNoteEngine extends SyncAbstractEngine {

	@Override
	public boolean exportData(Activity activity, PGSQLCipher cipherInstance) {
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new NoteOpenHelperModel());
		// The rows are loaded into the list, so the controller is closed before the cipher writes.
		List<PGOpenHelperModel> oModels = controller.select(null, "id ASC");
	    controller.close();
	    
	    for (int i=0; i<oModels.size(); i++) {
	        PGOpenHelperModel model = oModels.get(i);
	        
	        // Text fields go through escapeSQL, and folder_id is appended as returned by
	        // transformFolderID.
	        String sql = "INSERT INTO " + getSQLCipherTableName() + "(description, notes, uuid, folder_id) VALUES(" + escapeSQL(model.getStringField("description")) + "," + escapeSQL(model.getStringField("notes")) + "," + escapeSQL(model.getStringField("uuid")) + "," + transformFolderID(model.getLongField("folder_id")) + ")";
	        // The progress line uses a 1-based row number.
	        StaticUtils.writeLogFile(activity, "note" + " exportData (from local to cipher)" + "=" + "row " + (i + 1) + " of " + oModels.size() + "; time = " + new Date());
	        cipherInstance.pgNativeExecSQL(sql);
	    }
	    
	    // Returns true for any row count; exceptions reach the caller.
	    return true;
	}
	
	@Override
	public boolean importData(Activity activity, PGSQLCipher cipherInstance) {
		// Every cipher row is read. The column order here defines the indexes 0 to 3 used in the
		// loop.
		String sql = "SELECT description, notes, uuid, folder_id FROM " + getSQLCipherTableName();
		
		ArrayList<ArrayList<String>> cipherData = cipherInstance.pgSelectResult(sql);

		// A null result is logged as 0 rows.
		StaticUtils.writeLogFile(activity, "note" + " importData (select data from cipher)" + "=" + (cipherData == null ? 0 : cipherData.size()) + " rows; time = " + new Date());
		
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new NoteOpenHelperModel());
	    
	    controller.setForceSet(true);
	 
	    boolean result = true;
	    try {
	      for (int i=0; i<cipherData.size(); i++) {
	        NoteOpenHelperModel model = new NoteOpenHelperModel();
	        
	        model.setStringField("description", cipherData.get(i).get(0));
	        model.setStringField("notes", cipherData.get(i).get(1));
	        model.setStringField("uuid", cipherData.get(i).get(2));
	        // The folder_id text at index 3 is converted by transformFolderID before it is stored
	        // as a long.
	        model.setLongField("folder_id", transformFolderID(cipherData.get(i).get(3)));
	        
	        controller.insert(model);
	      }
		} catch (Exception ex) {
			ex.printStackTrace();
			// Earlier inserts stay in the table; only the false return signals the failure.
			result = false;
		}
	    
	    controller.close();
	    
	    return result;
	}

	@Override
	public String getSQLCipherTableName() {
		return "note";
	}

	@Override
	public String getSqliteTableName() {
		return "note";
	}

}
