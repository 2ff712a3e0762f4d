/*
 * Copies credit card rows between the local and cipher "cc" tables for performSync. Export reads
 * local rows by ascending id and writes each as an INSERT of eleven columns, all quoted with
 * escapeSQL except folder_id, which is a bare number with -1 mapped to 0. Import selects the same
 * eleven columns and sets each field by position, turning a folder id of 0 back into -1. Both
 * directions log only a timestamp and, on import, a row count, not field values.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.CCOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncCCEngine extends SyncAbstractEngine {
	@Override
	public boolean exportData(Activity context, PGSQLCipher pg_cipher) {

		PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new CCOpenHelperModel());
		// All rows are loaded before the controller is closed; the loop works only on the returned
		// list.
		List<PGOpenHelperModel> pgobjList = pg_ohc.select(null, "id ASC");
		pg_ohc.close();

		for(int i=0;i<pgobjList.size();i++) {
			PGOpenHelperModel pg_ohm = pgobjList.get(i);
			// folder_id sits sixth here, between notes and card_type, and both the VALUES list and
			// the import indexes follow this order.
			String query = "INSERT INTO "+getSQLCipherTableName()+"(description, ccnumber, ccsecurity, name, notes, folder_id, card_type, exp_month, exp_year, service_number, uuid)";
			// Expiry month and year go in as quoted strings; for example, a null exp_year becomes
			// an empty quoted string.
			query += " VALUES("+
					super.escapeSQL(pg_ohm.getStringField("description"))+","+
					super.escapeSQL(pg_ohm.getStringField("ccnumber"))+","+
					super.escapeSQL(pg_ohm.getStringField("ccsecurity"))+","+
					super.escapeSQL(pg_ohm.getStringField("name"))+","+
					super.escapeSQL(pg_ohm.getStringField("notes"))+","+
					super.transformFolderID(pg_ohm.getLongField("folder_id"))+","+
					super.escapeSQL(pg_ohm.getStringField("card_type"))+","+
					super.escapeSQL(pg_ohm.getStringField("exp_month"))+","+
					super.escapeSQL(pg_ohm.getStringField("exp_year"))+","+
					super.escapeSQL(pg_ohm.getStringField("service_number"))+","+
					super.escapeSQL(pg_ohm.getStringField("uuid"))+")";

			StaticUtils.writeLogFile(context, "CC exportData (from local to cipher); time = "+new Date());

			pg_cipher.pgNativeExecSQL(query);
		}
		return true;
	}
	@Override
	public boolean importData(Activity context, PGSQLCipher pg_cipher) {

		ArrayList<ArrayList<String>> cipherList = pg_cipher.pgSelectResult("SELECT description, ccnumber, ccsecurity, name, notes, folder_id, card_type, exp_month, exp_year, service_number, uuid FROM "+getSQLCipherTableName());
		StaticUtils.writeLogFile(context, "CC importData (select data from cipher), rows="+cipherList.size()+"; time = "+new Date());

		PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new CCOpenHelperModel());
		pg_ohc.setForceSet(true);
		for(int i=0;i<cipherList.size();i++) {
			try {
				CCOpenHelperModel pg_ohm = new CCOpenHelperModel();
				pg_ohm.setStringField("description", cipherList.get(i).get(0));
				pg_ohm.setStringField("ccnumber", cipherList.get(i).get(1));
				pg_ohm.setStringField("ccsecurity", cipherList.get(i).get(2));
				pg_ohm.setStringField("name", cipherList.get(i).get(3));
				pg_ohm.setStringField("notes", cipherList.get(i).get(4));
				// Index 5 is folder_id; the remaining fields move to indexes 6 through 10, ending
				// with uuid.
				pg_ohm.setLongField("folder_id", super.transformFolderID(cipherList.get(i).get(5)));
				pg_ohm.setStringField("card_type", cipherList.get(i).get(6));
				pg_ohm.setStringField("exp_month", cipherList.get(i).get(7));
				pg_ohm.setStringField("exp_year", cipherList.get(i).get(8));
				pg_ohm.setStringField("service_number", cipherList.get(i).get(9));
				pg_ohm.setStringField("uuid", cipherList.get(i).get(10));
				// A failing row, such as one with a non-numeric folder_id, closes the controller
				// and returns false; rows inserted earlier are kept.
				pg_ohc.insert(pg_ohm);
			}catch(Exception e) {
				e.printStackTrace();
				pg_ohc.close();
				return false;
			}
		}
		pg_ohc.close();

		return true;
	}
	@Override
	public String getSqliteTableName() {
		return "cc";
	}
	@Override
	public String getSQLCipherTableName() {
		return "cc";
	}
}
