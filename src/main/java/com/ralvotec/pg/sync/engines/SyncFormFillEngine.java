/*
 * Copies form-fill entries between the local "form_fill" table and the cipher table of the same
 * name. exportData reads every local row in id order and inserts its uuid, description, data and
 * name as SQL literals. importData selects those four columns back and inserts each row through a
 * new model. Row ids are not carried in either direction, so uuid is the only identifier that
 * crosses over. Each transfer writes progress lines to the log file.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.FormFillOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncFormFillEngine extends SyncAbstractEngine {

	@Override
	public boolean exportData(Activity activity, PGSQLCipher cipherInstance) {
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new FormFillOpenHelperModel());
		// Every row is loaded into the list in ascending id order, so the controller is closed
		// before the cipher inserts.
		List<PGOpenHelperModel> oModels = controller.select(null, "id ASC");
	    controller.close();
	    
	    for (int i=0; i<oModels.size(); i++) {
	        PGOpenHelperModel model = oModels.get(i);

	        String sql = "INSERT INTO " + getSQLCipherTableName() + "(uuid, description, data, name) VALUES(" + escapeSQL(model.getStringField("uuid")) + "," + escapeSQL(model.getStringField("description")) + "," + escapeSQL(model.getStringField("data")) + "," + escapeSQL(model.getStringField("name")) + ")";
	        // The row number is 1-based, for example "row 2 of 5".
	        StaticUtils.writeLogFile(activity, "form-fill" + " exportData (from local to cipher)" + "=" + "row " + (i + 1) + " of " + oModels.size() + "; time = " + new Date());
	        cipherInstance.pgNativeExecSQL(sql);
	    }
	    
	    // Returns true for any row count. Exceptions from the select or the inserts propagate to
	    // the caller.
	    return true;
	}

	@Override
	public boolean importData(Activity activity, PGSQLCipher cipherInstance) {
		// There is no WHERE clause, so every cipher row is imported.
		String sql = "SELECT uuid, description, data, name FROM " + getSQLCipherTableName();
		
		ArrayList<ArrayList<String>> cipherData = cipherInstance.pgSelectResult(sql);

		// A null result is logged as 0 rows. The loop below still calls size() on it.
		StaticUtils.writeLogFile(activity, "form-fill" + " importData (select data from cipher)" + "=" + (cipherData == null ? 0 : cipherData.size()) + " rows; time = " + new Date());
		
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new FormFillOpenHelperModel());
	    
	    controller.setForceSet(true);
	 
	    boolean result = true;
	    try {
	      for (int i=0; i<cipherData.size(); i++) {
	        FormFillOpenHelperModel model = new FormFillOpenHelperModel();
	        
	        // The indexes 0 to 3 follow the SELECT column order, so the column list and these
	        // indexes must change together.
	        model.setStringField("uuid", cipherData.get(i).get(0));
	        model.setStringField("description", cipherData.get(i).get(1));
	        model.setStringField("data", cipherData.get(i).get(2));
	        model.setStringField("name", cipherData.get(i).get(3));
	        
	        controller.insert(model);
	      }
		} catch (Exception ex) {
			ex.printStackTrace();
			// Rows inserted before the failure remain in the local table, and only the return
			// value signals the error.
			result = false;
		}

	    controller.close();
	    
	    return result;	    
	}

	@Override
	public String getSQLCipherTableName() {
		return "form_fill";
	}

	@Override
	public String getSqliteTableName() {
		return "form_fill";
	}

}
