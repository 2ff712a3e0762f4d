/*
 * Copies hotel records between the local "hotel" table and the cipher table of the same name.
 * exportData turns each local row, read in ascending id order, into an INSERT of six columns.
 * importData selects the same six columns and inserts each row locally through a new
 * HotelOpenHelperModel. folder_id goes through transformFolderID in both directions: it is passed
 * as a long on export and as the selected string on import. Row ids are not transferred, and uuid
 * travels as an ordinary column.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.HotelOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncHotelEngine extends SyncAbstractEngine {

	@Override
	public boolean exportData(Activity activity, PGSQLCipher cipherInstance) {
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new HotelOpenHelperModel());
		// The whole table is read into the list first, so the controller can be closed before
		// writing to the cipher store.
		List<PGOpenHelperModel> oModels = controller.select(null, "id ASC");
	    controller.close();
	    
	    for (int i=0; i<oModels.size(); i++) {
	        PGOpenHelperModel model = oModels.get(i);

	        // The five text fields are escaped with escapeSQL, and folder_id is appended as
	        // whatever transformFolderID returns for the local long value.
	        String sql = "INSERT INTO " + getSQLCipherTableName() + "(description, hotelnumber, password, notes, uuid, folder_id) VALUES(" + escapeSQL(model.getStringField("description")) + "," + escapeSQL(model.getStringField("hotelnumber")) + "," + escapeSQL(model.getStringField("password")) + "," + escapeSQL(model.getStringField("notes")) + "," + escapeSQL(model.getStringField("uuid")) + "," + transformFolderID(model.getLongField("folder_id")) + ")";
	        // Logs a 1-based position, for example "row 1 of 4".
	        StaticUtils.writeLogFile(activity, "hotel" + " exportData (from local to cipher)" + "=" + "row " + (i + 1) + " of " + oModels.size() + "; time = " + new Date());
	        cipherInstance.pgNativeExecSQL(sql);
	    }
	    
	    // The result is true whenever the loop finishes; exceptions are not caught here.
	    return true;
	}

	@Override
	public boolean importData(Activity activity, PGSQLCipher cipherInstance) {
		// The positions in this column list are the indexes read in the loop below: description is
		// 0 and folder_id is 5.
		String sql = "SELECT description, hotelnumber, password, notes, uuid, folder_id FROM " + getSQLCipherTableName();
		
		ArrayList<ArrayList<String>> cipherData = cipherInstance.pgSelectResult(sql);

		// A null result is logged as 0 rows.
		StaticUtils.writeLogFile(activity, "hotel" + " importData (select data from cipher)" + "=" + (cipherData == null ? 0 : cipherData.size()) + " rows; time = " + new Date());
		
	    PGOpenHelperController controller = new PGOpenHelperController(activity, new HotelOpenHelperModel());
	    
	    controller.setForceSet(true);
	 
	    boolean result = true;
	    try {
	      for (int i=0; i<cipherData.size(); i++) {
	        HotelOpenHelperModel model = new HotelOpenHelperModel();
	        
	        model.setStringField("description", cipherData.get(i).get(0));
	        model.setStringField("hotelnumber", cipherData.get(i).get(1));
	        model.setStringField("password", cipherData.get(i).get(2));
	        model.setStringField("notes", cipherData.get(i).get(3));
	        model.setStringField("uuid", cipherData.get(i).get(4));
	        // The selected folder_id text is passed to transformFolderID before it is stored as a
	        // long.
	        model.setLongField("folder_id", transformFolderID(cipherData.get(i).get(5)));
	        
	        controller.insert(model);
	      }
		} catch (Exception ex) {
			ex.printStackTrace();
			// Rows inserted before the exception are kept, and the method reports false.
			result = false;
		}

	    controller.close();
	    
	    return result;	    
	}

	@Override
	public String getSQLCipherTableName() {
		return "hotel";
	}

	@Override
	public String getSqliteTableName() {
		return "hotel";
	}

}
