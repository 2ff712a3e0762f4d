/*
 * Copies vehicle rows between the local open-helper store and a SQLCipher database, in either
 * direction. The export path reads every local row in id order and runs one INSERT per row against
 * the cipher table, logging progress before each one. The import path selects seven columns from
 * the cipher table and inserts each row as a new local model, mapping the columns by position.
 * Both paths use the table name "vehicle" and convert values through the inherited helpers
 * escapeSQL and transformFolderID.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.VehicleOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncVehicleEngine extends SyncAbstractEngine {
	/**
	 * Export data from open helper to SQLCipher
	 */
	@Override
	public boolean exportData(Activity activity, PGSQLCipher pgSqlCipher) {
		PGOpenHelperController pgControllerOpenHelper = new PGOpenHelperController(activity, new VehicleOpenHelperModel());
		List<PGOpenHelperModel> results = pgControllerOpenHelper.select(null, "id ASC");
		// The controller can be closed before the loop because all rows are already held in the
		// list, and the loop writes only to the cipher database.
		pgControllerOpenHelper.close();
		
		for (int i=0; i<results.size(); i++) {
			//we must get model
			PGOpenHelperModel model = results.get(i);
			
			//now execute it to database
			String sql = "INSERT INTO " + getSQLCipherTableName() + "(description, pnumber, vin, year, notes, uuid, folder_id) " +
					"VALUES(" + 
					escapeSQL(model.getStringField("description")) + "," + 
					escapeSQL(model.getStringField("pnumber")) + "," + 
					escapeSQL(model.getStringField("vin")) + "," + 
					escapeSQL(model.getStringField("year")) + "," + 
					escapeSQL(model.getStringField("notes")) + "," + 
					escapeSQL(model.getStringField("uuid")) + "," + 
					transformFolderID(model.getLongField("folder_id")) + ")";
			// The row counter starts at one, so the third of ten rows logs "row=3/10".
			StaticUtils.writeLogFile(activity, "vehicle exportData (from local to cipher) row=" + (i + 1) + "/" + results.size() + "; time = " + new Date());
			pgSqlCipher.pgNativeExecSQL(sql);
		}
		
		return true;
	}
	
	/**
	 * Import data from SQLCipher to open helper
	 */
	@Override
	public boolean importData(Activity activity, PGSQLCipher pgSqlCipher) {
		//Get results from SQLCipher table
		ArrayList<ArrayList<String>> results = pgSqlCipher.pgSelectResult("SELECT description, pnumber, vin, year, notes, uuid, folder_id FROM " + getSQLCipherTableName());
		StaticUtils.writeLogFile(activity, "vehicle importData (select data from cipher) rows=" + results.size() + "; time = " + new Date());
		
		//Insert results to open helper
		PGOpenHelperController pgControllerOpenHelper = new PGOpenHelperController(activity, new VehicleOpenHelperModel());
		pgControllerOpenHelper.setForceSet(true);
		for (int i=0; i<results.size(); i++) {
			try {
				//prepare model
				VehicleOpenHelperModel model = new VehicleOpenHelperModel();
				// The indexes 0 to 6 follow the order of the SELECT column list, so any change to
				// that list must be matched here.
				model.setStringField("description", results.get(i).get(0));
				model.setStringField("pnumber", results.get(i).get(1));
				model.setStringField("vin", results.get(i).get(2));
				model.setStringField("year", results.get(i).get(3));
				model.setStringField("notes", results.get(i).get(4));
				model.setStringField("uuid", results.get(i).get(5));
				model.setLongField("folder_id", transformFolderID(results.get(i).get(6)));
				pgControllerOpenHelper.insert(model);
			} catch (Exception e) {
				e.printStackTrace();
				// A failing row closes the controller and returns false. Rows inserted before it
				// stay in place, and later rows are not processed.
				pgControllerOpenHelper.close();
				return false;
			}
		}
		pgControllerOpenHelper.close();
	
		return true;
	}

	@Override
	public String getSQLCipherTableName() {
		return "vehicle";
	}
	
	@Override
	public String getSqliteTableName() {
		return "vehicle";
	}
}
