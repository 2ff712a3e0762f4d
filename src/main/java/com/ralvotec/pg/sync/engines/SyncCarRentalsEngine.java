/*
 * Moves car rental entries between the local database and the SQLCipher sync database, using the
 * table name "car_rentals" on both sides. exportData turns each local row, ordered by id, into an
 * INSERT with escaped text fields. importData reads the same six columns back and inserts them
 * through one controller. folder_id passes through transformFolderID in both directions: the local
 * long on export and the cipher string on import.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.CarRentalsOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncCarRentalsEngine extends SyncAbstractEngine {
	
	@Override
	public String getSQLCipherTableName() {
		return "car_rentals";
	}

	@Override
	public String getSqliteTableName() {
		return "car_rentals";
	}
	
	@Override
	public boolean exportData(Activity a, PGSQLCipher sqldb) {
		
		PGOpenHelperController controller = new PGOpenHelperController(a, new CarRentalsOpenHelperModel());
		// Rows are read fully before the controller closes, so the export loop works only on the
		// in-memory list.
		List<PGOpenHelperModel> list = controller.select(null, "id ASC");
		controller.close();

		for(int i=0;i<list.size();i++)
		{
			PGOpenHelperModel carRentalsModel = list.get(i);

			String sql ="INSERT INTO "+getSQLCipherTableName()+"(notes, description, number, phone, uuid, folder_id) VALUES("
					+ escapeSQL(carRentalsModel.getStringField("notes")) 	                  	 +","
					+ escapeSQL(carRentalsModel.getStringField("description")) 	  	  	 	 +","
					+ escapeSQL(carRentalsModel.getStringField("number")) 	  	  	 	 +","
					+ escapeSQL(carRentalsModel.getStringField("phone"))       +","
					+ escapeSQL(carRentalsModel.getStringField("uuid"))                            +","
					+ transformFolderID(carRentalsModel.getLongField("folder_id"))          +")";
			StaticUtils.writeLogFile(a, "car rentals exportData (from local to cipher); time = "+new Date());

			sqldb.pgNativeExecSQL(sql);
		}
		// Returns true after the loop ends, without checking what pgNativeExecSQL reported for
		// each row.
		return true;
	}

	@Override
	public boolean importData(Activity a, PGSQLCipher sqldb) {
		ArrayList<ArrayList<String>> result = sqldb.pgSelectResult("SELECT notes, description, number, phone, uuid, folder_id "+
				"FROM "+getSQLCipherTableName());
		StaticUtils.writeLogFile(a, "car rentals importData (select data from cipher) rows="+result.size()+"; time = "+new Date());		
		PGOpenHelperController controller = new PGOpenHelperController(a, new CarRentalsOpenHelperModel());
		// The controller stays open for the whole loop and is closed on both the failure and the
		// success path.
		controller.setForceSet(true);

		for(int i=0;i<result.size();i++)
		{
			try
			{
				CarRentalsOpenHelperModel carRentalsModel = new CarRentalsOpenHelperModel();
				// Indexes 0 to 5 follow the order of the SELECT column list, so reordering that
				// list means changing these indexes too.
				carRentalsModel.setStringField("notes", result.get(i).get(0));              
				carRentalsModel.setStringField("description", result.get(i).get(1));              
				carRentalsModel.setStringField("number", result.get(i).get(2));                  
				carRentalsModel.setStringField("phone", result.get(i).get(3));                      
				carRentalsModel.setStringField("uuid", result.get(i).get(4));                      
				carRentalsModel.setLongField("folder_id", transformFolderID(result.get(i).get(5)));   

				controller.insert(carRentalsModel);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				controller.close();
				// One bad row ends the import with false, while rows inserted before it remain in
				// the local table.
				return false;
			}
		}

		controller.close();
		return true;
	}
}
